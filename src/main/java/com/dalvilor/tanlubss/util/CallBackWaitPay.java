/*
 * Callback that reports a count together with a money amount kept as text.
 */
package com.dalvilor.tanlubss.util;

public interface CallBackWaitPay {
	void getPersonMoney(int count, String money);
}
