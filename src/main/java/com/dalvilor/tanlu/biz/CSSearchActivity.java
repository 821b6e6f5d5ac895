/*
 * Searches workers by free text, shows paged results, and lets the user open one result in the
 * salary screen for editing. The search button resets to page 1, stores the text in inputStr and
 * requests results. Pulling up fetches the next page with that same stored text. Tapping a row
 * remembers its index and starts CalculateSalaryForScActivity for a result. When that screen
 * returns a user, it replaces the row, or removes it if the user has no date entries left.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.CalcSalaryForScAdapter;
import com.dalvilor.tanlubss.bean.CSData;
import com.dalvilor.tanlubss.url.CalcSalaryUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CustomProgress;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索页面
 *
 */

public class CSSearchActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private EditText et_input;
	private TextView iv_search;
	private PullToRefreshListView lv_cs_sousuo;
	private ImageView left_icon;
	private CalcSalaryForScAdapter adapter;
	private View emptyView;
	private CustomProgress progress;
	private CSData.CSUsers csUsers;
	private int positionfor;
	private  int page=1;
	private int size=20;
	private List<CSData.CSUsers> userlist = new ArrayList<CSData.CSUsers>();
	/**
	 * Holds the last submitted search text, reused by pull-up paging.
	 */
	private String inputStr="";
	/**
	 * Used as the request code when the salary screen is started.
	 */
	private int RESULTCODE = 1;
	
	@Override
	public void initViews() { 
		setContentView(R.layout.activity_cs_search);
		
		left_icon = (ImageView) findViewById(R.id.left_icon);
		
		iv_search = (TextView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);
		
		et_input = (EditText) findViewById(R.id.et_input);
		
		lv_cs_sousuo = (PullToRefreshListView)findViewById(R.id.lv_cs_sousuo);//外工搜索的listview
		// Only pull-up is enabled, which matches the empty onPullDownToRefresh.
		lv_cs_sousuo.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		lv_cs_sousuo.setOnRefreshListener(this);
		
		//添加空页面
		emptyView= LayoutInflater.from(this).inflate(R.layout.cs_search_empty_view_layout, null);
		lv_cs_sousuo.setEmptyView(emptyView);
		
		adapter = new CalcSalaryForScAdapter(this, "Search",userlist);
		lv_cs_sousuo.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		lv_cs_sousuo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				// List positions are one ahead of userlist indexes, so position 1 maps to entry 0;
				// the index is kept for onActivityResult.
				positionfor = position-1;
				Intent i = new Intent(CSSearchActivity.this, CalculateSalaryForScActivity.class);
				i.putExtra("user", (Serializable)userlist.get(position-1));
				// The same user object is sent under two keys.
				i.putExtra("user2", (Serializable)userlist.get(position-1));
				CSSearchActivity.this.startActivityForResult(i, RESULTCODE);
			}
		});
		
	}
	
	@Override
	public void widgetClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.iv_search:
			page = 1;
			inputStr = et_input.getText().toString().trim();//输入条件
			// Empty input only shows a toast, and the previous results stay on screen.
			if (inputStr==null||inputStr.equals("")) 
			{
				AppUtils.toastText(this, "请输入搜索条件");
			}else 
			{
				progress = CustomProgress.show(this, "努力加载中", true);
				getSearchData(inputStr);
			}
			break;

		default:
			break;
		}
	}
	
	private void getSearchData(String inputStr) {
			JSONObject json = new JSONObject();
			try {
				json.put("page", page);
				json.put("size", size);
				json.put("search", inputStr);
				json.put("curtime", System.currentTimeMillis());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			new XHttpuTools() {
				@Override
				public void initViews(ResponseInfo<String> arg0) {
					if (progress!=null&&progress.isShowing()) {
						progress.cancel();
					}
					
					String status = JsonUtils.getJsonParam(arg0.result, "status");
					String msg = JsonUtils.getJsonParam(arg0.result, "msg");

					// On success, page 1 clears the list and later pages append; if data does not
					// parse, the list stays unchanged.
					if (status.equals("0")) {
						String data = JsonUtils.getJsonParam(arg0.result, "data");
						CSData csData = JsonUtils.parse(data, CSData.class);
						if (csData != null) {
							List<CSData.CSUsers> users = csData.getUserdtos();
							if (page == 1) {
								userlist.clear();
							}
							userlist.addAll(users);

						}

					}
					else 
					{
						AppUtils.toastText(CSSearchActivity.this, msg);
					}
					// The empty view is set again after every response, and the refresh spinner is
					// stopped.
					lv_cs_sousuo.setEmptyView(emptyView);
					adapter.notifyDataSetChanged();
					lv_cs_sousuo.onRefreshComplete();
				}
				@Override
				public void failureInitViews(HttpException arg0, String arg1) {
					if (progress!=null&&progress.isShowing()) {
						progress.cancel();
					}
					lv_cs_sousuo.onRefreshComplete();
				}
			}.dateGet(CalcSalaryUrl.getAllData(CSSearchActivity.this, json), CSSearchActivity.this);
	}
	

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		getSearchData(inputStr);
	}
	/**
	 * 接收从计算工资页面返回的人员数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; any other result leaves the list as it is.
		switch(resultCode)
		{
		case RESULT_OK:
			Bundle extras = data.getExtras();
			try {
				csUsers = (CSData.CSUsers) extras.getSerializable("user");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (csUsers!=null) {
				// The row at the remembered index is replaced first and then removed if
				// resumedatedtos is empty, so a returned user with no date entries disappears from
				// the results.
				userlist.set(positionfor, csUsers);
				if (csUsers.getResumedatedtos().size()<=0) {
					userlist.remove(positionfor);
				}
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
}
