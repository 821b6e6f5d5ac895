// Stand-in for the backend: the older protocol's fixed URLs (region tree, its version, server time, server domains).
package com.dalvilor.stub;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class OldFixedApi {

	static void register(StubServer s) {
		s.page("GetSSQVersion.ashx", new Page() {
			public String handle(Req req) {
				return req.store.ssqVersion;
			}
		});
		s.page("GetSSQ.ashx", new Page() {
			public String handle(Req req) throws Exception {
				Store st = req.store;
				JSONArray list = new JSONArray();
				for (JSONObject p : st.provinces) {
					JSONArray cs = new JSONArray();
					for (JSONObject c : Store.where(st.cities, "provid", p.getString("provid"))) {
						JSONArray as = new JSONArray();
						for (JSONObject d : Store.where(st.districts, "cityid", c.getString("cityid"))) {
							as.put(new JSONObject().put("s", d.getString("districtname")).put("id", d.getString("districtid")));
						}
						cs.put(new JSONObject().put("n", c.getString("cityname")).put("id", c.getString("cityid")).put("a", as));
					}
					list.put(new JSONObject().put("p", new JSONObject().put("n", p.getString("provname"))
							.put("id", p.getString("provid"))).put("c", cs));
				}
				return new JSONObject().put("citylist", list).toString();
			}
		});
		s.page("GetSystemTime.ashx", new Page() {
			public String handle(Req req) {
				String t = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
				req.store.systemTimes.add(t);
				return t;
			}
		});
		s.page("getserver.aspx", new Page() {
			public String handle(Req req) throws Exception {
				String h = "http://" + req.host;
				return new JSONObject().put("imageDomain", h + "/img").put("serverDomain", h).put("wapDomain", h + "/wap")
						.toString();
			}
		});
	}
}
