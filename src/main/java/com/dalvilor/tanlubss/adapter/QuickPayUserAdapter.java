/*
 * Looks up the anchor view itself. The context must therefore be an Activity, or the cast throws,
 * and its content should already be set so that findViewById can find R.id.hide.
 */
package com.dalvilor.tanlubss.adapter;

import android.app.Activity;
import android.content.Context;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.CTRUsers;

import java.util.List;

/**
 * Workers of a quick-pay job: the same rows and actions as the roll call's. Popups anchor on the
 * activity's R.id.hide view.
 */
public class QuickPayUserAdapter extends CallTheRollAdapter {

	public QuickPayUserAdapter(Context context, List<CTRUsers> ctruserList) {
		super(context, ctruserList, ((Activity) context).findViewById(R.id.hide));
	}
}
