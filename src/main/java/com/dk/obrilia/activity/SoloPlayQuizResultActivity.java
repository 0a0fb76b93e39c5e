/*
 * Shows the end-of-quiz screens for a solo quiz and records the result. onCreate stores
 * first-attempt and personal-best statistics, then initializeView builds the views and starts the
 * first animation. Each later step starts from the end callback of the one before it, in the inner
 * listener: the completed view fades out, the result view fades in, then the score, then each
 * star, then an optional coin reward. The chain ends in showPostScore, which adds a name-entry or
 * review fragment. popFragment removes whichever fragment the isSubmitScore flag points at.
 */
package com.dk.obrilia.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dk.obrilia.R;
import com.dk.obrilia.controller.LeaderBoardController;
import com.dk.obrilia.controller.PurchaseController;
import com.dk.obrilia.controller.QuizStatisticsController;
import com.dk.obrilia.controller.SoundController;
import com.dk.obrilia.dao.Quiz;
import com.dk.obrilia.factory.GoogleAnalyticsTrackerFactory;
import com.dk.obrilia.fragment.ReviewAppFragment;
import com.dk.obrilia.fragment.SubmitScoreFragment;
import com.dk.obrilia.global.FontFactory;
import com.dk.obrilia.global.GlobalHelper;

import java.lang.ref.SoftReference;

/**
 * Of the FragmentManagerInterface methods, only the three-argument addFragment and popFragment
 * have bodies; the rest are empty, and getHasClicked returns false.
 */
public class SoloPlayQuizResultActivity extends FragmentActivity implements FragmentManagerInterface {

	private View quizCompletedLayout;
	private View quizResultLayout;
	private RelativeLayout resultRelativeLayout;
	private RelativeLayout rewardRelativeLayout;

	private TextView coinAmountTextView;

	private Animation quizCompletedFadeOutAnimation;
	private Animation quizResultFadeInAnimation;
	private Animation quizScoreFadeInAnimation;
	private Animation quizResultFadeOutAnimation;
	private Animation quizRewardFadeInAnimation;
	private Animation quizStarAnimation;

	private TextView titleTextView;
	private TextView pointsTextView;
	private TextView correctAnswersTextView;

	/**
	 * Comes from the application object, not from the intent; only the score and the correct count
	 * travel as extras.
	 */
	private Quiz quiz;
	private QuizStatisticsController quizStatisticsController;
	private PurchaseController purchaseController;
	private SoundController soundController;
	private GlobalHelper globalHelper;
	private ReviewAppFragment reviewAppFragment;
	private FragmentManager fragmentManager;
	private GoogleAnalyticsTrackerFactory googleAnalyticsTrackerFactory;
	private LeaderBoardController leaderBoardController;

	private LinearLayout pointsAndQuestionsAnsweredSubRelativeLayout;

	private ImageView star1ImageView;
	private ImageView star2ImageView;
	private ImageView star3ImageView;

	private int points;
	private int correct;
	/**
	 * Stays 0 unless this is the quiz's first attempt, and a 0 bonus skips the coin reward step.
	 */
	private int coinBonus;
	/**
	 * Counts the stars revealed so far; it starts at 0 and the listener compares it against stars
	 * to know when the star step is over.
	 */
	private int currentStar;
	private int stars;

	private boolean isFirstAttempt;

	private QuizResultAnimation quizResultAnimation;

	private SubmitScoreFragment submitScoreFragment;
	/**
	 * True while the name-entry fragment is the one on screen, so popFragment knows which fragment
	 * to remove and what to show next.
	 */
	private boolean isSubmitScore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fragments are not restored: a recreated result screen runs again and adds its own.
		super.onCreate(null);

		quiz = ((ObriLiaApplication)getApplicationContext()).getSoloQuiz();
		// A missing extra gives 0 points and 0 correct, and the screens then show that.
		points = getIntent().getIntExtra("points", 0);
		correct = getIntent().getIntExtra("correct", 0);

		quizStatisticsController =  new QuizStatisticsController(getApplicationContext());
		purchaseController = new PurchaseController(getApplicationContext());
		soundController = SoundController.INSTANCE;
		globalHelper = new GlobalHelper(getApplicationContext());
		reviewAppFragment = new ReviewAppFragment(getApplicationContext());
		// Built now with the final points and category, so it already holds the score when it is
		// added later.
		submitScoreFragment = new SubmitScoreFragment(points, quiz.getCategory());
		googleAnalyticsTrackerFactory = new GoogleAnalyticsTrackerFactory(getApplicationContext());
		leaderBoardController = new LeaderBoardController(getApplicationContext());

		// The first attempt is saved only when none exists yet, so the coin bonus is worked out
		// once per quiz; replays leave coinBonus at 0.
		if(!quizStatisticsController.hasFirstAttempt(quiz.getQuizId())) {
			quizStatisticsController.setFirstAttempt(quiz.getQuizId(), correct, points);
			coinBonus = purchaseController.calculateCoinBonus(quiz.getDifficulty(), correct);
			isFirstAttempt = true;
		}

		// Runs on every completion, first attempt or not.
		quizStatisticsController.setPersonalBest(quiz.getQuizId(), correct, points);

		// Must come last: it starts the animation chain, whose callbacks use the controllers and
		// the counts set above.
		initializeView();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Plays again on every resume, not only on the first display.
		soundController.playPageTransition();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Clears the activity's references to views, animations, controllers and fragments when it
		// is destroyed.
		quizCompletedLayout = null;
		quizResultLayout = null;
		rewardRelativeLayout = null;
		resultRelativeLayout = null;
		coinAmountTextView = null;
		quizCompletedFadeOutAnimation = null;
		quizResultFadeInAnimation = null;
		quizScoreFadeInAnimation = null;
		quizResultFadeOutAnimation = null;
		quizRewardFadeInAnimation = null;
		quizStarAnimation = null;
		titleTextView = null;
		pointsTextView = null;
		correctAnswersTextView = null;
		quiz = null;
		quizStatisticsController = null;
		purchaseController = null;
		soundController = null;
		globalHelper = null;
		reviewAppFragment = null;
		fragmentManager = null;
		coinAmountTextView = null;
		pointsAndQuestionsAnsweredSubRelativeLayout = null;
		star1ImageView = null;
		star2ImageView = null;
		star3ImageView = null;
		quizResultAnimation = null;
		submitScoreFragment = null;
		googleAnalyticsTrackerFactory = null;
		leaderBoardController = null;
	}

	/**
	 * Back does nothing, so this screen is left only through nextButtonClicked.
	 */
	@Override
	public void onBackPressed() {

	}

	public void initializeView() {

		setContentView(R.layout.soloplay_quiz_completedandresult);

		quizCompletedLayout = findViewById(R.id.quizCompletedLayout);
		quizResultLayout = findViewById(R.id.quizResultLayout);
		resultRelativeLayout = (RelativeLayout) quizResultLayout.findViewById(R.id.resultRelativeLayout);

		fragmentManager = getSupportFragmentManager();

		quizResultAnimation = new QuizResultAnimation();

		quizCompletedFadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.animation_quiz_completed_fade_out);
		// Delays the fade-out by 1500 ms so the completed view stays readable first.
		quizCompletedFadeOutAnimation.setStartOffset(1500);
		quizCompletedLayout.startAnimation(quizCompletedFadeOutAnimation);
		// The listener is set after startAnimation. This still works because the animation only
		// begins on the next draw pass, after this method returns.
		quizCompletedFadeOutAnimation.setAnimationListener(quizResultAnimation);

		quizResultFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.animation_quiz_result_fade_in);
		quizResultFadeInAnimation.setAnimationListener(quizResultAnimation);

		quizResultFadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.animation_quiz_result_fade_out);
		quizResultFadeOutAnimation.setAnimationListener(quizResultAnimation);

		quizRewardFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.animation_quiz_result_reward_fade_in);
		quizRewardFadeInAnimation.setAnimationListener(quizResultAnimation);

		quizScoreFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.animation_quiz_result_parts_fade_in);
		quizScoreFadeInAnimation.setAnimationListener(quizResultAnimation);

		titleTextView = (TextView) quizCompletedLayout.findViewById(R.id.titleTextView);
		titleTextView.setTypeface(FontFactory.getBoldFont(this));

		TextView quizCompleteTextView = (TextView) quizCompletedLayout.findViewById(R.id.quizCompleteTextView);
		quizCompleteTextView.setTypeface(FontFactory.getBoldFont(this));

		ImageView quizIconImageView = (ImageView) quizCompletedLayout.findViewById(R.id.containerImageView).findViewById(R.id.quizIconImageView);

		int resourceId = globalHelper.getQuizImage(quiz);
		// A zero id is treated as no image, and the fallback drawable is used instead.
		if(resourceId==0) {
			resourceId = R.drawable.noimageiconl;
		}
		// get() is called at once and the ImageView then holds the drawable itself, so the soft
		// reference does not affect what is shown.
		final SoftReference<Drawable> drawable = new SoftReference<Drawable>(getResources().getDrawable(resourceId));
		quizIconImageView.setImageDrawable(drawable.get());

		TextView wellDoneTextView = (TextView) quizResultLayout.findViewById(R.id.wellDoneTextView);
		wellDoneTextView.setTypeface(FontFactory.getBoldFont(this));

		TextView youScoredTextView = (TextView) quizResultLayout.findViewById(R.id.youScoredTextView);
		youScoredTextView.setTypeface(FontFactory.getBoldFont(this));

		pointsAndQuestionsAnsweredSubRelativeLayout = (LinearLayout) quizResultLayout.findViewById(R.id.pointsAndQuestionsAnsweredSubRelativeLayout);
		pointsTextView = (TextView) pointsAndQuestionsAnsweredSubRelativeLayout.findViewById(R.id.pointsTextView);
		pointsTextView.setTypeface(FontFactory.getBoldFont(this));

		correctAnswersTextView = (TextView) pointsAndQuestionsAnsweredSubRelativeLayout.findViewById(R.id.correctAnswersTextView);
		correctAnswersTextView.setTypeface(FontFactory.getBoldFont(this));

		// The result view has its own container with the same icon id; here it gets the avatar as
		// its background.
		ImageView ownerImageView = (ImageView) quizResultLayout.findViewById(R.id.containerImageView).findViewById(R.id.quizIconImageView);
		ownerImageView.setBackgroundResource(R.drawable.avatar);

		titleTextView.setText(quiz.getTitle());
		pointsTextView.setText(points+" pts");
		// The total is fixed at 20, so correct = 14 shows "(14/20)".
		correctAnswersTextView.setText("("+correct+"/20)");

		rewardRelativeLayout = (RelativeLayout) quizResultLayout.findViewById(R.id.rewardRelativeLayout);

		TextView coinRewardTextVew = (TextView) rewardRelativeLayout.findViewById(R.id.rewardTitleTextView);
		coinRewardTextVew.setTypeface(FontFactory.getBoldFont(this));

		coinAmountTextView = (TextView) rewardRelativeLayout.findViewById(R.id.coinAmountTextView);
		coinAmountTextView.setTypeface(FontFactory.getBoldFont(this));

		stars = quizStatisticsController.calculateStars(correct);

		// The star views are looked up only when there is at least one star; the listener touches
		// them only in its stars > 0 branches.
		if(stars>0) {

			star1ImageView = (ImageView) findViewById(R.id.personalBestStarImageView).findViewById(R.id.largestarone);
			star2ImageView = (ImageView) findViewById(R.id.personalBestStarImageView).findViewById(R.id.largestartwo);
			star3ImageView = (ImageView) findViewById(R.id.personalBestStarImageView).findViewById(R.id.largestarthree);
		}

		// Sent on every completion, including when no star is earned.
		googleAnalyticsTrackerFactory.trackNumberOfStars(stars);

	}

	/**
	 * Loads a new Animation for each star and replaces quizStarAnimation. The listener matches on
	 * that field, so its end callback moves on to the next star.
	 */
	public void initializeStarAnimation(final ImageView starImageView) {

		quizStarAnimation = AnimationUtils.loadAnimation(this, R.anim.animation_quiz_result_stars_fade_in);
		quizStarAnimation.setAnimationListener(quizResultAnimation);

		starImageView.startAnimation(quizStarAnimation);

	}

	/**
	 * If no leaderboard name is stored, the name-entry fragment is added. Otherwise the score is
	 * posted only on a first attempt, and the review prompt follows either way.
	 */
	public void showPostScore() {

		String name = leaderBoardController.getName();

		if(name.equals("")) {

			isSubmitScore = true;

			addFragment(submitScoreFragment, true, false);


		} else {

			if(isFirstAttempt) {

				submitScoreFragment.postScore(name, getApplicationContext());

			}

			showReviewApp();

		}

	}

	/**
	 * Adds the review fragment only while hasReviewedApp is false, so the chain can end with no
	 * fragment at all.
	 */
	public void showReviewApp() {

		if(reviewAppFragment.hasReviewedApp()==false) {

			addFragment(reviewAppFragment, true, false);

		}

	}

	// Click Event Handlers
	public void nextButtonClicked(View view) {

		soundController.playGenericClick();

		// CLEAR_TOP finishes the activities above an existing MainFragmentActivity in the task,
		// this one included. The showResult extra tells it where the user came from.
		final Intent intent = new Intent(this, MainFragmentActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("showResult", true);
		startActivity(intent);
		// No enter animation; this screen slides out downward.
		overridePendingTransition(0, R.anim.slide_out_down);

	}

	/**
	 * Drives the whole result sequence. It tells the animations apart by identity against the
	 * activity's fields, so each must be the same instance that was started.
	 */
	class QuizResultAnimation implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {

			if(animation == quizCompletedFadeOutAnimation) {

				quizCompletedLayout.setVisibility(View.GONE);
				quizResultLayout.setVisibility(View.VISIBLE);
				quizResultLayout.startAnimation(quizResultFadeInAnimation);

			}

			// These checks are separate ifs rather than else-ifs; each callback carries one
			// animation, so at most one of them matches.
			if(animation==quizResultFadeInAnimation) {

				pointsAndQuestionsAnsweredSubRelativeLayout.setVisibility(View.VISIBLE);
				pointsAndQuestionsAnsweredSubRelativeLayout.startAnimation(quizScoreFadeInAnimation);

			}

			// After the score appears, the chain goes to the stars if any were earned, else to the
			// coin reward if there is one, else straight to showPostScore.
			if(animation==quizScoreFadeInAnimation) {

				if(stars>0) {

					// Moves currentStar from 0 to 1 as the first star is revealed.
					currentStar++;

					star1ImageView.setVisibility(View.VISIBLE);
					initializeStarAnimation(star1ImageView);

				} else if(coinBonus!=0){

					// The bonus is shown with a " pts" suffix, so a bonus of 50 reads "50 pts".
					coinAmountTextView.setText(coinBonus+" pts");
					resultRelativeLayout.startAnimation(quizResultFadeOutAnimation);

				} else {

					showPostScore();

				}
			}

			if(animation == quizStarAnimation) {

				// With stars = 2: the score's end sets currentStar to 1 and shows star 1. The next
				// end sets it to 2, which is within 2, so star 2 is shown. The next sets it to 3,
				// which is past 2, so the chain moves to the reward or to showPostScore.
				currentStar++;

				if(currentStar <= stars) {

					if(currentStar==2) {
						star2ImageView.setVisibility(View.VISIBLE);
						initializeStarAnimation(star2ImageView);
					}
					if(currentStar==3) {
						star3ImageView.setVisibility(View.VISIBLE);
						initializeStarAnimation(star3ImageView);
					}

				} else if(coinBonus!=0){

					coinAmountTextView.setText(coinBonus+" pts");
					resultRelativeLayout.startAnimation(quizResultFadeOutAnimation);

				} else {

					showPostScore();

				}

			}

			if(animation == quizResultFadeOutAnimation) {

				// INVISIBLE rather than GONE keeps the result view's space in the layout while the
				// reward fades in over it.
				resultRelativeLayout.setVisibility(View.INVISIBLE);
				rewardRelativeLayout.setVisibility(View.VISIBLE);
				rewardRelativeLayout.startAnimation(quizRewardFadeInAnimation);
			}

			// The final step when a coin bonus was earned.
			if(animation==quizRewardFadeInAnimation) {

				showPostScore();

			}

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

			// Each sound plays as its step starts, not as it ends, so it lines up with the
			// fade-in.
			if(animation==quizResultFadeInAnimation){

				soundController.playQuizCompleted();

			}

			if(animation==quizScoreFadeInAnimation){

				soundController.playQuizScore();

			}

			if(animation==quizStarAnimation){

				soundController.playStarReveal();

			}

			// The reward sound plays as the results fade out, just before the reward view appears.
			if(animation == quizResultFadeOutAnimation){

				soundController.playQuizReward();

			}

		}

	}

	@Override
	public void addFragment(Fragment fragment, boolean hasAnimation,
			boolean onBackStack) {

		// Both the name-entry fragment and the review fragment go into the same container,
		// reviewContainerLayout.
		final FragmentTransaction transaction = fragmentManager.beginTransaction();

		// Only the fade in and fade out are set, so there is no pop animation for a back-stack
		// entry.
		if(hasAnimation) transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

		transaction.add(R.id.reviewContainerLayout, fragment);

		if(onBackStack) {

			// Passing null gives the back-stack entry no name.
			transaction.addToBackStack(null);
		}

		transaction.commit();

	}

	@Override
	public void replaceFragment(Fragment fragment, boolean hasAnimation,
			boolean onBackStack) {

	}

	@Override
	public void popFragment() {

		final FragmentTransaction transaction = fragmentManager.beginTransaction();

		// Removes only the fragment that isSubmitScore points at; the other one, if added, stays
		// in the container.
		if(isSubmitScore) {
			transaction.remove(submitScoreFragment);
		} else {
			transaction.remove(reviewAppFragment);
		}

		transaction.commit();

		// The flag is cleared before showReviewApp, so the review fragment's later pop takes the
		// else branch and removes that fragment.
		if(isSubmitScore) {
			isSubmitScore = false;
			showReviewApp();
		}

	}

	/**
	 * Another interface method with no body in this activity; startActivity with an Intent, as
	 * used in nextButtonClicked, is a different overload.
	 */
	@Override
	public void startActivity(Class activityClass) {

	}

	@Override
	public void startActivityAndWaitForResult(Class activityClass) {

	}

	@Override
	public void popToRoot(boolean animate) {

	}

	@Override
	public void setShouldPopToRoot() {

	}

	@Override
	public void showBackButton() {

	}

	@Override
	public void hideBackButton() {

	}

	@Override
	public void addFragment(Fragment fragment, boolean hasAnimation,
			boolean hasInAnimation, boolean onBackStack) {

	}

	@Override
	public void setHasClicked(boolean hasClicked) {

	}

	@Override
	public boolean getHasClicked() {
		return false;
	}

	@Override
	public void addFullScreenFragment(Fragment fragment, boolean hasAnimation,
			boolean onBackStack) {



	}


}
