/*
 * Hosts a three-step password recovery flow by swapping step fragments into R.id.content, keeping
 * phone, password and verification code on the activity so they outlive each fragment replacement.
 * onCreate also fires an asynchronous config request whose JSON reply overwrites the static image,
 * server and wap domain bases. The tab row under tv_area is collected once, and switchFragment
 * highlights the tab for the incoming step type before replacing the content.
 */
package com.dalvilor.tanlu.biz.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.app.AppContext;
import com.dalvilor.tanlu.biz.bean.Constants;
import com.dalvilor.tanlu.biz.fragment.ForgetStep1Fragment;
import com.dalvilor.tanlu.biz.fragment.ForgetStep2Fragment;
import com.dalvilor.tanlu.biz.fragment.ForgetStep3Fragment;
import com.ly.quickdev.library.app.BaseAppContext;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class ForgetActivity extends BaseActivity implements Constants {

	private String phone, pass, valiCode;
	private TextView[] mTextViews;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getValiCode() {
		return valiCode;
	}

	public void setValiCode(String valiCode) {
		this.valiCode = valiCode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget);
		setTitleBar("忘记密码");
		// Nothing waits for this reply, so the first step is shown at once and any request made
		// before the reply arrives uses the domains already set.
		FinalHttp fh = new FinalHttp();
		fh.get("https://config.service.example/getserver.aspx",
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jb = new JSONObject(t);
							// The image and wap bases get a trailing "/" appended; the server base
							// is stored exactly as returned.
							BaseAppContext.IMG_TOP = jb.getString("imageDomain") + "/";
							AppContext.SERVER_TOP = jb.getString("serverDomain");
							AppContext.WAP_TOP = jb.getString("wapDomain") + "/";
						} catch (Exception e) {
						}

					}
				});
		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.tv_area);
		// Every child of tv_area is cast to TextView, and the array must be filled before the
		// first switchFragment call because selete iterates it.
		mTextViews = new TextView[viewGroup.getChildCount()];
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			mTextViews[i] = (TextView) viewGroup.getChildAt(i);
		}
		// On recreation the fragment manager restores the current step, so the first step is added
		// only on a fresh start.
		if (savedInstanceState == null) {
			switchFragment(new ForgetStep1Fragment());
		}
	}

	public void switchFragment(Fragment fragment) {
		// A fragment of any other type leaves the tab selection unchanged but is still swapped in.
		int id;
		if (fragment instanceof ForgetStep1Fragment) {
			id = R.id.tv1;
			selete(id);
		} else if (fragment instanceof ForgetStep2Fragment) {
			id = R.id.tv2;
			selete(id);
		} else if (fragment instanceof ForgetStep3Fragment) {
			id = R.id.tv3;
			selete(id);
		}
		FragmentTransaction mFragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		mFragmentTransaction
				.setTransition(4096);
		// No back-stack entry is added, so Back leaves the activity instead of returning to the
		// previous step.
		mFragmentTransaction.replace(R.id.content, fragment).commit();
	}

	/**
	 * Only the TextView whose id equals id ends up selected; an id matching no tab deselects all
	 * of them.
	 */
	public void selete(int id) {
		for (TextView tv : mTextViews) {
			tv.setSelected(tv.getId() == id);
		}
	}
}
