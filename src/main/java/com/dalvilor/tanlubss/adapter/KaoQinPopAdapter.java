/*
 * Lists attendance records from MyEmployees.ArrivalList entries, one row per record with a time
 * line and an address line. Each row's time is formatted by Timestamp.getDateTo and trimmed before
 * display, and a missing address is shown as "待完善". Rows are recycled through a ViewHolder kept in
 * the view tag.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.MyEmployees;
import com.dalvilor.tanlubss.view.Timestamp;

import java.util.List;

public class KaoQinPopAdapter extends BaseAdapter {
	private Context context;
	private List<MyEmployees.ArrivalList> kaoqinList ;

	public KaoQinPopAdapter(Context context, List<MyEmployees.ArrivalList> kaoqinList) {
		this.context = context;
		this.kaoqinList = kaoqinList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return kaoqinList != null ? kaoqinList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return kaoqinList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.kaoqin_jilu_item, null);
			holder.tv_kaoqin_item = (TextView) convertView.findViewById(R.id.tv_kaoqin_item_shijian);
			holder.tv_kaoqin_item_dizhi = (TextView) convertView.findViewById(R.id.tv_kaoqin_item_dizhi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null or empty formatted time leaves the view's text as it already is.
		String sTime = Timestamp.getDateTo(kaoqinList.get(position).time);
		if (sTime != null && !sTime.equals("")){
			// Drops the first ten characters of the formatted string and shows the rest, so the
			// string must be at least ten characters long.
			holder.tv_kaoqin_item.setText(sTime.substring(10,sTime.length()));
		}
		// Null and empty addresses both fall back to the "待完善" placeholder after the "签到地址: "
		// label.
		if(kaoqinList.get(position).address != null && !kaoqinList.get(position).address.equals("")){
			holder.tv_kaoqin_item_dizhi.setText("签到地址: " + kaoqinList.get(position).address);
		}else{
			holder.tv_kaoqin_item_dizhi.setText("签到地址: " +"待完善");
		}

		return convertView;
	}
	private class ViewHolder {
		private TextView tv_kaoqin_item;
		private TextView tv_kaoqin_item_dizhi;
	}

}
