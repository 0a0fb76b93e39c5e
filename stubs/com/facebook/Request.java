// Stand-in for the Facebook SDK 3 Request: a Graph API request that is only held, not sent (its
// session and parameters are not kept). RequestAsyncTask completes it with an error, because no
// session is ever open here.
package com.facebook;

import android.os.Bundle;

public class Request {

	/** Told once the request completes. */
	public interface Callback {
		void onCompleted(Response response);
	}

	private final String graphPath;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.graphPath = graphPath;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	Callback getCallback() {
		return callback;
	}

	@Override
	public String toString() {
		return "Request: " + httpMethod + " " + graphPath;
	}
}
