/*
 * Runs a settings screen: initViews binds each row and the exit button to widgetClick, which sends
 * each tap to another screen, a version check or logout. Whether a payment password exists is
 * copied from the shared DefineUtil.user into SetPayPW in both initViews and onResume, and the two
 * payment-password rows choose their target screen and "value" extra from it. The version check
 * compares the installed version with the server's, then offers a download whose APK is handed to
 * the system installer only if isSignedLikeThisApp accepts it. Logout clears the stored token and
 * corp id, opens login, resets the push alias and finishes.
 */
package com.dalvilor.tanlu.biz;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.CheckUpdate;
import com.dalvilor.tanlubss.url.SettingUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.SharedPreferencesUtils;
import com.dalvilor.tanlubss.util.UpdataVersionUtil;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.MyAlertDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.Arrays;
import java.util.Set;

public class SettingsActivity extends BaseActivity {
	/**
	 * Set to the current screen in initViews so other screens can reach it; nothing in this class
	 * clears it.
	 */
	public static SettingsActivity instance = null;
	private Handler handler;
	private TextView tvloginPass, tvChangePayPass, tvFindPayPass, tvAboutUs,
			tvIdea, tvAppVersion;
	private LinearLayout tvVersions;
	private Button btnExit;
	private CheckUpdate checkUpdate;
	private String appVersion;
	private String pushAlias;
	/**
	 * True only when hascashpwd parses to 1; when the user or hascashpwd is null it keeps its
	 * previous value, which starts as false.
	 */
	private boolean SetPayPW;

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		// 意见反馈
		case R.id.tv_idea:
			startActivity(new Intent(SettingsActivity.this,
					FeedBackActivity.class));
			break;
		// 登陆密码
		case R.id.tv_login_password:
			startActivity(new Intent(SettingsActivity.this,
					ChangePassWordActivity.class));
			break;
		// 更改支付密码
		case R.id.tv_change_pay_password:
			// With a password set, the change row opens ChangePayPassWordActivity with value 3.
			// Without one, both payment rows open FindPayPasswordActivity with value 4.
			if (SetPayPW) {// 设置
				startActivity(new Intent(SettingsActivity.this,
						ChangePayPassWordActivity.class).putExtra("value", 3));
			} else if (!SetPayPW) {// 未设置
				startActivity(new Intent(SettingsActivity.this,
						FindPayPasswordActivity.class).putExtra("value", 4));
			}
			break;
		// 找回支付密码
		case R.id.tv_find_pay_password:
			if (SetPayPW) {
				startActivity(new Intent(SettingsActivity.this,
						FindPayPasswordActivity.class).putExtra("value", 3));
			} else if (!SetPayPW) {// 未设置
				startActivity(new Intent(SettingsActivity.this,
						FindPayPasswordActivity.class).putExtra("value", 4));
			}
			break;
		// 版本
		case R.id.container_versions:// 查询appversion
			getServerVersion();
			break;
		// 关于我们
		case R.id.tv_about_us:
			startActivity(new Intent(SettingsActivity.this,
					WebViewActivity.class).putExtra("value", 1));
			break;
		// 退出登陆
		case R.id.btn_exit:
			// Token and corp id are cleared before the login screen starts. initPush then resets
			// the push alias, and finish removes this screen.
			SharedPreferencesUtils
					.saveString(SettingsActivity.this, "USER_TOKEN", null);
			SharedPreferencesUtils.saveString(SettingsActivity.this,
					"USER_CORPID", null);
			startActivity(new Intent(SettingsActivity.this, LoginActivity.class));
			initPush();
			finish();
			break;

		default:
			break;
		}
	}

	private static final String JPUSH = DefineUtil.JPUSH_MESSAGE;

	// 清空推送账号
	public void initPush() {
		// Replaces the push alias with a fixed placeholder string and passes null tags. The
		// callback only logs: code 0 logs the alias, 6002 logs a failure, and any other code is
		// ignored.
		Log.i("TAG", "清空推送账号");
		pushAlias = "清空推送账号";
		JPushInterface.setAliasAndTags(getApplicationContext(), pushAlias, null,
				new TagAliasCallback() {
					@Override
					public void gotResult(int code, String alias, Set<String> tags) {
						switch (code) {
						case 0:
							Log.i("TAG", pushAlias);
							break;
						case 6002:
							Log.i("TAG", "设置失败");
							break;
						default:
							break;
						}

					}
				});

	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_settings);
		// ====退出时用 add
		ExitApplication.getInstance().addActivity(this);
		instance = this;
		setTitleBar("设置");
		// hascashpwd is a string parsed with Integer.valueOf, so "1" gives true and "0" gives
		// false; a non-numeric value would throw NumberFormatException.
		if (DefineUtil.user != null&&DefineUtil.user.hascashpwd!=null) {
			if (Integer.valueOf(DefineUtil.user.hascashpwd) == 1) {// 已设置
				SetPayPW = true;
			} else { // 尚未设置
				SetPayPW = false;
			}
		}
		// The same version string feeds the "V" label and the later compareVersion call.
		appVersion = UpdataVersionUtil.getAppVersion(SettingsActivity.this);
		tvloginPass = (TextView) findViewById(R.id.tv_login_password);
		tvChangePayPass = (TextView) findViewById(R.id.tv_change_pay_password);
		tvFindPayPass = (TextView) findViewById(R.id.tv_find_pay_password);
		tvVersions = (LinearLayout) findViewById(R.id.container_versions);
		tvIdea = (TextView) findViewById(R.id.tv_idea);
		tvAboutUs = (TextView) findViewById(R.id.tv_about_us);
		tvAppVersion = (TextView) findViewById(R.id.tv_version);
		btnExit = (Button) findViewById(R.id.btn_exit);
		tvAppVersion.setText("V" + appVersion);
		tvloginPass.setOnClickListener(this);
		tvChangePayPass.setOnClickListener(this);
		tvFindPayPass.setOnClickListener(this);
		tvVersions.setOnClickListener(this);
		tvIdea.setOnClickListener(this);
		tvAboutUs.setOnClickListener(this);
		btnExit.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// Repeats the initViews check so that a password set on another screen, once reflected in
		// DefineUtil.user, changes the row targets when the user returns.
		if (DefineUtil.user != null&&DefineUtil.user.hascashpwd!=null) {
			if (Integer.valueOf(DefineUtil.user.hascashpwd) == 1) {// 已设置
				SetPayPW = true;
			} else { // 尚未设置
				SetPayPW = false;
			}
		}
		super.onResume();
	}

	// 查询版本
	public void getServerVersion() {
		// GET with a "querying" progress text. A status of "0" parses the bversion field into
		// checkUpdate. Any other status toasts the server msg. A null parse shows nothing, and
		// network failures show no message here.
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> response) {
				String status = JsonUtils
						.getJsonParam(response.result, "status");// 错误标记
				String msg = JsonUtils.getJsonParam(response.result, "msg");// 错误消息
				String details = JsonUtils.getJsonParam(response.result,
						"bversion");
				if ("0".equals(status)) {
					checkUpdate = JsonUtils.parse(details, CheckUpdate.class);
					if (checkUpdate != null) {
						// A negative compareVersion result leads to the update dialog; any other
						// result toasts that the app is current.
						if (UpdataVersionUtil.compareVersion(appVersion, checkUpdate.getVersion()) < 0) {
							showDialog();
						} else {
							AppUtils.toastText(SettingsActivity.this, "您已是最新版本！");
						}

					}
				} else {
					AppUtils.toastText(SettingsActivity.this, msg);
				}
			}

			@Override
			public void failureInitViews(HttpException error, String message) {
			}
		}.dateGet(SettingUrl.updateVersion(this), this,
				"正在查询...");
	}

	/**
	 * Depends on checkUpdate having been filled by getServerVersion, which supplies both the tips
	 * text and the download URL. The progress dialog is built up front but is configured and shown
	 * only after the user confirms.
	 */
	public void showDialog() {
		final ProgressDialog pd = new ProgressDialog(SettingsActivity.this);

		final MyAlertDialog ad = new MyAlertDialog(SettingsActivity.this, 0,
				"立即更新", "取消", false);

		ad.setTitle("温馨提示");
		ad.setMessage(checkUpdate.getTips());
		ad.setPositiveButton("立即更新", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
				pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pd.setTitle("提示");
				pd.setMessage("正在下载中");
				pd.setCancelable(true);
				pd.setCanceledOnTouchOutside(false);
				if (!pd.isShowing()) {
					pd.show();
				}
				// Downloads to a fixed external path; each new download goes to that same path.
				HttpUtils hu = new HttpUtils();
				hu.download(checkUpdate.getUrl(), "/sdcard/tanluB.apk",
						new RequestCallBack<File>() {
							@Override
							public void onSuccess(ResponseInfo<File> response) {
								// If the library returns no file object, the code falls back to
								// the same fixed path.
								File apk = response.result != null ? response.result
										: new File("/sdcard/tanluB.apk");
								// A rejected archive is deleted and no install starts; the user
								// sees no message.
								if (!isSignedLikeThisApp(apk)) {
									apk.delete();
									return;
								}
								Intent intent = new Intent(
										"android.intent.action.VIEW");
								// VIEW with the package-archive MIME type asks the system
								// installer to open the file.
								intent.setDataAndType(
										Uri.parse("file://mnt/sdcard/tanluB.apk"),
										"application/vnd.android.package-archive");
								SettingsActivity.this.startActivity(intent);

							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
								super.onLoading(total, current, isUploading);
								// Bytes are divided by 1000 to fit the int progress range. For
								// example, total 5,242,880 and current 1,048,576 give max 5242 and
								// progress 1048. When current equals total, the dialog closes.
								pd.setProgress((int) (current / 1000));
								pd.setMax((int) (total / 1000));
								if (current == total) {
									pd.dismiss();
								}
							}

							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// Closes the progress dialog and toasts a retry hint.
								pd.dismiss();
								AppUtils.toastText(SettingsActivity.this, "下载失败，请稍后重试");
							}
						});
			}
		});
		ad.setNegativeButton("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The negative button only closes the prompt.
				ad.dismiss();
			}
		});
	}

	/**
	 * Returns true only if the archive parses, carries at least one signature, names this app's
	 * package, and has signature arrays equal element by element, in the same order, to the
	 * installed app's. A null archive result, for example from an unparsable file, gives false.
	 * NameNotFoundException also gives false.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo own = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return archive != null && archive.signatures != null
					&& archive.signatures.length > 0
					&& getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, own.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
