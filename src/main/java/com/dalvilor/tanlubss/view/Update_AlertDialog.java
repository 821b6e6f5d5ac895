/*
 * Shows an update prompt in a separately built AlertDialog kept in a field rather than through the
 * instance itself, and overrides show and dismiss to act on that inner dialog. The constructor
 * shows it at once; callers then split the update text with setDate and attach the button
 * listeners.
 */
package com.dalvilor.tanlubss.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;

public class Update_AlertDialog extends AlertDialog {
	private Context context;
	AlertDialog alertDialog;
	private Button btn_cancle;
	private Button btn_ok;
	private ArrayAdapter<String> adapter;
	private TextView dialog_title;
	private TextView tv_update_content;
	private TextView tv_update_title;

	private ListView dialog_listview;

	public Update_AlertDialog(Context context, boolean cancelable) {
		super(context);

		this.context = context;
		creatDialog(cancelable);
	}

	private void creatDialog(boolean cancelable) {
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setCancelable(cancelable);
		// Goes through the override, which shows the inner dialog only if it is not already
		// showing; it precedes setContentView so the custom layout replaces the default content.
		show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.update_layout);
		dialog_title = (TextView) window.findViewById(R.id.dialog_title);
		tv_update_content = (TextView) window
				.findViewById(R.id.tv_update_content);
		tv_update_title = (TextView) window.findViewById(R.id.tv_update_title);

		btn_cancle = (Button) window.findViewById(R.id.btn_cancle);
		btn_ok = (Button) window.findViewById(R.id.btn_ok);

	}

	public void setDate(String tips) {

		// The text before the first newline is the title and the rest is the body; e.g. "v2\nFix
		// crash" gives title "v2" and body "Fix crash". Without a newline, indexOf returns -1 and
		// substring throws.
		String title = tips.substring(0, tips.indexOf("\n"));
		tv_update_title.setText(title);
		// replace removes every occurrence of the title followed by a newline, not only the first
		// line.
		tv_update_content.setText(tips.replace(title + "\n", ""));
	}

	@Override
	public void show() {
		if (!alertDialog.isShowing()) {
			alertDialog.show();
		}
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		btn_ok.setOnClickListener(listener);

	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		btn_cancle.setOnClickListener(listener);
	}

	@Override
	public void dismiss() {
		alertDialog.dismiss();
	}
}
