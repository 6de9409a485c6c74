/*
 * Lists wedding packages: two spinners offer fixed label choices, a list shows eight hard-coded
 * package rows, and tapping any row opens detailsActivity. setListAdapter builds the rows from
 * getListData through a SimpleAdapter whose binder handles bitmaps for image views, and back
 * closes the screen.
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

public class setMealActivity extends Activity{
	Button backBt;
	Spinner spinner1;
	Spinner spinner2;
	ListView mListView;
	View mView;
	/**
	 * Each array feeds one spinner through an ArrayAdapter in initial; a spinner starts at
	 * position 0, so the first entry is what shows before any choice.
	 */
	private String[] spinner01Array={"婚礼风格","欧式婚礼","中式婚礼","海洋婚礼","星空婚礼"};
	private String[] spinner02Array={"婚礼价格","5000~6000","6000~10000"};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_meal);
		mView = LayoutInflater.from(this).inflate(R.layout.set_meal_item, null);
		// mListView is looked up here rather than in initial because setListAdapter, called next,
		// already calls setAdapter on it.
		mListView=(ListView)findViewById(R.id.set_meal_listView);
		setListAdapter();
		initial();
		addListener();
	}
	public void initial(){
		backBt=(Button)findViewById(R.id.set_meal_btnback);
		spinner1=(Spinner)findViewById(R.id.set_meal_spinner1);
		spinner2=(Spinner)findViewById(R.id.set_meal_spinner2);
		ArrayAdapter<String> array01=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinner01Array);
		spinner1.setAdapter(array01);
		ArrayAdapter<String> array02=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinner02Array);
		spinner2.setAdapter(array02);
	}
	public void addListener(){
		backBt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The handler ignores the clicked position and id, so every row opens the same
		// detailsActivity with no extras.
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent=new Intent();
				intent.setClass(setMealActivity.this, detailsActivity.class);
				startActivity(intent);
			}
		});
	}
	public void setListAdapter(){
		List<HashMap<String,Object>> mListData=getListData();
		// The key array and id array pair up by index: "tv1" fills set_meal_tv01, and so on
		// through "tv4" into set_meal_tv04.
		SimpleAdapter adapter=new SimpleAdapter(this, mListData, R.layout.set_meal_item, new String[]{"tv1","tv2","tv3","tv4"}, new int[]{R.id.set_meal_tv01,R.id.set_meal_tv02,R.id.set_meal_tv03,R.id.set_meal_tv04});
		adapter.setViewBinder(new ViewBinder() {
			
			public boolean setViewValue(View arg0, Object arg1, String arg2) {
				// Returning true tells SimpleAdapter the value is bound; returning false lets it
				// fall back to its default binding, which for these string values sets the text of
				// each TextView.
				if(arg0 instanceof ImageView && arg1 instanceof Bitmap){
					ImageView iv=(ImageView)arg0;
					iv.setImageBitmap((Bitmap)arg1);
					return true;
				}
				else{
					return false;
				}
			}
		});
		mListView.setAdapter(adapter);
	}
	public List<HashMap<String, Object>> getListData(){
		List<HashMap<String,Object>> list=new ArrayList<HashMap<String,Object>>();
		// Builds eight identical rows, each a map from the four adapter keys to two title strings
		// and two price strings.
		for(int i=0;i<8;i++){
			HashMap<String,Object> map=new HashMap<String,Object>();
			map.put("tv1", "【三亚拉菲】 6服装 送2晚海景酒店 独家MV");
			map.put("tv2","￥7999");
			map.put("tv3", "【三亚拉菲】 6服装 送2晚海景酒店 独家MV");
			map.put("tv4", "￥7999");
			list.add(map);
		}
		return list;
	}
	public Bitmap getBitmap(){
		
		return null;
		
	}
}
