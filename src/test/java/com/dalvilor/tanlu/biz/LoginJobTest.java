/*
 * Checks login through the real screens against the test server. With no saved token, the launcher
 * activity passes the user on to LoginActivity. A good login saves the token the server holds for
 * corp 1, keeps no password, and shows the unread-message badge. An empty name and a wrong
 * password are both refused with toasts, and no token is saved.
 */
package com.dalvilor.tanlu.biz;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.dalvilor.tanlubss.util.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest extends AppTestSupport {

	@Test
	public void launcherWithoutSessionOpensLogin() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launch intent resolves to MainActivity. next then waits for MainActivity to start
		// LoginActivity on its own.
		assertEquals(MainActivity.class.getName(), start(launch).getClass().getName());
		next(LoginActivity.class);
	}

	@Test
	public void loginShowsTheHomeOfTheBusiness() throws Exception {
		// State "0" makes this message count as unread for the badge checked below.
		server.store.msgs.add(new JSONObject().put("msgid", "1").put("corpid", "1").put("content", "张伟报名了促销员")
				.put("state", "0"));
		final MainActivity home = login("13800000001", "123456");
		// The saved token must equal the one the server store holds for corp 1.
		assertEquals(server.store.corps.get("1").getString("token"),
				SharedPreferencesUtils.getString(home, "USER_TOKEN", null));
		// the password is not kept on the device
		assertEquals("", SharedPreferencesUtils.getString(home, "LONIG_PAWSS", null));
		// The badge fills in only after the home's request is answered, so the test waits for the
		// text rather than reading it once.
		waitForText(home, R.id.tv_notifacation_unread, "1");
		assertEquals(View.VISIBLE, home.findViewById(R.id.tv_notifacation_unread).getVisibility());
	}

	@Test
	public void loginRefusesAnEmptyNameAndAWrongPassword() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.pass, "123456");
		click(login, R.id.btn);
		// An empty name is caught by the screen itself; the password alone does not get past it.
		waitForToast("请输入用户名！");
		type(login, R.id.usercode, "13800000001");
		type(login, R.id.pass, "654321");
		click(login, R.id.btn);
		waitForToast("用户名或密码错误");
		// With a default of null, null comes back only if neither failed attempt saved a token.
		assertEquals(null, SharedPreferencesUtils.getString(login, "USER_TOKEN", null));
	}
}
