/*
 * Shows the twelve signs in a grid built from the inherited tables, with no network load. A tap
 * logs analytics events, highlights the tile, opens StarActivity with the tapped position, and
 * stores position + 1 under "position", the value LogoActivity checks on later launches. Back asks
 * for exit confirmation through the base class dialog.
 */
package com.calravo.qqhoroscope.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calravo.qqhoroscope.R;
import com.calravo.qqhoroscope.adapter.StarsAdapter;
import com.calravo.qqhoroscope.utils.LogUtil;
import com.calravo.qqhoroscope.view.MyGridView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

/**
 * 引导页面
 */
public class GuideActivity extends BasePageActivity {

	private MyGridView guide_grideView_stars;
	private ScrollView guide_sv_content_main;

	
	@Override
	protected int setContentView() {
		return R.layout.activity_guide;
	}

	@Override
	protected void findViewById() {
		guide_sv_content_main = finder.find(R.id.guide_sv_content_main);
		guide_grideView_stars = finder.find(R.id.guide_gridView_stars);
		// 设置点击时候的背景色
		guide_grideView_stars.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	protected void process() {
		// Feeds the grid the 12 sign images and the 24 name and date strings inherited from
		// BasePageActivity.
		StarsAdapter adapter = new StarsAdapter(this, starimages, starcontent, 1);
		guide_grideView_stars.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		guide_grideView_stars.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				statStarChoice(position);
				updateStarbg(view);
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				redictActivity(context, StarActivity.class, bundle);
				// Stored as position + 1 so that 0 can mean no sign chosen. Tapping the first tile
				// (position 0) saves 1, which LogoActivity reads as non-zero, so later launches
				// open StarActivity directly.
				sputil.setValue("position", (position + 1));
			}
		});
	}

	/**
	 * Nothing to load, because the grid is built from local arrays in process().
	 */
	@Override
	protected void getData() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the back key's down event it clears the update listener and asks for confirmation;
		// every key, back included, returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			UmengUpdateAgent.setUpdateListener(null);
			LogUtil.i(TAG, "退出");
			showExitDialog();
		}
		return false;

	}

	/**
	 * Marks the tapped tile by recoloring its name and date text and showing its selector image.
	 */
	private void updateStarbg(View view) {
		ImageView iv_selecter = (ImageView) view.findViewById(R.id.iv_selecter);
		TextView tv_star_name_main = (TextView) view
				.findViewById(R.id.tv_star_name_main);
		TextView tv_star_date_main = (TextView) view
				.findViewById(R.id.tv_star_date_main);
		tv_star_date_main.setTextColor(getResources().getColor(
				R.color.selected_star_redbg));
		tv_star_name_main.setTextColor(getResources().getColor(
				R.color.selected_star_redbg));
		iv_selecter.setVisibility(View.VISIBLE);
	}

	private void statStarChoice(int position) {
		// Every tap counts toward the total event. Positions 0 to 11 also send one per-sign event
		// in starimages order, and any other position sends only the total.
		MobclickAgent.onEvent(getApplicationContext(), "click_default_total");
		switch (position) {
		case 0:
			MobclickAgent.onEvent(getApplicationContext(), "default_baiy");
			break;
		case 1:
			MobclickAgent.onEvent(getApplicationContext(), "default_jinn");
			break;
		case 2:
			MobclickAgent.onEvent(getApplicationContext(), "default_shuangz");
			break;
		case 3:
			MobclickAgent.onEvent(getApplicationContext(), "default_jux");
			break;
		case 4:
			MobclickAgent.onEvent(getApplicationContext(), "default_shiz");
			break;
		case 5:
			MobclickAgent.onEvent(getApplicationContext(), "default_chun");
			break;
		case 6:
			MobclickAgent.onEvent(getApplicationContext(), "default_tianp");
			break;
		case 7:
			MobclickAgent.onEvent(getApplicationContext(), "default_tianx");
			break;
		case 8:
			MobclickAgent.onEvent(getApplicationContext(), "default_shes");
			break;
		case 9:
			MobclickAgent.onEvent(getApplicationContext(), "default_moj");
			break;
		case 10:
			MobclickAgent.onEvent(getApplicationContext(), "default_shuip");
			break;
		case 11:
			MobclickAgent.onEvent(getApplicationContext(), "default_shuangy");
			break;

		default:
			break;
		}
	}



}
