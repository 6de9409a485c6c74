/*
 * Menu screen that binds fifteen TextViews from activity2_layout and turns each into a link to
 * another activity. Six of them open their own screens: wedding schemes, cameraman, dresser,
 * lazyActivity, photographer and compere. The other nine all go to weddingProductActivity through
 * jumpListener01. onCreate must set the layout, then look up the views in initial, then attach
 * listeners in addListener, because each step depends on the one before. Pressing back ends the
 * activity, brings up the home screen and stops the process.
 */
package com.fenreno.mycustomtab01;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class Activity2 extends Activity {
	/**
	 * Tag for the lifecycle log lines written in onCreate, onResume and onDestroy.
	 */
	private static final String TAG = "Activity2";
	TextView tv01;
	TextView tv02;
	TextView tv03;
	TextView tv04;
	TextView tv05;
	TextView tv06;
	TextView tv07;
	TextView tv08;
	TextView tv001;
	TextView tv002;
	TextView tv003;
	TextView tv004;
	TextView tv005;
	TextView tv006;
	TextView tv007;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initial(), since findViewById returns null until a layout is set.
		setContentView(R.layout.activity2_layout);
		initial();
		addListener();
		Log.i(TAG, "=============>onCreate");
	}

	/**
	 * Back press leaves to the home screen and exits the process.
	 */
	@Override
	public void onBackPressed() {
		// finish runs first so this activity is closing before the home screen is brought up.
		finish();
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		// Starting an activity from outside a task needs FLAG_ACTIVITY_NEW_TASK; here it makes the
		// home screen open in its own task.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		// Ends the whole process, so every other activity of the app and any state in memory are
		// lost; nothing after this line runs.
		System.exit(0);
	}

	/**
	 * Field numbers do not follow the ids in a simple pattern (tv004 reads
	 * class_marray_sell01_tv1, tv007 reads class_marray03_sell_tv1), so match by id when editing.
	 */
	public void initial() {
		tv01 = (TextView) findViewById(R.id.class_module_list_tv1);
		tv02 = (TextView) findViewById(R.id.class_module01_list_tv1);
		tv03 = (TextView) findViewById(R.id.class_module02_list_tv1);
		tv04 = (TextView) findViewById(R.id.class_module03_list_tv1);
		tv05 = (TextView) findViewById(R.id.class_module_marry_tv1);
		tv06 = (TextView) findViewById(R.id.class_module01_marry_tv1);
		tv07 = (TextView) findViewById(R.id.class_module02_marry_tv1);
		tv08 = (TextView) findViewById(R.id.class_module03_marry_tv1);
		tv001 = (TextView) findViewById(R.id.class_marray_sell_tv1);
		tv002 = (TextView) findViewById(R.id.class_marray01_sell_tv1);
		tv003 = (TextView) findViewById(R.id.class_marray02_sell_tv1);
		tv004 = (TextView) findViewById(R.id.class_marray_sell01_tv1);
		tv005 = (TextView) findViewById(R.id.class_marray01_sell01_tv1);
		tv006 = (TextView) findViewById(R.id.class_marray02_sell01_tv1);
		tv007 = (TextView) findViewById(R.id.class_marray03_sell_tv1);
	}

	/**
	 * Relies on initial() having filled every field first; an id missing from the layout would
	 * leave a null field and fail here.
	 */
	public void addListener() {
		tv01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Activity2.this.startActivity(new Intent(Activity2.this,
						weddingSchemeActivity.class));
			}
		});
		tv02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Activity2.this.startActivity(new Intent(Activity2.this,
						cameraman.class));
			}
		});
		tv03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Activity2.this.startActivity(new Intent(Activity2.this,
						dresserActivity.class));
			}
		});
		tv04.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// tv04 shares its target with tv08 and tv001 to tv007, all routed through
				// jumpListener01.
				jumpListener01();
			}
		});
		tv05.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				// Same effect as the one-line Intent constructor used by the other listeners,
				// built in two steps.
				intent.setClass(Activity2.this, lazyActivity.class);
				Activity2.this.startActivity(intent);
			}
		});
		tv06.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Activity2.this.startActivity(new Intent(Activity2.this,
						photographerActivity.class));
			}
		});
		tv07.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Activity2.this.startActivity(new Intent(Activity2.this,
						compereActivity.class));
			}
		});
		tv08.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				jumpListener01();
			}
		});
		tv001.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				jumpListener01();
			}
		});
		tv002.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				jumpListener01();
			}
		});
		tv003.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				jumpListener01();
			}
		});
		tv004.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				jumpListener01();
			}
		});
		tv005.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				jumpListener01();
			}
		});
		tv006.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				jumpListener01();
			}
		});
		tv007.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				jumpListener01();
			}
		});
	}

	/**
	 * Single place that decides where the nine shared links lead; changing the class here
	 * redirects all of them.
	 */
	public void jumpListener01() {
		Intent intent = new Intent();
		intent.setClass(this, weddingProductActivity.class);
		startActivity(intent);
	}

	public void jumpListener() {
		Intent intent = new Intent();
		intent.setClass(this, projectActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The log lines only trace lifecycle calls and have no other effect.
		Log.i(TAG, "=============>onResume");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "=============>onDestroy");
	}
}
