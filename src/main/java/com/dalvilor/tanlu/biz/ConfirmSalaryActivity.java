/*
 * Shows the payroll rows passed in by the caller and lets the user edit any row in
 * ConfirmSalaryChangeActivity, then submits the whole payroll. initViews copies the intent's user
 * list into userlist, which the adapter also displays. A returned edit replaces the tapped row and
 * recomputes the pay total from every row. Submitting takes two requests in order: GetAccountSeq
 * fetches a sequence number, and only then does createPayroll post the JSON built by
 * getUserJsonArray. On success the returned payroll numbers go into DefineUtil.paylist and
 * ChosePayModeActivity opens.
 */
package com.dalvilor.tanlu.biz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvilor.tanlubss.adapter.ConfirmSalaryAdapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.CSData;
import com.dalvilor.tanlubss.bean.CSData.CSUsers;
import com.dalvilor.tanlubss.bean.CSData.CSUsers.ResumeDates;
import com.dalvilor.tanlubss.url.ConfirmSalaryUrl;
import com.dalvilor.tanlubss.url.MoneyManageUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认工资单
 */
public class ConfirmSalaryActivity extends BaseActivity {

	private ImageView left_icon;
	private View hide;
	private TextView tv_jobinfo;
	private ListView lv_confirm_cs;
	private LinearLayout ll_bottom;
	private TextView tv_zongrenshu;
	private static TextView tv_zonggongzi;
	private TextView tv_create_payroll;
	/**
	 * totalsalary comes from the intent and is posted unchanged as totalbasesalary.
	 */
	private String totalsalary, jobname, jobid;
	/**
	 * Starts equal to totalsalary; after the first returned edit it holds the sum of every row's
	 * yingfa, and it is posted as totalpaysalary.
	 */
	private String totalpaysalary;
	/**
	 * The same list instance is handed to the adapter, so rows are replaced in place and followed
	 * by notifyDataSetChanged, never reassigned.
	 */
	private List<CSUsers> userlist = new ArrayList<CSUsers>();
	private ConfirmSalaryAdapter adapter;
	private CSUsers csUsers;
	/**
	 * Set by GetAccountSeq's callback and read by createPayroll, which only runs after a non-null
	 * seq arrives.
	 */
	private String seq;
	private CSUsers csUsers2;
	private List<ResumeDates> resumedatedtos;
	/**
	 * Row index saved when a row is tapped; onActivityResult writes the returned user back at this
	 * index.
	 */
	private int positionfor;
	/**
	 * Passed as the request code, but onActivityResult switches on the result code, not on this
	 * value.
	 */
	private int RESULTCODE=1;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_confirm_salary);
		setTitleBar("确认工资");
		ExitApplication.getInstance().addActivity(this);
		left_icon = (ImageView) findViewById(R.id.left_icon);
		left_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backInfo();
			}
		});
		
		try {
			// A missing or mistyped extra is caught here, leaving userlist empty and the strings
			// possibly null.
			List<CSUsers> list = (List<CSUsers>) this.getIntent().getSerializableExtra("userlist");
			totalsalary = getIntent().getStringExtra("totalsalary");
			totalpaysalary=totalsalary;
			jobname = getIntent().getStringExtra("jobname");
			jobid = getIntent().getStringExtra("jobid");
			if (null != list && list.size() > 0) {
				userlist.addAll(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		hide = findViewById(R.id.hide);
		tv_jobinfo = (TextView) findViewById(R.id.tv_jobinfo);
		if (null != jobname && !jobname.equals("")) {
			tv_jobinfo.setVisibility(View.VISIBLE);
			tv_jobinfo.setText(jobname + " 的工资单");
		} else {
			tv_jobinfo.setVisibility(View.GONE);
		}
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		tv_zongrenshu = (TextView) findViewById(R.id.tv_zongrenshu);
		tv_zonggongzi = (TextView) findViewById(R.id.tv_zonggongzi);
		tv_create_payroll = (TextView) findViewById(R.id.tv_create_payroll);
		tv_create_payroll.setOnClickListener(this);
		lv_confirm_cs = (ListView) findViewById(R.id.lv_confirm_cs);
		lv_confirm_cs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				positionfor = position;
				Intent i = new Intent(ConfirmSalaryActivity.this,ConfirmSalaryChangeActivity.class);
				// The edited copy comes back as the "user" extra in onActivityResult.
				i.putExtra("user", (Serializable)userlist.get(position));
				startActivityForResult(i, RESULTCODE);
			}
		});
		adapter = new ConfirmSalaryAdapter(this, userlist);
		lv_confirm_cs.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// The count is set once, because edits only replace rows and never add or remove them.
		tv_zongrenshu.setText("共" + userlist.size() + "人工资");
		tv_zonggongzi.setText(totalsalary);
	}

	// 获取序列号
	public void GetAccountSeq() {
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> result) {
				Log.i("TAG", "序列号：" + result.result);
				String status = JsonUtils.getJsonParam(result.result, "status");
				if ("0".equals(status)) {
					seq = JsonUtils.getJsonParam(result.result, "seq");
					if (null == seq) {
						Toast.makeText(ConfirmSalaryActivity.this, "获取序列号失败", Toast.LENGTH_SHORT).show();
						return;
					}
					// The payload is built from userlist at this moment, so every edit returned so
					// far is included.
					createPayroll(getUserJsonArray(userlist));
				} else {
					Toast.makeText(ConfirmSalaryActivity.this,
							JsonUtils.getJsonParam(result.result, "msg"), Toast.LENGTH_SHORT).show();

				}
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
			}
		}.dateGet(MoneyManageUrl.getSeq(this), this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always goes through backInfo and is consumed; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			backInfo();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	//设置返回信息
	public void backInfo(){
		// An empty intent: the caller gets RESULT_OK with no extras.
		Intent intent = new Intent();
		this.setResult(Activity.RESULT_OK, intent);
		this.finish();
	}
	
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.tv_create_payroll: // 提交工资单
			GetAccountSeq();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK is handled; any other result leaves the list and total untouched. The
		// edit screen's backInfo always returns RESULT_OK.
		switch (resultCode) {
		case Activity.RESULT_OK:
			Bundle extras  = data.getExtras();
			try {
				csUsers = (CSUsers)extras.getSerializable("user");
			} catch (Exception e) {
				e.printStackTrace();
	        }
			if (csUsers != null) {
				 // Replaces the tapped row with the edited user, so the adapter shows the new
				 // values after the notify.
				 userlist.set(positionfor, csUsers);
				 adapter.notifyDataSetChanged();
				 totalpaysalary=null;
				 // Recomputes the total from every row's yingfa; a row that does not parse as a
				 // decimal adds nothing. The total keeps its scale, e.g. 100.50 + 20.00 gives "120.50".
				 BigDecimal total = new BigDecimal("0.00");
				 for (int i = 0; i < userlist.size(); i++) {
					 try {
						 BigDecimal item = new BigDecimal(userlist.get(i).getYingfa().trim());
						 total = total.add(item);
					 } catch (Exception e) {
						 e.printStackTrace();
					 }
					}
				 // toPlainString keeps the result free of exponent notation, so the label and the
				 // posted value stay plain decimals.
				 totalpaysalary=total.toPlainString();
				 Log.e("tah", totalpaysalary +"   "+totalsalary);
				 tv_zonggongzi.setText(totalpaysalary);
			 }
			 break;
		 }
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 提交工资单
	protected void createPayroll(JSONArray userJsonArray) {
		JSONObject json = new JSONObject();
		try {
			json.put("seq", seq);
			json.put("totalbasesalary", totalsalary);
			json.put("totalpaysalary", totalpaysalary);
			json.put("payrolllist", userJsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> result) {
				String status = JsonUtils.getJsonParam(result.result, "status");
				String msg = JsonUtils.getJsonParam(result.result, "msg");
				if (status.equals("0")) {
					JSONArray jsonarray = null;
					try {
						JSONObject jo = new JSONObject(result.result);
						jsonarray = new JSONArray();
						// If payrollnos is missing, get throws and paylist keeps the empty array
						// made on the line above. If the body does not parse as JSON, paylist is
						// set to null.
						jsonarray = (JSONArray) jo.get("payrollnos");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					DefineUtil.paylist = jsonarray;
					// The label holds totalpaysalary after any edit and the intent's totalsalary
					// before one, so this matches what was posted.
					totalpaysalary = tv_zonggongzi.getText().toString();
					Intent i = new Intent(ConfirmSalaryActivity.this,ChosePayModeActivity.class);
					i.putExtra("totalsalary", totalpaysalary);
					i.putExtra("jobid", jobid+"");
					i.putExtra("jobname", jobname);
					i.putExtra("count", userlist.size()+"");
					startActivity(i);
					finish();
				} 
				AppUtils.toastText(ConfirmSalaryActivity.this, msg);
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
			}
		}.datePostForParamsForCS(ConfirmSalaryUrl.getPayrollUrl(this), json,
				ConfirmSalaryActivity.this, "正在提交");
	}

	/**
	 * Builds one object per user holding its money fields and a payrolldatelist of {resumedateid,
	 * salary} per work date. For example, two users with 3 and 1 dates give a 2-element array
	 * whose lists hold 3 and 1 entries. resumedateid is left out when it is null.
	 */
	private JSONArray getUserJsonArray(List<CSData.CSUsers> userlist) {
		JSONArray jsonArray = new JSONArray();
		for (int i = 0, count = userlist.size(); i < count; i++) {
			// csUsers2 and resumedatedtos are fields used here only as loop scratch.
			csUsers2 = userlist.get(i);
			JSONArray jsonArray2 = new JSONArray();
			JSONObject jsonObject = new JSONObject();
			resumedatedtos = csUsers2.getResumedatedtos();
			for (int j = 0, datecount = resumedatedtos.size(); j < datecount; j++) {
				JSONObject jsonObject2 = new JSONObject();
				ResumeDates resumeDates = resumedatedtos.get(j);
				try {
					if(null != resumeDates.getResumedateid()){
						jsonObject2.put("resumedateid", resumeDates.getResumedateid());
					}
					// For a row opened in the edit screen, salary was recomputed there from the
					// piece rate or the hourly pay. Other rows send whatever came with the intent.
					jsonObject2.put("salary", resumeDates.getSalary());
					System.out.println("基本:   "+resumeDates.getSalary());
					jsonArray2.put(j, jsonObject2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			try {
				jsonObject.put("payrolldatelist", jsonArray2);
				jsonObject.put("resumeid", csUsers2.getResumeid());
				jsonObject.put("basesalary", csUsers2.getJiben());
				jsonObject.put("remark", csUsers2.getBeizhu());
				jsonObject.put("paysalary", csUsers2.getYingfa());
				jsonObject.put("deduction", csUsers2.getKoukuan());
				jsonObject.put("bonus", csUsers2.getTicheng());
				jsonArray.put(i, jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonArray;
	}
}
