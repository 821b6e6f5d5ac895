/*
 * Lists jobs in a paged pull-to-refresh list, 20 per request, and opens a job's detail screen when
 * a row is tapped. getData sends the request, and its callback replaces listjobs for page 1 or
 * appends to it otherwise. It then refreshes the adapter, which shares that list. Pull-down
 * reloads page 1 and pull-up advances the page field.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.dalvilor.tanlubss.adapter.MyJobsAdapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.MyJobs;
import com.dalvilor.tanlubss.url.AttendanceManagementUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CustomProgress;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

public class AttendanceManagementActivity extends BaseActivity implements
		OnRefreshListener2<ListView> {
	public static AttendanceManagementActivity instance = null;
	private PullToRefreshListView lv_my_jobs;
	private int page = 1;
	private CustomProgress progress;
	private MyJobsAdapter adapter;
	private MyJobs myJobs;
	/**
	 * Shared with adapter and changed in place, so notifyDataSetChanged sees the updates.
	 */
	private List<MyJobs.listJobs> listjobs = new ArrayList<MyJobs.listJobs>();
	private View emptyView;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_attendance_management);
		ExitApplication.getInstance().addActivity(this);
		instance = this;
		setTitleBar("考勤管理");

		lv_my_jobs = (PullToRefreshListView) this
				.findViewById(R.id.lv_my_jobs);
		progress = CustomProgress.show(this, "加载中", true);
		getData(page);

		emptyView = LayoutInflater.from(this).inflate(
				R.layout.empty_view_layout, null);
		lv_my_jobs.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 is the pull-to-refresh header, so position 1 maps to index 0. The
				// job's id and salary are passed as extras.
				MyJobs.listJobs job = listjobs.get(position-1);
				startActivity(new Intent(AttendanceManagementActivity.this,
						JobsDetailsActivity.class).putExtra("jobId", job.id).putExtra("salary", job.salary));
			}
		});

		adapter = new MyJobsAdapter(listjobs, this);
		lv_my_jobs.setAdapter(adapter);
		lv_my_jobs.setMode(Mode.BOTH);
		lv_my_jobs.setOnRefreshListener(this);

	}

	@Override
	public void widgetClick(View v) {

	}

	/**
	 * 请求职位列表数据并刷新列表
	 */
	public void getData(int page) {
		// Inside the callbacks page is the method parameter, so a page-1 response replaces the
		// list and later pages append to it.
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				myJobs = JsonUtils.parse(responseInfo.result, MyJobs.class);
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				// Status "0" marks success; otherwise the server's msg is shown and the list is
				// left unchanged.
				if (myJobs.status.equals("0")) {
					if (myJobs.jobs != null) {
						if (page == 1) {
							listjobs.clear();
						}
						listjobs.addAll(myJobs.jobs);
					}
				} else {
					AppUtils.toastText(AttendanceManagementActivity.this,
							myJobs.msg);
				}
				// Runs after success and error responses; it stops the refresh animation and shows
				// emptyView when the list is empty.
				adapter.notifyDataSetChanged();
				lv_my_jobs.setEmptyView(emptyView);
				lv_my_jobs.onRefreshComplete();
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				// On failure only the progress and the refresh animation are stopped; the list
				// keeps its rows.
				lv_my_jobs.onRefreshComplete();
			}
		}.dateGet(AttendanceManagementUrl.myJobsUrl(page, 20, this), this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		getData(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The field is advanced before the request, so each pull-up asks for the page after the
		// last one.
		page++;
		getData(page);
	}

}
