/*
 * Shows a fixed list of eight identical project entries together with two filter spinners and a
 * back button. onCreate sets the layout, fills the list through setListAdapter, then initial fills
 * the spinners and setListener wires clicks; setListAdapter can run before initial because it
 * needs only mListView. Tapping any entry opens detailsActivity with no extras, and back finishes
 * this activity.
 */
package com.fenreno.mycustomtab01;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.SimpleAdapter.ViewBinder;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class projectActivity extends Activity{
	
	ListView mListView;
	View mView;
	Button backBt;
	Spinner spinner01,spinner02;
	
	
	//要显示在Spiner中的项目
	private String[] spinner01Array = {"婚礼风格","欧式婚礼","中式婚礼","海洋婚礼","星空婚礼"};
	private String[] spinner02Array = {"婚礼价格","5000~6000","6000~10000"};
	
	private static final String imageUrl = "http://pic30.nipic.com/20130626/8174275_085522448172_2.jpg"; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.detail_infor);
		
		mView = LayoutInflater.from(this).inflate(R.layout.detail_infor_item, null);
		mListView = (ListView) findViewById(R.id.detail_infor_listView);
		
		setListAdapter();
		initial();
		setListener();
	}
	
	
	/*
	 * 初始化各个组件，包括Spinner
	 */
	public void initial() {
		backBt = (Button) findViewById(R.id.detail_infor_btnback);
		spinner01 = (Spinner) findViewById(R.id.detial_infor_spinner1);
		spinner02 = (Spinner) findViewById(R.id.detial_infor_spinner2);
		// Both spinners use the platform's simple_spinner_item layout for each entry.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(projectActivity.this,android.R.layout.simple_spinner_item,spinner01Array);
		spinner01.setAdapter(adapter);
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(projectActivity.this, android.R.layout.simple_spinner_item, spinner02Array);
		spinner02.setAdapter(adapter1);

	}
	
	/*
	 * 设置监听器
	 */
	public void setListener() {
		backBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// finish returns to whatever activity lies beneath in the back stack.
				projectActivity.this.finish();
			}
		});
		
		/*
		 * 对ListView添加监听器，点击条目进入详情页
		 */
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
				// The tapped position is ignored; every row opens the same details screen.
				Intent intent = new Intent();
				intent.setClass(projectActivity.this, detailsActivity.class);
				startActivity(intent);
			}
		})	;
	}
	
	
	public void setListAdapter() {
		List<HashMap<String, Object>> mListData = getListData();
		// Keys tv1 to tv3 bind by position to the three text view ids in project_item.
		SimpleAdapter adapter = new SimpleAdapter(this, mListData, R.layout.project_item, new String[]{"tv1", "tv2", "tv3"},
				new int[]{R.id.project_tv01, R.id.project_tv02, R.id.project_tv03});
		adapter.setViewBinder(new ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				// Only a Bitmap value aimed at an ImageView is bound here; returning false hands
				// every other pair, such as the strings in this data, to SimpleAdapter's default
				// binding.
				if( (view instanceof ImageView) && (data instanceof Bitmap) ){
		            ImageView iv = (ImageView) view;
		            Bitmap bmp = (Bitmap) data;
		            iv.setImageBitmap(bmp);
		            return true;
		        }
				return false;
			}
		});
		mListView.setAdapter(adapter);
	}
	
	
	public List<HashMap<String, Object>> getListData() {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// Eight rows, each with its own map holding the same three strings.
		for(int i = 0; i < 8; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("tv1", "晨光摄影  【巴厘岛店】 客片鉴赏");
			map.put("tv2", "三亚晨光婚纱摄影");
			map.put("tv3", "￥9999");
			list.add(map);
		}
		return list;
	}
	
	
	
	public Bitmap getBitmap() {
		return null;
	}
	
}
