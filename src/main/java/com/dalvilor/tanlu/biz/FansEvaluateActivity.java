/*
 * Shows a fan's overall score, star level and number of ratings from Intent extras above a paged
 * list of single ratings fetched by user ID. initViews draws the summary, opens a progress dialog
 * and requests page 1. The getData callback replaces the rows on page 1 and appends on later
 * pages, then updates the adapter. Pull-down restarts at page 1 and pull-up asks for the next
 * page, both through the shared page field.
 */
package com.dalvilor.tanlu.biz;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.FansEvaluateAdapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.FansEvaluate;
import com.dalvilor.tanlubss.bean.FansEvaluateCom;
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
 * 功能： 人才兼职-粉丝详情（评价详情）
 */

public class FansEvaluateActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView listView;
	private List<FansEvaluateCom> mList;
	private FansEvaluateAdapter adapter;
	/**
	 * Page number of the latest request; starts at 1 and moves with the pull callbacks.
	 */
	private int page = 1;
	/**
	 * Sent with every request as the page size.
	 */
	private int size = 20;
	private FansEvaluate fansEvaluate;
	private RatingBar zongHeRating;
	private TextView zongFen, count;
	private String starlevel;
	private String evaluenum;
	private String score;
	private View emptyView;
	private CustomProgress progress;
	private String userid;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_fans_evaluate);
		setTitleBar("评价详情");
		ExitApplication.getInstance().addActivity(this);
		mList = new ArrayList<FansEvaluateCom>();
		zongHeRating = (RatingBar) findViewById(R.id.zongHeRating);
		zongFen = (TextView) findViewById(R.id.zongFen);
		count = (TextView) findViewById(R.id.count);
		listView = (PullToRefreshListView) findViewById(R.id.fan_listView);
		starlevel = getIntent().getStringExtra("starlevel");
		evaluenum = getIntent().getStringExtra("evaluenum");
		score = getIntent().getStringExtra("score");
		userid = getIntent().getStringExtra("userid");
		progress = CustomProgress.show(this, "加载中······", true);
		getData(userid, page, size);
		emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_layout, null);
		zongFen.setText(score);
		count.setText(evaluenum+"次评价");
		// starlevel must hold a number string such as "4.5", since parseFloat turns it into the
		// star value.
		zongHeRating.setRating(Float.parseFloat(starlevel));
		adapter = new FansEvaluateAdapter(mList, this);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
	}

	@Override
	public void widgetClick(View v) {

	}

	/**
	 * page is final so the callback keeps the page this request was for, apart from the field that
	 * later pulls may change.
	 */
	public void getData(String userid, final int page, int size) {
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> response) {
				fansEvaluate = JsonUtils.parse(response.result,
						FansEvaluate.class);

				if (null != progress) {
					if (progress.isShowing()) {
						progress.cancel();
					}
				}

				if (fansEvaluate.status.equals("0")) {
					if (null != fansEvaluate.comments) {
						// Page 1 replaces the rows so a pull-down does not duplicate them; later
						// pages append.
						if (page == 1) {
							mList.clear();
						}
						mList.addAll(fansEvaluate.comments);
					}
				} else {
					AppUtils.toastText(FansEvaluateActivity.this,
							fansEvaluate.msg);
				}
				// Setting the empty view after each load makes empty_view_layout show whenever the
				// list stays empty.
				listView.setEmptyView(emptyView);
				listView.onRefreshComplete();
				adapter.notifyDataSetChanged();
			}

			// On failure the dialog and the refresh indicator are closed, and a failed pull-up
			// steps page back so the next pull-up asks for the same page again.
			@Override
			public void failureInitViews(HttpException error, String msg) {
				if (null != progress && progress.isShowing()) {
					progress.cancel();
				}
				// The equality check skips the rollback once a pull-down has reset the field to 1
				// or another pull-up has moved it; for example field 3 and failed page 3 gives 2.
				if (page > 1 && FansEvaluateActivity.this.page == page) {
					FansEvaluateActivity.this.page--;
				}
				listView.onRefreshComplete();

			}

		}.dateGet(FansUrl.FansEvaluateUrl(userid, page, size, this), this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		getData(userid, page, size);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Increments before the request, so the field already names the page in flight.
		++page;
		getData(userid, page, size);
	}

}
