// Stand-in for RongCloud IMLib Conversation: target id and unread count.
package io.rong.imlib.model;

public class Conversation {
	private String targetId;
	private int unreadMessageCount;

	public Conversation(String targetId, int unreadMessageCount) {
		this.targetId = targetId;
		this.unreadMessageCount = unreadMessageCount;
	}

	public String getTargetId() {
		return targetId;
	}

	public int getUnreadMessageCount() {
		return unreadMessageCount;
	}
}
