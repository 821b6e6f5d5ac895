/*
 * Shows the result of a finished payment and offers two ways out. initViews fills amount, job name
 * and date from the JSON in the "result" extra. GetBackInter then asks the server about the same
 * payment by serialno and, on status "0", overwrites those three views with the server's values.
 * The rate button closes the pay screens and opens the paid view of PayOffActivity; the back
 * button returns to MainActivity.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.url.MoneyManageUrl;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PaySucceedActivity extends BaseActivity {

	private TextView num;
	private TextView job;
	private TextView time;
	private Button pingJia;
	private Button fanHui;
	private String serialno;
	private String jobid;
	private String jobname;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_pay_succeed);
		setTitleBar("支付成功");
		ExitApplication.getInstance().addActivity(PaySucceedActivity.this);
		// result may be absent; the views are then filled only by GetBackInter.
		String result = getIntent().getStringExtra("result");
		try {
			// 获取jobid;
			jobid = getIntent().getStringExtra("jobid");
			jobname = getIntent().getStringExtra("jobname");
		} catch (Exception e) {
			e.printStackTrace();
		}
		serialno = getIntent().getStringExtra("serialno");

		num = (TextView) findViewById(R.id.succeedNum);
		job = (TextView) findViewById(R.id.succeedJob);
		time = (TextView) findViewById(R.id.succeedTime);
		pingJia = (Button) findViewById(R.id.pingJia);
		fanHui = (Button) findViewById(R.id.fanHui);
		pingJia.setOnClickListener(this);
		fanHui.setOnClickListener(this);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		if (result != null) {
			// amount gets a "元" suffix, and time is read as milliseconds since the epoch and shown
			// as yyyy-MM-dd; a non-numeric time makes Long.valueOf throw.
			num.setText(JsonUtils.getJsonParam(result, "amount") + "元");
			job.setText(JsonUtils.getJsonParam(result, "jobname"));
			Long date = Long.valueOf(JsonUtils.getJsonParam(result, "time"));
			time.setText("支付时间：" + sdf.format(new Date(date)));
		}
		GetBackInter();
	}

	public void GetBackInter() {
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				if ("0".equals(JsonUtils.getJsonParam(responseInfo.result,
						"status"))) {
					// These values replace the local ones as returned, without the "元" suffix or
					// date formatting.
					num.setText(JsonUtils.getJsonParam(responseInfo.result,
							"amount"));
					job.setText(JsonUtils.getJsonParam(responseInfo.result,
							"jobname"));
					time.setText(JsonUtils.getJsonParam(responseInfo.result,
							"time"));
				}

			}

			// A failed request is ignored, and the values from the result extra stay on screen.
			@Override
			public void failureInitViews(HttpException error, String msg) {

			}
		}.dateGet(MoneyManageUrl.getBack(serialno, 1, this),
				PaySucceedActivity.this);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.pingJia:
			colsePayPath();
			break;

		case R.id.fanHui:
			startActivity(new Intent(PaySucceedActivity.this,
					MainActivity.class).putExtra("count", "区别是否是第一个进入Activity").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;
		}
	}

	/**
	 * Finishes every pay-flow screen still held in a static instance, then opens PayOffActivity on
	 * the paid view "4", where workers are rated. Job details are passed only when jobid is non-empty. Finally this screen finishes
	 * itself.
	 */
	public void colsePayPath() {

		// The old PayOffActivity is finished as well, since a new one is started below.
		if (PayOffActivity.instance != null) {
			PayOffActivity.instance.finish();
		}
		if (PayDemoActivity.instance != null) {
			PayDemoActivity.instance.finish();
		}
		if (ChosePayModeActivity.instance != null) {
			ChosePayModeActivity.instance.finish();
		}
		if (PayRollActivity.instance != null) {
			PayRollActivity.instance.finish();
		}
		if (PaySalarySearchActivity.instance != null) {
			PaySalarySearchActivity.instance.finish();
		}

		if (jobid != null && !jobid.equals("")) {
			startActivity(new Intent(PaySucceedActivity.this,
					PayOffActivity.class).putExtra("currentView", "4")
					.putExtra("currentJobId", jobid)
					.putExtra("jobname", jobname)
					.putExtra("from", "paySuccess"));
			System.out.println(jobname + "    CCC");
		} else {
			startActivity(new Intent(PaySucceedActivity.this,
					PayOffActivity.class).putExtra("currentView", "4"));
		}

		PaySucceedActivity.this.finish();
	}

}
