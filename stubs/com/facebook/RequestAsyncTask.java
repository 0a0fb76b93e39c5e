// Stand-in for the Facebook SDK 3 RequestAsyncTask: there is no Facebook session to send
// requests with, so execute() sends nothing and completes each request with an error response
// ("No Facebook session") and no graph object, delivered to its callback on the main thread.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

public class RequestAsyncTask {
	static final String NO_SESSION = "No Facebook session: this stand-in never opens one, so nothing was sent";

	private final Request[] requests;

	public RequestAsyncTask(Request... requests) {
		this.requests = requests;
	}

	public void execute() {
		Handler handler = new Handler(Looper.getMainLooper());
		for (final Request request : requests) {
			final Request.Callback callback = request.getCallback();
			if (callback == null) {
				continue;
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onCompleted(new Response(null, new FacebookRequestError(NO_SESSION)));
				}
			});
		}
	}
}
