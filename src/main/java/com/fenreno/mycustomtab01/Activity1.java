/*
 * Shows the saved city, wires six text views to their screens and loads the first page of
 * recommended products. A worker thread asks the server for page 1 with 10 rows and passes the
 * JSONArray to listHandler on the UI thread. listHandler folds the rows into pairs, one list item
 * per two products, and sets the adapter. HOST is the prefix for both the request URL and each
 * picture path.
 */
package com.fenreno.mycustomtab01;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.Bean.activity1Information;
import com.dorreTec.activity1Adapter;

/**
 * Home tab: city, search bar, entries and the recommended products, two a row.
 */
public class Activity1 extends Activity {
	/**
	 * The same preferences file that the checkout and details screens read the username and
	 * objectID from.
	 */
	private static final String FILE_NAME = "saveUserNamePwd";
	private static final String HOST = "http://www.bridal-portal.example/";
	TextView cityTv, searchTv, setMealTv, projectTv, detailInfoTv, experienceTv;
	ListView recommendLv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity1_layout);
		initial();
		addListener();
		new sendHttp().start();
	}

	public void initial() {
		cityTv = (TextView) findViewById(R.id.home_search_title_tv);
		searchTv = (TextView) findViewById(R.id.home_search);
		setMealTv = (TextView) findViewById(R.id.home_module_list_tv1);
		projectTv = (TextView) findViewById(R.id.home_module_marry_tv1);
		detailInfoTv = (TextView) findViewById(R.id.home_module_lazy_tv1);
		experienceTv = (TextView) findViewById(R.id.home_module_experience_tv1);
		recommendLv = (ListView) findViewById(R.id.activity1_recommend_listview);
		SharedPreferences sharedPreferences = getSharedPreferences(FILE_NAME, MODE_PRIVATE);
		// Shows the fixed prompt until a city has been stored under "city".
		cityTv.setText(sharedPreferences.getString("city", "选择城市"));
	}

	public void addListener() {
		jump(cityTv, locationActivity.class);
		jump(searchTv, searchActivity.class);
		jump(setMealTv, setMealActivity.class);
		jump(projectTv, projectActivity.class);
		jump(detailInfoTv, detailInfoActivity.class);
		jump(experienceTv, experienceActivity.class);
	}

	/**
	 * Each click starts target with an explicit Intent that carries no extras.
	 */
	private void jump(View view, final Class<?> target) {
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Activity1.this, target);
				startActivity(intent);
			}
		});
	}

	/**
	 * Created on the UI thread during construction, so handleMessage runs there and may touch
	 * recommendLv.
	 */
	private Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONArray rows = (JSONArray) msg.obj;
			List<activity1Information> list = new ArrayList<activity1Information>();
			try {
				// Steps two rows at a time: with 5 rows, i takes 0, 2 and 4, giving three items,
				// and the last item has every right-hand field null.
				for (int i = 0; i < rows.length(); i += 2) {
					JSONObject left = rows.getJSONObject(i);
					JSONObject right = i + 1 < rows.length() ? rows.getJSONObject(i + 1) : null;
					list.add(new activity1Information(left.getString("title"),
							right == null ? null : right.getString("title"),
							"￥" + left.getString("price"),
							right == null ? null : "￥" + right.getString("price"),
							left.getString("cityRange"),
							right == null ? null : right.getString("cityRange"),
							left.getString("basicInfo"),
							right == null ? null : right.getString("basicInfo"),
							left.getString("objectID"),
							right == null ? null : right.getString("objectID"),
							HOST + left.getString("pictures"),
							right == null ? null : HOST + right.getString("pictures")));
				}
			} catch (JSONException e) {
				// A missing key stops the loop, but the items already built are still shown below.
				e.printStackTrace();
			}
			recommendLv.setAdapter(new activity1Adapter(Activity1.this, list));
		}
	};

	/**
	 * Keeps the network call off the UI thread; on any exception no message is sent and the list
	 * gets no adapter.
	 */
	private class sendHttp extends Thread {
		@Override
		public void run() {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("page", "1"));
			params.add(new BasicNameValuePair("row", "10"));
			try {
				JSONArray rows = httpMessage.rows(HOST + "PortalAdmin/API/product/getProduct", params);
				listHandler.sendMessage(listHandler.obtainMessage(0, rows));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
