/*
 * Fills the same tixian_list_item row layout from bank card records, but with the launcher icon as
 * the logo, the record's phone number in the card-number field, a fixed savings-card label and the
 * full holder name. Rows are recycled through a ViewHolder stored in the view tag, and setData
 * replaces the backing list and refreshes.
 */
package com.dalvilor.tanlu.biz.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.bean.Bank_Count;

import java.util.List;

public class Bank_Card_Adapter extends BaseAdapter{
	
	private  List<Bank_Count> mList;
	public void setData(List<Bank_Count>list) {
		mList = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// The list is null until setData runs and is then reported as zero rows.
		return mList!=null?mList.size():0;
	}

	@Override
	public Bank_Count getItem(int position) {
		// Unlike getCount, this does not guard against a null list.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tixian_list_item, null);
			holder = new ViewHolder();
			holder.iv_Bank_logo = (ImageView)convertView.findViewById(R.id.bank_logo);
			holder.tv_Bank_name = (TextView)convertView.findViewById(R.id.bank_name);
			holder.tv_user_number = (TextView)convertView.findViewById(R.id.bank_last_four_number);
			holder.tv_bank_type = (TextView)convertView.findViewById(R.id.bank_type);
			holder.tv_bank_user_name = (TextView)convertView.findViewById(R.id.bank_user_name_last);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			
		}
		Bank_Count bank_Count = mList.get(position);
		// Every row gets the same icon; no per-card logo is read here.
		holder.iv_Bank_logo.setImageResource(R.drawable.ic_launcher);
		holder.tv_Bank_name.setText(bank_Count.getFBankName());
		holder.tv_user_number.setText(bank_Count.getPhone());
		holder.tv_bank_type.setText("储蓄卡");
		holder.tv_bank_user_name.setText(bank_Count.getTrueName());
		
		return convertView;
	}
	class ViewHolder{
		ImageView iv_Bank_logo;
		TextView tv_Bank_name;
		TextView tv_user_number;
		TextView tv_bank_type;
		TextView tv_bank_user_name;
	}

}
