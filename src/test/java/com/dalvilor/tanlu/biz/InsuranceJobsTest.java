/*
 * Drives the insurance screens: opening the service, buying cover for workers checked in at a roll
 * call, refusing when nobody is ticked or the balance is short, and viewing and searching
 * policies. hiredJob seeds recruiting job R1 of corp 1 with two hired resumes and a pay password.
 * rollCalled walks from home to the roll call and checks both workers in directly in the store,
 * and both buy and viewThePolicies build on it. Assertions read both the screens and the store's
 * lists.
 */
package com.dalvilor.tanlu.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilor.stub.MainInsuranceApi;
import com.dalvilor.stub.MainRollCallApi;
import com.dalvilor.stub.Store;
import com.dalvilor.tanlubss.bean.PolicyFee;
import com.dalvilor.tanlubss.util.SharedPreferencesUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InsuranceJobsTest extends AppTestSupport {

	/** Job R1 as rollcall/create stores it with 张伟 and 李娜 hired; pay password 888888. */
	@Before
	public void hiredJob() throws Exception {
		SharedPreferencesUtils.saveBoolean(RuntimeEnvironment.getApplication(), "firsthelp", false);
		// The fee list is static and outlives a test, so it is reset here; buy waits for it to
		// reach 30 entries.
		BuyInsureActivity.policyfees = new ArrayList<PolicyFee>();
		server.store.jobs.add(new JSONObject("{jobid:'R1',corpid:'1',status:'2',title:'超市促销',salary:'20',settletypeid:'2',workload:'8',rollcall:'1'}"));
		// Users 201 and 202 get resumes J201 and J202 on R1, both with status 3.
		for (String u : new String[] { "201", "202" }) {
			server.store.resumes.add(new JSONObject().put("resumeid", "J" + u).put("jobid", "R1").put("corpid", "1").put("userid", u).put("status", "3"));
		}
		server.store.corps.get("1").put("paypw", "888888");
	}

	/** Home → 点名 → 上班点名: both workers check in with the code. */
	private CallTheRollActivity rollCalled(MainActivity home) throws Exception {
		click(home, R.id.ll_dianming);
		CallTheRollActivity roll = next(CallTheRollActivity.class);
		waitForText(roll, R.id.tv_job, "超市促销");
		click(roll, R.id.tv_hasjob_sb_dianming);
		// The code is taken from the first rollcallops record, which the click created; the screen
		// must show the same code.
		String code = server.store.list("rollcallops").get(0).getString("code");
		waitForText(roll, R.id.tv_shuzi, code);
		// Each check-in goes straight to the store, and the helper must return null for it.
		assertNull(MainRollCallApi.checkin(server.store, "201", code));
		assertNull(MainRollCallApi.checkin(server.store, "202", code));
		// The count only changes after refresh; two check-ins give "今日已点名2人".
		click(roll, R.id.tv_refresh);
		waitForText(roll, R.id.tv_hasctr_count, "今日已点名2人");
		return roll;
	}

	private MainActivity home() {
		// The corp 1 account that every test here logs in with.
		return login("13800000001", "123456");
	}

	private List<JSONObject> policies() {
		return server.store.list("policies");
	}

	@Test
	public void openTheInsuranceService() {
		click(home(), R.id.ll_insure);
		click(next(InsureDescriptionActivity.class), R.id.tv_opened);
		click(next(InsureOpenedActivity.class), R.id.tv_sure_open);
		waitForToast("开通成功");
		// After the toast the app opens the home screen again, which next consumes.
		next(MainActivity.class);
		assertEquals("1", server.store.corps.get("1").optString("isinsopen"));
	}

	/** 买保险 from the roll call: tick the workers when asked, then pay from the balance. */
	private ChoosePayInsureActivity buy(String money, boolean tick) throws Exception {
		// The balance is set before the purchase, and the pay step compares the cost with it.
		server.store.corps.get("1").put("money", money);
		click(rollCalled(home()), R.id.tv_buy_insure);
		BuyInsureActivity buy = next(BuyInsureActivity.class);
		waitUntil("fees", new Check() {
			public boolean done() {
				// Waits until the screen has loaded 30 entries into the static fee list.
				return BuyInsureActivity.policyfees.size() == 30;
			}
		});
		if (tick) {
			// 0 days in a row's days dialog is refused; the row keeps its 1 day
			ListView lv = RecruitingJobsTest.rows((PullToRefreshListView) buy.findViewById(R.id.lv_buy_insure), 2);
			// Adapter position 1 is the row whose workload is read back below.
			lv.getAdapter().getView(1, null, lv).findViewById(R.id.ll_gongzuoliang).performClick();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			((TextView) d.findViewById(R.id.et_workload_num)).setText("0");
			d.findViewById(R.id.tv_query).performClick();
			waitForToast("请输入正确的保险天数");
			assertEquals("1", RecruitingJobsTest.rowText(lv, 1, R.id.tv_workload_num));
			d.dismiss();
			click(buy, R.id.cb_all);
			// Two ticked workers at one day each come to 4.0.
			assertEquals("4.0", text(buy, R.id.tv_money));
		}
		click(buy, R.id.tv_buy);
		// With nobody ticked the app stops at a toast, so there is no pay screen to return.
		if (!tick) {
			return null;
		}
		ChoosePayInsureActivity pay = next(ChoosePayInsureActivity.class);
		click(pay, R.id.submit);
		return pay;
	}

	@Test
	public void buyInsuranceForRollCalledWorkers() throws Exception {
		buy("100.00", true);
		enterPayPassword("888888");
		BuyInsureSuccessActivity done = next(BuyInsureSuccessActivity.class);
		assertEquals("2人 4.0元 超市促销", text(done, R.id.tv_renshu) + " " + text(done, R.id.tv_feiyong) + " " + text(done, R.id.tv_jobname));
		click(done, R.id.tv_chakan);
		MyInsureOrderActivity mine = next(MyInsureOrderActivity.class);
		waitForText(mine, R.id.tv_tixing, "已为2人投保,严禁骗保行为");
		// 100.00 less the 4.0 paid leaves 96.00.
		assertEquals("96.00", server.store.corps.get("1").getString("money"));
		assertEquals(2, policies().size());
		assertEquals("张伟", policies().get(0).getString("username"));
		// 资金明细 lists the purchase, and it opens on the insured workers
		ListView lv = RecruitingJobsTest.rows((PullToRefreshListView) start(MoneyDetailActivity.class).findViewById(R.id.detailListView), 1);
		RecruitingJobsTest.clickRow(lv, 1);
		lv = RecruitingJobsTest.rows((PullToRefreshListView) next(InsureTradeDetailActivity.class).findViewById(R.id.detailListView), 2);
		assertEquals("张伟", RecruitingJobsTest.rowText(lv, 2, R.id.jobname));
	}

	@Test
	public void nobodyTickedBuysNothing() throws Exception {
		buy("100.00", false);
		waitForToast("购买保险人数不能为0");
		// The refusal happens before any order is stored.
		assertEquals(0, server.store.list("insorders").size());
	}

	@Test
	public void aShortBalanceIsRefused() throws Exception {
		buy("1.00", true);
		// A balance of 1.00 is below the 4.0 cost.
		waitForToast("余额不足！");
		assertEquals(0, server.store.list("insorders").size());
	}

	@Test
	public void viewThePolicies() throws Exception {
		server.store.corps.get("1").put("isinsopen", "1");
		MainActivity home = home();
		rollCalled(home).finish();
		// The resume date of worker 202, which the check-in created.
		String day = Store.where(server.store.list("resumedates"), "userid", "202").get(0).getString("resumedateid");
		JSONObject order = new JSONObject().put("serialno", "I1").put("corpid", "1").put("time", "1").put("users",
				new JSONArray().put(new JSONObject().put("resumedateid", day).put("days", 3)));
		server.store.list("insorders").add(order);
		// settle turns the order into policies in the store, skipping the pay screens.
		MainInsuranceApi.settle(server.store, order);
		click(home, R.id.ll_insure);
		MyInsureOrderActivity mine = next(MyInsureOrderActivity.class);
		waitForText(mine, R.id.tv_tixing, "已为1人投保,严禁骗保行为");
		ListView list = ((PullToRefreshListView) mine.findViewById(R.id.lv_insure_userlist)).getRefreshableView();
		// populateItems lays the rows out, so getChildAt and performItemClick have views to use.
		shadowOf(list).populateItems();
		// Position 1 is the first row under the list's header.
		shadowOf(list).performItemClick(1);
		InsureOrderDetailActivity detail = next(InsureOrderDetailActivity.class);
		waitForText(detail, R.id.tv_money, "6.00");
		assertEquals("李娜", text(detail, R.id.tv_username));
		assertEquals("BDI10", text(detail, R.id.tv_code));
		assertEquals("370212200402020022", text(detail, R.id.tv_iccard));
		click(mine, R.id.right_icon);
		InsureOrderSearchActivity search = next(InsureOrderSearchActivity.class);
		type(search, R.id.et_input, "李娜");
		click(search, R.id.iv_search);
		list = ((PullToRefreshListView) search.findViewById(R.id.lv_insure_search)).getRefreshableView();
		shadowOf(list).populateItems();
		assertEquals("6.00元", ((TextView) list.getChildAt(1).findViewById(R.id.tv_day_money)).getText().toString());
	}
}
