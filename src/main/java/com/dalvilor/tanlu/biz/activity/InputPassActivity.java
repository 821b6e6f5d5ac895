/*
 * Payment screen: shows the total of the ResumeBase passed as "save_data" to two decimals, then
 * submits the trimmed cash password with the resume's worker, plan and pay fields as request
 * "2036". The submit button is disabled while a request runs and re-enabled on an empty password
 * or an error. On success it opens WaitToReceiveMoneyActivity with the same resume. It then
 * reloads home data with request "2001", stores it through the login manager, and finishes only
 * when that reload succeeds.
 */
package com.dalvilor.tanlu.biz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.bean.HomeData;
import com.dalvilor.tanlu.biz.bean.ResumeBase;
import com.dalvilor.tanlu.biz.bean.User;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;
import com.ly.quickdev.library.utils.JsonUtils;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class InputPassActivity extends BaseActivity {
	private TextView mTv;
	private EditText mInput;
	private Button mBtn;
	private ResumeBase mResumeToInvite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_pass);
		Intent intent = getIntent();
		// The parcelable must be present, because getTotlePay is called on it a few lines below.
		mResumeToInvite = intent.getParcelableExtra("save_data");
		TextView mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("支付费用");
		mTv = (TextView) findViewById(R.id.tv);
		mInput = (EditText) findViewById(R.id.old);
		mBtn = (Button) findViewById(R.id.subBtn);
		String pay = "供需支付: ￥" + doubleStr(mResumeToInvite.getTotlePay()) + "元";
		mTv.setText(pay);
		// The activity itself is the listener, and onClick below dispatches by view id.
		mBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.subBtn:
			// Disabling before the request blocks a second submit while one is in flight; the
			// empty-password and error paths re-enable it.
			mBtn.setEnabled(false);
			pay();
			break;
		}
	}

	public String doubleStr(double f) {
		// "0.00" always gives two decimals, e.g. 12.5 becomes "12.50" and 3 becomes "3.00".
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(f);
	}

	public void pay() {
		User user = getCurrentUser(getActivity());
		String pass = mInput.getText().toString().trim();
		// The password is trimmed first, so input made only of spaces counts as empty.
		if ("".equals(pass)) {
			showToast("请输入密码！");
			mBtn.setEnabled(true);
		} else {
			JSONObject json = HttpClient.getBaseParams("2036");
			try {
				json.put("CorpID", user.getCorpID());
				json.put("CorpCashPwd", pass);
				json.put("StuIdList", mResumeToInvite.getFAppUserID());
				json.put("WorkPlanID", mResumeToInvite.getFWorkPlanID());
				json.put("WorkDays", mResumeToInvite.getFWorkDate());
				json.put("WorkHourStandard",
						mResumeToInvite.getFWOrkHourConfirm());
				json.put("WorkHourApp", mResumeToInvite.getFWOrkHourConfirm());
				json.put("WorkDays", 1);
				json.put("WorkHourStandard", 1);
				json.put("WorkHourApp", 1);
				json.put("SalaryHour", mResumeToInvite.getTotlePay());
				if (mResumeToInvite.getFStus() == 0) {// 等于0说明是一个应聘
					json.put("SalaryCompute", mResumeToInvite.getTotlePay());
					json.put("ResumeId", mResumeToInvite.getFID());
				} else {// 批量
					// This branch runs only when FStus is non-zero, so the division is defined. A
					// total of 300 with FStus 3 sends 100, unless the caller hands on each worker's
					// amount and resume (PayMoreActivtiy: "money", "resume", in the order of StuIdList).
					json.put("SalaryCompute", mResumeToInvite.getTotlePay()
							/ mResumeToInvite.getFStus());
					json.put("ResumeId", mResumeToInvite.getFIds());
					// putOpt does nothing when the extra is null, so the computed split and
					// getFIds() stay; present string extras replace them.
					json.putOpt("SalaryCompute", getIntent().getStringExtra("money"));
					json.putOpt("ResumeId", getIntent().getStringExtra("resume"));
				}
				// Both of these fields carry the full total whichever branch ran above.
				json.put("SalaryComputeOriginal", mResumeToInvite.getTotlePay());
				json.put("TotalSalary", mResumeToInvite.getTotlePay());
				json.put("PayType", 1);
				json.put("UserType", 1);
			} catch (JSONException e) {
				// The exception is only logged, and the request below is still sent with the
				// fields put before the failure.
				e.printStackTrace();
			}
			mHttpClient.postData1(json, new MyAjaxCallBack.OnReceiveDataListener1() {

				@Override
				public void onReceiveError(String msg, String transCode) {
					showToast(msg);
					mBtn.setEnabled(true);
				}

				@Override
				public void onReceiveData(String data, String msg,
						String transCode) {
					showToast("恭喜您支付成功");
					startActivity(
							new Intent(InputPassActivity.this,
									WaitToReceiveMoneyActivity.class).putExtra(
									"save_data", mResumeToInvite));
					// finish happens in loadData's callback, so this screen stays open until the
					// home data returns.
					loadData();
				}
			});
		}
	}

	private void loadData() {
		JSONObject json = HttpClient.getBaseParams("2001");
		try {
			json.put("CorpID", getCurrentUser(getActivity()).getCorpID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mHttpClient.getData1(json, new MyAjaxCallBack.OnReceiveDataListener1() {
			@Override
			public void onReceiveData(String data, String msg, String transCode) {
				HomeData mHomeData = JsonUtils.parse(data, HomeData.class);
				// The refreshed home data is stored before this screen closes, so screens reading
				// it afterwards see the new values.
				getLoginManager(getActivity()).setHomeData(mHomeData);
				finish();

			}

			@Override
			public void onReceiveError(String msg, String transCode) {

			}
		});
	}

}
