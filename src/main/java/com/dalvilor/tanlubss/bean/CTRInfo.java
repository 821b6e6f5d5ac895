/*
 * Read-only record with status, code, address, timing and tip texts plus a nested job summary, all
 * values held as strings.
 */
package com.dalvilor.tanlubss.bean;

public class CTRInfo {
	private String tip;
	private String code;
	private String url;
	private String validtime;
	private String address;
	private String endbtntip;
	private String begindate;
	private String status;
	/**
	 * Filled from a nested JSON object, or from a string holding one, which JsonUtils re-parses
	 * before building the JobInfo.
	 */
	private JobInfo jobinfo;
	public String getTip() {
		return tip;
	}
	public String getCode() {
		return code;
	}
	public String getUrl() {
		return url;
	}
	public String getValidtime() {
		return validtime;
	}
	public String getAddress() {
		return address;
	}
	public String getEndbtntip() {
		return endbtntip;
	}
	public String getBegindate() {
		return begindate;
	}
	public String getStatus() {
		return status;
	}
	public JobInfo getJobinfo() {
		return jobinfo;
	}

	/**
	 * Static, so JsonUtils builds it through its no-argument constructor without needing a CTRInfo
	 * instance.
	 */
	public static class JobInfo {
		private String jobid;
		private String title;
		private String icon;
		private String salary;
		private String settletype;
		public String getJobid() {
			return jobid;
		}
		public String getTitle() {
			return title;
		}
		public String getIcon() {
			return icon;
		}
		public String getSalary() {
			return salary;
		}
		public String getSettletype() {
			return settletype;
		}
	}
}
