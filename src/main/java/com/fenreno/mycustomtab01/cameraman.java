package com.fenreno.mycustomtab01;

/**
 * The product list of compereActivity for another type.
 */
public class cameraman extends compereActivity {
	public cameraman() {
		title = "婚礼摄像";
		typeID = "3";
	}
}
