/*
 * Runs as a single test. The launch intent comes from the package manager, so the screen started
 * is whatever the manifest declares, not a class named here.
 */
package com.fenreno.mycustomtab01;

import static com.fenreno.mycustomtab01.AppDriver.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the manifest's launcher activity as Android would, prints its texts and saves
 * target/start.png. With -Dapp.user=... -Dapp.password=... it then logs in and does the same for
 * the main screen (target/main.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		waitForServer();
		Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		Activity first = AppDriver.start(launch);
		show(first, "start");
		String user = System.getProperty("app.user");
		// Without app.user, only the first screen is captured; a missing app.password becomes an
		// empty string.
		if (user != null) {
			CustomTabActivity2 tabs = login(user, System.getProperty("app.password", ""));
			// Waits for the recommend list on the current tab to have rows, so the capture shows
			// loaded data rather than an empty tab.
			loadedList(tabs.getTabHost().getCurrentView(), R.id.activity1_recommend_listview);
			show(tabs, "main");
		}
	}

	static void show(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts(decor));
		// Math.max(1, ...) is there because createBitmap rejects a zero width or height, which a
		// decor view that has not been laid out reports.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The stream is closed even if compress throws; the target directory must already exist.
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/" + name + ".png");
	}
}
