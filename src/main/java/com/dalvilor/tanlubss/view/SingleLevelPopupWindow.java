/*
 * Screen-wide, full-height popup holding one ListView whose rows come from a caller-supplied
 * adapter. The constructor inflates the view first and only then configures the window, since
 * initBody passes that view to setContentView.
 */
package com.dalvilor.tanlubss.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalvilor.tanlu.biz.R;

public class SingleLevelPopupWindow extends PopupWindow {
	private View view;
	/**
	 * Public, so callers can reach the list directly, for example to attach item listeners.
	 */
	public ListView list_content;
	private LayoutInflater inflater;
	private Context mContext;

	public SingleLevelPopupWindow(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		initView();
		initBody();
	}

	private void initView() {
		view = inflater.inflate(R.layout.layout_popupwindow_single, null);
		list_content = (ListView) view.findViewById(R.id.list_content);
		view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch event that reaches the root's own listener closes the popup and is
				// consumed.
				dismiss();
				return true;
			}
		});
	}

	public void setContentAdapter(BaseAdapter adapter) {
		list_content.setAdapter(adapter);
	}

	private int width;

	private void initBody() {
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// The width is the default display's pixel width, read once at construction.
		width = dm.widthPixels;
		this.setContentView(view);
		this.setWidth(width);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		this.setOutsideTouchable(true);
	}
}
