/*
 * Callback that reports a selected count together with total money as text.
 */
package com.dalvilor.tanlubss.util;

public interface SelectedCallBack2 {
	void getSelected(int count, String totalmoney);
}
