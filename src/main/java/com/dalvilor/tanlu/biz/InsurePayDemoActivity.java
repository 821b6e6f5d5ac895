package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.url.MoneyManageUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Stand-in for the Alipay payment screen of insurance (billing): shows the amount and answers "支付未完成"
 * (the order serialno is cancelled as on a failed payment) unless a test sets {@link #paid}; then it calls
 * the order's alinotifyurl as Alipay would and opens the success screen.
 */
public class InsurePayDemoActivity extends BaseActivity {
	/** Test hook: only a test sets it. */
	public static boolean paid = false;
	private String serialno;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_insure_pay_demo);
		setTitleBar("支付宝支付");
		ExitApplication.getInstance().addActivity(this);
		serialno = getIntent().getStringExtra("serialno");
		((TextView) findViewById(R.id.tv_money)).setText(getIntent().getDoubleExtra("shijzf", 0) + "元");
		findViewById(R.id.btn_pay).setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		if (v.getId() != R.id.btn_pay) {
			return;
		}
		if (!paid) {
			AppUtils.toastText(this, "支付未完成");
			notifyServer(MoneyManageUrl.getBackCancel(serialno, 0, this));
		} else if (getIntent().getStringExtra("alinotifyurl") != null) {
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
		startActivity(new Intent(this, BuyInsureSuccessActivity.class).putExtras(getIntent()));
		finish();
	}
}
