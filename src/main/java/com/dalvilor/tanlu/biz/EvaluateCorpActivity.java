/*
 * Lists the evaluations received by one user, loaded 20 per page into a pull-to-refresh list under
 * a header showing the star level, score and count from the starting intent. Pull-down sets pageNo
 * to 1 and pull-up increments it, then getData sends userid, pageNo and size. Its callbacks
 * replace or append rows in mList, which the adapter shares, and step pageNo back when a later
 * page fails.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.EvaluateCorpAdapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.Comments;
import com.dalvilor.tanlubss.url.EvaluateUrl;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 评价列表
 */
public class EvaluateCorpActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView mLv;
	private int pageNo = 1;
	/**
	 * Rows per page, sent in every request.
	 */
	private int size = 20;
	private List<Comments> mList = new ArrayList<Comments>();

	private EvaluateCorpAdapter adapter;
	private View view_header;
	private String userid;
	private String starlevel;
	private String score;
	private String evaluenum;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_evaluate_corp);
		setTitleBar("评价详情");
		ExitApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		userid = intent.getStringExtra("userid");
		starlevel = intent.getStringExtra("starlevel");
		score = intent.getStringExtra("score");
		evaluenum = intent.getStringExtra("evaluenum");

		mLv = (PullToRefreshListView) findViewById(R.id.lv_jobs_evalute);

		adapter = new EvaluateCorpAdapter(mList);
		mLv.setMode(PullToRefreshBase.Mode.BOTH);
		mLv.setOnRefreshListener(this);

		view_header = LayoutInflater.from(EvaluateCorpActivity.this).inflate(R.layout.evalute_top, null);
		RatingBar rt_user_detail = (RatingBar) view_header.findViewById(R.id.rt_user_detail);
		TextView tv_user_detail_score = (TextView) view_header.findViewById(R.id.tv_user_detail_score);
		TextView tv_user_detail_eva = (TextView) view_header.findViewById(R.id.tv_user_detail_eva);

		// The header is added before setAdapter, which older ListView versions require for header
		// views.
		mLv.getRefreshableView().addHeaderView(view_header);
		mLv.setAdapter(adapter);
		getData();

		// starlevel must be a numeric string, because Float.parseFloat throws on null or
		// non-numeric text.
		rt_user_detail.setRating(Float.parseFloat(starlevel));
		tv_user_detail_score.setText(score);
		tv_user_detail_eva.setText(evaluenum + "人评价");

	}

	@Override
	public void widgetClick(View v) {

	}

	public void getData() {
		JSONObject json = new JSONObject();
		try {
			json.put("userid", userid);
			json.put("page", pageNo);
			json.put("size", size);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Records the page this request asks for, so the reply can tell whether pageNo has moved
		// on. If page 3 fails after a pull-down has already set pageNo to 1, pageNo stays 1.
		final int requestedPage = pageNo;
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> arg0) {
				String status = JsonUtils.getJsonParam(arg0.result, "status");
				// Any status other than "0" keeps the current rows, steps back a pulled-up page
				// and stops the refresh indicator.
				if ("0".equals(status)) {
					String date = JsonUtils.getJsonParam(arg0.result, "comments");
					// A success without a comments field only redraws the current rows and stops
					// the indicator.
					if (date == null) {
						mLv.onRefreshComplete();
						setViewData();
						return;
					}
					List<Comments> parseList = JsonUtils.parseList(date, Comments.class);
					Log.i("TAG", "纯" + parseList.size());
					// Page 1 replaces the rows and later pages append; the check reads the current
					// pageNo, not requestedPage.
					if (pageNo == 1) {
						mList.clear();
					}
					mList.addAll(parseList);

					setViewData();
				} else if (requestedPage > 1 && pageNo == requestedPage) {
					pageNo = requestedPage - 1;
				}
				mLv.onRefreshComplete();
			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
				// A failed page 2 sets pageNo back to 1, so the next pull-up asks for page 2
				// again.
				if (requestedPage > 1 && pageNo == requestedPage) {
					pageNo = requestedPage - 1;
				}
				mLv.onRefreshComplete();
			}
		}.dateGet(EvaluateUrl.getEvaluteCorpForStuUrl(json, this), this);
	}

	public void setViewData() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNo = 1;
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNo += 1;
		getData();
	}

}
