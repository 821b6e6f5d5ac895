/*
 * Binds payees whose pay has been issued into item_wait_rating rows, showing avatar, name, phone,
 * total pay, work dates joined as MM-dd, a day count and the pay time. The evaluate button's label
 * and color follow hasevaluation: "1" shows 已评价 in black and "0" shows 去评价 in green. Tapping it
 * opens EvaluateUserActivity with the entry's ids and profile fields as extras, whatever the flag
 * says.
 */
package com.dalvilor.tanlubss.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.EvaluateUserActivity;
import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.WaitPayUsers.UserdToList;
import com.dalvilor.tanlubss.bean.WaitPayUsers.UserdToList.SalaryDetails;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.view.Timestamp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 待评价 Adapter
 */
public class WaitRatingAdapter extends BaseAdapter {
	private Context context;
	private List<UserdToList> list;

	/**
	 * The context is the Activity passed in, so startActivity from a row needs no new-task flag.
	 */
	public WaitRatingAdapter(List<UserdToList> ratingPeople, Activity activity) {
		super();
		this.list = ratingPeople;
		this.context = activity;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wait_rating, null);
			holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.tv_callnum = (TextView) convertView.findViewById(R.id.tv_callnum);
			holder.tv_gongzi = (TextView) convertView.findViewById(R.id.tv_gongzi);
			holder.tv_tianshu = (TextView) convertView.findViewById(R.id.tv_tianshu);
			holder.tv_shichang = (TextView) convertView.findViewById(R.id.tv_shichang);
			holder.tv_to_evaluate = (TextView) convertView.findViewById(R.id.tv_to_evaluate);
			holder.tv_jobname = (TextView) convertView.findViewById(R.id.tv_jobname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final UserdToList evaluateUserInfo = list.get(position);
		if (evaluateUserInfo.getUserheaderimg() != null && !"".equals(evaluateUserInfo.getUserheaderimg())) {
			XBitmap.displayImage(holder.iv_logo, evaluateUserInfo.getUserheaderimg(), context);
		} else {
			XBitmap.displayImage(holder.iv_logo, "", context);
		}
		holder.tv_name.setText(evaluateUserInfo.getUsername());
		// Null phone or pay is replaced by empty text so a recycled row drops the old value and
		// never shows "null元".
		if (evaluateUserInfo.getPhone() != null) {
			holder.tv_phone.setText(evaluateUserInfo.getPhone());
		} else {
			holder.tv_phone.setText("");
		}
		if (evaluateUserInfo.getTotalpay() != null) {
			holder.tv_gongzi.setText(evaluateUserInfo.getTotalpay() + "元");
		} else {
			holder.tv_gongzi.setText("");
		}
		// Dates are joined with "、" and the trailing separator is cut, e.g. "03-05、03-06". With no
		// details the text is a single space.
		String totoalDay = "";
		List<SalaryDetails> salarydetails = evaluateUserInfo.getSalarydetails();
		if (salarydetails.size() > 1) {
			for (int i = 0; i < salarydetails.size(); i++) {
				totoalDay = totoalDay + setDateFormate(salarydetails.get(i).getWorkdate()) + "、";
			}
			totoalDay = totoalDay.substring(0, totoalDay.length() - 1);
		} else if (salarydetails.size() == 1) {
			totoalDay = setDateFormate(salarydetails.get(0).getWorkdate());
		}
		// The joined work dates go into tv_callnum, while tv_phone carries the phone.
		holder.tv_callnum.setText(totoalDay + " ");
		holder.tv_tianshu.setText(salarydetails.size() + "天工资");
		holder.tv_jobname.setText("发放日期: "+
				Timestamp.getDateToLine(evaluateUserInfo.getPaytime()));

		// If hasevaluation is neither "1" nor "0", the label and color stay as the layout or the
		// previous row left them.
		holder.tv_to_evaluate.setVisibility(View.VISIBLE);
		if ("1".equals(evaluateUserInfo.getHasevaluation())) {
			holder.tv_to_evaluate.setText("已评价");
			holder.tv_to_evaluate.setTextColor(Color.parseColor("#000000"));
		} else if ("0".equals(evaluateUserInfo.getHasevaluation())) {
			holder.tv_to_evaluate.setText("去评价");
			holder.tv_to_evaluate.setTextColor(Color.parseColor("#14ae67"));
		}
		// Reassigned each bind, so the click opens the evaluation screen for the entry currently
		// shown, already evaluated or not.
		holder.tv_to_evaluate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, EvaluateUserActivity.class);
				intent.putExtra("jobresumeid", evaluateUserInfo.getResumeid());// 简历id
				intent.putExtra("userphone", evaluateUserInfo.getPhone()); // 用户手机号
				intent.putExtra("userheadimg", evaluateUserInfo.getUserheaderimg()); // 用户头像
				intent.putExtra("username", evaluateUserInfo.getUsername()); // 用户名
				intent.putExtra("isevaluated", evaluateUserInfo.getHasevaluation()); // 是否已评价
																						// 0:未评价
																						// 1:已评价
																						// ;
				intent.putExtra("jobname", evaluateUserInfo.getJobname()); // 工作名
				intent.putExtra("payrollno", evaluateUserInfo.getSalarynoteno()); // 工资单号
				intent.putExtra("userid", evaluateUserInfo.getUserid()); // 用户id
				intent.putExtra("usersex", evaluateUserInfo.getSex()); // 用户性别
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	public String setDateFormate(String workDate) {
		// 定义转化日期格式的对象
		SimpleDateFormat df = new SimpleDateFormat("MM-dd");
		// Parses epoch milliseconds; non-numeric input throws NumberFormatException. The result is
		// formatted as MM-dd in the default time zone.
		Long date = Long.valueOf(workDate);
		return df.format(new Date(date));
	}

	class ViewHolder {
		ImageView iv_logo;
		TextView tv_name;
		TextView tv_phone;
		TextView tv_shichang;
		TextView tv_callnum;
		TextView tv_gongzi;
		TextView tv_bufa_gongzi; // 补发工资
		TextView tv_to_evaluate; // 去评价
		TextView tv_tianshu; // 天数
		TextView tv_jobname; // 发放日期
	}

	class OnItemClickListener implements View.OnClickListener {
		private int position;

		public OnItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			default:
				break;
			}
		}
	}

}
