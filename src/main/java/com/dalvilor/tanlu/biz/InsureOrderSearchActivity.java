/*
 * Searches the user's insurance policies by a typed keyword and lists them in a pull-to-refresh
 * list that loads pages of 20. A search click resets paging to page 1 and fetches only when the
 * trimmed input is non-empty. Pulling down reloads page 1, and pulling up increments page and
 * appends the next page. All three paths use the same request method, which shares the page
 * counter, the last search text and the list backing the adapter. Tapping a row opens
 * InsureOrderDetailActivity for that policy.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.InsureOrderAdapter;
import com.dalvilor.tanlubss.bean.PolicyDetail;
import com.dalvilor.tanlubss.url.InsureUrlManage;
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

/**
 * @描述 保单搜索
 */
public class InsureOrderSearchActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>{
	/**
	 * Page number sent with each request; for example, after a search and two pull-ups it is 3.
	 */
	public int page = 1;
	private int size = 20;
	private PullToRefreshListView lv_insure_search;
	private InsureOrderAdapter adapter;
	private View emptyView;
	private CustomProgress progress;
	/**
	 * Backing list shared with the adapter; it is replaced on page 1 and appended to on later
	 * pages.
	 */
	private List<PolicyDetail> userlist = new ArrayList<PolicyDetail>();
	private TextView iv_search;
	private EditText et_input;
	/**
	 * Last submitted search text, reused by both pull gestures so that paging continues the same
	 * query.
	 */
	private String inputStr;
	@Override
	public void initViews() {
		setContentView(R.layout.activity_insure_order_search);
		emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_layout, null);
		iv_search = (TextView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);
		et_input = (EditText) findViewById(R.id.et_input);
		emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_layout, null);
		adapter = new InsureOrderAdapter(this,userlist);
		lv_insure_search = (PullToRefreshListView) findViewById(R.id.lv_insure_search);
		// BOTH enables pull-down refresh and pull-up load-more, routed to the two
		// OnRefreshListener2 callbacks below.
		lv_insure_search.setMode(PullToRefreshBase.Mode.BOTH);
		lv_insure_search.setOnRefreshListener(this);
		lv_insure_search.setAdapter(adapter);
		lv_insure_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent i = new Intent(InsureOrderSearchActivity.this,InsureOrderDetailActivity.class);
				// Subtracts one because positions reported by the pull-to-refresh list count its
				// header row first, so row 1 maps to userlist index 0.
				i.putExtra("policyuserid", userlist.get(position-1).getPolicyuserid());
				startActivity(i);
			}
		});
	}
	
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.iv_search:
				inputStr = et_input.getText().toString().trim();
				// Resets paging so that a new search replaces the current results instead of
				// appending to them.
				page = 1;
				if (inputStr != null && !inputStr.equals("")) {
					getMyInsureOrder(inputStr);
				}else{
					AppUtils.toastText(this, "请输入搜索条件");
				}
				break;
			default:
				break;
		}
	}
	
	
	/**
	 *  获取保单列表
	 */
	private void getMyInsureOrder(String inputStr) {
		// Shows a loading dialog; both callbacks below cancel it if it is still showing.
		progress = CustomProgress.show(this, "加载中", true);
		JSONObject json = new JSONObject();
		try {
			json.put("search", inputStr);
			json.put("page", page);
			json.put("size", size);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				
				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				String policylist = JsonUtils.getJsonParam(responseInfo.result, "policylist");
				if (status.equals("0")) {
					List<PolicyDetail> parseList = JsonUtils.parseList(policylist, PolicyDetail.class);
					// Only the first page clears old results; later pages append, so page 2 with
					// 20 rows gives 40 entries.
					if (page == 1) {
						userlist.clear();
					}
					userlist.addAll(parseList);
				} else {
					AppUtils.toastText(InsureOrderSearchActivity.this, msg);
				}
				adapter.notifyDataSetChanged();
				// The empty view is attached after the first response, so a blank placeholder does
				// not appear before any search has run.
				lv_insure_search.setEmptyView(emptyView);
				// The pull-to-refresh indicator is ended here and in the failure callback.
				lv_insure_search.onRefreshComplete();
			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				lv_insure_search.onRefreshComplete();
			}

		}.dateGet(InsureUrlManage.getMyInsureOrderUrl(this, json), this);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新
		page = 1;
		getMyInsureOrder(inputStr);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 上拉加载更多
		page++;
		getMyInsureOrder(inputStr);
	}

}
