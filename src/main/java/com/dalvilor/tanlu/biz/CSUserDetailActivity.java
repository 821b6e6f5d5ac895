/*
 * An Android screen that shows one worker's roll-call details for a single resume date taken from
 * the launching intent, and lets the user ignore that date's exceptions. initViews reads the
 * "resumeDates" extra and seeds resumedateids with its id. It then finds the views and requests
 * the details. The response callback fills the header, workload, exception banner and roll-call
 * list, all from the first entry of the date list. Confirming the ignore dialog posts the same id
 * list, and a success status clears the exception fields on the held resumeDates. Leaving through
 * the back icon or the Back key puts resumeDates into a RESULT_OK intent for the caller.
 */
package com.dalvilor.tanlu.biz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.CTRUserDetailAdapter;
import com.dalvilor.tanlubss.bean.CSData;
import com.dalvilor.tanlubss.bean.CTRUserDetail;
import com.dalvilor.tanlubss.url.CTRUrlManage;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.Timestamp;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CSUserDetailActivity extends BaseActivity {
	private ImageView iv_icon,left_icon;
	private TextView tv_yichang, tv_username, tv_dakacishu, tv_userphone,
			tv_jobname, tv_date, tv_workload_num, tv_workload_unit, tv_ignore;
	private ListView lv_dianming;
	private LinearLayout ll_yichang;
	private CTRUserDetailAdapter adapter;

	/**
	 * Shared state: the server callbacks mutate this object, and backInfo returns it, so the
	 * caller receives any cleared exceptions.
	 */
	private CSData.CSUsers.ResumeDates resumeDates;
	private String from;

	/**
	 * Sent under the "resumedateid" key as a JSON array; initViews adds at most one id, so both
	 * requests send an array of at most one element.
	 */
	private List<String> resumedateids = new ArrayList<>();

	@Override
	public void initViews() {
		setContentView(R.layout.activity_ctr_userdetail);
		setTitleBar("点名详情");

		// If the extra is missing, getResumedateid throws on null and the catch swallows it. The
		// list then stays empty, from stays null, and getUserInfo sends an empty array.
		try {
			resumeDates = (CSData.CSUsers.ResumeDates) getIntent()
					.getSerializableExtra("resumeDates");
			resumedateids.add(resumeDates.getResumedateid());

			from = getIntent().getStringExtra("from");
		} catch (Exception e) {
			e.printStackTrace();
		}

		left_icon = (ImageView) findViewById(R.id.left_icon);

		// The back icon hands resumeDates back to the caller before the screen closes.
		left_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backInfo();
				finish();
			}
		});

		ll_yichang = (LinearLayout) findViewById(R.id.ll_yichang);

		tv_ignore = (TextView) findViewById(R.id.tv_ignore);
		tv_yichang = (TextView) findViewById(R.id.tv_yichang);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_userphone = (TextView) findViewById(R.id.tv_userphone);

		tv_jobname = (TextView) findViewById(R.id.tv_jobname);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_workload_num = (TextView) findViewById(R.id.tv_workload_num);
		tv_dakacishu = (TextView) findViewById(R.id.tv_dakacishu);
		tv_workload_unit = (TextView) findViewById(R.id.tv_workload_unit);

		lv_dianming = (ListView) findViewById(R.id.lv_dianming);

		// The response callback writes into the views found above, so all lookups must come before
		// this call.
		getUserInfo();

		// Only the confirm button sends the ignore request; cancel just closes the dialog.
		tv_ignore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						CSUserDetailActivity.this);
				dialog.setTitle("忽略异常");
				dialog.setMessage("是否忽略所有异常");
				dialog.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								postExceptionData();
							}
						});
				dialog.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				dialog.create().show();
			}
		});

	}

	@Override
	public void widgetClick(View v) {

	}

	/**
	 * 忽略异常
	 */
	private void postExceptionData() {
		JSONObject json = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			for (int i = 0; i < resumedateids.size(); i++) {
				array.put(resumedateids.get(i));
			}
			json.put("resumedateid", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// failureInitViews is empty, so on a failed request the banner and exception fields stay
		// as they were and no message is shown.
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				String status = JsonUtils.getJsonParam(responseInfo.result,
						"status");
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");

				// Status "0" means success. Only then is the banner hidden and both exception
				// fields set to empty strings, and msg is toasted in either case.
				if (status.equals("0")) {
					ll_yichang.setVisibility(View.GONE);
					resumeDates.setRollcallexception("");
					resumeDates.setCheckinexception("");
				}
				AppUtils.toastText(CSUserDetailActivity.this, msg);
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
				
			}
		}.dateGet(CTRUrlManage.getExceptionUrl(this, json), this);
	}

	/**
	 * 读取员工信息
	 */
	private void getUserInfo() {
		JSONObject json = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			for (int i = 0; i < resumedateids.size(); i++) {
				array.put(resumedateids.get(i));
			}
			json.put("resumedateid", array);
			// Current time in epoch milliseconds, sent alongside the id array.
			json.put("curtime", System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
		}

		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				String status = JsonUtils.getJsonParam(responseInfo.result,
						"status");
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");

				String userinfo = JsonUtils.getJsonParam(responseInfo.result,
						"userinfo");

				// userinfo is parsed only on status "0"; if parsing yields null, the views keep
				// their layout defaults.
				if (status.equals("0")) {
					CTRUserDetail userDetail = JsonUtils.parse(userinfo,
							CTRUserDetail.class);
					if (userDetail != null)
						setView(userDetail);
				}
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {

			}
		}.dateGet(CTRUrlManage.getCTRDetail(this, json), this);
	}

	/**
	 * 设置布局
	 */
	private void setView(CTRUserDetail userDetail) {
		// A non-null, non-empty head image URL is loaded through XBitmap; otherwise the bundled
		// icon is set as the background.
		if (userDetail.getUserheadimg() != null
				&& !userDetail.getUserheadimg().equals(""))
			XBitmap.displayImage(iv_icon, userDetail.getUserheadimg(), this);
		else
			iv_icon.setBackgroundResource(R.drawable.tanluicon);

		tv_username.setText(userDetail.getUsername());
		tv_userphone.setText(userDetail.getUserphone());
		tv_jobname.setText(userDetail.getJobname());

		// Every date-specific field comes from element 0 of datelist; for example, a clockintotal
		// of 3 shows "打卡3次".
		tv_dakacishu
				.setText("打卡"
						+ userDetail.getDatelist().get(0).getClockintotal()
						+ "次");

		tv_date.setText(Timestamp.getDateToMD(userDetail.getDatelist().get(0).getWorkdate()));

		// A workloadisshow of "0" forces the display "1 天". Any other value shows the server's
		// workload and unit, for example "8" with its unit.
		if (userDetail.getDatelist().get(0).getWorkloadisshow().equals("0")) {
			tv_workload_num.setText("1");
			tv_workload_unit.setText("天");
		} else {
			tv_workload_num.setText(userDetail.getDatelist().get(0).getWorkload());
			tv_workload_unit.setText(userDetail.getDatelist().get(0)
					.getWorkloadunit());
		}

		// 如果有异常，就显示，否则隐藏
		if (userDetail.getExceptioninfo() != null
				&& !userDetail.getExceptioninfo().equals(""))
		{
			ll_yichang.setVisibility(View.VISIBLE);
			tv_yichang.setText(userDetail.getExceptioninfo());
		}
		else
			ll_yichang.setVisibility(View.GONE);
	
		// The roll-call entries of the first date back the ListView through a new adapter on each
		// call.
		List<CTRUserDetail.DateList.RollCall> rollcall = userDetail.getDatelist().get(0).getRollcall();
		adapter = new CTRUserDetailAdapter(this, rollcall);
		lv_dianming.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			backInfo();
		// Back is reported as handled, so it never reaches the default finish: backInfo sets the
		// result and finishes instead. Other keys get the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * The target class depends on from: "csforsc2" selects CalculateSalaryForSc2Activity, and
	 * anything else, null included, selects CalculateSalaryForScActivity. The intent carries
	 * resumeDates under the "resumeDates" key and is set as the RESULT_OK result before the
	 * activity finishes.
	 */
	private void backInfo() {
		Intent i;
			if (from != null && (from.equals("csforsc2")))
				i = new Intent(this, CalculateSalaryForSc2Activity.class);
			else
				i = new Intent(this, CalculateSalaryForScActivity.class);

		Bundle b = new Bundle();
		b.putSerializable("resumeDates", resumeDates);
		i.putExtras(b);
		setResult(RESULT_OK, i);
		finish();
	}
}
