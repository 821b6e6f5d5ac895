/*
 * Builds numbered date rows. Each item becomes a date string through date(), and
 * ApplyDetailsConfigAdapter.getMonth and getWeek format that string for the date and weekday
 * columns. Subclasses change only date(), as FansDetailListViewAdapter does for its Workdates
 * items.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;

import java.util.List;

/**
 * The worker's sign-up dates: number, date and weekday. Dates are epoch milliseconds.
 */
public class UserDetailListViewAdapter extends ListRowAdapter<Object> {
	private Context context;

	/**
	 * Takes strings, which matches the default date() cast.
	 */
	public UserDetailListViewAdapter(List<String> list, Context context) {
		this(context, list);
	}

	/**
	 * Accepts a list of any type, for subclasses that override date() to read their own items.
	 */
	protected UserDetailListViewAdapter(Context context, List<?> list) {
		super(list);
		this.context = context;
	}

	/** The work date of one row (epoch milliseconds as text). */
	protected String date(Object item) {
		return (String) item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.apply_config_child_item, null);
			holder = new ViewHolder();
			holder.tv_confirm_child_id = (TextView) convertView.findViewById(R.id.tv_confirm_child_id);
			holder.tv_confirm_child_date = (TextView) convertView.findViewById(R.id.tv_confirm_child_date);
			holder.tv_confirm_child_week = (TextView) convertView.findViewById(R.id.tv_confirm_child_week);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String date = date(list.get(position));
		// Numbering starts at 1: position 0 shows "1" and position 4 shows "5".
		holder.tv_confirm_child_id.setText(position + 1 + "");
		holder.tv_confirm_child_date.setText(ApplyDetailsConfigAdapter.getMonth(date));
		holder.tv_confirm_child_week.setText(ApplyDetailsConfigAdapter.getWeek(date));
		return convertView;
	}

	class ViewHolder {
		TextView tv_confirm_child_id, tv_confirm_child_date, tv_confirm_child_week;
	}
}
