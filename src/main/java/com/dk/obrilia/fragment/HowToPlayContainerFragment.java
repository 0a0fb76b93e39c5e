package com.dk.obrilia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dk.obrilia.R;
import com.dk.obrilia.activity.FragmentManagerInterface;
import com.dk.obrilia.controller.SoundController;
import com.dk.obrilia.factory.GoogleAnalyticsTrackerFactory;

/**
 * How to play, as a pager of three pages: the rules, the life savers and the coin rewards. Close,
 * and the last page's ready button, call the host's popFragment.
 */
public class HowToPlayContainerFragment extends Fragment implements ViewPager.OnPageChangeListener {

	private Fragment[] pages;
	private GoogleAnalyticsTrackerFactory googleAnalyticsTrackerFactory;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		googleAnalyticsTrackerFactory = new GoogleAnalyticsTrackerFactory(getActivity().getApplicationContext());
		pages = new Fragment[] { PageFragment.newInstance(R.layout.fragment_how_to_play), new LifeSaversFragment(),
				PageFragment.newInstance(R.layout.fragment_coin_rewards) };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_how_to_play_container, container, false);
		ViewPager viewPager = (ViewPager) view.findViewById(R.id.howToPlayViewPager);
		// The pages go into the activity's fragment manager, the only one this support library has.
		viewPager.setAdapter(new FragmentPagerAdapter(getFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pages[position];
			}

			@Override
			public int getCount() {
				return pages.length;
			}
		});
		viewPager.setOnPageChangeListener(this);
		googleAnalyticsTrackerFactory.trackHowToPlay(1);
		return view;
	}

	/**
	 * The pages leave the activity's fragment manager with their pager, so a later how to play
	 * builds its own.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		for (Fragment page : pages) {
			if (page.isAdded() || page.isDetached()) {
				fragmentTransaction.remove(page);
			}
		}
		fragmentTransaction.commitAllowingStateLoss();
	}

	@Override
	public void onPageSelected(int position) {
		googleAnalyticsTrackerFactory.trackHowToPlay(position + 1);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * A page with a layout of its own: Next moves the pager on, Close and Ready to play leave.
	 */
	public static class PageFragment extends Fragment implements View.OnClickListener {

		private static String LAYOUT = "LAYOUT";
		private ViewPager viewPager;

		static PageFragment newInstance(int layoutId) {
			PageFragment pageFragment = new PageFragment();
			Bundle arguments = new Bundle();
			arguments.putInt(LAYOUT, layoutId);
			pageFragment.setArguments(arguments);
			return pageFragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// As in LifeSaversFragment, the container is the hosting ViewPager.
			viewPager = (ViewPager) container;
			View view = inflater.inflate(getArguments().getInt(LAYOUT), container, false);
			for (int buttonId : new int[] { R.id.nextButton, R.id.readyToPlayButton, R.id.closeButton }) {
				View button = view.findViewById(buttonId);
				if (button != null) {
					button.setOnClickListener(this);
				}
			}
			return view;
		}

		@Override
		public void onClick(View view) {
			SoundController.INSTANCE.playGenericClick();
			if (view.getId() == R.id.nextButton) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			} else {
				((FragmentManagerInterface) getActivity()).popFragment();
			}
		}
	}
}
