// Stand-in for the Facebook SDK 3 SessionState: sessions never open here, so the only state is
// CLOSED and isOpened() is always false.
package com.facebook;

public enum SessionState {
	CLOSED;

	public boolean isOpened() {
		return false;
	}
}
