/*
 * Shows the details of one insurance policy, identified by the "policyuserid" extra passed in the
 * starting Intent. initViews reads that id, starts the detail request and binds the views. On a
 * response with status "0", the "policydetail" JSON is parsed into a PolicyDetail and handed to
 * setTextView, which fills the fields and colours a three-step progress track by policy status.
 * Any other status shows the server's message as a toast. The parsed PolicyDetail is kept in a
 * field so the call button can later dial its phone number.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilor.tanlubss.bean.PolicyDetail;
import com.dalvilor.tanlubss.url.InsureUrlManage;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.Timestamp;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 保单详情
 */
public class InsureOrderDetailActivity extends BaseActivity {
	private TextView tv_money;
	private TextView tv_code;
	/**
	 * Policy id taken from the launching Intent and sent as the request's only parameter.
	 */
	private String policyuserid;
	private TextView tv_username;
	private TextView tv_usersex;
	private TextView tv_userphone;
	private TextView tv_iccard;
	private ImageView iv_icon;
	private TextView tv_tip;
	private TextView tv_dot1;
	private TextView tv_dot2;
	private TextView tv_dot3;
	private View v_line1;
	private View v_line2;
	private TextView tv_status1;
	private TextView tv_status2;
	private TextView tv_status3;
	private TextView tv_time1;
	private TextView tv_time2;
	private TextView tv_time3;
	private TextView tv_jobname;
	private TextView tv_insure_date;
	private TextView tv_remark;
	private TextView tv_project;
	/**
	 * Set only after a successful response, then read again by widgetClick for the phone number.
	 */
	private PolicyDetail policyDetail;
	/**
	 * Progress steps of the policy; setTextView reads exactly indices 0, 1 and 2, so the list must
	 * hold at least three entries.
	 */
	private List<PolicyDetail.Progress> progress;
	private TextView tv_call;
	@Override
	public void initViews() {
		setContentView(R.layout.activity_insure_order_detail);
		setTitleBar("保单详情");
		try {
			policyuserid = getIntent().getStringExtra("policyuserid");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		getInsureDetail();
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_code = (TextView) findViewById(R.id.tv_code);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_usersex = (TextView) findViewById(R.id.tv_usersex);
		tv_userphone = (TextView) findViewById(R.id.tv_userphone);
		tv_iccard = (TextView) findViewById(R.id.tv_iccard);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		tv_dot1 = (TextView) findViewById(R.id.tv_dot1);
		tv_dot2 = (TextView) findViewById(R.id.tv_dot2);
		tv_dot3 = (TextView) findViewById(R.id.tv_dot3);
		v_line1 = findViewById(R.id.v_line1);
		v_line2 = findViewById(R.id.v_line2);
		tv_status1 = (TextView) findViewById(R.id.tv_status1);
		tv_status2 = (TextView) findViewById(R.id.tv_status2);
		tv_status3 = (TextView) findViewById(R.id.tv_status3);
		tv_time1 = (TextView) findViewById(R.id.tv_time1);
		tv_time2 = (TextView) findViewById(R.id.tv_time2);
		tv_time3 = (TextView) findViewById(R.id.tv_time3);
		tv_jobname = (TextView) findViewById(R.id.tv_jobname);
		tv_insure_date = (TextView) findViewById(R.id.tv_insure_date);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		tv_project = (TextView) findViewById(R.id.tv_project);
		tv_call = (TextView) findViewById(R.id.tv_call);
		tv_call.setOnClickListener(this);
	}
	
	/**
	 * 获取保单详情
	 */
	private void getInsureDetail() {
		JSONObject json = new JSONObject();
		try {
			// The id goes into a JSON object that InsureUrlManage turns into the detail URL.
			json.put("policyuserid", policyuserid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				// The response is read as three top-level fields: status, msg and the nested
				// policydetail object.
				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				String policydetail = JsonUtils.getJsonParam(responseInfo.result, "policydetail");
				if (status.equals("0")) {
					policyDetail = JsonUtils.parse(policydetail, PolicyDetail.class);
					setTextView(policyDetail);
				} else {
					AppUtils.toastText(InsureOrderDetailActivity.this, msg);
				}
			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
			}

		}.dateGet(InsureUrlManage.getInsureOrderDetailUrl(this, json), this);
	}
	
	/**
	 * Copies the policy into the views and styles the progress track, which has three dots joined
	 * by two lines. The first two steps are always drawn from progress; only the second line, the
	 * third dot, the tip colour and the call button depend on policystatus. Values other than "0",
	 * "1" or "-1" leave those as the layout defines them, and policystatus must not be null.
	 */
	protected void setTextView(PolicyDetail policyDetail) {
		progress = policyDetail.getProgress();
		tv_money.setText(policyDetail.getPolicyfee());
		tv_code.setText(policyDetail.getPolicyno());
		tv_username.setText(policyDetail.getUsername());
		tv_usersex.setText(policyDetail.getUsersex());
		tv_userphone.setText(policyDetail.getUserphone());
		tv_iccard.setText(policyDetail.getIdcardno());
		// A non-empty logo URL is loaded into the icon; a null or empty one falls back to the
		// bundled default drawable set as background.
		if (policyDetail.getUserlogo() != null && !policyDetail.getUserlogo().equals("")) {
			XBitmap.displayImage(iv_icon, policyDetail.getUserlogo(), this);
		}else{
			iv_icon.setBackgroundResource(R.drawable.tanluicon);
		}
		tv_tip.setText(policyDetail.getBottomtip());
		// Status "0" greys out the last segment and hides the call button, "1" turns it green and
		// shows the button, and "-1" turns it red and hides the button.
		if (policyDetail.getPolicystatus().equals("0")) {
			tv_tip.setTextColor(Color.parseColor("#666666"));
			v_line2.setBackgroundColor(Color.parseColor("#D3D3D3"));
			tv_dot3.setBackgroundResource(R.drawable.dot_gray);
			tv_call.setVisibility(View.GONE);
		}else if (policyDetail.getPolicystatus().equals("1")) {
			tv_tip.setTextColor(Color.parseColor("#14ae67"));
			tv_call.setVisibility(View.VISIBLE);
			v_line2.setBackgroundColor(Color.parseColor("#14ae67"));
			tv_dot3.setBackgroundResource(R.drawable.dot_green);
		}else if (policyDetail.getPolicystatus().equals("-1")) {
			tv_tip.setTextColor(Color.parseColor("#FF4500"));
			tv_call.setVisibility(View.GONE);
			v_line2.setBackgroundColor(Color.parseColor("#FF0000"));
			tv_dot3.setBackgroundResource(R.drawable.dot_red);
		}
		
		
		tv_status1.setText(progress.get(0).getName());
		tv_status2.setText(progress.get(1).getName());
		tv_status3.setText(progress.get(2).getName());
		tv_time1.setText(Timestamp.getDateTo(progress.get(0).getTime()));
		tv_time2.setText(Timestamp.getDateTo(progress.get(1).getTime()));
		// The third step may have no time yet; then its label is greyed and its time cleared
		// instead of formatting an empty value.
		if (progress.get(2).getTime() != null && !progress.get(2).getTime().equals("")) {
			tv_time3.setText(Timestamp.getDateTo(progress.get(2).getTime()));
		}else{
			tv_status3.setTextColor(Color.parseColor("#999999"));
			tv_time3.setText("");
		}
		
		// This check runs after the grey styling above, so a third step named "购买失败" with an empty
		// time still ends up red.
		if (progress.get(2).getName().equals("购买失败")) {
			tv_status3.setTextColor(Color.parseColor("#ff0000"));
			tv_time3.setTextColor(Color.parseColor("#ff0000"));
		}
		tv_jobname.setText(policyDetail.getJobname());
		// Coverage period shown as "start  -  end", each end formatted by Timestamp.getDateToMDHM.
		tv_insure_date.setText(Timestamp.getDateToMDHM(policyDetail.getPolicystarttime())+"  -  "+Timestamp.getDateToMDHM(policyDetail.getPolicyendtime()));
		tv_remark.setText(policyDetail.getRemark());
		tv_project.setText(policyDetail.getSecproject());
	}
	
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.tv_call:
			// ACTION_CALL places the call directly rather than opening the dialer, using "tel:"
			// followed by the policy's paphone.
			Intent intent = new Intent (Intent.ACTION_CALL,Uri.parse("tel:"+policyDetail.getPaphone()));
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
