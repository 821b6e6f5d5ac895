package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvilor.tanlubss.bean.ChoiceJob;

import java.util.List;

/**
 * Job titles to pick a job from for the payroll details.
 */
public class ChoiceJobAdapter extends BaseAdapter {
	private List<ChoiceJob> list;
	private Context context;

	public ChoiceJobAdapter(List<ChoiceJob> list, Context context) {
		this.list = list;
		this.context = context;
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
		((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).getTitle());
		return convertView;
	}
}
