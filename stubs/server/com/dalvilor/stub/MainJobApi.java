// Stand-in for the backend: main protocol job publishing and management, with the dictionaries the job form reads.
package com.dalvilor.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainJobApi {
	static final String[] CIRCLES = { "", "日结", "周结", "月结", "完工结算" };

	static void register(StubServer s) {
		s.route("dict/querysettletype", new Route() {
			public JSONObject handle(Req req) throws Exception {
				req.login();
				if (entry(req.store, "8", req.data().optString("jobtypeid")) == null) {
					return StubServer.fail("职位类型不存在");
				}
				return StubServer.ok().put("list", new JSONArray(req.store.dicts.get("12")));
			}
		});
		s.route("dict/districts", new Route() {
			public JSONObject handle(Req req) throws Exception {
				req.login();
				List<JSONObject> l = Store.where(req.store.districts, "cityid", req.data().optString("cityid"));
				return l.isEmpty() ? StubServer.ok() : StubServer.ok().put("districts", new JSONArray(l));
			}
		});
		s.route("dict/areas", new Route() {
			public JSONObject handle(Req req) throws Exception {
				req.login();
				List<JSONObject> l = Store.where(req.store.areas, "districtid", req.data().optString("districtid"));
				return l.isEmpty() ? StubServer.ok() : StubServer.ok().put("areas", new JSONArray(l));
			}
		});
		s.route("dict/getAddressByWord", new Route() {
			public JSONObject handle(Req req) throws Exception {
				req.login();
				JSONObject d = req.data();
				String q = d.optString("query");
				JSONObject city = find(req.store.cities, "cityid", d.optString("cityid"));
				JSONArray l = new JSONArray();
				for (JSONObject di : Store.where(req.store.districts, "cityid", d.optString("cityid"))) {
					for (JSONObject a : Store.where(req.store.areas, "districtid", di.optString("districtid"))) {
						if (q.length() > 0 && (a.optString("areaname") + di.optString("districtname")).contains(q)) {
							l.put(new JSONObject().put("address", a.optString("areaname"))
									.put("districtname", di.optString("districtname")).put("cityname", city.optString("cityname")));
						}
					}
				}
				return StubServer.ok().put("list", l);
			}
		});
		s.route("job/publish", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject c = req.login();
				Store st = req.store;
				JSONObject j = req.data();
				JSONObject type = entry(st, "8", j.optString("jobtypeid"));
				JSONObject city = find(st.cities, "cityid", j.optString("cityid"));
				if (type == null || city.length() == 0 || j.optString("title").length() == 0) {
					return StubServer.fail("职位信息不完整");
				}
				JSONArray tags = new JSONArray();
				JSONArray tagids = j.optJSONArray("tagid") == null ? new JSONArray() : j.getJSONArray("tagid");
				for (int i = 0; i < tagids.length(); i++) {
					JSONObject t = entry(st, "1", tagids.getString(i));
					tags.put(t == null ? "" : t.optString("name"));
				}
				JSONObject unit = entry(st, "12", j.optString("settletypeid"));
				int circle = j.optInt("settlecircleid");
				j.put("jobid", st.newId()).put("corpid", c.getString("corpid")).put("status", "1")
						.put("publishdate", String.valueOf(System.currentTimeMillis())).put("pageview", "0")
						.put("jobtype", type.optString("name")).put("cityname", city.optString("cityname"))
						.put("district", find(st.districts, "districtid", j.optString("districtid")).optString("districtname"))
						.put("circle", find(st.areas, "areaid", j.optString("circleid")).optString("areaname"))
						.put("settletype", unit == null ? "" : unit.optString("name"))
						.put("settlecircle", circle > 0 && circle < CIRCLES.length ? CIRCLES[circle] : "")
						.put("tags", tags).put("tagids", tagids).put("icon", c.optString("corpico"));
				st.jobs.add(j);
				return StubServer.ok();
			}
		});
		s.route("job/list", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject d = req.data();
				int want = d.optInt("status");
				JSONArray l = new JSONArray();
				List<JSONObject> all = Store.where(req.store.jobs, "corpid", req.login().getString("corpid"));
				for (JSONObject j : all) {
					int st = j.optInt("status");
					if (st == want || want == 0 && st < 0) {
						// the older WorksManageActivity also reads needcount, waitsign, signed, salarynum and the tab counts
						List<JSONObject> rs = Store.where(req.store.resumes, "jobid", j.getString("jobid"));
						java.util.Set<String> unpaid = new java.util.HashSet<String>();
						for (JSONObject day : MainLegacyApi.unpaid(MainLegacyApi.days(req.store, "jobid", j.getString("jobid")))) {
							unpaid.add(day.getString("resumeid"));
						}
						l.put(new JSONObject().put("id", j.get("jobid")).put("title", j.opt("title")).put("icon", j.opt("icon"))
								.put("gategory", j.opt("gategory")).put("salary", j.opt("salary")).put("settletype", j.opt("settletype"))
								.put("publishdate", j.opt("publishdate")).put("pageview", j.opt("pageview"))
								.put("status", String.valueOf(st)).put("statustext", STATES.get(String.valueOf(st)))
								.put("needcount", j.opt("needcount")).put("waitsign", String.valueOf(Store.where(rs, "status", "2").size()))
								.put("signed", String.valueOf(Store.where(rs, "status", "3").size())).put("salarynum", String.valueOf(unpaid.size())));
					}
				}
				return StubServer.ok().put("jobs", page(l, d)).put("online", String.valueOf(Store.where(all, "status", "2").size()))
						.put("verifying", String.valueOf(Store.where(all, "status", "1").size()))
						.put("notpass", String.valueOf(Store.where(all, "status", "-1").size())).put("all", String.valueOf(all.size()));
			}
		});
		s.route("job/detail", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject j = job(req);
				if (j == null) {
					return StubServer.fail("职位不存在");
				}
				JSONObject d = new JSONObject(j.toString());
				d.put("workdaystart", millis(j.optString("workdaystart"))).put("workdayend", millis(j.optString("workdayend")))
						.put("workdays", workdays(j.optString("workdaystart"), j.optString("workdayend")).toString());
				return StubServer.ok().put("jobdetail", d);
			}
		});
		s.route("job/cancel", new Route() {
			public JSONObject handle(Req req) throws Exception {
				return move(job(req), "1", "-4");
			}
		});
		s.route("job/stop", new Route() {
			public JSONObject handle(Req req) throws Exception {
				return move(job(req), "2", req.data().optInt("otype") == 1 ? "-3" : "-4");
			}
		});
		s.route("job/refresh", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject j = job(req);
				if (j == null || !"2".equals(j.optString("status"))) {
					return StubServer.fail("只有招聘中的职位可以刷新");
				}
				j.put("publishdate", String.valueOf(System.currentTimeMillis()));
				return StubServer.ok().put("msg", "刷新成功");
			}
		});
	}

	/** The platform's review of a published job: approved ("2", recruiting) or rejected ("-1") with a reason. */
	public static void review(Store store, String jobid, boolean pass, String refusereason) throws Exception {
		synchronized (store) {
			JSONObject j = Store.where(store.jobs, "jobid", jobid).get(0);
			j.put("status", pass ? "2" : "-1");
			if (!pass) {
				j.put("refusereason", refusereason);
			}
			MainMessageApi.notify(store, j.getString("corpid"), pass ? "JOB_AUTH_PASS" : "JOB_AUTH_REJECTED", jobid, j.optString("title"),
					pass ? "您的职位“" + j.optString("title") + "”已通过审核" : "您的职位“" + j.optString("title") + "”未通过审核：" + refusereason);
		}
	}

	static final java.util.Map<String, String> STATES = new java.util.HashMap<String, String>();
	static {
		String[] s = { "1", "审核中", "2", "招聘中", "-1", "未通过", "-2", "已停招", "-3", "已下线", "-4", "已取消" };
		for (int i = 0; i < s.length; i += 2) {
			STATES.put(s[i], s[i + 1]);
		}
	}

	/** The logged-in business's job named by data.jobid, or null. */
	static JSONObject job(Req req) throws Exception {
		String corp = req.login().getString("corpid");
		for (JSONObject j : Store.where(req.store.jobs, "jobid", req.data().optString("jobid"))) {
			if (corp.equals(j.optString("corpid"))) {
				return j;
			}
		}
		return null;
	}

	static JSONObject move(JSONObject j, String from, String to) throws Exception {
		if (j == null || !from.equals(j.optString("status"))) {
			return StubServer.fail("职位当前状态不能进行此操作");
		}
		j.put("status", to);
		return StubServer.ok();
	}

	/** The rows of the page asked for by data.page/size (1-based). */
	static JSONArray page(JSONArray all, JSONObject d) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		Store.add(l, all);
		return new JSONArray(MainSalaryApi.page(l, d));
	}

	static JSONObject entry(Store st, String dict, String value) {
		List<JSONObject> l = Store.where(st.dicts.get(dict), "value", value);
		return l.isEmpty() ? null : l.get(0);
	}

	/** The first record whose key equals value, or an empty record. */
	static JSONObject find(List<JSONObject> from, String key, String value) {
		List<JSONObject> l = Store.where(from, key, value);
		return l.isEmpty() ? new JSONObject() : l.get(0);
	}

	/** Every day from start to end (yyyy-MM-dd), as the job's work days. */
	static List<String> workdays(String start, String end) throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		c.setTime(f.parse(start));
		List<String> days = new ArrayList<String>();
		while (!c.getTime().after(f.parse(end))) {
			days.add(f.format(c.getTime()));
			c.add(Calendar.DATE, 1);
		}
		return days;
	}

	static String millis(String day) throws Exception {
		return String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime());
	}
}
