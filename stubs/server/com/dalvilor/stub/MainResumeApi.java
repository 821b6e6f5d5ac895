// Stand-in for the backend: main protocol applicants (sign-ups of the seeded job seekers), hiring, workers and talent pool.
package com.dalvilor.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainResumeApi {

	/** The job seeker's own action: signs up for every work day of a stored job (status "2" 待录用). */
	public static JSONObject apply(Store st, String userid, String jobid) throws Exception {
		JSONObject job = Store.where(st.jobs, "jobid", jobid).get(0);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		c.setTime(f.parse(job.getString("workdaystart")));
		JSONArray days = new JSONArray();
		while (!c.getTime().after(f.parse(job.getString("workdayend")))) {
			days.put(new JSONObject().put("date", f.format(c.getTime())).put("resumedateid", st.newId()).put("signstatus", "1")
					.put("canbreaksign", "1").put("arrivalstatus", "1"));
			c.add(Calendar.DATE, 1);
		}
		JSONObject r = new JSONObject().put("resumeid", st.newId()).put("jobid", jobid).put("corpid", job.getString("corpid"))
				.put("userid", userid).put("status", "2").put("applydate", String.valueOf(System.currentTimeMillis()))
				.put("resumedatelist", days);
		st.resumes.add(r);
		return r;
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
							.put("begindate", job.opt("workdaystart")).put("enddate", job.opt("workdayend")));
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
				List<JSONObject> l = resumes(req, "2");
				for (JSONObject r : l) {
					r.put("status", "-1").put("refusereason", req.data().optString("reason"));
				}
				return l.isEmpty() ? StubServer.fail("没有可拒绝的报名") : StubServer.ok();
			}
		});
		s.route("resume/flagunarrival", new Route() {
			public JSONObject handle(Req req) throws Exception {
				int n = 0;
				for (JSONObject r : resumes(req, "3")) {
					for (JSONObject day : days(r, req.data())) {
						day.put("arrivalstatus", "0");
						n++;
					}
				}
				return n == 0 ? StubServer.fail("请选择日期") : StubServer.ok();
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
				String corp = req.login().getString("corpid");
				List<JSONObject> rs = Store.where(Store.where(req.store.resumes, "corpid", corp), "resumeid", d.optString("resumeid"));
				String userid = rs.isEmpty() ? d.optString("userid") : rs.get(0).getString("userid");
				JSONObject u = req.store.seeker(userid);
				if (u == null) {
					return StubServer.fail("用户不存在");
				}
				List<JSONObject> hired = Store.where(Store.where(req.store.resumes, "userid", userid), "status", "3");
				JSONObject info = new JSONObject(u.toString()).put("jobnum", String.valueOf(hired.size())).put("absentnum", "0")
						.put("evaluenum", String.valueOf(Store.where(req.store.list("comments"), "userid", userid).size()));
				JSONObject out = StubServer.ok().put("userinfo", info);
				if (!rs.isEmpty()) {
					JSONObject r = rs.get(0);
					out.put("resumeinfo", new JSONObject().put("status", r.get("status")).put("statustext", TEXTS.get(r.getString("status")))
							.put("resumedatelist", r.get("resumedatelist")));
				}
				return out;
			}
		});
		s.route("corp/fans", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject d = req.data();
				List<String> ids = new ArrayList<String>();
				JSONArray fans = new JSONArray();
				for (JSONObject r : Store.where(req.store.resumes, "corpid", req.login().getString("corpid"))) {
					JSONObject u = req.store.seeker(r.getString("userid"));
					if (!ids.contains(u.getString("userid")) && u.optString("username").contains(d.optString("username"))
							&& (d.optInt("type") == 0 || d.optString("type").equals(Store.where(req.store.jobs, "jobid", r.getString("jobid")).get(0).optString("jobtypeid")))) {
						ids.add(u.getString("userid"));
						fans.put(new JSONObject(u.toString()).put("userico", u.opt("ico"))
								.put("jobnum", String.valueOf(Store.where(Store.where(req.store.resumes, "userid", u.getString("userid")), "status", "3").size())));
					}
				}
				return StubServer.ok().put("fans", MainJobApi.page(fans, d));
			}
		});
		s.route("comment/querybyuser", new Route() {
			public JSONObject handle(Req req) throws Exception {
				req.login();
				JSONObject d = req.data();
				return StubServer.ok().put("comments", MainJobApi.page(new JSONArray(Store.where(req.store.list("comments"), "userid", d.optString("userid"))), d));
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
		String[] s = { "2", "待录用", "3", "已录用", "-1", "已拒绝", "-2", "已解雇" };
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
				.put("userphone", u.opt("phone")).put("usersex", u.opt("sex")).put("verifystatus", u.opt("hasverify"))
				.put("userjobnum", String.valueOf(Store.where(Store.where(st.resumes, "userid", u.getString("userid")), "status", "3").size()))
				.put("applydate", r.opt("applydate")).put("applydaynum", String.valueOf(days.length()))
				.put("refusetime", String.valueOf(Math.max(0, r.getLong("applydate") + 86400000L - System.currentTimeMillis())))
				.put("resumestatus", r.get("status")).put("resumestatusdesc", TEXTS.get(r.getString("status"))).put("resumedatelist", days);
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
