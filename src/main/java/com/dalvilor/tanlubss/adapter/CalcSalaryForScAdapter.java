/*
 * Binds a list of CSData.CSUsers to read-only rows that show an avatar, a name, a phone number and
 * a job name, with no checkbox or selection callback. getView follows the same steps as
 * CalcSalaryAdapter: it reads each user, fills the cached views, and runs the same workload
 * summing loop over the user's dated records. The job name is shown only when the user has at
 * least one dated record and is cleared otherwise, so a recycled row never keeps an old name.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.CSData;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.view.CircularImage;

import java.math.BigDecimal;
import java.util.List;

public class CalcSalaryForScAdapter extends BaseAdapter {
	private Context context;
	private List<CSData.CSUsers> list;
	private CSData.CSUsers csUsers;



	private List<CSData.CSUsers.ResumeDates> resumedatedtos;



	/**
	 * Keeps the list by reference; a null list gives zero rows until setList provides one, and
	 * setList does not refresh the view by itself.
	 */
	public CalcSalaryForScAdapter(Context context, String type, List<CSData.CSUsers> userlist) {
		super();
		this.context = context;
		this.list = userlist;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_calc_salary_user_sc, null);
			holder.iv_icon = (CircularImage) convertView.findViewById(R.id.iv_icon);

			holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			holder.tv_userphone = (TextView) convertView.findViewById(R.id.tv_userphone);
			holder.tv_workName = (TextView) convertView.findViewById(R.id.tv_workName);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reassigned per bind, so during this call it refers to the row currently being filled.
		csUsers = list.get(position);

		if (csUsers.getUserheaderimg() != null && !csUsers.getUserheaderimg().equals("")) {
			XBitmap.displayImage(holder.iv_icon, csUsers.getUserheaderimg(), context);
		} else {
			XBitmap.displayImage(holder.iv_icon, "", context);
		}

		holder.tv_username.setText(csUsers.getUsername());
		if (csUsers.getPhone() != null && !csUsers.getPhone().equals("")) {
			holder.tv_userphone.setText(csUsers.getPhone());
		} else {
			// A fixed placeholder text replaces a null or empty phone so a recycled row does not
			// keep the previous number.
			holder.tv_userphone.setText("暂无号码");
		}
		resumedatedtos = list.get(position).getResumedatedtos();
		if (resumedatedtos != null && resumedatedtos.size() > 0) {

			// Same summing rule as CalcSalaryAdapter: a day without a workload yet counts 0.
			BigDecimal b1 = new BigDecimal("0.00");
			for (int i = 0; i < resumedatedtos.size(); i++) {
				if (resumedatedtos.get(i).getWorkloadunit() != null && !resumedatedtos.get(i).getWorkloadunit().equals("")) {
					// Workload text that is neither empty nor a valid decimal throws
					// NumberFormatException, which stops this row from binding.
					BigDecimal b2 = new BigDecimal(TextUtils.isEmpty(resumedatedtos.get(i).getWorkload()) ? "0" : resumedatedtos.get(i).getWorkload());
					b1 = b1.add(b2);
				}

			}
			holder.tv_workName.setText(csUsers.getJobname());

		} else {
			holder.tv_workName.setText("");
		}

		return convertView;
	}

	/**
	 * Holds one row's views; getView assigns only the avatar and the three text views it sets.
	 */
	class ViewHolder {
		CircularImage iv_icon;
		TextView tv_username, tv_userphone;
		TextView tv_workload_unit, tv_workload_num, tv_daka_nuk, tv_warning1, tv_warning2
				, tv_delete,tv_workName;
		RelativeLayout rl_daka;
		LinearLayout ll_daka, ll_gongzuoliang;
		ListView lv_dianming, lv_daka;
	}

}
