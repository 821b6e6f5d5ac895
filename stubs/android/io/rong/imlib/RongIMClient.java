// Stand-in for RongCloud IMLib RongIMClient: a non-empty token connects (on the main thread); conversations are an in-memory list a test can fill.
package io.rong.imlib;

import java.util.ArrayList;
import java.util.List;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.notification.PushNotificationMessage;

public class RongIMClient {
	public static final List<Conversation> conversations = new ArrayList<Conversation>();
	private static final RongIMClient INSTANCE = new RongIMClient();
	private volatile ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;

	public static RongIMClient getInstance() {
		return INSTANCE;
	}

	public static RongIMClient connect(final String token, final ConnectCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (TextUtils.isEmpty(token)) {
					INSTANCE.status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
					callback.onTokenIncorrect();
				} else {
					INSTANCE.status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
					// Hands back the token as the user id, where RongCloud passes the connected
					// user's id; onError is never called in this stub.
					callback.onSuccess(token);
				}
			}
		});
		return INSTANCE;
	}

	public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
		return status;
	}

	public List<Conversation> getConversationList() {
		synchronized (conversations) {
			return new ArrayList<Conversation>(conversations);
		}
	}

	public int getTotalUnreadCount() {
		int count = 0;
		for (Conversation c : getConversationList()) {
			count += c.getUnreadMessageCount();
		}
		return count;
	}

	public static abstract class ConnectCallback {
		public abstract void onTokenIncorrect();

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);
	}

	public enum ErrorCode {
	}

	public interface ConnectionStatusListener {
		enum ConnectionStatus {
			CONNECTED, DISCONNECTED
		}
	}

	public interface OnReceivePushMessageListener {
		boolean onReceivePushMessage(PushNotificationMessage message);
	}
}
