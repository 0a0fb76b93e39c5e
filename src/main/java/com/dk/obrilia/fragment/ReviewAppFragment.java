/*
 * Shows a prompt asking the user to rate the app, with three buttons that each close the prompt
 * through the host's FragmentManagerInterface after a click sound. "Yes" and "don't ask again"
 * both store the reviewed flag through ReviewController, and "yes" also opens the review site. The
 * controllers come either from the Context constructor or, for a fragment built with the empty
 * constructor, from onCreate; onDestroy releases them.
 */
package com.dk.obrilia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dk.obrilia.R;
import com.dk.obrilia.activity.FragmentManagerInterface;
import com.dk.obrilia.controller.ReviewController;
import com.dk.obrilia.controller.SoundController;
import com.dk.obrilia.global.FontFactory;

public class ReviewAppFragment extends Fragment implements View.OnClickListener{

	
	private ReviewController reviewController;
	
	private SoundController soundController;

	/**
	 * Builds the controllers at once, without needing an attached activity, so hasReviewedApp can
	 * be called before onCreate runs.
	 */
	public ReviewAppFragment(Context context) {
		soundController = SoundController.INSTANCE;
		
		reviewController = new ReviewController(context);
	}
	
	public ReviewAppFragment() {}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment that the system recreates comes from the empty constructor, which sets up
		// no controllers.
		if (reviewController == null) {
			soundController = SoundController.INSTANCE;
			reviewController = new ReviewController(getActivity().getApplicationContext());
		}
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onDestroy()
	 */
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// After this the fragment must not handle clicks or answer hasReviewedApp, because both
		// use these fields.
		soundController = null;
		reviewController = null;
	}
		
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_review, container, false);
		
		initializeView(view);
		
		return view;
		
	}

	public void initializeView(View view) {
	
		TextView reviewTitleTextView = (TextView) view.findViewById(R.id.reviewTitleTextView);
		reviewTitleTextView.setTypeface(FontFactory.getBoldFont(getActivity()));
		reviewTitleTextView.setText(getActivity().getString(R.string.enjoying_dk_quiz));
		
		TextView reviewSubTitleTextView = (TextView) view.findViewById(R.id.reviewSubTitleTextView);
		reviewSubTitleTextView.setTypeface(FontFactory.getBoldFont(getActivity()));
		// The subtitle resource is parsed as HTML, so any markup in it is rendered rather than
		// shown as text.
		reviewSubTitleTextView.setText(Html.fromHtml(getActivity().getString(R.string.please_rate_the_dk_quiz)));
		
		Button yesRateItButton = (Button) view.findViewById(R.id.yesRateItButton);
		yesRateItButton.setOnClickListener(this);
		
		Button dontAskAgainButton = (Button) view.findViewById(R.id.dontAskAgainButton);
		dontAskAgainButton.setOnClickListener(this);
		
		Button remindMeLaterButton = (Button) view.findViewById(R.id.remindMeLaterButton);
		remindMeLaterButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The sound plays before the id check, so all three buttons click, including "remind me
		// later".
		soundController.playGenericClick();
		
		switch(view.getId())
		{
		case R.id.yesRateItButton:
			reviewController.setReviewApp(true);
			reviewController.openReviewWebSite(getActivity());
			break;
			
		case R.id.dontAskAgainButton:
			reviewController.setReviewApp(true);
			break;
			
		// "Remind me later" lands here and stores nothing, leaving the review flag as it was.
		default:
			break;
		}
			
		((FragmentManagerInterface)getActivity()).popFragment();
	}
	
	/**
	 * Returns true whenever the controller says the prompt should not be shown, whatever the
	 * stored flag says; only when the prompt may show does the stored flag decide.
	 */
	public boolean hasReviewedApp() {
		if (reviewController.shouldShowReviewPrompt()) {
			return reviewController.hasReviewedApp();
		}
		else {
			return true;
		}
	}
}
