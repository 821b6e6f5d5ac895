/*
 * Binds a list of payees awaiting payment into rows of item_wait_pay, showing avatar, name, phone,
 * total pay, creation date and the work dates joined as MM-dd. Each row's checkbox flips the
 * entry's checked flag, then getPeopleCount recounts every checked entry and reports the count and
 * summed pay through CallBackWaitPay. The pay button asks the server whether a pay password
 * exists. If one exists it opens the pay-mode screen with this entry's salary note number placed
 * in DefineUtil.paylist; otherwise it offers a dialog leading to password setup. showPopupWindow
 * builds a full-screen popup and needs the context to be an Activity.
 */
package com.dalvilor.tanlubss.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.ChangeSalaryActivity;
import com.dalvilor.tanlu.biz.ChosePayModeActivity;
import com.dalvilor.tanlu.biz.FindPayPasswordActivity;
import com.dalvilor.tanlu.biz.PayOffActivity;
import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.PayPeople.WorkTimeList;
import com.dalvilor.tanlubss.bean.WaitPayUsers.UserdToList;
import com.dalvilor.tanlubss.bean.WaitPayUsers.UserdToList.SalaryDetails;
import com.dalvilor.tanlubss.url.WorkManageUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.CallBackWaitPay;
import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CustomProgress;
import com.dalvilor.tanlubss.view.MyAlertDialog;
import com.dalvilor.tanlubss.view.Timestamp;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * 待付款
 */
public class WaitPayAdapter extends BaseAdapter {
	/**
	 * Kept by reference, so checked flags flipped from row clicks land on the caller's own entry
	 * objects.
	 */
	private List<UserdToList> list;
	private Context context;
	/**
	 * Reassigned each time showPopupWindow inflates a popup, so they point at the most recently
	 * built one.
	 */
	private TextView tv_name, tv_shichang, tv_tianshu, tv_zhiwei;// 弹出框上参数
	private CallBackWaitPay callBackWaitPay;
	/**
	 * Rebuilt from zero on every getPeopleCount call rather than adjusted by one per click.
	 */
	private int checkCount;

	private ListView lv_pay_kaoqin;
	/**
	 * Set to null by either dismiss listener, so the isShowing guard skips a second dismissal.
	 */
	private PopupWindow popupWindow; // 弹出框
	private TextView tv_pop_right; // 弹出框右部空白
	private CustomProgress progress;
	/**
	 * Opened on the "paydates" file; showPopupWindow reads "jobname" from it.
	 */
	private SharedPreferences mySharedPreferences;

	public WaitPayAdapter(Context context, List<UserdToList> payPeople, CallBackWaitPay callBackWaitPay) {
		this.list = payPeople;
		this.context = context;
		this.callBackWaitPay = callBackWaitPay;
		mySharedPreferences = context.getSharedPreferences("paydates", Context.MODE_PRIVATE);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// The inflated row keeps its holder as a tag, so a recycled row skips the findViewById
			// lookups.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wait_pay, null);
			holder.cb_check = (CheckBox) convertView.findViewById(R.id.cb_check); // 复选框
			holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_jobname = (TextView) convertView.findViewById(R.id.tv_jobname);  // 生成时间
			holder.tv_tianshu = (TextView) convertView.findViewById(R.id.tv_tianshu);//工作时长（如：1天工资）
			holder.tv_callnum = (TextView) convertView.findViewById(R.id.tv_callnum);
			holder.tv_gongzi = (TextView) convertView.findViewById(R.id.tv_gongzi);
			holder.tv_zhifu = (TextView) convertView.findViewById(R.id.tv_zhifu);
			holder.tv_change_salary = (TextView) convertView.findViewById(R.id.tv_change_salary);
			holder.tv_workdate_all = (TextView) convertView.findViewById(R.id.tv_workdate_all);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Listeners below are replaced on every bind, so a recycled row never acts on the entry it
		// showed before.
		final UserdToList payPeople = list.get(position);
		// A null or empty avatar URL is passed on as "" to XBitmap.
		if (payPeople.getUserheaderimg() != null && !"".equals(payPeople.getUserheaderimg())) {
			XBitmap.displayImage(holder.iv_logo, payPeople.getUserheaderimg(), context);
		} else {
			XBitmap.displayImage(holder.iv_logo, "", context);
		}
		holder.tv_name.setText(payPeople.getUsername());
		holder.tv_callnum.setText(payPeople.getPhone());
		// The raw totalpay string is shown unformatted with the currency suffix.
		holder.tv_gongzi.setText(payPeople.getTotalpay() + "元");
		holder.tv_jobname.setText("生成日期: "+
				Timestamp.getDateToLine(payPeople.getInserttime()));

		// Set from the model each bind because a recycled CheckBox keeps the previous row's state.
		if (payPeople.isChecked()) {
			holder.cb_check.setChecked(true);
		} else {
			holder.cb_check.setChecked(false);
		}
		holder.cb_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the model flag instead of reading the CheckBox, then recomputes the
				// totals over the whole list.
				payPeople.setChecked(!payPeople.isChecked());
				getPeopleCount();
			}
		});

		holder.tv_zhifu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isSetPassWord(payPeople);
			}
		});
		holder.tv_change_salary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, ChangeSalaryActivity.class);
				Bundle b = new Bundle();
				// The receiving screen gets the entry under "user" and the origin marker "waitpay"
				// under "from".
				b.putSerializable("user", (Serializable) list.get(position));
				i.putExtras(b);
				i.putExtra("from", "waitpay");
				context.startActivity(i);
			}
		});
		
		// Work dates are joined with "、" and the trailing separator is cut; e.g. two details
		// formatting to "03-05" and "03-06" give "03-05、03-06". No details leaves an empty string,
		// shown as a single space.
		String totoalDay = "";
		List<SalaryDetails> salarydetails = payPeople.getSalarydetails();
		if (salarydetails.size() > 1) {
			for (int i = 0; i < salarydetails.size(); i++) {
				totoalDay = totoalDay + setDateFormate(salarydetails.get(i).getWorkdate()) + "、";
			}
			totoalDay = totoalDay.substring(0, totoalDay.length() - 1);
		} else if (salarydetails.size() == 1) {
			totoalDay = setDateFormate(salarydetails.get(0).getWorkdate());
		}
		holder.tv_workdate_all.setText(totoalDay + " ");
		// The day count is the number of salary detail entries, e.g. 3 entries give "3天工资".
		holder.tv_tianshu.setText(salarydetails.size()+"天工资");

		return convertView;
	}

	/**
	 * Sums totalpay of checked entries with BigDecimal, e.g. "120.50" and "80" give 200.50, passed
	 * on as "200.5" because doubleValue drops trailing zeros. A totalpay that is not a decimal
	 * string makes the BigDecimal constructor throw.
	 */
	protected void getPeopleCount() {
		checkCount = 0;
		BigDecimal b1 = new BigDecimal("0.00");
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isChecked()) {
				checkCount++;
				b1 = b1.add(new BigDecimal(list.get(i).getTotalpay()));
			}
		}
		callBackWaitPay.getPersonMoney(checkCount, String.valueOf(b1.doubleValue()));
	}

	/**
	 * workDate must be epoch milliseconds as a decimal string; anything else makes Long.valueOf
	 * throw NumberFormatException. The date is formatted in the device's default time zone. A new
	 * SimpleDateFormat per call avoids sharing that non-thread-safe formatter.
	 */
	public String setDateFormate(String workDate) {
		// 定义转化日期格式的对象
		SimpleDateFormat df = new SimpleDateFormat("MM-dd");
		Long date = Long.valueOf(workDate);
		return df.format(new Date(date));
	}
	/**
	 * 弹出框
	 */
	public void showPopupWindow(String resumeid, List<WorkTimeList> resumedatelist, String username) {
		View view = LayoutInflater.from(context).inflate(R.layout.work_manage_pay_popwindow, null);

		String[] strings = new String[resumedatelist.size()];
		for (int i = 0; i < resumedatelist.size(); i++) {
			strings[i] = resumedatelist.get(i).resumedateid;
		}
		// 弹出框上的布局
		tv_name = (TextView) view.findViewById(R.id.tv_name);  //弹出框人姓名
		tv_name.setText(username);
		tv_tianshu = (TextView) view.findViewById(R.id.tv_tianshu); //天数
		tv_shichang = (TextView) view.findViewById(R.id.tv_shichang); //时长
		tv_zhiwei = (TextView) view.findViewById(R.id.tv_zhiwei); //职位
		// Falls back to null when no "jobname" was stored, leaving the view without text.
		tv_zhiwei.setText(mySharedPreferences.getString("jobname", null));
		tv_pop_right = (TextView) view.findViewById(R.id.tv_pop_right);
		
		// Focusable and outside-touchable together with a non-null background let outside touches
		// and the back key close the popup.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setOutsideTouchable(true);
		// 设置弹入弹出动画
		popupWindow.setAnimationStyle(R.style.MenuAnimationFade);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		tv_pop_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
			}
		});

		// Any touch on the popup content dismisses the popup window
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				// Returning false leaves the touch unconsumed after the popup is dismissed.
				return false;
			}
		});

		// The popup is anchored to the view with id hide in the hosting Activity's layout; a
		// non-Activity context fails the cast.
		popupWindow.showAtLocation((View) ((Activity) context).findViewById(R.id.hide), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Holds the row subviews looked up once per inflated row; getView fills only the views it
	 * binds.
	 */
	public static class ViewHolder {
		CheckBox  cb_check; //复选框
		ImageView iv_logo;//头像
		TextView tv_name;
		TextView tv_jobname;//生成日期
		TextView tv_tianshu;//工作时长（如：1天工资）
		TextView tv_sex;
		TextView tv_shichang;
		TextView tv_callnum;
		TextView tv_gongzi;
		TextView tv_xianjin;//现金
		TextView tv_zhifu;
		TextView tv_change_salary;//更改工资
		TextView tv_more;//更多
		RelativeLayout rl_more;
		TextView tv_renzheng_status;
		TextView tv_kaoqin; //考勤
		TextView tv_workdate_all; //日期 
	}

	/**
	 * 检查是否已设置支付密码，已设置则进入支付方式选择
	 * 
	 * @param payPeople
	 */
	public void isSetPassWord(final UserdToList payPeople) {
		// The response body handed to initViews is read as JSON for status, msg and isset; dateGet
		// sends the request built by WorkManageUrl.getsiSetPass.
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				String isset = JsonUtils.getJsonParam(responseInfo.result, "isset");
				// Status "0" leads to the isset check; any other status shows the server msg as a
				// toast. An isset other than "1" or "0" does nothing.
				if ("0".equals(status)) {
					if ("1".equals(isset)) {
						Intent intent = new Intent(context, ChosePayModeActivity.class);
						JSONArray array = new JSONArray();
						// DefineUtil.paylist is a shared static replaced with a one-element array,
						// so the next screen sees only this entry, matching count "1".
						array.put(payPeople.getSalarynoteno());
						DefineUtil.paylist = array;
						intent.putExtra("count", "1");
						intent.putExtra("totalsalary", payPeople.getTotalpay());
						// Reads the job id from the static PayOffActivity.activity, which must be
						// set when this runs.
						intent.putExtra("jobid", PayOffActivity.activity.currentJobId);
						intent.putExtra("jobname", payPeople.getJobname());
						context.startActivity(intent);
					} else if ("0".equals(isset)) {
						final MyAlertDialog mBuilder = new MyAlertDialog(context, 0, "去设置", "取消");
						mBuilder.setTitle("");
						mBuilder.setMessage("你尚未设置支付密码?");
						mBuilder.setPositiveButton("", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mBuilder.dismiss();
								// The dialog is dismissed before the password screen opens, which
								// receives value 4.
								context.startActivity(new Intent(context, FindPayPasswordActivity.class).putExtra("value", 4));
							}
						});
						mBuilder.setNegativeButton("", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mBuilder.dismiss();
							}
						});
					}
				} else {
					AppUtils.toastText(context, msg);
				}
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
			}
		}.dateGet(WorkManageUrl.getsiSetPass(context), context);
	}
}
