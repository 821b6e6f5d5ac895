/*
 * Lets the user build a work address in three parts and hands it back to the caller: a
 * province/city/district region picked on wheels, a business circle picked from a list fetched
 * from the server, and a street address with coordinates returned by a map screen. The region tree
 * comes from JSON text cached in shared preferences under "CITY"/"cityJSON", downloaded when
 * absent. initDatas parses it into name arrays and name-keyed maps that updateCities, updateAreas
 * and onChanged read. Wheel changes keep ProvinceID, CityID and CountyID in step with the wheels,
 * and showChoose requests the circles for the chosen region, which showCircleDialog later lists.
 * Saving finishes with RESULT_OK only once all IDs and both coordinates are set, and key 331
 * pre-fills them from an existing record.
 */
package com.dalvilor.tanlu.biz.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.bean.Province;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;
import com.ly.quickdev.library.adapter.ListBaseAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑地址
 */
public class EditAddressActivity extends BaseActivity implements
		OnWheelChangedListener {

	/**
	 * Looked up only in initWheel, so these stay null until city data has been parsed.
	 */
	private WheelView mProvince;
	private WheelView mCity;
	private WheelView mArea;
	/**
	 * 所有省
	 */
	private String[] mProvinceDatas;
	/**
	 * key - 省 value - 市
	 */
	private Map<String, List<Map<String, String>>> mCitisDatasMap = new HashMap<String, List<Map<String, String>>>();
	/**
	 * key - 市 values - 区
	 */
	private Map<String, List<Map<String, String>>> mAreaDatasMap = new HashMap<String, List<Map<String, String>>>();
	/**
	 * 当前省的名称
	 */
	private String mCurrentProviceName;
	/**
	 * 当前市的名称
	 */
	private String mCurrentCityName;
	/**
	 * 当前区的名称
	 */
	private String mCurrentAreaName = "";
	private int mCurrentAreaPosition = 1;
	private int i = 1;

	/**
	 * Filled only by initJsonData from the bundled asset and set back to null at the end of
	 * initDatas; the wheels are built from cityJson instead.
	 */
	private JSONObject mJsonObj;

	/**
	 * Request code for the map screen, matched again in onActivityResult.
	 */
	private final static int ADDRESSSTR = 75;

	/**
	 * Panel holding the three wheels; view1 shows it, and showChoose and dissChoose hide it.
	 */
	private RelativeLayout mViewAddress;
	private RelativeLayout mView1;
	private RelativeLayout mView2;
	private RelativeLayout mView3;

	/**
	 * mTv12 shows the region, mTv22 the circle name and mTv32 the street address.
	 */
	private TextView mTv12, mTv22, mTv32;
	private String mAddressStr;
	private int mKey;
	/**
	 * Parallel to mProvinceDatas: the same index gives a province's name and its ID.
	 */
	private String[] mProvinceId;
	/**
	 * CoordinateX holds the map's "lng" value and CoordinateY its "lat" value.
	 */
	private String CoordinateX;
	private String CoordinateY;
	private String CityID;
	private String ProvinceID;
	private String title;
	private String cityJson;// 所有城市的json格式
	private String city;
	private String address;
	/**
	 * Circles for the current district; replaced by the server list only when that list is
	 * non-empty.
	 */
	private List<Province> circleDatas = new ArrayList<Province>();
	/**
	 * -1 means not chosen yet, and the save button refuses to finish while either ID is -1.
	 */
	private int CountyID = -1;
	private int CircleID = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_address);
		// Whether cached text exists decides if the wheels can be built now or only after the
		// download.
		SharedPreferences mSharePre = getApplication().getSharedPreferences(
				"CITY", Context.MODE_PRIVATE);
		cityJson = mSharePre.getString("cityJSON", "");

		// setContentView has already run, so the asynchronous callback in getCityJSON can still
		// find the wheel views.
		if (TextUtils.isEmpty(cityJson)) {
			getCityJSON();
		} else {
			initWheel();
		}
		mTv12 = (TextView) findViewById(R.id.tv12);
		mTv22 = (TextView) findViewById(R.id.tv22);
		mTv32 = (TextView) findViewById(R.id.tv32);
		mView1 = (RelativeLayout) findViewById(R.id.view1);
		mView2 = (RelativeLayout) findViewById(R.id.view2);
		mView3 = (RelativeLayout) findViewById(R.id.view3);
		mViewAddress = (RelativeLayout) findViewById(R.id.address_select_view);
		mView1.setOnClickListener(this);
		mView2.setOnClickListener(this);
		mView3.setOnClickListener(this);
		// The activity must be started with extras; getExtras returns null otherwise and the next
		// line would throw.
		Bundle bundle = getIntent().getExtras();
		title = bundle.getString("title");
		setTitleBar("编辑" + title);
		findViewById(R.id.left_icon).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
		setRightText("保存");
		findViewById(R.id.right_text).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The street address is passed on without being checked, but every ID and
						// both coordinates must be set.
						if (CountyID != -1 && CircleID != -1
								&& !TextUtils.isEmpty(ProvinceID)
								&& !TextUtils.isEmpty(CityID)
								&& !TextUtils.isEmpty(CoordinateX)
								&& !TextUtils.isEmpty(CoordinateY)) {
							showToast("设置成功");
							Intent it = new Intent(EditAddressActivity.this,
									PublishJobNewActivity.class);
							it.putExtra("ProvinceID", ProvinceID);
							it.putExtra("CityID", CityID);
							it.putExtra("CountyID", CountyID);
							it.putExtra("CircleID", CircleID);
							it.putExtra("CoordinateX", CoordinateX);
							it.putExtra("CoordinateY", CoordinateY);
							it.putExtra("Address", mAddressStr);
							// Region label followed by circle name, e.g. "北京北京东城区" plus the
							// circle's name.
							String info = mTv12.getText().toString()
									+ mTv22.getText().toString();
							it.putExtra("info", info);

							setResult(RESULT_OK, it);
							finish();
						} else {
							showToast("请认真设定每一项！");
						}
					}
				});

		// Key 331 opens an existing record: ExVal1 to ExVal7 become, in order, province ID, city
		// ID, county ID, circle ID, X, Y and street address.
		mKey = bundle.getInt("key");
		if (mKey == 331) {
			String ExVal1 = bundle.getString("ExVal1");
			String ExVal2 = bundle.getString("ExVal2");
			int ExVal3 = bundle.getInt("ExVal3");
			int ExVal4 = bundle.getInt("ExVal4");
			String ExVal5 = bundle.getString("ExVal5");
			String ExVal6 = bundle.getString("ExVal6");
			String ExVal7 = bundle.getString("ExVal7");
			ProvinceID = ExVal1;
			CityID = ExVal2;
			CountyID = ExVal3;
			CircleID = ExVal4;
			CoordinateX = ExVal5;
			CoordinateY = ExVal6;
			mAddressStr = ExVal7;
			if (!TextUtils.isEmpty(mAddressStr))
				mTv32.setText(mAddressStr);
			// Concatenating two missing (null) names gives "nullnull", so the label is skipped
			// only when both names are absent.
			String cityName = bundle.getString("FProvinceName")
					+ bundle.getString("FCityName");
			if (!cityName.equals("nullnull"))
				mTv12.setText(cityName);
			String address = bundle.getString("FOrgAddress");
			if (!TextUtils.isEmpty(address))
				mTv22.setText(address);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Circles belong to a district, so reopening the wheels clears the circle, and CircleID -1
		// blocks saving until a new one is picked.
		case R.id.view1:
			mTv22.setText("");
			CircleID = -1;
			mViewAddress.setVisibility(View.VISIBLE);
			break;
		case R.id.view2:
			// Lists whatever the last loadCircleDatas call stored.
			showCircleDialog();
			break;
		case R.id.view3:
			// This toast only warns; the empty-circle branch below is what stops the jump to the
			// map.
			if (TextUtils.isEmpty(mTv22.getText().toString())) {
				Toast.makeText(getApplicationContext(), "没有选择商圈！",
						Toast.LENGTH_SHORT).show();
			}
			city = mTv12.getText().toString();

			address = mTv22.getText().toString();
			if ("".equals(city)) {
				Toast.makeText(this, "请选择地区", Toast.LENGTH_LONG).show();
			} else if ("".equals(address)) {
				Toast.makeText(this, "请选择商圈", Toast.LENGTH_LONG).show();
			} else {
				// A missing street address becomes "" so the concatenation below never adds
				// "null". "其它" is replaced by the region only when an address exists, e.g. region
				// "北京北京东城区", circle "其它", address "X路1号" gives "北京北京东城区X路1号".
				if (TextUtils.isEmpty(mAddressStr)) {
					mAddressStr = "";
				} else {
					if ("其它".equals(address)) {
						address = city;
					}
				}
				// 跳转到地图获取地址
				Intent i = new Intent();
				i.putExtra("city", city);// 获取到省市
				i.putExtra("address", address + mAddressStr);// 获取到商圈+地址
				// The map's result arrives in onActivityResult under ADDRESSSTR.
				startActivityForResult(new Intent(this,
						SelectAddrByBaiduMapActivity.class).putExtras(i),
						ADDRESSSTR);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled map screen leaves the coordinates and address unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ADDRESSSTR:
				Bundle extras = data.getExtras();
				CoordinateX = extras.getString("lng");
				CoordinateY = extras.getString("lat");
				mAddressStr = extras.getString("addressStr");
				mTv32.setText(extras.getString("addressStr"));
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 初始化WheelView
	 */
	private void initWheel() {
		mProvince = (WheelView) findViewById(R.id.id_province);
		mCity = (WheelView) findViewById(R.id.id_city);
		mArea = (WheelView) findViewById(R.id.id_area);
		initDatas();
		// If parsing produced no provinces, the wheels get no adapters or listeners, and the
		// picker stays empty.
		if (mProvinceDatas == null || mProvinceDatas.length == 0
				|| mProvinceId == null || mProvinceId.length == 0
				|| mCitisDatasMap == null || mAreaDatasMap == null) {
			return;
		}
		mProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
				mProvinceDatas));

		mProvince.addChangingListener(this);
		mCity.addChangingListener(this);
		mArea.addChangingListener(this);

		// 设置可见条目数量
		mProvince.setVisibleItems(5);
		mCity.setVisibleItems(5);
		mArea.setVisibleItems(5);

		// Fills the city wheel for the first province and resets the district wheel with it.
		updateCities();
		updateAreas();
	}

	/**
	 * 根据当前的市，更新区WheelView的信息
	 */
	private void updateAreas() {
		// The city wheel's position indexes the current province's city list; the resulting name
		// is the key into mAreaDatasMap. Cities without an "a" array have no entry and get a
		// single blank item.
		int pCurrent = mCity.getCurrentItem();
		if (mCitisDatasMap.get(mCurrentProviceName) == null)
			return;
		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName).get(pCurrent)
				.get("city");
		if (mCurrentCityName == null)
			return;
		List<Map<String, String>> listMap = mAreaDatasMap.get(mCurrentCityName);
		if (listMap == null)
			listMap = new ArrayList<Map<String, String>>();
		String[] areas = new String[listMap.size()];
		for (int i = 0; i < listMap.size(); i++) {
			areas[i] = listMap.get(i).get("area");
		}
		// An empty list becomes one blank entry so the wheel always has something to show.
		if (areas == null || areas.length == 0)
			areas = new String[] { "" };
		mArea.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		mArea.setCurrentItem(0);
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		// The same index also selects the ID in mProvinceId, as onChanged relies on.
		int pCurrent = mProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		if (mCurrentProviceName == null)
			return;
		List<Map<String, String>> listMap = mCitisDatasMap
				.get(mCurrentProviceName);
		if (listMap == null)
			listMap = new ArrayList<Map<String, String>>();
		String[] cities = new String[listMap.size()];
		for (int i = 0; i < listMap.size(); i++) {
			cities[i] = listMap.get(i).get("city");
		}
		if (cities == null || cities.length == 0)
			cities = new String[] { "" };
		mCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		// Resetting the city to the first entry and then calling updateAreas resets the district
		// wheel too.
		mCity.setCurrentItem(0);

		updateAreas();
	}

	public void getCityJSON() {
		// Only success is handled: the response text is cached, then parsed into the wheels.
		FinalHttp fh = new FinalHttp();
		fh.get("http://api.example/AppService/GetSSQ.ashx?type=json",
				new AjaxCallBack() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						String cityJSON = t.toString();
						SharedPreferences mSettings = getApplication()
								.getSharedPreferences("CITY", MODE_PRIVATE);
						SharedPreferences.Editor edit = mSettings.edit();
						edit.putString("cityJSON", cityJSON);
						// The field is set before initWheel because initDatas parses cityJson, not
						// the local copy.
						cityJson = cityJSON;
						edit.commit();
						if (!TextUtils.isEmpty(cityJson)) {
							initWheel();
						}
					}
				});
	}

	/**
	 * 解析整个Json对象，完成后释放Json对象的内存
	 */
	private void initDatas() {
		// A parse failure is logged, the cached text is dropped so a later opening downloads it
		// again, and nothing is parsed.
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(cityJson);
		} catch (JSONException e2) {
			e2.printStackTrace();
			getApplication().getSharedPreferences("CITY", MODE_PRIVATE).edit()
					.remove("cityJSON").commit();
			return;
		}
		try {
			/**
			 * { citylist: [ { p: { n: '北京', id: '1' }, c: [ {
			 * n: '北京', id: '3', a: [ { s: '东城区',id:'11' }, { s: '东区',id:'12'
			 * } ] } ] } ] }
			 */
			JSONArray jsonArray = jsonObject.getJSONArray("citylist");
			// With the sample above, mProvinceDatas = ["北京"] and mProvinceId = ["1"]; the city map
			// gets "北京" to [{city 北京, cityId 3}], and the area map gets "北京" to [{东城区, 11}, {东区,
			// 12}].
			mProvinceDatas = new String[jsonArray.length()];
			mProvinceId = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject jsonP = jsonArray.getJSONObject(i);// 每个省的json对象
				JSONObject province = jsonP.getJSONObject("p");
				String provinceName = province.getString("n");
				String provinceId = province.getString("id");
				mProvinceDatas[i] = provinceName;// 省名字
				mProvinceId[i] = provinceId;// 省id

				JSONArray jsonCs = null;
				try {
					/** 部分省没有'市' */
					jsonCs = jsonP.getJSONArray("c");
				} catch (Exception e1) {
					// A province without "c" keeps its name and ID but gets no city-map entry,
					// which readers treat as null and stop.
					continue;
				}

				List<Map<String, String>> cityListMap = new ArrayList<Map<String, String>>();
				Map<String, String> map;
				for (int j = 0; j < jsonCs.length(); j++) {

					JSONObject jsonCity = jsonCs.getJSONObject(j);
					String city = jsonCity.getString("n");
					String cityId = jsonCity.getString("id");
					map = new HashMap<String, String>();
					map.put("city", city);
					map.put("cityId", cityId);
					cityListMap.add(map);

					/** 部分市没有'区' */
					JSONArray jsonAreas = null;
					try {
						jsonAreas = jsonCity.getJSONArray("a");
					} catch (Exception e) {
						// The city is already in cityListMap, so it stays on the wheel; it only
						// lacks an area-map entry.
						continue;
					}

					List<Map<String, String>> areaListMap = new ArrayList<Map<String, String>>();
					for (int k = 0; k < jsonAreas.length(); k++) {
						String area = jsonAreas.getJSONObject(k).getString("s");
						String areaId = jsonAreas.getJSONObject(k).getString(
								"id");
						Map<String, String> areaMap = new HashMap<String, String>();
						areaMap.put("area", area);
						areaMap.put("areaId", areaId);
						areaListMap.add(areaMap);
					}
					mAreaDatasMap.put(city, areaListMap);
				}
				mCitisDatasMap.put(provinceName, cityListMap);
			}

		} catch (JSONException e) {
			// A malformed field stops the remaining provinces and leaves their array slots null;
			// updateCities returns early on a null name.
			e.printStackTrace();
		}

		mJsonObj = null;
	}

	/**
	 * 从asset路径下读取Json串
	 */
	private void initJsonData() {
		// Reads the asset "city.json", decoding each chunk of up to 1024 bytes as GBK; I/O and
		// parse errors are only logged.
		try {
			StringBuffer sb = new StringBuffer();
			InputStream is = getAssets().open("city.json");
			int len = -1;
			byte[] buf = new byte[1024];
			while ((len = is.read(buf)) != -1) {
				sb.append(new String(buf, 0, len, "gbk"));
			}
			is.close();
			mJsonObj = new JSONObject(sb.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

		Log.i("TAG", "----------------oldvalue[" + oldValue + "] newvalue["
				+ newValue + "]");
		// updateCities resets the city and district wheels, so the IDs below are taken from the
		// first city and first district, e.g. choosing 北京 gives CityID "3" and CountyID 11.
		if (wheel == mProvince) {
			ProvinceID = mProvinceId[newValue];
			mCurrentProviceName = mProvinceDatas[newValue];
			updateCities();
			if (mCitisDatasMap.get(mCurrentProviceName) == null)
				return;

			CityID = mCitisDatasMap.get(mCurrentProviceName).get(0).get("cityId");
			mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName).get(0)
					.get("city");
			List<Map<String, String>> listMap = mAreaDatasMap
					.get(mCurrentCityName);
			if (listMap == null)
				return;
			mCurrentAreaName = listMap.get(0).get("area");
			CountyID = Integer.parseInt(listMap.get(0).get("areaId"));
		} else if (wheel == mCity) {
			// updateAreas below resets the district wheel to index 0, so CountyID is taken from
			// the first district of the new city.
			if (mCitisDatasMap.get(mCurrentProviceName) == null)
				return;
			CityID = mCitisDatasMap.get(mCurrentProviceName).get(newValue)
					.get("cityId");
			mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)
					.get(newValue).get("city");
			updateAreas();
			List<Map<String, String>> listMap = mAreaDatasMap
					.get(mCurrentCityName);
			if (listMap == null)
				return;
			mCurrentAreaName = listMap.get(0).get("area");
			CountyID = Integer.parseInt(listMap.get(0).get("areaId"));
		} else if (wheel == mArea) {
			List<Map<String, String>> listMap = mAreaDatasMap
					.get(mCurrentCityName);
			if (listMap == null)
				return;
			// The wheel's adapter was built in list order, so newValue indexes this list directly;
			// a blank placeholder wheel has no list and returned above.
			mCurrentAreaName = listMap.get(newValue).get("area");
			CountyID = Integer.parseInt(listMap.get(newValue).get("areaId"));
		}
	}

	public void showChoose(View v) {
		// Any incomplete part of the region clears the circles, so the circle dialog then reports
		// that none exist.
		mViewAddress.setVisibility(View.GONE);
		if (mProvinceId == null || mCitisDatasMap.get(mCurrentProviceName) == null
				|| mAreaDatasMap.get(mCurrentCityName) == null) {
			circleDatas.clear();
			return;
		}
		// The circles load asynchronously and are stored only when the response arrives, so
		// opening the dialog too early shows "暂无此商圈信息".
		loadCircleDatas();
		// The name is empty only until a wheel change sets it, so it falls back to the first
		// district of the current city.
		if (TextUtils.isEmpty(mCurrentAreaName)) {
			mCurrentAreaName = mAreaDatasMap.get(mCurrentCityName).get(0)
					.get("area");
		}
		showToast("工作地址:" + mCurrentProviceName + mCurrentCityName
				+ mCurrentAreaName);
		mTv12.setText(mCurrentProviceName + mCurrentCityName + mCurrentAreaName);
	}

	public void dissChoose(View v) {
		// Closes the panel, keeping the wheel positions and IDs already set by onChanged.
		mViewAddress.setVisibility(View.GONE);
		return;
	}

	/** 加载商圈数据 */
	private void loadCircleDatas() {
		// Clearing first means the dialog reports no circles while the request is in flight or
		// after it fails.
		circleDatas.clear();
		JSONObject json = HttpClient.getBaseParams("2040");
		// The IDs are taken from the current wheel positions, so the request always carries all
		// three and they match the region shown in the label.
		try {
			ProvinceID = mProvinceId[mProvince.getCurrentItem()];
			json.put("ProvinceID", ProvinceID);
			CityID = mCitisDatasMap.get(mCurrentProviceName)
					.get(mCity.getCurrentItem()).get("cityId");
			json.put("CityID", CityID);
			CountyID = Integer.parseInt(mAreaDatasMap.get(mCurrentCityName)
					.get(mArea.getCurrentItem()).get("areaId"));
			json.put("CountyID", CountyID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showProgressDialog("正在加载...");
		mHttpClient.getData(json,
				new MyAjaxCallBack.onReceiveDataListener<Province>() {

					@Override
					public void onReceiveData(List<Province> data, String msg,
							String transCode) {
						cancelProgressDialog();
						if (!data.isEmpty()) {
							// The list object is replaced, not filled, so an empty response or an
							// error leaves the cleared list in place.
							circleDatas = data;
						}
					}

					@Override
					public void onReceiveError(String msg, String transCode) {
						cancelProgressDialog();
					}

					@Override
					public Class<Province> dataTypeClass() {
						return Province.class;
					}
				});
	}

	/**
	 * Called from the view2 click; lists the circles stored by the last loadCircleDatas response.
	 */
	private void showCircleDialog() {
		if (circleDatas == null) {
			loadCircleDatas();
		} else if (circleDatas.size() == 0) {
			// Covers a district with no circles, a pending request and a failed one alike.
			showToast("暂无此商圈信息");
		} else {
			final AlertDialog.Builder mBuilder = new AlertDialog.Builder(
					getActivity());
			mBuilder.setAdapter(
					new CricleAdapter<Province>(getActivity(), circleDatas),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mTv22.setText(circleDatas.get(which)
									.getFCirCleName());
							// The FID text is parsed as an integer; that ID is sent on save, while
							// the name shown in mTv22 becomes part of "info".
							CircleID = Integer.valueOf(circleDatas.get(which)
									.getFID());
						}
					});
			mBuilder.setTitle("选择商圈");
			mBuilder.setNegativeButton("取消", null);
			mBuilder.show();
		}
	}

	/**
	 * Reuses convertView when one is given, inflating list_item_selector only otherwise, and shows
	 * each Province's circle name.
	 */
	public static class CricleAdapter<T extends Province> extends
			ListBaseAdapter<T> {
		public CricleAdapter(Context context, List<T> list) {
			super(context, list);
		}

		public View initView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getInflater().inflate(
						R.layout.list_item_selector, null);
			}

			TextView tv = (TextView) convertView.findViewById(R.id.tv);
			tv.setText(getItem(position).getFCirCleName());
			return convertView;
		}
	}

}
