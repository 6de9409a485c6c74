/*
 * Each of the four board entries opens experienceActivity, and the post entry opens postActivity.
 */
package com.fenreno.mycustomtab01;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forum tab: each board opens the post list; the post button opens postActivity.
 */
public class Activity5 extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity5_layout);
		addListener();
	}

	public void addListener() {
		int[] boards = { R.id.activity5_module_list_tv1, R.id.activity5_module_marry_tv1,
				R.id.activity5_module_experience_tv1, R.id.activity5_module_lazy_tv1 };
		// One listener per board, all with the same target; which board was clicked is not passed
		// on.
		for (int i = 0; i < boards.length; i++) {
			findViewById(boards[i]).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(Activity5.this, experienceActivity.class);
					startActivity(intent);
				}
			});
		}
		findViewById(R.id.activity5_selection_01).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Tags the Intent with the caller's name under "activity".
				intent.putExtra("activity", "Activity5");
				intent.setClass(Activity5.this, postActivity.class);
				startActivity(intent);
			}
		});
	}
}
