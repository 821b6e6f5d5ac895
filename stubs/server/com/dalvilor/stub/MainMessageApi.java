// Stand-in for the backend: main protocol notifications and workers' questions.
package com.dalvilor.stub;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Questions are kept in store.list("questions"): {questionid, corpid, jobid, userid, question, questiontime, readstatus, isanswer, answer, answertime}. */
public class MainMessageApi {

	static void register(StubServer s) {
		s.route("msg/list", new Route() {
			public JSONObject handle(Req req) throws Exception {
				List<JSONObject> l = Store.where(req.store.msgs, "corpid", req.login().getString("corpid"));
				return StubServer.ok().put("msgs", new JSONArray(MainSalaryApi.page(newestFirst(l), req.data())));
			}
		});
		s.route("msg/read", new Route() {
			public JSONObject handle(Req req) throws Exception {
				String id = req.data().optString("msgid", null);
				for (JSONObject m : Store.where(req.store.msgs, "corpid", req.login().getString("corpid"))) {
					if (id == null || id.equals(m.optString("msgid"))) {
						m.put("state", "1");
					}
				}
				return StubServer.ok();
			}
		});
		s.route("communication/qlist", new Route() {
			public JSONObject handle(Req req) throws Exception {
				List<JSONObject> l = Store.where(req.store.list("questions"), "corpid", req.login().getString("corpid"));
				JSONArray rows = new JSONArray();
				for (JSONObject q : MainSalaryApi.page(newestFirst(l), req.data())) {
					rows.put(row(req.store, q));
				}
				return StubServer.ok().put("communicationlist", rows);
			}
		});
		s.route("communication/read", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONArray ids = req.data().optJSONArray("communicationids");
				for (int i = 0; ids != null && i < ids.length(); i++) {
					JSONObject q = question(req, ids.getString(i));
					if (q != null) {
						q.put("readstatus", "1");
					}
				}
				return StubServer.ok();
			}
		});
		s.route("communication/getbyid", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject q = question(req, req.data().optString("communicationid"));
				if (q == null) {
					return StubServer.fail("咨询不存在");
				}
				JSONObject c = row(req.store, q).put("isanswer", q.optString("isanswer", "0"));
				if (q.has("answer")) {
					c.put("answer", q.getString("answer")).put("answertime", q.getString("answertime"));
				}
				return StubServer.ok().put("communication", c);
			}
		});
		s.route("communication/answer", new Route() {
			public JSONObject handle(Req req) throws Exception {
				JSONObject d = req.data();
				JSONObject q = question(req, d.optString("communicationid"));
				if (q == null) {
					return StubServer.fail("咨询不存在");
				}
				if (d.optString("content").trim().length() == 0) {
					return StubServer.fail("请输入评论内容");
				}
				if ("1".equals(q.optString("isanswer"))) {
					return StubServer.fail("该咨询已回复");
				}
				q.put("answer", d.getString("content")).put("isanswer", "1").put("readstatus", "1")
						.put("answertime", String.valueOf(System.currentTimeMillis()));
				return StubServer.ok();
			}
		});
	}

	/** An event of another job (a job reviewed, a sign-up, a cash-out, ...) notifies the business. */
	public static JSONObject notify(Store st, String corpid, String busstype, String bussid, String bussname, String content)
			throws Exception {
		synchronized (st) {
			JSONObject m = new JSONObject().put("msgid", st.newId()).put("corpid", corpid).put("busstype", busstype)
					.put("bussid", bussid).put("bussname", bussname).put("content", content).put("state", "0")
					.put("time", String.valueOf(System.currentTimeMillis()));
			st.msgs.add(m);
			return m;
		}
	}

	/** A job seeker asks a question about a job; it goes to the job's business. */
	public static JSONObject ask(Store st, String userid, String jobid, String question) throws Exception {
		synchronized (st) {
			JSONObject job = Store.where(st.jobs, "jobid", jobid).get(0);
			JSONObject q = new JSONObject().put("questionid", st.newId()).put("corpid", job.getString("corpid"))
					.put("jobid", jobid).put("userid", userid).put("question", question).put("readstatus", "0")
					.put("isanswer", "0").put("questiontime", String.valueOf(System.currentTimeMillis()));
			st.list("questions").add(q);
			return q;
		}
	}

	private static JSONObject question(Req req, String id) throws Exception {
		List<JSONObject> l = Store.where(Store.where(req.store.list("questions"), "questionid", id), "corpid",
				req.login().getString("corpid"));
		return l.isEmpty() ? null : l.get(0);
	}

	private static JSONObject row(Store st, JSONObject q) throws Exception {
		JSONObject u = st.seeker(q.optString("userid"));
		List<JSONObject> jobs = Store.where(st.jobs, "jobid", q.optString("jobid"));
		JSONObject job = jobs.isEmpty() ? new JSONObject() : jobs.get(0);
		JSONObject r = new JSONObject();
		for (String k : new String[] { "questionid", "jobid", "question", "questiontime", "readstatus" }) {
			r.put(k, q.optString(k));
		}
		return r.put("username", u == null ? "" : u.optString("username")).put("userheadimg", u == null ? "" : u.optString("ico"))
				.put("jobname", job.optString("title")).put("salary", job.optString("salary"))
				.put("settletype", MainProfileApi.dictName(st, "12", job.optString("settletypeid")));
	}

	private static List<JSONObject> newestFirst(List<JSONObject> l) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (int i = l.size() - 1; i >= 0; i--) {
			r.add(l.get(i));
		}
		return r;
	}
}
