/*
 * Binds FansHistoryDetails into MoneyRowAdapter's shared row and gives its slots other meanings.
 * The money slot shows the address and the status slot shows the job type.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;

import com.dalvilor.tanlubss.bean.FansHistoryDetails;
import com.dalvilor.tanlubss.view.Timestamp;

import java.util.List;

/**
 * The worker's part-time history: job icon, name, type, address and date.
 */
public class FansDetailAdapter extends MoneyRowAdapter<FansHistoryDetails> {
	public FansDetailAdapter(List<FansHistoryDetails> list, Context context) {
		super(list, context);
	}

	@Override
	protected void bind(ViewHolder holder, FansHistoryDetails item) {
		// A null or empty icon falls back to the default tanluicon through showLogo.
		showLogo(holder, item.icon);
		holder.jobname.setText(item.jobname);
		holder.tv_applystatus.setText(item.jobtype);
		holder.tv_day_money.setText(item.address);
		holder.tv_job_date.setText(Timestamp.getDateToString(item.timestamp));
	}
}
