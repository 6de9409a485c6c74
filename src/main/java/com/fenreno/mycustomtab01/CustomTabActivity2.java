/*
 * Builds one tab per class in Constant.ConValue.mTabClassArray. Each tab gets a custom indicator
 * of icon and label, and an Intent that starts that activity as the tab's content.
 */
package com.fenreno.mycustomtab01;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * Main screen: one tab per entry of Constant.ConValue.
 */
public class CustomTabActivity2 extends TabActivity {
	private TabHost mTabHost;
	private LayoutInflater layoutInflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_tab_layout2);
		initial();
	}

	public void initial() {
		layoutInflater = LayoutInflater.from(this);
		mTabHost = getTabHost();
		// The loop is bounded by the class array, so mTextviewArray and mImageViewArray need at
		// least as many entries; each label is also the tab's tag.
		for (int i = 0; i < Constant.ConValue.mTabClassArray.length; i++) {
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(Constant.ConValue.mTextviewArray[i])
					.setIndicator(getTabItemView(i))
					.setContent(new Intent(this, Constant.ConValue.mTabClassArray[i]));
			mTabHost.addTab(tabSpec);
		}
	}

	private View getTabItemView(int index) {
		// Inflated with no parent, one fresh view per tab, because a view can have only one
		// parent.
		View view = layoutInflater.inflate(R.layout.tab_item_view, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		imageView.setImageResource(Constant.ConValue.mImageViewArray[index]);
		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(Constant.ConValue.mTextviewArray[index]);
		return view;
	}
}
