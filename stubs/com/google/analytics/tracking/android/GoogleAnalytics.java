// Stand-in for Google Analytics v2 (GoogleAnalytics): a plain stand-in that sends nothing
// anywhere. There is one instance per process; it hands out one Tracker per tracking id, and each
// tracker only logs its hits with android.util.Log.i under the tag "GAv2".
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;

	private final Map<String, Tracker> trackers = new HashMap<String, Tracker>();
	private Tracker defaultTracker;
	private boolean debug;

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/** Kept only; hits are logged either way. */
	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public synchronized Tracker getTracker(String trackingId) {
		Tracker tracker = trackers.get(trackingId);
		if (tracker == null) {
			tracker = new Tracker(trackingId);
			trackers.put(trackingId, tracker);
		}
		return tracker;
	}

	public void setDefaultTracker(Tracker tracker) {
		this.defaultTracker = tracker;
	}
}
