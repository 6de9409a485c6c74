/*
 * Tests the details screens of a product and a wedding idea: the info tab with its pictures, the
 * review tab, the calendar that sets the wedding date, and the contact and buy buttons. open
 * passes the item by writing "objectID" into the saveUserNamePwd preferences, because
 * start(screen) sends no extras. Reviews sit on tab 1 and are read after the list has loaded.
 * Review times are checked by formatting the seconds timestamp with the same pattern the screen
 * uses.
 */
package com.fenreno.mycustomtab01;

import static com.fenreno.mycustomtab01.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.example.clander.view.CalendarView;

/** Product and wedding-idea details, picking the wedding date, contact and buy. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest extends AppDriver {
	static detailsActivity open(Class<? extends detailsActivity> screen, String objectID) {
		// commit writes synchronously, so the value is stored before start runs the screen's
		// onCreate.
		context().getSharedPreferences("saveUserNamePwd", Context.MODE_PRIVATE).edit().putString("objectID", objectID).commit();
		return start(screen);
	}

	/**
	 * firstCreatedAt is in seconds and is multiplied by 1000 because Date takes milliseconds;
	 * formatting in the default time zone with this pattern must produce exactly the screen's
	 * text.
	 */
	static void assertReviews(detailsActivity details, String mark, String firstComment, long firstCreatedAt) {
		View reviews = tab(details, 1).getWindow().getDecorView();
		ListView list = loadedList(reviews, R.id.detail_item_view_activity2_lv1);
		assertEquals(mark, text(reviews, R.id.detail_item_view_activity2_tv1));
		View row = row(list, 0);
		assertEquals(firstComment, text(row, R.id.detail_item_view_activity2_item_tv01));
		assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date(firstCreatedAt * 1000)),
				text(row, R.id.detail_item_view_activity2_item_tv02));
	}

	/**
	 * Each picture is set as the row view's background, not as an image, so the bitmap is read
	 * from getBackground.
	 */
	static void assertPictures(View tab, int listId) {
		ListView pictures = loadedList(tab, listId);
		assertEquals(2, pictures.getAdapter().getCount());
		View picture = row(pictures, 0).findViewById(R.id.detail_item_view_activity_item01_iv01);
		assertTrue(((BitmapDrawable) picture.getBackground()).getBitmap() != null);
	}

	@Test
	public void productDetailsShowItsInfoPicturesAndReviews() {
		detailsActivity details = open(detailsActivity.class, "P1");
		View info = details.getTabHost().getCurrentView();
		assertPictures(info, R.id.detail_tab_activity1_lv1);
		assertEquals("北京", text(info, R.id.detail_tab_activity1_tv05));
		assertEquals("蕾丝拖尾，含头纱", text(info, R.id.detail_tab_activity1_tv07));
		assertTrue(text(info, R.id.detail_tab_activity1_tv09).startsWith("法式拖尾婚纱："));
		assertReviews(details, "4.5", "婚纱很美，服务周到", 1700000000L);
	}

	@Test
	public void weddingIdeaDetailsShowItsInfoPicturesAndReviews() {
		detailsActivity details = open(detailSchemeActivity.class, "W1");
		// Wedding-idea details hide details_rl002, the row that opens the calendar on product
		// details.
		assertEquals(View.GONE, details.findViewById(R.id.details_rl002).getVisibility());
		View info = details.getTabHost().getCurrentView();
		assertPictures(info, R.id.detail_scheme_tab_activity1_lv1);
		assertEquals("杭州", text(info, R.id.detail_scheme_tab_activity1_tv05));
		assertEquals("清新自然", text(info, R.id.detail_scheme_tab_activity1_tv07));
		assertEquals("森林童话", text(info, R.id.detail_scheme_tab_activity1_tv09));
		assertEquals("绿色", text(info, R.id.detail_scheme_tab_activity1_tv11));
		assertTrue(text(info, R.id.detail_scheme_tab_activity1_tv13).startsWith("森系草坪婚礼"));
		assertReviews(details, "4.5", "草坪布置很用心", 1700259200L);
	}

	@Test
	public void aProductWithoutReviewsSaysSo() {
		// P9 has no reviews, so the test waits for the mark text instead of list rows, which would
		// never arrive and would make loadedList time out.
		detailsActivity details = open(detailsActivity.class, "P9");
		View reviews = tab(details, 1).getWindow().getDecorView();
		waitUntil("mark", () -> text(reviews, R.id.detail_item_view_activity2_tv1).length() > 0);
		assertEquals("暂无评分", text(reviews, R.id.detail_item_view_activity2_tv1));
	}

	@Test
	public void pickedDayBecomesTheWeddingDateShownOnDetails() {
		detailsActivity details = open(detailsActivity.class, "P1");
		clearStarted();
		tap(details, R.id.details_rl002);
		detailsCalendarActivity calendar = follow(detailsCalendarActivity.class);
		CalendarView month = (CalendarView) calendar.findViewById(R.id.calendar_activity_calendarView);
		String shown = text(month, R.id.currentMonth);
		// Going to the next month and then back checks the navigation and returns to the shown
		// month, so the day picked below lies in it.
		tap(calendar, R.id.nextMonth);
		assertNotEquals(shown, text(month, R.id.currentMonth));
		tap(calendar, R.id.prevMonth);
		assertEquals(shown, text(month, R.id.currentMonth));
		GridView days = (GridView) month.findViewById(R.id.gridView1);
		int position = 0;
		// Finds the first grid cell whose item is the string "15".
		while (!"15".equals(days.getAdapter().getItem(position))) {
			position++;
		}
		days.performItemClick(null, position, position);
		// Turns the month header into the stored form; for example, a header of year Y and month M
		// written with the 年 and 月 signs becomes "Y-M-15".
		String date = shown.replace("年", "-").replace("月", "") + "-15";
		assertEquals(date, calendar.getSharedPreferences("photo_message", Context.MODE_PRIVATE).getString("weddingDate", ""));
		// Picking a day starts detailsActivity again, and the new instance shows the saved date.
		detailsActivity again = follow(detailsActivity.class);
		assertEquals(date, text(again.getWindow().getDecorView(), R.id.details_date_title_tv02));
	}

	@Test
	public void phoneOpensContactAndBuyOpensCheckoutForTheProduct() {
		detailsActivity details = open(detailsActivity.class, "P1");
		clearStarted();
		tap(details, R.id.detail_bottom_phone);
		connectServiceActivity contact = follow(connectServiceActivity.class);
		tap(contact, R.id.connect_business_activity_title_back);
		// Back on the contact screen finishes it rather than starting another screen.
		assertTrue(contact.isFinishing());
		// The test still holds the earlier details instance, so its buy button can be tapped after
		// returning from contact.
		tap(details, R.id.detail_bottom_buy);
		Intent buy = nextIntent();
		assertEquals(accountActivity01.class.getName(), buy.getComponent().getClassName());
		assertEquals("P1", buy.getStringExtra("objectID"));
	}
}
