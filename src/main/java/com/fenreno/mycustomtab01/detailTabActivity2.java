/*
 * Shows the comments for the product whose ID is stored in preferences. A worker thread posts the
 * ID, parses the reply's "msg" text into an object and passes it to a handler on the main thread.
 * The handler puts the "mark" value into the text view and turns each entry of "rows" into a pair
 * of content and formatted time. It appends those pairs to commentMessage and binds that list to
 * the ListView through getListData and setListAdapter.
 */
package com.fenreno.mycustomtab01;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.SimpleAdapter.ViewBinder;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class detailTabActivity2 extends Activity{
	
	String objectID;
	
	TextView tv01;
	ListView mListview;
	/**
	 * The handler appends to this and nothing clears it; each map holds "content" and an already
	 * formatted "createdAt".
	 */
	List<Map<String, String>> commentMessage = new LinkedList<Map<String,String>>();
	private static final String FILE_NAME = "saveUserNamePwd";

	@Override
	public void onCreate(Bundle savedInstanceStatue){
		super.onCreate(savedInstanceStatue);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.detail_irem_view_activity2);
		
		SharedPreferences sharedPreferences = getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		objectID = sharedPreferences.getString("objectID", "");
		
		System.out.println("objectID_tab02:"+objectID);
		
		initial();
		addListener();
		sendHttp sHttp = new sendHttp();
		sHttp.start();
	}
	
	public void initial(){
		mListview = (ListView) findViewById(R.id.detail_item_view_activity2_lv1);
		tv01 = (TextView) findViewById(R.id.detail_item_view_activity2_tv1);
	}
	
	public void addListener(){
		
	}
	
	/**
	 * Maps "tv1" to the comment text view and "tv2" to the time view of each row.
	 */
	public void setListAdapter(List<Map<String, String>> commentMessage){
		List<HashMap<String, Object>> mListData = getListData(commentMessage);
		SimpleAdapter adapter = new SimpleAdapter(this, mListData, R.layout.detail_item_view_activity2_item,
				new String[]{"tv1","tv2"},
				new int[]{R.id.detail_item_view_activity2_item_tv01,R.id.detail_item_view_activity2_item_tv02});
		
		// Row values here are strings, so this binder returns false for them and SimpleAdapter's
		// default binding sets the text; it acts only on an ImageView given a Bitmap.
		adapter.setViewBinder(new ViewBinder() {
			
			@Override
			public boolean setViewValue(View view, Object data, String arg2) {
				boolean flag = false;
				if(view instanceof ImageView && data instanceof Bitmap){
					ImageView iv = (ImageView) view;
					iv.setImageBitmap((Bitmap) data);
				}else{
					return flag;
				}
				return true;
			}
		});
		mListview.setAdapter(adapter);
	}
	
	/**
	 * Treats the input as seconds since the epoch and multiplies by 1000 to get milliseconds, so
	 * "60" becomes 60000. The result is formatted in the device's default time zone and locale. A
	 * non-numeric string throws NumberFormatException, which the handler catches.
	 */
	public String TimeStamp2Date(String timestampString){
		Long timestamp = Long.parseLong(timestampString)*1000;
		String date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date(timestamp));
		return date;
	}
	
	/**
	 * Copies each comment into a map keyed by the adapter's "tv1" and "tv2" names; a missing key
	 * gives a null value.
	 */
	public List<HashMap<String, Object>> getListData(List<Map<String, String>> commentMessage){
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String,Object>>();
		
		for(int i=0;i<commentMessage.size();i++){
			Map<String, String> tempMap = commentMessage.get(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("tv1",tempMap.get("content"));
			map.put("tv2",tempMap.get("createdAt"));
			
			list.add(map);
		}
		
		return list;
	}

	private class sendHttp extends Thread{

		@Override
		public void run() {

			String url = "http://www.bridal-portal.example/PortalAdmin/API/product/getProductComment";

			HttpPost httpRequest =new HttpPost(url);  
			List<NameValuePair> params=new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("objectID",objectID));

			try {  
			       HttpEntity httpEntity = new UrlEncodedFormEntity(params,"utf-8");     
			       httpRequest.setEntity(httpEntity); 
			       HttpClient httpClient = new DefaultHttpClient();  
			       HttpResponse httpResponse = httpClient.execute(httpRequest);  
			       //check whether a response came back
			       if(httpResponse != null)  
			       {  
			    	   BufferedReader br = new BufferedReader(  
			   				        new InputStreamReader(httpResponse.getEntity().getContent()));  
			   				    StringBuilder builder = new StringBuilder();  
			   				     
			   				    for (String line = null; (line = br.readLine()) != null;) {  
			   				        builder.append(line);  
			   				    }  
			   				     
			   				    String responseHtml = builder.toString();
			   				    
			   				    JSONObject jb = new JSONObject(responseHtml);
			   				    String state = jb.getString("state");
			   				    String msg = jb.getString("msg");
			   				    
			   				    System.out.println("msg001:"+msg);
			   				    System.out.println("state:"+state);
			   				    
			   				    // Unlike the detail tab, the whole "msg" object goes to the
			   				    // handler, which reads "mark" and "rows" from it.
			   				    JSONObject jb1 = new JSONObject(msg);
		   				        
			   				    //给UI界面．执行handler
			   				    listHandler.sendMessage(listHandler.obtainMessage(0,jb1));
			       } 
			}catch (Exception e) {
				// Any failure ends the thread with no message sent, so the handler never runs and
				// the list stays empty.
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Runs on the main thread because it is created there. Each key is read in its own try block,
	 * so a missing "mark" still lets the comments load.
	 */
	private Handler listHandler = new Handler(){
		public void handleMessage(Message msg) {
			JSONObject jb = (JSONObject) msg.obj;
			String mark = "";
			try {
				mark = jb.getString("mark");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// When "mark" is missing, the empty default is shown.
			tv01.setText(mark);
			
			JSONArray rows = null;
			try {
				// If "rows" is missing, rows stays null and the loop below shows no comments.
				rows = jb.getJSONArray("rows");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			for(int i=0;rows != null && i<rows.length();i++){
				try {
					Map<String, String> tempMap = new HashMap<String, String>();
					
					String temp = rows.getString(i);
					System.out.println(temp);
					// Each row is read as a string and parsed again; a row missing content or
					// createdAt, or with a non-numeric createdAt, is skipped after printing "error".
					JSONObject jb1 = new JSONObject(temp);
					String content = jb1.getString("content");
					String createdAt = jb1.getString("createdAt");
					createdAt = TimeStamp2Date(createdAt);
					
					tempMap.put("content", content);
					tempMap.put("createdAt", createdAt);
					commentMessage.add(tempMap);
					
				} catch (JSONException | NumberFormatException e) {
					System.out.println("error");
					e.printStackTrace();
				}
			}
			// Rebinds the list after every row has been handled, including when rows was null and
			// nothing was added.
			setListAdapter(commentMessage);
		}
	};
}
