package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvilor.tanlubss.bean.DateSalary;
import com.dalvilor.tanlubss.view.Timestamp;

import java.util.List;

/**
 * One row per work date with that day's pay, as ConfirmPayrollAdapter writes them.
 */
public class DateSalaryAdapter extends BaseAdapter {
	private Context context;
	private List<DateSalary> list;

	public DateSalaryAdapter(Context context, List<DateSalary> list) {
		this.context = context;
		this.list = list;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
		}
		DateSalary salary = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(Timestamp.getDateToMD(salary.getDate()) + "    " + salary.getMoney() + "元");
		return convertView;
	}
}
