/*
 * Carries one applicant's record for a job between Android components as a Parcelable, together
 * with a check flag and a sign int. Values come in through the setters or the public no-argument
 * constructor. writeToParcel flattens every field into a Parcel. CREATOR rebuilds an instance
 * through the package-private Parcel constructor, which must read fields in exactly the order
 * writeToParcel writes them. Most values, counts and scores included, are kept as strings.
 */
package com.dalvilor.tanlubss.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ApplyDetails implements Parcelable {

	private String resumeid;
	private String username;
	private String userid;
	private String userico;
	private String starlevel;
	private String score;
	private String sex;
	/**
	 * Starts as an empty list, not null, because the Parcel constructor appends into it with
	 * readList. setDates can replace it. getDates hands out this same list, so edits made through
	 * it change the object.
	 */
	private ArrayList<String> dates = new ArrayList<String>();
	private String applydate; //报名时间
	private String applydaynum; //报名天数
	private String jobnum; //担任工作
	private String signdaynum; //签到天数
	private String workdaynum;
	private String acceptdate; //录用时间
	private String resumestatus;

	private int sign;

	private String remindjobtext;

	private String acceptstatustext;
	private String resumestatustext;



	/**
	 * Travels through the Parcel as a single byte, 1 for true and 0 for false.
	 */
	private boolean isChecked;



	public String getRemindjobtext() {
		return remindjobtext;
	}



	public void setRemindjobtext(String remindjobtext) {
		this.remindjobtext = remindjobtext;
	}



	public String getAcceptstatustext() {
		return acceptstatustext;
	}



	public void setAcceptstatustext(String acceptstatustext) {
		this.acceptstatustext = acceptstatustext;
	}



	public String getResumestatustext() {
		return resumestatustext;
	}



	public void setResumestatustext(String resumestatustext) {
		this.resumestatustext = resumestatustext;
	}



	public int getSign() {
		return sign;
	}



	public void setSign(int sign) {
		this.sign = sign;
	}



	public String getResumeid() {
		return resumeid;
	}



	public void setResumeid(String resumeid) {
		this.resumeid = resumeid;
	}



	public String getUsername() {
		return username;
	}



	public void setUsername(String username) {
		this.username = username;
	}



	public String getUserid() {
		return userid;
	}



	public void setUserid(String userid) {
		this.userid = userid;
	}



	public String getUserico() {
		return userico;
	}



	public void setUserico(String userico) {
		this.userico = userico;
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



	public String getSex() {
		return sex;
	}



	public void setSex(String sex) {
		this.sex = sex;
	}



	public ArrayList<String> getDates() {
		return dates;
	}



	public void setDates(ArrayList<String> dates) {
		this.dates = dates;
	}



	public String getApplydate() {
		return applydate;
	}



	public void setApplydate(String applydate) {
		this.applydate = applydate;
	}



	public String getApplydaynum() {
		return applydaynum;
	}



	public void setApplydaynum(String applydaynum) {
		this.applydaynum = applydaynum;
	}



	public String getJobnum() {
		return jobnum;
	}



	public void setJobnum(String jobnum) {
		this.jobnum = jobnum;
	}



	public String getSigndaynum() {
		return signdaynum;
	}



	public void setSigndaynum(String signdaynum) {
		this.signdaynum = signdaynum;
	}



	public String getWorkdaynum() {
		return workdaynum;
	}



	public void setWorkdaynum(String workdaynum) {
		this.workdaynum = workdaynum;
	}



	public String getAcceptdate() {
		return acceptdate;
	}



	public void setAcceptdate(String acceptdate) {
		this.acceptdate = acceptdate;
	}



	public String getResumestatus() {
		return resumestatus;
	}



	public void setResumestatus(String resumestatus) {
		this.resumestatus = resumestatus;
	}



	public boolean isChecked() {
		return isChecked;
	}



	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}


	/**
	 * Reads in the same sequence writeToParcel writes: seven strings, the dates list, seven more
	 * strings, the check byte, the sign int, then the three text strings. Parcel values carry no
	 * field names, so adding, removing or reordering a read here without the same change in
	 * writeToParcel shifts every later read onto the wrong value.
	 */
	ApplyDetails(Parcel p) {
		resumeid = p.readString();
		username = p.readString();
		userid = p.readString();
		userico = p.readString();
		starlevel = p.readString();
		score = p.readString();
		sex = p.readString();
		// Appends into the already-created dates list, using this class's class loader to resolve
		// the list elements.
		p.readList(dates, getClass().getClassLoader());
		applydate = p.readString();
		applydaynum = p.readString();
		jobnum = p.readString();
		signdaynum = p.readString();
		workdaynum = p.readString();
		acceptdate = p.readString();
		resumestatus = p.readString();
		// Any nonzero byte reads back as true, so the 1 written for a checked item restores true
		// and 0 restores false.
		isChecked = p.readByte() != 0;
		sign = p.readInt();
		remindjobtext = p.readString();
		acceptstatustext = p.readString();
		resumestatustext = p.readString();

	}

	/**
	 * Android locates this public static field by the name CREATOR to rebuild ApplyDetails
	 * objects, and arrays of them, from a Parcel.
	 */
	public static final Parcelable.Creator<ApplyDetails> CREATOR = new Parcelable.Creator<ApplyDetails>() {

		@Override
		public ApplyDetails createFromParcel(Parcel source) {
			return new ApplyDetails(source);
		}

		@Override
		public ApplyDetails[] newArray(int size) {
			return new ApplyDetails[size];
		}
	};

	/**
	 * Leaves every string null, dates as an empty list, isChecked false and sign 0 by Java
	 * defaults.
	 */
	public ApplyDetails() {

	}
	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}


	/**
	 * The write order below is the contract the Parcel constructor reads against; keep both in
	 * step when fields change.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(resumeid);
		parcel.writeString(username);
		parcel.writeString(userid);
		parcel.writeString(userico);
		parcel.writeString(starlevel);
		parcel.writeString(score);
		parcel.writeString(sex);
		parcel.writeList(dates);
		parcel.writeString(applydate);
		parcel.writeString(applydaynum);
		parcel.writeString(jobnum);
		parcel.writeString(signdaynum);
		parcel.writeString(workdaynum);
		parcel.writeString(acceptdate);
		parcel.writeString(resumestatus);
		parcel.writeByte((byte) (isChecked ? 1 : 0));// 布尔值，写入Parcel
		parcel.writeInt(sign);
		parcel.writeString(remindjobtext);
		parcel.writeString(acceptstatustext);
		parcel.writeString(resumestatustext);

	}
}
