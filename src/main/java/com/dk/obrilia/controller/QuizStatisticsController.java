/*
 * Keeps per-quiz first-attempt and personal-best results (points and correct answers) in the
 * private SharedPreferences file QUIZ_STATISTICS, each under a key prefix joined to
 * getNameWithSuffix(quizID). Every accessor except calculateStars and getNameWithSuffix calls
 * initialize first, directly or through getFirstAttempt or getPersonalBest, so it works on a
 * freshly obtained preferences object and editor. A missing value reads back as -1.
 * hasFirstAttempt uses that as its absence test, and calculateStars turns it into zero stars.
 */
package com.dk.obrilia.controller;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class QuizStatisticsController {

	private static String QUIZ_STATISTICS					= "QUIZ_STATISTICS";

	private static String QUIZ_FIRST_ATTEMPT_POINTS			= "QUIZ_FIRST_ATTEMPT_POINTS";
	private static String QUIZ_FIRST_ATTEMPT_CORRECT_QUESTIONS	= "QUIZ_FIRST_ATTEMPT_CORRECT_QUESTIONS";
	private static String QUIZ_PERSONAL_BEST_POINTS			= "QUIZ_PERSONAL_BEST_POINTS";
	private static String QUIZ_PERSONAL_BEST_CORRECT_QUESTIONS= "QUIZ_PERSONAL_BEST_CORRECT_QUESTIONS";

	private Context context;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor sharedPreferencesEditor;

	public QuizStatisticsController(Context context) {
		super();
		this.context = context;

		initialize();
	}

	public void initialize() {
		sharedPreferences = context.getSharedPreferences(QUIZ_STATISTICS, Context.MODE_PRIVATE);
		sharedPreferencesEditor = sharedPreferences.edit();
	}

	public boolean hasFirstAttempt(String quizID) {
		initialize();

		// Only the correct-answers key is checked; -1 means nothing was stored for this quiz.
		return sharedPreferences.getInt(QUIZ_FIRST_ATTEMPT_CORRECT_QUESTIONS+ getNameWithSuffix(quizID), -1) != -1;
	}

	public void setFirstAttempt(String quizID, int correct, int points) {
		initialize();

		// Overwrites any stored first attempt, since nothing here keeps an earlier one; apply
		// writes to disk asynchronously.
		sharedPreferencesEditor.putInt(QUIZ_FIRST_ATTEMPT_CORRECT_QUESTIONS + getNameWithSuffix(quizID), correct);
		sharedPreferencesEditor.putInt(QUIZ_FIRST_ATTEMPT_POINTS+ getNameWithSuffix(quizID), points);
		sharedPreferencesEditor.apply();
	}

	public void setPersonalBest(String quizID, int correct, int points) {
		initialize();

		int personalBestPoints = sharedPreferences.getInt(QUIZ_PERSONAL_BEST_POINTS + getNameWithSuffix(quizID), -1);

		// Strict comparison: with no record the stored -1 is below any points of 0 or more, so the
		// first result is saved, while a tie keeps the earlier best. Example: stored 120 and new
		// 120 leaves it unchanged; new 130 replaces both values.
		if (personalBestPoints < points) {
			sharedPreferencesEditor.putInt(QUIZ_PERSONAL_BEST_CORRECT_QUESTIONS + getNameWithSuffix(quizID), correct);
			sharedPreferencesEditor.putInt(QUIZ_PERSONAL_BEST_POINTS+ getNameWithSuffix(quizID), points);
			sharedPreferencesEditor.apply();
		}
	}

	public int getFirstAttemptStars(String quizID) {
		int correct = getFirstAttempt(quizID).get("correct");

		return calculateStars(correct);
	}

	/**
	 * Stars come from the personal best, unlike getFirstAttemptStars; with no record, correct is
	 * -1 and the result is 0.
	 */
	public int getStars(String quizID) {

		int correct = getPersonalBest(quizID).get("correct");

		return calculateStars(correct);
	}

	/**
	 * Example: 4 correct gives 0, 5 to 9 give 1, 10 to 14 give 2, 15 or more give 3, and negatives
	 * give 0.
	 */
	public int calculateStars(int correct) {
		if(correct >= 5 && correct < 10)
			return 1;
		else if (correct >= 10 && correct < 15)
			return 2;
		else if (correct >= 15)
			return 3;

		return 0;
	}

	public HashMap<String, Integer> getFirstAttempt(String quizID) {

		initialize();

		HashMap<String, Integer> firstAttemptHashMap = new HashMap<String, Integer>();

		firstAttemptHashMap.put("points", sharedPreferences.getInt(QUIZ_FIRST_ATTEMPT_POINTS+ getNameWithSuffix(quizID), -1));
		firstAttemptHashMap.put("correct", sharedPreferences.getInt(QUIZ_FIRST_ATTEMPT_CORRECT_QUESTIONS+ getNameWithSuffix(quizID), -1));

		return firstAttemptHashMap;
	}

	public HashMap<String, Integer> getPersonalBest(String quizID) {

		initialize();

		HashMap<String, Integer> personalBestHashMap = new HashMap<String, Integer>();

		personalBestHashMap.put("points", sharedPreferences.getInt(QUIZ_PERSONAL_BEST_POINTS+ getNameWithSuffix(quizID), -1));
		personalBestHashMap.put("correct", sharedPreferences.getInt(QUIZ_PERSONAL_BEST_CORRECT_QUESTIONS+ getNameWithSuffix(quizID), -1));

		return personalBestHashMap;
	}

	/**
	 * Example: quizID "7" yields "_7", so the first-attempt points key becomes
	 * QUIZ_FIRST_ATTEMPT_POINTS_7.
	 */
	public String getNameWithSuffix(String quizID) {
		return "_" + quizID;
	}
}
