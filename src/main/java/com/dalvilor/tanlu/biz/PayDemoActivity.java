/*
 * Shows the amount and, when the pay button is tapped, either refuses or runs a two-step order.
 * The first step fetches a sequence number and the second submits the order with it. With "type" 0
 * it posts a pay request and opens PaySucceedActivity. Any other type requests a recharge, reports
 * it back and closes. Subclasses change the refusal and payment steps by overriding refuse and
 * pay.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.url.ChongzhiUrl;
import com.dalvilor.tanlubss.url.MoneyManageUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Stand-in for the Alipay payment screen (billing): shows the amount and answers "支付未完成" unless a
 * test sets {@link #paid}; then it places the Alipay order (type 0 发薪 account/pay paytype "2",
 * type 1 充值 account/corpalirecharge) and goes on as after a successful payment.
 */
public class PayDemoActivity extends BaseActivity {
	public static PayDemoActivity instance;
	/** Test hook: only a test sets it. */
	public static boolean paid = false;
	/**
	 * Read once in initViews. shijzf falls back to money when the intent lacks it, so with only
	 * money=100 both are 100.
	 */
	private double money, daijq, shijzf;
	private int type;
	private String jobid;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_pay_demo);
		setTitleBar("支付宝支付");
		ExitApplication.getInstance().addActivity(this);
		instance = this;
		money = getIntent().getDoubleExtra("money", 0);
		daijq = getIntent().getDoubleExtra("daijq", 0);
		shijzf = getIntent().getDoubleExtra("shijzf", money);
		type = getIntent().getIntExtra("type", 0);
		jobid = getIntent().getStringExtra("jobid");
		((TextView) findViewById(R.id.tv_money)).setText((type == 1 ? money : shijzf) + "元");
		findViewById(R.id.btn_pay).setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		if (v.getId() != R.id.btn_pay) {
			return;
		}
		// Only the static paid flag decides the branch; nothing in the intent affects it.
		if (!paid) {
			AppUtils.toastText(this, "支付未完成");
			refuse();
		} else {
			pay();
		}
	}

	/** After "支付未完成": the payment screen closes. */
	protected void refuse() {
		finish();
	}

	/** After a payment: places the order. */
	protected void pay() {
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> arg0) {
				String seq = JsonUtils.getJsonParam(arg0.result, "seq");
				// A missing seq counts as failure even when status is "0", because submitPay needs
				// it.
				if (!"0".equals(JsonUtils.getJsonParam(arg0.result, "status")) || seq == null) {
					AppUtils.toastText(PayDemoActivity.this, "获取序列号失败");
				} else {
					submitPay(seq);
				}
			}

			@Override
			public void failureInitViews(HttpException arg0, String str) {
			}
		}.dateGet(MoneyManageUrl.getSeq(this), this);
	}

	private void submitPay(String seq) {
		XHttpuTools httptools = new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> arg0) {
				if (!"0".equals(JsonUtils.getJsonParam(arg0.result, "status"))) {
					AppUtils.toastText(PayDemoActivity.this, JsonUtils.getJsonParam(arg0.result, "msg"));
					return;
				}
				String serialno = JsonUtils.getJsonParam(arg0.result, "serialno");
				if (type == 0) {
					// PaySucceedActivity reports the success (getBack) itself.
					startActivity(new Intent(PayDemoActivity.this, PaySucceedActivity.class)
							.putExtra("serialno", serialno).putExtra("jobid", jobid));
				} else {
					new XHttpuTools() {
						@Override
						public void initViews(ResponseInfo<String> arg0) {
							// Both static references are checked before use, so a null one never
							// throws here. The screen finishes either way.
							if (ConfigRechargeActivity.instance != null && MoneyManageActivity.instance != null) {
								ConfigRechargeActivity.instance.colsePayPath();
							}
							finish();
						}

						@Override
						public void failureInitViews(HttpException arg0, String str) {
						}
					}.dateGet(MoneyManageUrl.getBack(serialno, 1, PayDemoActivity.this), PayDemoActivity.this);
				}
			}

			@Override
			public void failureInitViews(HttpException arg0, String str) {
			}
		};
		// One callback serves both requests. Type 0 posts the pay parameters with an empty second
		// argument, and every other type sends a GET recharge request for money.
		if (type == 0) {
			httptools.datePostForParams(ChongzhiUrl.getpayUrlPay(seq, "", money, daijq, "2", String.valueOf(shijzf), this), this, "正在提交");
		} else {
			httptools.dateGet(ChongzhiUrl.getRechargeUrl(money, seq, this), this, "正在提交");
		}
	}
}
