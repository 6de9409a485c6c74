package com.fenreno.mycustomtab01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drives the app as a user would: starts screens as Android would, types, taps and waits; the tests extend it. */
public class AppDriver {
	public static final String USER = "13800000000";
	public static final String PASSWORD = "123456";

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Waits for the stand-in server, then for the main looper and the app's threads to reach cond. */
	public static void waitUntil(String what, BooleanSupplier cond) {
		// Gives up after 30 s and polls every 30 ms.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			// Runs what app threads posted to the main looper, e.g. list handlers, before cond is
			// checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	@Before
	public void server() {
		waitForServer();
	}

	/**
	 * Lets the app's own threads end (all but the half-minute countdowns, which only set a label), so
	 * that what they post is cleared with this test and never runs in the next one's set-up.
	 */
	@After
	public void settle() {
		// Threads whose class name starts with "com." are taken as the app's own. verifyThread is
		// left out, as the comment above says.
		waitUntil("the app's threads", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t ->
				t.getClass().getName().startsWith("com.") && !t.getClass().getSimpleName().equals("verifyThread")));
	}

	public static void waitForServer() {
		// Waits up to 60 s and retries every 200 ms. A non-200 answer or any exception counts as
		// not ready.
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL("http://www.app-server.example/ready.png").openConnection();
				if (c.getResponseCode() == 200) {
					return;
				}
			} catch (Exception e) {
				// not up yet
			}
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("stand-in server did not start");
	}

	/** Registers a user of a test's own with the stand-in. */
	public static void register(String user, String password) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("https://www.account-host.example/AdminPanel/API/user/register").openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(("username=" + user + "&password=" + password).getBytes("utf-8"));
			// Reading the reply makes the request go. A failing status throws, wrapped as
			// RuntimeException.
			c.getInputStream().readAllBytes();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) {
		try {
			// The class comes from the intent, so the activity receives this very intent with its
			// extras.
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup() takes the activity through create, start and resume, as Android would.
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public static <T extends Activity> T start(Class<T> cls) {
		return start(new Intent(context(), cls));
	}

	/** The next screen the app asked Android to start. */
	public static Intent nextIntent() {
		Intent[] next = new Intent[1];
		// An array holds the result because the lambda can only capture effectively final locals.
		// Each getNextStartedActivity call takes one intent off the queue.
		waitUntil("a started screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * Drains the queue so that the next nextIntent sees only screens started after this.
	 */
	public static void clearStarted() {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	/** Starts the next screen the app asked for, checking its class. */
	public static <T extends Activity> T follow(Class<T> expected) {
		Intent intent = nextIntent();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return start(intent);
	}

	/** Focuses the field, as a first tap does, and types into it. */
	public static void type(Activity a, int id, String text) {
		EditText et = (EditText) a.findViewById(id);
		et.requestFocus();
		et.setText(text);
	}

	public static void tap(Activity a, int id) {
		// Fails with the id rather than a NullPointerException.
		assertNotNull("no view " + id, a.findViewById(id));
		a.findViewById(id).performClick();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The latest showing alert dialog with a message that is not a progress dialog. */
	public static AlertDialog dialog() {
		waitUntil("a dialog", () -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// ProgressDialog is an AlertDialog too, so it is excluded, and so is a dialog without
			// a message.
			return d != null && !(d instanceof ProgressDialog) && d.isShowing() && shadowOf(d).getMessage() != null;
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The message of that dialog, which is then closed. */
	public static String dialogMessage() {
		AlertDialog d = dialog();
		d.dismiss();
		return shadowOf(d).getMessage().toString();
	}

	public static ListView loadedList(View root, int id) {
		ListView lv = (ListView) root.findViewById(id);
		// A list only counts as loaded once it is non-empty, so an empty answer times out.
		waitUntil("list " + id, () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		return lv;
	}

	/** Lays out row i of a list so its views can be read. */
	public static View row(ListView lv, int i) {
		// A null convertView gives a fresh row outside the ListView. It is read only, and clicks
		// go through performItemClick.
		return lv.getAdapter().getView(i, null, lv);
	}

	/** Every text shown under root, in order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		// Only visible views with non-empty text count, depth first in child order.
		if (root instanceof TextView && root.isShown() && ((TextView) root).getText().length() > 0) {
			out.add(((TextView) root).getText().toString());
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) root).getChildAt(i)));
			}
		}
		return out;
	}

	/** Logs in from the login screen, as the seed user unless told, and returns the main screen. */
	public static CustomTabActivity2 login(String user, String password) {
		// The login request must find the server up.
		waitForServer();
		MainActivity main = start(MainActivity.class);
		type(main, R.id.login_register_editText1, user);
		type(main, R.id.login_register_editText2, password);
		tap(main, R.id.login_register_button01);
		return follow(CustomTabActivity2.class);
	}

	public static CustomTabActivity2 login() {
		return login(USER, PASSWORD);
	}

	/** Chooses tab i of a tab screen and returns its activity. */
	public static Activity tab(android.app.TabActivity host, int i) {
		TabHost tabHost = host.getTabHost();
		tabHost.setCurrentTab(i);
		// The activity behind the tab just made current.
		return host.getLocalActivityManager().getCurrentActivity();
	}
}
