/*
 * Binds each UnderlineManageJob into MoneyRowAdapter's row. The pay and settle type are joined in
 * the money slot, the publish date goes in the date slot, and the status slot is used only for the
 * overdue note.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.view.View;

import com.dalvilor.tanlubss.bean.UnderlineManageJob;
import com.dalvilor.tanlubss.view.Timestamp;

import java.util.List;

/**
 * Quick-pay jobs: icon, title, pay, publish date, and the overdue note when isoverdue is "1".
 */
public class UnderlineManageAdapter extends MoneyRowAdapter<UnderlineManageJob> {
	public UnderlineManageAdapter(List<UnderlineManageJob> list, Context context) {
		super(list, context);
	}

	@Override
	protected void bind(ViewHolder holder, UnderlineManageJob item) {
		showLogo(holder, item.icon);
		holder.jobname.setText(item.title);
		// A salary of 100 with a null settletype shows just "100"; otherwise the settletype text
		// is appended directly after it.
		holder.tv_day_money.setText(item.salary + (item.settletype != null ? item.settletype : ""));
		holder.tv_job_date.setText(Timestamp.getDateToString(item.publishdate));
		// Visibility is set on every bind, so a recycled row does not keep an overdue note it
		// should not show.
		holder.tv_applystatus.setVisibility("1".equals(item.isoverdue) ? View.VISIBLE : View.GONE);
		holder.tv_applystatus.setText(item.overduedesc);
	}
}
