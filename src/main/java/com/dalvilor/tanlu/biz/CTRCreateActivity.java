/*
 * Lets a user fill in and submit a new roll call: job name, job type, salary with its settlement
 * unit, an optional predicted workload, an address and a start and end day. Job types and salary
 * units are fetched from the server when tapped and offered in dialogs, and the chosen ids are
 * stored in fields that postCreateData reads later. Start and end days come from a popup grid
 * built by getDate. That grid uses the server time requested in initViews once it has arrived.
 * postCreateData checks the fields in a fixed order, sends them as JSON, and on success returns
 * RESULT_OK and closes.
 */
package com.dalvilor.tanlu.biz;

import android.annotation.SuppressLint;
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.GirdViewAdapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.DateFilter;
import com.dalvilor.tanlubss.bean.JobType;
import com.dalvilor.tanlubss.bean.OnPostDateToActivityListener;
import com.dalvilor.tanlubss.url.ApplyDetailsUrl;
import com.dalvilor.tanlubss.url.CTRUrlManage;
import com.dalvilor.tanlubss.url.PublicJobUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.SharedPreferencesUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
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

/**
 * 
 * 点名-新建点名
 * 
 *
 */
public class CTRCreateActivity extends BaseActivity {
	private ImageView ctr_create_left_icon;
	private EditText et_jobname,et_jobsalary,et_predict_workload,et_jobaddress;
	private TextView tv_jobtype,tv_unit,tv_starttime,tv_endtime,tv_create,tv_predict_workload_unit;
	/**
	 * Item names for the list dialog built most recently; getJobsType and getSalaryUnit both write
	 * to this one field.
	 */
	private String[] strings;
	/**
	 * jobtypeid stays null until a type is picked, and postCreateData will not submit without it.
	 */
	private String jobtypeName;
	private String jobtypeid,unitid="1";//工资单位默认为“元/天”
	/**
	 * remark is the unit label for the predicted workload; an empty or null remark means the
	 * chosen unit has no workload row.
	 */
	private String unitname="元/天",remark="";
	private LinearLayout ll_predict_workload;
	private PopupWindow popupwindow;
	/**
	 * hide is the anchor view for the date popup; v_predict is shown and hidden together with the
	 * workload row.
	 */
	private View hide,v_predict;
	/**
	 * workdaystart and workdayend hold yyyy-MM-dd strings picked from the popup. They are null
	 * until picked and are reset to null when a pick would put the start after the end. serverTime
	 * is a millisecond string set by getServerTime.
	 */
	private String workdaystart,workdayend,serverTime,workload="";
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_ctr_create);
		setTitleBar("新建点名");
		ExitApplication.getInstance().addActivity(this);
		// Requested before the views are bound so the server time can be ready before a date popup
		// opens; until the reply arrives, getDate uses the device clock.
		getServerTime();
		et_jobname=(EditText) findViewById(R.id.et_jobname);
		tv_jobtype=(TextView) findViewById(R.id.tv_jobtype);
		et_jobsalary=(EditText) findViewById(R.id.et_jobsalary);
		// Both numeric fields share the same watcher, which limits input to two decimals.
		et_jobsalary.addTextChangedListener(new MyTextWatcher());
		tv_unit=(TextView) findViewById(R.id.tv_unit);
		ll_predict_workload=(LinearLayout) findViewById(R.id.ll_predict_workload);
		et_predict_workload=(EditText) findViewById(R.id.et_predict_workload);
		et_predict_workload.addTextChangedListener(new MyTextWatcher());
		tv_predict_workload_unit=(TextView) findViewById(R.id.tv_predict_workload_unit);
		v_predict=findViewById(R.id.v_predict);
		et_jobaddress=(EditText) findViewById(R.id.et_jobaddress);
		tv_starttime=(TextView) findViewById(R.id.tv_starttime);
		tv_endtime=(TextView) findViewById(R.id.tv_endtime);
		tv_create=(TextView) findViewById(R.id.tv_create);
		hide=findViewById(R.id.hide);
		
		tv_jobtype.setOnClickListener(this);
		tv_unit.setOnClickListener(this);
		tv_starttime.setOnClickListener(this);
		tv_endtime.setOnClickListener(this);
		tv_create.setOnClickListener(this);
		
	}

	@Override
	public void widgetClick(View v) {
		// For the two date fields, sign 1 fills the start day and sign 2 fills the end day.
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
	
	//获取工作类型
		public String[]getJobsType(){
			// Job types are requested with code 8; getSalaryUnit uses code 12 on the same URL
			// builder.
			new XHttpuTools() {
				
				@Override
				public void initViews(ResponseInfo<String> arg0) {
					try {
						JSONObject jsonObject = new JSONObject(arg0.result);
						// The response must carry a list array; each JobType supplies a display
						// name and a value id.
						String list = jsonObject.get("list").toString();
						final List<JobType> parseList = JsonUtils.parseList(list, JobType.class);
						// An empty list shows a toast instead of an empty dialog.
						if (parseList.size()!=0) {
							strings = new String[parseList.size()];
							for (int i = 0; i < parseList.size(); i++) {					
								strings[i]= parseList.get(i).name;
							}
							AlertDialog.Builder builder=new AlertDialog.Builder(CTRCreateActivity.this);
							builder.setTitle("选择职位类型");
							builder.setItems(strings, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									tv_jobtype.setText(parseList.get(which).name);
									// The id, not the name, is what postCreateData sends as
									// jobtypeid.
									jobtypeid=parseList.get(which).value;
									jobtypeName=parseList.get(which).name;
								}
							});
							builder.setNegativeButton("取消", null);
							builder.show();
						} else {
							showToast("暂无职位类型");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void failureInitViews(HttpException arg0, String arg1) {
					
				}
			}.dateGet(PublicJobUrl.getJobTypeUrl("8", this), this,"正在加载..");
			return strings;
		}
		
		//获取工资单位
		private void getSalaryUnit(){
			new XHttpuTools() {
				
				@Override
				public void initViews(ResponseInfo<String> arg0) {
					try {
						JSONObject jsonObject = new JSONObject(arg0.result);
						String list = jsonObject.get("list").toString();
						final List<JobType> parseList = JsonUtils.parseList(list, JobType.class);
						// Unlike getJobsType there is no size check here, so an empty list still
						// opens a dialog with no items.
						strings = new String[parseList.size()];
						for (int i = 0; i < parseList.size(); i++) {					
							strings[i]= parseList.get(i).name;
						}
						AlertDialog.Builder builder=new AlertDialog.Builder(CTRCreateActivity.this);
						builder.setTitle("计算方式");
						builder.setItems(strings, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								tv_unit.setText(strings[which]);
								unitid=parseList.get(which).value;
								unitname=parseList.get(which).name;
								remark=parseList.get(which).remark;
								// The remark of the chosen unit decides whether the predicted
								// workload row appears, and the remark becomes that row's unit
								// label.
								if (remark==null||remark.equals("")) {
									ll_predict_workload.setVisibility(View.GONE);
									v_predict.setVisibility(View.GONE);
								}else {
									ll_predict_workload.setVisibility(View.VISIBLE);
									v_predict.setVisibility(View.VISIBLE);
									tv_predict_workload_unit.setText(remark);
								}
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
			}.dateGet(PublicJobUrl.getJobTypeUrl("12", this), this,"正在加载..");
			
		}
		
		
		
		//新建点名
		private void postCreateData() {
			String jobname=et_jobname.getText().toString().trim();
			String jobsalary=et_jobsalary.getText().toString().trim();
			String jobaddress=et_jobaddress.getText().toString().trim();
			// The checks run in this order and only the first failure is toasted; for example, a
			// blank name with no type shows only the name prompt.
			if (jobname!=null&&!jobname.equals("")) {
				if (jobtypeid!=null&&!jobtypeid.equals("")) {
					if (jobsalary!=null&&!jobsalary.equals("")) {
						// Rejects a leading or trailing dot such as "12." or ".5"; the watcher
						// already strips a leading dot while the user types.
						if(!(jobsalary.startsWith(".")||jobsalary.endsWith("."))){
							if (jobaddress!=null&&!jobaddress.equals("")) {
								if (workdaystart!=null&&!workdaystart.equals("")) {
									if (workdayend!=null&&!workdayend.equals("")) {
										// The workload is sent as whatever text the field holds,
										// even when its row is hidden.
										workload=et_predict_workload.getText().toString().trim();
										JSONObject json=new JSONObject();
										try {
									    json.put("title", jobname);
										json.put("salary", jobsalary);
										json.put("jobtypeid", jobtypeid);
										// unitid is "1" unless a unit was picked in getSalaryUnit.
										json.put("settletypeid", unitid);
										json.put("begindate", workdaystart);
										json.put("enddate", workdayend);
										json.put("workload", workload);
										json.put("address", jobaddress);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										new XHttpuTools() {
											
											@Override
											public void initViews(ResponseInfo<String> arg0) {
												String status = JsonUtils.getJsonParam(arg0.result, "status");
												String msg=JsonUtils.getJsonParam(arg0.result, "msg");
												// Status "0" means the roll call was created; any
												// other status shows the server's msg.
												if (status.equals("0")) {
													AppUtils.toastText(CTRCreateActivity.this,"新建点名成功!");
													//存firstCTRCreate值为false，供点名列表页面判断跳转使用
													SharedPreferencesUtils.saveBoolean(CTRCreateActivity.this, "firstCTRCreate", false);
													// The result intent is empty, so the caller learns
													// of success only through RESULT_OK.
													Intent i = new Intent();
													CTRCreateActivity.this.setResult(RESULT_OK, i);
											    	CTRCreateActivity.this.finish();
												}else {
													AppUtils.toastText(CTRCreateActivity.this,msg);
												}
												
											}
											
											@Override
											public void failureInitViews(HttpException arg0, String arg1) {
												
											}
										}.dateGet(CTRUrlManage.getCreateUrl(this, json), this);
									}else {
										
										AppUtils.toastText(this, "请选择结束日期");
									}
								}else {
									AppUtils.toastText(this, "请选择开始日期");
								}
							}else {
								AppUtils.toastText(this, "请输入工作地点");
							}
						}else {
							AppUtils.toastText(this, "请输入正确的工资金额");
						}
						
					}else {
						AppUtils.toastText(this, "请输入工资金额");
					}
				}else {
					AppUtils.toastText(this, "请选择职位类型");
				}
			}else {
				AppUtils.toastText(this, "请输入职位名称");
			}
		}
		
		
		//值改变时限制小数点后位数
		class MyTextWatcher implements TextWatcher {

			public MyTextWatcher(){
				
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
			
			/**
			 * d is the index of the first dot. For "12.345", d is 2 and 6-2-1 is 3, which is more
			 * than 2, so index 5 is deleted and "12.34" is left. For ".5", d is 0 and the leading
			 * dot is removed, leaving "5".
			 */
			@SuppressLint("NewApi")
			@Override
			public void afterTextChanged(Editable s) {
				String temp = s.toString();
			    int d=temp.indexOf(".");
				if(d>=0){
					if(temp.length()-d-1>2){
						s.delete(d+3,d+4);
					}else if(d==0){
						s.delete(d,d+1);
					}
				}
			}
		}
		
		

		
		
		
		// 弹出框
		private void showData(final int sign,View v) {

			// A new popup and grid are built on every tap, so each opening reflects the current
			// serverTime.
			View view = LayoutInflater.from(this).inflate(
					R.layout.popwindow_layout, null);

			// The popup is full-screen and focusable, so it covers the form until it is dismissed.
			popupwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			popupwindow.setOutsideTouchable(true);
			InitGirdView(sign,view);
			
			
			popupwindow.setAnimationStyle(R.style.MenuAnimationFade);

			popupwindow.setBackgroundDrawable(new BitmapDrawable());
			// Touches that reach the popup's root view dismiss it and clear the reference;
			// returning false leaves the event unconsumed.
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

		private void InitGirdView(final int sign,View view) {

			// This uses the same pattern as getDate, so picked strings parse back into Date
			// objects for the range check.
			final SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
			GridView gridView1 = (GridView) view.findViewById(R.id.gridView1);
			List<DateFilter> date = getDate();
			GirdViewAdapter adapter = new GirdViewAdapter(date,new OnPostDateToActivityListener() {
				
				@Override
				public void getPublisDate(String date) {
					popupwindow.dismiss();
					
					// Equal days are accepted. If a start is picked after an existing end, only
					// the newly picked start is cleared and the end is kept.
					if (sign==1) {
						tv_starttime.setText(date);
						workdaystart=date;
						if (workdayend!=null) {
							try {
								Date startDate = dateFormat.parse(workdaystart);
								Date endDate = dateFormat.parse(workdayend);
								if (startDate.before(endDate)||workdaystart.equals(workdayend)) {								
								}else {
									showToast("开始日期必须小于结束日期");
									workdaystart=null;
									tv_starttime.setText("");
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					}else {
						// Any sign other than 1 is handled as the end day. If the end picked is
						// earlier than the start, the new end is cleared.
						tv_endtime.setText(date);
						workdayend=date;
						if (workdaystart!=null) {
							try {
								Date startDate = dateFormat.parse(workdaystart);
								Date endDate = dateFormat.parse(workdayend);
								if (startDate.before(endDate)||workdaystart.equals(workdayend)) {								
								}else {
									showToast("开始日期必须小于结束日期");
									workdayend=null;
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

	// 获取日期
	public List<DateFilter> getDate() {
		Calendar cal = Calendar.getInstance();
		// The server time is used when getServerTime has stored one; otherwise the calendar keeps
		// the device's current time.
		if (serverTime!=null&&!serverTime.equals("")) {
			cal.setTimeInMillis(Long.parseLong(serverTime));
		}
		List<DateFilter> list = new ArrayList<DateFilter>();
		// DAY_OF_WEEK is 1 for Sunday, so on a Wednesday (4) three placeholder cells marked 无 come
		// before the first real date.
		int dayForWeek = dayForWeek();
		for (int i = 0; i < dayForWeek - 1; i++) {
			DateFilter dateFilter = new DateFilter();
			dateFilter.date = "无";
			list.add(dateFilter);
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		for (int i = 0; i < 30; i++) {
			// Adding i and then resetting to the current date gives a cell i days ahead on each
			// pass, from today (i=0) to 29 days ahead.
			cal.add(Calendar.DATE, i);
			String time = df.format(cal.getTime());
			DateFilter dateFilter = new DateFilter();
			dateFilter.date = time;
			list.add(dateFilter);
			cal.setTime(new Date());
		}
		return list;

	}

	// 获取今天是星期几
	public int dayForWeek() {
		Calendar c=Calendar.getInstance();
		if (serverTime!=null&&!serverTime.equals("")) {
			c.setTimeInMillis(Long.parseLong(serverTime));
		}
		// The weekday returned is taken from the date set on this line.
		c.setTime(new Date());
		return c.get(Calendar.DAY_OF_WEEK);
	}
		
	public void getServerTime() {
		new XHttpuTools() {
			
			@Override
			public void initViews(ResponseInfo<String> arg0) {
				String status = JsonUtils.getJsonParam(arg0.result, "status");
				// serverTime is set only when status is "0"; on other replies or on failure it
				// stays as it was.
				if (status.equals("0")) {
					// The value is kept as a millisecond string, and getDate and dayForWeek parse
					// it with Long.parseLong.
					serverTime = JsonUtils.getJsonParam(arg0.result, "time");
					System.out.println(serverTime);
				}
			}
			
			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
				
			}
		}.dateGet(ApplyDetailsUrl.getSystemDateUrl(this), this);
	}

}
