/*
 * Holds process-wide setup and shared state. At start it opens the default SharedPreferences with
 * a single editor, creates the DaoController, initializes the SoundController singleton and a
 * PurchaseController, and grants 75 coins on the first launch only, which a stored flag marks.
 * Callers such as MainFragmentActivity reach it through getApplication() to store the solo quiz id
 * and lucky-dip question ids, load the solo quiz from the database, track first-play state, and
 * toggle hasNoBackAnimation around popToRoot's back stack pop.
 */
package com.dk.obrilia.activity;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dk.obrilia.controller.DaoController;
import com.dk.obrilia.controller.PurchaseController;
import com.dk.obrilia.controller.SoundController;
import com.dk.obrilia.dao.Quiz;
import com.dk.obrilia.dao.QuizItem;
import com.dk.obrilia.util.IabHelper;
import com.dk.obrilia.util.IabResult;

import java.util.List;

public class ObriLiaApplication extends Application {
	/**
	 * These are the preference keys under which the values below are stored.
	 */
	private static String SOLO_QUIZ_ID = "SOLO_QUIZ_ID";
	private static String LUCKY_DIP_QUIZ_ITEMS_ID = "LUCKY_DIP_QUIZ_ITEMS_ID";
	private static String HAS_PLAYED_BEFORE = "HAS_PLAYED_BEFORE";
	private static String HAS_LOADED_APPLICATION_BEFORE = "HAS_LOADED_APPLICATION_BEFORE";
	
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor sharedPreferencesEditor;
	private Context context;
	private SoundController soundController; 
	IabHelper mHelper;
	private DaoController daoController; 
	private PurchaseController purchaseController;
	/**
	 * This is held in memory only, unlike the preference-backed solo quiz id, so it is lost when
	 * the process ends.
	 */
	private Quiz soloCategoryQuiz;
	/**
	 * This is an in-memory flag that MainFragmentActivity.popToRoot sets only around its back
	 * stack pop.
	 */
	private boolean hasNoBackAnimation;

    @Override
    public void onCreate() {
    	super.onCreate();
    	// initialise the necessary ObriLia controls
    	context = getApplicationContext();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferencesEditor = sharedPreferences.edit();

        daoController = new DaoController(getApplicationContext());
        soundController = SoundController.INSTANCE;
        soundController.initialize(getApplicationContext());
        purchaseController = new PurchaseController(context);
        // The flag is written right after the grant, so later starts skip it; the first launch
        // adds 75 coins and the second adds none.
        if (!hasLoadedAppBefore()) {
        	purchaseController.updateCoins(75);
        	setHasLoadedAppBefore(true);
        }
    }

   @Override
   public void onTerminate(){
	   // Closes the database controller that was opened in onCreate.
	   daoController.close();
   }

   public void initializeIapHelper() {
	  String base64EncodedPublicKey = "";
      mHelper = new IabHelper(this, base64EncodedPublicKey);
      mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
        public void onIabSetupFinished(IabResult result) {
          if (result.isSuccess()) {
          }
        }
      });
   }

   public void setSoloCategoryQuiz(Quiz quiz) {
	   this.soloCategoryQuiz = quiz;
   }
   
   public Quiz getSoloCategoryQuiz() {
	   return this.soloCategoryQuiz;
   }
   
   public void setSoloQuizId(String soloQuizId) {
	   sharedPreferencesEditor.putString(SOLO_QUIZ_ID, soloQuizId).commit();
       sharedPreferencesEditor.apply();
   }
   
   private String getSoloQuizId() { 
	   // Returns "-1" when no solo quiz id has been stored; getSoloQuiz passes the result on to
	   // daoController.getQuiz.
	   return sharedPreferences.getString(SOLO_QUIZ_ID, "-1");
   }
   
   public void setLuckyDipQuizId(List<QuizItem> quizItemList) { 
	   String questionIdString = "";
	   for (QuizItem quizItem : quizItemList) { 
		   // Only the item found as the last one gets no trailing colon; for example, question ids
		   // 4, 7 and 9 give "4:7:9", and a single item gives just its id.
		   if(quizItemList.indexOf(quizItem) == (quizItemList.size() -1))  {
		      questionIdString += quizItem.getQuestionId();
		   }
		   else { 
			   questionIdString += (quizItem.getQuestionId() + ":");
		   }
	   }
	   sharedPreferencesEditor.putString(LUCKY_DIP_QUIZ_ITEMS_ID, questionIdString).commit();
       sharedPreferencesEditor.apply();
   }
   
   public String getLuckyDipQuizId() { 
	   // Returns the colon-joined ids, or "-1" when none have been saved.
	   return sharedPreferences.getString(LUCKY_DIP_QUIZ_ITEMS_ID, "-1");
   }
   
   public Quiz getSoloQuiz() { 
	  String quizId = getSoloQuizId();
	  // The quiz is loaded from the database on every call rather than cached, unlike
	  // soloCategoryQuiz.
	  return daoController.getQuiz(quizId);
   }

	public boolean hasPlayedBefore() {
		// Returns false until setHasPlayedBefore has been called once; nothing here clears the
		// flag.
		return sharedPreferences.getBoolean(HAS_PLAYED_BEFORE, false);
	}
	
	public void setHasPlayedBefore() { 
		sharedPreferencesEditor.putBoolean(HAS_PLAYED_BEFORE, true).commit();
        sharedPreferencesEditor.apply();
	}
	
	public boolean hasLoadedAppBefore() {
		return sharedPreferences.getBoolean(HAS_LOADED_APPLICATION_BEFORE, false);
	}
	
	public void setHasLoadedAppBefore(boolean status) { 
		sharedPreferencesEditor.putBoolean(HAS_LOADED_APPLICATION_BEFORE, status).commit();
        sharedPreferencesEditor.apply();
	}

	public DaoController getDaoController() { 
		return daoController;
	}

	public void setHasNoBackAnimation(boolean hasNoBackAnimation) {
		this.hasNoBackAnimation = hasNoBackAnimation;
	}
	
	public boolean hasNoBackAnimation() {
		return hasNoBackAnimation;
	}
}
