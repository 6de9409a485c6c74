/*
 * Lists the products of one type, two per row. A worker thread requests page 1 with 20 rows
 * filtered by typeID and downloads every row's picture into bitmapPictures, in row order. It then
 * posts the JSONArray to listHandler, which pairs rows and pictures into compereInformation items
 * and sets the adapter from createAdapter. Subclasses change title and typeID in their
 * constructors and may override createAdapter.
 */
package com.fenreno.mycustomtab01;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.Bean.compereInformation;
import com.dorreTec.activity1Adapter;
import com.dorreTec.compereAdapter;

/**
 * Products of one type from the server, two a row; subclasses set the title and type.
 */
public class compereActivity extends Activity {
	protected String title = "婚礼主持";
	protected String typeID = "2";
	protected String host = "http://www.bridal-portal.example/";
	/**
	 * Built from host when the field is initialized, so a subclass that changes host in its
	 * constructor must set url as well.
	 */
	protected String url = host + "PortalAdmin/API/product/getProduct";
	Button backBt;
	TextView titleTv;
	ListView mListView;
	/**
	 * Filled on the worker thread before the message is sent and read by listHandler after it, so
	 * index i holds row i's picture.
	 */
	List<Bitmap> bitmapPictures = new ArrayList<Bitmap>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wedding_activity);
		initial();
		addListener();
		new sendHttp().start();
	}

	public void initial() {
		backBt = (Button) findViewById(R.id.wedding_activity_title_back);
		titleTv = (TextView) findViewById(R.id.wedding_activity_title_tv);
		mListView = (ListView) findViewById(R.id.wedding_activity_listview);
		titleTv.setText(title);
	}

	public void addListener() {
		backBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Hook for subclasses that need another row adapter over the same items.
	 */
	protected BaseAdapter createAdapter(List<compereInformation> list) {
		return new compereAdapter(this, list);
	}

	private Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONArray rows = (JSONArray) msg.obj;
			List<compereInformation> list = new ArrayList<compereInformation>();
			try {
				// With 5 rows the items come from (0,1), (2,3) and (4, none); the last item's
				// right-hand fields and picture are null.
				for (int i = 0; i < rows.length(); i += 2) {
					JSONObject left = rows.getJSONObject(i);
					JSONObject right = i + 1 < rows.length() ? rows.getJSONObject(i + 1) : null;
					list.add(new compereInformation(left.getString("title"), "￥" + left.getString("price"),
							left.getString("cityRange"),
							right == null ? null : right.getString("title"),
							right == null ? null : "￥" + right.getString("price"),
							right == null ? null : right.getString("cityRange"),
							bitmapPictures.get(i), right == null ? null : bitmapPictures.get(i + 1),
							left.getString("objectID"), right == null ? null : right.getString("objectID")));
				}
			} catch (JSONException e) {
				// The loop stops at the first missing key; the items built so far are still shown.
				e.printStackTrace();
			}
			mListView.setAdapter(createAdapter(list));
		}
	};

	private class sendHttp extends Thread {
		@Override
		public void run() {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("page", "1"));
			params.add(new BasicNameValuePair("row", "20"));
			// A null typeID sends no type filter.
			if (typeID != null) {
				params.add(new BasicNameValuePair("typeID", typeID));
			}
			try {
				JSONArray rows = httpMessage.rows(url, params);
				for (int i = 0; i < rows.length(); i++) {
					// Pictures load one after another before anything is posted, so the list
					// appears only once every picture has been fetched.
					bitmapPictures.add(activity1Adapter.getHttpBitmap(host + rows.getJSONObject(i).getString("pictures")));
				}
				listHandler.sendMessage(listHandler.obtainMessage(0, rows));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
