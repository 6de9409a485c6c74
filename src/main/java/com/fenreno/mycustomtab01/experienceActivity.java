/*
 * Loads the first page of forum posts from a remote API, shows them in a list, and opens a detail
 * or post screen on demand. onCreate binds views, wires listeners and starts the sendHttp thread.
 * That thread shows a progress dialog, POSTs the page and row form fields, parses the reply and
 * hands the rows array to listHandler on the main thread. listHandler flattens each post into a
 * string map in forumMessage, and setListAdapter turns those maps into list rows. forumMessage is
 * the shared state: a clicked row's position indexes it directly.
 */
package com.fenreno.mycustomtab01;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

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
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class experienceActivity extends Activity {
	
	private static final String TAG = "Activity5";
	
	Button backBt, sendBt;
	
	ListView mListView;
	
	View mView;
	
	AlertDialog.Builder dlg;
	AlertDialog dlgg;
	
	/**
	 * Flattened posts in arrival order; getListData builds list row i from entry i, so a click
	 * position indexes this list directly.
	 */
	List<Map<String, String>> forumMessage = new LinkedList<Map<String, String>>();
	/**
	 * Created on the main thread along with the activity, so handleMessage runs there and can
	 * touch views. msg.obj must be the JSONArray sent by sendHttp.
	 */
	private Handler listHandler = new Handler() {
		
		@Override
		public void handleMessage(final Message msg) {
			JSONArray jsonArray = (JSONArray) msg.obj;
			for (int i = 0; i < jsonArray.length(); i ++) {
				try {
					Map<String , String> tempMap = new HashMap<String, String>();

					String temp = jsonArray.get(i).toString();
					System.out.println(i + ": " + temp);
					// Each element is re-parsed from its string form, so an element that is not an
					// object throws and the catch below skips it.
					JSONObject js = new JSONObject(temp);

					String title = js.getString("title");
					String content = js.getString("content");
					String category = js.getString("category");
					String bbsID = js.getString("bbsID");
					String createdAt = js.getString("createdAt");
					String pictures = js.getString("pictures");
					String replyNumber = js.getString("replyNumber");

					String creator = js.getString("creator");
					// creator is a nested object whose author fields are copied into the same flat
					// map.
					JSONObject js1 = new JSONObject(creator);
					String nickName = js1.getString("nickName");
					String username = js1.getString("username");
					String headImage = js1.getString("headImage");

					tempMap.put("title", title);
					tempMap.put("content", content);
					tempMap.put("category", category);
					tempMap.put("bbsID", bbsID);
					tempMap.put("createdAt", createdAt);
					tempMap.put("pictures", pictures);
					tempMap.put("replyNumber", replyNumber);
					tempMap.put("nickName", nickName);
					tempMap.put("username", username);
					tempMap.put("headImage", headImage);

					// A post missing any of the keys read above throws before this add, so that
					// post is dropped and the remaining posts still load.
					forumMessage.add(tempMap);

				} catch (JSONException e) {
					System.out.println("error");
					e.printStackTrace();
				}

			}

			// The adapter is rebuilt from the whole accumulated list, not only the newly parsed
			// posts.
			setListAdapter(forumMessage);
		}
	};
	
	String msgg = "";
	boolean jump = false;
	
	private ProgressDialog progressDialog;

	/**
	 * The field initialiser runs on the main thread, so Runnables posted here from the worker
	 * thread run on the UI thread.
	 */
	final Handler dialogHandler = new Handler();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.experience_activity);
		initial();
		addListener();
		new sendHttp().start();
	}

	public void initial()
	{
		sendBt = (Button) findViewById(R.id.experience_activity_btnPost);
		backBt = (Button) findViewById(R.id.experience_activity_btnBack);
		mListView = (ListView) findViewById(R.id.experience_activity_listView);
		mView = LayoutInflater.from(this).inflate(R.layout.activity5_item, null);
		
	}
	
	public void addListener()
	{
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Map<String, String> temp = forumMessage.get(arg2);
				String bbsID = temp.get("bbsID");
				String content = temp.get("content");
				String nickName = temp.get("nickName");
				String category = temp.get("category");
				String pictures = temp.get("pictures");
				String headImage = temp.get("headImage");
				// The detail screen receives createdAt already formatted, not the raw seconds
				// value.
				String createdAt = TimeStampDate(temp.get("createdAt"), "yyyy-MM-dd HH:mm:ss");
				
				
				
				Bundle bundle = new Bundle();
				
				// The last entry names this activity as the caller.
				String[] array = {nickName, createdAt, category, content, bbsID, headImage, pictures, "experienceActivity"};
				bundle.putStringArray("message", array);
				Intent intent = new Intent();
				intent.setClass(experienceActivity.this, Activity5_detail.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			
		});
		
		sendBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				// Tells postActivity which screen opened it.
				bundle.putString("activity", "experienceActivity");
				Intent intent = new Intent();
				intent.setClass(experienceActivity.this, postActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		backBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {

		// Finishes this screen, brings up the home screen, then System.exit ends the whole
		// process.
		finish();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		System.exit(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "=============>onResume");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "=============>onDestroy");
	}
	
	public void setListAdapter(List<Map<String, String>> forumMessage)
	{
		List<HashMap<String,Object>> mListData = getListData(forumMessage);
		// Keys tv1 to tv4 map in order to the four text views of activity5_item.
		SimpleAdapter adapter = new SimpleAdapter(this, mListData,R.layout.activity5_item, new String[]{"tv1","tv2", "tv3", "tv4"}, new int[]{R.id.activity5_item_text01,R.id.activity5_item_text02,R.id.activity5_item_text03, R.id.activity5_item_text04});
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				// Rows from getListData hold only strings, so this branch is not reached for them;
				// returning false keeps SimpleAdapter's default text binding.
				if((view instanceof ImageView) && (data instanceof Bitmap)) {
					ImageView iv =  (ImageView) view;
					Bitmap headImage = (Bitmap)data; 
					iv.setImageBitmap(headImage);
					return true;
				}else {
					return false;
				}
			}
		});
		mListView.setAdapter(adapter);
	}
	
	public void setLoginDialog(String message)
	{
		dlg = new AlertDialog.Builder(this);
		dlg.setMessage(message);
		dlg.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
			}
		});
		dlg.create().show();
	}
	
	public List<HashMap<String, Object>> getListData(List<Map<String, String>> forumMessage){

		List<HashMap<String, Object>> list = new ArrayList<HashMap<String,Object>>();
		
		for(int i = 0; i < forumMessage.size(); i ++)
		{
			Map<String, String> tempMap = forumMessage.get(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("tv1", tempMap.get("title"));
			map.put("tv2", tempMap.get("nickName"));
			map.put("tv3", TimeStampDate(tempMap.get("createdAt"), "yyyy-MM-dd HH:mm:ss"));
			// org.json's getString returns the text "null" for a JSON null, so a post without a
			// reply count shows "0".
			if(tempMap.get("replyNumber").equals("null"))
				map.put("tv4", "0");
			else
				map.put("tv4", tempMap.get("replyNumber"));
			
			list.add(map);
		}
		
		return list;
	}
	
	public Bitmap getBitmap() {
		return null;
	}
	
	public String TimeStampDate(String timestampString, String formats){
		// Input is whole seconds, so "60" becomes 60000 ms. Non-numeric text throws
		// NumberFormatException. SimpleDateFormat formats in the device's default time zone.
		Long timestamp = Long.parseLong(timestampString) * 1000;
		String date = new SimpleDateFormat(formats).format(new Date(timestamp));
		return date;
	}
	
	public void showProgressDialog(String title, String message) {
		// The first call creates an indeterminate, non-cancelable dialog. Later calls change the
		// text only while it is showing, and show() redisplays a hidden dialog.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, title, message, true,
					false);
		} else if (progressDialog.isShowing()) {
			progressDialog.setTitle(title);
			progressDialog.setMessage(message);
		}

		progressDialog.show();
	}
	/**
	 * 隐藏对话框
	 */
	public void hideProgressDialog() {

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	private class sendHttp extends Thread {
		@Override
		public void run() {
			// Dialog work must run on the UI thread, so it is posted instead of called from this
			// worker thread.
			dialogHandler.post(new Runnable() {
				@Override
				public void run() {
					showProgressDialog("提示", "正在加载......");
				}
			});
			String url = "http://forum.example/ForumAdmin/API/bbs/getAllBBS";
			HttpPost httpRequest = new HttpPost(url);
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

			params.add(new BasicNameValuePair("page", "1"));
			// Sent as a UTF-8 url-encoded form: page 1, row 10.
			params.add(new BasicNameValuePair("row", "10"));

			try {
				HttpEntity httpEntity = new UrlEncodedFormEntity(params, "utf-8");
				httpRequest.setEntity(httpEntity);
				HttpClient httpClient = new DefaultHttpClient();
				HttpResponse httpResponse = httpClient.execute(httpRequest);
				if (httpResponse != null) {
					BufferedReader br = new BufferedReader(
							new InputStreamReader(httpResponse.getEntity().getContent()));
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					// 获取服务器响应的结果
					String responseHtml = sb.toString();

					// The reply must be an object whose "msg" field is itself a JSON string
					// carrying "total" and a "rows" array.
					JSONObject js = new JSONObject(responseHtml);

					String state = js.getString("state");
					String msg = js.getString("msg");
					System.out.println("msg:" + msg);
					msgg = state;
					
					JSONObject js1 = new JSONObject(msg);
					
					String total = js1.getString("total");
					JSONArray jsonArray = js1.getJSONArray("rows");
					System.out.println("total:" + total);
					System.out.println("Length: " + jsonArray.length());
					
					// Hands the array to the main thread as obj, with what set to 0.
					listHandler.sendMessage(listHandler.obtainMessage(0, jsonArray));
					
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure lands here (network error, unreadable entity or malformed JSON), and
				// the error dialog is posted to the UI thread.
				dialogHandler.post(new Runnable() {
					@Override
					public void run() {
						setLoginDialog("加载失败，请稍后重试");
					}
				});
			}
			// Reached after a failed request or bad JSON too, so the progress dialog always closes.
			dialogHandler.post(new Runnable() {
				@Override
				public void run() {
					hideProgressDialog();
				}
			});
		}
	}

}
