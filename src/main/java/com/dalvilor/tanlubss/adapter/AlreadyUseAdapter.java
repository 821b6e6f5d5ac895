package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.AlreadyUseQuanDetail;
import com.dalvilor.tanlubss.view.Timestamp;

import java.util.List;

/**
 * Uses of a voucher: the worker, the job, the amount taken off and when.
 */
public class AlreadyUseAdapter extends BaseAdapter {
	private List<AlreadyUseQuanDetail> list;
	private Context context;

	public AlreadyUseAdapter(List<AlreadyUseQuanDetail> list, Context context) {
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
		AlreadyUseQuanDetail item = list.get(position);
		holder.iv_logo.setVisibility(View.GONE);
		holder.jobname.setText(item.username);
		holder.tv_applystatus.setText(item.jobname);
		holder.tv_day_money.setText(item.couponamount + "元");
		holder.tv_job_date.setText(Timestamp.getDateToString(item.usedtime));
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
