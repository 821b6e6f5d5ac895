// Stand-in for the backend: the in-memory data of the stand-in server, seeded from stubs/server/seed.json.
package com.dalvilor.stub;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Plain public data. Keys: corps by corpid {corpid, username, password, token, corpname, corporgname, phone,
 * verifystatus, money, hascashpwd, isinsopen, cityid, cityname, corpico, rollcallbanner, ...};
 * jobs {jobid, corpid, status "2"=招聘中, ...}; resumes {resumeid, jobid, corpid, userid, status "2"=待录用, ...};
 * msgs {msgid, corpid, busstype, bussid, bussname, content, state "0"=unread, time}.
 */
public class Store {
	public static final String SEED = "stubs/server/seed.json";

	public final Map<String, JSONObject> corps = new LinkedHashMap<String, JSONObject>();
	public final List<JSONObject> seekers = new ArrayList<JSONObject>();
	public final Map<String, List<JSONObject>> dicts = new LinkedHashMap<String, List<JSONObject>>();
	public final List<JSONObject> provinces = new ArrayList<JSONObject>();
	public final List<JSONObject> cities = new ArrayList<JSONObject>();
	public final List<JSONObject> districts = new ArrayList<JSONObject>();
	public final List<JSONObject> areas = new ArrayList<JSONObject>();
	public final List<JSONObject> jobs = new ArrayList<JSONObject>();
	public final List<JSONObject> resumes = new ArrayList<JSONObject>();
	public final List<JSONObject> msgs = new ArrayList<JSONObject>();
	public final List<JSONObject> tags = new ArrayList<JSONObject>();
	public final List<String> systemTimes = new ArrayList<String>();
	private final Map<String, List<JSONObject>> lists = new HashMap<String, List<JSONObject>>();
	/** Published app version {version, tips, update, url}. */
	public JSONObject version = new JSONObject();
	/** Event popup {info, onclickurl, onclicktitle, image, sharetitle, sharecontent, shareurl}; null = none. */
	public JSONObject remind;
	public String ssqVersion = "1";
	private int seq = 1000;

	public Store() throws Exception {
		JSONObject s = new JSONObject(new String(Files.readAllBytes(new File(SEED).toPath()), "UTF-8"));
		JSONArray a = s.getJSONArray("corps");
		for (int i = 0; i < a.length(); i++) {
			JSONObject c = a.getJSONObject(i);
			corps.put(c.getString("corpid"), c);
		}
		add(seekers, s.getJSONArray("seekers"));
		add(provinces, s.getJSONArray("provinces"));
		add(cities, s.getJSONArray("cities"));
		add(districts, s.getJSONArray("districts"));
		add(areas, s.getJSONArray("areas"));
		add(tags, s.getJSONArray("tags"));
		JSONObject d = s.getJSONObject("dicts");
		for (Iterator<String> it = d.keys(); it.hasNext();) {
			String k = it.next();
			add(list(k, dicts), d.getJSONArray(k));
		}
		version = s.getJSONObject("version");
	}

	static void add(List<JSONObject> to, JSONArray a) throws Exception {
		for (int i = 0; i < a.length(); i++) {
			to.add(a.getJSONObject(i));
		}
	}

	private static List<JSONObject> list(String name, Map<String, List<JSONObject>> m) {
		List<JSONObject> l = m.get(name);
		if (l == null) {
			l = new ArrayList<JSONObject>();
			m.put(name, l);
		}
		return l;
	}

	/** A named list for any other kind of record, created empty on first use. */
	public synchronized List<JSONObject> list(String name) {
		return list(name, lists);
	}

	public synchronized String newId() {
		return String.valueOf(++seq);
	}

	public JSONObject corpByName(String username) {
		for (JSONObject c : corps.values()) {
			if (username != null && (username.equals(c.optString("username")) || username.equals(c.optString("phone")))) {
				return c;
			}
		}
		return null;
	}

	public JSONObject seeker(String userid) {
		for (JSONObject u : seekers) {
			if (u.optString("userid").equals(userid)) {
				return u;
			}
		}
		return null;
	}

	/** The rows of page pageNo (1-based) of size rows each. */
	static <T> List<T> page(List<T> all, int pageNo, int size) {
		int from = Math.min((Math.max(pageNo, 1) - 1) * size, all.size());
		return all.subList(from, Math.min(all.size(), from + size));
	}

	/** Records of a list whose key equals value. */
	public static List<JSONObject> where(List<JSONObject> from, String key, String value) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject o : from) {
			if (value != null && value.equals(o.optString(key, null))) {
				r.add(o);
			}
		}
		return r;
	}
}
