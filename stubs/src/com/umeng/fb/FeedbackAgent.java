// 友盟用户反馈 SDK（Umeng Feedback）的替身（stand-in）：只供 Robolectric 下运行和测试用，不是真正的 SDK。
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {
	private static final String TAG = "FeedbackAgent";
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	// 没有反馈界面，只记日志（测试可用 ShadowLog 读取）
	public void startFeedbackActivity() {
		// Unlike Umeng Feedback, no feedback screen opens, only a log line.
		Log.i(TAG, "feedback screen opened from "
				+ (context == null ? "null" : context.getClass().getName()));
	}
}
