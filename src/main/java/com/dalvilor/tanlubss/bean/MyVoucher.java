/*
 * Holds status, msg, a total amount kept as text and a list of MyVoucherDetail entries.
 */
package com.dalvilor.tanlubss.bean;

import java.util.List;

public class MyVoucher {

	public String status;
	public String msg;
	public String totalamount;
	public List<MyVoucherDetail>  detail;
	/**
	 * The detail list prints through each MyVoucherDetail's own toString.
	 */
	@Override
	public String toString() {
		return "MyVoucher [status=" + status + ", msg=" + msg
				+ ", totalamount=" + totalamount + ", detail=" + detail + "]";
	}

	
	
}
