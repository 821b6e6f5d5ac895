/*
 * Collects the final registration details for a business account and submits them. Tapping a row
 * either shows a role picker or opens an editor screen with a row-specific request code, and
 * onActivityResult writes the returned text into the Reg object shared with the host activity and
 * marks the row as set. Submit copies those Reg fields, plus the activity's phone and the referrer
 * text, into a request with code "2007". On success it shows a dialog whose buttons both save the
 * new user, then either close the activity or move on to RegStep5Fragment.
 */
package com.dalvilor.tanlu.biz.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.activity.ChooseAddrActivity;
import com.dalvilor.tanlu.biz.activity.EditAddressActivity;
import com.dalvilor.tanlu.biz.activity.EditBInfoActivity;
import com.dalvilor.tanlu.biz.activity.EditInfoActivity;
import com.dalvilor.tanlu.biz.activity.EditInfoAreaActivity;
import com.dalvilor.tanlu.biz.activity.EditZPActivity;
import com.dalvilor.tanlu.biz.activity.RegActivity;
import com.dalvilor.tanlu.biz.activity.RegNewActivity;
import com.dalvilor.tanlu.biz.bean.Hangye;
import com.dalvilor.tanlu.biz.bean.Reg;
import com.dalvilor.tanlu.biz.bean.User;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;
import com.dalvilor.tanlu.biz.view.MyAlertDialog;
import com.ly.quickdev.library.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegStep4Fragment extends BaseFragment {

	/**
	 * Row value labels; each is bound to the matching tvN1 view in onViewCreated (mTv12 to tv11,
	 * mTv22 to tv21, and so on), and the set fields write their text back there.
	 */
	private TextView mTv12, mTv22, mTv42, mTv52, mTv62, mTv72, mTv82;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_reg_step4;
	}

	private Reg mReg;

	/**
	 * Row titles; only index 1 and index 3 are read, as the title extras for the name and
	 * basic-info editors.
	 */
	private String[] mTypes = { "会员类型", "商家名称", "标志", "基本信息", "联系人", "联系地址", "商家简介"
	};

	private String[] mTypeInfo = { "选择您的会员类型，打造您的会员专属特权", "输入您的商家名称，方便大家更好的查找您",
			"上传您的专属标志，时尚时尚最时尚", "输入您的基本信息，让大家更好的了解你", "输入联系人，以方便大家更快的找到您",
			"输入联系地址，以方便大家更快的发现您", "输入您的商家简介，您的所有，我一目了然" };

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// This shared intent, preset to key 111, is used only by the name row and the referrer
		// row; every other row builds its own intent.
		Intent intent = new Intent(getActivity(), EditInfoActivity.class);
		intent.putExtra("key", 111);
		// Request codes follow 80 plus the row number (view2 gives 82, view8 gives 88), and
		// onActivityResult switches on these same values.
		switch (v.getId()) {
		case R.id.view1:
			showMemberDialog();
			break;

		case R.id.view2:
			// Key 331 asks the editor to prefill from ExVal; an empty stored value sends 111
			// instead.
			if (!"".equals(mReg.getOrgName())) {
				intent.putExtra("key", 331);
				intent.putExtra("ExVal", mReg.getOrgName());
			} else {
				intent.putExtra("key", 111);
			}
			intent.putExtra("title", mTypes[1]);
			intent.putExtra("info", mTypeInfo[1]);
			startActivityForResult(intent, 82);
			break;

		case R.id.view4:
			Intent bInfoIntent = new Intent(getActivity(),
					EditBInfoActivity.class);
			bInfoIntent.putExtra("title", mTypes[3]);
			bInfoIntent.putExtra("info", mTypeInfo[3]);
			startActivityForResult(bInfoIntent, 84);
			break;

		case R.id.view5:
			Intent intentContent = new Intent(getActivity(),
					EditZPActivity.class);
			intentContent.putExtra("title", "联系方式");
			intentContent.putExtra("info", "联系方式");
			if (!"".equals(mReg.getContacter())) {
				intentContent.putExtra("key", 331);
				intentContent.putExtra("ExVal1", mReg.getContacter());
				intentContent.putExtra("ExVal2", mReg.getPhone());
			} else {
				intentContent.putExtra("key", 111);
			}
			startActivityForResult(intentContent, 85);
			break;

		case R.id.view6:
			Intent intentAddress = new Intent(getActivity(),
					EditAddressActivity.class);
			intentAddress.putExtra("title", "联系地址");
			intentAddress.putExtra("info", "联系地址");
			// The initial 110 never reaches the editor, because both branches below replace it
			// with 331 or 111.
			intentAddress.putExtra("key", 110);
			if (!TextUtils.isEmpty(mReg.getProvinceID())) {
				intentAddress.putExtra("key", 331);
				intentAddress.putExtra("ExVal1", mReg.getProvinceID());
				intentAddress.putExtra("ExVal2", mReg.getCityID());
				// County and circle go out as ints, so their stored strings must parse as
				// integers; case 86 below stores them from getInt, so a round trip keeps that
				// form.
				intentAddress.putExtra("ExVal3", Integer.parseInt(mReg.getCountyID()));
				intentAddress.putExtra("ExVal4", Integer.parseInt(mReg.getCircleID()));
				intentAddress.putExtra("ExVal5", mReg.getCoordinateX());
				intentAddress.putExtra("ExVal6", mReg.getCoordinateY());
				intentAddress.putExtra("ExVal7", mReg.getAddress());
			} else {
				intentAddress.putExtra("key", 111);
			}
			startActivityForResult(intentAddress, 86);
			break;

		case R.id.view7:
			Intent intentDe = new Intent(getActivity(),
					EditInfoAreaActivity.class);
			intentDe.putExtra("title", "商家简介");
			intentDe.putExtra("info", "请输入商家简介内容！");
			if (!"".equals(mReg.getDescription())) {
				intentDe.putExtra("key", 331);
				intentDe.putExtra("ExVal", mReg.getDescription());
			} else {
				intentDe.putExtra("key", 111);
			}
			startActivityForResult(intentDe, 87);
			break;

		case R.id.view8:
			// mTuijian starts as an empty string, so the first tap opens the editor with key 111,
			// and later taps prefill the last result.
			if (!"".equals(mTuijian)) {
				intent.putExtra("key", 331);
				intent.putExtra("ExVal", mTuijian);
			} else {
				intent.putExtra("key", 111);
			}
			intent.putExtra("title", "推荐人");
			intent.putExtra("info", "编辑您的推荐人");
			startActivityForResult(intent, 88);
			break;

		case R.id.submit:
			// The account name and the Phone field both come from the activity's phone, not from
			// the Phone that the contact screen stored in mReg.
			JSONObject json = HttpClient.getBaseParams("2007");
			try {
				json.put("Name", ((RegNewActivity) getActivity()).getPhone());
				json.put("RoleID", mReg.getRoleID());
				json.put("Pwd", mReg.getPwd());
				json.put("OrgName", mReg.getOrgName());
				json.put("ProvinceID", mReg.getProvinceID());
				json.put("CityID", mReg.getCityID());
				json.put("CountyID", mReg.getCountyID());
				json.put("CircleID", mReg.getCircleID());

				json.put("OrgTypeID", mReg.getOrgTypeID());
				json.put("OrgHangyeID", mReg.getOrgHangyeID());
				json.put("OrgGuimoID", mReg.getOrgGuimoID());
				json.put("OrgLevelID", mReg.getOrgLevelID());

				json.put("Contacter", mReg.getContacter());
				json.put("Phone", ((RegNewActivity) getActivity()).getPhone());
				json.put("Address", mReg.getAddress());
				json.put("Description", mReg.getDescription());
				json.put("OrgShortName", mReg.getOrgShortName());
				json.put("CoordinateX", mReg.getCoordinateX());
				json.put("CoordinateY", mReg.getCoordinateY());
				json.put("RecommendPerson", mTuijian);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			showProgressDialog("正在注册...");
			mHttpClient.postData1(json, new MyAjaxCallBack.OnReceiveDataListener1() {

				@Override
				public void onReceiveData(String data, String msg,
						String transCode) {
					cancelProgressDialog();
					// The returned user gets the phone as its code and the password from mReg,
					// with corpID read again from the raw response text.
					final User mUser = JsonUtils.parse(data, User.class);
					mUser.setUserCode(((RegNewActivity) getActivity())
							.getPhone());
					mUser.setPass(mReg.getPwd());
					try {
						mUser.setCorpID(new JSONObject(data)
								.getString("corpID"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					final MyAlertDialog mBuilder = new MyAlertDialog(
							getActivity(), 0, "登录", "去认证", false);
					mBuilder.setTitle("");
					mBuilder.setMessage("注册成功");
					// Both buttons save the user through the login manager first; this one then
					// finishes the activity, while the negative one switches to step 5.
					mBuilder.setPositiveButton("", new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							mBuilder.dismiss();
							RegActivity.getLoginManager(getActivity())
									.saveUser(mUser);
							getActivity().finish();
						}
					});
					mBuilder.setNegativeButton("", new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							mBuilder.dismiss();
							RegActivity.getLoginManager(getActivity())
									.saveUser(mUser);
							RegNewActivity activity = (RegNewActivity) getActivity();
							activity.switchFragment(new RegStep5Fragment());
						}
					});
				}

				@Override
				public void onReceiveError(String msg, String transCode) {
					cancelProgressDialog();
					showToast(msg);
				}
			});
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed editor results are ignored, so the stored Reg fields and labels keep
		// their earlier values.
		if (resultCode == Activity.RESULT_OK) {
			Bundle mBundle1 = data.getExtras();
			// updateStr is read for every request code, but only cases 82, 87 and 88 use it; the
			// others read their own keys.
			String str = mBundle1.getString("updateStr");
			switch (requestCode) {
			case 82:
				mTv22.setText(str);
				mReg.setOrgName(str);
				// The entered name also becomes the short name, since there is no separate
				// short-name row.
				mReg.setOrgShortName(str);
				break;

			case 84:
				Bundle mBundle4 = data.getExtras();
				mReg.setOrgHangyeID(mBundle4.getString("hangye"));
				mReg.setOrgTypeID(mBundle4.getString("xingzhi"));
				mReg.setOrgGuimoID(mBundle4.getString("guimo"));
				// The level is fixed at "1" whenever basic info is saved, whatever the editor
				// returned.
				mReg.setOrgLevelID("1");
				mTv42.setText("已设置");
				break;

			case 85:
				Bundle mBundle6 = data.getExtras();
				mReg.setContacter(mBundle6.getString("Contacter"));
				mReg.setPhone(mBundle6.getString("Phone"));
				mTv52.setText("已设置");
				break;

			case 86:
				Bundle mBundle7 = data.getExtras();
				mReg.setCityID(mBundle7.getString("CityID") + "");
				mReg.setProvinceID(mBundle7.getString("ProvinceID"));
				// Bundle.getInt returns 0 for a missing key, so an absent county or circle is
				// stored as "0".
				mReg.setCountyID(mBundle7.getInt("CountyID") + "");
				mReg.setCircleID(mBundle7.getInt("CircleID") + "");
				mReg.setCoordinateX(mBundle7.getString("CoordinateX"));
				mReg.setCoordinateY(mBundle7.getString("CoordinateY"));
				mReg.setAddress(mBundle7.getString("Address"));
				mTv62.setText("已设置");
				break;

			case 87:
				mReg.setDescription(str);
				mTv72.setText("已设置");
				break;

			case 88:
				mTv82.setText(str);
				// The referrer is held in this fragment, not in Reg, and is sent only as
				// RecommendPerson on submit.
				mTuijian = str;
				break;

			}
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		RegNewActivity activity = (RegNewActivity) getActivity();
		// mReg is the activity's own object, not a copy, so edits made here are what the activity
		// holds; it is set here, before any click listener is attached.
		mReg = activity.mReg;
		mTv12 = (TextView) view.findViewById(R.id.tv11);
		mTv22 = (TextView) view.findViewById(R.id.tv21);
		mTv42 = (TextView) view.findViewById(R.id.tv41);
		mTv52 = (TextView) view.findViewById(R.id.tv51);
		mTv62 = (TextView) view.findViewById(R.id.tv61);
		mTv72 = (TextView) view.findViewById(R.id.tv71);
		mTv82 = (TextView) view.findViewById(R.id.tv81);
		view.findViewById(R.id.view1).setOnClickListener(this);
		view.findViewById(R.id.view2).setOnClickListener(this);
		view.findViewById(R.id.view4).setOnClickListener(this);
		view.findViewById(R.id.view5).setOnClickListener(this);
		view.findViewById(R.id.view6).setOnClickListener(this);
		view.findViewById(R.id.view7).setOnClickListener(this);
		view.findViewById(R.id.view8).setOnClickListener(this);
		view.findViewById(R.id.submit).setOnClickListener(this);

	}

	private String mTuijian = "";

	/**
	 * Offers two fixed roles in a list dialog; the tapped position picks the entry, and its FID
	 * becomes the role ID.
	 */
	private void showMemberDialog() {
		final List<Hangye> lists = new ArrayList<>();
		Hangye h1 = new Hangye();
		h1.setFID(1);
		h1.setFName("商家");
		Hangye h2 = new Hangye();
		h2.setFID(2);
		h2.setFName("第三方机构");
		lists.add(h1);
		lists.add(h2);
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
		mBuilder.setAdapter(new ChooseAddrActivity.AddrAdapter<Hangye>(getActivity(), lists),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// For example, tapping the second row gives which = 1, so h2 is picked and
						// the role ID is stored as "2".
						mReg.setRoleID(lists.get(which).getFID() + "");
						mTv12.setText(lists.get(which).getAddrName());
					}
				});
		mBuilder.setTitle("选择行业");
		mBuilder.setNegativeButton("取消", null);
		mBuilder.show();
	}

}
