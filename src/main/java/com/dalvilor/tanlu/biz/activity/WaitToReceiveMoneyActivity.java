/*
 * Shows a payment-success screen with the total read from the ResumeBase passed as the "save_data"
 * extra.
 */
package com.dalvilor.tanlu.biz.activity;

import android.os.Bundle;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.bean.ResumeBase;

public class WaitToReceiveMoneyActivity extends BaseActivity {
	
	private ResumeBase mBase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait_to_receive_money);
		setTitleBar("支付成功");
		mBase = getIntent().getParcelableExtra("save_data");
		// getTotlePay is parsed with Double.valueOf and rounded to two decimals, so a total of
		// "12.5" is shown as 12.50 after the success line.
		setTextViewText(R.id.wait, "成功支付\n"+String.format("%.2f", Double.valueOf(mBase.getTotlePay()))+"元");
	}
}
