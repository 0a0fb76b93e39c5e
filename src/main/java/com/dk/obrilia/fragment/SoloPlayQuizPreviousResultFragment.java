/*
 * Shows a solo quiz's stored results: a header with the quiz icon, title and colour-coded
 * difficulty, personal-best and first-attempt points and correct answers, and two rows of stars,
 * with buttons to start or retry the quiz, return to the root, or share the personal best.
 * onCreate reads the quiz from the application object, onCreateView binds the views once, and
 * updateView refills the texts and stars from QuizStatisticsController on every onResume. The
 * large stars appear in a chain: a delayed post animates the first, and StarAnimationListener
 * starts the next one each time an animation ends, up to the star count. UiLifecycleHelper
 * receives the fragment's lifecycle calls and activity results so the native share dialog can
 * report back.
 */
package com.dk.obrilia.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dk.obrilia.R;
import com.dk.obrilia.activity.ObriLiaApplication;
import com.dk.obrilia.activity.FragmentManagerInterface;
import com.dk.obrilia.activity.SoloPlayCountDownActivity;
import com.dk.obrilia.controller.QuizStatisticsController;
import com.dk.obrilia.controller.SoundController;
import com.dk.obrilia.dao.Quiz;
import com.dk.obrilia.factory.GoogleAnalyticsTrackerFactory;
import com.dk.obrilia.global.FontFactory;
import com.dk.obrilia.global.GlobalHelper;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.util.HashMap;

public class SoloPlayQuizPreviousResultFragment extends Fragment implements View.OnClickListener {
	
	private ImageButton moreButton;
	private ImageButton tryAgainButton;
	private ImageButton startQuizButton;
	private ImageView star1ImageView,star2ImageView,star3ImageView;
	private ImageView smallStar1ImageView,smallStar2ImageView,smallStar3ImageView;
	private TextView firstAttemptPointsTextView,firstAttemptCorrectAnswersTextView;
	private TextView personalBestPointsTextView,personalBestCorrectAnswersTextText;
	private StarAnimationListener starAnimationListener;
	private GoogleAnalyticsTrackerFactory googleAnalyticsTrackerFactory;
	
	private SoundController soundController;
	private Quiz quiz;
	private QuizStatisticsController quizStatisticsController;
	private String twitterString;
	private String facebookString;
	
	/**
	 * Chooses the buttons updateView shows: true shows more and try-again, false shows only start;
	 * onClick sets it to true when a quiz is launched, so the result buttons appear on return.
	 */
	private boolean showQuizResult = false;
	/**
	 * Holds only the most recently loaded star animation; each initializeStarAnimation call
	 * replaces it.
	 */
	Animation starAnimation;
	
	private UiLifecycleHelper uiHelper;
	
	/**
	 * The icon bitmap is held through a soft reference so onDestroy can recycle it if it has not
	 * been reclaimed.
	 */
	private SoftReference<Bitmap> softDrawable;
	private GlobalHelper globalHelper;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.soloplay_quiz_previousresult, container, false);
		initializeView(rootView);
		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		soundController = SoundController.INSTANCE; 
		// The application context must be an ObriLiaApplication; initializeView and updateView use
		// this quiz without checking it for null.
		quiz = ((ObriLiaApplication)getActivity().getApplicationContext()).getSoloQuiz();
		quizStatisticsController = new QuizStatisticsController(getActivity());

		googleAnalyticsTrackerFactory = new GoogleAnalyticsTrackerFactory(getActivity());
		globalHelper = new GlobalHelper(getActivity().getApplicationContext());
		
		// The helper gets onCreate here and onResume, onPause, onActivityResult and onDestroy from
		// the matching methods below; the share dialog tracked in onClick is resolved through
		// onActivityResult.
		uiHelper = new UiLifecycleHelper(getActivity(), callback);
	    uiHelper.onCreate(savedInstanceState);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    uiHelper.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
    public void onResume() {
    	super.onResume();
    	uiHelper.onResume();
    	((FragmentManagerInterface) getActivity()).showBackButton();
    	((FragmentManagerInterface) getActivity()).setHasClicked(false);
    	// Refreshing on every resume makes statistics saved while another screen was on top, such
    	// as after playing the quiz, appear on return.
    	updateView();
    }
	
	@Override
    public void onPause() {
		super.onPause();
		uiHelper.onPause();
    }
	
	@Override                                  
	public void onDestroy() {                            
		super.onDestroy(); 
		
		// References to the quiz, helpers and views are dropped here; a star reveal posted with a
		// delay can still run afterwards, which is why initializeStarAnimation checks its view.
		quiz = null;
		quizStatisticsController = null;
		twitterString = null;
		facebookString = null;
		uiHelper.onDestroy();
		uiHelper = null;
		
		soundController = null;
		personalBestPointsTextView = null;
		personalBestCorrectAnswersTextText = null;
		firstAttemptPointsTextView = null;
		firstAttemptCorrectAnswersTextView = null;
		moreButton = null;
		tryAgainButton = null;
		startQuizButton = null;
		star1ImageView = null;
		star2ImageView = null;
		star3ImageView = null;
		smallStar1ImageView = null;
		smallStar2ImageView = null;
		smallStar3ImageView = null;
		starAnimationListener = null;
		googleAnalyticsTrackerFactory = null;
		globalHelper = null;

		// The bitmap is recycled only if the soft reference still holds it; a reclaimed bitmap
		// leaves nothing to free.
		if(softDrawable != null) {
			Bitmap bitmap = softDrawable.get();
			if(bitmap != null) {
				bitmap.recycle();
			}
			softDrawable.clear();
			softDrawable = null;
		}
	} 
	
	@Override
	public Animation onCreateAnimation(int transit, boolean enter,
			int nextAnim) {
		Animation animation = null;
		// When the application reports no back animation, a blank Animation of zero duration
		// replaces the transition so the fragment appears or leaves at once; otherwise the default
		// transition is used.
		if(((ObriLiaApplication)getActivity().getApplication()).hasNoBackAnimation()) {
			animation = new Animation() {};
			animation.setDuration(0);
		} else {
			animation = super.onCreateAnimation(transit, enter, nextAnim);
		}

		return animation;
	}
	
	public void initializeView(View view) {
		
		int drawableResourceId = globalHelper.getQuizImage(quiz);
		ImageView quizIconImageView = (ImageView)view.findViewById(R.id.headerLayout).findViewById(R.id.roundedCornerBoxImageView).findViewById(R.id.quizIconImageView);
		// A resource id of 0 is treated as no image for this quiz, so the fallback drawable is
		// shown.
		if(drawableResourceId == 0) {
			drawableResourceId = R.drawable.noimageiconl;
		} 
		
		// The bitmap is decoded on every view creation and shown straight from the soft reference.
		softDrawable = new SoftReference<Bitmap>(BitmapFactory.decodeResource(getResources(), drawableResourceId));
		quizIconImageView.setImageBitmap(softDrawable.get());
		
		TextView headerTextView = (TextView)view.findViewById(R.id.headerLayout).findViewById(R.id.headerTextView);
		TextView difficultyTextView = (TextView)view.findViewById(R.id.headerLayout).findViewById(R.id.categoryTextView);
		TextView personalBestTextView = (TextView)view.findViewById(R.id.personalBestAndFirstAttemptLayout).findViewById(R.id.personalBestTextView);
		
		personalBestTextView.setTypeface(FontFactory.getBoldFont(getActivity()));
		personalBestPointsTextView = (TextView)view.findViewById(R.id.personalBestAndFirstAttemptLayout).findViewById(R.id.personalBestPointsTextView);
		personalBestPointsTextView.setTypeface(FontFactory.getBoldFont(getActivity()));
		personalBestCorrectAnswersTextText = (TextView)view.findViewById(R.id.personalBestAndFirstAttemptLayout).findViewById(R.id.personalBestCorrectAnswersTextView);
		
		TextView firstAttemptTextView = (TextView)view.findViewById(R.id.personalBestAndFirstAttemptLayout).findViewById(R.id.firstAttemptTextView);
		firstAttemptTextView.setTypeface(FontFactory.getBoldFont(getActivity()));
		firstAttemptPointsTextView = (TextView)view.findViewById(R.id.personalBestAndFirstAttemptLayout).findViewById(R.id.firstAttemptPointsTextView);
		firstAttemptPointsTextView.setTypeface(FontFactory.getBoldFont(getActivity()));
		firstAttemptCorrectAnswersTextView = (TextView)view.findViewById(R.id.personalBestAndFirstAttemptLayout).findViewById(R.id.firstAttemptCorrectAnswersTextView);
		
		headerTextView.setText(quiz.getTitle());
		String difficulty = quiz.getDifficultyDescription();
		int drawable = getResources().getColor(R.color.black);
		// Only the exact strings Easy, Medium and Hard get green, orange and red; any other
		// description stays black. equals is called on the description, so it must not be null.
		if(difficulty.equals("Easy")) {
			drawable = getResources().getColor(R.color.green);
		} else if(difficulty.equals("Medium")) {
			drawable = getResources().getColor(R.color.orange);
		} else if(difficulty.equals("Hard")) {
			drawable = getResources().getColor(R.color.red);
		}
		difficultyTextView.setTextColor(drawable);
		difficultyTextView.setText(difficulty);
		
		moreButton = (ImageButton)view.findViewById(R.id.moreButton);
		tryAgainButton = (ImageButton)view.findViewById(R.id.tryAgainButton);
		startQuizButton = (ImageButton)view.findViewById(R.id.startQuizButton);
		
		// Quizzes in the Lucky Dip category swap the start button image; others keep the one from
		// the layout.
		if(quiz.getCategory().equals("Lucky Dip")) {
			startQuizButton.setImageResource(R.drawable.startbutton);
		}
		
		moreButton.setOnClickListener(this);
		tryAgainButton.setOnClickListener(this);
		startQuizButton.setOnClickListener(this);
		
		view.findViewById(R.id.personalBestAndFirstAttemptLayout).findViewById(R.id.facebookButton).setOnClickListener(this);
		view.findViewById(R.id.personalBestAndFirstAttemptLayout).findViewById(R.id.twitterButton).setOnClickListener(this);
		
		star1ImageView = (ImageView)view.findViewById(R.id.personalBestStarImageView).findViewById(R.id.largestarone);
		star2ImageView = (ImageView)view.findViewById(R.id.personalBestStarImageView).findViewById(R.id.largestartwo);
		star3ImageView = (ImageView)view.findViewById(R.id.personalBestStarImageView).findViewById(R.id.largestarthree);
		
		// One listener serves all three large-star animations, so its chaining depends on
		// currentStar and stars as set by updateView.
		starAnimationListener = new StarAnimationListener();
		
		smallStar1ImageView = (ImageView)view.findViewById(R.id.firstAttemptStarsImageView).findViewById(R.id.smallstarone);
		smallStar2ImageView = (ImageView)view.findViewById(R.id.firstAttemptStarsImageView).findViewById(R.id.smallstartwo);
		smallStar3ImageView = (ImageView)view.findViewById(R.id.firstAttemptStarsImageView).findViewById(R.id.smallstarthree);
	}
	
	/**
	 * Makes the star visible, then fades it in after starAnimationOffset milliseconds; the shared
	 * listener plays a sound when it starts and chains the next star when it ends.
	 */
	public void initializeStarAnimation(ImageView starImageView, int starAnimationOffset) { 
		// The views are released in onDestroy, so a reveal that is still due then shows nothing.
		if(starImageView == null) {
			return;
		}
		starImageView.setVisibility(View.VISIBLE);
		starAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_star_fade_in);
		starAnimation.setAnimationListener(starAnimationListener);
		starAnimation.setStartOffset(starAnimationOffset);
		starImageView.startAnimation(starAnimation);
	}

	/**
	 * currentStar counts which large star is animating, stars is the personal-best star count,
	 * previousResult the count last animated and firstAttemptStars the first-attempt count.
	 */
	int currentStar;
	int stars = 0;
	int previousResult = 0;
	int firstAttemptStars = 0;
	
	
	public void updateView() {
		stars = 0;
		currentStar = 1;
		
		firstAttemptStars = 0;
		
		// Both statistics maps are read by the keys points and correct, and the correct-answer
		// total is always shown out of 20.
		HashMap<String, Integer> hashMap = quizStatisticsController.getPersonalBest(quiz.getQuizId());
		personalBestPointsTextView.setText(String.valueOf(hashMap.get("points")) + " pts");
		personalBestCorrectAnswersTextText.setText("(" + String.valueOf(hashMap.get("correct")) + "/20)");
		
		HashMap<String, Integer> firstAttemptHashMap = quizStatisticsController.getFirstAttempt(quiz.getQuizId());
		firstAttemptPointsTextView.setText(String.valueOf(firstAttemptHashMap.get("points")) + " pts");
		firstAttemptCorrectAnswersTextView.setText("(" + String.valueOf(firstAttemptHashMap.get("correct")) + "/20)");
		
		
		// Both share texts use the personal-best points; twitterString is what the Twitter branch
		// of onClick posts.
		twitterString = "I have just scored " + String.valueOf(hashMap.get("points")) + "pts playing '" + quiz.getTitle() + "' on the Trivia Challenge App from @triviapublisher http://short.example/trivia";
		facebookString = "I have just scored " + String.valueOf(hashMap.get("points")) + "pts playing " + quiz.getTitle() + " on the Trivia Challenge App";
		
		if(showQuizResult) {
			moreButton.setVisibility(View.VISIBLE);
			tryAgainButton.setVisibility(View.VISIBLE);
			startQuizButton.setVisibility(View.INVISIBLE);
		} else {
			moreButton.setVisibility(View.INVISIBLE);
			tryAgainButton.setVisibility(View.INVISIBLE);
			startQuizButton.setVisibility(View.VISIBLE);
		}
		
		stars = quizStatisticsController.getStars(quiz.getQuizId());
		
		// Stars are re-animated only when the count differs from the last one animated. Example:
		// first resume with 2 stars and previousResult 0 hides all three, animates star 1 after
		// 500 ms and the listener then animates star 2; a later resume still at 2 leaves them as
		// they are. A count of 0 hides them and keeps previousResult unchanged.
		if(previousResult != stars) {
			star1ImageView.setVisibility(View.INVISIBLE);
			star2ImageView.setVisibility(View.INVISIBLE);
			star3ImageView.setVisibility(View.INVISIBLE);
			
			if(stars > 0) {
				previousResult = stars;
				//start first star
				final Handler handler = new Handler();
				// The Handler is created on the main thread, so the first star starts there 500 ms
				// later.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						initializeStarAnimation(star1ImageView, 0);
					}
				}, 500);
				
			}
		}
		
		firstAttemptStars = quizStatisticsController.getFirstAttemptStars(quiz.getQuizId());
		
		// Small stars are only ever made visible here, never hidden; values outside 1 to 3 change
		// nothing, so those views keep their earlier visibility.
		switch(firstAttemptStars) {
		case 1: smallStar1ImageView.setVisibility(View.VISIBLE); break;
		case 2: smallStar1ImageView.setVisibility(View.VISIBLE); smallStar2ImageView.setVisibility(View.VISIBLE); break;
		case 3: smallStar1ImageView.setVisibility(View.VISIBLE); smallStar2ImageView.setVisibility(View.VISIBLE); smallStar3ImageView.setVisibility(View.VISIBLE); break;
		
		}
	}
	
	/**
	 * Each finished animation advances currentStar, and stars 2 and 3 start only if stars reaches
	 * them. Example with stars = 3: star 1 ends, currentStar becomes 2 and star 2 starts; it ends,
	 * 3, star 3 starts; it ends, 4, and the chain stops. With stars = 1, currentStar becomes 2 and
	 * nothing more starts.
	 */
	class StarAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			
			currentStar++;
			switch(currentStar) {
			case 2: if(stars >= 2) initializeStarAnimation(star2ImageView, 0); break;
			case 3: if(stars >= 3) initializeStarAnimation(star3ImageView, 0); break;
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
			soundController.playStarReveal();
		}
		
	}

	@Override
	public void onClick(View v) {
		soundController.playGenericClick();

		Class<SoloPlayCountDownActivity> newActivity = null;
		Intent newIntentActivity = null;
		
		// Try-again and start both open SoloPlayCountDownActivity, more pops to the root, and the
		// share buttons build a dialog or an Intent.
		switch(v.getId()) {
		case R.id.tryAgainButton: newActivity = SoloPlayCountDownActivity.class; break;
		case R.id.startQuizButton: newActivity = SoloPlayCountDownActivity.class; break;
		case R.id.moreButton: 
			((FragmentManagerInterface)getActivity()).popToRoot(false);
			break;
			
		case R.id.facebookButton:  
			googleAnalyticsTrackerFactory.trackFacebookShare();
			
			// The share link carries the URL-encoded personal-best points, the quiz title and the
			// icon name without .jpg as the parameters p, c and i.
			String points = quizStatisticsController.getPersonalBest(quiz.getQuizId()).get("points").toString();
			String quizName = quiz.getTitle();
			String quizIcon = quiz.getIcon();
			String path = "";
			
			try {
				points = URLEncoder.encode(points,"UTF-8");
		    	quizName = URLEncoder.encode(quizName,"UTF-8");
		    	quizIcon = URLEncoder.encode(quizIcon.replace(".jpg", ""),"UTF-8");
		    	
		    	String baseURL = "http://quizshare.example/og/sharer.php?";
		    	path =  baseURL + "p=" + points + "&c=" + quizName + "&i=" + quizIcon;
		    	
			} catch (UnsupportedEncodingException e) {
			}
			
		    // The native share dialog is used when the installed app supports it, otherwise a web
		    // feed dialog built with the app id string; only the native one is tracked through
		    // uiHelper, so only it reports back in onActivityResult.
		    if (FacebookDialog.canPresentShareDialog(getActivity().getApplicationContext(), 
		            FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
		        // Publish the post using the Share Dialog
		        FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(getActivity())
				.setLink(path)
				.build();
		        
		        uiHelper.trackPendingDialogCall(shareDialog.present());
		        
		    } else {
		    	Bundle params = new Bundle();
		    	params.putString("link", path);
	
		    	WebDialog feedDialog = (
		    		new WebDialog.FeedDialogBuilder(getActivity(),
		                getResources().getString(R.string.app_id),
		                params))
		            .build();
		    	feedDialog.show();
		    }
			break;
			
		case R.id.twitterButton:  
			googleAnalyticsTrackerFactory.trackTwitterShare();
			
			try {
			    // getPackageInfo throws when the com.twitter.android package is missing, which
			    // sends control to the catch and its web intent; otherwise the app's own URI
			    // scheme opens with the Uri-encoded text.
			    getActivity().getPackageManager().getPackageInfo("com.twitter.android", 0);
			    newIntentActivity = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://post?message=" + Uri.encode(twitterString)));
			} catch (Exception e) {
				String url = "";
				try {
			    	url = URLEncoder.encode(twitterString,"UTF-8");
				} catch (UnsupportedEncodingException f) {}
			    newIntentActivity = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text=" + url));
			}
			break;
		}
		
		// Launching a quiz sets showQuizResult so that updateView shows the result buttons on
		// return; setShouldPopToRoot is called before the activity starts.
		if(newActivity != null) {	
			showQuizResult = true;
			googleAnalyticsTrackerFactory.trackQuizStarted(quiz.getTitle());
			((FragmentManagerInterface)getActivity()).setShouldPopToRoot();
			((FragmentManagerInterface)getActivity()).startActivity(newActivity);
		}
		
		if(newIntentActivity != null) {
			startActivity(newIntentActivity);
		}
	}
	
	/**
	 * Read by updateView on the next resume, so calling it before the fragment is shown picks the
	 * first set of buttons.
	 */
	public void setShowQuizResult(boolean showQuizResult) {
		this.showQuizResult = showQuizResult;
	}
	
	/**
	 * Session state changes reported to this callback are ignored.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
	    @Override
	    public void call(Session session, SessionState state, Exception exception) {
	    }
	};

}
