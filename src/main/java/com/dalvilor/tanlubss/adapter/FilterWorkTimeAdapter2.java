/*
 * Behaves exactly like FilterWorkTimeAdapter, including starting with the last date selected.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;

import java.util.List;

/**
 * The end-date list of the date picker: the same rows as FilterWorkTimeAdapter.
 */
public class FilterWorkTimeAdapter2 extends FilterWorkTimeAdapter {

	public FilterWorkTimeAdapter2(Context context, List<String> list) {
		super(context, list);
	}
}
