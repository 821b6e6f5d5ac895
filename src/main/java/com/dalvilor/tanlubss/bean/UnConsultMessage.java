package com.dalvilor.tanlubss.bean;

/**
 * Same method as UnreadMessage, so one getReaderCount satisfies both interfaces.
 */
public interface UnConsultMessage {
	/**
	 * 获得未读数值
	 * @param index  位置
	 * @return 未读数值
	 */
	int getReaderCount(int index);
}
