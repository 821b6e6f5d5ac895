package com.dalvilor.tanlubss.bean;

/**
 * The index picks which unread count to return, and the method has the same signature as
 * UnConsultMessage.
 */
public interface UnreadMessage {
	/**
	 * 获得未读数值
	 * @param index  位置
	 * @return 未读数值
	 */
	int getReaderCount(int index);
}
