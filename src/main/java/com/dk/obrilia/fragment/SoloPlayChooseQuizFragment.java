/*
 * Lets the user pick a solo-play quiz in the category taken from the application's solo category
 * quiz. A SoloPlayListFragment is added into containerView1 through the activity's fragment
 * manager and is told this fragment is its parent. The three difficulty buttons act as a single
 * choice: a tap on a new level shows the progress bar, disables the root view and asks the list to
 * filter by "E", "M" or "H". loadingHasStopped undoes the progress bar and the disabled root view.
 */
package com.dk.obrilia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dk.obrilia.R;
import com.dk.obrilia.activity.ObriLiaApplication;
import com.dk.obrilia.activity.FragmentManagerInterface;
import com.dk.obrilia.controller.SoundController;
import com.dk.obrilia.dao.Quiz;
import com.dk.obrilia.global.FontFactory;

public class SoloPlayChooseQuizFragment extends Fragment implements View.OnClickListener, LoadingInterface  {
	
	private Quiz quiz;

	private ProgressBar progressBar;

	private ImageView easyButton;

	private ImageView mediumButton;

	private ImageView hardButton;

	private FragmentManager fragmentManager;

	/**
	 * Tag under which the child list is added to the activity's fragment manager.
	 */
	private final String SOLO_PLAY_LIST_TAG = "SOLOPLAYLISTTAG";

	private SoloPlayListFragment soloPlayListFragment;

	private SoundController soundController;

	private View rootView;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		soundController = SoundController.INSTANCE;
		quiz = ((ObriLiaApplication)getActivity().getApplicationContext()).getSoloCategoryQuiz();
		fragmentManager = getActivity().getSupportFragmentManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.soloplay_choosequiz, container, false);

		initializeView(rootView);

		return rootView;
	}
	
	@Override
	public Animation onCreateAnimation(int transit, boolean enter,
			int nextAnim) {
		Animation a;
		
		// When the application reports no back animation, a blank animation lasting zero time is
		// returned, so the transition appears instantly; otherwise the default animation applies.
		if (((ObriLiaApplication)getActivity().getApplication()).hasNoBackAnimation() )
		{
            a = new Animation(){
            };
            a.setDuration(0);
		}
		else
		{
			a = super.onCreateAnimation(transit, enter, nextAnim);
		}

		return a;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		easyButton = null;
		mediumButton = null;
		hardButton = null;
		progressBar = null;
		rootView = null;
		soundController= null;
		quiz = null;
		// The child list was added to the activity's manager rather than to this fragment, so it
		// is removed here explicitly.
		if (soloPlayListFragment != null) removeSoloPlayListFragment();
		soloPlayListFragment = null;
		fragmentManager = null;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {

		super.onResume();

		((FragmentManagerInterface) getActivity()).showBackButton();
	}

	public void initializeView(View view) {
		
		// Adds the list fragment before the header is set up; the commit takes effect later, not
		// at once.
		addSoloPlayListFragment();

		TextView headerTextView = ((TextView) (view
				.findViewById(R.id.chooseQuizHeader))
				.findViewById(R.id.headerTextView));
		headerTextView.setText(quiz.getCategory());
		headerTextView.setTypeface(FontFactory.getBoldFont(getActivity()));

		easyButton = (ImageView) ((view.findViewById(R.id.chooseQuizHeader))
				.findViewById(R.id.difficultyLayout))
				.findViewById(R.id.easyButton);
		easyButton.setOnClickListener(this);

		mediumButton = (ImageView) ((view.findViewById(R.id.chooseQuizHeader))
				.findViewById(R.id.difficultyLayout))
				.findViewById(R.id.mediumButton);
		mediumButton.setOnClickListener(this);

		hardButton = (ImageView) ((view.findViewById(R.id.chooseQuizHeader))
				.findViewById(R.id.difficultyLayout))
				.findViewById(R.id.hardButton);
		hardButton.setOnClickListener(this);

		// Easy starts selected, so a tap on easy does nothing until another level has been chosen.
		easyButton.setSelected(true);

		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

	}

	public void addSoloPlayListFragment() {
		soloPlayListFragment = new SoloPlayListFragment();
		soloPlayListFragment.setParentFragment(this);
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.containerView1, soloPlayListFragment,
				SOLO_PLAY_LIST_TAG);
		fragmentTransaction.commit();
	}

	public void removeSoloPlayListFragment() {
		// Removes the child only while it is resumed; otherwise the transaction is skipped.
		if (soloPlayListFragment.isResumed()) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.remove(soloPlayListFragment);
			fragmentTransaction.commit();
		}
	}

	@Override
	public void onClick(View view) {

		soundController.playGenericClick();

		// A tap on the level already chosen returns after the click sound, without starting a new
		// filter.
		if (view.isSelected()) {
			return;
		}

		// All three are cleared before the tapped one is selected, keeping exactly one level
		// selected.
		easyButton.setSelected(false);
		mediumButton.setSelected(false);
		hardButton.setSelected(false);

		view.setSelected(true);
		progressBar.setVisibility(View.VISIBLE);

		// The root view stays disabled and the progress bar visible until loadingHasStopped runs.
		rootView.setEnabled(false);

		switch (view.getId()) {
		case R.id.easyButton:
			soloPlayListFragment.filterByDifficulty("E");
			break;

		case R.id.mediumButton:
			soloPlayListFragment.filterByDifficulty("M");
			break;
		case R.id.hardButton:
			soloPlayListFragment.filterByDifficulty("H");
			break;
		}

	}

	@Override
	public void loadingHasStopped() {
		// Reverses both changes that onClick makes when it starts a filter.
		rootView.setEnabled(true);
		progressBar.setVisibility(View.GONE);
	}
	
}
