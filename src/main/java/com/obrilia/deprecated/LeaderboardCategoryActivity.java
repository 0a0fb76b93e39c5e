/*
 * Activity that only sets the leaderboard_category_main layout in onCreate after calling the
 * superclass.
 */
package com.obrilia.deprecated;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dk.obrilia.R;

public class LeaderboardCategoryActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.leaderboard_category_main);
	}
}
