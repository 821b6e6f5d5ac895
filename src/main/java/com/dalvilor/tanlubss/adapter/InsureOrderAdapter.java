/*
 * Binds each PolicyDetail into MoneyRowAdapter's row. The phone and job name share the date slot,
 * and the status slot is worded and coloured by the policy state.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.graphics.Color;

import com.dalvilor.tanlubss.bean.PolicyDetail;

import java.util.List;

/**
 * Insured workers: photo, name, phone, job, premium and policy status ("0" in progress, "1" insured, "-1" failed).
 */
public class InsureOrderAdapter extends MoneyRowAdapter<PolicyDetail> {
	public InsureOrderAdapter(Context context, List<PolicyDetail> list) {
		super(list, context);
	}

	@Override
	protected void bind(ViewHolder holder, PolicyDetail item) {
		showLogo(holder, item.getUserlogo());
		holder.jobname.setText(item.getUsername());
		holder.tv_job_date.setText(item.getUserphone() + "  " + item.getJobname());
		holder.tv_day_money.setText(item.getPolicyfee() + "元");
		// Every branch sets the colour, so a recycled row never keeps another row's colour.
		String status = item.getPolicystatus();
		if ("1".equals(status)) {
			holder.tv_applystatus.setText("已投保");
			holder.tv_applystatus.setTextColor(Color.parseColor("#14ae67"));
		} else if ("-1".equals(status)) {
			holder.tv_applystatus.setText("投保失败");
			holder.tv_applystatus.setTextColor(Color.parseColor("#FF4500"));
		} else {
			holder.tv_applystatus.setText("投保中");
			holder.tv_applystatus.setTextColor(Color.parseColor("#666666"));
		}
	}
}
