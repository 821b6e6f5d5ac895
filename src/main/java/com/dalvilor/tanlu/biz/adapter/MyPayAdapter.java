/*
 * Lists invited candidates with an editable payment amount per row and keeps two on-screen labels
 * showing the total amount and the head count. Amounts live in Mmoney, a list kept index-aligned
 * with mData, so every removal or edit must touch both lists at the same position. setData must
 * run before getView, since it supplies the data and the two labels that getView and the text
 * watcher write to. Each row's EditText carries its position as a tag, which the watcher reads to
 * know which amount to update.
 */
package com.dalvilor.tanlu.biz.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.app.AppContext;
import com.dalvilor.tanlu.biz.bean.ResumeToInvite;
import com.ly.quickdev.library.view.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyPayAdapter extends BaseAdapter {
	public int index;
	private Context Mcontext;
	private List<ResumeToInvite> mData;
	private LayoutInflater mInflater;
	/**
	 * Holds the amount for each row, at the same index as in mData.
	 */
	private List<Double> Mmoney = new ArrayList<Double>();
	private TextView MtvTotalMoney, Mtv_count;
	private DecimalFormat df = new DecimalFormat("#0.00");

	public void setData(List<ResumeToInvite> data, double money,
			TextView tvTotalMoney, TextView tv_count) {
		mData = data;
		// Appends one copy of the starting amount per item; existing entries are kept, not
		// cleared.
		if (mData.size() != 0) {
			for (int i = 0; i < mData.size(); i++) {
				Mmoney.add(money);
			}
		}

		MtvTotalMoney = tvTotalMoney;
		Mtv_count = tv_count;
		notifyDataSetChanged();
	}

	/**
	 * Overwrites the first mData.size() amounts with one value, e.g. 3 rows and 50.0 give [50.0,
	 * 50.0, 50.0]; needs setData first, since mData is read without a null check.
	 */
	public void setAllMoney(double money) {
		if (mData.size() != 0) {
			for (int i = 0; i < mData.size(); i++) {
				Mmoney.set(i, money);
			}
		}
		notifyDataSetChanged();

	}

	public List<ResumeToInvite> getData() {
		return mData;
	}

	public List<Double> getMoneyList() {
		return Mmoney;
	}

	public MyPayAdapter(Context context) {
		Mcontext = context;
		mInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	@Override
	public ResumeToInvite getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_item_paymore, null);

			holder.value = (EditText) convertView
					.findViewById(R.id.pay_may_stu_money);
			holder.iv_logo = (CircleImageView) convertView
					.findViewById(R.id.avatar_stu_logo);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.pay_may_stu_name);
			holder.tv_tel = (TextView) convertView
					.findViewById(R.id.pay_may_stu_tel);
			holder.deleteBox = (ImageView) convertView
					.findViewById(R.id.cb1);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Set before setText below so that watchers already attached to this recycled
			// EditText, which fire on setText, write into this row's slot.
			holder.value.setTag(position);
		}

		ResumeToInvite resumeToInvite = getItem(position);

		AppContext.displayImage(holder.iv_logo,
				resumeToInvite.getFStuHeadImg());
		holder.tv_name.setText(resumeToInvite.getFStuName());
		holder.tv_tel.setText(resumeToInvite.getFPhone());

		// Produces Double text such as "50.0".
		holder.value.setText("" + String.valueOf(Mmoney.get(position)));
		holder.value.addTextChangedListener(new MyTextWatcher(holder));
		holder.value.setTag(position);
		
		holder.deleteBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// position is the one captured when this row was last bound; both lists drop that
				// index together to stay aligned.
				mData.remove(position);
				Mmoney.remove(position);
				// Only the empty case resets the labels here; otherwise notifyDataSetChanged leads
				// to getView, which rewrites them.
				if (Mmoney.size() == 0) {
					MtvTotalMoney.setText("0");
					Mtv_count.setText("0 人");
				}

				notifyDataSetChanged();
			}
		});

		// Formatted with "#0.00", so a sum of 1234.5 shows as "1234.50".
		MtvTotalMoney.setText(new StringBuilder().append(
				String.valueOf(df.format(getMoney()))).toString());
		Mtv_count.setText(new StringBuilder()
				.append(String.valueOf(mData.size())).append(" 人").toString());

		return convertView;
	}

	/**
	 * Plain sum of all amounts; an empty list gives 0.
	 */
	public double getMoney() {
		double money = 0;
		if (Mmoney.size() != 0) {
			for (int i = 0; i < Mmoney.size(); i++) {
				money = money + Mmoney.get(i);
			}
			return money;
		} else {
			return 0.00;
		}

	}

	class MyTextWatcher implements TextWatcher {
		private ViewHolder mHolder;

		public MyTextWatcher(ViewHolder holder) {
			mHolder = holder;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Text starting with a dot, such as ".5", counts as zero instead of being parsed.
			if(s.toString().startsWith(".")){
				int position = (Integer) mHolder.value.getTag();
				Mmoney.set(position, 0.00);
				MtvTotalMoney.setText(new StringBuilder().append(
						String.valueOf(df.format(getMoney()))).toString());
			}else{
				Log.i("TAG",s.toString());
				// Cleared text sets the amount to zero; the check below then skips parsing because
				// the text is empty.
				if(s.toString().equals("")){
					int position = (Integer) mHolder.value.getTag();
					Mmoney.set(position, 0.00);
					MtvTotalMoney.setText(new StringBuilder().append(
							String.valueOf(df.format(getMoney()))).toString());
				}
			if (s != null && !"".equals(s.toString())) {
				int position = (Integer) mHolder.value.getTag();
				// Rounds the typed value to two decimals by formatting and parsing it again, e.g.
				// "12.346" becomes 12.35.
				Double double1 = Double.valueOf(String.format("%.2f", Double.valueOf(s
								.toString())));
				Mmoney.set(position, double1);
				MtvTotalMoney.setText(new StringBuilder().append(
						String.valueOf(df.format(getMoney()))).toString());
			}
			}
		}
	}

	public final class ViewHolder {
		public EditText value;
		public CircleImageView iv_logo;
		public TextView tv_name;
		public TextView tv_tel;
		public ImageView deleteBox;
	}

}
