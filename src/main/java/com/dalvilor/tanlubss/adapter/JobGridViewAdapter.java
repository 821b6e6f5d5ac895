/*
 * Shows each JobType name through TextRowAdapter and colours the rows on every bind: green for the
 * name equal to jobname, grey for the others.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvilor.tanlubss.bean.JobType;

import java.util.List;

/**
 * Job type names; the type named jobname (the job's current type) is green.
 */
public class JobGridViewAdapter extends TextRowAdapter<JobType> {
	private String jobname;

	public JobGridViewAdapter(Context context, List<JobType> list, String jobname) {
		super(context, list);
		this.jobname = jobname;
	}

	@Override
	protected CharSequence text(JobType type) {
		return type.name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// A null type name or a null jobname matches nothing, so that row stays grey.
		String name = list.get(position).name;
		((TextView) view.findViewById(android.R.id.text1)).setTextColor(Color.parseColor(name != null && name.equals(jobname) ? "#14ae67" : "#333333"));
		return view;
	}
}
