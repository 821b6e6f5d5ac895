/*
 * Searches salary records by a text query and shows the results in a paged pull-to-refresh list.
 * The search button saves the query in DefineUtil.SEARCH, resets pageNo to 1 and calls
 * getWaitPayData. That method posts page, size and query, then fills payHasPaidPeople from the
 * response; page 1 replaces the list and later pages append. Pull-down and pull-up use the text in
 * the input box, while onResume repeats the saved query. Tapping a row opens SalaryDetailsActivity
 * for that record.
 */
package com.dalvilor.tanlu.biz;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.PaySalarySearchAdapter;
import com.dalvilor.tanlubss.bean.WaitPayUsers;
import com.dalvilor.tanlubss.url.WorkManageUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.DefineUtil;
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

public class PaySalarySearchActivity extends BaseActivity {

	/**
	 * Set in initViews so the pay-success screen can finish this screen at the end of the pay
	 * flow.
	 */
	public static PaySalarySearchActivity instance = null;
	private ImageView left_icon;
	private EditText et_input;
	private TextView iv_search;
	private PullToRefreshListView lv_sousuo_item;
	/**
	 * Shared by every request: each caller sets it before calling getWaitPayData, which reads it
	 * when building the request and again when deciding whether to clear the list.
	 */
	private int pageNo = 1; // 具体的页码
	private int pageSize = 20; // 每一页面最大页素个数

	private String search;

	/**
	 * Backing list of the adapter; it is changed in place and never reassigned, so the adapter
	 * keeps seeing it.
	 */
	private List<WaitPayUsers.UserdToList> payHasPaidPeople = new ArrayList<WaitPayUsers.UserdToList>();
	private PaySalarySearchAdapter adapter;
	private CustomProgress progress;
	private View emptyView;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_pay_salary_search);
		
		System.out.println("哈哈哈   :    " +DefineUtil.SEARCH);
		InitView();

		instance = this;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-runs the last search kept in DefineUtil.SEARCH on every resume, so returning from the
		// details screen refreshes the list. It reloads from page 1.
		if (DefineUtil.SEARCH != null && !DefineUtil.SEARCH.equals("")) {
			pageNo = 1;
			getWaitPayData(DefineUtil.SEARCH);
		}

	}

	private void InitView() {
		left_icon = (ImageView) findViewById(R.id.left_icon);

		et_input = (EditText) findViewById(R.id.et_input);
		iv_search = (TextView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);

		lv_sousuo_item = (PullToRefreshListView) findViewById(R.id.lv_sousuo_item);
		lv_sousuo_item.setMode(PullToRefreshBase.Mode.BOTH);
		emptyView = LayoutInflater.from(PaySalarySearchActivity.this).inflate(
				R.layout.py_empty_view_layout, null);
		lv_sousuo_item.setEmptyView(emptyView);
		adapter = new PaySalarySearchAdapter(payHasPaidPeople, this);
		lv_sousuo_item.setAdapter(adapter);

		lv_sousuo_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// position - 1 skips the pull-to-refresh header row. A sign of 1 is sent as hasPay
				// "1", and any other value as "2".
				int sign = payHasPaidPeople.get(position - 1).getSign();
				String hasPay = "";
				if (sign == 1) {
					hasPay = "1";
				} else {
					hasPay = "2";
				}

				Intent intent = new Intent(PaySalarySearchActivity.this,
						SalaryDetailsActivity.class);
				intent.putExtra("salarynote",
						payHasPaidPeople.get(position - 1).getSalarynoteno());
				intent.putExtra("hasPay", hasPay);
				PaySalarySearchActivity.this.startActivity(intent);

			}
		});

		lv_sousuo_item
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase refreshView) {
						pageNo = 1;
						// With an empty box the list is cleared locally and no request is made;
						// onRefreshComplete is still called so the indicator stops.
						if ("".equals(et_input.getText().toString().trim())) {
							payHasPaidPeople.clear();
							adapter.notifyDataSetChanged();
							lv_sousuo_item.onRefreshComplete();
						} else {
							getWaitPayData(et_input.getText().toString().trim());
						}
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase refreshView) {
						// pageNo is raised even when the box is empty and no request follows; the
						// next search or pull-down sets it back to 1.
						pageNo += 1;
						if ("".equals(et_input.getText().toString().trim())) {
							payHasPaidPeople.clear();
							adapter.notifyDataSetChanged();
							lv_sousuo_item.onRefreshComplete();
						} else {
							getWaitPayData(et_input.getText().toString().trim());
						}
					}
				});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		InputMethodManager imm = (InputMethodManager) PaySalarySearchActivity.this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(iv_search.getWindowToken(), 0);
	}

	@Override
	public void onLeftIconClick(View view) {
		super.onLeftIconClick(view);
		InputMethodManager imm = (InputMethodManager) PaySalarySearchActivity.this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(iv_search.getWindowToken(), 0);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:
			search = et_input.getText().toString().trim();
			// An empty query only shows a toast; the keyboard is hidden either way.
			if ("".equals(search)) {
				showToast("请输入搜索内容");
			} else {
				DefineUtil.SEARCH = search;
				pageNo = 1;
				getWaitPayData(search);
			}
			InputMethodManager imm = (InputMethodManager) PaySalarySearchActivity.this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		}
	}

	// 获取待支付名单数据
	private void getWaitPayData(String search) {

		// A new progress dialog is shown for each request and stored in the field, which both
		// callbacks dismiss.
		progress = CustomProgress.show(this, "努力加载中", true);
		JSONObject json = new JSONObject();
		try {
			json.put("page", pageNo);
			json.put("size", pageSize);
			json.put("search", search);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				Log.i("TAG", responseInfo.result);
				if (PaySalarySearchActivity.this.progress != null
						&& progress.isShowing()) {
					progress.cancel();
				}
				// The response is read as three top-level fields, status, msg and data, where data
				// holds the WaitPayUsers object.
				String status = JsonUtils.getJsonParam(responseInfo.result,
						"status");
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				String data = JsonUtils.getJsonParam(responseInfo.result,
						"data");
				WaitPayUsers waitPayusers = JsonUtils.parse(data,
						WaitPayUsers.class);
				// Status "0" means success; any other status shows msg as a toast and leaves the
				// list as it is.
				if (status.equals("0")) {
					if (waitPayusers != null) {
						List<WaitPayUsers.UserdToList> userdtolist = waitPayusers
								.getUserdtolist();
						// pageNo is read when the response arrives, so page 1 replaces the results
						// and later pages are appended.
						if (pageNo == 1) {
							payHasPaidPeople.clear();
						}
						payHasPaidPeople.addAll(userdtolist);
					}
				} else {
					AppUtils.toastText(PaySalarySearchActivity.this, msg);
				}
				lv_sousuo_item.setEmptyView(emptyView);
				adapter.notifyDataSetChanged();
				lv_sousuo_item.onRefreshComplete();

			}

			@Override
			public void failureInitViews(HttpException error, String msg) {

				// On failure the progress dialog is dismissed, the page step is undone and the
				// refresh indicator is stopped.
				if (PaySalarySearchActivity.this.progress != null
						&& progress.isShowing()) {
					progress.cancel();
				}
				if (pageNo > 1) {
					pageNo -= 1;
				}
				lv_sousuo_item.onRefreshComplete();
			}
		}.dateGet(WorkManageUrl.getPaySearch(json, this),
				PaySalarySearchActivity.this);

	}

}
