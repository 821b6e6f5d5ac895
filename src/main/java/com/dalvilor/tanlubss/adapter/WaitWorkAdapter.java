/*
 * Lists WorkPeople rows (avatar, name, sex, verify badge, phone, job count and remind text), and
 * each row's tv_jiegu and tv_shifoudaogang buttons open a full-screen popup for that person.
 * Opening a popup fills the shared `date` list from the row's resumedatelist as a weekday-aligned
 * grid. The popup's right button gathers the checked entries' resumedateid values and posts them
 * with the row's resumeid through XHttpuTools. A server status of "0" calls
 * callBackDataEmp.getPersonCount(1), refreshes the list and dismisses the popup. Both popups share
 * the popupWindow, date, check and resumedateids fields, so only one popup's state exists at a
 * time. Showing a popup needs the context to be an Activity whose layout holds R.id.hide.
 */
package com.dalvilor.tanlubss.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.DateFilter;
import com.dalvilor.tanlubss.bean.FansResumeinfo;
import com.dalvilor.tanlubss.bean.WorkPeople;
import com.dalvilor.tanlubss.url.WorkManageUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.CallBackDataEmp;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CustomProgress;
import com.dalvilor.tanlubss.view.Timestamp;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaitWorkAdapter extends BaseAdapter {
	private List<WorkPeople> list;
	private Context context;
	private ViewHolder holder = null;
	private CallBackDataEmp callBackDataEmp;
	private PopupWindow popupWindow, popupWindow2;
	private ListView lv_kaoqin_list;
	private CustomProgress progress;
	private int expandPosition = -1;// 默认都没展开项
	private String status = "1";
	private List<DateFilter> date, check, noCheck;
	private String fireresumeid, curresumedateid;
	private String[] resumedateids, signresumedate;
	private List<FansResumeinfo.Workdates> fireworkdates;
	private EditText et_worktime;
	private TextView tv_pop_left, tv_pop_right, tv_pop_title,
			tv_currenttime, tv_dayofweek;
	private TextView tv_att_pop_left, tv_att_pop_right, tv_att_pop_title;
	private SharedPreferences mySharedPreferences;
	private LinearLayout ll_yonghu, ll_shangjia;
	private TextView tv_yonghu, tv_shangjia, v_yonghu, tv_space, v_shangjia;

	public WaitWorkAdapter(List<WorkPeople> list, Context context,
			CallBackDataEmp callBackDataEmp) {
		this.list = list;
		this.context = context;
		this.callBackDataEmp = callBackDataEmp;

		mySharedPreferences = context.getSharedPreferences("paydates",
				Activity.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return this.list != null ? this.list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			// 使用自定义的Item样式
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_wait_work, null);
			holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
			holder.tv_renzheng_status = (TextView) convertView
					.findViewById(R.id.tv_renzheng_status);
			holder.tv_callnum = (TextView) convertView
					.findViewById(R.id.tv_callnum);
			holder.tv_daogang = (TextView) convertView
					.findViewById(R.id.tv_daogang);
			holder.tv_jiegu = (TextView) convertView
					.findViewById(R.id.tv_jiegu);
			holder.tv_shifoudaogang = (TextView) convertView
					.findViewById(R.id.tv_shifoudaogang);
			holder.tv_phone = (TextView) convertView
					.findViewById(R.id.tv_phone);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (list.get(position).userheadimg != null
				&& !"".equals(list.get(position).userheadimg)) {
			XBitmap.displayImage(holder.iv_logo,
					list.get(position).userheadimg, context);
		} else {
			// Both branches call displayImage, so a recycled ImageView is always rebound. What an
			// empty URL displays is decided by XBitmap.
			XBitmap.displayImage(holder.iv_logo, "", context);
		}
		holder.tv_name.setText(list.get(position).username);
		// Any usersex value other than "男" is shown as "女".
		if (list.get(position).usersex.equals("男")) {
			holder.tv_sex.setText("男");
		} else {
			holder.tv_sex.setText("女");
		}
		// Only "0" and "1" set a badge. Any other value leaves whatever background the view
		// already had.
		if (list.get(position).verifystatus.equals("0")) {
			holder.tv_renzheng_status.setBackgroundResource(R.drawable.weirenzheng);
		} else if (list.get(position).verifystatus.equals("1")) {
			holder.tv_renzheng_status.setBackgroundResource(R.drawable.yirenzheng);
		}
		if (list.get(position).userphone != null) {
			holder.tv_phone.setText(list.get(position).userphone);
		}
		holder.tv_callnum.setText("兼职" + list.get(position).userjobnum + "次");
		holder.tv_daogang.setText(list.get(position).remindjobtext);
		holder.tv_jiegu.setOnClickListener(new OnItemClickListener(position));
		holder.tv_shifoudaogang.setOnClickListener(new OnItemClickListener(
				position));
		return convertView;
	}

	// 是否到岗、解雇按钮点击
	class OnItemClickListener implements View.OnClickListener {
		private int position;
		private String resumeid;

		public OnItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_shifoudaogang:
				resumeid = list.get(position).resumeid;
				showDaoGangPopWindow(position, resumeid);
				break;
			case R.id.tv_jiegu:
				resumeid = list.get(position).resumeid;
				showFirePopWindow(position, resumeid);
				break;

			default:
				break;
			}
		}

	}

	class ViewHolder {
		ImageView iv_logo;
		TextView tv_name;
		TextView tv_sex;
		TextView tv_renzheng_status;
		TextView tv_callnum;
		TextView tv_daogang;
		TextView tv_jiegu;
		TextView tv_shifoudaogang;
		TextView tv_phone;
		TextView tv_kaoqin;
		TextView tv_xuqian;
		RelativeLayout rl_sanjiaoxian;
		RelativeLayout rl_more;
		TextView tv_more, tv_sanjiao03;
	}

	// 点击解雇后
	protected void showFirePopWindow(int i, String fireresumeid) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.work_manage_popwindow, null);
		tv_pop_left = (TextView) view.findViewById(R.id.tv_pop_left);
		tv_pop_right = (TextView) view.findViewById(R.id.tv_pop_right);
		tv_pop_right.setText("解雇");
		tv_pop_title = (TextView) view.findViewById(R.id.tv_pop_title);
		tv_pop_title.setText(list.get(i).username);

		// MATCH_PARENT in both directions makes the popup cover the screen. Taps around the dialog
		// content therefore land on the root view, whose touch listener below dismisses it.
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popupWindow.setOutsideTouchable(true);

		// This call must run before the confirm button can be used, because it creates the `date`
		// list the confirm listener reads.
		InitFireGirdView(view, i);

		popupWindow.setAnimationStyle(R.style.MenuAnimationFade);
		// 这个是为了点击“返回Back”也能使其消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		tv_pop_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 获取被选中的签到日期
				check = new ArrayList<DateFilter>();
				for (int i = 0; i < date.size(); i++) {
					if (date.get(i).dateChecked) {
						check.add(date.get(i));
					}
				}
				// No request is sent when nothing is checked; a toast asks the user to pick days
				// instead. For example, with three real dates of which two are checked, a
				// two-element resumedateids array is posted.
				if (check.size() > 0) {
					resumedateids = new String[check.size()];
					for (int i = 0; i < check.size(); i++) {
						resumedateids[i] = check.get(i).resumedateid;
					}
					PostFireInfo(fireresumeid, resumedateids);
				} else {
					AppUtils.toastText(context, "请选择解雇天数");
				}

			}
		});

		tv_pop_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing also drops the popup reference and empties `date`. The null and
				// isShowing checks make a second tap do nothing.
				if (popupWindow != null && popupWindow.isShowing()) {

					popupWindow.dismiss();

					popupWindow = null;
					date.clear();
				}
			}
		});

		// 点击屏幕取消
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Runs only for touches that no child view consumed. Returning false lets the
				// event continue normally after the dismissal.
				if (popupWindow != null && popupWindow.isShowing()) {

					popupWindow.dismiss();

					popupWindow = null;
					date.clear();
				}
				return false;
			}
		});

		popupWindow.showAtLocation((View) ((Activity) context)
				.findViewById(R.id.hide), Gravity.BOTTOM, 0, 0);
	}

	// 是否到岗
	protected void showDaoGangPopWindow(int i, String fireresumeid) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.work_daogang_popwindow, null);
		tv_pop_left = (TextView) view.findViewById(R.id.tv_pop_left);
		tv_pop_right = (TextView) view.findViewById(R.id.tv_pop_right);
		tv_pop_right.setText("确认");
		tv_pop_title = (TextView) view.findViewById(R.id.tv_pop_title);
		tv_pop_title.setText(list.get(i).username);

		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popupWindow.setOutsideTouchable(true);

		InitDaoGangGirdView(view, i);

		popupWindow.setAnimationStyle(R.style.MenuAnimationFade);
		// 这个是为了点击“返回Back”也能使其消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		tv_pop_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 获取被选中的签到日期
				check = new ArrayList<DateFilter>();
				// noCheck holds every entry with a non-null resumedateid. This leaves out the
				// leading padding cells, which InitDaoGangGirdView creates without an id.
				noCheck = new ArrayList<DateFilter>();
				for (int i = 0; i < date.size(); i++) {
					if (date.get(i).dateChecked) {
						check.add(date.get(i));
					}
					if (date.get(i).resumedateid != null) {
						noCheck.add(date.get(i));
					}
				}
				// 到岗的日期
				if (check.size() > 0) {
					resumedateids = new String[check.size()];
					for (int i = 0; i < check.size(); i++) {
						resumedateids[i] = check.get(i).resumedateid;
					}
				} else {
					resumedateids = new String[noCheck.size()];
					for (int i = 0; i < noCheck.size(); i++) {
						resumedateids[i] = "";
					}
				}
				// 提交到岗信息
				PostDaoGangInfo(fireresumeid, resumedateids);

			}
		});

		tv_pop_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {

					popupWindow.dismiss();

					popupWindow = null;
					date.clear();
				}
			}
		});

		// 点击屏幕取消
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (popupWindow != null && popupWindow.isShowing()) {

					popupWindow.dismiss();

					popupWindow = null;
					date.clear();
				}
				return false;
			}
		});

		popupWindow.showAtLocation((View) ((Activity) context)
				.findViewById(R.id.hide), Gravity.BOTTOM, 0, 0);

	}

	// 提交到岗信息
	protected void PostDaoGangInfo(String fireresumeid, String[] resumedateids) {
		JSONObject json = new JSONObject();
		JSONArray array = new JSONArray();
		for (int i = 0; i < resumedateids.length; i++) {
			// Empty strings are the no-selection placeholders produced by showDaoGangPopWindow.
			// Every other entry must parse as an int.
			if (!resumedateids[i].equals("")) {
				array.put(Integer.parseInt(resumedateids[i]));
			}
		}
		try {
			json.put("resumeid", fireresumeid);
			json.put("resumedateid", array);// 日期
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				// This local `status` shadows the adapter's `status` field.
				String status = JsonUtils.getJsonParam(responseInfo.result,
						"status");
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				if (status.equals("0")) {
					callBackDataEmp.getPersonCount(1);
					notifyDataSetChanged();
					// The popup may already have been closed by a touch or by cancel; in that case
					// `date` was already cleared there.
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
						popupWindow = null;
						date.clear();
					}

				} else {
					AppUtils.toastText(context, msg);
				}
			}

			@Override
			public void failureInitViews(HttpException e, String s) {

			}
		}.dateGet(WorkManageUrl.postDaoGangUserInfo(json, context), context);
	}

	// 提交解雇信息
	protected void PostFireInfo(String fireresumeid, String[] resumedateids) {
		JSONObject json = new JSONObject();
		JSONArray array = new JSONArray();
		for (int i = 0; i < resumedateids.length; i++) {
			array.put(Integer.parseInt(resumedateids[i]));
		}
		try {
			json.put("resumeid", fireresumeid);
			json.put("resumedateid", array);// 日期
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				String status = JsonUtils.getJsonParam(responseInfo.result,
						"status");
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				if (status.equals("0")) {// 提交解雇
					AppUtils.toastText(context, "解雇成功");
					callBackDataEmp.getPersonCount(1);
					notifyDataSetChanged();
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
						popupWindow = null;
						date.clear();
					}

				} else {
					AppUtils.toastText(context, msg);
				}
			}

			@Override
			public void failureInitViews(HttpException e, String s) {

			}
		}.dateGet(WorkManageUrl.postFireUserInfo(json, context), context);
	}

	// 初始化解雇日期gridview
	private void InitFireGirdView(View view, int position) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		GridView gridView1 = (GridView) view.findViewById(R.id.gridView1);
		date = new ArrayList<DateFilter>();
		List<WorkPeople.ResumeDate> resumedatelist = list.get(position).resumedatelist;
		if (resumedatelist != null) {
			for (int j = 0; j < resumedatelist.size(); j++) {
				Date d = new Date();
				DateFilter df = new DateFilter();
				String dateStr = resumedatelist.get(j).date; // 时间是long类型的字符串
				df.canbreaksign = resumedatelist.get(j).canbreaksign;
				if (resumedatelist.get(j).canbreaksign.equals("1")) {
					df.dateChecked = true;
				}
				df.resumedateid = resumedatelist.get(j).resumedateid;
				// The date string is parsed as epoch milliseconds; a non-numeric value throws
				// NumberFormatException. The formatter uses the device's default time zone.
				d.setTime(Long.parseLong(dateStr));
				df.date = formatter.format(d);// 得到YYYY-MM-DD的日期格式
				date.add(df);
			}
		}

		if (resumedatelist != null && resumedatelist.size() > 0) {
			// Padding is computed from the first entry only. A week number of 1 or less adds no
			// cells.
			int dayForWeek = Timestamp.DateToWeekNum(resumedatelist.get(0).date);
			for (int i = 0; i < dayForWeek - 1; i++) {
				DateFilter dateFilter = new DateFilter();
				dateFilter.date = "无";
				dateFilter.cancontinuesign = "0";
				dateFilter.signstatus = "0";
				// Each padding cell is inserted at index 0 and carries no resumedateid. That
				// missing id is how the DaoGang confirm handler tells padding apart from real
				// dates.
				date.add(0, dateFilter);
			}
		}
		EmployedGirdViewAdapter adapter = new EmployedGirdViewAdapter(context,
				date, 2, "解雇");
		if (adapter != null)
			gridView1.setAdapter(adapter);
	}

	// 是否到岗
	private void InitDaoGangGirdView(View view, int position) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		GridView gridView1 = (GridView) view.findViewById(R.id.gridView1);
		date = new ArrayList<DateFilter>();
		List<WorkPeople.ResumeDate> resumedatelist = list.get(position).resumedatelist;
		if (resumedatelist != null) {
			for (int j = 0; j < resumedatelist.size(); j++) {
				Date d = new Date();
				DateFilter df = new DateFilter();
				df.arrivalstatus = resumedatelist.get(j).arrivalstatus;
				// Only "-1" starts checked. "1" and every other value start unchecked.
				if (df.arrivalstatus.equals("-1")) {
					df.dateChecked = true;
				} else if (df.arrivalstatus.equals("1")) {
					df.dateChecked = false;
				} else {
					df.dateChecked = false;
				}
				String dateStr = resumedatelist.get(j).date; // 时间是long类型的字符串
				df.resumedateid = resumedatelist.get(j).resumedateid;
				d.setTime(Long.parseLong(dateStr));
				df.date = formatter.format(d);// 得到YYYY-MM-DD的日期格式
				date.add(df);
			}
		}

		if (resumedatelist != null && resumedatelist.size() > 0) {
			int dayForWeek = Timestamp.DateToWeekNum(resumedatelist.get(0).date);
			for (int i = 0; i < dayForWeek - 1; i++) {
				DateFilter dateFilter = new DateFilter();
				dateFilter.date = "无";
				dateFilter.cancontinuesign = "0";
				dateFilter.signstatus = "0";
				date.add(0, dateFilter);
			}
		}
		EmployedGirdViewAdapter2 adapter = new EmployedGirdViewAdapter2(context,
				date, 3, "到岗");
		if (adapter != null)
			gridView1.setAdapter(adapter);
	}
}
