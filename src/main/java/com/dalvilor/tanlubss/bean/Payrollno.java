/*
 * Serializable wrapper around one private string, read and written only through its getter and
 * setter.
 */
package com.dalvilor.tanlubss.bean;

import java.io.Serializable;

public class Payrollno implements Serializable{
	
	
	private String payrollno;
	
	public String getPayrollno() {
		return payrollno;
	}
	public void setPayrollno(String payrollno) {
		this.payrollno = payrollno;
	}

}
