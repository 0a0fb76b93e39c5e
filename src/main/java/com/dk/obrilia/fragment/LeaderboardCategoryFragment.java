/*
 * Shows one category's leaderboard as a list. setCategory has to be called before the view is
 * created, because both the header text and the server request read the category. onCreateView
 * shows a loading message in the list's empty view and starts GetLeaderBoardAsyncTask with the
 * player's name. The task fetches the board in the background and, back on the main thread, fills
 * in the rank, the points and the list adapter, or shows an error message when the fetch returns
 * null.
 */
package com.dk.obrilia.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.dk.obrilia.R;
import com.dk.obrilia.activity.FragmentManagerInterface;
import com.dk.obrilia.activity.ObriLiaApplication;
import com.dk.obrilia.adapter.LeaderBoardCategoryListAdapter;
import com.dk.obrilia.controller.LeaderBoardController;
import com.dk.obrilia.factory.GoogleAnalyticsTrackerFactory;
import com.dk.obrilia.global.FontFactory;
import com.dk.obrilia.model.CategoryLeaderBoard;

/**
 * One category's leaderboard, fetched from the server off the main thread, with the player's own
 * rank and points above it.
 */
public class LeaderboardCategoryFragment extends ListFragment {

	private String category;
	private LeaderBoardController leaderBoardController;
	/**
	 * Kept from onCreateView so that the task's onPostExecute can fill them in once the board
	 * arrives.
	 */
	private TextView yourRankTextView, yourPointsTextView, emptyTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		leaderBoardController = new LeaderBoardController(getActivity().getApplicationContext());
		new GoogleAnalyticsTrackerFactory(getActivity().getApplicationContext()).trackLeaderboard();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_leaderboard_category, container, false);
		TextView headerTextView = (TextView) rootView.findViewById(R.id.categoryHeader).findViewById(R.id.headerTextView);
		headerTextView.setText(category);
		headerTextView.setTypeface(FontFactory.getBoldFont(getActivity()));
		yourRankTextView = (TextView) rootView.findViewById(R.id.yourRankTextView);
		yourPointsTextView = (TextView) rootView.findViewById(R.id.yourPointsTextView);
		// android.R.id.empty is the view a ListFragment shows while its list has no adapter or no
		// rows, so it carries the loading, error and no-scores messages.
		emptyTextView = (TextView) rootView.findViewById(android.R.id.empty);
		emptyTextView.setText("Loading...");
		new GetLeaderBoardAsyncTask().execute(leaderBoardController.getName());
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		((FragmentManagerInterface) getActivity()).showBackButton();
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		// As on the other tab screens, popping to the root shows no animation.
		if (((ObriLiaApplication) getActivity().getApplication()).hasNoBackAnimation()) {
			// An empty anonymous Animation that lasts 0 ms, so the fragment changes with no
			// visible movement.
			Animation animation = new Animation() {};
			animation.setDuration(0);
			return animation;
		}
		return super.onCreateAnimation(transit, enter, nextAnim);
	}

	public void setCategory(String category) {
		this.category = category;
	}

	class GetLeaderBoardAsyncTask extends AsyncTask<String, Object, CategoryLeaderBoard> {

		@Override
		protected CategoryLeaderBoard doInBackground(String... name) {
			// Runs on a background thread; name[0] is the player name passed to execute, and
			// category is read from the enclosing fragment.
			return leaderBoardController.getLeaderBoard(name[0], category);
		}

		/**
		 * A board that comes back after the screen has closed is dropped.
		 */
		@Override
		protected void onPostExecute(CategoryLeaderBoard leaderBoard) {
			if (!isAdded()) {
				return;
			}
			if (leaderBoard == null) {
				emptyTextView.setText("The leaderboard server cannot be reached. Please try again later.");
				return;
			}
			// Set before the adapter so that an empty score list shows this text instead of the
			// loading message.
			emptyTextView.setText("No scores yet.");
			yourRankTextView.setText(leaderBoard.getRank());
			yourPointsTextView.setText(leaderBoard.getPoints());
			setListAdapter(new LeaderBoardCategoryListAdapter(getActivity(), R.layout.leaderboard_category_row_item, leaderBoard.getScoreList()));
		}
	}
}
