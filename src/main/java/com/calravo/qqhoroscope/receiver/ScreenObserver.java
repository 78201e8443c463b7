/*
 * Registers itself for screen-on and screen-off broadcasts and forwards them to one listener. A
 * non-null listener marks the receiver as registered. The first request registers, later requests
 * only swap the listener, and stop unregisters and clears it.
 */
package com.calravo.qqhoroscope.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 屏幕亮暗的监听
 * 
 */
public class ScreenObserver extends BroadcastReceiver {
	/**
	 * Kept so stop can unregister from the same context used to register.
	 */
	private Context context;
	private ScreenStateListener listener;

	public ScreenObserver(Context context) {
		this.context = context;
	}

	/** 开始监听屏幕状态 */
	public void requestScreenStateUpdate(ScreenStateListener listener) {
		if (this.listener == null) {
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			context.registerReceiver(this, filter);
		}
		this.listener = listener;
	}

	/** 停止监听 */
	public void stopScreenStateUpdate() {
		if (listener != null) {
			context.unregisterReceiver(this);
			listener = null;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			listener.onScreenOn();
		} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			listener.onScreenOff();
		}
	}

	public interface ScreenStateListener {
		void onScreenOn();

		void onScreenOff();
	}
}
