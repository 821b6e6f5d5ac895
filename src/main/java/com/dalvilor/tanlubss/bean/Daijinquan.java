/*
 * Holds a status and message with four money amounts as boxed Double values, exposed both as
 * public fields and through getters and setters that read and write those same fields.
 */
package com.dalvilor.tanlubss.bean;

public class Daijinquan {
	
public String status;
public String msg;
/**
 * Being Double rather than double, each amount may be null, and arithmetic on an unset value
 * throws NullPointerException when it is unboxed.
 */
public Double totalsalary;
public Double couponsalary;
public Double paysalary;
public Double tanluamount;
public String getStatus() {
	return status;
}
public void setStatus(String status) {
	this.status = status;
}
public String getMsg() {
	return msg;
}
public void setMsg(String msg) {
	this.msg = msg;
}
public Double getTotalsalary() {
	return totalsalary;
}
public void setTotalsalary(Double totalsalary) {
	this.totalsalary = totalsalary;
}
public Double getCouponsalary() {
	return couponsalary;
}
public void setCouponsalary(Double couponsalary) {
	this.couponsalary = couponsalary;
}
public Double getPaysalary() {
	return paysalary;
}
public void setPaysalary(Double paysalary) {
	this.paysalary = paysalary;
}
public Double getTanluamount() {
	return tanluamount;
}
public void setTanluamount(Double tanluamount) {
	this.tanluamount = tanluamount;
}



}
