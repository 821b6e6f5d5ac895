/*
 * Covers the shop profile: editing the contact, uploading the logo, two certification paths and
 * the shop QR code. Each test points the app's upload folder at a fresh temporary directory
 * through the oss.dir property. It then checks uploads as files on disk under tanlu/, next to the
 * fields of corp 1 in server.store. Picture picking is played back by answering the
 * UploadImgActivity request with a small PNG, and list dialogs are answered by item index.
 */
package com.dalvilor.tanlu.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dalvilor.stub.MainProfileApi;
import com.dalvilor.tanlubss.util.SharedPreferencesUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends AppTestSupport {
	/**
	 * A new path per test, so upload counts from earlier tests never show up.
	 */
	private File oss;
	/**
	 * The server's live record for corp 1. Tests change it to set up a case and read it to see
	 * what was saved.
	 */
	private JSONObject corp;

	@Before
	public void ossFolder() throws Exception {
		// Making the temp file and then deleting it yields a unique path that does not exist yet.
		oss = File.createTempFile("oss", "");
		oss.delete();
		// Uploads written to this folder turn up under tanlu/ plus each stored key.
		System.setProperty("oss.dir", oss.getPath());
		corp = server.store.corps.get("1");
		SharedPreferencesUtils.saveBoolean(RuntimeEnvironment.getApplication(), "firsthelp", false);
	}

	/** A picture as the picker (UploadImgActivity) hands it back for the request the screen started. */
	private Intent picked() throws Exception {
		File f = File.createTempFile("pick", ".png");
		FileOutputStream out = new FileOutputStream(f);
		// A 4×4 image, so the logo check can tell the uploaded picture by its width of 4.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return new Intent().putExtra("image_path", f.getPath());
	}

	private void pick(Activity a) throws Exception {
		Intent request = shadowOf(a).getNextStartedActivity();
		// The screen must have asked UploadImgActivity for a picture before a result is handed
		// back.
		assertEquals(UploadImgActivity.class.getName(), request.getComponent().getClassName());
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, picked());
	}

	private int uploads() {
		File dir = new File(oss, "tanlu/image/corp/id_1/certificate");
		// list() is null while nothing has been uploaded, which counts as 0.
		return dir.list() == null ? 0 : dir.list().length;
	}

	/** Clicks until the screen starts another (it does once its data or upload has arrived). */
	private static Activity next(final Activity a, final int id) {
		waitUntil("a screen started by " + id, new Check() {
			public boolean done() {
				// Each poll clicks again, because a click before the data or upload has arrived
				// starts nothing. peek leaves the intent queued for next().
				click(a, id);
				return shadowOf(a).peekNextStartedActivity() != null;
			}
		});
		return next();
	}

	/** Picks an item of the next list dialog that is not the given one. */
	private static void choose(final AlertDialog before, int item) {
		waitUntil("a list", new Check() {
			public boolean done() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// The previous list dialog stays the latest until a new one shows, so it is passed
				// in to be skipped.
				return d != null && d != before;
			}
		});
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private BusinessmenInformationActivity profile() {
		MainActivity home = login("13800000001", "123456");
		click(home, R.id.corp_image);
		BusinessmenInformationActivity info = next(BusinessmenInformationActivity.class);
		// Waiting for the shop name ensures the profile data has loaded before any edits.
		waitForText(info, R.id.tv_bus_info_name, "便民便利店");
		return info;
	}

	@Test
	public void editTheContactAndTheLogo() throws Exception {
		BusinessmenInformationActivity info = profile();
		assertEquals("王经理", text(info, R.id.tv_bus_info_linkman));
		click(info, R.id.ll_bus_info_linkman);
		Intent request = shadowOf(info).getNextStartedActivityForResult().intent;
		final ModifyInfoActivity modify = (ModifyInfoActivity) start(request);
		type(modify, R.id.et_modi, "李");
		click(modify, R.id.right_text);
		// A single character falls outside the 2–20 range and is refused with a toast.
		assertEquals("输入范围在2-20个字以内", ShadowToast.getTextOfLatestToast());
		type(modify, R.id.et_modi, "李晓明");
		click(modify, R.id.right_text);
		waitUntil("saved", new Check() {
			public boolean done() {
				return modify.isFinishing();
			}
		});
		// Hands the edit screen's result back to the profile by hand, as the framework would on
		// return.
		shadowOf(info).receiveResult(request, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
		assertEquals("李晓明", text(info, R.id.tv_bus_info_linkman));
		assertEquals("李晓明", corp.getString("contacter"));

		click(info, R.id.iv_bus_info_logo);
		pick(info);
		waitForToast("上传成功······");
		String key = corp.getString("corpico").substring("http://img.example/".length());
		// The logo key ends in a 14-digit yyyyMMddHHmmss stamp with a .png extension.
		assertTrue(key, key.matches("image/corp/id_1/baseinfo/logo_\\d{14}\\.png"));
		assertTrue(new File(oss, "tanlu/" + key).isFile());

		// Moves past the 10-s reply cache so the reopened profile loads fresh data instead of the
		// cached reply.
		pastReplyCache();
		final BusinessmenInformationActivity again = start(BusinessmenInformationActivity.class);
		waitForText(again, R.id.tv_bus_info_linkman, "李晓明");
		waitUntil("the uploaded logo", new Check() {
			public boolean done() {
				Drawable logo = ((ImageView) again.findViewById(R.id.iv_bus_info_logo)).getDrawable();
				return logo instanceof BitmapDrawable && ((BitmapDrawable) logo).getBitmap().getWidth() == 4;
			}
		});
	}

	@Test
	public void certifyWithTheBusinessLicence() throws Exception {
		// Status "1" leaves corp 1 uncertified, so the home tile opens the certification choice.
		corp.put("verifystatus", "1");
		ChooseCertificationStatusActivity choose = (ChooseCertificationStatusActivity) next(
				login("13800000001", "123456"), R.id.ll_dianming);
		click(choose, R.id.tv_chose_status_next);
		// Going on without a licence picture is refused before any request is made.
		assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());
		click(choose, R.id.iv_upload_bus);
		pick(choose);
		BusAuthenInfoActivity form = (BusAuthenInfoActivity) next(choose, R.id.tv_chose_status_next);
		// Exactly one licence file was uploaded before the form opened.
		assertEquals(1, uploads());
		type(form, R.id.et_bus_info_name, "便民超市");
		click(form, R.id.et_bus_info_industry);
		// Item 1 is the second industry, which shows as 零售 and is stored as corphangye "2".
		choose(null, 1);
		waitForText(form, R.id.et_bus_info_industry, "零售");
		AlertDialog industries = ShadowAlertDialog.getLatestAlertDialog();
		click(form, R.id.et_bus_info_bus_scale);
		// Passing the industry dialog makes this wait for the scale list. Its item 1 is stored as
		// corptype "2".
		choose(industries, 1);
		click(form, R.id.btn_bus_info);
		waitForToast("提交成功");
		BusinessmenInformationActivity info = next(BusinessmenInformationActivity.class);
		waitForText(info, R.id.tv_bus_info_approve, "认证中");
		// Submitting moves the corp to status "4", which the profile shows as 认证中.
		assertEquals("4", corp.getString("verifystatus"));
		assertEquals("便民超市", corp.getString("corpname"));
		assertEquals("2", corp.getString("corphangye"));
		assertEquals("2", corp.getString("corptype"));
		assertTrue(new File(oss, "tanlu/" + corp.getString("licenceurl")).isFile());
	}

	@Test
	public void certifyWithTheIdCardAndSeeTheReview() throws Exception {
		corp.put("verifystatus", "1");
		ChooseCertificationStatusActivity choose = (ChooseCertificationStatusActivity) next(profile(), R.id.tv_bus_info_approve);
		// Chooses the ID-card path instead of the licence.
		click(choose, R.id.rv2_chose_status);
		int[] rows = { R.id.rl_1, R.id.rl_2, R.id.rl_3 };
		// the three pictures picked within one second keep three files
		for (int i = 0; i < 3; i++) {
			click(choose, rows[i]);
			pick(choose);
			final int n = i + 1;
			// Waits for each upload before the next pick. The file count climbing 1, 2, 3 shows
			// the three names did not collide.
			waitUntil("uploaded", new Check() {
				public boolean done() {
					return uploads() == n;
				}
			});
		}
		// The form's request below gets a URL distinct from an earlier one, not a cached reply.
		nextSecond();
		PersonAuthInfoActivity form = (PersonAuthInfoActivity) next(choose, R.id.tv_chose_status_next);
		type(form, R.id.et_per_info_name, "李晓明");
		type(form, R.id.et_per_info_corpname, "便民便利店");
		type(form, R.id.et_per_info_card, "37020219900101");
		click(form, R.id.btn_person_info);
		// A 14-character number is refused for its length; the 18-character one below is accepted.
		assertTrue(ShadowToast.showedToast("身份证号长度不正确"));
		type(form, R.id.et_per_info_card, "37020219900101123X");
		click(form, R.id.btn_person_info);
		waitForToast("提交成功");
		waitForText(next(BusinessmenInformationActivity.class), R.id.tv_bus_info_approve, "认证中");
		assertEquals("2", corp.getString("verifytype"));
		assertEquals("37020219900101123X", corp.getString("idcardno"));
		assertTrue(new File(oss, "tanlu/" + corp.getString("handimgurl")).isFile());

		MainProfileApi.review(server.store, "1", false, "照片不清晰");
		nextSecond();
		// Opened directly with sign "1", it fetches the review again and shows the refusal reason.
		ApproveStatusActivity state = (ApproveStatusActivity) start(new Intent(form, ApproveStatusActivity.class).putExtra("sign", "1"));
		waitForText(state, R.id.tv_status, "未通过审核");
		assertEquals("照片不清晰", text(state, R.id.tv_status_reason));
	}

	@Test
	public void showAndShareTheShopQrCode() throws Exception {
		click(profile(), R.id.ll_bus_info_two_code);
		final TwoDimensionCodeActivity code = next(TwoDimensionCodeActivity.class);
		waitUntil("the QR code", new Check() {
			public boolean done() {
				return ((ImageView) code.findViewById(R.id.img_code)).getDrawable() != null;
			}
		});
		Bitmap b = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.img_code)).getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		// Copies the pixels into an int array, so ZXing can decode the code the screen drew.
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(),
				b.getHeight(), px)))).getText();
		// The code must encode the shop page address for corpid 1.
		assertEquals("http://api.example/h5/corp.html?corpid=1", text);
		click(code, R.id.right_icon);
		// Sharing starts a chooser, and the text to share is inside its EXTRA_INTENT.
		Intent share = (Intent) shadowOf(code).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("corp/detail?corpid=1&from=msg"));
	}
}
