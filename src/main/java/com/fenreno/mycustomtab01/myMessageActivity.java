/*
 * Lists forum posts fetched from the portal's getAllBBS endpoint and links to detail and new-post
 * screens. onCreate binds the views and starts a sendHttp thread. That thread shows a progress
 * dialog through dialogHandler, posts page and row fields, unwraps the JSON reply and passes its
 * rows array to listHandler. listHandler parses each post, including its nested creator, into
 * forumMessage and rebuilds the list through setListAdapter and getListData. Tapping a row packs
 * that post's fields into a string array for Activity5_detail, and the post button opens
 * postActivity.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.SimpleAdapter.ViewBinder;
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

public class myMessageActivity extends Activity {
    
	/**
	 * Log tag for the lifecycle messages in onResume and onDestroy.
	 */
	private static final String TAG = "Activity5";
	Button backBt;
	Button sendBt;
	TextView titleTv;
	ListView mListView;
	View mView;
	AlertDialog.Builder dlg;
	AlertDialog dlgg;
	/**
	 * One map per successfully parsed post, appended in the order the rows arrive; list row
	 * positions index into it.
	 */
	List<Map<String, String>> forumMessage = new LinkedList<Map<String, String>>();
	/**
	 * Created with the activity on the main thread, so handleMessage runs where the ListView may
	 * be changed. msg.obj must be the rows JSONArray.
	 */
	private Handler listHandler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
				JSONArray rows=(JSONArray)msg.obj;
				 for(int i=0;i<rows.length();i++){  
					 try {  
						 Map<String, String> tempMap = new HashMap<String, String>();
				            // Each element's JSON text is parsed again. A missing key here or in
				            // creator throws JSONException, and the post is skipped before
				            // anything is stored, so no partial map enters forumMessage.
				            String temp = rows.get(i).toString();  
				            System.out.println(i+": "+temp); 
				            JSONObject jb=new JSONObject(temp);
				            String title=jb.getString("title");
				            String content=jb.getString("content");
				            String category=jb.getString("category");
				            String bbsID=jb.getString("bbsID");
				            String createdAt=jb.getString("createdAt");
				            String pictures=jb.getString("pictures");
				            String replyNumber=jb.getString("replyNumber");
				            
				            String creator=jb.getString("creator");
				            // creator is read as a string and parsed again to reach nickName,
				            // username and headImage.
				            JSONObject jb1=new JSONObject(creator);
					        String nickName=jb1.getString("nickName");
					        String username=jb1.getString("username");
					        String headImage=jb1.getString("headImage");
					        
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
					       
					        forumMessage.add(tempMap);//将每个帖子保存到forumMessage list集合中
				  
				        } catch (JSONException e) {  
				            System.out.println("error");  
				            e.printStackTrace();  
				        }  
				 }
				 // Each message appends to forumMessage rather than replacing it, and the adapter
				 // is rebuilt from the full list.
				 setListAdapter(forumMessage);
		}  
  };
    /**
     * Holds the reply's state string, set by the worker thread.
     */
    String msgg="";
    boolean jump=false;
    final Handler dialogHandler = new Handler();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 去除Activity标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置Activity显示内容布局
		setContentView(R.layout.experience_activity);
		initial();
		addListener();
		new sendHttp().start();//获取服务器的json数据
		
	}

	public void initial() {
		sendBt = (Button) findViewById(R.id.experience_activity_btnPost);
		backBt = (Button) findViewById(R.id.experience_activity_btnBack);
		mListView = (ListView) findViewById(R.id.experience_activity_listView);
		mView = LayoutInflater.from(this).inflate(R.layout.activity5_item, null);
		titleTv=(TextView)findViewById(R.id.experience_activity_textViewTitle);	
		titleTv.setText("我的帖子");
	}

	/* 按键事件 */
	public void addListener() {
		mListView.setOnItemClickListener(new OnItemClickListener(){
			
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the row position. getListData produces exactly one row per forumMessage
				// entry, in the same order, so the same index finds the tapped post.
				Map<String, String> temp=forumMessage.get(arg2);
				
				String bbsID=temp.get("bbsID");			
				String content=temp.get("content");
				String nickName=temp.get("nickName");
				String category=temp.get("category");
				String pictures=temp.get("pictures");	
				String headImage=temp.get("headImage");
				String createdAt=temp.get("createdAt");
				// Converts the seconds timestamp for display; a non-numeric value throws
				// NumberFormatException here.
				createdAt=TimeStampDate(createdAt,"yyyy-MM-dd HH:mm:ss");
				Bundle bundle = new Bundle()   ;
				// The fields travel as a plain array with no keys, so their positions are the only
				// way to tell them apart. The last slot names the calling screen.
				String[] message={nickName,createdAt,category,content,bbsID,headImage,pictures,"experienceActivity"};
				bundle.putStringArray("message",message);   
            	Intent intent = new Intent();
            	intent.setClass(myMessageActivity.this, Activity5_detail.class);
            	intent.putExtras(bundle);
            	startActivity(intent);      	
			}
			
		});
				
		sendBt.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View arg0) {
				// 新建Intent并添加跳转参数
					Bundle bundle = new Bundle()   ;
					// Passes the caller tag to postActivity under the key "activity".
					String temp="experienceActivity";
					bundle.putString("activity", temp);
	            	Intent intent = new Intent();
	            	intent.setClass(myMessageActivity.this, postActivity.class);
	            	intent.putExtras(bundle);
	            	startActivity(intent);
				
			}
			
		});
		
		backBt.setOnClickListener(new OnClickListener() {
            
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
			
		});

	}
	
	/**
	 * Replaces the default back behavior. It finishes, sends the user to the home screen with a
	 * new-task intent, and then System.exit(0) ends the whole process, not only this activity.
	 */
	public void onBackPressed()
	{	
		finish();
		//程序退出  
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
		System.exit(0);
	}

	protected void onResume() {
		super.onResume();
		Log.i(TAG, "=============>onResume");
	}

	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "=============>onDestroy");
	}

	//设置列表的适配器
	public void setListAdapter(List<Map<String, String>>forumMessage){
		List<HashMap<String, Object>> mListData = this.getListData(forumMessage);
		// The four text keys map in order to activity5_item's four text views: title, nickname,
		// formatted date and reply count.
		SimpleAdapter adapter = new SimpleAdapter(this, mListData,
				R.layout.activity5_item, new String[] { "tv1","tv2","tv3","tv4" }, 
				new int[] { R.id.activity5_item_text01,R.id.activity5_item_text02,
				R.id.activity5_item_text03,R.id.activity5_item_text04});
		// Only a Bitmap going into an ImageView is handled here. Every value here is a string, so
		// all of them fall through to SimpleAdapter's text binding.
		adapter.setViewBinder(new ViewBinder() {
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				// 判断是否为我们要处理的对象
				if (view instanceof ImageView && data instanceof Bitmap) {
					ImageView iv = (ImageView) view;
					iv.setImageBitmap((Bitmap) data);
					return true;
				} else {
					return false;
				}
			}

		});
		mListView.setAdapter(adapter);
	}
	/**
	 * Shows a one-button alert with the given message. The button's listener is empty, so pressing
	 * it only closes the dialog, which AlertDialog buttons do by default.
	 */
	public void setLoginDialog(String message){
		dlg = new AlertDialog.Builder(this);
		dlg.setMessage(message);
		dlg.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface arg0, int arg1) {
				
			}
			
		});
		
		dlg.create().show();
	}
	public List<HashMap<String, Object>> getListData(List<Map<String, String>>forumMessage) {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < forumMessage.size(); i++) {
			
			Map<String, String> tempMap=forumMessage.get(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("tv1", tempMap.get("title"));
			map.put("tv2", tempMap.get("nickName"));
			// createdAt must be whole seconds as text; for example, "90" becomes 90000 ms before
			// formatting.
			map.put("tv3", TimeStampDate(tempMap.get("createdAt"),"yyyy-MM-dd HH:mm:ss"));
			// A reply count stored as the text "null", which is what getString returns for a JSON
			// null, is shown as "0".
			if(tempMap.get("replyNumber").equals("null")){
				
				map.put("tv4", "0");
			}else{
				
				map.put("tv4", tempMap.get("replyNumber"));
			}
			
			list.add(map);
		}
		return list;
	}
	public Bitmap getBitmap(){
		return null;
	}
    //秒级时间戳转为指定格式的日期字符串
	public String TimeStampDate(String timestampString,String formats){
		// Seconds are multiplied by 1000 to get milliseconds. The result is formatted in the
		// device's default time zone and locale, which SimpleDateFormat(String) uses.
		Long timestamp = Long.parseLong(timestampString)*1000;
		String date = new java.text.SimpleDateFormat(formats).format(new java.util.Date(timestamp));
		return date;
		
	}
	//弹出框
	public void showProgressDialog(String title, String message){
    	 	// The first call creates an indeterminate, non-cancelable dialog. Later calls reuse it
    	 	// and only relabel it when it is showing. It must run on the UI thread.
    	 	if(progressDialog==null){
    	 		progressDialog=ProgressDialog.show(this, title, message, true, false);
    	 	}else if(progressDialog.isShowing()){
    	 		progressDialog.setTitle(title);
    	 		progressDialog.setMessage(message);
    	 	}
    	 	progressDialog.show();
    }
    //隐藏加载框
    public void hideProgressDialog(){
        // Does nothing if the dialog was never created or is already hidden.
        if(progressDialog!=null && progressDialog.isShowing()){
        	progressDialog.dismiss();
        }
    }
    /**
     * Created lazily by showProgressDialog and reused for the activity's lifetime.
     */
    private ProgressDialog progressDialog;
    //发送请求获取服务器端数据
    private class sendHttp extends Thread{
    	/**
    	 * Runs on the worker thread. It posts page=1 and row=10 as a UTF-8 form, reads the body
    	 * into one string, and expects "state" and "msg", where msg is JSON text that holds
    	 * "total" and "rows". Any exception, from the network or from parsing, is printed and
    	 * swallowed, and then no rows reach listHandler.
    	 */
    	public void run(){
    		dialogHandler.post(new Runnable(){
				public void run() {
					showProgressDialog("提示", "正在加载......");
				}
			});
    		
		String url="http://www.portal.example/PortalAdmin/API/bbs/getAllBBS";
    	HttpPost httpRequest=new HttpPost(url);
    	List<NameValuePair> params=new ArrayList<NameValuePair>();
    	params.add(new BasicNameValuePair("page","1"));
    	params.add(new BasicNameValuePair("row","10"));
    	try{
    		HttpEntity httpEntity=new UrlEncodedFormEntity(params,"utf-8");
    		httpRequest.setEntity(httpEntity);
    		HttpClient httpClient=new DefaultHttpClient();
    		HttpResponse httpResponse=httpClient.execute(httpRequest);
    		if(httpResponse!=null){  
    			BufferedReader br=new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
    			StringBuilder builder = new StringBuilder();  
    			// readLine strips line breaks, so the lines are joined without them.
    			for(String s = br.readLine(); s!=null; s = br.readLine()){  
    				builder.append(s);
    				}
    			
    			String responseHtml=builder.toString();
    		
        		JSONObject jb=new JSONObject(responseHtml);     		
    	        String state=jb.getString("state");  
    	        
    	        String msg=jb.getString("msg");
    	        System.out.println("msg:"+msg);
    	        msgg=state;
    	        
    	        // msg is JSON in string form, so it is parsed again.
    	        JSONObject jb1=new JSONObject(msg);
    	       
    	        String total=jb1.getString("total");  
    	        JSONArray rows=jb1.getJSONArray("rows");
    	        System.out.println("total:"+total);
    	        
    	        System.out.println("Length: "+rows.length());
    	       
    	        // The rows array is sent as msg.obj to listHandler on the UI thread.
    	        listHandler.sendMessage(listHandler.obtainMessage(0, rows));
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	// Posted outside the try block, so the dialog is hidden after success and failure alike.
    	dialogHandler.post(new Runnable(){
			public void run() {
				hideProgressDialog();
			}
		});
    }
    }
}
