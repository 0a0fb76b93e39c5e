/*
 * Builds the leaderboard list with one row per Score: the username, a 1-based rank, the score as a
 * whole number and an alternating background. The data field is the same list passed to
 * ArrayAdapter, so getView reads the rows the base class counts. Row views are inflated and given
 * their fonts once, then tagged with a ViewHolder that recycled views reuse.
 */
package com.dk.obrilia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dk.obrilia.R;
import com.dk.obrilia.global.FontFactory;
import com.dk.obrilia.model.Score;

import java.text.NumberFormat;
import java.util.List;

public class LeaderBoardCategoryListAdapter extends ArrayAdapter<Score>{

	static class ViewHolder {
		TextView leaderBoardCategoryTitleTextView;
		TextView pointsTextView;
		TextView pointsNameTextView;
		TextView positionTextView;
		View backgroundView;
	}
	
	private List<Score> data;
	
	public LeaderBoardCategoryListAdapter(Context context, int textViewResourceId, List<Score> objects) {
		super(context, textViewResourceId, objects);
		this.data = objects;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder holder;
            
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v =vi.inflate(R.layout.leaderboard_category_row_item, null);
                holder = new ViewHolder();
                holder.backgroundView = v;
                holder.leaderBoardCategoryTitleTextView = (TextView)v.findViewById(R.id.leaderBoardCategoryTitleTextView);
                holder.leaderBoardCategoryTitleTextView.setTypeface(FontFactory.getBoldFont(getContext()));
                
                holder.positionTextView = (TextView)v.findViewById(R.id.positionTextView);
                holder.positionTextView.setTypeface(FontFactory.getBoldFont(getContext()));
                
                holder.pointsNameTextView = (TextView)v.findViewById(R.id.pointsNameTextView);
                holder.pointsNameTextView.setTypeface(FontFactory.getStandardFont(getContext()));
                
                holder.pointsTextView = (TextView)v.findViewById(R.id.pointsTextView);
                holder.pointsTextView.setTypeface(FontFactory.getBoldFont(getContext()));
                
                v.setTag(holder);
                
            } else {
            	holder = (ViewHolder)v.getTag();
            }

		final Score score = data.get(position);
		holder.leaderBoardCategoryTitleTextView.setText(score.getUsername());
		// Integer addition runs before the string join, so position 0 shows "1." and position 9
		// shows "10.".
		holder.positionTextView.setText(position + 1 + ".");
		
		// The score text is parsed and then formatted with the default locale's grouping and no
		// fraction, so "1234.6" shows as "1,235" in an English locale. Text that is not numeric
		// makes parseDouble throw.
		holder.pointsTextView.setText(NumberFormat.getIntegerInstance().format(Double.parseDouble(score.getScore())));
		
		// Set on every bind because a reused view keeps its old background; odd positions use one
		// selector and even positions the alternative.
		if (position%2 != 0) {
			holder.backgroundView.setBackgroundResource(R.drawable.soloplay_row_selector);
		} else {
			holder.backgroundView.setBackgroundResource(R.drawable.soloplay_row_selector_alternative);
		}
		
		return v;
	}
}
