/*
 * Lists the employees of one job, taken from the jobid extra, with pull-to-refresh paging of 10
 * items per request and a name or phone search. Every load goes through getData, which replaces
 * the list for page 1 and appends for later pages. onResume, pull-down and search reset page to 1,
 * and pull-up increments it. If a later page fails, the page counter is stepped back. A static
 * field keeps a reference to the latest instance.
 */
package com.dalvilor.tanlu.biz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalvilor.tanlubss.adapter.QuickPayEmpListAdapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.Items;
import com.dalvilor.tanlubss.bean.QuickPayEmp;
import com.dalvilor.tanlubss.url.IssueUnderlineJobUrl;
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

/**
 * 快捷支付 员工列表
 * */
public class QuickPayEmpListActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView lv_quick_pay_emplist;
	/**
	 * The adapter shares this list, so it is changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private List<Items> empList = new ArrayList<Items>();
	private QuickPayEmpListAdapter adapter;
	private View emptyView;
	/**
	 * The 1-based number of the last page requested.
	 */
	private int page = 1;
	private CustomProgress progress;
	private QuickPayEmp empListJson;

	private EditText et_sousuo;
	private ImageView iv_search_right;

	/**
	 * The search text. It is empty until the search box has been read.
	 */
	private String phoneorname = "";
	private String jobid;
	public static QuickPayEmpListActivity quickPayEmpListActivity;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_quick_pay_emp_list);
		setTitleBar("快捷支付员工列表");
		ExitApplication.getInstance().addActivity(this);
		quickPayEmpListActivity = this;
		lv_quick_pay_emplist = (PullToRefreshListView) findViewById(R.id.lv_quick_pay_emplist);
		lv_quick_pay_emplist.setMode(PullToRefreshBase.Mode.BOTH);
		lv_quick_pay_emplist.setOnRefreshListener(this);
		jobid = getIntent().getStringExtra("jobid");
		emptyView = LayoutInflater.from(this).inflate(
				R.layout.empty_view_layout, null);
		et_sousuo = (EditText) findViewById(R.id.et_sousuo);
		iv_search_right = (ImageView) findViewById(R.id.iv_search_right);
		// Search hides the keyboard, shows a progress dialog and reloads from page 1 with the box
		// text.
		iv_search_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				if (et_sousuo.getText().toString() != null) {
					phoneorname = et_sousuo.getText().toString();
					progress = CustomProgress.show(
							QuickPayEmpListActivity.this, "加载中", true);
					page = 1;
					getData(1, phoneorname);
				}

			}
		});
		adapter = new QuickPayEmpListAdapter(this, empList);
		lv_quick_pay_emplist.setAdapter(adapter);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also performs the first load, since onResume follows initViews. It reloads page 1
		// with the current keyword.
		page = 1;
		// The first load happens here, because onResume follows initViews.
		getData(page, phoneorname);
	}

	public void getData(final int page, String username) {
		// The request uses the username argument. Assigning phoneorname here only changes what the
		// next caller passes.
		phoneorname = et_sousuo.getText().toString();
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> arg0) {
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				empListJson = JsonUtils.parse(arg0.result, QuickPayEmp.class);
				if (empListJson.status.equals("0")) {
					// Page 1 clears the list first, so a refresh or a search replaces the results,
					// while later pages append.
					if (page == 1) {
						empList.clear();
					}
					empList.addAll(empListJson.items);
				} else {
					AppUtils.toastText(QuickPayEmpListActivity.this,
							empListJson.msg);
				}
				adapter.notifyDataSetChanged();
				// The empty view is attached only after a response, so it is not shown during the
				// first load.
				lv_quick_pay_emplist.setEmptyView(emptyView);
				// Ends the pull indicator. The failure path does the same.
				lv_quick_pay_emplist.onRefreshComplete();
			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				AppUtils.toastText(QuickPayEmpListActivity.this, "网络异常");
				// The page parameter shadows the field, hence the explicit this. For example, a
				// pull-up from 2 asks for page 3. If that fails, the field returns to 2, so the
				// next pull-up asks for 3 again.
				if (page > 1) {
					QuickPayEmpListActivity.this.page = page - 1;
				}
				lv_quick_pay_emplist.onRefreshComplete();
			}
		}.dateGet(IssueUnderlineJobUrl.payEmpListUrl(page, 10, this.jobid, 3,
				username, this), this);

	}

	@Override
	public void widgetClick(View v) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		getData(page, phoneorname);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The counter advances before the request, and the failure callback undoes that if the
		// load fails.
		page++;
		getData(page, phoneorname);
	}

}
