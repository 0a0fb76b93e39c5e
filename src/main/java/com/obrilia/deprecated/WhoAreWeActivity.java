/*
 * Shows the about layout and nothing else; onClick accepts a view and does nothing with it.
 */
package com.obrilia.deprecated;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dk.obrilia.R;

public class WhoAreWeActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initializeView();
	}

	public void initializeView() {
		//Initialize the Main View
		setContentView(R.layout.about_main);
	}

	public void onClick(View v) {
	}

}
