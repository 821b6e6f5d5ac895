/*
 * Subclass that only forwards both constructors to kankan.wheel.widget.WheelView, so layouts can
 * refer to it from this package.
 */
package com.dalvilor.tanlubss.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 滚轮视图: the wheel drawn by kankan.wheel.widget.WheelView, which takes this package's WheelAdapter.
 */
public class WheelView extends kankan.wheel.widget.WheelView {
	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
