/*
 * Shows a paged, pull-to-refresh list of employees' attendance history for the job id passed in
 * the intent, and lets the user filter it by search text and by attendance date. Every request
 * goes through getData, which builds its URL from the shared fields page, jobid, workdate and
 * phoneorname. Its callback fills listEmpHistory and listEmpWorkdate, replacing them for page 1
 * and appending otherwise. Searching or picking a date clears both lists and reloads page 1.
 * Pull-down reloads page 1 and pull-up asks for the next page.
 */
package com.dalvilor.tanlu.biz;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.ChangeTimeAdapter;
import com.dalvilor.tanlubss.adapter.ChangeTimeAdapter.CallBack;
import com.dalvilor.tanlubss.adapter.EmpHistoryAdapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.AttHistory;
import com.dalvilor.tanlubss.url.AttendanceManagementUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CustomProgress;
import com.dalvilor.tanlubss.view.Timestamp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

public class AttendanceHistoryActivity extends BaseActivity implements OnRefreshListener2<ListView> {
	/**
	 * Set to the latest created instance in initViews, giving other code a static handle on the
	 * live screen.
	 */
	public static AttendanceHistoryActivity instance = null;
	private PullToRefreshListView lv_att_history;
	private String jobid;
	private String editText;
	private int page = 1;
	private CustomProgress progress;
	private EmpHistoryAdapter adapter;
	private AttHistory attHistory;
	/**
	 * The adapter holds this same list, so it is cleared and filled in place rather than replaced,
	 * and notifyDataSetChanged then sees the new rows.
	 */
	private List<AttHistory.EmpAttHistory> listEmpHistory = new ArrayList<AttHistory.EmpAttHistory>();
	/**
	 * Dates returned by recent responses; in the date dialog, row i+1 maps to entry i of this
	 * list.
	 */
	private List<AttHistory.Workdatelist> listEmpWorkdate = new ArrayList<AttHistory.Workdatelist>();
	private View emptyView;
	private PopupWindow mPopupWindow;
	/**
	 * Date filter sent with each request: null until a dialog row is tapped, an empty string for
	 * all dates, otherwise a workdate taken from listEmpWorkdate.
	 */
	private String workdate;
	private EditText et_sousuo;
	private TextView tv_kaoqinshijian;
	private ImageView iv_search_right_kaoqin;
	private LinearLayout ll_header;
	private TextView right_text;
	private String dateToString;
	private String weekday;
	/**
	 * Search text sent with every request, later pages included, until the next search replaces
	 * it.
	 */
	private String phoneorname = "";
	private ArrayList<String> times;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_attendance_history);
		setTitleBar("员工考勤历史");
		ExitApplication.getInstance().addActivity(this);
		instance = this;
		jobid = getIntent().getStringExtra("jobid");

		lv_att_history = (PullToRefreshListView) this
				.findViewById(R.id.lv_att_history);
		progress = CustomProgress.show(this, "加载中", true);
		getData(page);

		emptyView = LayoutInflater.from(this).inflate(
				R.layout.empty_view_layout, null);

		lv_att_history.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 is the pull-to-refresh header row, so row i of listEmpHistory sits at
				// position i+1; tapping position 3, for example, opens the user at index 2. A row
				// without a userid opens nothing.
				if (position - 1 >= 0) {
					if (listEmpHistory.size() != 0) {
						if (listEmpHistory.get(position - 1).userid != null) {
							Intent intent = new Intent(
									AttendanceHistoryActivity.this,
									FansDetailActivity.class).putExtra(
									"userid", listEmpHistory.get(position - 1).userid).putExtra("resumeid", "");
							startActivity(intent);
						}
					}
				}
			}
		});

		et_sousuo = (EditText) this.findViewById(R.id.et_sousuo);
		ll_header = (LinearLayout) findViewById(R.id.ll_header);
		iv_search_right_kaoqin = (ImageView) findViewById(R.id.iv_search_right_kaoqin);
		iv_search_right_kaoqin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				if (et_sousuo.getText().toString() == null) {
				} else {
					// The text is kept in phoneorname so later pages use the same query, and both
					// lists are emptied with paging back at 1 so old results do not mix in.
					phoneorname = et_sousuo.getText().toString();
					progress = CustomProgress.show(AttendanceHistoryActivity.this,
							"加载中", true);
					listEmpWorkdate.clear();
					listEmpHistory.clear();
					page = 1;
					getData(1);
				}
			}
		});
		tv_kaoqinshijian = (TextView) this
				.findViewById(R.id.tv_kaoqinshijian);

		adapter = new EmpHistoryAdapter(listEmpHistory, this);
		lv_att_history.setAdapter(adapter);
		// BOTH turns on pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh below.
		lv_att_history.setMode(Mode.BOTH);
		lv_att_history.setOnRefreshListener(this);
	}

	@Override
	public void widgetClick(View v) {
	}

	/**
	 * Dialog row 0 stands for all dates and row i for listEmpWorkdate entry i-1. Tapping a row
	 * only records workdate; the select button applies it.
	 */
	private void changTimeDialog(ArrayList<String> times) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.att_time_dialog, null);
		final AlertDialog timedialog = new AlertDialog.Builder(this).create();
		timedialog.setView(view);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_xuanze = (TextView) view.findViewById(R.id.tv_xuanze);
		TextView tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
		tv_title.setText("选择考勤日期");
		tv_xuanze.setText("选择");
		tv_quxiao.setText("取消");
		ListView timeList = (ListView) view
				.findViewById(R.id.lv_xuanzekaoqinriqi);
		timeList.setAdapter(new ChangeTimeAdapter(times, this,
				new CallBack() {

					@Override
					public void callBackPosition(int position) {
						// 第 0 项为“全部考勤”，其余项对应 listEmpWorkdate
						if (position == 0) {
							workdate = "";
						} else {
							// For example, tapping row 2 picks listEmpWorkdate.get(1).workdate.
							workdate = listEmpWorkdate.get(position - 1).workdate;
						}

						System.out.println("workdate:  " + workdate);
					}
				}));

		tv_xuanze.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Until a row has been tapped, workdate is null and select does nothing; after
				// that it reuses the last choice, even if no row was tapped in this dialog.
				if (workdate != null) {
					timedialog.dismiss();
					if (workdate.equals("")) {
						tv_kaoqinshijian.setText("全部考勤");
					} else {
						tv_kaoqinshijian.setText(Timestamp
								.getDateToString(workdate));
					}
					progress = CustomProgress.show(
							AttendanceHistoryActivity.this, "加载中", true);
					// The filter changed, so both lists are emptied and page 1 is requested with
					// the new workdate.
					listEmpHistory.clear();
					listEmpWorkdate.clear();
					page = 1;
					getData(1);
				}
			}
		});
		tv_quxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				timedialog.dismiss();
			}
		});
		timedialog.show();
	}

	/**
	 * 请求考勤历史数据并刷新列表
	 * 
	 * @param page
	 */
	public void getData(int page) {
		// The callbacks read the parameter page, not the field. A response for page 1 therefore
		// replaces the lists, and any other page appends to them.
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				attHistory = JsonUtils.parse(responseInfo.result,
						AttHistory.class);
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}

				// Status "0" marks success; anything else shows the server's msg and leaves the
				// lists as they were.
				if (attHistory.status.equals("0")) {
					if (attHistory.users != null) {
						if (page == 1) {
							listEmpHistory.clear();
						}
						listEmpHistory.addAll(attHistory.users);
					}
					if (attHistory.workdatelist != null) {
						if (page == 1) {
							listEmpWorkdate.clear();
						}
						listEmpWorkdate.addAll(attHistory.workdatelist);
						if (listEmpWorkdate != null
								&& listEmpWorkdate.size() > 0) {

							// The listener is set again on each response that brings dates, and it
							// reads listEmpWorkdate at click time, so the dialog lists the current
							// dates. Until dates arrive, the label has no listener.
							tv_kaoqinshijian
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											times = new ArrayList<String>();
											times.add(0, "全部考勤");
											int size = listEmpWorkdate.size();
											for (int i = 0; i < size; i++) {
												dateToString = Timestamp
														.getDateToString(listEmpWorkdate
																.get(i).workdate);
												weekday = listEmpWorkdate
														.get(i).weekday;
												// Each dialog row is the formatted date, a run of
												// spaces, then the weekday.
												times.add(dateToString
														+ "            "
														+ weekday);
											}
											changTimeDialog(times);
										}
									});
						}

					}
				} else {
					AppUtils.toastText(AttendanceHistoryActivity.this,
							attHistory.msg);
				}
				// Runs for success and error responses alike; it stops the refresh animation and
				// lets emptyView show when there are no rows.
				adapter.notifyDataSetChanged();
				lv_att_history.setEmptyView(emptyView);
				lv_att_history.onRefreshComplete();
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				// On failure the lists keep their content; only the progress and the refresh
				// animation are stopped.
				lv_att_history.onRefreshComplete();
			}
		}.dateGet(
				AttendanceManagementUrl.myAttHistoryUrl(page, 10, jobid,
						workdate, phoneorname, this), this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The lists are not cleared here; the page-1 response replaces them, so old rows stay
		// visible while loading.
		page = 1;
		getData(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The date list is emptied first, so after this response it holds only the dates that came
		// with the new page.
		page++;
		listEmpWorkdate.clear();
		getData(page);
	}
}
