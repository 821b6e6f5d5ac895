/*
 * Searches employed people by a typed keyword and shows the results in a paged pull-to-refresh
 * list. Tapping a result opens FansDetailActivity with that person's resumeid. The search button
 * stores the trimmed keyword in inputStr, resets to page 1 and clears the list before requesting.
 * The pull-down and pull-up callbacks reuse that stored keyword. getEmployedData posts page, size
 * and search as JSON and merges the reply's "userlist" into employedPeople, which empAdapter
 * shares.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.WaitEmpSearchAdapter;
import com.dalvilor.tanlubss.bean.EmployedPeople;
import com.dalvilor.tanlubss.url.WorkManageUrl;
import com.dalvilor.tanlubss.util.AppUtils;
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

public class WorksManageSearchActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView lv_sousuo_item;

	private View emptyView;
	private EditText et_input;
	private TextView iv_search;
	/**
	 * The last submitted keyword, null until the search button is first pressed; both pull
	 * callbacks depend on it.
	 */
	private String inputStr;
	private ImageView left_icon;
	public int pageNo = 1;
	private int pageSize = 20;
	private CustomProgress progress;
	private List<EmployedPeople> employedPeople = new ArrayList<EmployedPeople>();
	private WaitEmpSearchAdapter empAdapter;
	private String workdate = "";
	private String jobid;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_works_manage_search);
		try {
			workdate = getIntent().getStringExtra("workdate");
		} catch (Exception e) {
			e.printStackTrace();
		}
		left_icon = (ImageView) findViewById(R.id.left_icon);
		iv_search = (TextView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);
		et_input = (EditText) findViewById(R.id.et_input);
		lv_sousuo_item = (PullToRefreshListView) findViewById(R.id.lv_sousuo_item);
		lv_sousuo_item.setMode(PullToRefreshBase.Mode.BOTH);
		lv_sousuo_item.setOnRefreshListener(this);
		emptyView = LayoutInflater.from(this).inflate(
				R.layout.empty_view_layout, null);
		lv_sousuo_item.setEmptyView(emptyView);

		empAdapter = new WaitEmpSearchAdapter(employedPeople, this);
		empAdapter.setSign(2);
		lv_sousuo_item.setAdapter(empAdapter);

		lv_sousuo_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(WorksManageSearchActivity.this,
						FansDetailActivity.class);
				// Positions are offset by one for the refresh header, the same as in the job list.
				i.putExtra("resumeid",
						employedPeople.get(position - 1).resumeid);
				startActivity(i);
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.left_icon:
			finish();
			break;
		case R.id.iv_search:
			// Trimming makes whitespace-only input count as empty, so it gets the "请输入搜索条件" toast
			// instead of a request.
			inputStr = et_input.getText().toString().trim();
			if (inputStr != null && !inputStr.equals("")) {
				progress = CustomProgress.show(this, "努力加载中", true);
				pageNo = 1;
				// The list is cleared and the adapter notified right away, so old results
				// disappear; the reply callback notifies again once new rows are added.
				employedPeople.clear();
				getSearchData(inputStr);
			} else {
				AppUtils.toastText(this, "请输入搜索条件");
			}
			break;

		}
	}

	// 搜索
	private void getSearchData(String inputStr) {
		getEmployedData(inputStr);
		empAdapter.notifyDataSetChanged();
	}

	private void getEmployedData(String inputStr) {
		JSONObject json = new JSONObject();
		try {
			json.put("page", pageNo);
			json.put("size", pageSize);
			json.put("search", inputStr);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				String status = JsonUtils.getJsonParam(
						responseInfo.result, "status");
				String msg = JsonUtils.getJsonParam(
						responseInfo.result, "msg");
				String people = JsonUtils.getJsonParam(
						responseInfo.result, "userlist");
				if (status.equals("0")) {// 操作成功
					// Without a "userlist" array the current rows stay and only the spinner and
					// adapter are refreshed.
					if (people == null) {
						lv_sousuo_item.onRefreshComplete();
						empAdapter.notifyDataSetChanged();
						lv_sousuo_item.setEmptyView(emptyView);
						return;
					}
					List<EmployedPeople> peoples = JsonUtils.parseList(people,
							EmployedPeople.class);

					// Page 1 replaces the results; later pages are appended to them.
					if (pageNo == 1) {
						employedPeople.clear();
					}
					employedPeople.addAll(peoples);
				} else {
					AppUtils.toastText(WorksManageSearchActivity.this, msg);
				}
				lv_sousuo_item.onRefreshComplete();
				empAdapter.notifyDataSetChanged();
				lv_sousuo_item.setEmptyView(emptyView);
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				// Rolls back the pull-up increment so the failed page is requested again on the
				// next pull-up.
				if (pageNo > 1) {
					pageNo--;
				}
				lv_sousuo_item.onRefreshComplete();
			}
		}.dateGet(WorkManageUrl.getEmployedList(json, this), this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNo = 1;
		// With no keyword, pull-down empties the list instead of sending a request.
		if (inputStr != null && !"".equals(inputStr)) {
			getEmployedData(inputStr);
		} else {
			employedPeople.clear();
			empAdapter.notifyDataSetChanged();
			lv_sousuo_item.onRefreshComplete();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNo++;
		// Only null is checked here; after a blank search inputStr is "", so a pull-up still sends
		// a request with an empty search term.
		if (inputStr != null) {
			getEmployedData(inputStr);
		} else {
			employedPeople.clear();
			empAdapter.notifyDataSetChanged();
			lv_sousuo_item.onRefreshComplete();
		}
	}
}
