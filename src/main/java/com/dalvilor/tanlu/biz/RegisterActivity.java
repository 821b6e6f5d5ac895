/*
 * Registration screen that checks a phone number and a password typed twice. It requests an SMS
 * code, with a 60-second countdown before a resend. It then verifies the code with the server and,
 * on success, forwards the four entered values to ChangeMsgActivity. A TextWatcher on each field
 * reloads all values through getData and swaps the submit button background depending on whether
 * all four are filled. Losing focus on the phone or password fields shows a toast for bad input,
 * and the submit click repeats those checks before checkCode runs.
 */
package com.dalvilor.tanlu.biz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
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

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements
		View.OnFocusChangeListener {

	private Button btnSubmit;
	/**
	 * Trimmed field values, refreshed by getData on every text change. loadPhoneCode sends phone
	 * from this field rather than reading the EditText.
	 */
	private String phone;
	private String code;
	private String passWord;
	private String pwtow;
	private TextView tvCode;
	private TextView tvProtocol;
	private EditText edPhone;
	private EditText edCode;
	private EditText edPassWord;
	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * Created on the main thread, so the timer task posts its UI updates through it.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Seconds left before a code can be resent. It is reset to 60 each time a code request
	 * succeeds.
	 */
	private int mSeconds = 60;
	/**
	 * Set to the send-code status once a code request returns "0".
	 */
	String status = "";
	private EditText et_register_pwtow;
	/**
	 * Holds the most recently created instance; it is set in initViews.
	 */
	public static RegisterActivity registeractivity;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_register);
		setTitleBar("注册");
		ExitApplication.getInstance().addActivity(this);
		registeractivity = this;
		tvCode = (TextView) findViewById(R.id.tv_code);
		edPhone = (EditText) findViewById(R.id.phone);
		edCode = (EditText) findViewById(R.id.ed_code);
		edPassWord = (EditText) findViewById(R.id.password);
		tvProtocol = (TextView) findViewById(R.id.tv_protocol);
		btnSubmit = (Button) findViewById(R.id.btn);
		et_register_pwtow = (EditText) findViewById(R.id.et_register_pwtow);
		tvCode.setOnClickListener(this);
		tvProtocol.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		edPhone.addTextChangedListener(new MyTextWatcher());
		edCode.addTextChangedListener(new MyTextWatcher());
		edPassWord.addTextChangedListener(new MyTextWatcher());
		et_register_pwtow.addTextChangedListener(new MyTextWatcher());
		// 获取焦点事件监听
		edPassWord.setOnFocusChangeListener(this);
		et_register_pwtow.setOnFocusChangeListener(this);
		edPhone.setOnFocusChangeListener(this);

		tvProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvProtocol.getPaint().setAntiAlias(true);//抗锯齿
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.tv_code:
			// Requires exactly 11 characters after trimming. The characters themselves are not
			// checked here.
			if (AppUtils.toStringTrim(edPhone).length() == 11) {
				loadPhoneCode();
			} else {
				AppUtils.toastText(this, "请输入11位手机号码!");
			}
			break;
		case R.id.tv_protocol:
			Intent intent = new Intent(this, WebViewActivity.class).putExtra(
					"value", 2);
			startActivity(intent);
			break;
		case R.id.btn:
			// Checks run in order: password mismatch, phone length, then each password's format.
			// Only the first failure is shown, and checkCode runs only when all of them pass.
			if (!AppUtils.toStringTrim(edPassWord).equals(
					AppUtils.toStringTrim(et_register_pwtow))) {
				AppUtils.toastText(getApplicationContext(), "两次密码输入不匹配");
			} else if (AppUtils.toStringTrim(edPhone).length() != 11) {
				AppUtils.toastText(this, "请输入11位手机号码!");
			}

			else if (!AppUtils.checkAccountAndPass(edPassWord)) {
				AppUtils.toastText(this, "你的密码不是6-15位大小写字母、数字任意组合!");
			} else if (!AppUtils.checkAccountAndPass(et_register_pwtow)) {
				AppUtils.toastText(this, "你的匹配密码不是6-15位大小写字母、数字任意组合!");
			} else {
				checkCode();
			}
			break;

		}
	}

	/**
	 * EditText输入改变事件监听
	 * 
	 */
	class MyTextWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@SuppressLint("NewApi")
		@Override
		public void afterTextChanged(Editable s) {
			getData();
			// All four values non-empty gives the button_bg background, and any empty value gives
			// bg_no. The real validation still happens on click.
			if (!"".equals(phone) && !"".equals(code)
					&& !"".equals(passWord) && !"".equals(pwtow)) {
				// setBackground exists only from API 16, so older devices use
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT < 16) {
					btnSubmit.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.button_bg));
				} else {
					btnSubmit.setBackground(getResources().getDrawable(
							R.drawable.button_bg));
				}

			} else {
				btnSubmit.setEnabled(true);
				if (Build.VERSION.SDK_INT < 16) {
					btnSubmit.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.bg_no));
				} else {
					btnSubmit.setBackground(getResources().getDrawable(
							R.drawable.bg_no));
				}
			}
		}
	}

	public void getData() {
		phone = edPhone.getText().toString().trim();
		code = edCode.getText().toString().trim();
		passWord = edPassWord.getText().toString().trim();
		pwtow = et_register_pwtow.getText().toString().trim();
	}

	/**
	 * 获取手机验证码
	 */
	public void loadPhoneCode() {
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> t) {
				SuccessfulReturn successfulreturn = JsonUtils.parse(t.result,
						SuccessfulReturn.class);
				if (successfulreturn != null) {
					AppUtils.toastText(RegisterActivity.this,
							successfulreturn.msg);
					if ("0".equals(successfulreturn.status)) {
						status = successfulreturn.status;
						startCountDown();
					}
				}

			}

			@Override
			public void failureInitViews(HttpException error, String msg) {

			}
		}.dateGet(UserLoginUrl.phonecode(phone, 1), this, "正在发送验证码");
	}

	/**
	 * 验证手机验证码
	 */
	public void checkCode() {
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> t) {
				SuccessfulReturn successfulreturn = JsonUtils.parse(t.result,
						SuccessfulReturn.class);
				if (successfulreturn != null) {
					// Status "0" means the code was accepted, and the trimmed inputs are passed on
					// as extras. Any other status shows the server message and stays on this
					// screen.
					if ("0".equals(successfulreturn.status)) {
						Intent intent = new Intent(RegisterActivity.this,
								ChangeMsgActivity.class);
						intent.putExtra("edPhones",
								AppUtils.toStringTrim(edPhone));
						intent.putExtra("edeCodes",
								AppUtils.toStringTrim(edCode));
						intent.putExtra("edPassWords",
								AppUtils.toStringTrim(edPassWord));
						intent.putExtra("et_register_pwtows",
								AppUtils.toStringTrim(et_register_pwtow));
						startActivity(intent);
					} else {
						AppUtils.toastText(RegisterActivity.this,
								successfulreturn.msg);
					}
				}
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {

			}
		}.dateGet(UserLoginUrl.checkcode(AppUtils.toStringTrim(edPhone),
				AppUtils.toStringTrim(edCode), "1"), this, "正在校验验证码...");
	}

	/**
	 * 倒计时重新获取
	 */
	private void startCountDown() {
		// stop cancels any running countdown first, so a second successful send restarts from 60
		// instead of running two timers.
		mSeconds = 60;
		stop();
		tvCode.setEnabled(false);
		// A new Timer is created each time because a cancelled Timer cannot schedule tasks again.
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer's thread, so the text change is posted to mHandler for the
				// main thread. With delay 0 the first tick runs at once and shows 59. The sixtieth
				// tick reaches 0, shows the resend text, re-enables the view and stops.
				--mSeconds;
				mHandler.post(new Runnable() {
					@Override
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
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	/**
	 * Cancels both the timer and its task, and does nothing when no countdown has started.
	 */
	private void stop() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
		}
	}

	/**
	 * 根据View的id来区分是哪个EditText的焦点发生改变
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		// Checks run only when a field loses focus. The confirm field also compares its value
		// against the first password.
		switch (v.getId()) {
		case R.id.password:
			if (!hasFocus) {
				EditText edt = (EditText) v;
				if (!AppUtils.checkAccountAndPass(edt)) {
					Toast.makeText(getApplicationContext(), "请输入6-15位大小写字母、数字任意组合！",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.phone:
			if (!hasFocus) {
				EditText edt = (EditText) v;
				if (edt.getText().toString().length() != 11) {
					Toast.makeText(getApplicationContext(), "请输入11位手机号码!",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.et_register_pwtow:
			if (!hasFocus) {
				EditText edt = (EditText) v;
				if (!AppUtils.checkAccountAndPass(edt)) {
					Toast.makeText(getApplicationContext(), "请输入6-15位大小写字母、数字任意组合！",
							Toast.LENGTH_SHORT).show();
				}
				if (!AppUtils.toStringTrim(edPassWord).equals(
						AppUtils.toStringTrim(et_register_pwtow))) {
					AppUtils.toastText(getApplicationContext(), "两次密码输入不匹配");
				}
			}
			break;
		}

	}
}
