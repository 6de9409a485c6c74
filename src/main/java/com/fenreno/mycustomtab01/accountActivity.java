/*
 * Lists the items being paid for with their sum, takes name, phone and address, and posts a
 * payment. onCreate reads the selection array, objectID and price from the Intent. A worker thread
 * then loads rows from url, keeps the selected ones and recomputes sumPrice before listHandler
 * shows them. The pay button starts payThread, whose server reply is shown in a dialog posted back
 * through dialogHandler. Subclasses change only url and serviceClass, in their constructors.
 */
package com.fenreno.mycustomtab01;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Checkout of the chosen cart rows: their total, contact fields, the service terms and pay.
 */
public class accountActivity extends Activity {
	private static final String FILE_NAME = "saveUserNamePwd";
	/**
	 * These initializers run before a subclass constructor body, so the subclass values win, and
	 * onCreate reads the fields only later.
	 */
	protected String url = "http://www.shop.example/ShopAdmin/API/product/getUserCart";
	protected Class<?> serviceClass = serviceActivity.class;
	/**
	 * One flag per cart row, matched by index; null keeps every row.
	 */
	boolean[] selectedProduct;
	String objectID;
	/**
	 * Starts as the Intent's "price" (0 if absent) and is replaced by the loaded sum.
	 */
	int sumPrice;
	Button backBt, payBt;
	TextView totalTv, serviceTv;
	EditText nameEt, telEt, addressEt;
	ListView mListView;
	/**
	 * Created on the UI thread, so Runnables posted from payThread run there.
	 */
	final Handler dialogHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.account_activity);
		Intent intent = getIntent();
		selectedProduct = intent.getBooleanArrayExtra("message");
		objectID = intent.getStringExtra("objectID");
		sumPrice = intent.getIntExtra("price", 0);
		initial();
		addListener();
		new sendHttp().start();
	}

	public void initial() {
		backBt = (Button) findViewById(R.id.account_activity_title_back);
		payBt = (Button) findViewById(R.id.account_activity_title_rl01_rl06_button01);
		totalTv = (TextView) findViewById(R.id.account_activity_title_rl01_rl01_tv02);
		serviceTv = (TextView) findViewById(R.id.account_activity_title_rl01_rl06_tv01);
		nameEt = (EditText) findViewById(R.id.account_activity_title_rl01_rl02_et01);
		telEt = (EditText) findViewById(R.id.account_activity_title_rl01_rl04_et01);
		addressEt = (EditText) findViewById(R.id.account_activity_title_rl01_rl05_et01);
		mListView = (ListView) findViewById(R.id.account_activity_lv1);
		totalTv.setText("￥" + sumPrice);
	}

	public void addListener() {
		backBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Passes the same selection and objectID on, so the terms screen gets the same items.
		serviceTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("message", selectedProduct);
				intent.putExtra("objectID", objectID);
				intent.setClass(accountActivity.this, serviceClass);
				startActivity(intent);
			}
		});
		payBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field text is read here on the UI thread and handed to the thread.
				new payThread(nameEt.getText().toString(), telEt.getText().toString(),
						addressEt.getText().toString()).start();
			}
		});
	}

	private Handler listHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			mListView.setAdapter(new SimpleAdapter(accountActivity.this, (List<HashMap<String, Object>>) msg.obj,
					R.layout.location, new String[] { "tv1" }, new int[] { R.id.location_item_tv01 }));
			// sendHttp writes sumPrice before it sends the message, so this shows the loaded
			// total.
			totalTv.setText("￥" + sumPrice);
		}
	};

	private class sendHttp extends Thread {
		@Override
		public void run() {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// A non-null objectID asks for that single item; otherwise the request is for the
			// user's cart, up to 100 rows, by the saved username.
			if (objectID != null) {
				params.add(new BasicNameValuePair("objectID", objectID));
			} else {
				params.add(new BasicNameValuePair("page", "1"));
				params.add(new BasicNameValuePair("row", "100"));
				params.add(new BasicNameValuePair("username",
						getSharedPreferences(FILE_NAME, MODE_PRIVATE).getString("username", "")));
			}
			try {
				JSONArray rows = httpMessage.rows(url, params);
				List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
				int sum = 0;
				for (int i = 0; i < rows.length(); i++) {
					// Rows past the end of the flag array are skipped. With flags {true, false,
					// true} and prices 100, 200, 300, rows 0 and 2 are kept and sum is 400.
					if (selectedProduct == null || (i < selectedProduct.length && selectedProduct[i])) {
						JSONObject row = rows.getJSONObject(i);
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("tv1", row.getString("title") + "  ￥" + row.getString("price"));
						list.add(map);
						// Prices must parse as integers; otherwise the catch below drops the whole
						// load, and the list and the Intent's total stay as they were.
						sum = sum + Integer.parseInt(row.getString("price"));
					}
				}
				sumPrice = sum;
				listHandler.sendMessage(listHandler.obtainMessage(0, list));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class payThread extends Thread {
		String name, tel, address;

		public payThread(String name, String tel, String address) {
			this.name = name;
			this.tel = tel;
			this.address = address;
		}

		@Override
		public void run() {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("username",
					getSharedPreferences(FILE_NAME, MODE_PRIVATE).getString("username", "")));
			// Sends sumPrice as it is when this runs, which is still the Intent's value if the
			// list load has not finished.
			params.add(new BasicNameValuePair("price", String.valueOf(sumPrice)));
			params.add(new BasicNameValuePair("name", name));
			params.add(new BasicNameValuePair("tel", tel));
			params.add(new BasicNameValuePair("address", address));
			String answer;
			try {
				// The reply's "msg" text becomes the dialog message; any failure uses the fixed
				// message instead.
				answer = httpMessage.post("http://www.shop.example/ShopAdmin/API/pay/pay", params).getString("msg");
			} catch (Exception e) {
				e.printStackTrace();
				answer = "支付失败，请稍后重试";
			}
			final String message = answer;
			dialogHandler.post(new Runnable() {
				@Override
				public void run() {
					new AlertDialog.Builder(accountActivity.this).setMessage(message)
							.setPositiveButton("确定", null).create().show();
				}
			});
		}
	}
}
