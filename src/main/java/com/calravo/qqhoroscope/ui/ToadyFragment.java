/*
 * Fragment that shows one day's horoscope for a sign: text, three ratings, lucky items, an
 * optional lucky-star banner and an optional advert. newInstance packs the MyYunshi data and sign
 * index into the arguments, onCreate unpacks them into yunshi and position, and onCreateView fills
 * the layout from the first entry of the horoscope list and of the advert list. Taps on the share
 * button, advert image and banner all go through onClick. The advert path installs or downloads an
 * APK, gated by downApkClick, and sharing is gated by shared, which onResume sets back to true.
 */
package com.calravo.qqhoroscope.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calravo.qqhoroscope.R;
import com.calravo.qqhoroscope.model.AdvInfo;
import com.calravo.qqhoroscope.model.MyYunshi;
import com.calravo.qqhoroscope.model.Yunshi;
import com.calravo.qqhoroscope.net.BetterNetWorkTask;
import com.calravo.qqhoroscope.utils.ApkUtil;
import com.calravo.qqhoroscope.utils.LogUtil;
import com.calravo.qqhoroscope.utils.MyApplication;
import com.calravo.qqhoroscope.utils.MyConstant;
import com.calravo.qqhoroscope.utils.NetworkUtil;
import com.calravo.qqhoroscope.vo.MyRequest;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class ToadyFragment extends BaseFragment {

		
	    public static Activity ac=null;

	    public int position;
	    public MyYunshi yunshi;
	    //今日view里面的内容
		private RelativeLayout ll_go_goodstar;
		private ImageView iv_goodstar_image;
		private ImageView iv_goodstar_paihang;
		private Yunshi info;
		private Button btn_share_star;
		
		private AdvInfo advInfo;
		private ImageView adv_image;

		/**
		 * Data goes into the arguments Bundle, which the framework keeps when it re-creates the
		 * fragment; onCreate reads both keys back.
		 */
		public static ToadyFragment newInstance(MyYunshi yunshi,int starIndex){
			ToadyFragment f=new ToadyFragment();
			Bundle b=new Bundle();
			b.putSerializable("yunshi", yunshi);
			b.putInt("starIndex", starIndex);
			f.setArguments(b);
			return f;		
		}
	
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			yunshi = (MyYunshi) getArguments().getSerializable("yunshi");
	        position = getArguments().getInt("starIndex");
		}
	    
	    @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
	    	// Requires getYunshi() to hold at least one entry; only the first is shown.
	    	info = yunshi.getYunshi().get(0); //每日星座
	    	View view=inflater.inflate(R.layout.today_activity, container, false);  //每日view
	    	
		    	TextView tv_content=(TextView)view.findViewById(R.id.tv_content);
				tv_content.setText(info.getContent());
				
					RatingBar rb_money=(RatingBar) view.findViewById(R.id.rb_money);
					RatingBar rb_love=(RatingBar) view.findViewById(R.id.rb_love);
					RatingBar rb_work=(RatingBar) view.findViewById(R.id.rb_work);
					rb_money.setRating(info.getBusiness());
					rb_love.setRating(info.getLove());
					rb_work.setRating(info.getWork());
					
				TextView tv_wealth=(TextView) view.findViewById(R.id.tv_wealth);
				TextView tv_talk=(TextView) view.findViewById(R.id.tv_talk);
				TextView tv_luck_color=(TextView) view.findViewById(R.id.tv_luck_color);
				TextView tv_luck_num=(TextView) view.findViewById(R.id.tv_luck_num);
				TextView tv_dapei=(TextView) view.findViewById(R.id.tv_dapei);
					tv_wealth.setText(info.getHealth());
					tv_talk.setText(info.getTalk());
					tv_luck_color.setText(info.getColor());
					tv_luck_num.setText(info.getNumber());
					tv_dapei.setText(info.getSoon());

					
		/*****************************************/ //得到好运星空间的相关
				ll_go_goodstar = (RelativeLayout) view.findViewById(R.id.ll_go_goodstar);//整个框
					iv_goodstar_image = (ImageView) view.findViewById(R.id.iv_goodstar_image);//伸缩ICON
					iv_goodstar_paihang = (ImageView) view.findViewById(R.id.iv_goodstar_paihang);//排行榜
					TextView tv_goodstar_title = (TextView) view.findViewById(R.id.tv_goodstar_title);//标题
					TextView tv_goodstar_content = (TextView) view.findViewById(R.id.tv_goodstar_content);//内容
						
		//控制今日好运星的显示隐藏
					if(info.getYysstatus()!=0){   //如果yysstatus是其他数字，就是隐藏
							ll_go_goodstar.setVisibility(View.GONE);
					}else{
						// The listener is attached only when the banner shows, so the
						// ll_go_goodstar case in onClick is reachable only then.
						ll_go_goodstar.setOnClickListener(this);
						//好运星显示
							tv_goodstar_title.setText(info.getYystitle());
							tv_goodstar_content.setText(info.getYyscontent());
						//参数获取
								String path=info.getYysicon();    //好运图标路径
								String path2=info.getYystagpic();//排行榜路径
						//加载图片
								MyApplication.getInstance().getLoader().displayImage(path, iv_goodstar_image,options);
								MyApplication.getInstance().getLoader().displayImage(path2, iv_goodstar_paihang,options);
					}
    	
					btn_share_star = (Button) view.findViewById(R.id.btn_share_star);
					btn_share_star.setOnClickListener(this);

		/*****************************************/
		    //加载广告条的相关
					RelativeLayout adv_rl = (RelativeLayout) view.findViewById(R.id.adv1_rl);
								adv_image = (ImageView) view.findViewById(R.id.adv1_image);
					// Requires getAdinfo() to hold at least one entry; only the first decides the
					// advert.
					if(yunshi.getAdinfo().get(0).getStatus()!=1) { //值为1的时候显示，其他的时候隐藏
						adv_rl.setVisibility(View.GONE);
					}else{
								// advInfo and the image click listener are set only in this
								// branch, so loadAdvApk2 gets a non-null advInfo whenever a click
								// reaches it.
								advInfo = yunshi.getAdinfo().get(0);   //广告对象
									adv_rl.setVisibility(View.VISIBLE);
									//加载图片与设置相关支持
									MyApplication.getInstance().getLoader().displayImageForSize(advInfo.getImgurl(), 
											                                      adv_image, 
											                                      options, 
											                                      new SimpleImageLoadingListener(), 
											                                      5,5,5,5,
											                                      0.0F,
											                                      0.0F,
											                                      1.0F,
											                                      false);
									Log.i("BaseActivity", "advInfo.toString(): "+advInfo.toString());
									adv_image.setOnClickListener(this);
							}

					return view;					
	    	
	    }
	    
	    
		@Override
		protected void getData() {
		}

	    
		@Override
		public void onClick(View v) {					
				switch (v.getId()) {
				case R.id.btn_share_star:
						MobclickAgent.onEvent(context,"share_today"); //统计分享的今日次数
						// Clearing shared before sharing turns later taps into no-ops until
						// onResume sets it back to true; the analytics event above is still sent
						// on every tap.
						if(shared){
							shared=false;
							onClickStory(1,position,yunshi); //分享的方法
						}
					break;				
				case R.id.adv1_image:
					loadAdvApk2(advInfo);    //下载导入
					break;
				case R.id.ll_go_goodstar:
							MobclickAgent.onEvent(getActivity().getApplicationContext(),"click_fun");
							Intent i = new Intent(context, MyWebViewActivity.class);
							// The banner's jump URL is opened in the in-app web view.
							i.setData(Uri.parse(info.getYysjumpurl()));
							startActivity(i);
					break;
				}
		}

		/**
		 * Runs only while downApkClick is true and clears it first, so another tap shows the
		 * downloading toast instead. The file name is the text after the last slash of the
		 * download URL, e.g. a URL ending in /app.apk gives app.apk, looked for under
		 * files/horoscope.
		 */
		protected void loadAdvApk2(  AdvInfo  advInfo) {
			if(downApkClick ==true){
				LogUtil.i("BaseActivity", "点击后的标记是："+downApkClick+" apk path =:"+advInfo.getDownload());
				downApkClick = false;
				//本地apk放在files目录下的horoscope文件夹
				String appName = advInfo.getDownload().substring(advInfo.getDownload().lastIndexOf("/")+1).trim();
				File fileName = new File(new File(getActivity().getFilesDir(),"horoscope"), appName);
				Log.i(APP, "fileName地址： "+fileName.getAbsolutePath()+"   || appName文件名是："+appName );
				// An APK already on disk is installed directly, with no new download.
				if(fileName.exists()){
					Log.i(APP, "安装本地的apk文件");
					ApkUtil.install(getActivity(),fileName);    //安装路径+名字
				}else if(!NetworkUtil.isAvailable(getActivity().getApplicationContext())){
					// Only this branch sets the flag back; after an install or a started download
					// it stays false.
					Toast.makeText(getActivity().getApplicationContext(), "当前为无网络状态，请检查网络设置", Toast.LENGTH_SHORT).show();
					downApkClick = true;// 没有下载，可以再点
				}else{
						Log.i(APP, " advInfo.getDownload().trim() 的地址是： :"+advInfo.getDownload().trim());
						MyRequest reqs = new MyRequest(advInfo.getDownload(), "", "");//新建一个请求
						// The request carries only the download URL, and the task is told to run
						// the APK download.
						new BetterNetWorkTask(getActivity()).execute(getActivity(), MyConstant.TASK_DOWNLOAD_APK,reqs);// 启动网络请求
				}
			}else {
				Toast.makeText(getActivity().getApplicationContext(), "正在下载中.....", Toast.LENGTH_SHORT).show();
			}
			
		}
		
		@Override
	    public void onResume() {	
		  // Re-arms the share button each time the fragment resumes.
		  shared = true;
		   if(sp.getBoolean("is",false) && isShare){  //分享出去了，并且没有点击
			    // When both the stored flag and isShare are set, the share runs again and handleqq
			    // is called before the superclass resume.
			    onClickStory(1, position, yunshi);
		        handleqq();
		   }
	        super.onResume();
	    }
		
	}
