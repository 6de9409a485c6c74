/*
 * Shows the comments tab for one product. A worker thread posts the stored objectID, parses the
 * reply's msg string into JSON and passes it to a Handler on the UI thread. The Handler shows the
 * mark text and turns each row into a content and formatted-time pair in commentMessage. It then
 * rebuilds the list from that whole list. If the request or the top-level parsing fails, the error
 * is printed and nothing is posted.
 */
package com.fenreno.mycustomtab01;

import android.app.Activity;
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
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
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

public class detailSchemeTabActivity2 extends Activity{
	
	TextView tv01;
	ListView mListview;
	/**
	 * Filled by the Handler on the UI thread and read there to build the adapter.
	 */
	List<Map<String,String>> commentMessage = new LinkedList<Map<String,String>>();
	private static final String FILE_NAME = "saveUserNamePwd";
	String objectID;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.detail_irem_view_activity2);
		SharedPreferences sharedPreferences = getSharedPreferences(FILE_NAME,MODE_PRIVATE);
		// The value is empty when the key was never stored, and the empty value is still sent.
		objectID = sharedPreferences.getString("objectID","");
		System.out.println("objectID_tab02:"+objectID);
		initial();
		addListener();
		// Runs after initial, since the Handler writes to tv01 and mListview.
		new sendHttp().start();
	}
	
	public void initial(){
		mListview = (ListView) findViewById(R.id.detail_item_view_activity2_lv1);
		tv01 = (TextView) findViewById(R.id.detail_item_view_activity2_tv1);
	}
	
	public void addListener(){}
	
	/**
	 * Bound to the main looper because it is created during construction on the main thread, so
	 * the view updates below are allowed.
	 */
	private Handler listHandler = new Handler(){
		public void handleMessage(Message msg){
			JSONObject jb = (JSONObject)msg.obj;
			// Defaults to empty, so a reply without mark sets tv01 to empty text.
			String mark = "";
			try {
				mark = jb.getString("mark");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			tv01.setText(mark);
			// Stays null if rows is missing, which makes the loop condition false, so the list is
			// built from what commentMessage already holds.
			JSONArray rows = null;
			try {
				rows = jb.getJSONArray("rows");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			for(int i=0; rows != null && i<rows.length(); i++){
				try {
					Map<String,String> tempMap = new HashMap<String,String>();
					// Each row is read as a string and parsed again, so a row may be an object or
					// JSON text.
					String temp =rows.getString(i);
					System.out.println(temp);
					JSONObject jb1 = new JSONObject(temp);
					String content = jb1.getString("content");
					String createdAt = jb1.getString("createdAt");
					// A createdAt that is not a number throws NumberFormatException; the row is skipped.
					createdAt = TimeStamp2Date(createdAt);
					tempMap.put("content", content);
					tempMap.put("createdAt", createdAt);
					// commentMessage is never cleared, so a second response would add to the earlier
					// comments.
					commentMessage.add(tempMap);
				} catch (JSONException | NumberFormatException e) {
					System.out.println("error");
					e.printStackTrace();
				}
			}
			setListAdapter(commentMessage);
		}
	};
	
	/**
	 * Builds a fresh adapter from the given list on each call, replacing the previous one.
	 */
	public void setListAdapter(List<Map<String,String>> commentMessage){  
        List<HashMap<String, Object>> mListData = getListData(commentMessage);  
        // tv1 carries the comment text and tv2 the formatted time, bound in that order to the two
        // row TextViews. Both are strings, so the binder below returns false and they are set as
        // text.
        SimpleAdapter mAdapter = new SimpleAdapter(  
                this,  
                mListData,  
                R.layout.detail_item_view_activity2_item,       
                new String[] { "tv1", "tv2" },  
                new int[] { R.id.detail_item_view_activity2_item_tv01, R.id.detail_item_view_activity2_item_tv02}); // 给数据源在适配器上设置绑定  
        mAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {  
  
            @Override  
            public boolean setViewValue(View view, Object data, String textRepresentation) {  
                if (view instanceof ImageView && data instanceof Bitmap) {  
                    ImageView iv = (ImageView) view;  
                    iv.setImageBitmap((Bitmap) data);  
                    return true;  
                }  
                return false;  
            }  
        });  
  
        mListview.setAdapter(mAdapter);  
    }  
  
	public String TimeStamp2Date(String timestampString){  
          // The input is in seconds, and multiplying by 1000 gives the milliseconds Date expects,
          // so "60" becomes 60000; the result is formatted as day/month/year with a 24-hour time
          // in the device's time zone.
          Long timestamp = Long.parseLong(timestampString)*1000;  
          String date = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new 
java.util.Date(timestamp));  
          return date;
    }


	/**
	 * Copies each stored comment into a new map keyed for the adapter; a missing field becomes
	 * null.
	 */
	public List<HashMap<String, Object>> getListData(List<Map<String,String>> commentMessage) {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < commentMessage.size(); i++) {
			Map<String,String> tempMap = commentMessage.get(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("tv1", tempMap.get("content")); 
			map.put("tv2", tempMap.get("createdAt")); 
			list.add(map);
		}
		return list;
	}
	
	private class sendHttp extends Thread{
		public void run(){
			String url = "http://www.wedding-service.example/AdminService/API/product/getProductComment";
			HttpPost httpRequest = new HttpPost(url);
			//Post传送的参数需放在NameValuePair列表中传进来
			List <NameValuePair> params = new ArrayList<NameValuePair>(); 
            //添加要传递的内容
            params.add(new BasicNameValuePair("objectID", objectID)); 
            try { // 获取HttpEntity  
                // objectID goes in the POST body as a single UTF-8 form field.
                HttpEntity httpEntity = new UrlEncodedFormEntity(params, "utf-8");
                httpRequest.setEntity(httpEntity);
                HttpClient  httpClient = new DefaultHttpClient();
                HttpResponse httpResponse = httpClient.execute(httpRequest);
                if(httpResponse != null){
                	//读取内容
                	BufferedReader br = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                	String line = null;
                	StringBuilder builder = new StringBuilder();
                	
                	// Lines are joined without separators before JSON parsing.
                	while((line = br.readLine())!= null){
                		builder.append(line);
                	}
                	String responseHtml = builder.toString();
                	JSONObject jb = new JSONObject(responseHtml);
                	String state = jb.getString("state");
                	String msg = jb.getString("msg");
                	System.out.println("msg001:"+msg);
                	System.out.println("state:"+state);
                	// msg holds JSON as a string, so it is parsed again; the resulting object
                	// carries mark and rows for the Handler.
                	JSONObject jb1 = new JSONObject(msg);
                	listHandler.sendMessage(listHandler.obtainMessage(0, jb1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
	}
}
