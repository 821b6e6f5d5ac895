/*
 * Runs the merchant application form: each tappable area either opens a dedicated input screen for
 * a result, shows an industry picker dialog, or starts image capture through ImageTools. Results
 * come back through onActivityResult and are written into the form's TextViews, the address ids or
 * the two Bitmap fields. The industry list is fetched once in onCreate and must have arrived
 * before the picker is used. submit reads everything back, validates it in a fixed order and posts
 * one request that carries both images encoded as strings.
 */
package com.dalvilor.tanlu.biz.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.bean.Hangye;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;
import com.ly.quickdev.library.utils.ImageTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegActivity extends BaseActivity {

	/**
	 * Also matches no key in MAP, unlike the "6" that MAP uses for the ID-card area.
	 */
	public static final int TYPE_ID = 0x2;

	/**
	 * Filled only by the success callback of loadHangye; a failed load leaves it null.
	 */
	private List<Hangye> mHangyes;
	/**
	 * Set only by the picker dialog; submit refuses to proceed while this is null.
	 */
	private Hangye mCurrentHangye;

	public static final int TYPE_YINGYE = 0x1;

	/**
	 * Maps each clickable area's view id to the request code used with startActivityForResult, so
	 * onActivityResult can tell results apart: name 1, industry 2, address 3, contact 4, phone 5,
	 * ID card 6. The licence area is absent because it goes through ImageTools instead.
	 */
	public static final Map<Integer, Integer> MAP = new HashMap<Integer, Integer>();
	/**
	 * -1 means no address chosen yet; both ids are replaced only by a request-3 result and checked
	 * against -1 in submit.
	 */
	private int mCityId = -1;
	private int mProvinceId = -1;
	private ImageTools mImageTools;
	static {
		MAP.put(R.id.name_area, 1);
		MAP.put(R.id.hangye_area, 2);
		MAP.put(R.id.addr_area, 3);
		MAP.put(R.id.contacts_area, 4);
		MAP.put(R.id.phone_area, 5);
		MAP.put(R.id.id_area, 6);
	}

	// 营业执照
	private Bitmap mBitmap = null;

	/**
	 * ID-card image, set by a request-6 result and required by submit.
	 */
	private Bitmap mBitmapID = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		// Captured or picked images are scaled by ImageTools to the 480 by 320 size set here.
		mImageTools = new ImageTools(this);
		mImageTools.setHeight(320);
		mImageTools.setWidth(480);
		setTitleBar("商家申请");
		// Started immediately so the industry list is usually ready before the user opens the
		// picker.
		loadHangye();
	}

	private void loadHangye() {
		// Request code "1007" with typeID "07" asks for the industry list; the JSONException path
		// only logs, so the request is still sent.
		JSONObject json = HttpClient.getBaseParams("1007");
		try {
			json.put("typeID", "07");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mHttpClient.getData(json, new MyAjaxCallBack.onReceiveDataListener<Hangye>() {

			@Override
			public void onReceiveData(List<Hangye> data, String msg, String transCode) {
				mHangyes = data;
			}

			@Override
			public void onReceiveError(String msg, String transCode) {

			}

			@Override
			public Class<Hangye> dataTypeClass() {
				return Hangye.class;
			}
		});
	}

	private void showHangyeDialog() {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
		// Rows come from mHangyes, so this relies on loadHangye having already delivered its list;
		// the tapped index maps straight back into that same list.
		mBuilder.setAdapter(new ChooseAddrActivity.AddrAdapter<Hangye>(this, mHangyes), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mCurrentHangye = mHangyes.get(which);
				// The chosen industry's getAddrName() becomes the visible label, and the object
				// itself is kept for its id in submit.
				setTextViewText(R.id.hangye, mCurrentHangye.getAddrName());
			}
		});
		mBuilder.setTitle("选择行业");
		mBuilder.setNegativeButton("取消", null);
		mBuilder.show();
	}

	/**
	 * View id is passed as the "Flag" extra so the target screen knows which field it edits.
	 * MAP.get(id) is unboxed to the request code; for example phone_area starts InputActivity with
	 * request code 5, whose result lands in the phone TextView.
	 */
	public void startInput(final View v) {
		int id = v.getId();

		switch (id) {
		case R.id.name_area:
		case R.id.contacts_area:
		case R.id.phone_area:
			startActivityForResult(new Intent(this, InputActivity.class).putExtra("Flag", id),
					MAP.get(id));
			break;
		case R.id.hangye_area:
			showHangyeDialog();
			break;
		case R.id.addr_area:
			startActivityForResult(new Intent(this, ChooseAddrActivity.class).putExtra("Flag", id),
					MAP.get(id));
			break;
		case R.id.zhizhao_area:
			mImageTools.showGetImageDialog("选择照片的方式");
			break;
		case R.id.id_area:
			startActivityForResult(new Intent(this, IDCardActivity.class).putExtra("Flag", id),
					MAP.get(id));
		}
	}

	@Override
	public String getTextViewText(int id) {
		TextView tv = (TextView) findViewById(id);
		// Missing views read as an empty string, so submit's isEmpty checks treat them the same as
		// a blank field.
		return tv == null ? "" : tv.getText().toString();
	}

	@Override
	public void setTextViewText(int id, String text) {
		TextView tv = (TextView) findViewById(id);
		if (tv != null)
			tv.setText(text);
	}

	/**
	 * Checks run in order and only the first failure is reported: industry, contact, phone,
	 * company name, address ids, licence image, ID-card image. Only when all pass is the "2007"
	 * request built.
	 */
	public void submit(final View v) {
		if (mCurrentHangye == null) {
			showToast("请选择行业");
			return;
		}

		String comName = getTextViewText(R.id.name);
		String phone = getTextViewText(R.id.phone);
		String contact = getTextViewText(R.id.contactor);
		String addr = getTextViewText(R.id.addr);
		if (TextUtils.isEmpty(contact)) {
			showToast("请输入联系人");
		} else if (TextUtils.isEmpty(phone)) {
			showToast("请输入联系人电话");
		} else if (TextUtils.isEmpty(comName)) {
			showToast("请输入公司名称");
		} else if (mProvinceId == -1 || mCityId == -1) {
			showToast("请选择公司地址");
		} else if (mBitmap == null) {
			showToast("请选择营业执照图片");
		} else if (mBitmapID == null) {
			showToast("请选择身份证图片");
		} else {
			JSONObject json = HttpClient.getBaseParams("2007");
			try {
				// The progress dialog opens before the fields are added; both callbacks close it,
				// so it stays up until the server answers.
				showProgressDialog("正在提交申请...");
				json.put("CorpName", comName);
				json.put("Contacter", contact);
				json.put("Phone", phone);
				json.put("ProvinceID", mProvinceId);
				json.put("CityID", mCityId);
				json.put("HangyeID", mCurrentHangye.getFID());
				json.put("Address", addr);
				
				// Both bitmaps are turned into strings by ImageTools and sent inside the JSON body
				// rather than as separate uploads.
				json.put("BusinessLicenceImg", mImageTools.bitmapToString(mBitmap));
				json.put("ContacterIDCardImg", mImageTools.bitmapToString(mBitmapID));
				mHttpClient.postData1(json, new MyAjaxCallBack.OnReceiveDataListener1() {

					@Override
					public void onReceiveData(String data, String msg, String transCode) {
						showToast("申请成功，请您耐心等待审核");
						cancelProgressDialog();
					}

					@Override
					public void onReceiveError(String msg, String transCode) {
						showToast("操作失败!");
						cancelProgressDialog();
					}

				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored entirely, leaving earlier values in place.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Requests 300 and 301 are the licence image from camera and gallery; they return
			// early because they carry no "save_data" text.
			case 300:
				mImageTools.getBitmapFromCamara(new ImageTools.OnBitmapCreateListener() {

					@Override
					public void onBitmapCreate(Bitmap bitmap, String path) {
						mBitmap = bitmap;
						ImageView iv = (ImageView) findViewById(R.id.iv_zhizhao);
						iv.setImageBitmap(mBitmap);
					}
				});
				return;
			case 301:
				mBitmap = mImageTools.getBitmapFromGallery(data);
				ImageView iv = (ImageView) findViewById(R.id.iv_zhizhao);
				iv.setImageBitmap(mBitmap);
				return;
			// The ID-card result falls through to the text switch below, where code 6 matches no
			// case.
			case 6:
				mBitmapID = mImageTools.getBitmapFromGallery(data);
				ImageView iv1 = (ImageView) findViewById(R.id.iv_id);
				iv1.setImageBitmap(mBitmapID);
				break;
			}
			String text = data.getStringExtra("save_data");
			switch (requestCode) {
			case 1:
				setTextViewText(R.id.name, text);
				break;
			case 2:
				setTextViewText(R.id.hangye, text);
				break;
			case 3:
				setTextViewText(R.id.addr, text);
				// Defaults keep the current ids when the extra is absent, so a result without them
				// leaves the -1 sentinels untouched.
				mCityId = data.getIntExtra("city", mCityId);
				mProvinceId = data.getIntExtra("province", mProvinceId);
				break;

			case 4:
				setTextViewText(R.id.contactor, text);

				break;
			case 5:
				setTextViewText(R.id.phone, text);

				break;
			}

		}
	}

}
