/*
 * A datetime and status with a selected flag, the only field that can be changed after
 * construction.
 */
package com.dalvilor.tanlubss.bean;

public class ContinueSign {
	private String datetime;
	private String status;
	private boolean selected;
	public String getDatetime() {
		return datetime;
	}
	public String getStatus() {
		return status;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
