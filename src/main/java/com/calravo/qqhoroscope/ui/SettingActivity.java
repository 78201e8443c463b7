/*
 * Settings screen for the horoscope app: it shows the saved default sign, the reminder switch and
 * the app version, and lets the user pick a new sign from a full-screen popup grid, check for
 * updates, open feedback, or go back to StarActivity. The base-class hooks find the views, attach
 * listeners and fill in the saved state, and every tapped view goes through the one onClick
 * switch. The default sign is kept in preferences under "position" as a 1-based index into
 * starNames and starimages, which must stay parallel. The chooser's view and window live in the
 * fields view and popup, built on each tap of the default-sign row and cleared on dismiss.
 */
package com.calravo.qqhoroscope.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calravo.qqhoroscope.R;
import com.calravo.qqhoroscope.adapter.SettingSelectorStarAdapter;
import com.calravo.qqhoroscope.utils.ActivityUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class SettingActivity extends BasePageActivity {

	
    /**
     * Used only as the anchor for showing the chooser popup.
     */
    private View rl_setting;
	private RelativeLayout rl_default_star_setting;
	private TextView tv_star_setting;
	protected static final int SELECTORCLICK = 100;
	private RelativeLayout rl_selector;
	private RelativeLayout rl_checkupdate_setting;
	private RelativeLayout rl_suggest_setting;
	private ImageView setting_iv_back;
	private RelativeLayout rl_notic_setting;
	private ImageView iv_notic_setting,iv_star_setting;  //开屏，推送通知展示
    TextView appdes;// app 的版本
    
    private FrameLayout fl;
	/**
	 * Non-null only while the chooser is showing; dimissPopWindow nulls it after dismissing.
	 */
	private PopupWindow popup;
	/**
	 * Root of the inflated chooser, replaced on each tap of the default-sign row; the grid, the
	 * close icon and the popup window are all built from it.
	 */
	private View view;
    private static final String TAG="SettingActivity";
    /**
     * Grid icons in the same order as starNames; index i of both arrays must name the same sign.
     */
    private int[] starimages = {
            R.drawable.star_baiyang,
            R.drawable.star_jinniu,
            R.drawable.star_shuangzi,
            R.drawable.star_juxie,
            R.drawable.star_shizi,
            R.drawable.star_chunv,
            R.drawable.star_tianpin,
            R.drawable.star_tianxie,
            R.drawable.star_sheshou,
            R.drawable.star_mojie,
            R.drawable.star_shuipin,
            R.drawable.star_shuangyu };
    /**
     * Each entry starts with a three-character sign name followed by its date range; substring(0,
     * 3) and subSequence(0, 3) rely on that to show only the name.
     */
    private String[] starNames={"白羊座(3.21-4.19)", "金牛座(4.20-5.20)", "双子座(5.21-6.21)",
    "巨蟹座(6.22-7.22)","狮子座(7.23-8.22)","处女座(8.23-9.22)","天秤座(9.23-10.23)",
    "天蝎座(10.24-11.22)", "射手座(11.23-12.21)","摩羯座(12.22-1.19)", "水瓶座(1.20-2.18)",
            "双鱼座(2.19-3.20)"};
    
    
	@Override
	protected int setContentView() {
		return R.layout.activity_setting;
	}

	@Override
	protected void findViewById() {
		myApplication.addActivity(this);
		rl_setting = finder.find(R.id.rl_setting);
		rl_default_star_setting=finder.find(R.id.rl_default_star_setting);
		tv_star_setting=finder.find(R.id.tv_star_setting);
		rl_checkupdate_setting=finder.find(R.id.rl_checkupdate_setting);
		rl_suggest_setting=finder.find(R.id.rl_suggest_setting);
		setting_iv_back=finder.find(R.id.setting_iv_back);	
		rl_notic_setting=finder.find(R.id.rl_notic_setting);
		iv_notic_setting=finder.find(R.id.iv_notic_setting);
		appdes=finder.find(R.id.tv_app_des);
		
	}

	@Override
	protected void setListener() {
		rl_default_star_setting.setOnClickListener(this);
		rl_notic_setting.setOnClickListener(this);	
		iv_notic_setting.setOnClickListener(this);
		rl_checkupdate_setting.setOnClickListener(this);
		rl_suggest_setting.setOnClickListener(this);
		setting_iv_back.setOnClickListener(this);
	}

	@Override
	protected void process() {
		//获得文件中的默认值
		int num=sputil.getValue("position", -1);
		// The stored value is 1-based: the sign picked at grid position 0 is saved as 1 and read
		// back here as starNames[0], shown as its first three characters.
		tv_star_setting.setText(starNames[num-1].substring(0, 3));

		Log.i(TAG,"星运提醒的状态："+sputil.getValue("ocFalg", false)+"  文件中对应的提醒状态是："+sputil.getValue("noticFalg", false));
		//获得"星运提醒"的状态
		if (!sputil.getValue("ocFalg", false)) {			
			// A stored false shows the open drawable and true shows the off drawable; onClick
			// flips the same key using the same mapping.
			iv_notic_setting.setBackgroundResource(R.drawable.setting_turn_open);
		} else {
			iv_notic_setting.setBackgroundResource(R.drawable.setting_turn_off);

		}
		
		// Shows the version name from ActivityUtil after a fixed prefix.
		appdes.setText("每日星座运程V"+ActivityUtil.getVersionName(this));
	}

	@Override
	protected void getData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.rl_default_star_setting:
			//弹出更换星座面板
	        setupPopView();
	        setupGridView();
       	    showPopWindow();
       	    setupImageView();
			break;
		// Tapping either the row or its switch image toggles the same stored flag.
		case R.id.rl_notic_setting:
		case R.id.iv_notic_setting: 
			//设置星运是否提醒
            boolean noticFalg=sputil.getValue("ocFalg", false);  

            // Inverts the stored flag; e.g. stored false becomes true, which shows the off
            // drawable, and the new value is written back below so process shows the same state on
            // the next visit.
            noticFalg=noticFalg ?false:true;
            if (noticFalg) {
                iv_notic_setting.setBackgroundResource(R.drawable.setting_turn_off);
            } else {
                iv_notic_setting.setBackgroundResource(R.drawable.setting_turn_open);
            }
            Log.i(TAG, "星运提醒的状态："+noticFalg);
			sputil.setValue("ocFalg", noticFalg);
			break;

		case R.id.rl_checkupdate_setting:			
            update(this);
			
			break;
			
		case R.id.rl_suggest_setting:
			// Opens the feedback screen from the feedback library; nothing else on this screen
			// changes.
			FeedbackAgent agent = new FeedbackAgent(this);
			agent.startFeedbackActivity();
			break;
			
		case R.id.setting_iv_back:
			// Clears the update listener installed by update(), which holds a reference to this
			// activity, before going to StarActivity and finishing.
			UmengUpdateAgent.setUpdateListener(null);
			Intent intent = new Intent(this, StarActivity.class);
			startActivity(intent);
			ActivityUtil.runActivityAnim(this,false);
			finish();
			break;
			
		default:
			break;
		}

	}

    /**
     * Hooks the chooser's close icon to dismiss the window; needs the view set by setupPopView.
     */
    private void setupImageView() {
        ImageView iv_selector_close = (ImageView) view.findViewById(R.id.iv_selector_close);
        iv_selector_close.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dimissPopWindow();
            }
        });
    }

    private void setupPopView() {
        view = View.inflate(getApplicationContext(), R.layout.activity_selector_star, null);
        // Tapping the chooser's root view hides it, sets the dismiss animation and starts a new
        // SettingActivity.
        view.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                view.setVisibility(View.GONE);
                view.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.drawable.popwindow_dismss));
                Intent intent=new Intent(SettingActivity.this,SettingActivity.class);
                startActivity(intent);
                

            }
        });
    }

    private void setupGridView() {
        GridView lv_selector = (GridView) view.findViewById(R.id.lv_selector);
        // The adapter gets the same parallel arrays, so grid position i maps to starNames[i] and
        // starimages[i].
        lv_selector.setAdapter(new SettingSelectorStarAdapter(starimages, starNames, SettingActivity.this));
        lv_selector.setFocusable(true);
        // A transparent selector removes the default press highlight; updateStarBg marks the
        // chosen cell instead.
        lv_selector.setSelector(new ColorDrawable(Color.TRANSPARENT));
        lv_selector.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //统计星座点击次数
                statStarChoice(position);
                // Here view is the tapped grid cell, which hides the field of the same name.
                updateStarBg(view);
               //设置默认的文字，选择默认的新的星座
                tv_star_setting.setText((starNames[position].subSequence(0, 3)));
                //更换之后将新的选择框存放至sp
                sputil.setValue("position", position+1);
                
                dimissPopWindow();
            }
        });
    }
    
	/**
	 * Asks the update agent for a check with its automatic popup turned off, so the listener below
	 * decides what to show: a dialog when an update exists, a toast for the other handled cases.
	 */
	private void update(SettingActivity settingActivity) {
		//跟新代码
		UmengUpdateAgent.update(this);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
                // Status values other than 0 to 3 show nothing.
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(SettingActivity.this, updateInfo);
                        break;
                    case 1: // has no update
                    	Toast.makeText(SettingActivity.this, "没有更新", Toast.LENGTH_SHORT).show();
                        break;
                    case 2: // none wifi
                    	Toast.makeText(SettingActivity.this, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
                        break;
                    case 3: // time out
                    	Toast.makeText(SettingActivity.this, "超时", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

    }	
    private void showPopWindow() {
        // Full-screen and focusable (last argument true), so the window takes touches and the back
        // key while it is showing.
        popup = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
        popup.setAnimationStyle(R.style.popwin_anim_style);// 设置显示隐藏动画
        // 设置点击popupwindow外屏幕其它地方消失
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // The background is transparent so only the chooser's own layout is visible.
        popup.setBackgroundDrawable(dw);

        // Shown centred in the window that holds rl_setting.
        popup.showAtLocation(rl_setting, Gravity.CENTER, 0, 0);
    }

    private void dimissPopWindow() {
        // The null and showing checks make repeated calls, e.g. the close icon after a grid tap,
        // do nothing; clearing the field lets the next tap build a fresh window.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            popup = null;
        }
    }

    /**
     * Recolours the tapped cell's title and date to the selected colour and reveals its picture;
     * the ids are looked up inside the given cell, not the activity.
     */
    private void updateStarBg(View view) {
        ImageView iv_selector_pic = (ImageView) view.findViewById(R.id.iv_selector_pic);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_star_date = (TextView) view.findViewById(R.id.tv_star_date);
        tv_star_date.setTextColor(getResources().getColor(R.color.selected_star_redbg));
        tv_title.setTextColor(getResources().getColor(R.color.selected_star_redbg));
        iv_selector_pic.setVisibility(View.VISIBLE);
    }
  

    /**
     * Sends one analytics event per grid position 0 to 11, in starNames order; any other position
     * sends nothing.
     */
    private void statStarChoice(int position) {
        switch (position) {
            case 0:
                MobclickAgent.onEvent(getApplicationContext(), "click_baiy");
                break;
            
            case 1:
                MobclickAgent.onEvent(getApplicationContext(), "click_jinn");
                break;
                
            case 2:
                MobclickAgent.onEvent(getApplicationContext(), "click_shuangz");
                break;
                
            case 3:
                MobclickAgent.onEvent(getApplicationContext(), "click_jux");
                break;
                
            case 4:
                MobclickAgent.onEvent(getApplicationContext(), "click_shiz");
                break;
                
            case 5:
                MobclickAgent.onEvent(getApplicationContext(), "click_chun");
                break;
                
            case 6:
                MobclickAgent.onEvent(getApplicationContext(), "click_tianp");
                break;
                
            case 7:
                MobclickAgent.onEvent(getApplicationContext(), "click_tianx");
                break;
                
            case 8:
                MobclickAgent.onEvent(getApplicationContext(), "click_shes");
                break;
                
            case 9:
                MobclickAgent.onEvent(getApplicationContext(), "click_moj");
                break;
            case 10:
                MobclickAgent.onEvent(getApplicationContext(), "click_shuip");
                break;
                
            case 11:
                MobclickAgent.onEvent(getApplicationContext(), "click_shuangy");
                break;
        }
    }
    
//---------------------------------------菜单menu的使用------------------------------------------------------------------------------------------------    
    int index=1;
    //A.创建菜单
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.smartbar_menu, menu);
        return true;
    }

    // B.准备菜单
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Icons are re-applied on every prepare, so a new index shows after invalidateOptionsMenu.
        for (int i = 0; i < menu.size(); i++) {
            refreshTabIcon(menu.getItem(i), index);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Only items in tab_group change: currentTab 0 selects home, 1 selects settings, e.g. index 1
     * (the start value) gives home normal and settings selected.
     */
    private void refreshTabIcon(MenuItem item, int currentTab) {
        if (item.getGroupId() == R.id.tab_group) {
            switch (item.getItemId()) {
            case R.id.smartbar_menu_home:
                item.setIcon(currentTab == 0 ? R.drawable.smartbar_home_selected
                        : R.drawable.smartbar_home_normal);
                break;
            case R.id.smartbar_menu_settings:
                item.setIcon(currentTab == 1 ? R.drawable.smartbar_setup_selected
                        : R.drawable.smartbar_setup_default);
                break;
            }
        }
    }

    // 用户选中菜单后调用
    @SuppressLint("NewApi")
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getGroupId() == R.id.tab_group) {
            switch (item.getItemId()) {
            case R.id.smartbar_menu_home:
                // Home opens StarActivity through the base helper, then marks tab 0 as current.
                redictActivity(this, StarActivity.class, null);
                index = 0;
                break;
            case R.id.smartbar_menu_settings:
                index = 1;
                break;
            }
            invalidateOptionsMenu();// 通知程序重绘制图标
        }
        return super.onOptionsItemSelected(item);
    }
    
    //捕获键盘事件
    public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean pressvalue=false;
        // A back key-down leaves the same way as the back icon (but passes true to
        // runActivityAnim) and returns true so the key counts as handled; other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            UmengUpdateAgent.setUpdateListener(null);
            Intent intent = new Intent(this, StarActivity.class);
            startActivity(intent);
            ActivityUtil.runActivityAnim(this,true);
            finish();
            pressvalue=true;
        } else {
            pressvalue=super.onKeyDown(keyCode, event);
        }
        return pressvalue;
    }
    
//---------------------------------------菜单menu的使用------------------------------------------------------------------------------------------------    

}
