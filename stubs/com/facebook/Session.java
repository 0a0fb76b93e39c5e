// Stand-in for the Facebook SDK 3 Session: there is no Facebook app and no sign-in here, so no
// session is ever open. getActiveSession() answers null, openActiveSession() opens nothing and
// answers null, and the status callback is never called.
package com.facebook;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Session {

	/**
	 * Told when a session changes state. No session changes state here, so it is never called.
	 */
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	/**
	 * A request for more permissions on an open session. No session opens, so nothing grants it.
	 */
	public static class NewPermissionsRequest {
		public NewPermissionsRequest(Activity activity, List<String> permissions) {
		}
	}

	private Session() {
	}

	/** No session is ever open, so there is none active. */
	public static Session getActiveSession() {
		return null;
	}

	/** Opens nothing: there is no Facebook app to sign in with. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		return null;
	}

	public boolean isOpened() {
		return false;
	}

	/** A session that never opened holds no permissions. */
	public List<String> getPermissions() {
		return new ArrayList<String>();
	}

	/** Grants nothing; the callback is not called. */
	public void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
	}
}
