/*
 * Robolectric tests for the launch flow: the splash screen and where it goes next, the guide grid
 * where a star is picked, the exit dialog on back, the settings screen, and the dialogs and
 * broadcast receivers every screen gets from its base activity. All of them share the app's
 * "my_sp" preferences, where "position" holds the chosen star counted from 1, so clicking grid
 * cell 4 stores 5. Work posted to the main looper runs only when a test calls idle(). Timer-driven
 * jumps are waited out with real sleeps. Tests that make the screens go online call
 * TestServer.start() first.
 */
package com.calravo.qqhoroscope.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calravo.qqhoroscope.R;
import com.calravo.qqhoroscope.TestServer;
import com.calravo.qqhoroscope.receiver.ConnectivityReceiver;
import com.calravo.qqhoroscope.receiver.ScreenObserver;
import com.calravo.qqhoroscope.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchSettingsTest {

	/**
	 * Same file name and mode the app uses. Tests write "position" here with commit() before
	 * building a screen, so the value is already on disk when onCreate reads it.
	 */
	private static SharedPreferences sp() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("my_sp", Context.MODE_PRIVATE);
	}

	/**
	 * Runs every task queued on the main looper so far. Tests call it after clicks and broadcasts
	 * whose effects are posted rather than run inline.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// 取出下一个启动的界面的类名
	private static String next(Activity a) {
		// getNextStartedActivity removes the intent it returns, so a second call sees the next
		// start or null.
		Intent i = shadowOf(a).getNextStartedActivity();
		// Null when no activity was started. Otherwise the target's fully qualified class name,
		// for comparing with getName().
		return i == null ? null : i.getComponent().getClassName();
	}

	// 启动开机页；启动够快时确认还没跳转（计时器1秒后才跳）
	private static LogoActivity launch() {
		long t0 = System.nanoTime();
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// 700000000 ns is 0.7 s. If setup was slower, the 1 s timer may be about to fire, so the
		// "not yet started" check is skipped rather than risk a false failure.
		if (System.nanoTime() - t0 < 700000000L) {
			// peek does not consume the intent, so next() can still read it after the sleep.
			assertNull(shadowOf(logo).peekNextStartedActivity());
		}
		return logo;
	}

	@Test
	public void launchShowsSplashThenGoesToGuideOrStar() throws Exception {
		TestServer.start();
		// 没选星座、没有本周开机图：默认开机图，1秒后进引导页
		LogoActivity logo = launch();
		// getCreatedFromResId tells which resource a drawable was loaded from. With no saved star
		// and no cached image, the background is R.drawable.splash.
		Drawable bg = logo.findViewById(R.id.rl_logo).getBackground();
		assertEquals(R.drawable.splash, shadowOf(bg).getCreatedFromResId());
		// A real sleep, not idle(): the jump waits for a 1 s timer, and 1300 ms leaves 300 ms of
		// margin.
		Thread.sleep(1300);
		assertEquals(GuideActivity.class.getName(), next(logo));
		assertTrue(logo.isFinishing());

		// 选过星座、有本周开机图：用文件做背景，进星座页
		sp().edit().putInt("position", 3).commit();
		// The splash image for the current week is looked up as (WEEK_OF_YEAR - 1) + ".png" in
		// myCachedir. In week 10, for example, the file is 9.png.
		int week = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
		File png = new File(MyApplication.getInstance().myCachedir, (week - 1) + ".png");
		FileOutputStream out = new FileOutputStream(png);
		// Any 4x4 PNG will do. The test only checks that the background no longer comes from the
		// splash resource.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		LogoActivity logo2 = launch();
		bg = logo2.findViewById(R.id.rl_logo).getBackground();
		assertNotNull(bg);
		// A drawable decoded from a file has no resource id, so this differs from
		// R.drawable.splash.
		assertNotEquals(R.drawable.splash, shadowOf(bg).getCreatedFromResId());
		Thread.sleep(1300);
		assertEquals(StarActivity.class.getName(), next(logo2));
	}

	@Test
	public void guideListsStarsAndClickSavesChoice() throws Exception {
		TestServer.start();
		// setup() runs create, start, resume and visible, so the grid is attached and laid out and
		// getChildCount reports all 12 cells.
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		GridView grid = guide.findViewById(R.id.guide_gridView_stars);
		assertEquals(12, grid.getAdapter().getCount());
		assertEquals(12, grid.getChildCount());
		// 每格显示名称和日期
		View first = grid.getChildAt(0), last = grid.getChildAt(11);
		assertEquals("白羊座", ((TextView) first.findViewById(R.id.tv_star_name_main)).getText().toString());
		assertEquals("3.21-4.19", ((TextView) first.findViewById(R.id.tv_star_date_main)).getText().toString());
		assertEquals("双鱼座", ((TextView) last.findViewById(R.id.tv_star_name_main)).getText().toString());
		assertEquals("2.19-3.20", ((TextView) last.findViewById(R.id.tv_star_date_main)).getText().toString());

		// 点狮子座：显示选中标记，保存5，进星座页
		View cell = grid.getChildAt(4);
		assertEquals(View.INVISIBLE, cell.findViewById(R.id.iv_selecter).getVisibility());
		// Position 4 is the fifth sign. The saved value is position + 1, so 5.
		grid.performItemClick(cell, 4, 4);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.iv_selecter).getVisibility());
		assertEquals(5, sp().getInt("position", 0));
		assertEquals(StarActivity.class.getName(), next(guide));
	}

	@Test
	public void backOnGuideAsksThenExitsAll() {
		// SettingActivity shows the saved star's name on create (see
		// settingsShowAndChangeChoices), so a valid choice is stored before it is built.
		sp().edit().putInt("position", 2).commit();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Three live activities check that the positive button closes all of them, not only the
		// one that showed the dialog.
		GuideActivity other = Robolectric.buildActivity(GuideActivity.class).setup().get();
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		// Only a key-down event is sent, so the dialog must be raised on the down event itself.
		guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertEquals("确定退出每日星座运程", shadowOf(dialog).getTitle().toString());
		// Showing the dialog alone must not finish anything.
		assertFalse(setting.isFinishing() || other.isFinishing() || guide.isFinishing());
		// 确定：关闭全部界面
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Let the click's posted work run before checking that each activity is finishing.
		idle();
		assertTrue(setting.isFinishing());
		assertTrue(other.isFinishing());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void settingsShowAndChangeChoices() throws Exception {
		TestServer.start();
		sp().edit().putInt("position", 5).commit();
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		TextView star = s.findViewById(R.id.tv_star_setting);
		assertEquals("狮子座", star.getText().toString());
		assertEquals("每日星座运程V1.0", ((TextView) s.findViewById(R.id.tv_app_des)).getText().toString());

		// 换星座面板：点白羊座
		s.findViewById(R.id.rl_default_star_setting).performClick();
		// The star panel is a PopupWindow, found through the application shadow rather than the
		// activity.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		GridView lv = popup.getContentView().findViewById(R.id.lv_selector);
		// Idle first so the popup's GridView has laid-out rows and getChildAt(0) is not null.
		idle();
		// Position 0 stores 1, sets the label and dismisses the popup.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		assertEquals("白羊座", star.getText().toString());
		assertEquals(1, sp().getInt("position", 0));
		assertFalse(popup.isShowing());
		// 滚动复用行：新内容写进传入的那一行
		View row = lv.getChildAt(0);
		// Passing an existing row as convertView must return that same row, rebound to position
		// 11, the last sign.
		assertSame(row, lv.getAdapter().getView(11, row, lv));
		assertEquals("双鱼座", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("2.19-3.20", ((TextView) row.findViewById(R.id.tv_star_date)).getText().toString());

		// 星运提醒开关：来回切换
		View notic = s.findViewById(R.id.iv_notic_setting);
		// With ocFalg unset the switch shows setting_turn_open. A stored true pairs with
		// setting_turn_off, and false pairs with open again.
		assertEquals(R.drawable.setting_turn_open, shadowOf(notic.getBackground()).getCreatedFromResId());
		s.findViewById(R.id.rl_notic_setting).performClick();
		// Default false here, so the assertion passes only if true was actually stored.
		assertTrue(sp().getBoolean("ocFalg", false));
		assertEquals(R.drawable.setting_turn_off, shadowOf(notic.getBackground()).getCreatedFromResId());
		// Both the row and the switch image toggle the flag.
		notic.performClick();
		// Default true, so this passes only if false was actually stored.
		assertFalse(sp().getBoolean("ocFalg", true));
		assertEquals(R.drawable.setting_turn_open, shadowOf(notic.getBackground()).getCreatedFromResId());

		// 检查更新：主线程回答后提示没有更新
		s.findViewById(R.id.rl_checkupdate_setting).performClick();
		// The update answer is delivered on the main thread, so the toast exists only after
		// idle().
		idle();
		assertEquals("没有更新", ShadowToast.getTextOfLatestToast());

		// 意见反馈
		s.findViewById(R.id.rl_suggest_setting).performClick();
		// The feedback action is observed only through log lines tagged FeedbackAgent. Exactly one
		// is expected, and its message ends with the calling activity's class name.
		List<ShadowLog.LogItem> fb = ShadowLog.getLogsForTag("FeedbackAgent");
		assertEquals(1, fb.size());
		assertTrue(fb.get(0).msg.endsWith("SettingActivity"));

		// 三种返回都进星座页
		s.findViewById(R.id.setting_iv_back).performClick();
		assertEquals(StarActivity.class.getName(), next(s));
		assertTrue(s.isFinishing());
		SettingActivity s2 = Robolectric.buildActivity(SettingActivity.class).setup().get();
		s2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(StarActivity.class.getName(), next(s2));
		assertTrue(s2.isFinishing());
		SettingActivity s3 = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// clickMenuItem 的假菜单项没有组id，走真实的选项菜单
		s3.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.smartbar_menu_home, 0);
		assertEquals(StarActivity.class.getName(), next(s3));
	}

	// 记录回调的引导页
	public static class Probe extends GuideActivity {
		final List<String> calls = new ArrayList<String>();

		@Override
		public void onNetworkAvailable() {
			calls.add("net");
		}

		@Override
		public void onScreenOff() {
			calls.add("off");
		}
	}

	/**
	 * Class of every receiver currently registered on the application, duplicates kept.
	 */
	private static List<Class<?>> receivers() {
		List<Class<?>> r = new ArrayList<Class<?>>();
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			r.add(w.getBroadcastReceiver().getClass());
		}
		return r;
	}

	@Test
	public void baseActivityDialogsAndReceivers() {
		// onCreate 里就注册了网络和屏幕监听
		ActivityController<Probe> c = Robolectric.buildActivity(Probe.class).create();
		Probe a = c.get();
		List<Class<?>> r = receivers();
		assertTrue(r.contains(ConnectivityReceiver.class));
		assertTrue(r.contains(ScreenObserver.class));
		c.start().resume().visible();

		// 对话框
		AlertDialog yn = a.newYesNoDialog(R.string.app_name, R.string.waiting, null);
		assertEquals("每日星座运程", shadowOf(yn).getTitle().toString());
		assertEquals("正在加载，请稍候…", shadowOf(yn).getMessage().toString());
		assertEquals("每日星座运程", shadowOf(a.newInfoDialog(R.string.app_name, R.string.waiting)).getTitle().toString());
		// newAlertDialog's first id becomes the title: passing waiting first gives the waiting
		// text as the title.
		assertEquals("正在加载，请稍候…", shadowOf(a.newAlertDialog(R.string.waiting, R.string.app_name)).getTitle().toString());
		TextView tv = new TextView(a);
		// Passing false makes the dialog non-cancelable. The view passed in gets a parent once the
		// dialog is shown.
		Dialog custom = a.newCustomDialog(R.style.waiting, tv, false);
		custom.show();
		assertTrue(custom.isShowing());
		assertNotNull(tv.getParent());
		assertFalse(shadowOf(custom).isCancelable());
		// The title id must be set before showDialog(1), which builds a ProgressDialog for id 1
		// using that title.
		a.setProgressDialogTitleId(R.string.app_name);
		a.showDialog(1);
		Dialog pd = ShadowDialog.getLatestDialog();
		assertTrue(pd instanceof ProgressDialog);
		assertEquals("每日星座运程", shadowOf((ProgressDialog) pd).getTitle().toString());
		assertTrue(pd.isShowing());

		// 网络变化、屏幕关闭的广播到达回调
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Robolectric delivers sent broadcasts through the main looper, so the callbacks run only
		// here.
		idle();
		assertTrue(a.calls.contains("net"));
		assertTrue(a.calls.contains("off"));

		// 销毁后屏幕监听注销
		c.pause().stop().destroy();
		assertFalse(receivers().contains(ScreenObserver.class));
	}
}
