/*
 * Lists the user's orders under four tab buttons, fetching a tab's orders from the shop server on
 * a background thread and showing them through one adapter type. onCreate loads tab 1, and b3 or
 * b4 taps highlight their tab, set adapterFlag and start sendHttp. The thread posts the saved
 * username, collects picture URLs and sends the rows to listHandler01 on the main thread.
 * listHandler01 ignores responses for a tab no longer selected, builds title and price maps with
 * labels for all four tabs, and installs indentAdapter01, whose items take the label keyed by the
 * current adapterFlag.
 */
package com.fenreno.mycustomtab01;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import com.Bean.indentInformation;
import com.dorreTec.indentAdapter01;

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
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class indentActivity01 extends Activity {

	ListView mListView;
	List<Map<String, String>> orderMessage;
	View mView;
	Spinner spinner01,spinner02;
	Button backBt,b1,b2,b3,b4;
	List<String> imgUrl;
	private String[] spinner01Array={"婚礼风格","欧式婚礼","中式婚礼","海洋婚礼","星空婚礼"};
	private String[] spinner02Array={"婚礼价格","5000~6000","6000~10000"};
	
	/**
	 * Selected tab number, starting at 1; it also picks the label key in getListData01.
	 */
	int adapterFlag = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.indent_activity);
		
		// The result reaches listHandler01 only after onCreate returns, by which time initial()
		// has set mListView.
		new sendHttp("http://www.shop.example/ShopAdmin/API/product/getOrderDone").start();		
		initial();
		setListener();
	}
	
	
	/**
	 * Highlights b1 in pink to match the starting adapterFlag, with the other tabs in black.
	 */
	public void initial(){
		mListView = (ListView) findViewById(R.id.indent_activity_listView);
		backBt = (Button) findViewById(R.id.indent_activity_btnback);
		b1= (Button) findViewById(R.id.indent_activity_ly01_b1);
		b2= (Button) findViewById(R.id.indent_activity_ly01_b2);
		b3= (Button) findViewById(R.id.indent_activity_ly01_b3);
		b4= (Button) findViewById(R.id.indent_activity_ly01_b4);
		b1.setTextColor(Color.rgb(255, 188, 178));
		b2.setTextColor(Color.BLACK);
		b3.setTextColor(Color.BLACK);
		b4.setTextColor(Color.BLACK);
		
	}
	public void setListAdapter01(List<Map<String, String>> orderMessage) {
		List<indentInformation> mListData = getListData01(orderMessage);
		indentAdapter01 adapter = new indentAdapter01(this, mListData);
		mListView.setAdapter(adapter);
		
	
	}
	/**
	 * Takes the label whose key is the current tab number: with adapterFlag 3 the key is "3",
	 * giving that tab's label; every item shares the full imgUrl list.
	 */
	public List<indentInformation> getListData01(List<Map<String, String>> orderMessage) {
		List<indentInformation> list = new ArrayList<indentInformation>();
		
		for (int i = 0; i < orderMessage.size(); i++) {
			Map<String, String> tempMap = orderMessage.get(i);
			// Runs on the main thread after the arg1 check, so adapterFlag here matches the tab
			// the rows were fetched for.
			list.add(new indentInformation(tempMap.get("title"), tempMap.get("price"),tempMap.get(String.valueOf(adapterFlag)),imgUrl));
			
		}
		return list;
	}

	public Bitmap getBitmap() {

		return null;
	}
		
	public void setListener(){
		backBt.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
			indentActivity01.this.finish();
			}
		});
		b1.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				
			}
		});
		b2.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
											
			}
		});
		b3.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				b3.setTextColor(Color.rgb(255, 188, 178));
				b2.setTextColor(Color.BLACK);
				b1.setTextColor(Color.BLACK);
				b4.setTextColor(Color.BLACK);
									
				// Set before sendHttp is built, since the thread's flag field copies it at
				// construction.
				adapterFlag = 3;
				new sendHttp("http://www.shop.example/ShopAdmin/API/product/getOrderPaid").start();	
			}
		});
		b4.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				b4.setTextColor(Color.rgb(255, 188, 178));
				b2.setTextColor(Color.BLACK);
				b3.setTextColor(Color.BLACK);
				b1.setTextColor(Color.BLACK);
				
				adapterFlag = 4;
				new sendHttp("http://www.shop.example/ShopAdmin/API/product/getOrderNoComment").start();	
			}
		});
	}
	
	private class sendHttp extends Thread{
		String url;
		/**
		 * Captured when the thread is created; listHandler01 compares it with adapterFlag to drop
		 * answers for a tab the user has left.
		 */
		int flag = adapterFlag;
		public sendHttp(String url){
			this.url=url;
		}
		@Override
		public void run(){
			dialogHandler.post(new Runnable(){
	    		public void run(){
	    			showProgressDialog("提示","正在加载......");
	    		}
	    	});
    		// Local list shadowing the field, filled off the main thread and published only
    		// through the message.
    		List<String> imgUrl = new LinkedList<String>();
		//创建HttpPost连接对象
		HttpPost httpRequest = new HttpPost(url);
		
		//使用NameValuePair来保存要传送的Post参数
		 List<NameValuePair> params = new ArrayList<NameValuePair>();
		 // Falls back to the default given here when no username is saved under saveUserNamePwd.
		 SharedPreferences sharedPreferences = getSharedPreferences("saveUserNamePwd", MODE_PRIVATE);
			String username = sharedPreferences.getString("username", "");
			System.out.println(username);
			
		//添加要传递的参数
		params.add(new BasicNameValuePair("page","1"));
		params.add(new BasicNameValuePair("row","100"));
		params.add(new BasicNameValuePair("username",username));
		
		//添加请求参数到请求对象
		try {
			// Form-encodes page, row and username as UTF-8.
			HttpEntity httpEntity = new UrlEncodedFormEntity(params, "utf-8");
			httpRequest.setEntity(httpEntity); 
	         //发送请求并等待响应
			 HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
			 if (httpResponse != null)
			 {
	             BufferedReader br = new BufferedReader(new InputStreamReader(
	                     httpResponse.getEntity().getContent()));
	             String line = null;
	             StringBuilder builder = new StringBuilder();
	             while ((line = br.readLine()) != null) {
	                 builder.append(line);
	             }
	             String responseHtml = builder.toString();
			
             // A missing state or msg throws, skips to the outer catch, and sends no message.
             JSONObject jb = new JSONObject(responseHtml);
             String state = jb.getString("state");
         	String msg = jb.getString("msg");					
			System.out.println("msg:"+msg);
			System.out.println("state:"+state);
			
			// msg is itself JSON text and must contain rows and total.
			JSONObject  jb1=new JSONObject(msg);
		
			JSONArray rows = jb1.getJSONArray("rows");
			
			// The value is unused, but a missing total still aborts the load.
			jb1.getString("total");
		
			// Rows without pictures are skipped here, so imgUrl can have fewer entries than rows.
			for (int i = 0; i < rows.length(); i++) {
				 String temp = rows.getString(i);
					
			     try {
					JSONObject jb2 =new JSONObject(temp);
					                                  
					String path = jb2.getString("pictures");
					
					imgUrl.add("http://www.shop.example/"+path);
					
					
					} catch (Exception e) {
				     e.printStackTrace();
			      }
				}
			 	// arg1 holds the captured tab, and obj holds rows at index 0 and URLs at index 1.
			 	listHandler01.sendMessage(listHandler01.obtainMessage(0, flag, 0, new Object[] { rows, imgUrl }));
			 }

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Placed after the try, so the dialog is hidden after success or a caught exception.
		dialogHandler.post(new Runnable(){
    		public void run(){
    			hideProgressDialog();
    		}
    	});
	
	}}
	
	/**
	 * Bound to the main thread, where adapterFlag is written, so comparing it needs no locking.
	 */
	private Handler listHandler01 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			//只显示当前选中标签的订单
			if(msg.arg1 != adapterFlag) return;
			JSONArray rows = (JSONArray) ((Object[]) msg.obj)[0];
			imgUrl = (List<String>) ((Object[]) msg.obj)[1];
			orderMessage = new LinkedList<Map<String, String>>();
			for (int i = 0; i < rows.length(); i++) {		
				try {
			
			Map<String, String> tempMap = new HashMap<String, String>();
					String temp = rows.getString(i);
					System.out.println(temp);
					JSONObject jb = new JSONObject(temp);
					String title;
					String price;
					
					 // Only title and price are required here; if either is missing the row is
					 // skipped.
					 title = jb.getString("title");
					 price = jb.getString("price");
					
					tempMap.put("title", title);
					tempMap.put("price", price);
					// Each row carries a label for all four tabs, so getListData01 can choose one
					// by tab number.
					tempMap.put("1", "已完成");
					tempMap.put("2", "付款");
					tempMap.put("3", "确认");
					tempMap.put("4", "评论");
				
					
					orderMessage.add(tempMap);
					
					
					
				} catch (JSONException e) {
					System.out.println("error");
					e.printStackTrace();
				}
			}	
			
				setListAdapter01(orderMessage);
			
			
	
			
	}};
	
	 /**
	  * Posts from sendHttp run on the main thread through this handler.
	  */
	 final Handler dialogHandler=new Handler();  
	   private ProgressDialog progressDialog;  		
		/**
		 * Creates the dialog once, indeterminate and not cancelable, then reuses it, retitling
		 * only while it is showing.
		 */
		public void showProgressDialog(String title , String message){  
	        if(progressDialog==null){  
	            progressDialog = ProgressDialog.show(indentActivity01.this, title, message, true,false);            
	        }else if(progressDialog.isShowing()){  
	            progressDialog.setTitle(title);  
	            progressDialog.setMessage(message);  
	        }  
	          
	        progressDialog.show();        
	    }
		  /**
		   * Does nothing when no dialog exists or it is already hidden.
		   */
		  public void hideProgressDialog(){  
		        if(progressDialog!=null&&progressDialog.isShowing()){  
		            progressDialog.dismiss();  
		        }  
		    } 

	
}
