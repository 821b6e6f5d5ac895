/*
 * Binds a list of CSData.CSUsers to rows that show a checkbox, an avatar, a name, a phone number
 * and a workload total. Each bind restores the user's checked flag and sums the workloads of the
 * user's dated records. Clicking a checkbox flips that user's flag in the shared list and reports
 * the new count of checked users through the SelectedCallBack. setList swaps the backing list
 * without calling notifyDataSetChanged itself.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.CSData;
import com.dalvilor.tanlubss.util.SelectedCallBack;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.view.CircularImage;

import java.math.BigDecimal;
import java.util.List;

public class CalcSalaryAdapter extends BaseAdapter {
	private int expandPosition = -1;
	private Context context;
	private List<CSData.CSUsers> list;
	private String type;
	private View hide;
	/**
	 * Reassigned on every getView call, so it holds whichever row was bound last; the click
	 * listener therefore reads list.get(position) rather than this field.
	 */
	private CSData.CSUsers csUsers;

	private SelectedCallBack selectedCallBack;

	private List<CSData.CSUsers.ResumeDates> resumedatedtos;


	private CSExpListviewAdapter adapter;

	/**
	 * The list is kept by reference, not copied, so flag changes made here are visible to whoever
	 * holds it; a null list yields zero rows.
	 */
	public CalcSalaryAdapter(Context context, String type, View hide, List<CSData.CSUsers> userlist, SelectedCallBack selectedCallBack) {
		super();
		this.context = context;
		this.list = userlist;
		this.selectedCallBack = selectedCallBack;
		this.hide = hide;
		this.type = type;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	public void setList(List<CSData.CSUsers> list) {
		this.list = list;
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
		final ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_calc_salary_user, null);
			holder.cb_check = (CheckBox) convertView.findViewById(R.id.cb_check);

			holder.iv_icon = (CircularImage) convertView.findViewById(R.id.iv_icon);

			holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			holder.tv_userphone = (TextView) convertView.findViewById(R.id.tv_userphone);
			holder.tv_totalworkload = (TextView) convertView.findViewById(R.id.tv_totalworkload);
			holder.tv_totakworkload_unit = (TextView) convertView.findViewById(R.id.tv_totakworkload_unit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		csUsers = list.get(position);
		// Set from the model on every bind because a recycled checkbox still shows the previous
		// user's state.
		holder.cb_check.setChecked(csUsers.isIscheck());
		holder.cb_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the model flag, then recounts the whole list instead of adjusting a
				// counter; for example, with three users of whom two end up checked, getSelected
				// receives 2.
				list.get(position).setIscheck(!list.get(position).isIscheck());
				int i, checkCount = 0;
				for (i = 0; i < list.size(); i++) {
					if (list.get(i).isIscheck()) {
						checkCount++;
					}
				}
				selectedCallBack.getSelected(checkCount);

			}
		});

		if (csUsers.getUserheaderimg() != null && !csUsers.getUserheaderimg().equals("")) {
			XBitmap.displayImage(holder.iv_icon, csUsers.getUserheaderimg(), context);
		} else {
			XBitmap.displayImage(holder.iv_icon, "", context);
		}

		holder.tv_username.setText(csUsers.getUsername());
		if (csUsers.getPhone() != null && !csUsers.getPhone().equals("")) {
			holder.tv_userphone.setText(csUsers.getPhone());
		} else {
			holder.tv_userphone.setText("暂无号码");
		}
		resumedatedtos = list.get(position).getResumedatedtos();
		// The workload texts are cleared when the user has no dates.
		if (resumedatedtos != null && resumedatedtos.size() > 0) {

			// Sum the workload of all dates that have a unit
			BigDecimal b1 = new BigDecimal("0.00");
			for (int i = 0; i < resumedatedtos.size(); i++) {
				if (resumedatedtos.get(i).getWorkloadunit() != null && !resumedatedtos.get(i).getWorkloadunit().equals("")) {
					// A day without a workload yet counts 0; other non-numeric text throws here.
					BigDecimal b2 = new BigDecimal(TextUtils.isEmpty(resumedatedtos.get(i).getWorkload()) ? "0" : resumedatedtos.get(i).getWorkload());
					b1 = b1.add(b2);
				}

			}
			// Only the first record's unit decides whether the sum is shown; doubleValue drops
			// trailing zeros, so a total of 2.50 is appended after the work days as 2.5.
			if (resumedatedtos.get(0).getWorkloadunit() != null && !resumedatedtos.get(0).getWorkloadunit().equals("")) {
				holder.tv_totalworkload.setText("总工作量: " + csUsers.getTotalworkday() + "天 " + String.valueOf(b1.doubleValue()));
				// Storing the sum on the user lets code that later reads this list see the
				// computed total, but only for rows that have been displayed.
				csUsers.setTotalworkload(String.valueOf(b1.doubleValue()));
			} else {
				holder.tv_totalworkload.setText("总工作量: " + csUsers.getTotalworkday());
			}

			// The unit label comes from the user, with a fixed fallback label when it is null or
			// empty.
			if (csUsers.getWorkloanunit() != null && !csUsers.getWorkloanunit().equals("")) {
				holder.tv_totakworkload_unit.setText(csUsers.getWorkloanunit());
			} else {
				holder.tv_totakworkload_unit.setText("天");
			}
		} else {
			holder.tv_totalworkload.setText("");
			holder.tv_totakworkload_unit.setText("");
		}

		return convertView;
	}

	/**
	 * Holds the looked-up views of one row; getView assigns only the checkbox, the avatar and the
	 * four text views it sets.
	 */
	class ViewHolder {
		CheckBox cb_check;
		CircularImage iv_icon;
		TextView tv_username, tv_userphone;
		TextView tv_workload_unit, tv_workload_num, tv_daka_nuk, tv_warning1, tv_warning2, tv_totalworkload
				, tv_totakworkload_unit,tv_delete;
		RelativeLayout rl_daka;
		LinearLayout ll_daka, ll_gongzuoliang;
		ListView lv_dianming, lv_daka;
	}

}
