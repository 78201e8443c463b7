// 友盟自动更新 SDK（Umeng Update）的替身（stand-in）：只供 Robolectric 下运行和测试用，不是真正的 SDK。
package com.umeng.update;

// 检查更新的结果，只留 showUpdateDialog 要显示的字段
public class UpdateResponse {
	public boolean hasUpdate;
	public String version;
	public String updateLog;
}
