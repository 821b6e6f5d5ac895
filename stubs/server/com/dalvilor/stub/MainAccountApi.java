// Stand-in for the backend: main protocol account, home, IM, version, push and dictionary endpoints.
package com.dalvilor.stub;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainAccountApi {

	static void register(StubServer s) {
		s.route("corp/login", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject d = req.data();
				JSONObject c = req.store.corpByName(d.optString("lname"));
				if (c == null || !c.optString("password").equals(d.optString("pw"))) {
					return StubServer.fail("用户名或密码错误");
				}
				c.put("token", UUID.randomUUID().toString().replace("-", ""));
				return StubServer.ok().put("detail", detail(req.store, c));
			}
		});
		s.route("corp/home", new Route() {
			public JSONObject handle(Req req) throws Exception {
				return StubServer.ok().put("detail", detail(req.store, req.login()));
			}
		});
		s.route("im/getToken", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject c = req.login();
				if (!c.has("imtoken")) {
					c.put("imtoken", "im" + UUID.randomUUID().toString().replace("-", ""));
				}
				return StubServer.ok().put("token", c.getString("imtoken")).put("corpid", c.getString("corpid"))
						.put("corpname", c.optString("corpname")).put("corpico", c.optString("corpico"));
			}
		});
		s.route("im/getUserInfo", new Route() {
			public JSONObject handle(Req req) throws Exception {
				req.login();
				JSONArray infos = new JSONArray();
				for (String id : req.params("ids")) {
					JSONObject c = id.startsWith("c") ? req.store.corps.get(id.substring(1)) : null;
					JSONObject u = req.store.seeker(id.startsWith("u") ? id.substring(1) : id);
					if (c != null) {
						infos.put(new JSONObject().put("userid", id).put("username", c.optString("corpname"))
								.put("userico", c.optString("corpico")));
					} else if (u != null) {
						infos.put(new JSONObject().put("userid", id).put("username", u.optString("username"))
								.put("userico", u.optString("ico")));
					}
				}
				return StubServer.ok().put("userinfos", infos);
			}
		});
		s.route("system/bversion", new Route() {
			public JSONObject handle(Req req) throws Exception {
				return StubServer.ok().put("bversion", req.store.version);
			}
		});
		s.route("system/getActivityRemind", new Route() {
			public JSONObject handle(Req req) throws Exception {
				req.login();
				JSONObject r = req.store.remind;
				return r == null ? StubServer.ok().put("isshow", "0") : StubServer.ok().put("isshow", "1").put("remind", r);
			}
		});
		s.route("jpush/tags", new Route() {
			public JSONObject handle(Req req) throws Exception {
				req.login();
				return StubServer.ok().put("tags", new JSONArray(req.store.tags));
			}
		});
		s.route("jpush/clearjpushalias", new Route() {
			public JSONObject handle(Req req) throws Exception {
				req.login().remove("jpushalias");
				return StubServer.ok();
			}
		});
		s.route("dict/dictentry", new Route() {
			public JSONObject handle(Req req) throws Exception {
				List<JSONObject> l = req.store.dicts.get(req.data().optString("entryid"));
				return l == null ? StubServer.fail("字典不存在") : StubServer.ok().put("list", new JSONArray(l));
			}
		});
	}

	/** The business as the User bean reads it, with the counts computed from the store. */
	static JSONObject detail(Store st, JSONObject c) throws Exception {
		JSONObject d = new JSONObject(c.toString());
		d.remove("password");
		d.remove("cashpwd");
		d.remove("paypw");
		String id = c.getString("corpid");
		d.put("lname", c.optString("username"));
		d.put("onlineworknum", String.valueOf(Store.where(Store.where(st.jobs, "corpid", id), "status", "2").size()));
		d.put("tosignnum", String.valueOf(Store.where(Store.where(st.resumes, "corpid", id), "status", "2").size()));
		List<JSONObject> unread = Store.where(Store.where(st.msgs, "corpid", id), "state", "0");
		d.put("msgnum", String.valueOf(unread.size()));
		JSONArray texts = new JSONArray();
		for (int i = unread.size() - 1; i >= 0 && texts.length() < 5; i--) {
			texts.put(unread.get(i).optString("content"));
		}
		d.put("messagelist", texts);
		Set<String> fans = new HashSet<String>();
		for (JSONObject r : Store.where(st.resumes, "corpid", id)) {
			fans.add(r.optString("userid"));
		}
		d.put("fans", String.valueOf(fans.size()));
		return d;
	}
}
