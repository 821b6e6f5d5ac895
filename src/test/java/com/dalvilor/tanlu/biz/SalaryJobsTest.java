/*
 * Robolectric tests of the salary flow against `server.store`. `rollCalled` seeds job R1 with two
 * hired workers and two past 上班 roll calls whose check-ins create `resumedates` records. The tests
 * then walk 计算工资, 确认工资, the payroll, payment and rating screens, checking shown text and the
 * payrolls, resumedates, corps and comments lists. At 20 元 per hour, 张伟 has 8 h booked plus 6 h
 * (280 元) and 李娜 has the given workload, 5 h (100 元), which gives the 380 元 total several
 * assertions expect. `helpSeen` runs before each test so every screen starts with the `firsthelp`
 * preference false.
 */
package com.dalvilor.tanlu.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalvilor.stub.MainRollCallApi;
import com.dalvilor.stub.MainSalaryApi;
import com.dalvilor.tanlubss.util.SharedPreferencesUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SalaryJobsTest extends AppTestSupport {
	/**
	 * One day in milliseconds. The long literal keeps the product in `long` arithmetic.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	@Before
	public void helpSeen() {
		SharedPreferencesUtils.saveBoolean(RuntimeEnvironment.getApplication(), "firsthelp", false);
	}

	private MainActivity home() {
		return login("13800000001", "123456");
	}

	/** Job R1 as rollcall/create stores it, 20 元/小时, 8 h booked, 张伟 and 李娜 hired. Roll calls 3 and 2 days ago:
	 *  张伟 checks in both days (the business sets 6 h on the second), 李娜 the first (workload as given): 380 元 in all. */
	private void rollCalled(String workload) throws Exception {
		// `org.json` accepts the single-quoted, unquoted-key form, so the job is written as one
		// literal with salary 20 and workload 8.
		server.store.jobs.add(new JSONObject("{jobid:'R1',corpid:'1',status:'2',title:'超市促销',salary:'20',settletypeid:'2',workload:'8',rollcall:'1'}"));
		for (String u : new String[] { "201", "202" }) {
			server.store.resumes.add(new JSONObject().put("resumeid", "J" + u).put("jobid", "R1").put("corpid", "1").put("userid", u).put("status", "3"));
		}
		// The first roll call falls three days ago and the second, at `d + DAY`, two days ago.
		long d = System.currentTimeMillis() - 3 * DAY;
		rollCall(d, "201", "202");
		rollCall(d + DAY, "201");
		// Check-ins append day records in order 201, 202, then 201, so index 1 is 李娜's only day
		// and index 2 is 张伟's second day. Index 0 keeps the booked 8 h.
		days().get(1).put("workload", workload);
		days().get(2).put("workload", "6");
	}

	/** The business's 上班 roll call of R1 on a day (MainRollCallApi's record) and the workers' check-ins with its code. */
	private void rollCall(long when, String... users) throws Exception {
		// Prefixing the timestamp with "C" gives each day's roll call its own code, so a check-in
		// matches only that day.
		String code = "C" + when;
		// `until` lies one day after now rather than after the roll call's `workdate`, so the
		// past-dated roll call is still open when the check-ins below run.
		server.store.list("rollcallops").add(new JSONObject().put("jobid", "R1").put("corpid", "1").put("otype", "1").put("status", "1")
				.put("workdate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(when))).put("code", code)
				.put("until", System.currentTimeMillis() + DAY));
		for (String u : users) {
			// A null result means the check-in was accepted and a day record was written.
			assertNull(MainRollCallApi.checkin(server.store, u, code));
		}
	}

	private List<JSONObject> days() {
		return server.store.list("resumedates");
	}

	/** Home → 计算工资 → tick everybody → 生成工资单. */
	private CalculateSalaryActivity calculate(MainActivity home) {
		click(home, R.id.ll_calculate_salary);
		CalculateSalaryActivity calc = next(CalculateSalaryActivity.class);
		// Waiting for 到岗2人 ensures the list has loaded before ticking all and generating.
		waitForText(calc, R.id.tv_renshu, "到岗2人");
		click(calc, R.id.cb_cs_all);
		click(calc, R.id.tv_create_payroll);
		return calc;
	}

	private ChosePayModeActivity payroll(MainActivity home) {
		calculate(home);
		ConfirmSalaryActivity confirm = next(ConfirmSalaryActivity.class);
		// 380.0 is the sum 280 + 100 traced in the setup comment.
		assertEquals("380.0", text(confirm, R.id.tv_zonggongzi));
		click(confirm, R.id.tv_create_payroll);
		return next(ChosePayModeActivity.class);
	}

	private List<JSONObject> payrolls() {
		return server.store.list("payrolls");
	}

	@Test
	public void rollCalledWorkersMakeAPayroll() throws Exception {
		rollCalled("5");
		ChosePayModeActivity pay = payroll(home());
		assertEquals("发放总人数（2）人", text(pay, R.id.tv_person));
		waitForText(pay, R.id.tv_total_pay, "工资总额：380.0元");
		assertEquals(2, payrolls().size());
		// Payroll 0 is 张伟's (14 h × 20 = 280.00) and payroll 1 is 李娜's (5 h × 20 = 100.00).
		assertEquals("280.00", payrolls().get(0).getString("paysalary"));
		assertEquals("100.00", payrolls().get(1).getString("paysalary"));
		// 张伟's second day record (index 2) carries his payroll's number, which links day records
		// to the payroll they were billed in.
		assertEquals(payrolls().get(0).getString("payrollno"), days().get(2).getString("payrollno"));
	}

	/** 确认工资 → a worker's row → 编辑 twice: first bonus 10 and remark 加班, then only the bonus 20. */
	@Test
	public void aRemarkOutlivesALaterEditOfTheAmounts() throws Exception {
		rollCalled("5");
		calculate(home());
		ConfirmSalaryActivity confirm = next(ConfirmSalaryActivity.class);
		ListView rows = (ListView) confirm.findViewById(R.id.lv_confirm_cs);
		shadowOf(rows).populateItems();
		shadowOf(rows).performItemClick(0);
		ConfirmSalaryChangeActivity edit = next(ConfirmSalaryChangeActivity.class);
		// Each pair is one edit: the amount, then the remark, or null to leave the remark field
		// untouched on the second edit.
		for (String[] pop : new String[][] { { "10", "加班" }, { "20", null } }) {
			click(edit, R.id.tv_change);
			View view = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			((TextView) view.findViewById(R.id.et_jine)).setText(pop[0]);
			if (pop[1] != null) {
				((TextView) view.findViewById(R.id.et_beizhu)).setText(pop[1]);
			}
			view.findViewById(R.id.tv_queren).performClick();
		}
		assertEquals("加班", text(edit, R.id.tv_beizhu));
		click(edit, R.id.left_icon);
		// The edit screen's result intent is passed to the confirm screen by hand with
		// `RESULT_OK`, so the edited amounts reach the payroll that `tv_create_payroll` then
		// creates.
		shadowOf(confirm).receiveResult(new Intent(confirm, ConfirmSalaryChangeActivity.class), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		click(confirm, R.id.tv_create_payroll);
		next(ChosePayModeActivity.class);
		// The edited payroll is picked by its 20.00 bonus rather than by index, so the test does
		// not depend on which stored payroll the clicked row became.
		JSONObject edited = "20.00".equals(payrolls().get(0).getString("bonus")) ? payrolls().get(0) : payrolls().get(1);
		assertEquals("20.00 加班", edited.getString("bonus") + " " + edited.getString("remark"));
	}

	@Test
	public void aDayWithoutWorkloadMakesNoPayroll() throws Exception {
		rollCalled("0");
		// 张伟's first day has no workload typed yet: the list still shows him
		days().get(0).put("workload", "");
		CalculateSalaryActivity calc = calculate(home());
		waitForToast("用户工作量不能为空");
		assertEquals(0, payrolls().size());
		// his page opens, to type it there
		ListView rows = ((PullToRefreshListView) calc.findViewById(R.id.lv_calculate_salary)).getRefreshableView();
		shadowOf(rows).populateItems();
		// Position 1 with child 1 is 张伟's row, as the name on the opened page confirms.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		CalculateSalaryForSc2Activity worker = next(CalculateSalaryForSc2Activity.class);
		assertEquals("张伟", text(worker, R.id.tv_username));
	}

	/** Home → 发工资 → tick all → 去支付 → 余额 → pay password. */
	private ChosePayModeActivity payFromWallet(String pw) throws Exception {
		rollCalled("5");
		// `put` returns the same stored corp object, so `corp` later shows the balance as the
		// store holds it. The balance is 500.00 and the pay password 888888.
		JSONObject corp = server.store.corps.get("1").put("money", "500.00").put("paypw", "888888");
		MainActivity home = home();
		// `payroll()` stores the two payrolls, and finishing the pay-mode screen lets the test
		// restart payment from the home 发工资 tile.
		payroll(home).finish();
		click(home, R.id.ll_pay_salary);
		PayOffActivity off = next(PayOffActivity.class);
		waitForText(off, R.id.tv_tixing, "待发2单,共380.00元");
		click(off, R.id.cb_waitpay_checkall);
		click(off, R.id.tv_topay);
		ChosePayModeActivity pay = next(ChosePayModeActivity.class);
		assertEquals("发放总人数（2）人", text(pay, R.id.tv_person));
		// The expected text includes the exact spacing the screen puts around the balance.
		waitForText(pay, R.id.Num_YE, "  当前余额500.0 元  ");
		click(pay, R.id.submit);
		enterPayPassword(pw);
		// The balance is read straight after the password, before any waiting, and is still
		// 500.00. The success test waits for `PaySucceedActivity` before reading the deducted
		// balance.
		assertEquals("500.00", corp.getString("money"));
		return pay;
	}

	@Test
	public void payThePayrollFromTheWallet() throws Exception {
		// One 20 元 voucher of the business, quantity 1, status "1", which the wallet payment
		// applies.
		server.store.list("coupons").add(new JSONObject().put("id", "c1").put("corpid", "1").put("amount", "20").put("quantity", "1")
				.put("status", "1").put("expiredate", "1893427200000"));
		payFromWallet("888888");
		PaySucceedActivity done = next(PaySucceedActivity.class);
		// 380 total minus the 20 voucher gives the 360.00 paid, and 500 − 360 leaves the 140.00
		// asserted next.
		waitForText(done, R.id.succeedNum, "360.00");
		assertEquals("140.00", server.store.corps.get("1").getString("money"));
		assertEquals("1", payrolls().get(0).getString("status"));
		assertEquals("1", payrolls().get(1).getString("status"));
		assertEquals("1", days().get(2).getString("paid"));
		// 120.00 is 张伟's second day, 6 h × 20. The day also takes its payroll's serial number,
		// checked below.
		assertEquals("120.00", days().get(2).getString("paidmoney"));
		assertEquals(payrolls().get(0).getString("serialno"), days().get(2).getString("serialno"));
		// 资金明细 lists the payment, and it opens on its workers; the voucher's use shows in 已用明细
		ListView lv = RecruitingJobsTest.rows((PullToRefreshListView) start(MoneyDetailActivity.class).findViewById(R.id.detailListView), 1);
		RecruitingJobsTest.clickRow(lv, 1);
		lv = RecruitingJobsTest.rows((PullToRefreshListView) next(NewTradeDetailActivity.class).findViewById(R.id.detailListView), 2);
		// 张伟's line shows 260.00 paid plus the 20.00 voucher, which is his 280 payroll. So the
		// voucher went to payroll 0.
		assertEquals("张伟 260.00+券20.00", RecruitingJobsTest.rowText(lv, 2, R.id.jobname) + " " + RecruitingJobsTest.rowText(lv, 2, R.id.tv_day_money));
		RecruitingJobsTest.clickRow(lv, 2);
		SalaryDetailsActivity slip = next(SalaryDetailsActivity.class);
		waitForText(slip, R.id.tv_paymode, "余额");
		assertEquals("20.00 元 260.00元  ", text(slip, R.id.tv_daijinquan) + " " + text(slip, R.id.tv_shijizhichu));
		lv = RecruitingJobsTest.rows((PullToRefreshListView) start(MyVoucherActivity.class).findViewById(R.id.vo_listView), 1);
		// Clicking `tv_already` on the first voucher row opens the list of its uses.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_already).performClick();
		lv = RecruitingJobsTest.rows((PullToRefreshListView) next(AlreadyUseActivity.class).findViewById(R.id.lv_alr_use), 1);
		assertEquals("张伟 20.00元", RecruitingJobsTest.rowText(lv, 1, R.id.jobname) + " " + RecruitingJobsTest.rowText(lv, 1, R.id.tv_day_money));
	}

	@Test
	public void aWrongPayPasswordPaysNothing() throws Exception {
		payFromWallet("111111");
		waitForToast("支付密码错误");
		assertEquals("500.00", server.store.corps.get("1").getString("money"));
		// Status "0" means the payroll stays unpaid when the password is wrong.
		assertEquals("0", payrolls().get(0).getString("status"));
	}

	@Test
	public void rateAPaidWorkerThenSeeTheRatings() throws Exception {
		payFromWallet("888888");
		PaySucceedActivity done = next(PaySucceedActivity.class);
		click(done, R.id.pingJia);
		PayOffActivity paid = next(PayOffActivity.class);
		waitForText(paid, R.id.tv_tixing, "已发2单,共380.00元");
		ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) paid.findViewById(R.id.lv_salary_item)).getRefreshableView();
		shadowOf(list).populateItems();
		// Child 1 is taken as the first worker row, and its `tv_to_evaluate` opens the rating
		// screen.
		list.getChildAt(1).findViewById(R.id.tv_to_evaluate).performClick();
		EvaluateUserActivity rate = next(EvaluateUserActivity.class);
		assertEquals("男", text(rate, R.id.usersex));
		((RatingBar) rate.findViewById(R.id.rt_eva_user)).setRating(4);
		type(rate, R.id.et_eva_user_input, "干活认真");
		click(rate, R.id.btn_eva_user_confirm);
		waitForToast("操作成功！");
		JSONObject c = server.store.list("comments").get(0);
		assertEquals("4.0", c.getString("starlevel"));
		// The stored comment is tied to payroll 0's number, so each rating belongs to one paid
		// payroll.
		assertEquals(payrolls().get(0).getString("payrollno"), c.getString("payrollno"));

		// These calls simulate the two workers rating the business 5 and 4, which averages to the
		// 4.5 shown below.
		MainSalaryApi.rateCorp(server.store, payrolls().get(0).getString("payrollno"), "5", "老板很好");
		MainSalaryApi.rateCorp(server.store, payrolls().get(1).getString("payrollno"), "4", "准时发工资");
		click(home(), R.id.ll_my_rating);
		MyEvaluateActivity mine = next(MyEvaluateActivity.class);
		waitForText(mine, R.id.count, "2人评价");
		assertEquals("4.5", text(mine, R.id.zongFen));
		// Opening 我的评价 marks the first business comment as read "1".
		assertEquals("1", server.store.list("corpcomments").get(0).getString("read"));
	}
}
