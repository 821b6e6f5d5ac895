/*
 * Publishes an offline part-time job from a form of title, salary, city, job type and a start and
 * end work date. On open, a request picks the first job type as the default and the city is taken
 * from DefineUtil. Tapping the city opens ChooseAreaActivity for a result, tapping the type
 * reloads the types into a dialog, and tapping either date opens a popup grid of the last 30 days.
 * The publish button sends the request only when both text fields are filled and both dates are
 * set in order. On success it opens UnderlineTwoCodeActivity with the new job's data and closes
 * itself.
 */
package com.dalvilor.tanlu.biz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvilor.tanlubss.adapter.GirdViewAdapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.ChooseCity;
import com.dalvilor.tanlubss.bean.DateFilter;
import com.dalvilor.tanlubss.bean.IssueUnderlineJob;
import com.dalvilor.tanlubss.bean.JobType;
import com.dalvilor.tanlubss.bean.OnPostDateToActivityListener;
import com.dalvilor.tanlubss.url.IssueUnderlineJobUrl;
import com.dalvilor.tanlubss.url.PublicJobUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.Timestamp;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能描述：发布线下兼职
 */
public class IssueUnderlineJobActivity extends BaseActivity {

	private EditText et_issue_job_job;
	private EditText et_issue_job_salary;
	private Button btn_issue_underline;
	private String job;
	private String salary;
	/**
	 * Set by MyTextWatcher; true only while both the job title and the salary are non-empty.
	 */
	private boolean isOK;
	private TextView tv_city;
	private String cityid;
	private TextView tv_job;
	private String[] strings;
	private IssueUnderlineJob underlineJob;
	/**
	 * Marks the city chooser's result in onActivityResult.
	 */
	private static final int REQUESTCODE = 0;
	private String jobtypeid;
	private String time;
	private TextView tv_public_job_data,tv_public_job_data_end;
	private SimpleDateFormat df;
	private long longBegin,longEnd;
	private PopupWindow popupwindow;
	private Calendar calendar;
	/**
	 * Dates as "yyyy-MM-dd" strings picked in the popup; each is reset to null when it would put
	 * the start after the end.
	 */
	private String workdayend;
	private String workdaystart;
	/**
	 * Anchor view whose window places the date popup at the bottom of the screen.
	 */
	private View hide;
	private int year;
	private int month;
	private int day;
	private boolean isBegin=true,isFirst=true;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_issue_underline_job);
		setTitleBar("发布职位");
		ExitApplication.getInstance().addActivity(this);
		// 查找控件
		et_issue_job_job = (EditText) findViewById(R.id.et_issue_job_job);
		et_issue_job_salary = (EditText) findViewById(R.id.et_issue_job_salary);
		btn_issue_underline = (Button) findViewById(R.id.btn_issue_underline);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_job = (TextView) findViewById(R.id.tv_job);
		tv_public_job_data = (TextView) findViewById(R.id.tv_public_job_data);
		tv_public_job_data_end = (TextView) findViewById(R.id.tv_public_job_data_end);
		hide = findViewById(R.id.hide);
		
		calendar = Calendar.getInstance();

		// 默认职位类型
		getFirstType();
		tv_city.setText(DefineUtil.cityname);
		cityid=DefineUtil.cityid;

		et_issue_job_job.addTextChangedListener(new MyTextWatcher());
		et_issue_job_salary.addTextChangedListener(new MyTextWatcher());

		btn_issue_underline.setOnClickListener(this);
		tv_city.setOnClickListener(this);
		tv_job.setOnClickListener(this);
		tv_public_job_data.setOnClickListener(this);
		tv_public_job_data_end.setOnClickListener(this);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		

	}

	/**
	 * 只保留中文、英文和数字
	 * @param str
	 * @return
	 * @throws PatternSyntaxException 
	 */
	public static String stringFilter(String str) throws PatternSyntaxException {
		// 清除掉所有特殊字符
		String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
		Pattern p = Pattern.compile(regEx);
		// Anything outside ASCII letters, digits and the CJK range is removed, then the rest is
		// trimmed; for example "Driver! 2" becomes "Driver2".
		return p.matcher(str).replaceAll("").trim();
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.tv_job:
			// 职位类型
			getJobsType();
			break;
		case R.id.tv_public_job_data: // 开始日期选择
			showData(1,hide);
			break;
		case R.id.tv_city:
			// 城市
			Intent intent = new Intent(IssueUnderlineJobActivity.this,
					ChooseAreaActivity.class);
			startActivityForResult(intent, REQUESTCODE);
			break;
		case R.id.tv_public_job_data_end:
			showData(2,hide);
			
			break;

		case R.id.btn_issue_underline:// 发布

			// Publishing also needs both dates; if either is missing the tap does nothing and
			// shows no message.
			if(isOK&&workdaystart!=null&&!workdaystart.equals("")&&workdayend!=null&&!workdayend.equals("")){
				longBegin=Timestamp.dateToTime(workdaystart);
				longEnd=Timestamp.dateToTime(workdayend);
				// Equal dates pass, so a one-day job is allowed.
				if(longBegin<=longEnd){
					getDate(job, salary, cityid, jobtypeid, workdaystart,workdayend);
				}else{
					AppUtils.toastText(this, "开始时间不能早于结束时间");
				}
			}
			
			break;
		}

	}
	 
	// 显示日期选择弹窗
	private void showData(final int sign, View v) {
		
			// The sign passed in selects the target: 1 fills the start date, and any other value
			// fills the end date.
			View view = LayoutInflater.from(this).inflate(
					R.layout.popwindow_layout, null);

			// The popup fills the screen and takes focus, and a touch on its root view closes it
			// and drops the reference so the next tap builds a new one.
			popupwindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			popupwindow.setOutsideTouchable(true);
			InitGirdView(sign,view);
			popupwindow.setAnimationStyle(R.style.MenuAnimationFade);
			popupwindow.setBackgroundDrawable(new BitmapDrawable());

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
		final SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
		GridView gridView1 = (GridView) view.findViewById(R.id.gridView1);
		List<DateFilter> date = getDate();

		GirdViewAdapter adapter = new GirdViewAdapter(date,
				new OnPostDateToActivityListener() {

					@Override
					public void getPublisDate(String date) {
						// Each pick closes the popup before the value is stored.
						popupwindow.dismiss();
						// 防止用户选出非法日期
						if(sign==1){
							tv_public_job_data.setText(date);
							workdaystart=date;
							if (workdayend != null){
								try {
									Date startDate =dateFormat.parse(workdaystart);
									Date endDate = dateFormat.parse(workdayend);
									// The two dates are compared whenever both are set; the start
									// may equal the end. With start 2024-05-10 and end 2024-05-08
									// the start is cleared and the user is warned.
									if (startDate.before(endDate)
											|| workdaystart.equals(workdayend)){}
									else{
										showToast("开始日期必须小于结束日期");
										workdaystart=null;
										tv_public_job_data.setText("");
									}
									} catch (ParseException e) {
										e.printStackTrace();
									}
							}
						}else{
							tv_public_job_data_end.setText(date);
							workdayend=date;
							if (workdaystart != null){
								try {
									Date startDate =dateFormat.parse(workdaystart);
									Date endDate = dateFormat.parse(workdayend);
									// Same check seen from the end date: a new end before the
									// existing start clears the end instead.
									if (startDate.before(endDate)
											|| workdaystart.equals(workdayend)){}
									else{
										showToast("开始日期必须小于结束日期");
										workdayend=null;
										tv_public_job_data_end.setText("");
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
	 * @return
	 * @功能描述：获取最近30天的日期列表，并按星期补齐前面的空位
	 */
	public List<DateFilter> getDate() {
		Calendar cal = Calendar.getInstance();
		List<DateFilter> list = new ArrayList<DateFilter>();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		cal.add(Calendar.DAY_OF_MONTH, 0);
		long timeInMillis = cal.getTimeInMillis();
		// Starts at today and steps back one day each pass; inserting at index 0 keeps the list
		// oldest first, so it runs from 29 days ago up to today.
		for (int i = 0; i < 30; i++) {
			String time = df.format(timeInMillis);
			DateFilter dateFiter = new DateFilter();
			dateFiter.date = time;
			list.add(0, dateFiter);
			timeInMillis -= 1 * 1000 * 60 * 60 * 24;// 减去一天
		}
		// After the loop the time is 30 days back, so one day is added again to get the oldest
		// listed date, passed as a millisecond string.
		String dateToWeek = new StringBuilder(String.valueOf(
				timeInMillis + 1 * 1000 * 60 * 60 * 24)).toString();
		int dayForWeek = dayForWeek(dateToWeek);
		// Adds dayForWeek - 1 "无" cells in front, so a week laid out from Sunday puts the oldest
		// date in its weekday slot. If the oldest date is a Wednesday (4), three cells are added;
		// if it is a Sunday (1), none are.
		for (int i = 0; i < dayForWeek - 1; i++) {
			DateFilter dateFiter = new DateFilter();
			dateFiter.date = "无";
			list.add(0, dateFiter);
		}
		return list;
	}

	public int dayForWeek(String pTime) {
		String dateToWeek = Timestamp.DateToWeek(pTime);
		// The weekday name from Timestamp maps Sunday to 1 through Saturday to 7; any other string
		// gives 0, and then getDate adds no padding.
		int xingqi = 0;
		if (dateToWeek.equals("星期一")) {
			xingqi = 2;
		} else if (dateToWeek.equals("星期二")) {
			xingqi = 3;
		} else if (dateToWeek.equals("星期三")) {
			xingqi = 4;
		} else if (dateToWeek.equals("星期四")) {
			xingqi = 5;
		} else if (dateToWeek.equals("星期五")) {
			xingqi = 6;
		} else if (dateToWeek.equals("星期六")) {
			xingqi = 7;
		} else if (dateToWeek.equals("星期日")) {
			xingqi = 1;
		}
		return xingqi;
	}

	/**
	 * @功能描述：输入监听
	 */
	class MyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Both fields are read again on every change, whichever one was edited.
			job = AppUtils.toStringTrim(et_issue_job_job);
			salary = AppUtils.toStringTrim(et_issue_job_salary);

			if (!TextUtils.isEmpty(job) && !TextUtils.isEmpty(salary)) {
				btn_issue_underline.setEnabled(true);
				btn_issue_underline
						.setBackgroundResource(R.drawable.btn_corner_confirm);
				isOK = true;
			} else {
				isOK = false;
			}
			//输入过滤，防止用户输入表情
			String str = IssueUnderlineJobActivity.stringFilter(job.toString());
			if (!job.equals(str)) {
				et_issue_job_job.setText(str);
				et_issue_job_job.setSelection(str.length());
			}

		}

		@Override
		public void afterTextChanged(Editable s) {
			// 对薪资进行控制
			String temp = s.toString();
			// This runs for both fields and keeps at most two digits after the first dot. For
			// "12.345" the dot is at 2, three digits follow, and the character at 5 is removed,
			// leaving "12.34". For ".5" the leading dot is removed, leaving "5".
			int d = temp.indexOf(".");
			if (d >= 0) {
				if (temp.length() - d - 1 > 2)// 小数点后最多两位
				{
					s.delete(d + 3, d + 4);
				} else if (d == 0)
					// 假设小数点在首位 则 删之
					s.delete(d, d + 1);
			}
		}
	}

	public void getDate(final String job, final String salary,
			final String cityid, final String jobtypeid, final String dataBegin,
			final String dataEnd) {
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {

				// The response is parsed into IssueUnderlineJob. A status of "0" passes the new
				// job's id, title, salary, publish date and settle type on to the next screen, and
				// finish removes this form from the back stack.
				underlineJob = JsonUtils.parse(responseInfo.result,
						IssueUnderlineJob.class);
				if (underlineJob.status.equals("0")) {
					Intent intent = new Intent();
					intent.setClass(IssueUnderlineJobActivity.this,
							UnderlineTwoCodeActivity.class);
					intent.putExtra("id", underlineJob.jobid);
					intent.putExtra("job", underlineJob.title);
					intent.putExtra("salary", underlineJob.salary);
					intent.putExtra("time", underlineJob.publishdate);
					intent.putExtra("settletype", underlineJob.settletype);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(IssueUnderlineJobActivity.this,
							underlineJob.msg, Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void failureInitViews(HttpException error, String msg) {

			}
		}.dateGet(IssueUnderlineJobUrl.IssueUnderlineUrl(job, salary, cityid,
				jobtypeid, dataBegin,dataEnd, this), this, "加载中·······");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUESTCODE) {
			// data is null when the city chooser closes without a result, and then the current
			// city stays.
			if (data != null) {
				ChooseCity city = (ChooseCity) data.getExtras().getSerializable(
						"city");
				tv_city.setText(city.getCityname());
				// The city id is kept as a string because the publish URL takes it that way.
				cityid = city.getCityid() + "";
			}
		}
	}

	/**
	 * The request runs asynchronously, so the array returned is whatever strings held before this
	 * call's response arrives.
	 */
	public String[] getJobsType() {
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				try {
					String data = new JSONObject(responseInfo.result)
							.get("list").toString();
					final List<JobType> parseList = JsonUtils.parseList(data,
							JobType.class);
					// An empty type list shows a toast in place of the dialog.
					if (parseList.size() != 0) {
						int size = parseList.size();
						strings = new String[size];
						for (int i = 0; i < parseList.size(); i++) {
							strings[i] = parseList.get(i).name;
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(
								IssueUnderlineJobActivity.this);
						builder.setTitle("选择职位类型");
						builder.setItems(strings,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// The dialog rows follow the order of parseList, so the
										// chosen index reads both the shown name and the id sent
										// on publish.
										tv_job.setText(parseList.get(which).name);
										jobtypeid = parseList.get(which).value;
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
			public void failureInitViews(HttpException error, String msg) {

			}
		}.dateGet(PublicJobUrl.getJobTypeUrl("8", this), this, "正在加载..");
		return strings;
	}

	/**
	 * Loads the same type list as getJobsType, fills strings, and when the list is not empty makes
	 * its first entry the selected type, so a title can be published without opening the dialog.
	 */
	public void getFirstType() {
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				try {
					String data = new JSONObject(responseInfo.result)
							.get("list").toString();
					final List<JobType> parseList = JsonUtils.parseList(data,
							JobType.class);
					int size = parseList.size();
					strings = new String[size];
					for (int i = 0; i < parseList.size(); i++) {
						strings[i] = parseList.get(i).name;

					}
					if (parseList.size() != 0) {
						tv_job.setText(parseList.get(0).name);
						jobtypeid = parseList.get(0).value;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void failureInitViews(HttpException error, String msg) {

			}
		}.dateGet(PublicJobUrl.getJobTypeUrl("8", this), this, "正在加载..");
	}
}
