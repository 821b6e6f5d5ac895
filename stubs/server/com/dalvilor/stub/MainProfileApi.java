// Stand-in for the backend: main protocol business profile, certification.
package com.dalvilor.stub;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The store keeps the short name as corps' "corpname" and the full name as "corporgname" (as corp/home sends them);
 * corp/corpinfo and corp/update call them corpshortname and corpname.
 */
public class MainProfileApi {
	static final String IMG = "http://img.example/";
	private static final String[] UPDATABLE = { "contacter", "address", "description", "corpguimo", "corphangye", "corptype" };

	static void register(StubServer s) {
		s.route("corp/corpinfo", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject c = req.login();
				JSONObject i = new JSONObject();
				for (String k : new String[] { "starlevel", "score", "verifystatus", "verifytype", "contacter", "address",
						"description", "phone", "corptype", "licenceurl", "realname", "idcardno", "idcard1url", "idcard2url",
						"handimgurl", "rejectdesc" }) {
					i.put(k, c.optString(k));
				}
				String st = c.optString("verifystatus");
				i.put("corplogo", c.optString("corpico")).put("corpshortname", c.optString("corpname"))
						.put("corpname", c.optString("corporgname")).put("fans", MainAccountApi.detail(req.store, c).get("fans"))
						.put("hangye", dictName(req.store, "4", c.optString("corphangye")))
						.put("guimo", dictName(req.store, "3", c.optString("corpguimo")))
						.put("verifytypedesc", "1".equals(c.optString("verifytype")) ? "企业认证" : "2".equals(c.optString("verifytype")) ? "个人认证" : "")
						.put("verifydesc", "2".equals(st) ? "您的认证已通过" : "3".equals(st) ? "您的认证未通过审核" : "4".equals(st) ? "您的认证资料正在审核中" : "尚未认证");
				return StubServer.ok().put("corpinfo", i);
			}
		});
		s.route("corp/update", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject c = req.login();
				JSONObject d = req.data();
				for (String k : UPDATABLE) {
					if (d.has(k)) {
						c.put(k, d.getString(k));
					}
				}
				if (d.has("corpshortname")) {
					c.put("corpname", d.getString("corpshortname"));
				}
				if (d.has("corpname")) {
					c.put("corporgname", d.getString("corpname"));
				}
				JSONObject r = StubServer.ok();
				if (d.has("corplogourl")) {
					c.put("corpico", IMG + d.getString("corplogourl"));
					r.put("corplogourl", c.getString("corpico"));
				}
				return r;
			}
		});
		s.route("corp/verify", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject c = req.login();
				JSONObject d = req.data();
				String type = d.optString("verifytype");
				if ("4".equals(c.optString("verifystatus"))) {
					return StubServer.fail("认证资料正在审核中");
				}
				if ("1".equals(type) && d.has("licenceurl") && d.has("corpshortname")) {
					c.put("corpname", d.getString("corpshortname")).put("corporgname", d.optString("corpname"))
							.put("licenceurl", d.getString("licenceurl"));
					for (String k : new String[] { "corptype", "corphangye" }) {
						if (d.has(k)) {
							c.put(k, d.getString(k));
						}
					}
				} else if ("2".equals(type) && d.has("idcard1url") && d.has("idcard2url") && d.has("handimgurl")) {
					for (String k : new String[] { "realname", "idcardno", "idcard1url", "idcard2url", "handimgurl" }) {
						c.put(k, d.optString(k));
					}
					c.put("corporgname", d.optString("corpname")).put("contacter", d.optString("realname"));
				} else {
					return StubServer.fail("认证资料不完整");
				}
				c.put("verifytype", type).put("verifystatus", "4").remove("rejectdesc");
				return StubServer.ok();
			}
		});
	}

	/** The platform's review of the submitted certification: passed ("2") or rejected ("3") with a reason. */
	public static void review(Store store, String corpid, boolean pass, String rejectdesc) throws Exception {
		synchronized (store) {
			JSONObject c = store.corps.get(corpid);
			c.put("verifystatus", pass ? "2" : "3");
			if (!pass) {
				c.put("rejectdesc", rejectdesc);
			}
			MainMessageApi.notify(store, corpid, pass ? "CORP_AUTH_PASS" : "CORP_AUTH_REJECTED", corpid, "认证审核",
					pass ? "您的认证已通过审核" : "您的认证未通过审核：" + rejectdesc);
		}
	}

	static String dictName(Store st, String entry, String value) {
		for (JSONObject o : st.dicts.get(entry)) {
			if (o.optString("value").equals(value)) {
				return o.optString("name");
			}
		}
		return "";
	}
}
