package com.dalvilor.tanlu.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.dalvilor.stub.OldApi;
import com.dalvilor.stub.Store;
import com.dalvilor.tanlu.biz.activity.CorpInfoActivity;
import com.dalvilor.tanlu.biz.activity.EditInfoActivity;
import com.dalvilor.tanlu.biz.activity.ForgetActivity;
import com.dalvilor.tanlu.biz.activity.MainActivity;
import com.dalvilor.tanlu.biz.activity.RegNewActivity;
import com.dalvilor.tanlu.biz.netutils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The older classes: register step by step (J2), forgot password (J3), company information uploads (J5). */
@RunWith(RobolectricTestRunner.class)
public class OlderRegisterTest extends AppTestSupport {

	static final String PHONE = "13900000002";

	/** Waits until the step fragment shown in R.id.content has this field set (an answer it waits for). */
	static void waitForField(final FragmentActivity a, final String name) {
		waitUntil(name, new Check() {
			public boolean done() {
				try {
					Object f = a.getSupportFragmentManager().findFragmentById(R.id.content);
					Field fd = f.getClass().getDeclaredField(name);
					fd.setAccessible(true);
					return fd.get(f) != null;
				} catch (Exception e) {
					return false;
				}
			}
		});
	}

	static void waitForView(final Activity a, final int id) {
		waitUntil("view " + id, new Check() {
			public boolean done() {
				return a.findViewById(id) != null;
			}
		});
	}

	/** Steps 1-3: the phone, the SMS code the stand-in gateway sent, the password. */
	RegNewActivity toStep4(String pass, String confirm) throws Exception {
		Field last = CommonUtils.class.getDeclaredField("lastClickTime"); // its double-click guard spans tests
		last.setAccessible(true);
		last.setLong(null, 0);
		RegNewActivity reg = start(RegNewActivity.class);
		type(reg, R.id.phone, PHONE);
		click(reg, R.id.get_code);
		waitForText(reg, R.id.tv_regstep2_targetNum, PHONE + "请查收！");
		type(reg, R.id.code, OldApi.smsCode(server.store, PHONE));
		click(reg, R.id.submit);
		waitForView(reg, R.id.pass);
		type(reg, R.id.pass, pass);
		type(reg, R.id.contactor, confirm);
		click(reg, R.id.submit);
		return reg;
	}

	@Test
	public void registerStepByStepThenLogIn() throws Exception {
		RegNewActivity reg = toStep4("abc123", "abc123");
		waitForView(reg, R.id.view2);
		click(reg, R.id.view2);
		Intent edit = shadowOf(reg).getNextStartedActivityForResult().intent;
		EditInfoActivity name = (EditInfoActivity) start(edit);
		type(name, R.id.name, "海边咖啡");
		click(name, R.id.right_text);
		shadowOf(reg).receiveResult(edit, Activity.RESULT_OK, shadowOf(name).getResultIntent());
		waitForText(reg, R.id.tv21, "海边咖啡");
		click(reg, R.id.submit);
		waitUntil("注册成功", new Check() {
			public boolean done() {
				return ShadowDialog.getLatestDialog() != null && "注册成功".equals(
						((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
			}
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_buttom_ok).performClick();
		assertTrue(reg.isFinishing());
		JSONObject c = server.store.corpByName(PHONE);
		assertEquals("海边咖啡", c.getString("corporgname"));
		assertEquals("abc123", c.getString("password"));
		MainActivity main = OlderFrameTest.oldLogin(PHONE, "abc123");
		waitForText(main, R.id.renzheng, "未认证");
	}

	@Test
	public void twoDifferentPasswordsAreRefused() throws Exception {
		toStep4("abc123", "abc124");
		waitForToast("两次输入密码不一致！");
	}

	@Test
	public void resetThePasswordThenLogIn() throws Exception {
		ForgetActivity f = start(ForgetActivity.class);
		type(f, R.id.phone, "13800000001");
		click(f, R.id.get_code);
		waitForField(f, "md5");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		waitForView(f, R.id.code);
		type(f, R.id.code, OldApi.smsCode(server.store, "13800000001"));
		click(f, R.id.submit);
		waitForView(f, R.id.pass);
		waitForField(f, "mCorpID");
		type(f, R.id.pass, "xyz789");
		type(f, R.id.contactor, "xyz789");
		click(f, R.id.submit);
		waitForToast("修改成功！");
		assertEquals("xyz789", server.store.corps.get("1").getString("password"));
		OlderFrameTest.oldLogin("13800000001", "xyz789");
	}

	@Test
	public void uploadTheLicenceFromTheGallery() throws Exception {
		server.store.corps.get("1").put("verifystatus", "1");
		MainActivity main = OlderFrameTest.oldLogin("13800000001", "123456");
		waitForView(main, R.id.hView);
		click(main, R.id.hView);
		CorpInfoActivity info = next(CorpInfoActivity.class);
		waitForText(info, R.id.yingye, "未认证");
		assertEquals("王经理", text(info, R.id.contactor));
		click(info, R.id.yingye);
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		File jpg = File.createTempFile("licence", ".jpg");
		FileOutputStream out = new FileOutputStream(jpg);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
		waitForToast("上传成功!");
		JSONObject img = Store.where(server.store.list("corpimages"), "corpid", "1").get(0);
		assertEquals("1", img.getString("type"));
		assertTrue(img.getString("data").length() > 0);
	}
}
