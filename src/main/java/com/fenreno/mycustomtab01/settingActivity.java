/*
 * Runs a settings screen whose rows close it, log out, or open the about and suggestion screens;
 * logging out deletes the stored username and password from a shared preferences file and then
 * starts MainActivity.
 */
package com.fenreno.mycustomtab01;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

public class settingActivity extends Activity{
	/**
	 * suggestionActivity uses the same preferences file name and reads a "token" entry from it.
	 */
	private static final String FILE_NAME = "saveUserNamePwd";
	TextView btnBack;
	TextView exitTv;
	TextView aboutTv;
	TextView suggestionTv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_activity);
		initial();
		addListener();	
	}
	
	public void initial(){
		exitTv=(TextView)findViewById(R.id.setting_exit);
		btnBack=(TextView)findViewById(R.id.setting_back);
		aboutTv=(TextView)findViewById(R.id.setting_about_tv);
		suggestionTv=(TextView)findViewById(R.id.setting_suggestion_tv);
	}
	public void addListener(){
		
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		exitTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only "username" and "password" are removed; any other entries, including the
				// "token" that suggestionActivity reads, are left as they are. commit writes
				// synchronously on this thread, so the removal is on disk before MainActivity
				// starts.
				SharedPreferences sharedPreferences = getSharedPreferences(FILE_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.remove("username");
				editor.remove("password");
				editor.commit();
				
				// This activity is not finished, so it stays on the back stack under the new
				// MainActivity.
				Intent intent=new Intent();
				intent.setClass(settingActivity.this, MainActivity.class);
				startActivity(intent);
			}
		});
		aboutTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(settingActivity.this, aboutActivity.class);
				startActivity(intent);
			}
		});
		suggestionTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(settingActivity.this, suggestionActivity.class);
				startActivity(intent);
			}
		});
	}
}
