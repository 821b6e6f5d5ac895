/*
 * Binds each AlreadyUseQuanDetail into MoneyRowAdapter's row and gives its slots other meanings.
 * The name slot holds the worker, the status slot the job and the date slot the time of use.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.view.View;

import com.dalvilor.tanlubss.bean.AlreadyUseQuanDetail;
import com.dalvilor.tanlubss.view.Timestamp;

import java.util.List;

/**
 * Uses of a voucher: the worker, the job, the amount taken off and when.
 */
public class AlreadyUseAdapter extends MoneyRowAdapter<AlreadyUseQuanDetail> {
	public AlreadyUseAdapter(List<AlreadyUseQuanDetail> list, Context context) {
		super(list, context);
	}

	@Override
	protected void bind(ViewHolder holder, AlreadyUseQuanDetail item) {
		// The logo is hidden on every bind, so no row of this list shows a photo.
		holder.iv_logo.setVisibility(View.GONE);
		holder.jobname.setText(item.username);
		holder.tv_applystatus.setText(item.jobname);
		holder.tv_day_money.setText(item.couponamount + "元");
		// usedtime is formatted by Timestamp.getDateToString, which decides the date format.
		holder.tv_job_date.setText(Timestamp.getDateToString(item.usedtime));
	}
}
