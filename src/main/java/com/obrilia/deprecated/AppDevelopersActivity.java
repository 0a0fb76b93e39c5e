/*
 * Activity that shows the about_main layout from onCreate through initializeView; its public
 * onClick(View) method has an empty body.
 */
package com.obrilia.deprecated;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dk.obrilia.R;

public class AppDevelopersActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initializeView();
	}

	public void initializeView() {
		setContentView(R.layout.about_main);
	}

	public void onClick(View view) {
	}
}
