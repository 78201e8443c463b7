/*
 * Small UI helpers: screen size from the application's resources, the installed version name,
 * short toasts, and the transition animation for opening or closing pages.
 */
package com.calravo.qqhoroscope.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

/**
 * 界面相关的工具
 * 
 */
public class ActivityUtil {
	/** 屏幕的宽和高（像素） */
	public static int[] getScreenSize() {
		// Relies on the MyApplication instance, so it only works after MyApplication.onCreate has
		// run.
		DisplayMetrics dm = MyApplication.getInstance().getResources()
				.getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/** 应用的版本名 */
	public static String getVersionName(Context context) {
		try {
			// Looks up this app's own package with no extra flags.
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** 切换界面的动画：closing 为 true 时是返回的动画 */
	public static void runActivityAnim(Activity activity, boolean closing) {
		if (closing) {
			activity.overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		} else {
			activity.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}
}
