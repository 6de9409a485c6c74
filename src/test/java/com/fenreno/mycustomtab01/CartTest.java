/*
 * Tests the cart tab (Activity3) and the checkout screens reached from the cart, from one product
 * and from one wedding idea. The tests log in or start screens through AppDriver and wait for
 * lists to load. They click rows, then read the totals, the check-mark drawables and the intents
 * that were started. clearStarted before a tap drops intents started earlier, so nextIntent
 * returns the one that tap caused.
 */
package com.fenreno.mycustomtab01;

import static com.fenreno.mycustomtab01.AppDriver.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cart, its checkout, pay, and the checkout of one product or wedding idea. */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends AppDriver {
	/**
	 * Tells which drawable resource the row's check image was made from, so a row can be compared
	 * with R.drawable.checked or R.drawable.check.
	 */
	static int checkMark(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.activity3_item_image01)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Checks the list's laid-out children, not fresh adapter rows, so it also proves that all
	 * three rows are on screen.
	 */
	static void assertShownRowsMarked(ListView list, int mark) {
		assertEquals(3, list.getChildCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(mark, checkMark(list.getChildAt(i)));
		}
	}

	@Test
	public void cartRowsAreCheckedOneByOneOrAllTogether() {
		// Tab 2 of the main screen is the cart.
		Activity3 cart = (Activity3) tab(login(), 2);
		View screen = cart.getWindow().getDecorView();
		ListView list = loadedList(screen, R.id.activity3_lv1);
		assertEquals(3, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("法式拖尾婚纱", text(first, R.id.activity3_item_tv01));
		assertEquals("￥3999", text(first, R.id.activity3_item_tv02));
		assertTrue(((BitmapDrawable) ((ImageView) first.findViewById(R.id.activity3_item_image02)).getDrawable()).getBitmap() != null);
		// The row view is passed in so the cart's item listener can update that row's check image,
		// which checkMark then reads.
		list.performItemClick(first, 0, 0);
		assertEquals(R.drawable.checked, checkMark(first));
		View second = row(list, 1);
		list.performItemClick(second, 1, 1);
		// The first row costs 3999, so the second costs 5998 − 3999 = 1999; later, 7297 − 3999 −
		// 1999 gives 1299 for the third, matching the checkout caption in the next test.
		assertEquals("￥5998", text(screen, R.id.activity3_rl01_tv03));
		list.performItemClick(first, 0, 0);
		assertEquals(R.drawable.check, checkMark(first));
		assertEquals("￥1999", text(screen, R.id.activity3_rl01_tv03));
		// The select-all label works as a toggle: the first tap checks every row (total 7297) and
		// the second clears them (total 0).
		tap(cart, R.id.activity3_rl01_tv01);
		assertEquals("￥7297", text(screen, R.id.activity3_rl01_tv03));
		assertShownRowsMarked(list, R.drawable.checked);
		clearStarted();
		tap(cart, R.id.activity3_rl01_bt01);
		// Only the first three flags are compared, because the extra array may be longer than the
		// number of rows.
		assertArrayEquals(new boolean[] { true, true, true }, Arrays.copyOf(nextIntent().getBooleanArrayExtra("message"), 3));
		tap(cart, R.id.activity3_rl01_tv01);
		assertEquals("￥0", text(screen, R.id.activity3_rl01_tv03));
		assertShownRowsMarked(list, R.drawable.check);
		list.performItemClick(first, 0, 0);
		assertEquals("￥3999", text(screen, R.id.activity3_rl01_tv03));
	}

	@Test
	public void confirmOpensCheckoutOfTheChosenRowsAndTermsReturnToIt() {
		Activity3 cart = (Activity3) tab(login(), 2);
		ListView list = loadedList(cart.getWindow().getDecorView(), R.id.activity3_lv1);
		list.performItemClick(row(list, 0), 0, 0);
		list.performItemClick(row(list, 2), 2, 2);
		clearStarted();
		tap(cart, R.id.activity3_rl01_bt01);
		Intent confirm = nextIntent();
		// Rows 0 and 2 give 3999 + 1299 = 5298.
		assertEquals(5298, confirm.getIntExtra("price", 0));
		assertArrayEquals(new boolean[] { true, false, true }, Arrays.copyOf(confirm.getBooleanArrayExtra("message"), 3));
		// Checkout lists only the chosen rows, so its second row is the cart's third.
		accountActivity checkout = start(confirm);
		ListView chosen = loadedList(checkout.getWindow().getDecorView(), R.id.account_activity_lv1);
		assertEquals(2, chosen.getAdapter().getCount());
		assertEquals("新娘跟妆  ￥1299", text(row(chosen, 1), R.id.location_item_tv01));
		assertEquals("￥5298", text(checkout.getWindow().getDecorView(), R.id.account_activity_title_rl01_rl01_tv02));
		tap(checkout, R.id.account_activity_title_rl01_rl06_tv01);
		// Back from the terms starts a new checkout instead of returning, so the test follows it
		// and waits until that screen shows 5298 again.
		serviceActivity terms = follow(serviceActivity.class);
		tap(terms, R.id.service_activity_title_back);
		accountActivity back = follow(accountActivity.class);
		waitUntil("total", () -> text(back.getWindow().getDecorView(), R.id.account_activity_title_rl01_rl01_tv02).equals("￥5298"));
	}

	@Test
	public void payShowsTheUnpaidAnswer() {
		login();
		accountActivity checkout = start(new Intent(context(), accountActivity01.class).putExtra("objectID", "P1"));
		tap(checkout, R.id.account_activity_title_rl01_rl06_button01);
		// dialogMessage waits for a dialog that is not a progress dialog, reads its message and
		// closes it.
		assertEquals("未支付：支付服务未开通", dialogMessage());
	}

	@Test
	public void oneProductAndOneIdeaCheckOutWithTheirTerms() {
		// Parallel arrays: index 0 is a product and index 1 a wedding idea, each with its checkout
		// screen, terms screen and expected total.
		String[] ids = { "P1", "W3" };
		Class<?>[] screens = { accountActivity01.class, accountSchemeActivity.class };
		Class<?>[] terms = { serviceActivity01.class, serviceActivity02.class };
		String[] totals = { "￥3999", "￥15999" };
		for (int i = 0; i < 2; i++) {
			accountActivity checkout = start(new Intent(context(), screens[i]).putExtra("objectID", ids[i]));
			loadedList(checkout.getWindow().getDecorView(), R.id.account_activity_lv1);
			assertEquals(totals[i], text(checkout.getWindow().getDecorView(), R.id.account_activity_title_rl01_rl01_tv02));
			clearStarted();
			tap(checkout, R.id.account_activity_title_rl01_rl06_tv01);
			Intent open = nextIntent();
			assertEquals(terms[i].getName(), open.getComponent().getClassName());
			assertEquals(ids[i], open.getStringExtra("objectID"));
			// Back from the terms must start the same checkout class with the same objectID, which
			// shows the item survives the round trip.
			tap(start(open), R.id.service_activity_title_back);
			Intent back = nextIntent();
			assertEquals(screens[i].getName(), back.getComponent().getClassName());
			assertEquals(ids[i], back.getStringExtra("objectID"));
		}
	}
}
