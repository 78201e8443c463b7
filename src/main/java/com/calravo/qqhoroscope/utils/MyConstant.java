package com.calravo.qqhoroscope.utils;

/**
 * 常量
 * 
 */
public interface MyConstant {
	int TASK_YUNSHI = 1;// 获取星座运程
	int TASK_DOWNLOAD_APK = 15;// 下载广告apk
	int TASK_LOGIN = 203;// 登录上报
}
