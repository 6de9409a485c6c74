/*
 * Drives the forum screens under Robolectric: the forum tab's board links, the post list shown by
 * experienceActivity, a post's detail screen, the user's own posts, writing and sending a post,
 * and choosing pictures for a post. Each test builds its screens with the AppDriver helpers it
 * extends and statically imports, then checks the text of list rows and views by resource id. post
 * finds a row by its title, so the checks do not depend on row order. time turns a count of
 * seconds into the same text the rows are compared with. Tests that read the screen opened by a
 * tap call clearStarted before that tap.
 */
package com.fenreno.mycustomtab01;

import static com.fenreno.mycustomtab01.AppDriver.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.zenvevan.ImgFileListActivity;

/** The forum: boards, post list, post detail, my posts, writing a post with pictures. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest extends AppDriver {
	/** The row of the post with that title. */
	static View post(ListView list, String title) {
		// Walks every position the adapter reports and builds each row through row, comparing the
		// title text exactly. The first match wins, so with duplicate titles the earliest row is
		// returned.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = row(list, i);
			if (text(row, R.id.activity5_item_text01).equals(title)) {
				return row;
			}
		}
		// Throwing instead of returning null makes a missing post fail the calling test at once,
		// with the title in the message.
		throw new AssertionError("no post " + title);
	}

	/**
	 * Multiplies the seconds by 1000 because Date takes milliseconds, then formats in the default
	 * time zone. For example, 1700000000 becomes a Date at 1700000000000 ms. The rows are compared
	 * against this exact pattern, so the expected text must be built the same way.
	 */
	static String time(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
	}

	@Test
	public void boardsOpenThePostListWithAuthorTimeAndReplies() {
		// Tab index 4 is the forum screen. The cast fails if that tab shows any other activity.
		Activity5 forum = (Activity5) tab(login(), 4);
		clearStarted();
		// Both board labels are tapped in turn, and each must start experienceActivity.
		for (int board : new int[] { R.id.activity5_module_list_tv1, R.id.activity5_module_lazy_tv1 }) {
			tap(forum, board);
			assertEquals(experienceActivity.class.getName(), nextIntent().getComponent().getClassName());
		}
		// The list is then opened by starting experienceActivity directly, so its rows come from a
		// fresh screen rather than from one of the board intents.
		experienceActivity posts = start(experienceActivity.class);
		ListView list = loadedList(posts.getWindow().getDecorView(), R.id.experience_activity_listView);
		View row = post(list, "我们的相遇");
		assertEquals("小新", text(row, R.id.activity5_item_text02));
		assertEquals(time(1700100000L), text(row, R.id.activity5_item_text03));
		assertEquals("0", text(row, R.id.activity5_item_text04));
		// A second post checks the reply-count column with a nonzero value, 3, beside the first
		// post's 0.
		assertEquals("3", text(post(list, "备婚清单分享"), R.id.activity5_item_text04));
	}

	@Test
	public void tappedPostShowsItsDetail() {
		experienceActivity posts = start(experienceActivity.class);
		ListView list = loadedList(posts.getWindow().getDecorView(), R.id.experience_activity_listView);
		// Searches by title because performItemClick needs a position rather than a row view.
		int position = 0;
		while (!text(row(list, position), R.id.activity5_item_text01).equals("备婚清单分享")) {
			position++;
		}
		clearStarted();
		// The view argument is null, and both the position and the id are set to the index found
		// above.
		list.performItemClick(null, position, position);
		Activity5_detail detail = follow(Activity5_detail.class);
		View screen = detail.getWindow().getDecorView();
		assertEquals("小新", text(screen, R.id.activity5_item_detail_rl02_text01));
		assertEquals(time(1700000000L), text(screen, R.id.activity5_item_detail_rl02_text02));
		assertEquals("备婚经验", text(screen, R.id.activity5_item_detail_rl02_text03));
		assertEquals("提前半年订酒店，三个月前订婚纱。", text(screen, R.id.activity5_item_detail_rl02_text04));
		ImageView head = (ImageView) screen.findViewById(R.id.activity5_item_detail_rl02_image01);
		// The head picture arrives later than the text, so the test waits for a drawable instead
		// of checking at once.
		waitUntil("head image", () -> head.getDrawable() != null);
		tap(detail, R.id.activity5_item_detail_btnback);
		// The back button finishes the detail screen instead of starting another one.
		assertTrue(detail.isFinishing());
	}

	@Test
	public void myPostsListsPostsUnderItsTitle() {
		myMessageActivity mine = start(myMessageActivity.class);
		View screen = mine.getWindow().getDecorView();
		// myMessageActivity uses the experience list layout, so its title view must carry its own
		// heading.
		assertEquals("我的帖子", text(screen, R.id.experience_activity_textViewTitle));
		post(loadedList(screen, R.id.experience_activity_listView), "备婚清单分享");
	}

	@Test
	public void writtenPostIsSentAndThenListed() {
		// Registering a fresh number first lets the new post's author column be checked against
		// that number.
		register("13700000001", "pw");
		Activity5 forum = (Activity5) tab(login("13700000001", "pw"), 4);
		clearStarted();
		tap(forum, R.id.activity5_selection_01);
		Intent intent = nextIntent();
		// The forum passes the name of the opening screen in the activity extra.
		assertEquals("Activity5", intent.getStringExtra("activity"));
		postActivity write = start(intent);
		tap(write, R.id.post_message_rvModule_tv02);
		// Picks the third entry of the board-choice dialog, whose name then appears in the board
		// label.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("婚礼记录", text(write.getWindow().getDecorView(), R.id.post_message_rvModule_tv02));
		type(write, R.id.post_message_rvTopic_et01, "我们的婚礼");
		type(write, R.id.post_message_rvContent_et01, "草坪上办的，很开心。");
		tap(write, R.id.post_message_rvTopic_et01);
		tap(write, R.id.post_message_rvContent_et01);
		tap(write, R.id.post_message_btnPost);
		// The send result comes back as a dialog, and its positive button leads to the tab screen.
		AlertDialog answer = dialog();
		assertEquals("发布成功", shadowOf(answer).getMessage().toString());
		clearStarted();
		answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		follow(CustomTabActivity2.class);
		// The newest post is expected at row 0, with the registered number as its author.
		ListView list = loadedList(start(experienceActivity.class).getWindow().getDecorView(), R.id.experience_activity_listView);
		assertEquals("我们的婚礼", text(row(list, 0), R.id.activity5_item_text01));
		assertEquals("13700000001", text(row(list, 0), R.id.activity5_item_text02));
	}

	@Test
	public void aPostWithoutTopicGetsTheServersReasonAndBackOpensTheForum() {
		login();
		postActivity write = start(new Intent(context(), postActivity.class));
		// Masking with TYPE_MASK_CLASS drops the flag bits, so only the input class is compared,
		// and the content field must take plain text.
		assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) write.findViewById(R.id.post_message_rvContent_et01)).getInputType() & InputType.TYPE_MASK_CLASS);
		tap(write, R.id.post_message_btnPost);
		// With both fields empty, the dialog shows the reason given for the rejected post.
		assertEquals("主题和内容不能为空", dialogMessage());
		clearStarted();
		tap(write, R.id.post_message_btnback);
		// Back from the write screen opens the post list rather than only finishing.
		follow(experienceActivity.class);
	}

	@Test
	public void chosenPicturesComeBackToThePost() throws Exception {
		// Two pictures go into DCIM/Camera and one into Pictures. note.txt holds PNG bytes too,
		// but the folder counts below expect it to be left out, giving two folders with two and
		// one pictures.
		File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		File other = new File(Environment.getExternalStorageDirectory(), "Pictures");
		camera.mkdirs();
		other.mkdirs();
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/checked.png"));
		for (File f : new File[] { new File(camera, "a.png"), new File(camera, "b.jpg"), new File(other, "c.png") }) {
			Files.write(f.toPath(), png);
		}
		Files.write(new File(other, "note.txt").toPath(), png);
		postActivity write = start(new Intent(context(), postActivity.class).putExtra("activity", "Activity5"));
		clearStarted();
		// chise is called directly with a null view instead of through a click.
		write.chise(null);
		ImgFileListActivity picker = follow(ImgFileListActivity.class);
		ListView folders = loadedList(picker.getWindow().getDecorView(), R.id.listView1);
		assertEquals(2, folders.getAdapter().getCount());
		// Folder order is not fixed, so the Camera row is found by name, and the other folder is
		// at 1 - cameraRow.
		int cameraRow = text(row(folders, 0), R.id.filename_textview).equals("Camera") ? 0 : 1;
		assertEquals("2张", text(row(folders, cameraRow), R.id.filecount_textview));
		assertEquals("1张", text(row(folders, 1 - cameraRow), R.id.filecount_textview));
		// Row 0 serves for the cover check whichever folder it is, since both folders hold a
		// picture.
		ImageView cover = (ImageView) row(folders, 0).findViewById(R.id.filephoto_imgview);
		waitUntil("folder picture", () -> cover.getDrawable() != null);
		folders.performItemClick(null, cameraRow, cameraRow);
		GridView grid = (GridView) picker.findViewById(R.id.gridView1);
		assertEquals(2, grid.getAdapter().getCount());
		// Grid order is not fixed either, so b is the index of b.jpg.
		int b = grid.getAdapter().getItem(0).toString().endsWith("b.jpg") ? 0 : 1;
		// b.jpg is tapped once, then a.png three times. The expected result keeps a.png chosen and
		// after b.jpg, which is the order the returned list must show.
		grid.performItemClick(null, b, b);
		grid.performItemClick(null, 1 - b, 1 - b);
		grid.performItemClick(null, 1 - b, 1 - b);
		grid.performItemClick(null, 1 - b, 1 - b);
		tap(picker, R.id.button1);
		Intent back = nextIntent();
		// The chosen pictures come back as absolute paths in the files extra, in the order they
		// were chosen.
		ArrayList<String> files = back.getStringArrayListExtra("files");
		assertArrayEquals(new String[] { new File(camera, "b.jpg").getAbsolutePath(), new File(camera, "a.png").getAbsolutePath() },
				files.toArray());
		// Starting the returned intent shows the post screen with the first two picture slots
		// filled and the third still without a background.
		Activity shown = start(back);
		assertNotNull(shown.findViewById(R.id.pic1).getBackground());
		assertNotNull(shown.findViewById(R.id.pic2).getBackground());
		assertNull(shown.findViewById(R.id.pic3).getBackground());
	}
}
