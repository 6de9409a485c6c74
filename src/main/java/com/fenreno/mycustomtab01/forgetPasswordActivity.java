/*
 * Shows a back link and a verification-code label; tapping the label starts a countdown, and it
 * can't be tapped again until the countdown ends. verifyThread runs the countdown on a worker
 * thread and sends each label text to mHandler, which sets it on the main thread.
 */
package com.fenreno.mycustomtab01;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class forgetPasswordActivity extends Activity {
	/**
	 * Created on the main thread, so it runs there; msg.obj must be a String.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			String str = (String) msg.obj;
			verifyTv.setText(str);
		}
	};
	private TextView btnBack;
	private TextView verifyTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forget_password);

		initial();

		addListener();
	}

	public void initial() {
		btnBack = (TextView) findViewById(R.id.forget_password_back);
		verifyTv = (TextView) findViewById(R.id.forget_password_get_verification_tv);
	}

	public void addListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(forgetPasswordActivity.this, MainActivity.class);
				startActivity(intent);
			}
		});

		verifyTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new verifyThread().start();
			}
		});
	}

	private class verifyThread extends Thread {
		@Override
		public void run() {
			// 倒计时期间屏蔽点击
			verifyTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0)
				{

				}

			});

			// i runs from 30 down to 0, sending 31 labels and sleeping one second after each, so
			// the reset below comes about 31 seconds after the tap.
			for (int i = 30; i >= 0; i--) {
				mHandler.sendMessage(mHandler.obtainMessage(0, String.valueOf(i) + "秒后重试"));

				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			mHandler.sendMessage(mHandler.obtainMessage(0, "获取验证码"));

			// Restores a listener that starts a fresh countdown.
			verifyTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					new verifyThread().start();
				}

			});

		}
	}

}
