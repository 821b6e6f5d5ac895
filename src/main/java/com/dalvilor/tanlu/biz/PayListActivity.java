/*
 * Switches one container between the pending and paid wage-list fragments. Above them it shows the
 * date range and fee that the pending fragment reports back through the two callback interfaces.
 * showFragment keeps the tab selection, the visibility of those two labels and the fragment in
 * step. It always creates a new fragment, so switching tabs reloads the list.
 */
package com.dalvilor.tanlu.biz;

import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.fragment.AlreadyPayFragment;
import com.dalvilor.tanlubss.fragment.PreparePayFragment;

/**
 * 发工资：待发 / 已发 两个列表（PreparePayFragment、AlreadyPayFragment），从 intent 读 jobid 等。
 */
public class PayListActivity extends BaseActivity implements PreparePayFragment.CallBack, PreparePayFragment.CallBackJob {
	private TextView tv_prepare_pay;
	private TextView tv_already_pay;
	private TextView tv_pay_date;
	private TextView tv_pay_fee;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_pay_list);
		String jobname = getIntent().getStringExtra("jobname");
		setTitleBar(jobname != null ? jobname : "发工资");
		ExitApplication.getInstance().addActivity(this);
		tv_prepare_pay = (TextView) findViewById(R.id.tv_prepare_pay);
		tv_already_pay = (TextView) findViewById(R.id.tv_already_pay);
		tv_pay_date = (TextView) findViewById(R.id.tv_pay_date);
		tv_pay_fee = (TextView) findViewById(R.id.tv_pay_fee);
		tv_prepare_pay.setOnClickListener(this);
		tv_already_pay.setOnClickListener(this);
		// Opens on the pending tab, whose callbacks fill the date and fee labels.
		showFragment(true);
	}

	private void showFragment(boolean prepare) {
		tv_prepare_pay.setSelected(prepare);
		tv_already_pay.setSelected(!prepare);
		tv_pay_date.setVisibility(prepare ? View.VISIBLE : View.GONE);
		tv_pay_fee.setVisibility(prepare ? View.VISIBLE : View.GONE);
		Fragment f = prepare ? new PreparePayFragment() : new AlreadyPayFragment();
		// replace removes the previous fragment and adds no back-stack entry, so Back leaves the
		// screen instead of switching tabs.
		getFragmentManager().beginTransaction().replace(R.id.fl_pay_list, f).commit();
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.tv_prepare_pay:
			showFragment(true);
			break;
		case R.id.tv_already_pay:
			showFragment(false);
			break;
		default:
			break;
		}
	}

	@Override
	public void backDate(String startDate, String endDate) {
		// PreparePayFragment hands over its range when it opens, before one is chosen (null)
		tv_pay_date.setText(startDate != null ? startDate + " 至 " + endDate : "");
	}

	@Override
	public void jobType(double fee, String paymethod) {
		// For example, fee 200 with paymethod "A" shows "200.0A", and a null paymethod shows just
		// "200.0".
		tv_pay_fee.setText(fee + (paymethod != null ? paymethod : ""));
	}
}
