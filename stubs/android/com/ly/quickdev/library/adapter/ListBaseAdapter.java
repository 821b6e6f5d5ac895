// Stand-in for the private quick-dev library: list adapter over a List<T>, rows made by initView, view-holder helper.
package com.ly.quickdev.library.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListBaseAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mList;
	private LayoutInflater mInflater;

	public ListBaseAdapter(Context context, List<T> list) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	public LayoutInflater getInflater() {
		return mInflater;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return initView(position, convertView, parent);
	}

	public abstract View initView(int position, View convertView, ViewGroup parent);

	public static class ViewHolder {
		/** Child views of a row, cached in the row's tag. */
		@SuppressWarnings("unchecked")
		public static <V extends View> V get(View convertView, int id) {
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
			return (V) child;
		}
	}
}
