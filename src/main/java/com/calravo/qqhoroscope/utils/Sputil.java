/*
 * Wraps one private SharedPreferences file with typed get and set calls; each write commits
 * synchronously.
 */
package com.calravo.qqhoroscope.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的读写
 * 
 */
public class Sputil {
	private SharedPreferences sp;

	public Sputil(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public SharedPreferences getInstance() {
		return sp;
	}

	public String getValue(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public int getValue(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public boolean getValue(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	/** value 为 null 时删除 */
	public void setValue(String key, String value) {
		if (value == null) {
			sp.edit().remove(key).commit();
		} else {
			sp.edit().putString(key, value).commit();
		}
	}

	public void setValue(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public void setValue(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	/** 当前版本是否首次启动 */
	public boolean isFirstStart(Context context) {
		// The key is "started_" plus the version name, so a new version name means a new key. That
		// key reads as false until setStarted writes true for it.
		return !sp.getBoolean("started_" + ActivityUtil.getVersionName(context), false);
	}

	public void setStarted(Context context) {
		setValue("started_" + ActivityUtil.getVersionName(context), true);
	}
}
