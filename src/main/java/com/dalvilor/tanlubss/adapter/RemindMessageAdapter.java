/*
 * Shows reminder messages and reports how many are unread. getCount walks the whole list, counts
 * entries whose state is "0", and passes that number to UnreadMessage.getReaderCount each time the
 * list view asks for the count. getView shows the date as yyyy-MM-dd, the business name, the
 * content, and a red dot for unread entries. It inflates with the parent's context, so the adapter
 * keeps no Context of its own.
 */
package com.dalvilor.tanlubss.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.Msgs;
import com.dalvilor.tanlubss.bean.UnreadMessage;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class RemindMessageAdapter extends BaseAdapter {

	private ArrayList<Msgs> mList;
	private UnreadMessage unreadMessage;

	public RemindMessageAdapter(ArrayList<Msgs> list, UnreadMessage unreadMessage) {
		super();
		this.mList = list;
		this.unreadMessage = unreadMessage;
	}

	@Override
	public int getCount() {
		// The count is redone from scratch on each call, so the listener always gets the current
		// tally rather than a running total.
		int number = 0;
		for (int i = 0; i < mList.size(); i++) {
			Msgs bean = mList.get(i);
			// 消息是否已读  0 未读  1已读
			String state = bean.getState();
			if("0".equals(state)){
				number++;
			}
		}
		// A fragment the system restores has no listener: it then reports to nobody.
		if (unreadMessage != null) {
			unreadMessage.getReaderCount(number);
		}
		// This returns every message, not just the unread ones: 5 messages with 2 in state "0"
		// report 2 and return 5.
		return mList != null ? mList.size() : 0 ;
	}

	@Override
	public Msgs getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if (convertView == null) {
			// The parent's context is used for inflating, which is why the constructor needs no
			// Context.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.remind_message_item, null);
			holder = new ViewHolder();
			holder.iv_message_type = (ImageView) convertView.findViewById(R.id.iv_message_type);
			holder.iv_red_point = (ImageView) convertView.findViewById(R.id.iv_red_point);
			holder.tv_messge_time = (TextView) convertView.findViewById(R.id.tv_messge_time);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
	
		//给控件赋值
		Msgs bean = mList.get(position);
		holder.tv_messge_time.setText(dateFormate(bean.getTime()));
		holder.tv_title.setText(bean.getBussname());
		holder.tv_content.setText(bean.getContent());
		
		// 消息是否已读  0 未读  1已读
		String state = bean.getState();
		// Only the exact state "0" shows the dot; null or any other value hides it, which also
		// resets recycled rows.
		if("0".equals(state)){
			holder.iv_red_point.setVisibility(View.VISIBLE);
		}else{
			holder.iv_red_point.setVisibility(View.GONE);
		}
		
		
		
		return convertView;
	}
	
	class ViewHolder{
		ImageView iv_message_type;
		ImageView iv_red_point;
		TextView tv_messge_time;
		TextView tv_title;
		TextView tv_content;
	}
	
	
	/**
	 * 时间转换
	 * @param dateText
	 * @return 
	 */
	public String dateFormate(String dateText){
		// java.sql.Date extends java.util.Date, so the formatter accepts it. The default time zone
		// decides the day, and a non-numeric time makes parseLong throw.
		SimpleDateFormat sim=new SimpleDateFormat("yyyy-MM-dd");
		long dateTime= Long.parseLong(dateText);
		Date date=new Date(dateTime);
		String dateString= sim.format(date);
		return dateString;
	}
	


}
