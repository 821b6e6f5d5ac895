/*
 * Collects two non-empty text values and hands them back to the calling screen as the "Contacter"
 * and "Phone" extras with RESULT_OK. The title comes from the "title" extra. The left icon closes
 * the screen without setting a result. When the "key" extra is 331, both fields are prefilled from
 * "ExVal1" and "ExVal2".
 */
package com.dalvilor.tanlu.biz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalvilor.tanlu.biz.R;

public class EditZPActivity extends BaseActivity {

	private String title;
	private EditText mTv12;
	private EditText mTv22;
	private int mKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_zp);
		mTv12 = (EditText) findViewById(R.id.et1);
		mTv22 = (EditText) findViewById(R.id.et2);
		// The extras bundle must be present, since the title and key reads below use it without a
		// null check.
		Bundle extras = getIntent().getExtras();
		title = extras.getString("title");
		setTitleBar("编辑" + title);
		findViewById(R.id.left_icon).setOnClickListener(new View.OnClickListener() {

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
						String contrac = mTv12.getText().toString();
						String phone = mTv22.getText().toString();
						// TextUtils.isEmpty only checks length, so a field holding only spaces
						// passes this check.
						if (!TextUtils.isEmpty(contrac)
								&& !TextUtils.isEmpty(phone)) {
							showToast("设置成功");
							// The class named here only labels the result intent; setResult
							// delivers it to the caller's onActivityResult and starts nothing.
							Intent i = new Intent(EditZPActivity.this,
									PublishJobNewActivity.class);
							i.putExtra("Contacter", contrac);
							i.putExtra("Phone", phone);
							setResult(RESULT_OK, i);
							finish();
						} else {
							showToast("请认真设定每一项！");
						}
					}
				});
		// getInt returns 0 when "key" is absent, so the fields then stay blank.
		mKey = extras.getInt("key");
		// 331: editing existing values, prefill the fields
		if (mKey == 331) {
			String exStr1 = extras.getString("ExVal1");
			String exStr2 = extras.getString("ExVal2");
			mTv12.setText(exStr1);
			mTv22.setText(exStr2);
		}

	}

}
