/*
 * Fills grid cells with a star image plus a name and a date, reading the text from a flat array
 * that holds two entries per star. Cells are reused through a ViewHolder kept in each view's tag.
 */
package com.calravo.qqhoroscope.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calravo.qqhoroscope.R;

public class StarsAdapter extends BaseAdapter {

	private Context context;
	private int[] starsimage;
	/**
	 * Must hold exactly twice as many usable entries as starsimage has images, or getView reads
	 * past its end.
	 */
	private String[] starscontent;
	private int activityflag = 0;

	public StarsAdapter(Context context, int[] stars, String[] starscontentm,
			int flag) {
		this.context = context;
		this.starsimage = stars;
		this.starscontent = starscontentm;
		this.activityflag = flag;
	}

	@Override
	public int getCount() {
		return starsimage.length;
	}

	@Override
	public Object getItem(int position) {
		return starsimage[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_gridview_main,
					null);
			holder.ivstarimagemain = (ImageView) convertView
					.findViewById(R.id.iv_star_image_main);
			holder.tvstarnamemain = (TextView) convertView
					.findViewById(R.id.tv_star_name_main);
			holder.tvstardatemain = (TextView) convertView
					.findViewById(R.id.tv_star_date_main);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image is set as the view's background, so it is stretched to the view bounds rather
		// than following the ImageView scale type.
		holder.ivstarimagemain.setBackgroundResource(starsimage[position]);
		// starscontent holds name and date pairs for each star
		int indexname = (position + 1) * 2 - 2;
		// The two formulas reduce to 2*position and 2*position+1; for position 3 the name is at
		// index 6 and the date at index 7.
		int indexdate = (position + 1) * 2 - 1;
		holder.tvstarnamemain.setText(starscontent[indexname]);
		holder.tvstardatemain.setText(starscontent[indexdate]);
		return convertView;
	}

	public static final class ViewHolder {
		public ImageView ivstarimagemain;
		public TextView tvstarnamemain;
		public TextView tvstardatemain;
	}

}
