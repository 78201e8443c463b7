// 腾讯 QQ 互联 SDK（Tencent Open SDK）的替身（stand-in）：只供 Robolectric 下运行和测试用，不是真正的 SDK。
package com.tencent.tauth;

public class UiError {
	public int errorCode;
	public String errorMessage;
	public String errorDetail;

	public UiError(int errorCode, String errorMessage, String errorDetail) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}
}
