/*
 * ViewGroup that lays children left to right and starts a new row when the next child would pass
 * the available width. The static flow runs the same row arithmetic for two purposes: onMeasure
 * uses it to measure children and compute a size, and onLayout uses it to position them at their
 * measured sizes. FlowRadioGroup calls flow as well. The layout-param overrides make every child
 * carry margins, which flow reads.
 */
package com.dalvilor.tanlubss.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子控件从左到右排列，一行放不下时换行
 */
public class MyFlowLayout extends ViewGroup {

	public MyFlowLayout(Context context) {
		super(context);
	}

	public MyFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int[] size = flow(this, widthMeasureSpec, heightMeasureSpec, false);
		setMeasuredDimension(resolveSize(size[0], widthMeasureSpec), resolveSize(size[1], heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		flow(this, MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY), 0, true);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}

	/**
	 * 测量（place 为 false）或摆放（place 为 true）子控件，返回含内边距的 {宽, 高}
	 */
	static int[] flow(ViewGroup parent, int widthSpec, int heightSpec, boolean place) {
		int padH = parent.getPaddingLeft() + parent.getPaddingRight();
		// An UNSPECIFIED width means no limit, so everything stays on one row.
		int maxWidth = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthSpec) - padH;
		int x = 0, y = 0, lineHeight = 0, usedWidth = 0;
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = child.getLayoutParams();
			int ml = 0, mt = 0, mr = 0, mb = 0;
			if (lp instanceof MarginLayoutParams) {
				MarginLayoutParams m = (MarginLayoutParams) lp;
				ml = m.leftMargin;
				mt = m.topMargin;
				mr = m.rightMargin;
				mb = m.bottomMargin;
			}
			// The placing pass reuses the sizes from the preceding measure pass and does not
			// measure again.
			if (!place) {
				child.measure(getChildMeasureSpec(widthSpec, padH + ml + mr, lp.width),
						getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom() + mt + mb, lp.height));
			}
			int w = child.getMeasuredWidth() + ml + mr;
			int h = child.getMeasuredHeight() + mt + mb;
			// The x > 0 test keeps a child wider than the row on its own row instead of pushing it
			// below an empty one. Example: with maxWidth 300 and widths 120, 120 and 100, the
			// third child gives 240 + 100 > 300, so it wraps to y = the first row's height.
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += lineHeight;
				lineHeight = 0;
			}
			if (place) {
				int left = parent.getPaddingLeft() + x + ml;
				int top = parent.getPaddingTop() + y + mt;
				child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			}
			x += w;
			// The width reported is the widest row. In the example above, that is 240 plus
			// horizontal padding.
			usedWidth = Math.max(usedWidth, x);
			lineHeight = Math.max(lineHeight, h);
		}
		// Height is all finished rows plus the last row's height plus vertical padding; no
		// children gives just the padding.
		return new int[] { usedWidth + padH, y + lineHeight + parent.getPaddingTop() + parent.getPaddingBottom() };
	}
}
