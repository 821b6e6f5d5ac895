/*
 * Pairs a string value with a CheckBox; both are settable, and the object keeps that view
 * reachable while it is held.
 */
package com.dalvilor.tanlubss.bean;

import android.widget.CheckBox;

public class JobsLebel {
	private String value;
	private CheckBox checkBox;
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public CheckBox getCheckBox() {
		return checkBox;
	}
	public void setCheckBox(CheckBox checkBox) {
		this.checkBox = checkBox;
	}
}
