/*
 * Hosts the shop list screen: onCreate sets the shop layout and then puts a ShopListFragment into
 * its container view. The progress bar stays visible until the fragment, through LoadingInterface,
 * calls loadingHasStopped. Results of activities started from this screen are passed on to the
 * fragment. The back key and the close button both leave with a slide-down animation and remove
 * the fragment.
 */
package com.dk.obrilia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dk.obrilia.R;
import com.dk.obrilia.controller.SoundController;
import com.dk.obrilia.fragment.LoadingInterface;
import com.dk.obrilia.fragment.ShopListFragment;
import com.dk.obrilia.global.FontFactory;

public class ShopActivity extends FragmentActivity implements LoadingInterface {
	
	private FragmentManager fragmentManager;
	private ShopListFragment shopListFragment;
	private SoundController soundController;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentManager = getSupportFragmentManager();
		soundController = SoundController.INSTANCE;

		// initializeView must run first, since it sets the layout holding the container the
		// fragment goes into and finds the progress bar.
		initializeView();
		addShopFragment();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		fragmentManager = null;
		shopListFragment = null;
		progressBar = null;
		soundController = null;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Zero gives no enter animation to the screen that comes back, so only this screen slides
		// down.
		overridePendingTransition(0, R.anim.slide_out_down);
		removeShopFragment();
	}
	
	/**
	 * The View parameter fits the signature Android needs for a click handler declared in a
	 * layout; the click sound plays before leaving as the back key does.
	 */
	public void closePressed(View v)
	{
		soundController.playGenericClick();
		onBackPressed();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The fragment is null before addShopFragment runs and after onDestroy clears it.
		if(shopListFragment != null)
		{
			shopListFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void initializeView() {
		setContentView(R.layout.shop_main);
		
		TextView footerTextView = (TextView) findViewById(R.id.headerTextView);
		footerTextView.setTypeface(FontFactory.getBoldFont(this));
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
	}

	public void addShopFragment() {
		shopListFragment = new ShopListFragment();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Using replace rather than add keeps a single shop list in the container if this is
		// called again.
		fragmentTransaction.replace(R.id.containerView, shopListFragment);
		fragmentTransaction.commit();
	}

	
	public void removeShopFragment() {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.remove(shopListFragment);
		fragmentTransaction.commit();
	}

	@Override
	public void loadingHasStopped() {
		progressBar.setVisibility(View.GONE);
		
	}


}
