/*
 * Tests sharing to QQ space from the star page in three cases. With an openid, token and unexpired
 * time stored, a share goes out at once. Without them, the app logs in first and shares once the
 * page resumes. LogoActivity clears the binding on its first start. Shares are observed only
 * through "doComplete----" log lines tagged QQ, parsed back into JSON by lastShare(). start()
 * tears down the previous star page before TestServer.startStar opens the next.
 */
package com.calravo.qqhoroscope.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;

import com.calravo.qqhoroscope.R;
import com.calravo.qqhoroscope.TestServer;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** QQ空间分享：已绑定、未绑定（先登录）、首次启动解除绑定 */
@RunWith(RobolectricTestRunner.class)
public class QQShareTest {
	private ActivityController<StarActivity> controller;
	private StarActivity activity;

	@Test
	public void shareWhenBound() throws Exception {
		// expires_time is one hour (3600000 ms) ahead, so the stored token counts as valid.
		prefs().edit().putString("openid", "OPENID1").putString("access_token", "TOKEN1")
				.putLong("expires_time", System.currentTimeMillis() + 3600000).commit();
		JSONObject star1 = data(1);
		String content = today(star1).getString("content");
		// Precondition: the content must exceed 96 chars so that the truncation path is exercised.
		assertTrue(content.length() > 96);
		start(1);
		// 今日运程：长内容截断
		page(R.id.ll_go_goodstar).findViewById(R.id.btn_share_star).performClick();
		JSONObject shared = lastShare();
		assertEquals("白羊座今日星座运程", shared.getString("title"));
		// A long summary becomes its first 93 chars plus six dots, 99 chars in all. A 120-char
		// text, for example, gives 93 + 6.
		assertEquals(content.substring(0, 93) + "......", shared.getString("summary"));
		assertEquals(today(star1).getString("shareimg"), shared.getString("pics"));
		// 更多页：本月运程
		View more = page(R.id.tv_week);
		more.findViewById(R.id.tv_month).performClick();
		more.findViewById(R.id.btn_share_star).performClick();
		shared = lastShare();
		assertEquals("白羊座本月星座运程", shared.getString("title"));
		assertEquals(star1.getString("month"), shared.getString("summary"));
		// 金牛座：短内容原样
		start(2);
		page(R.id.ll_go_goodstar).findViewById(R.id.btn_share_star).performClick();
		shared = lastShare();
		assertEquals("金牛座今日星座运程", shared.getString("title"));
		assertEquals(today(data(2)).getString("content"), shared.getString("summary"));
	}

	@Test
	public void shareWhenNotBound() throws Exception {
		start(1);
		// 点分享：先登录QQ，还没分享
		page(R.id.ll_go_goodstar).findViewById(R.id.btn_share_star).performClick();
		// Clicking while unbound only logs in: an openid is now stored and "is" is set to true,
		// but nothing is shared yet.
		assertNotNull(prefs().getString("openid", null));
		assertTrue(prefs().getBoolean("is", false));
		assertNull(lastShare());
		assertNull(ShadowToast.getTextOfLatestToast());
		// 回到页面：分享出去，并上报登录
		controller.pause().resume();
		assertEquals("白羊座今日星座运程", lastShare().getString("title"));
		assertFalse(prefs().getBoolean("is", true));
		// The login report answers off the main thread, so the test polls until a toast appears,
		// then checks its count pattern.
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast(),
				ShadowToast.getTextOfLatestToast().matches("签到成功，已签到\\d+次"));
		// 同一星座页的周月年页：沿用这次登录，立即分享，不再登录
		View more = page(R.id.tv_week);
		more.findViewById(R.id.tv_year).performClick();
		more.findViewById(R.id.btn_share_star).performClick();
		assertEquals("白羊座本年星座运程", lastShare().getString("title"));
		assertEquals(data(1).getString("year"), lastShare().getString("summary"));
		// Both shares together must produce exactly one log line starting "login:", so the year
		// share reused the first login.
		assertEquals(1, ShadowLog.getLogsForTag("Tencent").stream()
				.filter(item -> item.msg.startsWith("login:")).count());
	}

	@Test
	public void firstStartClearsBinding() {
		prefs().edit().putString("openid", "OLD").commit();
		// The first LogoActivity start in a test removes a stored openid. A later start keeps it.
		Robolectric.buildActivity(LogoActivity.class).setup();
		assertNull(prefs().getString("openid", null));
		// 再次启动：保留
		prefs().edit().putString("openid", "NEW").commit();
		Robolectric.buildActivity(LogoActivity.class).setup();
		assertEquals("NEW", prefs().getString("openid", null));
	}

	// 选好星座，启动星座页，等两页都出来
	private void start(int star) throws Exception {
		if (controller != null) {
			// Destroy the previous page first so two star pages never run at once.
			controller.pause().stop().destroy();
		}
		controller = TestServer.startStar(star);
		activity = controller.get();
	}

	// 含有某控件的那一页
	private View page(int id) {
		return TestServer.page(activity, id);
	}

	// 分享回调日志中最近一次分享的内容，没有时为 null
	private static JSONObject lastShare() throws Exception {
		// Scans every QQ log line and keeps the last share. Lines without the JSON prefix are
		// skipped, and null means no share was logged.
		JSONObject last = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QQ")) {
			if (item.msg.startsWith("doComplete----{")) {
				last = new JSONObject(item.msg.substring("doComplete----".length()));
			}
		}
		return last;
	}

	private static JSONObject data(int star) throws Exception {
		// The path is relative to the working directory, so tests must run where stubs/ is
		// reachable. These are the same files the server returns.
		return new JSONObject(new String(Files.readAllBytes(Paths.get(
				"stubs/server/data/yunshi/" + star + ".json")), "UTF-8"));
	}

	private static JSONObject today(JSONObject data) throws Exception {
		// Entry 0 of the "yunshi" array is today's fortune.
		return data.getJSONArray("yunshi").getJSONObject(0);
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("my_sp", 0);
	}
}
