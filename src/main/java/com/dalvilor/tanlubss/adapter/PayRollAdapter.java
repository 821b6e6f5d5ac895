/*
 * Feeds an ExpandableListView with one group row per Group (name, phone, amount text, photo, pay
 * method) and one child row per City in that group's getResumedatelist. Each child row lists its
 * check-ins. Group and child views are recycled through ViewHolderGroup and ViewHolderChild, which
 * are kept on the view tag. Both row kinds read the pay method from the static
 * PayRollActivity.paymethod at bind time, so when that value changes, rows show the new value only
 * after they are redrawn.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.PayRollActivity;
import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.City;
import com.dalvilor.tanlubss.bean.Group;
import com.dalvilor.tanlubss.bean.Resumedatecheckinlist;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.view.Timestamp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PayRollAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<Group> list;
	
	public PayRollAdapter(List<Group> list, Context context) {
		this.list = list;
		this.context = context;
	}
	@Override
	public int getGroupCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null child list counts as zero children, so the group can still be drawn; getChild and
		// getChildView index the list without this check.
		return list.get(groupPosition).getResumedatelist()!=null?list.get(groupPosition).getResumedatelist().size():0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getResumedatelist().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so they follow the index and not a particular Group or City.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolderGroup holderGroup=null;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.layout_confirm_payroll_parent, null);
			holderGroup=new ViewHolderGroup(convertView);
			convertView.setTag(holderGroup);
		}else{
			holderGroup=(ViewHolderGroup) convertView.getTag();
		}
		Group group=list.get(groupPosition);
		holderGroup.name.setText(group.getName());
		holderGroup.phone.setText(group.getPhone());
		holderGroup.salary.setText(group.getTextmis());
		holderGroup.tv_confirm_parent_paymethod.setText(PayRollActivity.paymethod);
		// A null imgurl clears the image view.
		if (group.getImgurl()!=null) {
			XBitmap.displayImage(holderGroup.image, group.getImgurl(), context);
		} else {
			XBitmap.displayImage(holderGroup.image, "", context);
		}
		// The first group hides v1 and line2, and every other group shows them; setting both
		// states resets views recycled from another position.
		if(groupPosition==0){
			holderGroup.v1.setVisibility(View.GONE);
			holderGroup.line2.setVisibility(View.GONE);
		}else{
			holderGroup.v1.setVisibility(View.VISIBLE);
			holderGroup.line2.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChild holderChild=null;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.layout_confirm_payroll_child, null);
			holderChild=new ViewHolderChild(convertView);
			convertView.setTag(holderChild);
		}else{
			holderChild=(ViewHolderChild) convertView.getTag();
		}
		
		// line2 shows under every child but the last, and line3 only under the last, so each group
		// ends with a different line from the ones between its children.
		if (!isLastChild) {
			holderChild.line2.setVisibility(View.VISIBLE);
			holderChild.line3.setVisibility(View.GONE);
		}else{
			holderChild.line2.setVisibility(View.GONE);
			holderChild.line3.setVisibility(View.VISIBLE);
		}
		
		City city= list.get(groupPosition).getResumedatelist().get(childPosition);
		holderChild.date.setText(Timestamp.getDate(city.getWorktime()));
		holderChild.tv_confirm_child_paymethod.setText(PayRollActivity.paymethod);
		
		// A null check-in count shows the not-yet-signed-in text; otherwise the count fills the
		// "签到…次" pattern, e.g. 3 gives "签到3次".
		if (city.getCheckincount() != null) {
			holderChild.times.setText("签到"+city.getCheckincount()+"次");
		} else {
			holderChild.times.setText("尚未签到");
		}
		// Appending "" makes a String, so setText treats the value as text; an int passed directly
		// would be taken as a string resource id.
		holderChild.salary.setText(city.getNums()+"");
		
		
		List<Resumedatecheckinlist> resumedatecheckinlist = city
				.getResumedatecheckinlist();
		
		// A recycled child view still holds the previous bind's check-in rows, so they are cleared
		// first or rows would pile up. The list from getResumedatecheckinlist must not be null.
		holderChild.container_record_item_pay.removeAllViews();
		for (int i = 0; i < resumedatecheckinlist.size(); i++) {
			Resumedatecheckinlist resumedatecheckin = resumedatecheckinlist.get(i);
			// One record_item is inflated per check-in and filled with its time and address;
			// nothing is reused here, so a child with n check-ins inflates n layouts on each bind.
			LinearLayout container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.record_item, null);
			TextView tv_layout_time_record = (TextView) container.findViewById(R.id.tv_layout_time_record);
			TextView tv_layout_address_record = (TextView) container.findViewById(R.id.tv_layout_address_record);
			tv_layout_time_record.setText(setDateFormat(resumedatecheckin
					.getCheckindate()));
			tv_layout_address_record.setText(resumedatecheckin
					.getCheckinaddress());
			holderChild.container_record_item_pay.addView(container);
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false keeps child rows from being selected or clicked.
		return false;
	}
	
	
	class ViewHolderGroup{
		ImageView image;
		TextView name,phone,salary,tv_confirm_parent_paymethod;
		View v1,line2;
		public ViewHolderGroup(View view){
			image=(ImageView) view.findViewById(R.id.parent_image);
			name=(TextView) view.findViewById(R.id.tv_confirm_parent_name);
			phone=(TextView) view.findViewById(R.id.tv_confirm_parent_phone);
			salary=(TextView) view.findViewById(R.id.tv_confirm_parent_salary);
			tv_confirm_parent_paymethod=(TextView) view.findViewById(R.id.tv_confirm_parent_paymethod);
			v1=view.findViewById(R.id.v1);
			line2=view.findViewById(R.id.line2);
		}
	}
	
	class ViewHolderChild{
		View view_con_child,line,line2,line3;
		TextView times,date,salary,tv_confirm_child_paymethod;
		LinearLayout container_record_item_pay;
		public ViewHolderChild(View view){
			times=(TextView) view.findViewById(R.id.tv_confirm_child_times);
			date=(TextView) view.findViewById(R.id.tv_confirm_child_date);
			salary=(TextView) view.findViewById(R.id.tv_confirm_child_salary);
			tv_confirm_child_paymethod=(TextView) view.findViewById(R.id.tv_confirm_child_paymethod);
			line2=view.findViewById(R.id.line2);
			line3=view.findViewById(R.id.line3);
			container_record_item_pay = (LinearLayout) view.findViewById(R.id.container_record_item_pay);
		}
	}
	
	/**
	 * Parses dataStr as epoch milliseconds and keeps only hour and minute in the default time
	 * zone, e.g. "3600000" gives "01:00" in UTC. Null or non-numeric input throws
	 * NumberFormatException.
	 */
	public String setDateFormat(String dataStr) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		Long lt = Long.valueOf(dataStr);

		Date date = new Date(lt);

		String res = sdf.format(date);

		return res;
	}
}
