/*
 * Detail screen for one roll-call record, passed in as a CTRUsers extra together with a "from"
 * tag. On creation it fetches the detail by the record's resumedateid and fills the header, the
 * workload and the roll-call list from the first date entry. The ignore button confirms, then
 * posts the same id; on status "0" it hides the exception block and clears both exception fields
 * on the held CTRUsers. Leaving by the back icon or the back key calls backInfo, which returns
 * that CTRUsers as RESULT_OK so the caller can refresh its row.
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
import com.dalvilor.tanlubss.bean.CTRUserDetail;
import com.dalvilor.tanlubss.bean.CTRUsers;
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

/**
 * 点名详情界面
 * 
 * from: ctrHistory 从点名历史来，ctrSearchHistory 从点名历史搜索来，calltherollsearch 从点名搜索来，其他从正常流程来
 */
public class CTRUserDetailActivity extends BaseActivity {

	private ImageView left_icon;

	private LinearLayout ll_yichang;

	private TextView tv_ignore;// 忽略异常按钮
	private TextView tv_yichang;// 异常信息

	private ImageView iv_icon;

	private TextView tv_username;// 姓名
	private TextView tv_userphone;// 手机号
	private TextView tv_jobname;// 岗位名字
	private TextView tv_date;// 点名日期
	private TextView tv_dakacishu;// 打卡次数
	private TextView tv_workload_num;// 工作量
	private TextView tv_workload_unit;// 工作量单位

	private ListView lv_dianming;// 点名list
	private CTRUserDetailAdapter adapter;

	/**
	 * Holds the single id from the incoming record; both requests send it as a JSON array under
	 * "resumedateid".
	 */
	private List<String> resumedateids = new ArrayList<String>();

	private CTRUsers ctrUsers;

	/**
	 * Chooses the class named in the result intent in backInfo; null or unknown values fall
	 * through to CallTheRollActivity.
	 */
	private String from;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_ctr_userdetail);
		setTitleBar("点名详情");
		// If the extra is missing, getResumedateid throws and the exception is caught before from
		// is read, so from stays null.
		try {
			ctrUsers = (CTRUsers) getIntent().getSerializableExtra("ctrUsers");
			resumedateids.add(ctrUsers.getResumedateid());
			from = getIntent().getStringExtra("from");
		} catch (Exception e) {
			e.printStackTrace();
		}

		left_icon = (ImageView) findViewById(R.id.left_icon);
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

		// The detail is requested once per creation; views fill in later, when setView runs from
		// the response callback.
		getUserInfo();
		tv_ignore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the positive button posts; the negative button just closes the dialog.
				AlertDialog.Builder dialog = new AlertDialog.Builder(CTRUserDetailActivity.this);
				dialog.setTitle("忽略异常");
				dialog.setMessage("是否忽略所有异常");
				dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						postExceptionData();
					}
				});
				dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.create().show();
			}
		});

	}

	/**
	 * 提交异常数据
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
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				// Clearing the exception fields on ctrUsers lets the calling screen receive an
				// updated record when backInfo returns it.
				if (status.equals("0")) {
					ll_yichang.setVisibility(View.GONE);
					ctrUsers.setRollcallexception("");
					ctrUsers.setClockinexception("");
				}
				AppUtils.toastText(CTRUserDetailActivity.this, msg);
			}

			// Failures are ignored: the exception block stays visible and no toast is shown.
			@Override
			public void failureInitViews(HttpException exception, String message) {
			}
		}.dateGet(CTRUrlManage.getExceptionUrl(this, json), this);
	}

	/**
	 * Requests the detail for the ids in resumedateids; on success the parsed CTRUserDetail goes
	 * to setView.
	 */
	private void getUserInfo() {
		JSONObject json = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			for (int i = 0; i < resumedateids.size(); i++) {
				array.put(resumedateids.get(i));
			}
			json.put("resumedateid", array);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				JsonUtils.getJsonParam(responseInfo.result, "msg");
				String userinfo = JsonUtils.getJsonParam(responseInfo.result, "userinfo");
				// Views are filled only on status "0" with a non-null parse; otherwise the layout
				// keeps its initial contents.
				if (status.equals("0")) {
					CTRUserDetail ctrUserDetail = JsonUtils.parse(userinfo, CTRUserDetail.class);
					if (ctrUserDetail != null) {
						setView(ctrUserDetail);
					}
				}
			}

			@Override
			public void failureInitViews(HttpException exception, String message) {
			}
		}.dateGet(CTRUrlManage.getCTRDetail(this, json), this);
	}

	/**
	 * 设置页面相关信息
	 */
	private void setView(CTRUserDetail ctrUserDetail) {
		// A non-empty image URL is loaded through XBitmap. A null or empty one sets the default
		// icon as the background instead.
		if (ctrUserDetail.getUserheadimg() != null && !ctrUserDetail.getUserheadimg().equals("")) {
			XBitmap.displayImage(iv_icon, ctrUserDetail.getUserheadimg(), this);
		} else {
			iv_icon.setBackgroundResource(R.drawable.tanluicon);
		}
		tv_username.setText(ctrUserDetail.getUsername());
		tv_userphone.setText(ctrUserDetail.getUserphone());
		tv_jobname.setText(ctrUserDetail.getJobname());
		// Only the first datelist entry is shown, so the list must hold at least one entry here.
		tv_dakacishu.setText("打卡" + ctrUserDetail.getDatelist().get(0).getClockintotal() + "次");
		tv_date.setText(Timestamp.getDateToMD((ctrUserDetail.getDatelist().get(0).getWorkdate())));
		// When workloadisshow is "0" the screen shows a fixed "1 天"; otherwise it shows the
		// server's workload and unit.
		if (ctrUserDetail.getDatelist().get(0).getWorkloadisshow().equals("0")) {
			tv_workload_num.setText("1");
			tv_workload_unit.setText("天");
		}else{
			tv_workload_num.setText(ctrUserDetail.getDatelist().get(0).getWorkload());
			tv_workload_unit.setText(ctrUserDetail.getDatelist().get(0).getWorkloadunit());
		}
		// The exception block is shown only for non-empty exceptioninfo, whose text goes into
		// tv_yichang.
		if (ctrUserDetail.getExceptioninfo() != null && !ctrUserDetail.getExceptioninfo().equals("")) {
			ll_yichang.setVisibility(View.VISIBLE);
			tv_yichang.setText(ctrUserDetail.getExceptioninfo());
		} else {
			ll_yichang.setVisibility(View.GONE);
		}
		List<CTRUserDetail.DateList.RollCall> rollcall = ctrUserDetail.getDatelist().get(0).getRollcall();
		// A new adapter is made for each call, bound to the first date's roll-call list.
		adapter = new CTRUserDetailAdapter(this, rollcall);
		lv_dianming.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void widgetClick(View v) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			backInfo();
		}
		// Back is consumed and handled by backInfo, which sets the result and finishes; other
		// keys get the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds the result intent and closes the screen; the icon click and the back key both go
	 * through here.
	 */
	private void backInfo() {
		Intent i = null;
		if (from != null && from.equals("ctrHistory")) {
			i = new Intent(CTRUserDetailActivity.this, CTRHistoryActivity.class);
		} else if (from != null && from.equals("ctrSearchHistory")) {
			i = new Intent(CTRUserDetailActivity.this, CTRHistorySearchActivity.class);
		} else if (from != null && from.equals("calltherollsearch")) {
			i = new Intent(CTRUserDetailActivity.this, CallTheRollSearchActivity.class);
		} else {
			i = new Intent(CTRUserDetailActivity.this, CallTheRollActivity.class);
		}
		Bundle b = new Bundle();
		b.putSerializable("ctrUsers", ctrUsers);
		i.putExtras(b);
		// The result always goes to the activity that started this one for a result. The class
		// chosen above is only named in the returned intent.
		setResult(RESULT_OK, i);
		finish();
	}
}
