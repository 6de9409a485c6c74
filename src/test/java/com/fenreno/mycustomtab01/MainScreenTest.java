/*
 * Covers the tab screen after login: the five tab indicators and the activity each one shows, the
 * home product list with two products per row, choosing a city, and the search screen. One test
 * builds a home row adapter directly from hand-made entries. It pairs this with a local socket
 * that holds back one picture, to check that a row view reused for another position keeps neither
 * the earlier entry's late picture nor its text and click target. picture reports whether an
 * ImageView's background holds a loaded bitmap, and the picture waits use it.
 */
package com.fenreno.mycustomtab01;

import static com.fenreno.mycustomtab01.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabWidget;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.Bean.activity1Information;
import com.dorreTec.activity1Adapter;

/** The main screen's tabs, home, choosing a city and search. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppDriver {
	@Test
	public void fiveTabsEachShowTheirScreen() {
		CustomTabActivity2 tabs = login();
		TabWidget widget = tabs.getTabHost().getTabWidget();
		// The indicator text, the icon resource and the activity class are each checked against
		// the same index of the Constant.ConValue arrays.
		assertEquals(5, widget.getTabCount());
		for (int i = 0; i < 5; i++) {
			View indicator = widget.getChildTabViewAt(i);
			assertEquals(Constant.ConValue.mTextviewArray[i], text(indicator, R.id.textview));
			assertEquals(Constant.ConValue.mImageViewArray[i],
					shadowOf(((ImageView) indicator.findViewById(R.id.imageview)).getDrawable()).getCreatedFromResId());
			Activity shown = tab(tabs, i);
			assertEquals(Constant.ConValue.mTabClassArray[i], shown.getClass());
		}
	}

	@Test
	public void homeShowsProductsTwoARowAndOpensTheTappedOne() {
		CustomTabActivity2 tabs = login();
		View home = tabs.getTabHost().getCurrentView();
		ListView list = loadedList(home, R.id.activity1_recommend_listview);
		// Row 0 carries two products, so a single row view shows both titles.
		View row = row(list, 0);
		assertEquals("法式拖尾婚纱", text(row, R.id.activity1_recommend_item_tv01));
		assertEquals("中式秀禾服", text(row, R.id.activity1_recommend_item_tv02));
		assertEquals("￥3999", text(row, R.id.activity1_recommend_item_tv03));
		ImageView left = (ImageView) row.findViewById(R.id.activity1_recommend_item_image01);
		ImageView right = (ImageView) row.findViewById(R.id.activity1_recommend_item_image03);
		waitUntil("pictures", () -> picture(left) && picture(right));
		// Comparing one pixel checks that the two sides got different pictures, not the same
		// bitmap twice.
		assertTrue(((BitmapDrawable) left.getBackground()).getBitmap().getPixel(1, 1)
				!= ((BitmapDrawable) right.getBackground()).getBitmap().getPixel(1, 1));
		clearStarted();
		// Tapping the right picture saves the right product's id, P2, in the login preferences
		// before details open.
		right.performClick();
		assertEquals("P2", tabs.getSharedPreferences("saveUserNamePwd", Context.MODE_PRIVATE).getString("objectID", ""));
		follow(detailsActivity.class);
	}

	/** A picture host that answers one request with a picture only once released. */
	static ServerSocket slowPictureHost(CountDownLatch release) throws IOException {
		// Port 0 takes any free port, a backlog of 1 is enough for the single request, and binding
		// to loopback keeps the host on this machine.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/checked.png"));
		// The thread accepts one connection and holds its answer until the latch is released, so
		// the test decides when the picture arrives.
		new Thread(() -> {
			try (Socket s = server.accept()) {
				release.await();
				// Content-Length and Connection: close let the client read exactly the PNG bytes
				// and then see the stream end.
				s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nContent-Length: " + png.length
						+ "\r\nConnection: close\r\n\r\n").getBytes("US-ASCII"));
				s.getOutputStream().write(png);
			} catch (Exception e) {
				// This exception is thrown on the host thread, not in the test thread.
				throw new RuntimeException(e);
			}
		}).start();
		return server;
	}

	@Test
	public void aRecycledHomeRowShowsOnlyItsOwnEntriesAndPictures() throws Exception {
		CustomTabActivity2 tabs = login();
		Activity home = tabs.getLocalActivityManager().getCurrentActivity();
		ListView list = loadedList(tabs.getTabHost().getCurrentView(), R.id.activity1_recommend_listview);
		// Entry 0 of the loaded list has a working picture address, which one reuses below.
		activity1Information two = (activity1Information) list.getAdapter().getItem(0);
		CountDownLatch release = new CountDownLatch(1);
		try (ServerSocket slow = slowPictureHost(release)) {
			// late takes its picture from the held-back host. one gets two's picture address and
			// leaves its second-side fields null, which the later checks expect to show as empty.
			activity1Information late = new activity1Information("旧品", null, "￥1", null, "北京", null, "旧", null, "P0", null,
					"http://localhost:" + slow.getLocalPort() + "/late.png", null);
			activity1Information one = new activity1Information("单品", null, "￥2", null, "上海", null, "新", null, "P9", null,
					two.getPhotoUrl01(), null);
			// The adapter is built over these three entries in order, so getView positions 0, 1
			// and 2 bind late, two and one.
			activity1Adapter adapter = new activity1Adapter(home, Arrays.asList(late, two, one));
			// The view made for late, whose picture is still pending, is then reused for two.
			View row = adapter.getView(0, null, list);
			adapter.getView(1, row, list);
			ImageView left = (ImageView) row.findViewById(R.id.activity1_recommend_item_image01);
			ImageView right = (ImageView) row.findViewById(R.id.activity1_recommend_item_image03);
			waitUntil("pictures", () -> picture(left) && picture(right));
			// Once two's pictures are shown, the held-back answer is released. After settling,
			// assertSame proves that late's picture did not replace the one on the reused view.
			Drawable shown = left.getBackground();
			release.countDown();
			new AppDriver().settle();
			assertSame(shown, left.getBackground());
			// Binding one onto the same view must blank the right-hand texts and picture that two
			// left there.
			adapter.getView(2, row, list);
			assertEquals("单品", text(row, R.id.activity1_recommend_item_tv01));
			for (int id : new int[] { R.id.activity1_recommend_item_tv02, R.id.activity1_recommend_item_tv04,
					R.id.activity1_recommend_item_tv06, R.id.activity1_recommend_item_tv08 }) {
				assertEquals("", text(row, id));
			}
			assertEquals("上海", text(row, R.id.activity1_recommend_item_tv05));
			assertNull(right.getBackground());
			clearStarted();
			right.performClick();
			// A tap on the emptied right side starts nothing.
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		}
	}

	static boolean picture(ImageView iv) {
		// Needs a BitmapDrawable with a non-null bitmap, so a drawable of any other type does not
		// count as a loaded picture.
		return iv.getBackground() instanceof BitmapDrawable && ((BitmapDrawable) iv.getBackground()).getBitmap() != null;
	}

	@Test
	public void choosingACityShowsItOnHome() {
		CustomTabActivity2 tabs = login();
		View home = tabs.getTabHost().getCurrentView();
		home.findViewById(R.id.home_search_title_tv).performClick();
		locationActivity location = follow(locationActivity.class);
		ListView cities = loadedList(location.getWindow().getDecorView(), R.id.location_activity_lv1);
		assertEquals("上海", text(row(cities, 1), R.id.location_item_tv01));
		cities.performItemClick(null, 1, 1);
		// The chosen city's id is saved in the login preferences, and the tab screen then reopens
		// showing the city name.
		assertEquals("C2", location.getSharedPreferences("saveUserNamePwd", Context.MODE_PRIVATE).getString("cityID", ""));
		CustomTabActivity2 again = follow(CustomTabActivity2.class);
		assertEquals("上海", text(again.getTabHost().getCurrentView(), R.id.home_search_title_tv));
	}

	@Test
	public void searchOpensFromHomeClearsItsHintAndCloses() {
		CustomTabActivity2 tabs = login();
		tabs.getTabHost().getCurrentView().findViewById(R.id.home_search).performClick();
		searchActivity search = follow(searchActivity.class);
		type(search, R.id.search_activity_search_editText, "婚纱");
		tap(search, R.id.search_activity_search_editText);
		// Typing empties the hint view, while the field keeps the typed text.
		assertEquals("", text(search.getWindow().getDecorView(), R.id.search_activity_search_textview));
		assertEquals("婚纱", text(search.getWindow().getDecorView(), R.id.search_activity_search_editText));
		tap(search, R.id.search_activity_backTv);
		assertTrue(search.isFinishing());
	}
}
