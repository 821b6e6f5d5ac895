/*
 * Caches the child views of a list row in a SparseArray kept in the row's tag, so findViewById
 * runs once per id per recycled row.
 */
package com.dalvilor.tanlubss.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项的 ViewHolder：在 convertView 的 tag 中缓存查找过的子控件
 */
public class GetViewHodler {

	@SuppressWarnings("unchecked")
	public static View getAdapterView(View convertView, int id) {
		// The tag must hold nothing else, or this cast throws.
		SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			convertView.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = convertView.findViewById(id);
			holder.put(id, child);
		}
		return child;
	}
}
