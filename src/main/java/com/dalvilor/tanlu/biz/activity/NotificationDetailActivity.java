/*
 * Shows the fields of a Notify passed in as the "save_data" extra and lets the user edit them one
 * row at a time. Tapping a row opens an editor activity for a result, and the request code routes
 * the result back to the matching field. A successful result changes that field's working copy and
 * text view, then update() posts all six working copies to the server. mNotify itself is never
 * changed, so it keeps the values from the intent.
 */
package com.dalvilor.tanlu.biz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.bean.Notify;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationDetailActivity extends BaseActivity {

	private TextView mTitle, mTime, mContras, mAddress, mPhone, mMemo;
	private Notify mNotify;

	private LinearLayout mView1, mView2, mView3, mView4, mView5, mViewTitle;

	/**
	 * Request codes that onActivityResult uses to tell which field came back, so each value must
	 * stay distinct.
	 */
	private final int ADDRESS = 901;
	private final int LXR = 902;
	private final int PHONE = 903;
	private final int BEIZHU = 904;
	private final int TITLE = 905;
	private final int TIMES = 906;
	/**
	 * Working copies that start from mNotify; edits replace these, and update() sends these rather
	 * than mNotify's getters.
	 */
	private String title, time, address, contras, phone, memo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_detail);
		setTitleBar("短信内容");
		
		// The caller must supply "save_data", because every line below reads mNotify.
		mNotify = getIntent().getParcelableExtra("save_data");
		
		mTitle = (TextView) findViewById(R.id.myTitle);
		mTime = (TextView) findViewById(R.id.time);
		mAddress = (TextView) findViewById(R.id.address);
		mContras = (TextView) findViewById(R.id.lianxier);
		mPhone = (TextView) findViewById(R.id.phone);
		mMemo = (TextView) findViewById(R.id.beizhu);
		
		title = mNotify.getFTitle();
		time = mNotify.getFTime();
		address = mNotify.getFAddress();
		contras = mNotify.getFContacter();
		phone = mNotify.getFPhone();
		memo = mNotify.getFMemo();

		mTitle.setText(mNotify.getFTitle());
		mTime.setText(mNotify.getFTime());
		mAddress.setText(mNotify.getFAddress());
		mContras.setText(mNotify.getFContacter());
		mPhone.setText(mNotify.getFPhone());
		mMemo.setText(mNotify.getFMemo());

		mView1 = (LinearLayout) findViewById(R.id.view1);
		mView1.setOnClickListener(this);

		mView2 = (LinearLayout) findViewById(R.id.view2);
		mView2.setOnClickListener(this);

		mView3 = (LinearLayout) findViewById(R.id.view3);
		mView3.setOnClickListener(this);

		mView4 = (LinearLayout) findViewById(R.id.view4);
		mView4.setOnClickListener(this);

		mView5 = (LinearLayout) findViewById(R.id.view5);
		mView5.setOnClickListener(this);

		mViewTitle = (LinearLayout) findViewById(R.id.viewTile);
		mViewTitle.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Every row except view1 reuses this intent: "key" starts as 111 and becomes 331 when the
		// field's current value is non-empty, and that value also goes out as "ExVal"; view1 opens
		// a different editor and ignores it.
		Intent intent = new Intent(this, EditInfoActivity.class);
		intent.putExtra("key", 111);
		switch (v.getId()) {
		case R.id.view1:
			Intent intent2 = new Intent(this, EditWorkDateActivity.class);
			startActivityForResult(intent2, TIMES);
			break;
		case R.id.view2:
			// "".equals(null) is false, so a null address also takes the 331 branch, with a null
			// "ExVal".
			if (!"".equals(address)) {
				intent.putExtra("key", 331);
				intent.putExtra("ExVal", address);
			} else {
				intent.putExtra("key", 111);
			}
			intent.putExtra("title", "地址");
			// "info" reads mNotify, so after an earlier edit it still holds the value from the
			// intent, while "ExVal" holds the edited one.
			intent.putExtra("info", mNotify.getFAddress());
			startActivityForResult(intent, ADDRESS);
			break;
		case R.id.view3:
			if (!"".equals(contras)) {
				intent.putExtra("key", 331);
				intent.putExtra("ExVal", contras);
			} else {
				intent.putExtra("key", 111);
			}
			intent.putExtra("title", "联系人");
			intent.putExtra("info", mNotify.getFContacter());
			startActivityForResult(intent, LXR);
			break;
		case R.id.view4:
			if (!"".equals(phone)) {
				intent.putExtra("key", 331);
				intent.putExtra("ExVal", phone);
			} else {
				intent.putExtra("key", 111);
			}
			intent.putExtra("title", "联系电话");
			intent.putExtra("info", mNotify.getFPhone());
			startActivityForResult(intent, PHONE);
			break;
		case R.id.viewTile:
			if (!"".equals(title)) {
				intent.putExtra("key", 331);
				intent.putExtra("ExVal", title);
			} else {
				intent.putExtra("key", 111);
			}
			intent.putExtra("title", "标题");
			intent.putExtra("info", mNotify.getFTitle());
			startActivityForResult(intent, TITLE);
			break;
		case R.id.view5:
			if (!"".equals(memo)) {
				intent.putExtra("key", 331);
				intent.putExtra("ExVal", memo);
			} else {
				intent.putExtra("key", 111);
			}
			intent.putExtra("title", "备注");
			intent.putExtra("info", mNotify.getFMemo());
			startActivityForResult(intent, BEIZHU);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled, so a cancelled editor changes nothing and sends no
		// request; a handled result must carry an "updateStr" extra.
		if (resultCode == RESULT_OK) {
			Bundle bundle1 = data.getExtras();
			String updateStr = bundle1.getString("updateStr");
			// Each case stores the value before calling update(); for example, ADDRESS (901) sets
			// address first, so the request carries the new address with the other five unchanged
			// copies.
			switch (requestCode) {
			case ADDRESS:
				address = updateStr;
				setTextViewText(R.id.address, updateStr);
				update();
				break;
			case LXR:
				contras = updateStr;
				setTextViewText(R.id.lianxier, updateStr);
				update();
				break;
			case PHONE:
				phone = updateStr;
				setTextViewText(R.id.phone, updateStr);
				update();
				break;
			case BEIZHU:
				memo = updateStr;
				setTextViewText(R.id.beizhu, updateStr);
				update();
				break;
			case TITLE:
				title = updateStr;
				setTextViewText(R.id.myTitle, updateStr);
				update();
				break;
			case TIMES:
				time = updateStr;
				setTextViewText(R.id.time, updateStr);
				update();
				break;
			}
		}
	}

	private void update() {
		// A JSONException is only logged, so a partly filled request is still sent.
		JSONObject json = HttpClient.getBaseParams("2042");
		try {
			json.put("ID", mNotify.getFID());
			json.put("CorpID", getCurrentUser(getActivity()).getCorpID());
			json.put("Title", title);
			json.put("Time", time);
			json.put("Address", address);
			json.put("Contacter", contras);
			json.put("Phone", phone);
			json.put("Memo", memo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Both callbacks close this dialog, so it is dismissed whether the call succeeds or fails.
		showProgressDialog("正在提交...");
		mHttpClient.getData1(json, new MyAjaxCallBack.OnReceiveDataListener1() {
			@Override
			public void onReceiveData(String data, String msg, String transCode) {
				showToast("修改成功!");
				cancelProgressDialog();
			}

			@Override
			public void onReceiveError(String msg, String transCode) {
				cancelProgressDialog();
				showToast(msg);
			}

		});
	}

}
