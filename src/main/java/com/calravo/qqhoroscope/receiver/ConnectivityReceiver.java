/*
 * Passes connectivity-change broadcasts to the context given at construction, if that context
 * implements OnNetworkAvailableListener, telling it whether a network is now connected. bind and
 * unbind track registration in a flag, so repeated calls register or unregister only once.
 */
package com.calravo.qqhoroscope.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.calravo.qqhoroscope.utils.NetworkUtil;

/**
 * 网络变化的监听，回调给实现了 OnNetworkAvailableListener 的界面
 * 
 */
public class ConnectivityReceiver extends BroadcastReceiver {
	private OnNetworkAvailableListener listener;
	private boolean bound;

	public ConnectivityReceiver(Context context) {
		// A context that doesn't implement the listener leaves listener null, and onReceive then
		// ignores every broadcast.
		if (context instanceof OnNetworkAvailableListener) {
			listener = (OnNetworkAvailableListener) context;
		}
	}

	public void bind(Context context) {
		if (!bound) {
			context.registerReceiver(this, new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION));
			bound = true;
		}
	}

	public void unbind(Context context) {
		if (bound) {
			context.unregisterReceiver(this);
			bound = false;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener == null) {
			return;
		}
		if (NetworkUtil.isAvailable(context)) {
			listener.onNetworkAvailable();
		} else {
			listener.onNetworkUnavailable();
		}
	}

	public interface OnNetworkAvailableListener {
		void onNetworkAvailable();

		void onNetworkUnavailable();
	}
}
