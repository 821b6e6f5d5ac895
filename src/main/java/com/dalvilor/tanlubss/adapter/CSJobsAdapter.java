/*
 * Gives TextRowAdapter each CSData.CSJobs job name as the row text. Inflating and view reuse
 * happen in the base class.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;

import com.dalvilor.tanlubss.bean.CSData;

import java.util.List;

/**
 * Job names of the salary calculation's job dropdown.
 */
public class CSJobsAdapter extends TextRowAdapter<CSData.CSJobs> {
	public CSJobsAdapter(Context context, List<CSData.CSJobs> list) {
		super(context, list);
	}

	@Override
	protected CharSequence text(CSData.CSJobs item) {
		return item.getJobname();
	}
}
