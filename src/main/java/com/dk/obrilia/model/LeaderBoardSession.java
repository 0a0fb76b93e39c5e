/*
 * Stores a token string and a read position in a private preferences file, and steps through the
 * string one character at a time. setSession stores the string and initializeSessionIndex resets
 * the position to 0. getSessionSingleToken reads the character at the position,
 * incrementSessionIndex advances it, and hasSessionExpired reports when the position has run past
 * the end. Every write commits at once through one editor kept for the object's lifetime.
 */
package com.dk.obrilia.model;

import android.content.Context;
import android.content.SharedPreferences;

public class LeaderBoardSession {

	// Shared Preferences for session
	private SharedPreferences sharedPreferences;
	// session value editor
	private SharedPreferences.Editor sharedPreferencesEditor;
	
	// shared preferences
	private static String LEADER_BOARD = "LEADER_BOARD_1";

	private static String LEADER_BOARD_SESSION = "LEADER_BOARD_SESSION";
	private static String LEADER_BOARD_SESSION_INDEX = "LEADER_BOARD_SESSION_INDEX";

	public LeaderBoardSession(Context context) {
		this.sharedPreferences = context.getSharedPreferences(LEADER_BOARD, Context.MODE_PRIVATE);
		sharedPreferencesEditor = sharedPreferences.edit();
	}

	public boolean hasSessionExpired() {
		int index = getSessionIndex();
		String leaderboardSession = getSession();
		System.out.println(index + " " + leaderboardSession.length());
		// Example: with a four-character session, indexes 0 to 3 are live and index 4 gives 4 + 1
		// > 4, so true; an empty stored string counts as expired at index 0.
		return index + 1 > leaderboardSession.length();
	}

	public String getSessionSingleToken() {
		int index = getSessionIndex();

		String leaderboardSession = getSession();

		// Needs an index below the string length, which hasSessionExpired checks; otherwise
		// substring throws StringIndexOutOfBoundsException.
		return leaderboardSession.substring(index, index + 1);
	}

	/**
	 * @return the session
	 */
	public String getSession() {
		return sharedPreferences.getString(LEADER_BOARD_SESSION, "");
	}

	/**
	 * @param session
	 *            the session to set
	 */
	public void setSession(String session) {
		sharedPreferencesEditor.putString(LEADER_BOARD_SESSION, session);
		// commit changes
		sharedPreferencesEditor.commit();
	}

	public int getSessionIndex() {
		return sharedPreferences.getInt(LEADER_BOARD_SESSION_INDEX, 0);
	}

	public void initializeSessionIndex() {
		sharedPreferencesEditor.putInt(LEADER_BOARD_SESSION_INDEX, 0);
		// commit changes
		sharedPreferencesEditor.commit();
	}

	public void incrementSessionIndex() {
		int index = sharedPreferences.getInt(LEADER_BOARD_SESSION_INDEX, 0);
		index++;
		System.out.println("session index: " + index);
		sharedPreferencesEditor.putInt(LEADER_BOARD_SESSION_INDEX, index);
		// commit changes
		sharedPreferencesEditor.commit();
	}
}
