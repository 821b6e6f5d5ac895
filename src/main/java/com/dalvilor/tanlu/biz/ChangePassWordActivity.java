/*
 * Changes the login password. widgetClick checks the three fields on the screen and then posts
 * them through SettingUrl.ChangePSURL with type 1. On status "0" it opens LoginActivity, finishes
 * itself and also finishes the settings screen, so the next step is signing in again.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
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

public class ChangePassWordActivity extends BaseActivity {

	private EditText tvOldpassWord;
	private EditText tvNewpassWord;
	private EditText tvConfigpassWord;
	private Button submit ;
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_change_pass_word);
		InitView();
		ExitApplication.getInstance().addActivity(this);
		setTitleBar("修改登录密码");
	}
	/**
	 * The checks run in order: old, new and confirm must each be non-empty, then new must equal
	 * confirm. The first failure shows a toast and stops. For example, new "abc" with confirm
	 * "abd" gives the mismatch toast and sends no request.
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
			Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
			return;
		}else if (!newpassWord.equals(configpassWord)) {
			Toast.makeText(this, "两次密码输入不匹配", Toast.LENGTH_SHORT).show();
			return;
		} else {
			submit(oldPassword,newpassWord,configpassWord);
		}
	}
	/**
	 * Must run after setContentView, because findViewById looks up views in the layout that call
	 * loaded.
	 */
	private void InitView() {
		tvOldpassWord = (EditText) findViewById(R.id.ed_old_password);
		tvNewpassWord = (EditText) findViewById(R.id.ed_new_password);
		tvConfigpassWord = (EditText) findViewById(R.id.ed_config_password);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}
	
	/**
	 * The confirm value is sent too, although widgetClick has already made sure it equals the new
	 * password.
	 */
	public void submit(String oldPassword,String newpassWord, String configpassWord) {
			
		new XHttpuTools() {
			
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				// Success is status "0"; any other status shows the server's msg as a toast.
				if("0".equals(status)){
					AppUtils.toastText(ChangePassWordActivity.this, "修改密码成功！");
					startActivity(new Intent(ChangePassWordActivity.this,LoginActivity.class));
					finish();
					// Also finishes the settings screen held in SettingsActivity.instance, after
					// finishing this one.
					SettingsActivity.instance.finish();
				}else{
					AppUtils.toastText(ChangePassWordActivity.this, msg);
				}
			}
			
			@Override
			public void failureInitViews(HttpException error, String msg) {
				
			}
		}.datePostForParams(SettingUrl.ChangePSURL(oldPassword, newpassWord, configpassWord, 1, ChangePassWordActivity.this), ChangePassWordActivity.this, "正在查询...");
	}

}
