/*
 * Sets up the sign-up management screen: three tab labels with their underline views and a
 * pull-to-refresh list, with this activity registered for tab taps and both pull directions.
 */
package com.dalvilor.tanlu.biz;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FTJobSignManageActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private TextView tv_untreated, tv_pass, tv_nopass;
	private View view_line1, view_line2, view_line3;
	private PullToRefreshListView lv_fulltime_job_manage;
	@Override
	public void initViews() {
		setContentView(R.layout.activity_ftjob_sign_manage);
		setTitleBar("报名管理");
		tv_untreated = (TextView) findViewById(R.id.tv_untreated);
		tv_untreated.setOnClickListener(this);
		tv_pass = (TextView) findViewById(R.id.tv_pass);
		tv_pass.setOnClickListener(this);
		tv_nopass = (TextView) findViewById(R.id.tv_nopass);
		tv_nopass.setOnClickListener(this);
		view_line1 = findViewById(R.id.view_line1);
		view_line2 = findViewById(R.id.view_line2);
		view_line3 = findViewById(R.id.view_line3);
		lv_fulltime_job_manage = (PullToRefreshListView) findViewById(R.id.lv_fulltime_job_manage);
		lv_fulltime_job_manage.setOnRefreshListener(this);
	}

	/**
	 * Tab taps arrive here and are ignored, so no tab or underline changes.
	 */
	@Override
	public void widgetClick(View v) {

	}

	/**
	 * Neither pull handler loads anything, and this class sets no adapter on the list.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

}
