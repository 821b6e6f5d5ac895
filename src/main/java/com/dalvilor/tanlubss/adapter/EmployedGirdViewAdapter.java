/*
 * Binds DateFilter days to CheckBox cells in a grid. Each dated cell shows its day of month, or
 * "今天" when it matches today's date, and the cell at DateFilter.firstDated(mList) also carries a
 * month label; a "无" entry is a blank, disabled placeholder in each of the three modes. The status
 * given at construction picks the mode: 1 shows which days have a resumedateid, 2 makes days with
 * canbreaksign "1" tickable when str is "解雇" and otherwise shows all days checked, and 3 enables
 * days with a resumedateid and checks those whose arrivalstatus is "-1". In modes 2 and 3 a click
 * writes the CheckBox state into the item's dateChecked, so the caller reads the selection back
 * from the list it passed in.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.DateFilter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EmployedGirdViewAdapter extends BaseAdapter {

	/**
	 * Selects the branch in getView; a value other than 1, 2 or 3 leaves each cell only cleared.
	 */
	private int status;
	/**
	 * Compared with "解雇" in mode 2 to choose between tickable dismissal days and a read-only
	 * all-checked view.
	 */
	private String str;

	/**
	 * Holds the caller's own DateFilter objects, and the click handlers write dateChecked back
	 * into them.
	 */
	private List<DateFilter> mList;
	private Context context;

	public EmployedGirdViewAdapter(Context context, List<DateFilter> date2,
			int status, String str) {
		this.context = context;
		this.mList = date2;
		this.status = status;
		this.str = str;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_adapter, null);
			holder = new ViewHolder();
			holder.tv_date = (CheckBox) convertView.findViewById(R.id.tv_date);
			holder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listener can capture it; the listener is replaced on each bind, so a
		// recycled cell always writes to the item now at this position.
		final DateFilter dateFilter = mList.get(position);
		final String dateStr = dateFilter.date;
		String applystatus = dateFilter.applystatus;
		String resumedateid = dateFilter.resumedateid;
		String signstatus = dateFilter.signstatus;
		String cancontinuesign = dateFilter.cancontinuesign;
		String canbreaksign = dateFilter.canbreaksign;
		String arrivalstatus = dateFilter.arrivalstatus;
		// Today is formatted as yyyy-MM-dd and compared as a string with DateFilter.date, so a
		// date is shown as "今天" only when it uses exactly that format.
		Calendar cal = Calendar.getInstance();
		Date date1 = cal.getTime();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// Final copy of holder, which is assigned in two branches, so the anonymous listeners can
		// capture it.
		final ViewHolder viewHolder = holder;
		// A recycled cell is cleared first, so a "无" cell keeps no text, check or month label.
		holder.tv_date.setText("");
		holder.tv_date.setChecked(false);
		holder.tv_month.setText("");
		switch (status) {
		case 1:
			// Mode 1 disables every cell, dated or not, so the grid only displays the days with a
			// resumedateid, checked and in green.
			holder.tv_date.setEnabled(false);
			if ("无".equals(dateStr)) {
				holder.tv_date.setEnabled(false);
			} else {
				if (resumedateid!=null&&!resumedateid.equals("")) {
					holder.tv_date.setChecked(true);
					holder.tv_date.setTextColor(Color.parseColor("#14ae67"));
				} else {
					holder.tv_date.setChecked(false);
					holder.tv_date.setTextColor(Color.parseColor("#333333"));
				}
				if (position == DateFilter.firstDated(mList)) {
					String month = dateStr.substring(dateStr.length() - 5,
							dateStr.length() - 3);//2015-12-02中的12
					holder.tv_month.setText(month + "月");
				}
				// The day is everything after the last '-', so "2015-12-02" shows "02" with its
				// leading zero; today's cell then replaces it with "今天".
				holder.tv_date.setText(dateStr.substring(
						dateStr.lastIndexOf("-") + 1, dateStr.length()));
				String day=df.format(date1);
				if (dateStr.equals(day)) {
					holder.tv_date.setText("今天");
				}
			}
			break;

			case 2:
				if ("无".equals(dateStr)) {
					holder.tv_date.setEnabled(false);
				} else {
					if (position == DateFilter.firstDated(mList)) {
						String month = dateStr.substring(dateStr.length() - 5,
								dateStr.length() - 3);//2015-12-02中的12
						holder.tv_month.setText(month + "月");
					}
					holder.tv_date.setText(dateStr.substring(
							dateStr.lastIndexOf("-") + 1, dateStr.length()));
					String day1=df.format(date1);
					if (dateStr.equals(day1)) {
						holder.tv_date.setText("今天");
					}
					// In dismissal mode only days with canbreaksign "1" can be ticked, and they
					// restore the earlier choice from dateChecked; other days are greyed and
					// disabled. canbreaksign must be non-null here.
					if (str.equals("解雇")) {
						if(canbreaksign.equals("1")){
							holder.tv_date.setEnabled(true);
							holder.tv_date.setChecked(dateFilter.dateChecked);
							holder.tv_date.setTextColor(Color.parseColor(dateFilter.dateChecked ? "#14ae67" : "#333333"));
						}else{
							holder.tv_date.setEnabled(false);
							holder.tv_date.setChecked(false);
							holder.tv_date.setTextColor(Color.parseColor("#aaaaaa"));
						}
					} else {
						// Outside dismissal mode every dated cell is shown checked in white and
						// disabled, so taps never reach the listener.
						holder.tv_date.setChecked(true);
						holder.tv_date.setTextColor(Color.parseColor("#ffffff"));
						holder.tv_date.setEnabled(false);
					}
				}
				// A click copies the CheckBox's new checked state into dateFilter.dateChecked and
				// recolours the text: green when checked, dark grey when not.
				holder.tv_date.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (viewHolder.tv_date.isChecked()) {
							    viewHolder.tv_date.setTextColor(Color.parseColor("#14ae67"));
							    dateFilter.dateChecked = true;
						} else {
							dateFilter.dateChecked = false;
							viewHolder.tv_date.setTextColor(Color
									.parseColor("#333333"));
						}
					}
				});
				break;

			case 3:
				if ("无".equals(dateStr)) {
					holder.tv_date.setEnabled(false);
				} else {
					if (position == DateFilter.firstDated(mList)) {
						String month = dateStr.substring(dateStr.length() - 5,
								dateStr.length() - 3);//2015-12-02中的12
						holder.tv_month.setText(month + "月");
					}
					holder.tv_date.setText(dateStr.substring(
							dateStr.lastIndexOf("-") + 1, dateStr.length()));
					String day1=df.format(date1);
					if (dateStr.equals(day1)) {
						holder.tv_date.setText("今天");
					}
					// Only days with a resumedateid can be tapped, and arrivalstatus must then be
					// non-null: "-1" shows checked in white, while "1" or any other value shows
					// unchecked in black.
					if (resumedateid!=null&&!resumedateid.equals("")) {
						holder.tv_date.setEnabled(true);
						if (arrivalstatus.equals("-1")) {
							holder.tv_date.setChecked(true);
							holder.tv_date.setTextColor(Color.parseColor("#ffffff"));
						} else if (arrivalstatus.equals("1")) {
							holder.tv_date.setChecked(false);
							holder.tv_date.setTextColor(Color.parseColor("#000000"));
						} else {
							holder.tv_date.setChecked(false);
							holder.tv_date.setTextColor(Color.parseColor("#000000"));
						}
					} else {
						holder.tv_date.setEnabled(false);
						holder.tv_date.setChecked(false);
						holder.tv_date.setTextColor(Color.parseColor("#aaaaaa"));
					}
				}
				// A checked cell here turns white, matching the "-1" look above, and dateChecked
				// records the tap for the caller.
				holder.tv_date.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (viewHolder.tv_date.isChecked()) {
						        if(status!=3){
							    viewHolder.tv_date.setTextColor(Color.parseColor("#14ae67"));
						        }else{
							    viewHolder.tv_date.setTextColor(Color.parseColor("#FFFFFF"));
						        }
							dateFilter.dateChecked = true;
						} else {
							dateFilter.dateChecked = false;
							viewHolder.tv_date.setTextColor(Color
									.parseColor("#333333"));
						}
					}
				});
				break;
		}

		return convertView;
	}

	class ViewHolder {
		CheckBox tv_date;
		TextView tv_month;
	}
}
