/*
 * Covers the older activity classes: logging in to the four-tab main screen, switching tabs with
 * onSelect and checking each title, refusing an empty password, and on the More tab opening About,
 * changing the password in the store and logging out. oldLogin and tab are static so other tests
 * in the package can reuse them.
 */
package com.dalvilor.tanlu.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import com.dalvilor.tanlu.biz.activity.AboutUsActivity;
import com.dalvilor.tanlu.biz.activity.LoginActivity;
import com.dalvilor.tanlu.biz.activity.MainActivity;
import com.dalvilor.tanlu.biz.activity.UpdateUserPassActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older classes: log in to the four tabs, the home dashboard, the More tab. */
@RunWith(RobolectricTestRunner.class)
public class OlderFrameTest extends AppTestSupport {

	/** Logs in through the older login screen and returns the four-tab screen it opens. */
	static MainActivity oldLogin(String user, String pw) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.usercode, user);
		type(login, R.id.pass, pw);
		click(login, R.id.btn);
		return next(MainActivity.class);
	}

	static void tab(MainActivity main, int i, String title) {
		// onSelect switches tabs without a click; the title is awaited because it may be set only
		// after replies.
		main.onSelect(i);
		waitForText(main, R.id.title, title);
	}

	@Test
	public void logInToTheFourTabs() throws Exception {
		// One applicant with status 2 on job 7 of corp 1, for the main screen's counters.
		server.store.resumes.add(new JSONObject().put("resumeid", "9").put("jobid", "7").put("corpid", "1").put("status", "2"));
		MainActivity main = oldLogin("13800000001", "123456");
		waitForText(main, R.id.renzheng, "已认证");
		// The background is identified by the resource id it was created from.
		assertEquals(R.drawable.zwgl_qp, shadowOf(main.findViewById(R.id.tv_zwgl).getBackground()).getCreatedFromResId());
		final SharedPreferences city = main.getSharedPreferences("CITY", 0);
		waitUntil("the region tree cached", new Check() {
			public boolean done() {
				// The region tree is cached as one JSON string, so this only checks that a known
				// city name is in it.
				return city.getString("cityJSON", "").contains("青岛市");
			}
		});
		assertEquals("便民便利店", text(main, R.id.corp_name));
		tab(main, 1, "职位库");
		tab(main, 2, "财务明细");
		// The same balance shows as "￥500.00" here and as "500.0元" on the More tab.
		waitForText(main, R.id.money, "￥500.00");
		tab(main, 3, "探鹿");
		assertEquals("余额：500.0元", text(main, R.id.balance));
	}

	@Test
	public void emptyPasswordIsRefused() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.usercode, "13800000001");
		type(login, R.id.pass, "");
		click(login, R.id.btn);
		waitForToast("请输入密码");
	}

	@Test
	public void changeThePasswordAndLogOut() throws Exception {
		MainActivity main = oldLogin("13800000001", "123456");
		tab(main, 3, "探鹿");
		click(main, R.id.about_us);
		AboutUsActivity about = next(AboutUsActivity.class);
		waitUntil("about text", new Check() {
			public boolean done() {
				return text(about, R.id.tv).startsWith("探鹿兼职");
			}
		});
		// The main screen stays live behind About, so its views can still be clicked.
		click(main, R.id.updatePass);
		UpdateUserPassActivity pass = next(UpdateUserPassActivity.class);
		type(pass, R.id.old, "654321");
		type(pass, R.id.newPass, "abc123");
		type(pass, R.id.newComfrim, "abc123");
		click(pass, R.id.subBtn);
		waitForToast("原密码错误");
		// Only the old password is typed again; the two new fields keep "abc123".
		type(pass, R.id.old, "123456");
		click(pass, R.id.subBtn);
		waitForToast("修改成功!");
		assertEquals("abc123", server.store.corps.get("1").getString("password"));
		click(main, R.id.logout);
		next(LoginActivity.class);
		// Logging out finishes the main screen and opens login, and the new password then works.
		assertTrue(main.isFinishing());
		oldLogin("13800000001", "abc123");
	}
}
