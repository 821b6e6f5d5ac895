/*
 * Shows each user's payroll summary read-only: avatar, name, phone, total workload and unit, base
 * pay, commission, deduction, remark, amount due, and one text line per work date with that day's
 * salary. The per-date lines are built in code on every bind. The user's ResumeDates are first
 * copied into the shared scratch list salarylist, then turned into TextViews inside the row's
 * container. All values come from the CSUsers objects as they stand, and nothing is changed.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.CSData.CSUsers;
import com.dalvilor.tanlubss.bean.DateSalary;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.view.CircularImage;
import com.dalvilor.tanlubss.view.Timestamp;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 发工资
 */

public class ConfirmPayrollAdapter extends BaseAdapter {

    /**
     * Users shown, one row each; a null list gives zero rows.
     */
    private List<CSUsers> list;
    private Context context;
    /**
     * Scratch list shared by all rows. It is cleared and refilled on every getView call, so it
     * only ever holds the dates of the row being bound.
     */
    private List<DateSalary> salarylist = new ArrayList<DateSalary>();
    private DateSalaryAdapter adapter;

    public ConfirmPayrollAdapter(Context context, List<CSUsers> userlist) {

        this.list = userlist;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A fresh row is inflated and its child views cached in a holder; recycled rows take the
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_confirm_payroll, null);

            holder.iv_icon = (CircularImage) convertView.findViewById(R.id.iv_icon);
            holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            holder.tv_userphone = (TextView) convertView.findViewById(R.id.tv_userphone);
            holder.tv_totalworkload = (TextView) convertView.findViewById(R.id.tv_totalworkload);
            holder.tv_totakworkload_unit = (TextView) convertView.findViewById(R.id.tv_totakworkload_unit);
            holder.l_date_salary = (LinearLayout) convertView.findViewById(R.id.lv_date_salary);
            holder.tv_jiben = (TextView) convertView.findViewById(R.id.tv_jiben);
            holder.tv_ticheng = (TextView) convertView.findViewById(R.id.tv_ticheng);
            holder.tv_koukuan = (TextView) convertView.findViewById(R.id.tv_koukuan);
            holder.tv_beizhu = (TextView) convertView.findViewById(R.id.tv_beizhu);
            holder.tv_yingfa = (TextView) convertView.findViewById(R.id.tv_yingfa);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CSUsers csUsers = list.get(position);
        // 设置头像
        if(csUsers.getUserheaderimg() == null || csUsers.getUserheaderimg().equals("")){
                // With no image URL, XBitmap gets an empty path and the default tanluicon drawable
                // is set as the background.
                XBitmap.displayImage(holder.iv_icon, "", context);
                holder.iv_icon.setBackgroundResource(R.drawable.tanluicon);
        }else {
            XBitmap.displayImage(holder.iv_icon, csUsers.getUserheaderimg(),context);
        }

        holder.tv_username.setText(csUsers.getUsername());
        holder.tv_userphone.setText(csUsers.getPhone());
        holder.tv_totalworkload.setText(csUsers.getGongzuoliang());
        holder.tv_totakworkload_unit.setText(csUsers.getWorkloanunit());
        // list.get(position) is the same object as csUsers, so these three lines read the same
        // user.
        holder.tv_jiben.setText(list.get(position).getJiben());
        holder.tv_ticheng.setText(list.get(position).getTicheng());
        holder.tv_koukuan.setText(list.get(position).getKoukuan());
        // A null remark, or one that is only whitespace, shows "暂无备注".
        if (csUsers.getBeizhu() == null || csUsers.getBeizhu().trim().equals("")) {
            holder.tv_beizhu.setText("暂无备注");
        } else {
            holder.tv_beizhu.setText(csUsers.getBeizhu());
        }

        holder.tv_yingfa.setText(csUsers.getYingfa());

        // Cleared first; otherwise each bind would add the dates of every earlier row.
        salarylist.clear();

        // getResumedatedtos must be non-null. Each entry gives one DateSalary holding its workdate
        // and salary.
        for(int i=0; i<csUsers.getResumedatedtos().size(); i++){
            DateSalary dateSalary = new DateSalary();
            dateSalary.setDate(csUsers.getResumedatedtos().get(i).getWorkdate());
            dateSalary.setMoney(csUsers.getResumedatedtos().get(i).getSalary());
            salarylist.add(dateSalary);
        }
        // The container is emptied first, so a recycled view never keeps another user's date rows.
        holder.l_date_salary.removeAllViews();
        // The container was emptied just above, so this test always passes and the date lines are
        // rebuilt on every bind.
        if(holder.l_date_salary.getChildCount() ==0){
            for(int k=0; k<salarylist.size(); k++) {
                TextView tv_date = new TextView(context);
                // Each line is the date as formatted by Timestamp.getDateToMD, a run of spaces,
                // then the money followed by "元".
                tv_date.setText(Timestamp.getDateToMD(salarylist.get(k).getDate())+"                  "+salarylist.get(k).getMoney()+"元");
                // Wraps its width, with a fixed height of 90 pixels, since LayoutParams sizes are
                // in pixels.
                LinearLayout.LayoutParams lytp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 90);
                tv_date.setLayoutParams(lytp);
                tv_date.setGravity(Gravity.CENTER_VERTICAL);
                tv_date.setTextColor(Color.parseColor("#999999"));
                // Grey #999999 text at 12sp, so the date lines read smaller than the main fields.
                tv_date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                holder.l_date_salary.addView(tv_date);
            }
        }


        return convertView;
    }


    /**
     * Caches a row's child views and is stored in the row's tag.
     */
    class ViewHolder {
        CircularImage iv_icon;
        TextView tv_username;
        TextView tv_userphone;
        TextView tv_totalworkload;
        TextView tv_totakworkload_unit;
        LinearLayout l_date_salary;
        TextView tv_jiben;
        TextView tv_ticheng;
        TextView tv_ticheng_bt;
        TextView tv_koukuan;
        TextView tv_koukuan_bt;
        TextView tv_beizhu;
        TextView tv_yingfa;

    }
}
