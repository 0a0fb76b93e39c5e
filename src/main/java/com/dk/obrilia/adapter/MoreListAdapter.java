package com.dk.obrilia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dk.obrilia.R;
import com.dk.obrilia.controller.SoundController;
import com.dk.obrilia.global.FontFactory;

import java.util.List;

public class MoreListAdapter extends BaseAdapter {

	/**
	 * View type settings. getItemViewType reports SECTION_ONE for every row, so a count of 1
	 * matches.
	 */
	private static int NUMBER_OF_VIEWS = 1;
	private static int SECTION_ONE = 0;
	private static int SECTION_TWO = 1;
	
	private Context context;
	private List<String> data;
	private SoundController soundController;

	//Holder for the ListView Adapter
	static class ViewHolder {
		public TextView moreTitleTextView;
		public CheckBox soundCheckBox;
		public View backgroundImageView;
		public View imageView;
		public int type;
	}
	

	//Constructor sets the context, hte data and the sound controller
	public MoreListAdapter(Context context, int textViewResourceId, List<String> objects) {
		this.context = context;
		this.data = objects;
		this.soundController = SoundController.INSTANCE;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount() {
		return data.size();
	}

	//Gets the data of the object
	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change whenever rows are inserted or removed.
		return position;
	}
	
	//Gets the type of the view
	@Override
	public int getItemViewType(int position) {
		return SECTION_ONE;
	}
	
	//Gets the count of view types
	@Override
	public int getViewTypeCount() {
	return NUMBER_OF_VIEWS;
	}
	
	//Get the view and show the sound checkbox on the sound row
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		int type = getItemViewType(position);
		ViewHolder holder;

		if (v == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new ViewHolder();
		
			// The type decides the layout and which holder fields are filled. A holder is only
			// usable for the type it was built with, which is why the type is stored in it.
			if (type == SECTION_ONE) {
				v =vi.inflate(R.layout.more_row_item, null);
				
				holder.backgroundImageView = v;
				holder.moreTitleTextView = (TextView)v.findViewById(R.id.moreTitleTextView5);
				holder.soundCheckBox = (CheckBox)v.findViewById(R.id.soundCheckBox);
				holder.moreTitleTextView.setTypeface(FontFactory.getBoldFont(context));
				holder.backgroundImageView.setBackgroundResource(R.drawable.soloplay_row_selector_alternative);
			} else {
				v =vi.inflate(R.layout.more_row_item2, null);
				
				holder.imageView = v;
				holder.imageView.setBackgroundResource(R.drawable.soloplay_row_selector_alternative);
			}
		
			holder.type = type;
			v.setTag(holder);
		} else {
			holder = (ViewHolder)v.getTag();
		}
		
		//Get the data and text view
		if (type == SECTION_ONE) {
			// The sound row is found by its displayed text, compared against the localized
			// sound_fx string. Renaming that string or that list entry breaks the match.
			final String moreTitle = data.get(position);
			
			//Check if it is equal to the sound effects 
			if (moreTitle.equals(context.getString(R.string.sound_fx))) {
				//Show them
				holder.soundCheckBox.setVisibility(View.VISIBLE);
				//Go to the has sound switch on method and set the return as checked
				holder.soundCheckBox.setChecked(soundController.hasSoundSwitchOn());
			} else {
				// The checkbox is hidden explicitly because a recycled row may come from the sound
				// row with it still visible.
				holder.soundCheckBox.setVisibility(View.GONE);
			}
			holder.moreTitleTextView.setText(moreTitle);
	
		}
		
		return v;
	}
}
