/*
 * Feeds a list of bank card records into rows of the tixian_list_item layout, showing each card's
 * logo, bank name, last four card digits, a fixed savings-card label and a masked holder name.
 * setData swaps in the list and refreshes; getView reuses rows through a ViewHolder cached in the
 * row's tag.
 */
package com.dalvilor.tanlu.biz.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.app.AppContext;
import com.dalvilor.tanlu.biz.bean.Bank_Count;

import java.util.List;

public class Add_Bank_Card_Adapter extends BaseAdapter{
	
	private  List<Bank_Count> mList;
	public void setData(List<Bank_Count>list) {
		mList = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list can render before setData is called.
		return mList!=null?mList.size():0;
	}

	@Override
	public Bank_Count getItem(int position) {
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
			holder.iv_back_message_btn = (ImageView)convertView.findViewById(R.id.back_message_btn);
			// Hidden only when a row is first inflated; recycled rows keep that state because
			// nothing here shows it again.
			holder.iv_back_message_btn.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			
		}
		Bank_Count bank_Count = mList.get(position);
		// An empty logo address falls back to the bundled drawable; any other value goes to the
		// shared image loader.
		if ("".equals(bank_Count.getFMemo())) {
			holder.iv_Bank_logo.setImageResource(R.drawable.bank_image);
		}else {
			AppContext.displayImage(holder.iv_Bank_logo,bank_Count.getFMemo());
		}
		holder.tv_Bank_name.setText(bank_Count.getFBankName());
		// Keeps the last four characters, so "6222020012345678" shows as 尾号：5678; the card number
		// needs at least four characters or substring throws.
		holder.tv_user_number.setText("尾号："+bank_Count.getBankCardNo().substring(bank_Count.getBankCardNo().length()-4));
		holder.tv_bank_type.setText("储蓄卡");
		// Shows only the final character after an asterisk, e.g. "abc" becomes "*c"; an empty name
		// makes substring throw.
		holder.tv_bank_user_name.setText("*"+bank_Count.getTrueName().substring(bank_Count.getTrueName().length()-1));
		
		return convertView;
	}
	class ViewHolder{
		ImageView iv_Bank_logo;
		TextView tv_Bank_name;
		TextView tv_user_number;
		TextView tv_bank_type;
		TextView tv_bank_user_name;
		ImageView iv_back_message_btn;
	}

}
