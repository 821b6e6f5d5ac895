/*
 * Shows the actions available for one job posting, picked from the "status" extra, and sends the
 * chosen stop, refresh or detail request to the server. initViews reads the status, jobId and
 * gategory extras and hides or relabels rows to suit. widgetClick sends each tap either to another
 * screen or to StopJobs, RefreshJobs or getData. Each of those three issues a GET through an
 * anonymous XHttpuTools subclass. The subclass reads the reply's "status" field, where "0" means
 * success, and usually closes this screen afterwards.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvilor.tanlubss.url.WorkManageUrl;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CustomProgress;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public class WorkManager_click_Activity extends BaseActivity {
	private LinearLayout layout_jobs_code, two_container, layotu_refresh;
	private TextView tv_code, tv_code_content, tv_jobs_details, tv_cancle_jobs;
	/**
	 * The job's own status string as passed by the list screen; it decides both which rows
	 * initViews keeps and where a tap on the code row leads.
	 */
	private String status;
	private String jobId;
	private CustomProgress progress;
	/**
	 * Passed through unchanged as the "curStatus" extra when getData opens PublishJobActivity.
	 */
	private String gategory;
	private View view_line1, view_line2;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_work_manager_click_);
		tv_code = (TextView) findViewById(R.id.tv_code);
		tv_code_content = (TextView) findViewById(R.id.tv_code_content);
		layout_jobs_code = (LinearLayout) findViewById(R.id.layout_jobs_code);
		two_container = (LinearLayout) findViewById(R.id.two_container);
		layotu_refresh = (LinearLayout) findViewById(R.id.layotu_refresh);
		tv_jobs_details = (TextView) findViewById(R.id.tv_jobs_details);
		tv_cancle_jobs = (TextView) findViewById(R.id.tv_cancle_jobs);
		layotu_refresh.setOnClickListener(this);
		layout_jobs_code.setOnClickListener(this);
		tv_jobs_details.setOnClickListener(this);
		tv_cancle_jobs.setOnClickListener(this);
		view_line1 = findViewById(R.id.view_line1);
		view_line2 = findViewById(R.id.view_line2);

		// WorksManageActivity's item click puts all three extras, taking them from the tapped Jobs
		// object.
		status = getIntent().getStringExtra("status");
		jobId = getIntent().getStringExtra("jobId");
		try {
			gategory = getIntent().getStringExtra("gategory");

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Status "1" hides the code row, the stop action, both divider lines and two_container,
		// leaving the remaining rows from the layout.
		if ("1".equals(status)) {
			layout_jobs_code.setVisibility(View.GONE);
			tv_cancle_jobs.setVisibility(View.GONE);
			view_line1.setVisibility(View.GONE);
			view_line2.setVisibility(View.GONE);
			two_container.setVisibility(View.GONE);

		} else if ("2".equals(status)) {

		} else {
			two_container.setVisibility(View.GONE);
			tv_cancle_jobs.setVisibility(View.GONE);
			view_line2.setVisibility(View.GONE);
			Drawable topDrawable = getResources().getDrawable(
					R.drawable.jobs_republic_pop);
			// setCompoundDrawables draws nothing unless the drawable already has bounds, so they
			// are set to its minimum size first.
			topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
					topDrawable.getMinimumHeight());
			tv_code.setCompoundDrawables(null, topDrawable, null, null);
			tv_code.setText("重新发布");
			tv_code_content.setVisibility(View.GONE);
			view_line1.setVisibility(View.GONE);
			// view_line2 was hidden a few lines above; this makes it end up visible in this
			// branch.
			view_line2.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancle_jobs:
			StopJobs(jobId);
			break;
		case R.id.layotu_refresh:
			RefreshJobs(jobId);
			break;
		case R.id.tv_jobs_details:
			// Closing first means that going back from the details screen returns to the job list,
			// whose onResume reloads page 1 because its count is above 1.
			finish();
			startActivity(new Intent(WorkManager_click_Activity.this,
					JobsDetailsActivity.class).putExtra("jobId", jobId));
			break;
		case R.id.layout_jobs_code:
			if ("2".equals(status)) {
				finish();
				Intent intent = new Intent(WorkManager_click_Activity.this,
						UnderlineTwoCodeActivity.class);
				intent.putExtra("id", jobId);
				startActivity(intent);

			} else {
				// For statuses other than "2" the row means republish, so the job detail is
				// fetched and handed to the editor.
				getData(jobId);
			}
			break;
		}

	}

	// 停招
	public void StopJobs(String jobid) {
		if (progress != null) {
			progress = CustomProgress.show(WorkManager_click_Activity.this,
					"加载中······", true);
		}
		// The anonymous subclass gets the reply in initViews and HTTP errors in failureInitViews;
		// dateGet starts the request with the URL, context and loading text.
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				String result = responseInfo.result;
				// This local shadows the status field, so the check below reads the server reply,
				// not the extra.
				String status = JsonUtils.getJsonParam(result, "status");
				if ("0".equals(status)) {
					finish();
					showToast("操作成功");
				} else {
					Toast.makeText(
							WorkManager_click_Activity.this,
							JsonUtils.getJsonParam(result, "msg"),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
				finish();
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
			}

		}.dateGet(WorkManageUrl.getStopJobsUrl(jobid, this),
				WorkManager_click_Activity.this, "正在加载...");
	}

	// 刷新职位
	public void RefreshJobs(String jobid) {
		if (progress != null) {
			progress = CustomProgress.show(WorkManager_click_Activity.this,
					"加载中······", true);
		}
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> arg0) {
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				String result = arg0.result;
				String status = JsonUtils.getJsonParam(result, "status");
				if ("0".equals(status)) {
					finish();
					Toast.makeText(
							WorkManager_click_Activity.this,
							JsonUtils.getJsonParam(result, "msg"),
							Toast.LENGTH_SHORT).show();
				} else {
					finish();
					Toast.makeText(
							WorkManager_click_Activity.this,
							JsonUtils.getJsonParam(result, "msg"),
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
			}

		}.dateGet(WorkManageUrl.getRefreshJobs(jobid, this),
				WorkManager_click_Activity.this, "正在加载...");
	}

	// 加载详情内容
	public void getData(final String jobid) {
		if (progress != null) {
			progress = CustomProgress.show(WorkManager_click_Activity.this,
					"加载中······", true);
		}
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				String status = JsonUtils.getJsonParam(result, "status");
				if ("0".equals(status)) {

					if (progress != null && progress.isShowing()) {
						progress.cancel();
					}
					finish();
					String jsonStr = JsonUtils.getJsonParam(result, "jobdetail");
					// If "jobdetail" is absent the screen has already closed and nothing else
					// opens.
					if (jsonStr != null) {
						startActivity(new Intent(
								WorkManager_click_Activity.this,
								PublishJobActivity.class).putExtra("jsonStr",
								jsonStr).putExtra("curStatus", gategory));
					}
				} else {
					Toast.makeText(
							WorkManager_click_Activity.this,
							JsonUtils.getJsonParam(result, "msg"),
							Toast.LENGTH_SHORT).show();
					finish();
				}

			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
			}

		}.dateGet(WorkManageUrl.getJobDetails(jobid, this),
				WorkManager_click_Activity.this, "正在加载...");
	}

}
