/*
 * Keeps two cookie identifiers, a session ID and a Cloudflare ID, in a private preferences file
 * named COOKIE_SESSION. Getters return an empty string when nothing has been stored. Each setter
 * commits at once through the single editor created in the constructor, so the value is written
 * before the setter returns.
 */
package com.dk.obrilia.model;

import android.content.Context;
import android.content.SharedPreferences;

public class Session {
	
	// Shared Preferences for session
	private SharedPreferences sharedPreferences;
	// session value editor
	private SharedPreferences.Editor sharedPreferencesEditor;
	
	// shared preferences
	private static String COOKIE_SESSION = "COOKIE_SESSION";
	
	/**
	 * Keys inside the preferences file; renaming them leaves values already saved unreachable.
	 */
	private static String COOKIE_SESSION_ID = "COOKIE_SESSION_ID";
	private static String COOKIE_SESSION_CLOUD_FLARE_ID = "COOKIE_SESSION_CLOUD_FLARE_ID";
	
	public Session(Context context) {
		this.sharedPreferences = context.getSharedPreferences(COOKIE_SESSION, Context.MODE_PRIVATE);
		sharedPreferencesEditor = sharedPreferences.edit();
	}
	
	public String getCookieSessionID(){
		return sharedPreferences.getString(COOKIE_SESSION_ID, "");
	}
	
	public void setCookieSessionID(String cookieSessionID){
		sharedPreferencesEditor.putString(COOKIE_SESSION_ID, cookieSessionID);
		// commit changes
		sharedPreferencesEditor.commit();
	}
	
	public String getCookieSessionCloudFlareID(){
		return sharedPreferences.getString(COOKIE_SESSION_CLOUD_FLARE_ID, "");
	}
	
	public void setCookieSessionCloudFlareID(String cookieSessionCloudFlareID){
		sharedPreferencesEditor.putString(COOKIE_SESSION_CLOUD_FLARE_ID, cookieSessionCloudFlareID);
		// commit changes
		sharedPreferencesEditor.commit();
	}
}
