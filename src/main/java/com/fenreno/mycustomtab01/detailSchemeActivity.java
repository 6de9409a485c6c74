package com.fenreno.mycustomtab01;

import android.view.View;

/**
 * Wedding-idea details: detailsActivity with the idea's tabs and checkout, without the wedding-date row.
 */
public class detailSchemeActivity extends detailsActivity {
	public detailSchemeActivity() {
		mTextviewArray = detailSchemeConstant.ConValue.mTextviewArray;
		mTabClassArray = detailSchemeConstant.ConValue.mTabClassArray;
		accountClass = accountSchemeActivity.class;
	}

	@Override
	public void initial() {
		super.initial();
		dateLy.setVisibility(View.GONE);
	}
}
