// Stand-in for the private quick-dev library: activity with bottom tabs, one support Fragment per tab.
package com.ly.quickdev.library.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

public abstract class BaseFragmentTabActivity extends FragmentActivity implements TabHost.OnTabChangeListener {
	protected TabHost mFragmentTabHost;

	public abstract String[] getTabTitles();

	public abstract <T extends Fragment> Class<T>[] getFragments();

	public abstract Bundle getFragmentArguments(int position);

	public abstract int[] getTabIcons();

	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFragmentTabHost = new TabHost(this, null);
		mFragmentTabHost.setId(android.R.id.tabhost);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		FrameLayout tabContent = new FrameLayout(this);
		tabContent.setId(android.R.id.tabcontent);
		root.addView(tabContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		TabWidget tabs = new TabWidget(this);
		tabs.setId(android.R.id.tabs);
		root.addView(tabs, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mFragmentTabHost.addView(root);
		setContentView(mFragmentTabHost);
		mFragmentTabHost.setup();
		mFragmentTabHost.setOnTabChangedListener(this);
		String[] titles = getTabTitles();
		int[] icons = getTabIcons();
		for (int i = 0; i < titles.length; i++) {
			mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(String.valueOf(i))
					.setIndicator(titles[i], getResources().getDrawable(icons[i]))
					.setContent(new TabHost.TabContentFactory() {
						@Override
						public View createTabContent(String tag) {
							return new View(BaseFragmentTabActivity.this);
						}
					}));
		}
		mFragmentTabHost.setCurrentTab(0); // shows tab 0 where addTab did not report it (no-op otherwise)
	}

	/** Shows the tab's fragment (created on first use) and detaches the others. */
	@Override
	public void onTabChanged(String tabId) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment current = fm.findFragmentByTag(tabId);
		for (int i = 0; i < getTabTitles().length; i++) {
			Fragment f = fm.findFragmentByTag(String.valueOf(i));
			if (f != null && f != current && !f.isDetached()) {
				ft.detach(f);
			}
		}
		if (current == null) {
			int i = Integer.parseInt(tabId);
			ft.add(android.R.id.tabcontent, Fragment.instantiate(this, getFragments()[i].getName(), getFragmentArguments(i)), tabId);
		} else if (current.isDetached()) {
			ft.attach(current);
		}
		ft.commit();
	}
}
