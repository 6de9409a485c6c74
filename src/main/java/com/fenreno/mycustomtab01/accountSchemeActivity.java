package com.fenreno.mycustomtab01;

/**
 * Checkout of one wedding idea (extra "objectID").
 */
public class accountSchemeActivity extends accountActivity {
	public accountSchemeActivity() {
		url = "http://www.wedding-service.example/AdminService/API/product/getWeddingIdeaSingle";
		serviceClass = serviceActivity02.class;
	}
}
