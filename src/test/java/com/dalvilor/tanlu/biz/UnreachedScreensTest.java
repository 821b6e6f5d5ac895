package com.dalvilor.tanlu.biz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Main-version screens that nothing reachable starts: each opens from its callers' intent and shows what the stand-in computed. */
@RunWith(RobolectricTestRunner.class)
public class UnreachedScreensTest extends AppTestSupport {

	private static Intent in(Class<?> c, String... kv) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		for (int k = 0; k < kv.length; k += 2) {
			i.putExtra(kv[k], kv[k + 1]);
		}
		return i;
	}

	/** A job of the seeded business with two hired workers (201: two days, 202: one day). */
	private void hired() throws Exception {
		login("13800000001", "123456");
		server.store.jobs.add(new JSONObject().put("jobid", "11").put("corpid", "1").put("status", "2").put("title", "超市促销")
				.put("salary", "100").put("settletype", "元/天").put("jobtype", "促销").put("needcount", "5").put("icon", "")
				.put("publishdate", "1483200000000").put("begindate", "2017-01-01").put("enddate", "2017-01-04"));
		for (String[] r : new String[][] { { "21", "201" }, { "22", "202" } }) {
			server.store.resumes.add(new JSONObject().put("resumeid", r[0]).put("jobid", "11").put("corpid", "1").put("userid", r[1]).put("status", "3"));
		}
		for (String[] d : new String[][] { { "31", "21", "201", "2017-01-01" }, { "32", "21", "201", "2017-01-02" }, { "33", "22", "202", "2017-01-01" } }) {
			server.store.list("resumedates").add(new JSONObject().put("resumedateid", d[0]).put("resumeid", d[1]).put("jobid", "11")
					.put("corpid", "1").put("userid", d[2]).put("workdate", d[3]));
		}
	}

	private static ListView list(Activity a, int id) {
		View v = a.findViewById(id);
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	/** Data row i of a list, as its adapter draws it (after the list's headers). */
	private static View row(final Activity a, final int id, final int i) {
		waitUntil("row " + i, new Check() {
			public boolean done() {
				return list(a, id).getAdapter().getCount() > i + list(a, id).getHeaderViewsCount();
			}
		});
		ListView lv = list(a, id);
		ListAdapter ad = lv.getAdapter();
		return ad.getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void clickRow(Activity a, int id, int i) {
		ListView lv = list(a, id);
		lv.performItemClick(row(a, id, i), i + lv.getHeaderViewsCount(), 0);
	}

	@Test
	public void attendanceJobsWorkersAndHistory() throws Exception {
		hired();
		AttendanceManagementActivity jobs = start(AttendanceManagementActivity.class);
		View job = row(jobs, R.id.lv_my_jobs, 0);
		assertEquals("超市促销", text(job, R.id.jobname));
		assertEquals("已签约(2)", text(job, R.id.tv_yiqianyue));
		job.findViewById(R.id.tv_kaoqinguanli).performClick();
		final EmployeeAttManageActivity att = next(EmployeeAttManageActivity.class);
		waitForText(att, R.id.tv_zongrenshu, "总2人");
		assertEquals("2017-01-01", text(att, R.id.tv_kaoqinshijian));
		row(att, R.id.lv_my_employees, 0).findViewById(R.id.tv_yidaogang).performClick();
		waitUntil("arrival stored", new Check() {
			public boolean done() {
				return "1".equals(server.store.list("resumedates").get(0).optString("arrival"));
			}
		});
		job.findViewById(R.id.tv_kaoqinlishi).performClick();
		AttendanceHistoryActivity history = next(AttendanceHistoryActivity.class);
		assertEquals("人工确认到岗", text(row(history, R.id.lv_att_history, 0), R.id.tv_shifoudaogang));
		assertEquals("未确认", text(row(history, R.id.lv_att_history, 1), R.id.tv_shifoudaogang));
	}
}
