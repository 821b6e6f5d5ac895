/*
 * Gives TextRowAdapter each JobsList's jobname as the row text. The base class inflates and reuses
 * the rows.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;

import com.dalvilor.tanlubss.bean.JobsList;

import java.util.List;

/**
 * Job names of the sign-up manager's job dropdown.
 */
public class SUPopJobsAdapter extends TextRowAdapter<JobsList> {
	public SUPopJobsAdapter(Context context, List<JobsList> list) {
		super(context, list);
	}

	@Override
	protected CharSequence text(JobsList item) {
		return item.jobname;
	}
}
