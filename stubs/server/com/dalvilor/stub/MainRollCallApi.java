// Stand-in for the backend: roll call (rollcall/*), quick-pay jobs (job/listbelow, job/publishbelow), server time and
// the seekers' own check-in by code (resume/checkin).
package com.dalvilor.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Store lists: jobs {jobid, corpid, status "2", title, salary, jobtypeid, settletypeid, begindate, enddate, workload,
 * address, rollcall "1" (made by rollcall/create, with workdaystart/workdayend) | below "1" (quick pay)}; resumes status "3" =
 * hired (made at the first check-in for a roll-call or quick-pay job);
 * "rollcallops" {jobid, corpid, workdate, status "1"/"2" running, "3" ended, otype, code, url, until, offstarted};
 * "resumedates" {resumedateid, resumeid, jobid, corpid, userid, workdate yyyy-MM-dd, workload, rollcall[{opt, optdesc,
 * time, address, distance, imgurl, isexception}], removed, remark, ignored}.
 */
public class MainRollCallApi {
	static final long VALID = 10 * 60 * 1000L;
	private static final Random RANDOM = new Random();

	static void register(StubServer s) {
		s.route("system/gettime", new Route() {
			public JSONObject handle(Req req) throws Exception {
				return StubServer.ok().put("time", String.valueOf(System.currentTimeMillis()));
			}
		});
		s.route("rollcall/joblist", new Route() {
			public JSONObject handle(Req req) throws Exception {
				String corpid = req.login().getString("corpid");
				boolean history = "1".equals(req.data().optString("ishistory"));
				JSONArray a = new JSONArray();
				for (JSONObject j : Store.where(req.store.jobs, "corpid", corpid)) {
					List<JSONObject> days = live(Store.where(req.store.list("resumedates"), "jobid", j.getString("jobid")));
					if (history ? days.isEmpty() : !"2".equals(j.optString("status")) || !j.has("rollcall") && !j.has("below")
							&& Store.where(Store.where(req.store.resumes, "jobid", j.getString("jobid")), "status", "3").isEmpty()) {
						continue;
					}
					String b = history ? days.get(0).getString("workdate") : j.optString("begindate");
					String e = b;
					for (JSONObject d : days) {
						String w = d.getString("workdate");
						b = w.compareTo(b) < 0 ? w : b;
						e = w.compareTo(e) > 0 ? w : e;
					}
					a.put(new JSONObject().put("jobid", j.getString("jobid")).put("title", j.optString("title"))
							.put("begindate", ms(b)).put("enddate", ms(history ? e : j.optString("enddate"))));
				}
				return StubServer.ok().put("joblist", a).put("nodatatip", a.length() == 0 ? "暂无点名职位" : "");
			}
		});
		s.route("rollcall/create", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject j = newJob(req, "rollcall");
				return j == null ? StubServer.fail("请输入职位名称") : StubServer.ok().put("jobid", j.getString("jobid"));
			}
		});
		s.route("job/publishbelow", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject j = newJob(req, "below");
				if (j == null) {
					return StubServer.fail("请输入职位名称");
				}
				return StubServer.ok().put("jobid", j.getString("jobid")).put("title", j.optString("title")).put("salary", j.optString("salary"))
						.put("publishdate", j.getString("publishdate")).put("settletype", j.getString("settletype"));
			}
		});
		s.route("job/listbelow", new Route() {
			public JSONObject handle(Req req) throws Exception {
				String corpid = req.login().getString("corpid");
				JSONArray a = new JSONArray(), rows = new JSONArray();
				for (JSONObject j : Store.where(Store.where(req.store.jobs, "corpid", corpid), "below", "1")) {
					a.put(new JSONObject().put("jobid", j.getString("jobid")).put("title", j.optString("title"))
							.put("begindate", ms(j.optString("begindate"))).put("enddate", ms(j.optString("enddate"))));
					// the older UnderlineManageActivity's rows
					String end = ms(j.optString("enddate"));
					boolean over = end.length() > 0 && day(Long.parseLong(end)).compareTo(day(System.currentTimeMillis())) < 0;
					rows.put(new JSONObject().put("id", j.getString("jobid")).put("title", j.optString("title")).put("salary", j.optString("salary"))
							.put("settletype", unitName(req.store, j)).put("publishdate", j.optString("publishdate")).put("icon", j.optString("icon"))
							.put("isoverdue", over ? "1" : "0").put("overduedesc", over ? "职位已过期" : ""));
				}
				return StubServer.ok().put("joblist", a).put("tip", a.length() == 0 ? "暂无快捷支付职位，请先新建" : "")
						.put("jobs", MainJobApi.page(rows, req.data()));
			}
		});
		s.route("rollcall/operate", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject c = req.login();
				JSONObject d = req.data();
				JSONObject j = job(req.store, c, d.optString("jobid"));
				if (j == null) {
					return StubServer.fail("职位不存在");
				}
				JSONObject op = op(req.store, j, true);
				String otype = "2".equals(d.optString("otype")) ? "2" : "1";
				if ("0".equals(d.optString("onoff"))) {
					op.put("status", "3").put("code", "").put("url", "").put("until", 0L);
				} else {
					String code;
					do {
						code = String.valueOf(1000 + RANDOM.nextInt(9000));
					} while (!Store.where(req.store.list("rollcallops"), "code", code).isEmpty());
					op.put("status", otype).put("otype", otype).put("code", code)
							.put("url", "http://" + req.host + "/v231/resume/checkin?code=" + code)
							.put("until", System.currentTimeMillis() + VALID);
					if ("2".equals(otype)) {
						op.put("offstarted", "1");
					}
				}
				JSONObject r = StubServer.ok();
				JSONObject info = info(req.store, j, op);
				for (String k : new String[] { "validtime", "address", "tip", "endbtntip", "code", "url", "jobinfo" }) {
					r.put(k, info.get(k));
				}
				return r.put("rollcallstatus", info.get("status"));
			}
		});
		s.route("rollcall/userlist", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject c = req.login();
				JSONObject d = req.data();
				boolean history = "1".equals(d.optString("ishistory"));
				String jobid = d.optString("jobid"), query = d.optString("query"), today = day(System.currentTimeMillis());
				String from = d.optString("startdate"), to = d.optString("enddate");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject r : live(Store.where(req.store.list("resumedates"), "corpid", c.getString("corpid")))) {
					String w = r.getString("workdate");
					JSONObject u = req.store.seeker(r.optString("userid"));
					if (jobid.length() > 0 && !jobid.equals(r.optString("jobid"))
							|| !history && !today.equals(w) || history && from.length() > 0 && w.compareTo(from) < 0
							|| history && to.length() > 0 && w.compareTo(to) > 0 || query.length() > 0 && (u == null
							|| !u.optString("username").contains(query) && !u.optString("phone").contains(query))) {
						continue;
					}
					rows.add(user(req.store, r));
				}
				int page = Math.max(1, d.optInt("page", 1)), size = d.optInt("size", 20);
				JSONArray a = new JSONArray();
				for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
					a.put(rows.get(i));
				}
				JSONObject j = job(req.store, c, jobid);
				JSONObject info = j == null ? new JSONObject().put("status", "0") : info(req.store, j, op(req.store, j, false));
				return StubServer.ok().put("usersum", String.valueOf(rows.size())).put("rollcallinfo", info).put("userlist", a);
			}
		});
		s.route("rollcall/detail", new Route() {
			public JSONObject handle(Req req) throws Exception {
				List<JSONObject> l = days(req);
				if (l.isEmpty()) {
					return StubServer.fail("点名记录不存在");
				}
				JSONObject u = user(req.store, l.get(0));
				JSONObject info = new JSONObject();
				for (String k : new String[] { "userid", "username", "userheadimg", "userphone", "jobid", "jobname",
						"recentdistance" }) {
					info.put(k, u.get(k));
				}
				JSONArray dates = new JSONArray();
				for (JSONObject r : l) {
					dates.put(user(req.store, r));
				}
				return StubServer.ok().put("userinfo", info.put("exceptioninfo", u.getString("rollcallexception"))
						.put("datelist", dates));
			}
		});
		s.route("rollcall/removeuser", new Route() {
			public JSONObject handle(Req req) throws Exception {
				List<JSONObject> l = days(req);
				if (l.isEmpty()) {
					return StubServer.fail("点名记录不存在");
				}
				for (JSONObject r : l) {
					r.put("removed", "1").put("remark", req.data().optString("remark"));
				}
				return StubServer.ok().put("msg", "删除成功");
			}
		});
		s.route("rollcall/ignoreexception", new Route() {
			public JSONObject handle(Req req) throws Exception {
				List<JSONObject> l = days(req);
				for (JSONObject r : l) {
					r.put("ignored", "1");
				}
				return l.isEmpty() ? StubServer.fail("点名记录不存在") : StubServer.ok().put("msg", "已忽略异常");
			}
		});
		s.route("rollcall/modifyworkload", new Route() {
			public JSONObject handle(Req req) throws Exception {
				List<JSONObject> l = days(req);
				double w;
				try {
					w = Double.parseDouble(req.data().optString("workload"));
				} catch (NumberFormatException e) {
					return StubServer.fail("请输入正确的工作量");
				}
				if (l.isEmpty() || w < 0) {
					return StubServer.fail(l.isEmpty() ? "点名记录不存在" : "工作量不能小于0");
				}
				l.get(0).put("workload", req.data().optString("workload"));
				return StubServer.ok().put("msg", "工作量修改成功");
			}
		});
		s.route("resume/checkin", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject d = req.data();
				String msg = checkin(req.store, d.optString("userid"), d.optString("code", req.param("code")));
				return msg == null ? StubServer.ok().put("msg", "签到成功") : StubServer.fail(msg);
			}
		});
	}

	/** A seeker checks in with the code of a running roll call; null when done, else why not. */
	public static String checkin(Store st, String userid, String code) throws Exception {
		synchronized (st) {
			List<JSONObject> ops = Store.where(st.list("rollcallops"), "code", code);
			JSONObject op = ops.isEmpty() ? null : ops.get(0);
			if (op == null || op.optLong("until") < System.currentTimeMillis() || st.seeker(userid) == null) {
				return "点名码无效或已过期";
			}
			String jobid = op.getString("jobid");
			JSONObject res = null;
			for (JSONObject r : Store.where(Store.where(st.resumes, "jobid", jobid), "userid", userid)) {
				res = "3".equals(r.optString("status")) ? r : res;
			}
			JSONObject j = Store.where(st.jobs, "jobid", jobid).get(0);
			if (res == null && !j.has("below") && !j.has("rollcall")) {
				return "您未被该职位录用";
			}
			if (res == null) {
				res = new JSONObject().put("resumeid", st.newId()).put("jobid", jobid).put("corpid", j.getString("corpid"))
						.put("userid", userid).put("status", "3").put("applydate", String.valueOf(System.currentTimeMillis()))
						.put("resumedatelist", new JSONArray());
				st.resumes.add(res);
			}
			JSONObject day = null;
			for (JSONObject r : Store.where(Store.where(st.list("resumedates"), "resumeid", res.getString("resumeid")),
					"workdate", op.getString("workdate"))) {
				day = r;
			}
			if (day == null) {
				day = new JSONObject().put("resumedateid", st.newId()).put("resumeid", res.getString("resumeid"))
						.put("jobid", jobid).put("corpid", j.getString("corpid")).put("userid", userid)
						.put("workdate", op.getString("workdate")).put("rollcall", new JSONArray())
						.put("workload", unit(st, j).length() == 0 ? "0" : "天".equals(unit(st, j)) ? "1" : j.optString("workload", "0"));
				st.list("resumedates").add(day);
				// a hire made by checking in works the day checked in
				if (!res.has("resumedatelist")) {
					res.put("resumedatelist", new JSONArray());
				}
				if (!MainResumeApi.works(res, op.getString("workdate"))) {
					res.getJSONArray("resumedatelist").put(new JSONObject().put("date", op.getString("workdate"))
							.put("resumedateid", day.getString("resumedateid")).put("signstatus", "1").put("canbreaksign", "1").put("arrivalstatus", "1"));
				}
				MainMessageApi.notify(st, j.getString("corpid"), "JOBPROCESS_SIGNED", res.getString("resumeid"), j.optString("title"),
						st.seeker(userid).optString("username") + "已签到：" + j.optString("title"));
			}
			if ("1".equals(day.optString("removed"))) {
				return "您已被移出本次点名";
			}
			for (int i = 0; i < day.getJSONArray("rollcall").length(); i++) {
				if (op.getString("otype").equals(day.getJSONArray("rollcall").getJSONObject(i).getString("opt"))) {
					return "您已签到";
				}
			}
			day.getJSONArray("rollcall").put(new JSONObject().put("opt", op.getString("otype"))
					.put("optdesc", "1".equals(op.getString("otype")) ? "上班点名" : "下班点名")
					.put("time", String.valueOf(System.currentTimeMillis())).put("address", j.optString("address"))
					.put("distance", "").put("imgurl", "").put("isexception", "0"));
			return null;
		}
	}

	private static JSONObject newJob(Req req, String kind) throws Exception {
		JSONObject c = req.login();
		JSONObject d = req.data();
		if (d.optString("title").trim().length() == 0) {
			return null;
		}
		JSONObject j = new JSONObject(d.toString()).put("jobid", req.store.newId()).put("corpid", c.getString("corpid"))
				.put("status", "2").put(kind, "1").put("publishdate", String.valueOf(System.currentTimeMillis())).put("pageview", "0")
				.put("workdaystart", d.optString("begindate")).put("workdayend", d.optString("enddate")).put("allworkday", "0")
				.put("needcount", d.optString("needcount", "0")).put("gategory", "2").put("tagids", new JSONArray()).put("tags", new JSONArray());
		JSONObject type = MainJobApi.entry(req.store, "8", d.optString("jobtypeid"));
		j.put("settletype", unitName(req.store, j)).put("workloadunit", unit(req.store, j)).put("jobtype", type == null ? "" : type.optString("name"));
		req.store.jobs.add(j);
		return j;
	}

	private static JSONObject job(Store st, JSONObject c, String jobid) {
		List<JSONObject> l = Store.where(Store.where(st.jobs, "corpid", c.optString("corpid")), "jobid", jobid);
		return l.isEmpty() ? null : l.get(0);
	}

	/** Today's roll call of a job (created when asked to). */
	private static JSONObject op(Store st, JSONObject j, boolean create) throws Exception {
		String today = day(System.currentTimeMillis());
		for (JSONObject o : Store.where(st.list("rollcallops"), "jobid", j.getString("jobid"))) {
			if (today.equals(o.optString("workdate"))) {
				if (o.optLong("until") < System.currentTimeMillis() && !"3".equals(o.optString("status"))
						&& !"0".equals(o.optString("status"))) {
					o.put("status", "3").put("code", "").put("url", "");
				}
				return o;
			}
		}
		JSONObject o = new JSONObject().put("jobid", j.getString("jobid")).put("corpid", j.getString("corpid"))
				.put("workdate", today).put("status", "0").put("code", "").put("url", "").put("until", 0L);
		if (create) {
			st.list("rollcallops").add(o);
		}
		return o;
	}

	private static JSONObject info(Store st, JSONObject j, JSONObject op) throws Exception {
		String s = op.getString("status");
		boolean on = "1".equals(s) || "2".equals(s);
		String what = "2".equals(op.optString("otype")) ? "下班" : "上班";
		return new JSONObject().put("status", s).put("code", op.getString("code")).put("url", op.getString("url"))
				.put("validtime", on ? String.valueOf(op.getLong("until") - System.currentTimeMillis()) : "0")
				.put("address", j.optString("address")).put("begindate", ms(op.getString("workdate")))
				.put("tip", on ? what + "点名中，请员工输入数字或扫描二维码签到" : "")
				.put("endbtntip", on ? "结束" + what + "点名后员工将无法签到" : "")
				.put("jobinfo", new JSONObject().put("jobid", j.getString("jobid")).put("title", j.optString("title"))
						.put("icon", "").put("salary", j.optString("salary")).put("settletype", unitName(st, j)));
	}

	/** One roll-call day of a worker as CTRUsers / CTRUserDetail.DateList read it. */
	private static JSONObject user(Store st, JSONObject r) throws Exception {
		JSONObject u = st.seeker(r.optString("userid"));
		JSONObject j = Store.where(st.jobs, "jobid", r.getString("jobid")).get(0);
		JSONArray calls = r.getJSONArray("rollcall");
		boolean on = false, off = false;
		for (int i = 0; i < calls.length(); i++) {
			on |= "1".equals(calls.getJSONObject(i).optString("opt"));
			off |= "2".equals(calls.getJSONObject(i).optString("opt"));
		}
		List<JSONObject> ops = Store.where(Store.where(st.list("rollcallops"), "jobid", r.getString("jobid")), "workdate",
				r.getString("workdate"));
		String exc = "1".equals(r.optString("ignored")) ? "" : !on ? "未参加上班点名"
				: !off && !ops.isEmpty() && ops.get(0).has("offstarted") ? "未参加下班点名" : "";
		String unit = unit(st, j);
		return new JSONObject().put("resumedateid", r.getString("resumedateid")).put("resumeid", r.getString("resumeid"))
				.put("userid", r.getString("userid")).put("username", u.optString("username"))
				.put("userphone", u.optString("phone")).put("userheadimg", u.optString("ico"))
				.put("jobid", j.getString("jobid")).put("jobname", j.optString("title"))
				.put("workdate", ms(r.getString("workdate"))).put("workload", r.optString("workload"))
				.put("workloadunit", unit).put("workloadisshow", unit.length() > 0 ? "1" : "0")
				.put("clockintotal", String.valueOf(calls.length())).put("rollcall", calls)
				.put("rollcallexception", exc).put("clockinexception", "").put("recentdistance", "")
				.put("verifystatus", u.optString("hasverify")).put("verifystatusdesc", "1".equals(u.optString("hasverify")) ? "已认证" : "未认证");
	}

	private static List<JSONObject> days(Req req) throws Exception {
		String corpid = req.login().getString("corpid");
		Object ids = req.data().opt("resumedateid");
		JSONArray a = ids instanceof JSONArray ? (JSONArray) ids : new JSONArray().put(String.valueOf(ids));
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			l.addAll(live(Store.where(Store.where(req.store.list("resumedates"), "corpid", corpid), "resumedateid", a.optString(i))));
		}
		return l;
	}

	private static List<JSONObject> live(List<JSONObject> l) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject o : l) {
			if (!"1".equals(o.optString("removed"))) {
				r.add(o);
			}
		}
		return r;
	}

	private static JSONObject settle(Store st, JSONObject j) {
		List<JSONObject> l = st.dicts.get("12");
		l = l == null ? l : Store.where(l, "value", j.optString("settletypeid", "1"));
		return l == null || l.isEmpty() ? new JSONObject() : l.get(0);
	}

	static String unit(Store st, JSONObject j) {
		return settle(st, j).optString("remark");
	}

	private static String unitName(Store st, JSONObject j) {
		return settle(st, j).optString("name");
	}

	static String day(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
	}

	/** A yyyy-MM-dd date (or ms text) as ms text. */
	static String ms(String date) {
		try {
			return date.matches("\\d+") ? date : String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime());
		} catch (Exception e) {
			return "";
		}
	}
}
