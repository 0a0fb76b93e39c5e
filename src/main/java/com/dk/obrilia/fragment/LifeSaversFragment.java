/*
 * A ViewPager page introducing life savers: a title and two HTML-formatted subtitles in bold font,
 * plus next and close buttons. Next jumps the pager to page index 2, and close pops the fragment
 * through the activity's FragmentManagerInterface. Both play the generic click sound first.
 */
package com.dk.obrilia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dk.obrilia.R;
import com.dk.obrilia.activity.FragmentManagerInterface;
import com.dk.obrilia.controller.SoundController;
import com.dk.obrilia.global.FontFactory;

public class LifeSaversFragment extends Fragment implements View.OnClickListener{
	private SoundController soundController;
	private ViewPager viewPager;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		soundController=SoundController.INSTANCE;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// The container is cast straight to ViewPager, so this fragment works only when its direct
		// parent is a ViewPager. Any other parent throws ClassCastException.
		viewPager=(ViewPager)container;
		View view=inflater.inflate(R.layout.fragment_life_savers,container,false);
     	initializeView(view);
		return view;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();	
		viewPager=null;
		soundController=null;
	}
	
	public void initializeView(View view){
		TextView lifeSaversTextView=(TextView)view.findViewById(R.id.lifeSaversTextView);
		lifeSaversTextView.setTypeface(FontFactory.getBoldFont(getActivity()));
		lifeSaversTextView.setText(getActivity().getString(R.string.life_savers));
		TextView lifeSaversSubTitleTextView=(TextView)view.findViewById(R.id.lifeSaversSubTitleTextView);
		lifeSaversSubTitleTextView.setTypeface(FontFactory.getBoldFont(getActivity()));
		// Html.fromHtml lets markup in the string resource render as styled text.
		Spanned title=Html.fromHtml(getActivity().getString(R.string.need_of_a_little_help));
		lifeSaversSubTitleTextView.setText(title);
		TextView lifeSaversSecondSubTitleTextView=(TextView)view.findViewById(R.id.lifeSaversSecondSubTitleTextView);
		lifeSaversSecondSubTitleTextView.setTypeface(FontFactory.getBoldFont(getActivity()));
		Spanned title2=Html.fromHtml(getActivity().getString(R.string.use_life_savers));
		lifeSaversSecondSubTitleTextView.setText(title2);
		Button nextButton=(Button)view.findViewById(R.id.nextButton);
		nextButton.setOnClickListener(this);
		Button closeButton=(Button)view.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View view) {
		soundController.playGenericClick();
		// A click from a view with another id only plays the sound.
		switch(view.getId()){
		case R.id.nextButton:
			// This is an absolute page index, not the current page plus one.
			viewPager.setCurrentItem(2);
			break;
		// Close removes this page's fragment from the activity's back stack rather than moving the
		// pager.
		case R.id.closeButton:
			((FragmentManagerInterface)getActivity()).popFragment();	
			break;
		}
	}
}
