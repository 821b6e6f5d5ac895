/*
 * Account-level record of public string fields plus one string array, with getters and setters for
 * only part of them. Every field is public, so code can read or write a value either directly or
 * through an accessor, and both routes see the same value. Counts, money and flags are all kept as
 * text, with no parsing or checks in this class.
 */
package com.dalvilor.tanlubss.bean;

public class User{
	
	public String verifytype;
	public String contacter;
	public String token;
	public String msgnum;
	public String newevaluenum;
	
	public String corpid;
	public String corpname;
	public String lname;
	public String verifystatus;
	public String fans;
	public String cityid;
	public String hascashpwd;
	public String phone;
	public String corpico;
	public String onlineworknum;
	public String invitenum;
	public String topaynum;
	public String corporgname;
	/**
	 * The only array field, and no accessor is given for it.
	 */
	public String[] messagelist;
	public String money;
	public String starlevel;
	public String cityname;
	public String score;
	public String quicktopaynum;
	
	/**
	 * From here to the end of the field list, no getter or setter exists, so these fields are
	 * reached only directly.
	 */
	public String insprice;
	public String isinsopen;
	public String inssecurityurl;
	public String insintroduceurl;
	public String insunit;
	public String instotalamount;
	
	public String insagreementurl;
	public String rollcallbanner;
	public String rollcallimg;
	public String tosignnum;
	public String rollcallhelp;
	

	
	/**
	 * The accessor is spelled contracter while the field is contacter; both names refer to the
	 * same stored value.
	 */
	public String getContracter() {
		return contacter;
	}
	public void setContracter(String contracter) {
		this.contacter = contracter;
	}
	public String getVerifytype() {
		return verifytype;
	}
	public void setVerifytype(String verifytype) {
		this.verifytype = verifytype;
	}
	public String getCorpid() {
		return corpid;
	}
	public void setCorpid(String corpid) {
		this.corpid = corpid;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getCorpname() {
		return corpname;
	}
	public void setCorpname(String corpname) {
		this.corpname = corpname;
	}
	public String getLname() {
		return lname;
	}
	public void setLname(String lname) {
		this.lname = lname;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getStarlevel() {
		return starlevel;
	}
	public void setStarlevel(String starlevel) {
		this.starlevel = starlevel;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getVerifystatus() {
		return verifystatus;
	}
	public void setVerifystatus(String verifystatus) {
		this.verifystatus = verifystatus;
	}
	public String getFans() {
		return fans;
	}
	public void setFans(String fans) {
		this.fans = fans;
	}
	public String getMsgnum() {
		return msgnum;
	}
	public void setMsgnum(String msgnum) {
		this.msgnum = msgnum;
	}
	public String getOnlineworknum() {
		return onlineworknum;
	}
	public void setOnlineworknum(String onlineworknum) {
		this.onlineworknum = onlineworknum;
	}
	public String getInvitenum() {
		return invitenum;
	}
	public void setInvitenum(String invitenum) {
		this.invitenum = invitenum;
	}
	public String getTopaynum() {
		return topaynum;
	}
	public void setTopaynum(String topaynum) {
		this.topaynum = topaynum;
	}
	public String getNewevaluenum() {
		return newevaluenum;
	}
	public void setNewevaluenum(String newevaluenum) {
		this.newevaluenum = newevaluenum;
	}
	/**
	 * Returns the stored text unchanged; arithmetic on it requires parsing first.
	 */
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	/**
	 * Returns the stored text as is; nothing converts it to a boolean here.
	 */
	public String getHascashpwd() {
		return hascashpwd;
	}
	public void setHascashpwd(String hascashpwd) {
		this.hascashpwd = hascashpwd;
	}
	public String getCorpico() {
		return corpico;
	}
	public void setCorpico(String corpico) {
		this.corpico = corpico;
	}
	
	

	
	
}
