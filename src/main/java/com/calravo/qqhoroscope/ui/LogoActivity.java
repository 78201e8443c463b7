/*
 * Splash screen: process logs launch events, clears QQ sharing data on the first start, sets a
 * per-week background image from the cache folder when one exists, and starts a one-second timer.
 * When the timer fires, its thread opens StarActivity if a sign position was stored, otherwise
 * GuideActivity, and finishes this page. onDestroy cancels the timer if the page goes away first.
 */
package com.calravo.qqhoroscope.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.calravo.qqhoroscope.R;
import com.calravo.qqhoroscope.utils.MyApplication;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class LogoActivity extends BasePageActivity {

	RelativeLayout rl_logo;
	Timer timer;

	
	@Override
	protected int setContentView() {
		return R.layout.activity_logo;
	}
	
	@Override
	protected void findViewById() {
		rl_logo = finder.find(R.id.rl_logo);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void process() {
		// A non-empty "notification_click" value counts this launch as a notification tap.
		String push = sputil.getValue("notification_click", "");
		if (!"".equals(push)) {
			MobclickAgent.onEvent(LogoActivity.this, "notification_click");// 用户点击通知推送的次数
		}

		StatService.trackCustomEvent(this, "onCreate", "");
		StatService.trackCustomEvent(this, "onLaunch", "");
		myApplication.addActivity(this);
		//首次启动清空QQ空间分享
		if (sputil.isFirstStart(context)) {
			shareQQSpace.clear();
			sputil.setStarted(context);
		}
		startApp();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void getData() {
		
	}

	private void startApp() {
		setLogoPage();
		redictAfterOneSecond();
	}

	private void redictAfterOneSecond() {
		// Kept in a field so onDestroy can cancel the pending jump.
		timer = new Timer();
		timer.schedule(new TimerTask() {

			Intent intent = new Intent();

			public void run() {
				// The TimerTask runs on the timer's own thread, which has no Looper; prepare gives
				// it one so the loop at the end can run.
				Looper.prepare();
				// Non-zero means GuideActivity stored position + 1 on an earlier visit.
				int position = sputil.getValue("position", 0);
				//判断上次选择星座位置使不是默认进入 引导页面 or 星座
				if (position != 0) {
					UmengUpdateAgent.setUpdateListener(null);
					intent.setClass(LogoActivity.this, StarActivity.class);
				} else {
					intent.setClass(LogoActivity.this, GuideActivity.class);
					// 设置今日的日期
					Calendar c = Calendar.getInstance();
					sputil.setValue("lastDate", c.get(Calendar.DATE));// 当前日期
				}
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);// 慢淡入淡出动画
				finish();
				Looper.myLooper().quitSafely();// 处理完已有消息后退出loop，计时线程得以结束
				Looper.loop();// 进入loop循环
			}
		}, 1000);// 延时1000ms
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();// 离开开机页时取消跳转
	}

	private void setLogoPage() {
		String fileName = getFileNameFromWeek();
		File cacheDir = MyApplication.getInstance().myCachedir;
		// With no cache directory, the background is left as the layout sets it.
		if (null != cacheDir) {
			// 判断当前周的开机图的文件是否存在
			File file = new File(cacheDir, fileName);
			if (file.exists()) {
				// 从文件种读取图片
				Drawable drawable = Drawable.createFromPath(file
						.getAbsolutePath());
				// 设置为开机页的背景
				rl_logo.setBackgroundDrawable(drawable);
			} else {
				// 设置为默认的开机图
				rl_logo.setBackgroundResource(R.drawable.splash);
			}
		}
	}

	private String getFileNameFromWeek() {
		// WEEK_OF_YEAR starts at 1, so the name is one less: week 1 gives 0.png and week 23 gives
		// 22.png.
		int week = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
		String name = (week - 1) + ".png";
		return name;

	}
}
