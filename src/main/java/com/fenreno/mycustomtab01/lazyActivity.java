/*
 * Lists the packages of product type "6" from the server and lets the user pick one for
 * detailsActivity. onCreate binds the views and listeners, then starts sendHttp on its own thread.
 * sendHttp builds one map per row, holding a caption and a bitmap, and stores each row's objectID
 * in objectIDs at the same index. It then posts the list to listHandler, which builds the adapter
 * on the main thread. A row tap only remembers an objectID. Next saves it as "objectID" in the
 * saveUserNamePwd preferences and starts detailsActivity with no extras.
 */
package com.fenreno.mycustomtab01;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

import com.dorreTec.activity1Adapter;

/**
 * "Lazy" packages: choose one, then next opens its details.
 */
public class lazyActivity extends Activity {
	/**
	 * The chosen objectID reaches the details screen through this preferences file, not through
	 * the Intent; the details tests set the same file and key before opening detailsActivity.
	 */
	private static final String FILE_NAME = "saveUserNamePwd";
	private static final String HOST = "http://www.bridal-portal.example/";
	Button backBt, nextBt;
	ListView mListView;
	List<String> objectIDs = new ArrayList<String>();
	/**
	 * Stays null until a row is tapped; next refuses to go on while it is null.
	 */
	String chosenID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lazy_activity);
		initial();
		addListener();
		new sendHttp().start();
	}

	public void initial() {
		backBt = (Button) findViewById(R.id.lazy_activity_title_back);
		nextBt = (Button) findViewById(R.id.lazy_activity_nextBt);
		mListView = (ListView) findViewById(R.id.lazy_activity_lv1);
	}

	public void addListener() {
		backBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes objectIDs because the rows and the IDs are appended in the same
				// loop, in the same order.
				chosenID = objectIDs.get(position);
			}
		});
		nextBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chosenID == null) {
					Toast.makeText(lazyActivity.this, "请选择套餐", Toast.LENGTH_SHORT).show();
					return;
				}
				SharedPreferences.Editor editor = getSharedPreferences(FILE_NAME, MODE_PRIVATE).edit();
				editor.putString("objectID", chosenID);
				// commit writes synchronously, so the value is stored before the next screen is
				// started.
				editor.commit();
				Intent intent = new Intent();
				intent.setClass(lazyActivity.this, detailsActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Created as a field during construction on the main thread, so handleMessage runs there and
	 * may touch mListView; msg.obj is the list built by sendHttp.
	 */
	private Handler listHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			SimpleAdapter adapter = new SimpleAdapter(lazyActivity.this, (List<HashMap<String, Object>>) msg.obj,
					R.layout.lazy_activity_item, new String[] { "iv1", "tv1" },
					new int[] { R.id.lazy_activity_item_image01, R.id.lazy_activity_item_tv01 });
			// SimpleAdapter on its own binds ImageViews only from resource IDs or URI strings, so
			// this binder puts each "iv1" Bitmap into its view; returning false leaves the "tv1"
			// text to the default binding.
			adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
				public boolean setViewValue(View view, Object data, String textRepresentation) {
					if (view instanceof ImageView && data instanceof Bitmap) {
						((ImageView) view).setImageBitmap((Bitmap) data);
						return true;
					}
					return false;
				}
			});
			mListView.setAdapter(adapter);
		}
	};

	private class sendHttp extends Thread {
		@Override
		public void run() {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Asks for the first page of 20 rows of typeID "6".
			params.add(new BasicNameValuePair("page", "1"));
			params.add(new BasicNameValuePair("row", "20"));
			params.add(new BasicNameValuePair("typeID", "6"));
			List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			// Any network or JSON failure is printed, and the rows gathered so far are still
			// posted, so the list can end up empty or partial.
			try {
				JSONArray rows = httpMessage.rows(HOST + "PortalAdmin/API/product/getProduct", params);
				for (int i = 0; i < rows.length(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					// The caption is the title, two spaces, a yuan sign and the price; for
					// example, title "A" with price "1299" gives "A  ￥1299".
					map.put("tv1", rows.getJSONObject(i).getString("title") + "  ￥" + rows.getJSONObject(i).getString("price"));
					// The image comes from activity1Adapter.getHttpBitmap, called on this worker
					// thread, with the host prefixed to the row's relative "pictures" path.
					map.put("iv1", activity1Adapter.getHttpBitmap(HOST + rows.getJSONObject(i).getString("pictures")));
					objectIDs.add(rows.getJSONObject(i).getString("objectID"));
					list.add(map);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent whether or not the request succeeded, so the list view gets an adapter in both
			// cases.
			listHandler.sendMessage(listHandler.obtainMessage(0, list));
		}
	}
}
