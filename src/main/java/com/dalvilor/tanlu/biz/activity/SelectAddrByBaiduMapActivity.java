/*
 * Lets the user pick an address on a Baidu map and hands it back to the calling screen as a result
 * intent. onCreate initialises the SDK before inflating the layout, turns on a following
 * my-location layer and starts a location client whose listener recentres the map on each fix. A
 * map tap is reverse-geocoded, and the returned address fills the edit box and opens a
 * confirmation dialog. Confirming that dialog or tapping the save text sets RESULT_OK with
 * addressStr, lat and lng extras and finishes. onDestroy stops locating and then destroys and
 * nulls the map view, which the listener checks so it can drop late fixes.
 */
package com.dalvilor.tanlu.biz.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dalvilor.tanlu.biz.R;

public class SelectAddrByBaiduMapActivity extends BaseActivity {
	int LOCAL_TIME;
	SupportMapFragment mSupportMapFragment;
	// 百度地图控件
	private MapView mMapView;
	// 百度地图对象
	private BaiduMap mBaiduMap;
	private EditText mEd;
	// 定位图层显示方式
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private MapStatusUpdate msu;
	// 定位相关
	private LocationClient mLocClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注意該方法要再setContentView方法之前實現
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_select_map);
		setTitleBar("选择地址");
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// The mode is kept in a field and passed on with the direction flag true and no custom
		// marker bitmap.
		mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
		mEd = (EditText) findViewById(R.id.ed);
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, null));
		setRightText("保存");
		findViewById(R.id.right_text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed before the check, so whitespace-only input is rejected. The
				// box may hold a typed address or one written there by a reverse geocode.
				if (mEd.getText().toString().trim().equals("")) {
					showToast("请选择地图点或者输入地址！");
				} else {
					Intent i = new Intent(SelectAddrByBaiduMapActivity.this,
							EditAddressActivity.class);
					showToast("设置成功");
					i.putExtra("addressStr", mEd.getText().toString());
					// This path has no point to read coordinates from, so both are sent as the
					// string "0.0". Receivers get strings rather than doubles on both exit paths.
					i.putExtra("lat", "0.0");
					i.putExtra("lng", "0.0");
					setResult(RESULT_OK, i);
					finish();
				}
			}
		});
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MyLocationListenner());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A 10000 ms span asks for a fix about every ten seconds. Each fix goes through
		// MyLocationListenner, which moves the map centre back to the device.
		option.setScanSpan(10000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		 // Zoom level 17 is set only once here. Later fixes use newLatLng, which changes only the
		 // centre, so this zoom stays until the user changes it.
		 msu = MapStatusUpdateFactory.zoomTo(17);
		 mBaiduMap.setMapStatus(msu);
		BitmapDescriptorFactory
				.fromResource(R.drawable.ic_launcher);
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}

			@Override
			public void onMapClick(final LatLng point) {
				// A new GeoCoder is made on every tap, and its result comes back asynchronously.
				// Each tap that gets a result opens its own dialog.
				GeoCoder mCoder = GeoCoder.newInstance();
				mCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

					@Override
					public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
						// The box is overwritten before the user answers the dialog. If they
						// cancel and then press save, this address is returned with "0.0"
						// coordinates.
						mEd.setText(result.getAddress());
						showDialog(result.getAddress(), point);
					}

					@Override
					public void onGetGeoCodeResult(GeoCodeResult result) {
					}
				});
				ReverseGeoCodeOption codeOption = new ReverseGeoCodeOption();
				codeOption.location(point);
				mCoder.reverseGeoCode(codeOption);
			}
		});
	}

	@Override
	protected void onPause() {
		// mapView 生命周期与Activity同步，当mapView不再需要时须调用mapView.destroy()
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// 当mapView不再需要时，须调用mapView.destroy()
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 当不需要定位图层时关闭定位图层--
		mBaiduMap.setMyLocationEnabled(false);
		// Nulling the view after onDestroy makes onReceiveLocation return early for any fix still
		// delivered after the client was stopped.
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Accuracy comes from the fix radius, but direction is the fixed value 100, not the
			// device heading.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Cancel only dismisses the dialog and leaves the edit box filled. Confirm returns the
	 * geocoded address and the tapped point, so a latitude of 39.9 becomes the extra "39.9"
	 * through string concatenation.
	 */
	private void showDialog(final String address, final LatLng latLng) {
		// 提示用户设置工作地点
	
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
		mBuilder.setTitle("提示");
		mBuilder.setMessage("确定将工作地点设置为\t" + address + "?");
		mBuilder.setNegativeButton("取消", null);
		mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent(SelectAddrByBaiduMapActivity.this,
						EditAddressActivity.class);
				showToast("设置成功");
				i.putExtra("addressStr", address);
				i.putExtra("lat", latLng.latitude + "");
				i.putExtra("lng", latLng.longitude + "");
				setResult(RESULT_OK, i);
				finish();
			}

		});
		mBuilder.show();
	}

}
