// Stand-in for the Facebook SDK 3 FacebookDialog (the native share dialog): there is no Facebook
// app installed here, so canPresentShareDialog() is always false. A dialog built anyway presents
// nothing and hands back an empty pending call.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;

public class FacebookDialog {

	public enum ShareDialogFeature {
		SHARE_DIALOG
	}

	/** A presented dialog whose result is awaited. Nothing is presented here, so none comes. */
	public static class PendingCall {
		private PendingCall() {
		}
	}

	public static class ShareDialogBuilder {
		private String link;

		public ShareDialogBuilder(Activity activity) {
		}

		public ShareDialogBuilder setLink(String link) {
			this.link = link;
			return this;
		}

		public FacebookDialog build() {
			return new FacebookDialog(link);
		}
	}

	private final String link;

	private FacebookDialog(String link) {
		this.link = link;
	}

	/** No Facebook app is installed, so no share dialog can be presented. */
	public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
		return false;
	}

	/** Opens nothing, as there is no Facebook app to open. */
	public PendingCall present() {
		return new PendingCall();
	}
}
