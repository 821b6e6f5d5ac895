/*
 * Shows the employees of one job with their attendance for a chosen work date, loaded 20 per page
 * into a pull-to-refresh list. getData is the only path to the server. The search button, the date
 * dialog, pull-down and pull-up each reset or advance the page field and then call it. Its success
 * callback refills listEmployees, replaces listWorkdates, updates the date label and footer
 * counts, and wires the date and pay buttons. The fields workdate and phoneorname go into every
 * request, so a picked date or a search stays in effect for later pages and refreshes.
 */
package com.dalvilor.tanlu.biz;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.ChangeTimeAdapter;
import com.dalvilor.tanlubss.adapter.EmployeeManageAdapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.MyEmployees;
import com.dalvilor.tanlubss.url.AttendanceManagementUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CustomProgress;
import com.dalvilor.tanlubss.view.Timestamp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

/** 员工考勤管理 **/
public class EmployeeAttManageActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView lv_my_employees;
	/**
	 * Next page to request, starting at 1. Pull-up increments it before the request, and a failed
	 * request for a later page steps it back: a failed pull from 2 to 3 leaves it at 2.
	 */
	private int page = 1;
	private CustomProgress progress;
	private EmployeeManageAdapter adapter;
	private MyEmployees myEmployees;
	/**
	 * Rows shown by the adapter, which holds this same list. It is only cleared and refilled,
	 * never reassigned, and notifyDataSetChanged runs after each reply.
	 */
	private List<MyEmployees.Employee> listEmployees = new ArrayList<MyEmployees.Employee>();
	/**
	 * Dates offered in the date dialog, replaced whole by each reply that carries a workdatelist;
	 * dialog row positions index into this list.
	 */
	private List<MyEmployees.Workdatelist> listWorkdates = new ArrayList<MyEmployees.Workdatelist>();
	private LinearLayout ll_dibutongji;
	private TextView right_text, tv_kaoqinshijian;
	/**
	 * Search text sent with every request; it stays an empty string until the search button is
	 * pressed.
	 */
	private String phoneorname = "";
	private Context context;
	/**
	 * Selected attendance date, sent with each request and passed to the history and pay screens.
	 * It is assigned only from the date dialog; the date in a reply is only displayed.
	 */
	private String workdate;
	/**
	 * Set to the running activity in initViews so it can be reached statically.
	 */
	public static EmployeeAttManageActivity instance = null;
	private TextView tv_fagongzi, tv_zongrenshu, tv_daogangrenshu, tv_weidaorenshu;
	private String dateToString, weekday, jobid, jobname;
	/**
	 * Display strings for the date dialog, rebuilt from listWorkdates on each tap of the date
	 * label.
	 */
	private ArrayList<String> times = new ArrayList<String>();
	private String kaoqinsgijian = null;
	private LinearLayout ll_employee_header;
	private EditText et_sousuo;
	private ImageView iv_search_right_kaoqin;
	private PopupWindow popupWindowSort;
	private View emptyView;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_employee_att_manage);
		setTitleBar("员工考勤管理");
		right_text = (TextView) findViewById(R.id.right_text);
		right_text.setVisibility(View.VISIBLE);
		right_text.setText("更多");
		right_text.setTextColor(Color.rgb(0x22, 0x8b, 0x22));
		right_text.setOnClickListener(this);
		ExitApplication.getInstance().addActivity(this);
		instance = this;

		context = this;
		jobid = getIntent().getStringExtra("jobid");
		jobname = getIntent().getStringExtra("jobname");

		lv_my_employees = (PullToRefreshListView) findViewById(R.id.lv_my_employees);
		// Loading indicator for the first request; both getData callbacks cancel it.
		progress = CustomProgress.show(this, "加载中", true);

		// 底部统计信息
		ll_dibutongji = (LinearLayout) findViewById(R.id.ll_dibutongji);
		// 总人数
		tv_zongrenshu = (TextView) findViewById(R.id.tv_zongrenshu);
		// 到岗人数
		tv_daogangrenshu = (TextView) findViewById(R.id.tv_daogangrenshu);
		// 发工资
		tv_fagongzi = (TextView) findViewById(R.id.tv_fagongzi);

		getData(page);
		emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_layout, null);
		lv_my_employees.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(EmployeeAttManageActivity.this, FansDetailActivity.class);
				// The pull-to-refresh list adds its own header row to the inner ListView, so the
				// list index is position minus one: tapping the first employee gives position 1
				// and index 0.
				intent.putExtra("userid", listEmployees.get(position - 1).userid);
				intent.putExtra("resumeid", "");
				startActivity(intent);
			}
		});

		ll_employee_header = (LinearLayout) findViewById(R.id.ll_employee_header);

		// 搜索控
		et_sousuo = (EditText) findViewById(R.id.et_sousuo);
		// 搜索按钮
		iv_search_right_kaoqin = (ImageView) findViewById(R.id.iv_search_right_kaoqin);
		iv_search_right_kaoqin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 强制隐藏键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); // 得到InputMethodManager的实例
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				if (et_sousuo.getText().toString() != null) {
					// A search restarts from page 1 with emptied lists, so rows for the new text
					// are not appended to the old ones.
					phoneorname = et_sousuo.getText().toString();
					page = 1;
					progress = CustomProgress.show(EmployeeAttManageActivity.this, "加载中", true);
					listWorkdates.clear();
					listEmployees.clear();
					getData(1);
				}
			}
		});

		// 考勤时间
		tv_kaoqinshijian = (TextView) findViewById(R.id.tv_kaoqinshijian);

		adapter = new EmployeeManageAdapter(listEmployees, this);
		lv_my_employees.setAdapter(adapter);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page;
		// they arrive in the two onPull callbacks below.
		lv_my_employees.setMode(PullToRefreshBase.Mode.BOTH);
		lv_my_employees.setOnRefreshListener(this);

	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.right_text:
			showPopupWindow(right_text);
			break;

		case R.id.tv_check_in_history:
			// The popup is dismissed first so it does not stay over the next screen; the history
			// screen gets the current job and selected date.
			popupWindowSort.dismiss();
			Intent i = new Intent(this, AttendanceHistoryActivity.class);
			i.putExtra("jobid", jobid);
			i.putExtra("workdate", workdate);
			startActivity(i);
			break;
		case R.id.tv_check_in_out:
			popupWindowSort.dismiss();

			// Opens the URL built for this job with an ACTION_VIEW intent, so whichever app
			// handles that link shows it.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AttendanceManagementUrl.myWebViewUrl(jobid, context)));

			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/** 弹出popuwindow **/
	private void showPopupWindow(View gravity) {
		// 获取自定义布局文件的视图
		View customView = LayoutInflater.from(this).inflate(R.layout.check_in_pop_window, null, false);
		TextView tv_check_in_history = (TextView) customView.findViewById(R.id.tv_check_in_history);
		TextView tv_check_in_out = (TextView) customView.findViewById(R.id.tv_check_in_out);

		// Both items report to this activity, so their clicks arrive in widgetClick.
		tv_check_in_history.setOnClickListener(this);
		tv_check_in_out.setOnClickListener(this);
		// 创建PopupWindow实例,宽高均为包裹内容
		popupWindowSort = new PopupWindow(customView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		popupWindowSort.setOutsideTouchable(true);

		// A background drawable is what lets outside touches close a PopupWindow on older Android
		// versions.
		popupWindowSort.setBackgroundDrawable(new BitmapDrawable());

		// 自定义view添加触摸事件
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches on the popup's own background, outside the two items, close it.
				// Returning false leaves the event unconsumed.
				if (popupWindowSort != null && popupWindowSort.isShowing()) {
					popupWindowSort.dismiss();
					popupWindowSort = null;
				}
				return false;
			}
		});

		popupWindowSort.setOutsideTouchable(true);
		popupWindowSort.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		gravity.getLocationOnScreen(location);

		// Anchored just below the "更多" text.
		popupWindowSort.showAsDropDown(gravity);
	}

	class MyPopupDismissLsn implements PopupWindow.OnDismissListener {

		@Override
		@SuppressLint("NewApi")
		public void onDismiss() {
			if (popupWindowSort != null && popupWindowSort.isShowing()) {
				popupWindowSort.dismiss();
				popupWindowSort = null;
			}
		}

	}

	/**
	 * page is this request's own number and can differ from the field by the time the reply
	 * arrives. The URL asks for 20 rows with the current job, workdate and search text.
	 */
	public void getData(final int page) {
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> arg0) {
				myEmployees = JsonUtils.parse(arg0.result, MyEmployees.class);
				Log.i("TAG", arg0.result);
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}

				// Status "0" is success. Any other status only shows the server message, but the
				// adapter refresh and refresh completion below still run.
				if (myEmployees.status.equals("0")) {
					String firstworkdate = myEmployees.workdate;
					Log.i("TAG", firstworkdate);
					kaoqinsgijian = Timestamp.getDateToString(firstworkdate);
					tv_kaoqinshijian.setText(kaoqinsgijian);

					if (myEmployees.users != null) {
						// Page 1 replaces the rows and later pages append, so a pull-down does not
						// duplicate rows already shown.
						if (page == 1) {
							listEmployees.clear();
						}
						listEmployees.addAll(myEmployees.users);
					}

					if (myEmployees.workdatelist != null) {
						// Each reply replaces the whole date list rather than appending to it.
						listWorkdates.clear();
						listWorkdates.addAll(myEmployees.workdatelist);
						if (listWorkdates != null && listWorkdates.size() > 0) {
							// The listener reads listWorkdates when tapped, so it shows the latest
							// list; it is installed again on each reply.
							tv_kaoqinshijian.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// 查询时间的list的大小
									int size = listWorkdates.size();
									times.clear();
									for (int i = 0; i < size; i++) {
										dateToString = Timestamp.getDateToString(listWorkdates.get(i).workdate);
										weekday = listWorkdates.get(i).weekday;
										// Each dialog row is the formatted date plus its weekday,
										// in the same order as listWorkdates.
										times.add(dateToString + "            " + weekday);
									}
									changTimeDialog(times);
								}
							});
						}
					}
					if (listEmployees.size() > 0 && listEmployees != null) {
						// The footer with totals and the pay button is shown once some employees
						// have loaded; this code never hides it again.
						ll_dibutongji.setVisibility(View.VISIBLE);
						// Counts come from the reply's totals, not from listEmployees, which holds
						// only the pages loaded so far.
						tv_zongrenshu.setText("总" + myEmployees.usercount + "人");
						tv_daogangrenshu.setText("到岗" + myEmployees.arrivalcount + "人" + "/未到岗" + myEmployees.noarrivalcount + "人");
						tv_fagongzi.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent i = new Intent(EmployeeAttManageActivity.this, PayListActivity.class);
								i.putExtra("jobid", jobid);
								i.putExtra("jobname", jobname);
								i.putExtra("workdate", workdate);
								System.out.println("9/21:  "+workdate);
								context.startActivity(i);
							}
						});

					}

				} else {
					AppUtils.toastText(EmployeeAttManageActivity.this, myEmployees.msg);
				}
				adapter.notifyDataSetChanged();
				// No empty view is set before the first reply, so an empty list shows nothing
				// while loading.
				lv_my_employees.setEmptyView(emptyView);
				lv_my_employees.onRefreshComplete();
			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				// Rolls back a failed pull-up so the next pull asks for the same page; page 1
				// needs no rollback.
				if (page > 1) {
					EmployeeAttManageActivity.this.page = page - 1;
				}
				lv_my_employees.onRefreshComplete();
			}
		}.dateGet(AttendanceManagementUrl.myEmployeesUrl(page, 20, jobid, workdate, phoneorname, this), this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		getData(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page += 1;
		times.clear();
		getData(page);
	}

	/** 切换不同时间的考察情况 **/
	private void changTimeDialog(ArrayList<String> times) {
		final View view = LayoutInflater.from(this).inflate(R.layout.att_time_dialog, null);
		final AlertDialog timedialog = new AlertDialog.Builder(this).create();
		timedialog.setView(view);

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_xuanze = (TextView) view.findViewById(R.id.tv_xuanze);
		TextView tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);

		tv_title.setText("选择考勤日期");
		tv_xuanze.setText("选择");
		tv_quxiao.setText("取消");

		ListView timeList = (ListView) view.findViewById(R.id.lv_xuanzekaoqinriqi);
		timeList.setAdapter(new ChangeTimeAdapter(times, this, new ChangeTimeAdapter.CallBack() {

			@Override
			public void callBackPosition(int position) {
				// Tapping a row sets workdate at once from listWorkdates at the same index. It
				// stays set even if the dialog is then closed with 取消, and later requests use it.
				workdate = listWorkdates.get(position).workdate;
				System.out.println("workdate:  " + workdate);
			}
		}));

		tv_xuanze.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				timedialog.dismiss();
				// Reloads only once a date has been chosen. Both lists are emptied so the old
				// date's rows and dates are gone before page 1 for the new date arrives.
				if (workdate != null) {
					kaoqinsgijian = Timestamp.getDateToString(workdate);
					tv_kaoqinshijian.setText(kaoqinsgijian);
					progress = CustomProgress.show(EmployeeAttManageActivity.this, "加载中", true);
					page = 1;
					listEmployees.clear();
					listWorkdates.clear();
					getData(1);

				}

			}
		});

		// 取消
		tv_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timedialog.dismiss();
			}
		});
		timedialog.show();
	}
}
