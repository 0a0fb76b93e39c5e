// Stand-in for Google Analytics v2 (Tracker): sends nothing anywhere. Each hit is only logged with
// android.util.Log.i under the tag "GAv2", naming the tracking id and the hit.
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {
	private static final String TAG = "GAv2";

	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void sendView(String appScreen) {
		Log.i(TAG, trackingId + " view: " + appScreen);
	}

	public void sendEvent(String category, String action, String label, Long value) {
		Log.i(TAG, trackingId + " event: category=" + category + " action=" + action + " label=" + label + " value=" + value);
	}
}
