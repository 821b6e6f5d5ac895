/*
 * Binds each follower entry to a reused row showing the avatar, name, sex icon, age, height,
 * verification badge, job totals and star rating. Counts and ratings arrive as strings and are
 * parsed here. The entry's most frequent job count drives a progress bar.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.MyFans;
import com.dalvilor.tanlubss.util.XBitmap;

import java.util.List;

public class MyFansAdapter extends BaseAdapter {
	private List<MyFans.listFans> list;
	private Context context;

	public MyFansAdapter(List<MyFans.listFans> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the entry.
		return position;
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_fans_layout, null);
			holder.iv_my_fans_icon = (ImageView) convertView
					.findViewById(R.id.iv_my_fans_icon);
			holder.username = (TextView) convertView
					.findViewById(R.id.username);
			holder.scord = (TextView) convertView
					.findViewById(R.id.scord);
			holder.tv_my_fans_times = (TextView) convertView
					.findViewById(R.id.tv_my_fans_times);
			holder.rating_my_fans = (RatingBar) convertView
					.findViewById(R.id.rating_my_fans);
			
			holder.iv_xingbie=(ImageView)convertView.findViewById(R.id.iv_xingbie);
			holder.tv_shimingrenzheng=(TextView)convertView.findViewById(R.id.tv_shimingrenzheng);
			holder.tv_smrz=(TextView)convertView.findViewById(R.id.tv_smrz);
			holder.tv_nianling=(TextView)convertView.findViewById(R.id.tv_nianling);
			holder.tv_shengao=(TextView)convertView.findViewById(R.id.tv_shengao);
			holder.tv_gongzuoneirong=(TextView)convertView.findViewById(R.id.tv_gongzuoneirong);
			holder.tv_jianzhicishu=(TextView)convertView.findViewById(R.id.tv_jianzhicishu);
			holder.pb_jianzhicishu=(ProgressBar)convertView.findViewById(R.id.pb_jianzhicishu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyFans.listFans myFans=list.get(position);
		holder.tv_nianling.setText("年龄:"+myFans.age);
		holder.tv_shengao.setText("身高:"+myFans.height);
		// A null or "0" job count hides the count and the bar with INVISIBLE, which keeps their
		// space, and shows the no-record text instead.
		if (myFans.maxjobnum !=null&&!myFans.maxjobnum.equals("0")) {
			holder.tv_gongzuoneirong.setText(myFans.maxjobname);
			holder.tv_jianzhicishu.setText(myFans.maxjobnum+"次");
			holder.tv_jianzhicishu.setVisibility(View.VISIBLE);
			holder.pb_jianzhicishu.setVisibility(View.VISIBLE);
			// The bar is capped at 50: a count of "73" shows 50, while a count of "12" shows 12.
			// The count must parse as an int.
			if (Integer.parseInt(myFans.maxjobnum) > 50) {
				holder.pb_jianzhicishu.setProgress(50);
			}else {
				holder.pb_jianzhicishu.setProgress(Integer.parseInt(myFans.maxjobnum));
			}
		}else {
			holder.tv_jianzhicishu.setVisibility(View.INVISIBLE);
			holder.pb_jianzhicishu.setVisibility(View.INVISIBLE);
			holder.tv_gongzuoneirong.setText("无兼职记录");
			
		}
		// A null or empty verify flag leaves the badge as the recycled row last set it. "0" shows
		// the grey unverified style, and any other value shows the orange verified one.
		if (myFans.hasverify !=null && !myFans.hasverify.equals("")) {
			if (myFans.hasverify.equals("0")) {
				holder.tv_shimingrenzheng.setBackgroundResource(R.drawable.wsmrenzheng);
				holder.tv_smrz.setText("未实名认证");
				holder.tv_smrz.setTextColor(Color.rgb(153, 153, 153));
			}else {
				holder.tv_shimingrenzheng.setBackgroundResource(R.drawable.smrenzheng);
				holder.tv_smrz.setText("实名认证");
				holder.tv_smrz.setTextColor(Color.rgb(251, 146, 0));
			}
		}
		holder.username.setText(myFans.username);
		// Only the two exact values set an icon; any other sex value keeps the recycled row's
		// previous icon. sex must not be null.
		if (myFans.sex.equals("男")) {
			holder.iv_xingbie.setImageResource(R.drawable.nan);
		}else if (myFans.sex.equals("女")) {
			holder.iv_xingbie.setImageResource(R.drawable.nv);
		}
		// Shows the job count and the absence count together; for example, 5 and 1 give
		// "兼职5次/未到岗1次".
		holder.tv_my_fans_times.setText("兼职"
				+ myFans.jobnum + "次/未到岗"+myFans.absentnum+"次");
		holder.rating_my_fans.setRating(Float.parseFloat(myFans.starlevel));
		// A null or empty avatar URL falls back to the default header image, so a reused row does
		// not keep another user's picture.
		if (!TextUtils.isEmpty(myFans.userico)) {
			XBitmap.displayImage(holder.iv_my_fans_icon,myFans.userico,context); 
		} else {
			holder.iv_my_fans_icon
					.setImageResource(R.drawable.header_logo);
		}
		return convertView;
	}

	/**
	 * Holds the row's looked-up views so a recycled row can skip findViewById.
	 */
	class ViewHolder {
		ImageView iv_my_fans_icon;
		TextView username;
		TextView scord;
		TextView tv_my_fans_times;
		RatingBar rating_my_fans;
		ImageView iv_xingbie;
		TextView tv_shimingrenzheng;
		TextView tv_smrz;
		TextView tv_nianling;
		TextView tv_shengao;
		TextView tv_gongzuoneirong;
		TextView tv_jianzhicishu;
		ProgressBar pb_jianzhicishu;
	}
}
