/*
 * Lists jobs for paying wages, twenty per page, and opens the payroll list for a tapped job.
 * loadDate requests one page. Its callback clears the list when the page is 1, appends the
 * returned jobs and refreshes the adapter, while a failed request steps page back by one. Pulling
 * down reloads page 1, and pulling up asks for the next page.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalvilor.tanlubss.adapter.PaySalaryAdapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.Joblist;
import com.dalvilor.tanlubss.bean.PaySalary;
import com.dalvilor.tanlubss.url.PaySalaryUrl;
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
 * 发工资页面
 */
public class PaySalaryActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView mLv;
	private PaySalary paySalary;
	private PaySalaryAdapter adapter;
	/**
	 * Current page, starting at 1; it is advanced before a request and rolled back on failure, so
	 * a failed pull-up from page 2 leaves it at 2.
	 */
	private int page = 1;
	private View emptyView;
	private CustomProgress progress;
	private List<Joblist> jobList = new ArrayList<Joblist>();

	@Override
	public void initViews() {
		setContentView(R.layout.activity_pay_salary);
		setTitleBar("发工资");
		ExitApplication.getInstance().addActivity(PaySalaryActivity.this);
		mLv = (PullToRefreshListView) findViewById(R.id.list_salary);
		progress = CustomProgress.show(this, "加载中······", true);

		// The first request starts before the adapter is created; the callback uses adapter, so it
		// must exist by the time the response arrives.
		loadDate(page, 20);
		adapter = new PaySalaryAdapter(jobList, this);
		mLv.setAdapter(adapter);
		emptyView = LayoutInflater.from(this).inflate(
				R.layout.empty_view_layout, null);
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(PaySalaryActivity.this,
						PayListActivity.class);
				// position - 1 skips the header row that the pull-to-refresh list puts before the
				// data, so position 1 is jobList index 0.
				intent.putExtra("jobid", jobList.get(position - 1).jobid);
				intent.putExtra("jobname", jobList.get(position - 1).jobname);
				intent.putExtra("time", jobList.get(position - 1).time);
				intent.putExtra("jobimageurl",
						jobList.get(position - 1).jobimageurl);
				intent.putExtra("salaryfee",
						jobList.get(position - 1).salaryfee);
				startActivity(intent);
			}

		});
		mLv.setMode(PullToRefreshBase.Mode.BOTH);
		mLv.setOnRefreshListener(this);
	}

	/**
	 * net 获取数据
	 */
	public void loadDate(int page, int size) {
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				paySalary = JsonUtils.parse(responseInfo.result,
						PaySalary.class);

				if (PaySalaryActivity.this.progress != null
						&& progress.isShowing()) {
					progress.cancel();
				}
				if (paySalary.status.equals("0")) {
					if (paySalary.joblist != null) {
						// Page 1 replaces the list and later pages are appended; a null joblist
						// leaves the list unchanged.
						if (page == 1) {
							jobList.clear();
						}
						jobList.addAll(paySalary.joblist);
					}
				} else {
					AppUtils.toastText(PaySalaryActivity.this, paySalary.msg);
				}
				mLv.onRefreshComplete();
				adapter.notifyDataSetChanged();
				// The empty view is attached only after a response, so it does not show while the
				// first page loads.
				mLv.setEmptyView(emptyView);

			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
				if (PaySalaryActivity.this.progress != null
						&& progress.isShowing()) {
					progress.cancel();
				}
				// page here is the method parameter; the field is set to one less, so the next
				// pull-up asks for the same page again.
				if (page > 1) {
					PaySalaryActivity.this.page = page - 1;
				}
				mLv.onRefreshComplete();
			}
		}.dateGet(PaySalaryUrl.PaySalaryListUrl(page, size, this),
				PaySalaryActivity.this);
	}

	@Override
	public void widgetClick(View v) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		loadDate(page, 20);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		loadDate(page, 20);
	}

}
