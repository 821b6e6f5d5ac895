/*
 * Draws each date through TextRowAdapter, then colours the selected row green and every other row
 * dark grey. The colour is set on every bind, so recycled rows never keep an old colour.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Dates to filter by; the chosen one is green. The last date starts chosen, as the picker's
 * default times do.
 */
public class FilterWorkTimeAdapter extends TextRowAdapter<String> {
	private int selected;

	public FilterWorkTimeAdapter(Context context, List<String> list) {
		super(context, list);
		// An empty or null list gives -1, which matches no row.
		selected = getCount() - 1;
	}

	public void changeSelected(int position) {
		// Tapping the row that is already selected skips the redraw.
		if (position != selected) {
			selected = position;
			notifyDataSetChanged();
		}
	}

	@Override
	protected CharSequence text(String date) {
		return date;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(android.R.id.text1)).setTextColor(Color.parseColor(position == selected ? "#14ae67" : "#333333"));
		return view;
	}
}
