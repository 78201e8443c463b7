// 腾讯 QQ 互联 SDK（Tencent Open SDK）的替身（stand-in）：只供 Robolectric 下运行和测试用，不是真正的 SDK。
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {
	void onComplete(JSONObject response);

	void onError(UiError e);

	void onCancel();
}
