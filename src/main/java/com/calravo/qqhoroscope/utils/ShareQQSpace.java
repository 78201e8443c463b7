/*
 * Links the app to a Tencent login and keeps the session in the my_sp preferences. The constructor
 * hands a saved session back to the Tencent object. lock logs in and saves the openid, the token
 * and the absolute expiry time, and clear removes them and logs out. isLock treats a saved openid
 * as bound.
 */
package com.calravo.qqhoroscope.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ空间分享的绑定：openid 和 token 保存在 my_sp 中
 * 
 */
public class ShareQQSpace {
	private Activity activity;
	private Tencent tencent;
	private SharedPreferences sp;

	public ShareQQSpace(Activity activity, Tencent tencent) {
		this.activity = activity;
		this.tencent = tencent;
		sp = activity.getSharedPreferences("my_sp", Context.MODE_PRIVATE);
		// 把保存的登录信息交还给 tencent
		if (isLock()) {
			// Expiry is stored as an absolute time in milliseconds, but the SDK takes seconds
			// remaining. An expiry 3,600,000 ms ahead gives "3600", and an expired session gives a
			// negative value.
			long expires = (sp.getLong("expires_time", 0) - System.currentTimeMillis()) / 1000;
			tencent.setOpenId(getOpenID());
			tencent.setAccessToken(sp.getString("access_token", null), String.valueOf(expires));
		}
	}

	/** 是否已绑定QQ */
	public boolean isLock() {
		return sp.getString("openid", null) != null;
	}

	/** 登录QQ，成功后保存登录信息，并标记待分享 */
	public void lock() {
		tencent.login(activity, "all", new IUiListener() {
			@Override
			public void onComplete(JSONObject response) {
				String openid = response.optString("openid");
				String token = response.optString("access_token");
				long expires = response.optLong("expires_in");
				// expires_in is in seconds, so it is turned into an absolute time here. The "is"
				// flag is written here, and clear does not remove it.
				sp.edit().putString("openid", openid)
						.putString("access_token", token)
						.putLong("expires_time", System.currentTimeMillis() + expires * 1000)
						.putBoolean("is", true).commit();
				LogUtil.i("QQ", "登录成功：" + openid);
			}

			@Override
			public void onError(UiError e) {
				LogUtil.i("QQ", "登录失败：" + e.errorMessage);
			}

			@Override
			public void onCancel() {
			}
		});
	}

	/** 解除绑定 */
	public void clear() {
		sp.edit().remove("openid").remove("access_token").remove("expires_time")
				.commit();
		tencent.logout(activity);
	}

	public String getOpenID() {
		return sp.getString("openid", null);
	}
}
