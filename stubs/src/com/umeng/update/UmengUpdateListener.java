// 友盟自动更新 SDK（Umeng Update）的替身（stand-in）：只供 Robolectric 下运行和测试用，不是真正的 SDK。
package com.umeng.update;

public interface UmengUpdateListener {
	// updateStatus：0 有更新，1 没有更新，2 没有 wifi，3 超时
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
