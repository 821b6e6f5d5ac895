/*
 * Edits one text value and returns it to the caller as the "save_data" extra. The "Flag" extra
 * holds the id of the launching area and picks the title and input rules. In phone mode the field
 * uses a phone keyboard, an 11-character limit and a number pattern checked on save. A clear
 * button appears once the text exceeds four characters.
 */
package com.dalvilor.tanlu.biz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.dalvilor.tanlu.biz.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputActivity extends BaseActivity {

	private EditText mEditText;
	private int mId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input);
		mEditText = (EditText) findViewById(R.id.et);
		// Flag defaults to 0, which matches no case, so the title stays unset and any non-empty
		// text is accepted.
		mId = getIntent().getIntExtra("Flag", 0);
		switch (mId) {
		case R.id.name_area:
			setTitleBar("公司名");
			break;
		case R.id.hangye_area:
			setTitleBar("行业");
			break;
		case R.id.contacts_area:
			setTitleBar("联系人姓名");
			break;
		case R.id.phone_area:
			setTitleBar("联系人手机号码");
			mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
			// setFilters replaces any filters set in the layout; with 11 characters, a number
			// carrying the pattern's optional leading 0 (12 characters) cannot be typed.
			InputFilter[] filters = { new InputFilter.LengthFilter(11) };
			mEditText.setFilters(filters);
			break;
		}
		setRightText("保存");
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null) {
					String str = s.toString();
					// For example, "abcd" hides the clear button and "abcde" shows it; INVISIBLE
					// keeps its layout space.
					if (str.length() > 4) {
						findViewById(R.id.clear).setVisibility(View.VISIBLE);
					} else {
						findViewById(R.id.clear).setVisibility(View.INVISIBLE);
					}
				}
			}
		});
	}

	/**
	 * Setting empty text re-runs afterTextChanged, which hides R.id.clear; the clicked view is
	 * also hidden directly.
	 */
	public void clear(View v) {
		mEditText.setText("");
		v.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onRightIconClick(View v) {
		super.onRightIconClick(v);
		String text = mEditText.getText().toString();
		// The pattern allows an optional 0, then prefix 13x, 15x except 154, 176-178, 18x, 145 or
		// 147, then eight digits; "13812345678" matches, "15412345678" does not.
		Pattern p = Pattern
				.compile("^0?(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$");
		Matcher m = p.matcher(text);
		// Only phone mode is pattern-checked, and an empty phone fails the pattern, so it gets the
		// phone toast rather than the generic one.
		if (mId == R.id.phone_area && !m.matches()) {
			showToast("请输入正确的手机号码");
		} else if (!TextUtils.isEmpty(text)) {
			Intent data = new Intent();
			data.putExtra("save_data", text);
			setResult(RESULT_OK, data);
			finish();
		} else {
			showToast("请输入您的信息");
		}
	}

}
