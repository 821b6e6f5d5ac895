/*
 * Shows the claim application screen: initViews sets the layout and title, binds the insurance,
 * person and job fields, and makes the submit text open ApplicantProgressActivity. None of the
 * bound fields is filled in by this code.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 申请赔付
 */
public class ApplicantActivity extends BaseActivity {
	private TextView tv_insure_num,tv_name,tv_sex,tv_phone,tv_iccard,tv_job_title,tv_job_date,tv_remark,tv_submit;
	private ImageView iv_logo;
	@Override
	public void initViews() {
		setContentView(R.layout.activity_applicant);
		setTitleBar("申请赔付");
		tv_insure_num = (TextView)findViewById(R.id.tv_insure_num);
		tv_name = (TextView)findViewById(R.id.tv_name);
		tv_sex = (TextView)findViewById(R.id.tv_sex);
		iv_logo =(ImageView)findViewById(R.id.iv_logo);
		tv_phone =(TextView)findViewById(R.id.tv_phone);
		tv_iccard =(TextView)findViewById(R.id.tv_iccard);
		tv_job_title =(TextView)findViewById(R.id.tv_job_title);
		tv_job_date =(TextView)findViewById(R.id.tv_job_date);
		tv_remark =(TextView)findViewById(R.id.tv_remark);
		tv_submit =(TextView)findViewById(R.id.tv_submit);
		// Clicks are handled by this inline listener rather than by widgetClick, which is left
		// empty.
		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ApplicantActivity.this,ApplicantProgressActivity.class);
				startActivity(i);
			}
		});
	}

	@Override
	public void widgetClick(View v) {
	}

}
