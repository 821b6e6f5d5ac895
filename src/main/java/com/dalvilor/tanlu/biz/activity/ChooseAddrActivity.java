/*
 * Runs a two-level picker over a JSON tree read from SharedPreferences. The top level lists
 * provinces. Tapping a province either finishes at once when it has no cities or replaces the list
 * with its cities. mProvince switches the mode: null means provinces are shown, non-null means
 * that province's cities are shown. Each entry holds "p" with "id" and "n", plus an array "c" of
 * cities with the same keys, and Back from the city list returns to provinces.
 */
package com.dalvilor.tanlu.biz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.bean.AddrBase;
import com.dalvilor.tanlu.biz.bean.City;
import com.dalvilor.tanlu.biz.bean.Province;
import com.ly.quickdev.library.adapter.ListBaseAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a province, then one of its cities, from the cached region tree (SharedPreferences "CITY",
 * "cityJSON"). Returns the text as "save_data" and the ids as ints "province" and "city".
 */
public class ChooseAddrActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView mListView;
	/**
	 * Stays an empty array when the cached JSON is missing or unreadable, so the province list is
	 * just empty.
	 */
	private JSONArray mCityList = new JSONArray();
	private Province mProvince;
	private List<AddrBase> mItems = new ArrayList<AddrBase>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选择地区");
		mListView = new ListView(this);
		setContentView(mListView);
		mListView.setOnItemClickListener(this);
		try {
			mCityList = new JSONObject(getApplication().getSharedPreferences("CITY", Context.MODE_PRIVATE).getString("cityJSON", ""))
					.getJSONArray("citylist");
		} catch (Exception e) {
			showToast("暂无地区数据");
		}
		showProvinces();
	}

	private void showProvinces() {
		mProvince = null;
		mItems = new ArrayList<AddrBase>();
		for (int i = 0; i < mCityList.length(); i++) {
			// Builds province rows in array order, which lets onItemClick use the row position as
			// an index into mCityList.
			JSONObject p = mCityList.optJSONObject(i).optJSONObject("p");
			Province province = new Province();
			province.setFProID(p.optInt("id"));
			province.setFProName(p.optString("n"));
			mItems.add(province);
		}
		mListView.setAdapter(new AddrAdapter<AddrBase>(this, mItems));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mProvince != null) {
			// Every row is a City in city mode, so the cast holds. The text joins the province and
			// city names with no separator, so "A" and "B" give "AB".
			City city = (City) mItems.get(position);
			finishWith(mProvince.getAddrName() + city.getAddrName(), city.getFCityID());
			return;
		}
		mProvince = (Province) mItems.get(position);
		JSONArray cities = mCityList.optJSONObject(position).optJSONArray("c");
		if (cities == null || cities.length() == 0) {
			// A province without cities returns city id 0 together with its own id.
			finishWith(mProvince.getAddrName(), 0);
			return;
		}
		mItems = new ArrayList<AddrBase>();
		for (int i = 0; i < cities.length(); i++) {
			City city = new City();
			city.setFCityID(cities.optJSONObject(i).optInt("id"));
			city.setFCityName(cities.optJSONObject(i).optString("n"));
			city.setFProID(mProvince.getFProID());
			mItems.add(city);
		}
		mListView.setAdapter(new AddrAdapter<AddrBase>(this, mItems));
	}

	private void finishWith(String text, int cityId) {
		setResult(RESULT_OK, new Intent().putExtra("save_data", text).putExtra("city", cityId)
				.putExtra("province", mProvince.getFProID()));
		finish();
	}

	@Override
	public void onBackPressed() {
		if (mProvince != null) {
			showProvinces();
		} else {
			super.onBackPressed();
		}
	}

	/** One row (list_item_selector) per item, showing its getAddrName(). */
	public static class AddrAdapter<T extends AddrBase> extends ListBaseAdapter<T> {
		public AddrAdapter(Context context, List<T> list) {
			super(context, list);
		}

		@Override
		public View initView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getInflater().inflate(R.layout.list_item_selector, null);
			}
			TextView tv = ListBaseAdapter.ViewHolder.get(convertView, R.id.tv);
			tv.setText(getItem(position).getAddrName());
			return convertView;
		}
	}
}
