/*
 * A panel shown over a solo quiz. A constructor flag picks either an unlock layout, showing the
 * title, coin cost and icon of the application's current solo quiz, or a not-enough-credits layout
 * with a buy-more button. Collaborators are created in onCreateView from the application context.
 * Unlock marks the quiz purchased, deducts its price, logs to analytics and starts the solo
 * countdown for a result; buy more opens the shop. Any button then pops this fragment.
 */
package com.dk.obrilia.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dk.obrilia.R;
import com.dk.obrilia.activity.ObriLiaApplication;
import com.dk.obrilia.activity.FragmentManagerInterface;
import com.dk.obrilia.activity.ShopActivity;
import com.dk.obrilia.activity.SoloPlayCountDownActivity;
import com.dk.obrilia.controller.PurchaseController;
import com.dk.obrilia.controller.SoundController;
import com.dk.obrilia.dao.Quiz;
import com.dk.obrilia.factory.GoogleAnalyticsTrackerFactory;
import com.dk.obrilia.global.FontFactory;
import com.dk.obrilia.global.GlobalHelper;

import java.lang.ref.SoftReference;

public class PurchaseQuizFragment extends Fragment implements View.OnClickListener {
	private PurchaseController purchaseController;
	private View rootView;
	private SoundController soundController;
	private GoogleAnalyticsTrackerFactory googleAnalyticsTrackerFactory;
	/**
	 * When true, the unlock layout is used. When false, including after the no-argument
	 * constructor, the not-enough-credits layout is used.
	 */
	private boolean purhaseQuizPack;
	private Quiz quiz;
	private GlobalHelper globalHelper;
	/**
	 * This holds the decoded quiz icon so onDestroy can recycle it if the garbage collector has
	 * not already cleared it.
	 */
	private SoftReference<Bitmap> softDrawable;
	public PurchaseQuizFragment(){
		
	}
	/**
	 * The flag lives only in this field and is not placed in the arguments Bundle.
	 */
	public PurchaseQuizFragment(boolean purhaseQuizPack){
		this.purhaseQuizPack=purhaseQuizPack;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		purchaseController=new PurchaseController(getActivity().getApplicationContext());
		googleAnalyticsTrackerFactory=new GoogleAnalyticsTrackerFactory(getActivity().getApplicationContext());
		globalHelper=new GlobalHelper(getActivity().getApplicationContext());
		// The quiz comes from application state, so it must be set before this fragment shows.
		// Both the unlock layout and the unlock click read it.
		quiz=((ObriLiaApplication)getActivity().getApplicationContext()).getSoloQuiz();
		soundController=SoundController.INSTANCE;
		// Exactly one initializer runs, and it assigns rootView, which is then returned.
		if(purhaseQuizPack){
			initializePurchaseQuizPack(inflater, container);	
		}else{
			initialzieNoCredit(inflater, container);
		}
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		quiz=null;
		purchaseController=null;
		rootView=null;
		soundController=null;
		googleAnalyticsTrackerFactory=null;
		globalHelper=null;
		// If the reference still holds the bitmap, it is recycled to free its pixels. If the
		// collector already cleared it, only the reference is dropped.
		if(softDrawable!=null){
			Bitmap bitmap=softDrawable.get();
			if(bitmap!=null){
				bitmap.recycle();
			}	
			softDrawable.clear();
			softDrawable=null;
		}
	}
	
	public void initialzieNoCredit(LayoutInflater inflater, ViewGroup container){
		rootView=inflater.inflate(R.layout.fragment_enoughcredits, container,false);
		// The root view consumes taps on the background so they do not reach the views beneath it;
		// onClick skips the pop for it.
		rootView.setOnClickListener(this);
		TextView enoughCreditsTextView=(TextView)rootView.findViewById(R.id.enoughCreditsTextView);
		enoughCreditsTextView.setTypeface(FontFactory.getBoldFont(getActivity()));
		ImageButton cancelButton=(ImageButton)rootView.findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(this);
		ImageButton buyMoreButton=(ImageButton)rootView.findViewById(R.id.buyMoreButton);
		buyMoreButton.setOnClickListener(this);
	}
	public void initializePurchaseQuizPack(LayoutInflater inflater, ViewGroup container){
		rootView=inflater.inflate(R.layout.fragment_unlockquiz, container,false);
		rootView.setOnClickListener(this);
		TextView unlockQuizTitleView=(TextView)rootView.findViewById(R.id.unlockQuizTitleView);
		unlockQuizTitleView.setTypeface(FontFactory.getBoldFont(getActivity()));
		TextView quizTitleTextView=(TextView)rootView.findViewById(R.id.quizTitleTextView);
		quizTitleTextView.setTypeface(FontFactory.getBoldFont(getActivity()));
		TextView costTitleTextView=(TextView)rootView.findViewById(R.id.costTitleTextView);
		costTitleTextView.setTypeface(FontFactory.getBoldFont(getActivity()));
		TextView costTextView=(TextView)rootView.findViewById(R.id.costTextView);
		costTextView.setTypeface(FontFactory.getBoldFont(getActivity()));
		quizTitleTextView.setText(quiz.getTitle());
		// intValue truncates the price, so a price of 25.0 shows as "x 25".
		costTextView.setText("x "+quiz.getPrice().intValue());
		ImageButton cancelButton=(ImageButton)rootView.findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(this);
		ImageButton unlockButton=(ImageButton)rootView.findViewById(R.id.unlockButton);
		unlockButton.setOnClickListener(this);
		ImageView quizIconImageView=(ImageView)rootView.findViewById(R.id.quizIconImageView);
		int imageId=globalHelper.getQuizImage(quiz);
		// getQuizImage yields 0 when the quiz has no image, so a generic icon is shown instead.
		if(imageId==0){
			imageId=R.drawable.noimageiconl;
		}
		// The resource is decoded in full each time the view is created. The ImageView is given
		// the bitmap straight from the new reference.
		softDrawable=new SoftReference<Bitmap>(BitmapFactory.decodeResource(getResources(), imageId));
		quizIconImageView.setImageBitmap(softDrawable.get());
	}
	@Override
	public void onClick(View view) {
		soundController.playGenericClick();
		// Cancel has no case; it only gets the sound and the pop below.
		switch(view.getId()){
			case R.id.buyMoreButton:
				((FragmentManagerInterface)getActivity()).startActivity(ShopActivity.class);
				break;
			// The quiz is marked purchased before coins are deducted. The price is negated so the
			// coins drop: a price of 25 becomes updateCoins(-25). The countdown activity then
			// starts with a result expected.
			case R.id.unlockButton:
				purchaseController.setHasPurchasedQuiz(quiz.getQuizId(),true);
				purchaseController.updateCoins((int)(quiz.getPrice()*-1));
				googleAnalyticsTrackerFactory.trackUnlockQuiz();
				((FragmentManagerInterface)getActivity()).startActivityAndWaitForResult(SoloPlayCountDownActivity.class);			
				break;
			
		}
		// Taps on the background do nothing; any button closes this dialog
		if(view!=rootView){
			((FragmentManagerInterface)getActivity()).popFragment();
		}
	}
}
