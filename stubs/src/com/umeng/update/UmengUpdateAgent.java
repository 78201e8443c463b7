// 友盟自动更新 SDK（Umeng Update）的替身（stand-in）：只供 Robolectric 下运行和测试用，不是真正的 SDK。
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UmengUpdateAgent {
	private static final String TAG = "UmengUpdateAgent";
	private static volatile UmengUpdateListener listener;

	private UmengUpdateAgent() {
	}

	// 没有更新服务器，总是回答“没有更新”。
	// 调用方先 update 再 setUpdateListener，所以要异步回答：投递到主线程，回调那时的监听器。
	public static void update(Context context) {
		Log.i(TAG, "update: no update server, answering no update");
		// Unlike Umeng, no server is asked, and status 1 (no update) is always posted to the main
		// looper.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				UmengUpdateListener l = listener;
				if (l != null) {
					UpdateResponse response = new UpdateResponse();
					response.hasUpdate = false;
					l.onUpdateReturned(1, response);
				}
			}
		});
	}

	// 永远没有更新，不会弹框
	public static void setUpdateAutoPopup(boolean popup) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		String version = response == null || response.version == null ? "" : response.version;
		String log = response == null || response.updateLog == null ? "" : response.updateLog;
		new AlertDialog.Builder(context)
				.setTitle("发现新版本")
				.setMessage("最新版本：" + version + "\n\n" + log)
				.setPositiveButton("确定", null)
				.show();
	}
}
