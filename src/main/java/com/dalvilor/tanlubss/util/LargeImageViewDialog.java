/*
 * Shows one remote image in a fullscreen, untitled black dialog: the ImageView fills the window
 * and scales the picture with FIT_CENTER, and a tap anywhere on it dismisses the dialog.
 */
package com.dalvilor.tanlubss.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 全屏查看大图，点击图片关闭
 */
public class LargeImageViewDialog extends Dialog {

	public LargeImageViewDialog(Context context, String url) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// XBitmap loads the picture off the main thread, so this fresh ImageView stays blank until
		// the download finishes, and stays blank if the url is empty or the download fails.
		XBitmap.displayImage(image, url, context);
	}
}
