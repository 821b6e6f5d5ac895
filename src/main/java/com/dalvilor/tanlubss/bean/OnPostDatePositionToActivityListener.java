/*
 * Callback that receives a date string together with an int position.
 */
package com.dalvilor.tanlubss.bean;

public interface OnPostDatePositionToActivityListener {
	public void getPublisDate(String date, int position);
}
