/*
 * Starts the system installer for an APK file through a view intent with the package-archive MIME
 * type. NEW_TASK lets a non-activity context start it.
 */
package com.calravo.qqhoroscope.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 安装apk
 * 
 */
public class ApkUtil {
	public static void install(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
