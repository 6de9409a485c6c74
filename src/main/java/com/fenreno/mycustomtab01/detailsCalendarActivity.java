/*
 * Lets the user pick a date on a calendar view, saves it under "weddingDate" in the
 * "photo_message" preferences and opens detailsActivity. The back button opens detailsActivity
 * without saving anything.
 */
package com.fenreno.mycustomtab01;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.example.clander.view.CalendarView;
import com.example.clander.view.ClickDataListener;

public class detailsCalendarActivity extends Activity{
	
	private String FILE_NAME_MESSAGE = "photo_message";
	CalendarView calendarview;
	Button btnBack;
	
	@Override
	public void onCreate(Bundle savedInstanceStatue){
		super.onCreate(savedInstanceStatue);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calendar_activity);
		initial();
		addListener();
	}
	
	public void initial(){
		calendarview = (CalendarView)findViewById(R.id.calendar_activity_calendarView);
		btnBack = (Button)findViewById(R.id.calendar_activity_title_back);
	}
	
	public void addListener(){
		
		calendarview.setClickDataListener(new ClickDataListener() {
			
			public void clickData(String year, String month, String day) {
				// Year, month and day are joined with hyphens exactly as received, and no zero
				// padding is added here.
				String date = year+"-"+month+"-"+day;
				System.out.println(date);
				
				SharedPreferences sharedPreferences = getSharedPreferences(FILE_NAME_MESSAGE, Context.MODE_PRIVATE);
				Editor editor = sharedPreferences.edit();
				editor.putString("weddingDate", date);
				// commit writes synchronously, so the date is stored before startActivity is
				// called.
				editor.commit();
				
				Intent intent = new Intent();
				intent.setClass(detailsCalendarActivity.this, detailsActivity.class);
				startActivity(intent);
			}
		});
		
		btnBack.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(detailsCalendarActivity.this, detailsActivity.class);
				startActivity(intent);
			}
		});

	}

}
