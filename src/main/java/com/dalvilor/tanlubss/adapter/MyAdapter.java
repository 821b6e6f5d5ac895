/*
 * Backs a two-level expandable list in which each group holds child entries that can be selected
 * and that carry an editable numeric amount. Child rows write typed amounts and selection toggles
 * back into the child objects, then call notifyDataSetChanged. That call re-runs getGroupView,
 * which recomputes for every group the count and sum of its selected children and stores them on
 * the group. Checking a group, or a change in a checked group's shown sum, calls setAllnum, which
 * totals the sums of all checked groups and reports the total and the number of checked groups
 * through CallBackData.
 */
package com.dalvilor.tanlubss.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.City;
import com.dalvilor.tanlubss.bean.Group;
import com.dalvilor.tanlubss.bean.Resumedatecheckinlist;
import com.dalvilor.tanlubss.util.AppUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyAdapter extends BaseExpandableListAdapter {

	private List<Group> groupList;
	private Activity activity;
	LayoutInflater inflater;
	private CallBackData callBackData;
	/**
	 * Passed to every child amount field as its focusable flag, so with false those fields cannot
	 * take focus for typing.
	 */
	private boolean isFocus;
	private double allnum;
	private int allperson;

	public MyAdapter(Activity activity,
			List<Group> groupList, CallBackData callBackData,boolean isFocus) {
		this.activity = activity;
		this.groupList = groupList;
		inflater = LayoutInflater.from(activity);
		this.callBackData=callBackData;
		this.isFocus=isFocus;
	}
	

	public int getGroupCount() {
		return groupList != null ? groupList.size() : 0;
	}

	/**
	 * Expects each non-null group to have a non-null child list; a null group or an out-of-range
	 * position gives zero children.
	 */
	public int getChildrenCount(int groupPosition) {
		return groupList != null && groupList.size() > groupPosition
				&& groupList.get(groupPosition) != null ? groupList.get(
				groupPosition).getResumedatelist().size() : 0;

	}

	public Object getGroup(int groupPosition) {
		return groupList != null && groupList.size() > groupPosition ? groupList
				.get(groupPosition) : null;
	}

	/**
	 * childPosition is not range-checked here, so it must be below getChildrenCount for that
	 * group.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return groupList != null && groupList.size() > groupPosition
				&& groupList.get(groupPosition) != null ? groupList.get(
				groupPosition).getResumedatelist().get(childPosition) : null;
	}

	/**
	 * Ids are plain positions and hasStableIds reports false, so the list cannot use ids to track
	 * rows across data changes.
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder = null;
		final Group group = (Group) getGroup(groupPosition);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.group_item, null);
			groupViewHolder = new GroupViewHolder(convertView);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		// Recomputes every group, not just this one, on each group row bind. Selected amounts are
		// summed as BigDecimal built from each double's decimal text, so 1.5 and 2.25 give exactly
		// 3.75, stored as the text "3.75" with a count of 2.
		for (int j = 0; j < groupList.size(); j++) {
			int num = 0;
			BigDecimal b1 = new BigDecimal("0.00");
			for (int i = 0; i < groupList.get(j).getResumedatelist().size(); i++) {
				if (groupList.get(j).getResumedatelist().get(i).isSelected()) {
					
					BigDecimal b2 = new BigDecimal(String.valueOf(groupList.get(j).getResumedatelist().get(i).getNums()));
					BigDecimal b4 = b1.add(b2);	
					b1 = b4;
					num = num + 1;
				}
				// These writes sit inside the child loop, so a group with an empty child list
				// keeps whatever count and sum it had before. A group with children but none
				// selected gets 0 and "0.0".
				groupList.get(j).setNums(num);
				groupList.get(j).setTextmis(b1.doubleValue()+"");
			}
		}
		if (group != null) {
			groupViewHolder.tv_group_item_total_per.setText(group.getTextmis());
			groupViewHolder.tv_group_item_name.setText(group.getName());
			groupViewHolder.tv_group_item_num.setText(String.valueOf(group.getNums()));
			groupViewHolder.tv_group_item_phone.setText(group.getPhone());

			// The holder keeps its watcher so a recycled row can drop the one bound to its
			// previous group; otherwise watchers would pile up, each reacting for an old group.
			if (groupViewHolder.totalWatcher != null) {
				groupViewHolder.tv_group_item_total_per.removeTextChangedListener(groupViewHolder.totalWatcher);
			}
			// Remembers the shown sum before each edit and calls setAllnum afterwards only if the
			// number really changed and this group is checked. The text must parse as a double in
			// both callbacks.
			groupViewHolder.totalWatcher = new TextWatcher() {
				double befornum;
				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				}
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					befornum=Double.parseDouble(String.valueOf(arg0));
				}
				@Override
				public void afterTextChanged(Editable arg0) {
					if(befornum!=Double.parseDouble(String.valueOf(arg0))){
						if(group.isChecked()) {
							setAllnum();
						}
					}
				}
			};
			groupViewHolder.tv_group_item_total_per.addTextChangedListener(groupViewHolder.totalWatcher);
			groupViewHolder.groupCheckBox.setChecked(group.isChecked());
			groupViewHolder.groupCheckBox.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Flips the group's own flag rather than reading the checkbox state,
							// then refreshes the grand total.
							group.setChecked(!group.isChecked());
							setAllnum();
						}
					});
		}
		return convertView;
	}

	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView,final ViewGroup parent) {
		final City city = (City) getChild(groupPosition, childPosition);
		int ss=groupPosition+childPosition;
		final ChildViewHolder childViewHolder = new ChildViewHolder();
		// A new child row is inflated on every call and convertView is not used, so the record
		// container below always starts empty and records are never added twice.
		View view = inflater.inflate(R.layout.child_item, null);
		childViewHolder.editText_child=(EditText) view.findViewById(R.id.editText_child);
		childViewHolder.childText = (TextView) view.findViewById(R.id.childText);
		childViewHolder.date = (TextView) view.findViewById(R.id.date);
		childViewHolder.childCheckBox = (CheckBox) view.findViewById(R.id.childCheckBox);
		childViewHolder.ll_child_item= (LinearLayout)view.findViewById(R.id.ll_child_item);
		childViewHolder.rrl1 = (RelativeLayout) view.findViewById(R.id.rrl1);
		childViewHolder.container_record_item = (LinearLayout)view.findViewById(R.id.container_record_item);
		view.setTag(childViewHolder);
		if (city != null) {
			childViewHolder.editText_child.setText(city.getNums()+"");
			// The tag is the sum of both positions as text; for example, group 1, child 2 gives
			// "3".
			childViewHolder.editText_child.setTag(ss+"");
			childViewHolder.editText_child.setFocusable(isFocus);
			childViewHolder.editText_child.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// On leaving the field with non-blank text, the typed amount is stored on the
					// child and the group's getcityfro is called.
					if (!hasFocus&&!"".equals(AppUtils.toStringTrim(childViewHolder.editText_child))) {
						city.setNums(Double.parseDouble(AppUtils.toStringTrim(childViewHolder.editText_child)));
						if (groupList.size()!=0) {
							groupList.get(groupPosition).getcityfro();
						}
					}
				}
			});
			//最多保留两位小数,并去掉开头的小数点
			childViewHolder.editText_child.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				}
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					// Worked cases: "1.234" has the dot at index 1 and three digits after it, so
					// the character at index 4 is removed, giving "1.23". ".5" has the dot at
					// index 0 with one digit after it, so the dot is removed, giving "5". Each
					// deletion edits the Editable again, which runs this watcher once more on the
					// shorter text.
					String temp = s.toString();
					int d = temp.indexOf(".");
					if(d >= 0){
						if ((temp.length()-d-1)>2) {
							s.delete(d+3, d+4);

						}else if(d==0){
							s.delete(d, d+1);
						}
					}
				}
			});
			childViewHolder.ll_child_item.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Any touch on the row first saves the field into the child, with blank text
					// stored as 0, then refreshes the list so the group totals are recomputed.
					// Returning false lets the touch carry on to the row's children.
					if ("".equals(AppUtils.toStringTrim(childViewHolder.editText_child))) {
						city.setNums(Double.parseDouble("0"));
					}else {
						city.setNums(Double.parseDouble(AppUtils.toStringTrim(childViewHolder.editText_child)));
					}
					groupList.get(groupPosition).getcityfro();
					notifyDataSetChanged();
					childViewHolder.editText_child.findFocus();
					return false;
				}

			});

			childViewHolder.childText.setText("签到"+city.getCheckincount()+"次");
			childViewHolder.childCheckBox.setChecked(city.isSelected());
			childViewHolder.date.setText(setDateMonthFormat(city.getWorktime()));
			// The row area and the checkbox do the same thing: flip the child's selection, call
			// the group's getcityfro and refresh, which makes getGroupView recount the selected
			// children.
			childViewHolder.rrl1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
						city.changeChecked();
						groupList.get(groupPosition).getcityfro();
						notifyDataSetChanged();	
				}

			});
			childViewHolder.childCheckBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					city.changeChecked();
					groupList.get(groupPosition).getcityfro();
					notifyDataSetChanged();
				}
			});
			// Adds one record_item row per check-in entry, showing its time as HH:mm and its
			// address.
			List<Resumedatecheckinlist> parseList =city.getResumedatecheckinlist();
			for (int i = 0; i < parseList.size(); i++) {
				Resumedatecheckinlist resumedatecheckinlist =	parseList.get(i);
				LinearLayout container = (LinearLayout)inflater.inflate(R.layout.record_item, null);
				TextView tv_layout_time_record = (TextView)container.findViewById(R.id.tv_layout_time_record);
				TextView tv_layout_address_record = (TextView)container.findViewById(R.id.tv_layout_address_record);
				tv_layout_time_record.setText(setDateFormat(resumedatecheckinlist.getCheckindate()));
				tv_layout_address_record.setText(resumedatecheckinlist.getCheckinaddress());
				childViewHolder.container_record_item.addView(container);
			}
		}
		return view;
	}
	/*获取金额与总人数*/
	public void setAllnum() {
		allnum = 0;
		BigDecimal b1 = new BigDecimal("0.00");
		allperson=0;
		// Adds the stored sum text of each checked group and counts those groups; two checked
		// groups showing "3.75" and "10.0" report 13.75 and 2. The sums come from getGroupView, so
		// they reflect the last group bind.
		for (int i = 0; i < groupList.size(); i++) {
			if (groupList.get(i).isChecked()) {
				allperson=allperson+1;
				BigDecimal b2 = new BigDecimal(groupList.get(i).getTextmis());
				BigDecimal b4 = b1.add(b2);	
				b1 = b4;
			}
		}
		callBackData.callBack(b1.doubleValue(),allperson);
	}
	//时间格式的转换
	public String setDateFormat(String str) {
		// The input is a millisecond timestamp in decimal text, and a non-numeric string throws
		// NumberFormatException. Formatting uses the device's default time zone.
		SimpleDateFormat sdf=new SimpleDateFormat("HH:mm");
		Long dataStr = Long.valueOf(str);
		Date date=new Date(dataStr);
		String date_format = sdf.format(date);
		return date_format;
	}
	//时间格式的转换
	public String setDateMonthFormat(String str) {
		// Same conversion as setDateFormat, but the output is a year, month and day date.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日");
		Long dataStr = Long.valueOf(str);
		Date date=new Date(dataStr);
		String date_format = sdf.format(date);
		return date_format;
	}


	/**
	 * Caches the group row's views and the text watcher currently attached to its sum field.
	 */
	class GroupViewHolder {
		TextView tv_group_item_name;
		TextView tv_group_item_phone;
		TextView tv_group_item_total_per;
		TextView tv_group_item_num;
		CheckBox groupCheckBox;
		TextWatcher totalWatcher;

		public GroupViewHolder(View view) {
			tv_group_item_name = (TextView) view
					.findViewById(R.id.tv_group_item_name);
			tv_group_item_phone = (TextView) view
					.findViewById(R.id.tv_group_item_phone);
			tv_group_item_total_per = (TextView) view
					.findViewById(R.id.tv_group_item_total_per);
			tv_group_item_num = (TextView) view
					.findViewById(R.id.tv_group_item_num);
			groupCheckBox = (CheckBox) view.findViewById(R.id.groupCheckBox);
		}

	}

	class ChildViewHolder {
		EditText editText_child;
		LinearLayout ll_child_item;
		TextView childText;
		TextView date;
		RelativeLayout rrl1;
		CheckBox childCheckBox;
		LinearLayout container_record_item;
	}

	/**
	 * Receives the money total and the number of checked groups from setAllnum.
	 */
	public interface CallBackData {
		public void callBack(double money,int size);
	}
}
