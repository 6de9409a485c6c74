/*
 * Shows a list of package offers under two filter spinners. Tapping any row opens detailsActivity,
 * and the back button finishes the activity. onCreate looks up the ListView and fills it before
 * initial binds the button and spinners. setListener needs both of these, so it runs last. The
 * list content is built locally rather than fetched.
 */
package com.fenreno.mycustomtab01;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class detailInfoActivity extends Activity{
	Button backBt;
	View mView;
	ListView mListView;
	Spinner spinner01,spinner02;
	private String[] spinner01Array = {"婚礼风格","欧式婚礼","中式婚礼","海洋婚礼","星空婚礼"};
	private String[] spinner02Array = {"婚礼价格","5000~6000","6000~10000"};
	private static final String imageUrl="http://pic30.nipic.com/20130626/8174275_085522448172_2.jpg";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.detail_infor);
		
		mView=LayoutInflater.from(this).inflate(R.layout.detail_infor_item, null);
		mListView=(ListView) findViewById(R.id.detail_infor_listView);
		setListAdapter();//设置好ListView的adapter
		initial();
		setListener();
	}
	
	
	
	public void initial(){
		backBt=(Button) findViewById(R.id.detail_infor_btnback);
		spinner01=(Spinner) findViewById(R.id.detial_infor_spinner1);
		spinner02=(Spinner) findViewById(R.id.detial_infor_spinner2);
		
	    // Spinner entries appear in array order, and the first entry is the default selection.
	    ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(
	        this, android.R.layout.simple_spinner_item, spinner01Array);
	    spinner01.setAdapter(adapter1);

	    ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
	        this, android.R.layout.simple_spinner_item, spinner02Array);
	    spinner02.setAdapter(adapter2);
		
	}
	
	public void setListener(){
		backBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				detailInfoActivity.this.finish();//退出当前界面
			}
		});
		
		// Every row opens the same screen, and the tapped position and id are not passed on.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent();
				intent.setClass(detailInfoActivity.this, detailsActivity.class);
				startActivity(intent);
				
			}
		});
	}
	
	public void setListAdapter(){
		List<HashMap<String, Object>> mListData = getListData();
		// Keys tv1 to tv4 bind by position to set_meal_tv01 to set_meal_tv04 in each row layout.
		SimpleAdapter mAdapter = new SimpleAdapter(
				this,
				mListData,
				R.layout.set_meal_item,
				new String[] { "tv1", "tv2", "tv3", "tv4"},
				new int[] { R.id.set_meal_tv01, R.id.set_meal_tv02,
						R.id.set_meal_tv03, R.id.set_meal_tv04});
		   
		//给数据源在适配器上设置绑定
    mAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {  
              
            @Override  
            public boolean setViewValue(View view, Object data,  
                    String textRepresentation) {  
                // Every row value here is a string, so this returns false and SimpleAdapter sets
                // the value as text; the binder handles only Bitmap data for an ImageView.
                if(view instanceof ImageView && data instanceof Bitmap){  
                    ImageView iv = (ImageView) view;  
                    iv.setImageBitmap((Bitmap) data);  
                    return true;  
                }  
                return false;  
            }  
        });  
		mListView.setAdapter(mAdapter);
	}
	
	public List<HashMap<String, Object>> getListData() {
        List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();  
        // Builds eight identical rows, each holding the same two title and price pairs.
        for(int i=0; i<8; i++){
        	HashMap<String, Object> map = new HashMap<String, Object>();  
	        map.put("tv1", "【三亚拉菲】 6服装 送2晚海景酒店 独家MV");
	        map.put("tv2", "￥7999");  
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
