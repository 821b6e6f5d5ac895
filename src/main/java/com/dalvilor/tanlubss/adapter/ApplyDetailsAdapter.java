/*
 * Fills each applicant row from an Items entry, taking photo, name, sex and stars from its
 * UserInfoJobs and applied days and status text from its ResumeInfoJobs. The tick state is kept in
 * the Items objects rather than in the views, so it survives scrolling and row reuse, and callers
 * read it back from their list. setSign redraws every row because box visibility is only applied
 * inside getView.
 */
package com.dalvilor.tanlubss.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.Items;
import com.dalvilor.tanlubss.bean.ResumeInfoJobs;
import com.dalvilor.tanlubss.bean.UserInfoJobs;
import com.dalvilor.tanlubss.util.XBitmap;

import java.util.ArrayList;

/**
 * Applicants of a job: photo, name, sex, stars, days applied and status. sign 1 shows the tick
 * boxes that the bulk actions read (Items.isChecked); sign 2 hides them.
 */
public class ApplyDetailsAdapter extends ListRowAdapter<Items> {
	/**
	 * Starts at 2, so the boxes stay hidden until setSign(1) is called; any value other than 1
	 * hides them too.
	 */
	private int sign = 2;

	public ApplyDetailsAdapter(ArrayList<Items> list) {
		super(list);
	}

	public void setSign(int sign) {
		this.sign = sign;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apply_details, null);
			holder = new ViewHolder();
			holder.cb_apply_details = (CheckBox) convertView.findViewById(R.id.cb_apply_details);
			holder.iv_apply_details_icon = (ImageView) convertView.findViewById(R.id.iv_apply_details_icon);
			holder.iv_apply_details_sex = (ImageView) convertView.findViewById(R.id.iv_apply_details_sex);
			holder.tv_apply_details_name = (TextView) convertView.findViewById(R.id.tv_apply_details_name);
			holder.tv_apply_details_days = (TextView) convertView.findViewById(R.id.tv_apply_details_days);
			holder.tv_apply_details_status = (TextView) convertView.findViewById(R.id.tv_apply_details_status);
			holder.rt_apply_details = (RatingBar) convertView.findViewById(R.id.rt_apply_details);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the check listener below can capture this row's entry.
		final Items items = list.get(position);
		UserInfoJobs userinfo = items.getUserinfo();
		ResumeInfoJobs resumeinfo = items.getResumeinfo();
		// When userinfo or resumeinfo is null, the matching views keep whatever the recycled row
		// last showed.
		if (userinfo != null) {
			if (userinfo.getUserico() != null && !"".equals(userinfo.getUserico())) {
				XBitmap.displayImage(holder.iv_apply_details_icon, userinfo.getUserico(), parent.getContext());
			} else {
				holder.iv_apply_details_icon.setImageResource(R.drawable.tanluicon);
			}
			holder.tv_apply_details_name.setText(userinfo.getUsername());
			// Any sex other than exactly "男", null included, gets the nv drawable.
			holder.iv_apply_details_sex.setImageResource("男".equals(userinfo.getSex()) ? R.drawable.nan : R.drawable.nv);
			try {
				// A starlevel of "4.5" gives four and a half stars; null or non-numeric text
				// throws, and the bar is set to 0.
				holder.rt_apply_details.setRating(Float.parseFloat(userinfo.getStarlevel()));
			} catch (Exception e) {
				holder.rt_apply_details.setRating(0);
			}
		}
		if (resumeinfo != null) {
			holder.tv_apply_details_days.setText("已报名：" + resumeinfo.getApplydaynum() + "天");
			holder.tv_apply_details_status.setText(resumeinfo.getResumestatustext());
		}
		// Clearing the listener first stops setChecked on a reused row from firing the previous
		// row's listener and writing into the wrong Items.
		holder.cb_apply_details.setOnCheckedChangeListener(null);
		holder.cb_apply_details.setVisibility(sign == 1 ? View.VISIBLE : View.GONE);
		holder.cb_apply_details.setChecked(items.isChecked());
		holder.cb_apply_details.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				items.setChecked(isChecked);
			}
		});
		return convertView;
	}

	class ViewHolder {
		CheckBox cb_apply_details;
		ImageView iv_apply_details_icon, iv_apply_details_sex;
		TextView tv_apply_details_name, tv_apply_details_days, tv_apply_details_status;
		RatingBar rt_apply_details;
	}
}
