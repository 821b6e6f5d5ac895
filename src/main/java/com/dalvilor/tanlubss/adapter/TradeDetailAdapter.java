/*
 * Binds a list of TradeDetail records to rows inflated from money_account_ltem, one row per
 * record, reusing recycled row views through a ViewHolder stored as the view tag. Each row shows
 * the record's header image, user name, pay with coupon amount and, when present, phone, and the
 * status text is always hidden.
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
import com.dalvilor.tanlubss.bean.TradeDetail;
import com.dalvilor.tanlubss.util.XBitmap;

import java.util.List;

/**
 * 账户流水适配
 */

public class TradeDetailAdapter extends BaseAdapter {
	private List<TradeDetail> mList;
	Context context;
	public TradeDetailAdapter(List<TradeDetail> list, Context context) {
		this.mList = list;
		this.context = context;
	}
	public List<TradeDetail> getData() {
		return mList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return mList != null ? mList.size() : 0;

	}

	@Override
	public Object getItem(int position) {
		return position;

	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A new row is inflated and its child views are looked up once; recycled rows reuse the
		// holder kept in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.money_account_ltem, null);
			holder = new ViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		TradeDetail account = mList.get(position);
		// With no header image the image is cleared.
		if (account.getUserheaderimg() != null) {
			XBitmap.displayImage(holder.iv_logo, account.getUserheaderimg(), context);
		} else {
			XBitmap.displayImage(holder.iv_logo, "", context);
		}
		holder.jobname.setText(account.getUsername());
		// Pay and coupon pay are joined as text, so pay 10 and coupon 5 show as "10+券5".
		holder.tv_day_money.setText(account.getPay()+"+券"+account.getCouponpay());
		if (account.getPhone() != null && !"".equals(account.getPhone())) {
			holder.tv_job_date.setText(account.getPhone());
		}
		// The status view is part of the layout but is hidden on every row here.
		holder.tv_applystatus.setVisibility(View.GONE);

		return convertView;
	}

	class ViewHolder {
		ImageView iv_salary_recruitment, iv_logo;
		TextView  tv_applystatus, jobname, tv_day_money, tv_job_date;

		public ViewHolder(View view) {

			iv_salary_recruitment = (ImageView) view.findViewById(R.id.iv_salary_recruitment);
			iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
			jobname = (TextView) view.findViewById(R.id.jobname);
			tv_day_money = (TextView) view.findViewById(R.id.tv_day_money);
			tv_job_date = (TextView) view.findViewById(R.id.tv_job_date);
			tv_applystatus = (TextView) view.findViewById(R.id.tv_applystatus);

		}
	}
}
