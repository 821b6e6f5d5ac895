/*
 * Fills layout_salary_detail_lv rows from Resumedatelist records, using the Context passed to the
 * constructor for inflation. A record with a worktime shows that date as month-day and its
 * check-in count, and one without shows "补发". Each row shows the fee, shows the pay time only when
 * it is set, and uses divider v2 on the last row and v1 on the others.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.Resumedatelist;
import com.dalvilor.tanlubss.view.Timestamp;

import java.util.List;

/**
 * 薪资详情listview的适配器
 */
public class SalaryDetailAdapter extends BaseAdapter {
	private List<Resumedatelist> list;
	private Context context;

	public SalaryDetailAdapter(List<Resumedatelist> list, Context context) {
		super();
		this.list = list;
		this.context = context;

	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_salary_detail_lv, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Resumedatelist resume = list.get(position);
		
		 // A missing worktime marks the record as a "补发" row, and its times text is not written.
		 if(resume.worktime != null){

		 holder.tv_layout_salary_detail_date.setText(Timestamp.getDateToMD(resume.worktime));

		 holder.tv_layout_salary_detail_times.setText("签到" + resume.checkincount + "次");

		}else {
		
		 holder.tv_layout_salary_detail_date.setText("补发");
		 }

		holder.tv_layout_salary_detail_money.setText(resume.fee);

		if (resume.paytime==null) {
			// INVISIBLE rather than GONE keeps the view's space, so rows without a pay time stay
			// aligned with those that have one.
			holder.tv_layout_salary_detail_date2.setVisibility(View.INVISIBLE);
		} else {
			holder.tv_layout_salary_detail_date2.setVisibility(View.VISIBLE);
			holder.tv_layout_salary_detail_date2.setText(Timestamp.getDateTo(resume.paytime));
		}

		// Both dividers are set in each branch, so a recycled view always ends up with exactly one
		// of them visible.
		if (position == list.size() - 1) {
			holder.v1.setVisibility(View.INVISIBLE);
			holder.v2.setVisibility(View.VISIBLE);
		} else {
			holder.v2.setVisibility(View.INVISIBLE);
			holder.v1.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class ViewHolder {
		View v1, v2;
		TextView tv_layout_salary_detail_date, tv_layout_salary_detail_times,
				tv_layout_salary_detail_money, tv_layout_salary_detail_date2;

		/**
		 * Views are looked up once per inflated row and kept for reuse through the view's tag.
		 */
		public ViewHolder(View view) {
			tv_layout_salary_detail_date = (TextView) view
					.findViewById(R.id.tv_layout_salary_detail_date);
			tv_layout_salary_detail_times = (TextView) view
					.findViewById(R.id.tv_layout_salary_detail_times);
			tv_layout_salary_detail_money = (TextView) view
					.findViewById(R.id.tv_layout_salary_detail_money);
			tv_layout_salary_detail_date2 = (TextView) view
					.findViewById(R.id.tv_layout_salary_detail_date2);
			v1 = view.findViewById(R.id.v1);
			v2 = view.findViewById(R.id.v2);
		}
	}
}
