/*
 * Shows a detail list of ten identical sample offers, each with a title, a studio name, a price
 * and a picture. onCreate makes the back button finish the activity and fills the list from
 * getListData through a SimpleAdapter on the project_item layout. All of the data is written into
 * the code.
 */
package com.fenreno.mycustomtab01;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.SimpleAdapter.ViewBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class myBusinessActivityDetailsActivity extends Activity {
	Button btnBack;
	ListView listview;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_business_activity_details_activity);
		initial();
		addListener();
		setListAdapter();
	}

	public void initial() {
		btnBack = (Button) findViewById(R.id.my_business_activity__details_activity_title_back);
		listview = (ListView) findViewById(R.id.my_business_activity__details_activity_lv1);
		

	}

	public void addListener() {
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myBusinessActivityDetailsActivity.this.finish();
			}
		});
		

	}

	public void setListAdapter() {
		List<HashMap<String, Object>> mListData = this.getListData();
		// Keys map by position to views: tv1, tv2 and tv3 go to the three text views, and im1 goes
		// to project_image01.
		SimpleAdapter adapter = new SimpleAdapter(this, mListData,
				R.layout.project_item, new String[] { "tv1", "tv2", "tv3",
						"im1" }, new int[] { R.id.project_tv01,
						R.id.project_tv02, R.id.project_tv03,
						R.id.project_image01 });
		// Returns true only for a Bitmap going into an ImageView. The resource ID in im1 is an
		// Integer, so it falls through, and SimpleAdapter's default binding sets it as the image
		// resource.
		adapter.setViewBinder(new ViewBinder() {
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				// 判断是否为我们要处理的对象
				if (view instanceof ImageView && data instanceof Bitmap) {
					ImageView iv = (ImageView) view;
					iv.setImageBitmap((Bitmap) data);
					return true;
				} else {
					return false;
				}
			}
		});
		listview.setAdapter(adapter);
	}

	public List<HashMap<String, Object>> getListData() {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 10; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("tv1", "【三亚拉菲】6服装 送2晚海景酒店 独家MV");
			map.put("tv2", "三亚南岸婚纱摄影");
			map.put("tv3", "￥9999");
			
			// Stored as a boxed int resource ID, not as a Bitmap.
			map.put("im1",
					R.drawable.activity1_linear_image04);
			list.add(map);
		}
		return list;
	}

}
