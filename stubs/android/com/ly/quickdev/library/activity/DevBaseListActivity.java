// Stand-in for the private quick-dev library: paged pull-to-refresh list screen (views "list", "loading", "empty").
package com.ly.quickdev.library.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ly.quickdev.library.adapter.PagedListAdapter;
import com.ly.quickdev.library.fragment.DevBaseListFragment;

import java.util.List;

public abstract class DevBaseListActivity<T> extends DevBaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	protected List<T> mList;
	protected PullToRefreshListView mListView;
	protected View mLoadingView;
	protected View mEmptyView;
	public int pageNo = 1;
	public int mDefaultPage = 1;
	private PagedListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(0);
		loadData();
	}

	@Override
	public void setContentView(int layoutResID) {
		if (layoutResID == 0) {
			setContentView(DevBaseListFragment.createListLayout(this));
		} else {
			super.setContentView(layoutResID);
		}
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		View root = findViewById(android.R.id.content);
		mAdapter = null;
		mListView = (PullToRefreshListView) DevBaseListFragment.findPart(root, "list");
		mLoadingView = DevBaseListFragment.findPart(root, "loading");
		mEmptyView = DevBaseListFragment.findPart(root, "empty");
		if (mListView != null) {
			mListView.setMode(getRefreshMode());
			mListView.setOnRefreshListener(this);
			mListView.setOnItemClickListener(this);
		}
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
		if (mAdapter == null) {
			mAdapter = new PagedListAdapter(mListView, mEmptyView, mLoadingView) {
				protected List<?> list() {
					return mList;
				}

				public View getView(int position, View convertView, ViewGroup parent) {
					return DevBaseListActivity.this.getView(position, convertView, parent);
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
