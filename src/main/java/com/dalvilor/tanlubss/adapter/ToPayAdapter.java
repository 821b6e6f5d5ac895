/*
 * Binds each Group to a payment row. A row shows the job, first work date, name, phone, avatar and
 * the pay method shared through ToPayActivity.preparePay, plus an editable amount field. The
 * amount is saved into the Group's textmis when the field loses focus and when the row's checkbox
 * changes. Each checkbox change recounts the checked groups and sums their amounts through
 * setAllNum, then pushes the result to the hosting ToPayActivity. The context must therefore be a
 * ToPayActivity.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.FansDetailActivity;
import com.dalvilor.tanlu.biz.ToPayActivity;
import com.dalvilor.tanlubss.bean.Group;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.view.Timestamp;

import java.util.List;

public class ToPayAdapter extends BaseAdapter {
	
	private List<Group> list;
	private Context context;
	/**
	 * Decides whether the amount field can take focus, and so whether the user can edit it.
	 */
	private boolean isFocus;
	public ToPayAdapter(List<Group> list,Context context,boolean isFocu){
		this.list=list;
		this.context=context;
		this.isFocus = isFocu;
	}
	@Override
	public int getCount() {
		return list!=null?list.size():0;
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
		ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.to_pay_layout, null);
			holder.tv_pay_lay_job=(TextView)convertView.findViewById(R.id.tv_pay_lay_job);
			holder.tv_pay_lay_date=(TextView)convertView.findViewById(R.id.tv_pay_lay_date);
			holder.tv_pay_lay_name=(TextView)convertView.findViewById(R.id.tv_pay_lay_name);
			holder.tv_pay_lay_salary=(EditText)convertView.findViewById(R.id.tv_pay_lay_salary);
			holder.tv_pay_lay_phone=(TextView)convertView.findViewById(R.id.tv_pay_lay_phone);
			holder.ll_pay_layout_checked=(LinearLayout)convertView.findViewById(R.id.ll_pay_layout_checked);
			holder.pay_lay_check=(CheckBox)convertView.findViewById(R.id.pay_lay_check);
			holder.image_pay_lay=(ImageView)convertView.findViewById(R.id.image_pay_lay);
			holder.tv_pay_lay_paymethod=(TextView)convertView.findViewById(R.id.tv_pay_lay_paymethod);
			holder.ll_left=(LinearLayout)convertView.findViewById(R.id.ll_left);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		final Group group=list.get(position);
		holder.tv_pay_lay_salary.setFocusable(isFocus);
		holder.tv_pay_lay_job.setText(group.getJob());
		// 显示工作日期
		holder.tv_pay_lay_date.setText(Timestamp.getDateToLine(group.getResumedatelist().get(0).getWorktime()));
		holder.tv_pay_lay_name.setText(group.getName());

		holder.tv_pay_lay_salary.setText(group.getTextmis());
		// The static preparePay must be set before rows are bound.
		holder.tv_pay_lay_paymethod.setText(ToPayActivity.preparePay.getPaymethod());
		holder.tv_pay_lay_phone.setText(group.getPhone());
		// A null image URL is passed on as an empty string.
		if(group.getImgurl() != null)
		XBitmap.displayImage(holder.image_pay_lay,group.getImgurl(),context);
		else
		XBitmap.displayImage(holder.image_pay_lay,"",context);
		final ViewHolder holder1 = holder;
		holder.tv_pay_lay_salary.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// A blank trimmed value is not saved, so clearing the field keeps the amount
				// stored earlier.
				if(hasFocus == false && !"".equals(AppUtils.toStringTrim(holder1.tv_pay_lay_salary))){
					group.setTextmis(AppUtils.toStringTrim(holder1.tv_pay_lay_salary));
				}
			}
		});
		
		holder.ll_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FansDetailActivity.class);
				intent.putExtra("resumeid", group.getJobresumeid());
				context.startActivity(intent);
				
			}
		});

		holder.tv_pay_lay_salary.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			// 最多保留两位小数，且不能以小数点开头
			@Override
			public void afterTextChanged(Editable s) {
				String temp = s.toString();
				int d = temp.indexOf(".");
				if(d>=0){
					// Handles input one character at a time. For example, typing "12.345" gives
					// d=2 and three decimals, so the character at index 5 is deleted, leaving
					// "12.34".
					if(temp.length()- d -1 > 2){
						s.delete(d + 3, d + 4);
					}else if(d==0){
						s.delete(d, d+1);
					}
				}
			}
		});
		
		holder.ll_pay_layout_checked.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the row flips the checkbox, and setChecked then also fires the
				// checkbox's own listener below.
				if(holder1.pay_lay_check.isChecked()){
					holder1.pay_lay_check.setChecked(false);
					list.get(position).setChecked(false);
				}else{
					holder1.pay_lay_check.setChecked(true);
					list.get(position).setChecked(true);
				}
				// Stores the row position in the checkbox tag.
				holder1.pay_lay_check.setTag(position);
			}
		});
		
		holder.pay_lay_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					list.get(position).setChecked(true);
				}else{
					list.get(position).setChecked(false);
				}
				holder1.pay_lay_check.setTag(position);
				// Saves the field's current text on every check change, so the totals use what the
				// user typed even if the field never lost focus.
				if(!"".equals(AppUtils.toStringTrim(holder1.tv_pay_lay_salary))){
					list.get(position).setTextmis(AppUtils.toStringTrim(holder1.tv_pay_lay_salary));
				}
				// Redraws all rows and then recomputes the totals from the updated Group flags.
				notifyDataSetChanged();
				setAllNum();
			}
		});
		// The checkbox may come from another row's recycled view, so its state is set from this
		// Group.
		if(group.isChecked()){
			holder.pay_lay_check.setChecked(group.isChecked());
		}else{
			holder.pay_lay_check.setChecked(false);
		}
		return convertView;
	}
	private int person;
	private double allNum;
	/**
	 * Recounts from zero on each call. For example, checked amounts "100" and "50.5" give person=2
	 * and allNum=150.5. An empty or non-numeric textmis on a checked group makes parseDouble
	 * throw.
	 */
	public void setAllNum(){
		person=0;
		allNum=0;
		for(int i=0;i<list.size();i++){
			if(list.get(i).isChecked()){
				person++;
				allNum+=Double.parseDouble(list.get(i).getTextmis());
			}
		}
		((ToPayActivity)context).setAllNum(person, allNum);
	}
	public class ViewHolder{
		
		TextView tv_pay_lay_job,tv_pay_lay_date;
		TextView tv_pay_lay_name,tv_pay_lay_phone,tv_pay_lay_paymethod;
		LinearLayout ll_pay_layout_checked,ll_left;
		EditText tv_pay_lay_salary;
		CheckBox pay_lay_check;
		ImageView image_pay_lay;
	}

	
}
