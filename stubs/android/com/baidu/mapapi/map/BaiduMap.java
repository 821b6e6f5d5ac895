// Stand-in for the Baidu map SDK: keeps the map centre and zoom, passes taps to the click listener. With no location fix
// the map starts at the first place the geocoder stand-in knows.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;

public class BaiduMap {
	LatLng center = GeoCoder.PLACES[0];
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
		// Takes effect at once with no animation, unlike the SDK.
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
