/*
 * Builds and shows a borderless loading dialog containing a spinner and optional message text.
 * show remembers the newest dialog in a static field, and the static cancle closes it once the
 * screen that owns it is finishing.
 */
package com.dalvilor.tanlubss.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 圆形加载框。最后一次显示的加载框被记住，界面销毁时由 cancle() 关闭。
 */
public class CustomProgress extends Dialog {
	/**
	 * Only the newest dialog from show is tracked; showing another one replaces it.
	 */
	private static CustomProgress current;
	private Context owner;

	public CustomProgress(Context context) {
		super(context);
		owner = context;
	}

	public static CustomProgress show(Context context, CharSequence message, boolean cancelable) {
		CustomProgress dialog = new CustomProgress(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// Padding values are raw pixels, not density-scaled.
		layout.setPadding(40, 30, 40, 30);
		layout.addView(new ProgressBar(context));
		// A null or empty message leaves only the spinner.
		if (message != null && message.length() > 0) {
			TextView text = new TextView(context);
			text.setText(message);
			text.setPadding(30, 0, 0, 0);
			layout.addView(text);
		}
		dialog.setContentView(layout);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		current = dialog;
		return dialog;
	}

	/**
	 * 关闭仍在显示、且所属界面已在关闭的加载框
	 */
	public static void cancle() {
		// A dialog with a non-Activity owner is always closed. An Activity owner that is still
		// running keeps its dialog open, and current stays set.
		if (current != null && current.isShowing()
				&& (!(current.owner instanceof Activity) || ((Activity) current.owner).isFinishing())) {
			current.cancel();
			current = null;
		}
	}
}
