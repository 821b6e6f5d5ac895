/*
 * Small helpers that read trimmed text from fields, show a short toast and check that a field
 * holds 6 to 15 ASCII letters or digits.
 */
package com.dalvilor.tanlubss.util;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

	/**
	 * 编辑框获取内容
	 */
	public static String toStringTrim(EditText edv) {
		// Surrounding whitespace is dropped, so a field holding only spaces gives an empty string.
		return edv.getText().toString().trim();
	}
	/**
	 * Same trimming for any TextView; since EditText extends TextView, either method reads an
	 * EditText.
	 */
	public static String toStringTrim_TV(TextView edv) {
		return edv.getText().toString().trim();
	}

	public static void toastText(Context context,String toasString) {
		Toast.makeText(context, toasString, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 校验账号/密码：6到15位字母或数字
	 */
	public static Boolean checkAccountAndPass(EditText et){
		Boolean cur_flag=false;
		int legthStrA = AppUtils.toStringTrim(et).length();
		// Only ASCII letters and digits count, so "abc12" fails on length, and "abc_123" or
		// Chinese text always fails.
		String medium = "[a-zA-Z0-9]{6,15}";
		Pattern p = Pattern.compile(medium);
		// matches() tests the whole trimmed text, so " abc123 " passes but "abc 123" or a
		// 16-character string fails.
		Matcher m = p.matcher(AppUtils.toStringTrim(et));
		if (m.matches()) {
			cur_flag=true;
		}
		return cur_flag;
	}
}
