// Stand-in for the backend: the older protocol's money area (wage payment with the pay password, payment
// detail, pay password change, bank cards, SMS notice templates, ratings). The balance is the business's "money",
// the pay password its "paypw" (as in the main version); each payment is a "ledger" row {id, corpid, type 2,
// money, name, memo, status, time, jobname} (the list the older ledger 2017 reads) with one "payments" row per worker.
// Bank cards are the main version's "bankcards". Ratings are the main version's "comments" (by the business, 2023; a
// worker paid here is rated through comment/submit, see rate) and "corpcomments" (about it, 2024).
package com.dalvilor.stub;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class OldPayApi {
	private static Store st;

	static void register(StubServer s) {
		st = s.store;
		s.trans("2036", new OldRoute() {
			public JSONObject handle(JSONObject m) throws Exception {
				JSONObject c = st.corps.get(m.optString("CorpID"));
				if (c == null || !c.has("paypw")) {
					return StubServer.retFail("请先设置支付密码");
				}
				if (!c.getString("paypw").equals(m.optString("CorpCashPwd"))) {
					return StubServer.retFail("支付密码错误");
				}
				String[] users = m.optString("StuIdList").split(","), resumes = m.optString("ResumeId").split(",");
				// SalaryCompute: each worker's amount, in the order of StuIdList (else one amount: the total split evenly)
				String[] each = m.optString("SalaryCompute").split(",");
				double total = m.optDouble("TotalSalary", 0), money = c.optDouble("money", 0);
				if (!(total > 0) || users.length == 0) {
					return StubServer.retFail("支付金额有误");
				}
				if (total > money + 0.001) {
					return StubServer.retFail("余额不足！");
				}
				c.put("money", String.format("%.2f", money - total));
				String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), id = st.newId();
				JSONObject job = OldJobApi.one(st.jobs, "jobid", m.optString("WorkPlanID"));
				StringBuilder names = new StringBuilder();
				for (int i = 0; i < users.length; i++) {
					JSONObject u = st.seeker(users[i].trim());
					JSONObject r = resumes.length == users.length ? OldJobApi.one(st.resumes, "resumeid", resumes[i].trim())
							: OldJobApi.one(Store.where(st.resumes, "jobid", m.optString("WorkPlanID")), "userid", users[i].trim());
					if (r != null) {
						r.put("paid", 1);
					}
					names.append(names.length() > 0 ? "," : "").append(u == null ? users[i] : u.optString("username"));
					st.list("payments").add(new JSONObject().put("ledgerid", id).put("corpid", c.getString("corpid"))
							.put("userid", users[i].trim()).put("resumeid", r == null ? "" : r.optString("resumeid"))
							.put("money", each.length == users.length ? Double.parseDouble(each[i]) : total / users.length)
							.put("jobid", m.optString("WorkPlanID")).put("time", time));
				}
				st.list("ledger").add(new JSONObject().put("id", id).put("corpid", c.getString("corpid")).put("type", 2)
						.put("money", total).put("name", names.toString()).put("memo", "支付")
						.put("status", "已支付").put("time", time).put("jobname", job == null ? "" : job.optString("title")));
				return StubServer.ret(new JSONArray());
			}
		});
		s.trans("2019", new OldRoute() {
			public JSONObject handle(JSONObject m) throws Exception {
				JSONArray a = new JSONArray();
				for (JSONObject p : Store.where(st.list("payments"), "ledgerid", m.optString("FID"))) {
					JSONObject u = st.seeker(p.optString("userid")), j = OldJobApi.one(st.jobs, "jobid", p.optString("jobid"));
					// the app sends WorkHourApp 1 whatever was worked: the hours are the wage at the job's rate
					double rate = j == null ? 0 : j.optDouble("salary", 0);
					double hours = rate <= 0 ? 0 : p.optDouble("money") / rate * (OldJobApi.settle(j) == 0 ? 1 : j.optDouble("workload", 1));
					a.put(new JSONObject().put("FStuName", u == null ? "" : u.optString("username")).put("FMoney", String.format("%.2f", p.optDouble("money")))
							.put("FWorkHourConfirm", new java.text.DecimalFormat("0.#").format(hours)).put("FWorkDate", p.optString("time"))
							.put("FWorkPLanName", j == null ? "" : j.optString("title")));
				}
				return a.length() == 0 ? StubServer.retFail("记录不存在") : StubServer.ret(a);
			}
		});
		s.trans("2045", new OldRoute() {
			public JSONObject handle(JSONObject m) throws Exception {
				JSONObject c = st.corps.get(m.optString("CorpID"));
				if (c == null || !m.optString("oldCashPwd").equals(c.optString("paypw", c.optString("password")))) {
					return StubServer.retFail("原支付密码错误");
				}
				if (!m.optString("newCashPwd").matches("[A-Za-z0-9]{6,15}")) {
					return StubServer.retFail("请输入6-15位大小写字母、数字任意组合！");
				}
				c.put("paypw", m.getString("newCashPwd")).put("hascashpwd", "1");
				return StubServer.ret(new JSONArray());
			}
		});
		s.trans("2049", new OldRoute() {
			public JSONObject handle(JSONObject m) throws Exception {
				JSONArray a = new JSONArray();
				for (JSONObject b : Store.where(st.list("bankcards"), "corpid", m.optString("CorpID"))) {
					a.put(new JSONObject().put("FBankName", OldJobApi.dict("7", b.optString("bankid"))).put("FMemo", "")
							.put("BankID", b.optString("bankid")).put("BankCardNo", b.optString("bankno"))
							.put("TrueName", b.optString("name")).put("Phone", b.optString("phone")));
				}
				return StubServer.ret(a);
			}
		});
		s.trans("2047", new OldRoute() {
			public JSONObject handle(JSONObject m) throws Exception {
				if (!st.corps.containsKey(m.optString("CorpID")) || OldJobApi.dict("7", m.optString("BankID")).length() == 0
						|| !m.optString("BankCardNo").matches("\\d{12,19}")) {
					return StubServer.retFail("银行卡信息有误");
				}
				st.list("bankcards").add(new JSONObject().put("bankcardid", st.newId()).put("corpid", m.getString("CorpID"))
						.put("bankid", m.getString("BankID")).put("bankname", OldJobApi.dict("7", m.getString("BankID")))
						.put("banklogo", "").put("bankno", m.getString("BankCardNo"))
						.put("name", m.optString("TrueName")).put("phone", m.optString("Phone")));
				return StubServer.ret(new JSONArray()).put("ErrorMsg", "绑定银行卡");
			}
		});
		s.trans("2032", new OldRoute() {
			public JSONObject handle(JSONObject m) throws Exception {
				JSONArray a = new JSONArray();
				for (JSONObject n : Store.where(st.list("notices"), "corpid", m.optString("CorpID"))) {
					a.put(notice(n));
				}
				return StubServer.ret(a);
			}
		});
		OldRoute save = new OldRoute() {
			public JSONObject handle(JSONObject m) throws Exception {
				JSONObject n = m.has("ID") ? OldJobApi.one(Store.where(st.list("notices"), "corpid", m.optString("CorpID")), "id",
						m.optString("ID")) : new JSONObject().put("id", st.newId()).put("corpid", m.optString("CorpID"));
				if (n == null || !st.corps.containsKey(m.optString("CorpID")) || m.optString("Title").length() == 0) {
					return StubServer.retFail("通知不存在或标题为空");
				}
				for (String k : new String[] { "Title", "Time", "Address", "Contacter", "Phone", "Memo" }) {
					n.put(k.toLowerCase(), m.optString(k));
				}
				if (!m.has("ID")) {
					st.list("notices").add(n);
				}
				return StubServer.ret(new JSONArray());
			}
		};
		s.trans("2033", save);
		s.trans("2042", save);
		for (final String code : new String[] { "2023", "2024" }) {
			s.trans(code, new OldRoute() {
				public JSONObject handle(JSONObject m) throws Exception {
					JSONArray a = new JSONArray();
					JSONObject c = st.corps.get(m.optString("CorpID"));
					for (JSONObject e : Store.where(st.list("2023".equals(code) ? "comments" : "corpcomments"), "corpid", m.optString("CorpID"))) {
						JSONObject u = st.seeker(e.optString("userid")), r = OldJobApi.one(st.resumes, "resumeid", e.optString("jobresumeid"));
						JSONObject j = r == null ? null : OldJobApi.one(st.jobs, "jobid", r.optString("jobid"));
						a.put(new JSONObject().put("FWorkPlanName", j == null ? e.optString("jobname") : j.optString("title"))
								.put("FCorpName", c == null ? "" : c.optString("corpname")).put("FWorkDate", MainLegacyApi.ymd(e.optString("time")))
								.put("FStuName", u == null ? "" : u.optString("username")).put("FMemo", e.optString("content"))
								.put("FMark", e.optString("starlevel", "0")));
					}
					return StubServer.ret(a);
				}
			});
		}
	}

	/**
	 * comment/submit for a worker paid by the older classes (2036, no payroll): their rating screen names the
	 * resume only, by which the payment of this business is found.
	 */
	static JSONObject rate(Store st, JSONObject c, JSONObject d) throws Exception {
		JSONObject r = OldJobApi.one(st.resumes, "resumeid", d.optString("jobresumeid"));
		if (r == null || OldJobApi.one(Store.where(st.list("payments"), "corpid", c.getString("corpid")), "resumeid", r.getString("resumeid")) == null) {
			return StubServer.fail("工资发放后才能评价");
		}
		if (r.optInt("evaluated") == 1) {
			return StubServer.fail("已评价");
		}
		r.put("evaluated", 1);
		st.list("comments").add(new JSONObject().put("corpid", c.getString("corpid")).put("jobresumeid", r.getString("resumeid"))
				.put("userid", r.optString("userid")).put("content", d.optString("content")).put("starlevel", d.optString("starlevel"))
				.put("time", String.valueOf(System.currentTimeMillis())));
		return StubServer.ok().put("msg", "评价成功");
	}

	private static JSONObject notice(JSONObject n) throws Exception {
		return new JSONObject().put("FID", n.optString("id")).put("FTitle", n.optString("title")).put("FTime", n.optString("time"))
				.put("FAddress", n.optString("address")).put("FContacter", n.optString("contacter"))
				.put("FPhone", n.optString("phone")).put("FMemo", n.optString("memo"));
	}
}
