/*
 * Runs the employer home screen. Each resume refreshes the company profile from the server,
 * fetches an IM token to connect the chat client, and resumes push statistics. A successful
 * profile load fills the static DefineUtil fields and redraws the badges, banner, scrolling
 * messages and logo. When no "count" extra was passed, it then checks for a newer version and
 * registers push tags. The version check may offer an update that downloads a package, verifies
 * its signature and opens the installer. Otherwise it may open the help screen once or an event
 * page once per instance. Tile clicks are gated on the company's verification status and the
 * network.
 */
package com.dalvilor.tanlu.biz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.util.OSSToolKit;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.application.TanluBApplication;
import com.dalvilor.tanlubss.bean.CheckUpdate;
import com.dalvilor.tanlubss.bean.IMUserInfo;
import com.dalvilor.tanlubss.bean.Remind;
import com.dalvilor.tanlubss.bean.Tags;
import com.dalvilor.tanlubss.bean.User;
import com.dalvilor.tanlubss.receiver.MyNetReceiver;
import com.dalvilor.tanlubss.url.ConversationListUri;
import com.dalvilor.tanlubss.url.GetIMTokenUrl;
import com.dalvilor.tanlubss.url.SettingUrl;
import com.dalvilor.tanlubss.url.UserLoginUrl;
import com.dalvilor.tanlubss.url.getEvent;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.SharedPreferencesUtils;
import com.dalvilor.tanlubss.util.UpdataVersionUtil;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.AutoTextview;
import com.dalvilor.tanlubss.view.CircularImage;
import com.dalvilor.tanlubss.view.CommonProgressDialog;
import com.dalvilor.tanlubss.view.MyAlertDialog;
import com.dalvilor.tanlubss.view.Update_AlertDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 雇主的主页界面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static handle to the live home screen, set in initViews; nothing here clears it.
	 */
	public static MainActivity instance = null;
	/**
	 * Null until the first successful profile refresh; every click branch that reads it checks for
	 * null first and otherwise ignores the click.
	 */
	private User userHome;
	private String username;
	/**
	 * The "count" intent extra. When non-null, count starts at 2 and getUserLonig skips the
	 * version check entirely.
	 */
	private String countString;
	private Update_AlertDialog update_AlertDialog;
	/**
	 * 1 means the event page may still be fetched. getEventDetails sets it to 2, as does a
	 * non-null "count" extra, so the event request runs at most once per activity instance.
	 */
	private int count = 1;
	/**
	 * Handle of the running update download; the progress dialog's cancel listener cancels through
	 * it.
	 */
	private HttpHandler<File> download;
	private CheckUpdate checkUpdate;
	private CommonProgressDialog mDialog;
	private CircularImage corp_image;
	private TextView tv_help;
	/**
	 * Read from the "firsthelp" preference, which defaults to true. The first up-to-date version
	 * check stores false, so the help screen opens only once per install.
	 */
	private boolean theFirstHelp;
	private String[] messagelists;
	private LinearLayout ll_dianming, ll_calculate_salary, ll_pay_salary, ll_message_center, ll_job_management,
			ll_publish_job, ll_registor_management, ll_talent_pool, ll_my_rating, ll_finance_management, ll_quick_pay;
	private ImageView iv_job_manage_point, iv_registor_manage_point;
	private TextView tv_baoxian;
	private TextView tv_notifacation_unread;
	private AutoTextview mutiScrollText;
	private ArrayList<String> texts;
	/**
	 * Once true, later version checks on this instance no longer pop the update dialog.
	 */
	private boolean isEvent = false;// 是否在当前Activity显示过活动
	private String appVersion;
	private String userico;
	private Handler handler;
	/**
	 * Push tags gathered by setTags. As a HashSet, tags repeated across resumes collapse; it is
	 * never cleared, so tags only accumulate.
	 */
	private Set<String> set = new HashSet<String>();
	private String pushAlias;
	/**
	 * Prefix joined with the stored corp id to form the push alias.
	 */
	private static final String JPUSH = DefineUtil.JPUSH_MESSAGE;
	private AlertDialog.Builder builder;
	private TextView tv_im_unread;
	private RelativeLayout rl_im;
	private String imCorpid;
	private List<IMUserInfo.ImUserInfo> imUserInfos = new ArrayList<IMUserInfo.ImUserInfo>();
	private IMUserInfo imUserInfosBean;
	private MyAlertDialog ad;
	private List<Conversation> conversationList;
	/**
	 * Used, with screctKey, by the token generator in initUpload to sign every OSS request on the
	 * client.
	 */
	static final String accessKey = "YOUR_OSS_ACCESS_KEY";
	static final String screctKey = "YOUR_OSS_SECRET_KEY";
	/**
	 * One static service shared by every screen; initUpload configures it each time this activity
	 * builds its views.
	 */
	public static OSSService ossService = OSSServiceProvider.getService();
	private int totalUnreadCount;

	// 屏蔽返回键的首次按下
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
		}
	};

	@Override
	public void initViews() {
		// Order matters: instance and the exit list are set first, and count is decided from the
		// extra before any request can read it. The handler is created last, so push calls must
		// not arrive before initViews finishes.
		setContentView(R.layout.activity_home);
		instance = this;
		ExitApplication.getInstance().addActivity(this);
		countString = getIntent().getStringExtra("count");
		theFirstHelp = SharedPreferencesUtils.getBoolean(this, "firsthelp", true);
		if (countString != null) {
			count = 2;
		}
		initUpload();
		appVersion = UpdataVersionUtil.getAppVersion(this);
		corp_image = (CircularImage) findViewById(R.id.corp_image);
		corp_image.setOnClickListener(this);
		rl_im = (RelativeLayout) findViewById(R.id.rl_im);
		rl_im.setOnClickListener(this);
		tv_im_unread = (TextView) findViewById(R.id.tv_im_unread);
		ll_dianming = (LinearLayout) findViewById(R.id.ll_dianming);
		ll_dianming.setOnClickListener(this);
		ll_calculate_salary = (LinearLayout) findViewById(R.id.ll_calculate_salary);
		ll_calculate_salary.setOnClickListener(this);
		ll_pay_salary = (LinearLayout) findViewById(R.id.ll_pay_salary);
		ll_pay_salary.setOnClickListener(this);
		ll_message_center = (LinearLayout) findViewById(R.id.ll_message_center);
		ll_message_center.setOnClickListener(this);
		tv_notifacation_unread = (TextView) findViewById(R.id.tv_notifacation_unread);
		mutiScrollText = (AutoTextview) findViewById(R.id.mutil_text_layout);
		ll_job_management = (LinearLayout) findViewById(R.id.ll_job_management);
		ll_job_management.setOnClickListener(this);
		iv_job_manage_point = (ImageView) findViewById(R.id.iv_job_manage_point);
		ll_publish_job = (LinearLayout) findViewById(R.id.ll_publish_job);
		ll_publish_job.setOnClickListener(this);
		ll_registor_management = (LinearLayout) findViewById(R.id.ll_registor_management);
		ll_registor_management.setOnClickListener(this);
		iv_registor_manage_point = (ImageView) findViewById(R.id.iv_registor_manage_point);
		ll_talent_pool = (LinearLayout) findViewById(R.id.ll_talent_pool);
		ll_talent_pool.setOnClickListener(this);
		ll_my_rating = (LinearLayout) findViewById(R.id.ll_my_rating);
		ll_my_rating.setOnClickListener(this);
		ll_finance_management = (LinearLayout) findViewById(R.id.ll_finance_management);
		ll_finance_management.setOnClickListener(this);
		ll_quick_pay = (LinearLayout) findViewById(R.id.ll_quick_pay);
		ll_quick_pay.setOnClickListener(this);
		tv_help = (TextView) findViewById(R.id.tv_help);
		tv_help.setOnClickListener(this);
		// 保险界面
		LinearLayout ll_insure = (LinearLayout) findViewById(R.id.ll_insure);
		ll_insure.setOnClickListener(this);
		// 消息推送
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					initPush(set);
					break;
				case 1:
					initPush(set);
					break;
				default:
					break;
				}
			}
		};
	}

	/*
	 * 版本检测
	 */
	public void getServerVersion() {
		// Reads "status" and "bversion". The update dialog appears only for status "0", a parsed
		// CheckUpdate and a negative compareVersion result, and only while no event has been
		// fetched. Any other up-to-date result goes to the first-help screen or, once, the event
		// page. Failures are ignored.
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> t) {
				String status = JsonUtils.getJsonParam(t.result, "status");
				JsonUtils.getJsonParam(t.result, "msg");
				String details = JsonUtils.getJsonParam(t.result, "bversion");
				if ("0".equals(status)) {
					checkUpdate = JsonUtils.parse(details, CheckUpdate.class);
					if (checkUpdate != null) {
						if (UpdataVersionUtil.compareVersion(appVersion, checkUpdate.getVersion()) < 0) {
							if (!isEvent) {
								showDialog(checkUpdate.getTips());
							}
						} else {
							// Stores false and reads it back, so the next up-to-date check takes
							// the event branch instead.
							if (theFirstHelp) {
								SharedPreferencesUtils.saveBoolean(MainActivity.this, "firsthelp", false);
								theFirstHelp = SharedPreferencesUtils.getBoolean(MainActivity.this, "firsthelp", true);
								startActivity(new Intent(MainActivity.this, CTRHelpActivity.class));
							} else {
								// Still 1 only when no "count" extra came in and no event was
								// fetched yet.
								if (count == 1) {
									isEvent = true;
									getEventDetails();
								}
							}
						}
					}
				}
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
			}
		}.dateGet(SettingUrl.updateVersion(MainActivity.this), MainActivity.this, "正在查询...");
	}

	/**
	 * 获取活动信息
	 */
	public void getEventDetails() {
		// Set before the request, so a later call from a resume or the dialog's cancel button
		// cannot fetch the event again on this instance.
		count = 2;
		new XHttpuTools() {
			@Override
			public void initViews(final ResponseInfo<String> getUrlDetails) {
				String status = JsonUtils.getJsonParam(getUrlDetails.result, "status");
				JsonUtils.getJsonParam(getUrlDetails.result, "msg");
				String isshow = JsonUtils.getJsonParam(getUrlDetails.result, "isshow");
				if ("0".equals(status)) {
					// The event page opens only when both status is "0" and isshow is "1"; the
					// parsed Remind travels in the "remind" extra.
					if ("1".equals(isshow)) {
						String details = JsonUtils.getJsonParam(getUrlDetails.result, "remind");
						Remind remind = JsonUtils.parse(details, Remind.class);
						startActivity(new Intent(MainActivity.this, EventActivity.class).putExtra("remind", remind));
					}
				}
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
			}
		}.dateGet(getEvent.getEventUrl(MainActivity.this), MainActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both requests run on every resume. Because the profile load can reach getServerVersion,
		// the update dialog may be offered again each time the screen returns.
		getRongYunToken();
		getUserLonig();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		// Pairs with startAutoScroll in refreshHomeView, which runs again after the next resume's
		// profile load.
		mutiScrollText.stopAutoScroll();
	}

	/**
	 * Replaces the scroll list with a single entry; it does not start scrolling.
	 */
	public void setText(String titles) {
		texts = new ArrayList<String>();
		texts.add(titles);
		mutiScrollText.setTextList(texts);
	}

	/**
	 * 设置消息
	 * 
	 * @param titles
	 */
	public void setTextArray(String[] titles) {
		// Builds a fresh list in the array's order; titles must not be null.
		texts = new ArrayList<String>();
		for (String title : titles) {
			texts.add(title);
		}
		mutiScrollText.setTextList(texts);
	}

	/**
	 * 刷新用户信息
	 */
	public void refreshHomeView() {
		// onlineworknum, tosignnum and msgnum go through Integer.parseInt, so they must hold
		// decimal integers. A value above zero shows the matching dot or badge.
		if (userHome != null) {
			// 用工管理小红点
			if (Integer.parseInt(userHome.onlineworknum) > 0) {
				iv_job_manage_point.setVisibility(View.VISIBLE);
			} else {
				iv_job_manage_point.setVisibility(View.INVISIBLE);
			}
			// 报名管理小红点
			if (Integer.parseInt(userHome.tosignnum) > 0) {
				iv_registor_manage_point.setVisibility(View.VISIBLE);
			} else {
				iv_registor_manage_point.setVisibility(View.INVISIBLE);
			}
			// 消息小红点
			if (Integer.parseInt(userHome.msgnum) > 0) {
				tv_notifacation_unread.setVisibility(View.VISIBLE);
				// The badge is capped at two characters: msgnum "12" shows "9+", while "5" shows
				// "5".
				if (Integer.parseInt(userHome.msgnum) > 9) {
					tv_notifacation_unread.setText("9+");
				} else {
					tv_notifacation_unread.setText(userHome.msgnum);
				}
			} else {
				tv_notifacation_unread.setVisibility(View.INVISIBLE);
			}

			// 帮助点击按钮
			String rollcallbannerurl = userHome.rollcallbanner;
			// The banner is only replaced when a non-empty URL arrives, so an empty one leaves the
			// previous image in place.
			if (rollcallbannerurl != null && !rollcallbannerurl.equals("")) {
				XBitmap.displayImage(tv_help, rollcallbannerurl, MainActivity.this);
			}

			// 添加滚动消息
			messagelists = userHome.messagelist;
			if (messagelists != null && messagelists.length > 0) {
				setTextArray(messagelists);
				mutiScrollText.startAutoScroll();
			} else {
				// Fallback message, so the scroller always has at least one entry to run.
				messagelists = new String[] { "暂无最新消息！" };
				setTextArray(messagelists);
				mutiScrollText.startAutoScroll();
			}
			// 设置userico
			if (userHome.corpico != null && !"".equals(userHome.corpico)) {
				XBitmap.displayImage(corp_image, userHome.corpico, MainActivity.this);
			} else {
				XBitmap.displayImage(corp_image, "", MainActivity.this);
			}
		}
	}

	public void setOnclick() {
		// Opens the message center only when MyNetReceiver reports a connection; otherwise it
		// shows a toast.
		boolean isConn = MyNetReceiver.getNetInfo(MainActivity.this);
		if (isConn) {
			// 消息中心
			startActivity(new Intent(MainActivity.this, MessageCenterActivity.class));
		} else {
			showToast("无网路链接可用");
		}
	}

	/**
	 * 用户登录
	 */
	public void getUserLonig() {
		// Token and corp id come from preferences. If either is null or empty, the login screen
		// opens and no request is sent.
		String userCorpid = SharedPreferencesUtils.getString(this, "USER_CORPID", null);
		String userToken = SharedPreferencesUtils.getString(this, "USER_TOKEN", null);
		if (userToken == null || "".equals(userToken) || userCorpid == null || "".equals(userCorpid)) {
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			new XHttpuTools() {
				@Override
				public void initViews(ResponseInfo<String> responseInfo) {
					String status = JsonUtils.getJsonParam(responseInfo.result, "status");
					String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
					String detail = JsonUtils.getJsonParam(responseInfo.result, "detail");
					if ("0".equals(status)) {
						// The profile is copied into static DefineUtil fields so other screens can
						// read it without refetching. userHome must be assigned before
						// refreshHomeView, which reads it.
						userHome = JsonUtils.parse(detail, User.class);
						DefineUtil.user = userHome;
						DefineUtil.corporgname = userHome.corporgname;
						DefineUtil.cityid = userHome.cityid;
						DefineUtil.cityname = userHome.cityname;
						// 设置雇主界面金额
						DefineUtil.yue = userHome.money;
						// 设置保险开关
						DefineUtil.isinsopen = userHome.isinsopen;
						DefineUtil.businessName = userHome.corporgname;
						refreshHomeView();
						// The version check runs only when the screen was opened without the
						// "count" extra.
						if (countString == null) {
							getServerVersion();
						}
						setTags();
					} else {
						AppUtils.toastText(MainActivity.this, msg);
					}
				}

				@Override
				public void failureInitViews(HttpException error,
						String msg) {
				}
			}.dateGet(UserLoginUrl.refreshHome(userToken, userCorpid), MainActivity.this);
		}
	}

	/**
	 * 界面点击
	 */
	@Override
	public void widgetClick(View v) {
		// Receives clicks from every view registered in initViews. Most tiles follow one rule:
		// verify status "2" opens the feature, "1" opens ChooseCertificationStatusActivity with
		// the phone, and anything else shows a toast. A null userHome or status does nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
		// 帮助
		case R.id.tv_help:
			startActivity(new Intent(MainActivity.this, CTRHelpActivity.class));
			break;
		// 进入企业信息页面
		case R.id.corp_image:
			startActivity(new Intent(this, BusinessmenInformationActivity.class));
			break;
		// 聊天
		case R.id.rl_im:
			RongIMClient.ConnectionStatusListener.ConnectionStatus currentConnectionStatus = RongIMClient.getInstance()
					.getCurrentConnectionStatus();
			// The conversation list opens only while connected. Otherwise a toast appears and a
			// fresh token is requested, which reconnects through connect.
			if (currentConnectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
				startActivity(new Intent(MainActivity.this, ConversationListActivity.class));
			} else {
				AppUtils.toastText(MainActivity.this, "当前网络繁忙,请稍候再试");
				getRongYunToken();
			}
			break;
		// 点名
		case R.id.ll_dianming:

			if (userHome != null && userHome.getVerifystatus() != null) {
				if ("2".equals(userHome.getVerifystatus())) {
					startActivity(new Intent(MainActivity.this, CallTheRollActivity.class));
				} else if ("1".equals(userHome.getVerifystatus())) {
					startActivity(new Intent(MainActivity.this, ChooseCertificationStatusActivity.class).putExtra(
							"phone", userHome.phone));
				} else {
					AppUtils.toastText(MainActivity.this, "认证通过后才能进行点名操作");
				}
			}
			break;

		// 计算工资
		case R.id.ll_calculate_salary:
			if (userHome != null && userHome.getVerifystatus() != null) {
				if ("2".equals(userHome.getVerifystatus())) {
					startActivity(new Intent(MainActivity.this, CalculateSalaryActivity.class));
				} else if ("1".equals(userHome.getVerifystatus())) {
					startActivity(new Intent(MainActivity.this, ChooseCertificationStatusActivity.class).putExtra(
							"phone", userHome.phone));
				} else {
					AppUtils.toastText(MainActivity.this, "认证中,请耐心等待");
				}
			}
			break;
		// 发工资
		case R.id.ll_pay_salary:

			if (userHome != null && userHome.getVerifystatus() != null) {
				if ("2".equals(userHome.getVerifystatus())) {
					startActivity(new Intent(MainActivity.this, PayOffActivity.class).putExtra("currentView", "3"));
				} else if ("1".equals(userHome.getVerifystatus())) {
					startActivity(new Intent(MainActivity.this, ChooseCertificationStatusActivity.class).putExtra(
							"phone", userHome.phone));
				} else {
					AppUtils.toastText(MainActivity.this, "认证中,请耐心等待");
				}
			}
			break;
		// 消息中心
		case R.id.ll_message_center:
			boolean isConn = MyNetReceiver.getNetInfo(MainActivity.this);
			if (isConn) {
				startActivity(new Intent(MainActivity.this, MessageCenterActivity.class));
			} else {
				showToast("无网路链接可用");
			}
			break;
		// 用工管理
		case R.id.ll_job_management:
			// The network check comes before the verification check, so with no connection the
			// toast appears whatever the status is.
			boolean isConnEight = MyNetReceiver.getNetInfo(MainActivity.this);
			if (isConnEight) {
				if (userHome != null && userHome.getVerifystatus() != null) {
					if ("2".equals(userHome.getVerifystatus())) {
						startActivity(new Intent(MainActivity.this, ApplyManagerActivity.class));
					} else if ("1".equals(userHome.getVerifystatus())) {
						startActivity(new Intent(MainActivity.this, ChooseCertificationStatusActivity.class).putExtra(
								"phone", userHome.phone));
					} else {
						AppUtils.toastText(MainActivity.this, "认证中,请耐心等待");
					}
				}
			} else {
				showToast("无网路链接可用");
			}
			break;
		// 发布兼职
		case R.id.ll_publish_job:
			if (userHome != null && userHome.getVerifystatus() != null) {
				// Unlike the other tiles, any status other than "1" may publish, including
				// statuses the other tiles reject. Status "1" also sends "from"="publishjob".
				if (!"1".equals(userHome.getVerifystatus())) {
					startActivity(new Intent(MainActivity.this, ChooseJobTypeActivity.class));
				} else if ("1".equals(userHome.getVerifystatus())) {
					startActivity(new Intent(MainActivity.this, ChooseCertificationStatusActivity.class).putExtra(
							"phone", userHome.phone).putExtra("from", "publishjob"));
				}
			}
			break;
		// 报名管理
		case R.id.ll_registor_management:
			boolean isConnFourteen = MyNetReceiver.getNetInfo(MainActivity.this);
			if (isConnFourteen) {
				if (userHome != null && userHome.getVerifystatus() != null) {
					if ("2".equals(userHome.getVerifystatus())) {
						startActivity(new Intent(MainActivity.this, SignUpManageActivity.class).putExtra("currentView",
								"2"));
					} else if ("1".equals(userHome.getVerifystatus())) {
						startActivity(new Intent(MainActivity.this, ChooseCertificationStatusActivity.class).putExtra(
								"phone", userHome.phone));
					} else {
						AppUtils.toastText(MainActivity.this, "认证中,请耐心等待");
					}
				}
			} else {
				showToast("无网路链接可用");
			}
			break;
		// 财务管理
		case R.id.ll_finance_management:

			// hascashpwd "1" opens finance, and "0" opens the payment-password page with value 4.
			// Null or any other value does nothing.
			if (userHome != null && userHome.getHascashpwd() != null && userHome.getHascashpwd().equals("1")) {
				// 财务管理
				intent.setClass(this, MoneyManageActivity.class);
				startActivity(intent);
			} else if (userHome != null && userHome.getHascashpwd() != null && userHome.getHascashpwd().equals("0")) {
				// 跳转到重置支付密码
				intent.setClass(this, FindPayPasswordActivity.class);
				intent.putExtra("value", 4);
				startActivity(intent);
			}
			break;

		// 我的人脉
		case R.id.ll_talent_pool:
			if (userHome != null && userHome.getVerifystatus() != null) {
				if ("2".equals(userHome.getVerifystatus())) {
					startActivity(new Intent(MainActivity.this, MyFansActivity.class).putExtra("personsum",
							userHome.fans));
				} else if ("1".equals(userHome.getVerifystatus())) {
					startActivity(new Intent(MainActivity.this, ChooseCertificationStatusActivity.class).putExtra(
							"phone", userHome.phone));
				} else {
					AppUtils.toastText(MainActivity.this, "认证中,请耐心等待");
				}
			}
			break;
		// 我的评价
		case R.id.ll_my_rating:
			startActivity(new Intent(MainActivity.this, MyEvaluateActivity.class));
			break;
		// 保险
		case R.id.ll_insure:
			if (userHome != null && userHome.getVerifystatus() != null) {
				if ("2".equals(userHome.getVerifystatus())) {
					// Reads the insurance switch through DefineUtil.user, which is the same object
					// as userHome after a refresh. "1" opens the order list; anything else opens
					// the description page.
					if(DefineUtil.user.isinsopen.equals("1")){
						startActivity(new Intent(this, MyInsureOrderActivity.class));
					}else{
						startActivity(new Intent(this, InsureDescriptionActivity.class));
					}
				} else if ("1".equals(userHome.getVerifystatus())) {
					startActivity(new Intent(MainActivity.this, ChooseCertificationStatusActivity.class).putExtra(
							"phone", userHome.phone));
				} else {
					AppUtils.toastText(MainActivity.this, "认证通过后才能进行点名操作");
				}
			}
			break;
		// 快捷支付
		case R.id.ll_quick_pay:
			if (userHome != null) {
				// Statuses "3" and "4" get a toast; any other status that is not "1" or "2" does
				// nothing.
				if (userHome.verifystatus != null && userHome.verifystatus.equals("2")) {
					startActivity(new Intent(MainActivity.this, QuickPayActivity.class));
				} else if (userHome.verifystatus != null && userHome.verifystatus.equals("1")) {
					startActivity(new Intent(MainActivity.this, ChooseCertificationStatusActivity.class).putExtra(
							"phone", userHome.phone));
				} else if (userHome.verifystatus != null
						&& (userHome.verifystatus.equals("3") || userHome.verifystatus.equals("4"))) {
					Toast.makeText(MainActivity.this, "认证通过才可进入", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}

	// 初始化上传
	private void initUpload() {
		// Lifts all StrictMode thread checks on the calling thread, so OSS work started from the
		// main thread is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// The application context is passed so the static service does not keep this activity
		// alive.
		ossService.setApplicationContext(getApplicationContext());

		// 设置OSS所在的区域
		ossService.setGlobalDefaultHostId("oss-cn-qingdao.aliyuncs.com");

		// 设置OSS的默认Access Control
		ossService.setGlobalDefaultACL(AccessControlList.PRIVATE);

		// 设置OSS默认的鉴权方式
		ossService.setAuthenticationType(AuthenticationType.ORIGIN_AKSK);

		// 计算签名的回调，在客户端用 AK/SK 对请求内容进行签名
		ossService.setGlobalDefaultTokenGenerator(new TokenGenerator() {
			@Override
			public String generateToken(String httpMethod, String md5, String type, String date, String ossHeaders,
					String resource) {
				// Builds the string to sign: method, md5, type and date each end in a newline,
				// then headers and resource are joined directly. For example, GET with empty md5,
				// type and headers becomes "GET\n\n\n<date>\n/bucket/key".
				String content = httpMethod + "\n" + md5 + "\n" + type + "\n" + date + "\n" + ossHeaders + resource;
				return OSSToolKit.generateToken(accessKey, screctKey, content);
			}
		});
		// Sets the service clock from device time in whole seconds; for example, 12345 ms becomes
		// 12.
		ossService.setCustomStandardTimeWithEpochSec(System.currentTimeMillis() / 1000);

		// 定制OSS Client自身参数
		ClientConfiguration conf = new ClientConfiguration();
		// OSS Client连接超时时长
		conf.setConnectTimeout(15 * 1000);
		// Socket 超时时长
		conf.setSocketTimeout(15 * 1000);
		// 允许连接的最大连接数
		conf.setMaxConnections(50);
		ossService.setClientConfiguration(conf);
	}

	/**
	 * 拦截物理按键 退出应用
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: a press at 10,000 ms stores that time. A second press at 11,500 ms is 1,500
			// ms apart, so the app exits. One at 12,500 ms is 2,500 ms apart, so it shows the
			// toast again and resets the timer.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				// The home screen is shown first, then every registered activity is closed and the
				// process is killed.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				ExitApplication.getInstance().exit();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
		// BACK is always consumed, so the activity is never finished the default way; other keys
		// go to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	// //////////////////////消息推送调度////////////////////////////////
	public void initPush(Set<String> set) {
		String userCorpid = SharedPreferencesUtils.getString(this, "USER_CORPID", null);
		// The alias is the prefix plus the stored corp id; a null id is appended by string
		// concatenation as "null".
		pushAlias = JPUSH + userCorpid;
		// Sends the alias and the whole tag set in one call, replacing the earlier registration.
		JPushInterface.setAliasAndTags(getApplicationContext(), pushAlias, set, new TagAliasCallback() {
			// 获取设置结果
			@Override
			public void gotResult(int code, String alias, Set<String> pushSet) {
				switch (code) {
				case 0:
					Log.i("TAG", pushAlias);
					break;
				// Code 6002 schedules message 0 for 30 s later (1000 × 30 ms), which calls
				// initPush again. This repeats for as long as the call keeps failing. Other
				// nonzero codes are dropped.
				case 6002:
					Log.i("TAG", "设置失败");
					// 延迟 30 秒来调用 Handler 设置别名
					Message msg = handler.obtainMessage();
					msg.what = 0;
					handler.sendMessageDelayed(msg, 1000 * 30);
					break;
				default:
					break;
				}
			}
		});
	}

	public void setTags() {
		// Coordinates come from DefineUtil. If put throws, the request still goes out with
		// whatever was added before the failure.
		JSONObject json = new JSONObject();
		try {
			json.put("la", DefineUtil.LA);
			json.put("lo", DefineUtil.LO);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> response) {
				String status = JsonUtils.getJsonParam(response.result, "status");
				if ("0".equals(status)) {
					String tagsResult = JsonUtils.getJsonParam(response.result, "tags");
					List<Tags> list = JsonUtils.parseList(tagsResult, Tags.class);
					for (int i = 0; i < list.size(); i++) {
						Tags tags = list.get(i);
						// Adds each tag value to the shared set, so tags from earlier calls stay
						// registered as well.
						set.add(tags.tagvalue);
					}
					// Hands the push registration to the handler; message 1 makes it call initPush
					// with the updated set.
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.sendToTarget();
				}
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
				Log.i("TAG", msg);
			}
		}.dateGet(UserLoginUrl.getTags(json, MainActivity.this), MainActivity.this);
	}

	/**
	 * 更新客户端
	 * 
	 * @param tips
	 */
	public void showDialog(String tips) {
		Activity baseActivity;
		baseActivity = MainActivity.this;
		while (baseActivity.getParent() != null) {
			baseActivity = baseActivity.getParent();
		}

		// 如果当前已经有该Dialog窗口，先关闭
		if (update_AlertDialog != null) {
			update_AlertDialog.dismiss();
		}

		// Update "1" builds the dialog with false and makes cancel finish the screen. Any other
		// value passes true, and cancel moves on to the event page instead.
		if (checkUpdate.getUpdate().equals("1")) {
			update_AlertDialog = new Update_AlertDialog(MainActivity.this, false);
		} else {
			update_AlertDialog = new Update_AlertDialog(MainActivity.this, true);
		}
		// If a download's progress dialog is already showing, the new update dialog is dismissed
		// rather than stacked on it.
		if (mDialog != null && mDialog.isShowing()) {
			update_AlertDialog.dismiss();
		}
		update_AlertDialog.setDate(tips);

		// The progress dialog is created once and reused by later calls; cancelling it cancels the
		// current download.
		if (mDialog == null) {
			mDialog = new CommonProgressDialog(this);
			mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					download.cancel();
				}
			});
			mDialog.setCancelable(false);
		}
		update_AlertDialog.setPositiveButton("立即更新", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isWif = MyNetReceiver.IsWifiInfo(MainActivity.this);
				// Off Wi-Fi, a second dialog asks before downloading over mobile data; declining
				// only closes that dialog.
				if (!isWif) {
					final MyAlertDialog mBuilder = new MyAlertDialog(
							MainActivity.this, 0,
							"继续下载", "取消");
					mBuilder.setTitle("");
					mBuilder.setMessage("当前使用的是流量，是否继续下载？");
					mBuilder.setPositiveButton("", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mBuilder.dismiss();
							update_AlertDialog.dismiss();
							if (!mDialog.isShowing()) {
								mDialog.show();
							}
							HttpUtils hu = new HttpUtils();
							// Downloads to the fixed path. On success the progress dialog closes
							// and the installer opens only if isSignedLikeThisApp accepts the
							// file. Failure goes to downloadFailed.
							download = hu.download(checkUpdate.getUrl(), "/sdcard/tanluB.apk", new RequestCallBack<File>() {

										@Override
										public void onSuccess(
												ResponseInfo<File> responseInfo) {
											mDialog.cancel();
											// A package that fails the check is dropped silently,
											// with no toast and no installer.
											if (!isSignedLikeThisApp(responseInfo.result)) {
												return;
											}
											Intent intent = new Intent(
													Intent.ACTION_VIEW);
											intent.setDataAndType(
													Uri.parse("file://mnt/sdcard/tanluB.apk"),
													"application/vnd.android.package-archive");
											startActivity(intent);

										}

										@Override
										public void onLoading(long total,
												long current, boolean isUploading) {
											super.onLoading(total, current,
													isUploading);
											// Both long byte counts are cast to int, so files over
											// Integer.MAX_VALUE bytes would wrap in the bar.
											mDialog.setProgress((int) current);
											mDialog.setMax((int) total);
										}

										@Override
										public void onStart() {
											super.onStart();
										}

										@Override
										public void onFailure(HttpException arg0, String arg1) {
											downloadFailed();
										}
									});
						}
					});
					mBuilder.setNegativeButton("",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									mBuilder.dismiss();
								}
							});
				} else {
					// On Wi-Fi the download starts at once, with the same callbacks as the
					// mobile-data branch.
					update_AlertDialog.dismiss();
					if (!mDialog.isShowing()) {
						mDialog.show();
					}
					HttpUtils hu = new HttpUtils();
					download = hu.download(checkUpdate.getUrl(),
							"/sdcard/tanluB.apk",
							new RequestCallBack<File>() {
								@Override
								public void onSuccess(
										ResponseInfo<File> responseInfo) {
									mDialog.cancel();
									if (!isSignedLikeThisApp(responseInfo.result)) {
										return;
									}
									Intent intent = new Intent(
											Intent.ACTION_VIEW);
									intent.setDataAndType(
											Uri.parse("file://mnt/sdcard/tanluB.apk"),
											"application/vnd.android.package-archive");
									startActivity(intent);
								}

								@Override
								public void onLoading(long total,
										long current, boolean isUploading) {
									super.onLoading(total, current,
											isUploading);
									mDialog.setProgress((int) current);
									mDialog.setMax((int) total);
								}

								@Override
								public void onStart() {
									super.onStart();
								}

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									downloadFailed();
								}
							});
				}
			}
		});

		update_AlertDialog.setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the branch, so a forced update ends the screen
				// while an optional one continues the normal flow.
				update_AlertDialog.dismiss();
				if (checkUpdate.getUpdate().equals("1")) {
					finish();
				} else {
					if (count == 1) {
						isEvent = true;
						getEventDetails();
					}
				}
			}
		});
	}

	// 校验下载的安装包与当前应用为同一包名且签名一致
	private boolean isSignedLikeThisApp(File apkFile) {
		// Returns true only when the file exists, its archive parses with at least one signature,
		// its package name equals this app's, and the signature arrays are equal in length, order
		// and content. For example, one installed signature against two archived signatures fails.
		if (apkFile == null || !apkFile.isFile()) {
			return false;
		}
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return archive != null && archive.signatures != null && archive.signatures.length > 0
					&& getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			// Failing to look up this app's own package info also counts as a mismatch.
			return false;
		}
	}

	// //////////////////im模块///////////////////////////////
	public void getRongYunToken() {
		// Uses the same stored token and corp id as the profile refresh and sends them even when
		// they are missing.
		String userCorpid = SharedPreferencesUtils.getString(this, "USER_CORPID", null);
		String userToken = SharedPreferencesUtils.getString(this, "USER_TOKEN", null);
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> response) {
				String status = JsonUtils.getJsonParam(response.result, "status");
				String imToken = JsonUtils.getJsonParam(response.result, "token");
				imCorpid = JsonUtils.getJsonParam(response.result, "corpid");
				username = JsonUtils.getJsonParam(response.result, "corpname");
				userico = JsonUtils.getJsonParam(response.result, "corpico");
				// 保存相关信息
				SharedPreferencesUtils.saveString(MainActivity.this, "imCorpid", imCorpid);
				SharedPreferencesUtils.saveString(MainActivity.this, "username", username);
				SharedPreferencesUtils.saveString(MainActivity.this, "userico", userico);
				if ("0".equals(status)) {
					// The chat client connects only when status is "0".
					connect(imToken);
				}
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {

			}
		}.dateGet(GetIMTokenUrl.getIMToken(userToken, userCorpid), MainActivity.this);
	}

	/**
	 * 连接融云服务器（仅在主进程中连接）
	 * 
	 * @param imToken
	 *            从服务端获取的用户身份令牌（Token）。
	 */
	private void connect(String imToken) {

		// The connection is made only when the current process name equals the package name,
		// meaning the main process.
		if (getApplicationInfo().packageName.equals(TanluBApplication.getCurProcessName(getApplicationContext()))) {

			RongIM.connect(imToken, new RongIMClient.ConnectCallback() {
				/**
				 * Token 错误，重新获取 Token
				 */
				@Override
				public void onTokenIncorrect() {
					// Requests a new token, which calls connect again; this repeats for as long as
					// tokens are rejected.
					getRongYunToken();
					Log.d("LoginActivity", "--onTokenIncorrect");
				}

				/**
				 * 连接融云成功
				 * 
				 * @param userid
				 *            当前 token 对应的用户 id
				 */
				@Override
				public void onSuccess(String userid) {
					Log.d("LoginActivity", "--onSuccess" + userid);
					// 设置当前用户的头像url，名字
					try {
						// The IM user id is "c" plus the corp id; for example, corp id 42 becomes
						// "c42". The values come from DefineUtil.user, and any exception here,
						// such as from an unset user, is caught and printed.
						RongIM.getInstance().setCurrentUserInfo(
								new UserInfo("c"+DefineUtil.user.corpid, DefineUtil.user.corpname, Uri.parse(DefineUtil.user.corpico)));
						RongIM.getInstance().setMessageAttachedUserInfo(true);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// 获得有关未读消息数
					totalUnreadCount = RongIM.getInstance().getRongIMClient().getTotalUnreadCount();
					// Badge: 7 unread shows "7", 15 shows "9+", and 0 or fewer hides the badge.
					if (totalUnreadCount > 0 && totalUnreadCount < 10) {
						tv_im_unread.setVisibility(View.VISIBLE);
						tv_im_unread.setText(totalUnreadCount + "");
					} else if (totalUnreadCount > 9) {
						tv_im_unread.setVisibility(View.VISIBLE);
						tv_im_unread.setText("9+");
					} else {
						tv_im_unread.setVisibility(View.INVISIBLE);
					}
					// 以下获取会话列表
					conversationList = RongIM.getInstance().getRongIMClient().getConversationList();
					// The conversation list is sent to the server only when it is non-empty, to
					// fetch names and icons for its users.
					if (conversationList != null && conversationList.size() > 0) {
						getUserData(conversationList);
					}
				}

				/**
				 * 连接融云失败
				 * 
				 * @param errorCode
				 *            错误码
				 */
				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					Log.d("LoginActivity", "--onError" + errorCode);
				}
			});
		}
	}

	// ///////////获取聊天数据//////////////////////
	private void getUserData(List<Conversation> conversationList) {
		String userCorpid = SharedPreferencesUtils.getString(this, "USER_CORPID", null);
		String userToken = SharedPreferencesUtils.getString(this, "USER_TOKEN", null);
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> t) {
				// On status "0", the returned user infos are appended. The list is never cleared,
				// so repeated resumes add duplicates; the provider returns the first match, so
				// lookups still work.
				imUserInfosBean = JsonUtils.parse(t.result, IMUserInfo.class);
				if (imUserInfosBean.status.equals("0")) {
					imUserInfos.addAll(imUserInfosBean.userinfos);
				}
				if (imUserInfos != null && imUserInfos.size() > 0) {
					RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
						@Override
						public UserInfo getUserInfo(String userId) {
							// Linear search by user id; an id with no match returns null.
							for (int i = 0; i < imUserInfos.size(); i++) {
								if (userId.equals(imUserInfos.get(i).userid)) {
									return new UserInfo(imUserInfos.get(i).userid, imUserInfos.get(i).username, (Uri
											.parse(imUserInfos.get(i).userico)));
								}
							}
							return null;
						}
					}, true);
				}
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {

			}
		}.dateGet(ConversationListUri.myConversationUrl(userToken, userCorpid, conversationList), MainActivity.this);
	}

	/**
	 * A failed update download closes its dialog and says so. A forced update offers its dialog
	 * again, to retry or to leave.
	 */
	private void downloadFailed() {
		// Relies on mDialog and checkUpdate having been set by showDialog, which starts every
		// download that can reach this method.
		mDialog.dismiss();
		AppUtils.toastText(MainActivity.this, "下载失败，请稍后重试");
		if (checkUpdate.getUpdate().equals("1")) {
			update_AlertDialog.show();
		}
	}
}
