/*
 * Callback with a single method that receives a date string.
 */
package com.dalvilor.tanlubss.bean;

public interface OnPostDateToActivityListener {
	public void getPublisDate(String date);
}
