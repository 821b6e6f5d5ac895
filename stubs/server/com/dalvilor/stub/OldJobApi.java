// Stand-in for the backend: the older protocol's jobs area (job lists and states, templates, publishing,
// applicants and their states, SMS invitations). Jobs and resumes are the main version's records; an older
// resume state swaps the main one's 1 (邀请中) and 2 (待签约): older 1 = applied, 2 = invited, 3 = signed.
package com.dalvilor.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OldJobApi {
	static final String[] SETTLE_TYPES = { "元/小时", "元/天", "元/月", "元/次" };
	static final String[] CIRCLES = { "", "日结", "周结", "月结", "完工结算" };
	static final String[] GRADES = { "", "博士研究生", "硕士研究生", "本科", "大专", "高中", "初中", "不限" };
	private static Store st;

	static void register(StubServer s) {
		st = s.store;
		s.trans("2013", new OldRoute() {
			public JSONObject handle(JSONObject m) throws Exception {
				String status = "," + m.optString("Status") + ",", plan = m.optString("WorkPlanID", "0");
				JSONArray a = new JSONArray();
				for (JSONObject j : Store.where(st.jobs, "corpid", m.optString("CorpID"))) {
					if ((status.equals(",99,") || status.contains("," + j.optString("status") + ","))
							&& ("0".equals(plan) || plan.equals(j.optString("jobid")))) {
						a.put(zhiWei(j));
					}
				}
				return StubServer.ret(page(a, m));
			}
		});
		s.trans("2014", new OldRoute() {
			public JSONObject handle(JSONObject m) throws Exception {
				JSONObject j = one(st.jobs, "jobid", m.optString("WorkPlanID"));
				if (j == null || "-3".equals(j.optString("status"))) {
					return StubServer.retFail("职位不存在或已结束");
				}
				j.put("status", m.optString("Status"));
				return StubServer.ret(new JSONArray());
			}
		});
		s.trans("2015", new OldRoute() {
			public JSONObject handle(JSONObject m) throws Exception {
				JSONArray a = new JSONArray();
				for (JSONObject j : Store.where(st.jobs, "corpid", m.optString("CorpID"))) {
					a.put(new JSONObject().put("FID", j.optInt("jobid")).put("FName", j.optString("title"))
							.put("FSlogan", j.optString("slogan")).put("FImgUrl", j.optString("imgurl")));
				}
				return StubServer.ret(page(a, m));
			}
		});
		s.trans("2026", new OldRoute() {
			public JSONObject handle(JSONObject m) throws Exception {
				JSONObject j = one(st.jobs, "jobid", m.optString("JobId"));
				if (j == null) {
					return StubServer.retFail("模版不存在");
				}
				String[][] keys = { { "Name", "title" }, { "Slogan", "slogan" }, { "Phone", "phone" }, { "Contacter", "contacter" },
						{ "NeedCount", "needcount" }, { "SalaryPerday", "salary" }, { "Require", "require" }, { "Address", "address" },
						{ "StandardWorkHour", "workload" }, { "WorkDayCountMemo", "workdaymemo" }, { "JobTypeID", "jobtypeid" },
						{ "SettleCircleID", "settlecircleid" }, { "Sex", "sex" }, { "ImgUrl", "imgurl" }, { "Status", "status" },
						{ "TagStr", "tagid" }, { "CoordinateX", "lng" }, { "CoordinateY", "lat" }, { "ProvinceID", "provid" },
						{ "CityID", "cityid" }, { "CountyID", "districtid" }, { "CircleID", "circleid" }, { "StartHour", "starthour" },
						{ "StartMinute", "startminute" }, { "EndHour", "endhour" }, { "EndMinute", "endminute" },
						{ "YearMin", "agemin" }, { "YearMax", "agemax" }, { "ChkAgelimit", "chkagelimit" } };
				JSONObject r = StubServer.ret(new JSONArray()).put("JobTypeName", dict("8", j.optString("jobtypeid")))
						.put("ImgCorpUrl", st.corps.get(j.optString("corpid")).optString("corpico"));
				for (String[] k : keys) {
					r.put(k[0], j.optString(k[1]));
				}
				return r;
			}
		});
		s.trans("2016", new OldRoute() {
			public JSONObject handle(JSONObject m) throws Exception {
				if (!st.corps.containsKey(m.optString("CorpID"))) {
					return StubServer.retFail("商家不存在");
				}
				if (m.optString("Name").trim().length() == 0 || m.optInt("NeedCount") <= 0) {
					return StubServer.retFail("职位名称和人数不能为空");
				}
				String[][] keys = { { "Name", "title" }, { "JobTypeID", "jobtypeid" }, { "NeedCount", "needcount" },
						{ "Salary", "salary" }, { "SettleType", "settletype" }, { "SettleCircleID", "settlecircleid" },
						{ "WorkHourStandard", "workload" }, { "WorkDayCountMemo", "workdaymemo" }, { "TimeStartHour", "starthour" },
						{ "TimeStartMinute", "startminute" }, { "TimeEndHour", "endhour" }, { "TimeEndMinute", "endminute" },
						{ "AgeMin", "agemin" }, { "AgeMax", "agemax" }, { "ChkAgelimit", "chkagelimit" }, { "Sex", "sex" },
						{ "ProvinceID", "provid" }, { "CityID", "cityid" }, { "CountyID", "districtid" }, { "CircleID", "circleid" },
						{ "Address", "address" }, { "CoordinateX", "lng" }, { "CoordinateY", "lat" }, { "Grade", "grade" },
						{ "Require", "require" }, { "TagList", "tagid" }, { "Contacter", "contacter" }, { "Phone", "phone" },
						{ "Slogan", "slogan" }, { "ImgUrl", "imgurl" } };
				JSONObject j = new JSONObject().put("jobid", st.newId()).put("corpid", m.getString("CorpID")).put("status", "1")
						.put("publishdate", String.valueOf(System.currentTimeMillis()));
				for (String[] k : keys) {
					j.put(k[1], m.optString(k[0]));
				}
				JSONArray dates = new JSONArray();
				for (String d : m.optString("WorkDateList").split(",")) {
					if (d.trim().length() > 0) {
						dates.put(d.trim());
					}
				}
				// the main version's screens (its detail and 重新发布) and the seekers' sign-up read the first and last day, the tags and gategory
				JSONArray tagids = new JSONArray(), tags = new JSONArray();
				for (String t : m.optString("TagList").split("\\|")) {
					if (t.trim().length() > 0) {
						tags.put(dict("1", t.trim()));
						tagids.put(Integer.parseInt(t.trim()));
					}
				}
				st.jobs.add(j.put("workdatelist", dates).put("workdaystart", dates.optString(0)).put("workdayend", dates.optString(dates.length() - 1))
						.put("tagids", tagids).put("tags", tags).put("gategory", "2"));
				return StubServer.ret(new JSONArray());
			}
		});
		s.trans("2031", new OldRoute() {
			public JSONObject handle(JSONObject m) throws Exception {
				String status = "," + m.optString("ResumeStatus") + ",", plan = m.optString("WorkPlanID", "0");
				String phone = m.optString("Phone");
				JSONArray a = new JSONArray();
				for (JSONObject r : Store.where(st.resumes, "corpid", m.optString("CorpID"))) {
					JSONObject u = st.seeker(r.optString("userid"));
					if ((status.equals(",99,") || status.contains("," + old(r.optString("status")) + ","))
							&& ("0".equals(plan) || plan.equals(r.optString("jobid")))
							&& (phone.length() == 0 || u != null && u.optString("phone").contains(phone))) {
						a.put(resume(r, u));
					}
				}
				return StubServer.ret(m.has("PageIndex") ? page(a, m) : a);
			}
		});
		s.trans("2005", new OldRoute() {
			public JSONObject handle(JSONObject m) throws Exception {
				String to = m.optString("Status");
				List<String> from = Arrays.asList("2".equals(to) ? new String[] { "1" }
						: "-2".equals(to) ? new String[] { "1", "2" } : "-3".equals(to) ? new String[] { "3" } : new String[0]);
				for (String id : m.optString("ResumeIDList").split(",")) {
					JSONObject r = one(st.resumes, "resumeid", id.trim());
					if (r == null || !from.contains(old(r.optString("status")))) {
						return StubServer.retFail("操作失败，报名状态已变更");
					}
				}
				for (String id : m.optString("ResumeIDList").split(",")) {
					one(st.resumes, "resumeid", id.trim()).put("status", main(to));
				}
				return StubServer.ret(new JSONArray());
			}
		});
		s.trans("2034", new OldRoute() {
			public JSONObject handle(JSONObject m) throws Exception {
				JSONObject n = one(Store.where(st.list("notices"), "corpid", m.optString("CorpID")), "id", m.optString("ID"));
				if (n == null || m.optString("StuPhone").length() == 0) {
					return StubServer.retFail("短信发送失败");
				}
				st.list("smssent").add(new JSONObject().put("corpid", m.getString("CorpID")).put("noticeid", n.getString("id"))
						.put("userid", m.optString("AppUserID")).put("phone", m.getString("StuPhone"))
						.put("jobid", m.optString("WorkPlanID")).put("text", m.optString("Title") + " " + m.optString("Time")
								+ " " + m.optString("Address") + " " + m.optString("Memo")));
				return StubServer.ret(new JSONArray());
			}
		});
	}

	/** A main sign-up status as the older screens name it (main -1 refused, -2 dismissed). */
	static String old(String s) {
		return "1".equals(s) ? "2" : "2".equals(s) ? "1" : "-1".equals(s) ? "-2" : "-2".equals(s) ? "-3" : s;
	}

	/** An older sign-up status as the main version stores it. */
	static String main(String s) {
		return "1".equals(s) ? "2" : "2".equals(s) ? "1" : "-2".equals(s) ? "-1" : "-3".equals(s) ? "-2" : s;
	}

	/** The older settle-type index of a job: older jobs store it, main ones the unit's name. */
	static int settle(JSONObject j) {
		int i = Arrays.asList(SETTLE_TYPES).indexOf(j.optString("settletype"));
		return i >= 0 ? i : j.optInt("settletype");
	}

	static JSONObject one(List<JSONObject> l, String key, String value) {
		List<JSONObject> r = Store.where(l, key, value);
		return r.isEmpty() ? null : r.get(0);
	}

	static String dict(String name, String value) {
		JSONObject e = st.dicts.containsKey(name) ? one(st.dicts.get(name), "value", value) : null;
		return e == null ? "" : e.optString("name");
	}

	private static String name(List<JSONObject> l, String idKey, String id, String nameKey) {
		JSONObject o = one(l, idKey, id);
		return o == null ? "" : o.optString(nameKey);
	}

	private static String at(String[] names, String i) {
		try {
			return names[Integer.parseInt(i)];
		} catch (Exception e) {
			return "";
		}
	}

	static JSONArray page(JSONArray a, JSONObject m) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		Store.add(l, a);
		return new JSONArray(Store.page(l, m.optInt("PageIndex", 1), m.optInt("PageSize", 10)));
	}

	/** A job as the older ZhiWei bean reads it. */
	static JSONObject zhiWei(JSONObject j) throws Exception {
		List<JSONObject> res = Store.where(st.resumes, "jobid", j.optString("jobid"));
		JSONArray dates = j.optJSONArray("workdatelist");
		String first = dates == null || dates.length() == 0 ? "" : dates.getString(0);
		String last = dates == null || dates.length() == 0 ? "" : dates.getString(dates.length() - 1);
		return new JSONObject().put("FID", j.optInt("jobid")).put("FJobName", j.optString("title"))
				.put("FWorkPlanName", j.optString("title")).put("FStatus", j.optInt("status"))
				.put("FJobTypeID", j.optString("jobtypeid")).put("FJobTypeName", dict("8", j.optString("jobtypeid")))
				.put("FNeedCount", j.optInt("needcount")).put("FSalary", j.optString("salary"))
				.put("FSettleType", settle(j)).put("FSettleTypeName", at(SETTLE_TYPES, String.valueOf(settle(j))))
				.put("FSettleCircleID", j.optString("settlecircleid"))
				.put("FSettleCirleName", at(CIRCLES, j.optString("settlecircleid")))
				.put("FWorkHourStandard", j.optString("workload")).put("FTimeStartHour", j.optString("starthour"))
				.put("FTimeStartMinute", j.optString("startminute")).put("FTimeEndHour", j.optString("endhour"))
				.put("FTimeEndMinute", j.optString("endminute")).put("FBeginDate", first).put("FEndDate", last)
				.put("FStartTime", first).put("FEndTime", last)
				.put("FAgeMin", j.optString("agemin")).put("FAgeMax", j.optString("agemax"))
				.put("FAgeLimit", j.optString("chkagelimit")).put("FAge", j.optString("agemin") + "-" + j.optString("agemax"))
				.put("FSex", j.optString("sex")).put("FGrade", j.optString("grade"))
				.put("FGradeName", at(GRADES, j.optString("grade"))).put("FStuGradeRequire", at(GRADES, j.optString("grade")))
				.put("FProvinceID", j.optString("provid")).put("FProvinceName", name(st.provinces, "provid", j.optString("provid"), "provname"))
				.put("FCityID", j.optString("cityid")).put("FCityName", name(st.cities, "cityid", j.optString("cityid"), "cityname"))
				.put("CountyID", j.optString("districtid")).put("FCircleID", j.optString("circleid"))
				.put("FCircleName", name(st.areas, "areaid", j.optString("circleid"), "areaname"))
				.put("FOrgAddress", j.optString("address")).put("FWorkPlanAddress", j.optString("address"))
				.put("FRequire", j.optString("require")).put("FContacter", j.optString("contacter"))
				.put("FPhone", j.optString("phone")).put("FCoordinateX", j.optString("lng")).put("FCoordinateY", j.optString("lat"))
				.put("FOpTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(j.optLong("publishdate")))).put("FApplyCount", String.valueOf(res.size()))
				.put("FStuCount", String.valueOf(Store.where(res, "status", "3").size()));
	}

	/** A sign-up as the older ResumeToInvite bean reads it. */
	static JSONObject resume(JSONObject r, JSONObject u) throws Exception {
		JSONObject j = one(st.jobs, "jobid", r.optString("jobid"));
		String s = old(r.optString("status"));
		JSONObject o = new JSONObject().put("FID", r.optInt("resumeid")).put("FAppUserID", r.optString("userid"))
				.put("FWorkPlanID", r.optInt("jobid")).put("FResumeStatus", Integer.parseInt(s))
				.put("FResumeStatusName", "1".equals(s) ? "已报名" : "2".equals(s) ? "已邀约" : "3".equals(s) ? "已签约"
						: "-2".equals(s) ? "已拒绝" : "-3".equals(s) ? "已解约" : "")
				.put("ISEvalueUser", r.optInt("evaluated")).put("ISPay", r.optInt("paid")).put("FOpTime", r.optString("time"))
				.put("FResumeDetailUrl", "http://m.jobboard.example/user/worktime?resumeid=" + r.optString("resumeid"));
		if (u != null) {
			o.put("FStuName", u.optString("username")).put("FPhone", u.optString("phone"))
					.put("FStuSex", MainResumeApi.sex(u)).put("FStuSchoole", u.optString("school"))
					.put("FStuDept", u.optString("major")).put("FStuGrade", u.optString("grade")).put("FStuHeadImg", u.optString("ico"));
		}
		if (j != null) {
			o.put("FWorkPlanName", j.optString("title")).put("FSalary", j.optString("salary"))
					.put("FSettleType", settle(j)).put("FSettleTypeName", at(SETTLE_TYPES, String.valueOf(settle(j))))
					.put("FWorkHourStandard", j.optString("workload"));
		}
		return o;
	}
}
