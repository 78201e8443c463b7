/*
 * Base activity for the app's pages. onCreate inflates the layout id the subclass returns,
 * registers the activity with the application, picks the horoscope host from preferences or a
 * built-in default, and sets up QQ sharing and the push tag. It then calls the subclass hooks in a
 * fixed order: findViewById, process, setListener, getData. After that it wipes the
 * downloaded-file folder once per day and builds the shared image options. handleResponseErrorCode
 * calls checkUrl, whose network result comes back through handle; that may switch the host, store
 * it and call getData again.
 */
package com.calravo.qqhoroscope.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calravo.qqhoroscope.R;
import com.calravo.qqhoroscope.callback.DataCallback;
import com.calravo.qqhoroscope.net.BetterNetWorkTask;
import com.calravo.qqhoroscope.net.NetRequest;
import com.calravo.qqhoroscope.utils.ActivityUtil;
import com.calravo.qqhoroscope.utils.LogUtil;
import com.calravo.qqhoroscope.utils.MyApplication;
import com.calravo.qqhoroscope.utils.SDCardUtils;
import com.calravo.qqhoroscope.utils.ShareQQSpace;
import com.calravo.qqhoroscope.utils.Sputil;
import com.calravo.qqhoroscope.vo.ChangeHost;
import com.calravo.qqhoroscope.vo.MyRequest;
import com.igexin.sdk.aidl.Tag;
import com.igexin.slavesdk.MessageManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Calendar;

abstract public class BasePageActivity extends BaseActivity implements
		View.OnClickListener, DataCallback {
	/**QQ空间分享 利用tencent的api实现的 start*/
	protected ShareQQSpace shareQQSpace;
	protected Tencent tencent;
	/**QQ空间分享 利用tencent的api实现的  end*/
	protected static final String TAG = "BaseActivity";
	/**
	 * Image options for subclasses: the placeholder drawable covers loading, an empty URI and
	 * failure, and images are cached in memory and on disk. It is assigned at the end of onCreate,
	 * after init(), so it is still null while the subclass hooks run.
	 */
	protected DisplayImageOptions options;
	/**
	 * Starts from the "target_url" preference or the built-in default, and is replaced in handle()
	 * when the config returns a different target.
	 */
	protected String targetUrl;//切换运程数据源 的url
	private ChangeHost change_host;//切换运程数据源
	/**
	 * Owned by showMyDialog and dismissMyDialog; it is null whenever no waiting dialog exists.
	 */
	protected Dialog dialog;
	public Dialog errorDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(setContentView());
		myApplication.addActivity(this);//添加到Application中维护
		/** 切换运程数据源获取运程url*/
		if (sputil.getValue("target_url", null) != null) {
			targetUrl = sputil.getValue("target_url", null);
		} else {
			targetUrl = "http://horoscope.example";//默认的主机url
		}
		/**
		 * QQ空间分享
		 */
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		shareQQSpace = new ShareQQSpace(this,tencent);
		/* 个推集成*/
		MessageManager.getInstance().initialize(getApplicationContext());
		// Tags the push client with the app's version name, so the push service sees one tag per
		// installed version.
		Tag tag = new Tag();// 设置标签
		String version = ActivityUtil.getVersionName(context);
		tag.setName(version);
		MessageManager.getInstance().setTag(getApplicationContext(),
				new Tag[] { tag });
		// Runs the subclass hooks before the daily cleanup and before options is built.
		init();
		updateDateAndFiles(sputil);
		// 设置缓存相关的配置
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.i_loading_photo)
				.showImageForEmptyUri(R.drawable.i_loading_photo)
				.showImageOnFail(R.drawable.i_loading_photo)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	
	/**    
	 * 判断如果没有更新日期，则删除文件夹horoscope中的内容    
	 * @param sputil    
	 */
	private void updateDateAndFiles(Sputil sputil) {
		// Only Calendar.DATE (day of month, 1 to 31) is compared with the stored "lastDate", and
		// the -1 default can never match, so a first run clears the folder. Example: stored 14,
		// today 15, so the files are deleted and 15 is saved; a second launch on the 15th keeps
		// them.
		File appFile = SDCardUtils.changeFileFolderPermission(getFilesDir(),
				"horoscope");
		int curDate = Calendar.getInstance().get(Calendar.DATE);// 当前日期
		if (sputil.getValue("lastDate", -1) != curDate) {
			LogUtil.i(TAG, "删除昨天下载的文件");
			SDCardUtils.deleteFileFromDir(appFile);
		}
		sputil.setValue("lastDate", curDate);
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void init() {
		findViewById();
		process();
		setListener();
		getData();
	}

	protected abstract void findViewById();

	protected abstract void setListener();

	protected abstract void process();
	
	protected abstract int setContentView();

	protected abstract void getData();
	
	
	/**显示进度条dialog
	 * @param msgResourceId
	 */
	protected void showMyDialog(int msgResourceId) {
		// A new dialog is built only when none is showing, so repeated calls show a single dialog.
		// It is not cancelable, so only dismissMyDialog closes it.
		if (dialog == null || !dialog.isShowing()) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.waiting, null);
			TextView waiting_text = (TextView) view
					.findViewById(R.id.waiting_text);
			waiting_text.setText(msgResourceId);
			dialog = new Dialog(context, R.style.waiting);
			dialog.setCancelable(false);
			dialog.setContentView(view);
			dialog.show();
		}
	}
	/**取消进度条dialog*/
	protected void dismissMyDialog() {
		if (dialog != null) {
			dialog.dismiss();
			// Cleared so the next showMyDialog builds a fresh dialog.
			dialog = null;
		}
	}

	/* 切换运程数据源 */
	@Override
	public void handle(int tag, Object object) {
		switch (tag) {
		// Tag 6 is the tag checkUrl gives the network task, so its ChangeHost result lands here.
		case 6:
			if (object != null) {
				change_host = (ChangeHost) object;
				// Empty fields mean no change: an empty source keeps the stored config URL, and an
				// empty or unchanged target skips the refetch.
				if (!"".equals(change_host.getSource())) {
					sputil.setValue("source_url", change_host.getSource());
				}
				if (!"".equals(change_host.getTarget())
						&& !targetUrl.equals(change_host.getTarget())) {
					targetUrl = change_host.getTarget();
					LogUtil.i(TAG, "CHECK_URL----targetUrl" + targetUrl);
					// A usedefault of 1 persists the new target for later launches. Any other
					// value clears the stored one, so the next onCreate falls back to the default
					// host while this session keeps the new target.
					if (change_host.getUsedefault() == 1) {
						LogUtil.i(TAG, "CHECK_URL----getUsedefault---1");
						sputil.setValue("target_url", change_host.getTarget());
					} else {
						LogUtil.i(TAG, "CHECK_URL----getUsedefault---0");
						sputil.setValue("target_url", null);
					}
					// Reloads the subclass's data against the new host.
					getData();
				}
			} else {
				ActivityUtil.show(BasePageActivity.this,
						"服务器正在维修，请稍后再来");
			}
			break;

		default:
			break;
		}
	}

	protected void handleResponseErrorCode() {
		// Every call sends a new host-config request before the error code is read.
		checkUrl();/* 切换数据源 */
		int responseErrorCode = MyApplication.getInstance()
				.getResponseErrorCode();
		switch (responseErrorCode) {
		default:
			break;
		}
	}
	protected void checkUrl() {
		String url;
		// 没有保存的数据源地址时使用默认地址
		if (sputil.getValue("source_url", null) == null) {
			url = "http://config.example/cfgdomain/99baoyou.html";
		} else {
			url = sputil.getValue("source_url", null);
		}
		// Sent with tag 6, so its ChangeHost result is routed to this activity's handle().
		MyRequest req = new MyRequest(url, "", "");
		new BetterNetWorkTask(context).execute(this,
				6,
				new NetRequest(req, true, ChangeHost.class));
	}
	
	
	/**
	 * Builds, shows and returns a two-button dialog so the caller can dismiss it; either listener
	 * may be null.
	 */
	public Dialog showAlertDialog(String title, String message,
			DialogInterface.OnClickListener onClickListener,
			DialogInterface.OnClickListener onClickListener2) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setNegativeButton("取消", onClickListener);
		builder.setPositiveButton("确定", onClickListener2);

		Dialog d = builder.create();
		d.show();
		return d;
	}
	/*
	 * 显示退出dialog
	 */
	public void showExitDialog() {
		// A null listener on the cancel button makes it simply close the dialog; the confirm
		// button calls myApplication.exit().
		showAlertDialog("确定退出每日星座运程", "   每天发布最新星运，天天都要来看哦~", null,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						myApplication.exit();
					}
				});
	}
	
	/** 星座图片 */
	protected int[] starimages = new int[] { R.drawable.star_baiyang,
			R.drawable.star_jinniu, R.drawable.star_shuangzi,
			R.drawable.star_juxie, R.drawable.star_shizi,
			R.drawable.star_chunv, R.drawable.star_tianpin,
			R.drawable.star_tianxie, R.drawable.star_sheshou,
			R.drawable.star_mojie, R.drawable.star_shuipin,
			R.drawable.star_shuangyu };
	/**
	 * Holds 24 entries, a name followed by its date range for each of the 12 signs, in starimages
	 * order. For example, entries 2 and 3 are 金牛座 and 4.20-5.20, matching starimages[1].
	 */
	protected String[] starcontent = new String[] { "白羊座", "3.21-4.19", "金牛座",
			"4.20-5.20", "双子座", "5.21-6.21", "巨蟹座", "6.22-7.22", "狮子座",
			"7.23-8.22", "处女座", "8.23-9.22", "天秤座", "9.23-10.23", "天蝎座",
			"10.24-11.22", "射手座", "11.23-12.21", "摩羯座", "12.22-1.19", "水瓶座",
			"1.20-2.18", "双鱼座", "2.19-3.20" };
	
}
