/*
 * Gives TextRowAdapter each CTRJob's title as the row text. Row building and reuse stay in the
 * base class.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;

import com.dalvilor.tanlubss.bean.CTRJob;

import java.util.List;

/**
 * Job titles of the roll call's job dropdown.
 */
public class CTRPopJobsAdapter extends TextRowAdapter<CTRJob> {
	public CTRPopJobsAdapter(Context context, List<CTRJob> list) {
		super(context, list);
	}

	@Override
	protected CharSequence text(CTRJob item) {
		return item.getTitle();
	}
}
