/*
 * Gives the app's activities one shared lifecycle. onCreate registers the activity with the
 * application object, records the launch intent and connects preference, connectivity and
 * screen-state sources, with the activity itself as the callback target. onCreate and
 * onRestoreInstanceState set the wasCreated and wasInterrupted flags and onPause clears them, so
 * isLaunching, isResuming and isRestoring tell how the current visit began. The connectivity
 * receiver is bound in onCreate and onResume and unbound in onPause, and the other listeners are
 * removed in onDestroy. Dialog building and the background check go through BetterActivityHelper.
 */
package com.calravo.qqhoroscope.ui;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Surface;
import android.view.View;

import com.calravo.qqhoroscope.receiver.ConnectivityReceiver;
import com.calravo.qqhoroscope.receiver.ScreenObserver;
import com.calravo.qqhoroscope.utils.ActivityUtil;
import com.calravo.qqhoroscope.utils.MyApplication;
import com.calravo.qqhoroscope.utils.MyConstant;
import com.calravo.qqhoroscope.utils.Sputil;
import com.github.kevinsawicki.wishlist.ViewFinder;
import com.github.kevinsawicki.wishlist.ViewUtils;

/**
 * Base class for activities.
 * <p/>
 * Activities extending this class get all the benefits of {@link android.support.v4.app.FragmentActivity} with the addition
 * of being able to manage dialogs through the helper class
 * {@link BetterActivityHelper}.
 * <p/>
 * Additionally, this class also offers convenience methods for:
 * <ul>
 * <li>Detect if current activity has just been created</li>
 * <li>Detect if current activity has been restored</li>
 * <li>Have {@link View} finding capabilities</li>
 * <li>Display typical dialogs easily</li>
 * </ul>
 *
 * @see BetterActivityHelper
 */
public abstract class BaseActivity extends FragmentActivity implements BetterActivity, MyConstant,
		ConnectivityReceiver.OnNetworkAvailableListener,
		SharedPreferences.OnSharedPreferenceChangeListener,
		ScreenObserver.ScreenStateListener {

	/**
	 * Helpers built in initConfig; subclasses can use them once super.onCreate has returned.
	 */
	protected MyApplication myApplication;
	protected Sputil sputil;
	protected ConnectivityReceiver connectivityReceiver;
	protected Context context;
	protected ViewFinder finder;
	protected ScreenObserver mScreenObserver;
    /**
     * Flag indicating if activity was created
     */
    private boolean wasCreated;

    /**
     * Flag indicating if activity was restored
     */
    private boolean wasInterrupted;

    /**
     * Id of progress dialog title
     */
    private int progressDialogTitleId;

    /**
     * Id of progress dialog message
     */
    private int progressDialogMsgId;

    /**
     * Current intent
     */
    private Intent currentIntent;

    /**
     * {@inheritDoc}
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only a MyApplication instance can record the active context, keyed by the activity's
		// canonical class name.
		final Application application = getApplication();
		if (application instanceof MyApplication) {
			((MyApplication) application).setActiveContext(getClass().getCanonicalName(), this);
		}

		wasCreated = true;
		currentIntent = getIntent();

		finder = new ViewFinder(this);

		// context must be set before initConfig, because Sputil, ConnectivityReceiver and the
		// listener registrations all take it.
		context = this;
		initConfig();
	}


	/**
	 * Each helper is built only while its field is still null, so a value a subclass has already
	 * assigned is kept; the registration calls run every time.
	 */
	private void
	initConfig() {

		if (myApplication == null) {
			myApplication = MyApplication.getInstance();
		}

		if (sputil == null ) {
			sputil = new Sputil(context, "my_sp");
		}

		// Preference changes in "my_sp" then reach onSharedPreferenceChanged until the listener is
		// unregistered in onDestroy.
		sputil.getInstance().registerOnSharedPreferenceChangeListener(this);
		if (connectivityReceiver == null) {
			connectivityReceiver = new ConnectivityReceiver(context);
		}
		connectivityReceiver.bind(context);

		// 屏幕监听
		if (mScreenObserver == null) {
			mScreenObserver = new ScreenObserver(this);
		}
		// onScreenOn and onScreenOff are called on this activity until stopScreenStateUpdate runs
		// in onDestroy.
		mScreenObserver.requestScreenStateUpdate(BaseActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with unbind in onPause; on first launch bind runs both in onCreate and here.
		connectivityReceiver.bind(context);
	}

	/**
	 * {@inheritDoc}
	 */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((MyApplication) getApplication()).resetActiveContext(getClass().getCanonicalName());

		if (sputil != null) {
			sputil.getInstance().unregisterOnSharedPreferenceChangeListener(this);
		}

		if (mScreenObserver != null) {
			mScreenObserver.stopScreenStateUpdate();
		}
    }

	/**
     * {@inheritDoc}
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this between onStart and onResume, so a restored activity reports
        // isRestoring true and isLaunching false until its next onPause.
        wasInterrupted = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        super.onPause();
        // With both flags cleared, any later resume, such as returning from another activity,
        // reports isResuming true and isLaunching false.
        wasInterrupted = false;
        wasCreated = false;
		connectivityReceiver.unbind(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent keeps returning the first intent, so this keeps getCurrentIntent in step with
        // an intent delivered to the running instance.
        currentIntent = intent;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Every dialog id yields the same progress dialog, built from the ids stored by the two
        // setters below, so those must be set before the dialog is first shown.
        return BetterActivityHelper.createProgressDialog(this, progressDialogTitleId, progressDialogMsgId);
    }

    @Override
    public void setProgressDialogTitleId(int progressDialogTitleId) {
        this.progressDialogTitleId = progressDialogTitleId;
    }

    @Override
    public void setProgressDialogMsgId(int progressDialogMsgId) {
        this.progressDialogMsgId = progressDialogMsgId;
    }

    @Override
    public boolean isRestoring() {
        return wasInterrupted;
    }

    @Override
    public boolean isResuming() {
        return !wasCreated;
    }

    /**
     * A fresh create gives wasCreated true and wasInterrupted false, so this returns true; after a
     * restore or any pause it returns false.
     */
    @Override
    public boolean isLaunching() {
        return !wasInterrupted && wasCreated;
    }

    @Override
    public boolean isApplicationBroughtToBackground() {
       return BetterActivityHelper.isApplicationBroughtToBackground(this);
    }

    @Override
    public Intent getCurrentIntent() {
        return currentIntent;
    }

    @Override
    public boolean isLandscapeMode() {
        // The value is a rotation, not a layout orientation: 90 or 270 count as landscape, while 0
        // and 180 count as portrait through isPortraitMode.
        final int orientation = getWindowManager().getDefaultDisplay().getOrientation();
        return orientation == Surface.ROTATION_90 || orientation == Surface.ROTATION_270;
    }

    @Override
    public boolean isPortraitMode() {
        return !isLandscapeMode();
    }

    @Override
    public AlertDialog newYesNoDialog(int titleResourceId, int messageResourceId, DialogInterface.OnClickListener listener) {
        // Resource ids are resolved to strings here, and all yes/no dialogs use the system info
        // icon.
        return BetterActivityHelper.newYesNoDialog(this,
                                                   getString(titleResourceId),
                                                   getString(messageResourceId),
                                                   android.R.drawable.ic_dialog_info,
                                                   listener);
    }

    @Override
    public AlertDialog newInfoDialog(int titleResourceId, int messageResourceId) {
        return BetterActivityHelper.newMessageDialog(this,
                                              getString(titleResourceId),
                                              getString(messageResourceId),
                                              android.R.drawable.ic_dialog_info);
    }

    @Override
    public AlertDialog newAlertDialog(int titleResourceId, int messageResourceId) {
        return BetterActivityHelper.newMessageDialog(this,
                                              getString(titleResourceId),
                                              getString(messageResourceId),
                                              android.R.drawable.ic_dialog_alert);
    }

	@Override
	public Dialog newCustomDialog(int theme, View view, boolean cancellable) {
		return BetterActivityHelper.newCustomDialog(this, theme, view,cancellable);
	}

    /**
     * Calls the framework finish, bypassing any subclass override, then lets ActivityUtil apply
     * the exit transition chosen by the flag; defaultFinish skips the transition step.
     */
    public void finish(boolean animation) {
        super.finish();
		ActivityUtil.runActivityAnim(this,animation);
	}

	public void defaultFinish() {
		super.finish();
	}

	/**
	 * 有网络的回调
	 */
	@Override
	public void onNetworkAvailable() {

	}

	/**
	 * 没有网络的回调
	 */
	@Override
	public void onNetworkUnavailable() {

	}

	/**
	 * 屏幕亮了的回调
	 */
	@Override
	public void onScreenOn() {

	}

	/**
	 * 屏幕暗了的回调
	 */
	@Override
	public void onScreenOff() {

	}

	/**
	 * Empty default; subclasses override it to react to keys written to the "my_sp" preferences
	 * registered in initConfig.
	 */
	@Override
	public void
	onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

	}

	/**
	 * setGone with false makes the view visible; both helpers return this so calls can be chained.
	 */
	protected BaseActivity show(final View view) {
		ViewUtils.setGone(view, false);
		return this;
	}

	protected BaseActivity hide(final View view) {
		ViewUtils.setGone(view, true);
		return this;
	}

	/**
	 * Extras are copied only when params is non-null; the context argument only addresses the
	 * intent, and this activity starts it.
	 */
	public void redictActivity(Context context,Class<?> clazz,Bundle params){
		Intent intent = new Intent(context, clazz);
		if (params != null) {
			intent.putExtras(params);
		}
		startActivity(intent);
	}


}
