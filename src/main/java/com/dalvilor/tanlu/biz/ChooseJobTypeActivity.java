/*
 * Shows job types in a grid. A tap fetches that type's units and opens PublishJobActivity with
 * them. initViews reads the checkjob and curStatus extras, starts the type request and binds list
 * to the adapter. getJobsType fills that same list and refreshes the adapter. A tap records the
 * type's name and value, and getJobUnit sends the value as jobtypeid and forwards the name, id,
 * parsed units and curStatus.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dalvilor.tanlubss.adapter.JobGridViewAdapter;
import com.dalvilor.tanlubss.bean.JobType;
import com.dalvilor.tanlubss.url.PublicJobUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择职位类型
 */
public class ChooseJobTypeActivity extends BaseActivity {

	private GridView gridview;
	/**
	 * Shared with the adapter, so addAll followed by notifyDataSetChanged is what makes the loaded
	 * types appear.
	 */
	private List<JobType> list = new ArrayList<JobType>();
	private JobGridViewAdapter adapter;
	private String jobname;
	private String jobid;
	private String name;
	private List<JobType> parseList;
	private String curStatus;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_choose_jobtype);
		setTitleBar("选择职位类型");
		try {
			jobname = getIntent().getStringExtra("checkjob");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The type request is started before the adapter is created below; its callback refreshes
		// that adapter.
		getJobsType();
		try {
			curStatus = getIntent().getStringExtra("curStatus");
		} catch (Exception e) {
			e.printStackTrace();
		}
		gridview = (GridView) findViewById(R.id.gridview);

		// jobname from the checkjob extra is handed to the adapter along with the shared list.
		adapter = new JobGridViewAdapter(ChooseJobTypeActivity.this, list, jobname);

		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				name = list.get(position).name;
				jobid = list.get(position).value;
				// name and jobid are kept in fields so the asynchronous unit callback can put them
				// in the intent.
				getJobUnit(list.get(position).value);

			}
		});
	}

	protected void getJobUnit(String value) {
		JSONObject json = new JSONObject();
		try {
			json.put("jobtypeid", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {

				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				// Status "0" with a non-null list starts PublishJobActivity; any other status
				// shows the server's msg, and a null list does nothing.
				if (status.equals("0")) {
					String list = JsonUtils.getJsonParam(responseInfo.result, "list");
					if (list != null) {
						parseList = JsonUtils.parseList(list, JobType.class);
						Intent i = new Intent(ChooseJobTypeActivity.this, PublishJobActivity.class);
						i.putExtra("jobname", name);
						i.putExtra("jobid", jobid);
						// The parsed unit list travels as a Serializable extra.
						i.putExtra("unitlist", (Serializable) parseList);
						// A null or empty curStatus is replaced with "2" (兼职).
						if (curStatus != null && !curStatus.equals("")) {
							i.putExtra("curStatus", curStatus);
						} else {
							i.putExtra("curStatus", "2");
						}
						startActivity(i);
					}
				} else {
					AppUtils.toastText(ChooseJobTypeActivity.this, msg);
				}
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
			}
		}.dateGet(PublicJobUrl.getSalaryTypeUrl(this, json),this);
	}

	@Override
	public void widgetClick(View v) {

	}

	public void getJobsType() {
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				try {
					String data = new JSONObject(responseInfo.result).get("list").toString();
					List<JobType> parseList = JsonUtils.parseList(data, JobType.class);
					// An empty type list shows a toast and returns before the adapter refresh; a
					// JSONException skips addAll but still refreshes the adapter.
					if (parseList.size() == 0) {
						showToast("暂无职位类型");
						return;
					}
					list.addAll(parseList);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {}
		}.dateGet(PublicJobUrl.getJobTypeUrl("8", this), this, "正在加载..");
	}
}
