/*
 * Editing screen on the activity_normal_insert_num layout that returns the entered text unchanged
 * as updateStr. With key 331 the ExVal extra prefills the field; the hint is set in both cases.
 */
package com.dalvilor.tanlu.biz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;

public class EditInfoNumActivity extends BaseActivity{

	private EditText mEditText;
	private String title;
	private String intro;
	private TextView mTextView;
	private int mKey;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_normal_insert_num);
		mEditText = (EditText) findViewById(R.id.name);
		mTextView = (TextView) findViewById(R.id.tvInfo);
		// Requires extras on the launching intent; title and info fill the hint, the title bar and
		// the help text.
		Bundle extras = this.getIntent().getExtras();
		title = extras.getString("title");
		intro = extras.getString("info");
		mKey = extras.getInt("key");
		if (mKey == 331) {
			String exStr = extras.getString("ExVal");
			mEditText.setText(exStr);
			mEditText.setHint("编辑您的"+title);
		} else {
			mEditText.setHint("编辑您的"+title);
		}
		setTitleBar("编辑"+title);
		mTextView.setText(intro);
		findViewById(R.id.left_icon).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		setRightText("保存");
		findViewById(R.id.right_text).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Any non-empty text is accepted; this class adds no numeric check of its
						// own.
						if (!mEditText.getText().toString().equals("") && !mEditText.getText().toString().equals(null)) {
							Intent i = new Intent(EditInfoNumActivity.this,
									PublishJobNewActivity.class);
							showToast("设置成功");
							i.putExtra("updateStr", mEditText.getText().toString());
							setResult(RESULT_OK, i);
							finish();
						}else {
							showToast("请输入内容");
						}
					}
				});
	}

}
