/*
 * Shows the solo-play category picker as a grid of buttons, three per row, built from the
 * categories loaded through the DaoController, with the "Lucky Dip" category placed last. Tapping
 * a category disables every category button, stores the chosen quiz on the application object and
 * plays a fade-in over the button. The shared CategorySelectedAnimation listener picks the next
 * screen when that fade ends, so selectedQuiz and selectedCategoryImageView must be set before the
 * animation starts. The social buttons open an installed app when present, or a web link
 * otherwise, and the like button grants coins that onResume announces.
 */
package com.dk.obrilia.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dk.obrilia.R;
import com.dk.obrilia.activity.ObriLiaApplication;
import com.dk.obrilia.activity.FragmentManagerInterface;
import com.dk.obrilia.activity.SoloPlayCountDownActivity;
import com.dk.obrilia.controller.DaoController;
import com.dk.obrilia.controller.PurchaseController;
import com.dk.obrilia.controller.QuizStatisticsController;
import com.dk.obrilia.controller.SoundController;
import com.dk.obrilia.dao.Quiz;
import com.dk.obrilia.dao.QuizItem;
import com.dk.obrilia.factory.GoogleAnalyticsTrackerFactory;
import com.dk.obrilia.global.FontFactory;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class SoloPlayFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * Number of category buttons per TableRow; the row weight sum of 3 below matches it.
	 */
	private static int COLUMN_COUNT = 3;
	private DaoController daoController;
	private SoundController soundController;
	private List<Quiz> quizCategoryList;
	private Animation quizCategoryFadeInAnimation;
	private Quiz selectedQuiz;
	private ImageButton facebookLikeButton;
	private ImageView selectedCategoryImageView;
	private QuizStatisticsController quizStatisticsController;
	private ArrayList<RelativeLayout> buttonList;
	private GoogleAnalyticsTrackerFactory googleAnalyticsTrackerFactory;
	private PurchaseController purchaseController;
	/**
	 * Set when the like button is tapped, before leaving for the external app, so the reward
	 * dialog appears once when this fragment resumes.
	 */
	private boolean hasLikedFacebookBoolean;

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		daoController = ((ObriLiaApplication)getActivity().getApplicationContext()).getDaoController();
		quizStatisticsController = new QuizStatisticsController(getActivity().getApplicationContext());
		googleAnalyticsTrackerFactory = new GoogleAnalyticsTrackerFactory(getActivity().getApplicationContext());
		purchaseController = new PurchaseController(getActivity().getApplicationContext());

		// initialize() sends this same tracking event again and re-enables the category buttons.
		trackChooseACategory();
	}
	
	@Override
	public Animation onCreateAnimation( int transit, boolean enter, int nextAnim ) {
		Animation animation = null;
		// A bare Animation with zero duration makes the fragment transition effectively instant
		// instead of using the default.
		if(((ObriLiaApplication)getActivity().getApplication()).hasNoBackAnimation() ) {
			animation = new Animation(){};
			animation.setDuration(0);
		} else {
			animation = super.onCreateAnimation( transit, enter, nextAnim );
		}
		return animation;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// The flag is cleared before the dialog is built, so a later resume does not show the
		// reward message again.
		if(hasLikedFacebookBoolean) {
			hasLikedFacebookBoolean = false;
			new AlertDialog.Builder(getActivity())
			.setTitle(null)
			.setMessage("You have been awarded 25 free coins!")
			.setPositiveButton("Ok", null)
			.show();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		daoController = null;
		quizCategoryList.clear();
		quizCategoryList = null;
		soundController = null;
		quizCategoryFadeInAnimation = null;
		selectedQuiz = null;
		selectedCategoryImageView = null;
		quizStatisticsController = null;
		buttonList = null;
		googleAnalyticsTrackerFactory = null;
		facebookLikeButton = null;
	}

	@Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
    	View rootView = inflater.inflate( R.layout.soloplay_main, container, false );
    	initializeView( rootView );
        return rootView;
    }
	
	public void initializeView( View v ) {
		soundController = SoundController.INSTANCE;
		quizCategoryList = daoController.getCategory();
		// Move the "Lucky Dip" category to the end of the list
		for( Quiz quiz : quizCategoryList ) {
			if( quiz.getCategory().equals( "Lucky Dip" ) ) {
				quizCategoryList.remove(quiz);
				quizCategoryList.add(quiz);
				// Leaving the loop right after the remove/add means the for-each iterator is never
				// advanced over the changed list.
				break;
			}
		}

		buttonList = new ArrayList<RelativeLayout>();

		TableRow tableRow = null;
		TableLayout tableLayout = (TableLayout) v.findViewById(R.id.mainTableLayout);
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		
		// Counts buttons as they are built; it decides where rows break and becomes each button's
		// tag, which is its index in quizCategoryList.
		int i = 0;
		
		ImageButton twitterButton = (ImageButton) v.findViewById( R.id.twitterButton );
		twitterButton.setOnClickListener(this);
		ImageButton moreFromDkButton = (ImageButton) v.findViewById(R.id.moreFromDKButton);
		moreFromDkButton.setOnClickListener(this);
		facebookLikeButton = (ImageButton) v.findViewById( R.id.facebookLikeButton );
		// If the like was already recorded, the button stays hidden, so the coin reward cannot be
		// claimed again from this screen.
		if(purchaseController.hasLikedFacebook()) {
			facebookLikeButton.setVisibility(View.INVISIBLE);
		}
		facebookLikeButton.setOnClickListener(this);

		quizCategoryFadeInAnimation = AnimationUtils.loadAnimation( getActivity(), R.anim.animation_category_button_fade_in );
		// One animation instance and listener serve every button; the listener reads selectedQuiz
		// and selectedCategoryImageView, which the click handler sets first.
		quizCategoryFadeInAnimation.setAnimationListener( new CategorySelectedAnimation() );
		
		for( final Quiz quiz : quizCategoryList ) {
			// A new row starts at every multiple of COLUMN_COUNT; for example, 7 categories give
			// rows at i = 0, 3 and 6, holding 3, 3 and 1 buttons.
			if( i % COLUMN_COUNT == 0 ) {
				tableRow = new TableRow(getActivity());
				tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
				tableRow.setGravity(Gravity.CENTER);
				tableRow.setWeightSum(3);
				tableLayout.addView(tableRow);
			}
			
			RelativeLayout soloPlayLayout = (RelativeLayout) inflater.inflate( R.layout.soloplay_main_button, null );
			TextView categoryTextView = (TextView) soloPlayLayout.findViewById( R.id.categoryTextView );
			categoryTextView.setTypeface(FontFactory.getBoldFont(getActivity()));
			categoryTextView.setText( quiz.getCategory() );
			RelativeLayout buttonImageView = (RelativeLayout) soloPlayLayout.findViewById( R.id.buttonImageView );
			// The tag is read back in the click handler to find this button's quiz in
			// quizCategoryList.
			buttonImageView.setTag(i);
			buttonList.add(buttonImageView);
			
			ImageView categoryImageView = (ImageView) soloPlayLayout.findViewById( R.id.categoryImageView );
			
			SoftReference<Drawable> softDrawable = new SoftReference<Drawable>( getResources().getDrawable( quiz.getCategoryDrawable( getActivity()) ) );
			categoryImageView.setImageDrawable( softDrawable.get() );
	        
			buttonImageView.setOnClickListener(new View.OnClickListener() {
				
				public void onClick( View v ) {					
					if( v.isEnabled() ) {
						// Every category button is made unclickable so a second tap cannot start
						// another selection while the fade runs; initialize() turns them back on.
						enableCategoryButtonList(false);
						soundController.playGenericClick();

						// The tag holds the button's position, which matches its index because the
						// list is not reordered after the grid is built.
						selectedQuiz = quizCategoryList.get(Integer.parseInt(v.getTag().toString()));
						((ObriLiaApplication)getActivity().getApplicationContext()).setSoloCategoryQuiz( selectedQuiz );
	    				selectedCategoryImageView = ( ImageView ) v.findViewById( R.id.buttonSelectedImageView );
	    				selectedCategoryImageView.setVisibility( View.VISIBLE );
	    				selectedCategoryImageView.startAnimation( quizCategoryFadeInAnimation );

	    				googleAnalyticsTrackerFactory.trackChooseACategory(selectedQuiz.getCategory());
					}
				}
			});

			tableRow.addView(soloPlayLayout);
	        
			i++;
		}
	}

	private void trackChooseACategory() {
		googleAnalyticsTrackerFactory.trackChooseACategory();
	}

	/**
	 * Only clickability changes; the buttons stay visible and enabled.
	 */
	private void enableCategoryButtonList(boolean toggle) {
		for(RelativeLayout imageButton : buttonList) {
			imageButton.setClickable(toggle);
		}
	}
	
	public void initialize() {
		trackChooseACategory();
		enableCategoryButtonList(true);
	}

	class CategorySelectedAnimation implements Animation.AnimationListener {
		
		/**
		 * Runs once the fade over the chosen button ends: the overlay is hidden again and the next
		 * screen is chosen from selectedQuiz.
		 */
		public void onAnimationEnd( Animation animation ) {
			
			selectedCategoryImageView.setVisibility( View.INVISIBLE );
			
			// Any normal category goes to the quiz list screen, which reads the category saved on
			// the application object during the click.
			if( !selectedQuiz.getCategory().equals( "Lucky Dip" )  ) {
				
				((FragmentManagerInterface) getActivity()).addFragment( new SoloPlayChooseQuizFragment(), true, true);
			} else {
				
				// Lucky Dip skips the quiz list: its items and the category quiz id are stored on
				// the application object for the screens that follow.
				List<QuizItem> quizItemList = daoController.getLuckyDip();
				
				((ObriLiaApplication)getActivity().getApplicationContext()).setLuckyDipQuizId( quizItemList );
				((ObriLiaApplication)getActivity().getApplicationContext()).setSoloQuizId( selectedQuiz.getQuizId() );
				
				// A quiz that has been tried before shows the previous result first; otherwise
				// play starts with the countdown activity.
				if( quizStatisticsController.hasFirstAttempt( selectedQuiz.getQuizId() ) ) {
					
					SoloPlayQuizPreviousResultFragment soloPlayQuizPreviousResultFragment = new SoloPlayQuizPreviousResultFragment();
					((FragmentManagerInterface) getActivity()).addFragment( soloPlayQuizPreviousResultFragment, true, true );
				} else {
										
					((FragmentManagerInterface) getActivity()).startActivityAndWaitForResult( SoloPlayCountDownActivity.class);
				}
			}
		}
		
		public void onAnimationRepeat( Animation animation ) {}
		public void onAnimationStart( Animation animation ) {}
	}

	public void onClick(View v) {
		Intent newIntentActivity = null;
		switch(v.getId()) {
			case R.id.twitterButton: {
				
				try {
					// getPackageInfo throws when the package is not installed, so the catch block
					// falls back to the web link.
					getActivity().getPackageManager().getPackageInfo("com.twitter.android", 0);
					newIntentActivity = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=SamplePublisher"));
				} catch(Exception e) {
					newIntentActivity = new Intent(Intent.ACTION_VIEW, Uri.parse("http://trivia-host.example/data.php?action=goto_client_link_1"));
				}
				
				break;
			}
			case R.id.facebookLikeButton: {
				// Records the like, hides the button, scrolls the enclosing view back to the top
				// and adds 25 coins before leaving, so the reward is in place when onResume shows
				// its dialog.
				hasLikedFacebookBoolean = true;
				facebookLikeButton.setVisibility(View.INVISIBLE);
				((View) ((View) v.getParent()).getParent()).scrollTo(0, 0);
				purchaseController.setHasLikedFacebook(true);
				purchaseController.updateCoins(25);
				
				try {
					getActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0);
					newIntentActivity = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/100000000000001"));
				} catch(Exception e) {
					newIntentActivity = new Intent(Intent.ACTION_VIEW, Uri.parse("http://trivia-host.example/data.php?action=goto_client_link_6"));
				}
				
				break;
			}
			case R.id.moreFromDKButton: {
				newIntentActivity = new Intent(Intent.ACTION_VIEW, Uri.parse("http://trivia-host.example/data.php?action=goto_client_link_3"));
				break;
			}
		}
		// Each handled button has set an intent by this point, and the chosen link opens outside
		// this app.
		startActivity(newIntentActivity);
	}
}
