// Stand-in for the backend: main protocol insurance (open the service, buy policies for roll-called workers, policies).
package com.dalvilor.stub;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Roll-call data of MainRollCallApi (jobs, "resumedates"), the days as MainSalaryApi.day reads them. Corp: isinsopen, insprice (fee per worker-day).
 * Own: insorders {serialno, corpid, paytype, amount, users[{resumeid, resumedateid, days}], status "0" open /
 * "1" paid / "2" cancelled, time}; policies (one per insured worker, made when the order is paid) {policyuserid,
 * policyno, corpid, serialno, jobid, jobname, resumeid, resumedateid, userid, days, policyfee, policystarttime,
 * policyendtime (ms), policystatus "1" 已投保, progress}; a paid order is a trade (type 5) of MainWalletApi's ledger.
 */
public class MainInsuranceApi {
	private static final long DAY = 24L * 3600 * 1000;

	static void register(StubServer s) {
		s.route("insurance/open", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject c = req.login();
				if ("1".equals(c.optString("isinsopen"))) {
					return StubServer.fail("保险服务已开通");
				}
				c.put("isinsopen", "1");
				return StubServer.ok().put("msg", "开通成功");
			}
		});
		s.route("insurance/policyfees", new Route() {
			public JSONObject handle(Req req) throws Exception {
				BigDecimal price = MainSalaryApi.num(req.login().optString("insprice"));
				JSONArray fees = new JSONArray();
				for (int d = 1; d <= 30; d++) {
					fees.put(new JSONObject().put("days", String.valueOf(d)).put("policyfee", MainSalaryApi.money(price.multiply(new BigDecimal(d)))));
				}
				return StubServer.ok().put("policyfeelist", fees);
			}
		});
		s.route("insurance/pay", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject c = req.login(), d = req.data();
				if (!MainSalaryApi.seqOk(c, d)) {
					return StubServer.fail("序列号无效");
				}
				JSONArray in = d.optJSONArray("payuserlist"), users = new JSONArray();
				BigDecimal price = MainSalaryApi.num(c.optString("insprice")), amount = BigDecimal.ZERO;
				for (int i = 0; in != null && i < in.length(); i++) {
					JSONObject u = in.getJSONObject(i);
					JSONObject day = MainSalaryApi.day(req.store, c, u.optString("resumedateid"));
					int days = u.optInt("days");
					if (day == null) {
						return StubServer.fail("投保人员无效");
					}
					if (days < 1 || days > 30) {
						return StubServer.fail("请输入正确的保险天数");
					}
					amount = amount.add(price.multiply(new BigDecimal(days)));
					users.put(new JSONObject().put("resumedateid", day.getString("resumedateid")).put("days", days));
				}
				if (users.length() == 0) {
					return StubServer.fail("购买保险人数不能为0");
				}
				if (amount.compareTo(MainSalaryApi.num(d.optString("payamount"))) != 0) {
					return StubServer.fail("保险费用有误");
				}
				String type = d.optString("paytype");
				JSONObject o = new JSONObject().put("serialno", "I" + req.store.newId()).put("corpid", c.getString("corpid"))
						.put("paytype", type).put("amount", MainSalaryApi.money(amount)).put("users", users).put("status", "0")
						.put("time", String.valueOf(System.currentTimeMillis()));
				if ("1".equals(type)) {
					if (c.optString("paypw").length() == 0 || !c.optString("paypw").equals(d.optString("paypw"))) {
						return StubServer.fail("支付密码错误");
					}
					if (MainSalaryApi.num(c.optString("money")).compareTo(amount) < 0) {
						return StubServer.fail("余额不足！");
					}
					c.put("money", MainSalaryApi.money(MainSalaryApi.num(c.optString("money")).subtract(amount)));
				} else if (!"2".equals(type) && !"3".equals(type)) {
					return StubServer.fail("请选择支付方式！");
				}
				req.store.list("insorders").add(o);
				JSONObject r = StubServer.ok().put("serialno", o.getString("serialno"));
				if ("1".equals(type)) {
					settle(req.store, o);
				}
				return "2".equals(type) ? r.put("alinotifyurl", "http://" + req.host + "/v231/insurance/alinotify?serialno=" + o.getString("serialno"))
						: "3".equals(type) ? r.put("orderid", "UP" + o.getString("serialno")) : r;
			}
		});
		s.route("insurance/alinotify", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject o = MainSalaryApi.find(req.store.list("insorders"), "serialno", req.param("serialno"));
				if (o == null || !"0".equals(o.optString("status"))) {
					return StubServer.fail("交易不存在或已完成");
				}
				settle(req.store, o);
				return StubServer.ok();
			}
		});
		s.route("insurance/cancelinspay", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject o = MainSalaryApi.find(Store.where(req.store.list("insorders"), "corpid", req.login().getString("corpid")),
						"serialno", req.data().optString("serialno"));
				if (o == null || !"0".equals(o.optString("status"))) {
					return StubServer.fail("交易不存在或已完成");
				}
				o.put("status", "2");
				return StubServer.ok();
			}
		});
		s.route("insurance/policylist", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject c = req.login(), d = req.data();
				String jobid = d.optString("jobid"), workdate = d.optString("workdate"), search = d.optString("search");
				Map<String, JSONObject> jobs = new LinkedHashMap<String, JSONObject>();
				List<JSONObject> hits = new ArrayList<JSONObject>();
				Set<String> insured = new HashSet<String>();
				for (JSONObject p : Store.where(req.store.list("policies"), "corpid", c.getString("corpid"))) {
					JSONObject j = jobs.get(p.getString("jobid"));
					if (j == null) {
						jobs.put(p.getString("jobid"), j = new JSONObject().put("jobid", p.getString("jobid")).put("jobname", p.optString("jobname"))
								.put("startdate", p.getString("policystarttime")).put("enddate", p.getString("policyendtime")));
					}
					j.put("startdate", String.valueOf(Math.min(j.getLong("startdate"), p.getLong("policystarttime"))))
							.put("enddate", String.valueOf(Math.max(j.getLong("enddate"), p.getLong("policyendtime"))));
					if ((jobid.length() == 0 || jobid.equals(p.getString("jobid")))
							&& (workdate.length() == 0 || workdate.compareTo(MainRollCallApi.day(p.getLong("policystarttime"))) >= 0
									&& workdate.compareTo(MainRollCallApi.day(p.getLong("policyendtime"))) <= 0)
							&& (search.length() == 0 || p.optString("username").contains(search) || p.optString("userphone").contains(search))) {
						hits.add(p);
						insured.add(p.optString("userid"));
					}
				}
				return StubServer.ok().put("insjoblist", new JSONArray(jobs.values())).put("insusercount", String.valueOf(insured.size()))
						.put("policylist", new JSONArray(MainSalaryApi.page(hits, d)));
			}
		});
		s.route("insurance/policydetail", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject p = MainSalaryApi.find(Store.where(req.store.list("policies"), "corpid", req.login().getString("corpid")),
						"policyuserid", req.data().optString("policyuserid"));
				return p == null ? StubServer.fail("保单不存在") : StubServer.ok().put("policydetail", p);
			}
		});
	}

	/** The order is paid: one policy per insured worker, from the roll-call day for the bought days; the ledger gets a 购买保险 trade. */
	public static void settle(Store st, JSONObject o) throws Exception {
		o.put("status", "1");
		JSONObject c = st.corps.get(o.getString("corpid"));
		JSONArray users = o.getJSONArray("users"), insured = new JSONArray();
		JSONObject t = MainWalletApi.trade(st, o.getString("corpid"), "5", MainSalaryApi.num(o.optString("amount")).doubleValue(), "1",
				MainSalaryApi.WAYS[o.optInt("paytype")]).put("users", insured);
		for (int i = 0; i < users.length(); i++) {
			JSONObject day = MainSalaryApi.find(st.list("resumedates"), "resumedateid", users.getJSONObject(i).getString("resumedateid"));
			JSONObject job = MainSalaryApi.job(st, day.optString("jobid")), u = st.seeker(day.optString("userid"));
			int days = users.getJSONObject(i).getInt("days");
			long start = Long.parseLong(MainRollCallApi.ms(day.getString("workdate")));
			JSONArray progress = new JSONArray().put(step("支付成功", o.getString("time"))).put(step("提交投保", o.getString("time")))
					.put(step("投保成功", String.valueOf(System.currentTimeMillis())));
			st.list("policies").add(new JSONObject().put("policyuserid", st.newId()).put("policyno", "BD" + o.getString("serialno") + i)
					.put("corpid", o.getString("corpid")).put("serialno", o.getString("serialno")).put("jobid", job.getString("jobid"))
					.put("jobname", job.optString("title")).put("resumeid", day.optString("resumeid")).put("resumedateid", day.getString("resumedateid"))
					.put("userid", u.optString("userid")).put("username", u.optString("username")).put("userphone", u.optString("phone"))
					.put("usersex", MainResumeApi.sex(u)).put("userlogo", u.optString("ico")).put("idcardno", u.optString("idcardno"))
					.put("days", String.valueOf(days)).put("policyfee", MainSalaryApi.money(MainSalaryApi.num(c.optString("insprice")).multiply(new BigDecimal(days))))
					.put("policystarttime", String.valueOf(start)).put("policyendtime", String.valueOf(start + (days - 1) * DAY))
					.put("policystatus", "1").put("progress", progress).put("secproject", "意外伤害").put("remark", "")
					.put("paphone", c.optString("insphone")).put("bottomtip", "保障期间：" + MainRollCallApi.day(start) + "至" + MainRollCallApi.day(start + (days - 1) * DAY)));
			JSONObject p = st.list("policies").get(st.list("policies").size() - 1);
			insured.put(new JSONObject().put("policyuserid", p.get("policyuserid")).put("userlogo", p.get("userlogo"))
					.put("username", p.get("username")).put("userphone", p.get("userphone")));
			t.put("jobname", job.optString("title"));
		}
	}

	private static JSONObject step(String name, String time) throws Exception {
		return new JSONObject().put("name", name).put("time", time);
	}
}
