/*
 * Multi-line text editor: prefilled text is parsed as HTML, and the saved text goes back as
 * updateStr with its surrounding whitespace trimmed and every space removed.
 */
package com.dalvilor.tanlu.biz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;

public class EditInfoAreaActivity extends BaseActivity{

	private EditText mEditText;
	private String title;
	private String intro;
	private TextView mTextView;
	private int mKey;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_normal_insert_textarea);
		mEditText = (EditText) findViewById(R.id.name);
		mTextView = (TextView) findViewById(R.id.tvInfo);
		Bundle extras = this.getIntent().getExtras();
		title = extras.getString("title");
		intro = extras.getString("info");
		mKey = extras.getInt("key");
		if (mKey == 331) {
			String exStr = extras.getString("ExVal");
			mEditText.setHint("编辑您的"+title);
			// A null or empty ExVal skips the prefill, so Html.fromHtml only runs on real content
			// and the field shows the rendered text rather than the markup.
			if (!TextUtils.isEmpty(exStr)) {
				mEditText.setText(Html.fromHtml(exStr));
			}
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
						if (!mEditText.getText().toString().equals("") && !mEditText.getText().toString().equals(null)) {
							Intent i = new Intent(EditInfoAreaActivity.this,
									PublishJobNewActivity.class);
							showToast("设置成功");
							// Example: "  a b\nc " becomes "ab\nc"; trim drops the outer
							// whitespace and replace removes only space characters, so line breaks
							// stay. The emptiness check runs on the untrimmed text, so input of
							// only spaces passes it and returns an empty string.
							i.putExtra("updateStr", mEditText.getText().toString().trim().replace(" ", ""));
							setResult(RESULT_OK, i);
							finish();
						}else {
							showToast("请输入内容");
						}
					}
				});
	}

}
