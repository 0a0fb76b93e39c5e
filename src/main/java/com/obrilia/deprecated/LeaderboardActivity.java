/*
 * Activity that sets the leaderboard_main layout in initializeView, which onCreate calls once
 * after the superclass setup.
 */
package com.obrilia.deprecated;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dk.obrilia.R;

public class LeaderboardActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initializeView();
	}

	public void initializeView() {

		setContentView(R.layout.leaderboard_main);
	}
}
