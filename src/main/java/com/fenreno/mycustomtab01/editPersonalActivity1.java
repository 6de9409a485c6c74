/*
 * Lets the user edit one text value and save it to private SharedPreferences before going to
 * editPersonalActivity. onCreate calls initial to read the incoming label and bind the views, then
 * calls addListener to wire the input behaviour. Confirm stores the EditText contents through
 * update, under a key chosen from that label, and passes "1" on. Back passes "0" and saves
 * nothing.
 */
package com.fenreno.mycustomtab01;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class editPersonalActivity1 extends Activity{
	private TextView btnBack;
	private TextView btnConfirm;
	private EditText et1; 
	private ImageView cancelImage;
	private TextView tv1;
	/**
	 * Stays "" unless the extra is non-empty, so tv1 shows empty text for a missing or blank
	 * label.
	 */
	private String editStr = "";
	/**
	 * Name of the preference file; update writes every saved value into this one file.
	 */
	private String FILE_NAME_MESSAGE = "photo_message";
	String message;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_personal_infor_edit);
		
		initial();
		addListener();
	}

	public void initial()
	{
		Bundle bundle = getIntent().getExtras();
		message = bundle.getString("message");
		// Only a non-null, non-empty extra replaces the default.
		if(!(bundle.getString("message") == null || bundle.getString("message").equals("")))
			editStr = bundle.getString("message");
		
		btnBack = (TextView) findViewById(R.id.edit_personal_infor_edit_back);
		btnConfirm = (TextView) findViewById(R.id.edit_personal_infor_edit_confirm);
		
		et1 = (EditText) findViewById(R.id.edit_personal_infor_edit_selection_01_edit01);
		tv1 = (TextView) findViewById(R.id.edit_personal_infor_edit_selection_01_text01);
		cancelImage = (ImageView)findViewById(R.id.edit_personal_infor_edit_selection_01_image02);
		
		tv1.setText(editStr);
	}
	
	public void update(String str)
	{
		String temp = et1.getText().toString();
		
		SharedPreferences sharedPreferences = getSharedPreferences(FILE_NAME_MESSAGE, MODE_PRIVATE);

        // 得到Editor，按 str 保存输入内容
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The key is "nickName" or "context" from the confirm handler, so a later save under the
        // same key overwrites the earlier one.
        editor.putString(str, temp);

        // 提交
        editor.commit();
	}
	
	public void addListener()
	{
		et1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Acts only when focus arrives and tv1 still has text; since this handler clears
				// tv1, only the first focus clears the fields.
				if(!hasFocus || tv1.length() == 0) return;
				et1.setText("");
				tv1.setText("");
				// 0xffffff has a zero alpha byte, so the background becomes fully transparent.
				tv1.setBackgroundColor(0xffffff);
			}
		});
		
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Any label other than this literal saves under "context".
				if(message.equals("昵称"))
				{
					String str = "nickName";
					update(str);
				}
				else
				{
					String str = "context";
					update(str);
				}
				Intent intent = new Intent();
				// "1" is passed on after a save, while the back button passes "0".
				intent.putExtra("message", "1");
				intent.setClass(editPersonalActivity1.this, editPersonalActivity.class);
				startActivity(intent);
			}
		});
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("message", "0");
				intent.setClass(editPersonalActivity1.this, editPersonalActivity.class);
				startActivity(intent);
			}
		});
		
		cancelImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				et1.setText("");
			}
		});
	}
}
