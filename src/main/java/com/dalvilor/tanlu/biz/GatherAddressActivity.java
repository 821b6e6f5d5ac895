/*
 * Searches addresses within a city passed in the Intent and returns the one the user taps to the
 * calling activity. Every text change sends the trimmed keyword with cityid through XHttpuTools;
 * the response's "list" array is parsed into PublishAddress objects that replace the list's
 * contents, and a hint view is shown only when nothing matched. A row tap returns district name
 * plus address under "address" with RESULT_OK and finishes. The "sign" extra picks the title.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.SearchaddressAdapter;
import com.dalvilor.tanlubss.bean.PublishAddress;
import com.dalvilor.tanlubss.url.PublicJobUrl;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GatherAddressActivity extends BaseActivity{
	private ListView lv_search;
	private SearchaddressAdapter adapter;
	private List<PublishAddress> list;
	private EditText et_search;
	private TextView tv_tixing;
	private TextView tv_city;
	/**
	 * Read once from the Intent and sent with every search request.
	 */
	private String cityid;
	private String cityName;
	@Override
	public void initViews() {
		setContentView(R.layout.activity_gather_address);
		Intent yintent=getIntent();
		cityid=yintent.getStringExtra("cityid");
		cityName=yintent.getStringExtra("cityName");
		String sign=yintent.getStringExtra("sign");
		// Calling equals on the literal avoids a NullPointerException when "sign" is absent; any
		// value other than "1" or "2" leaves the title unset.
		if ("1".equals(sign)) {
			setTitleBar("输入集合地点");
		}else if ("2".equals(sign)) {
			setTitleBar("输入工作地点");
		}
		
		et_search=(EditText) findViewById(R.id.et_search);
		lv_search=(ListView) findViewById(R.id.lv_search);
		tv_city=(TextView) findViewById(R.id.tv_city);
		tv_city.setText(cityName);
		tv_tixing=(TextView) findViewById(R.id.tv_tixing);
		// The adapter holds this same instance, so getDate refreshes it in place with clear and
		// addAll.
		list=new ArrayList<PublishAddress>();
		adapter=new SearchaddressAdapter(list);
		lv_search.setAdapter(adapter);
		
		et_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the field rather than s; a request is sent on every keystroke, including
				// when the text becomes empty, which sends an empty keyword.
				String keyword=et_search.getText().toString().trim();
				getDate(keyword);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent=new Intent();
				Bundle data=new Bundle();
				// position indexes list directly, which holds because the adapter is built over
				// the same list.
				PublishAddress adress=list.get(position);
				// The two parts are joined with no separator, e.g. districtname "D" and address
				// "X" give "DX".
				data.putString("address", adress.districtname+adress.address);
				intent.putExtras(data);
				// The caller that started this screen for a result reads the "address" extra from
				// this intent.
				setResult(RESULT_OK, intent);
				GatherAddressActivity.this.finish();
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		
	}
	
	public void getDate(String keyword){
		new XHttpuTools(){
			@Override
			public void initViews(ResponseInfo<String> arg0) {
				Log.i("TAG", arg0.result);
				//解析数据
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					// The response must have a top-level "list" key; if it is missing,
					// JSONException is caught below and the previous results stay on screen.
					List<PublishAddress> listDate=JsonUtils.parseList(jsonObject.getString("list"), PublishAddress.class);
					list.clear();
					list.addAll(listDate);
					// The hint view is shown only when the search returned no rows.
					if (list.size()>0) {
						tv_tixing.setVisibility(View.GONE);
					}else {
						tv_tixing.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
				
			}
			
		}.dateGet(PublicJobUrl.getPublicJobGatherAddress(cityid, keyword, this), this);
	}

}
