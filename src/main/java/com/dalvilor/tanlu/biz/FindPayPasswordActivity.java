/*
 * Resets the payment password, or sets it for the first time, with an SMS code sent to the
 * logged-in user's phone; the intent extra value picks which. The phone field is filled from
 * DefineUtil.user.phone and disabled, and every request takes the number from DefineUtil.user, not
 * from the widget. Edits in the code field and the two password fields run MyTextWatcher, which
 * copies them via getData and switches the submit button's look. A successful code request starts
 * a one-second Timer countdown on the code label, posted to the main thread through mHandler.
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
import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.Timer;
import java.util.TimerTask;

public class FindPayPasswordActivity extends BaseActivity implements
		View.OnFocusChangeListener {

	private EditText phone, edCode, edPass, edConfigPass;
	private TextView tvCode, tvTishi;
	private Button btnSubmit;
	private Handler mHandler = new Handler();
	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * value comes from the intent extra "value", with 3 as the default; it picks the title, the
	 * submit request and the second argument of the code request.
	 */
	private int mSeconds = 60, value;
	private String code, password, ConfigPass;

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.tv_code:
			loadPhoneCode();
			break;
		case R.id.btn:
			// Only 3 leads to the reset; 4 and any other value lead to submitSetPW.
			if (value == 3) {
				submitChange();
			} else {
				submitSetPW();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_find_pay_password);
		ExitApplication.getInstance().addActivity(this);
		value = getIntent().getIntExtra("value", 3);
		// A value other than 3 or 4 leaves the title bar unset, though submit still calls
		// submitSetPW.
		if (value == 3) {
			setTitleBar("找回支付密码");
		} else if (value == 4) {
			setTitleBar("设置支付密码");
		}
		tvCode = (TextView) findViewById(R.id.tv_code);
		tvTishi = (TextView) findViewById(R.id.tv_tishi);
		edCode = (EditText) findViewById(R.id.ed_code);
		phone = (EditText) findViewById(R.id.phone);
		edPass = (EditText) findViewById(R.id.password);
		btnSubmit = (Button) findViewById(R.id.btn);
		edConfigPass = (EditText) findViewById(R.id.password2);
		if (value == 4) {
			tvTishi.setVisibility(View.VISIBLE);
		}
		edCode.addTextChangedListener(new MyTextWatcher());
		edPass.addTextChangedListener(new MyTextWatcher());
		edConfigPass.addTextChangedListener(new MyTextWatcher());
		tvCode.setOnClickListener(this);
		edPass.setOnFocusChangeListener(this);
		edConfigPass.setOnFocusChangeListener(this);
		btnSubmit.setOnClickListener(this);
		// The null and empty check leaves the field blank when the stored user has no phone; the
		// field is disabled either way, so the number cannot be edited here.
		if (DefineUtil.user.phone != null && !"".equals(DefineUtil.user.phone)) {
			phone.setText(DefineUtil.user.phone);
		}
		phone.setEnabled(false);
	}

	/**
	 * 获取数据
	 */
	public void getData() {
		code = edCode.getText().toString().trim();
		password = edPass.getText().toString().trim();
		ConfigPass = edConfigPass.getText().toString().trim();
	}

	public void loadPhoneCode() {
		// Sends value as the second argument, so a reset and a first-time set ask for the code
		// with different arguments, 3 or 4.
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				SuccessfulReturn successfulReturn = JsonUtils.parse(
						responseInfo.result, SuccessfulReturn.class);
				if ("0".equals(successfulReturn.status)) {
					startCountDown();
					AppUtils.toastText(FindPayPasswordActivity.this, "发送成功！");
				} else {
					AppUtils.toastText(FindPayPasswordActivity.this,
							successfulReturn.msg);
				}
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
			}
		}.dateGet(
				UserLoginUrl.phonecode(DefineUtil.user.phone, value), this,
				"正在发送...");
	}

	public void submitChange() {
		// Posts the reset with 2 as the fifth argument of resetPw, unlike the login-password
		// screen; status "0" closes the screen and other statuses show the server msg.
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				SuccessfulReturn successfulReturn = JsonUtils.parse(
						responseInfo.result, SuccessfulReturn.class);
				if ("0".equals(successfulReturn.status)) {
					AppUtils.toastText(FindPayPasswordActivity.this, "找回密码成功！");
					FindPayPasswordActivity.this.finish();
				} else {
					AppUtils.toastText(FindPayPasswordActivity.this,
							successfulReturn.msg);
				}
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
			}
		}.datePostForParams(
				UserLoginUrl.resetPw(DefineUtil.user.phone, code, password,
						ConfigPass, 2, this), this, "正在提交...");
	}

	public void submitSetPW() {
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				SuccessfulReturn successfulReturn = JsonUtils.parse(
						responseInfo.result, SuccessfulReturn.class);
				if ("0".equals(successfulReturn.status)) {
					AppUtils.toastText(FindPayPasswordActivity.this,
							"设置支付密码成功！");
					// Updates the shared DefineUtil.user object in memory, so hascashpwd reads "1"
					// after this screen closes.
					DefineUtil.user.hascashpwd = "1";
					FindPayPasswordActivity.this.finish();
				} else {
					AppUtils.toastText(FindPayPasswordActivity.this,
							successfulReturn.msg);
				}
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
			}
		}.datePostForParams(
				UserLoginUrl.resetAccountPw(DefineUtil.user.phone, code,
						password, ConfigPass, this), this, "正在提交...");
	}

	private void startCountDown() {
		// Each start resets the count to 60 and cancels the previous timer. With delay 0 and
		// period 1000 ms the label reads 59 down to 1, then shows the resend text and is enabled
		// on the tick that reaches 0.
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
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	private void stop() {
		// The null checks cover a stop before any countdown; cancelling both the Timer and the
		// task ends the ticks.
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
				String phone = edt.getText().toString();
				if (phone.length() != 11) {
					Toast.makeText(getApplicationContext(), "请输入11位手机号码!",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.password2:
			if (!hasFocus) {
				EditText edt = (EditText) v;
				if (!AppUtils.checkAccountAndPass(edt)) {
					Toast.makeText(getApplicationContext(), "请输入6-15位大小写字母、数字任意组合！",
							Toast.LENGTH_SHORT).show();
				}
				// Runs when the confirmation field loses focus; both sides are trimmed, like the
				// values getData sends.
				if (!AppUtils.toStringTrim(edPass).equals(
						AppUtils.toStringTrim(edConfigPass))) {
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
	 * 
	 */
	class MyTextWatcher implements TextWatcher {
		public MyTextWatcher() {
		}

		@Override
		public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int arg1, int arg2,
				int arg3) {

		}

		@SuppressLint("NewApi")
		@Override
		public void afterTextChanged(Editable s) {
			getData();
			// The phone is not checked because it comes from the stored user; the three editable
			// fields must all be non-empty for the enabled background.
			if (!"".equals(code) && !"".equals(password)
					&& !"".equals(ConfigPass)) {
				btnSubmit.setEnabled(true);
				// setBackground exists from API 16, so older devices use setBackgroundDrawable.
				if (Build.VERSION.SDK_INT < 16) {
					btnSubmit.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.button_bg));
				} else {
					btnSubmit.setBackground(getResources().getDrawable(
							R.drawable.button_bg));
				}
			} else {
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

}
