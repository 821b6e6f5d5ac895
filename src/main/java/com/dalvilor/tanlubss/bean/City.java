/*
 * Holds a work time, a numeric value, a check-in count, an id and a selected flag, and takes part
 * in the java.util Observer pattern. changeChecked flips selected and notifies this object's
 * observers, while update lets an observed object set selected by passing a Boolean. Because
 * Observable is not Serializable, registered observers are not written out, and a deserialized
 * instance starts with none.
 */
package com.dalvilor.tanlubss.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class City extends Observable implements Observer,Serializable {
	
	private String checkincount;
	private double nums;
	private String resumedateid;
	private boolean selected;
	private String worktime;

	private List<Resumedatecheckinlist> resumedatecheckinlist=new ArrayList<Resumedatecheckinlist>();

	public List<Resumedatecheckinlist> getResumedatecheckinlist() {
		return resumedatecheckinlist;
	}

	public void setResumedatecheckinlist(List<Resumedatecheckinlist> resumedatecheckinlist) {
		this.resumedatecheckinlist = resumedatecheckinlist;
	}

	public void changeChecked() {
		selected = !selected;
		// setChanged must come first, because Observable only calls its observers while the
		// changed flag is set; notifyObservers() then passes null as the argument.
		setChanged();
		notifyObservers();
	}

	@Override
	public void update(Observable observable, Object data) {
		// Only a Boolean argument changes selected; null or any other type, such as a List, leaves
		// it as it was.
		if (data instanceof Boolean) {
			selected = (Boolean) data;
		}
	}

	public String getWorktime() {
		return worktime;
	}

	public void setWorktime(String worktime) {
		this.worktime = worktime;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}





	public double getNums() {
		return nums;
	}

	public void setNums(double nums) {
		this.nums = nums;
	}

	public String getCheckincount() {
		return checkincount;
	}

	public void setCheckincount(String checkincount) {
		this.checkincount = checkincount;
	}

	public String getResumedateid() {
		return resumedateid;
	}

	public void setResumedateid(String resumedateid) {
		this.resumedateid = resumedateid;
	}

	

	@Override
	public String toString() {
		return "City [worktime=" + worktime
				+ ", selected=" + selected + ", nums=" + nums
				+ ", checkincount=" + checkincount + ", resumedateid=" + resumedateid
				+ "]";
	}
	
}
