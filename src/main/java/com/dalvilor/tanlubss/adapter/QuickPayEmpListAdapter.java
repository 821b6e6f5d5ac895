/*
 * Shows the workers in the quick-pay employee list and lets the user open a cancel screen for each
 * one. Each Items entry carries a UserInfoJobs, which supplies the displayed profile, and a
 * ResumeInfoJobs, whose resume id is passed on the ll_jieyue click. getView binds avatar, name,
 * sex icon, age, height, star rating, job and absence counts, a real-name badge, and a progress
 * bar fed by the largest job count capped at 50. The constructor accepts only a
 * QuickPayEmpListActivity and keeps it as the Context used for inflating, resources and starting
 * activities.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.CancleUserActivity;
import com.dalvilor.tanlu.biz.QuickPayEmpListActivity;
import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.Items;
import com.dalvilor.tanlubss.bean.ResumeInfoJobs;
import com.dalvilor.tanlubss.bean.UserInfoJobs;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.view.CircularImage;

import java.util.List;

public class QuickPayEmpListAdapter extends BaseAdapter {
	// 1.声明变量
	private Context context;
	/**
	 * The list is held by reference, so changes to the activity's list show here after a refresh.
	 */
	private List<Items> list;

	public QuickPayEmpListAdapter(QuickPayEmpListActivity quickPayEmpListActivity, List<Items> empList) {
		this.context = quickPayEmpListActivity;
		this.list = empList;
	}

	@Override
	public int getCount() {
		// A null list yields no rows.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.quick_pay_emp_item, null);
			holder.iv_quick_emp_icon = (CircularImage) convertView.findViewById(R.id.iv_quick_emp_icon);
			holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			holder.tv_xingbie = (ImageView) convertView.findViewById(R.id.tv_xingbie);
			holder.tv_shimingrenzheng = (TextView) convertView.findViewById(R.id.tv_shimingrenzheng);
			holder.tv_smrz= (TextView) convertView.findViewById(R.id.tv_smrz);
			holder.tv_nianling = (TextView) convertView.findViewById(R.id.tv_nianling);
			holder.tv_shengao = (TextView) convertView.findViewById(R.id.tv_shengao);
			holder.rating_emp_history = (RatingBar) convertView.findViewById(R.id.rating_emp_history);
			holder.tv_emp_history_times= (TextView) convertView.findViewById(R.id.tv_emp_history_times);
			holder.tv_gongzuoneirong = (TextView) convertView.findViewById(R.id.tv_gongzuoneirong);
			holder.rl_jindutiao = (RelativeLayout) convertView.findViewById(R.id.rl_jindutiao);
			holder.pb_jianzhicishu = (ProgressBar) convertView.findViewById(R.id.pb_jianzhicishu);
			holder.tv_jianzhicishu = (TextView) convertView.findViewById(R.id.tv_jianzhicishu);
			holder.ll_jieyue = (LinearLayout) convertView.findViewById(R.id.ll_jieyue);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Items items = list.get(position);
		final ResumeInfoJobs resumeinfo = items.getResumeinfo();
		final UserInfoJobs userinfo = items.getUserinfo();
		// A null or empty avatar URL still calls displayImage, with an empty string.
		if (userinfo.getUserico() != null && !"".equals(userinfo.getUserico())) {
			XBitmap.displayImage(holder.iv_quick_emp_icon, userinfo.getUserico(), context);
		} else {
			XBitmap.displayImage(holder.iv_quick_emp_icon, "", context);
		}
		holder.tv_username.setText(userinfo.getUsername());
		// Any sex value other than exactly "男", null included, shows the nv icon.
		if ("男".equals(userinfo.getSex())) {
			holder.tv_xingbie.setImageResource(R.drawable.nan);
		} else {
			holder.tv_xingbie.setImageResource(R.drawable.nv);
		}
		// Only the empty string leaves the age and height labels blank.
		if (!"".equals(userinfo.getAge())) {
			holder.tv_nianling.setText("年龄：" + userinfo.getAge());
		} else {
			holder.tv_nianling.setText("");
		}
		if (!"".equals(userinfo.getHeight())) {
			holder.tv_shengao.setText("身高：" + userinfo.getHeight());
		} else {
			holder.tv_shengao.setText("");
		}
		// Float.parseFloat throws for a null or non-numeric star level; "4.5", for example, gives
		// 4.5 stars.
		holder.rating_emp_history.setRating(Float.parseFloat(userinfo.getStarlevel()));
		// With jobnum 12 and absentnum 1 the label reads "兼职次数12/未到岗次数1".
		holder.tv_emp_history_times.setText(
				"兼职次数" + userinfo.getJobnum() 
				+ "/未到岗次数" + userinfo.getAbsentnum());
		
		// Only the exact string "0" shows the unverified badge and grey text; any other value,
		// null included, shows the verified one.
		if ("0".equals(userinfo.getHasverify())) {
			Drawable drawable= context.getResources().getDrawable(R.drawable.wsmrenzheng);
			// setCompoundDrawables uses the drawable's current bounds, so they are set to its
			// minimum size first; without them the icon would have zero size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.tv_shimingrenzheng.setCompoundDrawables(drawable, null, null, null); 
			holder.tv_shimingrenzheng.setText("未实名认证");
			holder.tv_shimingrenzheng.setTextColor(Color.parseColor("#999999"));
		} else {
			Drawable drawable= context.getResources().getDrawable(R.drawable.smrenzheng);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.tv_shimingrenzheng.setCompoundDrawables(drawable, null, null, null);
			holder.tv_shimingrenzheng.setText("实名认证");
			holder.tv_shimingrenzheng.setTextColor(Color.parseColor("#fb9200"));
		}
		// maxjobnum is parsed twice and must be an integer string, or parseInt throws. "73" sets
		// progress 50 but the label still reads "73次", while "20" sets 20.
		if (Integer.parseInt(userinfo.getMaxjobnum()) > 50) {
			holder.pb_jianzhicishu.setProgress(50);
		} else {
			holder.pb_jianzhicishu.setProgress(Integer.parseInt(userinfo.getMaxjobnum()));
		}
		holder.tv_jianzhicishu.setText(userinfo.getMaxjobnum()+"次");
		holder.tv_gongzuoneirong.setText(userinfo.getMaxjobname());
		// The listener is set again on every bind so it captures this row's resumeinfo rather than
		// one from a recycled view.
		holder.ll_jieyue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				context.startActivity(new Intent(context, CancleUserActivity.class ).putExtra("resumeid", resumeinfo.getResumeid()));
			}
		});
		return convertView;
	}

/**
 * Holds the row's child views so lookups happen only when a row is inflated.
 */
class ViewHolder {
	TextView tv_shijian, tv_shifoudaogang, tv_fagongzi;
	CircularImage iv_quick_emp_icon;
	TextView tv_username;
	ImageView tv_xingbie;
	TextView tv_shimingrenzheng,tv_smrz;
	TextView tv_gongzuoneirong;
	TextView tv_nianling;
	TextView tv_shengao;
	public RatingBar rating_emp_history;
	public TextView tv_emp_history_times;
	public RelativeLayout rl_jindutiao;
	public ProgressBar pb_jianzhicishu;
	public TextView tv_jianzhicishu;
	public LinearLayout ll_jieyue;
}
}
