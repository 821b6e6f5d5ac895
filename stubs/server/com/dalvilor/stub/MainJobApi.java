// Stand-in for the backend: main protocol job publishing and management, with the dictionaries the job form reads.
package com.dalvilor.stub;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainJobApi {
	static final String[] CIRCLES = { "", "日结", "周结", "月结", "完工结算" };

	static void register(StubServer s) {
		s.route("system/gettime", new Route() {
			public JSONObject handle(Req req) throws Exception {
				return StubServer.ok().put("time", String.valueOf(System.currentTimeMillis()));
			}
		});
		s.route("dict/querysettletype", new Route() {
			public JSONObject handle(Req req) throws Exception {
				req.login();
				if (entry(req.store, "8", req.data().optString("jobtypeid")) == null) {
					return StubServer.fail("职位类型不存在");
				}
				return StubServer.ok().put("list", new JSONArray(req.store.dicts.get("12")));
			}
		});
		s.route("dict/districts", new Route() {
			public JSONObject handle(Req req) throws Exception {
				req.login();
				List<JSONObject> l = Store.where(req.store.districts, "cityid", req.data().optString("cityid"));
				return l.isEmpty() ? StubServer.ok() : StubServer.ok().put("districts", new JSONArray(l));
			}
		});
		s.route("dict/areas", new Route() {
			public JSONObject handle(Req req) throws Exception {
				req.login();
				List<JSONObject> l = Store.where(req.store.areas, "districtid", req.data().optString("districtid"));
				return l.isEmpty() ? StubServer.ok() : StubServer.ok().put("areas", new JSONArray(l));
			}
		});
		s.route("dict/getAddressByWord", new Route() {
			public JSONObject handle(Req req) throws Exception {
				req.login();
				JSONObject d = req.data();
				String q = d.optString("query");
				JSONObject city = find(req.store.cities, "cityid", d.optString("cityid"));
				JSONArray l = new JSONArray();
				for (JSONObject di : Store.where(req.store.districts, "cityid", d.optString("cityid"))) {
					for (JSONObject a : Store.where(req.store.areas, "districtid", di.optString("districtid"))) {
						if (q.length() > 0 && (a.optString("areaname") + di.optString("districtname")).contains(q)) {
							l.put(new JSONObject().put("address", a.optString("areaname"))
									.put("districtname", di.optString("districtname")).put("cityname", city.optString("cityname")));
						}
					}
				}
				return StubServer.ok().put("list", l);
			}
		});
		s.route("job/publish", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject c = req.login();
				Store st = req.store;
				JSONObject j = req.data();
				JSONObject type = entry(st, "8", j.optString("jobtypeid"));
				JSONObject city = find(st.cities, "cityid", j.optString("cityid"));
				if (type == null || city.length() == 0 || j.optString("title").length() == 0) {
					return StubServer.fail("职位信息不完整");
				}
				JSONArray tags = new JSONArray();
				JSONArray tagids = j.optJSONArray("tagid") == null ? new JSONArray() : j.getJSONArray("tagid");
				for (int i = 0; i < tagids.length(); i++) {
					JSONObject t = entry(st, "1", tagids.getString(i));
					tags.put(t == null ? "" : t.optString("name"));
				}
				JSONObject unit = entry(st, "12", j.optString("settletypeid"));
				int circle = j.optInt("settlecircleid");
				j.put("jobid", st.newId()).put("corpid", c.getString("corpid")).put("status", "1")
						.put("publishdate", String.valueOf(System.currentTimeMillis())).put("pageview", "0")
						.put("jobtype", type.optString("name")).put("cityname", city.optString("cityname"))
						.put("district", find(st.districts, "districtid", j.optString("districtid")).optString("districtname"))
						.put("circle", find(st.areas, "areaid", j.optString("circleid")).optString("areaname"))
						.put("settletype", unit == null ? "" : unit.optString("name"))
						.put("settlecircle", circle > 0 && circle < CIRCLES.length ? CIRCLES[circle] : "")
						.put("tags", tags).put("tagids", tagids).put("icon", c.optString("corpico"));
				st.jobs.add(j);
				return StubServer.ok();
			}
		});
	}

	static JSONObject entry(Store st, String dict, String value) {
		List<JSONObject> l = Store.where(st.dicts.get(dict), "value", value);
		return l.isEmpty() ? null : l.get(0);
	}

	/** The first record whose key equals value, or an empty record. */
	static JSONObject find(List<JSONObject> from, String key, String value) {
		List<JSONObject> l = Store.where(from, key, value);
		return l.isEmpty() ? new JSONObject() : l.get(0);
	}

	static String millis(String day) throws Exception {
		return String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime());
	}
}
