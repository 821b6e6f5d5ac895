/*
 * Binds a list of MyJobs.listJobs records to rows of R.layout.my_jobs_layout for an
 * AttendanceManagementActivity. Each row shows the job's icon, title, pay, counts, a status badge
 * and its publish date. getView reuses rows through the ViewHolder kept in the view's tag, and it
 * rebinds every field and click listener on each call because a recycled row still carries the
 * previous job's data. Each row has three buttons that start other screens. Two open attendance
 * activities with the job id and publish date as extras, and one opens a URL built by
 * AttendanceManagementUrl in a viewing app.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.AttendanceHistoryActivity;
import com.dalvilor.tanlu.biz.AttendanceManagementActivity;
import com.dalvilor.tanlu.biz.EmployeeAttManageActivity;
import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.MyJobs;
import com.dalvilor.tanlubss.url.AttendanceManagementUrl;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.view.Timestamp;

import java.util.List;

public class MyJobsAdapter extends BaseAdapter {
	/**
	 * Backing rows. getCount treats null as empty, but getItem and getView index the list
	 * directly, so it must hold every position the list view asks for.
	 */
	private List<MyJobs.listJobs> list;
	private Context context;
	/**
	 * Overwritten with the publishdate of each row as it is bound, so it holds the value of the
	 * last row drawn, not of any chosen row.
	 */
	private String workdate;
	private String phoneorname;

	/**
	 * The context is used both to inflate rows and to start activities; because it is an Activity,
	 * it can start them without a new-task flag.
	 */
	public MyJobsAdapter(List<MyJobs.listJobs> list, AttendanceManagementActivity context) {
		this.list = list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// A null convertView means there is no row to recycle, so one is inflated and every child
		// is looked up once and cached in a ViewHolder on the tag; later binds skip findViewById.
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.my_jobs_layout, null);
			holder.iv_my_jobs_icon=(ImageView) convertView.findViewById(R.id.iv_my_jobs_icon);
			holder.jobname=(TextView) convertView.findViewById(R.id.jobname);
			holder.tv_jobgongzi=(TextView) convertView.findViewById(R.id.tv_jobgongzi);
			holder.tv_zhaopingrenshu=(TextView) convertView.findViewById(R.id.tv_zhaopingrenshu);
			holder.tv_daiqianyue=(TextView) convertView.findViewById(R.id.tv_daiqianyue);
			holder.tv_yiqianyue=(TextView) convertView.findViewById(R.id.tv_yiqianyue);
			holder.tv_zhaopingzhuangtai=(TextView) convertView.findViewById(R.id.tv_zhaopingzhuangtai);
			holder.tv_zhaopingriqi=(TextView) convertView.findViewById(R.id.tv_zhaopingriqi);
			holder.tv_daochukaoqing=(TextView) convertView.findViewById(R.id.tv_daochukaoqing);
			holder.tv_kaoqinlishi=(TextView) convertView.findViewById(R.id.tv_kaoqinlishi);
			holder.tv_kaoqinguanli=(TextView) convertView.findViewById(R.id.tv_kaoqinguanli);
			
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		workdate = list.get(position).publishdate;
		// An empty or null icon falls back to the bundled header_logo; setting it here also
		// replaces an image left behind by a recycled row.
		if(!TextUtils.isEmpty(list.get(position).icon)){
			XBitmap.displayImage(holder.iv_my_jobs_icon, list.get(position).icon , context);
		}else {
			holder.iv_my_jobs_icon.setImageResource(R.drawable.header_logo);
		}
		
		holder.jobname.setText(list.get(position).title);
		// Pay is shown as the two strings joined with no separator, e.g. salary "150" and
		// settletype "/day" give "150/day".
		holder.tv_jobgongzi.setText(list.get(position).salary+list.get(position).settletype);
		holder.tv_zhaopingrenshu.setText("招聘人数"+list.get(position).needcount);
		holder.tv_daiqianyue.setText("待签约("+list.get(position).waitsign+")");
		holder.tv_yiqianyue.setText("已签约("+list.get(position).signed +")");
		/**1：已提交   2：招聘中   -1：未通过   -2：已停招   -3：已过期*/
		if(list.get(position).status.equals("1")) {
			holder.tv_zhaopingzhuangtai.setBackgroundResource(R.drawable.kaoqin_zhiwei_status1);
			holder.tv_zhaopingzhuangtai.setText("已提交");
			holder.tv_zhaopingzhuangtai.setTextColor(Color.rgb(20, 174, 103));
		}else if (list.get(position).status.equals("2")) {
			holder.tv_zhaopingzhuangtai.setBackgroundResource(R.drawable.kaoqin_zhiwei_status2);
			holder.tv_zhaopingzhuangtai.setText("招聘中");
			holder.tv_zhaopingzhuangtai.setTextColor(Color.rgb(239, 167, 11));
		}else if (list.get(position).status.equals("-1")) {
			holder.tv_zhaopingzhuangtai.setBackgroundResource(R.drawable.kaoqin_zhiwei_status3);
			holder.tv_zhaopingzhuangtai.setText("未通过");
			holder.tv_zhaopingzhuangtai.setTextColor(Color.rgb(255, 0, 0));
		}else if (list.get(position).status.equals("-2")) {
			holder.tv_zhaopingzhuangtai.setBackgroundResource(R.drawable.kaoqin_zhiwei_status4);
			holder.tv_zhaopingzhuangtai.setText("已停招");
			holder.tv_zhaopingzhuangtai.setTextColor(Color.rgb(51, 181, 229));
		}else if (list.get(position).status.equals("-3")) {
			holder.tv_zhaopingzhuangtai.setBackgroundResource(R.drawable.kaoqin_zhiwei_status5);
			holder.tv_zhaopingzhuangtai.setText("已过期");
			holder.tv_zhaopingzhuangtai.setTextColor(Color.rgb(217, 217, 217));
		}
		
		holder.tv_zhaopingriqi.setText(Timestamp.getDateToString(list.get(position).publishdate));
		
		// Listeners are replaced on every bind so that a click uses this call's position; the
		// anonymous classes capture the final position parameter.
		holder.tv_kaoqinguanli.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(context,EmployeeAttManageActivity.class);
				// The receiving activity gets the extras under the keys "jobid" and "workdate",
				// and both attendance screens receive the same pair.
				i.putExtra("jobid", list.get(position).id);
				i.putExtra("workdate", list.get(position).publishdate);
				context.startActivity(i);
			}
		});
		
		//导出考勤
		holder.tv_daochukaoqing.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_VIEW leaves the choice of app to the system, which opens the URL built
				// from this job's id.
				Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(AttendanceManagementUrl.myWebViewUrl(list.get(position).id, context)));
				context.startActivity(intent);
			}
		});
		
		
		holder.tv_kaoqinlishi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent(context,AttendanceHistoryActivity.class);
				i.putExtra("jobid", list.get(position).id);
				i.putExtra("workdate", list.get(position).publishdate);
				context.startActivity(i);
			}
		});
		return convertView;
	}
	private class ViewHolder{
		private ImageView iv_my_jobs_icon; //头像
		private TextView jobname;//考勤名
		private TextView tv_jobgongzi; //工资
		private TextView tv_zhaopingrenshu; //招聘人数
		private TextView tv_daiqianyue;   //待签约
		private TextView tv_yiqianyue;    //已签约
		private TextView tv_zhaopingzhuangtai; //招聘状态
		private TextView tv_zhaopingriqi; //招聘日期
		private TextView tv_daochukaoqing; //导出考勤
		private TextView tv_kaoqinlishi;  //考勤历史
		private TextView tv_kaoqinguanli;//考勤管理
	}
}
