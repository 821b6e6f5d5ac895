/*
 * Holds a name, phone, ids, pay counts and a list of City dates, and keeps two derived values,
 * textmis and nums, from the City entries whose selected flag is set. getcityfro recomputes both
 * values, update recomputes textmis only, and changeChecked notifies observers with the whole date
 * list as the argument. setResumedatelist and getResumedatelist pass the same list reference, so
 * the City objects are shared with the caller.
 */
package com.dalvilor.tanlubss.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class Group extends Observable implements Observer,Serializable{
	private String name;
	private boolean isChecked;
	private List<City>resumedatelist=new ArrayList<City>();
	/**
	 * Starts as "0.0" and later holds a double sum turned into text by string concatenation, so it
	 * reads like "2.5" or "3.0" rather than as a formatted amount.
	 */
	private String textmis="0.0";
	private String phone;
	private String userid;
	private String jobresumeid;
	private String imgurl;
	private String selectedpaycount;
	private String paycount;
	private int nums;
	private String job;
	private String Salary;
	public String getSalary() {
		return Salary;
	}
	public void setSalary(String salary) {
		Salary = salary;
	}
	public String getJob() {
		return job;
	}
	public void setJob(String job) {
		this.job = job;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
	
	public String getTextmis() {
		return textmis;
	}
	public void setTextmis(String textmis) {
		this.textmis = textmis;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getJobresumeid() {
		return jobresumeid;
	}
	public void setJobresumeid(String jobresumeid) {
		this.jobresumeid = jobresumeid;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getSelectedpaycount() {
		return selectedpaycount;
	}
	public void setSelectedpaycount(String selectedpaycount) {
		this.selectedpaycount = selectedpaycount;
	}
	public String getPaycount() {
		return paycount;
	}
	public void setPaycount(String paycount) {
		this.paycount = paycount;
	}
	public List<City> getResumedatelist() {
		return resumedatelist;
	}
	public void setResumedatelist(List<City> resumedatelist) {
		this.resumedatelist = resumedatelist;
	}
	public void changeChecked() {
		// setChanged comes first because Observable only notifies while its changed flag is set;
		// observers receive resumedatelist as data, and isChecked is left untouched.
		setChanged();
		notifyObservers(resumedatelist);
	}
	public int getNums() {
		return nums;
	}
	public void setNums(int nums) {
		this.nums = nums;
	}
	
	@Override
	public String toString() {
		return "Group [name=" + name + ", isChecked=" + isChecked
				+ ", resumedatelist=" + resumedatelist + ", textmis=" + textmis
				+ ", phone=" + phone + ", userid=" + userid + ", jobresumeid="
				+ jobresumeid + ", imgurl=" + imgurl + ", selectedpaycount="
				+ selectedpaycount + ", paycount=" + paycount + ", nums="
				+ nums + ", job=" + job + ", Salary=" + Salary + "]";
	}
	/**
	 * Sums getNums() over selected City entries and counts them; for nums 1.5 (selected), 2.0
	 * (not) and 0.5 (selected), it leaves textmis as "2.0" and nums as 2. Both are written inside
	 * the loop, so an empty list leaves them at their previous values.
	 */
	public void getcityfro(){
		double ss=0.00;
	      int j=0;
	        for (int i2 = 0; i2 < resumedatelist.size(); i2++) {
	              if (resumedatelist.get(i2).isSelected()) {
	            	  ss +=  resumedatelist.get(i2).getNums();
	            	  j ++;
	                   }
	            textmis =ss+"";
	            nums=j;
	        }
	}
	@Override
	public void update(Observable observable, Object data) {
		// Computes the same sum as getcityfro but ignores its arguments and leaves nums as it was;
		// an empty list leaves textmis unchanged.
		double ss=0.00;
        for (int i2 = 0; i2 < resumedatelist.size(); i2++) {
              if (resumedatelist.get(i2).isSelected()) {
            	  ss +=  resumedatelist.get(i2).getNums();

                   }
            textmis =ss+"";
              }
		
	}
}
