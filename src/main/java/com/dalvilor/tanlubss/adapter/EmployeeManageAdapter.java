/*
 * Binds a list of employees to rows that show profile details, an expandable list of sign-in
 * records and a set of arrival buttons, and sends the employer's arrival decisions to the server.
 * getView fills each row from the Employee at its position and hands the four arrival buttons to
 * setQianDaoBtnState, which picks the visible buttons from arrivalstatus and wires their clicks. A
 * click shows a progress dialog, calls one of the four request methods, and at once switches the
 * buttons and writes the new status into the shared list. On success a request posts message 1 to
 * the handler, which refreshes the list and closes the dialog. On failure restoreStatus first
 * writes back the earlier status, then posts the same message.
 */
package com.dalvilor.tanlubss.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.EmployeeAttManageActivity;
import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.MyEmployees;
import com.dalvilor.tanlubss.url.AttendanceManagementUrl;
import com.dalvilor.tanlubss.util.GetViewHodler;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CustomProgress;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 考勤管理-我的员工-》显示
 */
public class EmployeeManageAdapter extends BaseAdapter {
	/**
	 * Rows shown by the adapter, kept by reference and changed in place (arrivalstatus,
	 * isZhankai), so every rebind reads the latest status.
	 */
	private List<MyEmployees.Employee> list;
	private Context context;
	private int zhankai;
	private ListView lv_kaoqin_pop;
	private PopupWindow mPopupWindow;
	/**
	 * Records listed by the popup from showPopwindow; emptied when a touch dismisses that popup.
	 */
	private List<MyEmployees.ArrivalList> kaoqinList=new ArrayList<MyEmployees.ArrivalList>();
	private List<MyEmployees.ArrivalList> tempKaoqinList=new ArrayList<MyEmployees.ArrivalList>();
	private KaoQinPopAdapter kaoQinAdapter;
	/**
	 * Filled once in the constructor with each row's arrivalstatus keyed by position; nothing
	 * below writes to it again.
	 */
	private HashMap<Integer, String> qiandaoState=null;
	/**
	 * Loading dialog of the most recent button click; handler case 1 dismisses it, so it must be
	 * set before any request is sent.
	 */
	private CustomProgress progress;
	private String status;

	/**
	 * The list must be non-null here because the loop reads its size, although getCount on its own
	 * also accepts null.
	 */
	public EmployeeManageAdapter(
			List<MyEmployees.Employee> listEmployees,
			EmployeeAttManageActivity employeeAttManageActivity) {
		this.list=listEmployees;
		this.context=employeeAttManageActivity;
		qiandaoState=new HashMap<Integer, String>();
		for(int i =0 ; i<list.size();i++){
			qiandaoState.put(i,list.get(i).arrivalstatus);
		}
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
		if (convertView == null) {
			// Inflates with attachToRoot false so the ListView adds the row itself; a recycled row
			// skips this and keeps whatever its previous position set unless a step below
			// overwrites it.
			convertView = LayoutInflater.from(context).inflate(R.layout.my_employees_layout, parent, false);
		}
		//员工签到状态
		final TextView tv_yidaogang=(TextView) GetViewHodler.getAdapterView(convertView, R.id.tv_yidaogang);
		final TextView tv_qiandaosanjiao=(TextView) GetViewHodler.getAdapterView(convertView, R.id.tv_qiandaosanjiao);
		final TextView tv_quxiaoyidaogang=(TextView) GetViewHodler.getAdapterView(convertView, R.id.tv_quxiaoyidaogang);
		final TextView tv_quxiaoweidaogang=(TextView) GetViewHodler.getAdapterView(convertView, R.id.tv_quxiaoweidaogang);
		final TextView tv_weidaogang=(TextView) GetViewHodler.getAdapterView(convertView, R.id.tv_weidaogang);
		//个人信息
		TextView tv_username=(TextView) GetViewHodler.getAdapterView(convertView, R.id.tv_username);
		TextView tv_xingbie=(TextView) GetViewHodler.getAdapterView(convertView, R.id.tv_xingbie);
		TextView tv_shimingrenzheng=(TextView) GetViewHodler.getAdapterView(convertView, R.id.tv_shimingrenzheng);
		TextView tv_smrz=(TextView) GetViewHodler.getAdapterView(convertView, R.id.tv_smrz);
		TextView tv_nianling=(TextView) GetViewHodler.getAdapterView(convertView, R.id.tv_nianling);
		TextView tv_shengao=(TextView) GetViewHodler.getAdapterView(convertView, R.id.tv_shengao);
		RatingBar rating_my_employees = (RatingBar) GetViewHodler.getAdapterView(convertView, R.id.rating_my_employees);
		TextView tv_my_employee_times = (TextView) GetViewHodler.getAdapterView(convertView, R.id.tv_my_employee_times);
		TextView tv_gongzuoneirong = (TextView) GetViewHodler.getAdapterView(convertView, R.id.tv_gongzuoneirong);
		ProgressBar pb_jianzhicishu = (ProgressBar) GetViewHodler
				.getAdapterView(convertView, R.id.pb_jianzhicishu);
		RelativeLayout rl_jindutiao=(RelativeLayout) GetViewHodler.getAdapterView(convertView, R.id.rl_jindutiao);
		TextView tv_jianzhicishu = (TextView) GetViewHodler.getAdapterView(convertView, R.id.tv_jianzhicishu);
		// 签到记录、头像
		TextView tv_chankanjilu=(TextView) GetViewHodler.getAdapterView(convertView, R.id.tv_chankanjilu);
		ImageView iv_my_employee_icon = (ImageView) GetViewHodler
				.getAdapterView(convertView, R.id.iv_my_employee_icon);
		final LinearLayout ll_qiandaojilu=(LinearLayout) GetViewHodler.getAdapterView(convertView, R.id.ll_qiandaojilu);
		final ListView lv_qiandaojilu=(ListView) GetViewHodler.getAdapterView(convertView, R.id.lv_qiandaojilu);

		//姓名
		tv_username.setText(list.get(position).username);
		//性别
		if(list.get(position).usersex!=null&&!list.get(position).usersex.equals("")){
			if(list.get(position).usersex.equals("女")){
				tv_xingbie.setBackgroundResource(R.drawable.nv);
			}else{
				tv_xingbie.setBackgroundResource(R.drawable.nan);
			}
		}
		//实名认证
		if(list.get(position).isauth.equals("0")){
			tv_shimingrenzheng.setBackgroundResource(R.drawable.wsmrenzheng);
			tv_smrz.setText("未实名认证");
			tv_smrz.setTextColor(Color.rgb(0x99, 0x99, 0x99));
		}else {
			tv_shimingrenzheng.setBackgroundResource(R.drawable.smrenzheng);
			tv_smrz.setText("实名认证");
			tv_smrz.setTextColor(Color.rgb(0xFB, 0x92, 0x00));
		}
		//年龄
		if(list.get(position).userage!=null){
			tv_nianling.setText("年龄: " + list.get(position).userage);
		}else{
			tv_nianling.setText("年龄: " + "待完善");
		}
		//身高
		if(list.get(position).userheight!=null){
			tv_shengao.setText("身高: " + list.get(position).userheight);
		}else{
			tv_shengao.setText("身高: " + "待完善");
		}
		//工作等级
		rating_my_employees.setRating(Float.parseFloat(list.get(position).starlevel));
		tv_my_employee_times.setText("兼职" + list.get(position).jobtimes + "次/" + "未到岗"
				+ list.get(position).noarrivaltimes + "次");

		// 工作内容
		tv_gongzuoneirong.setText(list.get(position).jobtype);
		// 进度条最大值是0~50,如果超过50，则按照50显示
		rl_jindutiao.setVisibility(View.VISIBLE);
		// jobtypetimes must be null, empty or an integer string; "72" is capped to a full bar of
		// 50, "30" shows 30, and a missing value hides the whole bar area.
		if(list.get(position).jobtypetimes!=null&&!list.get(position).jobtypetimes.equals("")){
			if(Integer.parseInt(list.get(position).jobtypetimes)>50){
				pb_jianzhicishu.setProgress(50);
			}else{
				pb_jianzhicishu.setProgress(Integer.parseInt(list.get(position).jobtypetimes));
			}
		}else{
			rl_jindutiao.setVisibility(View.INVISIBLE);
		}
		if(list.get(position).jobtypetimes!=null&&!list.get(position).jobtypetimes.equals("")){
			tv_jianzhicishu.setText(list.get(position).jobtypetimes + "次");
		}
		if (!TextUtils.isEmpty(list.get(position).userheadimg)) {
			XBitmap.displayImage(iv_my_employee_icon, list.get(position).userheadimg, context);
		}else{
			XBitmap.displayImage(iv_my_employee_icon, "", context);
		}
		//隐藏签到记录列表，旋转下来的箭头
		list.get(position).isZhankai=false;
		ll_qiandaojilu.setVisibility(View.GONE);
		if(list.get(position).arrivallist!=null&&list.get(position).arrivallist.size()>0){
			//签到记录的下拉箭头
			tv_qiandaosanjiao.setVisibility(View.VISIBLE);
			tv_chankanjilu.setText("查看签到记录("+list.get(position).arrivallist.size()+")");
		}else{
			tv_chankanjilu.setText("暂无签到记录");
			tv_qiandaosanjiao.setVisibility(View.GONE);
		}
		//查看签到记录
		tv_chankanjilu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("TAG", position+"位置");
				if(list.get(position).arrivallist==null||list.get(position).arrivallist.size()==0){
					return;
				}
				if(!list.get(position).isZhankai){
					list.get(position).isZhankai=true;
					ll_qiandaojilu.setVisibility(View.VISIBLE);
					tv_qiandaosanjiao.setBackgroundResource(R.drawable.jobdetails_up);
					// 展开时列表项填充数据
					kaoQinAdapter=new KaoQinPopAdapter(context,list.get(position).arrivallist);
					lv_qiandaojilu.setAdapter(kaoQinAdapter);
					// Reached only when arrivallist has at least one record, guaranteed by the
					// early return above, so the divider count in the height formula is never
					// negative.
					setListViewHeightBasedOnChildren(lv_qiandaojilu);
					
				}else if(list.get(position).isZhankai){
					list.get(position).isZhankai=false;
					tv_qiandaosanjiao.setBackgroundResource(R.drawable.jobdetails_down);
					ll_qiandaojilu.setVisibility(View.GONE);
				}
			}
		});
		// Buttons are bound last; their visibility comes from the Employee's arrivalstatus, not
		// from the qiandaoState map passed in.
		setQianDaoBtnState(qiandaoState,position,tv_yidaogang,tv_quxiaoyidaogang,tv_quxiaoweidaogang,tv_weidaogang);
		return convertView;
	}

	/**
	 * 签到按钮状态
	 * @param qiandaoState 签到状态
	 * @param position 位置
	 * @param tv_yidaogang 已到岗按钮
	 * @param tv_quxiaoyidaogang 
	 * @param tv_quxiaoweidaogang
	 * @param tv_weidaogang
	 */
	private void setQianDaoBtnState(HashMap<Integer, String> qiandaoState,
			final int position, final TextView tv_yidaogang,
			final TextView tv_quxiaoyidaogang, final TextView tv_quxiaoweidaogang,
			final TextView tv_weidaogang) {
		// Only "-1", "1" and "0" change visibility; null or any other value leaves the buttons as
		// the recycled row had them.
		String state=list.get(position).arrivalstatus;
		if(state!=null&&"-1".equals(state)){
			// "-1", not arrived: only the cancel-no-arrival button shows.
			weiqiandaoState(tv_yidaogang, tv_quxiaoyidaogang,tv_quxiaoweidaogang, tv_weidaogang);
		}else if(state!=null&&"1".equals(state)){
			// "1", arrived: only the cancel-arrival button shows.
			qiandaoState(tv_yidaogang, tv_quxiaoyidaogang,tv_quxiaoweidaogang, tv_weidaogang);
		}else if(state!=null&&"0".equals(state)){
			// "0", undecided: both confirm buttons show and both cancel buttons hide.
			defaultState(tv_yidaogang, tv_quxiaoyidaogang,tv_quxiaoweidaogang, tv_weidaogang);
		}
		//设置已到岗监听事件
		tv_yidaogang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The buttons and the model switch to "1" without waiting for the server;
				// confirmarrival's failure callback puts back "0", the only state in which this
				// button is offered.
				progress=CustomProgress.show(context, "加载中······", true);
				confirmarrival(list.get(position).resumedateid);
				qiandaoState(tv_yidaogang, tv_quxiaoyidaogang,tv_quxiaoweidaogang, tv_weidaogang);
				list.get(position).arrivalstatus="1";
			}
		});
		
		//设置未到岗监听事件
		tv_weidaogang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marking an employee as not arrived goes through a confirmation dialog; only its
				// confirm button sends the request, and its cancel button just closes the dialog.
				View view=LayoutInflater.from(context).inflate(R.layout.weidaogang_dialog, null);
				final AlertDialog dialog=new AlertDialog.Builder(context).create();
				dialog.setView(view);
				TextView tv_title=(TextView) view.findViewById(R.id.tv_title);
				TextView tv_zhengwen=(TextView) view.findViewById(R.id.tv_zhengwen);
				TextView tv_xuanze=(TextView) view.findViewById(R.id.tv_xuanze);
				TextView tv_quxiao=(TextView) view.findViewById(R.id.tv_quxiao);
				tv_title.setText("未到岗确认");
				tv_zhengwen.setText("确认员工'"+list.get(position).username+"'未到岗.\n\n注意：如果确认，该员工该天的工资将不会出现在发工资列表");
				tv_xuanze.setText("确认未到岗");
				tv_quxiao.setText("取消");
				tv_xuanze.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The confirmation dialog closes before the progress dialog opens, then
						// the row switches to "-1" ahead of the reply.
						dialog.dismiss();
						progress=CustomProgress.show(context, "加载中······", true);
						confirmnoarrival(list.get(position).resumedateid);
						weiqiandaoState(tv_yidaogang, tv_quxiaoyidaogang,tv_quxiaoweidaogang, tv_weidaogang);
						list.get(position).arrivalstatus="-1";
					}
				});
				tv_quxiao.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						
					}
				});
				dialog.show();
				
			}
		});
		
		//设置取消已到岗监听事件
		tv_quxiaoyidaogang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Undoes an arrival: the buttons return to the default state and the model to "0";
				// on failure cancelarrival puts back "1".
				progress=CustomProgress.show(context, "加载中······", true);
				cancelarrival(list.get(position).resumedateid);
				defaultState(tv_yidaogang, tv_quxiaoyidaogang,tv_quxiaoweidaogang, tv_weidaogang);
				list.get(position).arrivalstatus="0";
			}
		});
		
		//设置取消未到岗监听
		tv_quxiaoweidaogang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same pattern for undoing a no-arrival; the model is written before the buttons
				// here, which changes nothing since both happen within this click.
				progress=CustomProgress.show(context, "加载中······", true);
				cancelnoarrival(list.get(position).resumedateid);
				list.get(position).arrivalstatus="0";
				defaultState(tv_yidaogang, tv_quxiaoyidaogang,tv_quxiaoweidaogang, tv_weidaogang);
			}
		});
	}

	/**
	 * 取消未到岗
	 * @param resumedateid
	 */
	protected void cancelnoarrival(final String resumedateid) {
		// The response body is not read; success only triggers a refresh, and failure puts back
		// "-1", the state in which this button is shown.
		XHttpuTools results=new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> arg0) {
				// Runs only on success; the failure callback restores the old status.
				Message msg=new Message();
				msg.what=1;
				handler.sendMessage(msg);
			}
			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
				restoreStatus(resumedateid, "-1");
			}
		};
		results.dateGet(AttendanceManagementUrl.myEmpCancelNoArrivalUrl(resumedateid,context), context);
	}
	/**
	 * 取消已到岗
	 * @param resumedateid id
	 */
	protected void cancelarrival(final String resumedateid) {
		// Failure restores "1", the only state in which the cancel-arrival button is visible.
		XHttpuTools results=new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> arg0) {
				Message msg=new Message();
				msg.what=1;
				handler.sendMessage(msg);
			}
			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
				restoreStatus(resumedateid, "1");
			}
		};
		results.dateGet(AttendanceManagementUrl.myEmpCancelArrivalUrl(resumedateid,context), context);
	}
	
	/**
	 * 确认未到岗
	 * @param resumedateid 简历id
	 */
	protected void confirmnoarrival(final String resumedateid) {
		// Failure restores "0", since the no-arrival button is only offered in the default state.
		XHttpuTools results=new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> arg0) {
				Message msg=new Message();
				msg.what=1;
				handler.sendMessage(msg);
			}
			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
				restoreStatus(resumedateid, "0");
			}
		};
		results.dateGet(AttendanceManagementUrl.myEmpConfirmNoArrivalUrl(resumedateid,context), context);
	}
	

	/**
	 * 确认已到岗
	 * @param resumedateid 简历id
	 */
	protected void confirmarrival(final String resumedateid) {
		// Success and failure both end in message 1, so the progress dialog closes either way;
		// failure first restores "0".
		XHttpuTools results=new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> arg0) {
				Message msg=new Message();
				msg.what=1;
				handler.sendMessage(msg);
			}
			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
				restoreStatus(resumedateid, "0");
			}
		};
		results.dateGet(AttendanceManagementUrl.myEmpConfirmArrivalUrl(resumedateid,context), context);
	}

	/**
	 * Looks rows up by resumedateid rather than by position, so the right entries are reverted
	 * even if rows were rebound in the meantime. Every matching entry is changed, and
	 * TextUtils.equals lets a null id match only another null id. Posting message 1 redraws the
	 * buttons from the restored status and closes the progress dialog.
	 */
	private void restoreStatus(String resumedateid, String oldStatus) {
		if (list != null) {
			for (MyEmployees.Employee e : list) {
				if (TextUtils.equals(e.resumedateid, resumedateid)) {
					e.arrivalstatus = oldStatus;
				}
			}
		}
		handler.sendEmptyMessage(1);
	}

	/**
	 * 变化
	 * 	 变成默认状态
	 * @param tv_yidaogang
	 * @param tv_quxiaoyidaogang
	 * @param tv_quxiaoweidaogang
	 * @param tv_weidaogang
	 */
	private void defaultState(final TextView tv_yidaogang,
			final TextView tv_quxiaoyidaogang,
			final TextView tv_quxiaoweidaogang, final TextView tv_weidaogang) {
		// Default state offers both decisions, confirm arrival and confirm no arrival, and hides
		// both cancel buttons.
		tv_yidaogang.setVisibility(View.VISIBLE);
		tv_quxiaoyidaogang.setVisibility(View.GONE);
		tv_quxiaoweidaogang.setVisibility(View.GONE);
		tv_weidaogang.setVisibility(View.VISIBLE);
	}

	/**
	 * 变化，
	 * 	 变成已到岗状态
	 * @param tv_yidaogang
	 * @param tv_quxiaoyidaogang
	 * @param tv_quxiaoweidaogang
	 * @param tv_weidaogang
	 */
	private void qiandaoState(final TextView tv_yidaogang,
			final TextView tv_quxiaoyidaogang,
			final TextView tv_quxiaoweidaogang, final TextView tv_weidaogang) {
		// Arrived state leaves only the cancel-arrival button, so the only next action is undoing
		// the arrival.
		tv_yidaogang.setVisibility(View.GONE);
		tv_quxiaoyidaogang.setVisibility(View.VISIBLE);
		tv_quxiaoweidaogang.setVisibility(View.GONE);
		tv_weidaogang.setVisibility(View.GONE);
	}
	/**
	 * 变化，
	 * 	 变成未到岗状态
	 * @param tv_yidaogang
	 * @param tv_quxiaoyidaogang
	 * @param tv_quxiaoweidaogang
	 * @param tv_weidaogang
	 */
	private void weiqiandaoState(final TextView tv_yidaogang,
			final TextView tv_quxiaoyidaogang,
			final TextView tv_quxiaoweidaogang, final TextView tv_weidaogang) {
		// Not-arrived state leaves only the cancel-no-arrival button, so the only next action is
		// undoing that decision.
		tv_yidaogang.setVisibility(View.GONE);
		tv_quxiaoyidaogang.setVisibility(View.GONE);
		tv_quxiaoweidaogang.setVisibility(View.VISIBLE);
		tv_weidaogang.setVisibility(View.GONE);
	}	
	
	/**
	 * 签到记录下拉框
	 */
	protected void showPopwindow() {
		// Builds a full-width, content-height popup listing kaoqinList, focusable so it receives
		// touch and key input.
		View view = LayoutInflater.from(context).inflate(R.layout.kaoqin_spinner_popwindow, null);
		lv_kaoqin_pop = (ListView) view.findViewById(R.id.lv_kaoqin_pop);
		lv_kaoqin_pop.setAdapter(new KaoQinPopAdapter(context, kaoqinList));

		mPopupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
		//添加触摸消失功能
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		// ColorDrawable(0) is fully transparent; PopupWindow needs some background drawable for
		// outside touches and the back key to dismiss it on older platform versions.
		ColorDrawable dw = new ColorDrawable(0);
		mPopupWindow.setBackgroundDrawable(dw);

		// Any touch on the popup content dismisses it, empties kaoqinList and drops the reference
		// so a later call builds a new window; returning false lets the touch continue to the
		// children.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
					kaoqinList.clear();
					mPopupWindow = null;
				}
				return false;
			}
		});
	}
	
	/**
	 * @des动态填充ListView内容
	 * @return void
	 */
	private void setListViewHeightBasedOnChildren(ListView lv_qiandaojilu) {
		// 获取ListView对应的Adapter
		kaoQinAdapter = (KaoQinPopAdapter) lv_qiandaojilu.getAdapter();
		// Returns when no adapter is set; the cast above assumes any adapter that is set is a
		// KaoQinPopAdapter.
		if (kaoQinAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < kaoQinAdapter.getCount(); i++) {
			// kaoQinAdapter.getCount()返回数据项的数目
			View listItem = kaoQinAdapter.getView(i, null, lv_qiandaojilu);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = lv_qiandaojilu.getLayoutParams();
		// Example: three rows of 60 px with a 2 px divider give 180 + 2 × 2 = 184 px, tall enough
		// to show every record without the inner list scrolling.
		params.height = totalHeight+ (lv_qiandaojilu.getDividerHeight()* (kaoQinAdapter.getCount() - 1));
		// getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		lv_qiandaojilu.setLayoutParams(params);

	}
	
	/**
	 * 请求成功后刷新列表并关闭加载框
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Handler() without a Looper binds to the thread that creates the adapter, so request
			// callbacks run notifyDataSetChanged there; message 1 is the only case handled.
			switch (msg.what) {
			case 1:
				// Rebinding every row applies the new or restored arrivalstatus to the buttons,
				// and also collapses any open record list because getView resets isZhankai.
				notifyDataSetChanged();
				// Closes only the dialog held in progress, the one opened by the latest click.
				progress.dismiss();
				break;
			}
		}
	};
	
}
