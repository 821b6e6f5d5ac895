/*
 * Shows fixed salary and payment texts and, on confirm, hands the ResumeBase it received as
 * "save_data" on to InputPassActivity under the same key, then closes itself. getPrice computes an
 * amount rounded to two decimals from that same ResumeBase. The "key_pay" extra chooses between
 * the precomputed salary and the hourly rate times the confirmed hours.
 */
package com.dalvilor.tanlu.biz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.bean.ResumeBase;

import java.math.BigDecimal;

public class ConfirmMoneyActivity extends BaseActivity {

	private TextView mSalary;
	private TextView mSalaryTotle;
	private ResumeBase mResumeToInvite;
	private TextView mTextViewCount;
	private TextView mTextViewType;

	/**
	 * 获取推荐简历后的保存的数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_money);
		// getPrice and confirm both read this object, so a launch without "save_data" makes them
		// throw on first use.
		mResumeToInvite = (ResumeBase) getIntent().getParcelableExtra("save_data");
		mSalary = (TextView) findViewById(R.id.salary);
		mSalary.setText("12元/小时");
		mSalaryTotle = (TextView) findViewById(R.id.all_salary);
		mSalaryTotle.setText("60");

		mTextViewCount = (TextView) findViewById(R.id.moneyCount);
		mTextViewCount.setText("需要支付:60元");
		mTextViewType = (TextView) findViewById(R.id.moneyTyep);
		mTextViewType.setText("工资金额");
	}

	/**
	 * 支付的金额
	 *
	 */
	public double getPrice(){
		double totlePay;
		// A missing extra counts as true, so the precomputed-salary branch is the default.
		boolean pay=getIntent().getBooleanExtra("key_pay", true);
		if(pay){
			totlePay=new BigDecimal(
					mResumeToInvite.getFSalaryCompute()).setScale(
					2, BigDecimal.ROUND_HALF_UP).doubleValue();
		}else{
			
			BigDecimal bg1 = new BigDecimal(mResumeToInvite.getFSalaryHour());
			BigDecimal bg2 = new BigDecimal(mResumeToInvite.getFWOrkHourConfirm());
			// HALF_UP at scale 2: a rate of 12.5 times 3.3 hours is 41.25, and 12.345 would become
			// 12.35.
			BigDecimal result = bg1.multiply(bg2).setScale(
					2, BigDecimal.ROUND_HALF_UP);
			totlePay= result.doubleValue();
		}		
		
		return totlePay;
	}

	/**
	 * 确定支付
	 * 跳转到选择支付方式
	 */
	public void confirm(View v) {
		startActivity(new Intent(this, InputPassActivity.class ).putExtra("save_data", mResumeToInvite));
		// Finishing removes this screen from the back stack, so returning from InputPassActivity
		// skips it.
		finish();
	}

}
