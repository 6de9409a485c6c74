/*
 * Shows one post from the "message" string array in the starting Intent: the first four entries
 * fill the text views, and entry 5 names the head image. The image is fetched on a new thread and
 * set on the UI thread through imageHandler.
 */
package com.fenreno.mycustomtab01;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorreTec.activity1Adapter;

/**
 * One post: author, time, board, content and the author's head image.
 * "message" holds nickName, createdAt, category, content, bbsID, headImage, pictures, from.
 */
public class Activity5_detail extends Activity {
	Button backBt;
	ImageView headIv;
	TextView nickNameTv, createdAtTv, categoryTv, contentTv;
	String[] message;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity5_item_detail);
		// Read before initial, which indexes into it; the extra must be present and hold at least
		// six entries.
		message = getIntent().getStringArrayExtra("message");
		initial();
		// backBt is assigned in initial, so this listener must be set after that call.
		backBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new Thread() {
			@Override
			public void run() {
				// The path in entry 5 is appended to a fixed host.
				imageHandler.sendMessage(imageHandler.obtainMessage(0,
						activity1Adapter.getHttpBitmap("http://www.app-server.example/" + message[5])));
			}
		}.start();
	}

	public void initial() {
		backBt = (Button) findViewById(R.id.activity5_item_detail_btnback);
		headIv = (ImageView) findViewById(R.id.activity5_item_detail_rl02_image01);
		nickNameTv = (TextView) findViewById(R.id.activity5_item_detail_rl02_text01);
		createdAtTv = (TextView) findViewById(R.id.activity5_item_detail_rl02_text02);
		categoryTv = (TextView) findViewById(R.id.activity5_item_detail_rl02_text03);
		contentTv = (TextView) findViewById(R.id.activity5_item_detail_rl02_text04);
		nickNameTv.setText(message[0]);
		createdAtTv.setText(message[1]);
		categoryTv.setText(message[2]);
		contentTv.setText(message[3]);
	}

	/**
	 * Created on the UI thread during construction, so headIv is set on that thread.
	 */
	private Handler imageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			headIv.setImageBitmap((Bitmap) msg.obj);
		}
	};
}
