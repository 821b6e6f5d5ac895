/*
 * Callback that hands a workload value, as text, to its implementer.
 */
package com.dalvilor.tanlubss.util;

public interface CalcworkCallBack {
	void getWorkload(String workload);
}
