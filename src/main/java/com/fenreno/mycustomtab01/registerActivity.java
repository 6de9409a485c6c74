/*
 * Runs the phone registration screen. Each input field pairs with a placeholder TextView and a
 * flag: the first focus clears both and sets the flag, and registerListener will not submit until
 * every flag is set, every field has text and both passwords match. Submission runs
 * sendHttpThread, which posts username and password as a UTF-8 form and parses a JSON reply;
 * failures reach a dialog through dialogHandler and success reaches jumpHandler, which opens
 * CustomTabActivity2. Tapping the verification label starts verifyThread, a countdown whose label
 * text reaches the UI through mHandler.
 */
package com.fenreno.mycustomtab01;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.Toast;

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

public class registerActivity extends Activity {
	private TextView btnBack; // 返回按钮
	private TextView verificationTv;
	Button register; // 注册按钮
	private EditText phoneEt, passEt01, passEt02, verifyEt;
	private TextView phoneTv, passTv01, passTv02, verifyTv;
	/**
	 * Each flag turns true once its field has gained focus and its placeholder was cleared;
	 * registerListener treats a false flag as an empty field.
	 */
	private boolean phoneFlag = false, passFlag01 = false,
			passFlag02 = false, verifyFlag = false;
	/**
	 * Set by the worker thread right before it posts the runnable that reads it into the dialog.
	 */
	String msgg = "";
	/**
	 * The handlers are created during construction on the main thread, so messages and runnables
	 * sent from worker threads run there.
	 */
	final Handler dialogHandler = new Handler();
	AlertDialog.Builder dlg;
	AlertDialog dlgg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register);
		initial();
		addListener();
	}

	/*
	 * 初始化控件
	 */
	public void initial() {
		btnBack = (TextView) findViewById(R.id.register_back);
		verificationTv = (TextView) findViewById(R.id.register_get_verification_tv);
		register = (Button) findViewById(R.id.register_button01);
		phoneEt = (EditText) findViewById(R.id.register_editText1);
		passEt01 = (EditText) findViewById(R.id.register_editText2);
		passEt02 = (EditText) findViewById(R.id.register_editText3);
		verifyEt = (EditText) findViewById(R.id.register_editText4);
		phoneTv = (TextView) findViewById(R.id.register_phoneTv);
		passTv01 = (TextView) findViewById(R.id.register_passTv01);
		passTv02 = (TextView) findViewById(R.id.register_passTv2);
		verifyTv = (TextView) findViewById(R.id.register_verifyTv);
	}

	/*
	 * 添加监听器
	 */
	public void addListener() {
		// Starts MainActivity as a new screen instead of finishing this one.
		btnBack.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(registerActivity.this, MainActivity.class);
				startActivity(intent);
			}
		});
		// Initial listener; verifyThread swaps it for a no-op during a countdown and restores a
		// new one afterwards.
		verificationTv.setOnClickListener(new OnClickListener() {
			// 这是监听器实现监听接口
			@Override
			public void onClick(View arg0) {
				new verifyThread().start();

			}
		});
		register.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				registerListener();
			}
		});
		phoneEt.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				// Only the first focus gain clears the placeholder and field; later focus keeps
				// what was typed.
				if (!hasFocus || phoneFlag) return;
				phoneTv.setText("");
				phoneTv.setBackgroundColor(0x00FFFFFF);
				phoneFlag = true;
				phoneEt.setText("");
			}
		});
		passEt01.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if (!hasFocus || passFlag01) return;
				passTv01.setText("");
				passTv01.setBackgroundColor(0x00FFFFFF);
				passFlag01 = true;
				passEt01.setText("");
			}
		});
		passEt02.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if (!hasFocus || passFlag02) return;
				passTv02.setText("");
				passTv02.setBackgroundColor(0x00FFFFFF);
				passFlag02 = true;
				passEt02.setText("");
			}
		});
		verifyEt.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if (!hasFocus || verifyFlag) return;
				verifyTv.setText("");
				verifyTv.setBackgroundColor(0x00FFFFFF);
				verifyFlag = true;
				verifyEt.setText("");
			}
		});
	}

	/**
	 * Plain message dialog; the confirm button only dismisses it.
	 */
	public void setLoginDialog(String message) {
		dlg = new AlertDialog.Builder(this);
		dlg.setMessage(message);
		dlg.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {

			}
		});
		dlg.create().show();
	}

	/*
	 * 注册按钮监听
	 */
	private void registerListener() {
		// Checks run phone, password, confirmation, code in that order, and the first failing one
		// shows its message and stops; an empty field and a never-focused field both count as
		// missing.
		if (phoneEt.getText().toString().equals("") || phoneFlag == false) {
			setLoginDialog("手机号不能为空");
		} else if (passEt01.getText().toString().equals("") || passFlag01 == false) {
			setLoginDialog("密码不能为空");
		} else if (passEt02.getText().toString().equals("") || passFlag02 == false) {
			setLoginDialog("密码不能为空");
		} else if (verifyEt.getText().toString().equals("") || verifyFlag == false) {
			setLoginDialog("请输入验证码");
		} else {
			// 注册信息,用户名(手机号)和密码通过请求包发送出去（请求包发送注册请求）
			String p1 = passEt01.getText().toString();
			String p2 = passEt02.getText().toString();
			// 两次密码不同时提示
			if (!p1.equals(p2)) {
				setLoginDialog("两次输入密码不一致");
			}else {
				new sendHttpThread().start();
			}
		}
	}

	public void showLoginInfo(String str) {
		Toast.makeText(registerActivity.this, str, Toast.LENGTH_SHORT).show();
	}

	private class sendHttpThread extends Thread {
		@Override
		public void run() {
			// Only the phone number and the first password are sent; fields are read on the worker
			// thread as run starts.
			String phone = phoneEt.getText().toString();
			String pass = passEt01.getText().toString();
			// 定义HttpPost请求对象
			String url = "https://www.account-host.example/AdminPanel/API/user/register";
			HttpPost httpRequest = new HttpPost(url);
			// Post请求使用NameValuePair来保存要传递的Post参数
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// 添加要传递的参数
			params.add(new BasicNameValuePair("username", phone));
			params.add(new BasicNameValuePair("password", pass));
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
					while ((line = br.readLine()) != null) {
						builder.append(line);
					}
					responseHtml = builder.toString();
					// Throws if the reply is not JSON or lacks state or msg, which the catch turns
					// into the generic failure dialog.
					JSONObject jb = new JSONObject(responseHtml);
					state = jb.getString("state");
					msg = jb.getString("msg");
					System.out.println("msg:" + msg);
					msgg = msg;
					System.out.println("state:" + state);

					// Any state other than "1" shows the server's msg; "1" sends JUMP_TO_MAIN to
					// jumpHandler instead.
					if (!state.equals("1")) {
						// 提示失败信息
						dialogHandler.post(new Runnable() {
							@Override
							public void run() {
								setLoginDialog(msgg);
							}
						});
					} else {
						// 默认跳到主界面
						Message m = new Message();
						m.what = JUMP_TO_MAIN;
						jumpHandler.sendMessage(m);
					}
					System.out.println("5555");
				}
			} catch (Exception e) {
				e.printStackTrace();
				dialogHandler.post(new Runnable() {
					@Override
					public void run() {
						setLoginDialog("注册失败，请稍后重试");
					}
				});
			}
		}
	}

	/**
	 * The only what code jumpHandler acts on.
	 */
	private static final int JUMP_TO_MAIN = 1000; // 注册成功之后跳转

	Handler jumpHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages with any other what are ignored.
			if (msg.what == JUMP_TO_MAIN) {
				// 注册成功跳转到主界面
				Intent intent = new Intent(registerActivity.this,
						CustomTabActivity2.class);
				startActivity(intent);
			}
		}
	};

	/*
	 * Handle 异步消息机制
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// obj is the label text sent by verifyThread; the cast assumes every message carries a
			// String.
			String str = (String) msg.obj;
			verificationTv.setText(str);
		}
	};

	private class verifyThread extends Thread {
		@Override
		public void run() {
			// 倒计时期间点击无效
			verificationTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
				}
			});
			// Sends 31 labels, from 30 down to 0, each followed by a one-second sleep, so the
			// label resets about 31 seconds later; an interrupted sleep is only logged and the
			// loop continues.
			for (int i = 30; i >= 0; i--) {
				mHandler.sendMessage(mHandler.obtainMessage(0, String.valueOf(i) + "秒后重试"));
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Restores the label text that invites a new request.
			mHandler.sendMessage(mHandler.obtainMessage(0, "获取验证码"));
			// Reinstalls a listener that starts a fresh countdown, matching the one set in
			// addListener.
			verificationTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					new verifyThread().start();
				}
			});
		}
	}
}
