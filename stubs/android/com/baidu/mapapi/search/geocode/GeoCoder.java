// Stand-in for the Baidu search SDK: reverse geocoding answers (on the main thread) with the nearest of the places it
// holds, those of the stand-in server's regions (青岛 市南区 and 崂山区, 济南 历下区, 北京 海淀区).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class GeoCoder {
	/** The places it holds, and their addresses; the map starts at the first. */
	public static final LatLng[] PLACES = { new LatLng(36.0671, 120.3826), new LatLng(36.0546, 120.3526),
			new LatLng(36.0626, 120.4298), new LatLng(36.6758, 117.0264), new LatLng(39.9839, 116.3160) };
	private static final String[] ADDRESSES = { "山东省青岛市市南区香港中路10号", "山东省青岛市市南区八大关韶关路",
			"山东省青岛市崂山区麦岛路", "山东省济南市历下区泉城路", "北京市海淀区中关村大街" };
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		int nearest = 0;
		for (int i = 1; i < PLACES.length; i++) {
			if (distance(PLACES[i], option.location) < distance(PLACES[nearest], option.location)) {
				nearest = i;
			}
		}
		// Always an address, even far from every place, where the SDK can report failure.
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(ADDRESSES[nearest]);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) listener.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}

	/**
	 * Plain degree distance; longitude is not scaled by latitude.
	 */
	private static double distance(LatLng a, LatLng b) {
		return Math.hypot(a.latitude - b.latitude, a.longitude - b.longitude);
	}
}
