/*
 * A screen for changing the user password, built the same way as the payment-password screen and
 * using the same layout. A tap on subBtn reaches onClick, which calls updatePass. That method
 * checks the three fields, builds a request from HttpClient.getBaseParams("2046") and posts it
 * with mHttpClient. The callback finishes on success and otherwise shows the server message.
 */
package com.dalvilor.tanlu.biz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserPassActivity extends BaseActivity implements View.OnClickListener {

	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText confirmPwdEdit;
	private Button subBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pass);
		((TextView) findViewById(R.id.title)).setText("修改用户密码");
		oldPwdEdit = (EditText) findViewById(R.id.old);
		newPwdEdit = (EditText) findViewById(R.id.newPass);
		confirmPwdEdit = (EditText) findViewById(R.id.newComfrim);
		subBtn = (Button) findViewById(R.id.subBtn);
		subBtn.setOnClickListener(this);
		findViewById(R.id.left_icon).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	public void onClick(View v) {
		// The base class gets the click first, and only then does this switch act on subBtn.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.subBtn:
			updatePass();
			break;
		default:
			break;
		}

	}

	private void updatePass() {
		String old = oldPwdEdit.getText().toString().trim();
		String new1 = newPwdEdit.getText().toString().trim();
		String new2 = confirmPwdEdit.getText().toString().trim();
		// Values are trimmed, so a field holding only spaces counts as empty and surrounding
		// spaces are never sent.
		if ("".equals(old) || "".equals(new1) || "".equals(new2)) {
			showToast("请认真输入每一项!");
			return;
		}
		if (!new1.equals(new2)) {
			showToast("两次输入密码不一致");
			return;
		}
		// The request uses the same oldCashPwd and newCashPwd keys as the payment-password screen.
		// Only the code passed to getBaseParams differs.
		JSONObject json = HttpClient.getBaseParams("2046");
		try {
			json.put("CorpID", getCurrentUser(getActivity()).getCorpID());
			json.put("oldCashPwd", old);
			json.put("newCashPwd", new1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Success shows a toast and closes the screen. An error shows the server message and keeps
		// the input so the user can resend.
		mHttpClient.postData1(json, new MyAjaxCallBack.OnReceiveDataListener1() {

			@Override
			public void onReceiveData(String data, String msg, String transCode) {
				showToast("修改成功!");
				finish();
			}

			@Override
			public void onReceiveError(String msg, String transCode) {
				showToast(msg);
			}

		});
	}

}
