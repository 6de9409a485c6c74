package com.fenreno.mycustomtab01;

/**
 * The product list of compereActivity for another type.
 */
public class dresserActivity extends compereActivity {
	public dresserActivity() {
		title = "新娘化妆";
		// Set in the constructor so the values are in place before any lifecycle callback runs.
		typeID = "4";
	}
}
