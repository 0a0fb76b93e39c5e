/*
 * Builds one session holding a Quiz DAO and a QuizItem DAO, each with its own cloned config and an
 * identity scope of the requested type. The constructor registers both DAOs with the base session
 * by entity class, and clear empties both identity scopes together.
 */
package com.dk.obrilia.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.Map;

/** 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig quizDaoConfig;
    private final DaoConfig quizItemDaoConfig;

    private final QuizDao quizDao;
    private final QuizItemDao quizItemDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope instead of sharing the map's config;
        // if the map lacks QuizDao, get returns null and the clone call throws.
        quizDaoConfig = daoConfigMap.get(QuizDao.class).clone();
        quizDaoConfig.initIdentityScope(type);

        quizItemDaoConfig = daoConfigMap.get(QuizItemDao.class).clone();
        quizItemDaoConfig.initIdentityScope(type);

        quizDao = new QuizDao(quizDaoConfig, this);
        quizItemDao = new QuizItemDao(quizItemDaoConfig, this);

        registerDao(Quiz.class, quizDao);
        registerDao(QuizItem.class, quizItemDao);
    }
    
    public void clear() {
        quizDaoConfig.getIdentityScope().clear();
        quizItemDaoConfig.getIdentityScope().clear();
    }

    public QuizDao getQuizDao() {
        return quizDao;
    }

    public QuizItemDao getQuizItemDao() {
        return quizItemDao;
    }

}
