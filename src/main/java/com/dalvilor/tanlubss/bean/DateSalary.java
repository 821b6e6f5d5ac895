/*
 * Mutable pair of a date and a money amount, both kept as text rather than parsed values.
 */
package com.dalvilor.tanlubss.bean;

public class DateSalary {
	private String date;
	private String money;
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
}
