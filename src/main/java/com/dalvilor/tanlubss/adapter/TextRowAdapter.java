/*
 * Inflates the platform one-line row when no view is recycled and writes text(item) into it on
 * every call. Subclasses such as the job dropdowns only map an item to its label.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 一行一段文字的列表（下拉选择职位等）；子类给出每一项显示的文字。
 */
public abstract class TextRowAdapter<T> extends ListRowAdapter<T> {
	protected Context context;

	protected TextRowAdapter(Context context, List<T> list) {
		super(list);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(text(list.get(position)));
		return convertView;
	}

	/**
	 * The returned text goes straight to setText, so null shows an empty row.
	 */
	protected abstract CharSequence text(T item);
}
