/*
 * Callback that reports a person count to its implementer as an int.
 */
package com.dalvilor.tanlubss.util;

public interface CallBackDataEmp {
	void getPersonCount(int count);
}
