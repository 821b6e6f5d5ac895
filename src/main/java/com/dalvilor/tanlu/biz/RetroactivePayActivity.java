/*
 * Collects a back-pay amount for a job application and forwards it to ChosePayModeActivity as a
 * single payment. The job-resume id, company amount and job id from the incoming intent are passed
 * on unchanged. A TextWatcher enables the submit button only while the field has text and trims
 * the input to at most two decimal places. widgetClick parses the amount and starts the payment
 * screen only when it is above zero.
 */
package com.dalvilor.tanlu.biz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.util.AppUtils;

/**
 * 补发工资
 */
public class RetroactivePayActivity extends BaseActivity {
	private EditText tvMoney;
	private Button btnSubmit;

	private String jobresumeid;
	private String jobid;
	private String instro;
	private String corpamount;
	private double moneyNum;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_retroactive_pay);
		setTitleBar("补发工资");
		ExitApplication.getInstance().addActivity(this);
		tvMoney = (EditText) findViewById(R.id.tv_money);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		jobresumeid = getIntent().getStringExtra("jobresumeid");
		corpamount = getIntent().getStringExtra("corpamount");
		jobid = getIntent().getStringExtra("jobid");
		btnSubmit.setOnClickListener(this);
		tvMoney.addTextChangedListener(new MyTextWatcher());
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Parsing the trimmed text; for example, "12.5" gives 12.5. Text that is not a number,
			// such as a bare ".", makes parseDouble throw.
			moneyNum = Double.parseDouble(AppUtils.toStringTrim(tvMoney));
			Intent intent = new Intent(RetroactivePayActivity.this,
					ChosePayModeActivity.class);
			if (moneyNum > 0) {
				// The amount is sent as a string built from the double, so 12 becomes "12.0" and
				// 12.5 becomes "12.5".
				intent.putExtra("totalsalary", moneyNum + "");
				intent.putExtra("count", "1");
				intent.putExtra("jobresumeid", jobresumeid);
				intent.putExtra("corpamount", corpamount);
				// "type" is an int extra of 2, and "count" is the string "1", marking one
				// back-payment.
				intent.putExtra("type", 2);
				intent.putExtra("jobid", jobid);
				startActivity(intent);
			} else
				AppUtils.toastText(this, "金额不能为 0 元");
			break;

		default:
			break;
		}
	}

	class MyTextWatcher implements TextWatcher {

		public MyTextWatcher() {
		}

		@SuppressLint("NewApi")
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The enabled state and the background drawable are switched together, so the button
			// looks disabled whenever the field is empty.
			if (!s.toString().equals("")) {
				btnSubmit.setEnabled(true);
				btnSubmit.setBackground(getResources().getDrawable(
						R.drawable.button_bg));
			} else {
				btnSubmit.setEnabled(false);
				btnSubmit.setBackground(getResources().getDrawable(
						R.drawable.bg_no));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@SuppressLint("NewApi")
		@Override
		public void afterTextChanged(Editable s) {
			String temp = s.toString();
			int d = temp.indexOf(".");

			if (d >= 0) {
				// 超过2位小数 不会录入
				if (temp.length() - d - 1 > 2) {
					s.delete(d + 3, d + 4);
				} else if (d == 0) {
					// .在起始位置时删除
					s.delete(d, d + 1);
				}
			}
		}

	}
}
