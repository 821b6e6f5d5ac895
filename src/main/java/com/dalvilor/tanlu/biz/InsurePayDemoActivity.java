/*
 * Changes both outcomes of the payment screen. Refusing reports a cancel for the intent's
 * serialno. Paying calls the intent's alinotifyurl, or goes straight to BuyInsureSuccessActivity
 * when there is none. Both server calls go through notifyServer, which checks the static paid flag
 * again after the reply, so only a paid run reaches the success screen and every other outcome
 * just closes.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;

import com.dalvilor.tanlubss.url.MoneyManageUrl;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Stand-in for the Alipay payment screen of insurance (billing): the screen of {@link PayDemoActivity}; unless a
 * test sets {@link PayDemoActivity#paid} it answers "支付未完成" and cancels the order serialno as on a failed
 * payment; else it calls the order's alinotifyurl as Alipay would and opens the success screen.
 */
public class InsurePayDemoActivity extends PayDemoActivity {

	@Override
	protected void refuse() {
		notifyServer(MoneyManageUrl.getBackCancel(getIntent().getStringExtra("serialno"), 0, this));
	}

	@Override
	protected void pay() {
		if (getIntent().getStringExtra("alinotifyurl") != null) {
			notifyServer(getIntent().getStringExtra("alinotifyurl"));
		} else {
			succeed();
		}
	}

	private void notifyServer(String url) {
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> arg0) {
				if (paid) {
					succeed();
				} else {
					finish();
				}
			}

			@Override
			public void failureInitViews(HttpException arg0, String str) {
				finish();
			}
		}.dateGet(url, this);
	}

	private void succeed() {
		// Passes on all extras of the incoming intent, such as serialno, so the success screen
		// sees the same data.
		startActivity(new Intent(this, BuyInsureSuccessActivity.class).putExtras(getIntent()));
		finish();
	}
}
