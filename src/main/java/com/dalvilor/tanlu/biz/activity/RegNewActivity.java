/*
 * Hosts a multi-step registration flow: fragments for steps one to five are swapped into one
 * container while a row of TextViews marks the current step. The activity's public fields and
 * phone and code accessors keep registration values in one place. It exposes them for other
 * classes to read and set. Unless AppContext.IS_SERVER is set, onCreate also fetches server
 * configuration and overwrites the global image, server and wap domain prefixes.
 */
package com.dalvilor.tanlu.biz.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.app.AppContext;
import com.dalvilor.tanlu.biz.bean.Constants;
import com.dalvilor.tanlu.biz.bean.Hangye;
import com.dalvilor.tanlu.biz.bean.Reg;
import com.dalvilor.tanlu.biz.fragment.RegStep1Fragment;
import com.dalvilor.tanlu.biz.fragment.RegStep2Fragment;
import com.dalvilor.tanlu.biz.fragment.RegStep3Fragment;
import com.dalvilor.tanlu.biz.fragment.RegStep4Fragment;
import com.dalvilor.tanlu.biz.fragment.RegStep5Fragment;
import com.ly.quickdev.library.app.BaseAppContext;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class RegNewActivity extends BaseActivity implements Constants {

	public Bitmap mBitmap = null;

	public Bitmap mBitmapID = null;

	public Hangye mHangye;

	public String mCompanyName;

	public String mContactor;

	public String mAddr;

	public TextView mRightText;

	/**
	 * One entry per child of tv_area, in layout order; selete walks this array.
	 */
	private TextView[] mTextViews;

	private String mPhone;

	private String mValiCode;

	public String getPhone() {
		return mPhone;
	}

	public void setPhone(String mPhone) {
		this.mPhone = mPhone;
	}

	public String getValiCode() {
		return mValiCode;
	}

	public void setValiCode(String mValiCode) {
		this.mValiCode = mValiCode;
	}

	public Reg mReg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg_new);
		// The config fetch is asynchronous and its result is not awaited, so the domains change
		// whenever the response arrives. Any parse error is swallowed, keeping the previous
		// values.
		if (!AppContext.IS_SERVER) {
			final FinalHttp fh = new FinalHttp();
			fh.get("http://config.jobboard.example/getserver.aspx", new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						JSONObject jb = new JSONObject(t);
						// Image and wap domains get a trailing "/" appended; the server domain is
						// stored as returned.
						BaseAppContext.IMG_TOP = (jb.getString("imageDomain")) + "/";
						AppContext.SERVER_TOP = (jb.getString("serverDomain"));
						AppContext.WAP_TOP = (jb.getString("wapDomain") + "/");
					} catch (Exception e) {
					}
				}
			});

		}
		mReg = new Reg();
		setTitleBar("注册");
		mRightText = (TextView) findViewById(R.id.right_text);
		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.tv_area);
		mTextViews = new TextView[viewGroup.getChildCount()];
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			// Every child of tv_area is cast to TextView, so the layout must hold only TextViews
			// there.
			mTextViews[i] = (TextView) viewGroup.getChildAt(i);
		}
		// On recreation the fragment manager restores the current step itself, so step one is only
		// added on a fresh start.
		if (savedInstanceState == null) {
			switchFragment(new RegStep1Fragment());

		}

	}

	public void startInput(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.id_area:
			// Reuses RegActivity's request-code table, so the ID-card screen is started with
			// request code 6.
			startActivityForResult(new Intent(this, IDCardActivity.class).putExtra("Flag", id),
					RegActivity.MAP.get(id));
		}
	}

	/**
	 * Steps one and two share the first indicator; steps three, four and five light the second,
	 * third and fourth. Other fragment types change no indicator but are still shown.
	 */
	public void switchFragment(Fragment fragment) {
		if (fragment instanceof RegStep1Fragment || fragment instanceof RegStep2Fragment) {
			selete(R.id.tv1);
		} else if (fragment instanceof RegStep3Fragment) {
			selete(R.id.tv2);

		} else if (fragment instanceof RegStep4Fragment) {
			selete(R.id.tv3);

		} else if (fragment instanceof RegStep5Fragment) {
			selete(R.id.tv4);

		}

		FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
		mFragmentTransaction.setTransition(4096);
		mFragmentTransaction.replace(R.id.content, fragment).commit();

	}

	public void selete(int id) {
		for (TextView tv : mTextViews) {

			// Exactly the matching view is selected and all others are cleared; an id not in the
			// row clears every indicator.
			tv.setSelected(tv.getId() == id);
		}

	}
}
