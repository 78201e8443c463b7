// 友盟统计 SDK（Umeng Analytics）的替身（stand-in）：只供 Robolectric 下运行和测试用，不是真正的 SDK。
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Unlike Umeng Analytics, sessions and events are only logged, never recorded or uploaded.
 */
public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	private MobclickAgent() {
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume: " + name(context));
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause: " + name(context));
	}

	// 没有统计服务，事件只写进日志
	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "onEvent: " + eventId);
	}

	private static String name(Context context) {
		return context == null ? "null" : context.getClass().getName();
	}
}
