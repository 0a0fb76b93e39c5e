/*
 * Maps Quiz entities to rows of the QUIZ table and back, as a greenDAO AbstractDao keyed by the
 * Long _id column. The Properties ordinals fix the column order. createTable declares the nine
 * columns in that order, bindValues fills statement parameters 1 to 9 from the same fields, and
 * both readEntity forms read cursor columns offset plus 0 to 8. Inserts go through bindValues and
 * then updateKeyAfterInsert. Loaded entities pass through attachEntity, which gives them this
 * DAO's session so they can load their items. query adds raw SQLite selection on top of the
 * library's own queries.
 */
package com.dk.obrilia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

/** 
 * DAO for table QUIZ.
*/
public class QuizDao extends AbstractDao<Quiz, Long> {

    public static final String TABLENAME = "QUIZ";

    /**
     * Properties of entity Quiz.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position in the row and in getAllColumns; readEntity's
         * offset plus n and bindValues' parameter n plus 1 both rely on it, so a column added out
         * of order would shift every later field.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property QuizId = new Property(1, String.class, "quizId", false, "QUIZ_ID");
        public final static Property Category = new Property(2, String.class, "category", false, "CATEGORY");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Subcategory = new Property(4, String.class, "subcategory", false, "SUBCATEGORY");
        public final static Property Icon = new Property(5, String.class, "icon", false, "ICON");
        public final static Property Difficulty = new Property(6, String.class, "difficulty", false, "DIFFICULTY");
        /**
         * Stored as INTEGER 1 or 0, since SQLite has no boolean column type.
         */
        public final static Property IsLocked = new Property(7, Boolean.class, "isLocked", false, "IS_LOCKED");
        public final static Property Price = new Property(8, Double.class, "price", false, "PRICE");
    };

    /**
     * Null when the DAO is built with the one-argument constructor; attachEntity then hands
     * entities a null session, and their getQuizItems throws DaoException while the items are not
     * yet loaded.
     */
    private DaoSession daoSession;

    public QuizDao(DaoConfig config) {
        super(config);
    }
    
    public QuizDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is, including its old columns.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // '_id' INTEGER PRIMARY KEY aliases SQLite's rowid, so an insert with no id bound gets the
        // next rowid, which updateKeyAfterInsert then copies back.
        db.execSQL("CREATE TABLE " + constraint + "'QUIZ' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'QUIZ_ID' TEXT," + // 1: quizId
                "'CATEGORY' TEXT," + // 2: category
                "'TITLE' TEXT," + // 3: title
                "'SUBCATEGORY' TEXT," + // 4: subcategory
                "'ICON' TEXT," + // 5: icon
                "'DIFFICULTY' TEXT," + // 6: difficulty
                "'IS_LOCKED' INTEGER," + // 7: isLocked
                "'PRICE' REAL);"); // 8: price
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'QUIZ'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Quiz entity) {
        // The statement is reused across entities; without clearing it, a field that is null now
        // would keep the previous entity's value instead of being written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameters count from 1, one above the property ordinal: id is ordinal 0 and
            // parameter 1, price is ordinal 8 and parameter 9.
            stmt.bindLong(1, id);
        }
 
        String quizId = entity.getQuizId();
        if (quizId != null) {
            stmt.bindString(2, quizId);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(3, category);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String subcategory = entity.getSubcategory();
        if (subcategory != null) {
            stmt.bindString(5, subcategory);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
 
        String difficulty = entity.getDifficulty();
        if (difficulty != null) {
            stmt.bindString(7, difficulty);
        }
 
        Boolean isLocked = entity.getIsLocked();
        if (isLocked != null) {
            // true binds 1 and false binds 0; a null isLocked leaves the parameter unbound, which
            // stores NULL.
            stmt.bindLong(8, isLocked ? 1l: 0l);
        }
 
        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(9, price);
        }
    }

    @Override
    protected void attachEntity(Quiz entity) {
        super.attachEntity(entity);
        // Gives each attached Quiz this DAO's session so that its getQuizItems can query the item
        // DAO later.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first cursor column, and the key is its column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Quiz readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so a NULL stays null in the entity rather than
        // becoming the 0, false or 0.0 that the typed getters would return.
        Quiz entity = new Quiz( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // quizId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // category
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // subcategory
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // icon
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // difficulty
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isLocked
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8) // price
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Quiz entity, int offset) {
        // Refills an existing entity in place, using the same column order and null handling as
        // the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuizId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategory(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubcategory(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDifficulty(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Any non-zero stored value reads as true; for example, 1 gives true and 0 gives false.
        entity.setIsLocked(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setPrice(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Quiz entity, long rowId) {
        // rowId is the SQLite rowid of the new row, which is the same value as _id, so the entity
        // takes on the id it was given.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Quiz entity) {
        // A null entity has no key and gives null rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run UPDATE statements for Quiz rows.
        return true;
    }

    /**
     * Plain SQLite query over all columns, e.g. groupBy "CATEGORY" gives one quiz per category.
     * Empty where, having and orderBy strings add no clause.
     */
    public List<Quiz> query(String where, String[] selectionArgs, String groupBy, String having, String orderBy) {
        // getAllColumns lists the columns in ordinal order, which is what readEntity expects at
        // offset 0; selectionArgs fill the ? marks in where in order, and the cursor is closed
        // once every row is read.
        Cursor cursor = db.query(TABLENAME, getAllColumns(), where, selectionArgs, groupBy, having, orderBy);
        return loadAllAndCloseCursor(cursor);
    }
    
}
