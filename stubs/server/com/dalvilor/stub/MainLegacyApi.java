// Stand-in for the backend: endpoints only the older main-version screens call (kaoqin/*, renew and terminate days,
// quick-pay guide, pay lists, salary records and exports).
package com.dalvilor.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Store lists: "resumedates" {resumedateid, resumeid, jobid, corpid, userid, workdate yyyy-MM-dd, rollcall[{time, address}],
 * removed, arrival "1"/"-1"/"0", paid "1", paidmoney, paytime ms, paytype, serialno}; "quickpayimg" {desc, imageurl}.
 */
public class MainLegacyApi {
	private static final String[] WEEKS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	static void register(StubServer s) {
		s.route("kaoqin/joblist", new Route() {
			public JSONObject handle(Req req) throws Exception {
				String corpid = req.login().getString("corpid");
				JSONArray jobs = new JSONArray();
				for (JSONObject j : MainSalaryApi.page(Store.where(req.store.jobs, "corpid", corpid), req.data())) {
					if (!days(req.store, "jobid", j.getString("jobid")).isEmpty()) {
						jobs.put(jobRow(req.store, j));
					}
				}
				return StubServer.ok().put("jobs", jobs);
			}
		});
		s.route("kaoqin/jobusers", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject d = req.data();
				List<JSONObject> all = jobDays(req, d);
				TreeSet<String> dates = dates(all);
				String date = d.has("workdate") ? ymd(d.getString("workdate")) : dates.isEmpty() ? "" : dates.first();
				List<JSONObject> day = filter(req.store, Store.where(all, "workdate", date), d.optString("phoneorname"));
				int arrived = Store.where(day, "arrival", "1").size(), absent = Store.where(day, "arrival", "-1").size();
				return StubServer.ok().put("workdate", ms(date)).put("workdatelist", dateList(dates))
						.put("users", users(req.store, MainSalaryApi.page(day, d))).put("usercount", String.valueOf(day.size()))
						.put("arrivalcount", String.valueOf(arrived)).put("noarrivalcount", String.valueOf(absent));
			}
		});
		s.route("kaoqin/jobhistory", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject d = req.data();
				List<JSONObject> all = jobDays(req, d);
				List<JSONObject> l = d.has("workdate") ? Store.where(all, "workdate", ymd(d.getString("workdate"))) : all;
				return StubServer.ok().put("workdatelist", dateList(dates(all)))
						.put("users", users(req.store, MainSalaryApi.page(filter(req.store, l, d.optString("phoneorname")), d)));
			}
		});
		String[][] marks = { { "confirmarrival", "1" }, { "confirmnoarrival", "-1" }, { "cancelarrival", "0" }, { "cancelnoarrival", "0" } };
		for (final String[] m : marks) {
			s.route("kaoqin/" + m[0], new Route() {
				public JSONObject handle(Req req) throws Exception {
					List<JSONObject> l = Store.where(days(req.store, "corpid", req.login().getString("corpid")), "resumedateid",
							req.data().optString("resumedateid"));
					if (l.isEmpty()) {
						return StubServer.fail("考勤记录不存在");
					}
					l.get(0).put("arrival", m[1]);
					return StubServer.ok();
				}
			});
		}
		s.page("exportkaoqindata", new Page() {
			public String handle(Req req) throws Exception {
				StringBuilder sb = new StringBuilder("姓名,电话,日期,考勤\n");
				for (JSONObject r : jobDays(req, req.data())) {
					String a = r.optString("arrival", "0");
					sb.append(row(req.store, r)).append(',').append("1".equals(a) ? "到岗" : "-1".equals(a) ? "未到岗" : "未确认").append('\n');
				}
				return sb.toString();
			}
		});
		s.route("resume/confirmrefuse", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject res = resume(req);
				if (res == null) {
					return StubServer.fail("报名记录不存在");
				}
				JSONArray dates = new JSONArray();
				String today = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
				for (JSONObject r : days(req.store, "resumeid", res.getString("resumeid"))) {
					boolean paid = "1".equals(r.optString("paid"));
					JSONArray calls = r.optJSONArray("rollcall");
					dates.put(new JSONObject().put("workdate", ms(r.getString("workdate"))).put("resumedateid", r.getString("resumedateid"))
							.put("checkinnum", String.valueOf(calls == null ? 0 : calls.length())).put("haspay", paid ? "1" : "0")
							.put("paidmoney", r.optString("paidmoney", "0")).put("canselect", paid || r.getString("workdate").compareTo(today) < 0 ? "0" : "1"));
				}
				return StubServer.ok().put("userinfo", userinfo(req.store, res.getString("userid")))
						.put("resumeinfo", new JSONObject().put("resumeid", res.getString("resumeid"))
								.put("applydaynum", String.valueOf(dates.length())).put("workdates", dates));
			}
		});
		s.route("resume/getContinueSign", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject res = resume(req);
				if (res == null) {
					return StubServer.fail("报名记录不存在");
				}
				JSONArray dates = new JSONArray();
				List<JSONObject> signed = days(req.store, "resumeid", res.getString("resumeid"));
				for (String day : jobDates(req.store, res)) {
					dates.put(new JSONObject().put("datetime", ms(day)).put("status", Store.where(signed, "workdate", day).isEmpty() ? "0" : "1"));
				}
				return StubServer.ok().put("dates", dates);
			}
		});
		s.route("resume/submitContinueSign", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject res = resume(req);
				JSONArray a = req.data().optJSONArray("dates");
				if (res == null || a == null || a.length() == 0) {
					return StubServer.fail("请选择续签日期");
				}
				List<String> open = jobDates(req.store, res);
				List<JSONObject> signed = days(req.store, "resumeid", res.getString("resumeid"));
				for (int i = 0; i < a.length(); i++) {
					if (!open.contains(a.getString(i)) || !Store.where(signed, "workdate", a.getString(i)).isEmpty()) {
						return StubServer.fail(a.getString(i) + "不可续签");
					}
				}
				for (int i = 0; i < a.length(); i++) {
					req.store.list("resumedates").add(new JSONObject().put("resumedateid", req.store.newId())
							.put("resumeid", res.getString("resumeid")).put("jobid", res.getString("jobid"))
							.put("corpid", res.getString("corpid")).put("userid", res.getString("userid")).put("workdate", a.getString(i)));
				}
				return StubServer.ok();
			}
		});
		s.route("system/getquickpayimg", new Route() {
			public JSONObject handle(Req req) throws Exception {
				req.login();
				List<JSONObject> l = req.store.list("quickpayimg");
				return l.isEmpty() ? StubServer.fail("暂无说明") : StubServer.ok().put("desc", l.get(0).optString("desc"))
						.put("imageurl", l.get(0).optString("imageurl"));
			}
		});
		s.route("job/corpjoblist", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONArray jobs = new JSONArray();
				for (JSONObject j : MainSalaryApi.page(Store.where(req.store.jobs, "corpid", req.login().getString("corpid")), req.data())) {
					jobs.put(new JSONObject().put("id", j.getString("jobid")).put("title", j.optString("title"))
							.put("publishdate", j.optString("publishdate")));
				}
				return StubServer.ok().put("jobs", jobs);
			}
		});
		s.route("salary/jobSalaryList", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONArray l = new JSONArray();
				for (JSONObject j : MainSalaryApi.page(Store.where(req.store.jobs, "corpid", req.login().getString("corpid")), req.data())) {
					TreeSet<String> unpaid = new TreeSet<String>();
					for (JSONObject r : unpaid(days(req.store, "jobid", j.getString("jobid")))) {
						unpaid.add(r.getString("resumeid"));
					}
					if (unpaid.size() > 0) {
						l.put(new JSONObject().put("jobid", j.getString("jobid")).put("jobname", j.optString("title"))
								.put("jobimageurl", j.optString("icon")).put("jobtypetext", j.optString("jobtype"))
								.put("salaryfee", j.optString("salary") + j.optString("settletype")).put("time", j.optString("publishdate"))
								.put("status", j.optString("status")).put("hasnotpaytotalnum", unpaid.size()));
					}
				}
				return StubServer.ok().put("joblist", l);
			}
		});
		s.route("salary/jobSalaryPaySearch", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject d = req.data();
				JSONObject j = job(req, d.optString("jobid"));
				if (j == null) {
					return StubServer.fail("职位不存在");
				}
				Map<String, JSONObject> groups = new LinkedHashMap<String, JSONObject>();
				for (JSONObject r : sent(req, unpaid(days(req.store, "jobid", j.getString("jobid"))))) {
					dayRow(req.store, groups, r).put("resumedateid", r.getString("resumedateid")).put("nums", j.optDouble("salary", 0));
				}
				JSONArray paylist = new JSONArray();
				for (JSONObject g : MainSalaryApi.page(new ArrayList<JSONObject>(groups.values()), d)) {
					int n = g.getJSONArray("resumedatelist").length();
					paylist.put(g.put("nums", n).put("paycount", String.valueOf(n)));
				}
				return StubServer.ok().put("totalnum", groups.size()).put("fee", j.optDouble("salary", 0))
						.put("paymethod", j.optString("settletype")).put("jobstarttime", ms(ymd(j.optString("begindate"))))
						.put("jobendtime", ms(ymd(j.optString("enddate")))).put("paylist", paylist);
			}
		});
		s.route("salary/salaryrecord", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject d = req.data();
				String corpid = req.login().getString("corpid");
				List<JSONObject> l = Store.where(days(req.store, "corpid", corpid), "paid", "1");
				if (d.optString("jobid").length() > 0) {
					l = Store.where(l, "jobid", d.getString("jobid"));
				}
				JSONArray out = new JSONArray();
				for (JSONObject r : MainSalaryApi.page(filter(req.store, l, d.optString("phoneorname")), d)) {
					JSONObject u = req.store.seeker(r.getString("userid"));
					JSONObject j = Store.where(req.store.jobs, "jobid", r.getString("jobid")).get(0);
					out.put(new JSONObject().put("jobname", j.optString("title")).put("workdate", ms(r.getString("workdate")))
							.put("username", u.optString("username")).put("userheadimg", u.optString("ico"))
							.put("paytype", r.optString("paytype")).put("salary", r.optString("paidmoney"))
							.put("salarytime", r.optString("paytime")).put("serialno", r.optString("serialno")));
				}
				return StubServer.ok().put("salaryrecord", out);
			}
		});
		s.page("exportsalarydata", new Page() {
			public String handle(Req req) throws Exception {
				JSONObject d = req.data();
				StringBuilder sb = new StringBuilder("姓名,电话,日期,工资\n");
				for (JSONObject r : jobDays(req, d)) {
					boolean paid = "1".equals(r.optString("paid"));
					if (!d.has("haspay") || paid == "1".equals(d.optString("haspay"))) {
						sb.append(row(req.store, r)).append(',').append(paid ? r.optString("paidmoney") : "未发").append('\n');
					}
				}
				return sb.toString();
			}
		});
	}

	/** A job's paid days per worker as the older AlreadyPayFragment and SalaryDetailActivity read them (salary/jobSalaryHasPaid). */
	static JSONObject paidList(Req req) throws Exception {
		JSONObject j = job(req, req.data().optString("jobid"));
		if (j == null) {
			return StubServer.fail("职位不存在");
		}
		Map<String, JSONObject> groups = new LinkedHashMap<String, JSONObject>();
		for (JSONObject r : sent(req, Store.where(days(req.store, "jobid", j.getString("jobid")), "paid", "1"))) {
			dayRow(req.store, groups, r).put("fee", r.optString("paidmoney")).put("paytime", r.opt("paytime")).put("status", "1");
			JSONObject g = groups.get(r.getString("resumeid"));
			g.put("fee", g.optDouble("fee", 0) + r.optDouble("paidmoney", 0));
		}
		for (JSONObject g : groups.values()) {
			g.put("commentflag", !Store.where(req.store.list("comments"), "jobresumeid", g.getString("jobresumeid")).isEmpty());
		}
		return StubServer.ok().put("jobstarttime", ms(ymd(j.optString("begindate")))).put("jobendtime", ms(ymd(j.optString("enddate"))))
				.put("paylist", new JSONArray(MainSalaryApi.page(new ArrayList<JSONObject>(groups.values()), req.data())));
	}

	/** Day r's row {worktime, checkincount} in its worker's group {name, phone, userid, jobresumeid, imgurl,
	 *  resumedatelist} (made on its first day), for the caller to fill further. */
	private static JSONObject dayRow(Store st, Map<String, JSONObject> groups, JSONObject r) throws Exception {
		JSONObject g = groups.get(r.getString("resumeid"));
		if (g == null) {
			JSONObject u = st.seeker(r.getString("userid"));
			g = new JSONObject().put("name", u.optString("username")).put("phone", u.optString("phone"))
					.put("userid", r.getString("userid")).put("jobresumeid", r.getString("resumeid"))
					.put("imgurl", u.optString("ico")).put("resumedatelist", new JSONArray());
			groups.put(r.getString("resumeid"), g);
		}
		JSONArray calls = r.optJSONArray("rollcall");
		JSONObject row = new JSONObject().put("worktime", ms(r.getString("workdate")))
				.put("checkincount", String.valueOf(calls == null ? 0 : calls.length()));
		g.getJSONArray("resumedatelist").put(row);
		return row;
	}

	/** Those of a job's days whose worker matches data.phoneorname and whose date lies in data.startdate..enddate. */
	private static List<JSONObject> sent(Req req, List<JSONObject> l) throws Exception {
		JSONObject d = req.data();
		String from = d.has("startdate") ? ymd(d.getString("startdate")) : "", to = d.has("enddate") ? ymd(d.getString("enddate")) : "";
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject o : filter(req.store, l, d.optString("phoneorname"))) {
			String day = o.getString("workdate");
			if ((from.length() == 0 || day.compareTo(from) >= 0) && (to.length() == 0 || day.compareTo(to) <= 0)) {
				r.add(o);
			}
		}
		return r;
	}

	static List<JSONObject> days(Store st, String key, String value) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject o : Store.where(st.list("resumedates"), key, value)) {
			if (!"1".equals(o.optString("removed"))) {
				r.add(o);
			}
		}
		return r;
	}

	private static JSONObject job(Req req, String jobid) throws Exception {
		List<JSONObject> l = Store.where(Store.where(req.store.jobs, "corpid", req.login().getString("corpid")), "jobid", jobid);
		return l.isEmpty() ? null : l.get(0);
	}

	private static List<JSONObject> jobDays(Req req, JSONObject d) throws Exception {
		JSONObject j = job(req, d.optString("jobid"));
		return j == null ? new ArrayList<JSONObject>() : days(req.store, "jobid", j.getString("jobid"));
	}

	private static JSONObject resume(Req req) throws Exception {
		List<JSONObject> l = Store.where(Store.where(req.store.resumes, "corpid", req.login().getString("corpid")), "resumeid",
				req.data().optString("resumeid"));
		return l.isEmpty() ? null : l.get(0);
	}

	static List<JSONObject> unpaid(List<JSONObject> l) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject o : l) {
			if (!"1".equals(o.optString("paid")) && !"-1".equals(o.optString("arrival"))) {
				r.add(o);
			}
		}
		return r;
	}

	private static List<JSONObject> filter(Store st, List<JSONObject> l, String key) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject o : l) {
			JSONObject u = st.seeker(o.optString("userid"));
			if (key == null || key.length() == 0 || u != null && (u.optString("username").contains(key) || u.optString("phone").contains(key))) {
				r.add(o);
			}
		}
		return r;
	}

	private static JSONObject jobRow(Store st, JSONObject j) throws Exception {
		List<JSONObject> res = Store.where(st.resumes, "jobid", j.getString("jobid"));
		return new JSONObject().put("id", j.getString("jobid")).put("title", j.optString("title")).put("jobtype", j.optString("jobtype"))
				.put("salary", j.optString("salary")).put("settletype", j.optString("settletype")).put("publishdate", j.optString("publishdate"))
				.put("needcount", j.optString("needcount")).put("icon", j.optString("icon")).put("status", j.optString("status"))
				.put("signed", String.valueOf(Store.where(res, "status", "3").size()))
				.put("waitsign", String.valueOf(Store.where(res, "status", "2").size()));
	}

	private static JSONArray users(Store st, List<JSONObject> l) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject r : l) {
			JSONObject u = st.seeker(r.getString("userid"));
			JSONObject j = Store.where(st.jobs, "jobid", r.getString("jobid")).get(0);
			List<JSONObject> mine = days(st, "userid", r.getString("userid"));
			int sameType = 0;
			for (JSONObject o : mine) {
				JSONObject oj = Store.where(st.jobs, "jobid", o.getString("jobid")).get(0);
				sameType += oj.optString("jobtype").equals(j.optString("jobtype")) ? 1 : 0;
			}
			JSONArray calls = r.optJSONArray("rollcall"), arrivals = new JSONArray();
			for (int i = 0; calls != null && i < calls.length(); i++) {
				arrivals.put(new JSONObject().put("time", calls.getJSONObject(i).optString("time"))
						.put("address", calls.getJSONObject(i).optString("address")));
			}
			String arrival = r.optString("arrival", "0"), paid = r.optString("paidmoney");
			a.put(new JSONObject().put("userid", u.optString("userid")).put("jobresumeid", r.getString("resumeid"))
					.put("username", u.optString("username")).put("userheadimg", u.optString("ico"))
					.put("usersex", "2".equals(u.optString("sex")) ? "女" : "男").put("userage", u.optString("age"))
					.put("userheight", u.optString("height")).put("starlevel", u.optString("starlevel", "0"))
					.put("score", u.optString("score")).put("isauth", u.optString("hasverify", "0"))
					.put("isauthdesc", "1".equals(u.optString("hasverify")) ? "实名认证" : "未实名认证")
					.put("resumedateid", r.getString("resumedateid")).put("workdate", ms(r.getString("workdate")))
					.put("arrivalstatus", arrival).put("arrivallist", arrivals)
					.put("arrivaldesc", "1".equals(arrival) ? "人工确认到岗" : "-1".equals(arrival) ? "人工确认未到岗" : "未确认")
					.put("salarydesc", "1".equals(r.optString("paid")) ? "已发工资" + paid + "元" : "未发工资")
					.put("jobtype", j.optString("jobtype")).put("jobtimes", String.valueOf(mine.size()))
					.put("jobtypetimes", String.valueOf(sameType))
					.put("jobtypetimesrate", mine.isEmpty() ? "0" : String.valueOf(sameType * 100 / mine.size()))
					.put("arrivaltimes", String.valueOf(Store.where(mine, "arrival", "1").size()))
					.put("noarrivaltimes", String.valueOf(Store.where(mine, "arrival", "-1").size())));
		}
		return a;
	}

	private static JSONObject userinfo(Store st, String userid) throws Exception {
		JSONObject u = st.seeker(userid);
		List<JSONObject> mine = days(st, "userid", userid);
		return new JSONObject().put("userid", userid).put("username", u.optString("username")).put("userico", u.optString("ico"))
				.put("sex", "2".equals(u.optString("sex")) ? "女" : "男").put("age", u.optString("age")).put("height", u.optString("height"))
				.put("starlevel", u.optString("starlevel", "0")).put("score", u.optString("score")).put("hasverify", u.optString("hasverify"))
				.put("jobnum", String.valueOf(mine.size())).put("absentnum", String.valueOf(Store.where(mine, "arrival", "-1").size()))
				.put("maxjobnum", String.valueOf(mine.size()));
	}

	private static String row(Store st, JSONObject r) {
		JSONObject u = st.seeker(r.optString("userid"));
		return u.optString("username") + ',' + u.optString("phone") + ',' + r.optString("workdate");
	}

	private static TreeSet<String> dates(List<JSONObject> l) {
		TreeSet<String> s = new TreeSet<String>();
		for (JSONObject o : l) {
			s.add(o.optString("workdate"));
		}
		return s;
	}

	private static JSONArray dateList(TreeSet<String> dates) throws Exception {
		JSONArray a = new JSONArray();
		Calendar c = Calendar.getInstance();
		for (String d : dates) {
			c.setTimeInMillis(Long.parseLong(ms(d)));
			a.put(new JSONObject().put("workdate", ms(d)).put("workdateid", d).put("weekday", WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1]));
		}
		return a;
	}

	/** Every day of the job, begindate to enddate (yyyy-MM-dd or ms). */
	private static List<String> jobDates(Store st, JSONObject res) throws Exception {
		List<String> l = new ArrayList<String>();
		JSONObject j = Store.where(st.jobs, "jobid", res.getString("jobid")).get(0);
		String end = ymd(j.optString("enddate"));
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		for (c.setTime(f.parse(ymd(j.optString("begindate")))); f.format(c.getTime()).compareTo(end) <= 0; c.add(Calendar.DATE, 1)) {
			l.add(f.format(c.getTime()));
		}
		return l;
	}

	public static String ms(String ymd) throws Exception {
		return ymd.length() == 0 ? "" : String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(ymd).getTime());
	}

	static String ymd(String s) {
		return s.length() == 0 || s.contains("-") ? s : new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(Long.parseLong(s)));
	}
}
