/*
 * Gives TextRowAdapter each InsureJob's job name as the row text. The base class handles inflating
 * and reuse.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;

import com.dalvilor.tanlubss.bean.InsureJob;

import java.util.List;

/**
 * Job names of the insurance orders' job dropdown.
 */
public class InsureJobsAdapter extends TextRowAdapter<InsureJob> {
	public InsureJobsAdapter(Context context, List<InsureJob> list) {
		super(context, list);
	}

	@Override
	protected CharSequence text(InsureJob item) {
		return item.getJobname();
	}
}
