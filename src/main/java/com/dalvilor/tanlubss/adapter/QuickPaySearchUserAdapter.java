/*
 * Adds no behaviour of its own: the context, list and hide view go straight to CallTheRollAdapter.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.view.View;

import com.dalvilor.tanlubss.bean.CTRUsers;

import java.util.List;

/**
 * Search results of the quick-pay workers: the same rows and actions as the roll call's.
 */
public class QuickPaySearchUserAdapter extends CallTheRollAdapter {

	public QuickPaySearchUserAdapter(Context context, List<CTRUsers> ctruserList, View hide) {
		super(context, ctruserList, hide);
	}
}
