/*
 * Shows the stored personal-best and first-attempt scores for the solo quiz held by the
 * application. From this screen the player can restart the quiz, share their personal best on
 * Twitter through a view intent, or post a story to their Facebook feed. onCreate builds the
 * screen once through initializeView and sets up a Facebook lifecycle helper whose session
 * callback drives posting. The facebookEnum field records the pending Facebook step:
 * postToFacebook logs in or publishes, requestPermission asks for publish rights, and
 * onSessionStateChange resumes publishStory when the session reopens.
 */
package com.obrilia.deprecated;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dk.obrilia.R;
import com.dk.obrilia.activity.ObriLiaApplication;
import com.dk.obrilia.activity.SoloPlayCountDownActivity;
import com.dk.obrilia.controller.QuizStatisticsController;
import com.dk.obrilia.controller.SoundController;
import com.dk.obrilia.dao.Quiz;
import com.dk.obrilia.global.FacebookEnum;
import com.dk.obrilia.global.FontFactory;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SoloPlayQuizPreviousResultActivity extends Activity {

	private QuizStatisticsController quizStatisticsController;
	private SoundController soundController;
	private Quiz quiz;
	private UiLifecycleHelper uiHelper;
	private FacebookEnum facebookEnum;
	/**
	 * Read only by initializeView to choose the buttons; false, the default, shows More and Try
	 * Again and hides Start Quiz.
	 */
	public boolean hasCompletedQuiz;
	/**
	 * Built in initializeView from the personal-best points and quiz title; onClick appends it to
	 * the Twitter status address.
	 */
	private String twitterString;
	private String facebookString;

	// Permissions needed to post on behalf of the user
	private static final List<String> PERMISSIONS = Arrays
			.asList("publish_actions");

	// A callback for the Facebook session
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	/**
	 * All three callbacks are empty, so attaching this listener changes nothing about an
	 * animation.
	 */
	class StarAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Set up controller
		soundController = SoundController.INSTANCE;

		//Get the current quiz from the application
		quiz = ((ObriLiaApplication) getApplicationContext()).getSoloQuiz();

		quizStatisticsController = new QuizStatisticsController(this);

		// Set up the Facebook session lifecycle helper
		facebookEnum = FacebookEnum.Initialize;
		// With facebookEnum at Initialize, a session the helper finds already open is only logged,
		// so nothing posts until postToFacebook changes the step.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);

		initializeView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each lifecycle method forwards to uiHelper so the Facebook session follows this
		// activity's state.
		uiHelper.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results of the Facebook login and permission dialogs arrive here; forwarding them lets
		// the session update and fire the callback that resumes publishing.
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		// Respond to session state changes depending on the pending Facebook step

		if (state.isOpened()) {
			// Login and RequestPermission both re-enter publishStory, which checks permissions
			// again. Once publishing starts the step is PublishToWall, so later opened-state
			// callbacks do not post a second time. States that are not open, and the exception,
			// are ignored.
			switch (facebookEnum) {
			case Initialize:
				System.out.println("Initialize");
				break;
			case Login:
				System.out.println("login");
				publishStory(session);
				break;
			case RequestPermission:
				System.out.println("request permission");
				publishStory(session);
				break;
			case PublishToWall:
				System.out.println("post");
				break;

			default:
				break;

			}
		}
	}

	public void initializeView() {
		//Initialize the Main View
		setContentView(R.layout.soloplay_quiz_previousresult);

		//Set quiz icon
		String quizIconString = quiz.getIcon().replace(".jpg", "");
		quizIconString += "_l";
		int id = getResources().getIdentifier(quizIconString, "drawable",
				getPackageName());

		// Each findViewById searches within the previous view's subtree, narrowing the lookup to
		// the header's rounded box.
		ImageView quizIconImageView = (ImageView) findViewById(R.id.headerLayout)
				.findViewById(R.id.roundedCornerBoxImageView).findViewById(
						R.id.quizIconImageView);
		// getIdentifier returns 0 when no such drawable exists, and the image then keeps its
		// layout default.
		if (id != 0) {
			quizIconImageView.setImageResource(id);
		}

		//Set Titles
		TextView headerTextView = (TextView) findViewById(R.id.headerLayout)
				.findViewById(R.id.headerTextView);
		TextView difficultyTextView = (TextView) findViewById(R.id.headerLayout)
				.findViewById(R.id.categoryTextView);

		//Personal Best
		TextView personalBestTextView = (TextView) findViewById(R.id.personalBestAndFirstAttemptLayout)
				.findViewById(R.id.personalBestTextView);
		personalBestTextView.setTypeface(FontFactory.getBoldFont(this));

		TextView personalBestPointsTextView = (TextView) findViewById(R.id.personalBestAndFirstAttemptLayout)
				.findViewById(R.id.personalBestPointsTextView);
		personalBestPointsTextView.setTypeface(FontFactory.getBoldFont(this));

		TextView personalBestCorrectAnswersTextText = (TextView) findViewById(R.id.personalBestAndFirstAttemptLayout)
				.findViewById(R.id.personalBestCorrectAnswersTextView);

		//First Attempt
		TextView firstAttemptTextView = (TextView) findViewById(R.id.personalBestAndFirstAttemptLayout)
				.findViewById(R.id.firstAttemptTextView);
		firstAttemptTextView.setTypeface(FontFactory.getBoldFont(this));

		TextView firstAttemptPointsTextView = (TextView) findViewById(R.id.personalBestAndFirstAttemptLayout)
				.findViewById(R.id.firstAttemptPointsTextView);
		firstAttemptPointsTextView.setTypeface(FontFactory.getBoldFont(this));

		TextView firstAttemptCorrectAnswersTextView = (TextView) findViewById(R.id.personalBestAndFirstAttemptLayout)
				.findViewById(R.id.firstAttemptCorrectAnswersTextView);

		headerTextView.setText(quiz.getTitle());
		difficultyTextView.setText(quiz.getDifficultyDescription());

		//Populate Personal Best Data
		HashMap<String, Integer> personalBestHashMap = quizStatisticsController
				.getPersonalBest(quiz.getQuizId());
		// The maps are read by the keys "points" and "correct": points 150 and correct 14 show as
		// "150 pts" and "(14/20)". The denominator is fixed at 20, and a missing key renders as
		// the text null.
		personalBestPointsTextView.setText(String
				.valueOf(personalBestHashMap.get("points")) + " pts");
		personalBestCorrectAnswersTextText.setText("("
				+ String.valueOf(personalBestHashMap.get("correct")) + "/20)");

		//Populate First Attempt Data
		HashMap<String, Integer> firstAttemptHashMap = quizStatisticsController
				.getFirstAttempt(quiz.getQuizId());
		firstAttemptPointsTextView.setText(String
				.valueOf(firstAttemptHashMap.get("points")) + " pts");
		firstAttemptCorrectAnswersTextView.setText("("
				+ String.valueOf(firstAttemptHashMap.get("correct")) + "/20)");

		//Determine button layout
		ImageButton moreButton = (ImageButton) findViewById(R.id.moreButton);
		ImageButton tryAgainButton = (ImageButton) findViewById(R.id.tryAgainButton);
		ImageButton startQuizButton = (ImageButton) findViewById(R.id.startQuizButton);
		if (hasCompletedQuiz) {
			//Hide the "More" and "Try Again" Buttons
			moreButton.setVisibility(View.INVISIBLE);
			tryAgainButton.setVisibility(View.INVISIBLE);
			startQuizButton.setVisibility(View.VISIBLE);
		} else {
			//Hide the "Start Quiz" button, display the others
			moreButton.setVisibility(View.VISIBLE);
			tryAgainButton.setVisibility(View.VISIBLE);
			startQuizButton.setVisibility(View.INVISIBLE);
		}

		twitterString = "I have just scored "
				+ String.valueOf(personalBestHashMap.get("points"))
				+ " pts playing '" + quiz.getTitle()
				+ "' on the Sample Trivia App from @sampletrivia http://trivia.example/app";
		facebookString = "I have just scored "
				+ String.valueOf(personalBestHashMap.get("points"))
				+ " pts playing " + quiz.getTitle() + " on the Sample Trivia App";
	}

	public void onClick(View v) {
		// The click sound plays for every view routed here, even ids that start nothing.
		soundController.playGenericClick();
		Intent newIntentActivity = null;
		// Start Quiz and Try Again open the same countdown screen; any other id leaves the intent
		// null, so nothing starts.
		switch (v.getId()) {
		case R.id.twitterButton:
			// The status text is appended to the address as it stands, and the system picks a
			// handler for the view intent.
			newIntentActivity = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://twitter.com/home?status="
							+ twitterString));
			break;
		case R.id.startQuizButton:
			newIntentActivity = new Intent(this, SoloPlayCountDownActivity.class);
			break;
		case R.id.tryAgainButton:
			newIntentActivity = new Intent(this, SoloPlayCountDownActivity.class);
			break;

		}
		if (newIntentActivity != null)
			startActivity(newIntentActivity);
	}

	public void postToFacebook() {
		Session session = Session.getActiveSession();

		// With no open active session it records Login and opens one with the login UI allowed;
		// the resulting opened state reaches onSessionStateChange, which calls publishStory.
		if (session == null || session.isOpened() == false) {
			//Log in first
			facebookEnum = FacebookEnum.Login;
			Session.openActiveSession(this, true, null);
		} else {
			publishStory(session);
		}
	}

	/**
	 * Returns true only when every entry in PERMISSIONS is already granted. Otherwise it records
	 * RequestPermission, asks for publish rights and returns false, and publishing waits for the
	 * session callback to report the updated session.
	 */
	private boolean requestPermission(Session session) {
		boolean grantPermission = true;
		List<String> permissions = session.getPermissions();
		if (!isSubsetOf(PERMISSIONS, permissions)) {
			facebookEnum = FacebookEnum.RequestPermission;
			Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
					this, PERMISSIONS);
			session.requestNewPublishPermissions(newPermissionsRequest);
			grantPermission = false;
		}
		return grantPermission;
	}

	private void publishStory(Session session) {
		//Do we have permission to write. First check permission
		if (requestPermission(session)) {
			//Build the post parameters
			facebookEnum = FacebookEnum.PublishToWall;
			// Every post field comes from string resources; name and link both read the
			// facebook_link resource.
			Bundle postParams = new Bundle();
			postParams.putString("name", getResources().getString(
					R.string.facebook_link));
			postParams.putString("caption", getResources().getString(
					R.string.facebook_caption));
			postParams.putString("description", getResources().getString(
					R.string.facebook_description));
			postParams.putString("link", getResources().getString(
					R.string.facebook_link));
			postParams.putString("picture", getResources().getString(
					R.string.facebook_picture));

			//Create the graph posting callback
			Request.Callback callback = new Request.Callback() {
				@Override
				public void onCompleted(Response response) {
					//The response
					String postId = null;
					// postId stays null when the response has no graph object or its JSON lacks an
					// id. A JSONException only shows a toast, and the error check below still
					// runs.
					if (response.getGraphObject() != null) {
						JSONObject graphResponse = response.getGraphObject()
								.getInnerJSONObject();
						try {
							postId = graphResponse.getString("id");
						} catch (JSONException e) {
							Toast.makeText(getApplicationContext(),
									e.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					}

					//Show the error, or the post id on success
					FacebookRequestError error = response.getError();
					// A request error is reported instead of the id; otherwise the toast shows the
					// id read from the response.
					if (error != null) {
						Toast.makeText(getApplicationContext(),
								error.getErrorMessage(), Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(getApplicationContext(), postId,
								Toast.LENGTH_LONG).show();
					}
				}
			};

			//Create the post request
			Request request = new Request(session, "me/feed", postParams,
					HttpMethod.POST, callback);

			//Run the request in the background
			RequestAsyncTask task = new RequestAsyncTask(request);
			// The request runs in the background, so this method returns at once and the callback
			// fires when the post completes.
			task.execute();
		}
	}

	/**
	 * Checks each subset element with contains, stopping at the first missing one; an empty subset
	 * yields true. With the single publish_actions entry, a granted list holding it returns true.
	 */
	private boolean isSubsetOf(Collection<String> subset,
			Collection<String> superset) {
		boolean isSubSet = true;
		for (String string : subset) {
			if (!superset.contains(string)) {
				isSubSet = false;
				break;
			}
		}
		return isSubSet;
	}
}
