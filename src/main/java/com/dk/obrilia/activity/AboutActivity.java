/*
 * Hosts the About screen. It inflates a layout with a header bar and a fragment container,
 * installs an AboutFragment at the root without a back stack entry, and replaces it with an
 * AboutBodyFragment for the section a user taps, recording that swap on the back stack. It
 * implements both FragmentManagerInterface and NavigationHeaderInterface for its fragments, but
 * only the add, replace, pop, header-text and button-visibility methods act; the rest are empty.
 * Back navigation, from the hardware key or the header's back button, plays a click, runs the
 * framework back handling and then calls popFragment.
 */
package com.dk.obrilia.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dk.obrilia.R;
import com.dk.obrilia.controller.SoundController;
import com.dk.obrilia.fragment.AboutBodyFragment;
import com.dk.obrilia.fragment.AboutFragment;

public class AboutActivity extends FragmentActivity implements FragmentManagerInterface, NavigationHeaderInterface {
	private FragmentManager fragmentManager;
	private AboutFragment aboutFragment;
	private TextView headerTextView;
	private ImageButton closeButton, backButton;
	private SoundController soundController;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// fragmentManager is fetched before initializeView and addAboutFragment because
		// addFragment commits through it.
		fragmentManager = getSupportFragmentManager();
		initializeView();
		addAboutFragment();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		soundController = null;
		fragmentManager = null;
		headerTextView = null;
		closeButton = null;
		backButton = null;
		// removeAboutFragment commits a removal only if the fragment is still resumed at this
		// point.
		if(aboutFragment != null) {
			removeAboutFragment();
			aboutFragment = null;
		}
	}

	public void initializeView() {
		setContentView(R.layout.about_main);
		// A shared singleton; onClick and backPressed play their clicks through it.
		soundController = SoundController.INSTANCE;
		
		// Header views are searched for within the headerBar subtree only.
		headerTextView = (TextView) findViewById(R.id.headerBar).findViewById(R.id.headerTextView);
		headerTextView.setText("About");
		
		closeButton = (ImageButton) findViewById(R.id.headerBar).findViewById(R.id.closeButton);
		backButton = (ImageButton) findViewById(R.id.headerBar).findViewById(R.id.backButton);
	}
	
	public void addAboutFragment() {
		aboutFragment = new AboutFragment();
		// The root fragment has no animation and no back stack entry, so popping the back stack
		// never removes it.
		addFragment(aboutFragment, false, false);
	}
	
	public void removeAboutFragment() {
		// Only a resumed fragment is removed; otherwise nothing is committed.
		if (aboutFragment.isResumed()) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.remove(aboutFragment);
			transaction.commit();
		}
	}
	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// This is called after super so the slide-down exit applies when the framework finishes
		// the activity because the back stack is empty.
		this.overridePendingTransition(0, R.anim.slide_out_down);
		popFragment();
	}
	
	public void onClick(View view) {
		// The section is the id of the clicked view's parent, not of the view itself.
		View parentView = (View) view.getParent();
		soundController.playGenericClick();
		// The body is put on the back stack with full slide animations, so back restores the
		// previous fragment.
		replaceFragment(new AboutBodyFragment(parentView.getId()), true, true);
	}		

	public void backPressed(View view) {
		soundController.playGenericClick();
		// The header button is routed through onBackPressed, so it behaves the same as the
		// hardware back key.
		onBackPressed();
	}
	
	@Override
	public void replaceFragment(Fragment fragment, boolean hasAnimation, boolean onBackStack) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (hasAnimation) {
			// The four ids are the enter, exit, pop-enter and pop-exit animations; the pop pair
			// plays when this entry is popped.
			fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
		}
		fragmentTransaction.replace(R.id.containerView, fragment);
		if (onBackStack) {
			fragmentTransaction.addToBackStack(null);
		}
		fragmentTransaction.commit();
	}
	
	@Override
	public void addFragment(Fragment fragment, boolean hasAnimation, boolean onBackStack) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (hasAnimation)
			fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
		fragmentTransaction.add(R.id.containerView, fragment);
		if (onBackStack) {
			fragmentTransaction.addToBackStack(null);
		}
		fragmentTransaction.commit();
	}
	
	@Override
	public void addFragment(Fragment fragment, boolean hasAnimation,
			boolean hasInAnimation, boolean onBackStack) {
		// DO NOTHING
	}

	@Override
	public void addFullScreenFragment(Fragment fragment, boolean hasAnimation, boolean onBackStack) {
		// Do nothing
	}

	@Override
	public void popFragment() {
		fragmentManager.popBackStackImmediate();
	}

	@Override
	public void startActivity(Class activity) {
	}
	
	@Override
	public void startActivityAndWaitForResult(Class activity) {
		// Do nothing
	}

	@Override
	public void popToRoot(boolean removeBackAnimation) {
		// Do Nothing
	}

	@Override
	public void setShouldPopToRoot() {
		// Do Nothing
	}

	@Override
	public void updateHeader(String newHeader) {
		headerTextView.setText(newHeader);
	}




	@Override
	public void showCloseButton() {
		// Visibility is set only when it differs from the target state.
		if(closeButton.getVisibility() != View.VISIBLE) {
			closeButton.setVisibility(View.VISIBLE);
		}
	}




	@Override
	public void hideCloseButton() {
		// INVISIBLE keeps the button's space in the header layout, unlike GONE.
		if(closeButton.getVisibility() != View.INVISIBLE) {
			closeButton.setVisibility(View.INVISIBLE);
		}
	}




	@Override
	public void showBackButton() {
		if(backButton.getVisibility() != View.VISIBLE) {
			backButton.setVisibility(View.VISIBLE);
		}
	}




	@Override
	public void hideBackButton() {
		if(backButton.getVisibility() != View.INVISIBLE) {
			backButton.setVisibility(View.INVISIBLE);
		}
		
	}
	
	@Override
	public void setHasClicked(boolean hasClicked) {
		// Do nothing
	}
	
	@Override
	public boolean getHasClicked() {
		// Clicks are not tracked on this screen, so callers always get false.
		return false;
	}





}
