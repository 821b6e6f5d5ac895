/*
 * Fetches a list of cities from the server and returns the tapped one to the caller. initViews
 * sets the click listener before getCitys runs, and each click picks from cityList by row
 * position. getCitys fills cityList from the reply and then builds a name list in the same order
 * for the adapter. The boolean extra "all" goes unchanged into the city URL, and backing out
 * returns no result.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.ChooseCity;
import com.dalvilor.tanlubss.url.PublicJobUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市：点选后以 Serializable "city"（ChooseCity）返回。extra "all"=true 时列出全国城市。
 */
public class ChooseAreaActivity extends BaseActivity {
	private ListView lv_city;
	/**
	 * Holds the ChooseCity behind each row. Row i of the adapter is index i here, because the name
	 * list is built from this list in the same order.
	 */
	private List<ChooseCity> cityList = new ArrayList<ChooseCity>();

	@Override
	public void initViews() {
		setContentView(R.layout.activity_choose_area);
		setTitleBar("选择城市");
		ExitApplication.getInstance().addActivity(this);
		lv_city = (ListView) findViewById(R.id.lv_city);
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RESULT_OK, new Intent().putExtra("city", cityList.get(position)));
				finish();
			}
		});
		getCitys(getIntent().getBooleanExtra("all", false));
	}

	private void getCitys(boolean all) {
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> arg0) {
				// Any status other than "0" shows the server's msg and returns before an adapter
				// is set, so the list stays blank.
				if (!"0".equals(JsonUtils.getJsonParam(arg0.result, "status"))) {
					AppUtils.toastText(ChooseAreaActivity.this, JsonUtils.getJsonParam(arg0.result, "msg"));
					return;
				}
				List<ChooseCity> list = JsonUtils.parseList(JsonUtils.getJsonParam(arg0.result, "list"), ChooseCity.class);
				if (list != null) {
					// A null parse adds nothing. The adapter is then set with an empty name list
					// instead of failing.
					cityList.addAll(list);
				}
				List<String> names = new ArrayList<String>();
				for (ChooseCity c : cityList) {
					names.add(c.getCityname());
				}
				lv_city.setAdapter(new ArrayAdapter<String>(ChooseAreaActivity.this, android.R.layout.simple_list_item_1, names));
			}

			@Override
			public void failureInitViews(HttpException arg0, String str) {
			}
		}.dateGet(PublicJobUrl.getCityUrl(null, all, this), this, "正在加载..");
	}

	@Override
	public void widgetClick(View v) {
	}
}
