/*
 * Lets the user enter a phone number and shows matching results in a SearchListFragment placed in
 * the content container. A search can start from the keyboard's search action or from the search
 * button. Both paths store the query in the public mSearchStr before a new fragment replaces the
 * previous one. The fragment is created without arguments, so mSearchStr is the only place the
 * query is kept.
 */
package com.dalvilor.tanlu.biz.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.fragment.SearchListFragment;

public class SearchActivity extends BaseActivity {

	private EditText mETSearch;
	private Button searchButton;

	/**
	 * Overwritten on every attempt, even when empty, before the emptiness check.
	 */
	public String mSearchStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_old);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText("搜索");

		mETSearch = (EditText) findViewById(R.id.edtv);
		searchButton = (Button) findViewById(R.id.tel_search);
		mETSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean ret = false;

				// Only the IME search action is handled and consumed; other actions return false
				// so the default editor behaviour runs. This path keeps surrounding spaces, while
				// the button path trims them.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					mSearchStr = v.getText().toString();

					if (TextUtils.isEmpty(mSearchStr))
						Toast.makeText(SearchActivity.this, "请输入电话号码", Toast.LENGTH_SHORT).show();
					else {
						FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
						mFragmentTransaction.setTransition(4096);
						// Each search creates a new fragment and replaces the previous one rather
						// than refreshing it.
						mFragmentTransaction.replace(R.id.content, new SearchListFragment()).commit();
					}
					ret = true;

				}
				return ret;
			}
		});

		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimmed here, so input of only spaces counts as empty and shows the prompt
				// instead of searching.
				mSearchStr = mETSearch.getText().toString().trim();
				if (TextUtils.isEmpty(mSearchStr))
					Toast.makeText(SearchActivity.this, "请输入电话号码", Toast.LENGTH_SHORT).show();
				else {

					FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
					mFragmentTransaction.setTransition(4096);
					mFragmentTransaction.replace(R.id.content, new SearchListFragment()).commit();
				}
			}
		});

	}

}
