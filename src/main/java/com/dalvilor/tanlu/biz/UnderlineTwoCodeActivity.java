/*
 * Shows the QR code and details for one job, an optional overdue banner, and actions to pay or
 * share. initViews reads the extras, binds the views and, when an "id" extra exists, sends two
 * independent GET requests. getWBURL builds the QR bitmap from a URL list returned by the server.
 * getJobDetail fills the job, salary and time fields that the pay action later forwards to
 * PayListActivity. The QR bitmap is kept in a field so that onDestroy can recycle it.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.JobsResume;
import com.dalvilor.tanlubss.bean.Url;
import com.dalvilor.tanlubss.url.WorkManageUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.ShareUtil;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.Timestamp;
import com.dalvilor.tanlubss.view.TwoDimensionCode;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.List;

/**
 * 职位二维码
 */
public class UnderlineTwoCodeActivity extends BaseActivity {

	private TextView right_text;// 去支付
	private ImageView img_underline_code;// 二维码图片
	private TextView tv_underline_code_job;// 职位名称
	private TextView tv_underline_code_salary;// 薪资
	private TextView tv_underline_code_time;// 时间
	private TextView tv_share;//分享
	
	/**
	 * Holds the generated QR image so that onDestroy can free its pixel memory.
	 */
	private Bitmap bitmap;

	private String jobid;
	private String job;
	private String time;
	private String icon;
	private String salary;
	private String settletype;
	
	
	/**
	 * Only the exact string "1" shows the ll_tishi banner. A null or any other value hides it.
	 */
	private String isoverdue;// 是否逾期1表示逾期
	private String overduedesc;// 逾期说明

	private LinearLayout ll_tishi;
	private TextView tv_close;
	
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_underline_two_code);
		setTitleBar("二维码");
		
		ExitApplication.getInstance().addActivity(this);
		right_text = (TextView) findViewById(R.id.right_text);
		//获取参数
		try {
			isoverdue = getIntent().getStringExtra("isoverdue");
			overduedesc = getIntent().getStringExtra("overduedesc");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		ll_tishi = (LinearLayout) findViewById(R.id.ll_tishi);
		tv_close = (TextView) findViewById(R.id.tv_close);
		if (isoverdue != null && isoverdue.equals("1")) {
			ll_tishi.setVisibility(View.VISIBLE);
		} else {
			ll_tishi.setVisibility(View.GONE);
		}
		// Closing hides the banner only while this screen is open. The next launch decides again
		// from the extra.
		tv_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ll_tishi.setVisibility(View.GONE);
			}
		});
		img_underline_code = (ImageView) findViewById(R.id.img_underline_code);
		tv_underline_code_job = (TextView) findViewById(R.id.tv_underline_code_job);
		tv_underline_code_salary = (TextView) findViewById(R.id.tv_underline_code_salary);
		tv_underline_code_time = (TextView) findViewById(R.id.tv_underline_code_time);
		tv_share = (TextView) findViewById(R.id.tv_share);
		right_text.setVisibility(View.VISIBLE);
		right_text.setText("去支付");
		right_text.setTextColor(getResources().getColor(R.color.greed14ae67));
		jobid = getIntent().getStringExtra("id");
		tv_share.setOnClickListener(this);
		right_text.setOnClickListener(this);

		// Both requests depend on the job id, so without it nothing is requested and the screen
		// closes at once.
		if (jobid != null) {
			getWBURL();
			getJobDetail();
		} else {
			AppUtils.toastText(this, "请求参数失败");
			finish();
		}
	}

	
	/**
	 * 释放内存
	 */
	@Override
	protected void onDestroy() {
		// 确保系统释放该Bitmap占用的内存。
		if (bitmap != null && !bitmap.isRecycled()) {
			// Recycling is safe to do here because the activity is being destroyed and
			// img_underline_code will not draw the bitmap again.
			bitmap.recycle();
		}
		System.gc();
		super.onDestroy();
	}

	/**
	 * 获得二维码链接
	 */
	public void getWBURL() {

		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> arg0) {

				String status = JsonUtils.getJsonParam(arg0.result, "status");
				String msg = JsonUtils.getJsonParam(arg0.result, "msg");
				String detail = JsonUtils.getJsonParam(arg0.result,"urls");

				// Calling equals on the literal "0" avoids a NullPointerException when the reply
				// has no status field.
				if ("0".equals(status)) {

					List<Url> urls = JsonUtils.parseList(detail, Url.class);

					// The check-in QR link is expected at index 3. The list needs at least four
					// entries, and that entry's desc must contain the check-in marker text. For
					// example, a list of three entries fails size() > 3, so the screen toasts and
					// closes.
					if (urls != null && urls.size() > 3 && (urls.get(3).getDesc()).indexOf("签到二维码") != -1) {
						// The job id is appended directly after the URL with no separator. A URL
						// "U" and jobid "42" therefore encode "U42".
						bitmap = TwoDimensionCode.createImage(urls.get(3).getUrl() + jobid);
						img_underline_code.setImageBitmap(bitmap);
					} else {
						AppUtils.toastText(UnderlineTwoCodeActivity.this,
								"请求参数失败");
						finish();
					}
				} else {
					AppUtils.toastText(UnderlineTwoCodeActivity.this, msg);
					finish();
				}
			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {

			}
		}.dateGet(DefineUtil.CORP_GETWEBPAGEURL + "?v=1.0",this, "正在加载...");
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		// 去支付
		case R.id.right_text:

			// job, time, icon and salary are filled by getJobDetail's callback. Until that reply
			// arrives they are still null when passed here.
			Intent intent = new Intent(UnderlineTwoCodeActivity.this,
					PayListActivity.class);
			intent.putExtra("jobid", jobid);
			intent.putExtra("jobname", job);
			intent.putExtra("time", time);
			intent.putExtra("jobimageurl", icon);//头像
			// Appends the per-day unit to the raw salary string, so "150" becomes "150元/天".
			intent.putExtra("salaryfee", salary + "元/天");
			startActivity(intent);
			
			break;
		//分享
		case R.id.tv_share:
			// The share link is the BSS_SHARE base plus the check-in path, with jobid and from=msg
			// as query parameters.
			String wangdian = DefineUtil.BSS_SHARE+"job/checkininfo?jobid="+jobid+"&from=msg";
			String shareTitle = "探鹿兼职";
			String msg = "我创建了一个快捷支付职位，赶快点击签约领工资吧。";
			
			ShareUtil.Share(wangdian, this, shareTitle, msg, 2);//分享职位信息
			break;
		}

	}

	/**
	 * 通过jobid获取职位详情
	 */
	public void getJobDetail() {

		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> arg0) {
				String status = JsonUtils.getJsonParam(arg0.result, "status");
				// The job object is parsed only when status is "0" and the reply contains a job
				// field. Otherwise the fields and views stay unchanged.
				if ("0".equals(status)
						&& JsonUtils.getJsonParam(arg0.result, "job") != null) {
					JobsResume jobsResume = JsonUtils.parse(JsonUtils
							.getJsonParam(arg0.result, "job"),
							JobsResume.class);
					salary = jobsResume.getSalary();// 薪水
					job = jobsResume.getTitle();// 职位名称
					time = jobsResume.getPublishdate();// 时间
					icon = jobsResume.getIcon();// 头像
					settletype = jobsResume.getSettletype(); //结算方式

					tv_underline_code_job.setText(job);
					// Salary and settletype are joined with no separator between them.
					tv_underline_code_salary.setText(salary + settletype);
					// The time view is filled only when publishdate is present. It is formatted
					// through Timestamp.getDateToLine first.
					if(time != null)tv_underline_code_time.setText(Timestamp.getDateToLine(time));

				}
			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {

			}
		}.dateGet(WorkManageUrl.getJobByIdUrl(jobid, this), this);
	}

}
