/*
 * Gives TextRowAdapter each WaitPayUsers.JobdToList job name as the row text. Row building and
 * reuse happen in the base class.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;

import com.dalvilor.tanlubss.bean.WaitPayUsers;

import java.util.List;

/**
 * Job names of the pay-off job dropdown.
 */
public class PopJobsAdapter extends TextRowAdapter<WaitPayUsers.JobdToList> {
	public PopJobsAdapter(Context context, List<WaitPayUsers.JobdToList> list) {
		super(context, list);
	}

	@Override
	protected CharSequence text(WaitPayUsers.JobdToList item) {
		return item.getJobname();
	}
}
