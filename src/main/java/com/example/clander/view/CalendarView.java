/*
 * Shows one month as a grid of strings: seven weekday headers, then blank cells up to the weekday
 * of the 1st, then the day numbers. The previous and next buttons move the shared Calendar by one
 * month and rebuild the grid. Tapping a day cell passes the year, the one-based month and the day
 * text to the ClickDataListener, if one is set.
 */
package com.example.clander.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.fenreno.mycustomtab01.R;

/**
 * A month of days; previous and next change the month, and a tapped day goes to the ClickDataListener.
 */
public class CalendarView extends LinearLayout {
	/**
	 * Starts on Sunday to match Calendar.SUNDAY == 1, so the blank count in showMonth lines up
	 * with the columns.
	 */
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	private Calendar calendar = Calendar.getInstance();
	private ClickDataListener clickDataListener;
	private TextView currentMonth;
	private GridView gridView;
	private List<String> days = new ArrayList<String>();

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.claen_calendar, this);
		currentMonth = (TextView) findViewById(R.id.currentMonth);
		gridView = (GridView) findViewById(R.id.gridView1);
		findViewById(R.id.prevMonth).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				calendar.add(Calendar.MONTH, -1);
				showMonth();
			}
		});
		findViewById(R.id.nextMonth).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				calendar.add(Calendar.MONTH, 1);
				showMonth();
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions below 7 are headers and "" cells are padding; taps on both are
				// ignored, as is any tap made before a listener is set.
				if (position >= WEEK.length && !days.get(position).equals("") && clickDataListener != null) {
					clickDataListener.clickData(String.valueOf(calendar.get(Calendar.YEAR)),
							String.valueOf(calendar.get(Calendar.MONTH) + 1), days.get(position));
				}
			}
		});
		showMonth();
	}

	public void setClickDataListener(ClickDataListener clickDataListener) {
		this.clickDataListener = clickDataListener;
	}

	private void showMonth() {
		// Pinned to day 1 so that DAY_OF_WEEK below is the weekday of the month's first day.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		currentMonth.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");
		days.clear();
		for (String week : WEEK) {
			days.add(week);
		}
		// Adds DAY_OF_WEEK - 1 blanks: a month starting on a Wednesday (4) gets three, so day 1
		// lands at position 10, in the fourth column.
		for (int i = 1; i < calendar.get(Calendar.DAY_OF_WEEK); i++) {
			days.add("");
		}
		for (int i = 1; i <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
			days.add(String.valueOf(i));
		}
		// A new adapter over the same list each time, so the grid shows the rebuilt contents.
		gridView.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.calen_calendar_item, R.id.tvtext, days));
	}
}
