/*
 * Backs a two-level list in which each Group row has a checkbox, name, phone, a count and an
 * amount text, and its children are the entries of the group's getResumedatelist cast to City. A
 * child's amount field, its checkbox and its row layout write into the City, call the group's
 * getcityfro and then redraw through notifyDataSetChanged. Toggling a group reports the new state
 * through CallBackBoolean, then setAllnum sums the amount text of every checked group and reports
 * that total and the number of checked groups through CallBackData. A change to a checked group's
 * amount text also triggers setAllnum.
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
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.view.Timestamp;

import java.util.List;

/**
 * 搜索人才之可展开的数据为日期的ListView的Adapter
 * 
 */
public class SearchListViewAdapter extends BaseExpandableListAdapter {

	private Activity activity;
	LayoutInflater inflater;
	private List<Group> groupList;
	private CallBackData callBackData;
	private CallBackBoolean backBoolean;

	/**
	 * Totals sent to the activity; setAllnum rebuilds them from zero on every call.
	 */
	private double allnum;
	private int allperson;

	public SearchListViewAdapter(Activity activity, List<Group> groupList,CallBackData callBackData, CallBackBoolean backBoolean) {
		this.activity = activity;
		this.groupList = groupList;
		inflater = LayoutInflater.from(activity);
		this.callBackData = callBackData;
		this.backBoolean = backBoolean;
	}

	@Override
	public int getGroupCount() {
		return groupList != null ? groupList.size() : 0;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// A null group counts as having no children.
		return groupList.get(groupPosition) != null ? groupList
				.get(groupPosition).getResumedatelist().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupList.get(groupPosition).getResumedatelist()
				.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they change whenever items move.
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder = null;
		final Group group = (Group) getGroup(groupPosition);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.group_item, null);
			groupViewHolder = new GroupViewHolder(convertView);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		groupViewHolder.search_tv_group_item_total_per.setText(group.getTextmis());
		groupViewHolder.search_tv_group_item_name.setText(group.getName());
		groupViewHolder.search_tv_group_item_num.setText(String.valueOf(group.getNums()));
		groupViewHolder.search_tv_group_item_phone.setText(group.getPhone());
		// Each watcher compares the numeric value before and after an edit and recomputes totals
		// only if the value changed and the group is checked, for example "12.5" to "13".
		// parseDouble throws if the text is empty or non-numeric.
		groupViewHolder.search_tv_group_item_total_per.addTextChangedListener(new TextWatcher() {
			double befornum;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				befornum = Double.parseDouble(String.valueOf(s));
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (befornum != Double.parseDouble(String.valueOf(s)) && group.isChecked())
				{
					setAllnum();
				}

			}
		});
		// Set from the model because a recycled row keeps the previous group's check state.
		groupViewHolder.search_groupCheckBox.setChecked(group.isChecked());
		groupViewHolder.search_groupCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The model is toggled first, so the callback receives the new state and setAllnum
				// already counts this group.
				group.setChecked(!group.isChecked());
				backBoolean.callBack(group.isChecked());
				setAllnum();
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final City city = (City) getChild(groupPosition, childPosition);
		// The tag is the sum of the two positions; for example, group 1 child 2 gives "3".
		final int tagValue = groupPosition + childPosition;
		final ChildViewHolder childViewHolder = new ChildViewHolder();
		// A new row is inflated on every call and convertView is ignored, so each child view gets
		// fresh listeners.
		convertView = inflater.inflate(R.layout.child_item, null);
		childViewHolder.editText_child = (EditText) convertView.findViewById(R.id.editText_child);
		childViewHolder.childText = (TextView) convertView.findViewById(R.id.childText);
		childViewHolder.date = (TextView) convertView.findViewById(R.id.date);
		childViewHolder.childCheckBox = (CheckBox) convertView.findViewById(R.id.childCheckBox);
		childViewHolder.ll_child_item = (LinearLayout) convertView.findViewById(R.id.ll_child_item);
		childViewHolder.rrl1 = (RelativeLayout) convertView.findViewById(R.id.rrl1);
		convertView.setTag(childViewHolder);
		childViewHolder.editText_child.setText(new StringBuilder(String.valueOf(city.getNums())).toString());
		childViewHolder.editText_child.setTag(new StringBuilder(String.valueOf(tagValue)).toString());
		childViewHolder.editText_child.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// When focus leaves the field, non-empty trimmed text is parsed and stored in the
				// City; empty text leaves the stored value unchanged.
				if (!hasFocus) {
					if (!"".equals(AppUtils.toStringTrim(childViewHolder.editText_child))) {
						city.setNums(Double.parseDouble(AppUtils.toStringTrim(childViewHolder.editText_child)));
						groupList.get(groupPosition).getcityfro();
					} 
				}
				
			}
		});
		//任务金额只显示小数点后两位
		childViewHolder.editText_child.addTextChangedListener(new TextWatcher() {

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
				// Editing the Editable calls afterTextChanged again, so extra decimals are removed
				// one per pass. For example, "12.345" has d=2 and three decimals, so the character
				// at index 5 is deleted, leaving "12.34". ".123" first becomes ".12", and then the
				// leading dot is deleted, giving "12".
				String temp = s.toString();
				int d = temp.indexOf(".");
				if (d >= 0) {
					if ((temp.length() - d - 1) > 2) {
						s.delete(d+3, d+4);
					} else if (d == 0 ) {
						s.delete(d, d+1);
					}
				}
			}
		});
		// A touch on the row commits the field's text to the City, storing empty text as 0. It
		// then recomputes the group and redraws. Returning false lets the touch continue to the
		// views underneath.
		childViewHolder.ll_child_item.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if ("".equals(AppUtils.toStringTrim(childViewHolder.editText_child))) {
					city.setNums(Double.parseDouble("0"));
				}else {
					city.setNums(Double.parseDouble(AppUtils.toStringTrim(childViewHolder.editText_child)));
				}
				groupList.get(groupPosition).getcityfro();
				SearchListViewAdapter.this.notifyDataSetChanged();
				childViewHolder.editText_child.findFocus();
				return false;
			}
		});
		childViewHolder.childText.setText("签到" + city.getCheckincount() + "次");
		childViewHolder.childCheckBox.setChecked(city.isSelected());
		childViewHolder.date.setText(Timestamp.getDateToMD(city.getWorktime()));
		// Clicking the whole row area and clicking the checkbox have the same effect.
		childViewHolder.rrl1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				city.changeChecked();
				groupList.get(groupPosition).getcityfro();
				SearchListViewAdapter.this.notifyDataSetChanged();

			}
		});
		childViewHolder.childCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				city.changeChecked();
				groupList.get(groupPosition).getcityfro();
				SearchListViewAdapter.this.notifyDataSetChanged();

			}
		});
		return convertView;
	}

	class ChildViewHolder {
		TextView childText;
		TextView date;
		EditText editText_child;
		CheckBox childCheckBox;
		RelativeLayout rrl1;
		LinearLayout ll_child_item;
	}
	class GroupViewHolder {
		TextView search_tv_group_item_total_per;
		TextView search_tv_group_item_num;
		TextView search_tv_group_item_name;
		TextView search_tv_group_item_phone;
		CheckBox search_groupCheckBox;
		public GroupViewHolder(View view) {
			search_tv_group_item_name=(TextView) view.findViewById(R.id.tv_group_item_name);
			search_tv_group_item_phone=(TextView) view.findViewById(R.id.tv_group_item_phone);
			search_tv_group_item_total_per=(TextView) view.findViewById(R.id.tv_group_item_total_per);
			search_tv_group_item_num=(TextView)view.findViewById(R.id.tv_group_item_num);
			search_groupCheckBox=(CheckBox) view.findViewById(R.id.groupCheckBox);
		}
	
	}

	// 多选下选择实时传输给activity数据
	public void setAllnum() {
		// Example: checked groups with amount texts "100" and "50.5" give allnum 150.5 and
		// allperson 2. Unchecked groups are skipped, and an unparsable amount in a checked group
		// throws.
		allnum = 0;
		allperson = 0;
		for (int i = 0; i < groupList.size(); i++) {
			if (groupList.get(i).isChecked()) {
				allperson++;
				allnum += Double.parseDouble(groupList.get(i).getTextmis());

			}
		}
		callBackData.callBack(allnum, allperson);

	}

	/**
	 * Receives the summed amount and the number of checked groups after each recount.
	 */
	public interface CallBackData {
		public void callBack(double allnum, int allperson);
	}

	/**
	 * Receives a group's new checked state right after it is toggled.
	 */
	public interface CallBackBoolean {
		public void callBack(boolean flag);
	}

	
}
