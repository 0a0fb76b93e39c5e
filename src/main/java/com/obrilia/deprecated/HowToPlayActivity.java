/*
 * Activity whose onCreate calls an empty initializeView, so it sets no content view and shows
 * nothing of its own.
 */
package com.obrilia.deprecated;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class HowToPlayActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	initializeView();
    }

    public void initializeView() {
    }
}
