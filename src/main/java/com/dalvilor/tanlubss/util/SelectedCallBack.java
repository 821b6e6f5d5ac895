/*
 * Callback that hands a selected count back to its caller.
 */
package com.dalvilor.tanlubss.util;

public interface SelectedCallBack {
	void getSelected(int count);
}
