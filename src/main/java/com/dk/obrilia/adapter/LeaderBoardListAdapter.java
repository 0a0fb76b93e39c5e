/*
 * Shows one row per Quiz, with the quiz category in bold over an alternating background. The
 * adapter reads rows from the same list it passes to ArrayAdapter. Each recycled row view carries
 * a ViewHolder in its tag, so only the text and background change per position.
 */
package com.dk.obrilia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dk.obrilia.R;
import com.dk.obrilia.dao.Quiz;
import com.dk.obrilia.global.FontFactory;

import java.util.List;

public class LeaderBoardListAdapter extends ArrayAdapter<Quiz> {

	static class ViewHolder {
		 public TextView leaderBoardTitleTextView;
		 public View backgroundView;
	}
	  
	private List<Quiz> data;
	
	public LeaderBoardListAdapter(Context context, int textViewResourceId, List<Quiz> objects) {
		super(context, textViewResourceId, objects);
		this.data = objects;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder holder;
            
            // Inflation and font setup happen only when no view is offered for reuse; a reused
            // view already holds its ViewHolder in its tag.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v =vi.inflate(R.layout.leaderboard_row_item, null);
                holder = new ViewHolder();
                holder.backgroundView = v;
                holder.leaderBoardTitleTextView = (TextView)v.findViewById(R.id.leaderBoardTitleTextView);
                holder.leaderBoardTitleTextView.setTypeface(FontFactory.getBoldFont(getContext()));
                v.setTag(holder);
            } else {
            	holder = (ViewHolder)v.getTag();
            }

		final Quiz quiz = data.get(position);

		holder.leaderBoardTitleTextView.setText(quiz.getCategory());
		
		// Reset on each bind since reused views keep the old background; odd rows and even rows
		// alternate selectors.
		if (position%2 != 0) {
			holder.backgroundView.setBackgroundResource(R.drawable.soloplay_row_selector);
		} else {
			holder.backgroundView.setBackgroundResource(R.drawable.soloplay_row_selector_alternative);
		}
		
		return v;
	}
}
