package com.dalvilor.tanlu.biz;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.dalvilor.tanlu.biz.activity.BaoMingListForZhiweiActivity;
import com.dalvilor.tanlu.biz.activity.ConfirmWorkTimeActivity;
import com.dalvilor.tanlu.biz.activity.InputPassActivity;
import com.dalvilor.tanlu.biz.activity.MainActivity;
import com.dalvilor.tanlu.biz.activity.WaitToReceiveMoneyActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OlderPayTest extends AppTestSupport {

	@Before
	public void seed() throws Exception {
		server.store.jobs.add(OlderJobsTest.job("501", "1", "2", "超市促销员"));
		server.store.resumes.add(OlderJobsTest.resume("602", "501", "202", "3"));
		server.store.corps.get("1").put("paypw", "666666");
	}

	/** From the signed worker in the applicants: the wage of one day, the pay password; the confirm screen. */
	static InputPassActivity payScreen() {
		MainActivity main = OlderJobsTest.oldLogin();
		main.onSelect(1);
		ListView lv = OlderJobsTest.list(main, 0, 1);
		lv.performItemClick(OlderJobsTest.row(lv, 0), lv.getHeaderViewsCount(), 0);
		BaoMingListForZhiweiActivity a = next(BaoMingListForZhiweiActivity.class);
		View signed = OlderJobsTest.row(OlderJobsTest.list(a, 0, 1), 0);
		OlderJobsTest.clickRow(signed, R.id.handle);
		ConfirmWorkTimeActivity c = next(ConfirmWorkTimeActivity.class);
		waitForText(c, R.id.tv041, "=90.00");
		c.confirm(null);
		InputPassActivity p = next(InputPassActivity.class);
		assertEquals("供需支付: ￥90.00元", text(p, R.id.tv));
		return p;
	}

	@Test
	public void payOneWorkerAndSeeItInTheLedger() throws Exception {
		server.store.corps.get("1").put("money", "100.00");
		InputPassActivity p = payScreen();
		click(p, R.id.subBtn);
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
		type(p, R.id.old, "666666");
		click(p, R.id.subBtn);
		waitForToast("恭喜您支付成功");
		next(WaitToReceiveMoneyActivity.class);
		assertEquals("10.00", server.store.corps.get("1").getString("money"));
		assertEquals(1, server.store.resumes.get(0).getInt("paid"));
		final MainActivity main = OlderJobsTest.oldLogin();
		main.onSelect(2);
		waitUntil("ledger row", new Check() {
			public boolean done() {
				View l = main.findViewById(R.id.list);
				ListView lv = l instanceof PullToRefreshListView ? ((PullToRefreshListView) l).getRefreshableView() : null;
				return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount()
						- lv.getFooterViewsCount() == 1;
			}
		});
		ListView lv = ((PullToRefreshListView) main.findViewById(R.id.list)).getRefreshableView();
		assertEquals("-90.00元", OlderJobsTest.text(OlderJobsTest.row(lv, 0), R.id.money));
	}

	@Test
	public void aShortBalanceRefusesThePayment() throws Exception {
		server.store.corps.get("1").put("money", "50.00");
		InputPassActivity p = payScreen();
		type(p, R.id.old, "666666");
		click(p, R.id.subBtn);
		waitForToast("余额不足！");
		assertEquals("50.00", server.store.corps.get("1").getString("money"));
		assertEquals(0, server.store.list("ledger").size());
	}
}
