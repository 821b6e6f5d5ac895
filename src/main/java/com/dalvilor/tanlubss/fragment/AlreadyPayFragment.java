/*
 * Shows a paged, searchable list of paid salary records for one job: pull-down reloads it, pull-up
 * extends it, and the search button filters it. Every load goes through getData, whose callbacks
 * replace or extend the shared mList that the adapter renders, stop the refresh indicator, and on
 * failure step the page counter back. Tapping a row opens SalaryDetailActivity with job extras
 * from the host activity plus the row's index, name and phone. An EvaluateUser broadcast,
 * registered in onCreateView and unregistered in onDestroy, marks the row at a given index as
 * commented.
 */
package com.dalvilor.tanlubss.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.SalaryDetailActivity;
import com.dalvilor.tanlubss.adapter.AlreadyPayAdapter;
import com.dalvilor.tanlubss.bean.AlreadyPay;
import com.dalvilor.tanlubss.bean.Paylist;
import com.dalvilor.tanlubss.url.PaySalaryUrl;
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

public class AlreadyPayFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener{

	private PullToRefreshListView lv_alr_fra;
	/**
	 * 1-based page number: set to 1 on creation, pull-down and search, raised by one on pull-up,
	 * and stepped back when a request for a later page fails.
	 */
	private int page = 1;
	private int size = 10;
	public static String jobid;
	private String startdate;
	private String enddate;
	private AlreadyPayAdapter adapter;
	/**
	 * Static list that both the adapter and the broadcast receiver index; each onCreateView
	 * replaces it with a fresh list before building the adapter on it.
	 */
	public static List<Paylist> mList;
	private AlreadyPay alreadyPay;
	private CustomProgress progress;
	private EditText ed_jobs_filter_edit;
	private ImageView iv_search_right_jobs;
	private String searchContext;
	private View emptyView;

	/**
	 * 动态注册一个广播接收器。
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		// 广播接收器接收到广播后Android系统会自动调用此方法

		public void onReceive(Context context, Intent intent) {
			// The position extra arrives as a string and is parsed into an index into mList; a
			// non-number or an index outside the list throws here.
			String positionText = intent.getExtras().getString("position");
			int position = Integer.parseInt(positionText);
			mList.get(position).commentflag = true;
			adapter.notifyDataSetChanged();
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_already_pay_fragment, container, false);
		mList = new ArrayList<Paylist>();
		lv_alr_fra = (PullToRefreshListView) view.findViewById(R.id.lv_alr_fra);
		ed_jobs_filter_edit = (EditText) view.findViewById(R.id.ed_jobs_filter_edit);
		iv_search_right_jobs = (ImageView) view.findViewById(R.id.iv_search_right_jobs);
		iv_search_right_jobs.setOnClickListener(this);

		jobid = getActivity().getIntent().getStringExtra("jobid");
		// A missing or empty jobid extra falls back to DefineUtil.jobid.
		if(jobid == null || "".equals(jobid)){
			jobid = DefineUtil.jobid;
		}

		page = 1;
		progress = CustomProgress.show(getActivity(), "加载中······", true);
		ed_jobs_filter_edit.setText("");
		getData(jobid, startdate, enddate, page, size, ed_jobs_filter_edit.getText().toString().trim());
		adapter = new AlreadyPayAdapter(mList, getActivity());
		lv_alr_fra.setAdapter(adapter);

		// Inflated without a parent and attached only after a successful response, so the empty
		// view does not show while the first page is loading.
		emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_layout, null);

		lv_alr_fra.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long id) {

				Intent intent = new Intent(getActivity(),
						SalaryDetailActivity.class);
				//岗位图片
				intent.putExtra("jobimageurl", getActivity().getIntent().getStringExtra("jobimageurl"));
				//岗位名称
				intent.putExtra("jobname", getActivity().getIntent().getStringExtra("jobname"));
				//岗位工时费
				intent.putExtra("salaryfee", getActivity().getIntent().getStringExtra("salaryfee"));
				//列表 item position（去掉下拉头）
				intent.putExtra("position", position - 1);
				// The list counts its header as row 0, so tapping the first record gives position
				// 1 and index 0; a null name or phone is sent as an empty string, so the detail
				// screen gets a non-null value.
				if(mList.get(position - 1).name != null){
					intent.putExtra("name", mList.get(position - 1).name);
				} else {
					intent.putExtra("name", "");
				}
				if(mList.get(position - 1).phone != null){
					intent.putExtra("phone", mList.get(position - 1).phone);
				} else {
					intent.putExtra("phone", "");
				}
				startActivity(intent);
			}
		});

		lv_alr_fra.setMode(PullToRefreshBase.Mode.BOTH);
		lv_alr_fra.setOnRefreshListener(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("EvaluateUser");
		//注册广播接收器
		getActivity().registerReceiver(myReceiver, filter);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//销毁的时候解除绑定
		getActivity().unregisterReceiver(myReceiver);
	}

	@Override
	public void onPause() {
		// Paging restarts in onCreateView, so a resumed fragment keeps requesting the next page.
		super.onPause();
	}

	/**
	 * Fetches one page for the given job, dates and search text; page is final, so the callbacks
	 * act on the page this request was made for, not on whatever the field holds when the response
	 * arrives.
	 */
	public void getData(String jobid, String startdate, String enddate, final int page, int size, String search){
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				alreadyPay = JsonUtils.parse(responseInfo.result, AlreadyPay.class);
				if(progress != null && progress.isShowing()){
					progress.cancel();
				}
				// Status "0" means success; a null paylist leaves the rows unchanged.
				if(alreadyPay != null && "0".equals(alreadyPay.status)){
					if(alreadyPay.paylist != null){
						// Page 1 replaces the rows and later pages append, e.g. a pull-down after
						// three loaded pages clears them before adding the new first page.
						if(page == 1){
							mList.clear();
						}
						mList.addAll(alreadyPay.paylist);
					}
				}else if(alreadyPay != null && alreadyPay.msg != null && !"".equals(alreadyPay.msg)){
					// On a non-success status the server's message is shown only when it is
					// non-empty.
					AppUtils.toastText(getActivity(), alreadyPay.msg + "");
				}

				lv_alr_fra.onRefreshComplete();
				lv_alr_fra.setEmptyView(emptyView);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
				if(progress != null && progress.isShowing()){
					progress.cancel();
				}
				// Roll back a failed later page so the next pull-up retries it: if page 3 fails,
				// the field becomes 2 and the next pull-up asks for 3 again.
				if(page > 1){
					AlreadyPayFragment.this.page = page - 1;
				}
				lv_alr_fra.onRefreshComplete();
			}
		}.dateGet(PaySalaryUrl.AlreadyPayUrl(jobid, startdate, enddate, page, size, getActivity(), search), getActivity());
	}



	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		getData(jobid, startdate, enddate, page, size, ed_jobs_filter_edit.getText().toString().trim());
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page ++;
		getData(jobid, startdate, enddate, page, size, ed_jobs_filter_edit.getText().toString().trim());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){

			case R.id.iv_search_right_jobs:
				// A new search starts from page 1, so its response replaces the rows.
				page = 1;
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(iv_search_right_jobs.getWindowToken(),
						0);

				// searchContext keeps the submitted text, but refreshes read the edit box
				// directly, so later pulls use whatever is typed in it at that moment.
				searchContext = ed_jobs_filter_edit.getText().toString().trim();
				getData(jobid, startdate, enddate, page, size, searchContext);

				break;

			default:
				break;
		}
	}


	
}
