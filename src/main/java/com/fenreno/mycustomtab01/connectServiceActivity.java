/*
 * Shows a title-less contact screen whose one behaviour is a back button that finishes the
 * activity, returning to the screen that started it.
 */
package com.fenreno.mycustomtab01;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class connectServiceActivity extends Activity{

	Button btnBack;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which is why it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.connect_service_activity);
		initial();
		addListener();
	}
	
	public void initial(){
		btnBack = (Button) findViewById(R.id.connect_business_activity_title_back);
	}
	
	public void addListener(){
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				connectServiceActivity.this.finish();
			}
		});
	}
}
