/*
 * Checks the category tab and the list screens it opens. assertListOpens and
 * assertRecycledRowShowsOneEntry work on any compereActivity, including the weddingSchemeActivity
 * and weddingProductActivity screens used here, whose lists pair two entries per row. The first
 * checks row 0's titles and pictures, and that tapping its right picture saves the item id and
 * opens details. The second binds row 1, which holds a single entry, onto row 0's view. The
 * remaining tests cover choosing a lazy package, and three screens whose lists come with a
 * spinner.
 */
package com.fenreno.mycustomtab01;

import static com.fenreno.mycustomtab01.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The category menu and the shop lists it opens. */
@RunWith(RobolectricTestRunner.class)
public class ShopListTest extends AppDriver {
	@Test
	public void eachCategoryOpensItsScreen() {
		Activity2 menu = (Activity2) tab(login(), 1);
		// labels and screens are parallel arrays. The last two labels both open
		// weddingProductActivity.
		int[] labels = { R.id.class_module_list_tv1, R.id.class_module01_list_tv1, R.id.class_module02_list_tv1,
				R.id.class_module_marry_tv1, R.id.class_module01_marry_tv1, R.id.class_module02_marry_tv1,
				R.id.class_module03_list_tv1, R.id.class_marray03_sell_tv1 };
		Class<?>[] screens = { weddingSchemeActivity.class, cameraman.class, dresserActivity.class,
				lazyActivity.class, photographerActivity.class, compereActivity.class,
				weddingProductActivity.class, weddingProductActivity.class };
		clearStarted();
		for (int i = 0; i < labels.length; i++) {
			tap(menu, labels[i]);
			assertEquals(screens[i].getName(), nextIntent().getComponent().getClassName());
		}
	}

	/** Row 0 of a two-a-row list: both titles and pictures; tapping the right one opens its details. */
	static void assertListOpens(compereActivity screen, String left, String right, Class<? extends Activity> details, String objectID) {
		ListView list = loadedList(screen.getWindow().getDecorView(), R.id.wedding_activity_listview);
		View row = row(list, 0);
		assertEquals(left, text(row, R.id.set_meal_tv01));
		assertEquals(right, text(row, R.id.set_meal_tv03));
		for (int id : new int[] { R.id.set_meal_image01, R.id.set_meal_image02 }) {
			// The cast requires each background to be a BitmapDrawable. A missing background fails
			// here with a NullPointerException rather than an assertion message.
			assertTrue(((BitmapDrawable) row.findViewById(id).getBackground()).getBitmap() != null);
		}
		clearStarted();
		row.findViewById(R.id.set_meal_image02).performClick();
		// The saved id belongs to the right-hand item.
		assertEquals(objectID, screen.getSharedPreferences("saveUserNamePwd", Context.MODE_PRIVATE).getString("objectID", ""));
		follow(details);
	}

	/** The one-entry row 1 bound onto a view that showed the two-entry row 0: nothing stays on its right. */
	static void assertRecycledRowShowsOneEntry(compereActivity screen, String left) {
		ListView list = loadedList(screen.getWindow().getDecorView(), R.id.wedding_activity_listview);
		// Row 0's view is passed as convertView, so the adapter must clear everything row 0 left
		// on it.
		View recycled = list.getAdapter().getView(1, row(list, 0), list);
		assertEquals(left, text(recycled, R.id.set_meal_tv01));
		for (int id : new int[] { R.id.set_meal_tv03, R.id.set_meal_tv04, R.id.set_meal_tv06 }) {
			assertEquals("", text(recycled, id));
		}
		assertNull(recycled.findViewById(R.id.set_meal_image02).getBackground());
		clearStarted();
		recycled.findViewById(R.id.set_meal_image02).performClick();
		// A tap on the empty right picture starts nothing.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void weddingIdeasOpenTheirIdeaDetails() {
		weddingSchemeActivity ideas = start(weddingSchemeActivity.class);
		assertListOpens(ideas, "森系草坪婚礼", "星空主题婚礼", detailSchemeActivity.class, "W2");
		assertRecycledRowShowsOneEntry(ideas, "海洋婚礼");
	}

	@Test
	public void productListsByTypeOpenTheirProductDetails() {
		compereActivity compere = start(compereActivity.class);
		assertEquals("婚礼主持", text(compere.getWindow().getDecorView(), R.id.wedding_activity_title_tv));
		assertListOpens(compere, "金牌主持 阿杰", "双语主持 Lily", detailsActivity.class, "P4");
		ListView list = loadedList(compere.getWindow().getDecorView(), R.id.wedding_activity_listview);
		// The list has two rows: one with two entries, then the single-entry row.
		assertEquals(2, list.getAdapter().getCount());
		assertRecycledRowShowsOneEntry(compere, "主持人 老王");
		compereActivity bride = start(weddingProductActivity.class);
		assertEquals("婚品商城", text(bride.getWindow().getDecorView(), R.id.wedding_activity_title_tv));
		assertListOpens(bride, "法式拖尾婚纱", "中式秀禾服", detailsActivity.class, "P2");
	}

	@Test
	public void lazyPackageChosenThenNextOpensItsDetails() {
		lazyActivity lazy = start(lazyActivity.class);
		ListView list = loadedList(lazy.getWindow().getDecorView(), R.id.lazy_activity_lv1);
		assertEquals("懒人套餐 轻奢简约  ￥15999", text(row(list, 1), R.id.lazy_activity_item_tv01));
		clearStarted();
		for (int chosen : new int[] { 0, 1 }) {
			// getCurrent gives the drawable for the view's present state, so only the activated
			// row shows a different kind of background from the other.
			list.performItemClick(null, chosen, chosen);
			View shown = list.getChildAt(chosen), other = list.getChildAt(1 - chosen);
			assertTrue(shown.isActivated() && !other.isActivated());
			assertNotEquals(other.getBackground().getCurrent().getClass(), shown.getBackground().getCurrent().getClass());
		}
		tap(lazy, R.id.lazy_activity_nextBt);
		follow(detailsActivity.class);
		// Next saves the package chosen last, the second row, as P10 before opening details.
		assertEquals("P10", lazy.getSharedPreferences("saveUserNamePwd", Context.MODE_PRIVATE).getString("objectID", ""));
	}

	@Test
	public void setMealsProjectsAndPackagesShowRowsAndOpenDetails() {
		Activity[] screens = { start(setMealActivity.class), start(projectActivity.class), start(detailInfoActivity.class) };
		int[] lists = { R.id.set_meal_listView, R.id.detail_infor_listView, R.id.detail_infor_listView };
		int[] spinners = { R.id.set_meal_spinner1, R.id.detial_infor_spinner1, R.id.detial_infor_spinner1 };
		for (int i = 0; i < screens.length; i++) {
			ListView list = loadedList(screens[i].getWindow().getDecorView(), lists[i]);
			// Each screen shows eight rows and a spinner with five entries, and tapping row 0
			// opens product details.
			assertEquals(8, list.getAdapter().getCount());
			assertEquals(5, ((Spinner) screens[i].findViewById(spinners[i])).getAdapter().getCount());
			clearStarted();
			list.performItemClick(null, 0, 0);
			follow(detailsActivity.class);
		}
	}
}
