/*
 * Shows a calendar and, when a day is picked, saves it as a hyphen-joined date string in private
 * preferences and opens editPersonalActivity with extra "message" set to "1". The back button
 * opens the same screen with "0" instead. initial must bind the views before addListener attaches
 * handlers to them.
 */
package com.fenreno.mycustomtab01;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.example.clander.view.CalendarView;
import com.example.clander.view.ClickDataListener;

public class calendarActivity extends Activity{
	
	CalendarView calendarview;
	Button btnBack;
	private String FILE_NAME_MESSAGE = "photo_message";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calendar_activity);
		
		initial();
		addListener();
	}

	
	public void initial(){
		
		calendarview = (CalendarView) findViewById(R.id.calendar_activity_calendarView);	    
	    btnBack = (Button) findViewById(R.id.calendar_activity_title_back);
	}
	
	public void addListener(){
		calendarview.setClickDataListener(new ClickDataListener() {
			@Override
			public void clickData(String year, String monthOfYear,
					String dayOfMonth) {
				// The parts are joined exactly as the listener passes them, with no padding,
				// giving year-month-day.
				String date = year+"-"+monthOfYear+"-"+dayOfMonth;
				System.out.println(date);
				SharedPreferences sharedPreferences = getSharedPreferences(FILE_NAME_MESSAGE,MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("weddingDate", date);
				// commit writes synchronously, so the stored date is saved before the next screen
				// starts.
				editor.commit();
				
				Intent intent = new Intent();
				intent.putExtra("message", "1");
				intent.setClass(calendarActivity.this, editPersonalActivity.class);
				startActivity(intent);
			}
		});
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("message", "0");
				intent.setClass(calendarActivity.this, editPersonalActivity.class);
				startActivity(intent);
			}
		});
	}
}
