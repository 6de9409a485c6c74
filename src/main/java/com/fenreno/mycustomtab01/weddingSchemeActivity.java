package com.fenreno.mycustomtab01;

import android.widget.BaseAdapter;

import java.util.List;

import com.Bean.compereInformation;
import com.dorreTec.schemeAdapter;

/**
 * Wedding ideas from the server, two a row; each opens its idea details.
 */
public class weddingSchemeActivity extends compereActivity {
	public weddingSchemeActivity() {
		title = "婚礼创意";
		typeID = null;
		host = "http://www.wedding-service.example/";
		url = host + "AdminService/API/product/getWeddingIdea";
	}

	@Override
	protected BaseAdapter createAdapter(List<compereInformation> list) {
		return new schemeAdapter(this, list);
	}
}
