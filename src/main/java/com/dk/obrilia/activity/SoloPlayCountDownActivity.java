/*
 * Shows a three-second get-ready countdown before a solo quiz, with the icon and title of the
 * application's current solo quiz. On the first play, onResume shows the how-to-play fragment
 * instead, and popFragment removes it and starts the countdown. A Timer ticks once a second on its
 * own thread; each tick is posted to the UI thread, lowers the count, plays a sound and shows the
 * number, and at zero opens the quiz screen. onPause cancels the timer, so the countdown halts and
 * carries on from the current count. Most FragmentManagerInterface methods here have empty bodies.
 */
package com.dk.obrilia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dk.obrilia.R;
import com.dk.obrilia.controller.SoundController;
import com.dk.obrilia.dao.Quiz;
import com.dk.obrilia.factory.GoogleAnalyticsTrackerFactory;
import com.dk.obrilia.fragment.HowToPlayContainerFragment;
import com.dk.obrilia.global.FontFactory;
import com.dk.obrilia.global.GlobalHelper;

import java.lang.ref.SoftReference;
import java.util.Timer;
import java.util.TimerTask;

public class SoloPlayCountDownActivity extends FragmentActivity implements FragmentManagerInterface
{

	private SoftReference<Bitmap> softDrawable;
	private Quiz quiz;
	private TextView countDownTextView;
	private int count;
	private Timer timer;
	private UpdateCounterTask updateCounterTask;
	private SoundController soundController;
	private FragmentManager fragmentManager;
	private Fragment howToPlayFragment;
	private GoogleAnalyticsTrackerFactory googleAnalyticsTrackerFactory;
	private GlobalHelper globalHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Trace from 3: startCountDown plays the first sound, the ticks show 2 and then 1 with a
		// sound each, and the third tick reaches 0 and opens the quiz, about three seconds after
		// the start.
		count = 3;
		quiz = ((ObriLiaApplication)getApplicationContext()).getSoloQuiz();
		soundController = SoundController.INSTANCE;
		fragmentManager = getSupportFragmentManager();
		googleAnalyticsTrackerFactory = new GoogleAnalyticsTrackerFactory(getApplicationContext());
		globalHelper = new GlobalHelper(getApplicationContext());
		
		initializeView();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The flag is set before the fragment is shown, so later resumes go straight to the
		// countdown once how to play is closed. The first time, popFragment starts it instead.
		if(!((ObriLiaApplication)getApplicationContext()).hasPlayedBefore())
		{
			((ObriLiaApplication)getApplicationContext()).setHasPlayedBefore();
            howToPlayFragment = new HowToPlayContainerFragment();
            addFragment(howToPlayFragment, true, false);
		}
		else if(howToPlayFragment == null || !howToPlayFragment.isAdded())
		{
			// If the fragment is still added, the countdown is left for popFragment to start.
			startCountDown();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// The countdown stops while the screen is away, and onResume starts it again from the
		// current count.
		if(timer != null)
		{
			// A cancelled Timer takes no new tasks, which is why startCountDown builds a new one
			// each time.
			timer.cancel();
			// Clearing the field makes any tick already posted to the UI thread return without
			// counting.
			updateCounterTask = null;
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		quiz = null;
		timer = null;
		countDownTextView = null;
		soundController = null;
		fragmentManager = null;
		howToPlayFragment = null;
		googleAnalyticsTrackerFactory = null;
		globalHelper = null;
		
		if(softDrawable != null)
		{
			Bitmap bitmap = softDrawable.get();
			// The soft reference may already be cleared under memory pressure, so the bitmap is
			// recycled only if it is still held.
			if(bitmap != null)
			{
				bitmap.recycle();
			}
			softDrawable.clear();
			softDrawable = null;
		}
		if(updateCounterTask != null)
		{
			updateCounterTask.cancel();
			updateCounterTask = null;
		}
	}
	
	/**
	 * The back key does nothing, so the countdown cannot be left with it.
	 */
	@Override
	public void onBackPressed(){}
	
	public void initializeView()
	{
		setContentView(R.layout.soloplay_countdown);
		
		View imageViewLayout = findViewById(R.id.buttonImageView);
		ImageView quizIconImageView = (ImageView) imageViewLayout.findViewById(R.id.quizIconImageView);
		int quizId = globalHelper.getQuizImage(quiz);
		// A result of 0 is treated as no image and replaced by the default icon.
		if(quizId == 0)
		{
			quizId = R.drawable.noimageiconl;
		}
		// The ImageView keeps its own reference to the bitmap while shown; the soft reference lets
		// onDestroy reach it for recycling.
		softDrawable = new SoftReference<Bitmap>(BitmapFactory.decodeResource(getResources(), quizId));
		quizIconImageView.setImageBitmap(softDrawable.get());
		
		TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
		titleTextView.setText(quiz.getTitle());
		titleTextView.setTypeface(FontFactory.getBoldFont(this));
		
		TextView getReadyTextView = (TextView) findViewById(R.id.getReadyTextView);
		getReadyTextView.setTypeface(FontFactory.getBoldFont(this));
		
		countDownTextView = (TextView) findViewById(R.id.countDownTextView);
		countDownTextView.setTypeface(FontFactory.getBoldFont(this));
	}
	
	public void startCountDown()
	{
		soundController.playCountDown();
		timer = new Timer();
		updateCounterTask = new UpdateCounterTask();
		// The first tick comes one second after the start, then one every second.
		timer.schedule(updateCounterTask, 1000, 1000);
	}

	@Override
	public void addFragment(Fragment fragment, boolean hasAnimation,
			boolean hasInAnimation, boolean onBackStack) {
		
	}

	/**
	 * This is the only addFragment variant used here; onBackStack is ignored and the fragment
	 * always goes into the how-to-play container.
	 */
	@Override
	public void addFragment(Fragment fragment, boolean hasAnimation,
			boolean onBackStack) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if(hasAnimation)
		{
			fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		fragmentTransaction.add(R.id.howToPlayContainerView1, fragment);
		fragmentTransaction.commit();
	}

	@Override
	public void replaceFragment(Fragment fragment, boolean hasAnimation,
			boolean onBackStack) {
		
	}

	@Override
	public void addFullScreenFragment(Fragment fragment, boolean hasAnimation,
			boolean onBackStack) {
		
	}

	@Override
	public void popFragment() {
		// Needs the fragment created in onResume; removing it and then starting the countdown
		// covers the first play.
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.remove(howToPlayFragment);
		fragmentTransaction.commit();
		startCountDown();
	}
	
	class UpdateCounterTask extends TimerTask
	{

		@Override
		public void run()
		{
			// Timer runs tasks on its own thread, and views may be changed only on the UI thread,
			// so the work is posted there.
			runOnUiThread(new Runnable()
			{

				@Override
				public void run()
				{
					// A tick posted before its task was stopped or replaced is dropped.
					if(updateCounterTask != UpdateCounterTask.this)
					{
						return;
					}
					count--;

                    if(count == 0)
					{
						// Cancelling the timer stops its thread and this task. No further ticks run,
						// so the quiz screen is started only once.
						timer.cancel();
                        googleAnalyticsTrackerFactory.trackSoloQuizStarted(quiz.getTitle());
						Intent soloPlayQuizActivity = new Intent(SoloPlayCountDownActivity.this, SoloPlayQuizActivity.class);
						startActivity(soloPlayQuizActivity);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
					else
					{
						soundController.playCountDown();
						countDownTextView.setText(count + "");
					}
				}
			});
		}
	}

	@Override
	public void startActivity(Class activity) {
		
	}

	@Override
	public void startActivityAndWaitForResult(Class activity) {
		
	}

	@Override
	public void popToRoot(boolean removeBackAnimation) {
		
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
	public void setHasClicked(boolean hasClicked) {
		
	}

	@Override
	public boolean getHasClicked() {
		// Always false, as this screen keeps no clicked state.
		return false;
	}

}
