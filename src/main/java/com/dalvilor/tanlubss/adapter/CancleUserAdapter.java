/*
 * Shows one list row per CancleWorkDates, where each row holds a checkbox, the work date, the
 * check-in count, the pay state and one time-and-address line for each check-in. The adapter keeps
 * a running count of selected days and writes it into a TextView it does not own. The constructor
 * seeds that count from the caller's value. Each click on a selectable row's checkbox flips the
 * item's isChecked flag in place and moves the count up or down by one. Dates and times arrive as
 * epoch-millisecond strings and are formatted by the two helper methods.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.CancleWorkDates;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 撤销用户的供给Adapter
 */

public class CancleUserAdapter extends BaseAdapter {

    /**
     * Holds the caller's own list reference, so flag changes made by clicks are visible in the
     * caller's CancleWorkDates objects.
     */
    private List<CancleWorkDates> mList;
    /**
     * Label outside the list that shows the selected-day total; it is rewritten by the constructor
     * and by every counting click.
     */
    private TextView tv_choose_count;
    /**
     * Running total of selected days: it starts at the constructor argument and changes by exactly
     * one on each click of a row whose canselect is "1".
     */
    private int  count;


    /**
     * The label is written here, before any row is bound, so a starting count of 3 shows "已选择（3）天"
     * right away.
     */
    public CancleUserAdapter(List<CancleWorkDates> list, TextView tv_choose_count, int count) {
        this.mList = list;
        this.tv_choose_count = tv_choose_count;
        this.count = count;
        this.tv_choose_count.setText("已选择（"+count+"）天");
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view instead of failing.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public CancleWorkDates getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Context context = parent.getContext();

        final ViewHolder holder;
        // On first use the row is inflated and its child views are cached in a holder kept in the
        // view's tag; recycled rows reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cancle_user_adapter_item, null);
            holder = new ViewHolder();
            holder.ch_cancle_all = (CheckBox) convertView.findViewById(R.id.ch_cancle_all);//是否撤销当天
            holder.tv_jobs_workdate = (TextView) convertView.findViewById(R.id.tv_jobs_workdate);//工作日期
            holder.tv_checkin_count = (TextView) convertView.findViewById(R.id.tv_checkin_count);// 签到次数
            holder.tv_salary = (TextView) convertView.findViewById(R.id.tv_salary);// 工资
            holder.container_2 = (LinearLayout)convertView.findViewById(R.id.container_2);// 具体信息
            holder.line3 = convertView.findViewById(R.id.line3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CancleWorkDates cancleWorkDates = mList.get(position);

        // These defaults are reset on every bind because a recycled row may still be red and
        // disabled from an earlier locked day.
        holder.ch_cancle_all.setBackgroundResource(R.drawable.check_sa);
        holder.ch_cancle_all.setEnabled(true);
        holder.line3.setVisibility(View.GONE);


        // The check mark comes from the model, not from the recycled view, so scrolling never
        // moves a check to another day.
        if (cancleWorkDates.getIsChecked()) {
            holder.ch_cancle_all.setChecked(true);
        } else {
            holder.ch_cancle_all.setChecked(false);
        }
        // Only canselect "0" locks the day with a red, disabled box; any other value, null
        // included, leaves it selectable.
        if("0".equals(cancleWorkDates.getCanselect())){
            holder.ch_cancle_all.setBackgroundResource(R.drawable.red);
            holder.ch_cancle_all.setEnabled(false);
        }
        holder.tv_jobs_workdate.setText(setDateFormat(cancleWorkDates.getWorkdate()));
        // A null count shows "签到0次". The divider is shown only for a non-null count other than
        // "0", so "2" shows it and "0" keeps it hidden.
        if(cancleWorkDates.getCheckinnum() == null){
            holder.tv_checkin_count.setText("签到0次");
        }else {
            holder.tv_checkin_count.setText("签到"+cancleWorkDates.getCheckinnum()+"次");
            if (!"0".equals(cancleWorkDates.getCheckinnum())) {
                holder.line3.setVisibility(View.VISIBLE);
            }
        }
        // Only haspay "1" shows the paid amount; any other value, null included, shows the unpaid
        // text.
        if("1".equals(cancleWorkDates.getHaspay())){
            holder.tv_salary.setText("已发工资"+cancleWorkDates.getPaidmoney()+"元");
        }else {
            holder.tv_salary.setText("未发工资");
        }

        // The detail block is hidden when there are no check-in times, whether the list is null or
        // empty.
        if(cancleWorkDates.getCheckintime() == null || cancleWorkDates.getCheckintime().size() == 0){
            holder.container_2.setVisibility(View.GONE);
        }else {
            List<String> checkintime = cancleWorkDates.getCheckintime();
            List<String> checkinaddress = cancleWorkDates.getCheckinaddress();
            holder.container_2.setVisibility(View.VISIBLE);
            // Rows left by an earlier bind of a recycled view are cleared before new ones are
            // added.
            holder.container_2.removeAllViews();
            // Address i is paired with time i, so checkinaddress needs at least as many entries as
            // checkintime.
            for (int i=0;i<checkintime.size();i++){
                View addressView = LayoutInflater.from(context).inflate(R.layout.record_item_address, null);
                TextView tv_checkin_time = (TextView)addressView.findViewById(R.id.tv_checkin_time);
                TextView tv_checkin_address = (TextView)addressView.findViewById(R.id.tv_checkin_address);

                tv_checkin_time.setText(setTimeFormat(checkintime.get(i)));
                tv_checkin_address.setText(checkinaddress.get(i));
                holder.container_2.addView(addressView);
            }
        }
        // 开始进行Item的回调判断
        holder.ch_cancle_all.setOnClickListener(new View.OnClickListener() {
            // A new listener is set on every bind, so a recycled checkbox always acts on the item
            // and holder captured for this position.
            @Override
            public void onClick(View v) {
                // isChecked already holds the state after the click. For example, with count 2,
                // ticking a selectable day sets its flag and shows "已选择（3）天".
                if (holder.ch_cancle_all.isChecked()) {
                    if("1".equals(cancleWorkDates.getCanselect())){
                        cancleWorkDates.setIsChecked(true);
                        count +=1;
                        tv_choose_count.setText("已选择（" + count + "）天");
                    }
                }else {
                    if("1".equals(cancleWorkDates.getCanselect())){
                        cancleWorkDates.setIsChecked(false);
                        count -=1;
                        tv_choose_count.setText("已选择（" + count + "）天");
                    }
                }

            }
        });
        // The checked-change listener does nothing; selection changes are handled only by the
        // click listener above.
        holder.ch_cancle_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        return convertView;
    }
    /**
     * Parses the value as epoch milliseconds and formats it as yyyy-MM-dd in the default time
     * zone, so "0" in UTC gives "1970-01-01". A null or non-numeric value throws
     * NumberFormatException.
     */
    public String setDateFormat(String value){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Long dataStr = Long.valueOf(value);
        Date date = new Date(dataStr);
        return sdf.format(date);
    }
    /**
     * Same parsing as setDateFormat, but it keeps only hours and minutes, so 3600000 in UTC gives
     * "01:00".
     */
    public String setTimeFormat(String value){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Long dataStr = Long.valueOf(value);
        Date date = new Date(dataStr);
        return sdf.format(date);
    }

    /**
     * Caches a row's child views and is stored in the row's tag.
     */
    class ViewHolder {

        CheckBox ch_cancle_all;
        TextView tv_jobs_workdate;
        TextView tv_checkin_count;
        TextView tv_salary;
        LinearLayout container_2;
        View line3;

    }
}
