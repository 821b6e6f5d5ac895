/*
 * Binds a list of consultation messages to rows of consult_message_item. Each row shows the
 * asker's name and question, the job name with salary and settlement type, a formatted question
 * time, an avatar loaded through XBitmap, and a red dot while readstatus is "0". Each call to
 * getCount also counts the unread entries and hands that number to the UnConsultMessage listener,
 * so the caller learns the unread total each time the list view asks for the size. Rows are reused
 * through a ViewHolder kept in the view's tag.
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
import com.dalvilor.tanlubss.bean.Communicationlist;
import com.dalvilor.tanlubss.bean.UnConsultMessage;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.view.CircularImage;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

public class ConsultMessageAdapter extends BaseAdapter {

	private List<Communicationlist> mList;
	/**
	 * Taken from the parent on each getView call, so it stays null until the first row is bound.
	 */
	private Context context;
	private UnConsultMessage unConsultMessage;

	public ConsultMessageAdapter(List<Communicationlist> list,
			UnConsultMessage unConsultMessage) {
		this.mList = list;
		this.unConsultMessage = unConsultMessage;
	}

	@Override
	public int getCount() {
		// Only a readstatus of "0" counts as unread; any other value, null included, counts as
		// read, the same rule getView uses for the red dot.
		int count = 0;
		for (int i = 0; i < mList.size(); i++) {
			Communicationlist communicationlist = mList.get(i);
			String state = communicationlist.getReadstatus();
			if ("0".equals(state)) {
				count++;
			}
		}
		// A fragment the system restores has no listener: it then reports to nobody.
		if (unConsultMessage != null) {
			unConsultMessage.getReaderCount(count);// 将未读消息的数量传出去
		}
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Communicationlist getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		context = parent.getContext();
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.consult_message_item, null);
			holder = new ViewHolder();
			holder.iv_message_type_1 = (CircularImage) convertView
					.findViewById(R.id.iv_message_type_1);// 雇员的头像
			holder.iv_red_point = (ImageView) convertView
					.findViewById(R.id.iv_red_point);// 未读数
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);// 人名
			holder.tv_messge_time = (TextView) convertView
					.findViewById(R.id.tv_messge_time);// 时间
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);// 沟通的内容
			holder.tv_title_salary = (TextView) convertView
					.findViewById(R.id.tv_title_salary);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Communicationlist communicationlist = mList.get(position);
		holder.tv_name.setText(communicationlist.getUsername());
		holder.tv_content.setText(communicationlist.getQuestion());
		// Job name, three spaces, then salary and settlement type run together: jobname "A",
		// salary "100", settletype "/day" gives "A   100/day".
		holder.tv_title_salary.setText(communicationlist.getJobname()+"   "
				+communicationlist.getSalary()+communicationlist.getSettletype());
		holder.tv_messge_time.setText(dateFormate(communicationlist.getQuestiontime()));
		
		String readstatus = communicationlist.getReadstatus();
		if ("0".equals(readstatus)) {
			holder.iv_red_point.setVisibility(View.VISIBLE);
		} else {
			holder.iv_red_point.setVisibility(View.GONE);
		}
		// A null and an empty head image both pass an empty string to XBitmap, so that helper
		// decides what a missing avatar shows.
		if(communicationlist.getUserheadimg()==null||"".equals(communicationlist.getUserheadimg())){
			XBitmap.displayImage(holder.iv_message_type_1, "", context);
		}else{
			XBitmap.displayImage(holder.iv_message_type_1, communicationlist.getUserheadimg(), context);
		}
		return convertView;
	}
	class ViewHolder {
		CircularImage iv_message_type_1;
		ImageView iv_red_point;
		TextView tv_name;
		TextView tv_messge_time;
		TextView tv_content;
		TextView tv_title_salary;
	}
	/**
	 * Expects epoch milliseconds as a decimal string, since Long.parseLong throws on anything
	 * else, and formats them in the device's default time zone with two spaces between date and
	 * time. A new SimpleDateFormat is made per call because that class keeps mutable state while
	 * formatting.
	 */
	public String dateFormate(String long_date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
		long long_times = Long.parseLong(long_date);
		Date date = new Date(long_times);
		String times = sdf.format(date);
		return times;
	}

}
