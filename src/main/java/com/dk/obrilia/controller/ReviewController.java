/*
 * Tracks two values in the private REVIEW preferences: whether the user has reviewed the app, and
 * a counter that makes shouldShowReviewPrompt answer true on every third call. openReviewWebSite
 * opens the store listing for this package.
 */
package com.dk.obrilia.controller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class ReviewController {

	private static String REVIEW 				= "REVIEW";
	
	private static String HAS_REVIEWED_APP		= "HAS_REVIEWED_APP";
	private static String REVIEW_INDEX			= "REVIEW_INDEX";
	
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor sharedPreferencesEditor;

	public ReviewController(Context context) {
		super();
		
		sharedPreferences = context.getSharedPreferences(REVIEW, Context.MODE_PRIVATE);
		sharedPreferencesEditor = sharedPreferences.edit();
	}
	
	public boolean hasReviewedApp() {
		return sharedPreferences.getBoolean(HAS_REVIEWED_APP, false);
	}
	
	public void setReviewApp(boolean hasReviewedApp) {
		sharedPreferencesEditor.putBoolean(HAS_REVIEWED_APP, hasReviewedApp);
		sharedPreferencesEditor.apply();
	}
	
	public boolean shouldShowReviewPrompt() {
		
		int reviewViews = sharedPreferences.getInt(REVIEW_INDEX, 0);

		reviewViews++;
		
		boolean shouldShowReviewPrompt = false;
		
		// The stored counter goes 1, 2, and on reaching 3 it is stored as 0 and true is returned,
		// so a stored 2 triggers the prompt.
		if(reviewViews == 3) {
			reviewViews = 0;
			sharedPreferencesEditor.putInt(REVIEW_INDEX, reviewViews);
			sharedPreferencesEditor.apply();
			shouldShowReviewPrompt = true;
		} 
		else {
			sharedPreferencesEditor.putInt(REVIEW_INDEX, reviewViews);
			sharedPreferencesEditor.apply();
		}
		
		return shouldShowReviewPrompt;
	}
	
	public void openReviewWebSite(Context context) {
		final String appPackageName = context.getPackageName();
		// The market scheme with the app's package name targets its store listing; startActivity
		// throws ActivityNotFoundException when no installed app handles the intent.
		Uri uri = Uri.parse("market://details?id=" + appPackageName);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(uri);
		context.startActivity(intent);
	}
}
