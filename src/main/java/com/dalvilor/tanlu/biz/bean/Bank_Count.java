/*
 * A plain serializable holder for six string fields about a bank account and its holder. It is
 * filled and read only through paired getters and setters with no checks, so every field is null
 * until it is set.
 */
package com.dalvilor.tanlu.biz.bean;

import java.io.Serializable;

public class Bank_Count implements Serializable {

	/**
	 * Fixed at 1; changing it makes instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String FBankName;
	private String FMemo;
	private String BankID;
	private String BankCardNo;
	private String TrueName;
	private String Phone;

	public String getFBankName() {
		return FBankName;
	}

	public void setFBankName(String fBankName) {
		FBankName = fBankName;
	}

	public String getFMemo() {
		return FMemo;
	}

	public void setFMemo(String fMemo) {
		FMemo = fMemo;
	}


	public String getBankID() {
		return BankID;
	}

	public void setBankID(String bankID) {
		BankID = bankID;
	}

	public String getBankCardNo() {
		return BankCardNo;
	}

	public void setBankCardNo(String bankCardNo) {
		BankCardNo = bankCardNo;
	}

	public String getTrueName() {
		return TrueName;
	}

	public void setTrueName(String trueName) {
		TrueName = trueName;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}
}
