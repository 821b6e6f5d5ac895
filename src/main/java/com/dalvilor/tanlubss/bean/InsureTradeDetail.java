/*
 * Read-only strings for one policy user: id, logo, name and phone. No field is converted or
 * checked.
 */
package com.dalvilor.tanlubss.bean;

public class InsureTradeDetail {
	private String policyuserid;
	private String userlogo;
	private String username;
	private String userphone;
	public String getPolicyuserid() {
		return policyuserid;
	}
	public String getUserlogo() {
		return userlogo;
	}
	public String getUsername() {
		return username;
	}
	public String getUserphone() {
		return userphone;
	}
}
