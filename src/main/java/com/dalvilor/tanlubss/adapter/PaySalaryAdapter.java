/*
 * Binds Joblist entries to rows of R.layout.pay_salary_ltem showing job name, salary fee, logo, a
 * status image, a date and the number of people still awaiting pay. Rows are recycled through a
 * ViewHolder whose constructor looks up the views once, and each bind rewrites the row's fields
 * from the Joblist at that position.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.Joblist;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.view.Timestamp;

import java.util.List;

public class PaySalaryAdapter extends BaseAdapter{
	private List<Joblist> mList;
	Context context;

	public PaySalaryAdapter(List<Joblist> list, Context ctx) {
		mList = list;
		context = ctx;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows; getView indexes mList directly, so it must hold every
		// position asked for.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the Joblist at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View rowView, ViewGroup group) {
		ViewHolder holder = null;
		if (rowView == null) {
			rowView = LayoutInflater.from(context).inflate(
					R.layout.pay_salary_ltem, null);
			holder = new ViewHolder(rowView);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		Joblist joblist = mList.get(position);
		holder.tv_day_money.setText(joblist.salaryfee);
		// A null jobimageurl clears the logo.
		if(joblist.jobimageurl!=null){
			XBitmap.displayImage(holder.iv_logo, joblist.jobimageurl, context);
		}else{
			XBitmap.displayImage(holder.iv_logo, "", context);
		}
		/** 状态：2招聘中 -2已停招 -3已过期*/
		if(joblist.status.equals("-3")) {
			holder.iv_salary_recruitment.setImageResource(R.drawable.expired);
		}
		else if(joblist.status.equals("-2")){
			holder.iv_salary_recruitment.setImageResource(R.drawable.stop_recruit);
		}
		else if(joblist.status.equals("2")){
			holder.iv_salary_recruitment.setImageResource(R.drawable.recruitment);
		}
		holder.jobname.setText(joblist.jobname);
		holder.tv_job_date.setText(Timestamp.getDateToString(joblist.time));
		// hasnotpaytotalnum is joined into the text, e.g. 5 gives "待发5人".
		holder.tv_applystatus.setText("待发"+joblist.hasnotpaytotalnum+"人");
			return rowView;
	}

	class ViewHolder {
		ImageView iv_salary_recruitment, iv_logo;
		TextView jobname, tv_day_money, tv_job_date, tv_applystatus;
		public ViewHolder(View view) {
			iv_salary_recruitment = (ImageView) view
					.findViewById(R.id.iv_salary_recruitment);
			iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
			jobname = (TextView) view.findViewById(R.id.jobname);
			tv_day_money = (TextView) view.findViewById(R.id.tv_day_money);
			tv_job_date = (TextView) view.findViewById(R.id.tv_job_date);
			tv_applystatus = (TextView) view.findViewById(R.id.tv_applystatus);
		}
	}

}
