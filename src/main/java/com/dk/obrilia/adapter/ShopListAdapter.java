/*
 * Lists shop products one per row, showing the name, description, price, an icon picked from the
 * product name, and an alternating background. The data field is the list given to ArrayAdapter,
 * so getView, the base count and setData all work on one list. Row views are inflated once and
 * tagged with a ViewHolder that later binds reuse. setData replaces the rows through the base
 * clear and addAll, which by default also tell the list that the data changed.
 */
package com.dk.obrilia.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dk.obrilia.R;
import com.dk.obrilia.global.FontFactory;
import com.dk.obrilia.model.Product;

import java.util.ArrayList;
import java.util.List;

public class ShopListAdapter extends ArrayAdapter<Product> {
	
	//Row item has product name, product details, price and icon
	static class ViewHolder {
		View backgroundView;
		ImageView productIconImageView;
		TextView productNameTextView;
		TextView productDescriptionTextView;
		TextView priceTextView;
		Button priceButton;

	}
	
	private List<Product> data;
	
	//constructor to get the data
	public ShopListAdapter(Context context, int textViewResourceId, List<Product> objects) {
		super(context, textViewResourceId, objects);
		this.data = objects;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder holder;
            
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v =vi.inflate(R.layout.shop_row_item, null);
                holder = new ViewHolder();
                
                // Each child is looked up inside its container layout rather than from the row
                // root.
                holder.productIconImageView = (ImageView)v.findViewById(R.id.buttonImageView).findViewById(R.id.quizIconImageView);
                holder.productNameTextView = (TextView)v.findViewById(R.id.productTitleAndDescriptionLayout).
                		findViewById(R.id.productNameTextView);
                holder.productDescriptionTextView = (TextView)v.findViewById(R.id.productTitleAndDescriptionLayout).
                		findViewById(R.id.productDescriptionTextView);
                holder.priceTextView = (TextView)v.findViewById(R.id.priceLayout).
                		findViewById(R.id.priceTextView);
                holder.backgroundView = v;
                
                holder.priceTextView.setTypeface(FontFactory.getBoldFont(getContext()));
                holder.productNameTextView.setTypeface(FontFactory.getBoldFont(getContext()));
                
                v.setTag(holder);
            } else {
            	holder = (ViewHolder)v.getTag();
            }

		final Product product = data.get(position);
		
		holder.productNameTextView.setText(product.getName());
		holder.productDescriptionTextView.setText(product.getDescription());
		holder.priceTextView.setText(product.getPrice());
		
		Drawable icon;
		// Names are matched exactly: only "500 coins" and "1200 coins" get their own icons, and
		// any other name, such as "2000 coins" or a differently spelled one, gets the coins2000
		// icon.
		if (product.getName().equals("500 coins")) {
			icon = getContext().getResources().getDrawable(R.drawable.coins500);
		} else if (product.getName().equals("1200 coins")) {
			icon = getContext().getResources().getDrawable(R.drawable.coins1200);
		} else {
			icon = getContext().getResources().getDrawable(R.drawable.coins2000);
		}
		
		holder.productIconImageView.setImageDrawable(icon);

		// Reset on each bind because a reused view keeps the old row's background; odd positions
		// get one selector and even positions the alternative.
		if (position%2 != 0) {
			holder.backgroundView.setBackgroundResource(R.drawable.soloplay_row_selector);
		} else {
			holder.backgroundView.setBackgroundResource(R.drawable.soloplay_row_selector_alternative);
		}

		return v;
	}

	//get the data
	public List<Product> getData() {
		return data;
	}

	//Set the data
	public void setData(List<Product> data) {
		// The rows are copied into the list that the ArrayAdapter counts and clears, which is
		// also the one that getView reads.
		List<Product> rows = new ArrayList<Product>(data);
		// The copy above matters here. If the caller passes the adapter's own list, as getData
		// returns it, clear would empty that list before addAll could read it.
		clear();
		addAll(rows);
	}
}
