/*
 * Changes the payment password with the same check-then-post flow as the login password screen. It
 * calls SettingUrl.ChangePSURL with type 2, and on status "0" it only shows a toast and finishes,
 * with no new login required.
 */
package com.dalvilor.tanlu.biz;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.url.SettingUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public class ChangePayPassWordActivity extends BaseActivity {
	private EditText tvOldpassWord;
	private EditText tvNewpassWord;
	private EditText tvConfigpassWord;
	private Button submit ;
	@Override
	public void initViews() {
		setContentView(R.layout.activity_change_pay_pass_word);
		InitView();
		ExitApplication.getInstance().addActivity(this);
		setTitleBar("修改支付密码");
	}
	/**
	 * Any click reaches this method. Empty old, new or confirm fields stop it with a toast, in
	 * that order. A mismatch between new and confirm also stops it, e.g. "1234" against "1243".
	 * Only when every check passes does submit run.
	 */
	@Override
	public void widgetClick(View v) {
		
		String oldPassword = AppUtils.toStringTrim(tvOldpassWord);
		String newpassWord = AppUtils.toStringTrim(tvNewpassWord);
		String configpassWord = AppUtils.toStringTrim(tvConfigpassWord);
		if (TextUtils.isEmpty(oldPassword)) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(newpassWord)) {
			Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(configpassWord)) {
			Toast.makeText(this, "请再次输入新密码", Toast.LENGTH_SHORT).show();
			return;
		}else if (!newpassWord.equals(configpassWord)) {
			Toast.makeText(this, "两次密码输入不匹配", Toast.LENGTH_SHORT).show();
			return;
		} else {
			submit(oldPassword,newpassWord,configpassWord);
		}
	}
	/**
	 * Looks up the three password fields and the submit button, which must follow setContentView
	 * in initViews, and makes this screen the button's click listener.
	 */
	private void InitView() {
		tvOldpassWord = (EditText) findViewById(R.id.ed_old_password);
		tvNewpassWord = (EditText) findViewById(R.id.ed_new_password);
		tvConfigpassWord = (EditText) findViewById(R.id.ed_config_password);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}
	

	/**
	 * The third ChangePSURL argument, 2, is what sets this request apart from the login password
	 * change, which passes 1.
	 */
	public void submit(String oldPassword,String newpassWord, String configpassWord) {
		
		new XHttpuTools() {
			
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				// Status "0" closes the screen; any other status leaves it open and shows the
				// server's msg.
				if("0".equals(status)){
					AppUtils.toastText(ChangePayPassWordActivity.this, "修改支付密码成功！");
					finish();
				}else{
					AppUtils.toastText(ChangePayPassWordActivity.this, msg);
				}
			}
			
			@Override
			public void failureInitViews(HttpException error, String msg) {
				
			}
		}.datePostForParams(SettingUrl.ChangePSURL(oldPassword, newpassWord, configpassWord, 2, ChangePayPassWordActivity.this), ChangePayPassWordActivity.this, "正在提交...");
	}

}
