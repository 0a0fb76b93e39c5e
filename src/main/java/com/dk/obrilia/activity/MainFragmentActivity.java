/*
 * Hosts the main tabbed screen. A tab bar switches the container between the solo play,
 * leaderboard and more pages; a header shows a back button and the coin count from
 * PurchaseController; and fragments navigate through the FragmentManagerInterface methods here.
 * Other activities are opened for a result. On return the coin label is refreshed, and a return
 * from SHOW_PREVIOUS_RESULT pushes a previous-result fragment and sets shouldPopToRoot, so the
 * next back press clears the whole back stack. Whenever the stack empties, the back button is
 * hidden and the solo fragment, if any, is reinitialized.
 */
package com.dk.obrilia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;

import com.dk.obrilia.R;
import com.dk.obrilia.controller.PurchaseController;
import com.dk.obrilia.controller.SoundController;
import com.dk.obrilia.fragment.LeaderboardFragment;
import com.dk.obrilia.fragment.MoreFragment;
import com.dk.obrilia.fragment.SoloPlayFragment;
import com.dk.obrilia.fragment.SoloPlayQuizPreviousResultFragment;
import com.dk.obrilia.global.FontFactory;
import com.dk.obrilia.util.TextFitTextView;

public class MainFragmentActivity extends FragmentActivity implements FragmentManagerInterface {
	/**
	 * These are request codes passed to startActivityForResult; onActivityResult checks for
	 * SHOW_PREVIOUS_RESULT to decide whether to show a previous result.
	 */
	public static int SHOW_PREVIOUS_RESULT = 999;
	public static int UPDATE_COINS = 111;
	
	private ImageButton soloButton, scoresButton, moreButton, backButton;
	private TextFitTextView coinTextView;
	private FragmentManager fragmentManager;
	private PurchaseController purchaseController;
	private SoloPlayFragment soloPlayFragment;
	private SoundController soundController;
	/**
	 * hasClicked is only stored and returned for callers. shouldPopToRoot makes the next back
	 * press clear the whole stack, and it is reset after that use.
	 */
	private boolean hasClicked, shouldPopToRoot;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fragments are not restored: a recreated activity starts again from the root solo
		// fragment, which addSoloPlayFragment installs below.
		super.onCreate(null);
		setContentView(R.layout.activity_main_fragment);
		fragmentManager = getSupportFragmentManager();
		// purchaseController is created before initializeView because initializeView reads the
		// coin count from it.
		purchaseController = new PurchaseController(getApplicationContext());
		soundController = SoundController.INSTANCE;

		initializeView();
		addSoloPlayFragment();
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		// The label is refreshed each time the activity comes to the foreground, in the form "x
		// N", for example "x 75".
		coinTextView.setText("x " + purchaseController.getCoins());
	}
	
	@Override
	protected void onDestroy() {
		// The fragment currently in the container is removed if it is resumed, and the check runs
		// once per back stack entry, with the count read again on each pass.
		for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
			Fragment fragment = fragmentManager.findFragmentById(R.id.containerView);
			if (fragment.isResumed()) {
				fragmentManager.beginTransaction().remove(fragment).commit();
			}
		}		
		fragmentManager = null;
		soloButton = null;
		scoresButton = null;
		moreButton = null;
		purchaseController = null;
		backButton = null;
		coinTextView = null;
		soundController = null;
		soloPlayFragment = null;
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The coin label is refreshed for every request and result code, since a started activity
		// such as the shop may have changed the balance.
		coinTextView.setText("x " + purchaseController.getCoins());
		if (resultCode == RESULT_OK) {
			// On success the result is forwarded to the fragment currently in the container, cast
			// to SoloPlayQuizPreviousResultFragment.
			SoloPlayQuizPreviousResultFragment previousResultsFragment = (SoloPlayQuizPreviousResultFragment) fragmentManager.findFragmentById(R.id.containerView);
			if (previousResultsFragment != null) { 
				previousResultsFragment.onActivityResult(requestCode, resultCode, data);
			}	
		}
		if (requestCode == SHOW_PREVIOUS_RESULT) { 
			shouldPopToRoot = true;
			SoloPlayQuizPreviousResultFragment previousResultFragment = new SoloPlayQuizPreviousResultFragment();
			previousResultFragment.setShowQuizResult(true);
			// hasAnimation true with hasInAnimation false gives no enter or exit animation, but
			// the entry still slides out when popped; it goes on the back stack.
			addFragment(previousResultFragment, true, false, true);
		}
	}

	@Override
	public void onBackPressed() {
	   // After a quiz result has been pushed, back returns straight to the root instead of going
	   // back one step.
	   if (shouldPopToRoot) { 
		   popToRoot(false);
		   shouldPopToRoot = false;
	   } else { 
		   // super pops one back stack entry, or finishes the activity when none remain; if the
		   // stack is empty afterwards, the root fragment is showing, so the back button is
		   // hidden.
		   super.onBackPressed();
		   if (fragmentManager.getBackStackEntryCount() == 0) {
			   hideBackButton();
			   if (soloPlayFragment != null) {
				   soloPlayFragment.initialize();
			   }
		   }
	   }
	}
	
	public void backPressed(View v) {
		soundController.playGenericClick();
		if (shouldPopToRoot) { 
			popToRoot(false);
			shouldPopToRoot = false;
		} else { 
			// Unlike onBackPressed, popFragment never finishes the activity, so the header button
			// only walks the back stack.
			popFragment();
			if (fragmentManager.getBackStackEntryCount() == 0) {
				hideBackButton();
				if (soloPlayFragment != null) {
				   soloPlayFragment.initialize();
			    }
			}
		}
	}
	
	public void initializeView() {
		soloButton = (ImageButton) findViewById(R.id.tabBar).findViewById(R.id.soloPlayButton);
		scoresButton = (ImageButton) findViewById(R.id.tabBar).findViewById(R.id.scoresButton);
		moreButton = (ImageButton) findViewById(R.id.tabBar).findViewById(R.id.moreButton);
		soloButton.setSelected(true);
		
		backButton = (ImageButton) findViewById(R.id.headerBar).findViewById(R.id.backButton);
		// The coin label is nested two levels inside the header, within coinLayout.
		coinTextView = (TextFitTextView) findViewById(R.id.headerBar).findViewById(R.id.coinLayout).findViewById(R.id.coinsTextView);
		coinTextView.setTypeface(FontFactory.getBoldFont(this));

		String credit = purchaseController.getCoins() + " x";
		coinTextView.setFitTextToBox(true);
		coinTextView.setText(credit);
	}

	public void addSoloPlayFragment() {
		// This clears any back stack first; on first creation the stack is empty and
		// soloPlayFragment is still null, so nothing is reinitialized.
		popToRoot(true);
		soloPlayFragment = new SoloPlayFragment();
		// The fragment is added without a back stack entry, so it stays as the root beneath later
		// pushes.
		addFragment(soloPlayFragment, false, false);
		hideBackButton();
	}

	public void resetTabBar() {
		soloButton.setSelected(false);
		scoresButton.setSelected(false);
		moreButton.setSelected(false);
	}
	
	public void coinButtonClicked(View v) {
		soundController.playGenericClick();
		startActivity(ShopActivity.class);
	}
	
	public void replaceFragment(Fragment fragment, boolean hasAnimation, boolean onBackStack) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (hasAnimation) {
			fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
		}
		fragmentTransaction.replace(R.id.containerView, fragment);
		if (onBackStack) {
			fragmentTransaction.addToBackStack(null);
		}
		fragmentTransaction.commit();
	}
	
	public void addFragment(Fragment fragment, boolean hasAnimation, boolean onBackStack) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (hasAnimation) {
			fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
		}
		// An already-added fragment is only shown again, and in that case onBackStack is ignored.
		if(fragment.isAdded())  {
			fragmentTransaction.show(fragment);
		}
		else {
			if (onBackStack) {
				fragmentTransaction.addToBackStack(null);
			}
			fragmentTransaction.add(R.id.containerView, fragment);
		}
		fragmentTransaction.commit();
	}
	
	@Override
	public void addFragment(Fragment fragment, boolean hasAnimation,
			boolean hasInAnimation, boolean onBackStack) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (hasAnimation) {
			if (hasInAnimation) {
				fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
			}
			else {
				// Zero enter and exit ids make the fragment appear without animation, while the
				// pop pair still slides it out on back.
				fragmentTransaction.setCustomAnimations(0, 0, R.anim.slide_in_left, R.anim.slide_out_right);
			}
		}
		if(fragment.isAdded()) 
			fragmentTransaction.show(fragment);
		else {
			if (onBackStack) {
				fragmentTransaction.addToBackStack(null);
			}
			fragmentTransaction.add(R.id.containerView, fragment);
		}
		fragmentTransaction.commit();
	}

	@Override
	public void startActivity(Class newActivity) {
		Intent activity = new Intent(this, newActivity);
	    // Any activity started this way reports back with UPDATE_COINS, so onActivityResult
	    // refreshes the coin label on return.
	    startActivityForResult(activity, UPDATE_COINS);
		overridePendingTransition(R.anim.slide_in_up, R.anim.animation_fade_out);
	}
	
	@Override
	public void startActivityAndWaitForResult(Class newActivity) {
		Intent soloPlayQuizActivity = new Intent(this, newActivity);
		startActivityForResult(soloPlayQuizActivity, SHOW_PREVIOUS_RESULT);
		overridePendingTransition(R.anim.slide_in_up, R.anim.animation_fade_out);
	}

	@Override
	public void addFullScreenFragment(Fragment fragment, boolean hasAnimation, boolean onBackStack) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (hasAnimation) {
			fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, R.anim.animation_fade_out);
		}
		// Full-screen fragments go into howToPlayContainerView1, not the main container, and fade
		// in and out.
		fragmentTransaction.replace(R.id.howToPlayContainerView1, fragment);
		if (onBackStack) {
			fragmentTransaction.addToBackStack(null);
		}
		fragmentTransaction.commit();
	}
	
	@Override
	public void popFragment() {
		// popBackStackImmediate pops synchronously, so callers such as backPressed can read
		// getBackStackEntryCount right afterwards.
		fragmentManager.popBackStackImmediate();
	}
	
	@Override
	public void showBackButton() {
		backButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideBackButton() {
		// GONE removes the button from the header layout, unlike INVISIBLE.
		backButton.setVisibility(View.GONE);
	}

	public void tabBarClicked(View v) {
		// Tapping the tab that is already selected does nothing.
		if(!v.isSelected()) {
			resetTabBar();
			// The field is cleared before popToRoot so the pop does not reinitialize the solo
			// fragment of the tab being left.
			soloPlayFragment = null;
			v.setSelected(true);
			popToRoot(true);
			soundController.playGenericClick();
			switch (v.getId()) {
				case R.id.soloPlayButton:
					soloPlayFragment = new SoloPlayFragment();
					// Tab pages replace the container without a back stack entry, so each one
					// becomes the new root.
					replaceFragment(soloPlayFragment, false, false);
					break;
				case R.id.scoresButton:
					// Go to scores Page.
					replaceFragment(new LeaderboardFragment(), false, false);
					break;
				case R.id.moreButton:
					// Go to more Page.
					replaceFragment(new MoreFragment(), false, false);
					break;
			}
		}
	}
	
	public void trackEvent() {
	}
	
	@Override
	public void popToRoot(boolean removeBackAnimation) { 
		// The application flag is true only around the synchronous pop below, so code that reads
		// hasNoBackAnimation during that pop sees true and sees false afterwards.
		if(removeBackAnimation) { 
			((ObriLiaApplication) this.getApplication()).setHasNoBackAnimation(true);
		}
		hideBackButton();
		// A null name with POP_BACK_STACK_INCLUSIVE pops every entry, leaving only fragments that
		// were added without a back stack entry.
		fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		if (soloPlayFragment != null) {
		   soloPlayFragment.initialize();
		}
		if(removeBackAnimation) { 
			((ObriLiaApplication) this.getApplication()).setHasNoBackAnimation(false);
		}
	}

	@Override
	public void setShouldPopToRoot() {
		shouldPopToRoot = true;
	}

	@Override
	public void setHasClicked(boolean hasClicked) {
		this.hasClicked = hasClicked;
	}

	@Override
	public boolean getHasClicked() {
		return hasClicked;
	}
}
