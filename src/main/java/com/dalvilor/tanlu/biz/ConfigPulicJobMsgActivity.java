/*
 * Shows a read-only confirmation screen for a job posting, then submits it to the server. The
 * posting arrives as a JSON string in the launching intent. initViews reads the intent extras,
 * binds the views and hands the parsed object to setData. setData fills the text fields, shows or
 * hides sections based on "无" values, computes an insurance estimate and builds disabled label
 * checkboxes. The same JSONObject is captured by the submit listener, which strips the name and
 * label keys that setData displayed before publicJobs posts it; a "0" status returns the user to
 * MainActivity, and any other status shows the server's message.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvilor.tanlubss.adapter.WorkTimeGirdViewAdapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.Worktimes;
import com.dalvilor.tanlubss.url.PublicJobUrl;
import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.MyFlowLayout;
import com.dalvilor.tanlubss.view.MyGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 职位发布提交
 *
 */
public class ConfigPulicJobMsgActivity extends BaseActivity{

	private FrameLayout submit;
	/**
	 * data holds the raw posting JSON from the "jobsMsg" extra; curStatus equal to "1" turns on
	 * the auto-offline notice in is_hanjia.
	 */
	private String data,curStatus;
	private TextView tv_publicwork_choose_city,tv_public_jobType,ed_jobs_job_title,ed_jobs_salary,tv_predict_workload,tv_predict_workload_unit,is_hanjia;
	private TextView ed_jobs_needcount,rg_sex,tv_jobs_where,tv_jobs_gather,tv_public_job_data,tv_settlecircleid,tv_tip;
	private TextView tv_jobs_district,tv_jobs_buss_district,ed_jobs_gather_place,ed_jobs_ditails,tv_interview_time,tv_name,tv_phone;
	private LinearLayout layout_interview_time_where,layout_dixin,layout_jixiao,layout_job_train,ll_predict_workload,layout_jixiao_is,layout_is_lianxu;
	private TextView tv_yes_or_no_interview,tv_declare,tv_yes_or_no_dixin,tv_is_lianxu;
	private TextView tv_yes_or_no_jixiao, tv_ticheng_explain,tv_train_explain,tv_train_date_And_time,ed_jobs_other_introductions;
	private LinearLayout layout_job_task;
	private MyFlowLayout fl_jobs_label;
	private LinearLayout layout_is_eat,layout_is_live,layout_public_eat,layout_publish_live;
	private TextView tv_is_eat,tv_eat_detail,tv_is_live,ed_live_ditails;
	private MyGridView work_time_more;
	/**
	 * headcount, dayCount and insurancePrice are multiplied in setData to produce the insurance
	 * estimate shown in tv_tip.
	 */
	private BigDecimal headcount;
	private BigDecimal dayCount;
	private BigDecimal insurancePrice;
	/**
	 * Inclusive number of calendar days from workdaystart to workdayend, so a single-day job
	 * counts as 1.
	 */
	private int tianshu;
	private String workdaystart;
	private String workdayend;
	private String settletypeRemark;
	private String separator = "=\\";

	@Override
	public void initViews() {
		setContentView(R.layout.activity_config_pulic_job_msg);
		setTitleBar("信息确认");

		ExitApplication.getInstance().addActivity(this);
		// A failure reading the extras is only printed, so data, curStatus and settletypeRemark
		// may stay null past this point.
		try {
			data = getIntent().getStringExtra("jobsMsg");
			curStatus = getIntent().getStringExtra("curStatus");
			settletypeRemark = getIntent().getStringExtra("remark");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("TAG",data);
		tv_publicwork_choose_city = (TextView)findViewById(R.id.tv_publicwork_choose_city);
		tv_public_jobType = (TextView)findViewById(R.id.tv_public_jobType);
		ed_jobs_job_title = (TextView)findViewById(R.id.ed_jobs_job_title);
		ed_jobs_salary = (TextView)findViewById(R.id.ed_jobs_salary);
		ll_predict_workload = (LinearLayout)findViewById(R.id.ll_predict_workload);
		tv_predict_workload = (TextView)findViewById(R.id.tv_predict_workload);
		tv_predict_workload_unit = (TextView)findViewById(R.id.tv_predict_workload_unit);
		tv_settlecircleid = (TextView)findViewById(R.id.tv_settlecircleid);
		ed_jobs_needcount = (TextView)findViewById(R.id.ed_jobs_needcount);
		rg_sex = (TextView)findViewById(R.id.rg_sex);
		tv_jobs_where = (TextView)findViewById(R.id.tv_jobs_where);
		tv_jobs_district = (TextView)findViewById(R.id.tv_jobs_district);
		tv_jobs_buss_district = (TextView)findViewById(R.id.tv_jobs_buss_district);
		ed_jobs_gather_place = (TextView)findViewById(R.id.ed_jobs_gather_place);
		tv_public_job_data = (TextView)findViewById(R.id.tv_public_job_data);
		tv_jobs_gather = (TextView)findViewById(R.id.tv_jobs_gather);
		ed_jobs_ditails = (TextView)findViewById(R.id.ed_jobs_ditails);
		tv_yes_or_no_interview = (TextView)findViewById(R.id.tv_yes_or_no_interview);
		tv_interview_time = (TextView)findViewById(R.id.tv_interview_time);
		tv_yes_or_no_dixin = (TextView)findViewById(R.id.tv_yes_or_no_dixin);
		layout_dixin = (LinearLayout)findViewById(R.id.layout_dixin);
		tv_declare = (TextView)findViewById(R.id.tv_declare);
		tv_yes_or_no_jixiao = (TextView)findViewById(R.id.tv_yes_or_no_jixiao);
		layout_jixiao_is = (LinearLayout)findViewById(R.id.layout_jixiao_is);
		tv_ticheng_explain = (TextView)findViewById(R.id.tv_ticheng_explain);
		tv_train_explain = (TextView)findViewById(R.id.tv_train_explain);
		tv_train_date_And_time = (TextView)findViewById(R.id.tv_train_date_And_time);
		ed_jobs_other_introductions = (TextView)findViewById(R.id.ed_jobs_other_introductions);
		tv_name = (TextView)findViewById(R.id.tv_name);
		tv_phone = (TextView)findViewById(R.id.tv_phone);
		layout_interview_time_where = (LinearLayout)findViewById(R.id.layout_interview_time_where);

		layout_job_task = (LinearLayout)findViewById(R.id.layout_job_task);
		layout_jixiao = (LinearLayout)findViewById(R.id.layout_jixiao);
		layout_job_train = (LinearLayout)findViewById(R.id.layout_job_train);
		submit = (FrameLayout)findViewById(R.id.fr_public_btn);
		fl_jobs_label = (MyFlowLayout)findViewById(R.id.fl_jobs_label);
		is_hanjia = (TextView)findViewById(R.id.is_hanjia);
		layout_is_lianxu = (LinearLayout)findViewById(R.id.layout_is_lianxu);
		// This sets only the initial visibility; setData later either fills the notice text or
		// hides it again.
		if (curStatus!=null && curStatus.equals("1")) {
			is_hanjia.setVisibility(View.VISIBLE);
		}else {
			is_hanjia.setVisibility(View.GONE);
		}
		tv_is_lianxu = (TextView)findViewById(R.id.tv_is_lianxu);//是否需要连续报名
		//五金保险
		tv_tip = (TextView)findViewById(R.id.tv_tip);

		layout_is_eat = (LinearLayout)findViewById(R.id.layout_is_eat);
		layout_public_eat = (LinearLayout)findViewById(R.id.layout_public_eat);
		tv_is_eat = (TextView)findViewById(R.id.tv_is_eat);
		tv_eat_detail = (TextView)findViewById(R.id.tv_eat_detail);
		layout_is_live = (LinearLayout)findViewById(R.id.layout_is_live);
		layout_publish_live = (LinearLayout)findViewById(R.id.layout_publish_live);
		tv_is_live = (TextView)findViewById(R.id.tv_is_live);
		ed_live_ditails = (TextView)findViewById(R.id.ed_live_ditails);
		work_time_more = (MyGridView)findViewById(R.id.work_time_more);
		// If data is not valid JSON, the JSONException skips both setData and the listener,
		// leaving the screen unfilled and the submit area inert.
		try {
			final JSONObject json = new JSONObject(data);
			setData(json);
			submit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// These removals change the same object setData read from, so they must happen
					// only at submit time. Removing a key that is already gone does nothing, so a
					// second tap re-posts the already-stripped object.
					json.remove("jobtypeName");
					json.remove("cityName");
					json.remove("districtName");
					json.remove("circleName");
					json.remove("settletypeName");
					json.remove("settlecircleName");
					json.remove("checkMsg");
					json.remove("jobtypeName");
					Log.i("TAG", json.toString());
					publicJobs(json);
				}
			});
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}

	@Override
	public void widgetClick(View v) {

	}
	
	/**
	 * The request URL is built from the JSON and the activity. Inside the argument list, "this"
	 * refers to the enclosing activity, not to the anonymous XHttpuTools. The response is handled
	 * in initViews, and no action is taken here on failure.
	 */
	public void publicJobs(final JSONObject json)
	{
		new XHttpuTools(){

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				// Both fields are read from the raw response string; only the status "0" counts as
				// success.
				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				if ("0".equals(status)) {
					Toast.makeText(ConfigPulicJobMsgActivity.this, "职位发布成功,将在1个工作日内审核通过，审核通过后将推送信息给你的人才库", Toast.LENGTH_LONG).show();
					Intent i = new Intent(ConfigPulicJobMsgActivity.this,MainActivity.class);
					// CLEAR_TOP brings back an existing MainActivity and drops the activities
					// stacked above it, including this confirmation screen.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("count", "哈哈哈");
					ConfigPulicJobMsgActivity.this.startActivity(i);
				}else{
					ConfigPulicJobMsgActivity.this.showToast(msg);
					return;
				}}

			@Override
			public void failureInitViews(HttpException error, String msg) {

			}}.datePost(PublicJobUrl.getPublicJobUrl(json, this),this,"正在加载..");
	}

    /**
     * Every getString/getJSONArray on a missing key throws JSONException. That aborts the rest of
     * this method, so every field after the failing key stays blank; only address, districtName
     * and circleName are checked with has first.
     */
    private void setData(JSONObject json)
    {
    	try {
			tv_publicwork_choose_city.setText(json.getString("cityName"));
			tv_public_jobType.setText(json.getString("jobtypeName"));
			ed_jobs_job_title.setText(json.getString("title"));
			// The workload row is shown only for a non-empty value, and its unit text comes from
			// the "remark" extra rather than from the JSON.
			if (json.getString("workload")==null || json.getString("workload").equals("")) {
				ll_predict_workload.setVisibility(View.GONE);
			}else{
				ll_predict_workload.setVisibility(View.VISIBLE);
				tv_predict_workload.setText(json.getString("workload"));
				tv_predict_workload_unit.setText(settletypeRemark);
			}

			// The salary figure and the settlement-type name are joined with no separator, e.g.
			// "150" followed by the type name.
			ed_jobs_salary.setText(json.getString("salary")+json.getString("settletypeName"));
			tv_settlecircleid.setText(json.getString("settlecircleName"));
			ed_jobs_needcount.setText(json.getString("needcount"));
			rg_sex.setText(json.getString("sex"));

			// These three location keys are optional; when a key is absent, its field shows "不限".
			if (json.has("address")) {
				tv_jobs_where.setText(json.getString("address"));
			}else{
				tv_jobs_where.setText("不限");
			}
			if (json.has("districtName")) {
				tv_jobs_district.setText(json.getString("districtName"));
			}else{
				tv_jobs_district.setText("不限");
			}
			if (json.has("circleName")) {
				tv_jobs_buss_district.setText(json.getString("circleName"));
			}else{
				tv_jobs_buss_district.setText("不限");
			}
			ed_jobs_gather_place.setText(json.getString("gatherplace"));

			workdaystart = json.getString("workdaystart");
			workdayend = json.getString("workdayend");
			// Identical start and end strings show a single date; otherwise both are shown,
			// separated by two spaces.
			if (workdaystart.equals(workdayend)) {
				tv_public_job_data.setText(workdaystart);
			}else{
				tv_public_job_data.setText(workdaystart+"  "+workdayend);
			}

			if (json.getString("allworkday").equals("1"))
			{
				tv_is_lianxu.setText("需要连续报名");
			}else{
				tv_is_lianxu.setText("不需要连续报名");
			}
			// The insurance tip appears only when the current user's isinsopen is "1"; otherwise
			// it is hidden and no estimate is computed.
			if (DefineUtil.user.isinsopen.equals("1")) {
				tv_tip.setVisibility(View.VISIBLE);
				//计算保障总额

				headcount = new BigDecimal(json.getString("needcount"));

				// Both dates must be in yyyy-MM-dd form. On a ParseException the tip stays visible
				// but its text is not set here.
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				Date d1;
				try {
					d1 = df.parse(workdayend);
					Date d2 = df.parse(workdaystart);
					long tt = d1.getTime() - d2.getTime();//两个Date时间差
					// The millisecond difference is divided by one day and 1 is added to make the
					// count inclusive: a start and end two days apart give 2 + 1 = 3. tt == 0
					// gives 1, the same value the formula would produce.
					if (tt == 0) {
						tianshu = 1;
					} else {
						tianshu = (int) (tt / (1000L * 60 * 60 * 24)) + 1;//把tt换算成天数
					}
					dayCount = new BigDecimal(tianshu+"");
					// insprice must be a numeric string for BigDecimal to accept it.
					insurancePrice = new BigDecimal(DefineUtil.user.insprice);
					// intValue drops any fraction of the product, e.g. 5 people × 3 days ×
					// insprice 2 shows as 30万.
					tv_tip.setText("预计将为" + json.getString("needcount") + "人提供最高价值" + headcount.multiply(dayCount).multiply(insurancePrice).intValue()+"万保障.现场点名后可为已实名用户购买保险");
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}else{
				tv_tip.setVisibility(View.GONE);
			}


			// The worktimes array is converted into Worktimes beans through its string form and
			// fed to the grid adapter.
			final JSONArray array = json.getJSONArray("worktimes");
			final List<Worktimes> mListWorkTime = JsonUtils.parseList(array.toString(), Worktimes.class);
			final WorkTimeGirdViewAdapter timeGirdViewAdapter = new WorkTimeGirdViewAdapter(mListWorkTime);
			work_time_more.setAdapter(timeGirdViewAdapter);
			if (curStatus!=null && curStatus.equals("1")) {
				// The notice uses the end of the last worktime entry, so when curStatus is "1" the
				// list must contain at least one entry.
				is_hanjia.setText("本职位将在"+workdayend+"  "+mListWorkTime.get(mListWorkTime.size()-1).end+"点自动下线");
			}else{
				is_hanjia.setVisibility(View.GONE);
			}
			tv_jobs_gather.setText(json.getString("gathertime"));
			ed_jobs_ditails.setText(json.getString("require"));
			// Throughout this method, "无" marks an absent item. Any other value is treated as the
			// detail text and shown in that item's section.
			if ("无".equals(json.getString("interview"))) {
				tv_yes_or_no_interview.setText("不需要面试");
				layout_interview_time_where.setVisibility(View.GONE);
			}else{
				tv_yes_or_no_interview.setText("需要面试");
				tv_interview_time.setText(json.getString("interview"));
				layout_interview_time_where.setVisibility(View.VISIBLE);
			}
			if ("无".equals(json.getString("taskinfo"))) {
				tv_yes_or_no_dixin.setText("无底薪任务量");
				layout_job_task.setVisibility(View.GONE);
			}else{
				tv_yes_or_no_dixin.setText("有底薪任务量");
				tv_declare.setText(json.getString("taskinfo"));
				layout_job_task.setVisibility(View.VISIBLE);
				layout_dixin.setVisibility(View.GONE);
			}
			if ("无".equals(json.getString("resulthope"))) {
				tv_yes_or_no_jixiao.setText("无绩效提成");
				layout_jixiao.setVisibility(View.GONE);
			}else{
				tv_yes_or_no_jixiao.setText("有绩效提成");
				tv_ticheng_explain.setText(json.getString("resulthope"));
				layout_jixiao.setVisibility(View.VISIBLE);
				layout_jixiao_is.setVisibility(View.GONE);
			}
			if ("无".equals(json.getString("train"))) {
				tv_train_explain.setText("无培训");
				layout_job_train.setVisibility(View.GONE);
			}else{
				tv_train_explain.setText("有培训");
				tv_train_date_And_time.setText(json.getString("train"));
				layout_job_train.setVisibility(View.VISIBLE);
			}
			if ("无".equals(json.getString("eatinfo"))) {
				tv_is_eat.setText("不管饭");
				layout_public_eat.setVisibility(View.GONE);
			}else{
				tv_is_eat.setText(json.getString("eatinfo"));
				layout_public_eat.setVisibility(View.GONE);
			}
			if ("无".equals(json.getString("hostelinfo"))) {
				tv_is_live.setText("不管住");
				layout_publish_live.setVisibility(View.GONE);
			}else{
				tv_is_live.setText(json.getString("hostelinfo"));
				layout_publish_live.setVisibility(View.GONE);
			}
			if ("无".equals(json.getString("otherrequire"))) {
				ed_jobs_other_introductions.setText("没有其他说明");
			}else{
				ed_jobs_other_introductions.setText(json.getString("otherrequire"));
			}
			tv_name.setText(json.getString("contacter"));
			tv_phone.setText(json.getString("phone"));
			// Each checkMsg string becomes a checked, disabled checkbox. The view is inflated with
			// attachToRoot false and then added by hand, so it still gets the flow layout's layout
			// params without being attached twice.
			JSONArray jsonlabel = json.getJSONArray("checkMsg");
			for (int i = 0; i < jsonlabel.length(); i++) {
				CheckBox checkBox = (CheckBox) ConfigPulicJobMsgActivity.this
						.getLayoutInflater().inflate(R.layout.mycheckbox_view, fl_jobs_label, false);
				checkBox.setText(jsonlabel.getString(i));
				checkBox.setTextColor(getResources().getColor(R.color.white));
				fl_jobs_label.addView(checkBox);
				checkBox.setChecked(true);
				checkBox.setEnabled(false);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
