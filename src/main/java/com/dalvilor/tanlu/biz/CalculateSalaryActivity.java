/*
 * Lists the workers recorded for one job over a date range and turns the checked ones into a
 * payroll. initViews reads the job id and date range from the launching intent, wires the list,
 * popups and buttons, and calls getAllData, which fetches one page of users together with the job
 * list and the min/max dates and refreshes the list, labels and bars. Picking a job or a date
 * range in a popup resets the selection and reloads; pull-down reloads page 1 and pull-up appends
 * the next page. The payroll button prices each checked user's days and passes them to
 * ConfirmSalaryActivity, and onActivityResult merges edits from the detail screen or reloads. The
 * paths share page, currentJobId, curStartTime/curEndTime and payjobstarttime/payjobendtime.
 */
package com.dalvilor.tanlu.biz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.CSJobsAdapter;
import com.dalvilor.tanlubss.adapter.CalcSalaryAdapter;
import com.dalvilor.tanlubss.adapter.TimePayGirdViewAdapter;
import com.dalvilor.tanlubss.bean.CSData;
import com.dalvilor.tanlubss.bean.DateFilter;
import com.dalvilor.tanlubss.bean.OnPostDatePositionToActivityListener;
import com.dalvilor.tanlubss.url.CTRUrlManage;
import com.dalvilor.tanlubss.url.CalcSalaryUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.SelectedCallBack;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CustomProgress;
import com.dalvilor.tanlubss.view.Timestamp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener2 so the pull-to-refresh list drives paging through
 * onPullDownToRefresh and onPullUpToRefresh; views registered with setOnClickListener(this) are
 * handled in widgetClick.
 */
public class CalculateSalaryActivity extends BaseActivity implements OnRefreshListener2<ListView> {
	private TextView tv_job,tv_renshu,tv_pop_left,tv_pop_right,tv_alltime,tv_check_sum,tv_create_payroll;
	private ImageView right_icon;
	private LinearLayout ll_filter,ll_bottom;
	private PullToRefreshListView lv_calculate_salary;
	private PopupWindow mPopupWindow;
	private ListView lv_pop;
	private CheckBox cb_cs_all;
	/**
	 * Backing list shared with the adapter: page 1 responses replace it and later pages append to
	 * it. Its indexes are the list row position minus one.
	 */
	private List<CSData.CSUsers> userlist = new ArrayList<CSData.CSUsers>();
	/**
	 * Rebuilt from the checked rows of userlist on every payroll click, then priced and sent to
	 * the confirm screen.
	 */
	private List<CSData.CSUsers> checkusers = new ArrayList<CSData.CSUsers>();
	private CalcSalaryAdapter adapter;
	/**
	 * page is 1-based and goes up by one per pull-up; size is the number of rows asked for per
	 * request.
	 */
	private int page = 1,size = 20;
	private CustomProgress progress;
	private List<CSData.CSJobs> joblist = new ArrayList<CSData.CSJobs>();
	/**
	 * curStartTime/curEndTime are the date strings sent as starttime/endtime.
	 * payjobstarttime/payjobendtime hold the same range in milliseconds (the seconds string from
	 * getStringToDate with "000" appended) and feed the date label.
	 */
	private String currentJobId,curStartTime,curEndTime,curJobName,usertotal,payjobstarttime,payjobendtime;
	private View emptyView,hide;
	private PopupWindow timePopupWindow;
	/**
	 * Millisecond strings from Timestamp.getAllDate between the server's min and max dates; the
	 * date grid is built from them.
	 */
	private List<String> allDate = new ArrayList<String>();
	/**
	 * Holds the last one or two dates tapped in the grid; positions keeps their grid indexes in
	 * step with it.
	 */
	private List<String> paySelectedDate = new ArrayList<String>();
	private ArrayList<Integer> positions = new ArrayList<Integer>();
	private List<String> selectedDate = new ArrayList<String>();
	private TimePayGirdViewAdapter timePayAdapter;
	/**
	 * Cells of the date grid, rebuilt on every open, with leading "无" placeholder cells before the
	 * first real date.
	 */
	private List<DateFilter> filterdate;
	private CSData.CSUsers csUsers;
	private PopupWindow deletePop;
	private EditText et_yuanyin;
	/**
	 * Set to "1" when a checked piece-rate day has workload "0" or ""; that blocks the payroll and
	 * is set back to "2" after the toast.
	 */
	private String isNull = "2";
	private TextView tv_xcdm;
	private List<CSData.CSUsers.ResumeDates> resumedatedtos;
	private BigDecimal danjia,interestRate,interest;//单价，比率,利润
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_calculate_salary);
		setTitleBar("生成工资单");
		// getStringExtra gives null for a missing extra, and org.json drops a key put with null,
		// so getAllData then sends no jobid or dates.
		try {
			currentJobId = getIntent().getStringExtra("jobid");
			curStartTime = getIntent().getStringExtra("curStartTime");
			curEndTime = getIntent().getStringExtra("curEndTime");
		} catch (Exception e) {
			e.printStackTrace();
		}
		right_icon = (ImageView) findViewById(R.id.right_icon);
		right_icon.setBackgroundResource(R.drawable.new_search);
		right_icon.setVisibility(View.VISIBLE);
		ll_filter = (LinearLayout) findViewById(R.id.ll_filter);
		tv_job = (TextView) findViewById(R.id.tv_job);
		tv_renshu = (TextView) findViewById(R.id.tv_renshu);
		tv_alltime = (TextView) findViewById(R.id.tv_alltime);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		cb_cs_all = (CheckBox) findViewById(R.id.cb_cs_all);
		tv_check_sum = (TextView) findViewById(R.id.tv_check_sum);
		tv_create_payroll = (TextView) findViewById(R.id.tv_create_payroll);
		hide = findViewById(R.id.hide);
		// Inflated without a parent and attached as the list's empty view only after the first
		// response; it holds the tv_xcdm button.
		emptyView = LayoutInflater.from(this).inflate(R.layout.cs_empty_view_layout, null);
		tv_xcdm = (TextView) emptyView.findViewById(R.id.tv_xcdm);
		tv_xcdm.setOnClickListener(this);
		// The response callback uses adapter and lv_calculate_salary, which are assigned below, so
		// this relies on the reply arriving after initViews returns.
		getAllData();
		lv_calculate_salary = (PullToRefreshListView) findViewById(R.id.lv_calculate_salary);
		lv_calculate_salary.setOnRefreshListener(this);
		lv_calculate_salary.setMode(Mode.BOTH);
		//单项点击,
		lv_calculate_salary.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// The pull-to-refresh header occupies row 0, so tapping the first user gives
					// position 1 and userlist index 0. positionfor lets onActivityResult replace
					// this same row.
					positionfor = position-1;
					Intent i = new Intent(CalculateSalaryActivity.this,CalculateSalaryForSc2Activity.class);
					i.putExtra("user", (Serializable)userlist.get(position-1));
					startActivityForResult(i, RESULTCODE);
			}
		});
		//长按删除
		lv_calculate_salary.getRefreshableView().setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same header offset as a plain tap: the popup receives the userlist index.
				showDeletePop(position-1);
				return true;
			}
		});
		// The adapter edits the same userlist objects and reports the checked count through the
		// callback into tv_check_sum.
		adapter = new CalcSalaryAdapter(this,"NoSearch",hide,userlist,new SelectedCallBack() {
			
			@Override
			public void getSelected(int renshu) {
				tv_check_sum.setText(String.valueOf(renshu));
			}
		});
		lv_calculate_salary.setAdapter(adapter);
		cb_cs_all.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Only rows loaded so far are changed; the count shown is userlist.size() or 0.
				if(isChecked) {
					for (int i = 0; i < userlist.size(); i++) {
						userlist.get(i).setIscheck(true);
					}
					tv_check_sum.setText(String.valueOf(userlist.size()));
				} else {
					for (int i = 0; i < userlist.size(); i++) {
						userlist.get(i).setIscheck(false);
					}
					tv_check_sum.setText("0");
				}
				adapter.notifyDataSetChanged();
			}
		});
		right_icon.setOnClickListener(this);
		tv_job.setOnClickListener(this);
		tv_alltime.setOnClickListener(this);
		/**
		 * 
		 * 生成工资单时判断用户的每天中是否有填写工作量，如果其中有任何一天的工作量为0或者为“”
		 * 则提示用户工作量不能为空
		 * 
		 */
		tv_create_payroll.setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.right_icon:
			//搜索
			startActivityForResult(new Intent(this,CSSearchActivity.class), 5);
			break;
		case R.id.tv_job:
			// The job popup is only built when the last response carried jobs.
			if(joblist != null && joblist.size() > 0) {
				showPopwindow();
				mPopupWindow.showAsDropDown(v);
			} else {
				AppUtils.toastText(this, "暂无职位信息");
			}
			break;
		case R.id.tv_alltime:
			if(allDate != null && allDate.size() > 0) {
				showTimePopwindow();
			} else {
				AppUtils.toastText(this, "暂无日期信息");
			}
			break;
		case R.id.tv_create_payroll:
			/**
			 * 
			 * 生成工资单
			 * 
			 */
			checkusers.clear();
			// Collects checked rows in list order.
			for (int i = 0; i < userlist.size(); i++) {
				if(userlist.get(i).isIscheck()) {
					checkusers.add(userlist.get(i));
				}
			}
			// Each checked day with a non-empty workloadunit adds workload × jobsalary (empty
			// workload counts as 0); any other day adds its pay. Example: jobsalary "12.5", piece
			// days of "10" and "4", and a fixed day paying "80" give 125 + 50 + 80 = 255.
			BigDecimal totalSalary = new BigDecimal("0.00");
			for (int i = 0; i < checkusers.size(); i++) {
				for (int j = 0; j < checkusers.get(i).getResumedatedtos().size(); j++) {
					if(checkusers.get(i).getResumedatedtos().get(j).getWorkloadunit() != null 
							&& !checkusers.get(i).getResumedatedtos().get(j).getWorkloadunit().equals("")) {
						String workload = checkusers.get(i).getResumedatedtos().get(j).getWorkload();
						String jobsalary = checkusers.get(i).getJobsalary();
						BigDecimal workloadValue = new BigDecimal(workload.equals("") ? "0" : workload);
						BigDecimal salaryValue = new BigDecimal(jobsalary);
						totalSalary = totalSalary.add(workloadValue.multiply(salaryValue)); 
						
						// A piece-rate day with no real workload marks the whole payroll as
						// blocked.
						if(checkusers.get(i).getResumedatedtos().get(j).getWorkload().equals("0") || 
								checkusers.get(i).getResumedatedtos().get(j).getWorkload().equals("")) {
							isNull = "1";
						}
					} else {
						String pay = checkusers.get(i).getResumedatedtos().get(j).getPay();
						totalSalary = totalSalary.add(new BigDecimal(pay));
					}
				}
			}
			// When nothing is checked the loops above ran over an empty list and only the toast
			// below remains.
			if(checkusers != null && checkusers.size() > 0) {
				DecimalFormat format = new DecimalFormat("0.00");
				for (int i = 0; i < checkusers.size(); i++) {
					// Base and payable amounts both start as the user's totalpay at two decimals,
					// e.g. "120" becomes "120.00".
					checkusers.get(i).setJiben(format.format(new BigDecimal(checkusers.get(i).getTotalpay())));
					checkusers.get(i).setYingfa(format.format(new BigDecimal(checkusers.get(i).getTotalpay())));
					//根据checkuser 赋值里边的每一天的工资
					resumedatedtos = checkusers.get(i).getResumedatedtos();
					danjia = new BigDecimal(checkusers.get(i).getJobsalary());
					
					// Each day's salary follows the same rule as the total; piece days store the
					// double string, e.g. 12.5 × 4 gives "50.0".
					for (int j = 0; j <resumedatedtos.size(); j++) {
						if(resumedatedtos.get(j).getWorkloadunit() != null && !resumedatedtos.get(j).getWorkloadunit().equals("")) {
							interestRate = new BigDecimal(resumedatedtos.get(j).getWorkload().equals("") ? "0" : resumedatedtos.get(j).getWorkload());
							interest = danjia.multiply(interestRate);
							resumedatedtos.get(j).setSalary(String.valueOf(interest.doubleValue()));
						} else {
							resumedatedtos.get(j).setSalary(resumedatedtos.get(j).getPay());
						}
					}
				}
				
				// Moves on only when no checked piece-rate day lacked workload.
				if(!isNull.equals("1")) {
					Intent i = new Intent(CalculateSalaryActivity.this,ConfirmSalaryActivity.class);
					i.putExtra("userlist", (Serializable)checkusers);
					i.putExtra("jobname", curJobName);
					i.putExtra("jobid", currentJobId);
					i.putExtra("curdate", tv_alltime.getText().toString());
					// The total passes through a double, so 255.00 is sent as "255.0".
					i.putExtra("totalsalary", BigDecimal.valueOf(totalSalary.doubleValue()).toPlainString());
					i.putExtra("jobid", currentJobId);
					startActivityForResult(i, CONCODE);
				} else {
					AppUtils.toastText(this, "用户工作量不能为空");
					isNull = "2";
				}
			} else {
				AppUtils.toastText(this, "请选择要支付的用户");
			}
			break;
		case R.id.tv_xcdm:
			//立即点名
			startActivity(new Intent(this, CallTheRollActivity.class));
			break;
		default:
			break;
			
		}
	}
	/**
	 * Builds a full-screen popup asking for a reason; confirming sends every resume date id of the
	 * user at this userlist index to Delete, while the left button or a touch on the root layout
	 * only closes it.
	 */
	public void showDeletePop(final int position) {
		View layView = LayoutInflater.from(this).inflate(R.layout.ctr_delete_popwindow, null);
		et_yuanyin = (EditText) layView.findViewById(R.id.et_yuanyin);
		tv_pop_left = (TextView) layView.findViewById(R.id.tv_pop_left);
		tv_pop_right =  (TextView) layView.findViewById(R.id.tv_pop_right);
		TextView tv_pop_title = (TextView) layView.findViewById(R.id.tv_pop_title);
		tv_pop_title.setText("删除此天的理由");
		deletePop = new PopupWindow(layView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		deletePop.setOutsideTouchable(true);
		deletePop.setAnimationStyle(R.style.MenuAnimationFade);
		deletePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// A background drawable is set so that touches outside the popup can dismiss it.
		deletePop.setBackgroundDrawable(new BitmapDrawable());
		tv_pop_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(deletePop != null && deletePop.isShowing()) {
					deletePop.dismiss();
					deletePop = null;
				}
			}
		});
		tv_pop_right.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String yuanyin = et_yuanyin.getText().toString().trim();
				// The trimmed reason must be 2 to 14 characters long: "a" is rejected, "sick" is
				// accepted.
				if(yuanyin != null && !yuanyin.equals("") && yuanyin.length() > 1 && yuanyin.length() < 15) {
					int listSize = userlist.get(position).getResumedatedtos().size();
					String resumeid[] = new String[listSize];
					for (int i = 0; i < listSize; i++) {
						resumeid[i] = userlist.get(position).getResumedatedtos().get(i).getResumedateid();
					}
					Delete(resumeid,yuanyin,position);
					if(deletePop != null && deletePop.isShowing()) {
						deletePop.dismiss();
						deletePop = null;
					}
				} else {
					AppUtils.toastText(CalculateSalaryActivity.this, "请输入删除原因 (2-14个字)");
				}
			}
		});
		layView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(deletePop != null && deletePop.isShowing()) {
					deletePop.dismiss();
					deletePop = null;
				}
				return false;
			}
		});
		// Shown at the bottom of the hide view.
		deletePop.showAtLocation((View) findViewById(R.id.hide), Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * Sends {"resumedateid":[ids],"remark":reason} through CTRUrlManage.getDeleteUrl; on status
	 * "0" it removes the row at position and lowers the count, and on any other status it shows
	 * the server message.
	 */
	protected void Delete(String[] resumeid,String remark,final int position) {
		progress = CustomProgress.show(this, "加载中", true);
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < resumeid.length; i++) {
			try {
				jsonArray.put(i, resumeid[i]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		JSONObject json = new JSONObject();
		try {
			json.put("resumedateid",jsonArray );
			json.put("remark",remark);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools() {
			
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				if(progress != null && progress.isShowing()) {
					progress.cancel();
				}
				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				if(status.equals("0")) {
					userlist.remove(position);
					AppUtils.toastText(CalculateSalaryActivity.this, "删除成功!");
					// The count is decremented as text, e.g. "8" becomes "7", and shown with a
					// different prefix than in getAllData.
					usertotal = String.valueOf(Integer.parseInt(usertotal) - 1);
					tv_renshu.setText("已录入"+usertotal+"人");
					adapter.notifyDataSetChanged();
				} else {
					AppUtils.toastText(CalculateSalaryActivity.this, msg);
				}
			}
			
			@Override
			public void failureInitViews(HttpException error, String msg) {
				if(progress != null && progress.isShowing()) {
					progress.cancel();
				}
				
			}
		}.dateGet(CTRUrlManage.getDeleteUrl(this, json), this);
		
	}
	/**
	 * Requests one page for the current job and date range; the callback fills joblist, allDate,
	 * the labels and userlist, then shows or hides the filter and bottom bars.
	 */
	private void getAllData() {
		progress = CustomProgress.show(this, "加载中", true);
		JSONObject json = new JSONObject();
		try {
			json.put("page", page);
			json.put("size", size);
			json.put("jobid", currentJobId);
			json.put("starttime", curStartTime);
			json.put("endtime", curEndTime);
			json.put("curtime", System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools() {
			
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				if(progress != null && progress.isShowing()) {
					progress.cancel();
				}
				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				if(status.equals("0")) {
					String data = JsonUtils.getJsonParam(responseInfo.result, "data");
					CSData mCsdata = JsonUtils.parse(data, CSData.class);
					if(mCsdata != null) {
						// The job id and name are taken from the response, so later requests and
						// the confirm screen use the job the server returned.
						joblist = mCsdata.getJoblist();
						List<CSData.CSUsers> mUserList = mCsdata.getUserdtos();
						String mindate = mCsdata.getMindate();
						String maxdate = mCsdata.getMaxdate();
						if(mindate != null && maxdate != null && !mindate .equals("")&& !maxdate .equals("")) {
							allDate = Timestamp.getAllDate(mindate, maxdate);
							// With a date filter active the label shows the chosen payjob range,
							// and only once both ends are set; without a filter it shows the full
							// min–max span.
							if(curStartTime != null && !curStartTime.equals("")) {
								if(payjobstarttime != null && !payjobstarttime.equals("") && payjobendtime != null && !payjobendtime.equals("")) {
									tv_alltime.setText(Timestamp.getDateToMD(payjobstarttime) + "-" + Timestamp.getDateToMD(payjobendtime));
								}
							} else {
								tv_alltime.setText(Timestamp.getDateToMD(mindate) + "-" + Timestamp.getDateToMD(maxdate));
							}
						} 
						currentJobId = mCsdata.getJobid();
						curJobName = mCsdata.getJobname();
						tv_job.setText(curJobName);
						usertotal = mCsdata.getUsertotal();
						if(usertotal != null && !usertotal.equals("")) {
							tv_renshu.setText("到岗"+usertotal+"人");
						} else {
							tv_renshu.setText("到岗0人");
						}
						// Page 1 replaces the list and later pages append to it, which keeps
						// pull-up paging cumulative.
						if(page == 1) {
							userlist.clear();
						}
						userlist.addAll(mUserList);
						// No jobs hides both bars; jobs without users hide only the bottom bar.
						if(joblist.size() <= 0) {
							ll_bottom.setVisibility(View.GONE);
							ll_filter.setVisibility(View.GONE);
						} else {
							ll_bottom.setVisibility(View.VISIBLE);
							ll_filter.setVisibility(View.VISIBLE);
							if(userlist != null && userlist.size() > 0) {
								ll_bottom.setVisibility(View.VISIBLE);
							} else {
								ll_bottom.setVisibility(View.GONE);
								
							}
						}
					} else {
						ll_bottom.setVisibility(View.GONE);
						ll_filter.setVisibility(View.GONE);
					}
					
				} else {
					AppUtils.toastText(CalculateSalaryActivity.this, msg);
				}
				// Runs for every status so the refresh spinner stops and the empty view is
				// attached.
				adapter.notifyDataSetChanged();
				lv_calculate_salary.setEmptyView(emptyView);
				lv_calculate_salary.onRefreshComplete();
			}
			
			@Override
			public void failureInitViews(HttpException error, String msg) {
				if(progress != null && progress.isShowing()) {
					progress.cancel();
				}
				// Undoes the page++ of a failed pull-up so the next pull-up asks for the same page
				// again; page 1 stays 1.
				if(page > 1) {
					page--;
				}
				lv_calculate_salary.onRefreshComplete();
			}
		}.dateGet(CalcSalaryUrl.getAllData(this, json), this);
	}
	/**
	 * Builds the job picker; while it is open the arrow on tv_job is arrow08, and
	 * MyPopupDismissLsn puts back arrow07. The caller shows it with showAsDropDown.
	 */
	protected void showPopwindow() {
		Drawable drawable = getResources().getDrawable(R.drawable.arrow08);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
		tv_job.setCompoundDrawables(null, null, drawable, null);
		View layView = LayoutInflater.from(this).inflate(R.layout.spinner_popwindow, null);
		lv_pop = (ListView) layView.findViewById(R.id.lv_pop);
		lv_pop.setAdapter(new CSJobsAdapter(this,joblist));
		lv_pop.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
				cb_cs_all.setChecked(false);
				// Choosing a job clears the date filter and select-all and reloads from page 1, so
				// the new job loads with no date range.
				curStartTime = "";
				curEndTime = "";
				currentJobId = joblist.get(position).getJobid();
				curJobName = joblist.get(position).getJobname();
				tv_job.setText(curJobName);
				page = 1;
				getAllData();
			}
		});
		mPopupWindow = new PopupWindow(layView, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		// A fully transparent background, set so touches outside dismiss the popup.
		ColorDrawable dw = new ColorDrawable(0x0000000);

        mPopupWindow.setBackgroundDrawable(dw);
		MyPopupDismissLsn dismissLsn = new MyPopupDismissLsn();
		mPopupWindow.setOnDismissListener(dismissLsn);
		 layView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}
				return false;
			}
		});
	}
	/**
	 * Builds the date-range picker; confirming turns the checked grid cells into the new date
	 * filter and reloads, while cancel or a touch on the root layout drops the taps without
	 * reloading.
	 */
	protected void showTimePopwindow() {
		View layView = LayoutInflater.from(this).inflate(R.layout.work_manage_pay_time_popwindow, null);
		TextView tv_pop_left = (TextView) layView.findViewById(R.id.tv_pop_left);
		TextView tv_pop_right = (TextView) layView.findViewById(R.id.tv_pop_right);
		tv_pop_right.setText("确定");
		TextView tv_pop_title = (TextView) layView.findViewById(R.id.tv_pop_title);
		tv_pop_title.setText("选择支付日期");
		timePopupWindow = new PopupWindow(layView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		timePopupWindow.setOutsideTouchable(true);
		// filterdate is rebuilt here on every open, so the grid shows no checked cells when it
		// first appears.
		InitGirdView(layView);
		timePopupWindow.setAnimationStyle(R.style.MenuAnimationFade);
		timePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		tv_pop_right.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(timePopupWindow != null && timePopupWindow.isShowing()) {
					selectedDate.clear();
					// Gathers the checked dates in grid order, so the first and last entries are
					// the range ends.
					for (int i = 0; i < filterdate.size(); i++) {
						if(filterdate.get(i).dateChecked) {
							selectedDate.add(filterdate.get(i).date);
						}
					}
					if(selectedDate != null && selectedDate.size() > 0) {
						// getStringToDate yields seconds, so the gap divided by 3600 and 24 is
						// whole days. The range must have no holes: picking three consecutive days
						// gives a gap of 2, which is below 3 and passes, while picking two days
						// one apart gives 2 ≥ 2 and is rejected.
						int firstdate = Integer.parseInt(Timestamp.getStringToDate(selectedDate.get(0)));
						int lastdate = Integer.parseInt(Timestamp.getStringToDate(selectedDate.get((selectedDate.size()-1))));
						if(selectedDate.size() > 1) {
							int minusres = lastdate - firstdate;
							if((minusres / 3600 / 24) >= selectedDate.size()) {
								AppUtils.toastText(CalculateSalaryActivity.this, "请选择连续的天数");
								return;
							} else {
								curStartTime = selectedDate.get(0);
								curEndTime = selectedDate.get(selectedDate.size()-1);
								payjobstarttime = Timestamp.getStringToDate(selectedDate.get(0))+"000";
								payjobendtime = Timestamp.getStringToDate(selectedDate.get((selectedDate.size()-1)))+"000";
							}
						} else if(selectedDate.size() == 1){
							// A single day is a range whose start and end are the same.
							curStartTime = selectedDate.get(0);
							curEndTime = selectedDate.get(0);
							payjobstarttime = Timestamp.getStringToDate(selectedDate.get(0))+"000";
							payjobendtime =Timestamp.getStringToDate(selectedDate.get(0))+"000";
						}
						cb_cs_all.setChecked(false);
						paySelectedDate.clear();
						positions.clear();
						getAllData();
						timePopupWindow.dismiss();
						timePopupWindow = null;
					} else {
						// With nothing checked the date filter is cleared and the full range is
						// reloaded.
						curStartTime = "";
						curEndTime = "";
						cb_cs_all.setChecked(false);
						paySelectedDate.clear();
						positions.clear();
						getAllData();
						timePopupWindow.dismiss();
						timePopupWindow = null;
					}
					
				}
			}
		});
		// Cancel forgets the taps but keeps the current filter.
		tv_pop_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(timePopupWindow != null && timePopupWindow.isShowing()) {
					paySelectedDate.clear();
					positions.clear();
					timePopupWindow.dismiss();
					timePopupWindow = null;
				}
			}
		});
		layView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(timePopupWindow != null && timePopupWindow.isShowing()) {
					paySelectedDate.clear();
					positions.clear();
					timePopupWindow.dismiss();
					timePopupWindow = null;
				}
				return false;
			}
		});
		timePopupWindow.showAtLocation(hide, Gravity.BOTTOM, 0, 0);
		
	}
	/**
	 * Turns each millisecond string in allDate into a yyyy-MM-dd cell, then puts dayForWeek − 1
	 * placeholder cells in front, so a value of 3 adds two "无" cells before the first date. The
	 * callback turns the last two taps into a checked run of cells.
	 */
	private void InitGirdView(View layView) {
		SimpleDateFormat smf = new SimpleDateFormat("yyyy-MM-dd");
		GridView gridView1 = (GridView) layView.findViewById(R.id.gridView1);
		filterdate = new ArrayList<DateFilter>();
		if(allDate != null) {
			for (int j = 0; j < allDate.size(); j++) {
				Date date = new Date();
				DateFilter dateFilter = new DateFilter();
				String ms = allDate.get(j);
				date.setTime(Long.parseLong(ms));
				String Date=smf.format(date);
				dateFilter.date = Date;
				filterdate.add(dateFilter);
			}
		}
		int dayForWeek = Timestamp.DateToWeekNum(allDate.get(0));
		for (int i = 0; i < dayForWeek-1; i++) {
			DateFilter dateFilter = new DateFilter();
			dateFilter.date = "无";
			dateFilter.cancontinuesign = "0";
			dateFilter.signstatus = "0";
			filterdate.add(0, dateFilter);
		}
		timePayAdapter = new TimePayGirdViewAdapter(this,filterdate,new OnPostDatePositionToActivityListener() {
			
			@Override
			public void getPublisDate(String publisDate, int Position) {
				paySelectedDate.add(publisDate);
				positions.add(Position);
				// A third tap drops the oldest, so the range always spans the last two taps.
				if(paySelectedDate.size() > 2) {
					paySelectedDate.remove(0);
					positions.remove(0);
				}
				if(paySelectedDate.size() == 1) {
					// One tap makes both range ends that day.
					payjobstarttime = Timestamp.getStringToDate(paySelectedDate.get(0))+"000";
					payjobendtime = Timestamp.getStringToDate(paySelectedDate.get(0))+"000";
				} else if(paySelectedDate.size() > 1) {
					String starttime = paySelectedDate.get(0);
					String endtime = paySelectedDate.get(paySelectedDate.size()-1);
					payjobstarttime = Timestamp.getStringToDate(starttime)+"000";
					payjobendtime = Timestamp.getStringToDate(endtime)+"000";
					int edate = Integer.parseInt(Timestamp.getStringToDate(endtime));
					int sdate = Integer.parseInt(Timestamp.getStringToDate(starttime));
					// Second tap earlier than the first: the cells after Position are checked for
					// the days in between, and everything outside the run is cleared. Example:
					// first tap at index 10, second at 7, gap 3 days, so cells 8 and 9 are
					// checked, 11 onward and 0–6 cleared.
					if(sdate > edate) {
						int minusreslt = sdate - edate;
						int days = 0;
						if(minusreslt > 0) {
							days = (minusreslt / 3600 / 24);
						}
						if(days > 1) {
							for (int i = 0; i < days-1; i++) {
								filterdate.get(Position+i+1).dateChecked = true;
							}
							
						}
						for (int i = 0; i < filterdate.size()-1-positions.get(0); i++) {
							filterdate.get(positions.get(0)+i+1).dateChecked = false;
						}
						
						for (int i = 0; i < Position; i++) {
							filterdate.get(i).dateChecked = false;
						}
					} else {
						// Second tap later than the first: the cells just before Position are
						// checked backwards. Example: first at 7, second at 10, so cells 9 and 8
						// are checked, cells before 7 and after 10 cleared.
						int minusreslt = edate - sdate;
						int days = 0;
						if(minusreslt > 0) {
							days = (minusreslt / 3600 / 24);
						}
						if(days > 1) {
							for (int i = 0; i < days-1; i++) {
								filterdate.get(Position-i-1).dateChecked = true;
							}
							
						}
						for (int i = 0; i < positions.get(0); i++) {
							filterdate.get(i).dateChecked = false;
						}
						for (int i = Position+1; i < filterdate.size(); i++) {
							filterdate.get(i).dateChecked = false;
						}
					}
				}
				timePayAdapter.notifyDataSetChanged();
			}
		});
	
		if(timePayAdapter != null) {
			gridView1.setAdapter(timePayAdapter);
		}
	}
	/**
	 * Request codes: CONCODE for the confirm screen and RESULTCODE for the single-user screen; the
	 * search screen is started with the literal 5.
	 */
	private int CONCODE = 2;
	private int CHANGECODE = 3;
	private int RESULTCODE = 1;
	private int positionfor;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK && requestCode == CONCODE){
			Log.e("TAG", "正常返回不操作");
		} else if(requestCode == RESULTCODE) {
			// data is read without a null check on this branch.
			Bundle bundle = data.getExtras();
			try {
				csUsers = (CSData.CSUsers) bundle.getSerializable("user");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(csUsers != null) {
				// Puts the edited user back at the row it came from and drops the row when it has
				// no days left.
				userlist.set(positionfor, csUsers);
				if(csUsers.getResumedatedtos().size() <= 0) {
					userlist.remove(positionfor);
				}
				adapter.notifyDataSetChanged();
			}
		} else{
			Log.e("TAG", "非正常返回刷新数据");
			tv_job.setText(curJobName);
			tv_check_sum.setText("0");
			cb_cs_all.setChecked(false);
			if(payjobstarttime != null && payjobendtime != null) {
				tv_alltime.setText(Timestamp.getDateToMD(payjobstarttime) + "-" + Timestamp.getDateToMD(payjobendtime));
				// The date strings are rebuilt from the millisecond range so the reload uses the
				// same range the label shows.
				curStartTime = Timestamp.getDateToString(payjobstarttime);
				curEndTime = Timestamp.getDateToString(payjobendtime);
			} else if(curStartTime != null && !curStartTime.equals("") && curEndTime != null && !curEndTime.equals("")) {
				// substring(5, 10) keeps the MM-dd part of a yyyy-MM-dd value.
				tv_alltime.setText(curStartTime.substring(5, 10) + "-" + curEndTime.substring(5, 10));
			}
			page = 1;
			getAllData();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Restores the collapsed arrow icon on tv_job when the job popup closes.
	 */
	class MyPopupDismissLsn implements PopupWindow.OnDismissListener
	{
		@SuppressLint("NewApi")
		@Override
		public void onDismiss() {
			if(mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
			Drawable drawable = getResources().getDrawable(R.drawable.arrow07);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			tv_job.setCompoundDrawables(null, null, drawable, null);
		}
	}
	
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down restarts from page 1 and clears select-all, since the list is replaced.
		page = 1;
		cb_cs_all.setChecked(false);
		getAllData();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-up asks for the next page; getAllData appends it, or rolls page back if the
		// request fails.
		page ++;
		getAllData();
	}
}
