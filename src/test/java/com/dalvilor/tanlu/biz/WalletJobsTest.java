/*
 * Drives the wallet screens under Robolectric against the test server's store: the finance tile,
 * setting and changing the pay password, bank cards, withdrawal, vouchers and a UnionPay recharge.
 * wallet seeds corp 1's balance, pay password and one card, then goes through finance, which taps
 * the home tile until an activity starts. Forms are filled step by step, and SMS codes are read
 * back from the store's phonecodes list by lastCode, so a code must be requested and stored before
 * it is typed.
 */
package com.dalvilor.tanlu.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;


import com.dalvilor.tanlubss.bean.ChooseCity;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.unionpay.uppay.PayActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends AppTestSupport {

	/**
	 * Returns the live store object for corp 1. Puts on it change what the server answers, and
	 * reads see what the server wrote.
	 */
	private JSONObject corp() {
		return server.store.corps.get("1");
	}

	/** Logs in and taps 财务管理 once the home data (hascashpwd) has arrived. */
	private Activity finance() {
		final MainActivity home = login("13800000001", "123456");
		// The tile is clicked inside the poll because it starts nothing until the home data have
		// arrived. peek leaves the started intent in place for next to take.
		waitUntil("finance tile", new Check() {
			public boolean done() {
				click(home, R.id.ll_finance_management);
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		// Returns whichever activity the tile started: FindPayPasswordActivity when no pay
		// password is seeded, and MoneyManageActivity once one is, as the callers' casts expect.
		return next();
	}

	/** A wallet with a pay password "abc123", a card and this balance. */
	private MoneyManageActivity wallet(String money) throws Exception {
		// hascashpwd "1" together with paypw sends finance to the wallet rather than to the
		// set-password screen.
		corp().put("money", money).put("paypw", "abc123").put("hascashpwd", "1");
		server.store.list("bankcards").add(new JSONObject().put("bankcardid", "77").put("corpid", "1")
				.put("bankname", "中国银行").put("bankno", "6222000011112222").put("cityname", "青岛市").put("name", "王经理"));
		MoneyManageActivity wallet = (MoneyManageActivity) finance();
		// The label shows the balance parsed as a double, so "500.00" appears as "￥ 500.0 元".
		waitForText(wallet, R.id.MyMoney, "￥ " + Double.valueOf(money) + " 元");
		return wallet;
	}

	private String lastCode() {
		List<JSONObject> codes = server.store.list("phonecodes");
		// Takes the newest code, the last element. This throws IndexOutOfBoundsException if no
		// code has been sent yet.
		return codes.get(codes.size() - 1).optString("code");
	}

	/**
	 * Returns the form while it is still open, so a test can retype the amount after a refusal.
	 */
	private TiXianActivity withdraw(MoneyManageActivity wallet, String amount) {
		click(wallet, R.id.btnTiXian);
		TiXianActivity tiXian = next(TiXianActivity.class);
		type(tiXian, R.id.Amount, amount);
		click(tiXian, R.id.submit);
		return tiXian;
	}

	@Test
	public void setThePayPasswordFromTheFinanceTile() throws Exception {
		FindPayPasswordActivity set = (FindPayPasswordActivity) finance();
		assertEquals("设置支付密码", text(set, R.id.title));
		click(set, R.id.tv_code);
		waitForToast("发送成功！");
		type(set, R.id.ed_code, lastCode());
		type(set, R.id.password, "abc123");
		type(set, R.id.password2, "abc123");
		click(set, R.id.btn);
		waitForToast("设置支付密码成功！");
		assertEquals("abc123", corp().getString("paypw"));
		assertEquals("1", corp().getString("hascashpwd"));
		assertTrue(set.isFinishing());
	}

	@Test
	public void addABankCard() throws Exception {
		MoneyManageActivity wallet = wallet("500.00");
		// Removes the card that wallet seeded, so the new card is index 0 and the chooser ends
		// with exactly one.
		server.store.list("bankcards").clear();
		click(wallet, R.id.num2);
		ChoseBankCardActivity cards = next(ChoseBankCardActivity.class);
		click(cards, R.id.container_add_banks);
		AddBankCardActivity add = next(AddBankCardActivity.class);
		click(add, R.id.bind_user_bankname);
		waitUntil("bank list", new Check() {
			public boolean done() {
				return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
			}
		});
		// Item 1 of the bank dialog is the bank that the assertions below expect.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		fillCardBesidesTheBank(add);
		click(add, R.id.btn_submit);
		waitForToast("添加银行卡成功");
		JSONObject card = server.store.list("bankcards").get(0);
		assertEquals("中国建设银行", card.getString("bankname"));
		assertEquals("济南市", card.getString("cityname"));
		assertEquals("6222021234567890", card.getString("bankno"));
		// Resuming the chooser by hand makes it reload, which is how the new card reaches its
		// list.
		new Instrumentation().callActivityOnResume(cards);
		final ListView list = (ListView) cards.findViewById(R.id.tixian_total_bank_count);
		waitUntil("card listed", new Check() {
			public boolean done() {
				return list.getAdapter().getCount() == 1;
			}
		});
	}

	@Test
	public void aCardWithoutABankIsNotSent() throws Exception {
		MoneyManageActivity wallet = wallet("500.00");
		server.store.list("bankcards").clear();
		click(wallet, R.id.num2);
		click(next(ChoseBankCardActivity.class), R.id.container_add_banks);
		AddBankCardActivity add = next(AddBankCardActivity.class);
		fillCardBesidesTheBank(add);
		// Cleared so that a null latest toast proves submitting without a bank shows no toast at
		// all.
		ShadowToast.reset();
		click(add, R.id.btn_submit);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		assertTrue(server.store.list("bankcards").isEmpty());
	}

	/** Fills the add-card form but the bank: 济南市, the card number, the holder and the SMS code. */
	private void fillCardBesidesTheBank(AddBankCardActivity add) throws Exception {
		click(add, R.id.bind_user_bankcity);
		// The city picker is started for a result; a parsed ChooseCity is handed back as its
		// "city" extra.
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		ChooseCity city = JsonUtils.parse("{\"cityid\":\"102\",\"cityname\":\"济南市\"}", ChooseCity.class);
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("city", city));
		type(add, R.id.ed_bank_num, "6222021234567890");
		type(add, R.id.ed_userName, "王经理");
		click(add, R.id.tv_code);
		// Waits until the server has stored a code, since lastCode would fail on an empty list.
		waitUntil("sms code", new Check() {
			public boolean done() {
				return !server.store.list("phonecodes").isEmpty();
			}
		});
		type(add, R.id.ed_code, lastCode());
	}

	@Test
	public void withdrawPartOfTheBalance() throws Exception {
		MoneyManageActivity wallet = wallet("800.00");
		// 800.01 is one cent over the 800.00 balance and is refused before any password prompt.
		TiXianActivity tiXian = withdraw(wallet, "800.01");
		waitForToast("余额不足！");
		type(tiXian, R.id.Amount, "300");
		click(tiXian, R.id.submit);
		enterPayPassword("abc123");
		waitForToast("提现申请已提交");
		assertTrue(tiXian.isFinishing());
		// 800.00 - 300 = 500.00 is left, and the 300 shows as frozen in the wallet.
		assertEquals("500.00", corp().getString("money"));
		pastReplyCache();
		new Instrumentation().callActivityOnResume(wallet);
		waitForText(wallet, R.id.MyMoney, "￥ 500.0 元");
		assertEquals("您当前有 300.00 元正在提现中", text(wallet, R.id.MoneyDongjie));
		click(wallet, R.id.num3);
		MoneyDetailActivity details = next(MoneyDetailActivity.class);
		final ListView rows = ((PullToRefreshListView) details.findViewById(R.id.detailListView)).getRefreshableView();
		// A count above 2 is taken as at least one record besides the list's fixed rows.
		waitUntil("a detail row", new Check() {
			public boolean done() {
				return rows.getAdapter().getCount() > 2;
			}
		});
		// Lays out the rows, so that getChildAt and dump can see them.
		shadowOf(rows).populateItems();
		assertTrue(dump(rows, "").contains("300.00元"));
		assertTrue(dump(rows, "").contains("提现处理中"));
		// Child 1 is the first record row and opens its detail, which shows the amount as -300.00.
		rows.performItemClick(rows.getChildAt(1), 1, 0);
		MoneyXQInfoActivity info = next(MoneyXQInfoActivity.class);
		waitForText(info, R.id.tv_money, "-300.00");
		assertEquals("待处理 ", text(info, R.id.tv_status));
	}

	@Test
	public void vouchersAndWhereOneWasUsed() throws Exception {
		server.store.list("coupons").add(new JSONObject().put("id", "c1").put("corpid", "1").put("amount", "20")
				.put("quantity", "2").put("status", "1").put("expiredate", "1893427200000").put("name", "新商家代金券"));
		server.store.list("couponuses").add(new JSONObject().put("couponid", "c1").put("usedtime", "1700000000000")
				.put("couponamount", "20").put("username", "李四").put("jobname", "促销员"));
		click(wallet("100.00"), R.id.num1);
		MyVoucherActivity vouchers = next(MyVoucherActivity.class);
		final ListView rows = ((PullToRefreshListView) vouchers.findViewById(R.id.vo_listView)).getRefreshableView();
		waitUntil("a voucher", new Check() {
			public boolean done() {
				return rows.getAdapter().getCount() > 2;
			}
		});
		shadowOf(rows).populateItems();
		assertTrue(dump(rows, "").contains("\"20\""));
		rows.findViewById(R.id.tv_already).performClick();
		AlreadyUseActivity used = next(AlreadyUseActivity.class);
		final ListView uses = ((PullToRefreshListView) used.findViewById(R.id.lv_alr_use)).getRefreshableView();
		waitUntil("a use", new Check() {
			public boolean done() {
				return uses.getAdapter().getCount() > 2;
			}
		});
		shadowOf(uses).populateItems();
		assertTrue(dump(uses, "").contains("李四"));
	}

	@Test
	public void rechargeThatUnionPayLeavesUnpaid() throws Exception {
		MoneyManageActivity wallet = wallet("500.00");
		click(wallet, R.id.btnChongZhi);
		ConfigRechargeActivity recharge = next(ConfigRechargeActivity.class);
		// Submit stays disabled until an amount is typed.
		assertEquals(false, recharge.findViewById(R.id.btn_submit).isEnabled());
		type(recharge, R.id.tv_money, "50");
		click(recharge, R.id.layout_chose_recharge_mode);
		PopupWindow modes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		modes.getContentView().findViewById(R.id.layout_chose_yinlian_mode).performClick();
		assertEquals("中国银联充值", text(recharge, R.id.tv_bank_or_zhifubao));
		click(recharge, R.id.btn_submit);
		final ConfigRechargeActivity r = recharge;
		waitUntil("UnionPay plugin", new Check() {
			public boolean done() {
				return shadowOf(r).peekNextStartedActivityForResult() != null;
			}
		});
		Intent pay = shadowOf(recharge).getNextStartedActivityForResult().intent;
		// The UnionPay PayActivity is built from the plugin intent and its result is handed back
		// unpaid. The recharge then reports cancelled, a trade for 50 is stored with state -1, and
		// the balance stays 500.00.
		PayActivity plugin = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
		shadowOf(recharge).receiveResult(pay, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
		waitForToast("充值已取消");
		assertEquals("用户取消了支付", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		JSONObject trade = server.store.list("trades").get(0);
		assertEquals("-1", trade.getString("state"));
		assertEquals(50.0, trade.getDouble("amount"), 0);
		assertEquals("500.00", corp().getString("money"));
	}

	@Test
	public void changePayPasswordNamesAMismatchedConfirmation() throws Exception {
		corp().put("paypw", "abc123").put("hascashpwd", "1");
		login("13800000001", "123456");
		ChangePayPassWordActivity change = start(ChangePayPassWordActivity.class);
		type(change, R.id.ed_old_password, "abc123");
		type(change, R.id.ed_new_password, "xyz789");
		// The confirmation differs from the new password by one character, which is refused at
		// once with a toast.
		type(change, R.id.ed_config_password, "xyz788");
		click(change, R.id.submit);
		assertEquals("两次密码输入不匹配", ShadowToast.getTextOfLatestToast());
		type(change, R.id.ed_config_password, "xyz789");
		click(change, R.id.submit);
		waitForToast("修改支付密码成功！");
		assertEquals("xyz789", corp().getString("paypw"));
	}
}
