/*
 * Asks for a name under which to post a score and category to a leaderboard: the name field is
 * prefilled from LeaderBoardController, and the submit button stays disabled and faded while the
 * name is blank. Points and category come in through the two-argument constructor and are written
 * out in onSaveInstanceState so onCreate can restore them when the system recreates the fragment.
 * Submit stores the name and starts PostLeaderBoardScoreAsyncTask; both submit and skip then pop
 * the fragment at once, while the post runs on a background thread.
 */
package com.dk.obrilia.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dk.obrilia.R;
import com.dk.obrilia.activity.FragmentManagerInterface;
import com.dk.obrilia.controller.LeaderBoardController;
import com.dk.obrilia.controller.SoundController;
import com.dk.obrilia.global.FontFactory;

public class SubmitScoreFragment extends Fragment implements View.OnClickListener {

	private int points;
	private String category;
	private SoundController soundController;
	private LeaderBoardController leaderBoardController;
	/**
	 * An AsyncTask executes only once, so postScore may be called at most once per task instance.
	 */
	private PostLeaderBoardScoreAsyncTask postLeaderBoardScoreAsyncTask;
	private EditText nameEditText;
	private InputMethodManager inputMethodManager;

	public SubmitScoreFragment() {
		
	}
	
	/**
	 * points and category are set through this constructor. The no-argument one, which the system
	 * uses when it recreates the fragment, leaves them to onCreate's saved state.
	 */
	public SubmitScoreFragment(int points, String category) {
		super();
		this.points = points;
		this.category = category;
		soundController = SoundController.INSTANCE;
		postLeaderBoardScoreAsyncTask = new PostLeaderBoardScoreAsyncTask();
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	leaderBoardController = new LeaderBoardController(getActivity());
    	inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    	// The no-argument constructor sets neither soundController nor the task, so a restore
    	// rebuilds them here.
    	if(savedInstanceState != null) {
    		points = savedInstanceState.getInt("points");
    		category = savedInstanceState.getString("category");
    		soundController = SoundController.INSTANCE;
    		postLeaderBoardScoreAsyncTask = new PostLeaderBoardScoreAsyncTask();
    	}
    }

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("points", points);
		outState.putString("category", category);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		soundController = null;
		postLeaderBoardScoreAsyncTask = null;
		nameEditText = null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_submit_score, container, false);
		initializeView(view);
		return view;
	}
	
	public void initializeView(View view) {
		
		TextView submitTitleTextView = (TextView)view.findViewById(R.id.submitTitleTextView);
		submitTitleTextView.setTypeface(FontFactory.getBoldFont(getActivity()));
		
		Button submitButton = (Button)view.findViewById(R.id.submitButton);
		submitButton.setOnClickListener(this);
		
		Button skipButton = (Button)view.findViewById(R.id.skipButton);
		skipButton.setOnClickListener(this);
		
		nameEditText = (EditText)view.findViewById(R.id.submitEditTextView);

		// Spaces are removed before the length check so a blank name counts as empty; the submit
		// button is then disabled and drawn at alpha 100.
		String name = leaderBoardController.getName().replace(" ", "");
		
		if(name.length() == 0) {
			submitButton.setBackgroundDrawable(getSelectedDrawable(100, R.drawable.submitbtnpup));
			submitButton.setEnabled(false);
		} else {
			nameEditText.setText(leaderBoardController.getName());
		}
		nameEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				boolean enabled = true;
				int alpha = 255;
				// Reads the field rather than s, with spaces removed: three spaces give length 0
				// and disable submit at alpha 100, while "a b" becomes "ab" and enables it again
				// at alpha 255.
				String name = nameEditText.getText().toString().replace(" ", "");
				if(name.length() == 0 ) {
					enabled = false;
					alpha = 100;
				}
				submitButton.setBackgroundDrawable(getSelectedDrawable(alpha, R.drawable.submitbtnpup));
				submitButton.setEnabled(enabled);
			}
			
        });
	}
	
	/**
	 * Loads the resource and sets its alpha, from 0 to 255, before it is returned for use as a
	 * background.
	 */
	public Drawable getSelectedDrawable(int alpha, int drawableResourceId) {
        Drawable drawable = this.getResources().getDrawable(drawableResourceId);
        drawable.setAlpha(alpha);
        return drawable;
    }

	@Override
	public void onClick(View view) {
		soundController.playGenericClick();
		// The keyboard is hidden before either action; getView is non-null while the view's
		// buttons can be clicked.
		inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		switch(view.getId()) {
			case R.id.submitButton: 
				// The raw text is stored and posted with its spaces; only the enable check strips
				// them.
				String name = nameEditText.getText().toString();
				leaderBoardController.setName(name);
				postScore(name); 
				break;
			case R.id.skipButton: 

				break;
		}
		
		//pop the fragment
		((FragmentManagerInterface)getActivity()).popFragment();
	}
	
	/**
	 * Creates the controller from the given context if onCreate has not made one yet; otherwise it
	 * behaves like the one-argument overload.
	 */
	public void postScore(String name, Context context) {
		if(leaderBoardController == null) {
			leaderBoardController = new LeaderBoardController(context);
		}
		postLeaderBoardScoreAsyncTask.execute(name, null, null);
	}
		
	public void postScore(String name) {
		postLeaderBoardScoreAsyncTask.execute(name, null, null);
	}
	
	class PostLeaderBoardScoreAsyncTask extends AsyncTask<String, Object, Object> {

		@Override
		protected Object doInBackground(String... name) {
			// Uses the category and points held by the fragment; the last argument is always 0 and
			// the result is ignored.
			leaderBoardController.postScore(name[0], category, points, 0);
			return null;
		}		
	}
}
