/*
 * Runs the app under Robolectric against a local test server and prints what each page shows. It
 * points the saved host settings at the server and resolves the launcher activity. It then loops:
 * it sets up the activity the previous one started, acts according to the views that activity
 * contains, and moves on until no further activity is started.
 */
package com.calravo.qqhoroscope;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 启动示例（不属于测试）：mvn -q test -Dtest=StartApp [-Dstar=1..12]
 * 启动服务器替身并用设置指向它，像桌面一样启动应用，跟随每个打开的界面，
 * 在引导页选一个星座，打印每个界面显示的文字。
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		String server = TestServer.start();
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("my_sp", 0).edit()
				.putString("target_url", server)
				.putString("source_url", server + "/cfgdomain/99baoyou.html").commit();
		// The star property is 1-based and is turned into a grid index; the default is the first
		// sign.
		int star = Integer.getInteger("star", 1) - 1;
		// 像桌面一样：找到 MAIN/LAUNCHER 的界面
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
		intent.setClassName(app, info.activityInfo.name);
		while (intent != null) {
			final Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
					intent).setup().get();
			System.out.println("==== " + activity.getClass().getSimpleName());
			// The guide page is recognised by its star grid, and clicking the chosen cell should
			// start the next page.
			final GridView grid = activity.findViewById(R.id.guide_gridView_stars);
			if (grid != null) {
				print(activity.getWindow().getDecorView());
				grid.performItemClick(grid.getChildAt(star), star, star);
			} else if (activity.findViewById(R.id.vPager) != null) {
				// The star page loads its data in the background, so the main looper is pumped
				// until the fortune text view exists.
				TestServer.waitFor(() -> activity.findViewById(R.id.tv_content) != null);
				print(activity.getWindow().getDecorView());
			} else {
				Thread.sleep(1300);// 开机页一秒后跳转
			}
			// Null when the activity started nothing, which ends the loop.
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}

	/** 打印界面上显示的文字 */
	private static void print(View view) {
		// Hidden views and their children are skipped, and only non-empty text views are printed,
		// depth first.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
