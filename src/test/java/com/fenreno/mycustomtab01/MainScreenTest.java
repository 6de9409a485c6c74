package com.fenreno.mycustomtab01;

import static com.fenreno.mycustomtab01.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen's tabs, home, choosing a city and search. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppDriver {
	@Test
	public void fiveTabsEachShowTheirScreen() {
		CustomTabActivity2 tabs = login();
		TabWidget widget = tabs.getTabHost().getTabWidget();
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
		View row = row(list, 0);
		assertEquals("法式拖尾婚纱", text(row, R.id.activity1_recommend_item_tv01));
		assertEquals("中式秀禾服", text(row, R.id.activity1_recommend_item_tv02));
		assertEquals("￥3999", text(row, R.id.activity1_recommend_item_tv03));
		ImageView left = (ImageView) row.findViewById(R.id.activity1_recommend_item_image01);
		ImageView right = (ImageView) row.findViewById(R.id.activity1_recommend_item_image03);
		waitUntil("pictures", () -> picture(left) && picture(right));
		assertTrue(((BitmapDrawable) left.getBackground()).getBitmap().getPixel(1, 1)
				!= ((BitmapDrawable) right.getBackground()).getBitmap().getPixel(1, 1));
		clearStarted();
		right.performClick();
		assertEquals("P2", tabs.getSharedPreferences("saveUserNamePwd", Context.MODE_PRIVATE).getString("objectID", ""));
		follow(detailsActivity.class);
	}

	static boolean picture(ImageView iv) {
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
		assertEquals("C2", location.getSharedPreferences("saveUserNamePwd", Context.MODE_PRIVATE).getString("cityID", ""));
		CustomTabActivity2 again = follow(CustomTabActivity2.class);
		assertEquals("上海", text(again.getTabHost().getCurrentView(), R.id.home_search_title_tv));
	}

	@Test
	public void searchOpensFromHomeClearsItsHintAndCloses() {
		CustomTabActivity2 tabs = login();
		tabs.getTabHost().getCurrentView().findViewById(R.id.home_search).performClick();
		searchActivity search = follow(searchActivity.class);
		tap(search, R.id.search_activity_search_editText);
		assertEquals("", text(search.getWindow().getDecorView(), R.id.search_activity_search_textview));
		tap(search, R.id.search_activity_backTv);
		assertTrue(search.isFinishing());
	}
}
