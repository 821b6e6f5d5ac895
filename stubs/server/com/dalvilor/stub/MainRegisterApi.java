// Stand-in for the backend: main protocol registration, SMS codes (the stand-in is the SMS gateway), login
// passwords, feedback, info pages and the city lists.
package com.dalvilor.stub;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainRegisterApi {
	private static final Random RANDOM = new Random();

	static void register(StubServer s) {
		List<JSONObject> pages = s.store.list("webpages");
		String[][] p = { { "about.html", "关于我们" }, { "agreement.html", "服务协议" }, { "corp.html?corpid=", "商家二维码" },
				{ "sign.html?jobid=", "签到二维码" } };
		for (String[] e : p) {
			try {
				pages.add(new JSONObject().put("url", "http://api.example/h5/" + e[0]).put("desc", e[1]));
			} catch (Exception x) {
				throw new RuntimeException(x);
			}
		}
		s.route("corp/phonecode", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject d = req.data();
				String phone = d.optString("phone"), btype = d.optString("btype");
				if (!OldApi.md5(phone + btype + "PHONECODE_SIGN_SECRET").equals(d.optString("sign"))) {
					return StubServer.fail("签名错误");
				}
				if (!phone.matches("1\\d{10}")) {
					return StubServer.fail("手机号码格式不正确");
				}
				JSONObject c = req.store.corpByName(phone);
				if ("1".equals(btype) && c != null) {
					return StubServer.fail("该手机号已注册");
				}
				if ("2".equals(btype) && c == null) {
					return StubServer.fail("该手机号未注册");
				}
				List<JSONObject> codes = req.store.list("phonecodes");
				codes.removeAll(codes(req.store, phone, btype));
				// The code only goes into the store's phonecodes list, where a test reads it
				// through codes(), and no text message is sent, whereas the backend this imitates
				// has an SMS gateway deliver the code to the phone.
				codes.add(new JSONObject().put("phone", phone).put("btype", btype)
						.put("code", String.format("%06d", RANDOM.nextInt(1000000))));
				return StubServer.ok().put("msg", "验证码已发送");
			}
		});
		s.route("corp/checkcode", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject d = req.data();
				return codeOk(req.store, d, d.optString("btype")) ? StubServer.ok() : StubServer.fail("验证码错误");
			}
		});
		s.route("corp/reg", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject d = req.data();
				String phone = d.optString("phone"), pw = d.optString("pw");
				if (!codeOk(req.store, d, "1")) {
					return StubServer.fail("验证码错误");
				}
				if (!pw.equals(d.optString("confirmpw")) || !pw.matches("[a-zA-Z0-9]{6,15}")) {
					return StubServer.fail("密码不一致或格式不正确");
				}
				if (req.store.corpByName(phone) != null) {
					return StubServer.fail("该手机号已注册");
				}
				req.store.list("phonecodes").removeAll(codes(req.store, phone, "1"));
				String id = req.store.newId(), cityid = d.optString("cityid", ""), cityname = "";
				for (JSONObject c : Store.where(req.store.cities, "cityid", cityid)) {
					cityname = c.optString("cityname");
				}
				req.store.corps.put(id, new JSONObject().put("corpid", id).put("username", phone).put("password", pw)
						.put("token", "").put("phone", phone).put("corpname", d.optString("cname"))
						.put("corporgname", d.optString("cname")).put("contacter", d.optString("contacter"))
						.put("corptype", d.optString("ctypeid")).put("corphangye", d.optString("hangyeid", ""))
						.put("cityid", cityid).put("cityname", cityname).put("recommend", d.optString("recommend"))
						.put("verifystatus", "1").put("money", "0.00").put("hascashpwd", "0").put("isinsopen", "0")
						.put("corpico", "").put("rollcallbanner", "").put("rollcallhelp", ""));
				return StubServer.ok();
			}
		});
		s.route("corp/findpw", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject d = req.data();
				JSONObject c = req.store.corpByName(d.optString("phone"));
				if (c == null || !codeOk(req.store, d, "2")) {
					return StubServer.fail("验证码错误");
				}
				String err = newPassword(c, d.optString("newpw"), d.optString("pwconfirm"));
				if (err == null) {
					req.store.list("phonecodes").removeAll(codes(req.store, d.optString("phone"), "2"));
				}
				return err == null ? StubServer.ok() : StubServer.fail(err);
			}
		});
		s.route("corp/changepw", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject d = req.data(), c = req.login();
				if (!c.optString("password").equals(d.optString("oldpw"))) {
					return StubServer.fail("原密码错误");
				}
				String err = newPassword(c, d.optString("newpw"), d.optString("pwconfirm"));
				if (err == null) {
					c.put("token", "");
				}
				return err == null ? StubServer.ok() : StubServer.fail(err);
			}
		});
		s.route("system/feedback", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject c = req.login();
				String content = req.data().optString("content").trim();
				if (content.length() == 0) {
					return StubServer.fail("请输入意见内容！");
				}
				req.store.list("feedbacks").add(new JSONObject().put("corpid", c.getString("corpid")).put("content", content));
				return StubServer.ok();
			}
		});
		s.route("corp/getwebpageurl", new Route() {
			public JSONObject handle(Req req) throws Exception {
				return StubServer.ok().put("urls", new JSONArray(req.store.list("webpages")));
			}
		});
		s.route("dict/allcitys", new Route() {
			public JSONObject handle(Req req) throws Exception {
				return StubServer.ok().put("list", cities(req.store.cities));
			}
		});
		s.route("dict/citys", new Route() {
			public JSONObject handle(Req req) throws Exception {
				String provid = req.data().optString("provid", null);
				return StubServer.ok().put("list",
						cities(provid == null ? req.store.cities : Store.where(req.store.cities, "provid", provid)));
			}
		});
	}

	/** The SMS codes the stand-in sent to a phone for a purpose (btype); a test reads the code here. */
	public static List<JSONObject> codes(Store st, String phone, String btype) {
		return Store.where(Store.where(st.list("phonecodes"), "phone", phone), "btype", btype);
	}

	private static boolean codeOk(Store st, JSONObject d, String btype) {
		for (JSONObject c : codes(st, d.optString("phone"), btype)) {
			if (c.optString("code").equals(d.optString("code"))) {
				return true;
			}
		}
		return false;
	}

	private static String newPassword(JSONObject c, String pw, String confirm) throws Exception {
		if (!pw.equals(confirm)) {
			return "两次密码输入不匹配";
		}
		if (!pw.matches("[a-zA-Z0-9]{6,15}")) {
			return "请输入6-15位密码！";
		}
		c.put("password", pw);
		return null;
	}

	private static JSONArray cities(List<JSONObject> l) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject c : l) {
			a.put(new JSONObject().put("cityid", c.getString("cityid")).put("cityname", c.getString("cityname")));
		}
		return a;
	}
}
