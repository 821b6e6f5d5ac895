/*
 * Flattens check-in times and addresses into one list of Checkins. Each becomes a row showing an
 * HH:mm time and the address, and the first check-in of each source entry also shows a yyyy年MM月dd
 * date header. Both constructors fill the same mList. One pairs parallel checkintime and
 * checkinaddress lists from Workdates and hides two given views when no rows result. The other
 * reuses the Checkins objects held by Records.
 */
package com.dalvilor.tanlubss.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.Checkins;
import com.dalvilor.tanlubss.bean.FansResumeinfo;
import com.dalvilor.tanlubss.bean.Records;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WorkRecordAdapter extends BaseAdapter {
	private List<FansResumeinfo.Workdates> list;//工作日
	private List<Checkins> mList = new ArrayList<Checkins>();

	/**
	 * Pairs checkintime.get(j) with checkinaddress.get(j), so each address list must be at least
	 * as long as its time list. Example: two days with 2 and 1 check-ins give 3 rows, and rows 0
	 * and 2 are flagged for a date header.
	 */
	public WorkRecordAdapter(List<FansResumeinfo.Workdates> list, LinearLayout layout_workrecoder, View line_baoming) {
		this.list = list;
		for (int i = 0; i < list.size(); i++) {
			List<String> checkintime = list.get(i).checkintime;
			List<String> checkinaddress= list.get(i).checkinaddress;
			for (int j = 0; j < checkintime.size(); j++) {
				Checkins checkins = new Checkins();
				checkins.time = checkintime.get(j);
				checkins.address = checkinaddress.get(j);
				if (j == 0) {
					checkins.position = true;
				}
				mList.add(checkins);
			}
		}
		// With zero rows the record section and its divider are hidden, so an empty list is never
		// shown.
		if (mList.size() == 0) {
			layout_workrecoder.setVisibility(View.GONE);
			line_baoming.setVisibility(View.GONE);
		}

	}

	/**
	 * The same rows from a resume's records (UserDetailActivity): each record's check-ins in turn,
	 * the first of each day flagged for its date header.
	 */
	public WorkRecordAdapter(List<Records> records) {
		for (Records record : records) {
			for (int j = 0; j < record.checkins.size(); j++) {
				Checkins checkins = record.checkins.get(j);
				// The flag is assigned both true and false because these Checkins objects belong
				// to the records and are changed in place.
				checkins.position = j == 0;
				mList.add(checkins);
			}
		}
	}

	@Override
	public int getCount() {
		return this.mList != null ? this.mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder groupViewHolder = null;
		if (convertView == null) {
			// 使用自定义的Item样式
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.layout_user_detail_child, null);
			groupViewHolder = new ViewHolder();
			groupViewHolder.view_top = convertView
					.findViewById(R.id.view_top);
			groupViewHolder.view_bottom = convertView
					.findViewById(R.id.view_bottom);

			groupViewHolder.tv_layout_time = (TextView) convertView
					.findViewById(R.id.tv_layout_time);
			groupViewHolder.tv_layout_date = (TextView) convertView
					.findViewById(R.id.tv_layout_date);
			groupViewHolder.tv_layout_address = (TextView) convertView
					.findViewById(R.id.tv_layout_address);

			convertView.setTag(groupViewHolder);

		} else {
			groupViewHolder = (ViewHolder) convertView.getTag();
		}

		// The header is reset to GONE first, because a recycled view may still be showing the
		// previous row's date.
		groupViewHolder.tv_layout_date.setVisibility(View.GONE);

		Checkins item = mList.get(position);
		if (item.position) {
			groupViewHolder.tv_layout_date.setText(setMonthFormat(item.time));
			groupViewHolder.tv_layout_date.setVisibility(View.VISIBLE);
		}

		groupViewHolder.tv_layout_time.setText(setDateFormat(item.time));
		groupViewHolder.tv_layout_address.setText(item.address);

		convertView.setEnabled(false);
		return convertView;
	}

	/**
	 * str must be a decimal epoch-millisecond string, or Long.valueOf throws
	 * NumberFormatException. The time is formatted in the device's default time zone.
	 */
	public String setDateFormat(String str) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		Long dataStr = Long.valueOf(str);// 时间是long类型的字符串
		Date date = new Date(dataStr);
		return sdf.format(date);
	}

	/**
	 * Parses the same millisecond string as setDateFormat. It is used only for the header on rows
	 * whose position flag is set.
	 */
	public String setMonthFormat(String str) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd");
		Long dataStr = Long.valueOf(str);// 时间是long类型的字符串
		Date date = new Date(dataStr);
		return sdf.format(date);
	}

	class ViewHolder {
		TextView tv_layout_time;
		TextView tv_layout_date;
		TextView tv_layout_address;
		View view_top, view_bottom;
	}
}
