/*
 * Leaderboard screen shell: inflating the view sets a bold header asking for a category and adds a
 * LeaderboardListFragment into containerView1 through the activity's support fragment manager,
 * which is cached in onCreate. The list fragment is kept in a field so onDestroy can remove it
 * again. onCreateAnimation reads an application-wide flag to decide whether transitions animate.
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
import android.widget.TextView;

import com.dk.obrilia.R;
import com.dk.obrilia.activity.ObriLiaApplication;
import com.dk.obrilia.global.FontFactory;

public class LeaderboardFragment extends Fragment{
	
	/**
	 * This is the activity's manager, not a child manager. It is set in onCreate so it exists
	 * before onCreateView adds the list.
	 */
	private FragmentManager fragmentManager;	
	private final String SCORE_LIST_TAG="SCORELISTTAG";
	private LeaderboardListFragment leaderBoardListFragment;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentManager=getActivity().getSupportFragmentManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView=inflater.inflate(R.layout.fragment_leaderboard, container, false);
		initializeView(rootView);
		addLeaderBoardListFragment();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}	

	@Override
	public void onDestroy() {
		super.onDestroy();	
		// The list is removed only when this fragment created one, and the field is cleared
		// afterwards either way.
		if(leaderBoardListFragment!=null){
			removeLeaderBoardListFragment();
			leaderBoardListFragment=null;
		}
		fragmentManager=null;
	}


	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
	{
		// When the application reports no back animation, an empty Animation with zero duration
		// replaces the default, so the transition finishes at once instead of playing nextAnim.
		if(((ObriLiaApplication)getActivity().getApplication()).hasNoBackAnimation()){
			Animation animation = new Animation() {};
			animation.setDuration(0);
			return animation;
		}
		return super.onCreateAnimation(transit, enter, nextAnim);
	}
	public void initializeView(View view){
		// The header text view sits inside the included scoresHeader layout, so the lookup goes
		// through that container first.
		TextView scoresHeader=(TextView)view.findViewById(R.id.scoresHeader).findViewById(R.id.headerTextView);
		scoresHeader.setText("Please choose a category");
		scoresHeader.setTypeface(FontFactory.getBoldFont(getActivity()));
		
	}
	public void addLeaderBoardListFragment(){
		leaderBoardListFragment=new LeaderboardListFragment();
		FragmentTransaction transaction=fragmentManager.beginTransaction();
		transaction.add(R.id.containerView1, leaderBoardListFragment,SCORE_LIST_TAG);
		// commit only schedules the transaction, so the list is attached after onCreateView
		// returns.
		transaction.commit();
	}
	public void removeLeaderBoardListFragment(){
		// Removal is committed only while the list is resumed. Otherwise no transaction is made,
		// and onDestroy still drops the reference.
		if(leaderBoardListFragment.isResumed()){
			FragmentTransaction transaction=fragmentManager.beginTransaction();
			transaction.remove(leaderBoardListFragment);
			transaction.commit();
		}
	}

}
