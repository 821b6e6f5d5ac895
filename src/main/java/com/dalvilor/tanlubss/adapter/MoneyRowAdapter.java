/*
 * Inflates money_account_ltem for new rows, stores a ViewHolder in the view's tag, and takes it
 * back for recycled rows before calling the subclass's bind with the row's item. Subclasses decide
 * which item field goes into which slot. showLogo chooses between a remote image and the default
 * icon.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.util.XBitmap;

import java.util.List;

/**
 * 列表行 money_account_ltem（头像、名称、金额、日期、状态）；子类把一项填进一行。
 */
public abstract class MoneyRowAdapter<T> extends ListRowAdapter<T> {
	/**
	 * Used both to inflate rows and to load images.
	 */
	protected Context context;

	protected MoneyRowAdapter(List<T> list, Context context) {
		super(list);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.money_account_ltem, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// bind runs for recycled views too, so it must set every slot it uses, or values from the
		// previous row remain.
		bind(holder, list.get(position));
		return convertView;
	}

	protected abstract void bind(ViewHolder holder, T item);

	/** 有图片地址时显示图片，否则显示默认图标 */
	protected void showLogo(ViewHolder holder, String url) {
		if (url != null && !"".equals(url)) {
			XBitmap.displayImage(holder.iv_logo, url, context);
		} else {
			holder.iv_logo.setImageResource(R.drawable.tanluicon);
		}
	}

	static class ViewHolder {
		ImageView iv_logo, iv_salary_recruitment;
		TextView jobname, tv_day_money, tv_job_date, tv_applystatus;

		ViewHolder(View view) {
			iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
			iv_salary_recruitment = (ImageView) view.findViewById(R.id.iv_salary_recruitment);
			jobname = (TextView) view.findViewById(R.id.jobname);
			tv_day_money = (TextView) view.findViewById(R.id.tv_day_money);
			tv_job_date = (TextView) view.findViewById(R.id.tv_job_date);
			tv_applystatus = (TextView) view.findViewById(R.id.tv_applystatus);
			// iv_salary_recruitment is hidden once, when the row is built. No bind here shows it,
			// so it stays hidden on reuse.
			iv_salary_recruitment.setVisibility(View.GONE);
		}
	}
}
