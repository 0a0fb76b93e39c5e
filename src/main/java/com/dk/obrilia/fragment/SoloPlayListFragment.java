/*
 * Shows the quizzes in the category chosen on the previous screen, which it reads from the
 * application object, and loads them for one difficulty in a background task. Loading first runs
 * with difficulty "E" when the slide-in enter animation ends, because the list view is ready then.
 * The task sorts by title and then moves purchased or unlocked quizzes ahead of locked ones, and
 * onPostExecute fills or rebuilds the adapter and tells an optional parent fragment that loading
 * stopped. A tap stores the quiz id on the application object, then opens the previous result, the
 * countdown or a purchase screen.
 */
package com.dk.obrilia.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.dk.obrilia.R;
import com.dk.obrilia.activity.ObriLiaApplication;
import com.dk.obrilia.activity.FragmentManagerInterface;
import com.dk.obrilia.activity.SoloPlayCountDownActivity;
import com.dk.obrilia.adapter.SoloPlayListAdapter;
import com.dk.obrilia.controller.DaoController;
import com.dk.obrilia.controller.PurchaseController;
import com.dk.obrilia.controller.QuizStatisticsController;
import com.dk.obrilia.controller.SoundController;
import com.dk.obrilia.dao.Quiz;
import com.dk.obrilia.factory.GoogleAnalyticsTrackerFactory;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SoloPlayListFragment extends ListFragment implements AdapterView.OnItemClickListener {

	private DaoController daoController;
	private SoundController soundController;
	private SoloPlayListAdapter adapter;
	private Quiz quiz;
	private QuizStatisticsController quizStatisticsController;
	private PurchaseController purchaseController;
	private GoogleAnalyticsTrackerFactory googleAnalyticsTrackerFactory;
	/**
	 * Held as Object and cast to LoadingInterface when a load finishes, so any fragment passed to
	 * setParentFragment must implement that interface.
	 */
	private Object parentFragment;
	private GetFilteredQuizListAsyncTask getFilteredQuizListAsyncTask;

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		soundController = SoundController.INSTANCE;
		daoController = ((ObriLiaApplication)getActivity().getApplicationContext()).getDaoController();
		quizStatisticsController = new QuizStatisticsController(getActivity().getApplicationContext());
		// The category quiz stored by the category picker; its category name drives every filtered
		// load.
		quiz = ((ObriLiaApplication)getActivity().getApplicationContext()).getSoloCategoryQuiz();
		purchaseController = new PurchaseController(getActivity().getApplicationContext());
		googleAnalyticsTrackerFactory = new GoogleAnalyticsTrackerFactory(getActivity().getApplicationContext());
	}

	@Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        return inflater.inflate( R.layout.fragment_soloplay_choosequiz_list, container, false );
    }

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		soundController = null;
		quizStatisticsController = null;
		quiz = null;
		purchaseController = null;
		googleAnalyticsTrackerFactory = null;
		parentFragment = null;
		if(adapter != null) {
			adapter.clear();
			adapter = null;
		}
	}
	
	@Override
	public Animation onCreateAnimation( int transit, boolean enter, int nextAnim ) {
		Animation animation = null;
		// A zero-duration animation skips the slide and, unlike the enter branch, does not start a
		// load.
		if(((ObriLiaApplication)getActivity().getApplication()).hasNoBackAnimation() ) {
			animation = new Animation(){};
			animation.setDuration(0);
		} else if(enter) {
			animation = AnimationUtils.loadAnimation( getActivity(), R.anim.slide_in_left );
			animation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart( Animation a ) {}
				public void onAnimationRepeat( Animation a ) {}
				// Attaches the click listener and loads the easy quizzes only after the slide-in
				// finishes.
				public void onAnimationEnd( Animation a ) {
					invalidateAdapterAndListView();
					filterByDifficulty("E");
				}
			});
		} else {
			animation = super.onCreateAnimation( transit, enter, nextAnim );
		}
		return animation;
	}

	/**
	 * Each call starts a new background task; the tag is passed on as the difficulty filter.
	 */
	public void filterByDifficulty(String tag) {
		getFilteredQuizListAsyncTask = new GetFilteredQuizListAsyncTask();
		getFilteredQuizListAsyncTask.execute(tag);
	}

	public void invalidateAdapterAndListView() {
		getListView().invalidateViews();
		getListView().setOnItemClickListener(this);
	}
	
	/**
	 * The first result creates the adapter around the returned list; later results clear and
	 * refill the existing adapter in place.
	 */
	public void updateAdapter( List<Quiz> quizList ) {
		if(adapter != null) {
			adapter.clear();
			for(Quiz quiz : quizList) {
				adapter.add(quiz);
			}
			adapter.notifyDataSetChanged();
		} else {
			adapter = new SoloPlayListAdapter( getActivity(), R.layout.soloplay_choosequiz_row_item, quizList );
		}
	}

	public void onItemClick( AdapterView<?> parent, View v, int index, long id ) {
		soundController.playGenericClick();
		Quiz selectedQuiz = adapter.getQuiz(index);
		((ObriLiaApplication)getActivity().getApplicationContext()).setSoloQuizId( selectedQuiz.getQuizId() );

		// A quiz is playable when it was bought or was never locked; otherwise a purchase screen
		// opens instead.
		if(purchaseController.hasPurchasedQuiz(selectedQuiz.getQuizId()) || !selectedQuiz.getIsLocked()) {

			if(quizStatisticsController.hasFirstAttempt( selectedQuiz.getQuizId() )) {
				
				SoloPlayQuizPreviousResultFragment soloPlayQuizPreviousResultFragment = new SoloPlayQuizPreviousResultFragment();
				((FragmentManagerInterface) getActivity()).addFragment( soloPlayQuizPreviousResultFragment, true, true );
			} else {
				googleAnalyticsTrackerFactory.trackQuizStarted(selectedQuiz.getTitle());
				((FragmentManagerInterface) getActivity()).startActivityAndWaitForResult(SoloPlayCountDownActivity.class);
			}
		} else {
			
			// Coins equal to the price are enough. For example, 25 coins and a price of 25 open
			// PurchaseQuizFragment(true); 24 coins open PurchaseQuizFragment().
			if(purchaseController.getCoins() >= selectedQuiz.getPrice()) {
				((FragmentManagerInterface) getActivity()).addFullScreenFragment(new PurchaseQuizFragment(true), true, true);
			} else {
				((FragmentManagerInterface) getActivity()).addFullScreenFragment(new PurchaseQuizFragment(), true, true);
			}
		}
	}

	public void setParentFragment(Fragment parentFragment) {
		this.parentFragment = parentFragment;
	}
	
	/**
	 * Runs the database query and both sorts off the main thread; onPostExecute then updates the
	 * list on the main thread.
	 */
	class GetFilteredQuizListAsyncTask extends AsyncTask<String, Object, Object> {
		
		private PurchaseController purchaseController;
		
		public GetFilteredQuizListAsyncTask() {
			// Built in filterByDifficulty, so this controller exists before doInBackground uses it
			// in the comparator.
			purchaseController = new PurchaseController(getActivity());
		}

		@Override
		protected Object doInBackground(String ... param) {
			// param[0] is the difficulty passed to filterByDifficulty.
			List<Quiz> result = daoController.getQuizByCategoryAndDifficulty(quiz.getCategory(), param[0]);
			Collections.sort(result, new Comparator<Quiz>() {
				public int compare(Quiz quiz1, Quiz quiz2) {
					return quiz1.getTitle().compareTo(quiz2.getTitle());
				}
			});
			// Stable sort: purchased or unlocked quizzes first, keeping title order
			Collections.sort(result, new Comparator<Quiz>() {
				public int compare(Quiz quiz1, Quiz quiz2) {
					// Unlocked quizzes count as purchased; for example, locked unbought "A",
					// unlocked "B" and bought locked "C" go from A, B, C to B, C, A.
					boolean quiz1Purchased = true, quiz2Purchased = true;
					if(quiz1.getIsLocked()) {
						quiz1Purchased = purchaseController.hasPurchasedQuiz(quiz1.getQuizId());
					}
					if(quiz2.getIsLocked()) {
						quiz2Purchased = purchaseController.hasPurchasedQuiz(quiz2.getQuizId());
					}
					if(!quiz1Purchased && quiz2Purchased) {
						return 1;
					} else if(quiz1Purchased && !quiz2Purchased) {
						return -1;
					}
					return 0;
				}
			});
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			// updateAdapter creates the adapter on the first load, so it must run before
			// setListAdapter.
			updateAdapter((List<Quiz>)result);
			setListAdapter(adapter);
			// No parent is told when setParentFragment was never called.
			if(parentFragment != null) {
				((LoadingInterface) parentFragment).loadingHasStopped();
			}
		}
	}
}
