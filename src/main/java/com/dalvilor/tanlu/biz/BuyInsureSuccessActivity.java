/*
 * Confirms a finished insurance payment by showing the head count, the amount and the job name
 * taken from intent extras. Its two buttons open the order list or return to the roll-call screen.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

/**
 * 用途：购买保险付款成功页面
 */
public class BuyInsureSuccessActivity extends BaseActivity 
{

	private TextView tv_renshu;
	private TextView tv_feiyong;
	private TextView tv_jobname;
	private TextView tv_tip;
	private TextView tv_chakan;
	private TextView tv_to_ctr;

	@Override
	public void initViews() 
	{
		setContentView(R.layout.activity_buy_insure_success);
		setTitleBar("付款成功");

		tv_renshu = (TextView) findViewById(R.id.tv_renshu);

		tv_feiyong = (TextView) findViewById(R.id.tv_feiyong);

		tv_jobname = (TextView) findViewById(R.id.tv_jobname);
		tv_renshu.setText(getIntent().getStringExtra("renshu") + "人");
		// The amount is read as a double extra with default 0, so a missing extra, or one of
		// another type, shows "0.0元".
		tv_feiyong.setText(getIntent().getDoubleExtra("money", 0) + "元");
		tv_jobname.setText(getIntent().getStringExtra("jobname"));

		tv_tip = (TextView) findViewById(R.id.tv_tip);

		tv_chakan = (TextView) findViewById(R.id.tv_chakan);
		tv_chakan.setOnClickListener(this);

		tv_to_ctr = (TextView) findViewById(R.id.tv_to_ctr);
		tv_to_ctr.setOnClickListener(this);


	}
	@Override
	public void widgetClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.tv_chakan:
			Intent i = new Intent(BuyInsureSuccessActivity.this,MyInsureOrderActivity.class);
			startActivity(i);
			break;
		case R.id.tv_to_ctr:
			Intent i2 = new Intent(BuyInsureSuccessActivity.this,CallTheRollActivity.class);
			// CLEAR_TOP makes an existing CallTheRollActivity in the task come to the front,
			// finishing the screens above it.
			i2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i2);
			break;	

		default:
			break;
		}
	}
}
