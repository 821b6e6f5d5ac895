/*
 * Lists a company's job postings filtered by one of three status tabs, with pull-down refresh and
 * pull-up paging. pageNo, pageSize and status are shared state. Tab clicks and the pull-down reset
 * pageNo to 1, the pull-up increments it, and every path then calls getData, which sends these
 * fields plus the current time as JSON. The reply handler clears mList on page 1, appends the
 * parsed jobs and notifies the adapter. On a transport failure, a pageNo above 1 is rolled back.
 * Tapping a row opens that job's details, and the title-bar text opens job-type selection.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.ApplyManagerAdapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.JobManagerList;
import com.dalvilor.tanlubss.url.WorkManageUrl;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CustomProgress;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司的职位管理
 */
public class ApplyManagerActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private TextView right_text;
	private PullToRefreshListView job_ListView;
	private ApplyManagerAdapter adapter;
	/**
	 * Backing list shared with the adapter. It is cleared and appended in place, so the adapter
	 * keeps the same reference.
	 */
	private ArrayList<JobManagerList> mList = new ArrayList<JobManagerList>();
	private int pageNo = 1;
	private int pageSize = 20;
	// 审核中，已终止，招聘中，的状态码
	private int status = 2;
	private Button button_ShenHe, button_ZhaoPin, button_End;
	private CustomProgress progress
			/** 正在加载状态 **/;
	private View emptyView;


	@Override
	public void initViews() {
		setContentView(R.layout.activity_apply_manager);
		ExitApplication.getInstance().addActivity(this);

		initFristView();
		// Progress dialog for the first load. Both response callbacks cancel it if it is still
		// showing.
		progress = CustomProgress.show(this, "加载中···", true);
		getData();


	}

	// 初始化除去列表之外的视图
	public void initFristView() {
		setTitleBar("职位管理");
		right_text = (TextView) findViewById(R.id.right_text);
		button_ShenHe = (Button) findViewById(R.id.button_ShenHe);
		button_ZhaoPin = (Button) findViewById(R.id.button_ZhaoPin);
		button_End = (Button) findViewById(R.id.button_End);
		right_text.setText("发布");
		right_text.setTextSize(16);
		right_text.setVisibility(View.VISIBLE);
		right_text.setOnClickListener(this);
		emptyView = LayoutInflater.from(this).inflate(
				R.layout.empty_view_layout, null);


		// Starts on the recruiting tab, matching the initial status value 2. The tabs set status
		// 1, 2 and 0.
		button_ZhaoPin.setSelected(true);// 默认为招聘中状态
		button_ShenHe.setOnClickListener(this);
		button_ZhaoPin.setOnClickListener(this);
		button_End.setOnClickListener(this);

		job_ListView = (PullToRefreshListView) findViewById(R.id.lv_jobs_item);
		// 设置上拉 下拉模式
		job_ListView.setMode(PullToRefreshBase.Mode.BOTH);
		job_ListView.setOnRefreshListener(this);
		adapter = new ApplyManagerAdapter(this, mList);
		job_ListView.setAdapter(adapter);
		job_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Row positions run one ahead of mList indexes, so position 1 maps to mList index
				// 0.
				startActivity(new Intent(ApplyManagerActivity.this,
						JobsDetailsActivity.class).putExtra(
						"jobId", mList.get(arg2 - 1).getId()));
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.right_text: // 右上角 发布 按钮
			startActivity(new Intent(ApplyManagerActivity.this,
					ChooseJobTypeActivity.class));
			break;
		// Each tab selects only its own button, restarts at page 1 and shows the progress dialog
		// before reloading.
		case R.id.button_ShenHe: // 审核中 按钮
			button_ShenHe.setSelected(true);
			button_ZhaoPin.setSelected(false);
			button_End.setSelected(false);
			pageNo = 1;
			status = 1;
			progress = CustomProgress.show(this, "加载中···", true);
			getData();
			break;
		case R.id.button_ZhaoPin: // 招聘中 按钮
			button_ShenHe.setSelected(false);
			button_ZhaoPin.setSelected(true);
			button_End.setSelected(false);
			pageNo = 1;
			status = 2;
			progress = CustomProgress.show(this, "加载中···", true);
			getData();
			break;
		case R.id.button_End: // 已终止 按钮
			button_ShenHe.setSelected(false);
			button_ZhaoPin.setSelected(false);
			button_End.setSelected(true);
			pageNo = 1;
			status = 0;
			progress = CustomProgress.show(this, "加载中···", true);
			getData();
			break;

		default:
			break;
		}

	}

	// 获取数据
	private void getData() {
		// Sends the current page, page size, status filter and current time in milliseconds.
		JSONObject json = new JSONObject();
		try {
			// 当前页
			json.put("page", pageNo);
			// 每页个数
			json.put("size", pageSize);
			// 工作状态
			json.put("status", status);
			// 当前时间
			json.put("curtime", System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> arg0) {
				Log.i("TAG", arg0.result);

				String status = JsonUtils.getJsonParam(arg0.result, "status");

				// The dialog is cancelled before the status check, so it closes on error replies
				// too.
				if (progress != null && progress.isShowing())
					progress.cancel();
				if ("0".equals(status)) {
					// A reply without jobs ends the refresh. On page 1 mList is cleared.
					if (JsonUtils.getJsonParam(arg0.result, "jobs") == null) {
						if (pageNo == 1)
							mList.clear();
						job_ListView.onRefreshComplete();
						setViewData();
					} else {
						String json = JsonUtils.getJsonParam(arg0.result,
								"jobs");
						List<JobManagerList> jobsList = JsonUtils.parseList(
								json, JobManagerList.class);

						if (pageNo == 1) {
							mList.clear();

							// Ends with stack-from-bottom turned off, so a fresh first page is
							// laid out from the top.
							ListView mlist = job_ListView.getRefreshableView();
							if (!mlist.isStackFromBottom()) {
								mlist.setStackFromBottom(true);
							}
							mlist.setStackFromBottom(false);

						}
						// Later pages append to earlier ones. For example, with a size of 20, page
						// 2 adds items 21 to 40 after the first 20.
						mList.addAll(jobsList);
						job_ListView.onRefreshComplete();

						setViewData();

						// The empty view is attached only after a reply that contained a jobs
						// field.
						job_ListView.setEmptyView(emptyView);
					}
				} else {
					// On a non-zero status, pageNo keeps whatever value the pull-up gave it.
					job_ListView.onRefreshComplete();
					showToast(JsonUtils.getJsonParam(arg0.result, "msg"));
				}

			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
				if (progress != null && progress.isShowing())
					progress.cancel();
				job_ListView.onRefreshComplete();
				// Rolls back a failed page load. For example, if a pull-up moved pageNo from 2 to
				// 3 and the request fails, pageNo returns to 2 and the next pull-up asks for page
				// 3 again.
				if (pageNo > 1)
					pageNo--;

			}

		}.dateGet(WorkManageUrl.getJobList(json, this), this);
	}

	// 拿到数据之后，对视图进行刷新
	public void setViewData() {
		adapter.notifyDataSetChanged();

	}

	// 下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resets to the first page. The reply handler then clears mList before adding results.
		pageNo = 1;
		getData();
	}

	// 上拉加载
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Requests the next page, which the reply handler appends to mList.
		pageNo++;
		getData();
	}

}
