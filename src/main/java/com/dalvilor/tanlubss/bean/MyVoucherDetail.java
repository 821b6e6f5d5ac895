/*
 * One detail entry of eight string fields, among them an amount, start and expiry dates, a
 * quantity and a status, with a toString that prints all eight.
 */
package com.dalvilor.tanlubss.bean;

public class MyVoucherDetail {
	public String amount;
	public String id;
	public String startdate;
	public String statustext;
	public String name;
	public String expiredate;
	public String quantity;
	public String status;
	@Override
	public String toString() {
		return "MyVoucherDetail [amount=" + amount + ", id=" + id
				+ ", startdate=" + startdate + ", statustext=" + statustext
				+ ", name=" + name + ", expiredate=" + expiredate
				+ ", quantity=" + quantity + ", status=" + status + "]";
	}

	
	
}
