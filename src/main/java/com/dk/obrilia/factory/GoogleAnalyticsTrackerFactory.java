/*
 * Sends screen views and events to Google Analytics through one Tracker, which the constructor
 * creates and also sets as the default tracker. Each method sends either a view with a fixed name,
 * sometimes with a category, quiz name or index appended, or an event under category "event" with
 * an empty label and value -1.
 */
package com.dk.obrilia.factory;

import android.content.Context;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class GoogleAnalyticsTrackerFactory {
	
	/**
	 * This field is public, static and non-final, so callers can change it, but only factories
	 * constructed after the change use the new id.
	 */
	public static String GOOGLE_ANALYTICS_TRACKER = "UA-00000000-0";
    private GoogleAnalytics googleAnalytics;
    private Tracker tracker;       
	
	public GoogleAnalyticsTrackerFactory(Context context){
		googleAnalytics = GoogleAnalytics.getInstance(context);
		googleAnalytics.setDebug(true);
		tracker = googleAnalytics.getTracker(GOOGLE_ANALYTICS_TRACKER);		
		googleAnalytics.setDefaultTracker(tracker);            
	}
	
	/**
	 * Despite its name, this no-argument form records the solo play menu view; the String overload
	 * records a topic menu view for that category.
	 */
	public void trackChooseACategory(){
        tracker.sendView("Solo Play Menu");
	}
	
	public void trackChooseACategory(String category){
        tracker.sendView("Topic Menus - " + category);
	}
	
	public void trackPlayQuiz(){
        tracker.sendView("Play Quiz");
	}
	
	public void trackQuizStarted(String quizName){
        tracker.sendView("Quiz started - " + quizName);		
	}
	
	public void trackSoloQuizStarted(String quizName){
        tracker.sendView("Solo Play Quiz Started - " + quizName);		
	}

	public void trackAnsweredLifeLine(String lifeLine){
        tracker.sendEvent("event", "Use Life Saver [" + lifeLine + "]", "", -1L);		
	}
	
	/**
	 * The event action embeds the count, so 3 gives "Score - 3 stars"; trackNumberOfStars sends
	 * the same event.
	 */
	public void trackStarsGained(int stars){
        tracker.sendEvent("event", "Score - " + stars + " stars", "", -1L);		
	}
	
	public void trackUnlockQuiz(){
        tracker.sendEvent("event", "Unlock a Quiz", "", -1L);		
	}	
	
	public void trackFacebookShare(){
        tracker.sendEvent("event", "Share score on Facebook", "", -1L);		
	}
	
	public void trackTwitterShare(){
        tracker.sendEvent("event", "Share score on Twitter", "", -1L);		
	}
	
	public void trackNumberOfStars(int stars){
        tracker.sendEvent("event", "Score - " + stars + " stars", "", -1L);		
	}
	
	public void trackMore(){
        tracker.sendView("More Menu");
	}
	
	public void trackAbout(){
        tracker.sendView("About");
	}
	
	public void trackAboutObriLia(){
        tracker.sendView("About Sample Quiz");
	}
	
	public void trackAboutDk(){
        tracker.sendView("About Sample Publisher");
	}
	
	public void trackAboutKoko(){
        tracker.sendView("About Sample Studio");
	}

	public void trackLeaderboard(){
        tracker.sendView("Leaderboard");
	}
	
	public void trackBuyCoinPack( int selectedIndex ){
        tracker.sendEvent("event", "Buy Coin Pack " + selectedIndex, "", -1L);		
	}
	
	public void trackHowToPlay(int index){		
		tracker.sendView("How to play - " + index);
	}
}
