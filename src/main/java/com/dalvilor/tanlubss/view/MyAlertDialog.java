/*
 * Builds and immediately shows a custom-layout AlertDialog as soon as it is constructed, then lets
 * callers fill in the title, message and button listeners on the already visible window. Every
 * constructor stores its arguments in fields before calling creatDialog, which reads them, so the
 * type, button texts and cancel flag must be set first. A dialog_type of 1 makes the dialog
 * uncancelable and hides the negative button, leaving a single-button dialog.
 */
package com.dalvilor.tanlubss.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;

public class MyAlertDialog {
	AlertDialog alertDialog;
	TextView messageView;
	TextView titleView;
	LinearLayout buttonLayout;
	private TextView dialog_buttom_ok;
	private TextView dialog_buttom_no;
	private EditText passWordEditText;
	private String ok_text;
	private String no_text;
	int dialog_type;
	Context context;
	/**
	 * Defaults to true, and only a false value is passed to the dialog, so the first two
	 * constructors keep the platform's default cancel behaviour.
	 */
	private boolean cancelable = true;

	public MyAlertDialog(Context context) {
		this.context = context;
		creatDialog();

	}

	public MyAlertDialog(Context context, int dialog_type, String ok_text,
			String no_text) {
		this.context = context;
		this.dialog_type = dialog_type;
		this.no_text = no_text;
		this.ok_text = ok_text;
		creatDialog();

	}

	public MyAlertDialog(Context context, int dialog_type, String ok_text,
			String no_text, boolean cancelable) {
		this.context = context;
		this.dialog_type = dialog_type;
		this.no_text = no_text;
		this.ok_text = ok_text;
		this.cancelable = cancelable;
		creatDialog();

	}

	private void creatDialog() {
		alertDialog = new AlertDialog.Builder(context).create();
		if (1 == dialog_type) {
			alertDialog.setCancelable(false);
		} else {
			if (!cancelable) {
				alertDialog.setCancelable(cancelable);
			}
		}
		// Shown before setContentView so the custom layout replaces the content the dialog
		// installs while showing; the findViewById calls below depend on that layout.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.my_alert_dialog_layout);
		titleView = (TextView) window.findViewById(R.id.title);
		passWordEditText = (EditText) window.findViewById(R.id.pass_word);
		messageView = (TextView) window.findViewById(R.id.message);

		dialog_buttom_no = (TextView) window
				.findViewById(R.id.dialog_buttom_no);
		// A null negative text keeps the label defined in the layout.
		if (no_text != null) {
			dialog_buttom_no.setText(no_text);
		}
		if (1 == dialog_type) {
			dialog_buttom_no.setVisibility(View.GONE);
		}
		dialog_buttom_ok = (TextView) window
				.findViewById(R.id.dialog_buttom_ok);
		dialog_buttom_ok.setText(ok_text);
	}

	/**
	 * Besides reading, this hides the title and reveals the password field, then returns the text
	 * the field currently holds.
	 */
	public String getPassWord() {
		titleView.setVisibility(View.GONE);
		passWordEditText.setVisibility(View.VISIBLE);
		return passWordEditText.getText().toString();
	}

	public void setTitle(int titleId) {
		titleView.setText(titleId);
	}

	public void setTitle(String title) {

		// A null or empty title hides the title view instead of setting its text.
		if (TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
		}
	}

	public void setMessage(int messageId) {
		messageView.setText(messageId);
	}

	public void setMessage(String msg) {

		if (TextUtils.isEmpty(msg)) {
			messageView.setVisibility(View.GONE);
		} else {
			messageView.setText(msg);
		}
	}

	public void setTextPassword() {
		passWordEditText.requestFocus();
		passWordEditText.setFocusable(true);
		// 自动打开输入
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInputFromInputMethod(passWordEditText.getWindowToken(), 0);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		dialog_buttom_ok.setOnClickListener(listener);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		dialog_buttom_no.setOnClickListener(listener);
	}

	public void dismiss() {
		alertDialog.dismiss();
	}

}
