/*
 * Works out each user's pay while binding and shows the amount due on the row. The constructor
 * sets every user's commission and deduction to "0.00". For each work date, getView takes
 * jobsalary times workload when the date has a workload unit, and otherwise uses that date's pay.
 * It writes the per-day salary back into ResumeDates, sums the days into jiben, then stores and
 * shows jiben plus commission minus deduction as yingfa. The results live in the caller's CSUsers
 * objects, but only for rows that have been bound. The fields below are scratch space that each
 * getView call overwrites.
 */
package com.dalvilor.tanlubss.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.CSData.CSUsers;
import com.dalvilor.tanlubss.bean.CSData.CSUsers.ResumeDates;
import com.dalvilor.tanlubss.bean.DateSalary;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.view.CircularImage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class ConfirmSalaryAdapter extends BaseAdapter {

    /**
     * Caller's users. It must be non-null when built, since the constructor loops over it, even
     * though getCount allows null.
     */
    private List<CSUsers> list;
    private Context context;
    /**
     * Scratch list of one user's day amounts, rebuilt on every bind.
     */
    private List<DateSalary> salarylist = new ArrayList<DateSalary>();
    private CSUsers csUsers;
    private List<ResumeDates> resumedatedtos;
    private ResumeDates resumeDates;
    /**
     * These scratch fields are fields rather than locals, so each getView call overwrites the
     * previous row's values.
     */
    private BigDecimal itemMoney;
    private BigDecimal totalBase;
    private String ticheng;
    private String koukuan;

    private BigDecimal jiben1;
    private BigDecimal ticheng1;
    private BigDecimal koukuan1;

    /**
     * Sets every user's ticheng and koukuan to "0.00" so the BigDecimal parsing in getView has
     * numeric text for them.
     */
    public ConfirmSalaryAdapter(Context context, List<CSUsers> userlist) {

        this.list = userlist;
        this.context = context;
        for (int k = 0; k < list.size(); k++) {
            list.get(k).setTicheng("0.00");
            list.get(k).setKoukuan("0.00");
        }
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

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_confirm_salary, null);

            holder.iv_icon = (CircularImage) convertView.findViewById(R.id.iv_icon);
            holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            holder.tv_userphone = (TextView) convertView.findViewById(R.id.tv_userphone);
            holder.tv_yingfa = (TextView) convertView.findViewById(R.id.tv_yingfa);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The user is taken into a field, and later steps write computed values back into this
        // same object.
        csUsers = list.get(position);
        // 设置头像
        if (csUsers.getUserheaderimg() != null && !csUsers.getUserheaderimg().equals("")) {
            XBitmap.displayImage(holder.iv_icon, csUsers.getUserheaderimg(),context);
        } else {
            XBitmap.displayImage(holder.iv_icon, "", context);
        }
        holder.tv_username.setText(csUsers.getUsername());
        holder.tv_userphone.setText(csUsers.getPhone());

        resumedatedtos = csUsers.getResumedatedtos();
        // resumedatedtos must be non-null.
        int size = resumedatedtos.size();

        String unitprice = csUsers.getJobsalary();
        // jobsalary must be decimal text: null throws NullPointerException and non-numeric text
        // throws NumberFormatException.
        BigDecimal danjia = new BigDecimal(unitprice);

        salarylist.clear();

        for (int i = 0; i < size; i++) {
            DateSalary dateSalary = new DateSalary();
            resumeDates = resumedatedtos.get(i);
            dateSalary.setDate(resumeDates.getWorkdate());
            // 判断是否为钟点工
            if (resumeDates.getWorkloadunit() != null && !resumeDates.getWorkloadunit().equals("")) {
                // 1.若为钟点工则存在工作量单位（workloadunit）的存在则读取工作量金额相乘得到钟点工的金额
                BigDecimal interestRate = new BigDecimal(resumeDates.getWorkload());
                // Hourly day: unit price times workload, so 15.5 × "8" gives 124.0, stored as the
                // text "124.0" through doubleValue.
                BigDecimal interest = danjia.multiply(interestRate);
                dateSalary.setMoney(String.valueOf(interest.doubleValue()));// 设置薪金
                resumeDates.setSalary(String.valueOf(interest.doubleValue()));// 设置每一天的薪金
                // This is rewritten on every date, so the branch taken for the last date decides
                // whether totalworkload is appended after "N天 ".
                csUsers.setGongzuoliang(csUsers.getTotalworkday() + "天 " + csUsers.getTotalworkload());

            } else { // 2.若不为钟点工则加载上仁进来时的的薪金
                // Non-hourly day: pay is copied as-is and must be decimal text, because the sum
                // below parses it.
                dateSalary.setMoney(resumeDates.getPay());
                resumeDates.setSalary(resumeDates.getPay());
                csUsers.setGongzuoliang(csUsers.getTotalworkday() + "天 ");
            }
            salarylist.add(dateSalary);
        }

        // 张预计算本应该发的金额，并设置为基本薪金字段
        if (salarylist != null && salarylist.size() > 0) {

            // The sum starts at "0.00", so days "124.0" and "80" give 204.00.
            totalBase = new BigDecimal("0.00");
            for (int k = 0; k < salarylist.size(); k++) {
                itemMoney = new BigDecimal(salarylist.get(k).getMoney());
                totalBase = totalBase.add(itemMoney);

            }
            if (totalBase != null && !totalBase.equals("")) {
                // The sum goes through a double, so 204.00 is stored as "204.0". A user with no
                // dates skips this step and keeps whatever jiben it already had.
                csUsers.setJiben(BigDecimal.valueOf(totalBase.doubleValue()).toPlainString());
            }
        }
        // 判断提成金额是否为空
        if (csUsers.getTicheng() != null && !csUsers.getTicheng().equals("")) {
            ticheng = csUsers.getTicheng();
        } else {
            ticheng = csUsers.getTicheng();
        }

        //========== 扣款相关==========================================================================
        if (csUsers.getKoukuan() != null && !csUsers.getKoukuan().equals("")) {
            koukuan = csUsers.getKoukuan();
        } else {
            koukuan = csUsers.getKoukuan();
        }

        // jiben, ticheng and koukuan must all be decimal text here, or the constructor throws.
        jiben1 = new BigDecimal(csUsers.getJiben());
        ticheng1 = new BigDecimal(ticheng);
        koukuan1 = new BigDecimal(koukuan);

        // Amount due is jiben + ticheng − koukuan, so 204.0 + 0.00 − 0.00 is stored as "204.0".
        csUsers.setYingfa(String.valueOf(jiben1.add(ticheng1).subtract(koukuan1).doubleValue()));

        // The same sum is shown, for example "应发工资 204.0 元".
        holder.tv_yingfa.setText("应发工资 " + String.valueOf(jiben1.add(ticheng1).subtract(koukuan1).doubleValue()) + " 元");

        return convertView;
    }


    /**
     * Caches a row's child views and is stored in the row's tag.
     */
    class ViewHolder {
        CircularImage iv_icon;
        TextView tv_username;
        TextView tv_userphone;
        TextView tv_yingfa;


    }
}
