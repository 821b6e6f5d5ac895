// Stand-in for RongCloud IMKit RongIM: connects through the in-memory RongIMClient and keeps the user-info provider and the push-message listener.
package io.rong.imkit;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class RongIM {
	private static final RongIM INSTANCE = new RongIM();
	private static UserInfoProvider userInfoProvider;
	private static RongIMClient.OnReceivePushMessageListener pushListener;

	public static RongIM getInstance() {
		return INSTANCE;
	}

	/**
	 * Does nothing in this stub, while RongIM.init sets up the SDK before connect.
	 */
	public static void init(android.content.Context context) {
	}

	public static RongIM connect(String token, RongIMClient.ConnectCallback callback) {
		RongIMClient.connect(token, callback);
		return INSTANCE;
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		// isCacheUserInfo is ignored here; RongCloud caches the provided info when it is true.
		userInfoProvider = provider;
	}

	public static UserInfoProvider getUserInfoProvider() {
		return userInfoProvider;
	}

	public static void setOnReceivePushMessageListener(RongIMClient.OnReceivePushMessageListener listener) {
		pushListener = listener;
	}

	/** The listener asked whether a push notification is the app's to handle (true) or is shown. */
	public static RongIMClient.OnReceivePushMessageListener getOnReceivePushMessageListener() {
		return pushListener;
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
