/*
 * Reuses UserDetailListViewAdapter's rows and only changes how the date is taken from an item,
 * reading Workdates.workdate instead of casting the item to String.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;

import com.dalvilor.tanlubss.bean.FansResumeinfo;

import java.util.List;

/**
 * The worker's signed-up work dates: number, date and weekday, as UserDetailListViewAdapter shows them.
 */
public class FansDetailListViewAdapter extends UserDetailListViewAdapter {
	public FansDetailListViewAdapter(List<FansResumeinfo.Workdates> list, Context context) {
		super(context, list);
	}

	@Override
	protected String date(Object item) {
		// Every item must be a Workdates, or this cast throws.
		return ((FansResumeinfo.Workdates) item).workdate;
	}
}
