/*
 * Shows each Worktimes as start, a hyphen, then end, in the platform one-line row. setIsControl
 * only changes the text; no click handling is set here.
 */
package com.dalvilor.tanlubss.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvilor.tanlubss.bean.Worktimes;

import java.util.List;

/**
 * The job's work time slots, "start-end". With setIsControl the slots can be removed by a tap,
 * and each shows a "×".
 */
public class WorkTimeGirdViewAdapter extends ListRowAdapter<Worktimes> {
	private boolean isControl;

	public WorkTimeGirdViewAdapter(List<Worktimes> list) {
		super(list);
	}

	/**
	 * There is no way back: nothing here turns control off again, and rows already drawn change
	 * only on their next getView.
	 */
	public void setIsControl() {
		isControl = true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, null);
		}
		// A start of "09:00" and an end of "12:00" read "09:00-12:00", with " ×" added in control
		// mode.
		Worktimes worktimes = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(worktimes.start + "-" + worktimes.end + (isControl ? " ×" : ""));
		return convertView;
	}
}
