// Stand-in for the private quick-dev library: paged pull-to-refresh list fragment (views "list", "loading", "empty").
package com.ly.quickdev.library.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ly.quickdev.library.adapter.PagedListAdapter;

import java.util.List;

public abstract class DevBaseListFragment<T> extends DevBaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	protected List<T> mList;
	protected PullToRefreshListView mListView;
	protected View mLoadingView;
	protected View mEmptyView;
	public int pageNo = 1;
	public int mDefaultPage = 1;
	private PagedListAdapter mAdapter;

	/** The library's ids ("list", "loading", "empty") live in the app's merged resources. */
	public static View findPart(View root, String name) {
		int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
		return id == 0 ? null : root.findViewById(id);
	}

	/** The library's default list layout: pull-to-refresh list, loading and empty views. */
	public static View createListLayout(Context context) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		View[] parts = { new ProgressBar(context), new TextView(context), new PullToRefreshListView(context) };
		String[] names = { "loading", "empty", "list" };
		for (int i = 0; i < parts.length; i++) {
			parts[i].setId(context.getResources().getIdentifier(names[i], "id", context.getPackageName()));
			root.addView(parts[i], new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					i == 2 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		return root;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return getLayoutId() == 0 ? createListLayout(getActivity()) : super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mAdapter = null;
		mListView = (PullToRefreshListView) findPart(view, "list");
		mLoadingView = findPart(view, "loading");
		mEmptyView = findPart(view, "empty");
		mListView.setMode(getRefreshMode());
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadData();
	}

	public PullToRefreshBase.Mode getRefreshMode() {
		return PullToRefreshBase.Mode.BOTH;
	}

	public abstract void loadData();

	public abstract View getView(int position, View convertView, ViewGroup parent);

	public T getItem(int position) {
		return mList.get(position - mListView.getRefreshableView().getHeaderViewsCount());
	}

	public void setListAdapter() {
		if (mListView == null) {
			return;
		}
		if (mAdapter == null) {
			mAdapter = new PagedListAdapter(mListView, mEmptyView, mLoadingView) {
				protected List<?> list() {
					return mList;
				}

				public View getView(int position, View convertView, ViewGroup parent) {
					return DevBaseListFragment.this.getView(position, convertView, parent);
				}
			};
		}
		mAdapter.show();
	}

	public void setEmptyMessage(CharSequence msg) {
		PagedListAdapter.setEmptyMessage(mEmptyView, msg);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNo = mDefaultPage;
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNo++;
		loadData();
	}
}
