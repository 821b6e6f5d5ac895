// Stand-in for the backend: the older protocol's account area (log in, home data, the tabs' first loads, SMS codes,
// dictionaries, business circles, registration, password reset, company information and verification images).
package com.dalvilor.stub;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class OldApi {
	/** Older 1007 typeIDs to the store's dictionaries: 07 industries, 03 banks, 04 job types, 08 job tags. */
	private static final String[][] DICTS = { { "07", "4" }, { "03", "7" }, { "04", "8" }, { "08", "1" } };

	static void register(StubServer s) {
		st = s.store;
		s.trans("2002", new OldRoute() {
			public JSONObject handle(JSONObject m) throws Exception {
				JSONObject c = st.corpByName(m.optString("Name"));
				if (c == null || !c.optString("password").equals(m.optString("Pwd"))) {
					return StubServer.retFail("用户名或密码错误。");
				}
				c.put("baiduuid", m.optString("BaiduUID")).put("baiduchannelid", m.optString("BaiduChannelID"));
				return user(StubServer.ret(new JSONArray()), c);
			}
		});
		s.trans("2001", new OldRoute() {
			public JSONObject handle(JSONObject m) throws Exception {
				JSONObject c = corp(m);
				if (c == null) {
					return StubServer.retFail("商家不存在");
				}
				String id = c.getString("corpid");
				List<JSONObject> jobs = Store.where(st.jobs, "corpid", id);
				List<JSONObject> res = Store.where(st.resumes, "corpid", id);
				return StubServer.ret(new JSONArray()).put("ImgLogo", c.optString("corpico"))
						.put("IsVerify", "4".equals(c.optString("verifystatus")) ? "1" : c.optString("verifystatus", "1"))
						.put("AverageMark", c.optDouble("score", 0)).put("MaxMark", 5)
						.put("Balance", c.optDouble("money", 0))
						.put("EvalueCount", Store.where(st.list("comments"), "corpid", id).size())
						.put("ApplyCount", Store.where(res, "status", "2").size())
						.put("ReceiveResumeCount", res.size()).put("PublishJobCount", jobs.size())
						.put("CheckingJobCount", Store.where(jobs, "status", "1").size());
			}
		});
		s.trans("2046", new OldRoute() {
			public JSONObject handle(JSONObject m) throws Exception {
				JSONObject c = corp(m);
				if (c == null || !c.optString("password").equals(m.optString("oldCashPwd"))) {
					return StubServer.retFail("原密码错误");
				}
				c.put("password", m.getString("newCashPwd"));
				return StubServer.ret(new JSONArray());
			}
		});
		s.trans("2017", new OldRoute() {
			public JSONObject handle(JSONObject m) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject t : Store.where(st.list("ledger"), "corpid", m.optString("CorpID"))) {
					rows.add(new JSONObject().put("FID", t.optInt("id")).put("FType", t.optInt("type"))
							.put("FMoney", t.optDouble("money")).put("FName", t.optString("name"))
							.put("FMemo", t.optString("memo")).put("FStatus", t.optString("status"))
							.put("FDate", t.optString("time")).put("FOpTime", t.optString("time"))
							.put("FWorkPlanName", t.optString("jobname")));
				}
				// the recharges (FType 0) and withdrawals (1) of the main version's wallet, its trades 1 and 2
				for (JSONObject t : Store.where(st.list("trades"), "corpid", m.optString("CorpID"))) {
					int type = t.optInt("type") - 1;
					if (type == 0 || type == 1) {
						String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t.getLong("time"))), state = t.optString("state");
						rows.add(new JSONObject().put("FID", t.optInt("id")).put("FType", type).put("FMoney", t.optDouble("amount"))
								.put("FName", "").put("FMemo", type == 0 ? "充值" : "提现").put("FDate", time).put("FOpTime", time)
								.put("FStatus", "1".equals(state) ? (type == 0 ? "已确认" : "已提现") : "-1".equals(state) ? "失败" : "处理中")
								.put("FWorkPlanName", ""));
					}
				}
				Collections.sort(rows, new Comparator<JSONObject>() {
					public int compare(JSONObject x, JSONObject y) {
						return x.optInt("FID") - y.optInt("FID");
					}
				});
				JSONArray a = new JSONArray(rows);
				return StubServer.ret(m.has("PageIndex") ? OldJobApi.page(a, m) : a);
			}
		});
		s.trans("1037", new OldRoute() {
			public JSONObject handle(JSONObject m) throws Exception {
				return StubServer.ret(new JSONArray()).put("Content", st.version.optString("about"));
			}
		});
		s.trans("1001", new OldRoute() {
			public JSONObject handle(JSONObject m) throws Exception {
				String phone = m.optString("Phone");
				boolean keyOk = false;
				for (String t : st.systemTimes) {
					keyOk |= md5("YOUR_KEY_SALT" + t).equals(m.optString("key"));
				}
				if (!keyOk) {
					return StubServer.retFail("校验失败");
				}
				boolean known = st.corpByName(phone) != null;
				if (m.optInt("type") == 2 && known) {
					return StubServer.retFail("该手机号码已注册过商家用户!");
				}
				if (m.optInt("type") == 3 && !known) {
					return StubServer.retFail("该手机号码未注册！");
				}
				String code = String.valueOf(100000 + new Random().nextInt(900000));
				st.list("smscodes").add(new JSONObject().put("phone", phone).put("type", m.optString("type")).put("code", code));
				return StubServer.ret(new JSONArray()).put("regCode", code);
			}
		});
		s.trans("1007", new OldRoute() {
			public JSONObject handle(JSONObject m) throws Exception {
				String type = m.optString("typeID", m.optString("TypeID"));
				JSONArray a = new JSONArray();
				for (String[] d : DICTS) {
					if (d[0].equals(type)) {
						for (JSONObject e : st.dicts.get(d[1])) {
							a.put(new JSONObject().put("FID", e.getString("value")).put("FName", e.getString("name")));
						}
						return StubServer.ret(a);
					}
				}
				return StubServer.retFail("字典不存在");
			}
		});
		s.trans("2007", new OldRoute() {
			public JSONObject handle(JSONObject m) throws Exception {
				String name = m.optString("Name", m.optString("Phone"));
				if (name.length() == 0 || st.corpByName(name) != null) {
					return StubServer.retFail("该手机号码已注册过商家用户!");
				}
				String id = st.newId();
				String org = m.optString("OrgName", m.optString("CorpName"));
				JSONObject c = new JSONObject().put("corpid", id).put("username", name).put("password", m.optString("Pwd"))
						.put("token", "").put("corpname", m.optString("OrgShortName", org)).put("corporgname", org)
						.put("contacter", m.optString("Contacter")).put("phone", m.optString("Phone"))
						.put("verifystatus", "1").put("money", "0.00").put("hascashpwd", "0").put("isinsopen", "0")
						.put("provid", m.optString("ProvinceID")).put("cityid", m.optString("CityID"))
						.put("districtid", m.optString("CountyID")).put("areaid", m.optString("CircleID"))
						.put("address", m.optString("Address")).put("description", m.optString("Description"))
						.put("lng", m.optString("CoordinateX")).put("lat", m.optString("CoordinateY"))
						.put("corptype", m.optString("OrgTypeID")).put("corphangye", m.optString("OrgHangyeID", m.optString("HangyeID")))
						.put("corpguimo", m.optString("OrgGuimoID")).put("roleid", m.optString("RoleID"))
						.put("recommend", m.optString("RecommendPerson")).put("corpico", "").put("score", "0");
				st.corps.put(id, c);
				return user(StubServer.ret(new JSONArray()), c).put("corpID", id);
			}
		});
		s.trans("2040", new OldRoute() {
			public JSONObject handle(JSONObject m) throws Exception {
				JSONArray a = new JSONArray();
				for (JSONObject e : Store.where(st.areas, "districtid", m.optString("CountyID"))) {
					a.put(new JSONObject().put("FID", e.getString("areaid")).put("FCirCleName", e.getString("areaname")));
				}
				return StubServer.ret(a);
			}
		});
		s.trans("2029", new OldRoute() {
			public JSONObject handle(JSONObject m) throws Exception {
				JSONObject c = st.corpByName(m.optString("Phone"));
				return c == null ? StubServer.retFail("该手机号码未注册！")
						: StubServer.ret(new JSONArray()).put("CorpID", c.getString("corpid")).put("Name", c.optString("username"));
			}
		});
		s.trans("2030", new OldRoute() {
			public JSONObject handle(JSONObject m) throws Exception {
				JSONObject c = corp(m);
				if (c == null || !c.optString("username").equals(m.optString("Name"))) {
					return StubServer.retFail("商家不存在");
				}
				c.put("password", m.getString("Pwd"));
				return StubServer.ret(new JSONArray());
			}
		});
		s.trans("2020", new OldRoute() {
			public JSONObject handle(JSONObject m) throws Exception {
				JSONObject c = corp(m);
				if (c == null) {
					return StubServer.retFail("商家不存在");
				}
				String hangye = "";
				for (JSONObject e : Store.where(st.dicts.get("4"), "value", c.optString("corphangye"))) {
					hangye = e.optString("name");
				}
				return StubServer.ret(new JSONArray().put(new JSONObject().put("FOrgName", c.optString("corporgname"))
						.put("FOrgHangyeName", hangye).put("FContacter", c.optString("contacter"))
						.put("FPhone", c.optString("phone")).put("FAddress", c.optString("address"))));
			}
		});
		s.trans("2021", new OldRoute() {
			public JSONObject handle(JSONObject m) throws Exception {
				JSONObject c = corp(m);
				return c == null ? StubServer.retFail("商家不存在")
						: StubServer.ret(new JSONArray()).put("OrgCertifyList", certify(c, "1") + "|" + certify(c, "2"));
			}
		});
		s.trans("2022", new OldRoute() {
			public JSONObject handle(JSONObject m) throws Exception {
				return image(m, m.optString("ImageType"));
			}
		});
		s.trans("2028", new OldRoute() {
			public JSONObject handle(JSONObject m) throws Exception {
				return image(m, "3");
			}
		});
	}

	private static Store st;

	private static JSONObject corp(JSONObject m) {
		return st.corps.get(m.optString("CorpID"));
	}

	/** The fields of the older User bean. */
	private static JSONObject user(JSONObject r, JSONObject c) throws Exception {
		return r.put("CorpID", c.getString("corpid")).put("CorpCode", c.optString("username"))
				.put("LoginUserID", c.getString("corpid")).put("CorpName", c.optString("corpname"))
				.put("CorpShortName", c.optString("corpname")).put("LoginUserName", c.optString("contacter"))
				.put("CorpRoleID", c.optString("roleid", "1"));
	}

	/** -1 nothing sent, 0 sent and waiting, 1 certified (the business is verified). */
	private static String certify(JSONObject c, String type) {
		if ("2".equals(c.optString("verifystatus"))) {
			return "1";
		}
		return Store.where(Store.where(st.list("corpimages"), "corpid", c.optString("corpid")), "type", type).isEmpty() ? "-1" : "0";
	}

	private static JSONObject image(JSONObject m, String type) throws Exception {
		if (corp(m) == null || m.optString("ImageData").length() == 0) {
			return StubServer.retFail("上传失败");
		}
		String id = st.newId();
		st.list("corpimages").add(new JSONObject().put("id", id).put("corpid", m.getString("CorpID"))
				.put("type", type).put("data", m.getString("ImageData")));
		if ("3".equals(type)) {
			// the logo: the business's corpico, which the homes of both versions show
			corp(m).put("corpico", MainProfileApi.IMG + "corplogo/" + id + ".jpg");
			File f = StubServer.image("/corplogo/" + id + ".jpg");
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), Base64.getMimeDecoder().decode(m.getString("ImageData")));
		}
		return StubServer.ret(new JSONArray());
	}

	static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/** The last SMS code the gateway sent to this phone. */
	public static String smsCode(Store store, String phone) {
		List<JSONObject> l = Store.where(store.list("smscodes"), "phone", phone);
		return l.isEmpty() ? null : l.get(l.size() - 1).optString("code");
	}
}
