/*
 * Runs a search screen with an input field, a result list and a back control; the code here only
 * clears a prompt text once and closes the screen.
 */
package com.fenreno.mycustomtab01;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

public class searchActivity extends Activity{
	EditText searchEt;
	ListView resultLv;
	TextView backTv;
	TextView searchTv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_activity);
		// initial must run before addListener, because the listeners are attached to the views it
		// looks up, and those fields are null until then.
		initial();
		addListener();
	}
	
	public void initial(){
		searchEt=(EditText)findViewById(R.id.search_activity_search_editText);
		resultLv=(ListView)findViewById(R.id.search_activity_lv1);
		backTv=(TextView)findViewById(R.id.search_activity_backTv);
		searchTv=(TextView)findViewById(R.id.search_activity_search_textview);
	}
	public void addListener(){
		searchEt.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// In practice the clear happens only once: after the first focus empties searchTv
				// its length is 0, so later focus changes return early.
				if(!hasFocus || searchTv.length() == 0) return;
				searchEt.setText("");
				searchTv.setText("");
				searchTv.setBackgroundColor(0xFFFFFF);
			}
		});
		
		backTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
}
