package com.dk.obrilia.factory;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dk.obrilia.dao.DaoMaster;
import com.dk.obrilia.dao.DaoSession;
import com.dk.obrilia.dao.QuizDao;
import com.dk.obrilia.dao.QuizItemDao;

import java.util.List;

public class SQLLiteFactory {
	
	private DaoMaster daoMaster;
    private DaoSession daoSession;

    private SQLiteDatabase db;
    private Context context;
    private QuizDao quizDao;
    private QuizItemDao quizItemDao;
	
	/**
	 * Opens the "obrilia" database, creating it if needed, and one session. Both DAOs share that
	 * session and its identity scopes.
	 */
	public SQLLiteFactory(Context context){
		this.context = context;
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, 
				"obrilia", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        quizDao = daoSession.getQuizDao();
        quizItemDao = daoSession.getQuizItemDao();
	}
	
	public List<String> getCategory(){
		return null;
	}

}
