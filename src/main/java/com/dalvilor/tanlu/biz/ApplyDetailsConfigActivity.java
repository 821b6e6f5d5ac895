/*
 * Shows a confirmation list of the applicants passed in the intent and sends one batch action for
 * all of them. initViews reads the otype and the serialized EmployedPeople list, drops resume-date
 * entries with a null or empty resumedateid, and gives the list to an expandable adapter. A tap on
 * the confirm view collects every resumeid into a JSON array. Otype 1 sends it through
 * InviteStuAll, and any other otype sends it through submitWorkStatus together with the otype.
 * Both requests close the screen when the reply's status is "0", and otherwise toast the reply's
 * msg.
 */
package com.dalvilor.tanlu.biz;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.ApplyDetailsConfigAdapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.EmployedPeople;
import com.dalvilor.tanlubss.bean.Items;
import com.dalvilor.tanlubss.url.ApplyDetailsUrl;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详细的招聘信息确认
 */
public class ApplyDetailsConfigActivity extends BaseActivity {
	/**
	 * Applicants from the "list" extra. The count label, the adapter and the submitted id array
	 * all read this same list.
	 */
	private ArrayList<EmployedPeople> list;
	private ArrayList<Items> detailsList;
	/**
	 * Batch action code from the intent, 0 when absent. It picks the confirm label and which
	 * request widgetClick sends.
	 */
	private int otype;
	private ExpandableListView elv_stu_msg_list;// 学信息展开listview
	private TextView tv_choose_count;
	private ApplyDetailsConfigAdapter adapter;
	private TextView tv_confirm;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_apply_details_config);
		setTitleBar("信息确认");
		ExitApplication.getInstance().addActivity(this);
		otype = getIntent().getIntExtra("otype", 0);
		list = (ArrayList<EmployedPeople>) getIntent().getSerializableExtra(
				"list");
		elv_stu_msg_list = (ExpandableListView) findViewById(R.id.elv_stu_msg_list);
		tv_choose_count = (TextView) findViewById(R.id.tv_choose_count);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(this);
		// The total counts every applicant, including those left with no resume dates by the
		// filter below.
		tv_choose_count.setText("总共(" + list.size() + ")人");
		// Rebuilds each applicant's resumedatelist, keeping only entries with a non-empty
		// resumedateid. For example, ids "a", "", null, "b" become "a", "b". The person's list
		// reference is replaced, so the adapter sees only the filtered dates.
		for (int i = 0; i < list.size(); i++) {
			List<EmployedPeople.ResumeDate> newresumedatelist = new ArrayList<EmployedPeople.ResumeDate>();
			for (int j = 0; j < list.get(i).resumedatelist.size(); j++) {
				if (list.get(i).resumedatelist.get(j).resumedateid == null
						|| list.get(i).resumedatelist.get(j).resumedateid
						.equals("")) {

				} else {
					newresumedatelist.add(list.get(i).resumedatelist.get(j));
				}
			}
			list.get(i).resumedatelist = newresumedatelist;
		}

		adapter = new ApplyDetailsConfigAdapter(list, this);
		elv_stu_msg_list.setAdapter(adapter);

		// 在listview数据被点击时响应
		elv_stu_msg_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
			}
		});
		// Only otypes 1 (batch signing) and 2 (batch rejection) relabel the confirm view. Otype 3
		// and any other value keep the layout's text.
		if (otype == 2) {
			tv_confirm.setText("批量拒绝");
		} else if (otype == 3) {
		} else if (otype == 1) {
			tv_confirm.setText("批量签约");
		}


	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.tv_confirm:
				JSONArray jsonArr = new JSONArray();

				// Every applicant in the list is submitted, not a selection, and the ids keep list
				// order.
				for (int i = 0; i < list.size(); i++) {
					EmployedPeople employedPeople = list.get(i);
					jsonArr.put(employedPeople.resumeid);
				}
				if (otype == 1) {
					InviteStuAll(jsonArr);
				} else {
					submitWorkStatus(jsonArr, otype);
				}

				break;

			default:
				break;
		}

	}

	/**
	 * Posts the resumeid array and otype through the refuse URL builder. The failure callback is
	 * empty, so after a transport error the screen simply stays open.
	 */
	public void submitWorkStatus(final JSONArray array, final int otype) {

		JSONObject json = new JSONObject();

		// A JSONException is only printed, and the request still goes out with whichever keys were
		// set.
		try {                // 准备数据
			json.put("resumeid", array);
			json.put("otype", otype);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> arg0) {

				String status = JsonUtils.getJsonParam(arg0.result, "status");
				if ("0".equals(status)) {
					showToast("操作成功！");
					finish();
				} else {
					showToast(JsonUtils.getJsonParam(arg0.result, "msg"));
				}

			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {

			}

		}.dateGet(ApplyDetailsUrl.getRefuseUrl(json, this), this, "正在提交...");
	}

	/**
	 * Same flow as submitWorkStatus, but the body carries only resumeid, goes through the invite
	 * URL builder and shows a signing-success toast.
	 */
	public void InviteStuAll(final JSONArray array) {

		JSONObject json = new JSONObject();

		try {                // 准备数据
			json.put("resumeid", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> arg0) {

				String status = JsonUtils.getJsonParam(arg0.result, "status");
				if ("0".equals(status)) {
					showToast("签约成功！");
					finish();
				} else {
					showToast(JsonUtils.getJsonParam(arg0.result, "msg"));
				}

			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {

			}

		}.dateGet(ApplyDetailsUrl.getInViteUrl(json, this), this, "正在提交");
	}

}
