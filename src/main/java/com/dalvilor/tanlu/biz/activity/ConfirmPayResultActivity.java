/*
 * Shows the hourly salary of the ResumeBase passed as "save_data" with a yuan sign. comment()
 * forwards that same object to CommentActivity and closes this screen.
 */
package com.dalvilor.tanlu.biz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.bean.ResumeBase;

public class ConfirmPayResultActivity extends BaseActivity {

	private ResumeBase mBase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_pay_result);
		setTitleBar("确认支付");
		mBase = (ResumeBase) getIntent().getParcelableExtra("save_data");
		// mBase is used at once, so the "save_data" extra must be present or creation throws.
		setTextViewText(R.id.real_money, "￥" + mBase.getFSalaryHour());
	}

	public void comment(View v) {
		startActivity(new Intent(this, CommentActivity.class).putExtra("save_data", mBase));
		finish();
	}
}
