/*
 * Shows the user's shopping cart as a list, lets them tick single rows or all rows, and keeps a
 * running total price. onCreate binds the views and starts a background thread that posts the
 * saved username to the server and downloads each row's picture into bitmapPictures. That thread
 * then hands the JSON rows to listHandler on the main thread, which fills priceList and
 * cartMessage; setListAdapter builds the rows through getListData, which also adds one flag per
 * row to clickFlagList. The click listeners share sumPrice, checkAllFlag and clickFlagList, read
 * by the same row index as priceList, and the confirm button passes the flags and total on to
 * accountActivity.
 */
package com.fenreno.mycustomtab01;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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

public class Activity3 extends Activity {
	private static final String TAG = "Activity3";
	ListView mList;
	Button confirm;
	ImageView checkAllIv;
	TextView checkAllTv;
	/**
	 * Set to true by the select-all controls; while it is true, onItemClick ignores taps on single
	 * rows.
	 */
	Boolean checkAllFlag = false;
	TextView priceTv;
	/**
	 * One parsed price per cart row, in row order; the click handlers add these into sumPrice.
	 */
	List<Integer> priceList = new LinkedList<Integer>();
	/**
	 * Running total of the ticked rows, shown in priceTv with a currency sign.
	 */
	Integer sumPrice = 0;
	List<Map<String,String>> cartMessage = new LinkedList<Map<String,String>>();
	/**
	 * Filled on the background thread in row order; an entry is null when getHttpBitmap could not
	 * fetch or decode the picture.
	 */
	List<Bitmap> bitmapPictures = new LinkedList<Bitmap>();
	/**
	 * Name of the private preferences file that holds the saved username read by sendHttp.
	 */
	private static final String FILE_NAME = "saveUserNamePwd";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity3_layout);
		// initial must run before addListener, which uses the views it finds. The list handler
		// cannot deliver rows until onCreate returns, because both run on the main thread, so the
		// listeners are in place first.
		initial();
		new sendHttp().start();
		addListener();

	}
	public void initial()
	{
		mList = (ListView)findViewById(R.id.activity3_lv1);
		confirm = (Button)findViewById(R.id.activity3_rl01_bt01);
		checkAllIv = (ImageView)findViewById(R.id.activity3_rl01_image01);
		checkAllTv = (TextView)findViewById(R.id.activity3_rl01_tv01);
		priceTv = (TextView)findViewById(R.id.activity3_rl01_tv03);
		priceTv.setText("￥"+"0");
		
		
		
	}
	public void addListener()
	{
		confirm.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {

				// Copies the flags into a fixed-size array for the intent extra; slots past the
				// cart size stay false.
				boolean[] temp = new boolean[100];

				for(int i = 0 ;i<clickFlagList.size(); i++)
				{
					if(clickFlagList.get(i))
						temp[i] = true;
					else 
						temp[i] = false;
				}
				Intent intent = new Intent();
				// The extras carry the selection flags by row index and the current total.
				intent.putExtra("message", temp);
				intent.putExtra("price", sumPrice);
				intent.setClass(Activity3.this, accountActivity.class);
				startActivity(intent);



			}
		});
		checkAllIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The total is rebuilt from zero. Selecting all sums every price, so prices 10 and
				// 25 give 35; clearing leaves it at 0.
				sumPrice = 0;
				if(!checkAllFlag)
				{
					checkAllIv.setImageResource(R.drawable.checked);
					checkAllFlag = true;
					System.out.println(cartMessage.size());
					for(int i = 0; i<cartMessage.size(); i++)
					{
						System.out.println(i);
						sumPrice = sumPrice + priceList.get(i);
						clickFlagList.set(i, true);
						// getChildAt takes a position relative to the first visible row, so
						// off-screen rows return null and only their flag changes.
						View row = mList.getChildAt(i - mList.getFirstVisiblePosition());
						if(row != null)
							((ImageView)row.findViewById(R.id.activity3_item_image01)).setImageResource(R.drawable.checked);
					}
				}
				else{
					checkAllFlag = false;
					checkAllIv.setImageResource(R.drawable.check);
					for(int i = 0; i<cartMessage.size(); i++)
					{
						clickFlagList.set(i, false);
						View row = mList.getChildAt(i - mList.getFirstVisiblePosition());
						if(row != null)
							((ImageView)row.findViewById(R.id.activity3_item_image01)).setImageResource(R.drawable.check);

					}
				}
				priceTv.setText("￥"+sumPrice);
				
			}
		});
		// Same select-all toggle as the checkbox image, so tapping the label or the image has one
		// effect.
		checkAllTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sumPrice = 0;
				if(!checkAllFlag)
				{
					checkAllIv.setImageResource(R.drawable.checked);
					checkAllFlag = true;
					System.out.println(cartMessage.size());
					
					for(int i = 0; i<cartMessage.size(); i++)
					{
						System.out.println(i);
						sumPrice = sumPrice + priceList.get(i);
						clickFlagList.set(i, true);
						View row = mList.getChildAt(i - mList.getFirstVisiblePosition());
						if(row != null)
							((ImageView)row.findViewById(R.id.activity3_item_image01)).setImageResource(R.drawable.checked);
					}
					
					
				}
				else{
					checkAllFlag = false;
					checkAllIv.setImageResource(R.drawable.check);
					for(int i = 0; i<cartMessage.size(); i++)
					{
						clickFlagList.set(i, false);
						View row = mList.getChildAt(i - mList.getFirstVisiblePosition());
						if(row != null)
							((ImageView)row.findViewById(R.id.activity3_item_image01)).setImageResource(R.drawable.check);
					
					}
					
				}
				priceTv.setText("￥"+sumPrice);
				
				
				
			}
		});
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			// Single-row toggling is active only while select-all is off.
			if(!checkAllFlag)	
			{
				System.out.println("click");
				ImageView iv = (ImageView)view.findViewById(R.id.activity3_item_image01);
				
				// Toggles the row. Ticking adds its price and unticking subtracts it, so with a
				// total of 35, unticking a row priced 10 gives 25.
				if(!clickFlagList.get(position))
				{
						sumPrice = sumPrice + priceList.get(position);
						clickFlagList.set(position, true);
						iv.setImageResource(R.drawable.checked);
				}
				else{
					clickFlagList.set(position, false);
						sumPrice = sumPrice - priceList.get(position);
						iv.setImageResource(R.drawable.check);
				}
				
				
				priceTv.setText("￥"+sumPrice);
				// Sets the select-all image to match, but leaves checkAllFlag unchanged.
				boolean f = check();
				if(f)
				checkAllIv.setImageResource(R.drawable.checked);
				else{checkAllIv.setImageResource(R.drawable.check);}
				
			}
				
				
			
					
			}
		});
		
	}
	/**
	 * Returns true only when every flag is set, which includes an empty list.
	 */
	public boolean check()
		{
			boolean r = true;
			for(int i = 0; i<clickFlagList.size(); i++)
			{
				boolean temp = clickFlagList.get(i);
				if(temp == false)
				{
					r = false;
					break;
				}
			}
			return r;
		}
	// Loads the user's cart and its pictures, then passes the rows to listHandler
	private class sendHttp extends Thread
	{
		@Override
		public void run()
		{
			// dialogHandler was created on the main thread, so the dialog is shown there rather
			// than on this worker thread.
			dialogHandler.post(new Runnable() {
				
				@Override
				public void run() {
					showProgressDialog("提示", "正在加载......");
					
				}
			}); 

			SharedPreferences sharedPreferences = getSharedPreferences(FILE_NAME, 
					Context.MODE_PRIVATE);
			// Falls back to an empty username when none was saved.
			String username = sharedPreferences.getString("username", "");
			String url = "http://www.shop.example/ShopAdmin/API/product/getUserCart";
			HttpPost httpRequest = new HttpPost(url);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("page","1"));
			params.add(new BasicNameValuePair("row","100"));
			params.add(new BasicNameValuePair("username", username));
			

			try {
				HttpEntity httpEntity = new UrlEncodedFormEntity(params,"utf-8");
				httpRequest.setEntity(httpEntity);
				HttpClient httpClient = new DefaultHttpClient();
				HttpResponse httpResponse = httpClient.execute(httpRequest);
				if(httpResponse != null)
				{
					
					BufferedReader br = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
					
					StringBuilder builder = new StringBuilder();
					// Joins the whole body into one string; line breaks are dropped.
					for(String line =null;(line=br.readLine())!=null;)
					{
						builder.append(line);
					}
					String responseHtml = builder.toString();
					// The reply holds "state" and "msg", and msg is itself JSON text that is
					// parsed again for "rows" and "total".
					JSONObject jb = new JSONObject(responseHtml);
					String state = jb.getString("state");
					String msg = jb.getString("msg");
					System.out.println("msg:"+msg);
					System.out.println("state:"+state);
					JSONObject jb1 = new JSONObject(msg);
					JSONArray rows = jb1.getJSONArray("rows");
					String total  = jb1.getString("total");
					System.out.println("total:"+total);
					System.out.println("rows:"+jb1.getString("rows"));
					for(int i = 0; i < rows.length(); i++)
					{
						String temp = rows.getString(i);
						JSONObject jb2 = new JSONObject(temp);
						String pictures = jb2.getString("pictures");
						// Pictures are fetched one by one, in row order, before any row reaches
						// the main thread.
						Bitmap image = getHttpBitmap("http://www.shop.example/"+pictures);
						bitmapPictures.add(image);
					}
					// handleMessage reads only obj, the rows array; the what value 0 is not
					// checked.
					listHandler.sendMessage(listHandler.obtainMessage(0, rows));
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after success and failure alike, so the dialog is always dismissed.
			dialogHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					hideProgressDialog();
				}
				});
		}
	}
	/**
	 * Opens the URL with a 5-second connect timeout and decodes the body as an image. It returns
	 * null when an IOException occurs or the data is not a decodable image.
	 */
	public static Bitmap getHttpBitmap(String url){
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
                myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
                e.printStackTrace();
        }
        try {
                HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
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
	 * Created on the main thread, so handleMessage can build the adapter and touch the list view.
	 */
	private Handler listHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			JSONArray rows = (JSONArray) msg.obj;
			for(int i = 0; i < rows.length(); i++)
			{
					
				try {
					Map<String,String> tempMap = new HashMap<String ,String>();
					

					String temp = rows.getString(i); 
					System.out.println(temp);
					JSONObject  jb = new JSONObject (temp);
					// All fields are read before anything is stored, so a row missing a field is
					// skipped from both priceList and cartMessage.
					String title = jb.getString("title");
					String price = jb.getString("price");
					String pictures = jb.getString("pictures");
					String typeID = jb.getString("typeID");
					String objectID = jb.getString("objectID");
					String sellerID = jb.getString("sellerID");
					System.out.println(pictures);
					// The price must be a whole-number string for parseInt.
					priceList.add(Integer.parseInt(price));
					tempMap.put("title", title);
					tempMap.put("price", price);
					tempMap.put("pictures", pictures);
					tempMap.put("typeID", typeID);
					tempMap.put("objectID", objectID);
					tempMap.put("sellerID", sellerID);
					cartMessage.add(tempMap);
						
				} catch (JSONException e) {
					System.out.println("error");
					e.printStackTrace();	
				}
			}
			setListAdapter(cartMessage);
			
		}	
	};
	/**
	 * One selection flag per displayed row, appended by getListData and toggled by the click
	 * handlers.
	 */
	List<Boolean> clickFlagList = new LinkedList<Boolean>();
	public void setListAdapter(List<Map<String,String>> cartMessage)
	{
		
		List<HashMap<String,Object>> mListData = getListData(cartMessage);
		// The keys tv1, tv2 and iv1 feed the title text, price text and picture views of each row
		// layout.
		SimpleAdapter adapter = new SimpleAdapter(this,mListData,R.layout.activity3_item,
				new String[] {"tv1","tv2","iv1"},
				new int[] {R.id.activity3_item_tv01,R.id.activity3_item_tv02,R.id.activity3_item_image02});
		 // The binder draws Bitmap values into image views. Returning false for other data lets
		 // SimpleAdapter bind the text views in its usual way.
		 adapter.setViewBinder(new SimpleAdapter.ViewBinder() {            
             @Override  
             public boolean setViewValue(View view,Object data, String textRepresentation) {                     
                     boolean isSetViewValue = false;  
                     if (view instanceof ImageView && data instanceof Bitmap) {  
                             ImageView iv = (ImageView) view;  
                             iv.setImageBitmap((Bitmap) data);  
                             isSetViewValue = true;  
                     }  
                     return isSetViewValue;  
             }  
         });
		 mList.setAdapter(adapter);
		 
	}
	public List<HashMap<String,Object>> getListData(List<Map<String,String>>cartMessage)
	{
		List<HashMap<String,Object>> list = new ArrayList<HashMap<String,Object>>();
		for(int i = 0; i < cartMessage.size(); i ++)
		{
			Map<String,String> mapTemp = cartMessage.get(i);
			HashMap<String,Object> map = new HashMap<String,Object>();
			map.put("tv1",mapTemp.get("title"));
			map.put("tv2", "￥"+mapTemp.get("price"));
			// Picture i is paired with cart row i, which assumes both lists hold the same rows in
			// the same order.
			map.put("iv1", bitmapPictures.get(i));
			list.add(map);
			// Each row starts unticked.
			clickFlagList.add(false);
		}
		return list;
	}
	@Override  
    public void onBackPressed() { 
         // Finishes this screen, sends the user to the home screen in a new task, then ends the
         // whole process.
         finish();
         Intent startMain = new Intent(Intent.ACTION_MAIN);
         startMain.addCategory(Intent.CATEGORY_HOME);
         startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
         startActivity(startMain);
         System.exit(0);
    }  
	@Override
	protected void onResume()
	{
		super.onResume();
		Log.i(TAG,"=============>onResume");
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Log.i(TAG,"=============>onDestroy");

	}
	final Handler dialogHandler = new Handler();
	private ProgressDialog progressDialog;
	public void showProgressDialog(String title, String message) {
	    // The first call creates an indeterminate, non-cancelable dialog. Later calls update the
	    // title and message only while it is showing, then show it again.
	    if (progressDialog == null) {
	        progressDialog = ProgressDialog.show(Activity3.this, title,
	                message, true, false);
	    } else if (progressDialog.isShowing()) {
	        progressDialog.setTitle(title);
	        progressDialog.setMessage(message);
	    }

	    progressDialog.show();

	}
	public void hideProgressDialog() {
	    // Dismisses only an existing dialog that is still showing, so calling this before show
	    // does nothing.
	    if (progressDialog != null && progressDialog.isShowing()) {
	        progressDialog.dismiss();
	    }
	}

}
