/*
 * ProgressDialog whose only change is a fixed title; style, maximum and progress values are left
 * to callers.
 */
package com.dalvilor.tanlubss.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 下载新版本时显示进度的对话框
 */
public class CommonProgressDialog extends ProgressDialog {

	public CommonProgressDialog(Context context) {
		super(context);
		setTitle("正在下载");
	}
}
