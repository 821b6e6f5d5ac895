/*
 * Lists the user's quick-pay jobs, 20 per page, through getData into mList, which the adapter
 * shares. Pulling down reloads from page 1 and pulling up appends the next page. Tapping a row
 * opens UnderlineTwoCodeActivity with that job's fields, and the add icon opens
 * IssueUnderlineJobActivity. mark records which of these was opened last, and onResume reloads
 * page 1 only after the add screen.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.UnderlineManageAdapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.UnderlineManage;
import com.dalvilor.tanlubss.bean.UnderlineManageJob;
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
 * 快捷支付管理界面
 * 
 */
public class UnderlineManageActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private UnderlineManageAdapter adapter;
	private ImageView right_icon;
	private PullToRefreshListView lv_underline_manage;
	private List<UnderlineManageJob> mList;
	private UnderlineManage manage;
	private CustomProgress progress;
	private View emptyView;
	/**
	 * 0 at start, 1 after opening a job, 2 after opening the add screen. Only 2 makes onResume
	 * reload. It stays 2 until a row is tapped, so every later resume reloads too.
	 */
	private int mark = 0;
	/**
	 * Next page to request; pull-down resets it to 1 and pull-up increments it.
	 */
	private int page = 1;
	private TextView right_text;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_underline_manage);
		setTitleBar("快捷支付");
		ExitApplication.getInstance().addActivity(this);
		lv_underline_manage = (PullToRefreshListView) findViewById(R.id.lv_underline_manage);
		right_icon = (ImageView) findViewById(R.id.right_icon);
		right_icon.setVisibility(View.VISIBLE);
		right_icon.setImageResource(R.drawable.add_under);
		mList  = new ArrayList<UnderlineManageJob>();
		adapter = new UnderlineManageAdapter(mList, this);
		lv_underline_manage.setAdapter(adapter);
		progress = CustomProgress.show(this,"加载中······", true);
		getData(page);
		emptyView = LayoutInflater.from(this).inflate(
				R.layout.empty_view_layout, null);
		right_icon.setOnClickListener(this);
		lv_underline_manage.setMode(PullToRefreshBase.Mode.BOTH);
		lv_underline_manage.setOnRefreshListener(this);
		lv_underline_manage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(UnderlineManageActivity.this,UnderlineTwoCodeActivity.class);
				mark = 1;
				// The list header takes position 0, so position-1 is the job that was tapped.
				intent.putExtra("job", mList.get(position-1).title);
				intent.putExtra("salary", mList.get(position-1).salary);
				intent.putExtra("id", mList.get(position-1).id);
				intent.putExtra("isoverdue", mList.get(position-1).isoverdue);
				intent.putExtra("overduedesc", mList.get(position-1).overduedesc);
				intent.putExtra("time", mList.get(position-1).publishdate);
				intent.putExtra("settletype", mList.get(position-1).settletype);
				startActivity(intent);
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		switch(v.getId()){
		case R.id.right_icon:
			Intent intent = new Intent(UnderlineManageActivity.this,IssueUnderlineJobActivity.class);
			mark = 2;
			startActivity(intent);
			break;
		}
	}
	
	@Override
	protected void onResume() {
		// mark is 0 on the first resume, so the first load from initViews is not repeated.
		// Returning from the add screen reloads page 1 to show a new job.
		if(mark == 2){
			page = 1;
			getData(page);
		}
		super.onResume();
	}
	
	/**
	 * 获取快捷支付列表
	 */
	public void getData(final int page){
		new XHttpuTools(){

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				manage = JsonUtils
						.parse(responseInfo.result, UnderlineManage.class);
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				// Page 1 clears the list before jobs is checked for null, so a successful reply
				// with no jobs empties the list.
				if (manage.status.equals("0")) {
					if (page == 1) {
						mList.clear();
					}
					if(manage.jobs != null){
						mList.addAll(manage.jobs);
					}
				} else {
					// A non-zero status keeps the current rows and shows the server's message.
					AppUtils.toastText(UnderlineManageActivity.this,
							manage.msg);
				}
				lv_underline_manage.onRefreshComplete();
				adapter.notifyDataSetChanged();
				// The empty layout is set after each successful response, so an empty result shows
				// it.
				lv_underline_manage.setEmptyView(emptyView);
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				// On failure the progress dialog is closed and the refresh indicator stopped, and
				// page keeps its incremented value.
				lv_underline_manage.onRefreshComplete();
			}
		}.dateGet(IssueUnderlineJobUrl.UnderlineManageUrl(page, 20,"",this), this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		getData(page);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page+=1;
		getData(page);
	}
}
