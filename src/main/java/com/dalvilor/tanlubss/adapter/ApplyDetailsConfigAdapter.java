/*
 * Backs an expandable list in which each group row shows one EmployedPeople entry and that entry's
 * resumedatelist supplies the child rows. Both row kinds are inflated only when no recycled view
 * is offered; a view holder kept in the view's tag lets later calls skip findViewById. Date text
 * comes from millisecond timestamp strings passed to setDateFormat, getMonth and getWeek. The list
 * given to the constructor is stored as given and read by index on every call.
 */
package com.dalvilor.tanlubss.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.EmployedPeople;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.view.CircularImage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ApplyDetailsConfigAdapter extends BaseExpandableListAdapter {
	
	private Context context;
	/**
	 * Group positions index this list, and child positions index the resumedatelist of the entry
	 * at that group position.
	 */
	private ArrayList<EmployedPeople> mDetailsList;
	
	
	
	public ApplyDetailsConfigAdapter(ArrayList<EmployedPeople> mDetailsList, Context context) {
		super();
		this.mDetailsList = mDetailsList;
		this.context = context;
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChild holderChild = null;
		// A recycled view already carries its holder as its tag, so inflation and lookups happen
		// only for new views.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.apply_config_child_item, null);
			holderChild = new ViewHolderChild() ;
			holderChild.tv_confirm_child_id = (TextView) convertView.findViewById(R.id.tv_confirm_child_id);
			holderChild.tv_confirm_child_date = (TextView) convertView.findViewById(R.id.tv_confirm_child_date);
			holderChild.tv_confirm_child_week = (TextView) convertView.findViewById(R.id.tv_confirm_child_week);
			convertView.setTag(holderChild);
		}else{
			holderChild = (ViewHolderChild) convertView.getTag();
		}
		// A child row's texts are written only when its resumedateid is neither null nor empty.
		if (mDetailsList.get(groupPosition).resumedatelist.get(childPosition).resumedateid == null
				|| mDetailsList.get(groupPosition).resumedatelist.get(childPosition).resumedateid.equals("")) {
			
		}else{
			String date = mDetailsList.get(groupPosition).resumedatelist.get(childPosition).date;
			// The int addition runs before string concatenation, so child position 0 shows as "1".
			holderChild.tv_confirm_child_id.setText(childPosition+1+"");
			holderChild.tv_confirm_child_date.setText(getMonth(date));
			holderChild.tv_confirm_child_week.setText(getWeek(date));
		}
		convertView.setEnabled(false);
		return convertView;
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group reports as many children as its entry has resume dates.
		return mDetailsList.get(groupPosition).resumedatelist.size();
	}
	@Override
	public Object getGroup(int position) {
		return mDetailsList.get(position);
	}
	@Override
	public int getGroupCount() {
		// A null list is treated as having no groups instead of throwing.
		return mDetailsList!=null? mDetailsList.size():0;
	}
	@Override
	public long getGroupId(int position) {
		return position;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolderGroup holderGroup = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.apply_config_group_item, null);
			holderGroup = new ViewHolderGroup();
			holderGroup.parent_image = (CircularImage) convertView.findViewById(R.id.parent_image);
			holderGroup.iv_confirm_parent_sex = (ImageView) convertView.findViewById(R.id.iv_confirm_parent_sex);
			holderGroup.tv_confirm_parent_date = (TextView) convertView.findViewById(R.id.tv_confirm_parent_date);
			holderGroup.tv_confirm_parent_name = (TextView) convertView.findViewById(R.id.tv_confirm_parent_name);
			holderGroup.tv_confirm_parent_job_count = (TextView) convertView.findViewById(R.id.tv_confirm_parent_job_count);
			convertView.setTag(holderGroup);
		} else {
			holderGroup = (ViewHolderGroup) convertView.getTag();
		}
			EmployedPeople employedPeople = mDetailsList.get(groupPosition);
			//sex_image
			if("男".equals(employedPeople.usersex)){
				holderGroup.iv_confirm_parent_sex.setImageResource(R.drawable.nan);
			}else if("女".equals(employedPeople.usersex)){
				holderGroup.iv_confirm_parent_sex.setImageResource(R.drawable.nv);
			}
			// applydate must be a numeric millisecond string; setDateFormat turns it into a
			// yyyy-MM-dd date in the device's default time zone.
			holderGroup.tv_confirm_parent_date.setText("报名时间："+ setDateFormat(employedPeople.applydate));

			holderGroup.tv_confirm_parent_name.setText(employedPeople.username);
			holderGroup.tv_confirm_parent_job_count.setText("已报名："+ employedPeople.applydaynum + "天");
			// A null or empty head image URL is replaced with an empty string before the call.
			if( employedPeople.userheadimg!= null && !"".equals(employedPeople.userheadimg)  ){
				XBitmap.displayImage(holderGroup.parent_image, employedPeople.userheadimg, context);
			}else{
				XBitmap.displayImage(holderGroup.parent_image, "", context);
			}
		return convertView;
	}
	
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	class ViewHolderGroup {
		 
		 CircularImage parent_image;
		 ImageView iv_confirm_parent_sex;
		 TextView tv_confirm_parent_date;
		 TextView tv_confirm_parent_name;
		 TextView tv_confirm_parent_job_count;
		
	}
	class ViewHolderChild {
	
		TextView tv_confirm_child_id;
		TextView tv_confirm_child_date;
		TextView tv_confirm_child_week;
	}
	/**
	 * Long.valueOf throws NumberFormatException for null or non-numeric input, and that exception
	 * propagates out of the row-building call.
	 */
	public String setDateFormat(String timestamp) {
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
		 Long dataStr = Long.valueOf(timestamp);
		 Date date = new Date(dataStr);
		 return  sdf.format(date); 
	 }
	
	/**
	 * Returns the weekday name for a millisecond timestamp, using the default Calendar and time
	 * zone.
	 */
	public static String getWeek(String timestamp){  
		 Long dataStr = Long.valueOf(timestamp);
		 Date date = new Date(dataStr);
		 String[] weeks = {"星期日","星期一","星期二","星期三","星期四","星期五","星期六"};  
		    Calendar cal = Calendar.getInstance();  
		    cal.setTime(date);  
		    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
		    // Sunday-first array; a Wednesday gives 4 - 1 = 3.
		    int week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;  
		    if (week_index < 0)  
		    {  
		    	week_index = 0;  
		    }  
		    return weeks[week_index]; 
	}  
	/**
	 * getMonth produces the same yyyy-MM-dd day text as setDateFormat, but is static so getWeek's
	 * callers can use it without an instance.
	 */
	public static String getMonth(String timestamp){  
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
		 Long dataStr = Long.valueOf(timestamp);
		 Date date = new Date(dataStr);
		 return  sdf.format(date);  
	}
}
