/*
 * Fills the header from the "photo_message" preferences and binds seven views, by id, to the
 * screens they open. The text is set only in initial, which runs only in onCreate, so changes
 * saved elsewhere show only when the activity is created again.
 */
package com.fenreno.mycustomtab01;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

/**
 * "Mine" tab: nickname and signature, edit, and the rows of the user's screens.
 */
public class Activity4 extends Activity {
	private String FILE_NAME_MESSAGE = "photo_message";
	TextView nickNameTv, contextTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity4_layout);
		initial();
		addListener();
	}

	public void initial() {
		nickNameTv = (TextView) findViewById(R.id.mine_head_tv1);
		contextTv = (TextView) findViewById(R.id.mine_head_tv2);
		SharedPreferences sharedPreferences = getSharedPreferences(FILE_NAME_MESSAGE, MODE_PRIVATE);
		// An empty string when nothing has been saved, which leaves the header blank.
		nickNameTv.setText(sharedPreferences.getString("nickName", ""));
		contextTv.setText(sharedPreferences.getString("context", ""));
	}

	public void addListener() {
		jump(R.id.mine_head_button, editPersonalActivity.class);
		jump(R.id.mine_selection_02, indentActivity.class);
		jump(R.id.mine_selection_03, walletActivity.class);
		jump(R.id.mine_selection_04, myMessageActivity.class);
		jump(R.id.mine_selection_05, messageActivity.class);
		jump(R.id.mine_selection_09, myBusinessActivityDetailsActivity.class);
		jump(R.id.mine_selection_10, settingActivity.class);
	}

	/**
	 * Every id must exist in activity4_layout, or setOnClickListener is called on null and throws
	 * a NullPointerException.
	 */
	private void jump(int id, final Class<?> target) {
		findViewById(id).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Activity4.this, target);
				startActivity(intent);
			}
		});
	}
}
