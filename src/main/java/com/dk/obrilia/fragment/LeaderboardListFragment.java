/*
 * Lists quiz categories for leaderboards. onCreate loads categories through DaoController, puts an
 * "Overall" entry first, drops a "Lucky Dip" entry if present, binds the list to a
 * LeaderBoardListAdapter, and at once opens the Overall board through the hosting activity's
 * FragmentManagerInterface. Clicking a row plays a click sound and opens that row's category the
 * same way.
 */
package com.dk.obrilia.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dk.obrilia.R;
import com.dk.obrilia.activity.FragmentManagerInterface;
import com.dk.obrilia.adapter.LeaderBoardListAdapter;
import com.dk.obrilia.controller.DaoController;
import com.dk.obrilia.controller.SoundController;
import com.dk.obrilia.dao.Quiz;

import java.util.List;

public class LeaderboardListFragment extends ListFragment implements AdapterView.OnItemClickListener{
	private LeaderBoardListAdapter adapter;
	private List<Quiz> quizList;
	private SoundController soundController;	
	private DaoController daoController;
	/**
	 * This starts true on each new instance and turns false after the automatic Overall open.
	 */
	private boolean isInitialLoad=true;
	public LeaderboardListFragment(){}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		soundController=SoundController.INSTANCE;
		daoController=new DaoController(getActivity());
		quizList=daoController.getCategory();
		// A Quiz carrying only a category is inserted at index 0, so the first row opens the
		// Overall board. The list returned by getCategory must accept additions and removals.
		Quiz quiz=new Quiz();
		quiz.setCategory("Overall");
		quizList.add(0,quiz);	
		// quiz is reset to null. If no category matches, remove(null) removes nothing, because any
		// null element would already have thrown in the loop.
		quiz=null;
		for(Quiz q:quizList){
			if(q.getCategory().equals("Lucky Dip")){
				quiz=q;
				break;
			}
		}
		quizList.remove(quiz);
		initializeAdapter();
		if(isInitialLoad==true){
			// The automatic open passes false as the third argument, while row clicks pass true.
			addLeaderboardCategoryFragment("Overall",true,false);
			isInitialLoad=false;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		return inflater.inflate(R.layout.fragment_leaderboard_list, container,false);
	}
	@Override
	public void onResume() {
		super.onResume();
		// The click listener is attached here because getListView needs the view to exist.
		getListView().setOnItemClickListener(this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();	
		quizList.clear();
		quizList=null;
		daoController=null;
		adapter=null;
		soundController=null;
	}
	public void initializeAdapter(){
		adapter=new LeaderBoardListAdapter(getActivity(),R.layout.leaderboard_row_item,quizList);
		setListAdapter(adapter);
	}
	public void addLeaderboardCategoryFragment(String category, boolean hasAnimation, boolean hasInAnimation){
	
		LeaderboardCategoryFragment leaderboardCategoryFragment=new LeaderboardCategoryFragment();		
		leaderboardCategoryFragment.setCategory(category);
		((FragmentManagerInterface)getActivity()).addFragment(leaderboardCategoryFragment,hasAnimation,hasInAnimation,true);
	}
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		soundController.playGenericClick();
		// position indexes quizList directly. This matches the rows because the adapter was built
		// on the same list, with Overall at 0.
		Quiz quiz=quizList.get(position);	
		addLeaderboardCategoryFragment(quiz.getCategory(),true,true);
	}
}
