/*
 * Builds a two-tab screen in code: a horizontal RadioGroup above a frame that holds one
 * CommentListFragment at a time. Each tab change creates a new fragment with a "Flag" argument
 * that selects which ratings it lists, and it replaces the previous one.
 */
package com.dalvilor.tanlu.biz.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.fragment.CommentListFragment;

/**
 * 评价管理: ratings by the company (Flag 0) and about it (Flag 1), one CommentListFragment each.
 */
public class CommentListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	private static final String[] TABS = { "我的评价", "收到的评价" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("评价管理");
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		RadioGroup tabs = new RadioGroup(this);
		tabs.setOrientation(RadioGroup.HORIZONTAL);
		for (int i = 0; i < TABS.length; i++) {
			RadioButton rb = new RadioButton(this);
			// Ids start at 1, so tab i gets id i+1. onCheckedChanged maps id 1 to the by-me list
			// and any other id to the list about the company.
			rb.setId(i + 1);
			rb.setText(TABS[i]);
			tabs.addView(rb);
		}
		root.addView(tabs);
		FrameLayout content = new FrameLayout(this);
		content.setId(R.id.content);
		root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		tabs.setOnCheckedChangeListener(this);
		// Checks the first tab only on a fresh start, which fires the listener and adds the first
		// fragment.
		if (savedInstanceState == null) {
			tabs.check(1);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Bundle args = new Bundle();
		args.putInt("Flag", checkedId == 1 ? CommentListFragment.TYPE_COMMENT_BY_ME : CommentListFragment.TYPE_COMMENT_BY_OTHERS);
		Fragment f = new CommentListFragment();
		f.setArguments(args);
		getSupportFragmentManager().beginTransaction().replace(R.id.content, f).commit();
	}
}
