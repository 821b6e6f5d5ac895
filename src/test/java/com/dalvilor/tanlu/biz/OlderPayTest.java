/*
 * Drives the older payment, rating, ledger, bank card and notice screens end to end under
 * Robolectric against an in-memory server store. Each test checks both what the screens show and
 * what the store holds afterwards. seed() prepares one job, one signed applicant and a pay
 * password before every test. Static helpers build on each other: confirmScreen reaches the wage
 * confirmation from the job's applicants, and payScreen goes one step further to the password
 * screen. rowsOf, clickItem, fromMore and fromEmptyLedger reach and read the list screens. Where a
 * screen's first answer opens the main login, the test calls mainLogin and then repeats the same
 * click.
 */
package com.dalvilor.tanlu.biz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilor.stub.OldApi;
import com.dalvilor.tanlu.biz.activity.Add_Bank_Activity;
import com.dalvilor.tanlu.biz.activity.BaoMingListForZhiweiActivity;
import com.dalvilor.tanlu.biz.activity.BatchOperationActivity;
import com.dalvilor.tanlu.biz.activity.BindBankActivity;
import com.dalvilor.tanlu.biz.activity.CaiWuListActivity;
import com.dalvilor.tanlu.biz.activity.CaiwuDetailActivity;
import com.dalvilor.tanlu.biz.activity.CommentActivity;
import com.dalvilor.tanlu.biz.activity.CommentListActivity;
import com.dalvilor.tanlu.biz.activity.ConfirmWorkTimeActivity;
import com.dalvilor.tanlu.biz.activity.ConfirmWorkTimeForBatchActivity;
import com.dalvilor.tanlu.biz.activity.EditWorkDateActivity;
import com.dalvilor.tanlu.biz.activity.InputPassActivity;
import com.dalvilor.tanlu.biz.activity.MainActivity;
import com.dalvilor.tanlu.biz.activity.NotificationActivity;
import com.dalvilor.tanlu.biz.activity.NotificationAddActivity;
import com.dalvilor.tanlu.biz.activity.NotificationDetailActivity;
import com.dalvilor.tanlu.biz.activity.PayMoreActivtiy;
import com.dalvilor.tanlu.biz.activity.UpdatePassActivity;
import com.dalvilor.tanlu.biz.activity.WaitToReceiveMoneyActivity;
import com.dalvilor.tanlu.biz.bean.ResumeToInvite;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OlderPayTest extends AppTestSupport {

	/**
	 * Runs before every test. It adds job 501 of corp 1 and resume 602 on that job for user 202,
	 * and sets corp 1's pay password, which every payment below types.
	 */
	@Before
	public void seed() throws Exception {
		server.store.jobs.add(OlderJobsTest.job("501", "1", "2", "超市促销员"));
		server.store.resumes.add(OlderJobsTest.resume("602", "501", "202", "3"));
		server.store.corps.get("1").put("paypw", "666666");
	}

	/** From the signed worker in the applicants: the wage of one day (15 元/小时 × 6 小时). */
	static ConfirmWorkTimeActivity confirmScreen() {
		// Logs in, opens tab 1 and waits for the single job row. The item position passed to
		// performItemClick adds the header count, while row() takes a data index.
		MainActivity main = OlderJobsTest.oldLogin();
		main.onSelect(1);
		ListView lv = OlderJobsTest.list(main, 0, 1);
		lv.performItemClick(OlderJobsTest.row(lv, 0), lv.getHeaderViewsCount(), 0);
		BaoMingListForZhiweiActivity a = next(BaoMingListForZhiweiActivity.class);
		View signed = OlderJobsTest.row(OlderJobsTest.list(a, 0, 1), 0);
		// R.id.handle on the signed applicant's row opens the work-time confirmation for that
		// worker.
		OlderJobsTest.clickRow(signed, R.id.handle);
		ConfirmWorkTimeActivity c = next(ConfirmWorkTimeActivity.class);
		// Waits for the computed total. 90.00 is 15 per hour times 6 hours, and the later tests'
		// amounts and balances all derive from it.
		waitForText(c, R.id.tv041, "=90.00");
		return c;
	}

	/** The wage of one day, the pay password; the confirm screen. */
	static InputPassActivity payScreen() {
		// Calls the confirm handler directly, with no view, instead of clicking a button.
		confirmScreen().confirm(null);
		InputPassActivity p = next(InputPassActivity.class);
		assertEquals("供需支付: ￥90.00元", text(p, R.id.tv));
		return p;
	}

	/** Two days of the hourly wage (the days edited), the pay password; the ledger shows the payment. */
	@Test
	public void payOneWorkerAndSeeItInTheLedger() throws Exception {
		// 200.00 covers two days, and 200.00 − 180.00 leaves the 20.00 checked against the store
		// below.
		server.store.corps.get("1").put("money", "200.00");
		ConfirmWorkTimeActivity c = confirmScreen();
		// tv021 opens the day-count editor for a result. Feeding back updateStr "2" doubles the
		// total from 90.00 to 180.00, which the password screen then shows.
		click(c, R.id.tv021);
		shadowOf(c).receiveResult(shadowOf(c).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("updateStr", "2"));
		c.confirm(null);
		InputPassActivity p = next(InputPassActivity.class);
		assertEquals("供需支付: ￥180.00元", text(p, R.id.tv));
		// The first submit has no password typed, so it must be refused with a toast before the
		// real password goes in.
		click(p, R.id.subBtn);
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
		type(p, R.id.old, "666666");
		click(p, R.id.subBtn);
		waitForToast("恭喜您支付成功");
		next(WaitToReceiveMoneyActivity.class);
		assertEquals("20.00", server.store.corps.get("1").getString("money"));
		// The store marks resume 602 as paid once the payment goes through.
		assertEquals(1, server.store.resumes.get(0).getInt("paid"));
		final MainActivity main = OlderJobsTest.oldLogin();
		// Tab 2 of a fresh login is the ledger list, which must now hold the payment.
		main.onSelect(2);
		// Polls because the ledger loads after the screen opens. It counts only data rows by
		// subtracting header and footer views, and a view that is not yet a PullToRefreshListView
		// counts as not ready.
		waitUntil("ledger row", new Check() {
			public boolean done() {
				View l = main.findViewById(R.id.list);
				ListView lv = l instanceof PullToRefreshListView ? ((PullToRefreshListView) l).getRefreshableView() : null;
				return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount()
						- lv.getFooterViewsCount() == 1;
			}
		});
		ListView lv = ((PullToRefreshListView) main.findViewById(R.id.list)).getRefreshableView();
		// The payment shows as a negative entry of the full 180.00.
		assertEquals("-180.00元", OlderJobsTest.text(OlderJobsTest.row(lv, 0), R.id.money));
	}

	@Test
	public void aShortBalanceRefusesThePayment() throws Exception {
		// 50.00 is below the 90.00 wage that payScreen confirms, so the payment must be refused.
		server.store.corps.get("1").put("money", "50.00");
		InputPassActivity p = payScreen();
		type(p, R.id.old, "666666");
		click(p, R.id.subBtn);
		waitForToast("余额不足！");
		// A refused payment must leave both the balance and the ledger untouched.
		assertEquals("50.00", server.store.corps.get("1").getString("money"));
		assertEquals(0, server.store.list("ledger").size());
	}

	/** The list of a list screen (R.id.list) once it shows n rows. */
	static ListView rowsOf(final Activity a, final int n) {
		// Passes only when exactly n data rows show. A test that expects 0 therefore waits for the
		// loaded empty list, and a list holding more rows never matches.
		waitUntil(n + " rows", new Check() {
			public boolean done() {
				View l = a.findViewById(R.id.list);
				ListView lv = l instanceof PullToRefreshListView ? ((PullToRefreshListView) l).getRefreshableView() : null;
				return lv != null && lv.getAdapter() != null
						&& lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == n;
			}
		});
		// The cast holds once the wait has passed, since done() only returned true for a
		// PullToRefreshListView.
		return ((PullToRefreshListView) a.findViewById(R.id.list)).getRefreshableView();
	}

	static void clickItem(ListView lv, int i) {
		// The position adds the header rows to the data index i. Idling the main looper then runs
		// the work posted by the click before the caller continues.
		lv.performItemClick(OlderJobsTest.row(lv, i), lv.getHeaderViewsCount() + i, 0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** The More tab's row that opens a screen. */
	static <T extends Activity> T fromMore(int id, Class<T> cls) {
		MainActivity main = OlderJobsTest.oldLogin();
		// Tab 3, titled 探鹿, is the More tab. The id passed in selects the row clicked there.
		OlderFrameTest.tab(main, 3, "探鹿");
		click(main, id);
		return next(cls);
	}

	/** J12b: the signed workers of a job, 批量支付, all chosen, 下一步; the wage of each, the pay password. */
	@Test
	public void batchPayTheSignedWorkers() throws Exception {
		// A second signed resume, 604 for user 203, gives the batch two payees.
		server.store.resumes.add(OlderJobsTest.resume("604", "501", "203", "3"));
		server.store.corps.get("1").put("money", "200.00");
		MainActivity main = OlderJobsTest.oldLogin();
		main.onSelect(1);
		ListView lv = OlderJobsTest.list(main, 0, 1);
		lv.performItemClick(OlderJobsTest.row(lv, 0), lv.getHeaderViewsCount(), 0);
		BaoMingListForZhiweiActivity a = next(BaoMingListForZhiweiActivity.class);
		// rb3 switches the applicants to the tab listing both signed resumes, and list(a, 2, 2)
		// waits for those two rows.
		a.findViewById(R.id.rb3).performClick();
		OlderJobsTest.list(a, 2, 2);
		// The first btnDo enters selection mode and relabels itself 下一步. btnChance then selects
		// everyone, and the second btnDo opens the batch payment.
		click(a, R.id.btnDo);
		assertEquals("下一步", text(a, R.id.btnDo));
		click(a, R.id.btnChance);
		click(a, R.id.btnDo);
		final PayMoreActivtiy pay = next(PayMoreActivtiy.class);
		final ListView payees = (ListView) pay.findViewById(R.id.pay_stu_list);
		// populateItems makes the shadow ListView build its rows, which the total depends on.
		// 30.00 is two payees at 15.00 each, as the shared 20 set below gives 2 × 20 = 40.00.
		waitUntil("the wages", new Check() {
			public boolean done() {
				shadowOf(payees).populateItems();
				return "30.00".equals(text(pay, R.id.pay_total_money));
			}
		});
		assertEquals("2 人", text(pay, R.id.pay_count));
		// re_data opens a dialog that sets one amount for every payee. The non-numeric 十元 is
		// refused with a toast, and 20 is then accepted.
		click(pay, R.id.re_data);
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.pass_word)).setText("十元");
		d.findViewById(R.id.sub_cancle).performClick();
		assertEquals("输入金额有误", ShadowToast.getTextOfLatestToast());
		((TextView) d.findViewById(R.id.pass_word)).setText("20");
		d.findViewById(R.id.sub_cancle).performClick();
		shadowOf(payees).populateItems();
		assertEquals("40.00", text(pay, R.id.pay_total_money));
		((TextView) payees.getChildAt(0).findViewById(R.id.pay_may_stu_money)).setText("40");
		((TextView) payees.getChildAt(1).findViewById(R.id.pay_may_stu_money)).setText("65");
		assertEquals("105.00", text(pay, R.id.pay_total_money));
		click(pay, R.id.next_pay);
		InputPassActivity p = next(InputPassActivity.class);
		assertEquals("供需支付: ￥105.00元", text(p, R.id.tv));
		type(p, R.id.old, "666666");
		click(p, R.id.subBtn);
		waitForToast("恭喜您支付成功");
		// 200.00 − 105.00 = 95.00.
		assertEquals("95.00", server.store.corps.get("1").getString("money"));
		assertEquals(1, server.store.resumes.get(0).getInt("paid"));
		assertEquals(1, server.store.resumes.get(1).getInt("paid"));
		// The second payment record carries that row's own 65, so the per-row amounts are what
		// gets sent, not the shared 20.
		assertEquals(65.0, server.store.list("payments").get(1).getDouble("money"), 0);
		CaiWuListActivity l = fromMore(R.id.caiwu, CaiWuListActivity.class);
		// The single ledger row opens the 40.00 payment. Its 2.7 hours matches 40.00 at 15 per
		// hour rounded to one decimal.
		clickItem(rowsOf(l, 1), 0);
		CaiwuDetailActivity detail = next(CaiwuDetailActivity.class);
		waitForText(detail, R.id.money, "40.00元");
		assertEquals("2.7小时", text(detail, R.id.work_time));
	}

	/** J12b, the older path that nothing starts: the chosen workers, then salary × head count. */
	@Test
	public void olderBatchScreensOpenFromAnIntent() throws Exception {
		// Only the login session is needed. The batch screen itself is started directly from an
		// intent.
		OlderJobsTest.oldLogin();
		ArrayList<ResumeToInvite> chosen = new ArrayList<ResumeToInvite>();
		// Each triple holds the resume id, the user id and the name, and FWorkPlanID 501 ties both
		// workers to the seeded job.
		for (String[] w : new String[][] { { "602", "202", "李娜" }, { "604", "203", "王强" } }) {
			ResumeToInvite r = new ResumeToInvite();
			r.setFID(Integer.parseInt(w[0]));
			r.setFAppUserID(w[1]);
			r.setFStuName(w[2]);
			r.setFWorkPlanID(501);
			chosen.add(r);
		}
		// IDS joins the two resume ids with |, and STUDENT_LIST carries the parcelable workers
		// counted in the text below.
		BatchOperationActivity b = (BatchOperationActivity) start(new Intent(RuntimeEnvironment.getApplication(),
				BatchOperationActivity.class).putExtra("IDS", "602|604").putParcelableArrayListExtra("STUDENT_LIST", chosen));
		assertEquals("您已经选择了2个同学进行支付", text(b, R.id.tv));
		click(b, R.id.submit);
		ConfirmWorkTimeForBatchActivity c = next(ConfirmWorkTimeForBatchActivity.class);
		// =30.00 with x2 is 15.00 per head times two heads.
		waitForText(c, R.id.tv41, "=30.00");
		assertEquals("x2", text(c, R.id.tv31));
		c.confirm(null);
		// The password screen shows the batch total.
		assertEquals("供需支付: ￥30.00元", text(next(InputPassActivity.class), R.id.tv));
	}

	/** The main login that a main-version screen's first answer (501) opens: the same account; its home is left at once. */
	static void mainLogin() {
		// Signs into the main LoginActivity with the seeded account's phone and password.
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.usercode, "13800000001");
		type(login, R.id.pass, "123456");
		click(login, R.id.btn);
		// Only reads the started home intent, without starting it. The check is against the
		// MainActivity of the biz package, not the one in activity.
		Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(com.dalvilor.tanlu.biz.MainActivity.class.getName(), home.getComponent().getClassName());
	}

	/** A worker paid here, 评价 opens the rating screen with the worker; after the main login the rating is in 评价管理. */
	@Test
	public void rateAPaidWorker() throws Exception {
		// Pays one day's wage first so that the applicant's row offers the rating.
		InputPassActivity p = payScreen();
		type(p, R.id.old, "666666");
		click(p, R.id.subBtn);
		waitForToast("恭喜您支付成功");
		next(WaitToReceiveMoneyActivity.class);
		MainActivity main = OlderJobsTest.oldLogin();
		main.onSelect(1);
		ListView lv = OlderJobsTest.list(main, 0, 1);
		lv.performItemClick(OlderJobsTest.row(lv, 0), lv.getHeaderViewsCount(), 0);
		BaoMingListForZhiweiActivity a = next(BaoMingListForZhiweiActivity.class);
		// handle2 on the now-paid row, unlike handle, opens CommentActivity with the worker and
		// the job name.
		OlderJobsTest.clickRow(OlderJobsTest.row(OlderJobsTest.list(a, 0, 1), 0), R.id.handle2);
		CommentActivity c = next(CommentActivity.class);
		assertEquals("李娜", text(c, R.id.username));
		assertEquals("超市促销员", text(c, R.id.tishi1));
		// Submitting with empty content is refused with a toast.
		click(c, R.id.btn_eva_user_confirm);
		assertEquals("评价内容不能为空", ShadowToast.getTextOfLatestToast());
		type(c, R.id.et_eva_user_input, "认真负责");
		// The first real submit only gets the answer that starts the main login. After mainLogin
		// the same button is clicked again and succeeds.
		click(c, R.id.btn_eva_user_confirm);
		mainLogin();
		click(c, R.id.btn_eva_user_confirm);
		waitForToast("操作成功！");
		// The given rating lists the job name in work_addr.
		View r = OlderJobsTest.row(rowsOf(fromMore(R.id.pingjia, CommentListActivity.class), 1), 0);
		assertEquals("超市促销员", OlderJobsTest.text(r, R.id.work_addr));
		assertEquals("认真负责", OlderJobsTest.text(r, R.id.content));
	}

	/** 评价管理 from the More tab: the ratings the business gave, and those it received. */
	@Test
	public void ratingsGivenAndReceived() throws Exception {
		// Seeds one rating the business gave for resume 602 and one it received from user 203. The
		// list starts on the given ones, so only the first appears at first.
		server.store.list("comments").add(new JSONObject().put("corpid", "1").put("jobresumeid", "602").put("userid", "202")
				.put("content", "认真负责").put("starlevel", "4.0").put("time", "2024-05-03"));
		server.store.list("corpcomments").add(new JSONObject().put("corpid", "1").put("userid", "203").put("jobname", "服务员")
				.put("content", "老板很好").put("starlevel", "5").put("time", "2024-05-04"));
		CommentListActivity c = fromMore(R.id.pingjia, CommentListActivity.class);
		ListView lv = rowsOf(c, 1);
		View r = OlderJobsTest.row(lv, 0);
		assertEquals("超市促销员", OlderJobsTest.text(r, R.id.work_addr));
		assertEquals("李娜", OlderJobsTest.text(r, R.id.user_name));
		assertEquals("认真负责", OlderJobsTest.text(r, R.id.content));
		((android.widget.RadioGroup) ((View) c.findViewById(2).getParent())).check(2);
		r = OlderJobsTest.row(rowsOf(c, 1), 0);
		// A received row shows 便民便利店 in work_addr, not the 服务员 job name stored with the comment.
		assertEquals("便民便利店", OlderJobsTest.text(r, R.id.work_addr));
		assertEquals("老板很好", OlderJobsTest.text(r, R.id.content));
	}

	/** The ledger from the More tab, a payment's detail, the pay password changed. */
	@Test
	public void ledgerDetailAndPayPassword() throws Exception {
		// 100.00 covers the 90.00 wage.
		server.store.corps.get("1").put("money", "100.00");
		InputPassActivity p = payScreen();
		type(p, R.id.old, "666666");
		click(p, R.id.subBtn);
		waitForToast("恭喜您支付成功");
		next(WaitToReceiveMoneyActivity.class);
		CaiWuListActivity l = fromMore(R.id.caiwu, CaiWuListActivity.class);
		ListView lv = rowsOf(l, 1);
		View r = OlderJobsTest.row(lv, 0);
		assertEquals("李娜", OlderJobsTest.text(r, R.id.name));
		// The ledger row shows the payment signed and negative, while the detail below shows it
		// unsigned.
		assertEquals("-90.00元", OlderJobsTest.text(r, R.id.money));
		clickItem(lv, 0);
		CaiwuDetailActivity d = next(CaiwuDetailActivity.class);
		waitForText(d, R.id.money, "90.00元");
		assertEquals("超市促销员", text(d, R.id.job_name));
		// right_text on the ledger screen opens the pay password change.
		click(l, R.id.right_text);
		UpdatePassActivity u = next(UpdatePassActivity.class);
		type(u, R.id.old, "666666");
		type(u, R.id.newPass, "888888");
		// A confirmation that differs from the new password is refused with a toast. After the
		// matching retry, the store holds the new password.
		type(u, R.id.newComfrim, "888889");
		click(u, R.id.subBtn);
		assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
		type(u, R.id.newComfrim, "888888");
		click(u, R.id.subBtn);
		waitForToast("修改成功!");
		assertEquals("888888", server.store.corps.get("1").getString("paypw"));
	}

	/** The ledger from the More tab, still empty: the screen its header's 充值 or 提现 opens. */
	static <T extends Activity> T fromEmptyLedger(int id, Class<T> cls) {
		CaiWuListActivity l = fromMore(R.id.caiwu, CaiWuListActivity.class);
		// Waits for the loaded, still empty ledger before clicking one of its header buttons.
		rowsOf(l, 0);
		click(l, id);
		return next(cls);
	}

	/** 充值 from the ledger; after the main login the recharge raises the balance there, and its row opens its record. */
	@Test
	public void rechargeFromTheLedger() throws Exception {
		// Recharges 50 through the payment screen. The static PayDemoActivity.paid is set true
		// only for the pay and reset afterwards so it does not carry into other tests.
		ConfigRechargeActivity recharge = fromEmptyLedger(R.id.chongzhi, ConfigRechargeActivity.class);
		type(recharge, R.id.tv_money, "50");
		click(recharge, R.id.btn_submit);
		PayDemoActivity alipay = next(PayDemoActivity.class);
		PayDemoActivity.paid = true;
		// The first pay gets the answer that opens the main login. The repeat after mainLogin
		// records the recharge.
		click(alipay, R.id.btn_pay);
		mainLogin();
		click(alipay, R.id.btn_pay);
		PayDemoActivity.paid = false;
		ListView lv = rowsOf(fromMore(R.id.caiwu, CaiWuListActivity.class), 1);
		// The last header view holds the balance. 550.00 after +50.00 means the account held
		// 500.00 before.
		assertEquals("￥550.00", OlderJobsTest.text(lv.getAdapter().getView(lv.getHeaderViewsCount() - 1, null, lv), R.id.money));
		assertEquals("+50.00元", OlderJobsTest.text(OlderJobsTest.row(lv, 0), R.id.money));
		clickItem(lv, 0);
		MoneyXQInfoActivity record = next(MoneyXQInfoActivity.class);
		waitForText(record, R.id.tv_money, "+50.00");
		// The status text keeps its two trailing spaces.
		assertEquals("充值成功  ", text(record, R.id.tv_status));
	}

	/** 提现 with no card leads to the cards; a card bound with the SMS code, listed, chosen; after the main login it is withdrawn to. */
	@Test
	public void bindABankCard() throws Exception {
		// With no card bound, 提现 on the empty ledger opens the card list.
		Add_Bank_Activity cards = fromEmptyLedger(R.id.moneyCount, Add_Bank_Activity.class);
		click(cards, R.id.add_bank_no_card);
		BindBankActivity b = next(BindBankActivity.class);
		// Asking for the SMS code before choosing a bank is refused.
		click(b, R.id.bind_able_yanzhengbtn);
		assertEquals("请选择银行！", ShadowToast.getTextOfLatestToast());
		final BindBankActivity bb = b;
		// The bank dialog has items only once the bank list has loaded. So each poll clicks
		// bind_container again until the latest dialog has entries.
		waitUntil("the banks", new Check() {
			public boolean done() {
				click(bb, R.id.bind_container);
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && shadowOf(d).getItems() != null && shadowOf(d).getItems().length > 0;
			}
		});
		AlertDialog banks = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(banks).clickOnItem(0);
		// The first bank's name is read from the dialog rather than fixed, then reused in every
		// later check.
		String bank = shadowOf(banks).getItems()[0].toString();
		assertEquals("选择的银行为：" + bank, ShadowToast.getTextOfLatestToast());
		type(b, R.id.bind_user_cardnum, "6222020200112233445");
		type(b, R.id.bind_user_name, "王经理");
		type(b, R.id.bind_user_telnum, "13800000001");
		click(b, R.id.bind_able_yanzhengbtn);
		// Waits until the store holds a code for the phone, then types exactly that code.
		waitUntil("the SMS code", new Check() {
			public boolean done() {
				return OldApi.smsCode(server.store, "13800000001") != null;
			}
		});
		waitForToast("正在发送验证码");
		type(b, R.id.bind_user_yanzheng, OldApi.smsCode(server.store, "13800000001"));
		click(b, R.id.bind_nextstep);
		cards = next(Add_Bank_Activity.class);
		// The full card number is stored, while the screens show only its last four digits, 3445.
		assertEquals("6222020200112233445", server.store.list("bankcards").get(0).getString("bankno"));
		final ListView lv = (ListView) cards.findViewById(R.id.tixian_total_bank_count);
		waitUntil("the card", new Check() {
			public boolean done() {
				return lv.getAdapter() != null && lv.getAdapter().getCount() == 1;
			}
		});
		View card = lv.getAdapter().getView(0, null, lv);
		assertEquals(bank, OlderJobsTest.text(card, R.id.bank_name));
		assertEquals("尾号：3445", OlderJobsTest.text(card, R.id.bank_last_four_number));
		// Clicking the bound card opens the withdrawal screen for it.
		lv.performItemClick(card, 0, 0);
		TiXianActivity t = next(TiXianActivity.class);
		assertEquals(bank, text(t, R.id.tiBankName));
		// This screen puts a space after the colon, unlike the card list's 尾号：3445.
		assertEquals("尾号： 3445", text(t, R.id.tiBankNum));
		type(t, R.id.Amount, "20");
		// The first submit opens the main login. After mainLogin the submit shows the password
		// dialog.
		click(t, R.id.submit);
		mainLogin();
		click(t, R.id.submit);
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.pass_word)).setText("666666");
		d.findViewById(R.id.sub_cancle).performClick();
		waitForToast("提现申请已提交");
		// The withdrawal appears in the ledger as a 提现 row of −20.00.
		View row = OlderJobsTest.row(rowsOf(fromMore(R.id.caiwu, CaiWuListActivity.class), 1), 0);
		assertEquals("提现", OlderJobsTest.text(row, R.id.name));
		assertEquals("-20.00元", OlderJobsTest.text(row, R.id.money));
	}

	/** The SMS notices from the More tab: a new one with every field, then one field edited. */
	@Test
	public void createAndEditAnSmsNotice() throws Exception {
		NotificationActivity n = fromMore(R.id.notifications, NotificationActivity.class);
		// The notices list starts empty.
		rowsOf(n, 0);
		click(n, R.id.right_text);
		// The add screen is started from the intent the list requested, so its own editors can be
		// driven.
		NotificationAddActivity add = (NotificationAddActivity) start(shadowOf(n).getNextStartedActivityForResult().intent);
		click(add, R.id.right_text);
		assertEquals("请输入每一项！", ShadowToast.getTextOfLatestToast());
		// view1 opens the date editor. It is started, saved with its default, and its result
		// intent is fed back, and that same value must end up as the stored time.
		click(add, R.id.view1);
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		EditWorkDateActivity date = (EditWorkDateActivity) start(pick);
		click(date, R.id.right_text);
		Intent when = shadowOf(date).getResultIntent();
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, when);
		// Each pair holds a row view and an index into values, and each row's editor answers with
		// updateStr.
		int[][] rows = { { R.id.view2, 0 }, { R.id.view3, 1 }, { R.id.view4, 2 }, { R.id.viewTile, 3 }, { R.id.view5, 4 } };
		String[] values = { "香港中路10号", "王经理", "13800000001", "周六到岗", "请带身份证" };
		for (int[] row : rows) {
			click(add, row[0]);
			shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
					new Intent().putExtra("updateStr", values[row[1]]));
		}
		// The earlier submit with empty fields was refused. With every field set, this one creates
		// the notice.
		click(add, R.id.right_text);
		waitForToast("创建成功!");
		JSONObject stored = server.store.list("notices").get(0);
		assertEquals("周六到岗", stored.getString("title"));
		assertEquals(when.getStringExtra("updateStr"), stored.getString("time"));
		// Returns an OK result to the list as if the add screen had closed, which leads the list
		// to load the new notice.
		shadowOf(n).receiveResult(new Intent(n, NotificationAddActivity.class), Activity.RESULT_OK, new Intent());
		ListView lv = rowsOf(n, 1);
		assertEquals("周六到岗", OlderJobsTest.text(OlderJobsTest.row(lv, 0), R.id.tv));
		clickItem(lv, 0);
		NotificationDetailActivity d = next(NotificationDetailActivity.class);
		assertEquals("王经理", text(d, R.id.lianxier));
		// view5 on the detail edits a single field. Feeding its result back saves the change at
		// once, and the store's memo follows it.
		click(d, R.id.view5);
		shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("updateStr", "请带学生证"));
		waitForToast("修改成功!");
		assertEquals("请带学生证", server.store.list("notices").get(0).getString("memo"));
	}
}
