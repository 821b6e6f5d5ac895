/*
 * TextView that cycles through a list of lines. setTextList shows the first line at once, and
 * startAutoScroll then moves one line forward every three seconds until stopAutoScroll removes the
 * pending step.
 */
package com.dalvilor.tanlubss.view;

import java.util.ArrayList;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 滚动消息：依次轮换显示一组文字
 */
public class AutoTextview extends TextView {
	private static final long INTERVAL = 3000;
	private ArrayList<String> textList = new ArrayList<String>();
	private int index;
	private boolean scrolling;

	/**
	 * Reposts itself after each step, so a single post keeps the cycle running. With 3 lines,
	 * index 2 wraps to (2 + 1) % 3 = 0. An empty list keeps ticking without changing the text.
	 */
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (!textList.isEmpty()) {
				index = (index + 1) % textList.size();
				setText(textList.get(index));
			}
			postDelayed(this, INTERVAL);
		}
	};

	public AutoTextview(Context context) {
		super(context);
		setSingleLine(true);
	}

	public AutoTextview(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
	}

	public void setTextList(ArrayList<String> list) {
		// The caller's list object is kept rather than copied; null becomes an empty list.
		textList = list != null ? list : new ArrayList<String>();
		index = 0;
		setText(textList.isEmpty() ? "" : textList.get(0));
	}

	public void startAutoScroll() {
		// The flag stops a second start from posting another runnable, which would make the lines
		// advance twice as fast.
		if (!scrolling) {
			scrolling = true;
			postDelayed(next, INTERVAL);
		}
	}

	public void stopAutoScroll() {
		scrolling = false;
		removeCallbacks(next);
	}
}
