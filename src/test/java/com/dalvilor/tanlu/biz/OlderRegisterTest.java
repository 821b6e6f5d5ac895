/*
 * Drives the older registration, password reset and company information screens under Robolectric
 * against the in-memory store, then checks the stored corp record. toStep2 and toStep4 walk the
 * multi-step RegNewActivity, and its step-4 rows go through editor and save. Those two start each
 * editor for real and hand the editor's result intent back to the screen that asked for it. pick
 * chooses a row from the latest list dialog. Screens that fill in later are awaited by reflective
 * polls on private fields (waitForField, waitForData) or by waitForView, and jpg() supplies the
 * image answer for picker requests.
 */
package com.dalvilor.tanlu.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilor.stub.OldApi;
import com.dalvilor.stub.Store;
import com.dalvilor.tanlu.biz.activity.CorpInfoActivity;
import com.dalvilor.tanlu.biz.activity.EditAddressActivity;
import com.dalvilor.tanlu.biz.activity.ForgetActivity;
import com.dalvilor.tanlu.biz.activity.IDCardActivity;
import com.dalvilor.tanlu.biz.activity.MainActivity;
import com.dalvilor.tanlu.biz.activity.RegActivity;
import com.dalvilor.tanlu.biz.activity.RegNewActivity;
import com.dalvilor.tanlu.biz.netutils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older classes: register step by step, forgot password, company information uploads. */
@RunWith(RobolectricTestRunner.class)
public class OlderRegisterTest extends AppTestSupport {

	/**
	 * The phone the registration tests sign up with. The seeded account uses 13800000001.
	 */
	static final String PHONE = "13900000002";

	/** Waits until the step fragment shown in R.id.content has this field set (an answer it waits for). */
	static void waitForField(final FragmentActivity a, final String name) {
		// Any reflection failure, including no fragment shown yet or no such field, counts as not
		// ready and the poll goes on.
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
				// The step fragments replace each other's views, so an id is found only once its
				// step is shown.
				return a.findViewById(id) != null;
			}
		});
	}

	/** Step 1: the phone; the stand-in gateway sends the SMS code. */
	RegNewActivity toStep2() throws Exception {
		Field last = CommonUtils.class.getDeclaredField("lastClickTime"); // its double-click guard spans tests
		last.setAccessible(true);
		// Zeroing the static time lets the get_code click through even right after another test's
		// click.
		last.setLong(null, 0);
		RegNewActivity reg = start(RegNewActivity.class);
		type(reg, R.id.phone, PHONE);
		click(reg, R.id.get_code);
		// Step 2 confirms the number the code was sent to.
		waitForText(reg, R.id.tv_regstep2_targetNum, PHONE + "请查收！");
		return reg;
	}

	/** Steps 1-3: the phone, the SMS code the stand-in gateway sent, the password. */
	RegNewActivity toStep4(String pass, String confirm) throws Exception {
		RegNewActivity reg = toStep2();
		// Reads the code that the sending recorded in the store for this phone.
		type(reg, R.id.code, OldApi.smsCode(server.store, PHONE));
		click(reg, R.id.submit);
		waitForView(reg, R.id.pass);
		type(reg, R.id.pass, pass);
		// contactor is the password confirmation field on step 3.
		type(reg, R.id.contactor, confirm);
		click(reg, R.id.submit);
		return reg;
	}

	/** Opens the editor of a step-4 row, started for real. */
	static Activity editor(Activity reg, int row) {
		click(reg, row);
		// peek leaves the request queued. save() later takes it with
		// getNextStartedActivityForResult to pair the result with it.
		return start(shadowOf(reg).peekNextStartedActivityForResult().intent);
	}

	/** Saves the editor and hands its result back to the screen that opened it. */
	static void save(Activity reg, Activity editor) {
		click(editor, R.id.right_text);
		shadowOf(reg).receiveResult(shadowOf(reg).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				shadowOf(editor).getResultIntent());
	}

	static void pick(int row) {
		// Passes no view, and row serves as both position and id.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, row, row);
	}

	/** Waits until the screen's field holds data (an answer it waits for). */
	static void waitForData(final Object o, final String name) {
		waitUntil(name, new Check() {
			public boolean done() {
				try {
					Field f = o.getClass().getDeclaredField(name);
					f.setAccessible(true);
					Object v = f.get(o);
					// An empty List counts as not loaded yet, so lists filled after the screen
					// opens are awaited.
					return v != null && !(v instanceof List && ((List<?>) v).isEmpty());
				} catch (Exception e) {
					return false;
				}
			}
		});
	}

	/** A gallery answer: a photo just taken. */
	static Intent jpg() throws Exception {
		File jpg = File.createTempFile("photo", ".jpg");
		FileOutputStream out = new FileOutputStream(jpg);
		// A 40×30 image is compressed as JPEG at quality 90 into a temp file, and that file's Uri
		// becomes the result data.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return new Intent().setData(Uri.fromFile(jpg));
	}

	@Test
	public void registerStepByStepThenLogIn() throws Exception {
		RegNewActivity reg = toStep4("abc123", "abc123");
		// view2 appears once step 4 follows the password step.
		waitForView(reg, R.id.view2);
		click(reg, R.id.view1);
		pick(1); // 第三方机构
		Activity e = editor(reg, R.id.view2);
		type(e, R.id.name, "海边咖啡");
		save(reg, e);
		waitForText(reg, R.id.tv21, "海边咖啡");
		e = editor(reg, R.id.view4);
		// Waits for the industry list before opening its dialog.
		waitForData(e, "mHangyes");
		click(e, R.id.view1);
		pick(1); // 零售: 2
		click(e, R.id.view2);
		pick(3); // 社会团体: position + 1
		click(e, R.id.view3);
		pick(3); // 201至500人: 7
		save(reg, e);
		e = editor(reg, R.id.view5);
		type(e, R.id.et1, "李店长");
		type(e, R.id.et2, "13900000009");
		save(reg, e);
		final EditAddressActivity addr = (EditAddressActivity) editor(reg, R.id.view6);
		// Waits until the region tree is saved in the CITY preferences, then showChoose(null)
		// opens the region choice.
		waitUntil("the region tree", new Check() {
			public boolean done() {
				return addr.getSharedPreferences("CITY", 0).contains("cityJSON");
			}
		});
		addr.showChoose(null);
		waitForData(addr, "circleDatas");
		click(addr, R.id.view2);
		pick(1);
		click(addr, R.id.view3);
		Intent m = shadowOf(addr).getNextStartedActivityForResult().intent;
		Activity map = start(m);
		// A touch-up at (300, 10) on the map view picks a point. The dialog's positive button then
		// returns it as lng and lat extras.
		map.findViewById(R.id.bmapView).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent point = shadowOf(map).getResultIntent();
		shadowOf(addr).receiveResult(m, Activity.RESULT_OK, point);
		save(reg, addr);
		e = editor(reg, R.id.view7);
		// The space typed here is gone in the stored description, as the assertion below shows.
		type(e, R.id.name, "海景 咖啡馆");
		save(reg, e);
		e = editor(reg, R.id.view8);
		type(e, R.id.name, "张三");
		save(reg, e);
		// tv61 reports the address row as set.
		assertEquals("已设置", text(reg, R.id.tv61));
		click(reg, R.id.submit);
		waitUntil("注册成功", new Check() {
			public boolean done() {
				return ShadowDialog.getLatestDialog() != null && "注册成功".equals(
						((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
			}
		});
		// Confirming the success dialog finishes the registration screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_buttom_ok).performClick();
		assertTrue(reg.isFinishing());
		JSONObject c = server.store.corpByName(PHONE);
		assertEquals("海边咖啡", c.getString("corporgname"));
		assertEquals("abc123", c.getString("password"));
		// Industry 2, type 4 and scale 7 follow from the picks above, and 海景咖啡馆 is the description
		// typed with a space.
		assertEquals("2 4 7 2 李店长 海景咖啡馆 张三", c.getString("corphangye") + " " + c.getString("corptype") + " "
				+ c.getString("corpguimo") + " " + c.getString("roleid") + " " + c.getString("contacter") + " "
				+ c.getString("description") + " " + c.getString("recommend"));
		assertEquals("10 101 1011 10112 山东省青岛市市南区香港中路10号", c.getString("provid") + " "
				+ c.getString("cityid") + " " + c.getString("districtid") + " " + c.getString("areaid") + " " + c.getString("address"));
		// The point is compared exactly as the map returned it, so its coordinates themselves
		// don't matter.
		assertEquals(point.getStringExtra("lng") + point.getStringExtra("lat"), c.getString("lng") + c.getString("lat"));
		MainActivity main = OlderFrameTest.oldLogin(PHONE, "abc123");
		// The freshly registered business logs in with its new password and shows 未认证.
		waitForText(main, R.id.renzheng, "未认证");
	}

	@Test
	public void twoDifferentPasswordsAreRefused() throws Exception {
		// Passwords that differ at step 3 are refused with a toast.
		toStep4("abc123", "abc124");
		waitForToast("两次输入密码不一致！");
	}

	/** Step 2's resend finds the phone registered meanwhile: the same message as step 1 and the server. */
	@Test
	public void aPhoneRegisteredMeanwhileIsToldOnResend() throws Exception {
		RegNewActivity reg = toStep2();
		// Registers the phone in the store after step 1 has already passed.
		server.store.corps.put("99", new JSONObject().put("corpid", "99").put("username", PHONE));
		// Advances the main looper's clock by 61 seconds before the resend is clicked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		click(reg, R.id.resend);
		waitUntil("the registered-phone toast", new Check() {
			public boolean done() {
				// showedToast looks through every toast shown, not only the latest.
				return ShadowToast.showedToast("该手机号码已注册过商家用户！");
			}
		});
	}

	/** The older single form, which nothing starts, and its editors: industries, a checked phone, the ID card photo. */
	@Test
	public void theOlderSingleFormShowsWhatItsEditorsReturn() throws Exception {
		// Started directly from its class.
		RegActivity reg = start(RegActivity.class);
		assertEquals("商家申请", text(reg, R.id.title));
		waitForData(reg, "mHangyes");
		click(reg, R.id.hangye_area);
		pick(1);
		assertEquals("零售", text(reg, R.id.hangye));
		Activity in = editor(reg, R.id.phone_area);
		assertEquals("联系人手机号码", text(in, R.id.title));
		// A number starting 154 is refused, and one starting 139 is accepted.
		type(in, R.id.et, "15412345678");
		click(in, R.id.right_text);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		type(in, R.id.et, "13912345678");
		save(reg, in);
		assertEquals("13912345678", text(reg, R.id.phone));
		IDCardActivity id = (IDCardActivity) editor(reg, R.id.id_area);
		assertEquals("联系人身份证", text(id, R.id.title));
		// startInput(null) asks for an image, which jpg() answers.
		id.startInput(null);
		shadowOf(id).receiveResult(shadowOf(id).getNextStartedActivityForResult().intent, Activity.RESULT_OK, jpg());
		save(reg, id);
		assertNotNull(((ImageView) reg.findViewById(R.id.iv_id)).getDrawable());
		// Submitting without a contact person is refused with 请输入联系人.
		reg.submit(null);
		assertEquals("请输入联系人", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resetThePasswordThenLogIn() throws Exception {
		ForgetActivity f = start(ForgetActivity.class);
		type(f, R.id.phone, "13800000001");
		click(f, R.id.get_code);
		// Waits for md5, set by the send answer, then for half a second of main-looper time before
		// the code field shows.
		waitForField(f, "md5");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		waitForView(f, R.id.code);
		type(f, R.id.code, OldApi.smsCode(server.store, "13800000001"));
		click(f, R.id.submit);
		waitForView(f, R.id.pass);
		// The new password is typed only after mCorpID arrives from the code check.
		waitForField(f, "mCorpID");
		type(f, R.id.pass, "xyz789");
		type(f, R.id.contactor, "xyz789");
		click(f, R.id.submit);
		waitForToast("修改成功！");
		// Corp 1 is the seeded account for 13800000001, and logging in with the new password
		// proves the reset.
		assertEquals("xyz789", server.store.corps.get("1").getString("password"));
		OlderFrameTest.oldLogin("13800000001", "xyz789");
	}

	@Test
	public void uploadTheLicenceFromTheGallery() throws Exception {
		// Sets verifystatus to 1, while the info screen still shows the licence as 未认证.
		server.store.corps.get("1").put("verifystatus", "1");
		MainActivity main = OlderFrameTest.oldLogin("13800000001", "123456");
		waitForView(main, R.id.hView);
		click(main, R.id.hView);
		CorpInfoActivity info = next(CorpInfoActivity.class);
		waitForText(info, R.id.yingye, "未认证");
		assertEquals("王经理", text(info, R.id.contactor));
		click(info, R.id.yingye);
		// Row 1 of the source dialog starts the picker whose request jpg() answers.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, jpg());
		waitForToast("上传成功!");
		// The upload is stored as a corpimages record of type 1 with non-empty data.
		JSONObject img = Store.where(server.store.list("corpimages"), "corpid", "1").get(0);
		assertEquals("1", img.getString("type"));
		assertTrue(img.getString("data").length() > 0);
		// The logo goes through the same picker and ends with the under-review toast.
		click(info, R.id.updata_logo);
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, jpg());
		waitForToast("上传成功，请您耐心等待审核");
		// A fresh login's home shows the logo, and its tag holds the stored corpico.
		final ImageView avatar = (ImageView) OlderFrameTest.oldLogin("13800000001", "123456").findViewById(R.id.avatar);
		waitUntil("the logo on the home", new Check() {
			public boolean done() {
				return avatar.getDrawable() != null;
			}
		});
		assertEquals(server.store.corps.get("1").getString("corpico"), avatar.getTag(R.id.avatar));
	}
}
