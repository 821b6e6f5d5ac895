/*
 * Lists jobs in pages of 20 fetched through PayrollDetailUrl.getJobListUrl. Pulling down reloads
 * page 1, and pulling up requests the next page. Page 1 results are preceded by a "全部" entry with
 * an empty id. Tapping a row returns that job's id and title to the caller as RESULT_OK data and
 * closes the screen.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalvilor.tanlubss.adapter.ChoiceJobAdapter;
import com.dalvilor.tanlubss.bean.ChoiceJob;
import com.dalvilor.tanlubss.url.PayrollDetailUrl;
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

public class ChoiceJobActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView lv_choice;
	private ChoiceJobAdapter adapter;
	private CustomProgress progress;
	private View emptyView;
	/**
	 * One-based page counter shared by the refresh handlers and getData; a failed request rolls
	 * back an increment.
	 */
	private int page = 1;
	private int size = 20;
	private List<ChoiceJob> mList = new ArrayList<ChoiceJob>();
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_choice_job);
		setTitleBar("选择职位");
		lv_choice = (PullToRefreshListView) findViewById(R.id.lv_choice);
		getData();
		adapter = new ChoiceJobAdapter(mList, this);
		lv_choice.setAdapter(adapter);
		progress = CustomProgress.show(this, "加载中······",true);
		emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_layout, null);
		PullToRefreshBase.Mode mode = PullToRefreshBase.Mode.BOTH;
		lv_choice.setMode(mode);
		lv_choice.setOnRefreshListener(this);
		lv_choice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 列表带有下拉头，位置需减一
				String jobid = mList.get(position - 1).getId();
				String jobname = mList.get(position - 1).getTitle();
				Intent intent = new Intent(ChoiceJobActivity.this, PayrollDetailActivity.class);
				// Choosing the "全部" row returns an empty jobid.
				intent.putExtra("jobid", jobid);
				intent.putExtra("jobname", jobname);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void widgetClick(View v) {

	}
	
	public void getData(){
		new XHttpuTools(){
			@Override
			public void initViews(ResponseInfo<String> response) {
				if(progress != null && progress.isShowing()){
					progress.cancel();
				}
				String status = JsonUtils.getJsonParam(response.result, "status");
				// On a non-zero or missing status the server's msg is shown, but the list is still
				// refreshed and the empty view is attached.
				if(status != null && status.equals("0")){
					String json = JsonUtils.getJsonParam(response.result, "jobs");
					List<ChoiceJob> parseList = JsonUtils.parseList(json, ChoiceJob.class);
					// A page-1 response replaces the list and puts the placeholder first, so it
					// sits at list position 1 after the header.
					if(page == 1){
						mList.clear();
						ChoiceJob cJob = new ChoiceJob();
						cJob.setTitle("全部");
						cJob.setId("");
						cJob.setPublishdate("");
						mList.add(cJob);
					}
					if(parseList != null){
						mList.addAll(parseList);
					}
				}else{
					AppUtils.toastText(ChoiceJobActivity.this, JsonUtils.getJsonParam(response.result, "msg"));
				}
				lv_choice.onRefreshComplete();
				adapter.notifyDataSetChanged();
				lv_choice.setEmptyView(emptyView);
			}
			
			@Override
			public void failureInitViews(HttpException error, String message) {
				if(progress != null && progress.isShowing()){
					progress.cancel();
				}
				// Undoing the increment makes the next pull-up retry the same page; page never
				// drops below 1.
				if(page > 1){
					page = page - 1;
				}
				lv_choice.onRefreshComplete();
			}
		}.dateGet(PayrollDetailUrl.getJobListUrl(page, size, this), this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// There is no end-of-data check; each pull-up asks for the next page, and an empty result
		// simply adds nothing.
		page = page + 1;
		getData();
	}

}
