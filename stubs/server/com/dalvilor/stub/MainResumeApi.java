// Stand-in for the backend: main protocol applicants (sign-ups of the seeded job seekers), hiring, workers and talent pool.
package com.dalvilor.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainResumeApi {

	/** The job seeker's own action: signs up for every work day of a stored job (status "2" 待录用). */
	public static JSONObject apply(Store st, String userid, String jobid) throws Exception {
		JSONObject job = Store.where(st.jobs, "jobid", jobid).get(0);
		JSONArray days = new JSONArray();
		for (String day : MainJobApi.workdays(job.getString("workdaystart"), job.getString("workdayend"))) {
			days.put(new JSONObject().put("date", day).put("resumedateid", st.newId()).put("signstatus", "1")
					.put("canbreaksign", "1").put("arrivalstatus", "1"));
		}
		JSONObject r = new JSONObject().put("resumeid", st.newId()).put("jobid", jobid).put("corpid", job.getString("corpid"))
				.put("userid", userid).put("status", "2").put("applydate", String.valueOf(System.currentTimeMillis()))
				.put("resumedatelist", days);
		st.resumes.add(r);
		MainMessageApi.notify(st, job.getString("corpid"), "JOBPROCESS_APPLY", r.getString("resumeid"), job.optString("title"),
				st.seeker(userid).optString("username") + "报名了" + job.optString("title"));
		return r;
	}

	/** The job seeker's own action: gives up a pending sign-up (status "-3" 已放弃), which the business is told of. */
	public static void giveUp(Store st, String userid, String jobid) throws Exception {
		JSONObject r = Store.where(Store.where(Store.where(st.resumes, "jobid", jobid), "userid", userid), "status", "2").get(0);
		r.put("status", "-3");
		JSONObject job = Store.where(st.jobs, "jobid", jobid).get(0);
		MainMessageApi.notify(st, job.getString("corpid"), "JOBPROCESS_REFUSE_USER", jobid, job.optString("title"),
				st.seeker(userid).optString("username") + "放弃了" + job.optString("title") + "的报名");
	}

	/** The hired seeker's own answer to the start-work reminder of a job: comes ("1") or cannot come ("-1"); the day and the hire stay. */
	public static void answerRemind(Store st, String userid, String jobid, boolean comes) throws Exception {
		synchronized (st) {
			List<JSONObject> reminds = Store.where(st.list("reminds"), "jobid", jobid);
			JSONObject r = reminds.get(reminds.size() - 1);
			if (!r.has("answers")) {
				r.put("answers", new JSONObject());
			}
			r.getJSONObject("answers").put(userid, comes ? "1" : "-1");
			if (!comes) {
				JSONObject job = Store.where(st.jobs, "jobid", jobid).get(0);
				MainMessageApi.notify(st, job.getString("corpid"), "JOBPROCESS_REFUSE_USER", jobid, job.optString("title"),
						st.seeker(userid).optString("username") + "无法在" + r.getString("workdate") + "到岗");
			}
		}
	}

	static void register(StubServer s) {
		s.route("resume/list", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject d = req.data();
				String status = d.optString("status"), jobid = d.optString("jobid"), day = d.optString("workdate");
				List<JSONObject> mine = Store.where(req.store.resumes, "corpid", req.login().getString("corpid"));
				Map<String, JSONObject> jobs = new LinkedHashMap<String, JSONObject>();
				JSONArray rows = new JSONArray();
				for (JSONObject r : Store.where(mine, "status", status.length() == 0 ? "2" : status)) {
					JSONObject job = Store.where(req.store.jobs, "jobid", r.getString("jobid")).get(0);
					JSONObject u = req.store.seeker(r.getString("userid"));
					jobs.put(job.getString("jobid"), new JSONObject().put("jobid", job.get("jobid")).put("jobname", job.opt("title"))
							.put("begindate", MainJobApi.millis(job.getString("workdaystart"))).put("enddate", MainJobApi.millis(job.getString("workdayend"))));
					if (jobid.length() > 0 && !jobid.equals(job.getString("jobid")) || !u.optString("username").contains(d.optString("search"))
							|| day.length() > 0 && !r.getJSONArray("resumedatelist").toString().contains("\"" + day + "\"")) {
						continue;
					}
					rows.put(row(req.store, r, job, u));
				}
				JSONObject out = StubServer.ok().put("userlist", MainJobApi.page(rows, d)).put("joblist", new JSONArray(jobs.values()))
						.put("tosigncount", String.valueOf(Store.where(mine, "status", "2").size()))
						.put("signedcount", String.valueOf("3".equals(status) ? rows.length() : Store.where(mine, "status", "3").size()));
				JSONObject j = jobs.get(jobid.length() > 0 ? jobid : jobs.isEmpty() ? "" : jobs.keySet().iterator().next());
				return j == null ? out : out.put("begindate", j.get("begindate")).put("enddate", j.get("enddate"));
			}
		});
		s.route("resume/sign", new Route() {
			public JSONObject handle(Req req) throws Exception {
				List<JSONObject> l = resumes(req, "2");
				for (JSONObject r : l) {
					r.put("status", "3");
				}
				return l.isEmpty() ? StubServer.fail("没有可录用的报名") : StubServer.ok().put("msg", "录用成功");
			}
		});
		s.route("resume/refusesign", new Route() {
			public JSONObject handle(Req req) throws Exception {
				// otype 3 (the older UserDetailActivity's 解约) ends a hire as dismissing all its days does
				boolean end = req.data().optInt("otype") == 3;
				List<JSONObject> l = resumes(req, end ? "3" : "2");
				for (JSONObject r : l) {
					r.put("status", end ? "-2" : "-1").put("refusereason", req.data().optString("reason"));
				}
				return l.isEmpty() ? StubServer.fail(end ? "没有已录用的报名" : "没有可拒绝的报名") : StubServer.ok();
			}
		});
		s.route("resume/flagunarrival", new Route() {
			public JSONObject handle(Req req) throws Exception {
				List<JSONObject> l = resumes(req, "3");
				for (JSONObject r : l) {
					List<JSONObject> absent = days(r, req.data());
					JSONArray all = r.getJSONArray("resumedatelist");
					for (int i = 0; i < all.length(); i++) {
						all.getJSONObject(i).put("arrivalstatus", absent.contains(all.get(i)) ? "-1" : "1");
					}
				}
				return l.isEmpty() ? StubServer.fail("没有已录用的报名") : StubServer.ok();
			}
		});
		s.route("resume/breaksign", new Route() {
			public JSONObject handle(Req req) throws Exception {
				int n = 0;
				for (JSONObject r : resumes(req, "3")) {
					JSONArray keep = new JSONArray();
					List<JSONObject> gone = days(r, req.data());
					JSONArray all = r.getJSONArray("resumedatelist");
					for (int i = 0; i < all.length(); i++) {
						if (!gone.contains(all.get(i))) {
							keep.put(all.get(i));
						}
					}
					n += gone.size();
					r.put("resumedatelist", keep);
					if (keep.length() == 0) {
						r.put("status", "-2");
					}
				}
				return n == 0 ? StubServer.fail("请选择解雇天数") : StubServer.ok().put("msg", "解雇成功");
			}
		});
		s.route("resume/userdetail", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject d = req.data();
				List<JSONObject> rs = Store.where(Store.where(req.store.resumes, "corpid", req.login().getString("corpid")), "resumeid", d.optString("resumeid"));
				String userid = rs.isEmpty() ? d.optString("userid") : rs.get(0).getString("userid");
				if (req.store.seeker(userid) == null) {
					return StubServer.fail("用户不存在");
				}
				JSONObject info = new JSONObject();
				if (!rs.isEmpty()) {
					JSONObject r = rs.get(0);
					JSONArray days = new JSONArray(r.getJSONArray("resumedatelist").toString());
					Map<String, JSONObject> work = new java.util.TreeMap<String, JSONObject>();
					for (int i = 0; i < days.length(); i++) {
						String date = days.getJSONObject(i).getString("date");
						days.getJSONObject(i).put("date", MainJobApi.millis(date));
						work.put(date, workdate(date));
					}
					// the check-ins of each roll-called day (the older UserDetailActivity reads them as records)
					JSONArray records = new JSONArray();
					for (JSONObject day : MainLegacyApi.days(req.store, "resumeid", r.getString("resumeid"))) {
						JSONArray calls = day.optJSONArray("rollcall"), in = new JSONArray();
						JSONObject w = work.containsKey(day.getString("workdate")) ? work.get(day.getString("workdate")) : workdate(day.getString("workdate"));
						work.put(day.getString("workdate"), w.put("haspay", "1".equals(day.optString("paid")) ? "1" : "0"));
						for (int i = 0; calls != null && i < calls.length(); i++) {
							in.put(new JSONObject().put("time", calls.getJSONObject(i).optString("time")).put("address", calls.getJSONObject(i).optString("address")));
							w.getJSONArray("checkintime").put(calls.getJSONObject(i).optString("time"));
							w.getJSONArray("checkinaddress").put(calls.getJSONObject(i).optString("address"));
						}
						w.put("checkinnum", String.valueOf(in.length()));
						if (in.length() > 0) {
							records.put(new JSONObject().put("date", MainJobApi.millis(day.getString("workdate"))).put("checkins", in));
						}
					}
					info.put("status", r.get("status")).put("statustext", TEXTS.get(r.getString("status"))).put("resumedatelist", days)
							.put("workdates", new JSONArray(work.values())).put("records", records);
				}
				return StubServer.ok().put("userinfo", user(req.store, userid)).put("resumeinfo", info);
			}
		});
		s.route("resume/detail", new Route() {
			public JSONObject handle(Req req) throws Exception {
				final JSONObject d = req.data();
				JSONObject job = MainJobApi.job(req);
				if (job == null) {
					return StubServer.fail("职位不存在");
				}
				String status = d.optString("status"), day = d.optString("workdate");
				List<JSONObject> l = new ArrayList<JSONObject>();
				for (JSONObject r : Store.where(req.store.resumes, "jobid", job.getString("jobid"))) {
					JSONObject u = user(req.store, r.getString("userid"));
					if (("0".equals(status) || status.equals(r.getString("status"))) && (day.length() == 0 || works(r, day))
							&& u.optString("username").contains(d.optString("username"))) {
						l.add(new JSONObject().put("userinfo", u).put("resumeinfo", new JSONObject().put("resumeid", r.get("resumeid"))
								.put("resumestatus", r.get("status")).put("resumestatustext", TEXTS.get(r.getString("status")))
								.put("resumedate", r.get("applydate")).put("applydaynum", String.valueOf(r.getJSONArray("resumedatelist").length()))));
					}
				}
				final String[] keys = { "", "userinfo.jobnum", "userinfo.score", "resumeinfo.applydaynum", "resumeinfo.resumedate", "resumeinfo.resumedate" };
				Collections.sort(l, new Comparator<JSONObject>() {
					public int compare(JSONObject a, JSONObject b) {
						int k = Math.max(1, Math.min(5, d.optInt("sort", 5)));
						int c = Double.compare(num(a, keys[k]), num(b, keys[k]));
						return k == 4 ? c : -c;
					}
				});
				List<JSONObject> signed = Store.where(Store.where(req.store.resumes, "jobid", job.getString("jobid")), "status", "3");
				JSONObject out = StubServer.ok().put("items", MainJobApi.page(new JSONArray(l), d)).put("signed", String.valueOf(signed.size()));
				List<JSONObject> reminds = Store.where(req.store.list("reminds"), "jobid", job.getString("jobid"));
				if (!reminds.isEmpty()) {
					String last = reminds.get(reminds.size() - 1).getString("workdate");
					JSONObject answers = reminds.get(reminds.size() - 1).optJSONObject("answers");
					int[] n = new int[3];
					for (JSONObject r : signed) {
						String a = answers == null ? "" : answers.optString(r.getString("userid"));
						n["1".equals(a) ? 1 : "-1".equals(a) ? 2 : 0] += works(r, last) ? 1 : 0;
					}
					out.put("confirmdate", MainJobApi.millis(last)).put("waitconfirm", String.valueOf(n[0])).put("confirmed", String.valueOf(n[1]))
							.put("noconfirm", String.valueOf(n[2]));
				}
				return out;
			}
		});
		s.route("resume/count", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject job = MainJobApi.job(req);
				if (job == null) {
					return StubServer.fail("职位不存在");
				}
				List<JSONObject> rs = Store.where(req.store.resumes, "jobid", job.getString("jobid"));
				JSONArray details = new JSONArray();
				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
				Calendar c = Calendar.getInstance();
				c.setTime(f.parse(job.getString("workdaystart")));
				while (!c.getTime().after(f.parse(job.getString("workdayend")))) {
					List<JSONObject> on = new ArrayList<JSONObject>();
					for (JSONObject r : rs) {
						if (works(r, f.format(c.getTime()))) {
							on.add(r);
						}
					}
					details.put(counts(new JSONObject().put("workdate", String.valueOf(c.getTimeInMillis())), on, ""));
					c.add(Calendar.DATE, 1);
				}
				return counts(StubServer.ok().put("details", details), rs, "sum");
			}
		});
		s.route("resume/remindjob", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject job = MainJobApi.job(req);
				String day = req.data().optString("workdate");
				boolean any = false;
				for (JSONObject r : job == null ? new ArrayList<JSONObject>() : Store.where(Store.where(req.store.resumes, "jobid", job.getString("jobid")), "status", "3")) {
					any |= works(r, day);
				}
				if (!any) {
					return StubServer.fail("该日期没有已签约的人员");
				}
				req.store.list("reminds").add(new JSONObject().put("jobid", job.get("jobid")).put("workdate", day));
				return StubServer.ok();
			}
		});
		s.route("resume/querybyjobid", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject j = MainJobApi.job(req);
				return j == null ? StubServer.fail("职位不存在") : StubServer.ok().put("job", new JSONObject().put("title", j.opt("title"))
						.put("icon", j.opt("icon")).put("salary", j.opt("salary")).put("settletype", j.opt("settletype")).put("publishdate", j.opt("publishdate")));
			}
		});
		s.route("corp/fans", new Route() {
			public JSONObject handle(Req req) throws Exception {
				final JSONObject d = req.data();
				List<String> ids = new ArrayList<String>();
				List<JSONObject> fans = new ArrayList<JSONObject>();
				List<JSONObject> mine = Store.where(req.store.resumes, "corpid", req.login().getString("corpid"));
				for (int i = mine.size() - 1; i >= 0; i--) {
					JSONObject r = mine.get(i), u = user(req.store, r.getString("userid"));
					if (!ids.contains(u.getString("userid")) && u.optString("username").contains(d.optString("username"))
							&& (d.optInt("type") == 0 || d.optString("type").equals(Store.where(req.store.jobs, "jobid", r.getString("jobid")).get(0).optString("jobtypeid")))) {
						ids.add(u.getString("userid"));
						fans.add(u);
					}
				}
				final String[] keys = { "", "", "jobnum", "score", "absentnum" };
				Collections.sort(fans, new Comparator<JSONObject>() {
					public int compare(JSONObject a, JSONObject b) {
						int k = Math.max(1, Math.min(4, d.optInt("sort", 1)));
						return k == 1 ? 0 : Double.compare(a.optDouble(keys[k], 0), b.optDouble(keys[k], 0)) * (k == 4 ? 1 : -1);
					}
				});
				return StubServer.ok().put("fans", MainJobApi.page(new JSONArray(fans), d));
			}
		});
		s.route("comment/querybyuser", new Route() {
			public JSONObject handle(Req req) throws Exception {
				req.login();
				JSONObject d = req.data();
				JSONArray l = new JSONArray();
				for (JSONObject m : Store.where(req.store.list("comments"), "userid", d.optString("userid"))) {
					List<JSONObject> r = Store.where(req.store.resumes, "resumeid", m.optString("jobresumeid"));
					JSONObject j = r.isEmpty() ? new JSONObject() : MainJobApi.find(req.store.jobs, "jobid", r.get(0).getString("jobid"));
					JSONObject c = req.store.corps.get(m.optString("corpid"));
					l.put(new JSONObject(m.toString()).put("score", m.optString("starlevel")).put("jobid", j.opt("jobid")).put("jobname", j.opt("title"))
							.put("corpname", c == null ? "" : c.optString("corpname")));
				}
				return StubServer.ok().put("comments", MainJobApi.page(l, d));
			}
		});
		s.route("resume/userhistory", new Route() {
			public JSONObject handle(Req req) throws Exception {
				req.login();
				JSONObject d = req.data();
				JSONArray l = new JSONArray();
				for (JSONObject r : Store.where(Store.where(req.store.resumes, "userid", d.optString("userid")), "status", "3")) {
					JSONObject j = Store.where(req.store.jobs, "jobid", r.getString("jobid")).get(0);
					l.put(new JSONObject().put("timestamp", j.opt("publishdate")).put("jobtype", j.opt("jobtype")).put("jobname", j.opt("title"))
							.put("icon", j.opt("icon")).put("address", j.opt("address")));
				}
				JSONObject u = req.store.seeker(d.optString("userid"));
				return StubServer.ok().put("details", MainJobApi.page(l, d)).put("username", u == null ? "" : u.optString("username"))
						.put("phone", u == null ? "" : u.optString("phone"));
			}
		});
	}

	static final Map<String, String> TEXTS = new LinkedHashMap<String, String>();
	static {
		String[] s = { "2", "待录用", "3", "已录用", "-1", "已拒绝", "-2", "已解雇", "-3", "已放弃" };
		for (int i = 0; i < s.length; i += 2) {
			TEXTS.put(s[i], s[i + 1]);
		}
	}

	static JSONObject row(Store st, JSONObject r, JSONObject job, JSONObject u) throws Exception {
		JSONArray days = new JSONArray(r.getJSONArray("resumedatelist").toString());
		for (int i = 0; i < days.length(); i++) {
			days.getJSONObject(i).put("date", MainJobApi.millis(days.getJSONObject(i).getString("date")));
		}
		return new JSONObject().put("resumeid", r.get("resumeid")).put("jobid", job.get("jobid")).put("jobname", job.opt("title"))
				.put("userid", u.get("userid")).put("username", u.opt("username")).put("userheadimg", u.opt("ico"))
				.put("userphone", u.opt("phone")).put("usersex", sex(u)).put("verifystatus", u.opt("hasverify"))
				.put("userjobnum", String.valueOf(Store.where(Store.where(st.resumes, "userid", u.getString("userid")), "status", "3").size()))
				.put("applydate", r.opt("applydate")).put("applydaynum", String.valueOf(days.length()))
				.put("refusetime", String.valueOf(Math.max(0, r.getLong("applydate") + 86400000L - System.currentTimeMillis())))
				.put("resumestatus", r.get("status")).put("resumestatusdesc", TEXTS.get(r.getString("status"))).put("resumedatelist", days)
				.put("remindjobtext", remindText(st, r));
	}

	/** A hired worker's answer to the job's last start-work reminder of a day they work. */
	static String remindText(Store st, JSONObject r) throws Exception {
		List<JSONObject> reminds = Store.where(st.list("reminds"), "jobid", r.getString("jobid"));
		JSONObject last = reminds.isEmpty() ? null : reminds.get(reminds.size() - 1);
		if (last == null || !"3".equals(r.getString("status")) || !works(r, last.getString("workdate"))) {
			return "未提醒到岗";
		}
		String a = last.optJSONObject("answers") == null ? "" : last.getJSONObject("answers").optString(r.getString("userid"));
		return ("1".equals(a) ? "已确认到岗" : "-1".equals(a) ? "无法到岗" : "待确认到岗") + "（" + last.getString("workdate") + "）";
	}

	/** A job seeker as the business sees them: profile, sex as text, jobs done by type, missed days, ratings. */
	static JSONObject user(Store st, String userid) throws Exception {
		JSONObject u = new JSONObject(st.seeker(userid).toString());
		Map<String, Integer> types = new LinkedHashMap<String, Integer>();
		int absent = 0, jobs = 0;
		for (JSONObject r : Store.where(Store.where(st.resumes, "userid", userid), "status", "3")) {
			String t = MainJobApi.find(st.jobs, "jobid", r.getString("jobid")).optString("jobtype");
			types.put(t, types.containsKey(t) ? types.get(t) + 1 : 1);
			JSONArray days = r.getJSONArray("resumedatelist");
			for (int i = 0; i < days.length(); i++) {
				absent += "-1".equals(days.getJSONObject(i).optString("arrivalstatus")) ? 1 : 0;
			}
			jobs++;
		}
		String max = null;
		JSONArray nums = new JSONArray();
		for (String t : types.keySet()) {
			max = max == null || types.get(t) > types.get(max) ? t : max;
			nums.put(String.valueOf(types.get(t)));
		}
		return u.put("sex", sex(u)).put("userico", u.opt("ico")).put("jobnum", String.valueOf(jobs))
				.put("absentnum", String.valueOf(absent)).put("evaluenum", String.valueOf(Store.where(st.list("comments"), "userid", userid).size()))
				.put("jobnames", new JSONArray(types.keySet())).put("jobnums", nums)
				.put("maxjobname", max).put("maxjobnum", max == null ? "0" : String.valueOf(types.get(max)));
	}

	/** A work day of resume/userdetail's workdates, with no check-in yet. */
	private static JSONObject workdate(String day) throws Exception {
		return new JSONObject().put("workdate", MainJobApi.millis(day)).put("checkinnum", "0").put("haspay", "0")
				.put("checkintime", new JSONArray()).put("checkinaddress", new JSONArray());
	}

	/** A seeker's sex code ("1" man) as the text the screens show. */
	static String sex(JSONObject u) {
		return "1".equals(u.optString("sex")) ? "男" : "女";
	}

	static boolean works(JSONObject r, String day) throws Exception {
		return r.getJSONArray("resumedatelist").toString().contains("\"" + day + "\"");
	}

	static double num(JSONObject o, String path) {
		String[] p = path.split("\\.");
		return o.optJSONObject(p[0]).optDouble(p[1], 0);
	}

	/** Adds the invite/sign/signed/all counts (keys with the suffix) of these resumes. */
	static JSONObject counts(JSONObject to, List<JSONObject> rs, String suffix) throws Exception {
		return to.put("invite" + suffix, String.valueOf(Store.where(rs, "status", "1").size())).put("sign" + suffix, String.valueOf(Store.where(rs, "status", "2").size()))
				.put("signed" + suffix, String.valueOf(Store.where(rs, "status", "3").size())).put("all" + suffix, String.valueOf(rs.size()));
	}

	/** The ids in a request key that holds one id or an array of ids. */
	static List<String> ids(Object v) throws Exception {
		List<String> l = new ArrayList<String>();
		JSONArray a = v instanceof JSONArray ? (JSONArray) v : new JSONArray().put(v);
		for (int i = 0; i < a.length(); i++) {
			l.add(a.get(i).toString());
		}
		return l;
	}

	/** The logged-in business's resumes in data.resumeid that are in the given state. */
	static List<JSONObject> resumes(Req req, String status) throws Exception {
		List<String> ids = ids(req.data().opt("resumeid"));
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject r : Store.where(Store.where(req.store.resumes, "corpid", req.login().getString("corpid")), "status", status)) {
			if (ids.contains(r.getString("resumeid"))) {
				l.add(r);
			}
		}
		return l;
	}

	/** The days of a resume named in data.resumedateid. */
	static List<JSONObject> days(JSONObject r, JSONObject d) throws Exception {
		List<String> ids = ids(d.opt("resumedateid"));
		List<JSONObject> l = new ArrayList<JSONObject>();
		JSONArray all = r.getJSONArray("resumedatelist");
		for (int i = 0; i < all.length(); i++) {
			if (ids.contains(all.getJSONObject(i).getString("resumedateid"))) {
				l.add(all.getJSONObject(i));
			}
		}
		return l;
	}
}
