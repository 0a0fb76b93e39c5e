/*
 * A settings-style list under More with four rows taken from string resources: sound effects, how
 * to play, leaderboard and about. A click plays the generic sound, then dispatches on the row's
 * title. The sound row flips the SoundController and refreshes the adapter. Matching literal
 * titles open a full-screen how-to-play fragment, the About activity, or a dialog that edits the
 * leaderboard display name through LeaderBoardController.
 */
package com.dk.obrilia.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dk.obrilia.R;
import com.dk.obrilia.activity.AboutActivity;
import com.dk.obrilia.activity.FragmentManagerInterface;
import com.dk.obrilia.adapter.MoreListAdapter;
import com.dk.obrilia.controller.LeaderBoardController;
import com.dk.obrilia.controller.SoundController;

import java.util.ArrayList;
import java.util.List;

public class MoreListFragment extends ListFragment implements AdapterView.OnItemClickListener{
	
	private List<String> moreList;
	private MoreListAdapter adapter;
	private SoundController soundController;
	private Fragment parentFragment;
	private LeaderBoardController leaderBoardController;
	public MoreListFragment(){}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_more_list, container, false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		soundController=SoundController.INSTANCE;
		// Row order comes from this insertion order. onItemClick picks the action by the row's
		// text, not by its position.
		moreList=new ArrayList<String>();
		moreList.add(getActivity().getString(R.string.sound_fx));
		moreList.add(getActivity().getString(R.string.how_to_play));
		moreList.add(getActivity().getString(R.string.leaderboard));
		moreList.add(getActivity().getString(R.string.about));
		// This is created once per instance and used only by the name dialog.
		leaderBoardController=new LeaderBoardController(getActivity());
		initializeAdapter();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();	
		moreList.clear();
		moreList=null;
		adapter=null;
		soundController=null;
		parentFragment=null;
		leaderBoardController=null;

	}
	@Override
	public void onResume() {
		super.onResume();
		// The item listener is attached here because getListView needs the created view.
		getListView().setOnItemClickListener(this);
	}
	public void initializeAdapter(){
		adapter=new MoreListAdapter(getActivity(),R.layout.more_row_item,moreList);
		setListAdapter(adapter);
	}
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		soundController.playGenericClick();
		String moreTitle=moreList.get(position);
		// Only the sound row is compared with its resource string. The others are compared with
		// fixed English text, so a row acts only when its resource text equals that literal
		// exactly.
		if(moreTitle.equals(getActivity().getString(R.string.sound_fx))){	
			// This flips the current state. notifyDataSetChanged makes the adapter rebuild its
			// rows so they can show the new setting.
			soundController.setSound(!soundController.hasSoundSwitchOn());
			this.adapter.notifyDataSetChanged();						
		}else if(moreTitle.equals("How to play")){		
			((FragmentManagerInterface)getActivity()).addFullScreenFragment(new HowToPlayContainerFragment(),true,true);
		}else if(moreTitle.equals("About")){
			((FragmentManagerInterface)getActivity()).startActivity(AboutActivity.class);
		}else if(moreTitle.equals("Leaderboard settings")){
			showLeaderboardMessage();			
		}
		
	}
	public void showLeaderboardMessage(){
		// The field is final so the anonymous OK listener can read its text when the dialog
		// closes.
		final EditText inputNameEditText=new EditText(getActivity());
		inputNameEditText.setSingleLine(true);
		// getDimension returns float pixels, and the cast truncates them, for example 16.5 to 16.
		int padding=(int)getResources().getDimension(R.dimen.padding);
		LinearLayout linearLayout=new LinearLayout(getActivity());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// Padding goes on the left, right and bottom only, with none on top, so the field sits
		// directly under the dialog message.
		linearLayout.setPadding(padding,0,padding,padding);		
		linearLayout.addView(inputNameEditText);
		// The field is prefilled with the currently stored name.
		inputNameEditText.setText(leaderBoardController.getName());
		AlertDialog.Builder alertDialog=new AlertDialog.Builder(getActivity());
		alertDialog.setTitle("Leaderboard Settings");
		alertDialog.setView(linearLayout);
		alertDialog.setMessage("Name to be displayed on leaderboards.");
		alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				System.out.println(inputNameEditText.getText().toString()+" : "+"input name edit text");
				// The text is saved exactly as typed, with no trimming. An empty field stores an
				// empty name.
				leaderBoardController.setName(inputNameEditText.getText().toString());
			}			
		});
		// Cancel has an empty handler; the dialog still dismisses itself and the stored name is
		// unchanged.
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {}});
		AlertDialog alert=alertDialog.create();
		alert.show();
	}
	/**
	 * MoreFragment calls this before adding the list; onDestroy clears the reference.
	 */
	public void setParentFragment(Fragment parentFragment){
		this.parentFragment=parentFragment;
	}
}
