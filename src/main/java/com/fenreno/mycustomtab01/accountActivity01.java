package com.fenreno.mycustomtab01;

/**
 * Checkout of one product (extra "objectID").
 */
public class accountActivity01 extends accountActivity {
	public accountActivity01() {
		url = "http://www.bridal-portal.example/PortalAdmin/API/product/getProductSingle";
		serviceClass = serviceActivity01.class;
	}
}
