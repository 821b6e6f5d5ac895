/*
 * Fills the shared money row from a Paylist. MoneyRowAdapter inflates and recycles the rows and
 * calls bind once per shown row.
 */
package com.dalvilor.tanlubss.adapter;

import android.app.Activity;

import com.dalvilor.tanlubss.bean.Paylist;

import java.util.List;

/**
 * Workers already paid for a job: photo, name, phone, amount paid and the number of paid days.
 */
public class AlreadyPayAdapter extends MoneyRowAdapter<Paylist> {
	public AlreadyPayAdapter(List<Paylist> list, Activity activity) {
		super(list, activity);
	}

	@Override
	protected void bind(ViewHolder holder, Paylist item) {
		showLogo(holder, item.imgurl);
		holder.jobname.setText(item.name);
		holder.tv_job_date.setText(item.phone);
		holder.tv_day_money.setText(item.fee + "元");
		// A null resumedatelist counts as zero days, so the row reads "已支付0天".
		holder.tv_applystatus.setText("已支付" + (item.resumedatelist != null ? item.resumedatelist.size() : 0) + "天");
	}
}
