/*
 * Holds a map of string parameters and a URL, both set once by the constructor.
 */
package com.pelbevia.http;

import java.util.Map;

public class sendPost {
	private Map<String, String> httpMap;
	private String url;
	private String result;
	
	public sendPost(Map<String, String> httpMap, String url){
		this.httpMap = httpMap;
		this.url = url;
	}
}
