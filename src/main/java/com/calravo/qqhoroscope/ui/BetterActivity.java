/*
 * Declares what an activity exposes about its lifecycle state and orientation, plus factories for
 * yes/no, info, alert and custom dialogs built from resource ids. BetterActivityHelper supplies
 * static builders for the dialog parts.
 */
package com.calravo.qqhoroscope.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

/**
 * 界面的状态和常用对话框
 * 
 */
public interface BetterActivity {

	void setProgressDialogTitleId(int progressDialogTitleId);

	void setProgressDialogMsgId(int progressDialogMsgId);

	boolean isRestoring();

	boolean isResuming();

	boolean isLaunching();

	boolean isApplicationBroughtToBackground();

	Intent getCurrentIntent();

	boolean isLandscapeMode();

	boolean isPortraitMode();

	AlertDialog newYesNoDialog(int titleResourceId, int messageResourceId,
			DialogInterface.OnClickListener listener);

	AlertDialog newInfoDialog(int titleResourceId, int messageResourceId);

	AlertDialog newAlertDialog(int titleResourceId, int messageResourceId);

	Dialog newCustomDialog(int theme, View view, boolean cancellable);
}
