package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.PolicyDetail;
import com.dalvilor.tanlubss.util.XBitmap;

import java.util.List;

/**
 * Insured workers: photo, name, phone, job, premium and policy status ("0" in progress, "1" insured, "-1" failed).
 */
public class InsureOrderAdapter extends BaseAdapter {
	private List<PolicyDetail> list;
	private Context context;

	public InsureOrderAdapter(Context context, List<PolicyDetail> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.money_account_ltem, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PolicyDetail item = list.get(position);
		if (item.getUserlogo() != null && !"".equals(item.getUserlogo())) {
			XBitmap.displayImage(holder.iv_logo, item.getUserlogo(), context);
		} else {
			holder.iv_logo.setImageResource(R.drawable.tanluicon);
		}
		holder.jobname.setText(item.getUsername());
		holder.tv_job_date.setText(item.getUserphone() + "  " + item.getJobname());
		holder.tv_day_money.setText(item.getPolicyfee() + "元");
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
		return convertView;
	}

	class ViewHolder {
		ImageView iv_logo, iv_salary_recruitment;
		TextView jobname, tv_day_money, tv_job_date, tv_applystatus;

		public ViewHolder(View view) {
			iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
			iv_salary_recruitment = (ImageView) view.findViewById(R.id.iv_salary_recruitment);
			jobname = (TextView) view.findViewById(R.id.jobname);
			tv_day_money = (TextView) view.findViewById(R.id.tv_day_money);
			tv_job_date = (TextView) view.findViewById(R.id.tv_job_date);
			tv_applystatus = (TextView) view.findViewById(R.id.tv_applystatus);
			iv_salary_recruitment.setVisibility(View.GONE);
		}
	}
}
