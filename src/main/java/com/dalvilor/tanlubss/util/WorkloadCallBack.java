/*
 * Callback that delivers a changed workload number to its listener.
 */
package com.dalvilor.tanlubss.util;

public interface WorkloadCallBack {
	void getChangeWorkload(int workload);
}
