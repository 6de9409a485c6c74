/*
 * Lets the user compose and send a forum post. onCreate builds the screen through initial, which
 * shows up to nine images whose paths arrive in the intent's "files" extra and loads a saved
 * token, and then addListener wires the widgets. Tapping send starts a sendHttp thread that posts
 * the topic, category, content and saved username as a UTF-8 form and reads a JSON reply holding
 * state and msg. The thread passes the result to the main thread through dialogHandler, and the
 * shared fields msgg and jump carry the message and whether confirming the dialog opens
 * CustomTabActivity2. The back button picks its target from the "activity" extra kept in jumpStr.
 */
package com.fenreno.mycustomtab01;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevan.ImgFileListActivity;

import java.io.BufferedReader;
import java.io.File;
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

public class postActivity extends Activity {
	/**
	 * Image paths taken from the "files" extra; only entries at index 0 to 8 are displayed.
	 */
	ArrayList<String> listFile = new ArrayList<String>();
	/**
	 * The four category labels listed by showDialog; the chosen one is copied into
	 * tvModuleClassify and sent as the category.
	 */
	private String[] items = new String[] { "备婚经验", "爱情故事", "婚礼记录", "婚品转让" };
	Button btnBack; // 返回
	Button btnSend;
	TextView tvModuleClassify; // 模块分类
	TextView tvTopic; // 主题
	TextView tvContent; // 内容
	EditText etTopic;
	EditText etContent;
	private String token = "";
	/**
	 * Holds the "activity" extra; "Activity5" makes back open CustomTabActivity2, any other value,
	 * null included, opens experienceActivity.
	 */
	private String jumpStr; // 重新跳转到的页面
	/**
	 * Preferences file read here for both the token and the username.
	 */
	private static final String FILE_NAME = "saveUserNamePwd"; // 登录信息
	/**
	 * Written by the worker thread just before it posts the runnable that reads it, so the dialog
	 * shows the server's message.
	 */
	String msgg = "";
	/**
	 * Set to true only when the reply's state is "1" and never reset in this class; the dialog's
	 * confirm button reads it.
	 */
	boolean jump = false;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted from the
	 * worker thread run there, where dialogs may be shown.
	 */
	final Handler dialogHandler = new Handler();
	AlertDialog.Builder dlg;
	AlertDialog dlgg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.post_message);
		// initial has to run first because addListener attaches listeners to the fields it
		// assigns.
		initial();
		addListener();
	}

	public void initial() {
		Bundle bundle = this.getIntent().getExtras();
		// Null when the activity is started without extras; the back button treats that like any
		// non-"Activity5" value.
		jumpStr = bundle != null ? bundle.getString("activity") : null;
		// Nine fixed image slots; picID order maps list index i to slot pic[i].
		ImageView[] pic = new ImageView[9];
		int picID[] = { R.id.pic1, R.id.pic2, R.id.pic3, R.id.pic4, R.id.pic5,
				R.id.pic6, R.id.pic7, R.id.pic8, R.id.pic9 };
		for (int i = 0; i < 9; i++) {
			pic[i] = (ImageView) findViewById(picID[i]);
		}
		if (bundle != null) {
			if (bundle.getStringArrayList("files") != null) {
				listFile = bundle.getStringArrayList("files");
				// Each index below 9 whose file exists is decoded and shown as a square one third
				// of the screen width, e.g. width 720 gives 240 by 240. The three branches cover
				// rows of three and act the same; missing files leave their slot untouched and
				// indexes 9 and up match no branch.
				if (listFile.size() > 0) {
					for (int i = 0; i < listFile.size(); i++) {
						File file = new File(listFile.get(i));
						if (i >= 0 && i < 3) {
							if (file.exists()) {
								Bitmap bm = BitmapFactory.decodeFile(listFile
										.get(i));
								Drawable img = new BitmapDrawable(bm);
								int width = this.getWindowManager()
										.getDefaultDisplay().getWidth();
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										width / 3, width / 3);
								pic[i].setLayoutParams(params);
								pic[i].setBackgroundDrawable(img);
							}
						}
						if (i >= 3 && i < 6) {
							if (file.exists()) {
								Bitmap bm = BitmapFactory.decodeFile(listFile
										.get(i));
								Drawable img = new BitmapDrawable(bm);
								WindowManager wm = this.getWindowManager();
								int width = wm.getDefaultDisplay().getWidth();
								System.out.println(width);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										width / 3, width / 3);
								pic[i].setLayoutParams(params);
								pic[i].setBackgroundDrawable(img);
							}
						}
						if (i >= 6 && i < 9) {
							if (file.exists()) {
								Bitmap bm = BitmapFactory.decodeFile(listFile
										.get(i));
								Drawable img = new BitmapDrawable(bm);
								WindowManager wm = this.getWindowManager();
								int width = wm.getDefaultDisplay().getWidth();
								System.out.println(width);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										width / 3, width / 3);
								pic[i].setLayoutParams(params);
								pic[i].setBackgroundDrawable(img);
							}
						}
					}
				}
			}
		}

		btnBack = (Button) findViewById(R.id.post_message_btnback);
		btnSend = (Button) findViewById(R.id.post_message_btnPost);
		tvModuleClassify = (TextView) findViewById(R.id.post_message_rvModule_tv02);
		tvTopic = (TextView) findViewById(R.id.post_message_rvTopic_tv02);
		tvContent = (TextView) findViewById(R.id.post_message_rvContent_tv01);
		etTopic = (EditText) findViewById(R.id.post_message_rvTopic_et01);
		etContent = (EditText) findViewById(R.id.post_message_rvContent_et01);
		// 实现多行且换行
		etContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		etContent.setGravity(Gravity.TOP);
		etContent.setSingleLine(false);
		etContent.setHorizontallyScrolling(false);
		SharedPreferences settings = getSharedPreferences(FILE_NAME,
				MODE_PRIVATE);
		// Empty string when no token has been saved.
		token = settings.getString("token", "");
	}

	public void addListener() {
		etContent.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				// tvContent acts as a placeholder: the first focus while it holds text clears it,
				// makes its background transparent and empties the field; later focus finds it
				// empty and returns, keeping typed text.
				if (!hasFocus || tvContent.length() == 0) return;
				tvContent.setText("");
				tvContent.setBackgroundColor(0x00FFFFFF);
				etContent.setText("");
			}
		});
		etTopic.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				// Same placeholder handling as the content field, driven by tvTopic.
				if (!hasFocus || tvTopic.length() == 0) return;
				tvTopic.setText("");
				tvTopic.setBackgroundColor(0x00FFFFFF);
				etTopic.setText("");
			}
		});
		tvModuleClassify.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDialog();
			}
		});
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Comparing from the literal side keeps a null jumpStr from throwing.
				if ("Activity5".equals(jumpStr)) {
					Intent intent = new Intent();
					intent.setClass(postActivity.this,
							CustomTabActivity2.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(postActivity.this,
							experienceActivity.class);
					startActivity(intent);
				}

			}
		});
		btnSend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each tap starts its own sendHttp thread so the network call stays off the main
				// thread.
				new sendHttp().start();
			}
		});
	}

	/**
	 * Shows message in a dialog; confirming opens CustomTabActivity2 only when jump was set by a
	 * successful post. Callers reach it on the main thread through dialogHandler.
	 */
	public void setLoginDialog(String message) {
		dlg = new AlertDialog.Builder(this);
		dlg.setMessage(message);
		dlg.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				if (jump) {
					Intent intent = new Intent();
					intent.setClass(postActivity.this,
							CustomTabActivity2.class);
					startActivity(intent);
				}

			}
		});
		dlg.create().show();
	}

	public void showDialog() {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// which is the tapped row's position, so rows 0 to 3 copy the matching
						// items entry into the label; any other value changes nothing.
						switch (which) {
						case 0:
							tvModuleClassify.setText(items[0]);
							break;
						case 1:
							tvModuleClassify.setText(items[1]);
							break;
						case 2:
							tvModuleClassify.setText(items[2]);
							break;
						case 3:
							tvModuleClassify.setText(items[3]);
							break;
						}
					}
				}).show();
	}

	/**
	 * Opens ImgFileListActivity with no extras.
	 */
	public void chise(View v) {

		Intent intent = new Intent();
		intent.setClass(this, ImgFileListActivity.class);
		startActivity(intent);
	}

	private class sendHttp extends Thread {
		@Override
		public void run() {
			// The widgets are read on the worker thread when run starts, so later edits do not
			// affect this request.
			SharedPreferences settings = getSharedPreferences(FILE_NAME,
					MODE_PRIVATE);
			// Empty string when no username has been saved.
			String usernameContent = settings.getString("username", "");
			String title = etTopic.getText().toString();
			String category = tvModuleClassify.getText().toString();
			String content = etContent.getText().toString();
			// 定义HttpPost请求对象
			String url = "http://www.forum-host.example/AdminPanel/API/bbs/add";
			HttpPost httpRequest = new HttpPost(url);
			// Post请求使用NameValuePair来保存要传递的Post参数
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// 添加要传递的参数
			params.add(new BasicNameValuePair("username", usernameContent));
			params.add(new BasicNameValuePair("title", title));
			params.add(new BasicNameValuePair("category", category));
			params.add(new BasicNameValuePair("content", content));
			try {
				// 发出HTTP Request
				HttpEntity httpEntity = new UrlEncodedFormEntity(params,
						"utf-8");
				httpRequest.setEntity(httpEntity);
				HttpClient httpClient = new DefaultHttpClient();
				HttpResponse httpResponse = httpClient.execute(httpRequest);
				// 取得HTTP response
				if (httpResponse != null) {
					BufferedReader br = new BufferedReader(
							new InputStreamReader(httpResponse.getEntity()
									.getContent()));

					String line = null;
					String state = "";
					String msg = "";
					String responseHtml = null;
					StringBuilder builder = new StringBuilder();
					// readLine drops line breaks, so the reply is joined into one string before
					// JSON parsing.
					while ((line = br.readLine()) != null) {
						builder.append(line);
					}
					responseHtml = builder.toString();
					// Throws if the reply is not JSON or lacks state or msg; the catch below then
					// shows the generic failure dialog.
					JSONObject jb = new JSONObject(responseHtml);
					state = jb.getString("state");
					msg = jb.getString("msg");
					System.out.println("msg:" + msg);
					msgg = msg;
					System.out.println("state:" + state);
					System.out.println("Response: " + responseHtml);
					// "1" marks success and arms the jump to CustomTabActivity2 on confirm.
					if (state.equals("1")) {
						jump = true;
					}

					// 提示信息
					dialogHandler.post(new Runnable() {
						@Override
						public void run() {
							setLoginDialog(msgg);
						}
					});

				}
			} catch (Exception e) {
				// Any failure, whether network, encoding or parsing, ends in the same generic
				// message posted to the main thread.
				e.printStackTrace();
				dialogHandler.post(new Runnable() {
					@Override
					public void run() {
						setLoginDialog("发布失败，请稍后重试");
					}
				});
			}
		}
	}
}
