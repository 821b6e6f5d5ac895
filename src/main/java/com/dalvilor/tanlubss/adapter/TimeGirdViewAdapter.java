/*
 * Shows DateFilter cells in a grid, each a CheckBox holding a yyyy-MM-dd date string. A cell shows
 * the day of the month, or "今天" for the current day, and the cell at DateFilter.firstDated also
 * shows its month label. "无" cells are disabled and blank. A cell's checked state lives in the
 * entry's dateChecked flag: a click updates that flag and the colours, and only checking a cell
 * passes its date string to the listener's getPublisDate.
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
import com.dalvilor.tanlubss.bean.OnPostDateToActivityListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeGirdViewAdapter extends BaseAdapter {

    private List<DateFilter> mList;
    private Context context;
    /**
     * Receives the date string of each cell the user checks.
     */
    private OnPostDateToActivityListener mListener;

    public TimeGirdViewAdapter(Context context, List<DateFilter> date, OnPostDateToActivityListener listener) {
        super();
        this.context = context;
        this.mList = date;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter, null);
            holder = new ViewHolder();
            holder.tv_date = convertView.findViewById(R.id.tv_date);
            holder.tv_month = convertView.findViewById(R.id.tv_month);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The enabled state and month label are reset on every bind because recycled views keep
        // the previous cell's values.
        holder.tv_date.setEnabled(true);
        final DateFilter dateFilter = mList.get(position);
        holder.tv_date.setChecked(dateFilter.dateChecked);
        // White text on checked cells, dark grey on the others.
        holder.tv_date.setTextColor(Color.parseColor(dateFilter.dateChecked ? "#FFFFFF" : "#333333"));
        holder.tv_month.setText("");
        final String string = dateFilter.date;
        Calendar cal = Calendar.getInstance();
        // The current date is taken in the default time zone on each bind and compared as a
        // yyyy-MM-dd string.
        final Date time = cal.getTime();
        final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // "无" marks an empty cell: it is disabled and its text is cleared.
        if ("无".equals(string)) {
            holder.tv_date.setEnabled(false);
            holder.tv_date.setText("");
        } else {
            if (position == DateFilter.firstDated(mList)){
                // In a 10-character yyyy-MM-dd string, the last five characters are "MM-dd", so
                // substring(5, 7) yields the month number.
                holder.tv_month.setText(string.substring(string.length()-5,string.length()-3) + "月");
            }
            // The text after the last '-' is the day, so a string ending "-05" shows "05" with its
            // leading zero.
            holder.tv_date.setText(string.substring(string.lastIndexOf("-")+1, string.length()));
            // Today's cell is labelled "今天" and turns green when it is not checked.
            if (string.equals(df.format(time))) {
                holder.tv_date.setText("今天");
                if (!dateFilter.dateChecked) {
                    holder.tv_date.setTextColor(Color.parseColor("#14ae67"));
                }
            }
        }

        final ViewHolder clickHolder = holder;
        holder.tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled when OnClickListener runs, so isChecked gives
                // the new state.
                if (clickHolder.tv_date.isChecked()){
                    clickHolder.tv_date.setTextColor(Color.parseColor("#FFFFFF"));
                    dateFilter.dateChecked = true;
                    // Only checking a cell notifies the listener; unchecking a cell only updates
                    // the flag and the colour.
                    mListener.getPublisDate(string);
                }else {
                    dateFilter.dateChecked = false;
                    clickHolder.tv_date.setTextColor(Color.parseColor("#333333"));
                    if (string.equals(df.format(time))) {
                        clickHolder.tv_date.setTextColor(Color.parseColor("#14ae67"));
                    }
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        CheckBox tv_date;
        TextView tv_month;
    }


}
