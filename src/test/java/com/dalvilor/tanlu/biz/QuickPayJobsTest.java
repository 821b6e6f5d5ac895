/*
 * Walks the quick-pay flow: creating an ad hoc job through dialogs and date popups, then signing a
 * seeker in with the code the app fetches. It checks that the signed-in worker shows up as hired,
 * with one checked-in day, on the other management screens. The store is read directly for the new
 * job and the roll-call code, and it is driven through `MainRollCallApi` as the worker's side.
 */
package com.dalvilor.tanlu.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilor.stub.MainRollCallApi;
import com.dalvilor.stub.Store;
import com.dalvilor.tanlubss.bean.DateFilter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


@RunWith(RobolectricTestRunner.class)
public class QuickPayJobsTest extends AppTestSupport {

	private static void pickDay(Activity a, int field, int after) {
		click(a, field);
		GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.gridView1);
		// Takes the last 30 cells as the pickable days. For example, with 35 cells, an `after` of
		// 0 clicks cell 5, the first of them.
		grid.getAdapter().getView(grid.getAdapter().getCount() - 30 + after, null, grid).findViewById(R.id.tv_date).performClick();
	}

	@Test
	public void createAdHocJobAndAWorkerSignsInByCode() throws Exception {
		MainActivity home = login("13800000001", "123456");
		click(home, R.id.ll_quick_pay);
		QuickPayActivity pay = next(QuickPayActivity.class);
		waitForText(pay, R.id.tv_tip, "暂无快捷支付职位，请先新建");
		click(pay, R.id.tv_create);
		QPCreateActivity create = next(QPCreateActivity.class);
		click(create, R.id.tv_create);
		// Creating before a name is entered only shows the toast and stores nothing.
		waitForToast("请输入职位名称");
		type(create, R.id.et_jobname, "展会搬运");
		click(create, R.id.tv_jobtype);
		waitUntil("job types", new Check() {
			public boolean done() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Kept so that the unit list can be told apart from the type list, which is still the
		// latest dialog.
		final AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
		click(create, R.id.tv_unit);
		waitUntil("pay units", new Check() {
			public boolean done() {
				return ShadowAlertDialog.getLatestAlertDialog() != types;
			}
		});
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("元/小时", text(create, R.id.tv_unit));
		type(create, R.id.et_jobsalary, "120");
		pickDay(create, R.id.tv_starttime, 0);
		// The start and end are the same day, the first pickable cell in both popups.
		pickDay(create, R.id.tv_endtime, 0);
		click(create, R.id.tv_create);
		waitForToast("新建成功!");
		JSONObject job = Store.where(server.store.jobs, "title", "展会搬运").get(0);
		assertEquals("1", job.getString("below"));
		assertEquals("2", job.getString("settletypeid"));
		// Called before the pay screen reloads after the create result delivered below.
		pastReplyCache();
		// A plain OK result, which makes the pay screen reload its job list.
		shadowOf(pay).receiveResult(new Intent(pay, QPCreateActivity.class), Activity.RESULT_OK, new Intent());
		waitForText(pay, R.id.tv_alljob, "展会搬运");
		// 快速导入: opens sign-in with a code; a seeker who was never hired signs in with it
		click(pay, R.id.tv_quick_import);
		// A one-element holder, because the anonymous `Check` cannot assign to a local.
		final String[] code = new String[1];
		waitUntil("code", new Check() {
			public boolean done() {
				// The code appears in the first `rollcallops` record once the quick-import click
				// has reached the store.
				code[0] = server.store.list("rollcallops").isEmpty() ? null : server.store.list("rollcallops").get(0).optString("code");
				return code[0] != null;
			}
		});
		waitForText(pay, R.id.tv_shuzi, code[0]);
		// Checks the worker in as user "203" with the shown code, and expects null back.
		assertEquals(null, MainRollCallApi.checkin(server.store, "203", code[0]));
		click(pay, R.id.tv_refresh);
		waitForText(pay, R.id.tv_hasqp_count, "已录入1人");
		ListView lv = ((PullToRefreshListView) pay.findViewById(R.id.lv_quick_pay)).getRefreshableView();
		assertEquals("王强", ((TextView) lv.getAdapter().getView(2, null, lv).findViewById(R.id.tv_username)).getText().toString());
		// After the check-in, the worker's resume carries status "3", the same value that signing
		// applicants gives.
		assertEquals("3", Store.where(server.store.resumes, "userid", "203").get(0).getString("status"));
		click(home, R.id.ll_registor_management);
		SignUpManageActivity signups = next(SignUpManageActivity.class);
		click(signups, R.id.tv_has_employed);
		waitForText(signups, R.id.tv_renshu, "已录用1人");
		// Reuses the helpers of `RecruitingJobsTest` to wait for one hired row and open it.
		RecruitingJobsTest.clickRow(RecruitingJobsTest.rows((PullToRefreshListView) signups.findViewById(R.id.lv_jobs_item), 1), 1);
		FansDetailActivity worker = next(FansDetailActivity.class);
		waitForText(worker, R.id.tv_user_detail_name, "王强");
		assertEquals(1, ((ListView) worker.findViewById(R.id.lv_workrecoder)).getAdapter().getCount());
		// 解雇 offers the day checked in
		click(worker, R.id.button_republic);
		GridView days = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gridView1);
		int offered = 0;
		for (int i = 0; i < days.getAdapter().getCount(); i++) {
			// Only cells with a `resumedateid` are real work days of this worker. Exactly one is
			// expected, the day checked in.
			offered += ((DateFilter) days.getAdapter().getItem(i)).resumedateid == null ? 0 : 1;
		}
		assertEquals(1, offered);
		// the QR screen shows the sign-in address as a code
		click(pay, R.id.tv_erweima);
		QPErWeiMaActivity qr = next(QPErWeiMaActivity.class);
		assertEquals("展会搬运", text(qr, R.id.tv_jobname));
		assertNotNull(((ImageView) qr.findViewById(R.id.img_code)).getDrawable());
	}
}
