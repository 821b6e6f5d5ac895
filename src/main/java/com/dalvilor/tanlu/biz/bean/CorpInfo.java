/*
 * A mutable holder of five strings for one organization: name, sector name, contact person, phone
 * and address. Each is null until set and is stored without checks.
 */
package com.dalvilor.tanlu.biz.bean;

/**
 * 公司信息
 */
public class CorpInfo {
	
	private String FOrgName;
	private String FOrgHangyeName;
	private String FContacter;
	/**
	 * The phone is text, so leading zeros and symbols are kept as given.
	 */
	private String FPhone;
	private String FAddress;

	public String getFOrgName() {
		return FOrgName;
	}

	public void setFOrgName(String fOrgName) {
		FOrgName = fOrgName;
	}

	public String getFOrgHangyeName() {
		return FOrgHangyeName;
	}

	public void setFOrgHangyeName(String fOrgHangyeName) {
		FOrgHangyeName = fOrgHangyeName;
	}

	public String getFContacter() {
		return FContacter;
	}

	public void setFContacter(String fContacter) {
		FContacter = fContacter;
	}

	public String getFPhone() {
		return FPhone;
	}

	public void setFPhone(String fPhone) {
		FPhone = fPhone;
	}

	public String getFAddress() {
		return FAddress;
	}

	public void setFAddress(String fAddress) {
		FAddress = fAddress;
	}
}
