// Stand-in for the Baidu map SDK: keeps the map centre and zoom, passes taps to the click listener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	LatLng center = new LatLng(0, 0);
	float zoom = 12;
	private OnMapClickListener clickListener;

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) center = update.target;
		if (update.zoom > 0) zoom = update.zoom;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	void click(LatLng point) {
		if (clickListener != null) clickListener.onMapClick(point);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}
}
