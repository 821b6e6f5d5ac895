/*
 * Builds the salary request URLs through MoneyManageUrl.build, sharing its version, corp id, token
 * and encoded data, and its null result on failure. The date range and page travel as named JSON
 * keys, so argument order does not matter to the request.
 */
package com.dalvilor.tanlubss.url;

import android.app.Activity;
import android.content.Context;

import com.dalvilor.tanlubss.util.DefineUtil;

/**
 * 发工资的接口地址
 */
public class PaySalaryUrl {

	/** 待发工资的职位列表 */
	public static String PaySalaryListUrl(int page, int size, Context context) {
		return MoneyManageUrl.build(DefineUtil.SALARY_JOBSALARYLIST, context, "page", page, "size", size);
	}

	/** 准备发工资 */
	public static String PreparePaySalaryUrl(String jobid, String startdate, String enddate, int page, int size, Context context) {
		return MoneyManageUrl.build(DefineUtil.PREPARE_PAY_SALARY, context, "jobid", jobid, "startdate", startdate, "enddate", enddate, "page", page, "size", size);
	}

	/** 已发工资 */
	public static String AlreadyPayUrl(String jobid, String startdate, String enddate, int page, int size, Activity context, String phoneorname) {
		// Takes an Activity, which is a Context, so build accepts it unchanged.
		return MoneyManageUrl.build(DefineUtil.ALREADY_PAY_SALARY, context, "jobid", jobid, "startdate", startdate, "enddate", enddate, "page", page, "size", size, "phoneorname", phoneorname);
	}

	/** 搜索某人已发的工资 */
	public static String SearchUrl(String jobid, String phoneorname, String startdate, String enddate, int page, int size, Context context) {
		// Carries the same keys as AlreadyPayUrl but targets the SEARCH_USER path.
		return MoneyManageUrl.build(DefineUtil.SEARCH_USER, context, "jobid", jobid, "phoneorname", phoneorname, "startdate", startdate, "enddate", enddate, "page", page, "size", size);
	}
}
