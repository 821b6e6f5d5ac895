package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.FansHistoryDetails;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.view.Timestamp;

import java.util.List;

/**
 * The worker's part-time history: job icon, name, type, address and date.
 */
public class FansDetailAdapter extends BaseAdapter {
	private List<FansHistoryDetails> list;
	private Context context;

	public FansDetailAdapter(List<FansHistoryDetails> list, Context context) {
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
		FansHistoryDetails item = list.get(position);
		if (item.icon != null && !"".equals(item.icon)) {
			XBitmap.displayImage(holder.iv_logo, item.icon, context);
		} else {
			holder.iv_logo.setImageResource(R.drawable.tanluicon);
		}
		holder.jobname.setText(item.jobname);
		holder.tv_applystatus.setText(item.jobtype);
		holder.tv_day_money.setText(item.address);
		holder.tv_job_date.setText(Timestamp.getDateToString(item.timestamp));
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
