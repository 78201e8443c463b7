// 腾讯 QQ 互联 SDK（Tencent Open SDK）的替身（stand-in）：只供 Robolectric 下运行和测试用，不是真正的 SDK。
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class Tencent {
	private static final String TAG = "Tencent";
	private static final String EXPIRES_IN = "7776000"; // 90 天，单位秒
	// 同一 appId 的调用者共用一个实例，即一个登录会话
	private static final Map<String, Tencent> INSTANCES = new HashMap<String, Tencent>();

	private final String appId;
	private final Context context;
	private String openId;
	private String accessToken;
	private long expiresAt; // 过期时刻（毫秒）

	private Tencent(String appId, Context context) {
		this.appId = appId;
		this.context = context;
	}

	public static synchronized Tencent createInstance(String appId, Context context) {
		Tencent tencent = INSTANCES.get(appId);
		if (tencent == null) {
			Context app = context == null ? null : context.getApplicationContext();
			tencent = new Tencent(appId, app != null ? app : context);
			INSTANCES.put(appId, tencent);
		}
		return tencent;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	// expiresIn 为秒数；记下过期时刻 = 现在 + expiresIn
	public void setAccessToken(String token, String expiresIn) {
		accessToken = token;
		long seconds = 0;
		try {
			seconds = Long.parseLong(expiresIn);
		} catch (NumberFormatException | NullPointerException e) {
			seconds = 0;
		}
		expiresAt = System.currentTimeMillis() + seconds * 1000L;
	}

	public boolean isSessionValid() {
		return openId != null && openId.length() > 0
				&& accessToken != null && accessToken.length() > 0
				&& System.currentTimeMillis() < expiresAt;
	}

	// 不需要 QQ 客户端和服务器，立即登录一个本地用户：
	// openid 由 appId 和包名稳定生成，token 随机
	public int login(Activity activity, String scope, IUiListener listener) {
		// Unlike the Open SDK, login opens no QQ client or web page, and it calls onComplete
		// synchronously before returning.
		String pkg = activity != null ? activity.getPackageName()
				: (context != null ? context.getPackageName() : "");
		String id = hex(UUID.nameUUIDFromBytes((appId + ":" + pkg).getBytes(StandardCharsets.UTF_8)))
				.toUpperCase(Locale.US);
		String token = hex(UUID.randomUUID());
		setOpenId(id);
		setAccessToken(token, EXPIRES_IN);
		Log.i(TAG, "login: scope=" + scope + ", openid=" + id);
		if (listener != null) {
			JSONObject json = new JSONObject();
			try {
				json.put("ret", 0);
				json.put("openid", id);
				json.put("access_token", token);
				json.put("expires_in", EXPIRES_IN);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			listener.onComplete(json);
		}
		return 0;
	}

	public void logout(Context context) {
		openId = null;
		accessToken = null;
		expiresAt = 0;
		Log.i(TAG, "logout");
	}

	// 分享到 QQ 空间：未登录回 onError，否则把 params 里的字符串原样回传
	@SuppressWarnings("deprecation")
	public void story(Activity activity, Bundle params, IUiListener listener) {
		if (!isSessionValid()) {
			Log.i(TAG, "story: not logged in");
			if (listener != null) {
				listener.onError(new UiError(100030, "未登录", null));
			}
			return;
		}
		// Unlike the Open SDK, story shows no share screen and just echoes the String params back
		// as the response.
		JSONObject json = new JSONObject();
		try {
			json.put("ret", 0);
			if (params != null) {
				for (String key : params.keySet()) {
					Object value = params.get(key);
					if (value instanceof String) {
						json.put(key, value);
					}
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		Log.i(TAG, "story: " + json);
		if (listener != null) {
			listener.onComplete(json);
		}
	}

	private static String hex(UUID uuid) {
		return uuid.toString().replace("-", "");
	}
}
