/*
 * The More screen. onCreate caches the activity's fragment manager and records one analytics event
 * per fragment instance. View creation swaps in a fresh MoreListFragment under MORE_LIST_TAG, sets
 * the bold title and wires the support button to an email chooser. Every transition uses an empty
 * zero-duration animation. onDestroy removes the list if it is still resumed and clears all
 * references.
 */
package com.dk.obrilia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.dk.obrilia.R;
import com.dk.obrilia.factory.GoogleAnalyticsTrackerFactory;
import com.dk.obrilia.global.FontFactory;

public class MoreFragment extends Fragment implements View.OnClickListener{
	private FragmentManager fragmentManager;
	private final String MORE_LIST_TAG="MORELISTTAG";
	private TextView titleTextView;
	private MoreListFragment moreListFragment;
	private GoogleAnalyticsTrackerFactory googleAnaylticsTrackerFactory;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentManager=getActivity().getSupportFragmentManager();	
		googleAnaylticsTrackerFactory=new GoogleAnalyticsTrackerFactory(getActivity());
		// Tracking happens once per fragment creation, not each time the view is rebuilt.
		googleAnaylticsTrackerFactory.trackMore();		
	}
	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
	{
		// This applies to both enter and exit, with no flag check, so this screen never animates.
		Animation animation = new Animation() {};
		animation.setDuration(0);
		return animation;
	}	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View rootView=inflater.inflate(R.layout.more_main,container,false);	
		initializeView(rootView);
		return rootView;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();	
		if(moreListFragment!=null){
			removeMoreListFragment();
		}
		titleTextView=null;
		fragmentManager=null;
		moreListFragment=null;
		googleAnaylticsTrackerFactory=null;
	}
	public void initializeView(View v){	
		// The list fragment is added, tagged MORE_LIST_TAG, on each view creation, in place of an
		// earlier one.
		addMoreListFragment();
		titleTextView=(TextView)v.findViewById(R.id.titleView).findViewById(R.id.titleTextView);
		titleTextView.setText("More");
		titleTextView.setTypeface(FontFactory.getBoldFont(getActivity()));
		Button supportButton=(Button)v.findViewById(R.id.supportButton);
		supportButton.setOnClickListener(this);
	}		
	public void addMoreListFragment(){
		moreListFragment=new MoreListFragment();
		// The list receives a reference back to this fragment before it is added.
		moreListFragment.setParentFragment(this);
		FragmentTransaction transaction=fragmentManager.beginTransaction();
		// The lookup goes by tag rather than by the field, so a list left by an earlier view or
		// instance is removed in the same transaction before the new one is added.
		Fragment oldList=fragmentManager.findFragmentByTag(MORE_LIST_TAG);
		if(oldList!=null){
			transaction.remove(oldList);
		}
		transaction.add(R.id.containerView1, moreListFragment,MORE_LIST_TAG);
		transaction.commit();
	}
	public void removeMoreListFragment(){
		// Removal is committed only while the list is resumed; otherwise the fragment is left to
		// the manager.
		if(moreListFragment.isResumed()){
		FragmentTransaction transaction=fragmentManager.beginTransaction();
		transaction.remove(moreListFragment);
		transaction.commit();
		}
	}

	@Override
	public void onClick(View v) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("plain/text");
		send.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@quizapp.example"});
		send.putExtra(Intent.EXTRA_SUBJECT, "DK Quiz Support");
		// createChooser makes the user pick a mail app each time instead of using a saved default.
		startActivity(Intent.createChooser(send, "Send mail..."));

	}
}
