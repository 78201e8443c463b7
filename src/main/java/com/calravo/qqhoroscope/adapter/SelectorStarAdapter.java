/*
 * Binds two parallel arrays, star image resources and star names, to list rows and marks one row
 * as the chosen one. Each bind reuses a recycled row through the ViewHolder kept in its tag, or
 * inflates a new row. It then reads the saved choice from private preferences on every call, so
 * the marking follows whatever was last saved without the adapter holding any selection state of
 * its own.
 */
package com.calravo.qqhoroscope.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravo.qqhoroscope.R;

public class SelectorStarAdapter extends BaseAdapter {

	/**
	 * Indexed together with starNames by position; its length sets the row count, so starNames
	 * must be at least as long or getView throws.
	 */
	private int[] starimages;
	private String[] starNames;
	private Context context;
	public SelectorStarAdapter(int[] starimages, String[] starNames,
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
		// A recycled view that is not a RelativeLayout is not reused; a fresh row is inflated and
		// its holder built instead of reading a tag.
		if (convertView == null || !(convertView instanceof RelativeLayout)) {
			convertView = View.inflate(context.getApplicationContext(),
					R.layout.activity_selector_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.starImage = (ImageView) convertView
					.findViewById(R.id.iv_star);
			viewHolder.starName = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.starSelected= (ImageView) convertView
					.findViewById(R.id.iv_selector_pic);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The saved choice is read on every row bind, so a new choice shows once the list is
		// redrawn.
		SharedPreferences sp = context.getSharedPreferences("my_sp", Context.MODE_PRIVATE);
		// The default of -2 matches no position, since position+1 is never below 1, so no row is
		// marked when nothing was saved.
		int mposition = sp.getInt("position", -2);
		Log.i("SS", "当前的选项是"+mposition);
		// The stored value is one-based: a stored 3 marks position 2, the third row.
		if(mposition == position+1){
			viewHolder.starName.setTextColor(context.getResources().getColor(R.color.selected_star));
			viewHolder.starSelected.setVisibility(View.VISIBLE);
		}else{
			viewHolder.starName.setTextColor(context.getResources().getColor(R.color.selected_star_default));
			viewHolder.starSelected.setVisibility(View.INVISIBLE);
		}
		viewHolder.starImage.setImageResource(starimages[position]);
		viewHolder.starName.setText(starNames[position]);
		// The check image is set on every row, marked or not; only its visibility decides whether
		// it shows.
		viewHolder.starSelected.setImageResource(R.drawable.selector_item_star);
		return convertView;
	}
	public static class ViewHolder{
	public ImageView starImage;
	public TextView starName;
	public ImageView starSelected;
	
	}
}
