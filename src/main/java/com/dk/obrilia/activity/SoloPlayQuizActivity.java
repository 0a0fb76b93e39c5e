package com.dk.obrilia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dk.obrilia.R;
import com.dk.obrilia.controller.DaoController;
import com.dk.obrilia.controller.PurchaseController;
import com.dk.obrilia.controller.QuizController;
import com.dk.obrilia.controller.SoundController;
import com.dk.obrilia.dao.Quiz;
import com.dk.obrilia.dao.QuizItem;
import com.dk.obrilia.factory.GoogleAnalyticsTrackerFactory;
import com.dk.obrilia.global.FontFactory;
import com.dk.obrilia.global.SlideAnimation;
import com.dk.obrilia.util.TextFitTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Solo quiz screen. Each question counts down from 300 points while a status bar slides out. Each
 * lifeline can be used once per quiz for 5 coins. The back button is ignored, so the quiz only
 * ends on the result screen.
 */
public class SoloPlayQuizActivity extends FragmentActivity {
		
		private ImageView questionImageView;
		private TextView questionTextView;
		private Button answer1Button, answer2Button, answer3Button, answer4Button;
		private TextView answer1TextView, answer2TextView, answer3TextView, answer4TextView;
		private ImageButton freezeTimeButton, goHalvesButton, autoAnswerButton;
		private TextView pointsTextView;
		private TextFitTextView coinTextView;
		private QuizController quizController;
		private DaoController daoController;
		private SoundController soundController;
		private Quiz quiz;
		private int points;
		private Timer timer;
		private UpdateCountDownTask updateCountDownTask;
		private ArrayList<String> answerList;
		private ImageView correctImageView, incorrectImageView, outofTimeImageView;
		private QuizAnimation quizAnimation;
		private Animation fadeInAnimation;
		private TableLayout starLayout;
		private boolean isFreezeTimeEnabled, isGoHalvesEnabled, isAutoAnsweredEnabled, hasRenderedImageView;
		private SlideAnimation statusBarAnimation;
		private ImageView statusBarFillerImageView;
		private float x, y, width;
		private PurchaseController purchaseController;
		private GoogleAnalyticsTrackerFactory googleAnalyticsTrackerFactory;
	
		
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        // The quiz is taken from the application object.
	        quiz = ((ObriLiaApplication) getApplicationContext()).getSoloQuiz();
	        daoController = new DaoController(getApplicationContext());
	        purchaseController = new PurchaseController(getApplicationContext());
	        	        
	        // Check if the quiz category was "Lucky Dip". Lucky Dip quiz items are loaded separately.
	        if (quiz.getCategory().equals("Lucky Dip")) {
	        	// Lucky Dip items must be set on the quiz before the QuizController below is built
	        	// from quiz.getQuizItems().
	        	List<QuizItem> quizItemList = daoController.getLuckyDipQuizItem( ((ObriLiaApplication) getApplicationContext()).getLuckyDipQuizId() );
	        	quiz.setLuckyDipQuizItems(quizItemList);
	        }
	        
	        updateCountDownTask = new UpdateCountDownTask();
	        quizController = new QuizController( quiz.getQuizItems() );	 
	        
	        // Initialize the sound controller.
	        soundController = SoundController.INSTANCE;
	        
	        // Initialize the google analytics tracker factory.
	        googleAnalyticsTrackerFactory = new GoogleAnalyticsTrackerFactory( getApplicationContext() );
	        
	        // Lifeline flags are read by enableView to decide which buttons come back after each
	        // question.
	        isFreezeTimeEnabled = true;
	        isGoHalvesEnabled = true;
	        isAutoAnsweredEnabled = true;
	        // Views must exist before the question and answers are filled in.
	        initializeView();
	        populateQuestion();
	        populateAnswers();
	    }    
	    
	    /**
		 * This is called for common clean up operations before the activity is
		 * fully destroyed.
		 */
	    @Override
	    public void onDestroy() {
	      super.onDestroy();
	    	
	      quizController = null;
	      daoController = null;
	      questionImageView = null;
	      questionTextView = null;
	      answer1Button = null;
	      answer2Button = null;
	      answer3Button = null;
	      answer4Button = null;
	      freezeTimeButton = null;
	      goHalvesButton = null;
	      autoAnswerButton = null;
	      pointsTextView = null;
	      if (timer != null) {
	    	  timer.cancel();
	      }
	      timer = null;
	      soundController = null;
	      if (answerList != null) {
	    	  answerList.clear();
	      }
	      answerList = null;
	      correctImageView = null;
	      incorrectImageView = null;
	      outofTimeImageView = null;
	      starLayout = null;
	      statusBarFillerImageView = null;
	      statusBarAnimation = null;
	      fadeInAnimation = null;
	      quizAnimation = null;
	      purchaseController = null;
	      coinTextView = null;
	      googleAnalyticsTrackerFactory = null;
	      
	      // Cancelling the current countdown task stops further scheduled ticks once the views are
	      // released.
	      if (updateCountDownTask != null) {
	    	  updateCountDownTask.cancel();
	    	  updateCountDownTask = null;
	      }
	      
	      answer1TextView = null;
	      answer2TextView = null;
	      answer3TextView = null;
	      answer4TextView = null;
	    }
	    
	    @Override
	    public void onBackPressed() {
	    	// Disable the phone back button.
	    }

	    /**
	     * Called when the current window activity focus changes.
	     */
	    @Override
		public void onWindowFocusChanged(boolean hasFocus) {
			super.onWindowFocusChanged(hasFocus);

			// When the window is active and rendered, display the animation.
			if (!hasRenderedImageView) {
				// Focus also returns after each error dialog closes. This flag keeps a second
				// countdown from starting then.
				hasRenderedImageView = true;

				// The bar's position and width are read only after layout, when they are no longer
				// zero. They are captured once and reused for every question's slide.
				x = statusBarFillerImageView.getLeft();
				y = statusBarFillerImageView.getTop();
				width = statusBarFillerImageView.getWidth();
				
				// The first countdown starts here rather than in onCreate because the bar geometry
				// is unknown until the window has focus.
				startPointsTimer();
			}
	    }
	    
	    /**
	     * Initializes the quiz controlls via inflation.
	     */
	    public void initializeView() {
	    	setContentView(R.layout.soloplay_quiz);
	    	quizAnimation = new QuizAnimation();
	    	
	    	// Populate the status bar.
	    	statusBarFillerImageView = (ImageView) findViewById(R.id.statusBarFillerImageView);

			// Populate the correct, incorrect and out of time image view 
			fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.animation_quiz_answer_fade_in);
			// One fade animation is shared by all three confirmation images. QuizAnimation
			// recognises it by reference.
			fadeInAnimation.setAnimationListener(quizAnimation);
	    	correctImageView = (ImageView) findViewById(R.id.correctImageView);
	    	incorrectImageView = (ImageView) findViewById(R.id.incorrectImageView);
	    	outofTimeImageView = (ImageView) findViewById(R.id.outofTimeImageView);
	    	
	    	// Populate the question layout/ question text
	    	questionImageView = (ImageView) findViewById(R.id.questionLayout).findViewById(R.id.questionImageView);
	    	starLayout = (TableLayout) findViewById(R.id.starLayout);
	    	questionTextView = (TextView) findViewById(R.id.questionLayout).findViewById(R.id.questionTextView);
	    	questionTextView.setTypeface(FontFactory.getArialFont(this));
	    	// Long questions can scroll inside the text view.
	    	questionTextView.setMovementMethod(new ScrollingMovementMethod());
	    	
	    	// Populate the answer button
	    	answer1Button = (Button) findViewById(R.id.bottomLayout).findViewById(R.id.answerLayout).findViewById(R.id.answer1Button);
	    	answer2Button = (Button) findViewById(R.id.bottomLayout).findViewById(R.id.answerLayout).findViewById(R.id.answer2Button);
	    	answer3Button = (Button) findViewById(R.id.bottomLayout).findViewById(R.id.answerLayout).findViewById(R.id.answer3Button);
	    	answer4Button = (Button) findViewById(R.id.bottomLayout).findViewById(R.id.answerLayout).findViewById(R.id.answer4Button);
	    	
	    	// Populate the answer button text
	    	answer1TextView = (TextView) findViewById(R.id.bottomLayout).findViewById(R.id.answerLayout).findViewById(R.id.answer1TextView);
	    	answer2TextView = (TextView) findViewById(R.id.bottomLayout).findViewById(R.id.answerLayout).findViewById(R.id.answer2TextView);
	    	answer3TextView = (TextView) findViewById(R.id.bottomLayout).findViewById(R.id.answerLayout).findViewById(R.id.answer3TextView);
	    	answer4TextView = (TextView) findViewById(R.id.bottomLayout).findViewById(R.id.answerLayout).findViewById(R.id.answer4TextView);
	    	
	    	answer1TextView.setTypeface(FontFactory.getBoldFont(this));
	    	answer2TextView.setTypeface(FontFactory.getBoldFont(this));
	    	answer3TextView.setTypeface(FontFactory.getBoldFont(this));
	    	answer4TextView.setTypeface(FontFactory.getBoldFont(this));
	    	
	    	// Populate the lifeline buttons
	    	freezeTimeButton = (ImageButton) findViewById(R.id.bottomLayout).findViewById(R.id.lifeLineLayout).findViewById(R.id.freezeTimeButton);
	    	goHalvesButton = (ImageButton) findViewById(R.id.bottomLayout).findViewById(R.id.lifeLineLayout).findViewById(R.id.goHalvesButton);
	    	autoAnswerButton = (ImageButton) findViewById(R.id.bottomLayout).findViewById(R.id.lifeLineLayout).findViewById(R.id.autoAnswerButton);
	    	
	    	// Set the lifeline buttons background and make them fully opaque
	    	freezeTimeButton.setBackgroundResource(R.drawable.freezetime);
	    	goHalvesButton.setBackgroundResource(R.drawable.gohalves);
	    	autoAnswerButton.setBackgroundResource(R.drawable.autoanswer);
	    	updateButtonAlpha(freezeTimeButton, 255);
	    	updateButtonAlpha(goHalvesButton, 255);
	    	updateButtonAlpha(autoAnswerButton, 255);
	    	
	    	// Populate the points
	    	pointsTextView = (TextView) findViewById(R.id.pointsLayout).findViewById(R.id.pointsTextView);
	    	
	    	// Populate the coins remaining
	    	coinTextView = (TextFitTextView) findViewById(R.id.coinLayout).findViewById(R.id.coinTextView);
	    	coinTextView.setTypeface(FontFactory.getBoldFont(this));
	    	// The coin count shows as "N x", e.g. 12 coins reads "12 x".
	    	coinTextView.setText(purchaseController.getCoins() + " x");
	    }
	    
	    /**
	     * Populates the question via the quiz controller.
	     */
	    public void populateQuestion() {
	    	String question = quizController.getQuestion();
	    	
	    	questionTextView.setText(Html.fromHtml(question));
	    }
	    
	    /**
	     * Populates the answers via the quiz controller.
	     */
	    public void populateAnswers() {
	    	
	    	if (quizController.hasImage()) {
	    		// Image names carry a ".jpg" suffix, which is stripped to form the drawable name;
	    		// "flag.jpg" looks up drawable "flag". getIdentifier returns 0 when no such
	    		// drawable exists.
	    		int resourceId = getResources().getIdentifier(quizController.getImage().replace(".jpg", ""), "drawable", getPackageName());
	    		questionImageView.setImageResource(resourceId);
	    		questionImageView.setVisibility(ImageView.VISIBLE);
	    	}
	    	else {
	    		questionImageView.setVisibility(ImageView.GONE);
	    	}
	    	
			// Buttons 3 and 4 are shown again because a previous true/false question or Go Halves
			// may have hidden them. Multiple choice needs at least four answers.
			if (!quizController.isTrueOrFalse()) {
		    	answer3Button.setVisibility(Button.VISIBLE);
		    	answer4Button.setVisibility(Button.VISIBLE);
		    	answer3TextView.setVisibility(TextView.VISIBLE);
		    	answer4TextView.setVisibility(TextView.VISIBLE);
		    	
		    	answerList = quizController.getAnswers();
		    	
		    	answer1TextView.setText( Html.fromHtml( answerList.get(0) ) );
		    	answer2TextView.setText( Html.fromHtml( answerList.get(1) ) );
		    	answer3TextView.setText( Html.fromHtml( answerList.get(2) ) );
		    	answer4TextView.setText( Html.fromHtml( answerList.get(3) ) );
		    	
		    	// Reset the answer button background to the default.
		    	answer1Button.setBackgroundResource( R.drawable.questionbtn );
		    	answer2Button.setBackgroundResource( R.drawable.questionbtn );
		    	answer3Button.setBackgroundResource( R.drawable.questionbtn );
		    	answer4Button.setBackgroundResource( R.drawable.questionbtn );
	    	}
	    	else {
	    		// These literal texts are what showCorrect and getAnswer compare against, so
	    		// true/false correct answers must read exactly "True" or "False".
	    		answer1TextView.setText("True");
	    		answer2TextView.setText("False");
	    		
	    		// INVISIBLE rather than GONE keeps the layout space, so buttons 1 and 2 do not
	    		// move.
	    		answer3Button.setVisibility(Button.INVISIBLE);
	    		answer4Button.setVisibility(Button.INVISIBLE);
	    		answer3TextView.setVisibility(TextView.INVISIBLE);
	    		answer4TextView.setVisibility(TextView.INVISIBLE);
	    		
	    		// Reset the answer button background to the default.
	    		answer1Button.setBackgroundResource( R.drawable.questionbtn );
	    		answer2Button.setBackgroundResource( R.drawable.questionbtn );
	    	}
	    }
	    
	    /**
	     * Disables the quiz controls, prevents user from pressing the controls.
	     */
	    public void disableView() {
	    	answer1Button.setEnabled(false);
	    	answer2Button.setEnabled(false);
	    	answer3Button.setEnabled(false);
	    	answer4Button.setEnabled(false);
	    	
	    	freezeTimeButton.setEnabled(false);
	    	goHalvesButton.setEnabled(false);
	    	autoAnswerButton.setEnabled(false);
	    }

	    /**
	     * Enables the quiz controls, allows the user to press the lifeline buttons that are still available.
	     */
	    public void enableView() {
	    	answer1Button.setEnabled(true);
	    	answer2Button.setEnabled(true);
	    	answer3Button.setEnabled(true);
	    	answer4Button.setEnabled(true);
	   
	    	// Lifeline buttons come back only if that lifeline has not been used yet in this quiz.
	    	freezeTimeButton.setEnabled(isFreezeTimeEnabled);
	    	goHalvesButton.setEnabled(isGoHalvesEnabled);
	    	autoAnswerButton.setEnabled(isAutoAnsweredEnabled);
	    }
	    
	    /**
	     * Highlights the correct answer button.
	     * @param correctAnswer
	     */
	    public void showCorrect(String correctAnswer) {
	    	View v = null;
	    	
	    	if (!quizController.isTrueOrFalse()) {
	    		// Comparison is against the rendered, trimmed button text, not the raw HTML
	    		// answer.
	    		if (correctAnswer.equals(answer1TextView.getText().toString().trim())) {
	    			v = answer1Button;
	    		}
	    		else if (correctAnswer.equals(answer2TextView.getText().toString().trim())) {
	    			v = answer2Button;
	    		}
	    		else if (correctAnswer.equals(answer3TextView.getText().toString().trim())) {
	    			v = answer3Button;
	    		}
	    		else {
	        		// In multiple choice, an answer that matches none of buttons 1 to 3 is taken
	        		// to be on button 4.
	        		v = answer4Button;
	        	}
	    	}
	    	else {
	    		if (correctAnswer.equals(answer1TextView.getText().toString().trim())) {
	    			v = answer1Button;
	    		}
	    		else if (correctAnswer.equals(answer2TextView.getText().toString().trim())) {
	    			v = answer2Button;
	    		}
	    	}
	    	
	    	// Change the correct answer button to the "correct" background.
	    	v.setBackgroundResource( R.drawable.questionbtncorrect );
	    }
	    
	    /**
	     * Shows the confirmation message.
	     * @param status - either "correct", "incorrect" or "ranoutoftime"
	     */
	    public void showConfirmationMessage(String status) {
	    	// Any status other than "correct" or "incorrect" shows the out-of-time image.
	    	if (status.equals("correct")) {
	    		correctImageView.setVisibility(ImageView.VISIBLE);
	    		correctImageView.startAnimation(fadeInAnimation);
	    	}
	    	else if (status.equals("incorrect")) {
	    		incorrectImageView.setVisibility(ImageView.VISIBLE);
	    		incorrectImageView.startAnimation(fadeInAnimation);
	    	}
	    	else {
	    		outofTimeImageView.setVisibility(ImageView.VISIBLE);
	    		outofTimeImageView.startAnimation(fadeInAnimation);
	    	}
	    }
	    
	    /**
	     * Hides the confirmation message.
	     */
	    public void hideConfirmationMessage() {
	    	// All three are hidden, whichever one was shown.
	    	correctImageView.setVisibility(ImageView.GONE);
    		incorrectImageView.setVisibility(ImageView.GONE);
    		outofTimeImageView.setVisibility(ImageView.GONE);
	    }
	    
	    /**
	     * Stops the slider/ status bar animation.
	     */
	    public void stopSliderAnimation() {
	    	statusBarAnimation.pause();
	    }
	    
	    /**
	     * Updates the star panel with an "incorrect" or "correct" star.
	     * @param status - either "correct" or "incorrect"
	     */
	    public void updateStarPanel(String status) {
	    	// Stars sit in the first child row and carry the question index as a string tag; index
	    	// 3 finds tag "3".
	    	ImageView starImageView = (ImageView) starLayout.getChildAt(0).findViewWithTag(String.valueOf(quizController.getIndex()));
	    	
	    	if (status.equals("correct")) {
	    		starImageView.setBackgroundResource(R.drawable.questionscorrect);
	    	}
	    	else {
	    		starImageView.setBackgroundResource(R.drawable.questionincorrect);
	    	}
	    }
	    
	    /**
	     * Shows the next question by first: Highlighting the correct answer, then displaying
	     * a confirmation message. The QuizAnimation will fire off hit the ending animation and 
	     * show the next question in a split second.
	     * @param status - either "correct", "incorrect", "ranoutoftime"
	     */
	    public void showNextQuestion(String status) {
	    	// The star lookup uses the current question index. That index only advances in
	    	// QuizAnimation when the fade started here ends, so the star always marks this
	    	// question.
	    	showCorrect(quizController.getCorrectAnswer());
	    	showConfirmationMessage(status);
	    	updateStarPanel(status);
	    }
	    
	    /**
	     * This is called after onCreate is called.
	     */
	    @Override
	    public void onResume() {
	    	super.onResume();
	    	soundController.playPageTransition();
	    	
	    }
	    
	    /**
	     * This activity starts now.
	     */
	    @Override
	    public void onStart() {
	    	super.onStart();
	    }
	    
	    /**
	     * Starts the countdown timer. This method will be called in a new question is presented
	     * to the player.
	     */
	    public void startPointsTimer() {
	    	// Timing: 300 ticks at 95 ms reach zero after 28,500 ms. The 29,000 ms slide ends
	    	// about half a second later, so the countdown, not the bar, ends the question. The
	    	// clock starts ticking at 100 points, after 19,000 ms.
	    	points = 300;
	    	
	    	pointsTextView.setText( points + " pts" );
	    			
	    	// A fresh Timer and task are made for every question because a cancelled
	    	// java.util.Timer or TimerTask cannot be scheduled again.
	    	updateCountDownTask = new UpdateCountDownTask();
	    	timer = new Timer();
	    	// A zero delay makes the first tick run at once, so the display drops from 300 to 299
	    	// immediately.
	    	timer.schedule(updateCountDownTask, 0, 95);
	    	
	    	// Slide the status bar.
    		statusBarAnimation = new SlideAnimation( x, (x - width) , y, y);
    		statusBarAnimation.setDuration(29000);
    		// This listener also receives the bar's end, but onAnimationEnd only acts on the fade
    		// animation.
    		statusBarAnimation.setAnimationListener(quizAnimation);
    		statusBarAnimation.setFillAfter(true);
    		statusBarAnimation.setInterpolator(new LinearInterpolator());
    		statusBarFillerImageView.startAnimation(statusBarAnimation);
	    }
	    
	    /**
	     * This is called whenever any of the answer buttons are pressed.
	     * @param v
	     */
	    public void answerButtonClicked(View v) {
	    	// disableView runs at once, so taps during the confirmation animation are ignored.
	    	if (v.isEnabled()) {
	    		disableView();
	    		
	    		// Stop the timer.
	    		timer.cancel();
	    		
	    		// Stop the slider/ status bar animation.
	    		stopSliderAnimation();
	    		
	    		String status = "incorrect";
	    		
	    		soundController.stopClockTicking();
	    		
	    		// Each answer button's tag is a number string equal to the tag of its text view.
	    		// The remaining points are passed as this question's score.
	    		if (quizController.isCorrect(getAnswer( Integer.parseInt(v.getTag().toString()) ), points)) {
	    			soundController.playCorrectAnswer();	  	    			
	    			status = "correct";
	    		}
	    		else {
	    			
	    			// Highlight the incorrect button.
	    			v.setBackgroundResource( R.drawable.questionbtnwrong );
	    			soundController.playIncorrectAnswer();
	    		}
	    		
	    		showNextQuestion(status);
	   	}
	    }
	    
	    /**
	     * Returns the answer based on the button's tag.
	     * @param tag
	     * @return
	     */
	    public String getAnswer(int tag) {
	    	// Returns an empty string when no text view tag matches.
	    	String answer = "";
	    	
	    	if (tag == Integer.parseInt(answer1TextView.getTag().toString())) {
	    		answer = answer1TextView.getText().toString();
	    	}
	    	else if (tag == Integer.parseInt(answer2TextView.getTag().toString())) {
	    		answer = answer2TextView.getText().toString();
	    	}
	    	else if (tag == Integer.parseInt(answer3TextView.getTag().toString())) {
	    		answer = answer3TextView.getText().toString();
	    	}
	    	else if (tag == Integer.parseInt(answer4TextView.getTag().toString())) {
	    		answer = answer4TextView.getText().toString();
	    	}
	    	
	    	return answer;
	    }
	    
	    /**
	     * This is called when any of the life lines are pressed.
	     * @param v
	     */
	    public void lifelineButtonClicked(View v) {
	    	if (v.isEnabled()){
	    		boolean updateButton = false;
	    		
	    		// Lifelines cost 5 coins. With fewer, no lifeline runs and an error is shown
	    		// instead.
	    		if (purchaseController.getCoins() >= 5 ) {
	    			
	        		soundController.playLifeline();
	        		String lifeLine = "";
	        		
	        		// Check which lifeline was pressed, and then do the corresponding action
	        		switch (v.getId()) {
	        		// Freeze stops the countdown and the bar but leaves the answers enabled. The
	        		// player answers with the frozen points, and the later timer.cancel has no
	        		// further effect.
	        		case R.id.freezeTimeButton: // if the life line pressed was the freeze time to both the timers (countdown and slider animation). Then disable all further freeze time button to prevent the user from pressing the button several times.
	        			lifeLine = "Freeze";
	        			updateButton = true;
	        			isFreezeTimeEnabled = false;
	        			stopSliderAnimation();
	        			soundController.stopClockTicking();
	        			timer.cancel();
	        	
	        			break;
	        		case R.id.goHalvesButton: // If the life line pressed was go halves. Then cancel two wrong answers
	        			
	        			if (!quizController.isTrueOrFalse()) {
	        				lifeLine = "5050";
	        				updateButton = true;
	            			isGoHalvesEnabled = false;
	            			ArrayList<String> answerList = quizController.getFiftyFifty();
	            			
	            			// Hide the two wrong answers
	            			answer3Button.setVisibility(Button.INVISIBLE);
	    		    		answer4Button.setVisibility(Button.INVISIBLE);
	    		    		answer3TextView.setVisibility(TextView.INVISIBLE);
	    		    		answer4TextView.setVisibility(TextView.INVISIBLE);
	    		    		
	    		    		// Populate the remaining two answers
	    		    		answer1TextView.setText(answerList.get(0));
	    		    		answer2TextView.setText(answerList.get(1));
	    		    		
	        			}
	        			else {
	        				showErrorMessage("Sorry, you cannot use Go Halves for this question.");
	        				return;
	        			}

	        			break;
	        		case R.id.autoAnswerButton: // if the life line pressed was auto answer. Then answer the question for the user, and show the correct answer
	        			
	        			lifeLine = "AutoAnswer";
	        			updateButton = true;
	        			isAutoAnsweredEnabled = false;
	        			soundController.stopClockTicking();
	        			stopSliderAnimation();
	        			timer.cancel();
	        			// The question is scored with the points left at the moment of use, and it
	        			// is shown as answered correctly.
	        			quizController.autoAnswer( points );
	        			disableView();
	        			showNextQuestion("correct");
	        			
	        			break;
	        		}
	        		
	    			googleAnalyticsTrackerFactory.trackAnsweredLifeLine(lifeLine);
	        		purchaseController.updateCoins(-5); 
	    			coinTextView.setText(purchaseController.getCoins() + " x" );
	        		
	    			if (updateButton) {
	    				ImageButton imageButton = (ImageButton) v;
	    				// A used lifeline is turned off at once, so a second tap costs nothing.
	    				imageButton.setEnabled(false);
	    				// Alpha 80 dims a used lifeline; 255 is fully opaque.
	    				updateButtonAlpha(imageButton, 80);
	    			}
	        	}
	        	else {
	        		soundController.playIncorrectAnswer();
	        		showErrorMessage("Sorry, you do not have enough coins to purchase this Life line.");
	        	}
	    	}
	    }
	    
	    /**
	     * Shows an error message.
	     * @param message
	     */
	    public void showErrorMessage(String message) {
	    	AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		    alertDialog.setTitle("Error");
		    alertDialog.setMessage(message);
		    
		    // The button only dismisses the dialog.
		    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int which) {

		        }
		    });
		    
		    AlertDialog alert = alertDialog.create();
		    alert.show();
	    }
	    
	    /**
	     * Updates the buttons(on and off) background and setting the background according to the input parameter.
	     * @param imageButton
	     * @param alpha - either using 255 for opaque and 80 for transparent
	     */
	    public void updateButtonAlpha(ImageButton imageButton, int alpha) {
	    	Drawable backgroundDrawable = imageButton.getBackground();
			backgroundDrawable.setAlpha(alpha);
			imageButton.setBackgroundDrawable(backgroundDrawable);
	    }
	    
	    /**
	     * The timer task that counts the points down, scheduled every 95ms.
	     * If the points reach 0, the "showNextQuestion" method will be called.
	     */
	    class UpdateCountDownTask extends TimerTask {
	      
			@Override
			public void run() {
				
				// The task runs on the Timer thread. The decrement and view changes are posted to
				// the UI thread, so they never overlap the click handlers.
				runOnUiThread( new Runnable() {
		        	public void run() {
		        		points--;
		        		
		        		// A tick already posted before cancellation can still arrive and push
		        		// points below zero. This guard keeps the display non-negative and the
		        		// timeout from firing twice.
		        		if( points >= 0) {
		        			pointsTextView.setText( points  + " pts");
		        			if (points == 0) {
		        				soundController.stopClockTicking();
		        				// Cancelling the timer stops further ticks and its thread.
		        				timer.cancel();
		        				stopSliderAnimation();
		        				disableView();
		        				showNextQuestion("ranoutoftime");
		        			}
		        			
		        			 // Play the clock ticking sound effect when 100 points remain.
		        			if (points == 100) {
		        				soundController.playClockTicking();
		        			}
		        		}
		        	}
		        });
			}
	    }
	    
	    /**
	     * This animation listener shows the next question (or the result screen) once the
	     * confirmation message fade in animation has ended.
	     */
	    class QuizAnimation implements Animation.AnimationListener {

			@Override
			public void onAnimationEnd(Animation animation) {
				
				// Only the end of the shared fade animation moves the quiz on.
				if (animation == fadeInAnimation) {
					hideConfirmationMessage();
					
					// Check if there is a next question to populate, if so populate and restart the timer
					if (quizController.next()) {
	    				populateQuestion();
	    	    	    populateAnswers();	    	  
	    	    	    // The next question restarts at 300 points, reusing the bar geometry
	    	    	    // captured at first focus.
	    	    	    startPointsTimer();
	    	    	    enableView();
				     }
		    		 else {
		    			 // Direct to the solo quiz result activity.
		    			 Intent soloPlayQuizResultActivity = new Intent(SoloPlayQuizActivity.this, SoloPlayQuizResultActivity.class);
		    			 // The result screen receives the quiz totals under the keys "points" and
		    			 // "correct".
		    			 soloPlayQuizResultActivity.putExtra("points", quizController.getPoints());
		    			 soloPlayQuizResultActivity.putExtra("correct", quizController.getCorrect());
		    			 SoloPlayQuizActivity.this.startActivity(soloPlayQuizResultActivity);
		    			 overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		    		}
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationStart(Animation animation) {
				
				 
			}
	    }
}
