/*
 * Logs a user in with phone number and password, either when the button is pressed or
 * automatically at start if credentials were saved earlier. Both paths start a sendHttpThread,
 * which posts a form to the login endpoint off the main thread and routes all dialog work back
 * through dialogHandler. When the server reports state "1", it stores the credentials, token and
 * profile fields in two preference files and downloads the head image to external storage. It then
 * sends JUMP_TO_MAIN so that jumpHandler opens CustomTabActivity2. Each input field is cleared
 * only the first time it gains focus, which the two flags track.
 */
package com.fenreno.mycustomtab01;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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

public class MainActivity extends Activity {
	
	private Button btn1;
	private TextView registerTv,passwordTv;
	private ProgressDialog progressDialog;
	private TextView phoneTv,passTv;
	AlertDialog.Builder dlg;
	EditText phoneEt,passEt;
	AlertDialog dlgg;
	/**
	 * Set to true on the field's first focus gain. While it is false, loginListener treats the
	 * field as empty whatever its text is.
	 */
	private boolean phoneFlag=false;
	private boolean passFlag=false;
	/**
	 * Preference file for the profile fields parsed from a successful login. It is kept apart from
	 * FILE_NAME.
	 */
	private String FILE_NAME_MESSAGE="photo_message";
	/**
	 * Preference file holding username, password and token. onCreate reads it to decide on
	 * automatic login.
	 */
	private static final String FILE_NAME="saveUserNamePwd";
	
	
	/**
	 * Copy of the server's msg, held in a field so that the failure Runnable posted from the
	 * worker thread can show it.
	 */
	String msgg="";  

	/**
	 * Created along with the activity, so it is bound to the main looper. The worker thread posts
	 * every dialog call through it.
	 */
	final Handler dialogHandler = new Handler();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.login_regster);
		
		initView();
		addListener();
		
		// The defaults are empty strings, so a missing entry reads as "nothing saved".
		SharedPreferences setp = this.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		String usernameContent = setp.getString("username", "");
		String passwordContent = setp.getString("password", "");
		String token=setp.getString("token", "");
		System.out.println("token_before:"+("".equals(token) ? "" : "***"));
		// Auto login needs both a username and a password. Otherwise nothing happens and the user
		// logs in by hand.
		if(usernameContent==null || "".equals(usernameContent) ||
				passwordContent==null || "".equals(passwordContent)){			
		}else{			
			System.out.println("jump success");
			new sendHttpThread(usernameContent, passwordContent).start();
	
			
		}	 
		
		
	
	}
	/**
	 * Back finishes this screen, sends the user to the home screen as a new task, then ends the VM
	 * with System.exit.
	 */
	public void onBackPressed() {
        finish();
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
        System.exit(0);
	 }

	
	public void addListener(){
		btn1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				loginListener();
			}
		});
		
		registerTv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(MainActivity.this, registerActivity.class);
				startActivity(intent);
			}
		});
		
		passwordTv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(MainActivity.this, forgetPasswordActivity.class);
				startActivity(intent);
			}
		});
		
		phoneEt.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				// Focus losses are ignored. After the first gain the flag stops later focus
				// changes from wiping typed text.
				if(!hasFocus || phoneFlag) return;
				phoneTv.setText("");
				// An alpha of 0 makes the label's background fully transparent.
				phoneTv.setBackgroundColor(Color.argb(0, 255, 255, 255));
				phoneEt.setText("");
				phoneFlag=true;
			}
		});
		
		passEt.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if(!hasFocus || passFlag) return;
				passTv.setText("");
				passTv.setBackgroundColor(Color.argb(0, 255, 255, 255));
				passEt.setText("");
				passFlag=true;
			}
		});
		
	}
	
	/**
	 * Checks the fields locally before any request. A field counts as empty if its text is empty
	 * or if it has never had focus, because until then it still holds the layout's initial text.
	 */
	public void loginListener(){
		String phone=phoneEt.getText().toString();
		String pass=passEt.getText().toString();
		if(phone.equals("")||phoneFlag==false){
			setLoginDialog("手机号不能为空");
		}	
		else if(pass.equals("")||passFlag==false){
			setLoginDialog("密码不能为空");
		}else{
			new sendHttpThread(phone,pass).start();
		}
		
	}
	
	/**
	 * Message code that jumpHandler acts on. Other codes are ignored.
	 */
	private static final int JUMP_TO_MAIN=1000;
    Handler jumpHandler = new Handler(){
    	public void handleMessage(Message msg){
    		super.handleMessage(msg);
    		if(msg.what==JUMP_TO_MAIN){
    			Intent intent=new Intent(MainActivity.this,CustomTabActivity2.class);
    			startActivity(intent);
    			 // Ends this process once the start request for the tab screen has been sent.
    			 android.os.Process.killProcess(android.os.Process.myPid());	    			
    		}
    	}
    };
	 
	private void initView() {
		btn1=(Button)findViewById(R.id.login_register_button01);
		registerTv=(TextView)findViewById(R.id.login_register_tv02);
		passwordTv=(TextView)findViewById(R.id.login_register_tv01);
		
		phoneEt=(EditText)findViewById(R.id.login_register_editText1);
		passEt=(EditText)findViewById(R.id.login_register_editText2);
		
		passTv=(TextView)findViewById(R.id.login_register_textPass);
		phoneTv=(TextView)findViewById(R.id.login_register_textPhone);
	}
	
	/**
	 * Runs one login request off the main thread. The phone and pass values come either from the
	 * fields or from saved preferences.
	 */
	private class sendHttpThread extends Thread{
		String phone,pass;
		public sendHttpThread(String phone,String pass){
			this.phone=phone;
			this.pass=pass;
		}
		public void run(){
			// Dialogs must be touched on the main thread, so showing the progress dialog is posted
			// there.
			dialogHandler.post(new Runnable() {
				public void run() {
					showProgressDialog("提示", "正在登陆，请稍后....");
				}
			});
			
			  String url="https://www.app-server.example/AppAdmin/API/user/login"; 
				
				//提交数据
				HttpPost httpRequest = new HttpPost(url);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("username", phone));
				params.add(new BasicNameValuePair("password",pass));
				try {
					// Encodes username and password as a UTF-8 form body.
					HttpEntity httpEntity = new UrlEncodedFormEntity(params,
							"utf-8");
					httpRequest.setEntity(httpEntity);
					HttpClient httpClient = new DefaultHttpClient();
					HttpResponse httpResponse = httpClient
							.execute(httpRequest);

					// 判断数据是否为空
					if (httpResponse != null) {
						BufferedReader br = new BufferedReader(
								new InputStreamReader(httpResponse.getEntity()
										.getContent()));
						String line = null;
						StringBuilder builder = new StringBuilder();
						// 分行读取
						while ((line = br.readLine()) != null) {
							builder.append(line);
						}
						
						String responseHtml=builder.toString();
					    JSONObject jb=new JSONObject(responseHtml);
						
						// getString throws if a key is missing, which falls through to the generic
						// failure dialog in the outer catch.
						String state = jb.getString("state");
						String msg = jb.getString("msg");
						System.out.println("msg:"+(state.equals("1") ? "***" : msg));
						msgg=msg;

                        System.out.println("state:"+state);
                        // On state "1", msg holds JSON text with token and user, and user is
                        // itself JSON text that is parsed again below.
                        if(state.equals("1")){
                        	JSONObject jb1=new JSONObject(msg);
                        	String token = jb1.getString("token");
                        	String user=jb1.getString("user");
							  //存储用户密码等相关信息
							  SharedPreferences setp = getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
							  Editor editor = setp.edit();
							  editor.putString("username", phone); 
							  editor.putString("password", pass);
							  editor.putString("token", token); 
							  editor.commit();
								
								//解析出具体信息
								JSONObject jb11 = new JSONObject(user);
								
								String nickName=jb11.getString("nickName");
								String genderName=jb11.getString("genderName");
								String context=jb11.getString("context");
								String headImage=jb11.getString("headImage");
								String weddingDate=jb11.getString("weddingDate");
							  
								//将用户基本信息保存在本地
								  SharedPreferences setp01 = getSharedPreferences(FILE_NAME_MESSAGE, Context.MODE_PRIVATE);
								  Editor editor01 = setp01.edit();
								  editor01.putString("nickName", nickName); 
								  editor01.putString("genderCode", genderName);
								  editor01.putString("context", context);
								  editor01.putString("serverHeadImagePath", headImage);
								  editor01.putString("weddingDate", weddingDate);
								  editor01.commit();
								  
								//读入头像文件
									File file1 = new File("head.jpg"); 
								      // makeRootDirectory calls mkdir, so only the last directory
								      // of the path is created.
								      makeRootDirectory("/sdcard/Test/");                     
								      try{ 
								         // The empty target file is created first. Failures here
								         // are only printed.
								         file1 = new File("/sdcard/Test/head.jpg");                     
								         if (!file1.exists()) { 
								            file1.createNewFile(); 
								         } 
								      }catch(Exception e){ 
								         e.printStackTrace(); 
								      }
								
								      try{
								         // headImage is appended to the server's base address. A
								         // failed download is printed and does not stop the jump
								         // below.
								         saveUrlFile("http://www.app-server.example/"+headImage,file1);
								      }catch(Exception e){
								         e.printStackTrace();
								      }
							  
							  System.out.println("token: ***");
							  // Hands navigation to jumpHandler, which runs on the main thread.
							  Message m=new Message();
							  m.what=JUMP_TO_MAIN;
							  jumpHandler.sendMessage(m);
						  }else{
							 // On any state other than "1", the server's msg is shown through
							 // msgg.
							 dialogHandler.post(new Runnable() {
								public void run() {
									setLoginDialog(msgg);
								}
							});								 
							  
						  }
						  
                        System.out.println("5555");
					    // Hides the progress dialog once a response has been handled. The later
					    // post repeats the call, but hideProgressDialog does nothing when the
					    // dialog is not showing.
					    dialogHandler.post(new Runnable() {
					    	public void run() {
					    		hideProgressDialog();
					    	}
					    });
					}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, whether network, JSON or file, ends in the same generic failure
				// dialog.
				dialogHandler.post(new Runnable() {
					public void run() {
						setLoginDialog("登录失败，请稍后重试");
					}
				});
			}
			
			// Runs on both the success and the exception path, so the progress dialog never stays
			// up after the thread ends.
			dialogHandler.post(new Runnable() {
				public void run() {
					hideProgressDialog();
				}
			});
		}
		
		/**
		 * Creates a single directory if it is absent. Both exceptions and mkdir's false result are
		 * ignored.
		 */
		public void makeRootDirectory(String filePath) { 
		      File file = null; 
		      try{ 
		         file = new File(filePath); 
		         if (!file.exists()) { 
		            file.mkdir(); 
		         } 
		      }catch(Exception e){ 
		         
		      } 
		   } 
		
		/**
		 * Fetches fileUrl with HttpURLConnection and writes the body to fileName. It returns true
		 * after the copy, and errors propagate to the caller.
		 */
		public boolean saveUrlFile(String fileUrl, File fileName) throws Exception{       
	        HttpURLConnection conn = (HttpURLConnection)new URL(fileUrl).openConnection(); 
	        InputStream is = conn.getInputStream(); 
	        if(is == null) 
            { 
                return false; 
            } 
	        copyFile(is,fileName); 
	        conn.disconnect(); 
	        return true; 
		} 
		
		/**
		 * Copies in 1024-byte chunks until read returns -1, writing only the bytes read each time,
		 * then closes both streams.
		 */
		public void copyFile(InputStream inputStream, File fileName) throws Exception{ 
	         
	        OutputStream os = new FileOutputStream(fileName); 
	        byte data[] = new byte[1024]; 
	        int length = -1; 
	        while((length = inputStream.read(data)) != -1) 
	        { 
	            os.write(data, 0, length); 
	        } 
	        os.flush(); 
	        os.close(); 
	        inputStream.close(); 
	     } 
		
		
	}

	  /**
	   * Builds a new dialog on every call. The OK listener is empty, so the button only dismisses
	   * it.
	   */
	  public void setLoginDialog(String message){     		
		  dlg = new AlertDialog.Builder(this);   					
		  dlg.setMessage(message);
		  dlg.setPositiveButton("确定", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		
		});
		dlg.create().show(); 
     }
	  
/**
 * The first call creates an indeterminate, non-cancelable dialog. Later calls update title and
 * message only if it is already showing, then show it again.
 */
public void showProgressDialog(String title, String message) {
		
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
	 * Safe to call before any dialog exists or when it is already hidden.
	 */
	public void hideProgressDialog() {

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
