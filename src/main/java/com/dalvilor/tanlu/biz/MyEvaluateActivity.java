/*
 * Shows the overall score, star rating and evaluation count, above a paged list of comments
 * fetched twenty at a time. initViews calls readAll and then loads page 1 behind a progress
 * dialog. Pulling down reloads page 1, and pulling up requests the next page. Responses are
 * written into mList, the same list the adapter holds, so notifyDataSetChanged is enough to
 * redraw. A broadcast with the action "EvaluateUser" and a position extra marks that row as
 * evaluated.
 */
package com.dalvilor.tanlu.biz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.MyEvaluateAdapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.Evaluate;
import com.dalvilor.tanlubss.url.EvaluateUrl;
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

public class MyEvaluateActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private RatingBar zongHeRating;
	private TextView zongFen,count;
	private MyEvaluateAdapter adapter;
	/**
	 * The last page requested; it starts at 1, is raised before a pull-up request and is stepped
	 * back when that request fails.
	 */
	private int page;
	private PullToRefreshListView listView;
	private CustomProgress progress;
	private Evaluate evaluate;
	public List<Evaluate.listComments> commentsList;
	private View emptyView;
	/**
	 * Handed to the adapter once in initViews and only changed in place afterwards, never
	 * replaced.
	 */
	private List<Evaluate.listComments> mList = new ArrayList<>();
	@Override
	public void initViews() {
		setContentView(R.layout.activity_my_evaluate);
		setTitleBar("我的评价");
		ExitApplication.getInstance().addActivity(this);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		evaluate = new Evaluate();
		zongHeRating = (RatingBar) findViewById(R.id.zongHeRating);
		zongFen = (TextView) findViewById(R.id.zongFen);
		count = (TextView) findViewById(R.id.count);
		page=1;
		adapter = new MyEvaluateAdapter(mList, this);
		listView.setAdapter(adapter);
		readAll();
		// Shown before getData so that both the success and failure callbacks can cancel it.
		progress = CustomProgress.show(MyEvaluateActivity.this, "加载中······", true);
		getData(page);
		emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_layout,null);
    	listView.setMode(PullToRefreshBase.Mode.BOTH);
    	listView.setOnRefreshListener(this);
    	
    	IntentFilter filter = new IntentFilter();
		filter.addAction("EvaluateUser");
		// Paired with the unregisterReceiver call in onDestroy.
		registerReceiver(myReceiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myReceiver);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
	/**
	 * 阅读评价
	 */
	public void readAll() {
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				
				String status = JsonUtils.getJsonParam(responseInfo.result,"status");
				String msg = JsonUtils.getJsonParam(responseInfo.result,"msg");
				// Only a present, non-"0" status shows a message; a success is silent.
				if(status!=null&&!status.equals("0"))
				AppUtils.toastText(MyEvaluateActivity.this, msg);
			}
			
			@Override
			public void failureInitViews(HttpException error, String message) {
				
			}
		}.dateGet(EvaluateUrl.readAllUrl(this), this);
	}
	
	
	public void getData(final int page) {
	         new XHttpuTools() {
		            @Override
		          public void initViews(ResponseInfo<String> responseInfo) {
		           
		         // The whole response replaces evaluate, and fillData then reads the summary
		         // fields from it.
		         evaluate =  JsonUtils.parse(responseInfo.result, Evaluate.class);
		        if (progress != null && progress.isShowing()) {
		         progress.cancel();
			     }
		           if(evaluate.status.equals("0")){
			             fillData();
			           // Page 1 replaces the list contents and later pages append, so a successful
			           // page 2 adds its items after the first twenty.
			           if(page == 1) {
			        	   mList.clear();
			           }
			           if(evaluate.comments != null) {
				           mList.addAll(evaluate.comments);
			           }
			     }else {
				     AppUtils.toastText(MyEvaluateActivity.this, evaluate.msg);
		          }
		              adapter.notifyDataSetChanged();
		         // The empty view is attached only after a response, so it does not appear while
		         // the first load is still running.
		         listView.setEmptyView(emptyView);
		             listView.onRefreshComplete();

	              }
	              @Override
	              public void failureInitViews(HttpException error, String message) {
		         if (progress != null && progress.isShowing()) {
		         progress.cancel();
			     }
		         // The page is stepped back only if no newer request has changed it. For example,
		         // if page 3 fails while page is still 3, page becomes 2 and the next pull-up asks
		         // for page 3 again.
		         if (page > 1 && MyEvaluateActivity.this.page == page) {
		        	 MyEvaluateActivity.this.page = page - 1;
		         }
		         listView.onRefreshComplete();
			
	             }
	          }.dateGet(EvaluateUrl.MyEvaluateUrl(page, "20",MyEvaluateActivity.this), this);
	}
	
	/**
	 * avgstarlevel has to be a numeric string for Float.parseFloat.
	 */
	public void fillData() {
		zongFen.setText(evaluate.avgscore);
		count.setText(evaluate.count+"人评价");
		zongHeRating.setRating(Float.parseFloat(evaluate.avgstarlevel));
	}
	
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The position arrives as a string index into mList; that row's isevaluated becomes
			// "1" and the list is redrawn.
			String str = intent.getExtras().getString("position");
			int position = Integer.parseInt(str);
			mList.get(position).isevaluated = "1";
			adapter.notifyDataSetChanged();
		}
	};
	
	/**
	 * Redraws on return so changes made to mList while the screen was hidden are shown.
	 */
	@Override
	protected void onResume() {
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		getData(page);
	}

	/**
	 * page is raised before the request; getData's failure handler lowers it again.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page ++;
		getData(page);
	}

}
