/*
 * Gives TextRowAdapter each ChoiceJob's title as the row text. The base class inflates and reuses
 * the rows.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;

import com.dalvilor.tanlubss.bean.ChoiceJob;

import java.util.List;

/**
 * Job titles to pick a job from for the payroll details.
 */
public class ChoiceJobAdapter extends TextRowAdapter<ChoiceJob> {
	public ChoiceJobAdapter(List<ChoiceJob> list, Context context) {
		super(context, list);
	}

	@Override
	protected CharSequence text(ChoiceJob item) {
		return item.getTitle();
	}
}
