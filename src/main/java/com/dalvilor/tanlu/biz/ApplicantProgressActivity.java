/*
 * Shows the claim-handling progress screen: initViews sets the layout and the "处理进度" title and
 * binds the stage images and texts. The views are only looked up here; nothing in this class sets
 * their content or registers click handling.
 */
package com.dalvilor.tanlu.biz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 赔付处理进度
 * 
 */
public class ApplicantProgressActivity extends BaseActivity {
	private ImageView img_shouli_img, img_jieshu_img;
	private TextView tv_job_title, tv_call, tv_shenqing_text,
			tv_shouli_text, tv_shouli_text2, tv_jieshu_text, tv_jieshu_text2,
			tv_total;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_applicant_progress);
		setTitleBar("处理进度");
		tv_total = (TextView) findViewById(R.id.tv_total);
		tv_job_title = (TextView) findViewById(R.id.tv_job_title);
		tv_call = (TextView) findViewById(R.id.tv_call);
		tv_shenqing_text = (TextView) findViewById(R.id.tv_shenqing_text);
		img_shouli_img = (ImageView) findViewById(R.id.img_shouli_img);
		tv_shouli_text = (TextView) findViewById(R.id.tv_shouli_text);
		tv_shouli_text2 = (TextView) findViewById(R.id.tv_shouli_text2);
		img_jieshu_img = (ImageView) findViewById(R.id.img_jieshu_img);
		tv_jieshu_text = (TextView) findViewById(R.id.tv_jieshu_text);
		tv_jieshu_text2 = (TextView) findViewById(R.id.tv_jieshu_text2);
	}

	/**
	 * No view here is registered with the base click handling, so this method has nothing to
	 * route.
	 */
	@Override
	public void widgetClick(View v) {
	}
}
