// Stand-in for RongCloud IMKit RongIM: connects through the in-memory RongIMClient and keeps the user-info provider.
package io.rong.imkit;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class RongIM {
	private static final RongIM INSTANCE = new RongIM();
	private static UserInfoProvider userInfoProvider;

	public static RongIM getInstance() {
		return INSTANCE;
	}

	public static void init(android.content.Context context) {
	}

	public static RongIM connect(String token, RongIMClient.ConnectCallback callback) {
		RongIMClient.connect(token, callback);
		return INSTANCE;
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		userInfoProvider = provider;
	}

	public static UserInfoProvider getUserInfoProvider() {
		return userInfoProvider;
	}

	public static void setOnReceivePushMessageListener(RongIMClient.OnReceivePushMessageListener listener) {
	}

	public void setCurrentUserInfo(UserInfo userInfo) {
	}

	public void setMessageAttachedUserInfo(boolean state) {
	}

	public RongIMClient getRongIMClient() {
		return RongIMClient.getInstance();
	}

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}
}
