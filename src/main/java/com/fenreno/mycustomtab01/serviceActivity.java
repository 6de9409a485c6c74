/*
 * Runs a service-detail screen whose four heading views use fake bold text, and hands the product
 * selection it received on to accountActivity when back is pressed.
 */
package com.fenreno.mycustomtab01;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class serviceActivity extends Activity{
	Button back;
	TextView tv01;
	TextView tv02;
	TextView tv03;
	TextView tv04;
	/**
	 * Filled from the "message" extra of the launching intent; getBooleanArrayExtra gives null
	 * when that extra is absent, and the null is then forwarded unchanged.
	 */
	boolean[] selectedProduct;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.service_activity);
		Intent intent=getIntent();
		selectedProduct=intent.getBooleanArrayExtra("message");
		
		initial();
		addListener();
	}
	
	public void initial(){
		back=(Button)findViewById(R.id.service_activity_title_back);
		tv01=(TextView)findViewById(R.id.service_activity_tv01);
		// Fields tv02 to tv04 are bound to layout ids ending 04, 08 and 15, not 02 to 04, so
		// editing the layout ids means editing these lookups too.
		tv02=(TextView)findViewById(R.id.service_activity_tv04);
		tv03=(TextView)findViewById(R.id.service_activity_tv08);
		tv04=(TextView)findViewById(R.id.service_activity_tv15);
		TextPaint tp=tv01.getPaint();
		tp.setFakeBoldText(true);
		tv02.getPaint().setFakeBoldText(true);
		tv03.getPaint().setFakeBoldText(true);
		tv04.getPaint().setFakeBoldText(true);
	}
	public void addListener(){
		
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back starts a new accountActivity carrying the same "message" array instead of
				// finishing, so this screen stays on the back stack beneath it.
				Intent intent=new Intent();
				intent.putExtra("message", selectedProduct);
				intent.setClass(serviceActivity.this, accountActivity.class);
				startActivity(intent);
			}
		});
	}
}
