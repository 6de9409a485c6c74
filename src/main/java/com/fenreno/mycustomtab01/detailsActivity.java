/*
 * Shows a TabHost with one tab per class in mTabClassArray, plus the wedding-date row, the contact
 * button and the buy button. Subclasses swap the tab arrays and accountClass in their constructors
 * and may override initial, calling super first because the views are found there. Buy opens the
 * checkout with the objectID stored in preferences.
 */
package com.fenreno.mycustomtab01;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * Product details: the details and reviews tabs, the wedding date, contact and buy.
 */
public class detailsActivity extends TabActivity {
	private static final String FILE_NAME = "saveUserNamePwd";
	private String FILE_NAME_MESSAGE = "photo_message";
	protected String[] mTextviewArray = detailsConstant.ConValue.mTextviewArray;
	protected Class<?>[] mTabClassArray = detailsConstant.ConValue.mTabClassArray;
	/**
	 * The checkout screen that the buy button starts.
	 */
	protected Class<?> accountClass = accountActivity01.class;
	Button backBt, phoneBt, buyBt;
	LinearLayout dateLy;
	TextView dateTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.details);
		initial();
		addListener();
	}

	public void initial() {
		backBt = (Button) findViewById(R.id.details_title_back);
		phoneBt = (Button) findViewById(R.id.detail_bottom_phone);
		buyBt = (Button) findViewById(R.id.detail_bottom_buy);
		dateLy = (LinearLayout) findViewById(R.id.details_rl002);
		dateTv = (TextView) findViewById(R.id.details_date_title_tv02);
		String weddingDate = getSharedPreferences(FILE_NAME_MESSAGE, MODE_PRIVATE).getString("weddingDate", "");
		// With no saved date, the layout's own text stays.
		if (!weddingDate.equals("")) {
			dateTv.setText(weddingDate);
		}
		TabHost tabHost = getTabHost();
		// mTextviewArray must be at least as long as mTabClassArray; each label serves as both the
		// tab's tag and its indicator.
		for (int i = 0; i < mTabClassArray.length; i++) {
			tabHost.addTab(tabHost.newTabSpec(mTextviewArray[i]).setIndicator(mTextviewArray[i])
					.setContent(new Intent(this, mTabClassArray[i])));
		}
	}

	public void addListener() {
		backBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dateLy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(detailsActivity.this, detailsCalendarActivity.class);
				startActivity(intent);
			}
		});
		phoneBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(detailsActivity.this, connectServiceActivity.class);
				startActivity(intent);
			}
		});
		buyBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sharedPreferences = getSharedPreferences(FILE_NAME, MODE_PRIVATE);
				Intent intent = new Intent();
				// Falls back to an empty string rather than null, so accountActivity, which checks
				// only for null, always takes its single-item branch with this value.
				intent.putExtra("objectID", sharedPreferences.getString("objectID", ""));
				intent.setClass(detailsActivity.this, accountClass);
				startActivity(intent);
			}
		});
	}
}
