package com.dalvilor.tanlubss.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.Paylist;
import com.dalvilor.tanlubss.util.XBitmap;

import java.util.List;

/**
 * Workers already paid for a job: photo, name, phone, amount paid and the number of paid days.
 */
public class AlreadyPayAdapter extends BaseAdapter {
	private List<Paylist> list;
	private Context context;

	public AlreadyPayAdapter(List<Paylist> list, Activity activity) {
		this.list = list;
		this.context = activity;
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
		Paylist item = list.get(position);
		if (item.imgurl != null && !"".equals(item.imgurl)) {
			XBitmap.displayImage(holder.iv_logo, item.imgurl, context);
		} else {
			holder.iv_logo.setImageResource(R.drawable.tanluicon);
		}
		holder.jobname.setText(item.name);
		holder.tv_job_date.setText(item.phone);
		holder.tv_day_money.setText(item.fee + "元");
		holder.tv_applystatus.setText("已支付" + (item.resumedatelist != null ? item.resumedatelist.size() : 0) + "天");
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
