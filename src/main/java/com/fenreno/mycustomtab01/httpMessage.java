package com.fenreno.mycustomtab01;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posts a form to the server and returns its answer {"state":..,"msg":..}. Call it off the main thread.
 */
public class httpMessage {
	public static JSONObject post(String url, List<NameValuePair> params) throws Exception {
		HttpPost httpRequest = new HttpPost(url);
		// Both the form and the reply are handled as UTF-8.
		httpRequest.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
		HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
		BufferedReader br = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "utf-8"));
		StringBuilder builder = new StringBuilder();
		for (String line = br.readLine(); line != null; line = br.readLine()) {
			// Lines are joined without separators. JSON needs no line breaks outside strings.
			builder.append(line);
		}
		// A body that isn't a JSON object throws JSONException here.
		return new JSONObject(builder.toString());
	}

	/** The "rows" of a list answer, whose msg is itself a JSON text. */
	public static JSONArray rows(String url, List<NameValuePair> params) throws Exception {
		// msg holds JSON text, so it is parsed a second time, e.g. {"msg":"{\"rows\":[...]}"}. A
		// msg that is not such text throws.
		return new JSONObject(post(url, params).getString("msg")).getJSONArray("rows");
	}
}
