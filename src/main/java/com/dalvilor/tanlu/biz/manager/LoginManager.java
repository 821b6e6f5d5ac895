/*
 * Keeps one process-wide login manager, typed to User through the library base class. It also
 * caches the most recent HomeData and Url objects handed to it, so any screen can read them back
 * without fetching them again.
 */
package com.dalvilor.tanlu.biz.manager;

import android.content.Context;

import com.dalvilor.tanlu.biz.bean.HomeData;
import com.dalvilor.tanlu.biz.bean.Url;
import com.dalvilor.tanlu.biz.bean.User;

/**
 * 用户身份管理
 *
 */
public class LoginManager extends com.ly.quickdev.library.manager.LoginManager<User> {

	@Override
	public User getCurrentUser() {
		return getCurrentUser(User.class);
	}

	public LoginManager(Context context) {
		super(context);

	}

	private static LoginManager sLoginManager = null;

	/**
	 * The first caller's Context is the one kept; later calls return the same instance and ignore
	 * their argument.
	 */
	public static LoginManager getInstance(Context context) {
		synchronized (LoginManager.class) {
			if (sLoginManager == null) {
				sLoginManager = new LoginManager(context);
			}
		}
		return sLoginManager;
	}

	private HomeData mHomeData;
	private Url mUrl;

	public void setHomeData(HomeData homeData) {
		mHomeData = homeData;
	}

	public HomeData getHomeData() {
		return mHomeData;
	}

	public Url getmUrl() {
		return mUrl;
	}

	public void setmUrl(Url mUrl) {
		this.mUrl = mUrl;
	}

}
