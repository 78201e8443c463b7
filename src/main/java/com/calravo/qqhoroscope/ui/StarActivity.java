/*
 * Shows one star sign's fortune in a two-page ViewPager: a page for today and a page for week,
 * month and year. process reads the saved sign number and sets the title. getData starts a
 * BetterNetWorkTask for that sign, and handle receives the parsed MyYunshi on the main thread and
 * builds the pager. Tapping the title opens a full-screen grid of signs; picking one saves it and
 * reruns process and getData. The same handle also reacts to download and login results.
 */
package com.calravo.qqhoroscope.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calravo.qqhoroscope.R;
import com.calravo.qqhoroscope.adapter.SelectorStarAdapter;
import com.calravo.qqhoroscope.model.MyYunshi;
import com.calravo.qqhoroscope.model.PersonInfo;
import com.calravo.qqhoroscope.net.BetterNetWorkTask;
import com.calravo.qqhoroscope.net.NetRequest;
import com.calravo.qqhoroscope.net.UriHelper;
import com.calravo.qqhoroscope.utils.ActivityUtil;
import com.calravo.qqhoroscope.utils.ApkUtil;
import com.calravo.qqhoroscope.vo.MyRequest;

import java.io.File;

/**
 * 星座运程页面：今日运程和周、月、年运程
 */
public class StarActivity extends BasePageActivity {

	private TextView tv_tittle_top_star;
	private ViewPager vPager;
	private PopupWindow popup;
	private int position;// 当前星座（从0开始）

	@Override
	protected int setContentView() {
		return R.layout.activity_star;
	}

	@Override
	protected void findViewById() {
		tv_tittle_top_star = finder.find(R.id.tv_tittle_top_star);
		vPager = finder.find(R.id.vPager);
	}

	@Override
	protected void process() {
		// 保存的星座从1开始
		position = sputil.getValue("position", 1) - 1;
		// Sign names sit at even indexes of starcontent. A saved value of 4, for example, gives
		// position 3 and the title starcontent[6]; with nothing saved the first sign is used.
		tv_tittle_top_star.setText(starcontent[position * 2]);
	}

	@Override
	protected void setListener() {
		tv_tittle_top_star.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		// The waiting dialog stays until handle receives TASK_YUNSHI, whether the request
		// succeeded or not.
		showMyDialog(R.string.waiting);
		// The server numbers signs from 1, so position 2 requests YUNSHI plus "3". The empty
		// params are never sent because this is a GET.
		MyRequest req = new MyRequest(targetUrl, UriHelper.YUNSHI + (position + 1), "");
		new BetterNetWorkTask(context).execute(this, TASK_YUNSHI,
				new NetRequest(req, true, MyYunshi.class));
	}

	@Override
	public void handle(int tag, Object object) {
		switch (tag) {
		case TASK_YUNSHI:
			dismissMyDialog();
			// null means the request or the JSON parsing failed; the HTTP code was stored in
			// MyApplication.
			if (object == null) {
				handleResponseErrorCode();/* 切换数据源 */
			} else {
				showYunshi((MyYunshi) object);
			}
			break;
		case TASK_DOWNLOAD_APK:
			if (object != null) {
				// The download result is the saved File; null means the download failed and
				// nothing is installed.
				ApkUtil.install(this, (File) object);
			}
			break;
		case TASK_LOGIN:
			if (object != null) {
				ActivityUtil.show(this, "签到成功，已签到"
						+ ((PersonInfo) object).getLogincount() + "次");
			}
			break;
		default:
			// Other task ids go to the base page's handler.
			super.handle(tag, object);
			break;
		}
	}

	/** 今日运程和周月年运程两页 */
	private void showYunshi(final MyYunshi yunshi) {
		// A new adapter is set on each successful load, so changing the sign replaces both pages.
		// Both fragments get the same yunshi and sign index.
		vPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int index) {
				if (index == 0) {
					return ToadyFragment.newInstance(yunshi, position);
				}
				return MoreFragment.newInstance(yunshi, position);
			}

			@Override
			public int getCount() {
				return 2;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_tittle_top_star) {
			showSelector();
		}
	}

	/** 弹出选择星座的面板 */
	private void showSelector() {
		View view = View.inflate(this, R.layout.activity_selector_star, null);
		// The grid shows one entry per image and takes every second string of starcontent as its
		// name, matching the title lookup in process.
		String[] starNames = new String[starimages.length];
		for (int i = 0; i < starNames.length; i++) {
			starNames[i] = starcontent[i * 2];
		}
		GridView lv_selector = (GridView) view.findViewById(R.id.lv_selector);
		lv_selector.setAdapter(new SelectorStarAdapter(starimages, starNames, this));
		lv_selector.setSelector(new ColorDrawable(Color.TRANSPARENT));
		lv_selector.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				// Grid index i is sign i and is saved as i+1 to keep the 1-based storage that
				// process expects. process then updates the title, and getData reloads.
				popup.dismiss();
				sputil.setValue("position", index + 1);
				process();
				getData();
			}
		});
		view.findViewById(R.id.iv_selector_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		// Focusable, so while shown the window takes key events such as back.
		popup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popup.setAnimationStyle(R.style.popwin_anim_style);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.showAtLocation(vPager, Gravity.CENTER, 0, 0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.smartbar_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.smartbar_menu_settings) {
			redictActivity(this, SettingActivity.class, null);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
