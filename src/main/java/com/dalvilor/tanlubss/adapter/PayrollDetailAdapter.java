/*
 * Lists payroll records, one PayrollDetail per row, showing job name, work date, avatar, worker
 * name, payment type, salary, payment time and serial number. The ViewHolder constructor looks up
 * each child view once per inflated row, and the holder is reused through the view's tag. The two
 * time fields go through Timestamp formatting only when they are non-null.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.PayrollDetail;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.view.CircularImage;
import com.dalvilor.tanlubss.view.Timestamp;

import java.util.List;

public class PayrollDetailAdapter extends BaseAdapter {
	private List<PayrollDetail> list;
	private Context context;

	public PayrollDetailAdapter(List<PayrollDetail> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list shows zero rows; getItem and getView assume the list exists.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The holder is created only for newly inflated views; recycled views bring theirs
			// back through getTag.
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_payroll_detail, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PayrollDetail payrollDetail = list.get(position);
		holder.tv_jobName.setText(payrollDetail.getJobname());
		// A null work date skips setText, so the label keeps whatever text the view already had.
		if(payrollDetail.getWorkdate()!=null){
			holder.tv_jobDate.setText(Timestamp.getDateToString(payrollDetail.getWorkdate()));
		}
		// The avatar is loaded when its URL is non-null, and cleared otherwise.
		if(payrollDetail.getUserheadimg()!=null){
			XBitmap.displayImage(holder.iv_icon, payrollDetail.getUserheadimg(), context);
		}else{
			XBitmap.displayImage(holder.iv_icon, "", context);
		}
		holder.tv_name.setText(payrollDetail.getUsername());
		// Payment type, salary and serial number are shown as stored, with no formatting.
		holder.tv_pay_way.setText(payrollDetail.getPaytype());
		holder.tv_salary.setText(payrollDetail.getSalary());
		if(payrollDetail.getSalarytime()!=null){
			 // Payment time uses Timestamp.getDateTo, while the work date above uses
			 // getDateToString.
			 holder.tv_pay_time.setText(Timestamp.getDateTo(payrollDetail.getSalarytime()));
		}
		holder.tv_liushui.setText(payrollDetail.getSerialno());
		return convertView;
	}

	class ViewHolder {
		TextView tv_jobName;
		TextView tv_jobDate;
		TextView tv_name;
		TextView tv_pay_way;
		TextView tv_salary;
		TextView tv_pay_time;
		TextView tv_liushui;
		CircularImage iv_icon;

		/**
		 * Finds every child view once, from the inflated row passed in.
		 */
		public ViewHolder(View view) {
			tv_jobName = (TextView) view.findViewById(R.id.tv_jobName);
			tv_jobDate = (TextView) view.findViewById(R.id.tv_jobDate);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_pay_way = (TextView) view.findViewById(R.id.tv_pay_way);
			tv_salary = (TextView) view.findViewById(R.id.tv_salary);
			tv_pay_time = (TextView) view.findViewById(R.id.tv_pay_time);
			tv_liushui = (TextView) view.findViewById(R.id.tv_liushui);
			iv_icon = (CircularImage) view.findViewById(R.id.iv_icon);
		}
	}
}
