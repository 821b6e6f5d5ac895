/*
 * Robolectric tests of the account flows: registration, login, password recovery and change,
 * logout, feedback, info pages, first-run help, update checks and the event popup. Each test
 * drives real activities through helpers it inherits, such as start, next, click, type and
 * waitForToast. It then checks both the screens and the records held in server.store. Network
 * answers arrive asynchronously, so results are awaited with waitUntil or waitForToast. Local
 * validation errors are asserted immediately.
 */
package com.dalvilor.tanlu.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.dalvilor.stub.MainRegisterApi;
import com.dalvilor.tanlubss.util.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestSupport {

	/**
	 * Turns off the first-run help before each test so login goes straight to the home screen;
	 * firstRunShowsTheRollCallHelp turns it back on for itself.
	 */
	@Before
	public void noFirstRunHelp() {
		SharedPreferencesUtils.saveBoolean(RuntimeEnvironment.getApplication(), "firsthelp", false);
	}

	/**
	 * Reads the first SMS code the server stored for this phone; business type "1" is used for
	 * registering and "2" for password recovery.
	 */
	private String smsCode(String phone, String btype) {
		return MainRegisterApi.codes(server.store, phone, btype).get(0).optString("code");
	}

	/**
	 * Logs in as the seeded account "13800000001" and goes from the home corp image to the
	 * business info screen and then, through its right icon, to settings.
	 */
	private SettingsActivity settings() {
		MainActivity home = login("13800000001", "123456");
		click(home, R.id.corp_image);
		return open(next(BusinessmenInformationActivity.class), R.id.right_icon, SettingsActivity.class);
	}

	@Test
	public void registerANewBusinessThatThenLogsIn() throws Exception {
		click(start(LoginActivity.class), R.id.tv_regist);
		RegisterActivity reg = next(RegisterActivity.class);
		type(reg, R.id.phone, "13811112222");
		click(reg, R.id.tv_code);
		waitForToast("验证码已发送");
		type(reg, R.id.ed_code, smsCode("13811112222", "1"));
		type(reg, R.id.password, "abc123");
		type(reg, R.id.et_register_pwtow, "abc123");
		click(reg, R.id.btn);
		ChangeMsgActivity msg = next(ChangeMsgActivity.class);
		click(msg, R.id.ed_industrytype);
		waitUntil("industry list", new Check() {
			public boolean done() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		// Item 1 of the industry list is 零售, which is saved as corphangye "2".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("零售", text(msg, R.id.ed_industrytype));
		click(msg, R.id.ed_city);
		final ChooseAreaActivity area = next(ChooseAreaActivity.class);
		waitUntil("city list", new Check() {
			public boolean done() {
				return ((ListView) area.findViewById(R.id.lv_city)).getAdapter() != null;
			}
		});
		ListView cities = (ListView) area.findViewById(R.id.lv_city);
		// Row 1 of the city list is 济南市, saved as cityid "102".
		cities.performItemClick(null, 1, 1);
		// The chosen city is handed back to the form by hand, with the result intent of the area
		// screen.
		shadowOf(msg).receiveResult(area.getIntent(), Activity.RESULT_OK, shadowOf(area).getResultIntent());
		assertEquals("济南市", text(msg, R.id.ed_city));
		type(msg, R.id.ed_introduction, "鲁味小馆");
		type(msg, R.id.ed_name, "赵六");
		click(msg, R.id.btn);
		waitForToast("注册成功！");
		LoginActivity login = next(LoginActivity.class);
		assertEquals("13811112222", text(login, R.id.usercode));
		JSONObject corp = server.store.corpByName("13811112222");
		assertEquals("鲁味小馆", corp.getString("corpname"));
		assertEquals("102", corp.getString("cityid"));
		assertEquals("2", corp.getString("corphangye"));
		// A new business is stored with verifystatus "1".
		assertEquals("1", corp.getString("verifystatus"));
		login("13811112222", "abc123");
		assertTrue(server.store.corpByName("13811112222").getString("token").length() > 0);
	}

	@Test
	public void registerRefusesTwoDifferentPasswords() {
		RegisterActivity reg = start(RegisterActivity.class);
		type(reg, R.id.phone, "13811112222");
		type(reg, R.id.ed_code, "123456");
		type(reg, R.id.password, "abc123");
		type(reg, R.id.et_register_pwtow, "abc124");
		click(reg, R.id.btn);
		// The mismatch is caught on the device: the toast is already present without waiting, and
		// no screen is started.
		assertEquals("两次密码输入不匹配", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void registerWithAWrongSmsCodeShowsTheServerMessage() {
		RegisterActivity reg = start(RegisterActivity.class);
		type(reg, R.id.phone, "13800000001");
		click(reg, R.id.tv_code);
		// This phone is already registered, so the server refuses to send a code.
		waitForToast("该手机号已注册");
		type(reg, R.id.phone, "13811112222");
		type(reg, R.id.ed_code, "000000");
		type(reg, R.id.password, "abc123");
		type(reg, R.id.et_register_pwtow, "abc123");
		click(reg, R.id.btn);
		// A wrong code returns the server's message, and no business record is created.
		waitForToast("验证码错误");
		assertNull(server.store.corpByName("13811112222"));
	}

	@Test
	public void recoverTheLoginPassword() throws Exception {
		click(start(LoginActivity.class), R.id.tv_forget_pass);
		FindPasswordActivity find = next(FindPasswordActivity.class);
		type(find, R.id.phone, "13800000001");
		click(find, R.id.tv_code);
		waitForToast("发送成功！");
		type(find, R.id.ed_code, smsCode("13800000001", "2"));
		type(find, R.id.password, "newpw789");
		type(find, R.id.password2, "newpw789");
		click(find, R.id.btn);
		waitForToast("找回密码成功！");
		assertTrue(find.isFinishing());
		// Corp "1" is the seeded account, so its stored password must change and the new one must
		// then log in.
		assertEquals("newpw789", server.store.corps.get("1").getString("password"));
		login("13800000001", "newpw789");
	}

	@Test
	public void changeTheLoginPassword() throws Exception {
		ChangePassWordActivity change = open(settings(), R.id.tv_login_password, ChangePassWordActivity.class);
		type(change, R.id.ed_old_password, "123456");
		type(change, R.id.ed_new_password, "abc789");
		type(change, R.id.ed_config_password, "abc789");
		click(change, R.id.submit);
		waitForToast("修改密码成功！");
		next(LoginActivity.class);
		assertEquals("abc789", server.store.corps.get("1").getString("password"));
	}

	@Test
	public void changePasswordNamesTheMismatchOfNewAndConfirm() throws Exception {
		// This screen is opened directly without logging in, because the mismatch check happens
		// before any request.
		ChangePassWordActivity change = start(ChangePassWordActivity.class);
		type(change, R.id.ed_old_password, "123456");
		type(change, R.id.ed_new_password, "abc789");
		type(change, R.id.ed_config_password, "abc788");
		click(change, R.id.submit);
		assertEquals("两次密码输入不匹配", ShadowToast.getTextOfLatestToast());
		assertEquals("123456", server.store.corps.get("1").getString("password"));
	}

	@Test
	public void logOutThenTheLauncherAsksForLoginAgain() {
		SettingsActivity settings = settings();
		click(settings, R.id.btn_exit);
		next(LoginActivity.class);
		assertTrue(settings.isFinishing());
		// Logging out must clear USER_TOKEN, which is why starting MainActivity afterwards goes
		// back to LoginActivity.
		assertNull(SharedPreferencesUtils.getString(settings, "USER_TOKEN", null));
		start(MainActivity.class);
		next(LoginActivity.class);
	}

	@Test
	public void sendFeedback() throws Exception {
		FeedBackActivity fb = open(settings(), R.id.tv_idea, FeedBackActivity.class);
		// Text made only of spaces counts as empty and is rejected before anything is sent.
		type(fb, R.id.tv_idea, "   ");
		click(fb, R.id.submit);
		assertEquals("请输入意见内容！", ShadowToast.getTextOfLatestToast());
		type(fb, R.id.tv_idea, "希望增加批量导出");
		click(fb, R.id.submit);
		waitForToast("感谢您的宝贵意见。");
		JSONObject stored = server.store.list("feedbacks").get(0);
		assertEquals("1", stored.getString("corpid"));
		assertEquals("希望增加批量导出", stored.getString("content"));
	}

	@Test
	public void infoPagesLoadTheServersPages() {
		final WebViewActivity about = open(settings(), R.id.tv_about_us, WebViewActivity.class);
		// Both the about page and the agreement page are loaded with source=android appended.
		waitForUrl(about, "http://api.example/h5/about.html?source=android");
		click(start(RegisterActivity.class), R.id.tv_protocol);
		WebViewActivity agreement = next(WebViewActivity.class);
		waitForUrl(agreement, "http://api.example/h5/agreement.html?source=android");
	}

	@Test
	public void firstRunShowsTheRollCallHelp() throws Exception {
		SharedPreferencesUtils.saveBoolean(RuntimeEnvironment.getApplication(), "firsthelp", true);
		// The help url comes from the account's rollcallhelp field.
		server.store.corps.get("1").put("rollcallhelp", "http://api.example/h5/help.html");
		login("13800000001", "123456");
		CTRHelpActivity help = next(CTRHelpActivity.class);
		waitForUrl(help, "http://api.example/h5/help.html");
		click(help, R.id.tv_colse);
		assertTrue(help.isFinishing());
	}

	@Test
	public void checkForUpdatesByHand() {
		SettingsActivity settings = settings();
		// The installed version name 2.3.6 is shown with a V prefix; the server's default version
		// is not newer, so the manual check reports up to date.
		assertEquals("V2.3.6", text(settings, R.id.tv_version));
		click(settings, R.id.container_versions);
		waitForToast("您已是最新版本！");
	}

	@Test
	public void aNewerTwoDigitVersionIsOffered() throws Exception {
		// 2.10.0 must count as newer than 2.3.6, which needs a numeric comparison; compared as
		// text, "2.10.0" would sort before "2.3.6".
		server.store.version.put("version", "2.10.0").put("tips", "V2.10.0\n修复已知问题");
		SettingsActivity settings = settings();
		final AlertDialog onHome = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dump(onHome.getWindow().getDecorView(), "").contains("修复已知问题"));
		click(settings, R.id.container_versions);
		waitUntil("update dialog", new Check() {
			public boolean done() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// Login already shows one update dialog on the home screen, so the manual check
				// has to open a different one.
				return d != onHome && d.isShowing() && dump(d.getWindow().getDecorView(), "").contains("修复已知问题");
			}
		});
		assertTrue(!"您已是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void eventPopupLeadsToTheEventPage() throws Exception {
		// An empty image still produces the popup; tapping it must close the popup and open the
		// click url under onclicktitle.
		server.store.remind = new JSONObject().put("image", "").put("onclickurl", "http://api.example/h5/event.html")
				.put("onclicktitle", "开业有礼").put("shareurl", "http://api.example/h5/event.html")
				.put("sharetitle", "开业有礼").put("sharecontent", "新店开业");
		login("13800000001", "123456");
		EventActivity event = next(EventActivity.class);
		click(event, R.id.imageView1);
		assertTrue(event.isFinishing());
		WebViewActivity page = next(WebViewActivity.class);
		assertEquals("开业有礼", text(page, R.id.title));
		waitForUrl(page, "http://api.example/h5/event.html");
		click(page, R.id.right_icon);
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The share icon starts the system chooser, which is why the action is ACTION_CHOOSER
		// rather than ACTION_SEND.
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
	}

	@Test
	public void changeBindPhoneScreenOpens() {
		assertEquals("更改绑定手机号", text(start(ChangeBindPhoneActivity.class), R.id.title));
	}

	/**
	 * Polls until the screen's WebView has most recently loaded exactly this url.
	 */
	private static void waitForUrl(final Activity a, final String url) {
		waitUntil("page " + url, new Check() {
			public boolean done() {
				return url.equals(shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
			}
		});
	}

	/**
	 * Clicks a view and expects the next started activity to be of the given class.
	 */
	private static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
		click(from, id);
		return next(cls);
	}
}
