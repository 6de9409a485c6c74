/*
 * Shows the profile saved in the "photo_message" preferences and sends taps to the screens that
 * change it. onCreate binds the rows and fills them once through initial. It then calls
 * addListener, which wires the nickname and signature rows to editPersonalActivity1, the
 * wedding-date row to calendarActivity and the back label to CustomTabActivity2. The texts are set
 * only in initial, which only onCreate calls, so values saved elsewhere appear only when this
 * screen is created again.
 */
package com.fenreno.mycustomtab01;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

/**
 * Profile from photo_message: nickname, gender, signature and wedding date, each row opening its editor.
 */
public class editPersonalActivity extends Activity {
	private String FILE_NAME_MESSAGE = "photo_message";
	TextView btnBack, nickNameTv, genderTv, contextTv, weddingDateTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_personal_infor);
		initial();
		addListener();
	}

	public void initial() {
		btnBack = (TextView) findViewById(R.id.edit_personal_infor_back);
		nickNameTv = (TextView) findViewById(R.id.edit_personal_infor_selection_01);
		genderTv = (TextView) findViewById(R.id.edit_personal_infor_selection_02);
		contextTv = (TextView) findViewById(R.id.edit_personal_infor_selection_03);
		weddingDateTv = (TextView) findViewById(R.id.edit_personal_infor_selection_04);
		// Keys that were never saved fall back to an empty string, so an unset field shows just
		// its label.
		SharedPreferences sharedPreferences = getSharedPreferences(FILE_NAME_MESSAGE, MODE_PRIVATE);
		nickNameTv.setText("昵称：" + sharedPreferences.getString("nickName", ""));
		genderTv.setText("性别：" + sharedPreferences.getString("genderCode", ""));
		contextTv.setText("个性签名：" + sharedPreferences.getString("context", ""));
		weddingDateTv.setText("婚期：" + sharedPreferences.getString("weddingDate", ""));
	}

	public void addListener() {
		// Both rows open the same editor screen; the label passed here is the only difference,
		// carried as the "message" extra.
		edit(nickNameTv, "昵称");
		edit(contextTv, "个性签名");
		weddingDateTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(editPersonalActivity.this, calendarActivity.class);
				startActivity(intent);
			}
		});
		// Back starts CustomTabActivity2 with a plain Intent instead of finishing, so this screen
		// is not closed by it.
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(editPersonalActivity.this, CustomTabActivity2.class);
				startActivity(intent);
			}
		});
	}

	private void edit(TextView row, final String message) {
		row.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("message", message);
				intent.setClass(editPersonalActivity.this, editPersonalActivity1.class);
				startActivity(intent);
			}
		});
	}
}
