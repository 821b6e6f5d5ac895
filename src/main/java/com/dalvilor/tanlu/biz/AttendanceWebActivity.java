/*
 * Requests the attendance export for the job id passed in the intent and hands a non-null response
 * body to readExcel. Request failures are ignored.
 */
package com.dalvilor.tanlu.biz;

import android.view.View;
import android.webkit.WebView;

import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.url.AttendanceManagementUrl;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class AttendanceWebActivity extends BaseActivity {
	public static AttendanceWebActivity instance = null;
	private String jobid;
	private WebView webView;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_export_attendance);
		setTitleBar("考勤导出");
		ExitApplication.getInstance().addActivity(this);
		instance = this;
		jobid = getIntent().getStringExtra("jobid");
		// jobid is null when the intent carries no "jobid" extra; it goes to the URL builder as it
		// is.
		getData(jobid);

	}

	@Override
	public void widgetClick(View v) {

	}

	/**
	 * 请求考勤导出数据
	 */
	public void getData(String jobId) {
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				// A null body is skipped.
				if (result != null) {
					readExcel(result);
				}

			}

			@Override
			public void failureInitViews(HttpException error, String msg) {

			}
		}.dateGet(AttendanceManagementUrl.myWebViewUrl(jobId, this), this);
	}

	protected void readExcel(String result) {
		try {
			new FileInputStream("mnt/sdcard/test.xls");
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
	}

}
