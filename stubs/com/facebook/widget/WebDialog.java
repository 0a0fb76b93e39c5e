// Stand-in for the Facebook SDK 3 WebDialog (the web feed dialog): there is no Facebook to post
// to here, so show() opens a plain AlertDialog whose message is the "link" it was given, with an
// OK button. Nothing is posted.
package com.facebook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

public class WebDialog {

	public static class FeedDialogBuilder {
		private final Context context;
		private final Bundle params;

		public FeedDialogBuilder(Context context, String applicationId, Bundle params) {
			this.context = context;
			this.params = params;
		}

		public WebDialog build() {
			return new WebDialog(context, params == null ? null : params.getString("link"));
		}
	}

	private final Context context;
	private final String link;

	private WebDialog(Context context, String link) {
		this.context = context;
		this.link = link;
	}

	public void show() {
		new AlertDialog.Builder(context)
			.setMessage(link)
			.setPositiveButton(android.R.string.ok, null)
			.show();
	}
}
