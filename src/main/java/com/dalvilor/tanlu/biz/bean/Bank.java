/*
 * Holds one bank's id and name, readable only through the getters.
 */
package com.dalvilor.tanlu.biz.bean;

/**
 * A bank from the dictionary (1007, TypeID "03").
 */
public class Bank {
	private String FID;
	private String FName;

	public String getFID() {
		return FID;
	}

	public String getFName() {
		return FName;
	}
}
