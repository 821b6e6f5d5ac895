/*
 * Robolectric tests that drive the business app's roll-call screens against the in-memory
 * `server.store`. Each test seeds jobs and resumes in the store, logs in, clicks through
 * `CallTheRollActivity` and the screens it opens, and checks both the shown text and the records
 * the screens write back. Worker check-ins are simulated by calling `MainRollCallApi.checkin`
 * directly with the code read from the first `rollcallops` record, so the UI must have created
 * that record before `op()` is read. `startedWithCheckins` is the shared setup that leaves a
 * started 上班 roll call with both workers checked in and counted.
 */
package com.dalvilor.tanlu.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilor.stub.MainRollCallApi;
import com.dalvilor.stub.Store;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class RollCallJobsTest extends AppTestSupport {

	/** A published job of the seeded business with two hired workers (张伟 201, 李娜 202). */
	private void hiredJob() throws Exception {
		// Job 501 and both resumes carry corpid "1", the business that `login("13800000001", …)`
		// opens, and both resumes point at job 501 with status "3", which the roll call lists as
		// its workers.
		server.store.jobs.add(new JSONObject().put("jobid", "501").put("corpid", "1").put("status", "2")
				.put("title", "超市促销").put("settletypeid", "2").put("address", "青岛市市南区"));
		server.store.resumes.add(new JSONObject().put("resumeid", "601").put("jobid", "501").put("corpid", "1")
				.put("userid", "201").put("status", "3"));
		server.store.resumes.add(new JSONObject().put("resumeid", "602").put("jobid", "501").put("corpid", "1")
				.put("userid", "202").put("status", "3"));
	}

	/** Opens the roll call from the home tile, starts the 上班 roll call and lets both workers check in. */
	private CallTheRollActivity startedWithCheckins() throws Exception {
		hiredJob();
		MainActivity home = login("13800000001", "123456");
		click(home, R.id.ll_dianming);
		final CallTheRollActivity roll = next(CallTheRollActivity.class);
		waitForText(roll, R.id.tv_job, "超市促销");
		click(roll, R.id.tv_hasjob_sb_dianming);
		// The code is read only after the start click, because that click is what puts the code on
		// the roll-call record; `waitForText` then confirms the screen shows the same code.
		final String code = op().getString("code");
		waitForText(roll, R.id.tv_shuzi, code);
		// `checkin` returns null on success, so each assertion also fails the test if the store
		// rejects a check-in.
		assertEquals(null, MainRollCallApi.checkin(server.store, "201", code));
		assertEquals(null, MainRollCallApi.checkin(server.store, "202", code));
		// The check-ins are written straight into the store, so `tv_refresh` is clicked to reload
		// the list, and the 2-person count confirms both arrived.
		click(roll, R.id.tv_refresh);
		waitForText(roll, R.id.tv_hasctr_count, "今日已点名2人");
		return roll;
	}

	/**
	 * Always reads the first `rollcallops` record and throws `IndexOutOfBoundsException` if no
	 * roll call has been stored yet.
	 */
	private JSONObject op() {
		return server.store.list("rollcallops").get(0);
	}

	/**
	 * The first `resumedates` record of the user serves as that worker's day record in these
	 * tests, and the call throws if the user has none.
	 */
	private JSONObject day(String userid) {
		return Store.where(server.store.list("resumedates"), "userid", userid).get(0);
	}

	private static ListView list(Activity a) {
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv_call_the_roll)).getRefreshableView();
		// `populateItems` makes the shadow `ListView` build its children, so adapter lookups and
		// item clicks work without a real layout pass.
		shadowOf(lv).populateItems();
		return lv;
	}

	/** Row of the roll-call list for the i-th worker (two header rows come first). */
	private static View row(Activity a, int i) {
		ListView lv = list(a);
		// For `i` = 1 (李娜) this asks the adapter for position 3, the same position the tests pass
		// to `performItemClick` and `onItemLongClick`. Each call builds a fresh view, so it always
		// reflects the adapter's current data.
		return lv.getAdapter().getView(i + 2, null, lv);
	}

	private static View popup() {
		// Returns the content of the most recently shown popup window, so a popup must have been
		// opened first; after another popup opens, the new one is returned.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void rollCallMarkEditRemoveThenHistory() throws Exception {
		final CallTheRollActivity roll = startedWithCheckins();
		assertEquals("张伟", ((TextView) row(roll, 0).findViewById(R.id.tv_username)).getText().toString());
		assertEquals("打卡1次", ((TextView) row(roll, 0).findViewById(R.id.tv_dakacishu)).getText().toString());
		// end the 上班 roll call and start the 下班 one: only 张伟 checks out
		click(roll, R.id.tv_stop);
		// Status "3" on the roll-call record marks the 上班 roll call as ended, and waiting for it
		// keeps the 下班 click from running before the stop request is done.
		waitUntil("ended", new Check() {
			public boolean done() {
				return "3".equals(op().optString("status"));
			}
		});
		click(roll, R.id.tv_xiaban);
		waitUntil("下班 code", new Check() {
			public boolean done() {
				return op().optString("code").length() > 0;
			}
		});
		// Only 201 checks in with the current code, which leaves 202 without a 下班 check-in, the
		// case the detail screen later reports.
		assertEquals(null, MainRollCallApi.checkin(server.store, "201", op().optString("code")));
		click(roll, R.id.tv_refresh);
		// The check re-reads the row on each poll because `row()` builds a new view from the
		// adapter. The text goes from 打卡1次 to 打卡2次 once the refresh loads 张伟's second check-in.
		waitUntil("row refreshed", new Check() {
			public boolean done() {
				return "打卡2次".equals(((TextView) row(roll, 0).findViewById(R.id.tv_dakacishu)).getText().toString());
			}
		});
		// 李娜 missed the 下班 roll call: the detail shows it and the business ignores it
		ListView lv = list(roll);
		// Position 3 and id 3 address 李娜's row: worker index 1 plus the two header rows.
		lv.performItemClick(row(roll, 1), 3, 3);
		CTRUserDetailActivity detail = next(CTRUserDetailActivity.class);
		waitForText(detail, R.id.tv_yichang, "未参加下班点名");
		// the volume keys still reach the system on this screen
		assertFalse(detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		click(detail, R.id.tv_ignore);
		// The ignore action first asks for confirmation, and only the positive button sends it,
		// which marks 202's day record as ignored "1".
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("已忽略异常");
		assertEquals("1", day("202").optString("ignored"));
		// 张伟 worked one hour more than booked
		row(roll, 0).findViewById(R.id.ll_gongzuoliang).performClick();
		// The workload editor is an `AlertDialog` with its own layout, so `tv_jia` and `tv_query`
		// are looked up in the dialog rather than in the activity.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.findViewById(R.id.tv_jia).performClick();
		d.findViewById(R.id.tv_query).performClick();
		waitForToast("工作量修改成功!");
		assertEquals("1.0", day("201").optString("workload"));
		// 李娜 is removed from the roll call
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 3, 3);
		((TextView) popup().findViewById(R.id.et_yuanyin)).setText("临时有事");
		// The popup is looked up again after typing, and `tv_pop_right` sends the removal. The
		// typed reason comes back as the day record's remark, and the count drops to one.
		popup().findViewById(R.id.tv_pop_right).performClick();
		waitForText(roll, R.id.tv_hasctr_count, "今日已点名1人");
		assertEquals("临时有事", day("202").optString("remark"));
		// The history shows the day with the one worker left
		click(roll, R.id.tv_jilu);
		CTRHistoryActivity history = next(CTRHistoryActivity.class);
		waitForText(history, R.id.tv_renshu, "到岗1人");
		assertEquals("超市促销", text(history, R.id.tv_job));
	}

	@Test
	public void removeNeedsAReasonAndKeepsTheRowWhenRefused() throws Exception {
		CallTheRollActivity roll = startedWithCheckins();
		ListView lv = list(roll);
		// Position 2 is 张伟's row, the first worker after the two headers.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 2, 2);
		((TextView) popup().findViewById(R.id.et_yuanyin)).setText("走");
		// The popup view is kept in a local, so the second attempt reuses this same popup instead
		// of whichever popup is latest.
		View popup = popup();
		popup.findViewById(R.id.tv_pop_right).performClick();
		// A one-character reason fails the 2–14 character rule shown in the toast, so no removal
		// is sent.
		waitForToast("请输入拒绝原因 (2-14个字)");
		// Marking 201's day as removed directly in the store makes the next, valid removal request
		// fail on the server with 点名记录不存在.
		day("201").put("removed", "1");
		((TextView) popup.findViewById(R.id.et_yuanyin)).setText("临时有事");
		popup.findViewById(R.id.tv_pop_right).performClick();
		waitForToast("点名记录不存在");
		// After the refused removal the count text and both data rows stay unchanged, so a failed
		// request must not drop the row on the screen.
		assertEquals("今日已点名2人", text(roll, R.id.tv_hasctr_count));
		ListView after = list(roll);
		// Adapter count minus header and footer views gives the number of worker rows: 2 here.
		assertEquals(2, after.getAdapter().getCount() - after.getHeaderViewsCount() - after.getFooterViewsCount());
	}

	@Test
	public void pickedJobKeepsItsNameAfterCreatingARollCall() throws Exception {
		hiredJob();
		// A second job of the same business, flagged `rollcall` "1", gives the job picker popup
		// two entries to choose between.
		server.store.jobs.add(new JSONObject().put("jobid", "502").put("corpid", "1").put("status", "2")
				.put("title", "仓库理货").put("rollcall", "1"));
		MainActivity home = login("13800000001", "123456");
		click(home, R.id.ll_dianming);
		CallTheRollActivity roll = next(CallTheRollActivity.class);
		waitForText(roll, R.id.tv_job, "超市促销");
		click(roll, R.id.tv_job);
		((ListView) popup().findViewById(R.id.lv_pop)).performItemClick(null, 1, 1);
		quiet();
		assertEquals("仓库理货", text(roll, R.id.tv_job));
		click(roll, R.id.tv_xinjian);
		next(CTRCreateActivity.class);
		pastReplyCache();
		// The create screen's result is delivered by hand with `RESULT_OK`, and the assertion
		// after it checks that handling this result keeps the picked job rather than switching
		// back to the first one.
		shadowOf(roll).receiveResult(new Intent(roll, CTRCreateActivity.class), Activity.RESULT_OK, new Intent());
		quiet();
		assertEquals("仓库理货", text(roll, R.id.tv_job));
	}

	/** Picks the day `after` days from today in the date grid popup of the create form. */
	private static void pickDay(Activity a, int field, int after) {
		click(a, field);
		GridView grid = (GridView) popup().findViewById(R.id.gridView1);
		// Position count − 30 is treated as today, so `after` days later sits `after` cells
		// further on. For example, a 42-cell grid with `after` = 1 gives position 13.
		int pos = grid.getAdapter().getCount() - 30 + after;
		grid.getAdapter().getView(pos, null, grid).findViewById(R.id.tv_date).performClick();
	}

	@Test
	public void createARollCallJob() throws Exception {
		MainActivity home = login("13800000001", "123456");
		click(home, R.id.ll_dianming);
		CallTheRollActivity roll = next(CallTheRollActivity.class);
		click(roll, R.id.tv_empty_create);
		CTRCreateActivity create = next(CTRCreateActivity.class);
		// Submitting the empty form first checks the job-name validation toast.
		click(create, R.id.tv_create);
		waitForToast("请输入职位名称");
		type(create, R.id.et_jobname, "端午促销");
		click(create, R.id.tv_jobtype);
		// The job types dialog appears only after they load, so the test waits until a latest
		// `AlertDialog` exists before clicking in it.
		waitUntil("job types", new Check() {
			public boolean done() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		// Item 1 is the second job type, stored on the job as `jobtypeid` "2".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		type(create, R.id.et_jobsalary, "150");
		type(create, R.id.et_jobaddress, "青岛市香港中路");
		// The start day is today and the end day is tomorrow, picked from the popup date grid of
		// each field.
		pickDay(create, R.id.tv_starttime, 0);
		pickDay(create, R.id.tv_endtime, 1);
		click(create, R.id.tv_create);
		waitForToast("新建点名成功!");
		JSONObject job = Store.where(server.store.jobs, "title", "端午促销").get(0);
		assertEquals("2", job.getString("jobtypeid"));
		assertEquals("150", job.getString("salary"));
		pastReplyCache();
		// Delivering `RESULT_OK` by hand makes the roll-call screen reload and show the newly
		// created job.
		shadowOf(roll).receiveResult(new Intent(roll, CTRCreateActivity.class), Activity.RESULT_OK, new Intent());
		waitForText(roll, R.id.tv_job, "端午促销");
		// a worker of the new job signs in by its code and shows in the roll call and its history
		click(roll, R.id.tv_hasjob_sb_dianming);
		// The start click has just created the roll call for the new job, and worker 201 checks in
		// with its code, giving the single worker counted below.
		assertEquals(null, MainRollCallApi.checkin(server.store, "201", op().getString("code")));
		click(roll, R.id.tv_refresh);
		waitForText(roll, R.id.tv_hasctr_count, "今日已点名1人");
		click(roll, R.id.tv_jilu);
		waitForText(next(CTRHistoryActivity.class), R.id.tv_renshu, "到岗1人");
		// and 用工管理 lists it among the recruiting jobs
		click(home, R.id.ll_job_management);
		ListView lv = RecruitingJobsTest.rows((PullToRefreshListView) next(ApplyManagerActivity.class).findViewById(R.id.lv_jobs_item), 1);
		assertEquals("端午促销", RecruitingJobsTest.rowText(lv, 1, R.id.tv_jobname));
		RecruitingJobsTest.clickRow(lv, 1);
		JobsDetailsActivity detail = next(JobsDetailsActivity.class);
		waitForText(detail, R.id.tv_jobname, "端午促销");
		assertEquals("0人", text(detail, R.id.ed_jobs_needcount));
		// 重新发布 opens the publish form on it
		click(detail, R.id.button_republic);
		// The republish button opens a confirmation dialog, and `dialog_buttom_ok` accepts it so
		// `PublishJobActivity` opens prefilled with the job.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_buttom_ok).performClick();
		waitForText(next(PublishJobActivity.class), R.id.ed_jobs_job_title, "端午促销");
	}
}
