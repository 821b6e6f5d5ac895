/*
 * Backs a list of users for buying insurance, one row per user, showing their avatar, name, phone,
 * verification badge, job name, insured day count and a selection checkbox. Ticking a checkbox
 * rebuilds the fee total over every checked user and passes the checked count and total to the
 * supplied callback. Tapping a row's day count opens a dialog that edits that user's days and
 * writes the new total straight into the activity's money view. Fees come from the shared activity
 * list `BuyInsureActivity.policyfees`, indexed by day count minus one, so each bean's day string
 * must be a whole number within that list's bounds.
 */
package com.dalvilor.tanlubss.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.BuyInsureActivity;
import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.CTRUsers;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.SelectedCallBack2;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.view.CircularImage;

import java.math.BigDecimal;
import java.util.List;

public class BuyInsureAdapter extends BaseAdapter {

	private Context context;
	private List<CTRUsers> list;
	private SelectedCallBack2 selectedCallBack;
	/**
	 * Scratch value shared across handlers: the checkbox handler sets it to a looked-up fee, while
	 * the plus and minus buttons set it to a step of one.
	 */
	private BigDecimal dayStep;
	private BigDecimal minDays;
	/**
	 * Day count text last read from the dialog's input; the dialog's handlers overwrite it on
	 * every click.
	 */
	private String tianshu;

	public BuyInsureAdapter(Context context, List<CTRUsers> ctruserList,SelectedCallBack2 selectedCallBack) {
		this.context = context;
		this.list = ctruserList;
		this.selectedCallBack=selectedCallBack;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the adapter shows no rows.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are stable only while the list order is
		// unchanged.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {

			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_buy_insure, null);
			holder.cb_check = (CheckBox) convertView
					.findViewById(R.id.cb_check);
			holder.iv_icon = (CircularImage) convertView
					.findViewById(R.id.iv_icon);
			holder.tv_username = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.tv_userphone = (TextView) convertView
					.findViewById(R.id.tv_userphone);
			holder.tv_renzheng = (TextView) convertView
					.findViewById(R.id.tv_renzheng);
			holder.tv_jobname = (TextView) convertView
					.findViewById(R.id.tv_jobname);
			holder.ll_gongzuoliang = (LinearLayout) convertView
					.findViewById(R.id.ll_gongzuoliang);
			holder.tv_jianhao = (TextView) convertView
					.findViewById(R.id.tv_jianhao);
			holder.tv_workload_num = (TextView) convertView
					.findViewById(R.id.tv_workload_num);
			holder.tv_jiahao = (TextView) convertView
					.findViewById(R.id.tv_jiahao);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (list.get(position).getUserheadimg() != null
				&& !list.get(position).getUserheadimg().equals("")) {
			XBitmap.displayImage(holder.iv_icon, list.get(position)
					.getUserheadimg(), context);
		} else {
			XBitmap.displayImage(holder.iv_icon, "", context);
			holder.iv_icon.setBackgroundResource(R.drawable.tanluicon);
		}

		holder.tv_username.setText(list.get(position).getUsername());
		holder.tv_userphone.setText(list.get(position).getUserphone());

		if (list.get(position).getVerifystatus() != null
				&& list.get(position).getVerifystatus().equals("1")) {
			holder.tv_renzheng.setBackgroundResource(R.drawable.yirenzheng);
		} else if (list.get(position).getVerifystatus() != null
				&& list.get(position).getVerifystatus().equals("0")) {
			holder.tv_renzheng.setBackgroundResource(R.drawable.weirenzheng);
		} else {
			holder.tv_renzheng.setVisibility(View.INVISIBLE);
		}

		holder.tv_jobname.setText(list.get(position).getJobname());

		// A new listener is bound on every call, so a recycled row always acts on its current
		// position.
		holder.ll_gongzuoliang.setOnClickListener(new MyOnclickListener(
				position));

		if (list.get(position).getBaoxiantianshu() != null
				&& !list.get(position).getBaoxiantianshu().equals("")) {
			
			holder.tv_workload_num.setText(list.get(position).getBaoxiantianshu());
			
		}else{
			// The default of one day is written back to the bean, not just shown, so later fee
			// lookups use index 0 instead of parsing an empty value.
			list.get(position).setBaoxiantianshu("1");
			holder.tv_workload_num.setText("1");
		}

		holder.cb_check.setChecked(list.get(position).isIscheck());

		holder.cb_check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With no fee table loaded, the tick is undone and the bean left unchanged, since
				// the fee lookup below would have no entry to read.
				if (BuyInsureActivity.policyfees.isEmpty()) {
					((CheckBox) arg0).setChecked(false);
					return;
				}
				// The selection is flipped first, and the total is then rebuilt over every row, so
				// it never drifts from the checked set.
				list.get(position).setIscheck(
						!list.get(position).isIscheck());
				int checkCount = 0;
				int checkTianshu=0;
				BigDecimal total = new BigDecimal("0.00");
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).isIscheck()) {
						++checkCount;
						// For example, a user with "3" days reads entry 2; two checked users with
						// 1 and 3 days give a total of entry 0 plus entry 2.
						dayStep=new BigDecimal(BuyInsureActivity.policyfees.get(Integer.parseInt(list.get(i).getBaoxiantianshu())-1).getPolicyfee());
						total=total.add(dayStep);
						checkTianshu+=Integer.parseInt(list.get(i).getBaoxiantianshu());
					}
				}
				// The total goes out as a double string, so a sum of 12.50 is reported as "12.5".
				selectedCallBack.getSelected(checkCount,String.valueOf(total.doubleValue()));
			}
		});

		return convertView;
	}

	class MyOnclickListener implements View.OnClickListener {

		private int position;

		public MyOnclickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_gongzuoliang:

				// A new dialog is built on each tap; its buttons change only the text field until
				// the confirm button stores the value.
				final AlertDialog dialog = new AlertDialog.Builder(context)
						.create();

				View view = LayoutInflater.from(context).inflate(
						R.layout.dialog_insure_change_workload, null);
				TextView tv_cancle = (TextView) view
						.findViewById(R.id.tv_cancle);
				TextView tv_jia = (TextView) view.findViewById(R.id.tv_jia);
				final EditText et_workload_num = (EditText) view
						.findViewById(R.id.et_workload_num);
				TextView tv_jian = (TextView) view.findViewById(R.id.tv_jian);
				TextView tv_query = (TextView) view.findViewById(R.id.tv_query);
				et_workload_num.setText(list.get(position).getBaoxiantianshu());
				dialog.setView(view);
				dialog.show();
				// let the dialog's EditText receive focus and show the keyboard
				dialog.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				dialog.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				
				tv_cancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});

				tv_jian.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						tianshu = et_workload_num.getText().toString();
						if (tianshu.trim().equals("")) {
							AppUtils.toastText(context, "请输入正确的保险天数");
							return;
						}
						dayStep = new BigDecimal("1");
						minDays=new BigDecimal("1");
						BigDecimal inputDays=new BigDecimal(tianshu);
							// The value is lowered only while it is above one: "5" becomes "4",
							// while "1" shows the minimum-one-day message.
							if (inputDays.compareTo(minDays)==1) {
								et_workload_num.setText(inputDays.subtract(dayStep).toString());
							}else {
								AppUtils.toastText(context, "最少购买1天保险");
							}
					}
				});

				tv_jia.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						tianshu = et_workload_num.getText().toString();
						if (tianshu.trim().equals("")) {
							AppUtils.toastText(context, "请输入正确的保险天数");
							return;
						}
						dayStep = new BigDecimal("1");
						BigDecimal inputDays=new BigDecimal(tianshu);
						// The plus button stops at 30: "29" becomes "30", while "30" shows the
						// maximum message and leaves the value unchanged.
						if (Integer.parseInt(tianshu)>=30) {
							AppUtils.toastText(context, "最多购买30天保险");
						}else {
							et_workload_num.setText(inputDays.add(dayStep).toString());
						}
					}
				});

				tv_query.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						
						// Emptiness and the fee table's range are checked. The value is stored on
						// the bean before the fee lookup, so that lookup uses the new count.
						if (!et_workload_num.getText().toString().trim().equals("")) {

						BigDecimal total=new BigDecimal("0.00");
						tianshu = et_workload_num.getText().toString();
						int days = Integer.parseInt(tianshu);
						if (days < 1 || days > BuyInsureActivity.policyfees.size()) {
							AppUtils.toastText(context, "请输入正确的保险天数");
							return;
						}
						// After the range check, parsing the same text again below cannot fail.
						list.get(position).setBaoxiantianshu(tianshu);
						
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).isIscheck()) {
								// As in the checkbox handler, the total is rebuilt over all
								// checked rows; the edited row counts only if it is checked.
								BigDecimal fee=new BigDecimal(BuyInsureActivity.policyfees.get(Integer.parseInt(list.get(i).getBaoxiantianshu())-1).getPolicyfee());
								total=total.add(fee);
							}
						}
						// The edited user's own fee is stored whatever their checkbox state, while
						// the total above includes only checked users.
						list.get(position).setInsuremoney(BuyInsureActivity.policyfees.get(Integer.parseInt(list.get(position).getBaoxiantianshu())-1).getPolicyfee());
						
						// Unlike the checkbox path, this total is written to the activity's view
						// directly, and the selection callback is not called.
						BuyInsureActivity.tv_money.setText(String.valueOf(total.doubleValue()));
						// The list is redrawn so the row shows the new day count before the dialog
						// closes.
						notifyDataSetChanged();
						dialog.dismiss();
						
						} else {
							AppUtils.toastText(context, "请输入正确的保险天数");
						}
					}
				});
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip repeated lookups.
	 */
	class ViewHolder {
		CheckBox cb_check;
		CircularImage iv_icon;
		TextView tv_username;
		TextView tv_userphone;
		TextView tv_renzheng;
		TextView tv_jobname;
		LinearLayout ll_gongzuoliang;
		TextView tv_jianhao;
		TextView tv_workload_num;
		TextView tv_jiahao;
	}

	/** Keeps at most one digit after the decimal point and drops a leading point. */
	class MyTextWatcher implements TextWatcher {

		public MyTextWatcher() {
		}

		@Override
		@SuppressLint("NewApi")
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		@SuppressLint("NewApi")
		public void afterTextChanged(Editable s) {

			// For example, "1.25" has its point at 1 and two digits after it, so the character at
			// 3 is removed, leaving "1.2"; ".5" has its point at 0 and one digit after it, so the
			// point is removed, leaving "5".
			String temp = s.toString();
			int d = temp.indexOf(".");
			if (d >= 0) {
				if (temp.length() - d - 1 > 1) {
					s.delete(d + 2, d + 3);
				} else if (d == 0) {
					s.delete(d, d + 1);
				}
			}
		}
	}
}
