/*
 * Shows one product's details. On creation it reads a stored object ID, and a background thread
 * posts that ID as a form field, parses the JSON reply and downloads each listed picture into a
 * shared bitmap list. When the downloads are done, the thread passes the product object to a
 * handler on the main thread, which fills three text views and builds a list of images from the
 * bitmaps. getListData reads the bitmap list at the moment the handler runs, and the worker sends
 * its message only after its download loop ends.
 */
package com.fenreno.mycustomtab01;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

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

public class detailTabActivity1 extends Activity {
	
	/**
	 * Read from the "saveUserNamePwd" preferences in onCreate, with an empty string when absent,
	 * and sent unchanged as the "objectID" form field.
	 */
	String objectID;
	
	TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7;
	ListView mList;
	/**
	 * Filled by the worker thread in download order and read by the handler on the main thread
	 * after the worker's message arrives; nothing here clears it.
	 */
	List<Bitmap> bitmapPictures = new LinkedList<Bitmap>();
	
	private static final String FILE_NAME = "saveUserNamePwd";
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature can only be requested before
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.detail_item_view_activity1);
		
		SharedPreferences sharedPreferences = getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		objectID = sharedPreferences.getString("objectID", "");
		System.out.println("objectID_tab01:"+objectID);
		
		initial();
		addListener();
		
		/*add sendhttp thread*/
		sendHttp sHttp = new sendHttp();
		// The worker starts after initial(), so mList and the text views are already looked up
		// before any message can reach the handler.
		sHttp.start();
	}
	
	public void initial(){
		tv1 = (TextView)findViewById(R.id.detail_tab_activity1_tv04);
		tv2 = (TextView)findViewById(R.id.detail_tab_activity1_tv05);
		tv3 = (TextView)findViewById(R.id.detail_tab_activity1_tv06);
		tv4 = (TextView)findViewById(R.id.detail_tab_activity1_tv07);
		tv5 = (TextView)findViewById(R.id.detail_tab_activity1_tv08);
		tv6 = (TextView)findViewById(R.id.detail_tab_activity1_tv09);
		
		mList = (ListView)findViewById(R.id.detail_tab_activity1_lv1);
	}
	
	public void addListener(){
		
	}
	
	/**
	 * Builds rows from the bitmaps downloaded so far; the key "iv1" binds to the single ImageView
	 * in each row layout.
	 */
	public void setListAdapter(){
		List<HashMap<String, Object>> mListData = getListData();
		SimpleAdapter adapter = new SimpleAdapter(this, mListData, R.layout.detail_item_view_activity1_item01,
				new String[]{"iv1"},
				new int[]{R.id.detail_item_view_activity_item01_iv01});
		
		// Takes over binding only for an ImageView given a Bitmap, which it sets as the view's
		// background; returning false in every other case leaves SimpleAdapter's default binding
		// in place.
		adapter.setViewBinder(new ViewBinder() {
			
			@Override
			public boolean setViewValue(View view, Object data, String arg2) {
				boolean flag = false;
				if(view instanceof ImageView && data instanceof Bitmap){
					ImageView iv = (ImageView)view;
					Bitmap bitmap = (Bitmap)data;
					Drawable drawable = new BitmapDrawable(bitmap);
					iv.setBackgroundDrawable(drawable);
					flag = true;
				}
				return flag;
			}
		});
		
		mList.setAdapter(adapter);
	}
	
	/**
	 * Makes one map per bitmap, so three downloaded pictures give three rows, in the same order as
	 * bitmapPictures.
	 */
	public List<HashMap<String, Object>> getListData(){
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		
		System.out.println("size："+bitmapPictures.size());
		
		for(int i=0;i<bitmapPictures.size();i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("iv1", bitmapPictures.get(i));
			
			list.add(map);
		}
		
		return list;
	}
	
	/**
	 * Opens a connection, decodes the whole stream into a bitmap and returns it. When the
	 * connection throws an IOException, or the data cannot be decoded, it returns null and prints
	 * the stack trace instead of throwing.
	 */
	public static Bitmap getHttpBitmap(String stringUrl) {
		System.out.println("begin to download");
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(stringUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			// Gives up connecting after five seconds.
			conn.setConnectTimeout(5000);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Created in a field initializer on the main thread, so its messages are handled there, where
	 * views may be changed. A missing key skips the remaining text updates, but setListAdapter
	 * still runs after the catch.
	 */
	private Handler listHandler = new Handler(){
		public void handleMessage(Message msg) {
			JSONObject jb = (JSONObject) msg.obj;
			String basicInfo = null,cityRange = null,content = null;
			try {
				basicInfo = jb.getString("basicInfo");
				cityRange = jb.getString("cityRange");
				content = jb.getString("content");
				
				tv2.setText(cityRange);
				tv4.setText(basicInfo);
				tv6.setText(content);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			//after getting data from the webserver, the ListView is filled with the downloaded pictures
			setListAdapter();
		}
	};

	private class sendHttp extends Thread{

		@Override
		public void run() {
			String url = "http://www.bridal-portal.example/PortalAdmin/API/product/getProductSingle";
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

			   				    // Lines are joined without separators, which the JSON parse below
			   				    // accepts because newlines between tokens are only whitespace.
			   				    for (String line = null; (line = br.readLine()) != null;) {  
			   				        builder.append(line);  
			   				    }  
			   				     
			   				    String responseHtml = builder.toString();
			   				    
			   				    // The reply nests JSON as text: "msg" is a string holding another
			   				    // object whose "rows" array is read. Only its first entry is
			   				    // parsed as the product, and its "pictures" array holds relative
			   				    // paths.
			   				    JSONObject jb = new JSONObject(responseHtml);
			   				    String state = jb.getString("state");
			   				    String msg = jb.getString("msg");
			   				    
			   				    System.out.println("msg:"+msg);
			   				    System.out.println("state:"+state);
			   				    
			   				    JSONObject jb1 = new JSONObject(msg);
			   				    JSONArray rows = jb1.getJSONArray("rows");
			   				    
			   				    String details = rows.getString(0);
			   				    
			   				    JSONObject jb2 = new JSONObject(details);
			   				    JSONArray pictures = jb2.getJSONArray("pictures");
			   				    
			   				    for(int i=0;i<pictures.length();i++){
			   						// Each relative path is appended to the site root, and the
			   						// downloads run one after another on this thread.
			   						String urlTemp = "http://www.bridal-portal.example/"+pictures.getString(i);
			   						System.out.println(urlTemp);
			   						
			   						Bitmap image = getHttpBitmap(urlTemp);
			   						bitmapPictures.add(image);
			   					}

			   				    /*Send the message to the UI(message handler)*/
			   				    listHandler.sendMessage(listHandler.obtainMessage(0,jb2));
			       } 
			}catch (Exception e) {
				// Any failure, such as a missing key or a failed request, ends the thread without
				// sending a message, so the handler never runs and the screen stays unfilled.
				e.printStackTrace();
			}
		}
		
	}

}
