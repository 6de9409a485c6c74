package com.fenreno.mycustomtab01;

/**
 * The product list of compereActivity for another type.
 */
public class photographerActivity extends compereActivity {
	public photographerActivity() {
		title = "婚礼摄影";
		typeID = "5";
	}
}
