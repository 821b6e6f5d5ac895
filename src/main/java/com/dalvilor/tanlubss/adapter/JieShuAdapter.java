/*
 * Supplies rows of the item_fulltime_sh layout, recycling them through a ViewHolder kept in the
 * view tag. getView only makes the status view visible and labels the right-hand button "重新发布"; it
 * binds no field of the FTUser list. The row count is fixed rather than taken from the list, so
 * every row looks the same apart from the layout's defaults.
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

public class JieShuAdapter extends BaseAdapter {
	
	private List<FTUser> list;
	
	private Context context;

	/**
	 * 构造函数
	 */
	public JieShuAdapter(Context context,List<FTUser> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * 获取元素数量
	 */
	public int getCount() {
		// Always ten rows, whatever the size of the list.
		return 10;
	}

	/**
	 * 获取对象
	 */
	public Object getItem(int position) {
		// Returns the FTUser at this position from the list given to the constructor.
		return list.get(position);
	}

	/**
	 * 获取对象唯一id
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 视图
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// 视图容器
		ViewHolder holder;
		if (convertView == null) {
			// Inflates item_fulltime_sh without a parent and caches its eight views in the holder.
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_fulltime_sh, null);

			// 加载控件
			holder.iv_logo = (ImageView) convertView
					.findViewById(R.id.iv_logo);
			holder.tv_jobname = (TextView) convertView
					.findViewById(R.id.tv_jobname);
			holder.tv_jobs_month = (TextView) convertView
					.findViewById(R.id.tv_jobs_month);
			holder.tv_jobs_month_money = (TextView) convertView
					.findViewById(R.id.tv_jobs_month_money);
			holder.tv_needcount = (TextView) convertView
					.findViewById(R.id.tv_needcount);
			holder.tv_publish_date = (TextView) convertView
					.findViewById(R.id.tv_publish_date);
			holder.tv_job_status = (TextView) convertView
					.findViewById(R.id.tv_job_status);
			holder.tv_rightbt1 = (TextView) convertView
					.findViewById(R.id.tv_rightbt1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Set on every call, so new and recycled rows alike show the status view and the same
		// button label.
		holder.tv_job_status.setVisibility(View.VISIBLE);
		holder.tv_rightbt1.setText("重新发布");
		return convertView;
	}

	/**
	 * 视图容器
	 */
	class ViewHolder {
		/** logo */
		ImageView iv_logo;
		/** 职位名称 */
		TextView tv_jobname;
		/** 工作地点 */
		TextView tv_jobs_month;
		/** 月薪 */
		TextView tv_jobs_month_money;
		/** 招聘人数 */
		TextView tv_needcount;
		/** 发布时间 */
		TextView tv_publish_date;
		/** 职位状态 */
		TextView tv_job_status;
		/** 状态按钮 */
		TextView tv_rightbt1;
	}
}
