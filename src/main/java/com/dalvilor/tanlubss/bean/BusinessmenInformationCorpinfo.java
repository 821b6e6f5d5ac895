/*
 * Holds one company profile: fans, rating and score, logo, contact details, classification fields,
 * and verification material such as licence, ID card and hand-held photo image URLs plus a reject
 * reason. Each value is a string except starlevel.
 */
package com.dalvilor.tanlubss.bean;

public class BusinessmenInformationCorpinfo {
	
	
	public String fans;//粉丝数
	/**
	 * The only numeric field here, a float, while score and the counts stay strings, so they need
	 * parsing before any arithmetic.
	 */
	public float starlevel;
	public String score;
	public String corplogo;  //企业logo
	
	public String verifytype;
	public String verifytypedesc;
	public String contacter; //联系人
	public String phone;
	public String address;
	public String description;
	public String corpshortname;
	public String corpname;
	public String verifystatus;
	public String verifydesc;
	/**
	 * Each classification comes as an id plus its text, such as corptypeid with corptype; the two
	 * are set independently, with nothing here keeping them matched.
	 */
	public String corptypeid;
	public String corptype;  //公司性质
	public String orgtypeid;
	public String orgtype;  //单位性质
	public String guimoid;
	public String guimo; //公司规模
	public String hangyeid;
	public String hangye; //行业分类
	
	public String licenceurl;//营业执照

	public String realname;
	public String idcardno;
	public String idcard1url;//身份证正面
	public String idcard2url;//身份证反面
	public String handimgurl;//手持证件照
	public String rejectdesc; //拒绝理由
	/**
	 * Prints every field, ID card number and image URLs included.
	 */
	@Override
	public String toString() {
		return "BusinessmenInformationCorpinfo [fans=" + fans
				+ ", starlevel=" + starlevel + ", score=" + score
				+ ", corplogo=" + corplogo + ", verifytype=" + verifytype
				+ ", verifytypedesc=" + verifytypedesc + ", contacter="
				+ contacter + ", phone=" + phone + ", address=" + address
				+ ", description=" + description + ", corpshortname="
				+ corpshortname + ", corpname=" + corpname + ", verifystatus="
				+ verifystatus + ", verifydesc=" + verifydesc + ", corptypeid="
				+ corptypeid + ", corptype=" + corptype + ", orgtypeid="
				+ orgtypeid + ", orgtype=" + orgtype + ", guimoid=" + guimoid
				+ ", guimo=" + guimo + ", hangyeid=" + hangyeid + ", hangye="
				+ hangye + ", licenceurl=" + licenceurl + ", realname="
				+ realname + ", idcardno=" + idcardno + ", idcard1url="
				+ idcard1url + ", idcard2url=" + idcard2url + ", handimgurl="
				+ handimgurl + ", rejectdesc=" + rejectdesc + "]";
	}

}
