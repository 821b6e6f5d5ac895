/*
 * Shows one row per Details entry with a work date and the three counts from getSign, getSigned
 * and getAll, with the last entry standing for all dates. Rows are recycled through a ViewHolder
 * on the view's tag.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.Details;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Myadapter2 extends BaseAdapter {

	private List<Details> list;
	private Context context;

	public Myadapter2(List<Details> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0 ;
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
		this.context  = parent.getContext();
		ViewHolder holder = null;
		if (convertView==null) {
			holder = new ViewHolder();
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.gw_popwindow_bg, null);
			
			holder.tv_workdate = (TextView) convertView.findViewById(R.id.tv_workdate);
			holder.tv_sign = (TextView) convertView.findViewById(R.id.tv_sign);
			holder.tv_signed = (TextView) convertView.findViewById(R.id.tv_signed);
			holder.tv_all = (TextView) convertView.findViewById(R.id.tv_all);
			
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		Details details = list.get(position);
		// The last row always gets the fixed all-dates label instead of a formatted date, so its
		// workdate is never parsed.
		if (position == list.size()-1){
			holder.tv_workdate.setText("全部日期");
		}else {
			holder.tv_workdate.setText(getFormate(details.getWorkdate()));
		}
		holder.tv_sign.setText(details.getSign());
		holder.tv_signed.setText(details.getSigned());
		holder.tv_all.setText(details.getAll());
		return convertView;
	}

	/**
	 * Parses str as milliseconds since the epoch and formats it as month and day in the device's
	 * default time zone, e.g. "86400000" gives "01月02日" in UTC. A null or non-numeric str throws
	 * NumberFormatException.
	 */
	public String getFormate(String str) {  
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");  
		Long lt = Long.valueOf(str);  
		Date date = new Date(lt);  
		String res = sdf.format(date);  
		return res;
	}  
	class ViewHolder{
		TextView tv_workdate,tv_invite,tv_sign,tv_signed,tv_all;
	}
}
