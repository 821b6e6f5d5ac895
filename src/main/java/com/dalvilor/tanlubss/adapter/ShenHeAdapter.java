/*
 * Inflates item_fulltime_sh rows for a job list and labels each row's right-hand button "取消招聘". No
 * field of the FTUser entries is bound to a row here; the list is read only by getItem.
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
import com.dalvilor.tanlubss.bean.FTUser;

import java.util.List;

public class ShenHeAdapter extends BaseAdapter {

    private Context context;
    private List<FTUser> list;

    public ShenHeAdapter(Context context, List<FTUser> shList) {
            this.context=context;
            list = shList;
    }
    @Override
    public int getCount() {
        // The row count is fixed at ten whatever the list holds, so getItem needs a list of at
        // least ten entries for every position the view asks about.
        return 10;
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
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fulltime_sh,null);
            // The generic findViewById infers each holder field's type, so no casts are needed.
            holder.iv_logo = convertView.findViewById(R.id.iv_logo);
            holder.tv_jobname = convertView.findViewById(R.id.tv_jobname);
            holder.tv_jobs_month = convertView.findViewById(R.id.tv_jobs_month);
            holder.tv_jobs_month_money = convertView.findViewById(R.id.tv_jobs_month_money);
            holder.tv_needcount = convertView.findViewById(R.id.tv_needcount);
            holder.tv_publish_date = convertView.findViewById(R.id.tv_publish_date);
            holder.tv_rightbt1 = convertView.findViewById(R.id.tv_rightbt1);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This button text is the only value written when a row is bound.
        holder.tv_rightbt1.setText("取消招聘");
        return convertView;
    }

    class ViewHolder{
        ImageView iv_logo;
        TextView tv_jobname,tv_jobs_month, tv_needcount,tv_job_status,
                    tv_jobs_month_money/*月薪*/,tv_publish_date,tv_rightbt1;
    }

}
