/*
 * Lets the user create a quick-pay job entry. The user enters a name and a salary limited to two
 * decimals, picks a job type and a settlement unit from dialogs filled by server lists, and picks
 * start and end dates from a popup grid of days. The grid is built around the server's clock.
 * initViews asks for that time first, and showData will not open the grid until serverTime has
 * arrived. The dialogs and the grid store their picks in shared fields: jobtypeid, unitid,
 * workdaystart and workdayend. postCreateData checks these fields in order and sends them as one
 * JSON object.
 */
package com.dalvilor.tanlu.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.GirdViewAdapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.DateFilter;
import com.dalvilor.tanlubss.bean.JobType;
import com.dalvilor.tanlubss.bean.OnPostDateToActivityListener;
import com.dalvilor.tanlubss.url.ApplyDetailsUrl;
import com.dalvilor.tanlubss.url.PublicJobUrl;
import com.dalvilor.tanlubss.url.QPUrlManage;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.SharedPreferencesUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CustomProgress;
import com.dalvilor.tanlubss.view.Timestamp;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QPCreateActivity extends BaseActivity{

	private ImageView ctr_create_left_icon;
	private CustomProgress progress;
	/**
	 * The chosen start date as produced by the date grid. The grid callback sets it, and clears it
	 * back to null when it falls after workdayend.
	 */
	private String workdaystart;
	private String workdayend;
	private TextView tv_create;
	private	EditText et_jobsalary;
	private TextView tv_starttime;
	private TextView tv_endtime;
	private EditText et_jobname;
	private String jobtypeid;
	private TextView tv_jobtype;
	private String jobtypeName;
	private TextView tv_unit;
	/**
	 * Default settlement unit. It is sent as settletypeid when the unit dialog is never opened.
	 */
	private String unitid ="1";
	private String unitname= "元/天";
	/**
	 * Labels of whichever list was fetched last. Both the job-type and the unit responses
	 * overwrite it.
	 */
	private String[] strings;
	/**
	 * Anchor view that the date popup is shown against.
	 */
	private View hide;
	private PopupWindow popupwindow;
	private String startdate;
	private String enddate;
	/**
	 * Millisecond timestamp text from the server. It stays null until getServerTime gets a "0"
	 * status, and getDate parses it with Long.parseLong.
	 */
	private String serverTime;//系统时间
	@Override
	public void initViews() {
		setContentView(R.layout.activity_qp_create);
		setTitleBar("新建快捷支付");
		ExitApplication.getInstance().addActivity(this);
		//获取系统时间
				getServerTime();
		et_jobname = (EditText) findViewById(R.id.et_jobname);
		tv_jobtype = (TextView) findViewById(R.id.tv_jobtype);
		et_jobsalary = (EditText) findViewById(R.id.et_jobsalary);
		// The watcher trims the salary while it is typed, so postCreateData only has to reject a
		// leading or trailing dot.
		et_jobsalary.addTextChangedListener(new MyTextWatcher());
		tv_unit = (TextView) findViewById(R.id.tv_unit);
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);
		tv_create = (TextView) findViewById(R.id.tv_create);
		hide = findViewById(R.id.hide);

		tv_jobtype.setOnClickListener(this);
		tv_unit.setOnClickListener(this);
		tv_starttime.setOnClickListener(this);
		tv_endtime.setOnClickListener(this);
		tv_create.setOnClickListener(this);
	}
	@Override
	public void widgetClick(View v) {
		// The start and end date taps share showData. Sign 1 fills the start date and 2 fills the
		// end date.
		switch (v.getId()) {
		case R.id.tv_jobtype:
			getJobsType();
			break;
		case R.id.tv_unit:
			getSalaryUnit();
			break;
		case R.id.tv_starttime:
			showData(1, hide);
			break;
		case R.id.tv_endtime:
			showData(2, hide);
			break;
		case R.id.tv_create:
			postCreateData();
			break;

		default:
			break;
		}
	}
	//获取职位类型
	public String[] getJobsType(){
		// Requests the list with type code "8" and shows it as a picker only if it is non-empty. A
		// pick stores the item's value as jobtypeid, which postCreateData requires.
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> arg0) {
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					// The "list" entry is turned back into text and parsed into JobType items.
					// Each item's name is shown and its value is kept as the id.
					String string = jsonObject.get("list").toString();
					final List<JobType> parseList = JsonUtils.parseList(string, JobType.class);
					// An empty list shows a toast instead of an empty dialog.
					if (parseList.size()!=0) {
						strings = new String[parseList.size()];
						for (int i = 0; i < parseList.size(); i++) {
							strings[i] = parseList.get(i).name;
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(QPCreateActivity.this);
						builder.setTitle("选择职位类型");
						builder.setItems(strings, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								tv_jobtype.setText(parseList.get(which).name);
								// parseList is final so the click can map the index back to the
								// same item the dialog showed.
								jobtypeid = parseList.get(which).value;
								jobtypeName = parseList.get(which).name;
							}
						});
						builder.setNegativeButton("取消", null);
						builder.show();
					}else{
						showToast("暂无职位类型");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
			}
		}.dateGet(PublicJobUrl.getJobTypeUrl("8", this),this,
				"正在加载..");
		return strings;
	}
	//工时计酬
		private void getSalaryUnit() {
			// Same endpoint with code "12". Unlike getJobsType, there is no empty-list check and
			// no cancel button.
			new XHttpuTools() {
				@Override
				public void initViews(ResponseInfo<String> arg0) {
					try {
						JSONObject jsonObject = new JSONObject(arg0.result);
						String string = jsonObject.get("list").toString();
						final List<JobType> parseList = JsonUtils.parseList(string, JobType.class);
						strings = new String[parseList.size()];
						for (int i = 0; i < parseList.size(); i++) {
							strings[i] = parseList.get(i).name;
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(QPCreateActivity.this);
						builder.setTitle("计算方式");
						builder.setItems(strings, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The label comes from the shared strings array, while the id and
								// name come from this response's parseList.
								tv_unit.setText(strings[which]);
								unitid = parseList.get(which).value;
								unitname = parseList.get(which).name;
							}
						});
						builder.show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void failureInitViews(HttpException arg0, String arg1) {
				}
			}.dateGet(PublicJobUrl.getJobTypeUrl("12", this),this,
					"正在加载..");
		}
		/**
		 * 发布兼职
		 */
		private void postCreateData() {
			// Checks run in order and only the first failure shows a toast. For example, an empty
			// name is reported even if the type and dates are also missing.
			String jobname = et_jobname.getText().toString().trim();
			String jobsalary = et_jobsalary.getText().toString().trim();
			
			if (jobname==null||jobname.equals("")) {
				AppUtils.toastText(this, "请输入职位名称");
			}else if (jobtypeid==null||jobtypeid.equals("")) {
				AppUtils.toastText(this, "请选择职位类型");
			}else if (jobsalary==null||jobsalary.equals("")) {
				AppUtils.toastText(this, "请输入工资金额");
			}else if (jobsalary.startsWith(".")||jobsalary.endsWith(".")) {
				AppUtils.toastText(this, "请输入正确的工资金额");
			}else if (workdaystart==null||workdaystart.equals("")) {
				AppUtils.toastText(this, "请选择开始日期");
			}else if (workdayend==null||workdayend.equals("")) {
				AppUtils.toastText(this, "请选择结束日期");
			}else {
				// The progress dialog is cancelled by both the success and the failure callback.
				progress = CustomProgress.show(this, "加载中", true);
				JSONObject object = new JSONObject();
				try {
					object.put("title", jobname);
					object.put("salary", jobsalary);
					object.put("jobtypeid", jobtypeid);
					object.put("settletypeid", unitid);
					object.put("begindate",workdaystart);
					object.put("enddate", workdayend);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				new XHttpuTools(){

					@Override
					public void initViews(ResponseInfo<String> arg0) {
						if (progress != null&&progress.isShowing()) {
							progress.cancel();
						}
						// Status "0" means the entry was created. Any other status shows the
						// server's msg text.
						String jsonParam = JsonUtils.getJsonParam(arg0.result, "status");
						String jsonParam2 = JsonUtils.getJsonParam(arg0.result, "msg");
						if (jsonParam.equals("0")) {
							AppUtils.toastText(QPCreateActivity.this, "新建成功!");
							// Clears the firstCTRCreate preference once a create succeeds.
							SharedPreferencesUtils.saveBoolean(QPCreateActivity.this, "firstCTRCreate", false);
							Intent intent = new Intent();
							// Returns RESULT_OK to the activity that started this screen before
							// closing.
							setResult(Activity.RESULT_OK, intent);
							finish();
						}else {
							AppUtils.toastText(QPCreateActivity.this, jsonParam2);
						}
					}

					@Override
					public void failureInitViews(HttpException arg0, String arg1) {
						if (progress != null&&progress.isShowing()) {
							progress.cancel();
						}
					}
				}.dateGet(QPUrlManage.getCreateUrl(this, object), this);
			}
		}
		private void showData( int sign, View v) {
			// Building the grid needs serverTime, and Long.parseLong(null) would throw. So this
			// path asks for the time again and tells the user to retry.
			if (serverTime == null) {
				getServerTime();
				showToast("正在获取时间，请稍后重试");
				return;
			}
			View view = LayoutInflater.from(QPCreateActivity.this).inflate(
					R.layout.popwindow_layout, null);
			// A full-screen, focusable popup is made on each call and replaces the previous one in
			// the field.
			popupwindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			popupwindow.setOutsideTouchable(true);
			InitGirdView(sign, view);
			popupwindow.setAnimationStyle(R.style.MenuAnimationFade);
			// PopupWindow only dismisses on outside touches when it has a background, so an empty
			// BitmapDrawable is set.
			popupwindow.setBackgroundDrawable(new BitmapDrawable());
			// A touch that reaches the popup's root view closes it and clears the field. Returning
			// false leaves the event unconsumed.
			view.setOnTouchListener(new View.OnTouchListener() {  
				@Override  
				public boolean onTouch(View v, MotionEvent event) {  
				 if (popupwindow != null && popupwindow.isShowing()) {  
				     popupwindow.dismiss();  
				     popupwindow = null;  
				   }  
				   return false;  
				  } 
			     });
			popupwindow.showAtLocation(hide, Gravity.BOTTOM, 0, 0);
		}
		
	/*
		 * 初始化日期
		 */
		@SuppressLint("SimpleDateFormat")
		private void InitGirdView(final int sign, View view) {
			// After a pick, the callback fills the start date (sign 1) or the end date and checks
			// the pair once both are set. Equal dates or start-before-end are kept. Otherwise only
			// the date just picked is cleared. For example, if the end is set and a later start is
			// picked, the start is cleared and the end stays.
			final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			GridView gridView1 = (GridView) view.findViewById(R.id.gridView1);
			List<DateFilter> date = getDate();
			GirdViewAdapter adapter = new GirdViewAdapter(date,
					new OnPostDateToActivityListener() {
						@Override
						public void getPublisDate(String date) {
							// The popup closes before the fields change, whether or not the pick
							// is kept.
							popupwindow.dismiss();
							if (sign == 1) {
								tv_starttime.setText(date);
								workdaystart = date;
								if (workdayend!=null) {
									try {
										Date dt1 = dateFormat.parse(workdaystart);
										Date dt2 = dateFormat.parse(workdayend);
										if (dt1.before(dt2)||workdaystart.equals(workdayend)) {
										}else{
											showToast("开始日期必须小于结束日期");
											workdaystart =null;
											tv_starttime.setText("");
										}
									} catch (ParseException e) {
											e.printStackTrace();
									}
								}
							}else {
								tv_endtime.setText(date);
								workdayend =date;
								if (workdaystart!=null) {
									try {
										Date dt1 = dateFormat.parse(workdaystart);
										Date dt2 = dateFormat.parse(workdayend);
										if (dt1.before(dt2)||workdaystart.equals(workdayend)) {
										}else{
											showToast("开始日期必须小于结束日期");
											workdayend =null;
											tv_endtime.setText("");
										}
									} catch (ParseException e) {
											e.printStackTrace();
									}
								}
							}
						}
					});
			gridView1.setAdapter(adapter);
		}
		/**
		 * 初始化日期格式
		 */
		public List<DateFilter> getDate() {
			// Puts DateToWeekNum(d1) - 1 entries labelled 无 at the front of the list, then 30 real
			// days. Each real day is d1 + i days for i = 1..30.
			List<DateFilter> list = new ArrayList<DateFilter>();
			int i;
			// 86400000L * 30 = 2,592,000,000 ms, which is more than the int maximum of
			// 2,147,483,647, hence the long literal. With d1 = serverTime - 2,592,000,000, entry i
			// = 30 lands exactly on serverTime. The grid therefore runs from 29 days before the
			// server's moment up to that moment.
			long d1 = Long.parseLong(serverTime)-(86400000L*30);
			int dateToWeekNum = Timestamp.DateToWeekNum(String.valueOf(d1));
			for (i = 0; i < dateToWeekNum-1; i++) {
				DateFilter dateFilter = new DateFilter();
				dateFilter.date = "无";
				list.add(dateFilter);
			}
			for (i = 1; i < 31; i++) {
				long time = 0 + (86400000L * i);
				DateFilter dateFilter = new DateFilter();
				long d2 = d1+time;
				dateFilter.date = Timestamp.getDateToString(String.valueOf(d2));
				list.add(dateFilter);
			}
			return list;
		}
		/**
		 * 判断时间属于星期几
		 */
		public int dayForWeek(long time) {
			// Returns Calendar.DAY_OF_WEEK, where Sunday is 1 and Saturday is 7.
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(time);
			c.setTime(new Date());
			return c.get(Calendar.DAY_OF_WEEK);
		}
		/**
		 * serverTime is stored only on status "0". A failure leaves it unchanged, so showData
		 * keeps asking again until a time arrives.
		 */
		public void getServerTime() {
			new XHttpuTools() {
				@Override
				public void initViews(ResponseInfo<String> arg0) {
					String jsonParam = JsonUtils.getJsonParam(arg0.result, "status");
					if (jsonParam.equals("0")) {
						serverTime = JsonUtils.getJsonParam(arg0.result, "time");
					}
				}
				@Override
				public void failureInitViews(HttpException arg0, String arg1) {
				}
			}.dateGet(ApplyDetailsUrl.getSystemDateUrl(this),this);
		}
		/**
		 * Limits the salary to two decimals and drops a leading dot.
		 */
		class MyTextWatcher implements TextWatcher {

			public MyTextWatcher() {
			}

			@SuppressLint("NewApi")
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@SuppressLint("NewApi")
			@Override
			public void afterTextChanged(Editable s) {
				String temp = s.toString(); //得到字符串
				int d = temp.indexOf(".");//获得小数点位置
				//判断小数点后是否多于两位
				if (d >= 0) {
					// One character past the second decimal is deleted per call, and that edit
					// fires the watcher again. For example, "12.345" has d = 2, and 6 - 2 - 1 = 3
					// > 2, so index 5 is removed, giving "12.34".
					if (temp.length() - d - 1 > 2) {
						s.delete(d + 3, d + 4);
					} else if (d == 0) {
						s.delete(d, d + 1);
					}
				}
			}
		}
}
