/*
 * Shows one About section. onCreate turns the id of the tapped view into a title string and a body
 * string and records the visit. onCreateView puts the body into the page, and onResume writes the
 * title into the host's header with a back button and no close button. The section id has to be
 * given through the constructor, because the switch reads it in onCreate.
 */
package com.dk.obrilia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dk.obrilia.R;
import com.dk.obrilia.activity.NavigationHeaderInterface;
import com.dk.obrilia.factory.GoogleAnalyticsTrackerFactory;

/**
 * One About section, chosen by the id of the list entry that was tapped: its title goes to the
 * header, its body fills the page.
 */
public class AboutBodyFragment extends Fragment {

	private int sectionId;
	private int titleId;
	private int bodyId;

	public AboutBodyFragment() {

	}

	public AboutBodyFragment(int sectionId) {
		this.sectionId = sectionId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GoogleAnalyticsTrackerFactory googleAnalyticsTrackerFactory = new GoogleAnalyticsTrackerFactory(getActivity().getApplicationContext());
		// Any id other than the two named views, including the 0 left by the no-argument
		// constructor, picks the general About section.
		switch (sectionId) {
		case R.id.whoAreWeView:
			titleId = R.string.who_are_we;
			bodyId = R.string.who_are_we_body;
			googleAnalyticsTrackerFactory.trackAboutDk();
			break;
		case R.id.appDevelopersView:
			titleId = R.string.app_developers;
			bodyId = R.string.app_developers_body;
			googleAnalyticsTrackerFactory.trackAboutKoko();
			break;
		default:
			titleId = R.string.about_dk_quiz;
			bodyId = R.string.about_dk_quiz_body;
			googleAnalyticsTrackerFactory.trackAboutObriLia();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.about_body_main, container, false);
		((TextView) view.findViewById(R.id.aboutTextView)).setText(bodyId);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The host activity must implement NavigationHeaderInterface, or this cast throws
		// ClassCastException.
		NavigationHeaderInterface header = (NavigationHeaderInterface) getActivity();
		header.updateHeader(getString(titleId));
		header.showBackButton();
		header.hideCloseButton();
	}
}
