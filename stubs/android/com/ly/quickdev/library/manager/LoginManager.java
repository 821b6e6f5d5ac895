// Stand-in for the private quick-dev library: keeps the logged-in user in SharedPreferences.
package com.ly.quickdev.library.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.ly.quickdev.library.bean.BaseUserIface;
import com.ly.quickdev.library.utils.JsonUtils;

public abstract class LoginManager<T extends BaseUserIface> {
	private static final String KEY_USER = "user";
	private static final String KEY_LOGINED = "logined";
	private final SharedPreferences mPrefs;
	private T mUser;

	public LoginManager(Context context) {
		mPrefs = context.getApplicationContext().getSharedPreferences("login_manager", Context.MODE_PRIVATE);
	}

	public abstract T getCurrentUser();

	/** The stored user (also after logout, so the login form can be prefilled). */
	public T getCurrentUser(Class<T> cls) {
		if (mUser == null) {
			mUser = JsonUtils.parse(mPrefs.getString(KEY_USER, null), cls);
		}
		return mUser;
	}

	public void saveUser(T user) {
		mUser = user;
		mPrefs.edit().putString(KEY_USER, JsonUtils.toJson(user)).putBoolean(KEY_LOGINED, user != null).commit();
	}

	public boolean isLogined() {
		return mPrefs.getBoolean(KEY_LOGINED, false) && getCurrentUser() != null;
	}

	public void clearLoginState() {
		mPrefs.edit().putBoolean(KEY_LOGINED, false).commit();
	}
}
