// Stand-in for xUtils 2 RequestParams: body parameters, sent form-encoded (UTF-8).
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private final List<String[]> bodyParams = new ArrayList<String[]>();

	/**
	 * Text only; xUtils also takes a File here, sent multipart.
	 */
	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	String encode() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (String[] p : bodyParams) {
			if (sb.length() > 0) sb.append('&');
			sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
		}
		return sb.toString();
	}
}
