/*
 * Process-wide application object, reached through the static instance set in onCreate. It builds
 * the image loader once and keeps the list of open activities so exit can finish them all. It also
 * holds the last HTTP error code that BetterNetWorkTask records on failure.
 */
package com.calravo.qqhoroscope.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用：图片加载器、打开的界面、最近一次请求失败的返回码
 * 
 */
public class MyApplication extends Application {
	/**
	 * Null until onCreate runs, so getInstance returns null before then.
	 */
	private static MyApplication instance;
	public File myCachedir;// 每周开机图（N.png）所在的文件夹
	private MyImageLoader loader;
	private List<Activity> activityList = new ArrayList<Activity>();
	private Map<String, Context> activeContexts = new HashMap<String, Context>();
	private int responseErrorCode;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		myCachedir = getCacheDir();
		loader = new MyImageLoader();
		loader.init(ImageLoaderConfiguration.createDefault(this));
	}

	public MyImageLoader getLoader() {
		return loader;
	}

	public void addActivity(Activity activity) {
		// Duplicates are skipped so exit finishes each activity only once.
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	/** 退出：关闭所有打开的界面 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Cleared so a later exit doesn't finish the same activities again.
		activityList.clear();
	}

	public int getResponseErrorCode() {
		return responseErrorCode;
	}

	/**
	 * Written from the network task's background thread, with the HTTP status or with -1 when no
	 * response arrived.
	 */
	public void setResponseErrorCode(int responseErrorCode) {
		this.responseErrorCode = responseErrorCode;
	}

	public void setActiveContext(String name, Context context) {
		activeContexts.put(name, context);
	}

	public void resetActiveContext(String name) {
		activeContexts.remove(name);
	}
}
