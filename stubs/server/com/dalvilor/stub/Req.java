// Stand-in for the backend: one request as the stand-in server sees it (query and form body merged).
package com.dalvilor.stub;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Req {
	public final String method;
	public final String host;
	public final String path;
	public final String body;
	public final Store store;
	private final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();

	Req(String method, String host, String path, String rawQuery, String body, boolean form, Store store) {
		this.method = method;
		this.host = host;
		this.path = path;
		this.body = body;
		this.store = store;
		parse(rawQuery);
		if (form) {
			parse(body);
		}
	}

	private void parse(String s) {
		if (s == null || s.length() == 0) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = decode(i < 0 ? pair : pair.substring(0, i));
			String v = i < 0 ? "" : decode(pair.substring(i + 1));
			List<String> l = params.get(k);
			if (l == null) {
				l = new ArrayList<String>();
				params.put(k, l);
			}
			l.add(v);
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	public String param(String name) {
		List<String> l = params.get(name);
		return l == null ? null : l.get(0);
	}

	public List<String> params(String name) {
		List<String> l = params.get(name);
		return l == null ? Collections.<String>emptyList() : l;
	}

	public JSONObject data() throws Exception {
		String d = param("data");
		return d == null || d.length() == 0 ? new JSONObject() : new JSONObject(d);
	}

	/** The business logged in by corpid+token, or null. */
	public JSONObject corp() {
		JSONObject c = store.corps.get(String.valueOf(param("corpid")));
		String token = param("token");
		return c != null && token != null && token.equals(c.optString("token", null)) ? c : null;
	}

	/** The logged-in business; without one the server answers status "501". */
	public JSONObject login() throws StubServer.Relogin {
		JSONObject c = corp();
		if (c == null) {
			throw new StubServer.Relogin();
		}
		return c;
	}
}
