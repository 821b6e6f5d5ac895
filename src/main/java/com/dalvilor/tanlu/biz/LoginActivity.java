/*
 * Runs the login screen: it checks that the account and password fields are filled, posts them to
 * the login URL and, when the server answers status "0", saves the account, token and corpid in
 * shared preferences, sets the user in DefineUtil, starts the alias-clearing request, opens
 * MainActivity and finishes. A failed alias-clearing request posts message 1 to the handler a
 * minute later, and the handler calls clearAlias again. The clearCount field limits these retries.
 * The back key exits the app only on a second press within two seconds.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.User;
import com.dalvilor.tanlubss.url.UserLoginUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.SharedPreferencesUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public class LoginActivity extends BaseActivity {
	private RelativeLayout rl_top;
	private TextView tvRegister, tvFindPass;
	private EditText usercode, pass;
	private Button btn;
	public static LoginActivity loginactivity;
	private String phone;
	private int clearCount = 0;

	/**
	 * Gets the delayed message 1 from a failed clearAlias. It raises clearCount before the retry,
	 * so the next failure compares against the new count.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				clearCount++;
				clearAlias();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.tv_regist:
			startActivity(new Intent(LoginActivity.this,
					RegisterActivity.class));
			break;
		case R.id.tv_forget_pass:
			startActivity(new Intent(LoginActivity.this,
					FindPasswordActivity.class));
			break;
		case R.id.btn:
			// 登录
			if ("".equals(AppUtils.toStringTrim(usercode))) {
				Toast.makeText(getApplicationContext(), "请输入用户名！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The check on the password is done in AppUtils. The toast states the rule it reports
			// to the user.
			if (!AppUtils.checkAccountAndPass(pass)) {
				Toast.makeText(getApplicationContext(), "请输入6-15位密码！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// loadDate checks again that both trimmed fields are non-empty before it sends
			// anything.
			loadDate();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 判断两次点击的时间间隔（默认设置为2秒）
			// exitTime starts at 0, so the first press always shows the toast and records the
			// time. For example, a second press 1500 ms later goes home, closes the activities
			// registered with ExitApplication and kills the process. A press after 2500 ms only
			// shows the toast again.
			if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(this, "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();}
			else {//回到手机低版后台
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					ExitApplication.getInstance().exit();
					// The back key is always consumed, so the default finish never runs. Other
					// keys go to the superclass.
					android.os.Process.killProcess(android.os.Process.myPid());}} return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);} private long exitTime = 0;
	@Override
	public void initViews() {
		setContentView(R.layout.activity_login);
		setTitle("登录");
		ExitApplication.getInstance().addActivity(this);
		// A static reference lets other classes reach this running instance.
		this.loginactivity = this;
		try {
			phone = getIntent().getStringExtra("phone");
		} catch (Exception e) {
			e.printStackTrace();
		}

		tvRegister = (TextView) findViewById(R.id.tv_regist);
		tvFindPass = (TextView) findViewById(R.id.tv_forget_pass);
		btn = (Button) findViewById(R.id.btn);
		usercode = (EditText) findViewById(R.id.usercode);
		// A non-empty "phone" extra from the launching intent prefills the account field.
		if (phone != null && !phone.equals("")) {
			usercode.setText(phone);
		}
		pass = (EditText) findViewById(R.id.pass);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		tvFindPass.setOnClickListener(this);
		tvRegister.setOnClickListener(this);
		btn.setOnClickListener(this);
		usercode.setOnClickListener(this);
		pass.setOnClickListener(this);

		// Touching the top area hides the soft keyboard. Returning false lets the touch go on to
		// other handlers.
		rl_top.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(
								rl_top.getApplicationWindowToken(), 0);
					}
				}
				return false;
			}
		});
	}

	public void loadDate() {
		if (!"".equals(AppUtils.toStringTrim(usercode))
				&& !"".equals(AppUtils.toStringTrim(pass))) {
			new XHttpuTools() {

				@Override
				public void initViews(ResponseInfo<String> responseInfo) {
					String status = JsonUtils
							.getJsonParam(responseInfo.result, "status");
					String msg = JsonUtils.getJsonParam(responseInfo.result,
							"msg");
					String detail = JsonUtils.getJsonParam(responseInfo.result,
							"detail");

					// Only status "0" counts as success. Any other status shows the server's msg
					// text.
					if ("0".equals(status)) {

						User userdate = JsonUtils.parse(detail, User.class);
						SharedPreferencesUtils.saveString(LoginActivity.this,
								"LONIG_NMAE",
								usercode.getText().toString().trim());
						// The password is not kept: an empty value replaces one stored before.
						SharedPreferencesUtils.saveString(LoginActivity.this,
								"LONIG_PAWSS", "");
						// The token and corpid are read from the parsed detail, so a detail
						// without them saves whatever the User fields hold.
						SharedPreferencesUtils.saveString(LoginActivity.this,
								"USER_TOKEN", userdate.token);
						SharedPreferencesUtils.saveString(LoginActivity.this,
								"USER_CORPID", userdate.corpid);
						DefineUtil.user = userdate;
						// The alias is cleared only after the user is stored, so the request can
						// build its URL from the saved login.
						clearAlias();
						startActivity(new Intent(LoginActivity.this,
								MainActivity.class));
						finish();
					} else {
						AppUtils.toastText(LoginActivity.this, msg);
					}
				}

				// The failure callback is empty, so this screen does nothing more itself when the
				// login request fails.
				@Override
				public void failureInitViews(HttpException error,
						String msg) {
				}
			}.datePostForParams(
					UserLoginUrl.loginUrl(AppUtils.toStringTrim(usercode),
							AppUtils.toStringTrim(pass)), LoginActivity.this,
					"正在登录...");
		} else {
			AppUtils.toastText(LoginActivity.this, "你输入的账号或密码不能为空");
		}

	}

	// 清除别名，失败时一分钟后重试，最多重试三次
	protected void clearAlias() {
		// The success callback does nothing. Only failures lead to more work.
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {

			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
				// Trace: clearCount is 0 at the first call, and the first failure schedules a
				// retry. The handler raises the count to 1, 2 and then 3, and each time calls
				// again. A failure at 3 schedules nothing, so there are at most four requests
				// while the count is not reset.
				if (clearCount < 3) {
					Message message = handler.obtainMessage();
					message.what = 1;
					handler.sendMessageDelayed(message, 1000 * 60);
				}
			}
		}.dateGet(UserLoginUrl.clearAlais(LoginActivity.this), LoginActivity.this);
	}
}
