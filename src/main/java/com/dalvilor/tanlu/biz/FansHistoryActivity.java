/*
 * Lists a user's part-time history page by page, fetched by the user ID from the Intent, with
 * pull-down to reload from page 1 and pull-up for the next page. The title switches to a second
 * wording when the sign extra is "1". The getData callback clears the rows on page 1 and appends
 * otherwise, then ends the refresh indicator and updates the adapter. Both pulls share the page
 * field.
 */
package com.dalvilor.tanlu.biz;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.dalvilor.tanlubss.adapter.FansDetailAdapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.FansHistory;
import com.dalvilor.tanlubss.bean.FansHistoryDetails;
import com.dalvilor.tanlubss.url.FansUrl;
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
 * 功能： 人才兼职-粉丝详情（查看人才兼职历史界面）
 */

public class FansHistoryActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView lv_fans_detail;
	private FansHistory fansHistory;
	/**
	 * Built at declaration so the adapter made in initViews shares this list, which the callback
	 * fills.
	 */
	private List<FansHistoryDetails> listDetails = new ArrayList<FansHistoryDetails>();
	private FansDetailAdapter adapter;
	private CustomProgress progress;
	private int page = 1;
	private int size = 20;
	private View emptyView;
	private String userid;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_fans_history);
		setTitleBar("人才兼职历史");
		ExitApplication.getInstance().addActivity(this);
		lv_fans_detail = (PullToRefreshListView) findViewById(R.id.lv_fans_detail);
		userid = getIntent().getStringExtra("userid");
		String sign = getIntent().getStringExtra("sign");
		// Comparing from the literal keeps a missing sign extra on the first title instead of
		// failing.
		if ("1".equals(sign)) {
			setTitleBar("用户兼职历史");
		}
		adapter = new FansDetailAdapter(listDetails, this);
		lv_fans_detail.setAdapter(adapter);
		progress = CustomProgress.show(this, "加载中······", true);
		getData(page, size, userid);
		emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_layout, null);
		lv_fans_detail.setMode(PullToRefreshBase.Mode.BOTH);
		lv_fans_detail.setOnRefreshListener(this);
	}

	@Override
	public void widgetClick(View v) {

	}

	/**
	 * page is final so the callback can tell whether this response is page 1.
	 */
	public void getData(final int page, int size, String userid) {
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> response) {
				fansHistory = JsonUtils.parse(response.result,
						FansHistory.class);
				if (null != progress) {
					if (progress.isShowing()) {
						progress.cancel();
					}
				}
				if (fansHistory.status.equals("0")) {

					if (null != fansHistory.details) {
						// Page 1 replaces the rows; later pages append, so page 2 adds to what
						// page 1 showed.
						if (page == 1) {
							listDetails.clear();
						}
						listDetails.addAll(fansHistory.details);
					}
				} else {
					AppUtils.toastText(FansHistoryActivity.this,
							fansHistory.msg);
				}
				lv_fans_detail.onRefreshComplete();
				adapter.notifyDataSetChanged();
				lv_fans_detail.setEmptyView(emptyView);
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
				// On failure the dialog and refresh indicator close and the page field keeps its
				// value.
				if (null != progress && progress.isShowing()) {
					progress.cancel();
				}
				lv_fans_detail.onRefreshComplete();
			}
		}.dateGet(FansUrl.FansHistoryUrl(page, size, userid, this), this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		getData(page, size, userid);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Increments before the request, so the field already names the page being loaded.
		++page;
		getData(page, size, userid);
	}

}
