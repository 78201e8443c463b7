/*
 * Base fragment that prepares helpers for subclasses when it is created: the "my_sp" preferences,
 * a Tencent instance wrapped by ShareQQSpace for QQ sharing and login, a push tag and shared image
 * display options. onCreateView calls the getData hook before returning the default view.
 * Subclasses call loadAdvApk to install or download an advertised APK, guarded by a flag that
 * onResume resets. They call onClickStory to post a horoscope story to QQ and handleqq to send the
 * stored QQ profile to the login endpoint. Analytics sessions and share events go through
 * MobclickAgent.
 */
package com.calravo.qqhoroscope.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calravo.qqhoroscope.R;
import com.calravo.qqhoroscope.model.AdvInfo;
import com.calravo.qqhoroscope.model.MyYunshi;
import com.calravo.qqhoroscope.model.PersonInfo;
import com.calravo.qqhoroscope.model.Yunshi;
import com.calravo.qqhoroscope.net.BetterNetWorkTask;
import com.calravo.qqhoroscope.net.NetRequest;
import com.calravo.qqhoroscope.net.UriHelper;
import com.calravo.qqhoroscope.utils.ActivityUtil;
import com.calravo.qqhoroscope.utils.ApkUtil;
import com.calravo.qqhoroscope.utils.LogUtil;
import com.calravo.qqhoroscope.utils.MyApplication;
import com.calravo.qqhoroscope.utils.MyConstant;
import com.calravo.qqhoroscope.utils.NetworkUtil;
import com.calravo.qqhoroscope.utils.ShareQQSpace;
import com.calravo.qqhoroscope.vo.MyRequest;
import com.igexin.sdk.aidl.Tag;
import com.igexin.slavesdk.MessageManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseFragment extends Fragment implements View.OnClickListener {
	protected static final String TAG = "BaseActivity";
	protected Context context;
	protected ShareQQSpace shareQQSpace;
	protected Tencent tencent;
	/**
	 * Static, so all fragment instances share one reference, which each onCreate assigns again.
	 */
	public static SharedPreferences sp;
	public MyApplication myApplication;
	protected DisplayImageOptions options;
	// 等待页面
	private Dialog wationDialog ;
	public Dialog errorDialog ;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		myApplication = MyApplication.getInstance();
		sp = context.getSharedPreferences("my_sp", Context.MODE_PRIVATE);
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
		shareQQSpace = new ShareQQSpace(getActivity(), tencent);
		//初始化MessageManager
		MessageManager.getInstance().initialize(getActivity().getApplicationContext());
		//注册Tag - 标签
		Tag tag= new Tag();
		// The push registration is tagged with the app's version name from ActivityUtil.
		String version = ActivityUtil.getVersionName(context);
		tag.setName(version);
		MessageManager.getInstance().setTag(getActivity().getApplicationContext(), new Tag[]{tag});
		// One placeholder covers loading, empty URI and failure; RGB_565 uses two bytes per pixel,
		// and images are kept in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.i_loading_photo)
				.showImageForEmptyUri(R.drawable.i_loading_photo)
				.showImageOnFail(R.drawable.i_loading_photo)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		Log.i(TAG,"sd222");
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG,"sdsaa");
		initViews();
		// getData runs before any view exists; the base class returns Fragment's default view, so
		// subclasses supply their own layout by overriding this.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		Log.i(TAG,"33333");
        // Lets the user start another APK download after coming back, even if an earlier one left
        // the flag false.
        downApkClick = true;
		super.onResume();
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}

	private void initViews() {
		getData();
	}

	protected void getData() {
		
	}

	@Override
	public void onClick(View view) {

	}
    /**
     * True means a tap may start an install or download; false while one has been started.
     */
    boolean downApkClick = true;
    String APP = "ToadyFragment";

	protected void loadAdvApk(final AdvInfo advInfo) {
        if (downApkClick){
			Log.i(TAG,"点击后的标记是："+downApkClick);
			downApkClick = false;
			// The file name is the text after the last slash, for example "a/b/game.apk" gives
			// "game.apk"; with no slash lastIndexOf gives -1, so the whole string is used.
			String appName = advInfo.getDownload()
					.substring(advInfo.getDownload().lastIndexOf("/") + 1)
					.trim();
			// An APK already saved under files/horoscope is installed directly, with no network
			// use.
			File fileName = new File(new File(getActivity().getFilesDir(),
					"horoscope"), appName);
            Log.i(APP,"fileName地址： "+fileName.getAbsolutePath() +"   || appName文件名是："+appName);
			if (fileName.exists()) {
				Log.i(APP,"安装本地的apk文件");
				ApkUtil.install(getActivity(), fileName);
			} else {
				if (!NetworkUtil.isAvailable(getActivity().getApplicationContext())) {
					Toast.makeText(getActivity().getApplicationContext(),
							"当前为无网络状态，请检查网络设置", Toast.LENGTH_SHORT).show();
					// Nothing was started, so the flag goes back to true.
					downApkClick = true;// 没有下载，可以再点
				} else {
                    Log.i(APP," advInfo.getDownload().trim() 的地址是： :"+advInfo.getDownload().trim());
					// 下载apk
					MyRequest reqs = new MyRequest(advInfo.getDownload(), "", "");
					// BetterNetWorkTask handles the download under TASK_DOWNLOAD_APK; the flag
					// stays false until onResume, so repeat taps only show the in-progress toast.
					new BetterNetWorkTask(getActivity()).execute(getActivity(),MyConstant.TASK_DOWNLOAD_APK, reqs);
				}
			}
		}else {
            Toast.makeText(getActivity().getApplicationContext(),"正在下载中.....", Toast.LENGTH_SHORT).show();
        }

	}
	boolean isShare ;

	/**
	 * The title uses starcontent[(position+1)*2-2], which is starcontent[2*position], the sign
	 * name; for example position 2 gives index 4, "双子座", so position must be 0 to 11.
	 */
	protected void onClickStory(int index, int position, MyYunshi total) {
//		index 1代表今日运程，2代表明日运程，3代表本周运程，4代表本月运程，5代表本年运程
		MobclickAgent.onEvent(context,"click_share");
		Log.i(TAG,"分享被调用了1111");
		shared = true;
		isShare = true;
		// A story is posted only when ShareQQSpace reports the QQ account as bound and the Tencent
		// session is valid; otherwise the else branch calls shareQQSpace.lock().
		if (shareQQSpace.isLock() && tencent.isSessionValid()) {
			MobclickAgent.onEvent(context,"share_qzone");
			sp.edit().putBoolean("is", false).commit();
			Log.i(TAG,"分享QQ被绑定了的情况下");
			Bundle params = new Bundle();
	        if (index == 1) {
				MobclickAgent.onEvent(context,"share_today");
				params.putString("title", starcontent[(position+1)*2-2]+"今日星座运程");
				Log.i("TS","分享今日运程");
			}else if (index == 2) {
				MobclickAgent.onEvent(context,"share_tomorrow");
				params.putString("title", starcontent[(position+1)*2-2]+"明日星座运程");
				Log.i("TS","分享明日运程");
			}else if (index == 3) {
				MobclickAgent.onEvent(context,"share_week");
				params.putString("title", starcontent[(position+1)*2-2]+"本周星座运程");
				Log.i("TS","分享本周运程");
			}else if (index == 4) {
				MobclickAgent.onEvent(context,"share_month");
				params.putString("title", starcontent[(position+1)*2-2]+"本月星座运程");
				Log.i("TS","分享本月运程");
			}else if (index == 5) {
				MobclickAgent.onEvent(context,"share_year");
				params.putString("title", starcontent[(position+1)*2-2]+"本年星座运程");
				Log.i("TS","分享本年运程");
			}
			params.putString("description", "超准的星座运程，快来看看~~咱们谁的运势更好呢？");
			// The picture always comes from the first Yunshi entry; the summary comes from entry 0
			// for index 1, entry 1 for index 2, and the week, month or year text for 3 to 5.
			if (null != total) {
				params.putString("pics",
						total.getYunshi().get(0).getShareimg());
				String content = null;
		          if (index == 1) {
		        	  Yunshi today_yunshi = total.getYunshi().get(0);
		        	  content = today_yunshi.getContent();
		        	  Log.i("TS","分享1");
		          }else if (index == 2) {
					  Yunshi tomorrow_yunshi = total.getYunshi().get(1);
					  content = tomorrow_yunshi.getContent();
				}else if (index == 3) {
					content = total.getWeek();
				}else if (index == 4) {
					content = total.getMonth();
				}else if (index == 5) {
					content = total.getYear();
				}
		          // Text longer than 96 characters is cut to its first 93 plus six dots; for
		          // example 120 characters become 99.
		          if (!"".equals(content) && content.length() > 96) {
					content = content.substring(0,93)+"......";
				}
			params.putString("summary", content);
		}
			// The result of the post is reported to BaseUiListener.
			tencent.story(getActivity(), params, new BaseUiListener());
		}else{
			Log.i(TAG,"分享QQ没有被绑定了的情况下");
			isShare = true;
			shareQQSpace.lock();
		}
	}
	/**
	 * 处理QQ的回调
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(JSONObject response) {
			doComplete(response);
		}

		/**
		 * A completed share sets shared to true and logs the response.
		 */
		protected void doComplete(JSONObject values) {
			shared = true;
			LogUtil.i("QQ", "doComplete----" + values.toString());

			Log.i("QQ", "doComplete----1111"+values.toString());
		}
        @Override
        public void onCancel() {}

        @Override
        public void onError(UiError e) {
            // Errors are only logged with their code, message and detail; a cancel does nothing.
            LogUtil.i("QQ", "onError----code:" + e.errorCode + ", msg:"
                    + e.errorMessage + ", detail:" + e.errorDetail);
        }
    }
	boolean shared = true;

	/**
	 * Uses the nick, figureurl and gender stored in sp, with empty strings for missing keys, and
	 * only acts when ShareQQSpace reports the account as bound. It sends the open id, those values
	 * and fixed province 0, city 0 and starid 1 to UriHelper.HOST with the LOGIN path as
	 * TASK_LOGIN, parsing the reply as PersonInfo.
	 */
	protected void handleqq() {
		String nick = sp.getString("nick", "");
		sp.edit().putString("nick", nick).commit();
		String figureurl = sp.getString("figureurl", "");
		String gender = sp.getString("gender", "");
		if (shareQQSpace.isLock()) {

			JSONObject json = new JSONObject();
			try {
				json.put("openid", shareQQSpace.getOpenID());
				json.put("nickname", nick);
				json.put("figureurl", figureurl);
				json.put("gender", gender);
				json.put("province",0);
				json.put("city", 0);
				json.put("starid",1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			MyRequest reqs = new MyRequest(UriHelper.HOST, UriHelper.LOGIN, json.toString());
			new BetterNetWorkTask(getActivity()).execute(getActivity(), MyConstant.TASK_LOGIN,
							new NetRequest(reqs, false, PersonInfo.class));
		}

	}
	/**
	 * Twelve sign images in the same order as the names in starcontent, so starimages[position]
	 * matches starcontent[2*position].
	 */
	protected int[] starimages = { R.drawable.star_baiyang,
			R.drawable.star_jinniu, R.drawable.star_shuangzi,
			R.drawable.star_juxie, R.drawable.star_shizi, R.drawable.star_chunv,
			R.drawable.star_tianpin, R.drawable.star_tianxie,
			R.drawable.star_sheshou, R.drawable.star_mojie,
			R.drawable.star_shuipin, R.drawable.star_shuangyu };
	/**
	 * Name and date-range pairs: entry 2*position is the sign name and entry 2*position+1 its date
	 * range, 24 entries in all.
	 */
	protected String[] starcontent = { "白羊座", "3.21-4.19", "金牛座", "4.20-5.20",
			"双子座", "5.21-6.21", "巨蟹座", "6.22-7.22", "狮子座", "7.23-8.22",
			"处女座", "8.23-9.22", "天秤座", "9.23-10.23", "天蝎座", "10.24-11.22",
			"射手座", "11.23-12.21", "摩羯座", "12.22-1.19", "水瓶座", "1.20-2.18",
			"双鱼座", "2.19-3.20" };

}
