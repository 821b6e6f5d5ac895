/*
 * Renders a grid of DateFilter cells as check boxes, one cell per entry, and reports a newly
 * checked date to the OnPostDateToActivityListener given to the constructor. A cell shows the day
 * part of its date string, the month on the first of a month, or "今天" for the current date. The
 * placeholder "无" yields a disabled cell. Click handlers write the checked state back into the
 * shared DateFilter objects, so later getView calls redraw each cell from the list.
 */
package com.dalvilor.tanlubss.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.DateFilter;
import com.dalvilor.tanlubss.bean.OnPostDateToActivityListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GirdViewAdapter extends BaseAdapter{

    /**
     * May be null, which getCount reports as zero cells, but getItem and getView expect a non-null
     * list.
     */
    private List<DateFilter> mList;
    private OnPostDateToActivityListener mListener;
    public GirdViewAdapter(List<DateFilter> list, OnPostDateToActivityListener listener) {
        this.mList = list;
        this.mListener = listener;
    }
    @Override
    public int getCount() {
        return mList!=null ? mList.size() : 0;
    }

    @Override
    public DateFilter getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids cannot tell cells apart.
        return 0;
    }
    //复用convertView减少findViewById的次数使得滑动流畅
    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adapter, null);
            holder = new ViewHolder();
            holder.tv_date = (CheckBox) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
            //清除重用View上遗留的文字和颜色
            resetViewHolder(holder);
        }
        // Re-enabled on every bind because a recycled view may come from a "无" cell that was
        // disabled.
        holder.tv_date.setEnabled(true);
        final DateFilter dateFilter = mList.get(position);
        holder.tv_date.setChecked(dateFilter.dateChecked);
        final String dateValue = dateFilter.date;
        
        // Today is formatted as yyyy-MM-dd and compared with dateValue as plain strings, so
        // dateValue must use that same pattern to ever show "今天".
        Calendar cal = Calendar.getInstance();
        Date mDate = cal.getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        if("无".equals(dateValue)){
            holder.tv_date.setEnabled(false);
        }else{
            // Keeps the text after the last '-', so a value ending in "-17" shows "17".
            holder.tv_date.setText(dateValue.substring(dateValue.lastIndexOf("-") + 1, dateValue.length()));
            //每月1日显示月份
            if(dateValue.substring(dateValue.lastIndexOf("-") + 1, dateValue.length()).equals("01")){
                // Characters 5 to 7 are the month field when the year has four characters, so
                // "xxxx-05-01" shows "05月".
                holder.tv_date.setText(dateValue.substring(5, 7) + "月");
            }
            // Applied last, so today's label replaces both the day number and the month label.
            if(dateValue.equals(df.format(mDate))){	//判断是否为今天的日期字符串
                holder.tv_date.setText("今天");
                holder.tv_date.setTextColor(Color.parseColor("#14ae67"));
            }
        }
        // A checked cell ends up white, overriding today's green set above.
        if(dateFilter.dateChecked){
            holder.tv_date.setTextColor(Color.parseColor("#FFFFFF"));
        }
        final ViewHolder finalHolder = holder;
        holder.tv_date.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
            	// The CheckBox has already toggled itself when this listener runs, so isChecked
            	// gives the new state.
            	if(finalHolder.tv_date.isChecked()){
            		finalHolder.tv_date.setTextColor(Color.parseColor("#FFFFFF"));
                    dateFilter.dateChecked=true;
                    // Only checking notifies the listener; unchecking just updates the DateFilter
                    // and the colour.
                    mListener.getPublisDate(dateValue);
            	}else{
            		dateFilter.dateChecked=false;
            		finalHolder.tv_date.setTextColor(Color.parseColor("#333333"));
            		// Restores today's green on uncheck, matching what getView shows.
            		if(dateValue.equals(df.format(mDate))){	//判断是否为今天的日期字符串
            			finalHolder.tv_date.setTextColor(Color.parseColor("#14ae67"));
					}
            	}
            }
            
        });
        return convertView;
    }
    class ViewHolder{
        CheckBox tv_date;
    }

    /**
     * Clears the text and restores the default dark grey so a recycled cell shows nothing from its
     * previous date.
     */
    private void resetViewHolder(ViewHolder holder){
        holder.tv_date.setText(null);
        holder.tv_date.setTextColor(Color.parseColor("#333333"));
    }
}
