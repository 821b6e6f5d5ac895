// Stand-in for the Baidu map SDK: a plain View holding one BaiduMap; a tap reports the point under it (linear projection around the map centre).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Unlike the SDK, drags never pan but end as taps, and latitude ignores the Mercator
		// stretch.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			double degPerPx = 360 / (256 * Math.pow(2, map.zoom));
			map.click(new LatLng(map.center.latitude - (event.getY() - getHeight() / 2) * degPerPx,
					map.center.longitude + (event.getX() - getWidth() / 2) * degPerPx));
		}
		return true;
	}
}
