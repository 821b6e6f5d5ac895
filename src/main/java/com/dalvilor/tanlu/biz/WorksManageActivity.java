/*
 * Lists the user's job postings one page at a time, filtered by four status tabs, with pull-down
 * reload and pull-up paging. getData builds a JSON query from pageNo, pageSize, status and jobname
 * and sends it through XHttpuTools. It merges the "jobs" array from the reply into list, which the
 * adapter shares, and writes the per-tab counts into the tab labels. Tapping an item opens
 * WorkManager_click_Activity and bumps count, so onResume reloads page 1 on return. initViews also
 * stores the instance in a static field and registers it with ExitApplication.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.WorksManageAdapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.Jobs;
import com.dalvilor.tanlubss.url.WorkManageUrl;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WorksManageActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView lv_jobs_item;
	private WorksManageAdapter adapter;
	/**
	 * Shared by reference with the adapter; page 1 replaces its contents and later pages are
	 * appended.
	 */
	private List<Jobs> list = new ArrayList<Jobs>();
	/**
	 * Page numbers start at 1; a pull-up increments this before the request and a failed request
	 * steps it back so the same page can be retried.
	 */
	public int pageNo = 1;
	private int pageSize = 20;
	/**
	 * The filter sent to the server, set by the tabs: "2" online, "1" verifying, "-1" not passed,
	 * "0" all; the default matches the online tab.
	 */
	private String status = "2";
	private TextView tv_Online, tv_verifying, tv_notpass, tv_all;
	private View emptyView;
	/**
	 * Starts at 1 and grows with each item tap, so onResume reloads only once a detail screen has
	 * been opened, and then on every later resume.
	 */
	public int count = 1;
	private PopupWindow popupWindow;
	public static WorksManageActivity worksManageActivity;
	private int sign = 0;
	private EditText filter_edit;
	/**
	 * Null until the first tab click sets it to ""; org.json's put drops a key whose value is
	 * null, so early queries carry no jobname.
	 */
	private String jobname;
	private View view_line1,view_line2,view_line3,view_line4;  

	@Override
	public void initViews() {
		setContentView(R.layout.activity_works_manage);
		setTitleBar("兼职管理");
		ExitApplication.getInstance().addActivity(this);
		worksManageActivity = this;
		lv_jobs_item = (PullToRefreshListView) findViewById(R.id.lv_jobs_item);
		tv_Online = (TextView) findViewById(R.id.tv_Online);
		tv_verifying = (TextView) findViewById(R.id.tv_verifying);
		tv_notpass = (TextView) findViewById(R.id.tv_notpass);
		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_Online.setOnClickListener(this);
		tv_verifying.setOnClickListener(this);
		tv_notpass.setOnClickListener(this);
		tv_all.setOnClickListener(this);
		view_line1 = findViewById(R.id.view_line1);
		view_line2 = findViewById(R.id.view_line2);
		view_line3 = findViewById(R.id.view_line3);
		view_line4 = findViewById(R.id.view_line4);
		filter_edit = (EditText) findViewById(R.id.filter_edit);

		adapter = new WorksManageAdapter(list, this);
		// BOTH enables pull-down and pull-up, which call onPullDownToRefresh and onPullUpToRefresh
		// below.
		lv_jobs_item.setMode(PullToRefreshBase.Mode.BOTH);
		lv_jobs_item.setOnRefreshListener(this);
		lv_jobs_item.setAdapter(adapter);

		emptyView = LayoutInflater.from(this).inflate(
				R.layout.empty_view_layout, null);

		getData();
		lv_jobs_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				count++;
				// The refresh header takes position 0, so data rows are offset by one; tapping
				// position 3 reads list.get(2).
				Jobs jobs = list.get(position - 1);

				startActivity(new Intent(WorksManageActivity.this,
						WorkManager_click_Activity.class).putExtra("status",
						jobs.getStatus()).putExtra("jobId", jobs.getId())
						.putExtra("gategory", jobs.getGategory()));

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (count > 1) {
			pageNo = 1;
			getData();
		}
	}

	public void getData() {
		JSONObject json = new JSONObject();
		try {
			json.put("page", pageNo);
			json.put("size", pageSize);
			json.put("status", status);
			json.put("jobname", jobname);
			json.put("date", new Date());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				String status1 = JsonUtils.getJsonParam(result, "status");
				if ("0".equals(status1)) {
					// Without a "jobs" array the refresh spinner still stops, but the list and tab
					// counts are left as they were.
					String json = JsonUtils.getJsonParam(result, "jobs");
					if (json != null) {
						List<Jobs> jsonToBeanList = JsonUtils.parseList(json,
								Jobs.class);
						Jobs jobs;
						for (int i = 0; i < jsonToBeanList.size(); i++) {
							jobs = jsonToBeanList.get(i);
							// Each parsed job is tagged with the status filter it was fetched
							// under.
							jobs.setSign(status);
						}
						if (pageNo == 1) {
							list.clear();
						}
						list.addAll(jsonToBeanList);
						lv_jobs_item.onRefreshComplete();
						setViewData();
						// The empty view is attached only after a successful load, so it does not
						// show before the first reply.
						lv_jobs_item.setEmptyView(emptyView);

						String Online = JsonUtils.getJsonParam(result, "online");
						String verifying = JsonUtils.getJsonParam(result,
								"verifying");
						String notpass = JsonUtils.getJsonParam(result, "notpass");
						String all = JsonUtils.getJsonParam(result, "all");

						// An empty count shows 0; for example online "5" becomes "招聘中\n（5）".
						if ("".equals(Online)) {
							tv_Online.setText("招聘中\n（0）");
						} else {
							tv_Online.setText("招聘中\n（" + Online + "）");

						}
						if ("".equals(verifying)) {
							tv_verifying.setText("审核中\n（0）");
						} else {
							tv_verifying.setText("审核中\n（" + verifying + "）");

						}
						if ("".equals(notpass)) {
							tv_notpass.setText("未通过\n（0）");
						} else {
							tv_notpass.setText("未通过\n（" + notpass + "）");

						}

						if ("".equals(all)) {
							tv_all.setText("全部\n（0）");
						} else {
							tv_all.setText("全部\n（" + all + "）");

						}
					} else {
						lv_jobs_item.onRefreshComplete();
						setViewData();
					}

				} else {
					// A non-zero reply status only shows the server's message; the list is
					// unchanged.
					showToast(JsonUtils.getJsonParam(result, "msg"));
				}

			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
				// Undoes the pull-up increment, so after a failed request for page 3 the next
				// pull-up asks for page 3 again.
				if (pageNo > 1) {
					pageNo--;
				}
				lv_jobs_item.onRefreshComplete();
			}

		}.dateGet(WorkManageUrl.getJobList(json, this), this);
	}

	public void setViewData() {

		adapter.notifyDataSetChanged();
	}

	@Override
	public void widgetClick(View v) {
		// Every tab tap restarts at page 1 and clears the name filter, hides all four underlines,
		// then shows the tapped tab's line and reloads with that tab's status.
		pageNo = 1;
		jobname = "";

		view_line1.setVisibility(View.INVISIBLE);    
		view_line2.setVisibility(View.INVISIBLE);    
		view_line3.setVisibility(View.INVISIBLE);    
		view_line4.setVisibility(View.INVISIBLE);    
		
		switch (v.getId()) {
		case R.id.tv_Online:
			
			view_line1.setVisibility(View.VISIBLE);    
			status = "2";
			sign = 3;
			getData();
			break;
		case R.id.tv_verifying:
		
			view_line2.setVisibility(View.VISIBLE);    
			status = "1";
			sign = 2;
			getData();
			
			break;
		case R.id.tv_notpass:
			view_line3.setVisibility(View.VISIBLE);    
			status = "-1";
			sign = 4;
			getData();
			break;
		case R.id.tv_all:
			view_line4.setVisibility(View.VISIBLE);    
			status = "0";
			sign = 1;
			getData();
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNo = 1;
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNo++;
		getData();
	}
}
