package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Dates to filter by; the chosen one is green. The last date starts chosen, as the picker's
 * default times do.
 */
public class FilterWorkTimeAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;
	private int selected;

	public FilterWorkTimeAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
		selected = getCount() - 1;
	}

	public void changeSelected(int position) {
		if (position != selected) {
			selected = position;
			notifyDataSetChanged();
		}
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
		tv.setText(list.get(position));
		tv.setTextColor(Color.parseColor(position == selected ? "#14ae67" : "#333333"));
		return convertView;
	}
}
