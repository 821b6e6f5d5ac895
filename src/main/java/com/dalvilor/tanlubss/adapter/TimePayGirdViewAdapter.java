/*
 * Shows a list of DateFilter entries as checkable day cells in a grid. Each cell shows the day of
 * the month. It shows "今天" when the entry equals the current date, and it adds a month label on
 * the first of each month. An entry equal to "无" becomes a disabled, unchecked cell. Selection is
 * stored in each bean's dateChecked flag. A click that leaves a cell checked reports its date and
 * position to the listener.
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
import com.dalvilor.tanlubss.bean.OnPostDatePositionToActivityListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TimePayGirdViewAdapter extends BaseAdapter {
	private Context context;
	private List<DateFilter> mList;
	private int first = 1;
	/**
	 * Holds one false entry per position. It is filled only in the constructor, so its size stays
	 * at the list size at that time.
	 */
	private HashMap<Integer, Boolean> dateSelected = new HashMap<Integer, Boolean>();
	private OnPostDatePositionToActivityListener mListener;
	
	public TimePayGirdViewAdapter (Context context, List<DateFilter> date,OnPostDatePositionToActivityListener listener){
		this.context = context;
		mList = date;
		mListener = listener;
		// The list must be non-null here, because initDate calls mList.size(), while getCount
		// allows null.
		initDate();
	}
	
	private void initDate() {
		for (int i=0;i<mList.size();i++) {
			dateSelected.put(i, false);
		}
	}

	@Override
	public int getCount() {
		return mList!=null?mList.size():0;
	}

	@Override
	public DateFilter getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView( final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter, null);
			holder = new ViewHolder();
			holder.tv_date = (CheckBox) convertView.findViewById(R.id.tv_date);
			holder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled cell still holds the previous row's text and enabled state, so both are reset
		// before binding.
		holder.tv_date.setText("");
		holder.tv_month.setText("");
		holder.tv_date.setEnabled( true);
		
		final DateFilter dateFilter = mList.get(position);
		final String date = dateFilter.date;
		Calendar cal = Calendar.getInstance();
		Date dt = cal.getTime(); 
		// The "今天" label only appears when the entry's date string is in this yyyy-MM-dd form.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		holder.tv_date.setChecked(false);
		if (dateFilter.dateChecked == true){
			holder.tv_date.setChecked(true);
			holder.tv_date.setTextColor(Color.parseColor("#14ae67"));
		}else{
			holder.tv_date.setChecked(false);
			holder.tv_date.setTextColor(Color.parseColor("#333333"));
		}

		if ("无".equals(date)){
			holder.tv_date.setEnabled( false);
			holder.tv_date.setChecked(false);
		}else{
			// For a ten-character yyyy-MM-dd string, length-5 to length-3 is 5 to 7, which picks
			// out MM.
			String mon = date.substring(date.length()-5, date.length()-3);
			// Takes the characters from index 8 to the end, which is dd in yyyy-MM-dd.
			String dateStr = date.substring(8,  date.length());
			if ("01".equals(dateStr)){
				holder.tv_month.setText(mon+"月");
			}
			holder.tv_date.setText(date.substring(date.lastIndexOf("-")+1, date.length()));
			if ((date).equals(df.format(dt))){
				holder.tv_date.setText("今天");
			}

			final ViewHolder holder1 = holder;
			// The CheckBox toggles itself before onClick runs, so isChecked() already holds the
			// new state.
			holder.tv_date.setOnClickListener(new View.OnClickListener() {
				 
				@Override
				public void onClick(View arg0) {
					if (holder1.tv_date.isChecked() && !"无".equals(date)) {		
						holder1.tv_date.setTextColor(Color.parseColor("#FFFFFF"));
						dateFilter.dateChecked = true;
						// Only a cell that becomes checked is reported; unchecking just clears the
						// bean flag.
						mListener.getPublisDate(date, position); //将选中的日期回传给监听器
					}else{
						dateFilter.dateChecked = false;
						holder1.tv_date.setTextColor(Color.parseColor("#333333"));
					}
					
				}
			});			
		}
		return convertView;
	}
	/**
	 * Returns the adapter's own map, so callers' changes affect it directly.
	 */
	public HashMap<Integer, Boolean> getDateMap(){
		return dateSelected;
	}
	class ViewHolder {
		CheckBox tv_date;
		TextView tv_month;
	}

}
