/*
 * Fragment showing one sign's week, month and year horoscope text under three tab labels.
 * newInstance packs the data and the sign index into the arguments, which onCreate unpacks before
 * onCreateView reads them. The selected tab is kept in index (3, 4 or 5) and is used for the share
 * analytics event and as the argument to onClickStory. An ad from the third entry of the ad list
 * is shown or hidden by its status, and clicking it calls loadAdvApk. The shared flag allows one
 * share per resume.
 */
package com.calravo.qqhoroscope.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravo.qqhoroscope.R;
import com.calravo.qqhoroscope.model.AdvInfo;
import com.calravo.qqhoroscope.model.MyYunshi;
import com.calravo.qqhoroscope.utils.ActivityUtil;
import com.calravo.qqhoroscope.utils.MyApplication;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

public class MoreFragment extends BaseFragment {

	MyYunshi yunshi;
	private TextView tv_week, tv_month, tv_year;
	private ImageView iv_week, iv_month, iv_year;// 下面的箭头
	private TextView tv_content;// 显示运程内容
	private Button btn_share_star;
	int position;
	/**
	 * Selected tab: 3 is week, 4 is month, 5 is year. It starts at 3 to match the week text set in
	 * onCreateView, and it is passed to onClickStory.
	 */
	private int index = 3;
	private String week, month, year;

	private ImageView adv_image;
	private AdvInfo advInfo;


	/**
	 * Stores the data in the arguments bundle, which Fragment keeps across recreation, so onCreate
	 * can read it back.
	 */
	public static MoreFragment newInstance(MyYunshi yunshi, int starIndex) {
		MoreFragment fragment = new MoreFragment();
		Bundle args = new Bundle();
		args.putSerializable("yunshi", yunshi);
		args.putInt("starIndex", starIndex);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		yunshi = (MyYunshi) getArguments().getSerializable("yunshi");
		position=getArguments().getInt("starIndex");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// yunshi must be non-null here; it comes from the arguments read in onCreate.
		week = yunshi.getWeek();
		month = yunshi.getMonth();
		year = yunshi.getYear();

		View view = inflater.inflate(R.layout.more_activity, container, false);
		tv_week = (TextView) view.findViewById(R.id.tv_week);
		tv_month = (TextView) view.findViewById(R.id.tv_month);
		tv_year = (TextView) view.findViewById(R.id.tv_year);

		iv_week = (ImageView) view.findViewById(R.id.iv_week);
		iv_month = (ImageView) view.findViewById(R.id.iv_month);
		iv_year = (ImageView) view.findViewById(R.id.iv_year);

		tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_content.setText(week);
		// 分享按钮
		btn_share_star = (Button) view.findViewById(R.id.btn_share_star);

		// 广告
		RelativeLayout adv_rl = (RelativeLayout) view.findViewById(R.id.adv1_rl);
		adv_image = (ImageView) view.findViewById(R.id.adv1_image);
		// Slot 2 of the ad list belongs to this page, so the list needs at least three entries.
		// Status 1 shows the ad, and any other status hides the whole block.
		if (yunshi.getAdinfo().get(2).getStatus() != 1) {
			adv_rl.setVisibility(View.GONE);
		} else {
			advInfo = yunshi.getAdinfo().get(2);
			Log.i("PPP", "more \ufffd\ufffd\ufffd\u0123\ufffd" + advInfo.toString());
			adv_rl.setVisibility(View.VISIBLE);
			ActivityUtil.getScreenSize();
			MyApplication.getInstance()
					.getLoader()
					.displayImageForSize(advInfo.getImgurl(), adv_image,
							options, new SimpleImageLoadingListener(), 5, 5, 5,
							5, 0f, 0f, 1f, false);
			// Only a shown ad gets a click listener, so the adv1_image case in onClick runs only
			// when advInfo is set.
			adv_image.setOnClickListener(this);
		}

		// 广告end

		setListenter();
		return view;
	}

	private void setListenter() {
		tv_week.setOnClickListener(this);
		tv_month.setOnClickListener(this);
		tv_year.setOnClickListener(this);
		btn_share_star.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_share_star:

			// Logs the share under the currently selected tab before the share itself.
			if (index == 3) {
				MobclickAgent.onEvent(context, "share_week");
			} else if (index == 4) {
				MobclickAgent.onEvent(context, "share_month");
			} else if (index == 5) {
				MobclickAgent.onEvent(context, "share_year");
			}
			// shared is cleared before sharing, so further taps do nothing until onResume sets it
			// back.
			if (shared) {
				shared = false;
				onClickStory(index,position,yunshi);
			}
			break;
		case R.id.adv1_image:
			loadAdvApk(advInfo);
			break;
		case R.id.tv_week:
			// Each tab case sets index, highlights its own label and arrow, dims the other two,
			// and swaps in that period's text.
			index = 3;
			tv_week.setTextColor(getResources().getColor(R.color.wmy1));
			tv_month.setTextColor(getResources().getColor(R.color.wmy2));
			tv_year.setTextColor(getResources().getColor(R.color.wmy2));
			iv_week.setVisibility(View.VISIBLE);
			iv_month.setVisibility(View.INVISIBLE);
			iv_year.setVisibility(View.INVISIBLE);
			tv_content.setText(week);
			break;
		case R.id.tv_month:
			index = 4;
			tv_week.setTextColor(getResources().getColor(R.color.wmy2));
			tv_month.setTextColor(getResources().getColor(R.color.wmy1));
			tv_year.setTextColor(getResources().getColor(R.color.wmy2));
			iv_month.setVisibility(View.VISIBLE);
			iv_week.setVisibility(View.INVISIBLE);
			iv_year.setVisibility(View.INVISIBLE);
			tv_content.setText(month);
			break;
		case R.id.tv_year:
			index = 5;
			tv_week.setTextColor(getResources().getColor(R.color.wmy2));
			tv_month.setTextColor(getResources().getColor(R.color.wmy2));
			tv_year.setTextColor(getResources().getColor(R.color.wmy1));
			iv_year.setVisibility(View.VISIBLE);
			iv_month.setVisibility(View.INVISIBLE);
			iv_week.setVisibility(View.INVISIBLE);
			tv_content.setText(year);
			break;
		}

	}

	@Override
	protected void getData() {

	}

	@Override
	public void onResume() {
		shared = true;
		// shared is re-enabled on every resume. When the "is" value read from sp is true and
		// isShare is set, the current tab is shared again with the same index and data.
		if (sp.getBoolean("is", false) && isShare) {
			onClickStory(index, position,yunshi);
		}
		super.onResume();
	}
}
