/*
 * Shows MoneyAccount records in the money_account_ltem layout: logo, description, amount in yuan,
 * trade time and a coloured status text. The status colour is chosen from the status code and, for
 * passed records, also from the type code. Rows are recycled through a ViewHolder tag. getData
 * exposes the backing list itself, so callers that change it have to call notifyDataSetChanged.
 */
package com.dalvilor.tanlubss.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.MoneyAccount;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.view.Timestamp;

import java.util.List;

/**
 * 金额明细列表
 * 
 */
public class MoneyDetailAdapter extends BaseAdapter {
	
	/**
	 * May be null; getCount then reports no rows, but getView expects a non-null list.
	 */
	private List<MoneyAccount> mList;
	
	Context context;

	/**
	 * 构造函数
	 * 
	 * @param list
	 * @param context
	 * 
	 */
	public MoneyDetailAdapter(List<MoneyAccount> list, Context context) {
		this.mList = list;
		this.context = context;
	}

	/**
	 * 获取数据对象
	 * 
	 * @return 数据列表
	 */
	public List<MoneyAccount> getData() {
		return mList;
	}

	/**
	 * 获取元素数量
	 */
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	/**
	 * 获取对象
	 */
	public Object getItem(int position) {
		// Returns the position itself rather than the MoneyAccount.
		return position;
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
	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		// 视图容器
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.money_account_ltem, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MoneyAccount account = mList.get(position);

		// A null URL is passed to XBitmap as an empty string.
		if (account.getImgurl() != null) {
 			XBitmap.displayImage(holder.iv_logo, account.getImgurl(), context);
		}else{
			XBitmap.displayImage(holder.iv_logo, "", context);
		}

		// 职位名称
		holder.jobname.setText(account.getText());
		
		// The fee is concatenated as given, so a fee of 12.5 shows "12.5元"; no rounding or
		// formatting is applied.
		holder.tv_day_money.setText(account.getFee() + "元");
		// Timestamp.getDateTo converts the raw trade time into the displayed text.
		holder.tv_job_date.setText(Timestamp.getDateTo(account.getTradetime()));//交易时间
		holder.tv_applystatus.setText(account.getStatustext());//申请状态
		// Status is compared as a string with the constant first, so a null status reaches the
		// final blue branch instead of throwing.
		if ("-1".equals(account.getStatus())) {	//0:审核中 1：通过 -1:未过
			holder.tv_applystatus.setTextColor(this.context.getResources()
					.getColor(R.color.red_no));
		} else if("0".equals(account.getStatus())){
			holder.tv_applystatus.setTextColor(this.context.getResources()
					.getColor(R.color.yellow_ing));
		}else if ("1".equals(account.getStatus())) {
			// A passed record is green only when its type is "1"; any other type, including null,
			// is grey.
			if("1".equals(account.getType())){
				holder.tv_applystatus.setTextColor(this.context.getResources()
						.getColor(R.color.green_already));
			}else{
				holder.tv_applystatus.setTextColor(this.context.getResources()
						.getColor(R.color.grey));
			}
		}else{
			// Any other status code, including null, gets the blue colour.
			holder.tv_applystatus.setTextColor(this.context.getResources()
					.getColor(R.color.blue_shenhe));
		}

		return convertView;
	}

	/**
	 * 视图容器
	 * 
	 * 
	 */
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
		 * Resolves the layout's six views once per inflated row so recycled rows skip
		 * findViewById.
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
