package com.dalvilor.tanlu.biz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.dalvilor.stub.MainResumeApi;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecruitingJobsTest extends AppTestSupport {

	JSONObject job(String id, String title, String status) throws Exception {
		JSONObject j = new JSONObject().put("jobid", id).put("corpid", "1").put("status", status).put("title", title)
				.put("jobtypeid", "2").put("jobtype", "服务员").put("salary", "120.0").put("settletype", "元/天").put("gategory", "2")
				.put("publishdate", String.valueOf(System.currentTimeMillis())).put("pageview", "0")
				.put("workdaystart", "2026-01-10").put("workdayend", "2026-01-11");
		server.store.jobs.add(j);
		return j;
	}

	MainActivity home() {
		MainActivity home = login("13800000001", "123456");
		return home;
	}

	static ListView rows(final PullToRefreshListView list, final int n) {
		waitUntil(n + " rows", new Check() {
			public boolean done() {
				ListView lv = list.getRefreshableView();
				return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == n;
			}
		});
		return list.getRefreshableView();
	}

	@Test
	public void takeARecruitingJobOffline() throws Exception {
		JSONObject j = job("901", "周末促销员", "2");
		job("902", "传单派发", "1");
		click(home(), R.id.ll_job_management);
		ApplyManagerActivity manage = next(ApplyManagerActivity.class);
		ListView lv = rows((PullToRefreshListView) manage.findViewById(R.id.lv_jobs_item), 1);
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("周末促销员", ((android.widget.TextView) row.findViewById(R.id.tv_jobname)).getText().toString());
		row.findViewById(R.id.button_Stop).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.layout_chose_zhifubao_mode).performClick();
		waitForToast("操作成功");
		assertEquals("-3", j.getString("status"));
		click(manage, R.id.button_End);
		lv = rows((PullToRefreshListView) manage.findViewById(R.id.lv_jobs_item), 1);
		row = lv.getAdapter().getView(1, null, lv);
		assertEquals("已下线", ((android.widget.TextView) row.findViewById(R.id.tv_jobs_status)).getText().toString());
	}

	@Test
	public void hireApplicantsInBulk() throws Exception {
		job("901", "周末促销员", "2");
		JSONObject a = MainResumeApi.apply(server.store, "201", "901");
		JSONObject b = MainResumeApi.apply(server.store, "202", "901");
		click(home(), R.id.ll_registor_management);
		SignUpManageActivity signups = next(SignUpManageActivity.class);
		rows((PullToRefreshListView) signups.findViewById(R.id.lv_jobs_item), 2);
		assertEquals("待录用2人", text(signups, R.id.tv_renshu));
		View bar = signups.findViewById(R.id.ll_bottom);
		bar.findViewById(R.id.tv_luyong).performClick();
		waitForToast("请选择要录用的对象");
		bar.findViewById(R.id.cb_luyong_checkall).performClick();
		bar.findViewById(R.id.tv_luyong).performClick();
		ApplyDetailsConfigActivity confirm = next(ApplyDetailsConfigActivity.class);
		assertEquals("总共(2)人", text(confirm, R.id.tv_choose_count));
		click(confirm, R.id.tv_confirm);
		waitForToast("签约成功！");
		assertEquals("3", a.getString("status"));
		assertEquals("3", b.getString("status"));
	}
}
