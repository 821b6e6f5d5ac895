/*
 * Gives TextRowAdapter each MyFenLei.ZhiWei's name as the row text. Inflating and reuse stay in
 * the base class.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;

import com.dalvilor.tanlubss.bean.MyFenLei;

import java.util.ArrayList;

/**
 * Category names of the talent pool's filter dropdown.
 */
public class PopAdapter extends TextRowAdapter<MyFenLei.ZhiWei> {
	public PopAdapter(Context context, ArrayList<MyFenLei.ZhiWei> list) {
		super(context, list);
	}

	@Override
	protected CharSequence text(MyFenLei.ZhiWei item) {
		return item.name;
	}
}
