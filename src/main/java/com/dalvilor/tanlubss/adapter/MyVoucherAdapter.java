/*
 * Binds MyVoucherDetail entries to rows of R.layout.layout_my_voucher, showing amount, quantity
 * and expiry date, and styles each row green or grey by its status. Rows are recycled through a
 * ViewHolder that looks up its views once in its constructor, and each bind sets every field
 * again. Tapping a row's tv_already text opens AlreadyUseActivity for that voucher's id.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.AlreadyUseActivity;
import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.MyVoucherDetail;
import com.dalvilor.tanlubss.view.Timestamp;

import java.util.List;

public class MyVoucherAdapter extends BaseAdapter {

	private List<MyVoucherDetail> list;
	private Context context;

	public MyVoucherAdapter(List<MyVoucherDetail> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0 ;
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
		ViewHolder holder = null;
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.layout_my_voucher, null);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		// Kept final so that the click listener created below reads this row's voucher, not
		// whatever the recycled view binds later.
		final MyVoucherDetail detail = list.get(position);
		holder.money.setIncludeFontPadding(false);
		holder.money.setText(detail.amount);
		holder.nums.setText(detail.quantity);
		holder.tv_date.setText(Timestamp.getDateToString(detail.expiredate));
		// The listener is replaced on every bind, so a recycled row never opens the voucher it
		// showed before.
		holder.tv_already.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,AlreadyUseActivity.class);
				intent.putExtra("id", detail.id);
				context.startActivity(intent);
			}
		});
		// Only status "1" gets the green set; any other value, including an unknown one, gets the
		// grey set. status must not be null.
		if (detail.status.equals("1")) {
			holder.iv_quan.setBackgroundResource(R.drawable.quan);
			holder.rl_top.setBackgroundResource(R.drawable.top_green);
			holder.tv_already.setTextColor(context.getResources().getColor(R.color.greed00af64));
		} else {
			holder.iv_quan.setBackgroundResource(R.drawable.quan_over);
			holder.rl_top.setBackgroundResource(R.drawable.top_grey);
			holder.tv_already.setTextColor(context.getResources().getColor(R.color.grey_666666));
		}
		// v1 is hidden for the first row only; both branches are needed because a recycled view
		// may arrive with either visibility.
		if (position==0) {
			holder.v1.setVisibility(View.GONE);
		}else {
			holder.v1.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	class ViewHolder{
		TextView money ,nums,tv_already,tv_date;
		ImageView iv_quan;
		RelativeLayout rl_top;
		View v1;
		public ViewHolder(View view) {
			money = (TextView) view.findViewById(R.id.money);
			nums = (TextView) view.findViewById(R.id.nums);
			tv_already = (TextView) view.findViewById(R.id.tv_already);
			tv_date=(TextView) view.findViewById(R.id.tv_date);
			iv_quan=(ImageView) view.findViewById(R.id.iv_quan);
			rl_top=(RelativeLayout) view.findViewById(R.id.rl_top);
			v1=view.findViewById(R.id.v1);
		}
	}

}
