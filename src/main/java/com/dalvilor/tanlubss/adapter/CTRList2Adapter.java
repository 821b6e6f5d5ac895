/*
 * Shows one row per ResumeDates entry with its date, an exception warning and its workload, and
 * lets the user change the workload in a dialog or delete the entry through a popup. getView binds
 * each row and, when the entry has a workload unit, attaches MyOnclickListener to the workload
 * area. That listener opens a dialog whose minus and plus buttons step the value by 1 within
 * bounds that depend on the unit; its confirm button calls postChangeWorkload. On a status of "0",
 * postChangeWorkload updates the entry, reports the old-minus-new difference to the callback and
 * redraws. showDeletePop collects a reason and calls Delete, which removes the row on a status of
 * "0"; both requests change the caller's list in place.
 */
package com.dalvilor.tanlubss.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.CSData.CSUsers.ResumeDates;
import com.dalvilor.tanlubss.url.CTRUrlManage;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.CalcworkCallBack;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.Timestamp;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代客考勤录入第二界面
 */
public class CTRList2Adapter extends BaseAdapter {
	private Context context;
	/**
	 * The same list object the caller passed in, so setWorkload and remove below change the
	 * caller's data too.
	 */
	private List<ResumeDates> list;
	/**
	 * The bounds, step and text fields are reset by each plus or minus click, so they hold no
	 * state between dialogs.
	 */
	private BigDecimal maxWorkload;
	private BigDecimal minWorkload;
	private BigDecimal workloadStep;
	private String strWorkload;
	/**
	 * Kept from the constructor; showDeletePop anchors its popup to the activity's R.id.hide view
	 * rather than to this field.
	 */
	private View hide;
	/**
	 * Rebuilt on every showDeletePop call and set to null once dismissed, so the null checks below
	 * stop a second dismiss.
	 */
	private PopupWindow deletePop;
	private PopupWindow pop;
	private TextView tv_pop_left;
	private TextView tv_pop_right;
	private EditText et_yuanyin;
	/**
	 * Receives the signed change in workload after a successful edit, letting the screen adjust
	 * its totals.
	 */
	private CalcworkCallBack calcworkCallBacl;

	public CTRList2Adapter(Context context,
			List<ResumeDates> ctruserList, View hide,CalcworkCallBack calcworkCallBacl) {
		this.context = context;
		this.list = ctruserList;
		this.hide = hide;
		this.calcworkCallBacl = calcworkCallBacl;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the list view shows no rows instead of failing.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_ctr_user_sc2, null);
			
			holder.tv_worktime = (TextView) convertView
					.findViewById(R.id.tv_worktime);
			holder.tv_warning1 = (TextView) convertView
					.findViewById(R.id.tv_warning1);
			holder.tv_warning2 = (TextView) convertView
					.findViewById(R.id.tv_warning2);
			holder.ll_gongzuoliang = (LinearLayout) convertView
					.findViewById(R.id.ll_gongzuoliang);
			holder.tv_jianhao = (TextView) convertView
					.findViewById(R.id.tv_jianhao);
			holder.tv_workload_num = (TextView) convertView
					.findViewById(R.id.tv_workload_num);
			holder.tv_jiahao = (TextView) convertView
					.findViewById(R.id.tv_jiahao);
			holder.tv_workload_unit = (TextView) convertView
					.findViewById(R.id.tv_workload_unit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ResumeDates resumeDates = list.get(position);
		holder.tv_worktime.setText(Timestamp.getDate(resumeDates.getWorkdate()));
//		*rollcallexception:点名异常
//		*checkinexception:签到异常
		if (resumeDates.getRollcallexception() == null ||resumeDates.getRollcallexception().equals("")) {
			holder.tv_warning1.setVisibility(View.GONE);
			if (resumeDates.getCheckinexception() == null ||resumeDates.getCheckinexception().equals("")) {
				holder.tv_warning2.setVisibility(View.GONE);
			}else{
				holder.tv_warning2.setVisibility(View.VISIBLE);
			}
		} else {
			holder.tv_warning1.setVisibility(View.VISIBLE);
			holder.tv_warning2.setVisibility(View.GONE);
		}
		
		// With no unit the row shows a fixed "1 天", greys both signs and disables the workload
		// area.
		if (resumeDates.getWorkloadunit() == null || resumeDates.getWorkloadunit().equals("")) {
			// 如果工作量单位为空  没有加减修改功能
			holder.tv_jiahao.setTextColor(Color.parseColor("#D3D3D3"));
			holder.tv_jianhao.setTextColor(Color.parseColor("#D3D3D3"));
			holder.tv_workload_num.setText("1");
			holder.tv_workload_unit.setText("天");
			holder.ll_gongzuoliang.setEnabled(false);
		}else{
			holder.tv_jiahao.setTextColor(Color.parseColor("#14ae67"));
			holder.tv_jianhao.setTextColor(Color.parseColor("#14ae67"));
			// A missing workload is shown as "0" so the field is never blank.
			if (resumeDates.getWorkload() != null && !resumeDates.getWorkload().equals("")) {
				holder.tv_workload_num.setText(resumeDates.getWorkload());
			}else{
				holder.tv_workload_num.setText("0");
			}
			holder.tv_workload_unit.setText(resumeDates.getWorkloadunit());
			holder.ll_gongzuoliang.setEnabled(true);
			// A new listener is made per bind so that it captures the position of the row being
			// drawn now.
			holder.ll_gongzuoliang
					.setOnClickListener(new MyOnclickListener(position));
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView tv_worktime;
		TextView tv_warning1;
		TextView tv_warning2;
		LinearLayout ll_gongzuoliang;
		TextView tv_jianhao;
		TextView tv_workload_num;
		TextView tv_jiahao;
		TextView tv_workload_unit;
	}

	/**
	 * Remembers the row position so that the dialog reads and writes that entry of list.
	 */
	class MyOnclickListener implements OnClickListener {
		private int position;

		public MyOnclickListener(int position) {
			this.position = position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_gongzuoliang:
				final AlertDialog dialog = new AlertDialog.Builder(context)
						.create();
				View view = LayoutInflater.from(context).inflate(
						R.layout.dialog_change_workload, null);
				final TextView tv_cancle = (TextView) view
						.findViewById(R.id.tv_cancle);
				final TextView tv_jian = (TextView) view
						.findViewById(R.id.tv_jian);
				final EditText et_workload_num = (EditText) view
						.findViewById(R.id.et_workload_num);
				//输入框监听，小数点后只保留一位
				et_workload_num.addTextChangedListener(new MyTextWatcher());
				final TextView tv_jia = (TextView) view
						.findViewById(R.id.tv_jia);
				final TextView tv_workload_unit = (TextView) view
						.findViewById(R.id.tv_workload_unit);
				final TextView tv_query = (TextView) view
						.findViewById(R.id.tv_query);
				// A null workload and the string "0" both show as "0"; any other value, including
				// an empty string, is copied as it stands.
				if (list.get(position).getWorkload() == null || list.get(position).getWorkload().equals("0")) {
					et_workload_num.setText("0");
				}else{
					et_workload_num.setText(list.get(position).getWorkload());
				}
				tv_workload_unit.setText(list.get(position).getWorkloadunit());
				dialog.setView(view);
				dialog.show();
				// Clearing these flags and asking for a visible soft input opens the keyboard on
				// the EditText as soon as the dialog shows.
				dialog.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				dialog.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

				tv_cancle.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				tv_jian.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						strWorkload = et_workload_num.getText().toString();
						workloadStep = new BigDecimal("1.0");
						minWorkload = new BigDecimal("1.0");
						// Only a blank field is checked before parsing; the text is passed to
						// BigDecimal untrimmed.
						if (strWorkload.trim().equals("")) {
							AppUtils.toastText(context,
									"请输入正确的工作量");
							return;
						}
						BigDecimal currentWorkload = new BigDecimal(strWorkload);

						// For hours the value may drop while it is at least 1, so 1 becomes 0. For
						// other units it must be above 1, so 1.5 becomes 0.5 but 1 stays.
						if (list.get(position).getWorkloadunit().equals("小时")) {
							if (currentWorkload.compareTo(minWorkload) == 1
									|| currentWorkload.compareTo(minWorkload) == 0) {
								BigDecimal jianWorkload = currentWorkload
										.subtract(workloadStep);
								et_workload_num.setText(jianWorkload.toString());
							} else {
								AppUtils.toastText(context,
										"工作量不能小于0");
							}
						} else {
							if (currentWorkload.compareTo(minWorkload) == 1) {
								BigDecimal jianWorkload = currentWorkload
										.subtract(workloadStep);
								et_workload_num.setText(jianWorkload.toString());
							} else {
								AppUtils.toastText(context,
										"工作量不能小于0");
							}
						}
					}
				});

				tv_jia.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						strWorkload = et_workload_num.getText().toString();
						workloadStep = new BigDecimal("1.0");
						maxWorkload = new BigDecimal("23.0");
						BigDecimal currentWorkload;
						try {
							currentWorkload = new BigDecimal(strWorkload.trim());
						} catch (NumberFormatException e) {
							AppUtils.toastText(context,
									"请输入正确的工作量");
							return;
						}

						// For hours the value may rise only while it is at most 23, which caps the
						// result at 24; for example 23.5 is refused. Other units have no upper
						// limit.
						if (list.get(position).getWorkloadunit().equals("小时")) {
							if (currentWorkload.compareTo(maxWorkload) == -1
									|| currentWorkload.compareTo(maxWorkload) == 0) {
								BigDecimal ja1Workload = currentWorkload
										.add(workloadStep);
								et_workload_num.setText(ja1Workload.toString());
							} else {
								AppUtils.toastText(context,
										"工作量不能大于24");
							}
						} else {
							BigDecimal ja1Workload = currentWorkload
									.add(workloadStep);
							et_workload_num.setText(ja1Workload.toString());
						}
					}
				});

				tv_query.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (et_workload_num.getText().toString().trim()
								.equals("")) {
							AppUtils.toastText(context,
									"请输入正确的工作量");
						} else {
							// The trimmed text is sent as is; the dialog closes right away, before
							// the server replies.
							strWorkload = et_workload_num.getText().toString().trim();
							postChangeWorkload(strWorkload, list.get(position).getResumedateid(), position);
							dialog.dismiss();
						}
					}
				});
				break;
			}
		}

	}

	/**
	 * 修改工作量
	 */
	protected void postChangeWorkload(final String newWorkload,String resumedateid,final int position) {
		JSONObject json = new JSONObject();
		try {
			json.put("resumedateid", resumedateid);
			json.put("workload", newWorkload);
			// The current time in milliseconds goes with the request alongside the id and value.
			json.put("curtime", System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
		}

		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> objectResponseInfo) {
				String responseData = objectResponseInfo.result;
				String status = JsonUtils.getJsonParam(responseData, "status");
				String msg = JsonUtils.getJsonParam(responseData, "msg");
				// Status "0" is the success code; any other status shows the server's msg.
				if (status.equals("0")) {
					// The old value must be read before setWorkload overwrites it, or the
					// difference below would always be zero.
					String oldWorkload = list.get(position).getWorkload();
					list.get(position).setWorkload(String.valueOf(newWorkload));
					// 原工作量为空时按0计算
					BigDecimal oldDecimal = new BigDecimal(
							oldWorkload == null || oldWorkload.equals("") ? "0" : oldWorkload);
					BigDecimal newDecimal = new BigDecimal(newWorkload);
					// The callback gets old minus new: changing "8" to "6.5" sends "1.5", and
					// changing an empty value to "2" sends "-2".
					calcworkCallBacl.getWorkload(oldDecimal.subtract(newDecimal).toString());
					CTRList2Adapter.this.notifyDataSetChanged();
					AppUtils.toastText(context, "工作量修改成功!");
				} else {
					AppUtils.toastText(context, msg);
				}
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {

			}
		}.dateGet(CTRUrlManage.getChangeWorkloadUrl(context, json), context);
	}

	/**
	 * 删除
	 */
	public void showDeletePop(final int position) {

		// pop
		View v = LayoutInflater.from(context).inflate(
				R.layout.ctr_delete_popwindow, null);
		et_yuanyin = (EditText) v.findViewById(R.id.et_yuanyin);
		tv_pop_left = (TextView) v.findViewById(R.id.tv_pop_left);
		tv_pop_right = (TextView) v.findViewById(R.id.tv_pop_right);
		TextView tv_pop_title = (TextView) v.findViewById(R.id.tv_pop_title);

		deletePop = new PopupWindow(v, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		// 设置点击窗口外边窗口消失
		deletePop.setOutsideTouchable(true);
		deletePop.setAnimationStyle(R.style.MenuAnimationFade);
		// 设置弹出窗体需要软键盘，调整大小
		deletePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Giving the popup a background drawable is what lets setOutsideTouchable dismiss it on an
		// outside tap.
		deletePop.setBackgroundDrawable(new BitmapDrawable());

		tv_pop_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (deletePop != null && deletePop.isShowing()) {
					deletePop.dismiss();
					deletePop = null;
				}
			}
		});

		tv_pop_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String yuanyin = et_yuanyin.getText().toString();
				// Only an empty reason is refused; the 2-14 character limit in the message is not
				// checked here.
				if (yuanyin == null || yuanyin.equals("")) {
					AppUtils.toastText(context,
							"请输入拒绝原因 (2-14个字)");
				} else {
					String resumeid = list.get(position).getResumedateid();
					// The popup is dismissed right after the request is sent, without waiting for
					// the reply.
					Delete(resumeid, yuanyin, position);
					if (deletePop != null && deletePop.isShowing()) {
						deletePop.dismiss();
						deletePop = null;
					}
				}
			}
		});
		
		// 点击空白处,pop消失过的事件
				v.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (deletePop != null && deletePop.isShowing()) {
							deletePop.dismiss();
							deletePop = null;
						}
						return false;
					}
				});
		deletePop.showAtLocation((View) ((Activity) context).findViewById(R.id.hide),
				Gravity.BOTTOM, 0, 0);

	}

	/**
	 * Sends the record id and reason to the delete URL; the list is only changed when the server
	 * replies.
	 */
	protected void Delete(String resumeid, String yuanyin, final int position) {

		JSONObject json = new JSONObject();
		try {
			json.put("resumedateid", resumeid);
			json.put("remark", yuanyin);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> objectResponseInfo) {
				System.out.println("哈哈");
				String responseData = objectResponseInfo.result;
				String status = JsonUtils.getJsonParam(responseData, "status");
				String msg = JsonUtils.getJsonParam(responseData, "msg");

				System.out.println("1     "+list.size());
				// The position is captured when the popup opens. On a status of "0" the row at
				// that index is removed and the list is redrawn.
				if ("0".equals(status)) {
					list.remove(position);
					System.out.println("2     "+list.size());
					CTRList2Adapter.this.notifyDataSetChanged();
				}
				// The server's msg is shown whether or not the delete succeeded.
				AppUtils.toastText(context, msg);
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {

			}
		}.dateGet(CTRUrlManage.getDeleteUrl(context, json), context);
	}

	/**
	 * Keeps at most one digit after the decimal point and drops a leading point.
	 */
	class MyTextWatcher implements TextWatcher{

		public MyTextWatcher() {
		}

		@SuppressLint("NewApi")
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@SuppressLint("NewApi")
		@Override
		public void afterTextChanged(Editable s) {
			//小数点后只能有一位
			String temp = s.toString();
			int d = temp.indexOf(".");
			if(d>=0){
				// One character after the digit that follows the point is removed, so "2.35"
				// becomes "2.3". Changing the Editable fires afterTextChanged again, so a pasted
				// "2.345" is cut to "2.35" and then to "2.3".
				if(temp.length()-d-1>1){
					s.delete(d+2,d+3);
				}else if(d==0){
					s.delete(d,d+1);
				}
			}
		}
	}
}
