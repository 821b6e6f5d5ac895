/*
 * Drives a form for composing a job posting. initViews binds every widget and starts requests for
 * the server time, the job category list and the tag labels. When a "jsonStr" extra carries an
 * existing JobDetail, it fetches that job's settlement units and then fills the form through
 * showViewData. Pickers for city, district, business circle, dates, gather time and work-time
 * slots store their choices in fields of this activity. On publish, getData copies the text inputs
 * into those fields, submitJobMsg checks them in a fixed order and stops at the first failure with
 * a toast, and ConfigJobs packs the result into JSON for ConfigPulicJobMsgActivity.
 */
package com.dalvilor.tanlu.biz;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.GirdViewAdapter;
import com.dalvilor.tanlubss.adapter.TimePicker;
import com.dalvilor.tanlubss.adapter.TimePickerEnd;
import com.dalvilor.tanlubss.adapter.WorkTimeGirdViewAdapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.Areas;
import com.dalvilor.tanlubss.bean.ChooseCity;
import com.dalvilor.tanlubss.bean.DateFilter;
import com.dalvilor.tanlubss.bean.Districts;
import com.dalvilor.tanlubss.bean.JobDetail;
import com.dalvilor.tanlubss.bean.JobType;
import com.dalvilor.tanlubss.bean.JobsLebel;
import com.dalvilor.tanlubss.bean.OnPostDateToActivityListener;
import com.dalvilor.tanlubss.bean.PublishJobType;
import com.dalvilor.tanlubss.bean.TagTypeId;
import com.dalvilor.tanlubss.bean.User;
import com.dalvilor.tanlubss.bean.Worktimes;
import com.dalvilor.tanlubss.url.ApplyDetailsUrl;
import com.dalvilor.tanlubss.url.PublicJobUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.FlowRadioGroup;
import com.dalvilor.tanlubss.view.MyAlertDialog;
import com.dalvilor.tanlubss.view.MyFlowLayout;
import com.dalvilor.tanlubss.view.MyGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, checkbox and radio-group listener. Java overloading separates the two
 * onCheckedChanged methods by parameter type, so one handles every toggle checkbox and the other
 * handles both radio groups, settlement cycle and sex.
 */
public class PublishJobActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

	private TextView tvChooseCity;
	private TextView tv_public_job_data;
	private TextView tv_public_job_data_end;
	private TextView tv_jobTime_AM;
	private TextView tv_work_space;
	private RadioButton rb_day;
	private RadioButton rb_week;
	private RadioButton rb_month;
	private RadioButton rb_compelet;// 完工结算
	private TextView tv_jobs_where_label;
	/** 期望员工数 */
	private EditText ed_jobs_needcount;
	/** 集合地点 */
	private TextView ed_jobs_gather_place;
	/** 集合时间 */
	private TextView tv_jobs_gather;
	/** 弹出窗口的定位视图 */
	private View hide;
	/** 面试 */
	private TextView tv_is_ivterview;
	/** 任务 */
	private TextView tv_is_job_task;
	/** 是否培训 */
	private TextView tv_is_job_train;
	/** 期望任务量 */
	private EditText ed_predict_workload;
	/** 期望任务量单位 */
	private TextView tv_predict_workload_unit;
	/** 保险布局 */
	private LinearLayout ll_insure_and_line;
	/** 保险选择 */
	private CheckBox ch_jobs_insure;
	/** 性别 */
	private RadioGroup rg_sex;
	private RadioButton rb_male;
	private RadioButton rb_woman;
	private RadioButton rb_other;
	private TextView tv_jobs_district_label;
	private EditText tv_jobs_where;
	private TextView tv_jobs_buss_district_label;
	private EditText ed_jobs_ditails;
	/** 面试要求 */
	private EditText ed_interview_time;
	private EditText ed_jobs_train_where;
	private EditText edit_text_attribute;
	private EditText ed_jobs_ticheng;
	/** 其它详细说明 */
	private EditText ed_jobs_other_introductions;
	private CheckBox ch_jobs_other_money;
	private CheckBox ch_jobs_lianxu;
	private EditText ed_jobs_salary;
	private EditText ed_jobs_job_title;
	private TextView tv_jobs_district;
	private TextView tv_jobs_buss_district;
	private TextView tv_jobs_salary_day_month;
	/**
	 * Shared by the date-grid popup and the work-time popup. Each dismiss path sets it back to
	 * null, and the date callback in InitGirdView dismisses through this field, so only one popup
	 * can be tracked at a time.
	 */
	private PopupWindow popupwindow;
	/**
	 * Reused by the settlement, district and business-circle dialogs. Each one rebuilds it just
	 * before showing, and its item handler reads the tapped entry back by index.
	 */
	private String[] strings;
	private MyFlowLayout fl_jobs_labels;
	/** 食宿布局 */
	private LinearLayout layout_public_eat;
	private LinearLayout layout_publish_live;
	private LinearLayout layout_interview_time_where;
	private LinearLayout layout_job_task;
	private LinearLayout layout_job_train;
	private LinearLayout layout_jobs_other_money;
	private LinearLayout layout_attention_details;
	/** 最上面的标题 */
	private TextView topTitle;
	/** 左边图标设为fanhui */
	private ImageView left_icon;
	private ScrollView scrollView;
	private TextView tv_is_eat;
	private TextView tv_publish;
	private TextView tv_is_live;
	private TextView tv_is_lianxu;
	/** 是否提供食宿 住宿的选择器 */
	private CheckBox ch_eat;
	private CheckBox ch_pubilsh_live;
	private CheckBox ch_attention;
	private TextView tv_attention_is;
	private TextView tv_is_jobs_other_money;
	/** 发布是否培训选择 */
	private CheckBox tg_job_train;
	private CheckBox tg_job_task;
	private CheckBox tg_job_interview;
	/** 管饭、住宿的具体说明 */
	private EditText ed_eat_detail;
	private EditText ed_live_ditails;
	private EditText ed_user_name;
	private EditText ed_user_phone;
	private FlowRadioGroup rg_settle_cirle;
	private View view_predict;
	/**
	 * Label names in the same order as viewContainer, so index i names the same label in both
	 * lists; submitJobMsg relies on this to pair each checked id with its name.
	 */
	private ArrayList<String> arr;
	/** 工作时间GridView */
	private MyGridView work_time_more;
	/** 默认日结 */
	private String settletypeid = "1";
	private String settletypeName = "元/天";
	private String settletypeRemark = "";
	/**
	 * Together with settlecircleid, these defaults match rb_day. initViews checks that button
	 * before the radio listener is attached, so the handler never sets these values for the
	 * default.
	 */
	private String settlecircleName = "日结";
	private String settlecircleid = "1";
	/**
	 * Matches rb_other, which is likewise checked before the listener is attached.
	 */
	private String sex = "不限";
	private String workload_unit;
	private String contacter;
	private String phone;
	private String hostelinfo;
	private String resulthope;
	private String train;
	private String interview;
	private String taskinfo;
	private String eatinfo;
	private String otherrequire;
	private String salary;
	private String needcount;
	private String workload;
	private String require;
	private LinearLayout ll_hanjiagong_biaoqian;
	private View v_hanjiagong;
	private View v_jianzhi;
	/** 连续报名 */
	private LinearLayout ll_lianxubaoming;
	/**
	 * Filled in submitJobMsg with the names of the checked labels, kept parallel to tagid.
	 */
	private JSONArray checkMsg;
	/**
	 * Backing list of the work-time grid adapter. Every add or remove must be followed by
	 * notifyDataSetChanged, and submitJobMsg accepts only one to five entries.
	 */
	private List<Worktimes> mListWorkTime = new ArrayList<>();
	private WorkTimeGirdViewAdapter timeGirdViewAdapter;
	/**
	 * Start and end day as "yyyy-MM-dd" strings, the format the date grid produces and
	 * InitGirdView parses; null means not chosen.
	 */
	private String workdaystart;
	private String workdayend;
	private String gatherplace;
	private String gathertime;
	private String title;
	/**
	 * Set to this instance in initViews, so it points at the most recently created instance.
	 */
	public static PublishJobActivity publishJobActivity;
	private JSONArray workTimeArray;
	private JSONArray tagid;
	/** 是否是兼职或寒假工 */
	private String curStatus;
	/**
	 * Serialized JobDetail passed in the intent when an existing posting is edited. Its presence
	 * switches initViews and getJobslLabel into prefilling mode.
	 */
	private String jsonStr;
	private String cityid;
	private String cityName;
	/**
	 * Running number of checked tag labels, kept by the label checkbox listener to cap the
	 * selection at five. submitJobMsg recounts from the checkboxes and does not read this value.
	 */
	private int count = 0;
	private String address;
	private String districtid;
	private String districtName;
	private String circleid;
	private String circleName;
	/** 服务器时间 */
	private String serverTime;
	private String phone2;
	private String jobid;
	/**
	 * Parsed from jsonStr; read by showViewData and by the label preselection in getJobslLabel.
	 */
	private JobDetail detail;
	/**
	 * Holds one JobsLebel per tag fetched in getJobslLabel, each with the tag value and its
	 * checkbox. It stays null until that response arrives, and submitJobMsg treats that case as no
	 * label chosen.
	 */
	private List<JobsLebel> viewContainer;
	private String lname;
	private LinearLayout ll_jianzhi;
	private LinearLayout ll_hanjiagong;
	/**
	 * Settlement types listed by getCommentString. They come from the "unitlist" extra and are
	 * replaced by getJobUnit in edit mode.
	 */
	private List<JobType> parseList = new ArrayList<>();
	private String jobname;
	private LinearLayout ll_predict_workload;
	/**
	 * Request code for GatherAddressActivity, matched in onActivityResult.
	 */
	private int GETGATHERADDRESS = 2;
	private int GETWORKADDRESS = 3;
	/**
	 * True while the work-location section is enabled. When it is false, district, circle and
	 * address are neither validated nor written into the JSON.
	 */
	private boolean isworkspace = true;
	/**
	 * Either "1" or "0"; submitJobMsg sets it from ch_jobs_lianxu right before building the JSON.
	 */
	private String allworkday;
	/**
	 * Either "1" or "0". The default "1" makes the insurance box start checked, and submitJobMsg
	 * sets the value again from the box.
	 */
	private String hasInsure = "1";
	/**
	 * Request code for ChooseAreaActivity; the chosen city is read back in onActivityResult.
	 */
	private static final int REQUESTCODE = 0;



	/**
	 * Builds the whole form. The work-time adapter is created before getJobUnit is started,
	 * because getJobUnit's response ends in showViewData, which fills that adapter's list. detail
	 * is parsed right after the label request is started, and that request's handler reads detail
	 * when jsonStr is present.
	 */
	@Override
	public void initViews() {
		setContentView(R.layout.activity_publish_job);
		ExitApplication.getInstance().addActivity(this);
		publishJobActivity = this;
		// Started first. Until its response sets serverTime, date calculations use the device
		// clock.
		getServerTime();
		// Failures while reading extras are printed and do not stop setup. A missing "unitlist"
		// extra leaves parseList null rather than throwing.
		try {
			curStatus = getIntent().getStringExtra("curStatus");
			jobname = getIntent().getStringExtra("jobname");
			jobid = getIntent().getStringExtra("jobid");
			parseList = (List<JobType>) this.getIntent().getSerializableExtra("unitlist");
		} catch (Exception e) {
			e.printStackTrace();
		}
		left_icon = (ImageView) findViewById(R.id.left_icon);
		left_icon.setOnClickListener(this);
		topTitle = (TextView) findViewById(R.id.title);
		topTitle.setOnClickListener(this);
		// The title view doubles as the job-type picker button and shows the chosen type name.
		if (jobname != null && !jobname.equals("")) {
			topTitle.setText(jobname);
		}
		tv_publish = (TextView) findViewById(R.id.tv_publish);
		tv_publish.setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.sc_publicJob_container);
		tvChooseCity = (TextView) findViewById(R.id.tv_publicwork_choose_city);
		tvChooseCity.setOnClickListener(this);
		tv_public_job_data = (TextView) findViewById(R.id.tv_public_job_data);
		tv_public_job_data_end = (TextView) findViewById(R.id.tv_public_job_data_end);
		tv_jobTime_AM = (TextView) findViewById(R.id.tv_jobTime_AM);
		tv_jobs_gather = (TextView) findViewById(R.id.tv_jobs_gather);
		ed_interview_time = (EditText) findViewById(R.id.ed_interview_time);
		tv_is_ivterview = (TextView) findViewById(R.id.tv_is_ivterview);
		tv_jobs_salary_day_month = (TextView) findViewById(R.id.tv_jobs_salary_day_month);
		tv_jobs_district = (TextView) findViewById(R.id.tv_jobs_district);
		tv_jobs_buss_district = (TextView) findViewById(R.id.tv_jobs_buss_district);
		ed_jobs_job_title = (EditText) findViewById(R.id.ed_jobs_job_title);
		ed_jobs_salary = (EditText) findViewById(R.id.ed_jobs_salary);
		ed_jobs_salary.addTextChangedListener(new MyTextWatcher());
		ll_predict_workload = (LinearLayout) findViewById(R.id.ll_predict_workload);
		view_predict = findViewById(R.id.view_predict);
		ed_predict_workload = (EditText) findViewById(R.id.ed_predict_workload);
		ed_predict_workload.addTextChangedListener(new MyTextWatcher());
		tv_predict_workload_unit = (TextView) findViewById(R.id.tv_predict_workload_unit);
		ed_jobs_needcount = (EditText) findViewById(R.id.ed_jobs_needcount);
		ed_jobs_gather_place = (TextView) findViewById(R.id.ed_jobs_gather_place);
		ed_jobs_gather_place.setOnClickListener(this);
		ed_jobs_ditails = (EditText) findViewById(R.id.ed_jobs_ditails);
		edit_text_attribute = (EditText) findViewById(R.id.edit_text_attribute);
		tv_is_job_task = (TextView) findViewById(R.id.tv_is_job_task);
		ed_jobs_ticheng = (EditText) findViewById(R.id.ed_jobs_ticheng);
		ed_user_phone = (EditText) findViewById(R.id.ed_user_phone);
		ed_user_name = (EditText) findViewById(R.id.ed_user_name);
		tv_jobs_where = (EditText) findViewById(R.id.tv_jobs_where);
		tv_jobs_district_label = (TextView) findViewById(R.id.tv_jobs_district_label);
		tv_jobs_buss_district_label = (TextView) findViewById(R.id.tv_jobs_buss_district_label);
		tv_jobs_where_label = (TextView) findViewById(R.id.tv_jobs_where_label);
		ed_jobs_other_introductions = (EditText) findViewById(R.id.ed_jobs_other_introductions);
		layout_attention_details = (LinearLayout) findViewById(R.id.layout_attention_details);
		tv_attention_is = (TextView) findViewById(R.id.tv_attention_is);
		ch_attention = (CheckBox) findViewById(R.id.ch_attention);
		ed_jobs_train_where = (EditText) findViewById(R.id.ed_jobs_train_where);
		layout_interview_time_where = (LinearLayout) findViewById(R.id.layout_interview_time_where);
		layout_job_task = (LinearLayout) findViewById(R.id.layout_job_task);
		layout_job_train = (LinearLayout) findViewById(R.id.layout_job_train);
		layout_jobs_other_money = (LinearLayout) findViewById(R.id.layout_jobs_other_money);
		tg_job_interview = (CheckBox) findViewById(R.id.ch_job_interview);
		tg_job_task = (CheckBox) findViewById(R.id.ch_job_task);
		tg_job_train = (CheckBox) findViewById(R.id.ch_job_train);
		tv_is_job_train = (TextView) findViewById(R.id.tv_is_job_train);
		ch_jobs_other_money = (CheckBox) findViewById(R.id.ch_jobs_other_money);
		tv_is_jobs_other_money = (TextView) findViewById(R.id.tv_is_jobs_other_money);
		ch_eat = (CheckBox) findViewById(R.id.ch_eat);
		tv_is_eat = (TextView) findViewById(R.id.tv_is_eat);
		layout_public_eat = (LinearLayout) findViewById(R.id.layout_public_eat);
		ed_eat_detail = (EditText) findViewById(R.id.ed_eat_detail);
		tv_is_live = (TextView) findViewById(R.id.tv_is_live);
		ch_pubilsh_live = (CheckBox) findViewById(R.id.ch_pubilsh_live);
		layout_publish_live = (LinearLayout) findViewById(R.id.layout_publish_live);
		ed_live_ditails = (EditText) findViewById(R.id.ed_live_ditails);
		tv_work_space = (TextView) findViewById(R.id.tv_work_space);
		tv_work_space.setOnClickListener(this);
		rb_day = (RadioButton) findViewById(R.id.rb_day);
		rb_month = (RadioButton) findViewById(R.id.rb_month);
		rb_week = (RadioButton) findViewById(R.id.rb_week);
		rb_compelet = (RadioButton) findViewById(R.id.rb_compelet);
		rb_male = (RadioButton) findViewById(R.id.rb_male);
		rb_woman = (RadioButton) findViewById(R.id.rb_woman);
		rb_other = (RadioButton) findViewById(R.id.rb_other);
		// Both defaults are checked before rg_sex and rg_settle_cirle get their listener, so the
		// radio handler does not run for them and their text colours are not set by it.
		rb_other.setChecked(true);
		rb_day.setChecked(true);
		fl_jobs_labels = (MyFlowLayout) findViewById(R.id.fl_jobs_labels);
		rg_settle_cirle = (FlowRadioGroup) findViewById(R.id.rg_settle_cirle);
		hide = findViewById(R.id.hide);
		// The title is made focusable so the scroll listener below can pull focus onto it, away
		// from the text fields.
		topTitle.setFocusable(true);
		topTitle.setFocusableInTouchMode(true);
		/** 保险选项 */
		ll_insure_and_line = (LinearLayout) findViewById(R.id.ll_insure_and_line);
		// The insurance row is shown only when the logged-in user's isinsopen equals "1". When the
		// row is hidden, the box still feeds hasInsure.
		if (DefineUtil.user.isinsopen != null && DefineUtil.user.isinsopen.equals("1")) {
			ll_insure_and_line.setVisibility(View.VISIBLE);
		} else {
			ll_insure_and_line.setVisibility(View.GONE);
		}
		rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
		ch_jobs_insure = (CheckBox) findViewById(R.id.ch_jobs_insure);
		// hasInsure still holds its default here, so the box starts checked.
		if (hasInsure.equals("1")) {
			ch_jobs_insure.setChecked(true);
		} else {
			ch_jobs_insure.setChecked(false);
		}
		ch_jobs_insure.setOnCheckedChangeListener(this);
		tv_public_job_data.setOnClickListener(this);
		tv_public_job_data_end.setOnClickListener(this);
		tv_jobTime_AM.setOnClickListener(this);
		tv_jobs_gather.setOnClickListener(this);
		tv_jobs_salary_day_month.setOnClickListener(this);
		tv_jobs_district.setOnClickListener(this);
		tv_jobs_buss_district.setOnClickListener(this);
		// Each toggle is reset to unchecked before its listener is attached, so these calls never
		// run onCheckedChanged and the detail layouts keep their initial visibility.
		tg_job_interview.setChecked(false);
		tg_job_interview.setOnCheckedChangeListener(this);
		tg_job_task.setChecked(false);
		tg_job_task.setOnCheckedChangeListener(this);
		tg_job_train.setChecked(false);
		tg_job_train.setOnCheckedChangeListener(this);
		ch_jobs_other_money.setChecked(false);
		ch_jobs_other_money.setOnCheckedChangeListener(this);
		ch_eat.setChecked(false);
		ch_eat.setOnCheckedChangeListener(this);
		ch_pubilsh_live.setChecked(false);
		ch_pubilsh_live.setOnCheckedChangeListener(this);
		ch_attention.setChecked(false);
		ch_attention.setOnCheckedChangeListener(this);
		rg_settle_cirle.setOnCheckedChangeListener(this);
		rg_sex.setOnCheckedChangeListener(this);
		ll_hanjiagong = (LinearLayout) findViewById(R.id.ll_hanjiagong);
		ll_jianzhi = (LinearLayout) findViewById(R.id.ll_jianzhi);
		v_jianzhi = findViewById(R.id.v_jianzhi);
		v_hanjiagong = findViewById(R.id.v_hanjiagong);
		ll_hanjiagong_biaoqian = (LinearLayout) findViewById(R.id.ll_hanjiagong_biaoqian);
		ll_lianxubaoming = (LinearLayout) findViewById(R.id.ll_lianxubaoming);
		ch_jobs_lianxu = (CheckBox) findViewById(R.id.ch_jobs_lianxu);
		tv_is_lianxu = (TextView) findViewById(R.id.tv_is_lianxu);
		work_time_more = (MyGridView) findViewById(R.id.work_time_more);
		timeGirdViewAdapter = new WorkTimeGirdViewAdapter(mListWorkTime);
		timeGirdViewAdapter.setIsControl();
		work_time_more.setAdapter(timeGirdViewAdapter);
		work_time_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a slot removes it at once, with no confirmation.
				mListWorkTime.remove(position);
				timeGirdViewAdapter.notifyDataSetChanged();
			}
		});
		/** 获取发布兼职或者寒假工的类型 */
		getPublishtypeData();
		ll_jianzhi.setOnClickListener(this);
		ll_hanjiagong_biaoqian.setOnClickListener(this);
		ch_jobs_lianxu.setChecked(false);
		ch_jobs_lianxu.setOnCheckedChangeListener(this);
		// Present only in edit mode; the prefill branch below and the label handler both check it.
		jsonStr = getIntent().getStringExtra("jsonStr");
		// The city defaults to the globally selected one when one is set.
		if (DefineUtil.cityid != null && !"".equals(DefineUtil.cityid)) {
			cityid = DefineUtil.cityid;
			cityName = DefineUtil.cityname;
			tvChooseCity.setText(cityName);
		}
		/** 获取所有的标签 */
		getJobslLabel();
		/** 判断是否有职位属性 */
		if (jsonStr != null) {
			// In edit mode, the form is filled only after getJobUnit answers, because showViewData
			// needs the settlement list that request loads.
			detail = JsonUtils.parse(jsonStr, JobDetail.class);
			getJobUnit(detail.getJobtypeid());
		}

		// Contact name and phone default to the logged-in user's values. If there is no user or no
		// value, the fields are left empty.
		User user = DefineUtil.user;
		if (user != null) {
			if (user.getContracter() != null) {
				lname = user.getContracter();
			}
		}
		if (user != null) {
			if (user.getPhone() != null) {
				phone2 = user.getPhone();
			}
		}
		ed_user_name.setText(lname);
		ed_user_phone.setText(phone2);
		/**
		 * 让焦点先到标题，滑动时不被其他视图获取焦点
		 */
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (MotionEvent.ACTION_DOWN == event.getAction()) {
					topTitle.setFocusable(true);
					topTitle.requestFocus();
				}
				if (MotionEvent.ACTION_UP == event.getAction()) {
					// 这里为在用户滑动而松开手时 软键盘隐藏起来操作
					InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (mInputMethodManager.isActive()) {
						mInputMethodManager.hideSoftInputFromWindow(
								scrollView.getApplicationWindowToken(), 0);
					}
				}
				return false;
			}
		});
		ed_jobs_job_title.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String name = AppUtils.toStringTrim(ed_jobs_job_title);
				String str = stringFilter1(name.toString());
				// The title is rewritten only when filtering changed it. setText fires this
				// watcher again, and the second pass finds nothing to strip, so the rewrite stops
				// there.
				if (!name.equals(str)) {
					ed_jobs_job_title.setText(str);
					// 设置新的光标所在位置
					ed_jobs_job_title.setSelection(str.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 获取兼职与寒假工类型
	 */
	private void getPublishtypeData() {
		// Requests the category list with code "31". The winter-job tab and the continuous-signup
		// row become visible only if some entry's name equals "寒假工". Then curStatus "2" highlights
		// the part-time bar; "1" highlights the other bar and shows the signup row. Any other
		// value leaves both bars as they are.
		new XHttpuTools() {

			// Request failures are ignored, so the tabs keep their initial state.
			@Override
			public void failureInitViews(HttpException error, String msg) {

			}

			@Override
			public void initViews(ResponseInfo<String> response) {
				JSONObject obj;
				try {
					obj = new JSONObject(response.result);
					String list1 = obj.get("list").toString();
					List<PublishJobType> parseList = JsonUtils.parseList(list1,
							PublishJobType.class);
					for (int i = 0; i < parseList.size(); i++) {
						if (parseList.get(i).name.equals("寒假工")) {
							ll_hanjiagong.setVisibility(View.VISIBLE);
							ll_lianxubaoming.setVisibility(View.VISIBLE);
						}
					}
					if (curStatus != null && curStatus.equals("2")) {
						v_jianzhi.setBackgroundColor(Color.parseColor("#14ae67"));
						v_hanjiagong.setBackgroundColor(Color.parseColor("#cccccc"));
					} else if (curStatus != null && curStatus.equals("1")) {
						ll_lianxubaoming.setVisibility(View.VISIBLE);
						v_jianzhi.setBackgroundColor(Color.parseColor("#cccccc"));
						v_hanjiagong.setBackgroundColor(Color.parseColor("#14ae67"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.dateGet(PublicJobUrl.getJobTypeUrl("31", this), PublishJobActivity.this, "正在加载..");
	}

	/**
	 * 使用正则表达式进行过滤特殊字符的方法
	 */
	public static String stringFilter1(String str) throws PatternSyntaxException {
		// The class is negated, so every character outside ASCII letters, digits, the CJK range
		// U+4E00 to U+9FA5 and the listed ASCII and full-width punctuation is deleted. Space is
		// not listed, so "ab c" becomes "abc".
		String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	/** jsonstr显示请求过来的数据 */
	private void showViewData(JobDetail detail) {
		// Copies an existing posting into both the widgets and the backing fields. submitJobMsg
		// checks the fields, and several of them are reloaded from the widgets by getData anyway.
		tvChooseCity.setText(detail.getCityname());
		cityName = detail.getCityname();
		cityid = detail.getCityid();
		ed_jobs_job_title.setText(detail.getTitle());
		title = detail.getTitle();
		// 工作职位
		topTitle.setText(detail.getJobtype());
		jobname = detail.getJobtype();
		jobid = detail.getJobtypeid();
		// 薪资待遇
		ed_jobs_salary.setText(detail.getSalary());
		salary = detail.getSalary();
		tv_jobs_salary_day_month.setText(detail.getSettletype());
		// Per-hour, per-time, per-piece and per-item units show the workload row and also set
		// workload_unit. Per-day and per-month units hide the row. Any other unit leaves the row
		// unchanged.
		if (detail.getSettletype().equals("元/小时")) {
			view_predict.setVisibility(View.VISIBLE);
			ll_predict_workload.setVisibility(View.VISIBLE);
			tv_predict_workload_unit.setText("小时");
			workload_unit = "小时";
		} else if (detail.getSettletype().equals("元/天")) {
			ll_predict_workload.setVisibility(View.GONE);
			view_predict.setVisibility(View.GONE);
		} else if (detail.getSettletype().equals("元/次")) {
			view_predict.setVisibility(View.VISIBLE);
			ll_predict_workload.setVisibility(View.VISIBLE);
			tv_predict_workload_unit.setText("次");
			workload_unit = "次";
		} else if (detail.getSettletype().equals("元/件")) {
			view_predict.setVisibility(View.VISIBLE);
			ll_predict_workload.setVisibility(View.VISIBLE);
			tv_predict_workload_unit.setText("件");
			workload_unit = "件";
		} else if (detail.getSettletype().equals("元/个")) {
			view_predict.setVisibility(View.VISIBLE);
			ll_predict_workload.setVisibility(View.VISIBLE);
			tv_predict_workload_unit.setText("个");
			workload_unit = "个";
		} else if (detail.getSettletype().equals("元/月")) {
			view_predict.setVisibility(View.GONE);
			ll_predict_workload.setVisibility(View.GONE);
		}
		ed_predict_workload.setText(detail.getWorkload());
		settletypeid = detail.getSettletypeid();
		settletypeName = detail.getSettletype();
		// Checking a radio button fires the radio listener, which sets settlecircleid and
		// settlecircleName. If no value matches, the day default stays.
		if ("日结".equals(detail.getSettlecircle())) {
			rb_day.setChecked(true);
		} else if ("周结".equals(detail.getSettlecircle())) {
			rb_week.setChecked(true);
		} else if ("月结".equals(detail.getSettlecircle())) {
			rb_month.setChecked(true);
		} else if ("完工结算".equals(detail.getSettlecircle())) {
			rb_compelet.setChecked(true);
		}
		// 需要人数
		ed_jobs_needcount.setText(detail.getNeedcount());
		// 性别要求
		if ("男".equals(detail.getSex())) {
			rb_male.setChecked(true);
		} else if ("女".equals(detail.getSex())) {
			rb_woman.setChecked(true);
		} else if ("不限".equals(detail.getSex())) {
			rb_other.setChecked(true);
		}
		// 地址设置
		if(detail.getAddress()!=null&&!"".equals(detail.getAddress())){
			tv_jobs_where.setText(detail.getAddress());
			// 地区
			tv_jobs_district.setText(detail.getDistrict());
			districtid = detail.getDistrictid();
			districtName = detail.getDistrict();
			// 商圈
			tv_jobs_buss_district.setText(detail.getCircle());
			circleid = detail.getCircleid();
			circleName = detail.getCircle();
		}else{
			tv_work_space.setBackgroundResource(R.drawable.flag_01);
			tv_work_space.setTextColor(Color.parseColor("#ffffff"));
			isworkspace = false;
			tv_jobs_district.setEnabled(false);
			tv_jobs_buss_district.setEnabled(false);
			tv_jobs_where.setEnabled(false);
			tv_jobs_district_label.setTextColor(Color.parseColor("#999999"));
			tv_jobs_buss_district_label.setTextColor(Color.parseColor("#999999"));
			tv_jobs_where_label.setTextColor(Color.parseColor("#999999"));
		}
		ed_jobs_gather_place.setText(detail.getGatherplace());
		// 工作日期
		workdaystart = detail.getWorkdaystart();
		workdayend = detail.getWorkdayend();
		tv_public_job_data.setText(setDateFormat(detail.getWorkdaystart()));
		tv_public_job_data_end.setText(setDateFormat(detail.getWorkdayend()));
		workdaystart = setDateFormat(detail.getWorkdaystart());
		workdayend = setDateFormat(detail.getWorkdayend());
		List<Worktimes> worktimes = detail.getWorktimes();
		// Loaded slots are appended to whatever is already listed. The grid is made visible only
		// when the posting has slots.
		if (worktimes != null) {
			mListWorkTime.addAll(worktimes);
			timeGirdViewAdapter.notifyDataSetChanged();
			work_time_more.setVisibility(View.VISIBLE);
		}
		tv_jobs_gather.setText(detail.getGathertime());
		gathertime = detail.getGathertime();
		gatherplace = detail.getGatherplace();
		// 岗位详情
		ed_jobs_ditails.setText(detail.getRequire());
		// 面试时间
		if ("无".equals(detail.getInterview())) {
			tv_is_ivterview.setText("不需要面试");
			tg_job_interview.setChecked(false);
			layout_interview_time_where.setVisibility(View.GONE);
			interview = "";
		} else {
			tv_is_ivterview.setText("需要面试");
			tg_job_interview.setChecked(true);
			layout_interview_time_where.setVisibility(View.VISIBLE);
			ed_interview_time.setText(detail.getInterview());
			interview = detail.getInterview();
		}

		if ("无".equals(detail.getTaskinfo())) {
			tg_job_task.setChecked(false);
			layout_job_task.setVisibility(View.GONE);
			taskinfo = "无";
		} else {
			tg_job_task.setChecked(true);
			layout_job_task.setVisibility(View.VISIBLE);
			edit_text_attribute.setText(detail.getTaskinfo());
			taskinfo = detail.getTaskinfo();
		}
		// 绩效提成
		if ("无".equals(detail.getResulthope())) {
			ch_jobs_other_money.setChecked(false);
			layout_jobs_other_money.setVisibility(View.GONE);
			resulthope = "无";
		} else {
			ch_jobs_other_money.setChecked(true);
			layout_jobs_other_money.setVisibility(View.VISIBLE);
			ed_jobs_ticheng.setText(detail.getResulthope());
			resulthope = detail.getResulthope();
		}
		// 是否培训
		if ("无".equals(detail.getTrain())) {
			tg_job_train.setChecked(false);
			layout_job_train.setVisibility(View.GONE);
			train = "无";
		} else {
			tg_job_train.setChecked(true);
			layout_job_train.setVisibility(View.VISIBLE);
			ed_jobs_train_where.setText(detail.getTrain());
			train = detail.getTrain();
		}
		// 提供管饭
		if (!"无".equals(detail.getEatinfo())) {
			ch_eat.setChecked(true);
			layout_public_eat.setVisibility(View.VISIBLE);
			tv_is_eat.setText("管饭");
			ed_eat_detail.setText(detail.getEatinfo());
		} else {
			ch_eat.setChecked(false);
			layout_public_eat.setVisibility(View.GONE);
			tv_is_eat.setText("不管饭");
		}
		// 提供住宿
		if (!"无".equals(detail.getHostelinfo())) {
			ch_pubilsh_live.setChecked(true);
			layout_publish_live.setVisibility(View.VISIBLE);
			tv_is_live.setText("管住");
			ed_live_ditails.setText(detail.getHostelinfo());
		} else {
			ch_pubilsh_live.setChecked(false);
			layout_publish_live.setVisibility(View.GONE);
			tv_is_live.setText("不管住");
		}
		// 连续报名
		if ("1".equals(detail.getAllworkday())) {
			ch_jobs_lianxu.setChecked(true);
			tv_is_lianxu.setText("需要");
			allworkday = "1";
		} else {
			ch_jobs_lianxu.setChecked(false);
			tv_is_lianxu.setText("不需要");
			allworkday = "0";
		}
		// 其他要求
		if ("无".equals(detail.getOtherrequire())) {
			ch_attention.setChecked(false);
			layout_attention_details.setVisibility(View.GONE);
			tv_attention_is.setText("没有说明");

		} else {
			ch_attention.setChecked(true);
			layout_attention_details.setVisibility(View.VISIBLE);
			tv_attention_is.setText("有说明");
			ed_jobs_other_introductions.setText(detail.getOtherrequire());
		}
		/** 保险 */
		if ("1".equals(detail.getInsure())) {
			ch_jobs_insure.setChecked(true);
			hasInsure = "1";
		} else {
			ch_jobs_insure.setChecked(false);
			hasInsure = "0";
		}

	}

	/**
	 * 转换时间的格式
	 */
	public String setDateFormat(String str) {
		// The input is epoch milliseconds as decimal text, formatted in the device time zone. Null
		// or non-numeric input throws NumberFormatException from Long.valueOf.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Long dataStr = Long.valueOf(str);
		java.util.Date date2 = new java.util.Date(dataStr);
		return sdf.format(date2);
	}

	@Override
	public void widgetClick(View v) {
		// Dispatches a click by the id of the tapped view.
		switch (v.getId()) {
		/** 选择职位类型 */
		case R.id.title:
			// Opens the job-type picker with the current category and job name; this method does
			// not wait for a result.
			Intent i = new Intent(this, ChooseJobTypeActivity.class);
			i.putExtra("curStatus", curStatus);
			i.putExtra("checkjob", jobname);
			startActivity(i);
			break;
		case R.id.left_icon: {
			// Asks before leaving. Confirming opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP,
			// which finishes the activities above an existing MainActivity, this one included.
			final MyAlertDialog mBuilder = new MyAlertDialog(this, 0, "确定", "取消");
			mBuilder.setTitle("");
			mBuilder.setMessage("您有未填写的内容！是否放弃填写?");
			mBuilder.setPositiveButton("", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mBuilder.dismiss();
					Intent i = new Intent(PublishJobActivity.this, MainActivity.class);
					i.putExtra("count", "哈哈哈");
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			});
			mBuilder.setNegativeButton("", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mBuilder.dismiss();
				}
			});
			break;
		}
		case R.id.tv_publicwork_choose_city:
			// The chosen city comes back through onActivityResult under REQUESTCODE.
			startActivityForResult(new Intent(this, ChooseAreaActivity.class), REQUESTCODE);
			break;
		case R.id.tv_jobs_district:
			getDistrict();
			break;
		case R.id.tv_jobs_buss_district:
			getBussDistrict();
			break;
		// 开始时间
		case R.id.tv_public_job_data:
			// sign 1 makes the grid callback write the start date; 2 makes it write the end date.
			showData(1, hide);
			break;
		// 集合地点
		case R.id.ed_jobs_gather_place:
			// Passes the current city along to the address picker; the result returns under
			// GETGATHERADDRESS.
			Intent intent = new Intent(this, GatherAddressActivity.class);
			intent.putExtra("cityid", cityid);
			intent.putExtra("cityName", cityName);
			intent.putExtra("sign", "1");
			startActivityForResult(intent, GETGATHERADDRESS);
			break;
		// 集合时间
		case R.id.tv_jobs_gather:
			// Opens the time dialog preset to 9:00; its confirm handler recognises
			// tv_jobs_gather's id.
			showTime(tv_jobs_gather, 1);
			break;
		// 结束时间
		case R.id.tv_public_job_data_end:
			showData(2, hide);
			break;
		// 兼职切换
		case R.id.ll_jianzhi:
			// Switching category clears both dates. The grid offers 30 days under curStatus "2"
			// and 90 under "1", so a date picked under the other category may no longer be
			// offered.
			curStatus = "2";
			tv_public_job_data.setText("");
			workdaystart = null;
			workdayend = null;
			tv_public_job_data_end.setText("");
			v_jianzhi.setBackgroundColor(Color.parseColor("#14ae67"));
			v_hanjiagong.setBackgroundColor(Color.parseColor("#cccccc"));
			// Resets continuous signup to "0" while the signup row stays visible; submitJobMsg
			// recomputes this value from the checkbox in any case.
			allworkday = "0";
			break;
		case R.id.ll_hanjiagong_biaoqian:
			// 寒假工切换
			curStatus = "1";
			tv_public_job_data.setText("");
			tv_public_job_data_end.setText("");
			workdaystart = null;
			workdayend = null;
			v_jianzhi.setBackgroundColor(Color.parseColor("#cccccc"));
			v_hanjiagong.setBackgroundColor(Color.parseColor("#14ae67"));
			ll_lianxubaoming.setVisibility(View.VISIBLE);
			break;
		// 结算方式
		case R.id.tv_jobs_salary_day_month:
			// Opens the settlement-type list built from parseList.
			getCommentString();
			break;
		// 切换是否填写工作地点
		case R.id.tv_work_space:
			// Toggles the work-location section. Disabling greys the three labels and turns the
			// inputs off but keeps their text and ids; ConfigJobs then leaves those values out.
			if (isworkspace) {
				tv_work_space.setBackgroundResource(R.drawable.flag_01);
				tv_work_space.setTextColor(Color.parseColor("#ffffff"));
				isworkspace = false;
				tv_jobs_district.setEnabled(false);
				tv_jobs_buss_district.setEnabled(false);
				tv_jobs_where.setEnabled(false);
				tv_jobs_district_label.setTextColor(Color.parseColor("#999999"));
				tv_jobs_buss_district_label.setTextColor(Color.parseColor("#999999"));
				tv_jobs_where_label.setTextColor(Color.parseColor("#999999"));
			} else {
				tv_work_space.setBackgroundResource(R.drawable.flag_02);
				tv_work_space.setTextColor(Color.parseColor("#d9d9d9"));
				isworkspace = true;
				tv_jobs_district.setEnabled(true);
				tv_jobs_buss_district.setEnabled(true);
				tv_jobs_where.setEnabled(true);
				tv_jobs_district_label.setTextColor(Color.parseColor("#333333"));
				tv_jobs_buss_district_label.setTextColor(Color.parseColor("#333333"));
				tv_jobs_where_label.setTextColor(Color.parseColor("#333333"));
			}

			break;
		// 时间选择器
		case R.id.tv_jobTime_AM:
			// Opens the popup that appends one work-time slot each time it is saved.
			setTimePop();
			break;
		// 发布岗位
		case R.id.tv_publish:
			submitJobMsg();
			break;
		default:
			break;
		}
	}

	/**
	 * 校验标题的格式
	 */
	public boolean isStringFormate(String str) {
		// find() returns true when any character falls outside the class, and submitJobMsg treats
		// that as illegal. This class is narrower than stringFilter1's: colons, semicolons, commas
		// and several full-width marks such as "，" or "：" survive the typing filter but still fail
		// here.
		String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5`~!@#$%^&*()+=|{}''\\[\\].<>/?~！@#￥%……&*（）+|{}【】‘”“’？]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.find();
	}

	/**
	 * 提交数据的具体逻辑判断
	 */
	private void submitJobMsg() {
		// getData must run first, because every check below reads the fields it refreshes rather
		// than the widgets.
		getData();
		if (jobid != null && !"".equals(jobid)) {
			if (title != null && !"".equals(title)) {
				// A failing title is cleared from both the field and the widget so the user types
				// it again.
				if (isStringFormate(title)) {
					showToast("职位标题包含非法字符,请重新输入");
					title = null;
					ed_jobs_job_title.setText("");
				} else {
					// Length counts UTF-16 units, so titles of 2 to 15 letters or CJK characters
					// are accepted.
					if (title.length() < 2 || title.length() > 15) {
						showToast("职位标题长度只能2——15个字符,请重新输入");
						title = null;
						ed_jobs_job_title.setText("");

					} else {
						if (salary == null || "".equals(salary)) {
							showToast("请输入薪资");
						} else {
							// The cap is checked before rounding: "10000" passes and "10000.5"
							// fails.
							if (Double.valueOf(salary) > 10000) {
								showToast("金额不能大于10000");
								ed_jobs_salary.setText("");
							} else {
								// A trailing point, as in "12.", only rewrites the widget to "12"
								// and stops. The user must tap publish again for the remaining
								// checks to run.
								if (salary.endsWith(".")) {
									ed_jobs_salary.setText(salary.replace(".", ""));
								} else {
									// Rounds to two places through text. "12.5" formats as
									// "12.50", parses to 12.5 and is stored as "12.5"; "20"
									// becomes "20.0". The widget is updated to match.
									Double double1 = Double.valueOf(String.format("%.2f",
											Double.valueOf(salary.toString())));
									salary = String.valueOf(double1);
									ed_jobs_salary.setText(salary);
									if (settlecircleid == null) {
										showToast("请选择结算周期");
									} else {
										if (needcount == null || "".equals(needcount)) {
											showToast("请输入招聘人数");
										} else {
											// needcount must be a whole number from 1 to 500. Both
											// "0" and anything above 500 clear the field.
											if (Integer.valueOf(needcount) == 0) {
												showToast("请输入正确的招聘人数,请重新输入");
												ed_jobs_needcount.setText("");
											} else {
												if (Integer.valueOf(needcount) > 500) {
													showToast("招聘人数不能超多500");
													ed_jobs_needcount.setText("");
												} else {
													if (sex == null) {
														showToast("请选择性别");
													} else {
														if (cityid == null || "".equals(cityid)) {
															showToast("请选择城市");
														} else {
															// District, circle and address are required only
															// while the work location is on, and each failure
															// returns at once.
															if (isworkspace) {
																if (districtid == null
																		|| "".equals(districtid)) {
																	showToast("请选择工作地区");
																	return;
																}
																if (circleid == null) {
																	showToast("请选择工作商圈");
																	return;
																}
																if (address == null
																		|| "".equals(address)) {
																	showToast("请输入工作地点");
																	return;
																}
															}
															if (workdaystart == null
																	|| "".equals(workdaystart)) {
																showToast("请选择开始日期");
															} else {
																if (workdayend == null
																		|| "".equals(workdayend)) {
																	showToast("请选择结束日期");
																} else {
																	// An empty slot list is rejected here; more than
																	// five slots is rejected in the matching else branch
																	// further down.
																	int size = mListWorkTime.size();
																	SimpleDateFormat dateFormat = new SimpleDateFormat(
																			"yyyy-MM-dd");
																	if (size == 0) {
																		showToast("请选择工作时间段");
																	} else {
																		if (size <= 5) {
																			// Rebuilt from scratch on every attempt, so slots
																			// removed since the last try are not sent. Each slot
																			// becomes an object with "start" and "end".
																			workTimeArray = new JSONArray();
																			SimpleDateFormat format = new SimpleDateFormat(
																					"HH:mm");
																			String[] split2 = format
																					.format(new Date())
																					.split(":");
																			for (int i = 0; i < mListWorkTime
																					.size(); i++) {
																				Worktimes worktimes = mListWorkTime
																						.get(i);
																				split2 = worktimes.start
																						.split(":");
																				JSONObject json = new JSONObject();
																				try {
																					json.put(
																							"start",
																							worktimes.start);
																					json.put(
																							"end",
																							worktimes.end);
																					workTimeArray
																							.put(json);
																				} catch (JSONException e) {
																					e.printStackTrace();
																				}
																			}
																			// Gather place and gather time are required in every
																			// case.
																			if (gatherplace == null
																					|| "".equals(gatherplace)) {
																				showToast("请输入集合地点");
																			} else {
																				if (gathertime == null
																						|| "".equals(gathertime)) {
																					showToast("请选择集合时间");
																				} else {
																					if (dateFormat
																							.format(new Date())
																							.equals(workdaystart)) {
																						SimpleDateFormat format2 = new SimpleDateFormat(
																								"HH:mm");
																						String[] tss = gathertime
																								.split(":");
																						String[] split = format2
																								.format(
																										new Date())
																								.split(":");
																					} else if (dateFormat
																							.format(new Date())
																							.equals(workdaystart)) {
																						String[] tss = gathertime
																								.split(":");
																						Worktimes worktimes = mListWorkTime
																								.get(0);
																						String[] split = worktimes.start
																								.split(":");
																					}

																					// Requires a contact name of 2 to 20 UTF-16 units
																					// and a non-empty phone; the phone's format is not
																					// checked.
																					if (contacter == null
																							|| "".equals(contacter)) {
																						showToast("请输入工作联系人姓名");
																					} else {
																						if (contacter
																								.length() < 2
																								|| contacter
																										.length() > 20) {
																							showToast("联系人姓名2—20个字符");
																						} else {
																							if (phone == null
																									|| "".equals(phone)) {
																								showToast("请输入工作联系人电话");
																							} else {
																								if (require == null
																										|| ""
																												.equals(require)) {
																									showToast("请输入工作内容详情");
																								} else {
																									// Each optional section follows the same rule. With
																									// its box checked, the text read by getData must be
																									// non-empty; otherwise the field is replaced with
																									// "无", the same marker showViewData treats as
																									// absent.
																									if (tg_job_interview
																											.isChecked()) {
																										if (interview == null
																												|| ""
																														.equals(interview)) {
																											showToast("请输入面试要求");
																											return;
																										}

																									} else {
																										interview = "无";
																									}

																									if (tg_job_task
																											.isChecked()) {
																										if (taskinfo == null
																												|| ""
																														.equals(taskinfo)) {
																											showToast("请输入详细任务底薪");
																											return;
																										}
																									} else {
																										taskinfo = "无";
																									}
																									if (ch_jobs_other_money
																											.isChecked()) {
																										if (resulthope == null
																												|| ""
																														.equals(resulthope)) {
																											showToast("请输入绩效提成说明");
																											return;
																										}
																									} else {
																										resulthope = "无";
																									}

																									if (tg_job_train
																											.isChecked()) {
																										if (train == null
																												|| ""
																														.equals(train)) {
																											showToast("请输入培训说明");
																											return;
																										}
																									} else {
																										train = "无";
																									}
																									if (ch_eat
																											.isChecked()) {
																										if (eatinfo == null
																												|| ""
																														.equals(eatinfo)) {
																											showToast("请输入管饭说明");
																											return;
																										}

																									} else {
																										eatinfo = "无";
																									}
																									if (ch_pubilsh_live
																											.isChecked()) {
																										if (hostelinfo == null
																												|| ""
																														.equals(hostelinfo)) {
																											showToast("请输入管住说明");
																											return;
																										}

																									} else {
																										hostelinfo = "无";
																									}

																									if (ch_attention
																											.isChecked()) {
																										if (otherrequire == null
																												|| ""
																														.equals(otherrequire)) {
																											showToast("请输入其他说明");
																											return;
																										}
																									} else {
																										otherrequire = "无";
																									}

																									// This local count shadows the class field, so the
																									// listener's running count plays no part here.
																									int count = 0;
																									tagid = new JSONArray();
																									checkMsg = new JSONArray();
																									// viewContainer is null until the label request
																									// answers, and that case is reported as no label
																									// chosen.
																									if (viewContainer == null
																											|| viewContainer
																													.size() == 0) {
																										showToast("请选择职位标签");
																										return;
																									}
																									// Collects checked labels in display order: tagid
																									// gets each value and checkMsg gets the name at the
																									// same index in arr. The method returns as soon as
																									// the count passes 5.
																									for (int i = 0; i < viewContainer
																											.size(); i++) {
																										JobsLebel jobsLebel = viewContainer
																												.get(i);
																										CheckBox mV = jobsLebel
																												.getCheckBox();
																										if (mV.isChecked()) {
																											tagid.put(jobsLebel
																													.getValue());
																											checkMsg.put(arr
																													.get(i));
																											count++;
																										}
																										if (count > 5) {
																											showToast("职位标签不能超过5个");
																											return;
																										}
																									}
																									if (count == 0) {
																										showToast("请选择职位标签");
																										return;
																									} else {
																										// Both flags are refreshed from their checkboxes
																										// here, overriding any value set earlier.
																										if (ch_jobs_lianxu
																												.isChecked()) {
																											allworkday = "1";
																										} else {
																											allworkday = "0";
																										}

																										if (ch_jobs_insure
																												.isChecked()) {
																											hasInsure = "1";
																										} else {
																											hasInsure = "0";
																										}
																										// 所有信息封装成JSON传递
																										JSONObject json = ConfigJobs();
																										// The JSON text, the workload unit and curStatus
																										// travel as extras. workload_unit is the unit
																										// label's text as copied by getData.
																										Intent intent = new Intent(
																												this,
																												ConfigPulicJobMsgActivity.class);
																										intent.putExtra(
																												"jobsMsg",
																												json.toString());
																										intent.putExtra(
																												"remark",
																												workload_unit);
																										intent.putExtra(
																												"curStatus",
																												curStatus);
																										Log.i("TAG",
																												json.toString());
																										startActivity(intent);
																									}
																								}
																							}
																						}
																					}
																				}
																			}
																		} else {
																			// Reached when more than five slots are listed.
																			showToast("工作时间段不能超过五个");
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}

				}

			} else {
				showToast("请输入职位标题");
			}
		} else {
			showToast("请选择职位类型");
		}

	}

	/**
	 * 封装信息，写入到JsonObject中
	 */
	private JSONObject ConfigJobs() {
		// Field names become JSON keys, except that curStatus goes under "gategory". The three
		// JSONArrays come from submitJobMsg, so this must run after it has filled them. If any put
		// throws, the error is printed and null is returned.
		JSONObject json = new JSONObject();
		try {
			json.put("jobtypeid", jobid);
			json.put("jobtypeName", jobname);
			json.put("title", title);
			json.put("cityid", cityid);
			json.put("cityName", cityName);
			// Location keys are left out entirely while the work location is off, rather than sent
			// empty.
			if (isworkspace) {
				json.put("districtid", districtid);
				json.put("districtName", districtName);
				json.put("circleid", circleid);
				json.put("circleName", circleName);
				json.put("address", address);
			}
			json.put("needcount", needcount);
			json.put("sex", sex);
			json.put("salary", salary);
			json.put("workload", workload);
			json.put("workloadunit", workload_unit);
			json.put("settletypeid", settletypeid);
			json.put("settletypeName", settletypeName);
			json.put("settlecircleid", settlecircleid);
			json.put("settlecircleName", settlecircleName);
			json.put("worktimes", workTimeArray);
			json.put("workdaystart", workdaystart);
			json.put("workdayend", workdayend);
			json.put("tagid", tagid);
			json.put("require", require);
			json.put("phone", phone);
			json.put("contacter", contacter);
			json.put("gatherplace", gatherplace);
			json.put("gathertime", gathertime);
			json.put("interview", interview);
			json.put("hostelinfo", hostelinfo);
			json.put("eatinfo", eatinfo);
			json.put("taskinfo", taskinfo);
			json.put("resulthope", resulthope);
			json.put("train", train);
			json.put("gategory", curStatus);
			json.put("allworkday", allworkday);
			json.put("otherrequire", otherrequire);
			json.put("insure", hasInsure);
			json.put("checkMsg", checkMsg);

		} catch (JSONException e) {

			e.printStackTrace();
			json = null;
		}
		return json;
	}

	/**
	 * widget数据的获取
	 */
	public void getData() {
		// Every value is trimmed widget text, so an empty input gives "" rather than null, and
		// submitJobMsg tests for both. workload_unit is read from the unit label, so it holds
		// whatever getCommentString or showViewData last put there.
		title = ed_jobs_job_title.getText().toString().trim();
		salary = ed_jobs_salary.getText().toString().trim();
		workload = ed_predict_workload.getText().toString().trim();
		workload_unit = tv_predict_workload_unit.getText().toString().trim();
		needcount = ed_jobs_needcount.getText().toString().trim();
		require = ed_jobs_ditails.getText().toString().trim();
		// 面试时间
		interview = ed_interview_time.getText().toString().trim();
		// 详细任务
		taskinfo = edit_text_attribute.getText().toString().trim();
		// 绩效提成
		resulthope = ed_jobs_ticheng.getText().toString().trim();
		// 详细培训说明
		train = ed_jobs_train_where.getText().toString().trim();
		// 其它详细说明
		otherrequire = ed_jobs_other_introductions.getText().toString().trim();
		// 联系人姓名
		contacter = ed_user_name.getText().toString().trim();
		// 联系人电话
		phone = ed_user_phone.getText().toString().trim();
		// 免费管饭说明
		eatinfo = ed_eat_detail.getText().toString().trim();
		// 住宿说明
		hostelinfo = ed_live_ditails.getText().toString().trim();
		// Read even while the work location is off; ConfigJobs then drops it.
		address = tv_jobs_where.getText().toString().trim();
	}

	/** 结算方式 */
	public void getCommentString() {
		// Item order follows parseList, so the tapped index reads the id, name and remark straight
		// from it.
		strings = new String[parseList.size()];
		for (int i = 0; i < parseList.size(); i++) {
			strings[i] = parseList.get(i).name;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("计算方式");
		builder.setItems(strings, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				tv_jobs_salary_day_month.setText(strings[which]);
				settletypeid = parseList.get(which).value;
				settletypeName = parseList.get(which).name;
				settletypeRemark = parseList.get(which).remark;

				// A non-empty remark is the workload unit: the workload row appears with the
				// remark as its unit label. An empty or null remark hides the row. getData later
				// picks the unit up from that label.
				if (settletypeRemark != null && !settletypeRemark.equals("")){
					view_predict.setVisibility(View.VISIBLE);
					ll_predict_workload.setVisibility(View.VISIBLE);
					tv_predict_workload_unit.setText(settletypeRemark);
				}else{
					view_predict.setVisibility(View.GONE);
					ll_predict_workload.setVisibility(View.GONE);
				}
			}

		});
		builder.show();
	}

	/**
	 * 联网获取所有的标签
	 */
	public void getJobslLabel() {
		// Requests tag labels with code "1" and builds one checkbox per tag into fl_jobs_labels.
		// Each value and checkbox go into viewContainer and each name into arr, all in response
		// order. Failures are ignored, leaving viewContainer null.
		new XHttpuTools() {

			@Override
			public void failureInitViews(HttpException error, String msg) {

			}

			@Override
			public void initViews(ResponseInfo<String> response) {
				JSONObject json;
				try {
					json = new JSONObject(response.result);
					Log.i("TAG", response.result);
					String list = json.get("list").toString();
					List<TagTypeId> parseList = JsonUtils.parseList(list, TagTypeId.class);
					viewContainer = new ArrayList<>();
					arr = new ArrayList<>();
					for (int i = 0; i < parseList.size(); i++) {
						// Inflated with the flow layout as parent so layout params apply, but not
						// attached; addView attaches it below.
						final CheckBox checkBox = (CheckBox) getLayoutInflater().inflate(
								R.layout.mycheckbox_view,
								fl_jobs_labels,
								false // Don't attach view to the
								// parent right now
								);
						checkBox.setText(parseList.get(i).getName());
						checkBox.setTextColor(getResources().getColor(R.color.grey));
						arr.add(parseList.get(i).getName());
						fl_jobs_labels.addView(checkBox);
 
						JobsLebel model = new JobsLebel();
						model.setValue(parseList.get(i).getValue());
						model.setCheckBox(checkBox);
						viewContainer.add(model);
						// A checked label turns white and an unchecked one grey, and unchecking
						// re-enables every box. When the running count reaches 6, the newest box
						// is unchecked and every unchecked box is disabled, which blocks further
						// picks until one label is cleared.
						checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(CompoundButton buttonView,
									boolean isChecked) {

								if (checkBox.isChecked()) {
									count++;
									checkBox.setTextColor(getResources().getColor(R.color.white));
								} else {
									checkBox.setTextColor(getResources().getColor(R.color.grey));
									count--;
									for (int j = 0; j < viewContainer.size(); j++) {
										JobsLebel jobsLebel = viewContainer.get(j);
										CheckBox mV = jobsLebel.getCheckBox();
										mV.setEnabled(true);
									}
								}
								if (count == 6) {
									showToast("标签最多可选5个");
									count--;
									if (checkBox.isChecked()) {
										// Unchecking here runs this same listener again through
										// its else branch, before the disabling loop below.
										checkBox.setChecked(false);
										checkBox.setTextColor(getResources().getColor(R.color.grey));
									}

									for (int j = 0; j < viewContainer.size(); j++) {
										JobsLebel jobsLebel = viewContainer.get(j);
										CheckBox mV = jobsLebel.getCheckBox();
										if (!mV.isChecked()) {
											mV.setEnabled(false);
										}

									}

								}
							}
						});
 
					}
					/** 标签选中 */
					if (jsonStr != null) {
						Log.i("TAG", "SIZE:" + viewContainer.size());
						ArrayList<Integer> tagids = detail.getTagids();
						for (int i = 0; i < tagids.size(); i++) {
							for (int j = 0; j < viewContainer.size(); j++) {
								JobsLebel jobsLebel = viewContainer.get(j);
								String mtab = jobsLebel.getValue();
								CheckBox mV = jobsLebel.getCheckBox();
								if (String.valueOf(tagids.get(i)).equals(mtab)) {
									mV.setChecked(true);
								}
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.dateGet(PublicJobUrl.getJobTypeUrl("1", this), PublishJobActivity.this, "正在加载..");
	}

	/**
	 * 商圈的获取
	 */
	private void getBussDistrict() {
		// Business circles are fetched per district, so a district id is required. The response's
		// "areas" array fills a single-choice dialog whose pick sets circleid and circleName. A
		// missing or empty array shows the no-circle toast instead.
		if (districtid == null) {
			showToast("请选择地区");
		} else {
			new XHttpuTools() {

				@Override
				public void failureInitViews(HttpException error, String msg) {

				}

				@Override
				public void initViews(ResponseInfo<String> response) {
					String list;
					JSONObject json;
					try {
						json = new JSONObject(response.result);
						if (!json.has("areas")) {
							showToast("暂无商圈");
							return;
						} else {
							list = json.get("areas").toString();
							final List<Areas> parseList = JsonUtils.parseList(list, Areas.class);
							if (parseList.size() != 0) {
								strings = new String[parseList.size()];
								for (int i = 0; i < parseList.size(); i++) {
									strings[i] = parseList.get(i).getAreaname();
								}
								AlertDialog.Builder builder = new AlertDialog.Builder(PublishJobActivity.this);
								builder.setTitle("选择商圈");
								builder.setItems(strings, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										tv_jobs_buss_district.setText(strings[which]);
										circleid = parseList.get(which).getAreaid();
										circleName = parseList.get(which).getAreaname();
									}

								});
								builder.setNegativeButton("取消", null);
								builder.show();
							} else {
								showToast("暂无商圈");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}.dateGet(PublicJobUrl.getJobBussDistrictsUrl(districtid, this),
					PublishJobActivity.this, "正在加载..");
		}
	}

	/**
	 * 获取地区
	 */
	private void getDistrict() {
		// Same pattern, keyed by city: the "districts" array fills the dialog, and a pick sets
		// districtid and districtName but leaves any chosen circle as it is.
		if (cityid == null) {
			showToast("请选择城市");
		} else {
			new XHttpuTools() {

				@Override
				public void failureInitViews(HttpException error, String msg) {

				}

				@Override
				public void initViews(ResponseInfo<String> response) {
					String list;
					JSONObject json;
					try {
						json = new JSONObject(response.result);
						if (!json.has("districts")) {
							showToast("暂无地区");
							return;
						} else {
							list = json.get("districts").toString();
							final List<Districts> parseList = JsonUtils
									.parseList(list, Districts.class);
							if (parseList.size() != 0) {
								strings = new String[parseList.size()];
								for (int i = 0; i < parseList.size(); i++) {
									strings[i] = parseList.get(i).getDistrictname();
								}
								AlertDialog.Builder builder = new AlertDialog.Builder(PublishJobActivity.this);
								builder.setTitle("选择地区");
								builder.setItems(strings, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										tv_jobs_district.setText(strings[which]);
										districtid = parseList.get(which).getDistrictid();
										districtName = parseList.get(which).getDistrictname();
									}

								});
								builder.setNegativeButton("取消", null);
								builder.show();
							} else {
								showToast("暂无地区");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}.dateGet(PublicJobUrl.getJobDistrictsUrl(cityid, this), PublishJobActivity.this,
					"正在加载..");
		}
	}

	/**
	 * 获取时间
	 */
	private void showTime(final View v, final int sign) {
		// sign chooses the preset hour: 1 gives 9, 2 gives 15, 3 gives 12 and 4 gives 18, all at
		// minute 0. Other signs keep the picker's own hour. On confirm, only the gather-time
		// view's id writes a result.
		AlertDialog.Builder mbuilder = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.view_select_workdate, null);
		final android.widget.TimePicker timePicker1 = (android.widget.TimePicker) view.findViewById(R.id.tpPicker1);
		// Blocking descendant focus keeps the picker's number fields from taking keyboard focus.
		timePicker1.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		timePicker1.setIs24HourView(true);
		timePicker1.getChildAt(0).setFocusable(false);
		timePicker1.setCurrentMinute(0);
		if (sign == 1) {
			timePicker1.setCurrentHour(9);
		} else if (sign == 2) {
			timePicker1.setCurrentHour(15);
		} else if (sign == 3) {
			timePicker1.setCurrentHour(12);
		} else if (sign == 4) {
			timePicker1.setCurrentHour(18);
		}
		mbuilder.setView(view);
		mbuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {

			}
		});
		mbuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			String timeFormat;

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Minutes are padded to two digits and hours are not: hour 9 with minute 5 gives
				// "9:05", and hour 14 with minute 30 gives "14:30".
				if (timePicker1.getCurrentMinute() == 0) {
					timeFormat = "00";
				} else if (String.valueOf(timePicker1.getCurrentMinute()).length() == 1) {
					timeFormat = "0" + timePicker1.getCurrentMinute();
				} else {
					timeFormat = timePicker1.getCurrentMinute() + "";
				}
				switch (v.getId()) {
				case R.id.tv_jobs_gather:
					tv_jobs_gather.setText(timePicker1.getCurrentHour() + ":" + timeFormat);
					gathertime = timePicker1.getCurrentHour() + ":" + timeFormat;
					Log.i("TAG", gathertime);

					break;
				}
			}
		});
		mbuilder.show();
	}

	/**
	 * 显示popupwindow的时间
	 */
	private void showData(int sign, View v) {
		// Shows a full-screen popup anchored at the bottom of hide. Touching its content view
		// dismisses it and clears popupwindow.
		View view = LayoutInflater.from(this).inflate(R.layout.popwindow_layout, null);
		popupwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
				true);
		popupwindow.setOutsideTouchable(true);
		InitGirdView(sign, view);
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

	/**
	 * 为时间GridView适配数据
	 */
	private void InitGirdView(final int sign, View view) {
		// The adapter reports the tapped day as "yyyy-MM-dd". sign 1 stores it as the start date
		// and any other sign as the end date. If the opposite date is already set, both are parsed
		// with this pattern, and the new pick is cleared unless start is before or equal to end.
		// With the end set, picking a start one day later shows the toast and clears the start.
		final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		GridView gridView1 = (GridView) view.findViewById(R.id.gridView1);
		List<DateFilter> date = getDate();
		GirdViewAdapter adapter = new GirdViewAdapter(date, new OnPostDateToActivityListener() {

			@Override
			public void getPublisDate(String date) {
				// Dismisses through the shared field, which still refers to this popup while it is
				// showing.
				popupwindow.dismiss();
				if (sign == 1) {
					tv_public_job_data.setText(date);
					workdaystart = date;
					if (workdayend != null) {
						try {
							Date startDate = dateFormat.parse(workdaystart);
							Date endDate = dateFormat.parse(workdayend);
							if (startDate.before(endDate) || workdaystart.equals(workdayend)) {

							} else {
								showToast("开始日期必须小于结束日期");
								workdaystart = null;
								tv_public_job_data.setText("");
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}

				} else {
					tv_public_job_data_end.setText(date);
					workdayend = date;
					if (workdaystart != null) {
						try {
							Date startDate = dateFormat.parse(workdaystart);
							Date endDate = dateFormat.parse(workdayend);
							if (startDate.before(endDate) || workdaystart.equals(workdayend)) {

							} else {
								showToast("开始日期必须小于结束日期");
								workdayend = null;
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
	 * 工作时间
	 */
	private void setTimePop() {
		// Shows a full-screen popup that outside touches do not close. Touching its content view
		// or the close icon dismisses it and clears popupwindow.
		final View view = LayoutInflater.from(this).inflate(R.layout.popwind_time_publish, null);
		popupwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
				true);
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		popupwindow.setOutsideTouchable(false);
		InitTimePop(view);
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

	private TimePicker view_start_time;
	private TimePickerEnd view_end_time;

	/**
	 * 弹出时间调整框
	 */
	public void InitTimePop(View view) {
		// Binds the two custom pickers. tv_save closes the popup and appends one slot built from
		// their current values; this method sets no limit on the number of slots.
		view_start_time = (TimePicker) view.findViewById(R.id.view_start_time);
		view_end_time = (TimePickerEnd) view.findViewById(R.id.view_end_time);
		final TextView tv_save = (TextView) view.findViewById(R.id.tv_save);
		final ImageView lv_close_time = (ImageView) view.findViewById(R.id.lv_close_time);
		lv_close_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
			}
		});
		tv_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				work_time_more.setVisibility(View.VISIBLE);
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				// Before appending, the current last slot gets endHour and endMinute parsed from
				// its "HH:mm" end text if endHour is still 0; "18:30" gives 18 and 30.
				if (mListWorkTime.size() < 1) {
				} else {
					Worktimes worktimes = mListWorkTime.get(mListWorkTime.size() - 1);
					if (worktimes.endHour == 0) {
						String[] endSplit = worktimes.end.split(":");
						worktimes.endHour = Integer.valueOf(endSplit[0]);
						worktimes.endMinute = Integer.valueOf(endSplit[1]);
					}

				}
				String startTime = view_start_time.getStartTime();
				String endTime = view_end_time.getEndTime();
				Worktimes worktimes = new Worktimes();
				worktimes.start = startTime;
				worktimes.end = endTime;
				// The new slot keeps its end both as text and as hour and minute numbers read from
				// the end picker.
				worktimes.endHour = view_end_time.getHourOfDay();
				worktimes.endMinute = view_end_time.getMinute();
				mListWorkTime.add(worktimes);
				timeGirdViewAdapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * 获取可选的日期列表，开头按当前星期几用"无"补齐
	 */
	public List<DateFilter> getDate() {
		// Leading "无" entries pad the list by weekday: dayForWeek counts Sunday as 1, so on a
		// Wednesday (4) three placeholders come first, then the selectable dates. curStatus "1"
		// lists 90 consecutive days and "2" lists 30, starting today. Any other value yields only
		// the placeholders.
		Calendar cal = Calendar.getInstance();
		if (serverTime != null && !serverTime.equals("")) {
			cal.setTimeInMillis(Long.parseLong(serverTime));
		}
		List<DateFilter> list = new ArrayList<DateFilter>();
		int dayForWeek = dayForWeek();
		for (int i = 0; i < dayForWeek - 1; i++) {
			DateFilter filter = new DateFilter();
			filter.date = "无";
			list.add(filter);
		}

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		/** 判断是寒假工还是兼职的标志 */
		if (curStatus != null && curStatus.equals("1")) {
			for (int i = 0; i < 90; i++) {
				// Adds i days, formats the date, then resets the calendar to the device clock.
				// Only the first date uses serverTime as its base when it is set; later dates
				// count from device time.
				cal.add(Calendar.DATE, i);
				String time = df.format(cal.getTime());
				DateFilter filter = new DateFilter();
				filter.date = time;
				list.add(filter);
				cal.setTime(new Date());
			}
			return list;
		} else if (curStatus != null && curStatus.equals("2")) {
			for (int i = 0; i < 30; i++) {
				cal.add(Calendar.DATE, i);
				String time = df.format(cal.getTime());
				DateFilter filter = new DateFilter();
				filter.date = time;
				list.add(filter);
				cal.setTime(new Date());
			}
		}
		return list;
	}

	/**
	 * 获取当前为星期的第几天
	 */
	public int dayForWeek() {
		// setTime(new Date()) runs last, so the result is the device clock's weekday, from
		// Calendar.SUNDAY (1) to Calendar.SATURDAY (7).
		Calendar c = Calendar.getInstance();
		if (serverTime != null && !serverTime.equals("")) {
			c.setTimeInMillis(Long.parseLong(serverTime));
		}
		c.setTime(new Date());
		return c.get(Calendar.DAY_OF_WEEK);
	}

	/** 复选框的监听 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each toggle shows or hides its detail layout and updates its status label. This also
		// runs for programmatic setChecked calls such as those in showViewData. The ch_attention
		// and ch_jobs_insure cases fall through to the hasInsure update at the end, and every
		// other case returns first.
		switch (buttonView.getId()) {
		/** 面试 */
		case R.id.ch_job_interview:
			topTitle.setFocusable(true);
			topTitle.setFocusableInTouchMode(true);
			if (tg_job_interview.isChecked()) {
				layout_interview_time_where.setVisibility(View.VISIBLE);
				tv_is_ivterview.setText("需要面试");
			} else {
				layout_interview_time_where.setVisibility(View.GONE);
				tv_is_ivterview.setText("不需要面试");
			}
			return;
		/** 是否有底薪任务量 */
		case R.id.ch_job_task:
			if (tg_job_task.isChecked()) {
				layout_job_task.setVisibility(View.VISIBLE);
				tv_is_job_task.setText("有底薪任务量");
			} else {
				tv_is_job_task.setText("无底薪任务量");
				layout_job_task.setVisibility(View.GONE);
			}
			return;
		/** 提成有无选框的选择 */
		case R.id.ch_jobs_other_money:
			if (ch_jobs_other_money.isChecked()) {
				layout_jobs_other_money.setVisibility(View.VISIBLE);
				tv_is_jobs_other_money.setText("有绩效提成");
			} else {
				tv_is_jobs_other_money.setText("无绩效提成");
				layout_jobs_other_money.setVisibility(View.GONE);
			}
			return;
		/** 培训有无选框的选择 */
		case R.id.ch_job_train:
			if (tg_job_train.isChecked()) {
				layout_job_train.setVisibility(View.VISIBLE);
				tv_is_job_train.setText("需要培训");
			} else {
				layout_job_train.setVisibility(View.GONE);
				tv_is_job_train.setText("不需要培训");
			}
			return;
		/** 管饭选择框的选择 */
		case R.id.ch_eat:
			if (ch_eat.isChecked()) {
				layout_public_eat.setVisibility(View.VISIBLE);
				tv_is_eat.setText("管饭");
			} else {
				layout_public_eat.setVisibility(View.GONE);
				tv_is_eat.setText("不管饭");
			}
			return;
		/** 住宿选框的选择 */
		case R.id.ch_pubilsh_live:
			if (ch_pubilsh_live.isChecked()) {
				layout_publish_live.setVisibility(View.VISIBLE);
				tv_is_live.setText("管住");
			} else {
				layout_publish_live.setVisibility(View.GONE);
				tv_is_live.setText("不管住");
			}
			return;
		/** 连续选框的选择 */
		case R.id.ch_jobs_lianxu:
			if (ch_jobs_lianxu.isChecked()) {
				tv_is_lianxu.setText("需要");
			} else {
				tv_is_lianxu.setText("不需要");
			}
			return;
		/** 其它说明的选择 */
		case R.id.ch_attention:
			if (ch_attention.isChecked()) {
				layout_attention_details.setVisibility(View.VISIBLE);
				tv_attention_is.setText("有说明");
			} else {
				layout_attention_details.setVisibility(View.GONE);
				tv_attention_is.setText("没有说明");
			}
			break;

		case R.id.ch_jobs_insure:
			break;
		default:
			return;
		}
		// Reached only after the ch_attention and ch_jobs_insure cases; submitJobMsg recomputes
		// the value again anyway.
		if (ch_jobs_insure.isChecked()) {
			hasInsure = "1";
		} else {
			hasInsure = "0";
		}
	}

	/**
	 * 城市带城市名回传回来
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A new city clears both the id and the label of district and circle, since those belong
		// to the old city. The gather result sets gatherplace, and a missing "address" extra
		// yields "".
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUESTCODE) {
			if (data != null && resultCode == RESULT_OK) {
				ChooseCity city = (ChooseCity) data.getExtras().getSerializable("city");
				tvChooseCity.setText(city.getCityname());
				// String concatenation turns the city id into text whatever its declared type.
				cityid = city.getCityid() + "";
				cityName = city.getCityname();
				districtid = null;
				tv_jobs_district.setText("");
				circleid = null;
				tv_jobs_buss_district.setText("");
			}
		} else if (requestCode == GETGATHERADDRESS) {
			if (data != null && resultCode == RESULT_OK) {
				String address = data.getExtras().getString("address", "");
				gatherplace = address;
				ed_jobs_gather_place.setText(gatherplace);
			}
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// One handler serves both radio groups, chosen by button id. The settlement buttons set
		// ids "1" to "4" with their names, and the sex buttons set sex. The selected button's text
		// turns white and the others in its group turn grey.
		switch (checkedId) {
		case R.id.rb_day:
			settlecircleid = "1";
			settlecircleName = "日结";
			rb_day.setTextColor(getResources().getColor(R.color.white));
			rb_week.setTextColor(getResources().getColor(R.color.grey));
			rb_month.setTextColor(getResources().getColor(R.color.grey));
			rb_compelet.setTextColor(getResources().getColor(R.color.grey));
			break;
		case R.id.rb_week:
			settlecircleid = "2";
			settlecircleName = "周结";
			rb_day.setTextColor(getResources().getColor(R.color.grey));
			rb_week.setTextColor(getResources().getColor(R.color.white));
			rb_month.setTextColor(getResources().getColor(R.color.grey));
			rb_compelet.setTextColor(getResources().getColor(R.color.grey));
			break;
		case R.id.rb_month:
			settlecircleid = "3";
			settlecircleName = "月结";
			rb_day.setTextColor(getResources().getColor(R.color.grey));
			rb_week.setTextColor(getResources().getColor(R.color.grey));
			rb_month.setTextColor(getResources().getColor(R.color.white));
			rb_compelet.setTextColor(getResources().getColor(R.color.grey));
			break;
		case R.id.rb_compelet:
			settlecircleid = "4";
			settlecircleName = "完工结算";
			rb_day.setTextColor(getResources().getColor(R.color.grey));
			rb_week.setTextColor(getResources().getColor(R.color.grey));
			rb_month.setTextColor(getResources().getColor(R.color.grey));
			rb_compelet.setTextColor(getResources().getColor(R.color.white));
			break;
		case R.id.rb_other:
			sex = "不限";
			rb_male.setTextColor(getResources().getColor(R.color.grey));
			rb_woman.setTextColor(getResources().getColor(R.color.grey));
			rb_other.setTextColor(getResources().getColor(R.color.white));
			break;
		case R.id.rb_male:
			sex = "男";
			rb_male.setTextColor(getResources().getColor(R.color.white));
			rb_woman.setTextColor(getResources().getColor(R.color.grey));
			rb_other.setTextColor(getResources().getColor(R.color.grey));
			break;
		case R.id.rb_woman:
			sex = "女";
			rb_male.setTextColor(getResources().getColor(R.color.grey));
			rb_woman.setTextColor(getResources().getColor(R.color.white));
			rb_other.setTextColor(getResources().getColor(R.color.grey));
			break;

		default:
			break;
		}
	}

	/** 获取服务器时间 */
	public void getServerTime() {
		new XHttpuTools() {
			@Override
			public void failureInitViews(HttpException error, String msg) {
			}

			@Override
			public void initViews(ResponseInfo<String> response) {
				// Only status "0" stores the "time" field. Any other status, or a failed request,
				// leaves serverTime unchanged.
				String jsonParam = JsonUtils.getJsonParam(response.result, "status");
				if (jsonParam.equals("0")) {
					serverTime = JsonUtils.getJsonParam(response.result, "time");
					System.out.println(serverTime);
				}
			}
		}.dateGet(ApplyDetailsUrl.getSystemDateUrl(this), this);
	}

	@Override
	public void onBackPressed() {
		// Confirming finishes this activity, whereas the toolbar and key-down paths open
		// MainActivity instead.
		final MyAlertDialog mBuilder = new MyAlertDialog(this, 0, "确定", "取消");
		mBuilder.setTitle("");
		mBuilder.setMessage("您有未填写的内容！是否放弃填写?");
		mBuilder.setPositiveButton("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mBuilder.dismiss();
				finish();
			}
		});
		mBuilder.setNegativeButton("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBuilder.dismiss();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean pressed = false;
		// Intercepts only the first back-key event, with repeat count 0, and returns true so the
		// superclass does not handle it. Other keys and repeated events go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			final MyAlertDialog mBuilder = new MyAlertDialog(this, 0, "确定", "取消");
			mBuilder.setTitle("");
			mBuilder.setMessage("您有未填写的内容！是否放弃填写?");
			mBuilder.setPositiveButton("", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mBuilder.dismiss();
					Intent i = new Intent(PublishJobActivity.this, MainActivity.class);
					i.putExtra("count", "哈哈哈");
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			});
			mBuilder.setNegativeButton("", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mBuilder.dismiss();
				}
			});

			pressed = true;
		} else {
			pressed = super.onKeyDown(keyCode, event);
		}
		return pressed;
	}

	/**
	 * 通过JobTypeId获取结算方式
	 */
	protected void getJobUnit(String jobtypeid) {
		// Sends jobtypeid as JSON. On status "0" it replaces parseList with the returned "list"
		// when present and then calls showViewData, so the edit form fills only after a successful
		// response. Any other status shows the server's msg instead.
		JSONObject json = new JSONObject();
		try {
			json.put("jobtypeid", jobtypeid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools() {

			@Override
			public void failureInitViews(HttpException error, String msg) {

			}

			@Override
			public void initViews(ResponseInfo<String> response) {
				String status = JsonUtils.getJsonParam(response.result, "status");
				String msg = JsonUtils.getJsonParam(response.result, "msg");
				if (status.equals("0")) {
					String jsonParam = JsonUtils.getJsonParam(response.result, "list");
					if (jsonParam != null) {
						parseList = JsonUtils.parseList(jsonParam, JobType.class);
					}
					showViewData(detail);
				} else {
					AppUtils.toastText(PublishJobActivity.this, msg);
				}
			}
		}.dateGet(PublicJobUrl.getSalaryTypeUrl(this, json), PublishJobActivity.this);
	}

	/**
	 * 有效小数的获取
	 * 
	 */
	class MyTextWatcher implements TextWatcher {

		public MyTextWatcher() {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@SuppressLint("NewApi")
		public void afterTextChanged(Editable s) {
			// 限制小数位数，并去掉开头的小数点
			String temp = s.toString();
			// Keeps at most two digits after the first point and drops a leading point. Each
			// delete edits s, which calls afterTextChanged again, so the cases chain. Typing
			// "3.456" trims it to "3.45". ".123" first becomes ".12", and the re-entry then
			// removes the point, leaving "12". Attached to the salary and predicted-workload
			// fields.
			int d = temp.indexOf(".");

			if (d >= 0) {
				// 只允许输入两位
				if (temp.length() - d - 1 > 2) {
					s.delete(d + 3, d + 4);

				} else if (d == 0) {
					s.delete(d, d + 1);
				}

			}

		}
	}

}
