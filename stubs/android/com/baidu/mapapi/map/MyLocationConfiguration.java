// Stand-in for the Baidu map SDK: settings of the location layer (not drawn).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
	}

	public enum LocationMode {
		FOLLOWING
	}
}
