/*
 * Shows a business's certification status in one of three styles: passed, rejected (with reason,
 * service text and resubmit button) or under review. initViews binds the views through init. If
 * the intent carries "sign", it fetches the status from the server; otherwise it fills the fields
 * from intent extras through getIntentString and styles them from the "verifystatus" extra. The
 * network path reads corpinfo from the parsed reply and applies the same visibility rules. The
 * resubmit button opens the certification-type chooser with the intent's phone extra.
 */
package com.dalvilor.tanlu.biz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.BusinessmenInformation;
import com.dalvilor.tanlubss.url.BusinessInformationUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * 认证状态的界面
 */
@SuppressLint("NewApi")
public class ApproveStatusActivity extends BaseActivity {
	private ImageView ic_status;
	private TextView tv_status, tv_status_info, tv_status_simple_name,
			tv_status_full_name, tv_status_industry, tv_status_reason,
			tv_kefu, btn_approve_status, tv_shang_genum, tv_shang_gename;
	private LinearLayout ll_reaseon;
	/**
	 * Values copied from intent extras by getIntentString. On the network path, they stay unset.
	 */
	private String verifystatus, verifytypedesc, corpshortname, corpname,
			corptype, phone, hangye, guimo, rejectdesc, sign, contracter,
			idcardno, verifytype;
	/**
	 * Set in initViews to the most recently created screen.
	 */
	public static ApproveStatusActivity instance = null;
	/**
	 * Must run after init, because it writes into the bound views. A verifytype of "1" labels the
	 * two name rows as short and full business name and shows the corp names. "2" relabels them as
	 * contact person and ID number. Null or any other value leaves those labels and values
	 * untouched.
	 */
	public void getIntentString() {
		verifystatus = getIntent().getStringExtra("verifystatus");
		verifytypedesc = getIntent().getStringExtra("verifytypedesc");
		corpshortname = getIntent().getStringExtra("corpshortname");
		corpname = getIntent().getStringExtra("corpname");
		corptype = getIntent().getStringExtra("corptype");
		guimo = getIntent().getStringExtra("guimo");
		hangye = getIntent().getStringExtra("hangye");
		rejectdesc = getIntent().getStringExtra("rejectdesc");
		phone = getIntent().getStringExtra("phone");
		idcardno = getIntent().getStringExtra("idcardno");
		contracter = getIntent().getStringExtra("contracter");
		verifytype = getIntent().getStringExtra("verifytype");

		tv_status_info.setText(verifytypedesc);
		if (verifytype != null && verifytype.equals("1")) {
			tv_shang_gename.setText("商家简称");
			tv_shang_genum.setText("商家全称");
			tv_status_simple_name.setText(corpshortname);
			tv_status_full_name.setText(corpname);
		}else if(verifytype != null && verifytype.equals("2")){

			tv_shang_gename.setText("联系人");
			tv_shang_genum.setText("身份证号");
			tv_status_simple_name.setText(contracter);
			tv_status_full_name.setText(idcardno);
		}

		tv_status_industry.setText(hangye);
		tv_status_reason.setText(rejectdesc);
	}

	/**
	 * Fetches this account's business information. When the status is "0" and corpinfo is present,
	 * it fills the text rows and styles the status. The two row labels are not set on this path,
	 * so the layout's labels remain.
	 */
	public void getData() {
		new XHttpuTools() {

			@SuppressLint("ResourceAsColor")
			@Override
			public void initViews(ResponseInfo<String> arg0) {

				BusinessmenInformation businessmenInformation = JsonUtils
						.parse(arg0.result, BusinessmenInformation.class);

				if (businessmenInformation.status.equals("0")) {
					if (businessmenInformation.corpinfo != null) {
						tv_status_info
								.setText(businessmenInformation.corpinfo.verifydesc);
						tv_status_simple_name
								.setText(businessmenInformation.corpinfo.corpshortname);
						tv_status_full_name
								.setText(businessmenInformation.corpinfo.corpname);
						tv_status_industry
								.setText(businessmenInformation.corpinfo.hangye);
						tv_status_reason
								.setText(businessmenInformation.corpinfo.rejectdesc);

						// Status "2" hides the reason, service text and resubmit button. "3" shows
						// all three. "4" hides the reason and button but leaves the service text
						// as it was. Any other value changes nothing. Here the passed icon is
						// pay_choice_on, whereas initViews uses tongguo.
						String verifystatus = businessmenInformation.corpinfo.verifystatus;
						if (verifystatus != null) {
							if (verifystatus.equals("2")) {
								ic_status.setImageResource(R.drawable.pay_choice_on);
								tv_status.setText("已通过认证");
								tv_status.setTextColor(getResources().getColor(
										R.color.green_already));
								ll_reaseon.setVisibility(View.GONE);
								tv_kefu.setVisibility(View.GONE);
								btn_approve_status.setVisibility(View.GONE);
							} else if (verifystatus.equals("3")) {
								ic_status.setImageResource(R.drawable.approve_not);
								tv_status.setText("未通过审核");
								tv_status.setTextColor(getResources().getColor(
										R.color.red_no));
								ll_reaseon.setVisibility(View.VISIBLE);
								tv_kefu.setVisibility(View.VISIBLE);
								btn_approve_status.setVisibility(View.VISIBLE);
							} else if (verifystatus.equals("4")) {
								ic_status.setImageResource(R.drawable.approve_ing);
								tv_status.setText("正在审核中");
								tv_status.setTextColor(getResources().getColor(
										R.color.yellow_ing));
								ll_reaseon.setVisibility(View.GONE);
								btn_approve_status.setVisibility(View.GONE);
							}
						}

					}
				} else {
					// Non-zero status toasts the server's msg and leaves all views unchanged.
					AppUtils.toastText(ApproveStatusActivity.this,
							businessmenInformation.msg);
				}
			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
			}
		}.dateGet(BusinessInformationUrl
				.getBusinessInformationUrl(ApproveStatusActivity.this),
				ApproveStatusActivity.this, "加载中······");
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void initViews() {
		setContentView(R.layout.activity_approve_status);
		setTitleBar("认证状态");
		ExitApplication.getInstance().addActivity(this);
		instance = this;
		// Views must be bound before either fill path below runs.
		init();

		// The sign extra only chooses the path. Its value is not used otherwise.
		sign = getIntent().getStringExtra("sign");
		if (sign != null) {
			getData();
		} else {
			getIntentString();

			// Same styling rules as the network path, with the intent's verifystatus. A null value
			// leaves the layout's default look.
			verifystatus = getIntent().getStringExtra("verifystatus");
			if (verifystatus != null) {
				if (verifystatus.equals("2")) {
					ic_status.setImageResource(R.drawable.tongguo);
					tv_status.setText("已通过认证");
					tv_status.setTextColor(getResources().getColor(
							R.color.green_already));
					ll_reaseon.setVisibility(View.GONE);
					tv_kefu.setVisibility(View.GONE);
					btn_approve_status.setVisibility(View.GONE);
				} else if (verifystatus.equals("3")) {
					ic_status.setImageResource(R.drawable.approve_not);
					tv_status.setText("未通过审核");
					tv_status.setTextColor(getResources().getColor(
							R.color.red_no));
					ll_reaseon.setVisibility(View.VISIBLE);
					tv_kefu.setVisibility(View.VISIBLE);
					btn_approve_status.setVisibility(View.VISIBLE);

				} else if (verifystatus.equals("4")) {
					ic_status.setImageResource(R.drawable.approve_ing);
					tv_status.setText("正在审核中");
					tv_status.setTextColor(getResources().getColor(
							R.color.yellow_ing));
					ll_reaseon.setVisibility(View.GONE);
					btn_approve_status.setVisibility(View.GONE);
				}
			}

		}
		// Registered on both paths, whether or not the button ends up visible.
		btn_approve_status.setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_approve_status:
			Intent intent = new Intent(ApproveStatusActivity.this,
					ChooseCertificationStatusActivity.class);
			// Forwards the phone extra this screen received, which is null if the caller did not
			// supply one.
			intent.putExtra("phone", getIntent().getStringExtra("phone"));
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * Binds every view field. getIntentString and the getData callback both depend on these being
	 * set first.
	 */
	public void init() {
		ic_status = (ImageView) findViewById(R.id.ic_status);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_status_info = (TextView) findViewById(R.id.tv_status_info);
		tv_status_simple_name = (TextView) findViewById(R.id.tv_status_simple_name);
		tv_status_full_name = (TextView) findViewById(R.id.tv_status_full_name);
		tv_status_industry = (TextView) findViewById(R.id.tv_status_industry);
		tv_status_reason = (TextView) findViewById(R.id.tv_status_reason);
		ll_reaseon = (LinearLayout) findViewById(R.id.ll_reaseon);
		tv_kefu = (TextView) findViewById(R.id.tv_kefu);
		btn_approve_status = (TextView) findViewById(R.id.btn_approve_status);
		tv_shang_genum = (TextView) findViewById(R.id.tv_shang_genum);
		tv_shang_gename = (TextView) findViewById(R.id.tv_shang_gename);
	}

}
