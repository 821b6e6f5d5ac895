/*
 * Builds the talent-pool request URLs by handing each path and its named parameters to
 * MoneyManageUrl.build, so they carry the same version, corp id, token and encoded data and give
 * null on failure. Because parameters travel as named JSON keys, the differing argument order
 * between methods does not change which values are sent.
 */
package com.dalvilor.tanlubss.url;

import android.content.Context;

import com.dalvilor.tanlubss.util.DefineUtil;

/**
 * 人才库（粉丝）的接口地址
 */
public class FansUrl {

	/** 我的人才库：按姓名/电话搜索，type 为职位分类，sort 为排序方式 1-4 */
	public static String MyFansUrl(int page, int size, String username, int type, int sort, Context context) {
		return MoneyManageUrl.build(DefineUtil.CORP_FANS, context, "page", page, "size", size, "username", username, "type", type, "sort", sort);
	}

	/** 职位分类 */
	public static String MyFenLeiUrl(int entryid, Context context) {
		return MoneyManageUrl.build(DefineUtil.DICT_DICTENTRY, context, "entryid", entryid);
	}

	/** 粉丝得到的评价 */
	public static String FansEvaluateUrl(String userid, int page, int size, Context context) {
		return MoneyManageUrl.build(DefineUtil.EVALUATE_FANS, context, "userid", userid, "page", page, "size", size);
	}

	/** 粉丝的兼职记录 */
	public static String FansHistoryUrl(int page, int size, String userid, Context context) {
		return MoneyManageUrl.build(DefineUtil.RESUME_USERHISTORY, context, "page", page, "size", size, "userid", userid);
	}
}
