/*
 * Runs the job-posting form. onCreate refills the fields from intent extras when the tag extra is
 * "again", shows the stored values in the row labels, and wires the eleven rows and the submit
 * button to onClick. Each row does one of two things: it opens an editor activity whose RESULT_OK
 * extras onActivityResult copies back into fields and labels, or it opens a dialog (job types
 * fetched over HttpClient, a time picker, a multi-date calendar) that writes the fields directly.
 * submit checks the fields in order and toasts the first unset one; otherwise it posts them all as
 * one JSON request and closes on success. The back key and the left icon both go through
 * checkItem, which asks before leaving an incomplete form.
 */
package com.dalvilor.tanlu.biz.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.bean.Constants;
import com.dalvilor.tanlu.biz.bean.Hangye;
import com.dalvilor.tanlu.biz.bean.JobType;
import com.dalvilor.tanlu.biz.bean.ResumeBase;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;
import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布职位页面
 * 
 * */
@SuppressLint("InflateParams")
public class PublishJobNewActivity extends BaseActivity implements Constants {

	private Button mBtnSubmit;
	/**
	 * Clickable rows. onClick tells them apart by view id and pairs each with either a request
	 * code or a dialog.
	 */
	private LinearLayout mView1;
	private LinearLayout mView2;
	private LinearLayout mView3;
	private LinearLayout mView4;
	private LinearLayout mView5;
	private LinearLayout mView6;
	private LinearLayout mView7;
	private LinearLayout mView8;
	private LinearLayout mView9;
	private LinearLayout mView10;
	private LinearLayout mView11;
	/**
	 * Value labels. mTv12 through mTv112 show, in order, the title, type, count, salary, work
	 * time, dates, requirement summary, address, tags, details and phone. onCreate,
	 * onActivityResult and the dialogs set them.
	 */
	private TextView mTv12;
	private TextView mTv22;
	private TextView mTv32;
	private TextView mTv42;
	private TextView mTv52;
	private TextView mTv62;
	private TextView mTv72;
	private TextView mTv82;
	private TextView mTv92;
	private TextView mTv102;
	private TextView mTv112;
	/**
	 * Request codes for startActivityForResult. onActivityResult switches on them, so they must
	 * stay distinct; they currently are (71, 74, 75, 77, 78, 79, 80, 81).
	 */
	private static final int PAY = 71;
	private static final int TIAOJIAN = 74;
	private static final int ZHIWEITITLE = 78;
	private static final int ZHIWEINEED = 79;
	private static final int ADDRESSSTR = 75;
	private static final int ZHIWEIDETAIL = 80;
	private static final int ZPCONTENT = 77;
	private static final int ZHIWEIMARKER = 81;
	/**
	 * For these ints -2 marks an unset value. checkItem and submit test against -2, and the
	 * salary, requirement and address rows send key 331 with the old values only once their gating
	 * field differs from -2.
	 */
	private int JobTypeID = -2; // 工作类型
	private int mDanwei = -2;
	private int mJiesuan = -2;
	/**
	 * Starts at 0 rather than -2. The time dialog sets it from its number wheel, whose range is 1
	 * to 23.
	 */
	private int workTimes = 0;
	private int grade = -2;
	private int CountyID = -2;
	private int CircleID = -2;
	/**
	 * Filled by loadTimeDatas with entries whose ids run from 1 to 24, each labelled with its hour
	 * count.
	 */
	List<Hangye> mListTime = new ArrayList<Hangye>();
	/**
	 * Created on the first job type load. Every response from loadZhiweiDatas then appends to it.
	 */
	private List<JobType> mListZhiwei;
	/**
	 * 开始工作时间
	 */
	private int startHouse = 8;
	/**
	 * 结束工作时间
	 */
	private int endHouse = 18;
	/**
	 * 开始工作分钟
	 */
	private int startMin = 0;
	/**
	 * 结束工作分钟
	 */
	private int endMin = 0;
	/**
	 * Comma-joined yyyy-MM-dd dates, set when the date dialog's 确定 is pressed and sent unchanged
	 * by submit.
	 */
	private String WorkDateList; // 工作日期表
	private String workDates;
	/**
	 * These four strings are two-digit forms of the hour and minute fields. Only initWorkTime
	 * writes them, and submit sends them.
	 */
	private String shStr; // 工作开始时间（小时）
	private String smStr; // 工作开始时间（分钟）
	private String ehStr; // 工作结束时间（小时）
	private String emStr; // 工作结束时间（分钟）
	private String AgeMin; // 最小年龄
	private String AgeMax; // 最大年龄
	private String ChkAgelimit; // 年龄限制
	private String CityID;
	private String ProvinceID;
	/**
	 * Kept as strings, taken from the address editor's result or from the again extras. submit
	 * requires both to be non-empty.
	 */
	private String CoordinateX; // 经度
	private String CoordinateY; // 纬度

	private String Address; // 工作地址

	private String sex; // 性别
	private String Require; // 说明
	private String Phone; // 联系方式
	private String Contacter; // 联系人
	private String needCount; // 需要人数
	private String salary; // 待遇
	private String Name; // 职位标题
	private String TagList; // 职位标签
	/**
	 * The launching intent, read in onCreate. Later in onCreate a local variable of the same name
	 * shadows it.
	 */
	private Intent intent;
	/**
	 * Values carried in on the again path. Several are only held or forwarded to editors (the
	 * salary and address rows); submit does not send them.
	 */
	private String FStartTime; // 开始时间
	private String FEndTime; // 结束时间
	private String FStuGradeRequire;
	private String FAge;
	private String FJobTypeName;
	private String FCityName;
	private String FProvinceName;
	private String FGradeName;
	private String FOrgAddress;
	private String FCircleName;
	private String FTimeStartHour;
	private String FTimeStartMinute;
	private String FTimeEndHour;
	private String FTimeEndMinute;
	private String FBeginDate;
	private String FEndDate;
	private String FSettleCircleID;
	private String FSettleCirleName;
	private String FSettleType;
	private String FSettleTypeName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_job_new2);
		intent = getIntent();
		// With tag "again", each listed extra is copied into the form. Numeric extras are parsed
		// only when non-empty, so a missing one keeps its -2 or default value, while a non-numeric
		// one makes Integer.parseInt throw NumberFormatException.
		String tag = intent.getStringExtra("tag");
		if(tag != null && tag.equals("again")){
			if(!TextUtils.isEmpty(intent.getStringExtra("FSettleType")))
				mDanwei = Integer.parseInt(intent.getStringExtra("FSettleType"));
			Name = intent.getStringExtra("FJobName");
			if(!TextUtils.isEmpty(intent.getStringExtra("FJobTypeID")))
				JobTypeID = Integer.parseInt(intent.getStringExtra("FJobTypeID"));
			FJobTypeName = intent.getStringExtra("FJobTypeName");
			needCount = intent.getStringExtra("FNeedCount");
			salary = intent.getStringExtra("FSalary");
			FSettleCirleName = intent.getStringExtra("FSettleCirleName");
			if(!TextUtils.isEmpty(intent.getStringExtra("FSettleCircleID")))
				mJiesuan = Integer.parseInt(intent.getStringExtra("FSettleCircleID"));
			FSettleTypeName = intent.getStringExtra("FSettleTypeName");
			
			// Hour and minute extras replace the 8:00 and 18:00 defaults, which both the time
			// dialog and initWorkTime read.
			if(!TextUtils.isEmpty(intent.getStringExtra("FTimeStartHour")))
				startHouse = Integer.parseInt(intent.getStringExtra("FTimeStartHour"));
			
			if(!TextUtils.isEmpty(intent.getStringExtra("FTimeStartMinute")))
				startMin = Integer.parseInt(intent.getStringExtra("FTimeStartMinute"));
			
			if(!TextUtils.isEmpty(intent.getStringExtra("FTimeEndHour")))
				endHouse = Integer.parseInt(intent.getStringExtra("FTimeEndHour"));
			
			if(!TextUtils.isEmpty(intent.getStringExtra("FTimeEndMinute")))
				endMin = Integer.parseInt(intent.getStringExtra("FTimeEndMinute"));
			
			FBeginDate = intent.getStringExtra("FBeginDate");
			FEndDate = intent.getStringExtra("FEndDate");
			AgeMax = intent.getStringExtra("FAgeMax");
			AgeMin = intent.getStringExtra("FAgeMin");
			sex = intent.getStringExtra("FSex");
			if(!TextUtils.isEmpty(intent.getStringExtra("FGrade")))
				grade = Integer.parseInt(intent.getStringExtra("FGrade"));
			FGradeName = intent.getStringExtra("FGradeName");
			FCityName = intent.getStringExtra("FCityName");
			CityID = intent.getStringExtra("FCityID");
			ProvinceID = intent.getStringExtra("FProvinceID");
			FProvinceName = intent.getStringExtra("FProvinceName");
			FOrgAddress = intent.getStringExtra("FOrgAddress");
			if(!TextUtils.isEmpty(intent.getStringExtra("FCircleID")))
				CircleID = Integer.parseInt(intent.getStringExtra("FCircleID"));
			FCircleName = intent.getStringExtra("FCircleName");
			Require = intent.getStringExtra("FRequire");
			Phone = intent.getStringExtra("FPhone");
			Contacter = intent.getStringExtra("FContacter");
			Address = intent.getStringExtra("FWorkPlanAddress");
			FStartTime = intent.getStringExtra("FStartTime");
			FEndTime = intent.getStringExtra("FEndTime");
			FStuGradeRequire = intent.getStringExtra("FStuGradeRequire");
			FAge = intent.getStringExtra("FAge");
			ChkAgelimit = intent.getStringExtra("ChkAgelimit");
			CoordinateX = intent.getStringExtra("CoordinateX");
			CoordinateY = intent.getStringExtra("CoordinateY");
			if(!TextUtils.isEmpty(intent.getStringExtra("CountyID")))
				CountyID = Integer.parseInt(intent.getStringExtra("CountyID"));
			if(!TextUtils.isEmpty(intent.getStringExtra("FWorkHourStandard")))
				workTimes = Integer.parseInt(intent.getStringExtra("FWorkHourStandard"));
		}
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("发布职位");
		// The top-left icon behaves like the back key and goes through checkItem.
		findViewById(R.id.left_icon).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						checkItem();
					}
				});

		((TextView) findViewById(R.id.right_text)).setVisibility(View.GONE);
		mTv12 = (TextView) findViewById(R.id.tv12);
		mTv22 = (TextView) findViewById(R.id.tv22);
		mTv32 = (TextView) findViewById(R.id.tv32);
		mTv42 = (TextView) findViewById(R.id.tv42);
		mTv52 = (TextView) findViewById(R.id.tv52);
		mTv62 = (TextView) findViewById(R.id.tv62);
		mTv72 = (TextView) findViewById(R.id.tv72);
		mTv82 = (TextView) findViewById(R.id.tv82);
		mTv92 = (TextView) findViewById(R.id.tv92);
		mTv102 = (TextView) findViewById(R.id.tv102);
		mTv112 = (TextView) findViewById(R.id.tv112);
		// Labels are set only for non-empty values, so an absent value leaves the layout's own
		// text in place.
		if(!TextUtils.isEmpty(Name)){
			mTv12.setText(Name);
		}
		if(!TextUtils.isEmpty(FJobTypeName)){
			mTv22.setText(FJobTypeName);
		}
		if(!TextUtils.isEmpty(needCount)){
			mTv32.setText(needCount);
		}
		if(!TextUtils.isEmpty(salary)){
			mTv42.setText(salary);
		}
		// With the defaults 8 and 18 this shows "08:00 - 18:00" on a fresh form. An again hour of
		// 0 skips the call, and shStr and the other time strings stay null until the time dialog
		// is confirmed.
		if(startHouse != 0 && endHouse != 0){
			initWorkTime();
		}
		if(!TextUtils.isEmpty(sex)){
			mTv72.setText(sex);
		}
		if(!TextUtils.isEmpty(Address)){
			mTv82.setText(Address);
		}
		if(!TextUtils.isEmpty(Require)){
			// Require is rendered as HTML here, while onActivityResult later sets edited details
			// as plain text.
			mTv102.setText(Html.fromHtml(Require));
		}
		if(!TextUtils.isEmpty(Phone)){
			mTv112.setText(Phone);
		}
		mView1 = (LinearLayout) findViewById(R.id.view1);
		mView2 = (LinearLayout) findViewById(R.id.view2);
		mView3 = (LinearLayout) findViewById(R.id.view3);
		mView4 = (LinearLayout) findViewById(R.id.view4);
		mView5 = (LinearLayout) findViewById(R.id.view5);
		mView6 = (LinearLayout) findViewById(R.id.view6);
		mView7 = (LinearLayout) findViewById(R.id.view7);
		mView8 = (LinearLayout) findViewById(R.id.view8);
		mView9 = (LinearLayout) findViewById(R.id.view9);
		mView10 = (LinearLayout) findViewById(R.id.view10);
		mView11 = (LinearLayout) findViewById(R.id.view11);
		// All rows share this activity's onClick, which switches on the view id.
		mView1.setOnClickListener(this);
		mView2.setOnClickListener(this);
		mView3.setOnClickListener(this);
		mView4.setOnClickListener(this);
		mView5.setOnClickListener(this);
		mView6.setOnClickListener(this);
		mView7.setOnClickListener(this);
		mView8.setOnClickListener(this);
		mView9.setOnClickListener(this);
		mView10.setOnClickListener(this);
		mView11.setOnClickListener(this);

		// 重新发布职位时带入原职位信息
		Intent intent = getIntent();
		// A ResumeBase extra named zhiwei switches the screen title. It also overrides title,
		// count and address with the title, count and adress extras. Because this runs after the
		// again block, these values win over the F-prefixed ones.
		ResumeBase resume = getIntent().getParcelableExtra("zhiwei");
		if (resume != null) {
			title.setText("重新发布职位");
			String name = intent.getStringExtra("title");
			String count = intent.getStringExtra("count");
			String adress = intent.getStringExtra("adress");
			mTv12.setText(name);
			Name = name;
			mTv32.setText(count);
			needCount = count;
			mTv82.setText(adress);
			Address = adress;
		}
		mBtnSubmit = (Button) findViewById(R.id.btn_sub);
		mBtnSubmit.setOnClickListener(this);
		// Called once here; a second call would append another 24 entries to mListTime.
		loadTimeDatas();
	}
	
	private void loadZhiweiDatas(){
		if (mListZhiwei == null){
			mListZhiwei = new ArrayList<JobType>();
		}
		// Transaction 1007 with TypeID 04 fetches the job type list. The picker opens only from
		// the response callback, so until the reply arrives the user sees the progress dialog.
		JSONObject json = HttpClient.getBaseParams("1007");
		try {
			json.put("TypeID", "04");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		showProgressDialog("正在加载...");
		mHttpClient.getData1(json, new MyAjaxCallBack.OnReceiveDataListener1() {
			
			@Override
			public void onReceiveError(String msg, String transCode) {
				cancelProgressDialog();
				showToast("网络异常");
			}
			
			@Override
			public void onReceiveData(String data, String msg, String transCode) {
				cancelProgressDialog();
				try {
					JSONObject jobj = new JSONObject(data);
					// Each DataList item needs FID and FName. A missing key throws JSONException,
					// which is printed and stops parsing before the picker opens; items added
					// before it stay in mListZhiwei.
					JSONArray lists = jobj.getJSONArray("DataList");
					for(int i = 0; i < lists.length(); i++){
						JobType j = new JobType();
						j.setFID(lists.getJSONObject(i).getInt("FID"));
						j.setFName(lists.getJSONObject(i).getString("FName"));
						mListZhiwei.add(j);
					}
					// An empty result shows a toast instead of an empty picker.
					if (mListZhiwei.size() == 0){
						showToast("职位类型为空！");
						return;
					}
					showJobTypeDialog("请选择职位类型", mListZhiwei);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	
	private void showJobTypeDialog(String title, final List<JobType> datas){
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
		mBuilder.setAdapter(new ChooseAddrActivity.AddrAdapter<JobType>(getActivity(), datas),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which indexes datas in the same order the adapter lists it. The picked
						// item's FID becomes JobTypeID, and its getAddrName text becomes the
						// label.
						JobTypeID = datas.get(which).getFID();
						String type = datas.get(which).getAddrName();
						mTv22.setText(type);
						
					}
				});
		mBuilder.setTitle(title);
		// Cancel leaves JobTypeID and the type label unchanged.
		mBuilder.setNegativeButton("取消", null);
		mBuilder.show();
	}

	private void loadTimeDatas() {
		for (int i = 1; i < 25; i++) {
			Hangye h = new Hangye();
			h.setFID(i);
			h.setFName(i + "小时");
			mListTime.add(h);
		}
	}

	@Override
	public void onClick(View v) {
		// The base class's onClick runs for every click before this switch.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.view1: // 标题
			Intent intent = new Intent(this, EditInfoActivity.class);
			intent.putExtra("title", "职位标题");
			intent.putExtra("info", "编辑您的职位标题！");
			// Editors get key 331 plus ExVal when there is an old value to edit, and 111
			// otherwise. onActivityResult reads the answer back under the request code passed to
			// startActivityForResult.
			if (!"".equals(Name)) {
				intent.putExtra("key", 331);
				intent.putExtra("ExVal", Name);
			} else {
				intent.putExtra("key", 111);
			}
			this.startActivityForResult(intent, ZHIWEITITLE);
			break;
		case R.id.view2: // 类型
			// Each tap sends a fresh job type request rather than reusing the earlier list.
			loadZhiweiDatas();
			break;
		case R.id.view3: // 人数
			Intent intentNeedCount = new Intent(this,
					EditInfoNumActivity.class);
			intentNeedCount.putExtra("title", "招聘人数");
			intentNeedCount.putExtra("info", "编辑您的招聘人数！");
			if (!"".equals(needCount)) {
				intentNeedCount.putExtra("key", 331);
				intentNeedCount.putExtra("ExVal", needCount);
			} else {
				intentNeedCount.putExtra("key", 111);
			}
			this.startActivityForResult(intentNeedCount, ZHIWEINEED);
			break;
		case R.id.view4: // 薪资
			Intent intentPay = new Intent(this, EditPayActivity.class);
			intentPay.putExtra("title", "薪资待遇");
			intentPay.putExtra("info", "编辑职位薪资待遇！");
			intentPay.putExtra("salary", salary);
			intentPay.putExtra("FSettleCirleName", FSettleCirleName);
			intentPay.putExtra("FSettleTypeName", FSettleTypeName);
			// Gated on mDanwei alone. Once mDanwei is set, salary, mDanwei and mJiesuan go as
			// ExVal1 to ExVal3, even if mJiesuan is still -2. The names are forwarded in both
			// branches.
			if (mDanwei != -2) {
				intentPay.putExtra("key", 331);
				intentPay.putExtra("ExVal1", salary);
				intentPay.putExtra("ExVal2", mDanwei);
				intentPay.putExtra("ExVal3", mJiesuan);
			} else {
				intentPay.putExtra("key", 111);
			}
			this.startActivityForResult(intentPay, PAY);
			break;
		case R.id.view5: // 时间
			showWorkTimeSelect();
			break;
		case R.id.view6: // 工作日期
			showWorkDate();
			break;
		case R.id.view7: // 条件
			Intent intentTJ = new Intent(this, EditTJActivity.class);
			intentTJ.putExtra("title", "招聘条件");
			intentTJ.putExtra("info", "编辑您的招聘条件！");
			// Gated on grade. When it is set, sex, grade, both ages and ChkAgelimit travel as
			// ExVal1 to ExVal5.
			if (grade != -2) {
				intentTJ.putExtra("key", 331);
				intentTJ.putExtra("ExVal1", sex);
				intentTJ.putExtra("ExVal2", grade);
				intentTJ.putExtra("ExVal3", AgeMax);
				intentTJ.putExtra("ExVal4", AgeMin);
				intentTJ.putExtra("ExVal5", ChkAgelimit);
			} else {
				intentTJ.putExtra("key", 111);
			}
			this.startActivityForResult(intentTJ, TIAOJIAN);
			break;
		case R.id.view8: // 地址
			Intent intentAddress = new Intent(this,
					EditAddressActivity.class);
			intentAddress.putExtra("title", "工作地址");
			intentAddress.putExtra("info", "工作地址");
			intentAddress.putExtra("key", 110);
			// CountyID, set by the address editor or the again extras, decides whether the full
			// old location, coordinates and names go along.
			if (CountyID != -2) {
				intentAddress.putExtra("key", 331);
				intentAddress.putExtra("ExVal1", ProvinceID);
				intentAddress.putExtra("ExVal2", CityID);
				intentAddress.putExtra("ExVal3", CountyID);
				intentAddress.putExtra("ExVal4", CircleID);
				intentAddress.putExtra("ExVal5", CoordinateX);
				intentAddress.putExtra("ExVal6", CoordinateY);
				intentAddress.putExtra("ExVal7", Address);
				intentAddress.putExtra("FOrgAddress", FOrgAddress);
				intentAddress.putExtra("FProvinceName", FProvinceName);
				intentAddress.putExtra("FCityName", FCityName);
			} else {
				intentAddress.putExtra("key", 111);
			}
			this.startActivityForResult(intentAddress, ADDRESSSTR);
			break;
		case R.id.view9: // 职位标签
			Intent intentMaker = new Intent(this,
					EditWorkTypeActivity.class);
			intentMaker.putExtra("title", "职位标签");
			intentMaker.putExtra("info", "职位标签");
			// The tag editor always opens with key 110 and no old tags; TagList is not sent to it.
			intentMaker.putExtra("key", 110);
			this.startActivityForResult(intentMaker, ZHIWEIMARKER);
			break;
		case R.id.view10: // 岗位详情
			Intent intentDe = new Intent(this,
					EditInfoAreaActivity.class);
			intentDe.putExtra("title", "招聘详情");
			intentDe.putExtra("info", "请输入招聘详情内容！");
			// The details editor opens in edit mode only when Require has text.
			if (!TextUtils.isEmpty(Require)) {
				intentDe.putExtra("key", 331);
				intentDe.putExtra("ExVal", Require);
			} else {
				intentDe.putExtra("key", 111);
			}
			this.startActivityForResult(intentDe, ZHIWEIDETAIL);
			break;
		case R.id.view11: // 联系方式
			Intent intentContent = new Intent(this,
					EditZPActivity.class);
			intentContent.putExtra("title", "联系方式");
			intentContent.putExtra("info", "联系方式");
			intentContent.putExtra("key", 110);
			if (!"".equals(Contacter)) {
				intentContent.putExtra("key", 331);
				intentContent.putExtra("ExVal1", Contacter);
				intentContent.putExtra("ExVal2", Phone);
			} else {
				intentContent.putExtra("key", 111);
			}
			this.startActivityForResult(intentContent, ZPCONTENT);
			break;
		case R.id.btn_sub:
			submit();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is taken over. It calls checkItem and returns true, so the
		// system does not finish the activity itself. Repeats and other keys go to the base class.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			checkItem();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	// 返回时候检查是否填写
	public void checkItem() {
		// A dialog offering to leave appears only when some field is missing. When everything is
		// set, the screen closes.
		if (JobTypeID == -2 || mDanwei == -2 || mJiesuan == -2
				|| workTimes == -2 || TextUtils.isEmpty(sex) || grade == -2
				|| CountyID == -2 || CircleID == -2 || TextUtils.isEmpty(Name)
				|| TextUtils.isEmpty(salary) || TextUtils.isEmpty(needCount)
				|| TextUtils.isEmpty(WorkDateList) || TextUtils.isEmpty(AgeMin)
				|| TextUtils.isEmpty(AgeMax) || TextUtils.isEmpty(ChkAgelimit)
				|| TextUtils.isEmpty(ProvinceID) || TextUtils.isEmpty(CityID)
				|| TextUtils.isEmpty(Contacter)
				|| TextUtils.isEmpty(CoordinateY)
				|| TextUtils.isEmpty(CoordinateX) || TextUtils.isEmpty(Phone)
				|| TextUtils.isEmpty(Require) || TextUtils.isEmpty(Address)
				|| TextUtils.isEmpty(TagList)) {
			// 确认 finishes the activity and keeps none of the entered values. 取消 only closes the
			// dialog, leaving the form intact.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					PublishJobNewActivity.this.getActivity());
			builder.setTitle("提示");
			builder.setMessage("您有未填写的内容！是否放弃填写?");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					PublishJobNewActivity.this.finish();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
		} else {
			finish();
		}
	}

	public void submit() {
		// The checks run in a fixed order, and each tap reports only the first unset field. The
		// time fields come from defaults, the pickers or the again extras, so this first branch
		// fires only when one of them holds -2.
		if (startHouse == -2 || endHouse == -2 || startMin == -2
				|| endMin == -2) {
			showToast("未设置工作时间");
		} else
			if (JobTypeID == -2) {
			showToast("工作类型未设置!");
		} else if (mDanwei == -2) {
			showToast("结算单位未设置!");
		} else if (mJiesuan == -2) {
			showToast("结算方式未设置!");
		} else if (workTimes == -2) {
			showToast("工作时长未设置!");
		} else if (TextUtils.isEmpty(sex)) {
			showToast("性别未设置!");
		} else if (grade == -2) {
			showToast("学历要求设置!");
		} else if (CircleID == -2) {
			showToast("商圈未设置!");
		} else if (TextUtils.isEmpty(Name)) {
			showToast("职位标题未设置!");
		} else if (TextUtils.isEmpty(salary)) {
			showToast("薪资待遇未设置!");
		} else if (TextUtils.isEmpty(needCount)) {
			showToast("需要人数未设置!");
		} else if (TextUtils.isEmpty(WorkDateList)) {
			showToast("工作日期未设置!");
		} else if (TextUtils.isEmpty(AgeMin)) {
			showToast("最小年龄未设置!");
		} else if (TextUtils.isEmpty(AgeMax)) {
			showToast("最大年龄未设置!");
		} else if (TextUtils.isEmpty(ChkAgelimit)) {
			showToast("年龄限制未设置!");
		} else if (TextUtils.isEmpty(ProvinceID)) {
			showToast("省份未设置!");
		} else if (TextUtils.isEmpty(CityID)) {
			showToast("城市未设置!");
		} else if (TextUtils.isEmpty(CoordinateY)
				|| TextUtils.isEmpty(CoordinateX)) {
			showToast("未设置经纬度!");
		} else if(TextUtils.isEmpty(Contacter)){
			showToast("联系人没有填写");
		} else if (TextUtils.isEmpty(Phone)) {
			showToast("联系电话未设置!");
		} else if (TextUtils.isEmpty(Require)) {
			showToast("请输入职位描述!");
		}else if (TextUtils.isEmpty(Address)) {
			showToast("地址未设置!");
		} else if (TextUtils.isEmpty(TagList)) {
			showToast("职位标签未设置!");
		} else if (JobTypeID == -2 || mDanwei == -2
				|| mJiesuan == -2 || workTimes == -2 || TextUtils.isEmpty(sex)
				|| grade == -2 || CountyID == -2 || CircleID == -2
				|| TextUtils.isEmpty(Name) || TextUtils.isEmpty(salary)
				|| TextUtils.isEmpty(needCount)
				|| TextUtils.isEmpty(WorkDateList)
				|| TextUtils.isEmpty(AgeMin) || TextUtils.isEmpty(AgeMax)
				|| TextUtils.isEmpty(ChkAgelimit)
				|| TextUtils.isEmpty(ProvinceID) || TextUtils.isEmpty(CityID)
				|| TextUtils.isEmpty(Contacter)
				|| TextUtils.isEmpty(CoordinateY)
				|| TextUtils.isEmpty(CoordinateX)
				|| TextUtils.isEmpty(Phone) || TextUtils.isEmpty(Require)
				|| TextUtils.isEmpty(Address)) {
			showToast("请认真输入每一项！");
		} else {
			// Transaction 2016 carries every field, with CorpID taken from getCurrentUser. If a
			// JSONException occurs it is printed, and the request is still posted with the keys
			// added so far.
			JSONObject json = HttpClient.getBaseParams("2016");
			try {
				json.put("CorpID", getCurrentUser(getActivity()).getCorpID());
				json.put("JobTypeID", JobTypeID); // 职位类型
				json.put("Name", Name); // 职位名称
				json.put("NeedCount", needCount); // 招聘人数
				json.put("Salary", salary); // 薪资待遇
				json.put("SettleType", mDanwei); // 结算单位
				json.put("SettleCircleID", mJiesuan); // 结算方式id
				json.put("WorkHourStandard", workTimes); // 工作时长
				json.put("WorkHourStandardMemo", ""); // 工作时长描述
				json.put("WorkDateList", WorkDateList); // 用逗号分隔的工作日期
				json.put("WorkDayCountMemo", ""); // 工作时长天数描述
				json.put("TimeStartHour", shStr); // 工作开始时间（时）
				json.put("TimeStartMinute", smStr); // 工作开始时间（分）		
				json.put("TimeEndHour", ehStr); // 工作结束时间（时）
				json.put("TimeEndMinute", emStr); // 工作结束时间（分）
				json.put("AgeMin", AgeMin); // 最小年龄
				json.put("AgeMax", AgeMax); // 最大年龄
				json.put("ChkAgelimit", ChkAgelimit); // 是否受年龄限制
				json.put("Sex", sex); // 性别要求
				json.put("ProvinceID", ProvinceID); // 省
				json.put("CityID", CityID); // 市
				json.put("CountyID", CountyID); // 区
				json.put("CircleID", CircleID); // 商圈
				json.put("Address", Address); // 定位地址
				json.put("CoordinateX", CoordinateX + ""); // 经度
				json.put("CoordinateY", CoordinateY + ""); // 纬度
				json.put("Grade", grade); //学历要求	
				json.put("Require", Require); // 职位描述详情
				json.put("TagList", TagList); // 职位标签
				json.put("isSaveJob", 0); // 保存到常用岗位
				json.put("Contacter", Contacter); // 联系人
				json.put("Phone", Phone); // 联系电话
				json.put("Slogan", ""); // 职位口号
				json.put("ImgUrl", ""); // 职位图片
				json.put("CorpImgUrl", ""); // 公司图片
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Both callbacks close the progress dialog. Success shows a toast and finishes the
			// activity; an error shows the server message and keeps the form for another try.
			showProgressDialog("正在提交...");
			mHttpClient.postData1(json,
					new MyAjaxCallBack.OnReceiveDataListener1() {

						@Override
						public void onReceiveError(String msg, String transCode) {
							showToast(msg);
							cancelProgressDialog();
						}

						@Override
						public void onReceiveData(String data, String msg,
								String transCode) {
							cancelProgressDialog();
							showToast("职位已提交，我们将尽快审核！");
							finish();
						}
					});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK, such as a back press inside the editor, leave the fields
		// untouched. Each case overwrites its fields from the extras, so a missing int key reads 0
		// and a missing string key reads null.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ZHIWEITITLE:
				Bundle mBundle = data.getExtras();
				Name = mBundle.getString("updateStr");
				mTv12.setText(Name);
				break;
			// The editor returns a ready summary under info for the label. PAY, TYPE and ZQ feed
			// salary, mDanwei and mJiesuan, which submit sends.
			case PAY:
				Bundle mBundle1 = data.getExtras();
				salary = mBundle1.getString("PAY");
				mDanwei = mBundle1.getInt("TYPE");
				mJiesuan = mBundle1.getInt("ZQ");
				String info = mBundle1.getString("info");
				mTv42.setText(info);
				break;
			case ZHIWEINEED:
				Bundle mBundle2 = data.getExtras();
				needCount = mBundle2.getString("updateStr");
				mTv32.setText(needCount);
				break;
			case TIAOJIAN:
				Bundle mBundle4 = data.getExtras();
				// GRAGE is the key read for grade. The label shows the editor's info summary, not
				// the raw sex value that onCreate displayed.
				sex = mBundle4.getString("SEX");
				grade = mBundle4.getInt("GRAGE");
				AgeMax = mBundle4.getString("AGEMAX");
				AgeMin = mBundle4.getString("AGEMIN");
				ChkAgelimit = mBundle4.getString("CHKAGELIMIT");
				String tiaojian = mBundle4.getString("info");
				mTv72.setText(tiaojian);
				break;

			case ADDRESSSTR:
				Bundle mBundle7 = data.getExtras();
				ProvinceID = mBundle7.getString("ProvinceID");
				CityID = mBundle7.getString("CityID");
				// County and circle come back as ints, province and city as strings, matching the
				// types submit puts into the request.
				CountyID = mBundle7.getInt("CountyID");
				CircleID = mBundle7.getInt("CircleID");
				CoordinateX = mBundle7.getString("CoordinateX");
				CoordinateY = mBundle7.getString("CoordinateY");
				Address = mBundle7.getString("Address");
				String addressstr = mBundle7.getString("info");
				mTv82.setText(addressstr);
				break;
			case ZHIWEIDETAIL: // 岗位详情
				Bundle mBundle5 = data.getExtras();
				Require = mBundle5.getString("updateStr");
				// Shown as plain text here, unlike the Html.fromHtml rendering in onCreate.
				mTv102.setText(Require);
				break;
			case ZPCONTENT: // 联系人
				Bundle mBundle6 = data.getExtras();
				Contacter = mBundle6.getString("Contacter");
				Phone = mBundle6.getString("Phone");
				// Only the phone is shown; Contacter is kept for the checks and for submit.
				mTv112.setText(Phone);
				break;
			case ZHIWEIMARKER:
				Bundle mBundleMaker = data.getExtras();
				// TagList comes from updateStr and goes unchanged into the request; the label
				// shows the editor's info text instead.
				TagList = mBundleMaker.getString("updateStr");
				String zhiweimarker = mBundleMaker.getString("info");
				mTv92.setText(zhiweimarker);
				break;
			}
		}
	}

	@SuppressLint({ "SimpleDateFormat", "InflateParams" })
	public void showWorkTimeSelect() {
		// 选择工作时间与时长，并判断结束时间是否大于开始时间
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
		View view = this.getLayoutInflater().inflate(
				R.layout.view_select_workdate, null);

		TimePicker timePicker1 = (TimePicker) view
				.findViewById(R.id.tpPicker1);
		// Blocking descendant focus, together with the unfocusable first child, keeps the pickers'
		// inner views from taking focus.
		timePicker1.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
		timePicker1.getChildAt(0).setFocusable(false);
		timePicker1.setIs24HourView(true);
		TimePicker timePicker2 = (TimePicker) view
				.findViewById(R.id.tpPicker2);
		timePicker2.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
		timePicker2.setIs24HourView(true);
		// 设置默认值
		timePicker1.setCurrentHour(startHouse);
		timePicker1.setCurrentMinute(startMin);
		timePicker1
				.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

					@Override
					public void onTimeChanged(TimePicker view, int hourOfDay,
							int minute) {
						// 第一个参数表示当前的TimePicker控件,
						// 第二个参数表示当前选择的hourOfDay,
						// 第三个参数表示当前选择的minute
						startHouse = hourOfDay;
						startMin = minute;
					}
				});

		timePicker2.setCurrentHour(endHouse);
		timePicker2.setCurrentMinute(endMin);

		timePicker2
				.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
					@Override
					public void onTimeChanged(TimePicker view, int hourOfDay,
							int minute) {
						endHouse = hourOfDay;
						endMin = minute;
					}
				});
		
		final NumberPicker mNumberPicker1 = (NumberPicker) view
				.findViewById(R.id.numberPickerTime);
		// Work hours can be chosen from 1 to 23. workTimes follows the wheel as it moves, and
		// 确定 also takes the value the wheel shows.
		mNumberPicker1.setMaxValue(23);
		mNumberPicker1.setMinValue(1);
		mNumberPicker1.setValue(workTimes);
		mNumberPicker1.setWrapSelectorWheel(true);
		mNumberPicker1.getChildAt(0).setFocusable(false);
		mNumberPicker1
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

					@Override
					public void onValueChange(NumberPicker picker,
							int oldVal, int newVal) {
						workTimes = newVal;
					}
				});

		mBuilder.setView(view);
		mBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				workTimes = mNumberPicker1.getValue();

				// The same hour is accepted only when the end minute is later. For example, 08:00
				// to 08:30 passes, while 08:30 to 08:30 and 09:00 to 08:45 are refused. A refusal
				// clears the time label and keeps the old shStr values. The dialog closes after a
				// button press either way.
				if (endHouse <= startHouse) {
					if (endHouse < startHouse || endMin <= startMin) {
						mTv52.setText("");
						showToast("结束时间必须大于开始时间!");
					} else {
						initWorkTime();
						dialog.dismiss();
					}
				} else {
					initWorkTime();
					dialog.dismiss();
				}
			}
		});
		mBuilder.show();
	}
	
	private void initWorkTime(){
		// Each part is zero-padded to two digits, so 8, 0, 18 and 5 give "08:00 - 18:05"; values
		// of 10 and up are used as they are.
		if (startHouse < 10) {
			shStr = "0" + startHouse;
		} else {
			shStr = "" + startHouse;
		}

		if (endHouse < 10) {
			ehStr = "0" + endHouse;
		} else {
			ehStr = "" + endHouse;
		}
		if (startMin < 10) {
			smStr = "0" + startMin;
		} else {
			smStr = "" + startMin;
		}

		if (endMin < 10) {
			emStr = "0" + endMin;
		} else {
			emStr = "" + endMin;
		}
		mTv52.setText(shStr + ":" + smStr + " - " + ehStr + ":"
				+ emStr);
	}

	/**
	 * Refilled on each opening of the date dialog, starting with the preselected today, then in
	 * tap order. Pressing 取消 empties it.
	 */
	private List<String> mDates = new ArrayList<String>();

	@SuppressLint({ "SimpleDateFormat", "InflateParams" })
	public void showWorkDate() {

		// yyyy-MM-dd strings are the unit for both mDates and WorkDateList, so adding and removing
		// a date must format it the same way.
		final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
		View view = this.getLayoutInflater().inflate(
				R.layout.dialog_choose_calendar, null);
		mBuilder.setView(view);
		// The selectable range runs from now to one year ahead in MULTIPLE mode, with today
		// preselected. mDates also receives today so that it matches what the calendar shows.
		Calendar nextYear = Calendar.getInstance();
		nextYear.add(Calendar.YEAR, 1);
		Calendar lastYear = Calendar.getInstance();
		CalendarPickerView mCalendarPickerView = (CalendarPickerView) view
				.findViewById(R.id.calendar);
		mCalendarPickerView.init(lastYear.getTime(), nextYear.getTime())
				.inMode(CalendarPickerView.SelectionMode.MULTIPLE).withSelectedDate(new Date());
		// Clearing here drops picks from an earlier opening, which the newly built calendar no
		// longer shows as selected.
		mDates.clear();
		mDates.add(mDateFormat.format(new Date()));
		mCalendarPickerView
				.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {

					@Override
					public void onDateUnselected(Date date) {
						// remove(Object) drops the first equal string, which pairs with the single
						// entry added on selection.
						mDates.remove((mDateFormat.format(date)));
					}

					@Override
					public void onDateSelected(Date date) {
						mDates.add(mDateFormat.format(date));
					}
				});
		mBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel empties the list but leaves WorkDateList and the date label as they were.
				mDates.clear();
				showToast("请选择日期");
			}
		});
		mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// An empty list means today was unselected and nothing else was picked. The toast
				// appears, and WorkDateList keeps its previous value.
				if (mDates.isEmpty()) {
					showToast("请选择工作日期");
					return;
				}
				StringBuilder sb = new StringBuilder();
				for (String date : mDates) {
					sb.append(date);
					sb.append(",");
				}
				WorkDateList = sb.toString();
				// Every date is followed by a comma, and the last comma is cut off: dates A and B
				// give "A,B," and then "A,B". The list is non-empty here, so the string always
				// ends in that comma.
				WorkDateList = WorkDateList.substring(0,
						WorkDateList.length() - 1);
				System.out.println("datesss----" + WorkDateList);
				mTv62.setText(WorkDateList);
			}
		});
		mBuilder.show();
	}
}
