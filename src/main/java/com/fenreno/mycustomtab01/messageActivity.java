/*
 * Shows a fixed list of ten identical notice rows under a title bar with a back button. onCreate
 * binds the views, makes the back button finish the activity, and fills the list from getListData
 * through a SimpleAdapter. No network request or stored data is involved.
 */
package com.fenreno.mycustomtab01;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.SimpleAdapter.ViewBinder;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class messageActivity extends Activity {

	private static final String FILE_NAME="saveUserNamePwd";
	Button back;
	ListView cityList;
	TextView titleTv;
	private String temp;


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Window features cannot be requested once content is set, so the title removal above must
		// come before this call.
		setContentView(R.layout.message_activity);
		initial();
		addListener();
		setListAdapter();
		
	}
	/* 初始化 */
	public void initial() {
		back = (Button) findViewById(R.id.message_activity_title_back);
		cityList = (ListView) findViewById(R.id.message_activity_lv1);
		titleTv=(TextView)findViewById(R.id.message_activity_title_tv);
	}
	/* 添加监听 */
	public void addListener() {
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}

		});
		
		
		//添加点击事件
		cityList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
            	
			
            	
			}
		});
		
		
	}

	//添加适配器
	public void setListAdapter(){
		List<HashMap<String, Object>> mListData = this.getListData();
		// Reuses the city list's row layout and text view, mapping the key "tv1" to
		// location_item_tv01.
		SimpleAdapter adapter = new SimpleAdapter(this, mListData,R.layout.location,
				new String[] { "tv1" }, 
				new int[] { R.id.location_item_tv01 });
		// Only a Bitmap going into an ImageView is handled here. The string rows fall through
		// (false) to SimpleAdapter's default text binding.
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
		cityList.setAdapter(adapter);
	}
		
	public List<HashMap<String, Object>> getListData() {	
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();	
		// Always produces exactly ten rows with the same text.
		for (int i = 0; i < 10; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("tv1", "喜缘坊更新了");
			list.add(map);			
		}
		return list;
	}

}
