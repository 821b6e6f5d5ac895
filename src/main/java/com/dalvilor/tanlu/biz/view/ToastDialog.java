/*
 * Inflates the alert_dilog_view layout, which includes a password field, into a non-cancelable
 * AlertDialog and shows it as soon as the object is built. Only the cancel button has a handler,
 * and it dismisses the dialog.
 */
package com.dalvilor.tanlu.biz.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;

public class ToastDialog {
	private View container_alert;
	private TextView sub_ok, sub_cancle;
	private EditText pass_word;
	private TextView messageToas;
	private Context context;

	public ToastDialog(Context context) {
		super();
		this.context = context;
		creatDialog();
	}

	public void creatDialog() {
		container_alert = LayoutInflater.from(context).inflate(
				R.layout.alert_dilog_view, null);
		sub_ok = (TextView) container_alert.findViewById(R.id.sub_ok);
		sub_cancle = (TextView) container_alert.findViewById(R.id.sub_cancle);
		pass_word = (EditText) container_alert.findViewById(R.id.pass_word);
		messageToas = (TextView) container_alert.findViewById(R.id.Remind);
		final Dialog dialog = new AlertDialog.Builder(context).create();
		// 点击Dialog以外的区域不会消失
		dialog.setCancelable(false);
		sub_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The content view is set after show() so AlertDialog's own layout doesn't replace it.
		dialog.show();
		dialog.getWindow().setContentView(container_alert);
		// 允许对话框中的输入框获取焦点并弹出软键盘
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Asks for the soft keyboard to appear when the window gains focus, so the password field
		// is ready for typing.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}
}
