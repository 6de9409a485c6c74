/*
 * Loads a city list from the portal's getCity endpoint and lets the user pick one. onCreate wires
 * the views and starts a sendHttp thread. That thread shows a progress dialog through
 * dialogHandler, posts a form request, unwraps the JSON reply and hands its rows array to
 * listHandler on the UI thread. listHandler turns each row into a map in cityMessage and an ID in
 * cityID, then setListAdapter rebuilds the list and fills city with the names. A tap reads the
 * name and ID at the tapped position, saves both to SharedPreferences and opens
 * CustomTabActivity2.
 */
package com.fenreno.mycustomtab01;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class locationActivity extends Activity {
     
	/**
	 * Name of the private SharedPreferences file that the tap handler writes the chosen city into,
	 * under the keys "city" and "cityID".
	 */
	private static final String FILE_NAME="saveUserNamePwd";
	/**
	 * City names in list-row order, filled by getListData; the tap handler reads the tapped
	 * position from it.
	 */
	private List<String> city =new LinkedList<String>(); 
	Button back;
	ListView cityList;
	TextView titleTv;
	private String temp;
	private ProgressDialog progressDialog;
	
	/**
	 * City IDs in the order the rows were parsed. An ID is added only when its row parsed fully,
	 * and that same row's map goes into cityMessage, so this list and city stay aligned.
	 */
	List<String> cityID = new ArrayList<String>();//序号中间值,用于存储到SharedPreferences
	
	
	/**
	 * One map per parsed row with the keys "city" and "objectID"; getListData reads only "city".
	 */
	List<Map<String, String>> cityMessage = new LinkedList<Map<String, String>>();
	List<Bitmap> bitmapPictures = new LinkedList<Bitmap>();
	/**
	 * Created while the activity is constructed on the main thread, so it uses that thread's
	 * looper and handleMessage may change the ListView. msg.obj must be a JSONArray of row
	 * objects.
	 */
	private Handler listHandler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
				JSONArray rows=(JSONArray)msg.obj;
				 for(int i=0;i<rows.length();i++){  
					 try {  
						 Map<String, String> tempMap = new HashMap<String, String>();
				            // getString gives the element's JSON text, which is then parsed again.
				            // An element that is not an object, or that lacks "city" or
				            // "objectID", throws JSONException and is skipped before anything is
				            // added.
				            String temp = rows.getString(i);  
				            System.out.println(temp); 
				            
				            JSONObject jb=new JSONObject(temp);
				            String city=jb.getString("city");
					        tempMap.put("city", city);
					        String objectID=jb.getString("objectID");
					        tempMap.put("objectID", objectID);
					        
					        cityID.add(objectID);//保存所有城市对应的序号
					        cityMessage.add(tempMap);
				  
				        } catch (JSONException e) {  
				            System.out.println("error");  
				            e.printStackTrace();  
				        }  
				 }
				 // This runs once per delivered message. Each call appends to cityMessage, cityID
				 // and city instead of replacing them.
				 setListAdapter(cityMessage);
		}  
  };
  
  /**
   * Also bound to the main thread; the worker posts its show and hide dialog runnables here
   * because the dialog may only be touched on the UI thread.
   */
  final Handler dialogHandler = new Handler();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Window features cannot be requested once content is set, which is why the title removal
		// comes first.
		setContentView(R.layout.location_activity);
		initial();
		addListener();
		// The request runs off the main thread, and its results come back through listHandler.
		new sendHttp().start();
		
	}
	/* 初始化 */
	public void initial() {
		back = (Button) findViewById(R.id.location_activity_title_back);
		cityList = (ListView) findViewById(R.id.location_activity_lv1);
		titleTv=(TextView)findViewById(R.id.location_activity_title_tv);
	}
	/* 添加监听 */
	public void addListener() {
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}

		});
		
		
		//城市列表添加点击事件
		cityList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The row position arg2 indexes city and cityID directly, so it relies on both
				// holding their entries in list-row order.
				String temp=city.get(arg2);//获取该位置上的城市名称
				SharedPreferences sharedPreferences = getSharedPreferences(FILE_NAME, MODE_PRIVATE);
		    	Editor editor = sharedPreferences.edit();
		    	editor.putString("city", temp);//将城市名称存储到SharedPreferences中
		    	
		    	String temp1=cityID.get(arg2);
		    	editor.putString("cityID", temp1);//将城市序号存储到SharedPreferences中
		    	
		    	// commit writes synchronously, so the choice is saved before the next activity is
		    	// started.
		    	editor.commit();
		    	
				Intent intent = new Intent();
            	intent.setClass(locationActivity.this, CustomTabActivity2.class);
            	startActivity(intent);//跳回到主页面
            	
            	
			}
		});
		
	}
	
	//设置适配器
	public void setListAdapter(List<Map<String, String>>cityMessage){
		// Each row from getListData carries one key, "tv1", which is bound to location_item_tv01.
		List<HashMap<String, Object>> mListData = this.getListData(cityMessage);
		SimpleAdapter adapter = new SimpleAdapter(this, mListData,R.layout.location,
				new String[] { "tv1" }, 
				new int[] { R.id.location_item_tv01 });
		// Only Bitmap data going into an ImageView is handled here. Returning false leaves
		// everything else, including the city-name strings, to SimpleAdapter's default binding,
		// which sets a TextView's text.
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
		cityList.setAdapter(adapter);//为城市列表设置适配器
	}
		
	/**
	 * Builds one row map per cityMessage entry, in order, and appends each name to city as it
	 * goes. Example: entries "A" and "B" give the rows [{tv1=A},{tv1=B}] and add A and B to the
	 * end of city.
	 */
	public List<HashMap<String, Object>> getListData(List<Map<String, String>>cityMessage) {	
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();	
		for (int i = 0; i < cityMessage.size(); i++) {
			Map<String, String> tempMap=cityMessage.get(i);
			city.add(tempMap.get("city"));
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("tv1", tempMap.get("city"));
			list.add(map);			
		}
		return list;
	}
	
	/**
	 * The first call creates an indeterminate, non-cancelable dialog, and later calls reuse it.
	 * When the dialog is already showing, only its title and message change. It must run on the UI
	 * thread, hence the posts from sendHttp.
	 */
	public void showProgressDialog(String title, String message){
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
	
	//发送http请求，获取和返回json数据
	private class sendHttp extends Thread{
	    	/**
	    	 * Runs on the worker thread. It reads the whole body into one string and expects
	    	 * {"state":..., "msg":...}, where msg is JSON text that holds a "rows" array. Any
	    	 * exception, from the network or from parsing, is printed and swallowed, and then no
	    	 * rows are sent.
	    	 */
	    	public void run(){
	    		dialogHandler.post(new Runnable(){
					public void run() {
						showProgressDialog("提示", "正在加载......");
					}
				});
	    		
			String url="http://www.portal.example/PortalAdmin/API/system/getCity";
	    	HttpPost httpRequest=new HttpPost(url);
	    	List<NameValuePair> params=new ArrayList<NameValuePair>();
	    	// Sent as a UTF-8, URL-encoded form body: rows=30 and total=5.
	    	params.add(new BasicNameValuePair("rows","30"));
	    	params.add(new BasicNameValuePair("total","5"));
	    	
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
	    			
	    			String responseHtml=builder.toString();//接收返回的JSON数据
		    		
		    		JSONObject jb=new JSONObject(responseHtml);
		    		
			        String state=jb.getString("state");
			        
			        String msg=jb.getString("msg");
			        System.out.println("msg:"+msg);
			        System.out.println("state:"+state);
			        // msg holds JSON as text, so it is parsed a second time to reach rows.
			        JSONObject jb1=new JSONObject(msg);
			        
			        JSONArray rows=jb1.getJSONArray("rows");
			       
			        
			        // obtainMessage(0, rows) carries the array to listHandler as msg.obj.
			        listHandler.sendMessage(listHandler.obtainMessage(0, rows));	
	    		}

	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}
	    	// Posted outside the try block, so the dialog is hidden after success and failure
	    	// alike.
	    	dialogHandler.post(new Runnable(){
				public void run() {
					hideProgressDialog();
				}
			});
	    		
	    }

	}   
}
