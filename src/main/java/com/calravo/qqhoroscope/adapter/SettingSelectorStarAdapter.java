/*
 * Fills list rows with a star image, a name and a date range, where the name and dates are both
 * cut out of one combined string per star. Rows are reused through a ViewHolder kept in each
 * view's tag.
 */
package com.calravo.qqhoroscope.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravo.qqhoroscope.R;

public class SettingSelectorStarAdapter extends BaseAdapter {

	private int[] starimages;
	private String[] starNames;
	private Context context;

	public SettingSelectorStarAdapter(int[] starimages, String[] starNames,
			Context context) {
		super();
		this.starimages = starimages;
		this.starNames = starNames;
		this.context = context;
	}

	@Override
	public int getCount() {
		return starimages.length;
	}

	@Override
	public Object getItem(int position) {
		return starimages[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Any recycled view that is not a RelativeLayout is replaced by a freshly inflated row.
		if (convertView == null || !(convertView instanceof RelativeLayout)) {
			convertView = View.inflate(context.getApplicationContext(),
					R.layout.activity_selector_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.starImage = (ImageView) convertView
					.findViewById(R.id.iv_star);
			viewHolder.starName = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.starDate = (TextView) convertView
					.findViewById(R.id.tv_star_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.starImage.setImageResource(starimages[position]);
		// The name is the first three characters, so each string must have at least three or
		// subSequence throws.
		viewHolder.starName.setText(starNames[position].subSequence(0, 3));
		// Takes from index 4 up to but not including the last character, skipping the character at
		// index 3 and the final one; a 12-character string yields indexes 4 to 10. A string
		// shorter than 5 characters throws.
		viewHolder.starDate.setText(starNames[position].subSequence(4,
				starNames[position].length() - 1));
		return convertView;
	}

	public static class ViewHolder {
		public ImageView starImage;
		public TextView starName;
		public TextView starDate;

	}
}
