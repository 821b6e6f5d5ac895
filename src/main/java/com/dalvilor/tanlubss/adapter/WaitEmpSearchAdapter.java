/*
 * Shows applicants as list rows and lets the user hire or refuse one through a confirmation popup.
 * getView binds each EmployedPeople to a recycled row and attaches button listeners that carry the
 * row position and a side, "left" for refuse and "right" for hire. A tap opens showPopupWindow,
 * which builds the popup, fills its date grid through InitGirdView and, on confirm, calls
 * InviteStuAll or submitWorkStatus. Those send the request through XHttpuTools and, only when the
 * reply status is "0", remove the captured applicant and refresh the list. The popup and its text
 * views are shared fields, replaced each time a popup opens.
 */
package com.dalvilor.tanlubss.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.DateFilter;
import com.dalvilor.tanlubss.bean.EmployedPeople;
import com.dalvilor.tanlubss.url.ApplyDetailsUrl;
import com.dalvilor.tanlubss.util.AppUtils;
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

/**
 * @description 招聘中数据适配器
 *
 */

public class WaitEmpSearchAdapter extends BaseAdapter {
	private List<EmployedPeople> list;
	private Context context;
	/**
	 * Display mode set through setSign; the value 2 hides the hire and refuse buttons and shows
	 * the status text instead. It is read at bind time, so existing rows change only after they
	 * are rebound.
	 */
	private int Sign;
	/**
	 * Only the most recently opened popup is held here; every dismiss path checks it for null and
	 * then clears it, so the same popup is not dismissed twice.
	 */
	private PopupWindow popupWindow;
	private TextView tv_pop_left;
	private TextView tv_pop_right;
	private TextView tv_pop_title;
	public WaitEmpSearchAdapter(List<EmployedPeople> employedPeople,
			Activity activity) {
		this.list=employedPeople;
		this.context=activity;
	}
	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}
	public void setSign(int sign){
		this.Sign=sign;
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
		// Child views are looked up only when a row is first inflated; recycled rows take them
		// from the holder in the tag.
		if(convertView==null) {
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_wait_search_employed,null);
			holder.cb_check=(CheckBox) convertView.findViewById(R.id.cb_check);
			holder.iv_logo=(ImageView) convertView.findViewById(R.id.iv_logo);
			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_sex=(TextView) convertView.findViewById(R.id.tv_sex);
			holder.tv_renzheng_status=(TextView) convertView.findViewById(R.id.tv_renzheng_status);
			holder.tv_jobnum=(TextView) convertView.findViewById(R.id.tv_jobnum);
			holder.tv_daojishi=(TextView) convertView.findViewById(R.id.tv_daojishi);
			holder.tv_tianshu=(TextView) convertView.findViewById(R.id.tv_tianshu);
			holder.tv_jujue=(TextView) convertView.findViewById(R.id.tv_jujue);
			holder.tv_luyong=(TextView) convertView.findViewById(R.id.tv_luyong);
			holder.tv_workstatus=(TextView) convertView.findViewById(R.id.tv_workstatus);
			holder.tv_phone=(TextView) convertView.findViewById(R.id.tv_phone);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}
		if(list.get(position).userheadimg != null && !"".equals(list.get(position).userheadimg)) {
			XBitmap.displayImage(holder.iv_logo,list.get(position).userheadimg,context);
		}else {
			XBitmap.displayImage(holder.iv_logo,"",context);
		}
		EmployedPeople employedPeople = list.get(position);
		holder.tv_name.setText(employedPeople.username);
		// Any value other than "男", not just "女", shows "女".
		if (employedPeople.usersex.equals("男")) {
			holder.tv_sex.setText("男");
		}else {
			holder.tv_sex.setText("女");
		}
		// Only "0" and "1" set a badge background; other values set none on this bind.
		if (list.get(position).verifystatus.equals("0")){
			holder.tv_renzheng_status.setBackgroundResource(R.drawable.weirenzheng);
		}else if (list.get(position).verifystatus.equals("1")){
			holder.tv_renzheng_status.setBackgroundResource(R.drawable.yirenzheng);
		}
		holder.tv_jobnum.setText("兼职次数("+list.get(position).userjobnum+")");
		holder.tv_tianshu.setText("已报名"+list.get(position).applydaynum+"天");
		//倒计时的处理
		Long refusetime = Long.parseLong(list.get(position).refusetime);
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		// The countdown shows only for resume status "2"; other rows hide it so a recycled row
		// does not keep it.
		if (list.get(position).resumestatus!=null && list.get(position).resumestatus.equals("2")) {
			holder.tv_daojishi.setVisibility(View.VISIBLE);
			holder.tv_daojishi.setText("预计" + formatter.format(refusetime) + "后失效");
		}else {
			holder.tv_daojishi.setVisibility(View.GONE);
		}
		// New listeners are set on every bind, so a recycled row always reports its current
		// position.
		holder.tv_jujue.setOnClickListener(new OnItemButtonClickListener(position,"left"));
		if(employedPeople.userphone != null){
			holder.tv_phone.setText(employedPeople.userphone);
		}
		holder.tv_luyong.setOnClickListener(new OnItemButtonClickListener(position,"right"));
		// In mode 2 the status description replaces both buttons, red for "待签约" and grey
		// otherwise, and the day count gains a job name prefix, for example "Waiter | 已报名3天".
		if(Sign == 2) {
			holder.tv_workstatus.setVisibility(View.VISIBLE);
			holder.tv_luyong.setVisibility(View.GONE);
			holder.tv_jujue.setVisibility(View.GONE);
			holder.tv_workstatus.setText(list.get(position).resumestatusdesc);
			if (list.get(position).resumestatusdesc.equals("待签约")){
				holder.tv_workstatus.setTextColor(Color.parseColor("#ff0000"));
			}else{
				holder.tv_workstatus.setTextColor(Color.parseColor("#999999"));
			}
			holder.tv_tianshu.setText(employedPeople.jobname+" | 已报名"+list.get(position).applydaynum+"天");

		}
		return convertView;
	}

	/**
	 * Builds a full-screen popup for the applicant at position; side picks the confirm label, with
	 * "left" giving 拒绝 and any other value 录用, while the left text view acts as cancel.
	 */
	protected void showPopupWindow(final int position,String side) {
		View view = LayoutInflater.from(context).inflate(R.layout.work_manage_popwindow, null);
		tv_pop_left=(TextView) view.findViewById(R.id.tv_pop_left);
		tv_pop_right=(TextView) view.findViewById(R.id.tv_pop_right);	
		if (side.equals("left")) {
			tv_pop_right.setText("拒绝");
		}else{
			tv_pop_right.setText("录用");
		}
		tv_pop_title=(TextView) view.findViewById(R.id.tv_pop_title);
		tv_pop_title.setText(list.get(position).username);


		// Passing true makes the popup focusable, which together with the background set below
		// lets the back key close it.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setOutsideTouchable(true);
		InitGirdView(view, position);
		//设置PopupWindow的动画
		popupWindow.setAnimationStyle(R.style.MenuAnimationFade);
		// 响应返回键必须的步骤（必须给popupWindow设置一个非空的背景）
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The applicant is captured now so the request callbacks remove this object even if rows
		// shift before the reply.
		final EmployedPeople employedPeople = list.get(position);
		tv_pop_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				// The single resume id is sent as a one-element JSON array.
				JSONArray json = new JSONArray();
				json.put(employedPeople.resumeid);
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				// The confirm action is chosen by the button text set above, so these strings must
				// match the labels set by side at the top of this method.
				if(tv_pop_right.getText().toString().equals("录用")){
					InviteStuAll(json, employedPeople);
				}else{
					submitWorkStatus(json, 2, employedPeople);
				}

			}
		});
		tv_pop_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}				

			}
		});
		// Touches that reach the popup's root view dismiss it; returning false leaves the event
		// unconsumed.
		view.setOnTouchListener(new View.OnTouchListener() {


			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});

		// context must be an Activity whose layout has a view with id hide, since the popup is
		// anchored there at the bottom.
		popupWindow.showAtLocation((View) ((Activity) context).findViewById(R.id.hide), Gravity.BOTTOM, 0, 0);

	}

	/**
	 * Fills the popup grid with the applicant's resume dates, converting each millisecond string
	 * to yyyy-MM-dd, then puts "无" placeholder entries in front so the first date lines up with
	 * its weekday column.
	 */
	private void InitGirdView(View view,int position) {		
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
		GridView gridView1 = (GridView) view.findViewById(R.id.gridView1);
		List<DateFilter> date= new ArrayList<DateFilter>();
		// One Date is reused for every entry; format copies each value into a string before the
		// next setTime.
		Date dateValue=new Date();
		List<EmployedPeople.ResumeDate> resumedatelist =list.get(position).resumedatelist;
		if (resumedatelist!=null) {
			for (int i = 0; i < resumedatelist.size(); i++) {
				String dateText=resumedatelist.get(i).date;
				DateFilter df =new DateFilter();
				dateValue.setTime(Long.parseLong(dateText));
				df.date=dateFormat.format(dateValue);
				df.resumedateid =resumedatelist.get(i).resumedateid ;
				date.add(df);
			}
		}
		// 按第一天的星期数在前面补空格
		int dayForWeek = 0;
		if (resumedatelist != null && !resumedatelist.isEmpty()) {
			dayForWeek = Timestamp.DateToWeekNum(resumedatelist.get(0).date);
		}
		// dayForWeek minus one placeholders are inserted at index 0, so a value of 3 gives two,
		// and 0 or 1 gives none, which includes the case with no dates.
		for (int i = 0; i < dayForWeek-1; i++) {
			DateFilter dateFilter =new DateFilter();
			dateFilter.date="无";
			date.add(0,dateFilter);
		}
		EmployedGirdViewAdapter adapter = new EmployedGirdViewAdapter(context, date,1,"");
		gridView1.setAdapter(adapter);
	}

	class OnItemButtonClickListener implements View.OnClickListener {

		/**
		 * The side passed on to showPopupWindow, "left" or "right".
		 */
		private String str;
		private int position;



		public OnItemButtonClickListener(int position, String str) {
			this.position = position;
			this.str = str;
		}

		@Override
		public void onClick(View v) {
			showPopupWindow(position,str);

		}
	}
	/**
	 * 录用学生
	 */
	public void InviteStuAll(final JSONArray compids, final EmployedPeople invited) {


		// A JSONException from put is only printed, and the request is still sent with whatever
		// the object holds.
		JSONObject json = new JSONObject();
		try {

			json.put("resumeid", compids);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> arg0) {

				String status = JsonUtils.getJsonParam(arg0.result, "status");
				if ("0".equals(status)) {
					// The item was captured when the popup opened. The row is removed only when
					// status is "0"; a failed request leaves the list unchanged.
					list.remove(invited);
					AppUtils.toastText(context, "录用成功");
					notifyDataSetChanged();

				}
			}

			// A failed request does nothing here, so the row stays and this class shows no
			// message.
			@Override
			public void failureInitViews(HttpException arg0, String arg1) {

			}
		}.dateGet(ApplyDetailsUrl.getInViteUrl(json, context), context, "正在提交");




	}

	/**
	 * 主动拒绝学生
	 * 
	 * @param compids
	 * @param otype
	 *            2拒绝学生
	 */
	public void submitWorkStatus(final JSONArray compids, int otype, final EmployedPeople refused) {
		// otype is sent alongside the ids; the popup passes 2 for refusal.
		JSONObject json = new JSONObject();
		try {
			json.put("resumeid", compids);
			json.put("otype", otype);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> arg0) {
				// Same handling as hiring: only status "0" removes the captured row.
				String status = JsonUtils.getJsonParam(arg0.result, "status");
				if ("0".equals(status)) {
					list.remove(refused);
					AppUtils.toastText(context, "拒绝成功");
					notifyDataSetChanged();

				}
			}

			// Failures are ignored here as well.
			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
			}
		}.dateGet(ApplyDetailsUrl.getRefuseUrl(json, context), context,"正在提交...");


	}
	/**
	 * Static holder filled field by field in getView and kept as the row's tag.
	 */
	static  public class ViewHolder{
		ImageView iv_logo;
		TextView tv_name,tv_sex,tv_renzheng_status,tv_jobnum,
		tv_daojishi,tv_tianshu,tv_jujue,tv_luyong,tv_workstatus,tv_phone;
		CheckBox cb_check;
	}
	
}
