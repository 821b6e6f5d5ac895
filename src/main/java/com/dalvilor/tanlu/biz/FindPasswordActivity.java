/*
 * Resets a forgotten login password with an SMS code. Every edit in the four fields runs
 * MyTextWatcher, which copies the trimmed texts into the phone, code, password and ConfigPass
 * fields through getData and switches the submit button's background. loadPhoneCode and
 * submitChange send those copies, not the widgets. A successful code request starts a one-second
 * Timer whose ticks are posted through mHandler to the main thread to count the code label down.
 * Leaving a password or phone field shows a format toast but blocks nothing.
 */
package com.dalvilor.tanlu.biz;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.SuccessfulReturn;
import com.dalvilor.tanlubss.url.UserLoginUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.Timer;
import java.util.TimerTask;

public class FindPasswordActivity extends BaseActivity implements View.OnFocusChangeListener{

	private EditText edPhone,edCode, edPass,edConfigPass;
	private TextView tvCode;
	private Button btnSubmit;
	private Handler mHandler = new Handler();
	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * Seconds left before the code label is enabled again; the Timer thread writes it and the
	 * posted runnable reads it.
	 */
	private int mSeconds = 60;
	/**
	 * Trimmed copies of the inputs, refreshed only by MyTextWatcher via getData; they stay null
	 * until the first edit.
	 */
	private String phone,code,password,ConfigPass;
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.tv_code:
			// This check reads the widget itself, but the request sends the phone field copied by
			// the text watcher, which matches the widget after any edit.
			if(!"".equals(AppUtils.toStringTrim(edPhone))){
				loadPhoneCode();
			}else {
				AppUtils.toastText(this, "您的手机号不能为空");
			}
			break;
		case R.id.btn:
			submitChange();
			break;
		default:
			break;
		}
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_find_password);
		setTitleBar("找回密码");
		ExitApplication.getInstance().addActivity(this);
		tvCode = (TextView)findViewById(R.id.tv_code);
		edPhone = (EditText)findViewById(R.id.phone);
		edCode = (EditText)findViewById(R.id.ed_code);
		edPass = (EditText)findViewById(R.id.password);
		btnSubmit = (Button)findViewById(R.id.btn);
		edConfigPass = (EditText)findViewById(R.id.password2);
		 edPhone.addTextChangedListener(new MyTextWatcher());
		 edCode.addTextChangedListener(new MyTextWatcher());
		 edPass.addTextChangedListener(new MyTextWatcher());
		 edConfigPass.addTextChangedListener(new MyTextWatcher());
		tvCode.setOnClickListener(this);
		edPass.setOnFocusChangeListener(this);
		edConfigPass.setOnFocusChangeListener(this);
		edPhone.setOnFocusChangeListener(this);
		btnSubmit.setOnClickListener(this);
	}
	/**
	 * 获取数据
	 */
	public void getData(){
		phone = edPhone.getText().toString().trim();
		code = edCode.getText().toString().trim();
		password = edPass.getText().toString().trim();
		ConfigPass = edConfigPass.getText().toString().trim();
	}
	public void loadPhoneCode(){
		// Asks for an SMS code for the copied phone, with 2 as the second argument; on status "0"
		// the resend countdown starts.
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				SuccessfulReturn  successfulReturn= JsonUtils.parse(responseInfo.result, SuccessfulReturn.class);
				if ("0".equals(successfulReturn.status)) {
					startCountDown();
					AppUtils.toastText(FindPasswordActivity.this, "发送成功！");
				} else {
					AppUtils.toastText(FindPasswordActivity.this, successfulReturn.msg);
				}
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
			}
		}.dateGet(UserLoginUrl.phonecode(phone,2), this, "正在发送...");
	}

	public void submitChange() {
		// Posts phone, code and both passwords with 1 as the fifth argument; status "0" shows
		// success and closes the screen, and any other status shows the server msg.
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				SuccessfulReturn  successfulReturn= JsonUtils.parse(responseInfo.result, SuccessfulReturn.class);
				if ("0".equals(successfulReturn.status)) {
					startCountDown();
					AppUtils.toastText(FindPasswordActivity.this, "找回密码成功！");
					FindPasswordActivity.this.finish();
				} else {
					AppUtils.toastText(FindPasswordActivity.this, successfulReturn.msg);
				}
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
			}
		}.datePostForParams(UserLoginUrl.resetPw(phone, code, password, ConfigPass,1, this), this, "正在提交...");
	}



	private void startCountDown() {
		// Resetting to 60 and stopping any earlier timer first keeps a second run from
		// decrementing the same counter twice a second.
		mSeconds = 60;
		stop();
		tvCode.setEnabled(false);
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				mSeconds--;
				mHandler.post(new Runnable() {

					public void run() {
						if (mSeconds > 0) {
							tvCode.setText(mSeconds + "秒后重发");
						} else {
							tvCode.setText("重新发送");
							tvCode.setEnabled(true);
							stop();
						}
					}
				});
			}
		};
		// Delay 0 and period 1000 ms make the first tick fire at once, so the label shows 59 down
		// to 1; on the 60th tick mSeconds reaches 0, the label shows the resend text again and is
		// enabled.
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	private void stop() {
		// The null checks cover a call before the first countdown; cancelling the Timer discards
		// its scheduled tasks, and cancelling the task keeps it from running again.
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
		}
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.password:
			if(!hasFocus){
				EditText edt = (EditText) v;
				if(!AppUtils.checkAccountAndPass(edt)){
					Toast.makeText(getApplicationContext(), "请输入6-15位大小写字母、数字任意组合！", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.phone:
			if(!hasFocus){
				EditText edt = (EditText) v;
				String phone = edt.getText().toString();
				if (phone.length() != 11) {
					Toast.makeText(getApplicationContext(), "请输入11位手机号码!", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.password2:
				if(!hasFocus){
					EditText edt = (EditText) v;
					if(!AppUtils.checkAccountAndPass(edt)){
						Toast.makeText(getApplicationContext(), "请输入6-15位大小写字母、数字任意组合！", Toast.LENGTH_SHORT).show();
					}
					// Checked only when the confirmation field loses focus; both sides are
					// trimmed, like the values getData sends.
					if(!AppUtils.toStringTrim(edPass).equals(AppUtils.toStringTrim(edConfigPass))){
						 AppUtils.toastText(getApplicationContext(), "两次密码输入不匹配");
					}
				}
			break;
		default:
			break;
		}
	}
	/**
	 * 文本监听
	 *
	 */
	class MyTextWatcher implements TextWatcher{
		public MyTextWatcher() {
		}

		@Override
		public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int arg1, int arg2,int arg3) {

		}

		@SuppressLint("NewApi")
		@Override
		public void afterTextChanged(Editable s) {
			getData();
			// All four trimmed fields must be non-empty for the enabled look; the SDK check uses
			// setBackground from API 16 and the older setBackgroundDrawable below it.
			if(!"".equals(phone)&&!"".equals(code)&&!"".equals(password)&&!"".equals(ConfigPass)){
				btnSubmit.setEnabled(true);
				 if (Build.VERSION.SDK_INT < 16) {
					 btnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg));
					} else {
						btnSubmit.setBackground(getResources().getDrawable(R.drawable.button_bg));
					}
			}else{
				 if (Build.VERSION.SDK_INT < 16) {
					 btnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_no));
				 }else {
					 btnSubmit.setBackground(getResources().getDrawable(R.drawable.bg_no));
				 }
			}
		}

	}


}
