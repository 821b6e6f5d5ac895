package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvilor.tanlubss.bean.JobType;

import java.util.List;

/**
 * Job type names; the type named jobname (the job's current type) is green.
 */
public class JobGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<JobType> list;
	private String jobname;

	public JobGridViewAdapter(Context context, List<JobType> list, String jobname) {
		this.context = context;
		this.list = list;
		this.jobname = jobname;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
		}
		TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
		String name = list.get(position).name;
		tv.setText(name);
		tv.setTextColor(Color.parseColor(name != null && name.equals(jobname) ? "#14ae67" : "#333333"));
		return convertView;
	}
}
