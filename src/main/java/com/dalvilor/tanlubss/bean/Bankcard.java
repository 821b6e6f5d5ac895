/*
 * Serializable bank card record, either parsed from JSON by field name or converted from a
 * Bank_Count.
 */
package com.dalvilor.tanlubss.bean;

import java.io.Serializable;

public class Bankcard implements Serializable {
	private String bankcardid;
	private String banklogo;
	private String bankname;
	private String bankno;
	private String cityname;
	private String name;

	/**
	 * JsonUtils needs this no-argument constructor, because declaring the converting constructor
	 * removes the default one.
	 */
	public Bankcard() {
	}

	/** A card of the older classes' list (2049), which names a card by its number only. */
	public Bankcard(com.dalvilor.tanlu.biz.bean.Bank_Count card) {
		// Both bankcardid and bankno take the card number, and cityname stays null.
		bankcardid = card.getBankCardNo();
		banklogo = card.getFMemo();
		bankname = card.getFBankName();
		bankno = card.getBankCardNo();
		name = card.getTrueName();
	}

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
