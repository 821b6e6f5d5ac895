/*
 * RadioGroup whose buttons wrap onto new rows; both measuring and placing use the same
 * MyFlowLayout.flow pass.
 */
package com.dalvilor.tanlubss.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * 可自动换行的 RadioGroup
 */
public class FlowRadioGroup extends RadioGroup {

	public FlowRadioGroup(Context context) {
		super(context);
	}

	public FlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Margins are honoured because RadioGroup's layout params extend MarginLayoutParams.
		int[] size = MyFlowLayout.flow(this, widthMeasureSpec, heightMeasureSpec, false);
		setMeasuredDimension(resolveSize(size[0], widthMeasureSpec), resolveSize(size[1], heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The final width is passed as EXACTLY so the rows break where the measure pass broke
		// them; the height spec is unused when placing.
		MyFlowLayout.flow(this, MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY), 0, true);
	}
}
