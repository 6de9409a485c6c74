/*
 * Collects feedback text and posts it, with the stored token, to a server. A placeholder TextView
 * over the input is cleared on first focus or tap, and clickFlag records that so confirm only
 * sends afterwards. Sending runs on a sendHttp thread that posts every dialog change back through
 * dialogHandler, and the JSON reply's "state" and "msg" decide between a success and a failure
 * alert.
 */
package com.fenreno.mycustomtab01;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class suggestionActivity extends Activity{
	Button back;
	Button confirm;
	EditText et01;
	TextView tv01;
	/**
	 * Starts false and becomes true only once the placeholder has been cleared; nothing resets it
	 * while this instance lives.
	 */
	private boolean clickFlag=false;
	AlertDialog.Builder dlg;
	AlertDialog dlgg;
	private ProgressDialog progressDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.suggestion_activity);
		initial();
		addListener();
	}
	
	public void initial(){
		back=(Button)findViewById(R.id.suggestion_activity_title_back);
		confirm=(Button)findViewById(R.id.suggestion_activity_title_confirm);
		et01=(EditText)findViewById(R.id.suggestion_activity_rvContent_et01);
		tv01=(TextView)findViewById(R.id.suggestion_activity_rvContent_tv01);
		et01.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		et01.setGravity(Gravity.TOP);
		et01.setSingleLine(false);
		et01.setHorizontallyScrolling(false);
	}
	
	
	public void addListener(){
		et01.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus and a tap on tv01 run the same clearing; whichever happens first clears
				// both views and sets clickFlag, and the other then returns early.
				if(!hasFocus || clickFlag) return;
				tv01.setText("");
				// 0xFFFFFF has a zero alpha byte, so the background becomes fully transparent.
				tv01.setBackgroundColor(0xFFFFFF);
				et01.setText("");
				clickFlag=true;
			}
		});
		
		tv01.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(clickFlag) return;
				tv01.setText("");
				tv01.setBackgroundColor(0xFFFFFF);
				et01.setText("");
				clickFlag=true;
			}
		});
	
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(suggestionActivity.this, settingActivity.class);
				startActivity(intent);
			}
		});
		
		confirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A cleared placeholder with empty input shows the alert instead of starting a
				// thread; each confirm that passes the check starts its own sendHttp.
				if(clickFlag==true && !et01.getText().toString().equals("") && et01.getText()!=null){
					sendHttp con=new sendHttp();
					con.start();
				}
				else{
					setLoginDialog("意见内容不能为空");
				}
			}
		});
		
	}
	
	private final static int JUMP_TO_MAIN=1000;
	private static final String FILE_NAME = "saveUserNamePwd";
	/**
	 * Created as a field while the activity is constructed on the main thread, so it is bound to
	 * the main looper and its posted runnables run there in order.
	 */
	final Handler dialogHandler = new Handler();
	
	class sendHttp extends Thread{
		/**
		 * Default failure text; send overwrites it with the server's "msg" once the reply parses
		 * that far, so the failure alert can show the server's text.
		 */
		String msg = "发送失败，请稍后重试";
		public void run(){
			dialogHandler.post(new Runnable() {
				
				@Override
				public void run() {
					showProgressDialog("提示","正在发送，请稍后....");
				}
			});
			
			SharedPreferences sharedPreferences = getSharedPreferences(FILE_NAME, MODE_PRIVATE);
			String token=sharedPreferences.getString("token", "");
			String content=et01.getText().toString();
			// send blocks this background thread on the network call; the posts before and after
			// keep the dialog work on the main thread.
			String state = this.send(token,content);
				dialogHandler.post(new Runnable() {
					
					@Override
					public void run() {
						hideProgressDialog();
					}
				});
				// Posts run in order, so the progress dialog is hidden before the result alert
				// appears. Only the exact string "1" is success; a reply with state "0" and a msg
				// shows that msg.
				if(state.equals("1")){
					dialogHandler.post(new Runnable() {
						
						@Override
						public void run() {
							setLoginDialog("发布成功");
						}
					});
					
				}else{
					dialogHandler.post(new Runnable() {
						
						@Override
						public void run() {
							setLoginDialog(msg);
						}
					});
				}
		}
		public String send(String token,String content){
			// state starts at "0", so a thrown exception or a null response yields failure. If
			// "state" parses but "msg" is missing, getString throws after state was set, so the
			// server's state is kept while msg keeps its default.
			String state = "0";
			String url = "https://www.wedding-service.example/Admin/API/system/addAdvise";
			HttpPost httpRequest = new HttpPost(url);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("token", token));
			params.add(new BasicNameValuePair("content", content));
			try {
				HttpEntity httpentity = new UrlEncodedFormEntity(params, "utf-8");
				httpRequest.setEntity(httpentity);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse httpResponse = httpclient.execute(httpRequest);
				if (httpResponse != null) {
					// Lines are appended without separators, which leaves JSON intact because line
					// breaks there are only whitespace between tokens.
					BufferedReader br=new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
					StringBuilder builder=new StringBuilder();
					String line="";
					while((line=br.readLine())!=null){
						builder.append(line);
					}
					String responseHtml=builder.toString();
					
					JSONObject jb=new JSONObject(responseHtml);
					state = jb.getString("state");
					msg=jb.getString("msg");
					System.out.println("msg:"+msg);
					System.out.println("state:"+state);
				} else {
					state = "0";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return state;
		}
	}
	
	public void showProgressDialog(String title, String message) {
		// The first call creates an indeterminate, non-cancelable dialog; later calls reuse that
		// instance, changing title and message only while it is still showing, then show it.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(suggestionActivity.this, title,
					message, true, false);
		} else if (progressDialog.isShowing()) {
			progressDialog.setTitle(title);
			progressDialog.setMessage(message);
		}
		progressDialog.show();

	}
	public void hideProgressDialog() {
		// Dismisses but keeps the instance, so the next showProgressDialog reuses it.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	public void setLoginDialog(String str){
		// Builds a new alert on each call with one button whose listener is empty; pressing that
		// button dismisses the dialog by default.
		dlg=new AlertDialog.Builder(suggestionActivity.this);
        dlg.setMessage(str);
        dlg.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {		
            }
        });
        dlg.create().show();
	}
}
