package com.dk.obrilia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dk.obrilia.R;
import com.dk.obrilia.activity.NavigationHeaderInterface;
import com.dk.obrilia.factory.GoogleAnalyticsTrackerFactory;

/**
 * The About list, one button per section. The buttons call the host activity's onClick, which
 * opens the section named by the button's parent.
 */
public class AboutFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new GoogleAnalyticsTrackerFactory(getActivity().getApplicationContext()).trackAbout();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_about, container, false);
	}

	/**
	 * Also runs when a section is popped, so the header returns to the list's title and close.
	 */
	@Override
	public void onResume() {
		super.onResume();
		NavigationHeaderInterface header = (NavigationHeaderInterface) getActivity();
		header.updateHeader(getString(R.string.about));
		header.showCloseButton();
		header.hideBackButton();
	}
}
