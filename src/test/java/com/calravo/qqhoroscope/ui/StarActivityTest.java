/*
 * Tests StarActivity against TestServer. They cover the today page fields, the week/month/year
 * tabs, falling back to another data source when requests fail, picking a star in the title popup,
 * the settings menu item, and BetterNetWorkTask results on failure. setUp starts the server and
 * keeps its base URL. start(n) saves "position" n and builds the activity, and page() polls until
 * the wanted fragment exists, because fortune data arrives asynchronously. Expected values are
 * parsed from the same JSON files the server sends.
 */
package com.calravo.qqhoroscope.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calravo.qqhoroscope.R;
import com.calravo.qqhoroscope.TestServer;
import com.calravo.qqhoroscope.callback.DataCallback;
import com.calravo.qqhoroscope.model.MyYunshi;
import com.calravo.qqhoroscope.model.Yunshi;
import com.calravo.qqhoroscope.net.BetterNetWorkTask;
import com.calravo.qqhoroscope.net.NetRequest;
import com.calravo.qqhoroscope.utils.MyApplication;
import com.calravo.qqhoroscope.vo.MyRequest;
import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 星座页：运程数据、周月年、切换数据源、更换星座、菜单
 */
@RunWith(RobolectricTestRunner.class)
public class StarActivityTest {
	/**
	 * Base URL of the test server, used to build both working addresses and failing ones
	 * ("/gone").
	 */
	private String server;
	private SharedPreferences sp;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		sp = RuntimeEnvironment.getApplication().getSharedPreferences("my_sp", Context.MODE_PRIVATE);
	}

	/** 服务器替身中该星座的数据 */
	private static MyYunshi data(int star) throws Exception {
		// Parsed with Gson into the app's MyYunshi, so expected values come through the same
		// getters the app uses.
		return new Gson().fromJson(new String(Files.readAllBytes(Paths.get(
				"stubs/server/data/yunshi/" + star + ".json")), "UTF-8"), MyYunshi.class);
	}

	private StarActivity start(int star) {
		sp.edit().putInt("position", star).commit();
		return Robolectric.buildActivity(StarActivity.class).setup().get();
	}

	/** 等待运程显示，返回今日(false)或周月年(true)页面 */
	private static View page(final StarActivity activity, boolean more) throws Exception {
		// tv_week appears only on the week/month/year page and tv_wealth only on the today page,
		// so the id selects the page.
		final int id = more ? R.id.tv_week : R.id.tv_wealth;
		TestServer.waitFor(() -> TestServer.page(activity, id) != null);
		return TestServer.page(activity, id);
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTodayFortuneOfChosenStar() throws Exception {
		StarActivity activity = start(1);
		View today = page(activity, false);
		// 加载时显示了等待框，数据到了就关闭
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.waiting),
				((TextView) waiting.findViewById(R.id.waiting_text)).getText().toString());
		assertTrue(!waiting.isShowing());
		Yunshi expected = data(1).getYunshi().get(0);
		assertEquals("白羊座", ((TextView) activity.findViewById(R.id.tv_tittle_top_star)).getText());
		assertEquals(expected.getContent(), text(today, R.id.tv_content));
		// A delta of 0 means the rating must match exactly.
		assertEquals(expected.getBusiness(), ((RatingBar) today.findViewById(R.id.rb_money)).getRating(), 0);
		assertEquals(expected.getLove(), ((RatingBar) today.findViewById(R.id.rb_love)).getRating(), 0);
		assertEquals(expected.getWork(), ((RatingBar) today.findViewById(R.id.rb_work)).getRating(), 0);
		// The health value is shown in the view with id tv_wealth.
		assertEquals(expected.getHealth(), text(today, R.id.tv_wealth));
		assertEquals(expected.getTalk(), text(today, R.id.tv_talk));
		assertEquals(expected.getColor(), text(today, R.id.tv_luck_color));
		assertEquals(expected.getNumber(), text(today, R.id.tv_luck_num));
		assertEquals(expected.getSoon(), text(today, R.id.tv_dapei));
	}

	@Test
	public void morePageSwitchesWeekMonthYear() throws Exception {
		View more = page(start(2), true);
		MyYunshi expected = data(2);
		// The week tab is selected by default.
		assertEquals(expected.getWeek(), text(more, R.id.tv_content));
		more.findViewById(R.id.tv_month).performClick();
		assertEquals(expected.getMonth(), text(more, R.id.tv_content));
		// The selected tab uses color wmy1, and only the indicator under the selected tab is
		// visible.
		int selected = RuntimeEnvironment.getApplication().getResources().getColor(R.color.wmy1);
		assertEquals(selected, ((TextView) more.findViewById(R.id.tv_month)).getCurrentTextColor());
		assertTrue(selected != ((TextView) more.findViewById(R.id.tv_week)).getCurrentTextColor());
		assertEquals(View.VISIBLE, more.findViewById(R.id.iv_month).getVisibility());
		assertEquals(View.INVISIBLE, more.findViewById(R.id.iv_week).getVisibility());
		more.findViewById(R.id.tv_year).performClick();
		assertEquals(expected.getYear(), text(more, R.id.tv_content));
		assertEquals(View.VISIBLE, more.findViewById(R.id.iv_year).getVisibility());
		assertEquals(View.INVISIBLE, more.findViewById(R.id.iv_month).getVisibility());
	}

	@Test
	public void failedRequestSwitchesDataSource() throws Exception {
		// target_url gets a 404. The app then fetches source_url, whose config names the server
		// itself as target with usedefault 1, so data loads from there and the new target is
		// saved.
		sp.edit().putString("target_url", server + "/gone")
				.putString("source_url", server + "/cfgdomain/99baoyou.html").commit();
		View today = page(start(3), false);
		assertEquals(data(3).getYunshi().get(0).getContent(), text(today, R.id.tv_content));
		// The saved value equals server exactly.
		assertEquals(server, sp.getString("target_url", null));// usedefault 1 保存
	}

	@Test
	public void dataSourceRules() throws Exception {
		// usedefault 0：用新地址加载，但不保存
		sp.edit().putString("target_url", server + "/gone")
				.putString("source_url", server + "/cfgdomain/99baoyou.html?usedefault=0").commit();
		View today = page(start(4), false);
		assertEquals(data(4).getYunshi().get(0).getContent(), text(today, R.id.tv_content));
		// Data still loads from the new target, but target_url ends up absent rather than still
		// pointing at /gone.
		assertNull(sp.getString("target_url", null));
		// 配置也取不到：提示维修
		sp.edit().putString("target_url", server + "/gone")
				.putString("source_url", server + "/gone").commit();
		start(4);
		TestServer.waitFor(() -> "服务器正在维修，请稍后再来".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void titleOpensSelectorAndPickShowsThatStar() throws Exception {
		StarActivity activity = start(2);
		page(activity, false);
		activity.findViewById(R.id.tv_tittle_top_star).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView grid = popup.getContentView().findViewById(R.id.lv_selector);
		// Grid position = star - 1, so position 1 is the saved star 2 and shows the selection
		// marker.
		View saved = grid.getAdapter().getView(1, null, grid);
		assertEquals(View.VISIBLE, saved.findViewById(R.id.iv_selector_pic).getVisibility());
		// 滚动复用行：新内容写进传入的那一行
		grid.getAdapter().getView(0, null, grid);
		// Rebinding the saved row to position 3 must return that same row, now titled with star 4
		// and its marker hidden.
		assertSame(saved, grid.getAdapter().getView(3, saved, grid));
		assertEquals("巨蟹座", text(saved, R.id.tv_title));
		assertEquals(View.INVISIBLE, saved.findViewById(R.id.iv_selector_pic).getVisibility());
		// Clicking position 4 saves 5, closes the popup and retitles the page.
		grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
		assertTrue(!popup.isShowing());
		assertEquals(5, sp.getInt("position", 0));
		assertEquals("狮子座", ((TextView) activity.findViewById(R.id.tv_tittle_top_star)).getText());
		final String content = data(5).getYunshi().get(0).getContent();
		// The content is polled because the old star's text stays until the reload for star 5
		// arrives.
		TestServer.waitFor(() -> activity.findViewById(R.id.tv_content) != null
				&& content.equals(text(page(activity, false), R.id.tv_content)));
	}

	@Test
	public void menuOpensSettings() throws Exception {
		StarActivity activity = start(1);
		shadowOf(activity).clickMenuItem(R.id.smartbar_menu_settings);
		assertEquals(SettingActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** 网络任务：服务器出错或没有该星座时结果为 null，并记下返回码；下载失败不留文件 */
	@Test
	public void failedRequestsGiveNull() throws Exception {
		// "none" marks "not called yet", so a null result can be told apart. The array index is
		// the task id.
		final Object[] result = { "none", "none" };
		DataCallback callback = new DataCallback() {
			public void handle(int taskid, Object data) {
				result[taskid] = data;
			}
		};
		Context context = RuntimeEnvironment.getApplication();
		// starid 13 is outside the range the server accepts, so it answers 404.
		new BetterNetWorkTask(context).execute(callback, 0, new NetRequest(
				new MyRequest(server, "/yunshi?starid=13", ""), true, MyYunshi.class));
		TestServer.waitFor(() -> !"none".equals(result[0]));
		assertNull(result[0]);
		// The failing response code is kept on the application instance.
		assertEquals(404, MyApplication.getInstance().getResponseErrorCode());
		// A MyRequest for a file URL downloads. A missing file must give null and leave no partial
		// file under horoscope/.
		new BetterNetWorkTask(context).execute(callback, 1,
				new MyRequest(server + "/files/missing.apk", "", ""));
		TestServer.waitFor(() -> !"none".equals(result[1]));
		assertNull(result[1]);
		assertTrue(!new File(context.getFilesDir(), "horoscope/missing.apk").exists());
	}
}
