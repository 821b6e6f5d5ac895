/*
 * Fills rows of the money_account_ltem layout from InsureTradeDetail entries, showing each user's
 * logo, name and phone. Views are recycled through a ViewHolder stored as the row's tag, and the
 * status text view is hidden on every row. getData hands out the same list the adapter reads, so a
 * caller that changes it has to call notifyDataSetChanged for the rows to follow.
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
import com.dalvilor.tanlubss.bean.InsureTradeDetail;
import com.dalvilor.tanlubss.util.XBitmap;

import java.util.List;

@SuppressWarnings("rawtypes")
public class InsureTradeDetailAdapter extends BaseAdapter {

	private List<InsureTradeDetail> mList;
	Context context;

	public InsureTradeDetailAdapter(List<InsureTradeDetail> accountList, Context context) {
		this.mList = accountList;
		this.context = context;
	}

	/**
	 * Returns the live backing list rather than a copy.
	 */
	public List<InsureTradeDetail> getData() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the InsureTradeDetail; callers needing the entry go
		// through getData.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView,
			final ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.money_account_ltem, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final InsureTradeDetail account = mList.get(position);
		// With no logo URL, an empty address is passed to XBitmap and the app icon is set as the
		// background.
		if (account.getUserlogo() != null) {
 			XBitmap.displayImage(holder.iv_logo, account.getUserlogo(), context);
		}else{
			XBitmap.displayImage(holder.iv_logo, "", context);
			holder.iv_logo.setBackgroundResource(R.drawable.tanluicon);
		}
		// 用户名
		holder.jobname.setText(account.getUsername());
		
		// Null and empty phone numbers both clear the text, so a recycled row never keeps the
		// previous user's number.
		if(account.getUserphone() != null && !"".equals(account.getUserphone())){
			//电话
			holder.tv_job_date.setText(account.getUserphone());
		}else{
			holder.tv_job_date.setText("");
		}
		// Hidden on every row, because this list has no status to show in the shared layout.
		holder.tv_applystatus.setVisibility(View.GONE);
		return convertView;
	}

	class ViewHolder {
		/**
		 * 收藏
		 */
		ImageView iv_salary_recruitment;
		/**
		 * 头像
		 */
		ImageView iv_logo;
		/**
		 * 职位名称
		 */
		TextView jobname;
		/**
		 * 职位薪酬
		 */
		TextView tv_day_money;
		/**
		 * 1.当日薪酬入账时间 2.职位发布时间
		 */
		TextView tv_job_date;
		/**
		 * 申请状态
		 */
		TextView tv_applystatus;

		/**
		 * Resolves the layout's views once per inflated row so recycling skips findViewById.
		 */
		public ViewHolder(View view) {
			iv_salary_recruitment = (ImageView) view
					.findViewById(R.id.iv_salary_recruitment);
			iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
			jobname = (TextView) view.findViewById(R.id.jobname);
			tv_day_money = (TextView) view.findViewById(R.id.tv_day_money);
			tv_job_date = (TextView) view.findViewById(R.id.tv_job_date);
			tv_applystatus = (TextView) view.findViewById(R.id.tv_applystatus);
		}
	}

}
