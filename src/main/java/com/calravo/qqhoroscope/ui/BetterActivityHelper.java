/*
 * Static helpers that build progress, yes/no, message and custom dialogs for an activity, and
 * check whether another package's activity is on top. Each call creates a new dialog without
 * showing it, so the caller decides when to show and dismiss it.
 */
package com.calravo.qqhoroscope.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.List;

/**
 * BaseActivity 的对话框和状态的实现
 * 
 */
public class BetterActivityHelper {

	/** 进度对话框，id 为0时不设置标题或内容 */
	public static ProgressDialog createProgressDialog(Activity activity,
			int progressDialogTitleId, int progressDialogMsgId) {
		ProgressDialog progressDialog = new ProgressDialog(activity);
		if (progressDialogTitleId != 0) {
			progressDialog.setTitle(progressDialogTitleId);
		}
		if (progressDialogMsgId != 0) {
			progressDialog.setMessage(activity.getString(progressDialogMsgId));
		}
		// Indeterminate, so the dialog shows a spinner rather than a percentage.
		progressDialog.setIndeterminate(true);
		return progressDialog;
	}

	/** 应用是否已退到后台 */
	public static boolean isApplicationBroughtToBackground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is requested. The app counts as backgrounded when that task's top
		// activity belongs to another package; an empty list counts as foreground.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		return !tasks.isEmpty()
				&& !tasks.get(0).topActivity.getPackageName().equals(
						context.getPackageName());
	}

	public static AlertDialog newYesNoDialog(Activity activity, String title,
			String message, int iconId, DialogInterface.OnClickListener listener) {
		// The same listener serves both buttons and tells them apart by its which argument,
		// BUTTON_POSITIVE or BUTTON_NEGATIVE.
		return new AlertDialog.Builder(activity).setTitle(title)
				.setMessage(message).setIcon(iconId)
				.setPositiveButton(android.R.string.yes, listener)
				.setNegativeButton(android.R.string.no, listener).create();
	}

	public static AlertDialog newMessageDialog(Activity activity, String title,
			String message, int iconId) {
		return new AlertDialog.Builder(activity).setTitle(title)
				.setMessage(message).setIcon(iconId)
				.setPositiveButton(android.R.string.ok, null).create();
	}

	public static Dialog newCustomDialog(Activity activity, int theme,
			View view, boolean cancellable) {
		Dialog dialog = new Dialog(activity, theme);
		dialog.setContentView(view);
		dialog.setCancelable(cancellable);
		return dialog;
	}
}
