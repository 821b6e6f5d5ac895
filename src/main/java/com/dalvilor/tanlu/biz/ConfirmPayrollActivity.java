/*
 * Shows the payroll confirmation screen for the staff list and totals passed in through the Intent
 * extras. Choosing not to pay closes the screen. Choosing pay copies the payroll numbers into the
 * shared DefineUtil.paylist. A second path, GetAccountSeq, fetches a sequence number into the seq
 * field. It then has createPayroll post a JSON payroll built by getUserJsonArray, and on success
 * opens PayOffActivity.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvilor.tanlubss.adapter.ConfirmPayrollAdapter;
import com.dalvilor.tanlubss.bean.CSData.CSUsers;
import com.dalvilor.tanlubss.bean.Payrollno;
import com.dalvilor.tanlubss.url.ConfirmSalaryUrl;
import com.dalvilor.tanlubss.url.MoneyManageUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmPayrollActivity extends BaseActivity {

	private TextView tv_jobinfo;
	private TextView tv_zongrenshu, tv_zonggongzi;
	private ListView lv_confirm_cs;
	/**
	 * Owned copy of the incoming staff list; the adapter is bound to this same list object.
	 */
	private List<CSUsers> userlist = new ArrayList<CSUsers>();
	private ConfirmPayrollAdapter adapter;
	private LinearLayout ll_bottom;
	/**
	 * Filled once from Intent extras in initViews; seq is set later by GetAccountSeq before
	 * createPayroll reads it.
	 */
	private String totalsalary, totalpaysalary, seq,jobname,curdate,jobid;
	private String payrollnos;
	private TextView tv_nopay;
	private TextView tv_pay;

	private List<Payrollno> payrollnoslist;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_confirm_payroll);
		setTitleBar("确认工资单");
		// Any cast or extra failure is printed and the screen continues with whatever was read so
		// far, possibly with null fields.
		try {
			
			payrollnoslist = (List<Payrollno>) getIntent().getSerializableExtra("payrollnoslist");
			
			List<CSUsers> list = (List<CSUsers>) getIntent()
					.getSerializableExtra("userlist");
			totalsalary = getIntent().getStringExtra("totalsalary");
			totalpaysalary = getIntent().getStringExtra("totalpaysalary");
			jobname =getIntent().getStringExtra("jobname");
			payrollnos=getIntent().getStringExtra("payrollnos");
			jobid=getIntent().getStringExtra("jobid");
			curdate =getIntent().getStringExtra("curdate");
			// A null or empty extra leaves userlist empty, so the header reads "共0人工资".
			if (list != null && list.size() > 0) {
				userlist.addAll(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		tv_jobinfo = (TextView) findViewById(R.id.tv_jobinfo);

		// The job line appears only when a non-empty job name was passed, e.g. "jobname
		// 2024-05工资单" built from jobname and curdate.
		if(jobname!=null&&!jobname.equals("")){
			tv_jobinfo.setVisibility(View.VISIBLE);
			tv_jobinfo.setText(jobname+" "+curdate+"工资单");
		}else{
			tv_jobinfo.setVisibility(View.GONE);
		}
		
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		tv_zongrenshu = (TextView) findViewById(R.id.tv_zongrenshu);
		tv_zonggongzi = (TextView) findViewById(R.id.tv_zonggongzi);

		tv_nopay = (TextView) findViewById(R.id.tv_nopay);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		
		tv_nopay.setOnClickListener(this);
		tv_pay.setOnClickListener(this);
		

		lv_confirm_cs = (ListView) findViewById(R.id.lv_confirm_cs);
		adapter = new ConfirmPayrollAdapter(ConfirmPayrollActivity.this,
				userlist);
		lv_confirm_cs.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		tv_zongrenshu.setText("共" + userlist.size() + "人工资");
		// The displayed total is the pay amount, not the base total.
		tv_zonggongzi.setText(totalpaysalary);

	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.tv_nopay:
			finish();

			break;
		case R.id.tv_pay:
			
			JSONArray jsonarray = new JSONArray();
			// Each Payrollno object is added to the array in the original order, and the array is
			// stored in DefineUtil.paylist for later use.
			for (int i = 0; i < payrollnoslist.size(); i++) {
				jsonarray.put(payrollnoslist.get(i));
			}
			DefineUtil.paylist = jsonarray;
			break;

		default:
			break;
		}

	}

	/**
	 * 生成本次交易的序列号
	 */
	public void GetAccountSeq() {
		XHttpuTools httptools = new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> response) {
				Log.i("TAG", "序列号：" + response.result);
				String status = JsonUtils.getJsonParam(response.result, "status");
				// Status "0" with a seq stores it in the field and goes on to post the payroll. A
				// missing seq or another status only shows a toast.
				if ("0".equals(status)) {
					seq = JsonUtils.getJsonParam(response.result, "seq");
					if (seq == null) {
						Toast.makeText(ConfirmPayrollActivity.this, "获取序列号失败",
								Toast.LENGTH_SHORT).show();
					} else {
						JSONArray userJsonArray = getUserJsonArray(userlist);
						createPayroll(userJsonArray);

					}
				} else {
					Toast.makeText(ConfirmPayrollActivity.this,
							JsonUtils.getJsonParam(response.result, "msg"),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {

			}
		};
		httptools.dateGet(MoneyManageUrl.getSeq(this), this);
	}

	protected void createPayroll(JSONArray userJsonArray) {
		// The request body holds seq, both totals and the per-person list; a JSONException here is
		// printed and the partly built object is still sent.
		JSONObject json = new JSONObject();
		try {
			json.put("seq", seq);
			json.put("totalbasesalary", totalsalary);
			json.put("totalpaysalary", totalpaysalary);
			json.put("payrolllist", userJsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		XHttpuTools httptools = new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> response) {
				String status = JsonUtils.getJsonParam(response.result, "status");
				String msg = JsonUtils.getJsonParam(response.result, "msg");
				JsonUtils.getJsonParam(response.result,
						"payrollnos");
				// Success opens PayOffActivity with currentView "3", and the server msg is toasted
				// whatever the status.
				if (status.equals("0")) {
					startActivity(new Intent(ConfirmPayrollActivity.this,
							PayOffActivity.class).putExtra("currentView", "3"));

				}
				AppUtils.toastText(ConfirmPayrollActivity.this, msg);
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
			}
		};
		httptools.datePostForParamsForCS(
				ConfirmSalaryUrl.getPayrollUrl(this), json, this,
				"正在提交");
	}

	/**
	 * Builds one object per person, holding their salary fields and a payrolldatelist with one
	 * entry per work date. For example, a person with two dates yields
	 * {"payrolldatelist":[{"resumedateid":..,"salary":..},{..}],"resumeid":..,...}.
	 */
	private JSONArray getUserJsonArray(List<CSUsers> userlist) {

		JSONArray jsonArray = new JSONArray();
		JSONArray jsonArray2 = null;
		JSONObject jsonObject = null;
		JSONObject jsonObject2 = null;
		for (int i = 0; i < userlist.size(); i++) {
			jsonArray2 = new JSONArray();
			jsonObject = new JSONObject();
			for (int j = 0; j < userlist.get(i).getResumedatedtos().size(); j++) {
				jsonObject2 = new JSONObject();
				CSUsers.ResumeDates resumeDates = userlist.get(i)
						.getResumedatedtos().get(j);
				try {
					// resumedateid is written only when present, while salary is always included
					// for each date.
					if (resumeDates.getResumedateid() != null) {
						jsonObject2.put("resumedateid",
								resumeDates.getResumedateid());
					}
					jsonObject2.put("salary", resumeDates.getSalary());
					jsonArray2.put(j, jsonObject2);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			try {
				jsonObject.put("payrolldatelist", jsonArray2);
				jsonObject.put("resumeid", userlist.get(i).getResumeid());
				jsonObject.put("basesalary", userlist.get(i).getJiben());
				jsonObject.put("remark", userlist.get(i).getBeizhu());
				jsonObject.put("paysalary", userlist.get(i).getYingfa());
				jsonObject.put("deduction", userlist.get(i).getKoukuan());
				jsonObject.put("bonus", userlist.get(i).getTicheng());
				jsonArray.put(i, jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return jsonArray;
	}
}
