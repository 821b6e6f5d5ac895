/*
 * Keeps the list and answers count, item and id for the subclasses, which only supply getView. A
 * null list counts as empty.
 */
package com.dalvilor.tanlubss.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器：行数与每行的数据来自 list（可为 null）；子类给出每一行的视图。
 */
public abstract class ListRowAdapter<T> extends BaseAdapter {
	protected List<? extends T> list;

	protected ListRowAdapter(List<? extends T> list) {
		this.list = list;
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
		// Ids are plain positions, so an item's id changes when items before it are added or
		// removed.
		return position;
	}
}
