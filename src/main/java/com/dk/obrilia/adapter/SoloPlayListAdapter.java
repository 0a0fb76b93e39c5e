/*
 * Shows the solo-play quiz list with one row per Quiz: the title, a play, replay or buy button
 * image, an icon resolved from the quiz's icon name and loaded through the ImageDownloader, a star
 * rating and an alternating background. The button and the stars come from the
 * QuizStatisticsController and PurchaseController, which the constructor builds from the
 * application context. The data field is the list passed to ArrayAdapter, so getQuiz, getView and
 * setData all see one list. clear is overridden to clear the downloader as well, and setData goes
 * through it, so replacing the rows also clears the downloader.
 */
package com.dk.obrilia.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dk.obrilia.R;
import com.dk.obrilia.controller.ImageDownloader;
import com.dk.obrilia.controller.PurchaseController;
import com.dk.obrilia.controller.QuizStatisticsController;
import com.dk.obrilia.dao.Quiz;
import com.dk.obrilia.global.FontFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the quiz rows in the SoloPlay scene. Icons are loaded through the ImageDownloader.
 *
 */
public class SoloPlayListAdapter extends ArrayAdapter<Quiz> {

	static class ViewHolder {
		 public int position;
		 public TextView quizTitleTextView;
		 public ImageView quizIconImageView;
		 public ImageView playAndReplayButton;
		 public ImageView starImageView;
		 public  View backgroundView;
	}
	
	private ImageDownloader imageDownloader;
	private QuizStatisticsController quizStatisticsController;
	private PurchaseController purchaseController;
	private List<Quiz> data;
	private Drawable starOneDrawble;
	private Drawable starTwoDrawble;
	private Drawable starThreeDrawble;
	private Drawable starBlankDrawable;

	/**
	 * The four star drawables are loaded once here and shared by every row bind.
	 */
	public SoloPlayListAdapter(Context context, int textViewResourceId, List<Quiz> objects) {
		super(context, textViewResourceId, objects);
		this.data = objects;
		this.quizStatisticsController = new QuizStatisticsController(context.getApplicationContext());
		this.imageDownloader = new ImageDownloader(context.getApplicationContext());
		this.purchaseController = new PurchaseController(context.getApplicationContext());
		this.starOneDrawble = getContext().getResources().getDrawable(R.drawable.smallstarsone);
		this.starTwoDrawble = getContext().getResources().getDrawable(R.drawable.smallstarstwo);
		this.starThreeDrawble = getContext().getResources().getDrawable(R.drawable.smallstarsthree);
		this.starBlankDrawable = getContext().getResources().getDrawable(R.drawable.smallstarsblank);
	}

	public Quiz getQuiz(int position) {
		return data.get(position);
	}
	

	/*
	 * Also clears the images held by the ImageDownloader
	 */
	@Override
	public void clear() {
		super.clear();
		imageDownloader.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v = convertView;
		ViewHolder holder;
		
		//Inflate the new view
		if (v == null) {
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v =vi.inflate(R.layout.soloplay_choosequiz_row_item, null);
			holder = new ViewHolder();
			
			holder.quizTitleTextView = (TextView)v.findViewById(R.id.quizTitleAndStarLayout)
			.findViewById(R.id.quizTitleTextView);
			holder.quizTitleTextView.setTypeface(FontFactory.getBoldFont(getContext()));
			
			holder.playAndReplayButton = (ImageView)v.findViewById(R.id.playAndReplayButton);
			
			holder.quizIconImageView = (ImageView)v.findViewById(R.id.buttonImageView).findViewById(R.id.quizIconImageView);
			
			holder.starImageView = (ImageView)v.findViewById(R.id.quizTitleAndStarLayout)
			.findViewById(R.id.starImageView);
			
			holder.backgroundView = v;
			
			v.setTag(holder);
		} else {
			holder = (ViewHolder)v.getTag();
		}
		
		final Quiz quiz = data.get(position);
		// Records which position this possibly recycled view now shows.
		holder.position = position;
		
		holder.quizTitleTextView.setText(quiz.getTitle());
		
		// Order matters: a quiz with a recorded first attempt shows replay even if it is locked.
		// Otherwise a locked quiz that has not been purchased shows buy, and every other quiz
		// shows play.
		if (quizStatisticsController.hasFirstAttempt(quiz.getQuizId())) {
			holder.playAndReplayButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.replaybtn));
		} else if (quiz.getIsLocked() && !purchaseController.hasPurchasedQuiz(quiz.getQuizId())) {
			holder.playAndReplayButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.buyquizbuti));
		} else {
			holder.playAndReplayButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.singleplaybtn));
		}
		
		// An icon "history.jpg" becomes the resource name "history_l"; every ".jpg" occurrence is
		// removed, not only a trailing one.
		String quizIconString = quiz.getIcon().replace(".jpg", "")+"_l";
		int quizIcon = getContext().getResources().getIdentifier(quizIconString, "drawable", getContext().getPackageName());
		// Set the correct icon
		if (quizIcon == 0) {
			quizIcon = R.drawable.noimageiconl;
		}
		imageDownloader.load(quizIcon, position, holder.quizIconImageView);

		
		// Only 1, 2 and 3 have star images; 0 or any other count shows the blank stars.
		int stars = quizStatisticsController.getStars(quiz.getQuizId());
		switch(stars) {
			case 1:
				holder.starImageView.setImageDrawable(starOneDrawble);
				break;
			case 2:
				holder.starImageView.setImageDrawable(starTwoDrawble);
				break;
			case 3:
				holder.starImageView.setImageDrawable(starThreeDrawble);
				break;
			default:
				holder.starImageView.setImageDrawable(starBlankDrawable);
		}
		
		// Reset on every bind since a reused view keeps its old background; odd positions use one
		// selector and even positions the alternative.
		if (position%2 != 0) {
			holder.backgroundView.setBackgroundResource(R.drawable.soloplay_row_selector);
		} else {
			holder.backgroundView.setBackgroundResource(R.drawable.soloplay_row_selector_alternative);
		}
		

		return v;
	}

	public List<Quiz> getData() {
		return data;
	}

	public void setData(List<Quiz> data) {
		// The rows are copied into the list that the ArrayAdapter counts and clears, which is
		// also the one that getView reads.
		List<Quiz> rows = new ArrayList<Quiz>(data);
		// This calls the overridden clear, so the downloader is cleared too. The copy above keeps
		// the rows when the caller passes the adapter's own list.
		clear();
		addAll(rows);
	}

	public ImageDownloader getImageDownloader() {
		return imageDownloader;
	}
}
