/*
 * Builds payroll request URLs for the job list, a job's salary records and data export through
 * MoneyManageUrl.build, returning null if building fails.
 */
package com.dalvilor.tanlubss.url;

import android.content.Context;

import com.dalvilor.tanlubss.util.DefineUtil;

/**
 * 工资单明细的接口地址
 */
public class PayrollDetailUrl {

	/** 公司的职位列表 */
	public static String getJobListUrl(int page, int size, Context context) {
		return MoneyManageUrl.build(DefineUtil.CORPJOBLIST, context, "page", page, "size", size);
	}

	/** 职位的工资记录 */
	public static String getPayrollUrl(String jobid, String phoneorname, int page, int size, Context context) {
		// A null phoneorname is left out of data entirely.
		return MoneyManageUrl.build(DefineUtil.SALARYRECORD, context, "jobid", jobid, "phoneorname", phoneorname, "page", page, "size", size);
	}

	/** 导出工资数据 */
	public static String exportDataUrl(String jobid, Context context) {
		return MoneyManageUrl.build(DefineUtil.EXPORTDATA, context, "jobid", jobid);
	}
}
