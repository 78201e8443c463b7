// 腾讯移动分析 SDK（Tencent MTA StatService）的替身（stand-in）：只供 Robolectric 下运行和测试用，不是真正的 SDK。
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class StatService {
	private static final String TAG = "StatService";

	private StatService() {
	}

	// 没有统计服务，事件只写进日志
	public static void trackCustomEvent(Context context, String event, String... args) {
		// Unlike Tencent MTA, the event is only logged, never reported.
		Log.i(TAG, "trackCustomEvent: " + event + " " + Arrays.toString(args));
	}
}
