/*
 * Shows a list of EmployedPeople awaiting a hiring decision, one row each, and lets the user tick
 * rows, hire one person, or refuse one with a reason. getView binds each row from its list entry
 * and wires the checkbox and two action buttons. Ticking a row recounts every checked entry and
 * reports the total through CallBackDataEmp. The hire and refuse buttons open full-screen popups
 * that share the popupWindow and popup text-view fields, so only the last opened popup is held.
 * Confirming sends a request through XHttpuTools, and a reply status of "0" removes that entry
 * from the shared list and refreshes the rows.
 */
package com.dalvilor.tanlubss.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.DateFilter;
import com.dalvilor.tanlubss.bean.EmployedPeople;
import com.dalvilor.tanlubss.bean.EmployedPeople.ResumeDate;
import com.dalvilor.tanlubss.url.ApplyDetailsUrl;
import com.dalvilor.tanlubss.url.WorkManageUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.CallBackDataEmp;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.Timestamp;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaitEmployedAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list is kept by reference, not copied. Entries are removed from it in place
	 * after a successful hire or refuse.
	 */
	private List<EmployedPeople> list;
	/**
	 * getPeopleCount recomputes this in full on each tick and never adjusts it step by step.
	 */
	private int checkCount;
	private CallBackDataEmp callBackDataEmp;
	private TextView tv_pop_left;
	private TextView tv_pop_right;
	private TextView tv_pop_title;
	private TextView tv_tixing;
	/**
	 * Holds whichever popup was opened last. Every dismiss path sets it to null, so a second
	 * dismiss is skipped by the null check.
	 */
	private PopupWindow popupWindow;
	/**
	 * Set only by showJuJuePop and read when the refuse popup's confirm button is tapped.
	 */
	private EditText et_yuanyin;

	public WaitEmployedAdapter(Context context,
			List<EmployedPeople> waitEmployedBean, CallBackDataEmp callBackDataEmp) {
		this.callBackDataEmp = callBackDataEmp;
		this.context = context;
		this.list = waitEmployedBean;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView and getItem are never reached for it.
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
		ViewHolder viewHolder = null;
		final EmployedPeople employedPeople = list.get(position);
		// The twelve row views are inflated and looked up only for a fresh row. A recycled row
		// reuses the holder stored in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_wait_employed, null);
			viewHolder.cb_check = (CheckBox) convertView
					.findViewById(R.id.cb_check);
			viewHolder.iv_logo = (ImageView) convertView
					.findViewById(R.id.iv_logo);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tv_sex = (TextView) convertView
					.findViewById(R.id.tv_sex);
			viewHolder.tv_phone = (TextView) convertView
					.findViewById(R.id.tv_phone);
			viewHolder.tv_renzheng_status = (TextView) convertView
					.findViewById(R.id.tv_renzheng_status);
			viewHolder.tv_jobnum = (TextView) convertView
					.findViewById(R.id.tv_jobnum);
			viewHolder.tv_daojishi = (TextView) convertView
					.findViewById(R.id.tv_daojishi);
			viewHolder.tv_tianshu = (TextView) convertView
					.findViewById(R.id.tv_tianshu);
			viewHolder.tv_gongzuo = (TextView) convertView
					.findViewById(R.id.tv_gongzuo);
			viewHolder.tv_jujue = (TextView) convertView
					.findViewById(R.id.tv_jujue);
			viewHolder.tv_luyong = (TextView) convertView
					.findViewById(R.id.tv_luyong);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The checkbox is reset from the model on every bind, because a recycled row still shows
		// the tick of the entry it last displayed.
		viewHolder.cb_check.setChecked(list.get(position).isChecked());
		// A null or empty userheadimg passes "" to XBitmap instead of a URL.
		if (list.get(position).userheadimg != null
				&& !"".equals(list.get(position).userheadimg)) {
			XBitmap.displayImage(viewHolder.iv_logo,
					list.get(position).userheadimg, context);
		} else {
			XBitmap.displayImage(viewHolder.iv_logo, "", context);
		}
		viewHolder.tv_name.setText(list.get(position).username);
		viewHolder.tv_sex.setText(list.get(position).usersex);
		viewHolder.tv_phone.setText(list.get(position).userphone);
		// verifystatus must be non-null. Only "0" and "1" set a background.
		if (list.get(position).verifystatus.equals("0")) {// 未认证
			viewHolder.tv_renzheng_status
					.setBackgroundResource(R.drawable.weirenzheng);
		} else if (list.get(position).verifystatus.equals("1")) {// 已认证
			viewHolder.tv_renzheng_status
					.setBackgroundResource(R.drawable.yirenzheng);
		}
		viewHolder.tv_jobnum.setText("兼职" + list.get(position).userjobnum
				+ "次");
		viewHolder.tv_tianshu.setText("已报名"
				+ list.get(position).applydaynum + "天");
		viewHolder.tv_gongzuo.setText(list.get(position).jobname);
		// refusetime must be a decimal millisecond count, or parseLong throws. Formatting it as
		// HH:mm in GMT shows it as hours and minutes, so 5400000 ms becomes 01:30. Using GMT keeps
		// the device's zone offset out of the result.
		Long refusetime = Long.parseLong(list.get(position).refusetime);
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		viewHolder.tv_daojishi.setText("预计"+formatter.format(refusetime)+"后失效");
		// Listeners are set again on each bind, so a recycled row acts on the entry it now shows
		// rather than the one it was built for. The toggle flips the model flag and then recounts.
		viewHolder.cb_check.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				employedPeople.setChecked(!employedPeople.isChecked());
				getPeopleCount();
			}

		});
		// Both buttons use one listener type, which tells them apart by view id.
		viewHolder.tv_jujue.setOnClickListener(new OnItemButtonClickListener(
				position));
		viewHolder.tv_luyong.setOnClickListener(new OnItemButtonClickListener(
				position));

		return convertView;
	}

	/**
	 * Remembers the row position. On click it opens the hire popup for tv_luyong or the refuse
	 * popup for tv_jujue, and any other id does nothing.
	 */
	class OnItemButtonClickListener implements android.view.View.OnClickListener {
		private int position;

		public OnItemButtonClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_luyong:
				showPopupWindow(position);
				break;

			case R.id.tv_jujue:
				showJuJuePop(position);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Counts checked entries across the whole list, not just the visible rows, and passes the
	 * total to the callback. For example, three ticked out of five sends 3.
	 */
	protected void getPeopleCount() {
		checkCount = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isChecked()) {
				checkCount++;
			}
		}
		callBackDataEmp.getPersonCount(checkCount);
	}

	/**
	 * Builds the hire popup for the entry at position, fills its date grid, and shows it at the
	 * bottom of the view with id hide. The context must therefore be an Activity that holds that
	 * view. The entry is captured here, so later list changes don't alter which resume is hired.
	 */
	protected void showPopupWindow(final int position) {
		final EmployedPeople employedPeople = list.get(position);
		View view = LayoutInflater.from(context).inflate(
				R.layout.work_manage_popwindow, null);
		tv_pop_left = (TextView) view.findViewById(R.id.tv_pop_left);
		tv_pop_right = (TextView) view.findViewById(R.id.tv_pop_right);
		tv_pop_right.setText("录用");
		tv_pop_title = (TextView) view.findViewById(R.id.tv_pop_title);
		tv_tixing = (TextView) view.findViewById(R.id.tv_tixing);
		tv_tixing.setVisibility(View.GONE);
		tv_pop_title.setText(list.get(position).username);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		InitGirdView(view, position);
		popupWindow.setAnimationStyle(R.style.MenuAnimationFade);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The confirm text was set to "录用" above, so the check below passes and the captured
		// resume id is sent as a one-element array. The popup is dismissed before the request
		// starts.
		tv_pop_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				JSONArray jsonArray = new JSONArray();
				jsonArray.put(employedPeople.resumeid);
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				if (tv_pop_right.getText().toString().equals("录用")) {
					InviteStuAll(jsonArray, employedPeople);
				}
			}
		});
		tv_pop_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
			}
		});
		// Any touch that reaches the root view closes the popup. Returning false leaves the event
		// unconsumed.
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
		popupWindow.showAtLocation((View) ((Activity) context).findViewById(R.id.hide),
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Converts each resume date, a millisecond-count string, into a yyyy-MM-dd DateFilter that
	 * keeps its resumedateid, in list order, then hands the result to EmployedGirdViewAdapter.
	 * Reusing one Date object works because each value is formatted before the next setTime.
	 */
	private void InitGirdView(View view, int position) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		GridView gridView1 = (GridView) view.findViewById(R.id.gridView1);
		List<DateFilter> date = new ArrayList<DateFilter>();
		Date d = new Date();
		List<ResumeDate> resumedatelist = list.get(position).resumedatelist;
		if (null != resumedatelist) {
			for (int i = 0; i < resumedatelist.size(); i++) {
				String string = resumedatelist.get(i).date;
				DateFilter df = new DateFilter();
				d.setTime(Long.parseLong(string));
				df.date = simpleDateFormat.format(d);
				df.resumedateid = resumedatelist.get(i).resumedateid;
				date.add(df);
			}
		}
		// Pad the grid so the first date lands on its weekday column
		if (null != resumedatelist && !resumedatelist.isEmpty()) {
			int dayForWeek = Timestamp.DateToWeekNum(resumedatelist.get(0).date);
			// For a week number n, n-1 placeholder entries marked "无" go to the front. For
			// example, 3 adds two, and 1 or less adds none.
			for (int i = 0; i < dayForWeek-1; i++) {
				DateFilter dateFilter = new DateFilter();
				dateFilter.date = "无";
				date.add(0, dateFilter);
			}
		}
		EmployedGirdViewAdapter adapter = new EmployedGirdViewAdapter(context,
				date, 1, "");
		gridView1.setAdapter(adapter);

	}

	/**
	 * Builds the refuse popup with a reason field. It overwrites the same shared popup fields as
	 * the hire popup, so the listeners below act on whichever popup those fields now hold.
	 */
	public void showJuJuePop(final int position) {
		final EmployedPeople refused = list.get(position);
		View view = LayoutInflater.from(context).inflate(
				R.layout.waitemp_jujue_popwindow, null);
		et_yuanyin = (EditText) view.findViewById(R.id.et_yuanyin);
		tv_pop_left = (TextView) view.findViewById(R.id.tv_pop_left);
		tv_pop_right = (TextView) view.findViewById(R.id.tv_pop_right);
		tv_pop_title = (TextView) view.findViewById(R.id.tv_pop_title);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.MenuAnimationFade);
		popupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		tv_pop_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
			}
		});
		tv_pop_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String yuanyin = et_yuanyin.getText().toString();
				// Only empty text is rejected. The popup then stays open so a reason can be typed.
				if (yuanyin == null || yuanyin.equals("")) {
					AppUtils.toastText(context, "请输入拒绝原因 (2-14个字)");
				} else {
					String resumeid = refused.resumeid;
					// The request is sent before the popup is dismissed, using the entry captured
					// when the popup opened.
					refuseSign(resumeid, yuanyin, refused);
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
						popupWindow = null;
					}
				}

			}
		});
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
		popupWindow.showAtLocation((View) ((Activity) context).findViewById(R.id.hide),
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Sends the resume id as a one-element integer array together with the reason. resumeid must
	 * parse as an int, because a NumberFormatException is not caught by the JSONException handler.
	 */
	protected void refuseSign(String resumeid, String yuanyin, final EmployedPeople refused) {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			jsonArray.put(Integer.parseInt(resumeid));
			jsonObject.put("resumeid", jsonArray);
			jsonObject.put("reason", yuanyin);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> arg0) {
				String status = JsonUtils.getJsonParam(arg0.result, "status");
				String msg = JsonUtils.getJsonParam(arg0.result, "msg");
				// A status other than "0" leaves the list unchanged but still refreshes the rows
				// and shows the server's msg.
				if (status.equals("0")) {
					// The item captured when the popup opened is removed, wherever it now sits.
					list.remove(refused);
				}
				notifyDataSetChanged();
				AppUtils.toastText(context, msg);
			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
			}
		}.dateGet(WorkManageUrl.getRefuseUrl(context, jsonObject), context);

	}

	/**
	 * Sends the given array under resumeid. Only on status "0" does it remove the invited entry,
	 * show a success toast and refresh; any other reply changes nothing here. Unlike refuseSign,
	 * the id goes out as the string the caller put in the array.
	 */
	public void InviteStuAll(JSONArray array, final EmployedPeople invited) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("resumeid", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> arg0) {
				String status = JsonUtils.getJsonParam(arg0.result,"status");
				if ("0".equals(status)){
					list.remove(invited);
					AppUtils.toastText(context, "录用成功");
					notifyDataSetChanged();
				}
			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
			}
		}.dateGet(ApplyDetailsUrl.getInViteUrl(jsonObject, context), context,
				"正在提交");
	}

	/**
	 * Caches a row's views in its tag so that rebinding skips findViewById.
	 */
	public static class ViewHolder {
		CheckBox cb_check;
		ImageView iv_logo;
		TextView tv_name;
		TextView tv_sex;
		TextView tv_phone;
		TextView tv_renzheng_status;
		TextView tv_jobnum;
		TextView tv_daojishi;
		TextView tv_tianshu;
		TextView tv_gongzuo;
		TextView tv_jujue;
		TextView tv_luyong;
	}
}
