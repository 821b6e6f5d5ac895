/*
 * Binds a list of ContinueSign entries to renew_item rows. Each row shows the entry's millisecond
 * timestamp as a yyyy-MM-dd date and a weekday name, plus either a "已签约" label (status "1") or a
 * checkbox (status "0"). A checkbox click writes its checked state back into the entry's selected
 * flag, so the entries hold the selection and recycled rows only mirror it. getView stores the
 * parent's Context in a field, and getCotinueSign uses that field for its request and toasts.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.ContinueSign;
import com.dalvilor.tanlubss.url.ApplyDetailsUrl;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RenewAdapter extends BaseAdapter {

    private List<ContinueSign> list;
    /**
     * Only assigned inside getView, so it stays null until the first row has been drawn.
     */
    private Context context;

    public RenewAdapter(List<ContinueSign> parseList) {
        super();
        this.list = parseList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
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
        context = parent.getContext();
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.renew_item,null);
            holder = new ViewHolder();
            holder.cb_select_date = (CheckBox) convertView.findViewById(R.id.cb_select_date);
            holder.tv_enable_date = (TextView) convertView.findViewById(R.id.tv_enable_date);
            holder.tv_continue_date = (TextView) convertView.findViewById(R.id.tv_continue_date);
            holder.tv_apply_week = (TextView) convertView.findViewById(R.id.tv_apply_week);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both views are hidden first because a recycled row keeps the previous row's visibility;
        // a status other than "1" or "0" leaves both hidden.
        holder.cb_select_date.setVisibility(View.GONE);
        holder.tv_enable_date.setVisibility(View.GONE);
        final ContinueSign continueSign = list.get(position);
        if ("1".equals(continueSign.getStatus())){
            holder.cb_select_date.setVisibility(View.GONE);
            holder.tv_enable_date.setVisibility(View.VISIBLE);
            holder.tv_enable_date.setText("已签约");
        }else if("0".equals(continueSign.getStatus())){
            holder.cb_select_date.setVisibility(View.VISIBLE);
            holder.tv_enable_date.setVisibility(View.GONE);
        }
        // The check state is always set from the entry, because a recycled checkbox would
        // otherwise show the previous row's state.
        if (continueSign.isSelected()){
            holder.cb_select_date.setChecked(true);
        }else {
            holder.cb_select_date.setChecked(false);
        }
        final ViewHolder clickHolder = holder;
        // The listener is replaced on every bind so it captures this row's entry; a CheckBox
        // toggles itself before OnClickListener runs, so isChecked already gives the new state.
        holder.cb_select_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickHolder.cb_select_date.isChecked()){
                    continueSign.setSelected(true);
                }else {
                    continueSign.setSelected(false);
                }
            }
        });
        // getDatetime must be a decimal string of epoch milliseconds, since parseLong throws
        // NumberFormatException on null or non-numeric text; the result is formatted in the
        // device's default time zone.
        long longDate = Long.parseLong(continueSign.getDatetime());
        Date date = new Date(longDate);
        holder.tv_apply_week.setText(getWeek(date));
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        holder.tv_continue_date.setText(dateFormat.format(date));
        return convertView;
    }

    class ViewHolder{
        CheckBox cb_select_date;// 续签日期复选框
        TextView tv_enable_date;// 可续签日期
        TextView tv_continue_date;// 续签日期
        TextView tv_apply_week;// 周次
    }

    /**
     * 续签
     */
    public void getCotinueSign(){
        // On a response, any status other than "0" shows the server's msg text as a toast, and
        // status "0" shows nothing; a transport failure shows a fixed network-error toast.
        XHttpuTools xTools = new XHttpuTools() {
            @Override
            public void initViews(ResponseInfo<String> responseInfo) {
                String status = JsonUtils.getJsonParam(responseInfo.result,"status");
                if (!"0".equals(status)){
                    Toast.makeText(context,JsonUtils.getJsonParam(responseInfo.result,"msg"),Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void failureInitViews(HttpException e, String s) {
                Toast.makeText(context,"网络异常！",Toast.LENGTH_SHORT).show();
            }
        };
        // Uses the context saved by getView for both the URL and the loading dialog.
        xTools.dateGet(ApplyDetailsUrl.getSubmitContinueSign(null,null,context),context,"正在加载...");
    }

    /**
     * 根据Date返回星期几
     * @param date
     * @return
     */
    public static String getWeek(Date date){
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes the array
        // directly; for example Wednesday is 4, giving index 3 and "星期三". The guard keeps the
        // index from going below zero.
        int week_index = cal.get(Calendar.DAY_OF_WEEK)-1;
        if(week_index<0){
            week_index = 0;
        }
        return weeks[week_index];
    }
}
