/*
 * Maps QuizItem objects to rows of the QUIZ_ITEM table through greenDAO. The static helpers create
 * or drop the table. The overrides bind an entity's eleven fields to statement slots 1 to 11 and
 * rebuild entities from cursor columns offset to offset+10, all in the column order fixed by
 * Properties. After an insert, the generated row id is written back into the entity, and a cached
 * query lists the items that belong to one quiz.
 */
package com.dk.obrilia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table QUIZ_ITEM.
*/
public class QuizItemDao extends AbstractDao<QuizItem, Long> {

    public static final String TABLENAME = "QUIZ_ITEM";

    /**
     * Properties of entity QuizItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal must equal the column's position in createTable, the bind slot minus one,
         * and the cursor offset used below; changing one without the others misreads columns.
         */
        public final static Property QuestionId = new Property(0, String.class, "questionId", false, "QUESTION_ID");
        /**
         * This is the only property flagged as primary key, so greenDAO uses _id as the entity
         * key.
         */
        public final static Property Id = new Property(1, Long.class, "id", true, "_id");
        public final static Property Question = new Property(2, String.class, "question", false, "QUESTION");
        public final static Property Correctanswer = new Property(3, String.class, "correctanswer", false, "CORRECTANSWER");
        public final static Property Otheropt1 = new Property(4, String.class, "otheropt1", false, "OTHEROPT1");
        public final static Property Otheropt2 = new Property(5, String.class, "otheropt2", false, "OTHEROPT2");
        public final static Property Otheropt3 = new Property(6, String.class, "otheropt3", false, "OTHEROPT3");
        public final static Property Binary = new Property(7, String.class, "binary", false, "BINARY");
        public final static Property ImageName = new Property(8, String.class, "imageName", false, "IMAGE_NAME");
        public final static Property Luckydip = new Property(9, String.class, "luckydip", false, "LUCKYDIP");
        public final static Property QuizPkId = new Property(10, long.class, "quizPkId", false, "QUIZ_PK_ID");
    };

    /**
     * Built on the first call to _queryQuiz_QuizItems and reused afterwards with a new parameter
     * value.
     */
    private Query<QuizItem> quiz_QuizItemsQuery;

    public QuizItemDao(DaoConfig config) {
        super(config);
    }
    
    public QuizItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS 'QUIZ_ITEM'
        // (...), which does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns a value when it
        // is left NULL on insert.
        db.execSQL("CREATE TABLE " + constraint + "'QUIZ_ITEM' (" + //
                "'QUESTION_ID' TEXT," + // 0: questionId
                "'_id' INTEGER PRIMARY KEY ," + // 1: id
                "'QUESTION' TEXT," + // 2: question
                "'CORRECTANSWER' TEXT," + // 3: correctanswer
                "'OTHEROPT1' TEXT," + // 4: otheropt1
                "'OTHEROPT2' TEXT," + // 5: otheropt2
                "'OTHEROPT3' TEXT," + // 6: otheropt3
                "'BINARY' TEXT," + // 7: binary
                "'IMAGE_NAME' TEXT," + // 8: imageName
                "'LUCKYDIP' TEXT," + // 9: luckydip
                "'QUIZ_PK_ID' INTEGER NOT NULL );"); // 10: quizPkId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'QUIZ_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, QuizItem entity) {
        // Clearing first matters because null fields are skipped rather than bound; without it, a
        // reused statement would keep the previous entity's value in those slots instead of NULL.
        stmt.clearBindings();
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(1, questionId);
        }
 
        // A null id leaves slot 2 NULL, which lets SQLite assign the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String question = entity.getQuestion();
        if (question != null) {
            stmt.bindString(3, question);
        }
 
        String correctanswer = entity.getCorrectanswer();
        if (correctanswer != null) {
            stmt.bindString(4, correctanswer);
        }
 
        String otheropt1 = entity.getOtheropt1();
        if (otheropt1 != null) {
            stmt.bindString(5, otheropt1);
        }
 
        String otheropt2 = entity.getOtheropt2();
        if (otheropt2 != null) {
            stmt.bindString(6, otheropt2);
        }
 
        String otheropt3 = entity.getOtheropt3();
        if (otheropt3 != null) {
            stmt.bindString(7, otheropt3);
        }
 
        String binary = entity.getBinary();
        if (binary != null) {
            stmt.bindString(8, binary);
        }
 
        String imageName = entity.getImageName();
        if (imageName != null) {
            stmt.bindString(9, imageName);
        }
 
        String luckydip = entity.getLuckydip();
        if (luckydip != null) {
            stmt.bindString(10, luckydip);
        }
        // Bound unconditionally because the field is a primitive and the column is NOT NULL.
        stmt.bindLong(11, entity.getQuizPkId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the second column, so it is read at offset + 1; offset is where this
        // table's columns start in the cursor row.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public QuizItem readEntity(Cursor cursor, int offset) {
        // isNull is checked before each read so that a NULL id stays null instead of becoming 0
        // from getLong; quizPkId is read directly because its column is NOT NULL.
        QuizItem entity = new QuizItem( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // questionId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // question
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // correctanswer
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // otheropt1
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // otheropt2
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // otheropt3
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // binary
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // imageName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // luckydip
            cursor.getLong(offset + 10) // quizPkId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, QuizItem entity, int offset) {
        // Fills an existing entity from the same columns and offsets as the constructor form,
        // overwriting every field.
        entity.setQuestionId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setQuestion(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCorrectanswer(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOtheropt1(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOtheropt2(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOtheropt3(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBinary(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImageName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLuckydip(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setQuizPkId(cursor.getLong(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(QuizItem entity, long rowId) {
        // Stores the row id SQLite returned for the insert as the entity's id, so the entity can
        // later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(QuizItem entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Lists the items of the quiz with the given primary key, ordered by id. */
    public synchronized List<QuizItem> _queryQuiz_QuizItems(long quizPkId) {
        // For example, the first call with 7 builds WHERE QUIZ_PK_ID = 7 ORDER BY _id ASC; a later
        // call with 9 only replaces parameter 0, the single where-clause value, and runs the same
        // query.
        if (quiz_QuizItemsQuery == null) {
            QueryBuilder<QuizItem> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.QuizPkId.eq(quizPkId));
            queryBuilder.orderRaw("_id ASC");
            quiz_QuizItemsQuery = queryBuilder.build();
        } else {
            // Changing the shared query's parameter is why the method is synchronized: two
            // interleaving callers could otherwise list each other's quiz.
            quiz_QuizItemsQuery.setParameter(0, quizPkId);
        }
        return quiz_QuizItemsQuery.list();
    }

}
