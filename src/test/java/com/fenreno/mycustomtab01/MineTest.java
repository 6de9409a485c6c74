/*
 * Tests the Mine tab and the screens it leads to: profile editing, orders by state, wallet,
 * settings with log-out, suggestions, messages and business rows. edit drives one profile field
 * through editPersonalActivity1 and returns the profile screen that comes back. The order tests
 * tap state buttons and wait for the list's adapter object to change, because each answer puts a
 * new adapter on the list. One of them lets an earlier button's answer finish in the background
 * and be handled only after a later button was tapped. Several tests read or overwrite the
 * saveUserNamePwd preferences to check or change the login state.
 */
package com.fenreno.mycustomtab01;

import static com.fenreno.mycustomtab01.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dorreTec.indentAdapter03;
import com.example.clander.view.CalendarView;

/** Mine: profile, editing it, orders, wallet, settings, messages. */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends AppDriver {
	@Test
	public void mineShowsTheUserAndEachRowOpensItsScreen() {
		Activity4 mine = (Activity4) tab(login(), 3);
		View screen = mine.getWindow().getDecorView();
		assertEquals("小新", text(screen, R.id.mine_head_tv1));
		assertEquals("我们要结婚啦", text(screen, R.id.mine_head_tv2));
		// rows and screens are parallel arrays, so index i of one must pair with index i of the
		// other.
		int[] rows = { R.id.mine_head_button, R.id.mine_selection_02, R.id.mine_selection_03, R.id.mine_selection_04,
				R.id.mine_selection_05, R.id.mine_selection_09, R.id.mine_selection_10 };
		Class<?>[] screens = { editPersonalActivity.class, indentActivity.class, walletActivity.class,
				myMessageActivity.class, messageActivity.class, myBusinessActivityDetailsActivity.class, settingActivity.class };
		clearStarted();
		for (int i = 0; i < rows.length; i++) {
			tap(mine, rows[i]);
			assertEquals(screens[i].getName(), nextIntent().getComponent().getClassName());
		}
	}

	static editPersonalActivity edit(editPersonalActivity profile, int row, String label, String value) {
		// The tapped row passes its label in the message extra. Confirm returns a new profile
		// screen, and callers keep that returned screen in place of the old one.
		clearStarted();
		tap(profile, row);
		Intent intent = nextIntent();
		assertEquals(label, intent.getStringExtra("message"));
		editPersonalActivity1 editor = start(intent);
		type(editor, R.id.edit_personal_infor_edit_selection_01_edit01, value);
		tap(editor, R.id.edit_personal_infor_edit_confirm);
		return follow(editPersonalActivity.class);
	}

	@Test
	public void editedNicknameSignatureAndWeddingDateAreSavedAndShown() {
		login("13800000000", "123456");
		editPersonalActivity profile = start(editPersonalActivity.class);
		profile = edit(profile, R.id.edit_personal_infor_selection_01, "昵称", "新新");
		assertEquals("昵称：新新", text(profile.getWindow().getDecorView(), R.id.edit_personal_infor_selection_01));
		profile = edit(profile, R.id.edit_personal_infor_selection_03, "个性签名", "五月见");
		assertEquals("个性签名：五月见", text(profile.getWindow().getDecorView(), R.id.edit_personal_infor_selection_03));
		tap(profile, R.id.edit_personal_infor_selection_04);
		calendarActivity calendar = follow(calendarActivity.class);
		CalendarView month = (CalendarView) calendar.findViewById(R.id.calendar_activity_calendarView);
		GridView days = (GridView) month.findViewById(R.id.gridView1);
		// The last grid cell is taken as a day of the shown month, and its text becomes the day
		// part of the expected date.
		int position = days.getAdapter().getCount() - 1;
		String last = (String) days.getAdapter().getItem(position);
		days.performItemClick(null, position, position);
		// Builds year-month-day from the month header: the year marker becomes a dash, the month
		// marker is dropped, and the day is appended. For example, a header of 2027年5月 with a last
		// cell of 31 gives 2027-5-31, with no zero padding.
		String date = text(month, R.id.currentMonth).replace("年", "-").replace("月", "") + "-" + last;
		editPersonalActivity shown = follow(editPersonalActivity.class);
		assertEquals("婚期：" + date, text(shown.getWindow().getDecorView(), R.id.edit_personal_infor_selection_04));
		// A freshly started tab screen still shows the new nickname, so the edit is stored and not
		// only displayed.
		Activity4 mine = (Activity4) tab(start(CustomTabActivity2.class), 3);
		assertEquals("新新", text(mine.getWindow().getDecorView(), R.id.mine_head_tv1));
	}

	@Test
	public void eachOrderButtonListsThatStatesOrders() {
		login();
		indentActivity orders = start(indentActivity.class);
		View screen = orders.getWindow().getDecorView();
		// The four arrays are parallel. Buttons are tapped in this order, and each index also
		// picks that state's row ids and expected values.
		int[] buttons = { R.id.indent_activity_ly01_b2, R.id.indent_activity_ly01_b3, R.id.indent_activity_ly01_b4, R.id.indent_activity_ly01_b1 };
		int[] images = { R.id.indent_activity_item01_image01, R.id.indent_activity_item02_image01, R.id.indent_activity_item03_image01, R.id.indent_activity_item_image01 };
		int[] titles = { R.id.indent_activity_item01_tv01, R.id.indent_activity_item02_tv01, R.id.indent_activity_item03_tv01, R.id.indent_activity_item_tv01 };
		String[][] expected = { { "2", "中式秀禾服", "￥2599", "付款" }, { "1", "婚礼全程摄像", "￥4999", "确认" },
				{ "1", "主持人 老王", "￥1599", "评论" }, { "1", "婚礼跟拍摄影", "￥3599", "已完成" } };
		ListView list = loadedList(screen, R.id.indent_activity_listView);
		for (int i = 0; i < buttons.length; i++) {
			// The adapter object is captured so the wait can tell when a new answer has replaced
			// it.
			Object before = list.getAdapter();
			tap(orders, buttons[i]);
			waitUntil("orders", () -> list.getAdapter() != before);
			assertEquals(Integer.parseInt(expected[i][0]), list.getAdapter().getCount());
			View row = row(list, 0);
			assertEquals(expected[i][1], text(row, titles[i]));
			// Price and action texts are read from the ids right after the title id, which assumes
			// these resource ids are numbered consecutively.
			assertEquals(expected[i][2], text(row, titles[i] + 1));
			assertEquals(expected[i][3], text(row, titles[i] + 2));
			ImageView picture = (ImageView) row.findViewById(images[i]);
			waitUntil("order picture", () -> picture.getDrawable() != null);
		}
	}

	@Test
	public void anEarlierTabsAnswerNeverShowsUnderTheTabChosenAfterIt() throws InterruptedException {
		login();
		indentActivity orders = start(indentActivity.class);
		ListView list = loadedList(orders.getWindow().getDecorView(), R.id.indent_activity_listView);
		tap(orders, R.id.indent_activity_ly01_b2);
		// The unpaid tab's answer arrives, and is handled only after the paid tab was chosen.
		while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getClass().getName().startsWith(indentActivity.class.getName()))) {
			Thread.sleep(10);
		}
		tap(orders, R.id.indent_activity_ly01_b3);
		// Idling the main looper now handles both the stale unpaid answer and the paid tap's work.
		// The list must end with the paid tab's single row.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		// indentAdapter03 is the adapter the paid state shows, so the wait ends only once that
		// answer is on screen.
		waitUntil("paid orders", () -> list.getAdapter() instanceof indentAdapter03);
		assertEquals("婚礼全程摄像", text(row(list, 0), R.id.indent_activity_item02_tv01));
	}

	@Test
	public void walletFieldClearsAndBackCloses() {
		walletActivity wallet = start(walletActivity.class);
		type(wallet, R.id.wallet_activity_search_editText, "100");
		tap(wallet, R.id.wallet_activity_search_editText);
		// Typing empties the hint view, while the field keeps the amount.
		assertEquals("", text(wallet.getWindow().getDecorView(), R.id.wallet_activity_search_textview));
		assertEquals("100", text(wallet.getWindow().getDecorView(), R.id.wallet_activity_search_editText));
		tap(wallet, R.id.wallet_activity_title_back);
		assertTrue(wallet.isFinishing());
	}

	@Test
	public void logOutClearsTheLoginAndTheNextStartAsksAgain() throws InterruptedException {
		login();
		settingActivity settings = start(settingActivity.class);
		clearStarted();
		tap(settings, R.id.setting_about_tv);
		aboutActivity about = follow(aboutActivity.class);
		tap(about, R.id.about_activity_title_back);
		assertTrue(about.isFinishing());
		tap(settings, R.id.setting_exit);
		// Log-out opens the login screen and leaves an empty saved username.
		follow(MainActivity.class);
		assertEquals("", context().getSharedPreferences("saveUserNamePwd", Context.MODE_PRIVATE).getString("username", ""));
		start(MainActivity.class);
		// After a second and an idle main looper, the login screen has started nothing, because no
		// saved username is left for automatic login.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void suggestionNeedsTextAndALoginToken() {
		login();
		suggestionActivity suggestion = start(suggestionActivity.class);
		tap(suggestion, R.id.suggestion_activity_title_confirm);
		assertEquals("意见内容不能为空", dialogMessage());
		type(suggestion, R.id.suggestion_activity_rvContent_et01, "希望多些城市");
		tap(suggestion, R.id.suggestion_activity_rvContent_et01);
		assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) suggestion.findViewById(R.id.suggestion_activity_rvContent_et01)).getInputType() & InputType.TYPE_MASK_CLASS);
		tap(suggestion, R.id.suggestion_activity_title_confirm);
		assertEquals("发布成功", dialogMessage());
		// Overwriting the token makes the next send come back with the expired-login message, even
		// though the content is valid.
		context().getSharedPreferences("saveUserNamePwd", Context.MODE_PRIVATE).edit().putString("token", "forged").commit();
		tap(suggestion, R.id.suggestion_activity_title_confirm);
		assertEquals("登录已失效，请重新登录", dialogMessage());
	}

	@Test
	public void messagesAndMyBusinessListTheirRows() {
		messageActivity messages = start(messageActivity.class);
		ListView list = loadedList(messages.getWindow().getDecorView(), R.id.message_activity_lv1);
		assertEquals("喜缘坊更新了", text(row(list, 0), R.id.location_item_tv01));
		myBusinessActivityDetailsActivity business = start(myBusinessActivityDetailsActivity.class);
		ListView rows = loadedList(business.getWindow().getDecorView(), R.id.my_business_activity__details_activity_lv1);
		assertEquals(10, rows.getAdapter().getCount());
		assertEquals("三亚南岸婚纱摄影", text(row(rows, 0), R.id.project_tv02));
	}
}
