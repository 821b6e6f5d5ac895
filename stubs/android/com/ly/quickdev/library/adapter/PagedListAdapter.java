// Stand-in for the private quick-dev library: the adapter that the list screen and the list fragment put on their
// pull-to-refresh list; it reads the owner's list as it stands and ends the refresh when shown.
package com.ly.quickdev.library.adapter;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public abstract class PagedListAdapter extends BaseAdapter {
	private final PullToRefreshListView mListView;
	private final View mLoadingView;

	public PagedListAdapter(PullToRefreshListView listView, View emptyView, View loadingView) {
		mListView = listView;
		mLoadingView = loadingView;
		listView.setAdapter(this);
		if (emptyView != null) {
			listView.setEmptyView(emptyView);
		}
	}

	/** The owner's list (the owner may replace it). */
	protected abstract List<?> list();

	public int getCount() {
		return list() == null ? 0 : list().size();
	}

	public Object getItem(int position) {
		return list().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/** Shows the list as it now stands: hides the loading view and ends the refresh. */
	public void show() {
		notifyDataSetChanged();
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.GONE);
		}
		mListView.onRefreshComplete();
	}

	public static void setEmptyMessage(View emptyView, CharSequence msg) {
		if (emptyView instanceof TextView) {
			((TextView) emptyView).setText(msg);
		}
	}
}
