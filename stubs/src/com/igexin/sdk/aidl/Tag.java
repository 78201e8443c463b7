// 个推推送 SDK（Getui）的替身（stand-in）：只供 Robolectric 下运行和测试用，不是真正的 SDK。
package com.igexin.sdk.aidl;

public class Tag {
	private String name;

	public Tag() {
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
