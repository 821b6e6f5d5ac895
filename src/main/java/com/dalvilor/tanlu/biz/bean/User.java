/*
 * Holds a login code, a password and several ID and name strings for a user, all as plain String
 * fields. The two interface methods from BaseUserIface expose the code and the password. The other
 * accessors only get or set one field each.
 */
package com.dalvilor.tanlu.biz.bean;

import com.ly.quickdev.library.bean.BaseUserIface;

public class User implements BaseUserIface{
	
	@Override
	public String getUserCode() {
		return userCode;
	}
	
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	/**
	 * Returns the same field as getPass. setPass is therefore the only way to change what this
	 * interface method reports.
	 */
	@Override
	public String getUserPassWord() {
		return pass;
	}

	/**
	 * Every field starts as null, and each getter returns null until its setter is called.
	 */
	private String userCode;
	private String pass;
	private String CorpID;
	private String CorpCode;
	private String LoginUserID;
	private String CorpName;
	private String CorpShortName;
	private String LoginUserName;
	private String CorpRoleID;
	public String getPass() {
		return pass;
	}
	public void setPass(String pass) {
		this.pass = pass;
	}
	public String getCorpID() {
		return CorpID;
	}
	public void setCorpID(String corpID) {
		CorpID = corpID;
	}
	public String getCorpCode() {
		return CorpCode;
	}
	public void setCorpCode(String corpCode) {
		CorpCode = corpCode;
	}
	public String getLoginUserID() {
		return LoginUserID;
	}
	public void setLoginUserID(String loginUserID) {
		LoginUserID = loginUserID;
	}
	public String getCorpName() {
		return CorpName;
	}
	public void setCorpName(String corpName) {
		CorpName = corpName;
	}
	public String getCorpShortName() {
		return CorpShortName;
	}
	public void setCorpShortName(String corpShortName) {
		CorpShortName = corpShortName;
	}
	public String getLoginUserName() {
		return LoginUserName;
	}
	public void setLoginUserName(String loginUserName) {
		LoginUserName = loginUserName;
	}
	public String getCorpRoleID() {
		return CorpRoleID;
	}
	public void setCorpRoleID(String corpRoleID) {
		CorpRoleID = corpRoleID;
	}
	
	
	
	
}
