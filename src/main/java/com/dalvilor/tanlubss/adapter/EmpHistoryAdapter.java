/*
 * Fills one emp_history_layout row per attendance-history entry of a worker, using the activity
 * passed in as Context. Each row shows name, a gender icon, a real-name verification badge and
 * text, age and height or the placeholder "待完善", a star rating, job and no-show counts, the job
 * type, a progress bar of times worked in that job type capped at 50, an avatar, the work date,
 * the arrival status and a salary description. Rows are recycled through a ViewHolder in the
 * view's tag, so any view that a branch leaves untouched keeps what the earlier row set.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.AttendanceHistoryActivity;
import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.AttHistory;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.view.CircularImage;
import com.dalvilor.tanlubss.view.Timestamp;

import java.util.List;

public class EmpHistoryAdapter extends BaseAdapter {
	private List<AttHistory.EmpAttHistory> list;
	private Context context;

	/**
	 * The activity is the Context used to inflate rows and to load avatars.
	 */
	public EmpHistoryAdapter(List<AttHistory.EmpAttHistory> listEmpHistory,
			AttendanceHistoryActivity attendanceHistoryActivity) {
		context = attendanceHistoryActivity;
		list = listEmpHistory;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a freshly inflated row looks up its sixteen child views; storing the holder as the
		// tag lets recycled rows skip those lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.emp_history_layout, null);
			holder.iv_emp_history_icon = (CircularImage) convertView.findViewById(R.id.iv_emp_history_icon);
			holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			holder.tv_xingbie = (TextView) convertView.findViewById(R.id.tv_xingbie);
			holder.tv_shimingrenzheng = (TextView) convertView.findViewById(R.id.tv_shimingrenzheng);
			holder.tv_smrz = (TextView) convertView.findViewById(R.id.tv_smrz);
			holder.tv_nianling = (TextView) convertView.findViewById(R.id.tv_nianling);
			holder.tv_shengao = (TextView) convertView.findViewById(R.id.tv_shengao);
			holder.rating_emp_history = (RatingBar) convertView.findViewById(R.id.rating_emp_history);
			holder.tv_emp_history_times = (TextView) convertView.findViewById(R.id.tv_emp_history_times);
			holder.tv_gongzuoneirong = (TextView) convertView.findViewById(R.id.tv_gongzuoneirong);
			holder.rl_jindutiao = (RelativeLayout)convertView.findViewById(R.id.rl_jindutiao);
			holder.pb_jianzhicishu = (ProgressBar) convertView.findViewById(R.id.pb_jianzhicishu);
			holder.tv_jianzhicishu = (TextView) convertView.findViewById(R.id.tv_jianzhicishu);
			holder.tv_shijian = (TextView) convertView.findViewById(R.id.tv_shijian);
			holder.tv_shifoudaogang = (TextView) convertView.findViewById(R.id.tv_shifoudaogang);
			holder.tv_fagongzi = (TextView) convertView.findViewById(R.id.tv_fagongzi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// username must be non-null, as toString is called on it.
		holder.tv_username.setText(list.get(position).username.toString());
		// With no usersex the background stays as the recycled row had it; "女" picks the female
		// icon and any other non-empty value the male one.
		if(list.get(position).usersex!=null && !list.get(position).usersex.equals("")){
			if(list.get(position).usersex.equals("女")){
				holder.tv_xingbie.setBackgroundResource(R.drawable.nv);
			}else{
				holder.tv_xingbie.setBackgroundResource(R.drawable.nan);
			}
		}
		
		// isauth must be non-null: only "0" shows the grey unverified badge and "未实名认证", every
		// other value the orange verified badge and "实名认证".
		if(list.get(position).isauth.equals("0")){
			holder.tv_shimingrenzheng.setBackgroundResource(R.drawable.wsmrenzheng);
			holder.tv_smrz.setText("未实名认证");
			holder.tv_smrz.setTextColor(Color.rgb(153, 153, 153));
		}else{
			holder.tv_shimingrenzheng.setBackgroundResource(R.drawable.smrenzheng);
			holder.tv_smrz.setText("实名认证");
			holder.tv_smrz.setTextColor(Color.rgb(251, 146, 0));
		}
		if (list.get(position).userage != null) {
			holder.tv_nianling.setText("年龄: " + list.get(position).userage);
		} else {
			holder.tv_nianling.setText("年龄: 待完善");
		}
		if (list.get(position).userheight != null) {
			holder.tv_shengao.setText("身高: " + list.get(position).userheight);
		} else {
			holder.tv_shengao.setText("身高: 待完善");
		}
		// starlevel must parse as a float, so "4.5" gives four and a half stars while null or
		// non-numeric text throws.
		holder.rating_emp_history.setRating(Float.parseFloat(list.get(position).starlevel));
		// With jobtimes 8 and noarrivaltimes 1 this reads "兼职8次/未到岗1次".
		holder.tv_emp_history_times.setText("兼职" + list.get(position).jobtimes + "次/未到岗" + list.get(position).noarrivaltimes + "次");
		holder.tv_gongzuoneirong.setText(list.get(position).jobtype);
		// Made visible first because a recycled row may have been hidden by the branch below.
		holder.rl_jindutiao.setVisibility(View.VISIBLE);
		if(list.get(position).jobtypetimes!=null && !list.get(position).jobtypetimes.equals("")){
	    	// The bar is capped at 50: "72" sets 50 and "12" sets 12, while the count text below
	    	// shows the uncapped value, such as "72次".
	    	if(Integer.parseInt(list.get(position).jobtypetimes)>50){
	    		holder.pb_jianzhicishu.setProgress(50);
	    	}else{
	    		holder.pb_jianzhicishu.setProgress(Integer.parseInt(list.get(position).jobtypetimes));
	    	}
	    }else{ 
	    	holder.rl_jindutiao.setVisibility(View.INVISIBLE);
        }
		// When jobtypetimes is null or empty the count text is not rewritten and keeps whatever
		// the recycled row held.
		if(list.get(position).jobtypetimes!=null && !list.get(position).jobtypetimes.equals("")){
			 holder.tv_jianzhicishu.setText(list.get(position).jobtypetimes+ "次");
		 }
		
		// Without a head image the local header_logo drawable is set directly instead of going
		// through XBitmap.
		if (!TextUtils.isEmpty(list.get(position).userheadimg)) {
			XBitmap.displayImage(holder.iv_emp_history_icon,list.get(position).userheadimg, context);
		  }else{
			  holder.iv_emp_history_icon.setImageResource(R.drawable.header_logo);
		  }
		
		holder.tv_shijian.setText(Timestamp.getDateToString(list.get(position).workdate));
		// arrivalstatus must be non-null. "0" reads unconfirmed, "1" manually confirmed present
		// and "-1" manually confirmed absent; any other value leaves the text the recycled row
		// had.
		if (list.get(position).arrivalstatus.equals("0")) {
			holder.tv_shifoudaogang.setText("未确认");
		} else if (list.get(position).arrivalstatus.equals("1")) {
			holder.tv_shifoudaogang.setText("人工确认到岗");
		} else if (list.get(position).arrivalstatus.equals("-1")) {
			holder.tv_shifoudaogang.setText("人工确认未到岗");
		}
		holder.tv_fagongzi.setText(list.get(position).salarydesc);
		return convertView;
	}

	class ViewHolder {
		CircularImage iv_emp_history_icon;
		TextView tv_username;
		TextView tv_xingbie;
		TextView tv_shimingrenzheng;
		TextView tv_smrz;
		TextView tv_nianling;
		TextView tv_shengao;
		RatingBar rating_emp_history;
		TextView tv_emp_history_times;
		TextView tv_gongzuoneirong;
		RelativeLayout rl_jindutiao;
		ProgressBar pb_jianzhicishu;
		TextView tv_jianzhicishu;
		TextView tv_shijian;
		TextView tv_shifoudaogang;
		TextView tv_fagongzi;
	}
}
