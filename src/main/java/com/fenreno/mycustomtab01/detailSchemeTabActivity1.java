/*
 * Shows the details tab for one product. It reads objectID from preferences and posts it to the
 * server on a worker thread. It then downloads every picture the reply lists and hands the product
 * JSON to a Handler, which fills five text views and a picture list on the UI thread. The worker
 * fills bitmapPictures before sending the message, so the list is complete when the Handler reads
 * it. If the request or parsing fails, the error is printed, no message is sent, and the views
 * keep their layout contents.
 */
package com.fenreno.mycustomtab01;

import android.app.Activity;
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

public class detailSchemeTabActivity1 extends Activity{

	ListView mList;
	TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7;
	/**
	 * Only the worker thread writes this list, and the Handler reads it after the message is
	 * posted, which orders the writes before the reads.
	 */
	List<Bitmap> bitmapPictures = new LinkedList<Bitmap>();
	private static final String FILE_NAME = "saveUserNamePwd";
	String objectID;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.detail_scheme_item_view_activity1);
		SharedPreferences sharedPreferences = getSharedPreferences(FILE_NAME,MODE_PRIVATE);
		// An unset key gives an empty objectID, which is still posted as-is.
		objectID = sharedPreferences.getString("objectID","");
		System.out.println("objectID_tab01:"+objectID);
		initial();
		addListener();
		// Started after initial so that the Handler's views exist by the time the reply arrives.
		new sendHttp().start();
	}
	
	public void initial(){
		tv1 = (TextView) findViewById(R.id.detail_scheme_tab_activity1_tv05);
		tv2 = (TextView) findViewById(R.id.detail_scheme_tab_activity1_tv07);
		tv3 = (TextView) findViewById(R.id.detail_scheme_tab_activity1_tv09);
		tv4 = (TextView) findViewById(R.id.detail_scheme_tab_activity1_tv11);
		tv5 = (TextView) findViewById(R.id.detail_scheme_tab_activity1_tv13);
		mList = (ListView) findViewById(R.id.detail_scheme_tab_activity1_lv1);
	}
	
	public void addListener(){
	}
	
	/**
	 * Created as a field during construction on the main thread, so handleMessage runs on the UI
	 * thread, where views may be changed.
	 */
	private Handler listHandler = new Handler(){
		public void handleMessage(Message msg){
			JSONObject jb = (JSONObject)msg.obj;
			try {
				// All five keys are read before any setText, so one missing key leaves every text
				// view unchanged; the picture list is still built afterwards.
				String feel = jb.getString("feel");
				String cityRange = jb.getString("cityRange");
				String content = jb.getString("content");
				String theme = jb.getString("theme");
				String color = jb.getString("color");
				tv1.setText(cityRange);
				tv2.setText(feel);
				tv3.setText(theme);
				tv4.setText(color);
				tv5.setText(content);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			setListAdapter();
		}
	};
	
	public void setListAdapter(){
		List<HashMap<String, Object>> mListData = getListData();
		SimpleAdapter mAdapter = new SimpleAdapter(
				this,
				mListData,
				R.layout.detail_item_view_activity1_item01,       
				new String[] { "iv1"},
				new int[] { R.id.detail_item_view_activity_item01_iv01});
		   
		//给数据源在适配器上设置绑定
    mAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {  
              
            @Override  
            public boolean setViewValue(View view, Object data,  
                    String textRepresentation) {  
                // A null entry from a failed download fails the instanceof test, so the binder
                // returns false and SimpleAdapter's own binding handles that row.
                if(view instanceof ImageView && data instanceof Bitmap){  
                    ImageView iv = (ImageView) view;  
                    Bitmap bitmap = (Bitmap) data;  
                    // The picture is set as the background, so it is stretched to the ImageView's
                    // bounds.
                    Drawable drawable = new BitmapDrawable(bitmap);  
                    iv.setBackgroundDrawable(drawable);  
                    return true;  
                }  
                return false;  
            }  
        });  
		mList.setAdapter(mAdapter);
	}
	
	public List<HashMap<String, Object>> getListData() {
        List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        System.out.println("size："+bitmapPictures.size());
        // Makes one row per downloaded picture, including null entries; an empty list gives an
        // empty ListView.
        for(int i=0; i<bitmapPictures.size(); i++){
        	HashMap<String, Object> map = new HashMap<String, Object>();  
	        map.put("iv1", bitmapPictures.get(i)); 
	        list.add(map);  
        } 
        return list;
    }  
	
	private class sendHttp extends Thread{
		public void run(){
			String url = "http://www.wedding-service.example/AdminService/API/product/getWeddingIdeaSingle";
			HttpPost httpRequest = new HttpPost(url);
			//Post传送的参数需放在NameValuePair列表中传进来
			List <NameValuePair> params = new ArrayList<NameValuePair>(); 
			
            //添加要传递的内容
            params.add(new BasicNameValuePair("objectID", objectID)); 
            try { // 获取HttpEntity  
                HttpEntity httpEntity = new UrlEncodedFormEntity(params, "utf-8");
                httpRequest.setEntity(httpEntity);
                HttpClient  httpClient = new DefaultHttpClient();
                HttpResponse httpResponse = httpClient.execute(httpRequest);
                if(httpResponse != null){
                	//读取内容
                	BufferedReader br = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                	String line = null;
                	StringBuilder builder = new StringBuilder();
                	
                	// readLine drops line breaks, so the body is joined into one string before
                	// JSON parsing.
                	while((line = br.readLine())!= null){
                		builder.append(line);
                	}
                	String responseHtml = builder.toString();
                	JSONObject jb = new JSONObject(responseHtml);
                	String state = jb.getString("state");
                	String msg = jb.getString("msg");
                	System.out.println("msg:"+msg);
                	System.out.println("state:"+state);
                	// msg is itself JSON text, so it is parsed a second time; its rows array holds
                	// one entry per product.
                	JSONObject jb1 = new JSONObject(msg);
                	JSONArray rows = jb1.getJSONArray("rows");
                	// Only the first row is used, and an empty rows array throws here, ending the
                	// thread in the catch below without posting.
                	String details = rows.getString(0);
                	JSONObject jb2 = new JSONObject(details);
                	JSONArray pictures = jb2.getJSONArray("pictures");
                	for(int i=0; i<pictures.length(); i++){
                		// Each picture entry is a path relative to the server root, so it is
                		// appended to the base address; pictures download one after another on
                		// this thread.
                		String urlTemp = "http://www.wedding-service.example/"+pictures.getString(i);
                		System.out.println(urlTemp);
                		Bitmap image = getHttpBitmap(urlTemp);
                		bitmapPictures.add(image);
                	}
                	// jb2, the first product object, is what the Handler reads its five fields
                	// from.
                	listHandler.sendMessage(listHandler.obtainMessage(0, jb2));
                }
            } catch (Exception e) {  
                e.printStackTrace();  
            }
		}
	}
	
	/**
	 * Blocks until the image is read, so it must run off the UI thread. An I/O failure is printed
	 * and returns null, and decodeStream also yields null for undecodable data.
	 */
	static public Bitmap getHttpBitmap(String url) {
		System.out.println("begin to download");
		URL myFileUrl = null;  
		Bitmap bitmap = null; 
		
		try {
			myFileUrl = new URL(url);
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
}
