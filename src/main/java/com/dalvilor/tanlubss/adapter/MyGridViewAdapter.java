/*
 * Adapts a String array directly to the platform one-line text row. A null array reads as empty.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The worker's evaluation tags, one cell each.
 */
public class MyGridViewAdapter extends BaseAdapter {
	private Context context;
	private String[] tags;

	public MyGridViewAdapter(Context context, String[] tags) {
		this.context = context;
		this.tags = tags;
	}

	@Override
	public int getCount() {
		return tags != null ? tags.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return tags[position];
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain array positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is given; both paths then set the tag text.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(tags[position]);
		return convertView;
	}
}
