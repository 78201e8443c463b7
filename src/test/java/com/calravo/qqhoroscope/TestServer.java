/*
 * Test helpers. One starts a local server process once per JVM and routes plain HTTP through it as
 * a proxy, so the fixed host resolves to it. Another pumps the main looper until a condition
 * holds, and a third opens the star page with both pager pages loaded.
 */
package com.calravo.qqhoroscope;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.calravo.qqhoroscope.ui.StarActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * 测试用：启动 stubs/ 中的服务器替身（每个JVM一次），并把固定的主机经代理指向它；
 * 等待后台任务的结果回到主线程。
 */
public class TestServer {
	/** 服务器替身的地址 http://127.0.0.1:端口 */
	public static synchronized String start() throws Exception {
		// The system property marks that the server is already running, and synchronized keeps two
		// callers from starting two processes.
		if (System.getProperty("test.server") == null) {
			// Port 0 lets the server pick a free port; its first output line must read "listening
			// on " followed by the port.
			final Process process = new ProcessBuilder("java",
					"stubs/server/HoroscopeServer.java", "0").start();
			// The server process is destroyed when the JVM exits.
			Runtime.getRuntime().addShutdownHook(new Thread() {
				public void run() {
					process.destroy();
				}
			});
			String line = new BufferedReader(new InputStreamReader(
					process.getInputStream())).readLine();
			String port = line.substring("listening on ".length());
			// As the JVM's proxy, the server receives every plain http request, whatever host the
			// app names.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", port);
			System.setProperty("test.server", "http://127.0.0.1:" + port);
		}
		return System.getProperty("test.server");
	}

	/** 让主线程处理消息，直到条件成立（最多10秒） */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			// Idling the main looper delivers queued messages such as onPostExecute results;
			// without it the wait would never see them.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** 星座页中含有某控件的那一页，还没有时为 null */
	public static View page(Activity activity, int id) {
		ViewGroup pager = activity.findViewById(R.id.vPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).findViewById(id) != null) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	/** 选好星座，启动星座页，等今日和周月年两页都出来 */
	public static ActivityController<StarActivity> startStar(int star) throws Exception {
		// Saved before setup, so process reads the chosen 1-based sign.
		RuntimeEnvironment.getApplication().getSharedPreferences("my_sp", 0).edit()
				.putInt("position", star).commit();
		start();
		ActivityController<StarActivity> controller = Robolectric.buildActivity(StarActivity.class).setup();
		final StarActivity activity = controller.get();
		// Both pages count as present once fragment views with these ids exist.
		waitFor(() -> page(activity, R.id.ll_go_goodstar) != null && page(activity, R.id.tv_week) != null);
		return controller;
	}
}
