package com.fenreno.mycustomtab01;

/**
 * Wedding-idea details: detailsActivity with the idea's tabs and checkout.
 */
public class detailSchemeActivity extends detailsActivity {
	public detailSchemeActivity() {
		mTextviewArray = detailSchemeConstant.ConValue.mTextviewArray;
		mTabClassArray = detailSchemeConstant.ConValue.mTabClassArray;
		accountClass = accountSchemeActivity.class;
	}
}
