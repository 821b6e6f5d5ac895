package com.dalvilor.tanlubss.bean;

import java.io.Serializable;

public class Bankcard implements Serializable {
	private String bankcardid;
	private String banklogo;
	private String bankname;
	private String bankno;
	private String cityname;
	private String name;
	public String getBankcardid() {
		return bankcardid;
	}
	public String getBanklogo() {
		return banklogo;
	}
	public String getBankname() {
		return bankname;
	}
	public String getBankno() {
		return bankno;
	}
	public String getCityname() {
		return cityname;
	}
	public String getName() {
		return name;
	}
}
