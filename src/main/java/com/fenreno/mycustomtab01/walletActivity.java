/*
 * Runs a wallet screen where the prompt text tv01 over an input field is cleared on the first tap
 * or focus, with a back control that closes the screen.
 */
package com.fenreno.mycustomtab01;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class walletActivity extends Activity{
	Button back;
	Button confirm;
	TextView tv01;
	TextView tv02;
	TextView tv03;
	EditText et01;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wallet_activity);
		initial();
		addListener();
	}
	
	public void initial(){
		back=(Button)findViewById(R.id.wallet_activity_title_back);
		confirm=(Button)findViewById(R.id.wallet_activity_button01);
		tv01=(TextView)findViewById(R.id.wallet_activity_search_textview);
		et01=(EditText)findViewById(R.id.wallet_activity_search_editText);
		tv02=(TextView)findViewById(R.id.wallet_activity_rl02_tv01);
		tv03=(TextView)findViewById(R.id.wallet_activity_rl02_tv02);
	}
	
	
	public void addListener(){
		tv01.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping and focusing share the same clearing; once tv01 is empty its length is
				// 0, so both handlers return early from then on and the clear happens once.
				if(tv01.length() == 0) return;
				et01.setText("");
				tv01.setText("");
				// 0xFFFFFF has a zero alpha byte, so the background becomes fully transparent.
				tv01.setBackgroundColor(0xFFFFFF);
			}
		});
		et01.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus loss also arrives here with hasFocus false and is ignored.
				if(!hasFocus || tv01.length() == 0) return;
				et01.setText("");
				tv01.setText("");
				tv01.setBackgroundColor(0xFFFFFF);
			}
		});
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
}
