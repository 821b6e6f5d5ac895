// Stand-in for the backend: main protocol salaries (payrolls, payments, wallet pay) and ratings.
package com.dalvilor.stub;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Roll-call data of MainRollCallApi: jobs (rate "salary", unit from settletypeid), "resumedates" (one worker on one
 * day; a roll-called day has a check-in; payrollno once on a payroll; paid "1", paidmoney, paytime, paytype, serialno
 * once its payroll is paid). Own: payrolls {payrollno, corpid, jobid, jobname, resumeid, userid, basesalary,
 * bonus, deduction, paysalary, remark, days[{resumedateid, workdate, salary}], status "0" unpaid / "1" paid,
 * serialno, paytype, paytime, hasevaluation}; payments {serialno, corpid, payrollnos, made (new payrolls of
 * chosen days, stored when paid), paytype, paysalary,
 * couponsalary, jobname, time, status "0" open / "1" paid / "2" cancelled}; coupons {id, corpid, amount, quantity,
 * status "1" usable / "0" used up}; couponuses {couponid, usedtime, couponamount, username, jobname}; comments
 * (business rates worker) {corpid, payrollno, jobresumeid, userid, content, starlevel, time};
 * corpcomments (worker rates business, see rateCorp) {corpid, payrollno, jobresumeid, userid, jobname, content,
 * starlevel, time, read}. Wallet: corp.money; pay password: corp.paypw; issued sequence numbers: corp.seqs.
 */
public class MainSalaryApi {
	static final String[] WAYS = { "", "余额", "支付宝", "中国银联", "代金券" };

	static void register(final StubServer s) {
		s.route("salary/salaryrollcallunpaylist", new Route() {
			public JSONObject handle(Req req) throws Exception {
				return StubServer.ok().put("data", unpaid(req.store, req.login(), req.data()));
			}
		});
		s.route("salary/generatepayroll", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject c = req.login(), d = req.data();
				if (!seqOk(c, d)) {
					return StubServer.fail("序列号无效");
				}
				JSONArray in = d.optJSONArray("payrolllist"), nos = new JSONArray();
				List<JSONObject> made = new ArrayList<JSONObject>();
				for (int i = 0; in != null && i < in.length(); i++) {
					JSONObject p = in.getJSONObject(i), pr = new JSONObject();
					JSONArray dl = p.optJSONArray("payrolldatelist"), days = new JSONArray();
					BigDecimal base = BigDecimal.ZERO;
					for (int j = 0; dl != null && j < dl.length(); j++) {
						JSONObject day = day(req.store, c, dl.getJSONObject(j).optString("resumedateid")), job = openJob(req.store, day);
						if (job == null) {
							return StubServer.fail("工资单中有无效的工作日");
						}
						BigDecimal pay = dayPay(req.store, job, day);
						base = base.add(pay);
						days.put(new JSONObject().put("resumedateid", day.getString("resumedateid"))
								.put("workdate", MainRollCallApi.ms(day.getString("workdate"))).put("salary", money(pay)).put("day", day));
						pr.put("jobid", job.getString("jobid")).put("jobname", job.optString("title"))
								.put("userid", day.optString("userid")).put("resumeid", day.optString("resumeid"));
					}
					if (days.length() == 0) {
						return StubServer.fail("请选择要支付的日期");
					}
					made.add(newPayroll(req.store, c, pr, days, base, num(p.optString("bonus")), num(p.optString("deduction")), p.optString("remark")));
				}
				for (JSONObject pr : made) {
					JSONArray days = pr.getJSONArray("days");
					for (int j = 0; j < days.length(); j++) {
						days.getJSONObject(j).getJSONObject("day").put("payrollno", pr.getString("payrollno"));
						days.getJSONObject(j).remove("day");
					}
					req.store.list("payrolls").add(pr);
					nos.put(pr.getString("payrollno"));
				}
				return nos.length() == 0 ? StubServer.fail("请选择要支付的用户") : StubServer.ok().put("msg", "生成工资单成功").put("payrollnos", nos);
			}
		});
		// Both also carry, beside "data", a job's unpaid / paid days per worker as the older PayListActivity's tabs,
		// ToPayActivity and SalaryDetailActivity read them.
		s.route("salary/jobSalaryPay", new Route() {
			public JSONObject handle(Req req) throws Exception {
				return with(s.route("salary/jobSalaryPaySearch").handle(req), StubServer.ok().put("data", payrollPage(req, "0", null)));
			}
		});
		s.route("salary/jobSalaryHasPaid", new Route() {
			public JSONObject handle(Req req) throws Exception {
				return with(MainLegacyApi.paidList(req), StubServer.ok().put("data", payrollPage(req, "1", null)));
			}
		});
		s.route("salary/jobSalarySearch", new Route() {
			public JSONObject handle(Req req) throws Exception {
				return StubServer.ok().put("data", payrollPage(req, null, req.data().optString("search")));
			}
		});
		s.route("salary/exportsalarydata", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject d = req.data();
				JSONArray rows = new JSONArray();
				for (JSONObject p : payrolls(req.store, req.login(), "1".equals(d.optString("haspay")) ? "1" : "0", d)) {
					rows.put(row(req.store, p));
				}
				return StubServer.ok().put("list", rows);
			}
		});
		s.route("account/getseq", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject c = req.login();
				String seq = req.store.newId() + "" + System.nanoTime() % 100000;
				if (!c.has("seqs")) {
					c.put("seqs", new JSONArray());
				}
				c.getJSONArray("seqs").put(seq);
				return StubServer.ok().put("seq", seq);
			}
		});
		s.route("account/couponpayinfo", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject c = req.login();
				JSONArray nos = req.data().optJSONArray("payrollnos");
				List<JSONObject> prs = unpaidPayrolls(req.store, c, nos);
				if (prs == null) {
					return StubServer.fail("工资单不存在或已发放");
				}
				// without payrolls (a back payment) the amount typed is the total
				BigDecimal total = nos == null ? num(req.data().optString("totalsalary")) : sum(prs, "paysalary"), coupon = coupon(req.store, c, total);
				return StubServer.ok().put("totalsalary", total.doubleValue()).put("couponsalary", coupon.doubleValue())
						.put("paysalary", total.subtract(coupon).doubleValue()).put("tanluamount", num(c.optString("money")).doubleValue());
			}
		});
		s.route("account/pay", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject c = req.login(), d = req.data();
				String type = d.optString("paytype");
				List<JSONObject> prs = unpaidPayrolls(req.store, c, d.optJSONArray("payrollnos"));
				if (!seqOk(c, d)) {
					return StubServer.fail("序列号无效");
				}
				if (prs == null || prs.isEmpty()) {
					return StubServer.fail("工资单不存在或已发放");
				}
				BigDecimal total = sum(prs, "paysalary"), coupon = "4".equals(type) ? BigDecimal.ZERO : coupon(req.store, c, total);
				BigDecimal pay = total.subtract(coupon);
				JSONArray nos = new JSONArray(), made = new JSONArray();
				for (JSONObject p : prs) {
					nos.put(p.getString("payrollno"));
					if (!req.store.list("payrolls").contains(p)) {
						made.put(p);
					}
				}
				JSONObject pm = new JSONObject().put("serialno", "S" + req.store.newId()).put("corpid", c.getString("corpid"))
						.put("payrollnos", nos).put("made", made).put("paytype", type).put("paysalary", money(pay))
						.put("couponsalary", money(coupon)).put("jobname", prs.get(0).optString("jobname"))
						.put("time", String.valueOf(System.currentTimeMillis())).put("status", "0");
				if ("1".equals(type)) {
					if (c.optString("paypw").length() == 0 || !c.optString("paypw").equals(d.optString("pw"))) {
						return StubServer.fail("支付密码错误");
					}
					if (num(c.optString("money")).compareTo(pay) < 0) {
						return StubServer.fail("余额不足！");
					}
					c.put("money", money(num(c.optString("money")).subtract(pay)));
				} else if (!"4".equals(type) && !"2".equals(type) && !"3".equals(type)) {
					return StubServer.fail("请选择支付方式！");
				}
				req.store.list("payments").add(pm);
				if ("1".equals(type) || "4".equals(type)) {
					settle(req.store, pm);
				}
				JSONObject r = StubServer.ok().put("serialno", pm.getString("serialno")).put("amount", pm.getString("paysalary"))
						.put("jobname", pm.getString("jobname")).put("time", pm.getString("time"));
				return "3".equals(type) ? r.put("orderid", "UP" + pm.getString("serialno")) : r;
			}
		});
		s.route("account/success", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject pm = payment(req);
				if (pm == null) {
					return new MainWalletApi("success").handle(req);
				}
				if ("2".equals(pm.optString("status"))) {
					return StubServer.fail("交易不存在");
				}
				if ("0".equals(pm.optString("status"))) {
					settle(req.store, pm);
				}
				return StubServer.ok().put("amount", pm.getString("paysalary")).put("jobname", pm.optString("jobname"))
						.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(pm.getString("time")))));
			}
		});
		s.route("account/couponcancel", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject pm = payment(req);
				if (pm == null) {
					return new MainWalletApi("couponcancel").handle(req);
				}
				if (!"0".equals(pm.optString("status"))) {
					return StubServer.fail("交易不存在或已完成");
				}
				pm.put("status", "2");
				return StubServer.ok();
			}
		});
		s.route("account/modifypayroll", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject d = req.data();
				JSONObject p = payroll(req.store, req.login(), d.optString("payrollno"));
				if (p == null || !"0".equals(p.optString("status"))) {
					return StubServer.fail("工资单不存在或已发放");
				}
				BigDecimal bonus = num(d.optString("bonus")), deduction = num(d.optString("deduction"));
				p.put("bonus", money(bonus)).put("deduction", money(deduction)).put("remark", d.optString("remark"))
						.put("paysalary", money(num(p.optString("basesalary")).add(bonus).subtract(deduction)));
				return StubServer.ok();
			}
		});
		s.route("account/tradeUserSalaryDetail", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject p = payroll(req.store, req.login(), req.data().optString("salarynote"));
				return p == null ? StubServer.fail("工资单不存在") : StubServer.ok().put("data", row(req.store, p));
			}
		});
		s.route("comment/submit", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject c = req.login(), d = req.data();
				if (!d.has("payrollno")) {
					return OldPayApi.rate(req.store, c, d); // the older classes' rating names no payroll
				}
				JSONObject p = payroll(req.store, c, d.optString("payrollno"));
				if (p == null || !"1".equals(p.optString("status"))) {
					return StubServer.fail("工资发放后才能评价");
				}
				if ("1".equals(p.optString("hasevaluation"))) {
					return StubServer.fail("已评价");
				}
				p.put("hasevaluation", "1");
				req.store.list("comments").add(new JSONObject().put("corpid", c.getString("corpid")).put("payrollno", p.getString("payrollno"))
						.put("jobresumeid", d.optString("jobresumeid")).put("userid", p.optString("userid"))
						.put("content", d.optString("content")).put("starlevel", d.optString("starlevel"))
						.put("time", String.valueOf(System.currentTimeMillis())));
				return StubServer.ok().put("msg", "评价成功");
			}
		});
		s.route("comment/jobanduser", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject c = req.login(), d = req.data();
				for (JSONObject m : Store.where(req.store.list("comments"), "payrollno", d.optString("payrollno"))) {
					if (m.getString("corpid").equals(c.getString("corpid"))) {
						JSONObject u = req.store.seeker(m.optString("userid"));
						return StubServer.ok().put("comment", new JSONObject().put("content", m.optString("content"))
								.put("starlevel", num(m.optString("starlevel")).doubleValue()).put("time", m.optString("time"))
								.put("usersex", u == null ? "" : MainResumeApi.sex(u)));
					}
				}
				return StubServer.fail("暂无评价");
			}
		});
		s.route("comment/querybycorp", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject c = req.login(), d = req.data();
				List<JSONObject> all = Store.where(req.store.list("corpcomments"), "corpid", c.getString("corpid"));
				JSONArray out = new JSONArray();
				BigDecimal stars = BigDecimal.ZERO;
				for (JSONObject m : all) {
					stars = stars.add(num(m.optString("starlevel")));
				}
				for (JSONObject m : page(all, d)) {
					JSONObject u = req.store.seeker(m.optString("userid")), p = payroll(req.store, c, m.optString("payrollno"));
					out.put(new JSONObject(m.toString()).put("username", u.optString("username")).put("userphone", u.optString("phone"))
							.put("userheadimg", u.optString("ico")).put("usersex", MainResumeApi.sex(u)).put("score", m.optString("starlevel"))
							.put("isevaluated", p != null && "1".equals(p.optString("hasevaluation")) ? "1" : "0"));
				}
				String avg = all.isEmpty() ? "0" : stars.divide(new BigDecimal(all.size()), 1, BigDecimal.ROUND_HALF_UP).toPlainString();
				return StubServer.ok().put("count", String.valueOf(all.size())).put("avgscore", avg).put("avgstarlevel", avg).put("comments", out);
			}
		});
		s.route("comment/readall", new Route() {
			public JSONObject handle(Req req) throws Exception {
				for (JSONObject m : Store.where(req.store.list("corpcomments"), "corpid", req.login().getString("corpid"))) {
					m.put("read", "1");
				}
				return StubServer.ok();
			}
		});
	}

	/** A worker's own action: rates the business for a paid payroll. */
	public static JSONObject rateCorp(Store st, String payrollno, String starlevel, String content) throws Exception {
		synchronized (st) {
			JSONObject p = find(st.list("payrolls"), "payrollno", payrollno);
			JSONObject m = new JSONObject().put("corpid", p.getString("corpid")).put("payrollno", payrollno)
					.put("jobresumeid", p.optString("resumeid")).put("userid", p.optString("userid")).put("jobname", p.optString("jobname"))
					.put("content", content).put("starlevel", starlevel).put("time", String.valueOf(System.currentTimeMillis())).put("read", "0");
			st.list("corpcomments").add(m);
			return m;
		}
	}

	static JSONObject job(Store st, String jobid) {
		return find(st.jobs, "jobid", jobid);
	}

	/** A roll-called day of the business's worker (checked in or confirmed arrived, not removed), or null. */
	static JSONObject day(Store st, JSONObject c, String resumedateid) {
		JSONObject d = find(Store.where(st.list("resumedates"), "corpid", c.optString("corpid")), "resumedateid", resumedateid);
		JSONArray calls = d == null ? null : d.optJSONArray("rollcall");
		return d == null || "1".equals(d.optString("removed")) || "-1".equals(d.optString("arrival"))
				|| (calls == null || calls.length() == 0) && !"1".equals(d.optString("arrival")) ? null : d;
	}

	/** One day's wage: workload × rate with a workload unit, else the rate per day. */
	static BigDecimal dayPay(Store st, JSONObject job, JSONObject day) {
		BigDecimal rate = num(job.optString("salary"));
		return MainRollCallApi.unit(st, job).length() > 0 ? rate.multiply(num(day.optString("workload"))) : rate;
	}

	private static JSONObject unpaid(Store st, JSONObject c, JSONObject d) throws Exception {
		String search = d.optString("search"), start = d.optString("starttime"), end = d.optString("endtime");
		Map<String, JSONObject> jobs = new LinkedHashMap<String, JSONObject>();
		List<JSONObject> open = new ArrayList<JSONObject>();
		for (JSONObject r : Store.where(st.list("resumedates"), "corpid", c.getString("corpid"))) {
			JSONObject day = day(st, c, r.getString("resumedateid")), job = openJob(st, day);
			if (job == null) {
				continue;
			}
			open.add(day);
			JSONObject j = jobs.get(job.getString("jobid"));
			if (j == null) {
				jobs.put(job.getString("jobid"), j = new JSONObject().put("jobid", job.getString("jobid")).put("jobname", job.optString("title")));
			}
			String wd = MainRollCallApi.ms(day.getString("workdate"));
			if (!j.has("mindate") || Long.parseLong(wd) < j.getLong("mindate")) {
				j.put("mindate", wd);
			}
			if (!j.has("maxdate") || Long.parseLong(wd) > j.getLong("maxdate")) {
				j.put("maxdate", wd);
			}
		}
		String jobid = d.optString("jobid").length() == 0 && !jobs.isEmpty() ? jobs.keySet().iterator().next() : d.optString("jobid");
		Map<String, List<JSONObject>> byUser = new LinkedHashMap<String, List<JSONObject>>();
		for (JSONObject day : open) {
			JSONObject u = st.seeker(day.optString("userid"));
			String date = day.getString("workdate");
			boolean hit = search.length() > 0 ? u != null && (u.optString("username").contains(search) || u.optString("phone").contains(search))
					: jobid.equals(day.optString("jobid")) && (start.length() == 0 || date.compareTo(start) >= 0)
							&& (end.length() == 0 || date.compareTo(end) <= 0);
			String key = day.optString("jobid") + "/" + day.optString("resumeid");
			if (hit && !byUser.containsKey(key)) {
				byUser.put(key, new ArrayList<JSONObject>());
			}
			if (hit) {
				byUser.get(key).add(day);
			}
		}
		JSONObject out = new JSONObject().put("joblist", new JSONArray(jobs.values()));
		JSONArray users = new JSONArray();
		for (List<JSONObject> days : page(new ArrayList<List<JSONObject>>(byUser.values()), d)) {
			JSONObject job = job(st, days.get(0).optString("jobid")), u = st.seeker(days.get(0).optString("userid"));
			JSONArray rds = new JSONArray();
			BigDecimal total = BigDecimal.ZERO, load = BigDecimal.ZERO;
			for (JSONObject day : days) {
				BigDecimal pay = dayPay(st, job, day);
				total = total.add(pay);
				load = load.add(num(day.optString("workload")));
				rds.put(new JSONObject().put("resumedateid", day.getString("resumedateid")).put("workdate", MainRollCallApi.ms(day.getString("workdate")))
						.put("workload", day.optString("workload")).put("workloadunit", MainRollCallApi.unit(st, job))
						.put("pay", money(pay)).put("rollcall", day.optJSONArray("rollcall") == null ? new JSONArray() : day.getJSONArray("rollcall")));
			}
			users.put(new JSONObject().put("userid", u.optString("userid")).put("username", u.optString("username")).put("phone", u.optString("phone"))
					.put("userheaderimg", u.optString("ico")).put("resumeid", days.get(0).optString("resumeid")).put("jobid", job.getString("jobid"))
					.put("jobname", job.optString("title")).put("jobsalary", job.optString("salary")).put("workloanunit", MainRollCallApi.unit(st, job))
					.put("totalworkday", String.valueOf(days.size())).put("totalworkload", load.toPlainString()).put("totalpay", money(total))
					.put("resumedatedtos", rds));
		}
		JSONObject cur = jobs.get(jobid);
		if (cur != null) {
			out.put("jobid", cur.getString("jobid")).put("jobname", cur.getString("jobname")).put("mindate", cur.getString("mindate"))
					.put("maxdate", cur.getString("maxdate"));
		}
		return out.put("usertotal", String.valueOf(byUser.size())).put("userdtos", users);
	}

	private static JSONObject payrollPage(Req req, String status, String search) throws Exception {
		JSONObject c = req.login(), d = req.data();
		Map<String, JSONObject> jobs = new LinkedHashMap<String, JSONObject>();
		for (JSONObject p : payrolls(req.store, c, status, new JSONObject())) {
			jobs.put(p.optString("jobid"), new JSONObject().put("jobid", p.optString("jobid")).put("jobname", p.optString("jobname")));
		}
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (JSONObject p : payrolls(req.store, c, status, search == null ? d : new JSONObject())) {
			JSONObject u = req.store.seeker(p.optString("userid"));
			if (search == null || u != null && (u.optString("username").contains(search) || u.optString("phone").contains(search))) {
				hits.add(p);
			}
		}
		JSONArray rows = new JSONArray();
		for (JSONObject p : page(hits, d)) {
			rows.put(row(req.store, p));
		}
		return new JSONObject().put("jobdtolist", new JSONArray(jobs.values())).put("userdtolist", rows)
				.put("topaysize", String.valueOf(hits.size())).put("totalpay", money(sum(hits, "paysalary")));
	}

	/** The reply with the payload keys of another successful reply added. */
	private static JSONObject with(JSONObject other, JSONObject reply) throws Exception {
		for (java.util.Iterator<String> it = other.keys(); it.hasNext() && "0".equals(other.optString("status"));) {
			String k = it.next();
			if (!"status".equals(k) && !"msg".equals(k)) {
				reply.put(k, other.get(k));
			}
		}
		return reply;
	}

	/** The business's payrolls in a state (null = any), filtered by jobid and paid dates startdate..enddate. */
	private static List<JSONObject> payrolls(Store st, JSONObject c, String status, JSONObject f) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		String jobid = f.optString("jobid"), start = f.optString("startdate"), end = f.optString("enddate");
		for (JSONObject p : Store.where(st.list("payrolls"), "corpid", c.optString("corpid"))) {
			String day = p.has("paytime") ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(p.optLong("paytime"))) : "";
			if ((status == null || status.equals(p.optString("status"))) && (jobid.length() == 0 || jobid.equals(p.optString("jobid")))
					&& (start.length() == 0 || day.compareTo(start) >= 0) && (end.length() == 0 || day.compareTo(end) <= 0)) {
				r.add(p);
			}
		}
		return r;
	}

	/** A payroll as the pay lists read it (WaitPayUsers.UserdToList). */
	private static JSONObject row(Store st, JSONObject p) throws Exception {
		JSONObject u = st.seeker(p.optString("userid"));
		JSONArray det = new JSONArray(), days = p.getJSONArray("days");
		for (int i = 0; i < days.length(); i++) {
			det.put(new JSONObject().put("salary", days.getJSONObject(i).optString("salary")).put("workdate", days.getJSONObject(i).optString("workdate")));
		}
		return new JSONObject().put("salarynoteno", p.getString("payrollno")).put("userid", p.optString("userid"))
				.put("username", u == null ? "" : u.optString("username")).put("phone", u == null ? "" : u.optString("phone"))
				.put("sex", u == null ? "" : MainResumeApi.sex(u)).put("userheaderimg", u == null ? "" : u.optString("ico"))
				.put("jobid", p.optString("jobid")).put("jobname", p.optString("jobname")).put("resumeid", p.optString("resumeid"))
				.put("basesalary", p.optString("basesalary")).put("bonus", p.optString("bonus")).put("deduction", p.optString("deduction"))
				.put("totalpay", p.optString("paysalary")).put("note", p.optString("remark")).put("totalworkday", String.valueOf(days.length()))
				.put("salarydetails", det).put("inserttime", p.optString("inserttime")).put("paytime", p.optString("paytime"))
				.put("paytype", p.has("paytype") ? WAYS[p.optInt("paytype")] : "").put("hasevaluation", "1".equals(p.optString("status")) ? p.optString("hasevaluation") : null)
				.put("payunit", "元").put("jobtype", MainJobApi.find(st.jobs, "jobid", p.optString("jobid")).optString("jobtype"))
				.put("couponpay", money(num(p.optString("couponpay")))).put("corppay", money(num(p.optString("paysalary")).subtract(num(p.optString("couponpay")))));
	}

	/** A day's job if the day is on no payroll and unpaid, else null. */
	static JSONObject openJob(Store st, JSONObject day) {
		return day == null || day.has("payrollno") || "1".equals(day.optString("paid")) ? null : job(st, day.optString("jobid"));
	}

	/** A new unpaid payroll of pr's job and worker for its days, stored by the caller. */
	private static JSONObject newPayroll(Store st, JSONObject c, JSONObject pr, JSONArray days, BigDecimal base, BigDecimal bonus,
			BigDecimal deduction, String remark) throws Exception {
		return pr.put("payrollno", "P" + st.newId()).put("corpid", c.getString("corpid")).put("basesalary", money(base)).put("bonus", money(bonus))
				.put("deduction", money(deduction)).put("paysalary", money(base.add(bonus).subtract(deduction))).put("remark", remark)
				.put("days", days).put("status", "0").put("hasevaluation", "0").put("inserttime", String.valueOf(System.currentTimeMillis()));
	}

	/** A sign-up's chosen work days {jobresumeid, paydates[{workdateid, salary}]} as a new payroll of those days at the
	 *  salaries sent (stored once paid), or null if a day is not that sign-up's, removed, absent, on a payroll or paid. */
	private static JSONObject chosenDays(Store st, JSONObject c, JSONObject e) throws Exception {
		JSONArray in = e.optJSONArray("paydates"), days = new JSONArray();
		List<JSONObject> mine = MainLegacyApi.unpaid(Store.where(MainLegacyApi.days(st, "resumeid", e.optString("jobresumeid")), "corpid", c.optString("corpid")));
		JSONObject pr = new JSONObject();
		BigDecimal base = BigDecimal.ZERO;
		for (int i = 0; in != null && i < in.length(); i++) {
			JSONObject day = find(mine, "resumedateid", in.getJSONObject(i).optString("workdateid")), job = openJob(st, day);
			if (job == null) {
				return null;
			}
			BigDecimal pay = num(in.getJSONObject(i).optString("salary"));
			base = base.add(pay);
			days.put(new JSONObject().put("resumedateid", day.getString("resumedateid")).put("workdate", MainRollCallApi.ms(day.getString("workdate")))
					.put("salary", money(pay)));
			pr.put("jobid", job.getString("jobid")).put("jobname", job.optString("title")).put("userid", day.optString("userid"))
					.put("resumeid", day.optString("resumeid"));
		}
		return days.length() == 0 ? null : newPayroll(st, c, pr, days, base, BigDecimal.ZERO, BigDecimal.ZERO, "");
	}

	/** The unpaid payrolls that the entries name, each a payroll number or a sign-up's chosen days; null if one is not. */
	private static List<JSONObject> unpaidPayrolls(Store st, JSONObject c, JSONArray nos) throws Exception {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (int i = 0; nos != null && i < nos.length(); i++) {
			JSONObject e = nos.optJSONObject(i), p = e == null ? payroll(st, c, nos.optString(i)) : chosenDays(st, c, e);
			if (p == null || !"0".equals(p.optString("status"))) {
				return null;
			}
			r.add(p);
		}
		return r;
	}

	/** Vouchers (each of amount × quantity) cover at most the total. */
	private static BigDecimal coupon(Store st, JSONObject c, BigDecimal total) {
		BigDecimal s = BigDecimal.ZERO;
		for (JSONObject v : Store.where(Store.where(st.list("coupons"), "corpid", c.optString("corpid")), "status", "1")) {
			s = s.add(num(v.optString("amount")).multiply(new BigDecimal(v.optInt("quantity", 1))));
		}
		return s.min(total);
	}

	/** Marks a payment, its payrolls and their roll-call days paid, uses up the vouchers it counted (each use listed in
	 *  "couponuses" under the worker whose wage it covered) and enters it in the ledger as a 发工资 trade. */
	private static void settle(Store st, JSONObject pm) throws Exception {
		pm.put("status", "1");
		JSONArray made = (JSONArray) pm.remove("made");
		for (int i = 0; made != null && i < made.length(); i++) {
			st.list("payrolls").add(made.getJSONObject(i));
		}
		JSONArray nos = pm.getJSONArray("payrollnos"), users = new JSONArray();
		BigDecimal cover = num(pm.optString("couponsalary"));
		for (int i = 0; i < nos.length(); i++) {
			JSONObject p = find(st.list("payrolls"), "payrollno", nos.getString(i)), u = st.seeker(p.optString("userid"));
			BigDecimal part = cover.min(num(p.optString("paysalary")));
			cover = cover.subtract(part);
			users.put(new JSONObject().put("id", p.getString("payrollno")).put("salarynoteno", p.getString("payrollno"))
					.put("username", u.optString("username")).put("userheaderimg", u.optString("ico")).put("phone", u.optString("phone"))
					.put("pay", money(num(p.optString("paysalary")).subtract(part))).put("couponpay", money(part)).put("jobname", p.optString("jobname")));
			JSONArray days = p.put("status", "1").put("serialno", pm.getString("serialno")).put("couponpay", money(part))
					.put("paytype", pm.optString("paytype")).put("paytime", pm.getString("time")).getJSONArray("days");
			for (int j = 0; j < days.length(); j++) {
				find(st.list("resumedates"), "resumedateid", days.getJSONObject(j).getString("resumedateid")).put("paid", "1").put("payrollno", p.getString("payrollno"))
						.put("paidmoney", days.getJSONObject(j).getString("salary")).put("paytime", pm.getString("time"))
						.put("paytype", pm.optString("paytype")).put("serialno", pm.getString("serialno"));
			}
		}
		BigDecimal left = num(pm.optString("couponsalary")), spent = BigDecimal.ZERO;
		for (JSONObject v : Store.where(Store.where(st.list("coupons"), "corpid", pm.getString("corpid")), "status", "1")) {
			for (int q = v.optInt("quantity", 1); q > 0 && left.signum() > 0; q--) {
				BigDecimal a = left.min(num(v.optString("amount"))), upto = BigDecimal.ZERO;
				JSONObject to = null;
				for (int i = 0; i < users.length() && upto.compareTo(spent) <= 0; i++) {
					to = users.getJSONObject(i);
					upto = upto.add(num(to.getString("couponpay")));
				}
				st.list("couponuses").add(new JSONObject().put("couponid", v.optString("id")).put("usedtime", pm.getString("time"))
						.put("couponamount", money(a)).put("username", to.getString("username")).put("jobname", to.getString("jobname")));
				left = left.subtract(a);
				spent = spent.add(a);
				v.put("quantity", String.valueOf(q - 1)).put("status", q > 1 ? "1" : "0");
			}
		}
		MainWalletApi.trade(st, pm.getString("corpid"), "3", num(pm.optString("paysalary")).doubleValue(), "1", WAYS[pm.optInt("paytype")])
				.put("jobname", pm.optString("jobname")).put("coupon", pm.optString("couponsalary")).put("users", users);
	}

	private static JSONObject payment(Req req) throws Exception {
		JSONObject pm = find(req.store.list("payments"), "serialno", req.data().optString("serialno"));
		return pm != null && pm.getString("corpid").equals(req.login().getString("corpid")) ? pm : null;
	}

	private static JSONObject payroll(Store st, JSONObject c, String no) {
		JSONObject p = find(st.list("payrolls"), "payrollno", no);
		return p != null && p.optString("corpid").equals(c.optString("corpid")) ? p : null;
	}

	static boolean seqOk(JSONObject c, JSONObject d) {
		JSONArray a = c.optJSONArray("seqs");
		for (int i = 0; a != null && i < a.length(); i++) {
			if (a.optString(i).equals(d.optString("seq"))) {
				return true;
			}
		}
		return false;
	}

	static <T> List<T> page(List<T> all, JSONObject d) {
		return Store.page(all, d.optInt("page", 1), d.optInt("size", 20));
	}

	static JSONObject find(List<JSONObject> l, String key, String value) {
		List<JSONObject> r = Store.where(l, key, value);
		return r.isEmpty() ? null : r.get(0);
	}

	static BigDecimal num(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (Exception e) {
			return BigDecimal.ZERO;
		}
	}

	static BigDecimal sum(List<JSONObject> l, String key) {
		BigDecimal s = BigDecimal.ZERO;
		for (JSONObject o : l) {
			s = s.add(num(o.optString(key)));
		}
		return s;
	}

	static String money(BigDecimal b) {
		return b.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
