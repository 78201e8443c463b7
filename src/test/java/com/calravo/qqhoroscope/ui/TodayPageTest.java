/*
 * Tests the today page of StarActivity: the good-star box and its web link, the advert banner's
 * sizing, downloading and installing the advert APK, and the daily cleanup of files under
 * horoscope/. start() destroys the previous page before TestServer.startStar opens the next one.
 * page() picks a page by a view id it contains. Expected strings are read from the server's JSON
 * files, and downloads are awaited with TestServer.waitFor because they finish off the main
 * thread.
 */
package com.calravo.qqhoroscope.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calravo.qqhoroscope.R;
import com.calravo.qqhoroscope.TestServer;
import com.calravo.qqhoroscope.utils.ActivityUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** 今日页：好运星、广告条、广告下载、每日清理 */
@RunWith(RobolectricTestRunner.class)
public class TodayPageTest {
	private ActivityController<StarActivity> controller;
	private StarActivity activity;

	@Test
	public void goodStarBox() throws Exception {
		// Entry 0 of star 1's file holds the yys* fields the box shows.
		JSONObject info = today(1);
		start(1);
		View today = page(R.id.ll_go_goodstar);
		View box = today.findViewById(R.id.ll_go_goodstar);
		assertEquals(View.VISIBLE, box.getVisibility());
		assertEquals(info.getString("yystitle"), text(today, R.id.tv_goodstar_title));
		assertEquals(info.getString("yyscontent"), text(today, R.id.tv_goodstar_content));
		// 图标换成服务器上的 64x64 图片
		ImageView icon = today.findViewById(R.id.iv_goodstar_image);
		// size() encodes width * 1000 + height, so 64064 means a 64x64 bitmap, the server image,
		// has replaced the initial icon.
		TestServer.waitFor(() -> size(icon.getDrawable()) == 64 * 1000 + 64);
		// 点击打开网页
		box.performClick();
		// The click starts MyWebViewActivity with yysjumpurl as the intent data. Building that
		// activity from the same intent must load the URL in its WebView.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyWebViewActivity.class.getName(), intent.getComponent().getClassName());
		String url = info.getString("yysjumpurl");
		assertEquals(url, intent.getDataString());
		WebView web = Robolectric.buildActivity(MyWebViewActivity.class, intent)
				.setup().get().findViewById(R.id.webview);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// 金牛座没有好运星
		start(2);
		// For star 2 the box is hidden entirely (GONE), not just left empty.
		assertEquals(View.GONE, page(R.id.ll_go_goodstar)
				.findViewById(R.id.ll_go_goodstar).getVisibility());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void advertBanner() throws Exception {
		start(1);
		float dp = activity.getResources().getDisplayMetrics().density;
		// Expected banner width is the screen width minus 10 dp. A 640 px wide screen, for
		// example, gives 620.
		int width = (int) (ActivityUtil.getScreenSize()[0] - 10 * dp);
		for (int id : new int[] { R.id.ll_go_goodstar, R.id.tv_week }) {
			View page = page(id);
			assertEquals(View.VISIBLE, page.findViewById(R.id.adv1_rl).getVisibility());
			// 图片到了以后按屏宽和 320x80 的比例设大小
			View image = page.findViewById(R.id.adv1_image);
			// The size is set only after the image arrives, so poll for it.
			TestServer.waitFor(() -> image.getLayoutParams().width == width);
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) image.getLayoutParams();
			// Height = width * 80 / 320 = width / 4, with 1 px allowed for rounding. For 620 that
			// is 155.
			assertEquals(width * 80 / 320, lp.height, 1);
			// Each margin is 5 dp, which is 10 px at xhdpi.
			int m = (int) (5 * dp);
			assertArrayEquals(new int[] { m, m, m, m }, new int[] { lp.leftMargin,
					lp.topMargin, lp.rightMargin, lp.bottomMargin });
		}
		// 金牛座两页都没有广告
		start(2);
		assertEquals(View.GONE, page(R.id.ll_go_goodstar).findViewById(R.id.adv1_rl).getVisibility());
		assertEquals(View.GONE, page(R.id.tv_week).findViewById(R.id.adv1_rl).getVisibility());
	}

	@Test
	public void advertDownload() throws Exception {
		start(1);
		File apk = new File(activity.getFilesDir(), "horoscope/xingzuo_app.apk");
		View image = page(R.id.ll_go_goodstar).findViewById(R.id.adv1_image);
		// 下载完成后安装
		image.performClick();
		// peek waits without consuming the intent, so assertInstall can still take it.
		TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertInstall(apk);
		// The installed file must be byte-identical to the server's file.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/xingzuo_app.apk")),
				Files.readAllBytes(apk.toPath()));
		// 回到页面前再点：提示正在下载
		image.performClick();
		assertEquals("正在下载中.....", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// 回到页面后再点：已有文件，直接安装
		controller.pause().resume();
		image.performClick();
		assertInstall(apk);
		// 没有网络也没有文件
		assertTrue(apk.delete());
		controller.pause().resume();
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// A null active network makes the app see itself as offline. With the file deleted, it can
		// only show the no-network toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		image.performClick();
		assertEquals("当前为无网络状态，请检查网络设置", ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(online);
		// 更多页的广告走 BaseFragment.loadAdvApk
		page(R.id.tv_week).findViewById(R.id.adv1_image).performClick();
		TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertInstall(apk);
	}

	@Test
	public void dailyCleanup() throws Exception {
		int date = Calendar.getInstance().get(Calendar.DATE);
		File old = new File(RuntimeEnvironment.getApplication().getFilesDir(), "horoscope/old.apk");
		// 日期变了：删除
		put(old);
		// Stores a different day: the previous date, or 2 when today is the 1st, so the value is
		// never 0.
		prefs().edit().putInt("lastDate", date == 1 ? 2 : date - 1).commit();
		start(1);
		assertFalse(old.exists());
		// Starting the page deletes files under horoscope/ and saves today's date.
		assertEquals(date, prefs().getInt("lastDate", -1));
		// 同一天：保留
		put(old);
		start(1);
		assertTrue(old.exists());
	}

	// 选好星座，启动星座页，等两页都出来
	private void start(int star) throws Exception {
		if (controller != null) {
			// Destroy the previous page so only one star page is alive.
			controller.pause().stop().destroy();
		}
		controller = TestServer.startStar(star);
		activity = controller.get();
	}

	// 含有某控件的那一页
	private View page(int id) {
		return TestServer.page(activity, id);
	}

	// 下一个启动的是安装该文件
	private void assertInstall(File apk) {
		// Consumes the next started intent and checks it is an APK install: ACTION_VIEW, the APK
		// MIME type and a file Uri of that path.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertEquals(Uri.fromFile(apk), intent.getData());
	}

	// 位图的宽*1000+高，不是位图时为 -1
	private static int size(Drawable d) {
		// -1 for null or any non-bitmap drawable, so waitFor keeps polling until a bitmap arrives.
		if (!(d instanceof BitmapDrawable)) {
			return -1;
		}
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		return b.getWidth() * 1000 + b.getHeight();
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static void put(File file) throws Exception {
		// horoscope/ may not exist yet on a fresh start.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[] { 1 });
	}

	private static JSONObject today(int star) throws Exception {
		String json = new String(Files.readAllBytes(Paths.get(
				"stubs/server/data/yunshi/" + star + ".json")), "UTF-8");
		// Entry 0 of "yunshi" is today's fortune.
		return new JSONObject(json).getJSONArray("yunshi").getJSONObject(0);
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("my_sp", 0);
	}
}
