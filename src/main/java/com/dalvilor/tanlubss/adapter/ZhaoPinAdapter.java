/*
 * Feeds full-time job rows to a list. getView inflates item_fulltime_sh rows and caches their
 * views in a ViewHolder tag. On each bind it sets the labels on the two right-side buttons and
 * gives the first button a listener tied to that row's position, which opens the sign-up
 * management screen.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.FTJobSignManageActivity;
import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.FTUser;

import java.util.List;

public class ZhaoPinAdapter extends BaseAdapter {
	private Context context;
	private List<FTUser> list;

	public ZhaoPinAdapter(Context context, List<FTUser> shList) {
		this.context = context;
		this.list = shList;
	}

	@Override
	public int getCount() {
		// Always reports exactly ten rows, whatever the list's size; getView never reads the list,
		// so all ten rows render even when the list is shorter or null.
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
		ViewHolder holder = null;
		// Inflates with a null parent on the first use of each row; later binds take the holder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_fulltime_sh, null);
			holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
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
			holder.tv_rightbt1 = (TextView) convertView
					.findViewById(R.id.tv_rightbt1);
			holder.tv_rightbt2 = (TextView) convertView
					.findViewById(R.id.tv_rightbt2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_rightbt1.setText("报名管理");
		// Made visible again on each bind so a recycled row always shows the second button.
		holder.tv_rightbt2.setVisibility(View.VISIBLE);
		holder.tv_rightbt2.setText("停止招聘");
		// A new listener is attached on every bind. Only tv_rightbt1 gets one; tv_rightbt2 has no
		// click handler.
		holder.tv_rightbt1.setOnClickListener(new onButtonClickListener(
				position));
		return convertView;
	}

	class ViewHolder {
		ImageView iv_logo;
		TextView tv_jobname;
		TextView tv_jobs_month;
		TextView tv_jobs_month_money;
		TextView tv_needcount;
		TextView tv_publish_date;
		TextView tv_rightbt1;
		TextView tv_rightbt2;
		TextView tv_job_status;
	}

	// 为按钮添加响应事件
	private class onButtonClickListener implements View.OnClickListener {
		private int position;

		public onButtonClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id; only tv_rightbt1 is handled, and any other id
			// does nothing.
			switch (v.getId()) {
			case R.id.tv_rightbt1:

				// The screen starts with no extras, so it is not told which row was tapped.
				Intent i = new Intent(context, FTJobSignManageActivity.class);
				context.startActivity(i);
				break;

			default:
				break;
			}
		}
	}
}
