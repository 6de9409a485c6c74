package com.fenreno.mycustomtab01;

/**
 * The product list of compereActivity for another type.
 */
public class weddingProductActivity extends compereActivity {
	public weddingProductActivity() {
		title = "婚品商城";
		typeID = "1";
	}
}
