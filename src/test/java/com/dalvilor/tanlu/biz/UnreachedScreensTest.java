/*
 * Robolectric tests that open screens directly with `start(...)` and hand-built intents carrying
 * the extras their callers would put, then check what each screen shows and what it writes to
 * `server.store`. `hired()` logs in and seeds job 11 (2017-01-01 to 2017-01-04) with resumes 21
 * (worker 201) and 22 (worker 202) and three day records, which most tests build on. The helpers
 * `list`, `rows`, `row` and `clickRow` address data rows after a list's header views and wait for
 * asynchronous loads. `unpaidTab` drives the date picker that the 待发 tab opens first and feeds its
 * result back by hand.
 */
package com.dalvilor.tanlu.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.rong.imkit.RongIM;
import io.rong.notification.PushNotificationMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.dalvilor.stub.MainLegacyApi;
import com.dalvilor.stub.MainResumeApi;
import com.dalvilor.stub.MainRollCallApi;
import com.dalvilor.stub.Store;
import com.dalvilor.tanlubss.bean.City;
import com.dalvilor.tanlubss.bean.Group;
import com.dalvilor.tanlubss.fragment.PreparePayFragment;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Main-version screens that nothing reachable starts: each opens from its callers' intent and shows what the stand-in computed. */
@RunWith(RobolectricTestRunner.class)
public class UnreachedScreensTest extends AppTestSupport {

	/**
	 * `kv` alternates key and value, so `in(X, "resumeid", "21")` adds one extra. An odd count
	 * throws at `kv[k + 1]`, and null values are passed through as string extras.
	 */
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
		// The job runs four days, 2017-01-01 to 2017-01-04, which the pay-list date picker offers
		// as positions 0 to 3.
		server.store.jobs.add(new JSONObject().put("jobid", "11").put("corpid", "1").put("status", "2").put("title", "超市促销")
				.put("salary", "100").put("settletype", "元/天").put("jobtype", "促销").put("needcount", "5").put("icon", "")
				.put("publishdate", "1483200000000").put("begindate", "2017-01-01").put("enddate", "2017-01-04"));
		for (String[] r : new String[][] { { "21", "201" }, { "22", "202" } }) {
			server.store.resumes.add(new JSONObject().put("resumeid", r[0]).put("jobid", "11").put("corpid", "1").put("userid", r[1]).put("status", "3")
					.put("applydate", "1483200000000").put("resumedatelist", new JSONArray()));
		}
		// Store order gives index 0 = 31 (201, Jan 1), index 1 = 32 (201, Jan 2) and index 2 = 33
		// (202, Jan 1). Later tests mark these by index.
		for (String[] d : new String[][] { { "31", "21", "201", "2017-01-01" }, { "32", "21", "201", "2017-01-02" }, { "33", "22", "202", "2017-01-01" } }) {
			server.store.list("resumedates").add(new JSONObject().put("resumedateid", d[0]).put("resumeid", d[1]).put("jobid", "11")
					.put("corpid", "1").put("userid", d[2]).put("workdate", d[3]));
		}
	}

	private static ListView list(Activity a, int id) {
		View v = a.findViewById(id);
		// Accepts both a pull-to-refresh wrapper and a plain `ListView`, so one helper serves
		// every screen.
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	private static int rows(Activity a, int id) {
		ListView lv = list(a, id);
		// Adapter count minus headers and footers gives the number of data rows.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Data row i of a list, as its adapter draws it (after the list's headers). */
	private static View row(final Activity a, final int id, final int i) {
		// Lists load asynchronously, so this waits until the adapter holds position `i` plus the
		// header count. With `i` = −1 and one header, the view returned is that header itself,
		// which the terminate test reads.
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
		// Clicks with the adapter position, headers included, and id 0.
		lv.performItemClick(row(a, id, i), i + lv.getHeaderViewsCount(), 0);
	}

	@Test
	public void attendanceJobsWorkersAndHistory() throws Exception {
		hired();
		AttendanceManagementActivity jobs = start(AttendanceManagementActivity.class);
		View job = row(jobs, R.id.lv_my_jobs, 0);
		assertEquals("超市促销", text(job, R.id.jobname));
		// Two resumes of job 11 have status "3", hence 已签约(2).
		assertEquals("已签约(2)", text(job, R.id.tv_yiqianyue));
		job.findViewById(R.id.tv_kaoqinguanli).performClick();
		final EmployeeAttManageActivity att = next(EmployeeAttManageActivity.class);
		waitForText(att, R.id.tv_zongrenshu, "总2人");
		assertEquals("2017-01-01", text(att, R.id.tv_kaoqinshijian));
		row(att, R.id.lv_my_employees, 0).findViewById(R.id.tv_yidaogang).performClick();
		// The arrival request is asynchronous, so the test polls until day record 31, the first in
		// the store, has `arrival` "1".
		waitUntil("arrival stored", new Check() {
			public boolean done() {
				return "1".equals(server.store.list("resumedates").get(0).optString("arrival"));
			}
		});
		job.findViewById(R.id.tv_kaoqinlishi).performClick();
		AttendanceHistoryActivity history = next(AttendanceHistoryActivity.class);
		// Day 31 was just confirmed by hand and day 32 was not, which gives the two history
		// labels.
		assertEquals("人工确认到岗", text(row(history, R.id.lv_att_history, 0), R.id.tv_shifoudaogang));
		assertEquals("未确认", text(row(history, R.id.lv_att_history, 1), R.id.tv_shifoudaogang));
	}

	@Test
	public void renewSignUpDays() throws Exception {
		hired();
		// Resume 21 (张伟) holds Jan 1 and Jan 2. Row 1 shows Jan 2 as already signed, and row 2
		// offers Jan 3 as the next day.
		RenewActivity renew = (RenewActivity) start(in(RenewActivity.class, "resumeid", "21"));
		assertEquals("已签约", text(row(renew, R.id.lv, 1), R.id.tv_enable_date));
		assertEquals("2017-01-03", text(row(renew, R.id.lv, 2), R.id.tv_continue_date));
		click(renew, R.id.btn_submit);
		// The toast is read without waiting, so the missing-date check runs before any request.
		assertEquals("请选择续签日期", ShadowToast.getTextOfLatestToast());
		row(renew, R.id.lv, 2).findViewById(R.id.cb_select_date).performClick();
		click(renew, R.id.btn_submit);
		waitForToast("续签成功");
		// Renewing adds one day, so resume 21 goes from two records to three. The new record is
		// appended at index 3, after 31, 32 and 33.
		assertEquals(3, Store.where(server.store.list("resumedates"), "resumeid", "21").size());
		assertEquals("2017-01-03", server.store.list("resumedates").get(3).getString("workdate"));
	}

	@Test
	public void terminateShowsTheWorkersDays() throws Exception {
		hired();
		// Day 32, 张伟's Jan 2, is marked paid with 100, which shows on his second row.
		server.store.list("resumedates").get(1).put("paid", "1").put("paidmoney", "100");
		CancleUserActivity cancel = (CancleUserActivity) start(in(CancleUserActivity.class, "resumeid", "21"));
		assertEquals("2017-01-01", text(row(cancel, R.id.lv_jobs_recorde, 0), R.id.tv_jobs_workdate));
		assertEquals("已发工资100元", text(row(cancel, R.id.lv_jobs_recorde, 1), R.id.tv_salary));
		// Row −1 is the list's header, which carries the worker's name and counts. 兼职次数2 matches
		// his two days.
		assertEquals("张伟", text(row(cancel, R.id.lv_jobs_recorde, -1), R.id.tv_userName));
		assertEquals("兼职次数2/未到岗次数0", text(row(cancel, R.id.lv_jobs_recorde, -1), R.id.tv_rattin_count));
	}

	@Test
	public void quickPayGuideAndPaySalaryJobs() throws Exception {
		hired();
		server.store.list("quickpayimg").add(new JSONObject().put("desc", "扫码签到后即可快捷付款").put("imageurl", ""));
		UnderlineManageActivity_V230 guide = start(UnderlineManageActivity_V230.class);
		waitForText(guide, R.id.tv_text, "扫码签到后即可快捷付款");
		// Index 2 is 李娜's only day, so paying it leaves only 张伟 in 待发, hence 待发1人.
		server.store.list("resumedates").get(2).put("paid", "1").put("paidmoney", "100");
		PaySalaryActivity pay = start(PaySalaryActivity.class);
		assertEquals("待发1人", text(row(pay, R.id.list_salary, 0), R.id.tv_applystatus));
		clickRow(pay, R.id.list_salary, 0);
		PayListActivity list = next(PayListActivity.class);
		ExpandableListView elv = unpaidTab(list);
		ExpandableListAdapter ad = elv.getExpandableListAdapter();
		assertEquals("张伟", text(ad.getGroupView(0, true, null, elv), R.id.tv_group_item_name));
		assertEquals(2, ad.getChildrenCount(0));
		assertEquals("", text(list, R.id.tv_pay_date));
		assertEquals("100.0元/天", text(list, R.id.tv_pay_fee));
		// tick 张伟's first day and pay it from the balance
		JSONObject corp = server.store.corps.get("1").put("money", "500.00").put("paypw", "888888");
		// The day is ticked before its worker's group box, the order this test uses to select one
		// day of a worker.
		ad.getChildView(0, 0, false, null, elv).findViewById(R.id.childCheckBox).performClick();
		ad.getGroupView(0, true, null, elv).findViewById(R.id.groupCheckBox).performClick();
		click(list, R.id.ll_right);
		click(next(PayRollActivity.class), R.id.tv_confirm__roll);
		ChosePayModeActivity mode = next(ChosePayModeActivity.class);
		// One day at 100 元/天 gives 100.0, and 500 − 100 leaves the 400.00 asserted below.
		waitForText(mode, R.id.tv_total_pay, "工资总额：100.0元");
		click(mode, R.id.submit);
		enterPayPassword("888888");
		PaySucceedActivity done = next(PaySucceedActivity.class);
		waitForText(done, R.id.succeedNum, "100.00");
		assertEquals("400.00", corp.getString("money"));
		click(done, R.id.pingJia);
		waitForText(next(PayOffActivity.class), R.id.tv_tixing, "已发1单,共100.00元");
		pastReplyCache();
		// Switching back to 待发 opens the date picker again, so `unpaidTab` is run a second time.
		click(list, R.id.tv_prepare_pay);
		elv = unpaidTab(list);
		assertEquals(1, elv.getExpandableListAdapter().getChildrenCount(0));
		// Only Jan 2 remains unpaid, which shows that the paid day was Jan 1.
		assertEquals(MainLegacyApi.ms("2017-01-02"), ((City) elv.getExpandableListAdapter().getChild(0, 0)).getWorktime());
		click(list, R.id.tv_already_pay);
		assertEquals("张伟 100.0元", text(row(list, R.id.lv_alr_fra, 0), R.id.jobname) + " " + text(row(list, R.id.lv_alr_fra, 0), R.id.tv_day_money));
		clickRow(list, R.id.lv_alr_fra, 1);
		SalaryDetailActivity detail = next(SalaryDetailActivity.class);
		assertEquals("100.0", text(detail, R.id.tv_salary_detail_total));
		assertEquals("100", text(row(detail, R.id.lv_salary_detail, 0), R.id.tv_layout_salary_detail_money));
	}

	@Test
	public void pullDownKeepsTheChosenDates() throws Exception {
		hired();
		clickRow(start(PaySalaryActivity.class), R.id.list_salary, 0);
		PayListActivity list = next(PayListActivity.class);
		// only 2017-01-02 of the job's four days
		ExpandableListView elv = unpaidTab(list, 1, 1);
		ExpandableListAdapter ad = elv.getExpandableListAdapter();
		ad.getChildView(0, 0, false, null, elv).findViewById(R.id.childCheckBox).performClick();
		ad.getGroupView(0, true, null, elv).findViewById(R.id.groupCheckBox).performClick();
		assertEquals("去支付(1)", text(list, R.id.tv_layoout_pre_fra_num));
		// pull down: page one again (the footer goes back to 0), for the chosen day only
		PullToRefreshExpandableListView pull = (PullToRefreshExpandableListView) list.findViewById(R.id.nearby_listview);
		((PreparePayFragment) list.getFragmentManager().findFragmentById(R.id.fl_pay_list)).onPullDownToRefresh(pull);
		// The pull reloads page one, which clears the selection and resets the button count to 0.
		waitForText(list, R.id.tv_layoout_pre_fra_num, "去支付(0)");
		// The reload keeps the chosen range, so the group still holds only the Jan 2 day.
		assertEquals(1, ad.getChildrenCount(0));
		assertEquals(MainLegacyApi.ms("2017-01-02"), ((City) ad.getChild(0, 0)).getWorktime());
	}

	private ExpandableListView unpaidTab(PayListActivity list) throws Exception {
		// Range 0..3 covers all four days of the job.
		return unpaidTab(list, 0, 3);
	}

	/** The 待发 tab's workers, once the date picker that it opens first returns the range of the job's days first..last. */
	private ExpandableListView unpaidTab(PayListActivity list, int first, int last) throws Exception {
		DatePickerActivity picker = next(DatePickerActivity.class);
		// The picker receives the job's end date as the millisecond string that `MainLegacyApi.ms`
		// gives for 2017-01-04.
		assertEquals(MainLegacyApi.ms("2017-01-04"), picker.getIntent().getStringExtra("getJobendtime"));
		clickRow(picker, R.id.lv_starttime, first);
		clickRow(picker, R.id.lv_endtime, last);
		click(picker, R.id.queDing);
		// The picker's result is delivered by hand, with the picker's own intent as the request
		// intent.
		shadowOf(list).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		final ExpandableListView elv = ((PullToRefreshExpandableListView) list.findViewById(R.id.nearby_listview)).getRefreshableView();
		waitUntil("unpaid workers", new Check() {
			public boolean done() {
				// One group is expected in both callers: with 李娜's day paid only 张伟 is left, and
				// for Jan 2 only he worked.
				return elv.getExpandableListAdapter().getGroupCount() == 1;
			}
		});
		return elv;
	}

	@Test
	public void searchUnpaidDaysAndConfirmThePayroll() throws Exception {
		hired();
		// `startdate` and `enddate` are passed as null extras, so the search runs with job 11
		// alone.
		SearchActivity search = (SearchActivity) start(in(SearchActivity.class, "jobid", "11", "startdate", null, "enddate", null));
		type(search, R.id.et_search, "李娜");
		click(search, R.id.iv_search);
		final ExpandableListView elv = ((PullToRefreshExpandableListView) search.findViewById(R.id.nearby_listview)).getRefreshableView();
		waitUntil("search result", new Check() {
			public boolean done() {
				return elv.getExpandableListAdapter().getGroupCount() == 1;
			}
		});
		// a second search shows only its own rows
		type(search, R.id.et_search, "张伟");
		click(search, R.id.iv_search);
		// The second search replaces the first search's rows: one group for 张伟, not 李娜 plus 张伟.
		ExpandableListAdapter ad = elv.getExpandableListAdapter();
		assertEquals(1, ad.getGroupCount());
		assertEquals("13900000001", text(ad.getGroupView(0, true, null, elv), R.id.tv_group_item_phone));
		assertEquals(2, ad.getChildrenCount(0));
		ad.getChildView(0, 0, false, null, elv).findViewById(R.id.childCheckBox).performClick();
		// The second child is requested with `isLastChild` true, as the list would draw it.
		ad.getChildView(0, 1, true, null, elv).findViewById(R.id.childCheckBox).performClick();
		ad.getGroupView(0, true, null, elv).findViewById(R.id.groupCheckBox).performClick();
		click(search, R.id.ll_bottom);
		PayRollActivity roll = next(PayRollActivity.class);
		// Two ticked days at 100 each give 200.0.
		assertEquals("200.0", text(roll, R.id.tv_con_pay_total_roll));
		click(roll, R.id.tv_confirm__roll);
		ChosePayModeActivity mode = next(ChosePayModeActivity.class);
		assertEquals("发放总人数（1）人", text(mode, R.id.tv_person));
		waitForText(mode, R.id.tv_total_pay, "工资总额：200.0元");
	}

	@Test
	public void aCheckedWorkerWithNoAmountIsNotCounted() throws Exception {
		hired();
		// The ticked worker list is built by hand, the way the pay list passes it in the `list`
		// extra.
		ArrayList<Group> groups = new ArrayList<Group>();
		// 张伟 with 100 on his first day, 李娜 ticked with 0
		for (String[] w : new String[][] { { "21", "31", "100" }, { "22", "33", "0" } }) {
			City day = new City();
			day.setResumedateid(w[1]);
			day.setSelected(true);
			day.setNums(Double.parseDouble(w[2]));
			Group worker = new Group();
			worker.setJobresumeid(w[0]);
			worker.setChecked(true);
			worker.getResumedatelist().add(day);
			groups.add(worker);
		}
		Intent i = in(PayRollActivity.class, "money", "100", "jobid", "11").putExtra("list", groups);
		click(start(i), R.id.tv_confirm__roll);
		ChosePayModeActivity mode = next(ChosePayModeActivity.class);
		// 李娜 is ticked but her amount is 0, so only 张伟 counts, with a 100.0 total.
		assertEquals("发放总人数（1）人", text(mode, R.id.tv_person));
		waitForText(mode, R.id.tv_total_pay, "工资总额：100.0元");
	}

	@Test
	public void payrollRecordsOfAChosenJob() throws Exception {
		hired();
		server.store.jobs.add(new JSONObject().put("jobid", "12").put("corpid", "1").put("status", "2").put("title", "餐厅服务员"));
		// Day 31 is paid by wallet with serial S31, and day 34 of job 12 is also paid, so two
		// records show before a job is chosen.
		server.store.list("resumedates").get(0).put("paid", "1").put("paidmoney", "100").put("paytype", "钱包").put("serialno", "S31");
		server.store.list("resumedates").add(new JSONObject().put("resumedateid", "34").put("resumeid", "23").put("jobid", "12")
				.put("corpid", "1").put("userid", "203").put("workdate", "2017-01-05").put("paid", "1").put("paidmoney", "80"));
		final PayrollDetailActivity payroll = start(PayrollDetailActivity.class);
		waitUntil("two records", new Check() {
			public boolean done() {
				return rows(payroll, R.id.lv_payroll_detail) == 2;
			}
		});
		click(payroll, R.id.tv_choose_job);
		// `tv_choose_job` starts the chooser for a result. The intent is captured, the chooser is
		// started from it, and its result is then delivered back by hand.
		Intent choose = shadowOf(payroll).getNextStartedActivityForResult().intent;
		ChoiceJobActivity jobs = (ChoiceJobActivity) start(choose);
		assertEquals("超市促销", text(row(jobs, R.id.lv_choice, 1), android.R.id.text1));
		clickRow(jobs, R.id.lv_choice, 1);
		shadowOf(payroll).receiveResult(choose, Activity.RESULT_OK, shadowOf(jobs).getResultIntent());
		assertEquals("超市促销", text(payroll, R.id.tv_zhiweileibie));
		// Choosing job 11 filters the list to its one paid day, 31.
		waitUntil("one record", new Check() {
			public boolean done() {
				return rows(payroll, R.id.lv_payroll_detail) == 1;
			}
		});
		View rec = row(payroll, R.id.lv_payroll_detail, 0);
		assertEquals("张伟", text(rec, R.id.tv_name));
		assertEquals("S31", text(rec, R.id.tv_liushui));
	}

	@Test
	public void workerPageOfASignedResume() throws Exception {
		login("13800000001", "123456");
		server.store.jobs.add(new JSONObject().put("jobid", "11").put("corpid", "1").put("status", "2").put("title", "超市促销")
				.put("workdaystart", "2017-01-01").put("workdayend", "2017-01-02").put("address", "香港中路10号"));
		// `apply` creates resume data for 201 on job 11, and status "3" is put on the object it
		// returns. `resumeid` is read from that object.
		String id = MainResumeApi.apply(server.store, "201", "11").put("status", "3").getString("resumeid");
		// An open roll call for 2017-01-01 with code C1, valid for one more minute, gives 201's
		// check-in a record to attach to.
		server.store.list("rollcallops").add(new JSONObject().put("jobid", "11").put("corpid", "1").put("otype", "1").put("status", "1")
				.put("workdate", "2017-01-01").put("code", "C1").put("until", System.currentTimeMillis() + 60000));
		assertNull(MainRollCallApi.checkin(server.store, "201", "C1"));
		UserDetailActivity user = (UserDetailActivity) start(in(UserDetailActivity.class, "resumeid", id));
		assertEquals("已签约", text(user, R.id.tv_user_detail_app));
		// Row 1 of the date list is Jan 2, the second day of the job's work range.
		assertEquals("2017-01-02", text(row(user, R.id.lv_user_detail, 1), R.id.tv_confirm_child_date));
		// the day's check-in is listed in the work record
		assertEquals("香港中路10号", text(row(user, R.id.elv_user_detail, 0), R.id.tv_layout_address));
		click(user, R.id.button_invite_jobs);
		// The invite screen receives `count` "1" in its intent.
		assertEquals("1", next(SelectRemindDateActivity.class).getIntent().getStringExtra("count"));
		click(user, R.id.btn_cancle_invite);
		// The cancel confirmation is accepted, which sets the resume's status to "-2".
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_buttom_ok).performClick();
		waitForToast("操作成功！");
		assertEquals("-2", server.store.resumes.get(0).getString("status"));
	}

	@Test
	public void publishAnOfflineJob() throws Exception {
		login("13800000001", "123456");
		click(start(UnderlineManageActivity.class), R.id.right_icon);
		IssueUnderlineJobActivity issue = next(IssueUnderlineJobActivity.class);
		type(issue, R.id.et_issue_job_job, "展会搬运");
		type(issue, R.id.et_issue_job_salary, "85");
		// Both the start and end fields pick the last cell of their popup date grid.
		for (int field : new int[] { R.id.tv_public_job_data, R.id.tv_public_job_data_end }) {
			click(issue, field);
			GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gridView1);
			grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.tv_date).performClick();
		}
		click(issue, R.id.btn_issue_underline);
		UnderlineTwoCodeActivity code = next(UnderlineTwoCodeActivity.class);
		assertEquals("展会搬运", code.getIntent().getStringExtra("job"));
		assertEquals("85元/天", text(code, R.id.tv_underline_code_salary));
		// Only the first 10 characters, the yyyy-MM-dd part, are compared with today's date.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(code, R.id.tv_underline_code_time).substring(0, 10));
		pastReplyCache();
		View job = row(start(UnderlineManageActivity.class), R.id.lv_underline_manage, 0);
		assertEquals("展会搬运", text(job, R.id.jobname));
		assertEquals("85元/天", text(job, R.id.tv_day_money));
	}

	/** The screens whose data come from other areas' endpoints, or from their intent: each opens from its callers' intent and shows what those fill in. */
	@Test
	public void theOtherScreensOpenFromTheirCallersIntents() throws Exception {
		hired();
		RetroactivePayActivity again = (RetroactivePayActivity) start(in(RetroactivePayActivity.class, "jobresumeid", "21", "corpamount", "100", "jobid", "11"));
		// The submit button stays disabled until an amount is typed.
		assertEquals(false, again.findViewById(R.id.btn_submit).isEnabled());
		type(again, R.id.tv_money, "66.8");
		click(again, R.id.btn_submit);
		ChosePayModeActivity back = next(ChosePayModeActivity.class);
		waitForText(back, R.id.tv_total_pay, "工资总额：66.8元");
		assertEquals("66.8", text(back, R.id.MoneyNum_YZF));
		click(start(ApplicantActivity.class), R.id.tv_submit);
		next(ApplicantProgressActivity.class);
		click(start(FullTimeManageActivity.class), R.id.right_text);
		next(PublishFTJobActivity.class);
		ToPayActivity toPay = (ToPayActivity) start(in(ToPayActivity.class, "id", "11", "job", "超市促销", "salary", "100"));
		assertEquals("李娜", text(row(toPay, R.id.listview, 1), R.id.tv_pay_lay_name));
		click(toPay, R.id.ll_to_pay_num);
		// With no row ticked, `ll_to_pay_num` starts no activity.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// a new amount typed into a row counts when its box is ticked while the field still has focus
		View lina = row(toPay, R.id.listview, 1);
		((TextView) lina.findViewById(R.id.tv_pay_lay_salary)).setText("80");
		// The amount 80 is typed and the box ticked, so 80.0 becomes the total.
		lina.findViewById(R.id.pay_lay_check).performClick();
		assertEquals("80.0", text(toPay, R.id.tv_to_pay_total));
		click(toPay, R.id.ll_to_pay);
		click(toPay, R.id.ll_to_pay_num);
		click(next(ConfirmThePayrollActivity.class), R.id.tv_confirm);
		ChosePayModeActivity topay = next(ChosePayModeActivity.class);
		assertEquals("发放总人数（2）人", text(topay, R.id.tv_person));
		// After `ll_to_pay` both workers are paid: 100 for 张伟 from the salary extra plus 李娜's
		// typed 80 gives 180.0.
		waitForText(topay, R.id.tv_total_pay, "工资总额：180.0元");
		WorksManageActivity works = start(WorksManageActivity.class);
		assertEquals("招聘中\n（1）", text(works, R.id.tv_Online));
		assertEquals("已签约（2）", text(row(works, R.id.lv_jobs_item, 0), R.id.tv_yiqianyue));
		clickRow(works, R.id.lv_jobs_item, 0);
		assertEquals(View.VISIBLE, next(WorkManager_click_Activity.class).findViewById(R.id.tv_cancle_jobs).getVisibility());
		JSONArray paid = new JSONArray().put(new JSONObject().put("username", "张伟").put("pay", "100")).put(new JSONObject().put("username", "李娜").put("pay", "100"));
		// A trade T9 of type "3" listing two paid users, which the trade detail shows one row each
		// for.
		server.store.list("trades").add(new JSONObject().put("id", "9").put("corpid", "1").put("type", "3").put("amount", 200.0).put("state", "1")
				.put("tradeno", "T9").put("jobname", "超市促销").put("users", paid));
		TradeDetailActivity trade = (TradeDetailActivity) start(in(TradeDetailActivity.class, "tradeno", "T9"));
		assertEquals("李娜", text(row(trade, R.id.detailListView, 1), R.id.jobname));
		IMSettingActivity im = start(IMSettingActivity.class);
		click(im, R.id.cb_im_notification);
		assertEquals("新消息推送已开启", text(im, R.id.tv_xiaoxi));
		// The push listener returns false for a bare `PushNotificationMessage`.
		assertEquals(false, RongIM.getOnReceivePushMessageListener().onReceivePushMessage(new PushNotificationMessage()));
		click(start(in(BuyInsureSuccessActivity.class, "serialno", "I1", "jobid", "11", "jobname", "超市促销")), R.id.tv_to_ctr);
		// `tv_to_ctr` on the insurance success screen starts `CallTheRollActivity`.
		assertEquals(CallTheRollActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		server.store.list("comments").add(new JSONObject().put("corpid", "1").put("jobresumeid", "21").put("userid", "201").put("content", "准时认真")
				.put("starlevel", "5").put("time", "1483200000000"));
		EvaluateCorpActivity eva = (EvaluateCorpActivity) start(in(EvaluateCorpActivity.class, "userid", "201", "starlevel", "4", "score", "4.6", "evaluenum", "1"));
		assertEquals("超市促销", text(row(eva, R.id.lv_jobs_evalute, 0), R.id.job));
		QuickPayEmpListActivity quick = (QuickPayEmpListActivity) start(in(QuickPayEmpListActivity.class, "jobid", "11"));
		assertEquals("李娜", text(row(quick, R.id.lv_quick_pay_emplist, 1), R.id.tv_username));
		ConfirmPayrollActivity payroll = (ConfirmPayrollActivity) start(in(ConfirmPayrollActivity.class, "jobid", "11", "jobname", "超市促销", "curdate", "01月01日-01月04日",
				"totalsalary", "300.0"));
		// The title joins the `jobname` and `curdate` extras and ends with 工资单.
		assertEquals("超市促销 01月01日-01月04日工资单", text(payroll, R.id.tv_jobinfo));
	}
}
