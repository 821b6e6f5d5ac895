/*
 * Builds and at once shows an alert dialog with a custom layout, then offers methods that fill its
 * title, message, password field and two text buttons. Each constructor stores its arguments in
 * fields before calling creatDialog, which reads dialog_type, cancelable, ok_text and no_text. The
 * views it looks up there are used by every later method, which all act on the dialog already on
 * screen.
 */
package com.dalvilor.tanlu.biz.view;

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

	Context context;
	AlertDialog alertDialog;

	TextView titleView;

	TextView messageView;
	LinearLayout buttonLayout;
	private TextView dialog_buttom_ok;
	private TextView dialog_buttom_no;
	private EditText passWordEditText;
	private String ok_text;
	private String no_text;
	/**
	 * Defaults to true, so the dialog stays cancelable unless a constructor passes false or
	 * dialog_type is 1.
	 */
	private boolean cancelable = true;
	int dialog_type;

	public MyAlertDialog(Context context, int dialog_type, String ok_text,
			String no_text) {
		super();
		this.context = context;
		this.dialog_type = dialog_type;
		this.no_text = no_text;
		this.ok_text = ok_text;
		creatDialog();
	}

	public MyAlertDialog(Context context) {
		super();
		this.context = context;
		creatDialog();
	}

	/**
	 * 
	 * @param context
	 * @param dialog_type
	 * @param ok_text
	 * @param no_text
	 * @param cancelable
	 *            ：false时按返回键不会取消对话框
	 */
	public MyAlertDialog(Context context, int dialog_type, String ok_text,
			String no_text, boolean cancelable) {
		super();
		this.context = context;
		this.dialog_type = dialog_type;
		this.no_text = no_text;
		this.ok_text = ok_text;
		this.cancelable = cancelable;
		creatDialog();
	}

	private void creatDialog() {

		// With dialog_type 1, back cannot cancel and the no button is hidden, leaving only ok;
		// otherwise cancelability changes only when cancelable is false.
		alertDialog = new AlertDialog.Builder(context).create();

		if (1 == dialog_type) {
			alertDialog.setCancelable(false);
		} else if (!cancelable) {
			alertDialog.setCancelable(cancelable);
		}
		// show() comes before setContentView, so the custom layout replaces the content the dialog
		// builds as it is shown.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.my_alert_dialog_layout);
		titleView = (TextView) window.findViewById(R.id.title);
		passWordEditText = (EditText) window.findViewById(R.id.pass_word);

		messageView = (TextView) window.findViewById(R.id.message);
		dialog_buttom_no = (TextView) window
				.findViewById(R.id.dialog_buttom_no);
		// A null no_text keeps the layout's own button text.
		if (no_text != null) {
			dialog_buttom_no.setText(no_text);
		}
		if (1 == dialog_type) {

			dialog_buttom_no.setVisibility(View.GONE);
		}
		dialog_buttom_ok = (TextView) window.findViewById(R.id.dialog_buttom_ok);
		dialog_buttom_ok.setText(ok_text);

	}
	/**
	 * 提现密码对话框
	 * 
	 * 
	 * @return
	 */
	public String getPassWord() {
		// The first call reveals the field in place of the title, so it returns whatever the field
		// holds at that moment, often empty; a later call reads what was typed.
		titleView.setVisibility(View.GONE);
		passWordEditText.setVisibility(View.VISIBLE);
		return passWordEditText.getText().toString();
	}

	public void setTitle(int resId) {
		titleView.setText(resId);
	}

	public void setTitle(String title) {
		// An empty title hides the view, but a later non-empty title only sets text and does not
		// show it again.
		if (TextUtils.isEmpty(title)) {
			this.titleView.setVisibility(View.GONE);
		} else {
			this.titleView.setText(title);
		}
	}

	public void setMessage(int resId) {
		messageView.setText(resId);
	}

	public void setMessage(String message) {
		if (TextUtils.isEmpty(message)) {
			this.messageView.setVisibility(View.GONE);
		} else {
			messageView.setText(message);
		}
	}

	public void setTextPassword() {
		// Focus is requested before the soft keyboard is asked for, using this field's window
		// token.
		passWordEditText.requestFocus();
		passWordEditText.setFocusable(true);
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
