/*
 * Collects a person's name, company name and ID number, checks them locally and submits them for
 * identity verification, together with the image URLs passed in the intent. initViews copies the
 * intent extras into fields and shows the phone number. The submit button runs the checks in
 * widgetClick, which calls getData only when every check passes. On a "0" status getData finishes
 * the earlier verification screens through their static instance fields, opens the next screen
 * chosen by the "from" extra and finishes itself; any other status shows the server's msg.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.url.BusinessInformationUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public class PersonAuthInfoActivity extends BaseActivity {
	private EditText et_per_info_name,et_per_info_corpname,et_per_info_card;
	private TextView tv_per_info_phone;
	private Button btn_person_info;
	private String phone,name,corpname,IdNumber,status,msg;
	/**
	 * Fixed verification type sent with every submission; it is never changed in this class.
	 */
	private String verifytype="2";
	private boolean isTrue;
	private Intent intent;
	/**
	 * The image URLs come from the previous screen and go into the request unchanged; from selects
	 * the screen opened after a successful submit.
	 */
	private String idcard1url,idcard2url,handimgurl,from;
	@Override
	public void initViews() {
		setContentView(R.layout.activity_person_auth_info);
		setTitleBar("个人信息认证");
		ExitApplication.getInstance().addActivity(this);
		et_per_info_name=(EditText) findViewById(R.id.et_per_info_name);
		et_per_info_corpname=(EditText) findViewById(R.id.et_per_info_corpname);
		et_per_info_card=(EditText) findViewById(R.id.et_per_info_card);
		tv_per_info_phone=(TextView) findViewById(R.id.tv_per_info_phone);
		btn_person_info=(Button) findViewById(R.id.btn_person_info);
		
		idcard1url=getIntent().getStringExtra("idcard1url");
		idcard2url=getIntent().getStringExtra("idcard2url");
		handimgurl=getIntent().getStringExtra("handimgurl");
		phone=getIntent().getStringExtra("phone");
		try {
			from=getIntent().getStringExtra("from");
		} catch (Exception e) {
			e.printStackTrace();
		}		
		tv_per_info_phone.setText(phone);
		btn_person_info.setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_person_info://确认提交
			name=AppUtils.toStringTrim(et_per_info_name);
			corpname=AppUtils.toStringTrim(et_per_info_corpname);
			IdNumber=AppUtils.toStringTrim(et_per_info_card);
			// Checks run in order and stop at the first failure: the name and the company must
			// each have at least two characters after trimming, and only then is the ID number
			// checked.
			if (name.length()<2) {
				AppUtils.toastText(this, "输入范围在2-20个字以内");
			}else if (corpname.length()<2) {
				AppUtils.toastText(this, "输入范围在2-25个字以内");
			}else {
				//每一位上面判断出现错误就改变isTrue的值
				if (IdNumber.length()==18) {
					isTrue = true;
					// The loop stops before the last character, so only the first 17 must be
					// digits: "12345678901234567X" passes, while an 18-character value with a
					// letter among the first 17 fails.
					for (int i = 0; i < IdNumber.length() - 1; i++) {
						if (IdNumber.charAt(i) < '0' || IdNumber.charAt(i) > '9') {
							isTrue = false;
							break;
						}
					}
				} else {
					isTrue = false;
					// A wrong length shows this message and then, because isTrue is false, the
					// general ID message below as well.
					AppUtils.toastText(this, "身份证号长度不正确");
				}
				if (isTrue) {
					getData(verifytype, corpname, name, IdNumber, idcard1url, idcard2url, handimgurl);
				}else {
					AppUtils.toastText(this, "身份证号输入不正确");
				}
				
			}			
			break;
		}
	}
	
	//获取数据
	public void getData(String verifytype,String corpname,String realname,String idcardno,String idcard1url,String idcard2url,String handimgurl){
		new XHttpuTools(){
			@Override
			public void initViews(ResponseInfo<String> ponseInfo) {
				status=JsonUtils.getJsonParam(ponseInfo.result, "status");
				msg=JsonUtils.getJsonParam(ponseInfo.result, "msg");
				if (status.equals("0")) {
					AppUtils.toastText(PersonAuthInfoActivity.this, "提交成功");
					//销毁上个页面的activity
					if (ChooseCertificationStatusActivity.instance!=null) {
						ChooseCertificationStatusActivity.instance.finish();
					}
					if (UploadPerPictureActivity.instance!=null) {
						UploadPerPictureActivity.instance.finish();
					}
					if (BusinessmenInformationActivity.instance!=null) {
						BusinessmenInformationActivity.instance.finish();
					}
					if (ApproveStatusActivity.instance!=null) {
						ApproveStatusActivity.instance.finish();
					}
					// Only the exact value "publishjob" leads to PublishJobActivity; a missing or
					// different value leads to BusinessmenInformationActivity.
					if ((from!=null)&&from.equals("publishjob")) {
						intent=new Intent(PersonAuthInfoActivity.this,PublishJobActivity.class);
					}else {
						intent=new Intent(PersonAuthInfoActivity.this,BusinessmenInformationActivity.class);
					}
					
					startActivity(intent);
					finish();
				}else {
					AppUtils.toastText(PersonAuthInfoActivity.this, msg);
				}
			}
			@Override
			public void failureInitViews(HttpException msg, String error) {				
			}
		}.dateGet(BusinessInformationUrl.approveLoadPerInfoUrl(verifytype, corpname, realname, idcardno, idcard1url, idcard2url, handimgurl, this), this, "提交中······");
	}
}
