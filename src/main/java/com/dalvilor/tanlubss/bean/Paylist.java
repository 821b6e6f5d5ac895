/*
 * Payment entry with a double fee, string contact and id fields, a boolean commentflag and a list
 * of Resumedatelist entries.
 */
package com.dalvilor.tanlubss.bean;

import java.util.List;

public class Paylist {
	
	public double fee;
	public String phone;
	public String name;
	public String userid;
	public String imgurl;
	public String corpamount;
	public boolean commentflag;
	public String jobresumeid;
	public List<Resumedatelist> resumedatelist;
	
	
	/**
	 * corpamount is not printed; resumedatelist prints through each Resumedatelist's toString.
	 */
	@Override
	public String toString() {
		return "Paylist [fee=" + fee + ", phone=" + phone + ", name=" + name
				+ ", userid=" + userid + ", imgurl=" + imgurl
				+ ", commentflag=" + commentflag + ", jobresumeid="
				+ jobresumeid + ", resumedatelist=" + resumedatelist + "]";
	}

}
