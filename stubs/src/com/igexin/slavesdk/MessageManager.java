// 个推推送 SDK（Getui）的替身（stand-in）：只供 Robolectric 下运行和测试用，不是真正的 SDK。
package com.igexin.slavesdk;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.aidl.Tag;

import java.util.Arrays;

public class MessageManager {
	private static final String TAG = "MessageManager";
	private static final MessageManager INSTANCE = new MessageManager();

	private String[] tags = new String[0];

	private MessageManager() {
	}

	public static MessageManager getInstance() {
		return INSTANCE;
	}

	// 没有推送服务，只记日志
	public synchronized void initialize(Context context) {
		Log.i(TAG, "initialize");
	}

	// 保存标签名，返回 0 表示成功
	public synchronized int setTag(Context context, Tag[] tagArray) {
		int n = tagArray == null ? 0 : tagArray.length;
		String[] names = new String[n];
		for (int i = 0; i < n; i++) {
			names[i] = tagArray[i] == null ? null : tagArray[i].getName();
		}
		// Unlike Getui's SDK, tags are only stored and logged here, never sent to a server.
		tags = names;
		Log.i(TAG, "setTag: " + Arrays.toString(names));
		return 0;
	}
}
