/*
 * Shows one job posting, fetched from the server by its id, as a long read-only form, and offers
 * actions on that job. initViews binds the views, reads the "jobId" extra and calls getData. A
 * response with status "0" is parsed into jobdetail, and setData then fills the form and uses the
 * job's status code to decide which bottom action bars and the share icon appear. widgetClick
 * handles four actions: share, stop the job through a popup that calls StopJobs, republish through
 * getJobsData, and open the sign-up list. jobdetail and gategory stay unset until the first load
 * succeeds, so every action that reads them depends on that load having finished.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvilor.tanlubss.R;
import com.dalvilor.tanlubss.adapter.WorkTimeGirdViewAdapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.JobDetail;
import com.dalvilor.tanlubss.bean.Worktimes;
import com.dalvilor.tanlubss.url.WorkManageUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.ShareUtil;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CustomProgress;
import com.dalvilor.tanlubss.view.MyAlertDialog;
import com.dalvilor.tanlubss.view.MyFlowLayout;
import com.dalvilor.tanlubss.view.MyGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JobsDetailsActivity extends BaseActivity {

	private Button btn_cancle_invite;
	private Button btn_check_sign_up;
	private Button btn_jobs_stop;
	private Button button_republic;
	private Button button_look_jobs;
	private ImageView iv_cancel_right;
	private ImageView iv_logo;
	private TextView tv_jobname;
	private TextView tv_jobs_day;
	private TextView tv_jobs_day_money;
	private TextView tv_job_date;
	private TextView tv_check_status;
	private TextView tv_publicwork_choose_city;
	private TextView tv_public_jobType;
	private TextView ed_jobs_job_title;
	private LinearLayout ll_insure;//保险布局
	private TextView tv_isinsure;//保险布局描述
	private TextView tv_jobs_liulan;
	private TextView ed_jobs_salary;//日工资
	private LinearLayout ll_predict_workload;//预计工作量布局
	private TextView tv_predict_workload;
	private TextView tv_settlecircleid;
	private TextView ed_jobs_needcount;
	private TextView rg_sex;//性别
	private TextView tv_jobs_where;
	private TextView tv_jobs_district;
	private TextView tv_jobs_buss_district;
	private TextView ed_jobs_gather_place;
	private TextView tv_public_job_data;
	private TextView tv_jobs_gather;
	private TextView ed_jobs_ditails;
	private TextView tv_interview_time;
	private TextView tv_yes_or_no_dixin;
	private LinearLayout layout_dixin;
	private TextView tv_declare;
	private TextView tv_yes_or_no_jixiao;
	private LinearLayout layout_jixiao_is;
	private TextView tv_ticheng_explain;
	private TextView tv_train_explain;
	private TextView tv_train_date_And_time;
	private TextView ed_jobs_other_introductions;
	private TextView tv_name;
	private TextView tv_phone;
	/**
	 * Anchor view for the stop-job popup; showPopWindow shows the popup at the bottom of this
	 * view's window.
	 */
	private View hide;
	private LinearLayout layout_interview_time_where;
	private LinearLayout layout_job_task;
	private LinearLayout layout_jixiao;
	private LinearLayout layout_job_train;
	private LinearLayout layout_train_is;
	private LinearLayout ll_details_bottom;
	private LinearLayout ll_public_bottom;
	private LinearLayout ll_bottom;
	/**
	 * Set by each showPopWindow call. The root-view touch listener sets it back to null after
	 * dismissing.
	 */
	private PopupWindow popupwindow;
	private LinearLayout iv_close_canceljob;
	private LinearLayout layout_chose_unline_mode;
	private LinearLayout layout_chose_cancel_mode;
	private RelativeLayout layout_parent;
	/**
	 * Stays null until getData receives status "0" and the parse returns an object; setData and
	 * every click branch that reads the title depend on it.
	 */
	private JobDetail jobdetail;
	private LinearLayout layout_is_eat;//是否管饭布局
	private LinearLayout layout_public_eat;//更多吃饭信息布局
	private TextView tv_is_eat;//是否管饭描述
	private TextView tv_eat_detail;//吃饭所有细节形体
	private LinearLayout layout_is_live;//是否管住布局
	private LinearLayout layout_is_lianxu;//是否需要连续报名
	private LinearLayout layout_publish_live;//更多住宿信息布局
	private TextView tv_is_live;//是否管住描述
	private TextView tv_is_lianxu;
	private TextView ed_live_ditails;//住宿信息详情
	private TextView tv_refusereason;
	private LinearLayout layout_refuse_reson;
	/**
	 * Created lazily by the first StopJobs call and then kept; later calls reuse the same field
	 * rather than creating a new dialog.
	 */
	private CustomProgress progress;
	private LinearLayout layout_jobs_PM_container;
	private LinearLayout layout_job_type_container;
	private LinearLayout layout_jobs_titile_container;
	private LinearLayout layout_jobs_city_container;
	private LinearLayout layout_jobs_gather_place_container;
	private LinearLayout layout_jobs_gather_time_container;
	private LinearLayout layout_jobs_ditails_container;
	private LinearLayout layout_jobs_other;
	private ImageView right_icon;
	/**
	 * Copied from jobdetail in setData; getJobsData uses it to choose the curStatus extra, so
	 * republish calls .equals on it and needs setData to have run first.
	 */
	private String gategory;
	/**
	 * Id of the job on this screen, taken from the launching intent; it is reused for the detail
	 * request, the share link, the stop request, republishing and the sign-up screen.
	 */
	private String jobid;
	/**
	 * Backing list handed to the work-time grid adapter; setData appends to it with addAll rather
	 * than replacing it, then notifies the adapter.
	 */
	private List<Worktimes> mListWorkTime = new ArrayList<Worktimes>();
	private WorkTimeGirdViewAdapter timeGirdViewAdapter;
	private MyGridView work_time_more;
	private MyFlowLayout fl_jobs_label; //标签
	private String salary;
	ArrayList<String> tags = new ArrayList<String>();
	
	@Override
	public void initViews() {
		// The layout must be inflated before the findViewById calls below, or each lookup returns
		// null.
		setContentView(R.layout.activity_jobs_details);
		setTitleBar("职位详情");
		ExitApplication.getInstance().addActivity(this);
		hide=findViewById(R.id.hide);
		iv_logo = (ImageView)findViewById(R.id.iv_logo);
		tv_jobname = (TextView)findViewById(R.id.tv_jobname);
		tv_jobs_day= (TextView)findViewById(R.id.tv_jobs_day);
		tv_jobs_day_money = (TextView)findViewById(R.id.tv_jobs_day_money);
		tv_job_date= (TextView)findViewById(R.id.tv_job_date);
		tv_check_status = (TextView)findViewById(R.id.tv_check_status);
		tv_publicwork_choose_city = (TextView)findViewById(R.id.tv_publicwork_choose_city);
		tv_public_jobType=(TextView)findViewById(R.id.tv_public_jobType);
		ed_jobs_job_title=(TextView)findViewById(R.id.ed_jobs_job_title);
		ll_insure = (LinearLayout)findViewById(R.id.ll_insure);
		tv_isinsure=(TextView)findViewById(R.id.tv_isinsure);
		tv_jobs_liulan=(TextView)findViewById(R.id.tv_jobs_liulan);
		ed_jobs_salary = (TextView)findViewById(R.id.ed_jobs_salary);
		ll_predict_workload = (LinearLayout)findViewById(R.id.ll_predict_workload);
		tv_predict_workload = (TextView)findViewById(R.id.tv_predict_workload);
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
		layout_job_task= (LinearLayout)findViewById(R.id.layout_job_task);
		layout_jixiao= (LinearLayout)findViewById(R.id.layout_jixiao);
		layout_job_train= (LinearLayout)findViewById(R.id.layout_job_train);
		layout_train_is= (LinearLayout)findViewById(R.id.layout_train_is);
		ll_details_bottom=(LinearLayout)findViewById(R.id.ll_details_bottom);
		ll_public_bottom=(LinearLayout)findViewById(R.id.ll_public_bottom);
		ll_bottom=(LinearLayout)findViewById(R.id.ll_bottom);
		btn_cancle_invite=(Button)findViewById(R.id.btn_cancle_invite);
		button_look_jobs=(Button)findViewById(R.id.button_look_jobs);
		button_republic=(Button)findViewById(R.id.button_republic);
		right_icon=(ImageView)findViewById(R.id.right_icon);
		layout_is_eat=(LinearLayout)findViewById(R.id.layout_is_eat);
		layout_public_eat=(LinearLayout)findViewById(R.id.layout_public_eat);
		tv_is_eat=(TextView)findViewById(R.id.tv_is_eat);
		tv_eat_detail=(TextView)findViewById(R.id.tv_eat_detail);
		layout_is_live=(LinearLayout)findViewById(R.id.layout_is_live);
		layout_is_lianxu=(LinearLayout)findViewById(R.id.layout_is_lianxu);
		layout_publish_live=(LinearLayout)findViewById(R.id.layout_publish_live);
		tv_is_live=(TextView)findViewById(R.id.tv_is_live);
		tv_is_lianxu=(TextView)findViewById(R.id.tv_is_lianxu);
		ed_live_ditails=(TextView)findViewById(R.id.ed_live_ditails);
		tv_refusereason=(TextView)findViewById(R.id.tv_refusereason);
		layout_refuse_reson=(LinearLayout)findViewById(R.id.layout_refuse_reson);
		layout_job_type_container=(LinearLayout)findViewById(R.id.layout_jobs_type_container);
		layout_jobs_titile_container=(LinearLayout)findViewById(R.id.layout_jobs_titile_container);
		layout_jobs_city_container=(LinearLayout)findViewById(R.id.layout_jobs_city_container);
		layout_jobs_gather_place_container=(LinearLayout)findViewById(R.id.layout_jobs_gather_place_container);
		layout_jobs_gather_time_container=(LinearLayout)findViewById(R.id.layout_jobs_gather_time_container);
		layout_jobs_ditails_container=(LinearLayout)findViewById(R.id.layout_jobs_ditails_container);
		layout_jobs_other=(LinearLayout)findViewById(R.id.layout_jobs_other);
		work_time_more=(MyGridView)findViewById(R.id.work_time_more);
		// The adapter wraps the still-empty list, so the grid starts empty and fills only when
		// setData appends work times.
		timeGirdViewAdapter=new WorkTimeGirdViewAdapter(mListWorkTime);
		work_time_more.setAdapter(timeGirdViewAdapter);
		right_icon.setImageResource(R.drawable.share_ico);
		fl_jobs_label=(MyFlowLayout) findViewById(R.id.fl_jobs_label);
		btn_cancle_invite.setOnClickListener(this);
		button_look_jobs.setOnClickListener(this);
		button_republic.setOnClickListener(this);
		right_icon.setOnClickListener(this);
		// The extra key here is "jobId" with a capital I; the sign-up screen later receives the id
		// under "jobid". The network load starts only after every view is bound, because the
		// success callback writes into these fields.
		jobid=getIntent().getStringExtra("jobId");
		
		Log.i("TAG", "jobid:"+jobid);
		Log.i("TAG", "B"+jobid);
		getData(jobid);
		
	}

	/**
	 * Copies every jobdetail field into its view. Where a value is null, empty or "无" (none), it
	 * hides the matching row or substitutes fixed text. It must run on the thread that owns the
	 * views, and it expects jobdetail to be non-null.
	 */
	private void setData() {
		SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		
		// An absent or empty icon still goes through XBitmap.displayImage, only with an empty path
		// instead of the icon address.
		if (jobdetail.getIcon() != null && !"".equals(jobdetail.getIcon())){
			XBitmap.displayImage(iv_logo, jobdetail.getIcon(),this);
		}else{
			XBitmap.displayImage(iv_logo, "",this);
		}
		//获得工作类型
		gategory = jobdetail.getGategory();
		
		// The insurance row depends on a flag on the shared user object, not on the job. A null
		// flag throws here. When the flag is "1", the row shows otherrequire, the same text used
		// for the other-introductions row further down.
		if(DefineUtil.user.isinsopen.equals("1")){
			ll_insure.setVisibility(View.VISIBLE);
			tv_isinsure.setText(jobdetail.getOtherrequire());
		}else {
			ll_insure.setVisibility(View.GONE);
		}
		// City, job type, title and gather place are hidden only on null; an empty string keeps
		// the row visible with blank text.
		if(jobdetail.getCityname()==null){
			layout_jobs_city_container.setVisibility(View.GONE);
		}else {
			tv_publicwork_choose_city.setText(jobdetail.getCityname());
		}
		if(jobdetail.getJobtype()==null){
			layout_job_type_container.setVisibility(View.GONE);
		}else{
			tv_public_jobType.setText(jobdetail.getJobtype());
		}
		// The header title is set before the null check, so it always receives the title value,
		// even when the title row below is hidden.
		tv_jobname.setText(jobdetail.getTitle());
		if(jobdetail.getTitle()==null){
			layout_jobs_titile_container.setVisibility(View.GONE);
		}else{
			ed_jobs_job_title.setText(jobdetail.getTitle());
		}
		tv_jobs_day.setText(jobdetail.getSettletype());
		tv_jobs_day_money.setText(jobdetail.getSalary());
		// publishdate must be a decimal count of milliseconds since the epoch. A null or
		// non-numeric string makes Long.valueOf throw NumberFormatException, which aborts setData
		// before the later fields are filled.
		Long dataStr = Long.valueOf(jobdetail.getPublishdate());
		Date date =new Date(dataStr);
		tv_job_date.setText(mDateFormat.format(date));
		// Status codes choose the badge text, colour and visible action bars. "1" (under review)
		// hides all three bottom bars. "2" (recruiting) shows page views, the share icon and both
		// the details and public bars. Any code not listed leaves the bars at their layout
		// defaults.
		if ("1".equals(jobdetail.getStatus())) {
			tv_check_status.setText("审核中");
			tv_check_status.setBackgroundResource(R.drawable.yello_flag_02);
			tv_check_status.setTextColor(getResources().getColor(R.color.yellow));
			ll_bottom.setVisibility(View.GONE);
			ll_details_bottom.setVisibility(View.GONE);
			ll_public_bottom.setVisibility(View.GONE);
		} else if ("2".equals(jobdetail.getStatus())) {
			tv_check_status.setText("招聘中");
			tv_jobs_liulan.setVisibility(View.VISIBLE);
			tv_jobs_liulan.setText(jobdetail.getPageview());
			tv_check_status.setBackgroundResource(R.drawable.green_flag_02);
			tv_check_status.setTextColor(getResources().getColor(R.color.greed14ae67));
			right_icon.setVisibility(View.VISIBLE);
			ll_details_bottom.setVisibility(View.VISIBLE);
			ll_public_bottom.setVisibility(View.VISIBLE);
		} else if ("-1".equals(jobdetail.getStatus())) {
			tv_check_status.setText("未通过");
			if(jobdetail.getRefusereason()!=null&&!"".equals(jobdetail.getRefusereason())){
				layout_refuse_reson.setVisibility(View.VISIBLE);
				tv_refusereason.setText("未通过原因："+jobdetail.getRefusereason());
			}
			tv_check_status.setBackgroundResource(R.drawable.red_flag_02);
			tv_check_status.setTextColor(getResources().getColor(R.color.red));
			ll_details_bottom.setVisibility(View.VISIBLE);
			ll_public_bottom.setVisibility(View.VISIBLE);
			ll_details_bottom.setVisibility(View.GONE);
			ll_bottom.setVisibility(View.VISIBLE);
		} else if ("-2".equals(jobdetail.getStatus())) {
			tv_check_status.setText("已停招");
			tv_jobs_liulan.setVisibility(View.VISIBLE);
			tv_jobs_liulan.setText(jobdetail.getPageview());
			tv_check_status.setBackgroundResource(R.drawable.grey_flag_02);
			tv_check_status.setTextColor(getResources().getColor(R.color.grey));
			ll_details_bottom.setVisibility(View.GONE);
			ll_public_bottom.setVisibility(View.VISIBLE);
		} else if ("-3".equals(jobdetail.getStatus())) {
			tv_check_status.setText("已下线");
			tv_jobs_liulan.setVisibility(View.VISIBLE);
			tv_jobs_liulan.setText(jobdetail.getPageview());
			tv_check_status.setBackgroundResource(R.drawable.grey_flag_02);
			tv_check_status.setTextColor(getResources().getColor(R.color.grey));
			ll_details_bottom.setVisibility(View.GONE);
			ll_public_bottom.setVisibility(View.VISIBLE);
		}else if ("-4".equals(jobdetail.getStatus())) {
			tv_check_status.setText("已取消");
			tv_jobs_liulan.setVisibility(View.VISIBLE);
			tv_jobs_liulan.setText(jobdetail.getPageview());
			tv_check_status.setBackgroundResource(R.drawable.grey_flag_02);
			tv_check_status.setTextColor(getResources().getColor(R.color.grey));
			ll_details_bottom.setVisibility(View.GONE);
			ll_public_bottom.setVisibility(View.VISIBLE);
		}
		//薪酬待遇
		ed_jobs_salary.setText(jobdetail.getSalary()+jobdetail.getSettletype());
		//预计工作量
		if (jobdetail.getWorkload() != null&&!jobdetail.getWorkload().equals("")) {
			ll_predict_workload.setVisibility(View.VISIBLE);
			tv_predict_workload.setText(jobdetail.getWorkload()+jobdetail.getWorkloadunit());
		}else{
			ll_predict_workload.setVisibility(View.GONE);
		}
		//结算周期
		tv_settlecircleid.setText(jobdetail.getSettlecircle());
		// The needed head count gets the suffix 人, so 5 shows as "5人".
		ed_jobs_needcount.setText(jobdetail.getNeedcount()+"人");
		rg_sex.setText(jobdetail.getSex());
		// Address, district and business circle fall back to 不限 (unlimited) when null or empty
		// instead of hiding their rows.
		if(jobdetail.getAddress()!=null&&!"".equals(jobdetail.getAddress())){
			tv_jobs_where.setText(jobdetail.getAddress());
		}else{
			tv_jobs_where.setText("不限");
		}
		if(jobdetail.getDistrict()!=null&&!"".equals(jobdetail.getDistrict())){
			tv_jobs_district.setText(jobdetail.getDistrict());
		}else{
			tv_jobs_district.setText("不限");
		}
		if (jobdetail.getCircle() != null&&!"".equals(jobdetail.getCircle())) {
			tv_jobs_buss_district.setText(jobdetail.getCircle());
		}else {
			tv_jobs_buss_district.setText("不限");
		}
		if(jobdetail.getGatherplace()==null){
			layout_jobs_gather_place_container.setVisibility(View.GONE);
		}else{
			ed_jobs_gather_place.setText(jobdetail.getGatherplace());
		}
		
		ed_jobs_gather_place.setText(jobdetail.getGatherplace());
		if(jobdetail.getWorkdays()!=null){
			// The square brackets are stripped from the value's string form, so a list printing as
			// [a, b] shows as a, b.
			tv_public_job_data.setText(jobdetail.getWorkdays().toString().replace("[", "").replace("]", ""));
		}
		List<Worktimes> worktimes=jobdetail.getWorktimes();
		// The work-time grid is made visible only when the detail carries a work-time list;
		// otherwise it keeps its layout visibility.
		if(worktimes!=null){
			mListWorkTime.addAll(worktimes);
			timeGirdViewAdapter.notifyDataSetChanged();
			work_time_more.setVisibility(View.VISIBLE);
		}
		if(jobdetail.getGathertime()!=null&&!"".equals(jobdetail.getGathertime())){
			tv_jobs_gather.setText(jobdetail.getGathertime());
		}else{
			layout_jobs_gather_time_container.setVisibility(View.GONE);
		}
		if(jobdetail.getRequire()!=null&&!"".equals(jobdetail.getRequire())){
			ed_jobs_ditails.setText(jobdetail.getRequire());
		}else{
			layout_jobs_ditails_container.setVisibility(View.GONE);
		}
		// "无" sets the text 不需要面试 (no interview needed) but hides the container, so that text is
		// not on screen. Any other non-empty value is shown, and null or empty hides the row.
		if (jobdetail.getInterview() != null && !"".equals(jobdetail.getInterview())) {
			if(!"无".equals(jobdetail.getInterview())){
				tv_interview_time.setText(jobdetail.getInterview());
				layout_interview_time_where.setVisibility(View.VISIBLE);
			}else{
				tv_interview_time.setText("不需要面试");
				layout_interview_time_where.setVisibility(View.GONE);
			}
		}else{
			layout_interview_time_where.setVisibility(View.GONE);
		}
		// Task info has three cases. "无" labels the row 无底薪任务量 and hides the task detail. Any
		// other text labels it 有底薪任务量, shows the detail and hides layout_dixin. Null or empty
		// hides both layouts. In the "无" case, layout_dixin keeps its layout default.
		if(jobdetail.getTaskinfo()!=null&&!"".equals(jobdetail.getTaskinfo())){
			if("无".equals(jobdetail.getTaskinfo())){
				tv_yes_or_no_dixin.setText("无底薪任务量");
				layout_job_task.setVisibility(View.GONE);
			}else{
				tv_yes_or_no_dixin.setText("有底薪任务量");
				tv_declare.setText(jobdetail.getTaskinfo());
				layout_job_task.setVisibility(View.VISIBLE);
				layout_dixin.setVisibility(View.GONE);
			}
		}else{
			layout_dixin.setVisibility(View.GONE);
			layout_job_task.setVisibility(View.GONE);
		}
		// Same three-way pattern for performance commission (resulthope): "无" hides the
		// explanation block, real text shows it and hides layout_jixiao_is, and null or empty
		// hides both.
		if (jobdetail.getResulthope() != null&&!"".equals(jobdetail.getResulthope())) {
			if("无".equals(jobdetail.getResulthope())){
				tv_yes_or_no_jixiao.setText("无绩效提成");
				layout_jixiao.setVisibility(View.GONE);
			}else{
				tv_yes_or_no_jixiao.setText("有绩效提成");
				tv_ticheng_explain.setText(jobdetail.getResulthope());
				layout_jixiao.setVisibility(View.VISIBLE);
				layout_jixiao_is.setVisibility(View.GONE);
			}
		}else{
			layout_jixiao.setVisibility(View.GONE);
			layout_jixiao_is.setVisibility(View.GONE);
		}
		// Same pattern for training: "无" gives 无培训, other text fills the training time and shows
		// its block, and null or empty hides both layouts.
		if(jobdetail.getTrain()!=null&&!"".equals(jobdetail.getTrain())){
			if("无".equals(jobdetail.getTrain())){
				tv_train_explain.setText("无培训");
				layout_job_train.setVisibility(View.GONE);
			}else{
				tv_train_explain.setText("有培训");
				tv_train_date_And_time.setText(jobdetail.getTrain());
				layout_job_train.setVisibility(View.VISIBLE);
				layout_train_is.setVisibility(View.GONE);
			}
		}else{
			layout_job_train.setVisibility(View.GONE);
			layout_train_is.setVisibility(View.GONE);
		}
		//薪酬待遇吃饭
		if(jobdetail.getEatinfo()!=null&&!"".equals(jobdetail.getEatinfo())){
			if("无".equals(jobdetail.getEatinfo())){
				tv_is_eat.setText("不管饭");
				layout_public_eat.setVisibility(View.GONE);
			}else{
				
				tv_is_eat.setText(jobdetail.getEatinfo());
				layout_public_eat.setVisibility(View.GONE);
			}
		}else{
			layout_public_eat.setVisibility(View.GONE);
			layout_is_eat.setVisibility(View.GONE);
		}
		//薪酬待遇住宿信息
		if(jobdetail.getHostelinfo()!=null&&!"".equals(jobdetail.getHostelinfo())){
			if("无".equals(jobdetail.getHostelinfo())){
				tv_is_live.setText("不管住");
				layout_publish_live.setVisibility(View.GONE);
			}else{
				tv_is_live.setText(jobdetail.getHostelinfo());
				layout_publish_live.setVisibility(View.GONE);
			}
		}else{
			layout_publish_live.setVisibility(View.GONE);
			layout_is_live.setVisibility(View.GONE);
		}
		// .equals is called on the value, so a null allworkday throws. Only "1" shows 需要连续报名
		// (continuous sign-up required); anything else shows 不需要.
		if(jobdetail.getAllworkday().equals("1")){
			tv_is_lianxu.setText("需要连续报名");
		}else{
			tv_is_lianxu.setText("不需要");
		}
		if(jobdetail.getOtherrequire()!=null&&!"".equals(jobdetail.getOtherrequire())){
			ed_jobs_other_introductions.setText(jobdetail.getOtherrequire());
		}else{
			layout_jobs_other.setVisibility(View.GONE);
		}
		tv_name.setText(jobdetail.getContacter());
		tv_phone.setText(jobdetail.getPhone());
		if(jobdetail.getTags()!=null){
			// This local list shadows the field of the same name, so the tags field is not filled
			// here.
			ArrayList<String> tags=jobdetail.getTags();
			for(int i=0;i<tags.size();i++){
				// Each tag becomes a CheckBox inflated with the flow layout as parent, for its
				// layout params, but not attached. addView then attaches it. It is checked and
				// disabled so it acts as a display-only chip. Chips are appended, so a second
				// setData call would add duplicates.
				CheckBox checkBox = (CheckBox) this.getLayoutInflater().inflate(R.layout.mycheckbox_view,fl_jobs_label,false);
				checkBox.setText(tags.get(i));
				checkBox.setTextColor(getResources().getColor(R.color.white));
				fl_jobs_label.addView(checkBox);
				checkBox.setChecked(true);
				checkBox.setEnabled(false);
			}
		}
		
		
	}

	@Override
	public void widgetClick(View v) {
		// Branches on the clicked view's id. The share, republish-free and sign-up branches read
		// jobdetail, so a tap before getData succeeds meets a null jobdetail.
		switch (v.getId()) {
		
		case R.id.right_icon:
			// The share link is DefineUtil.BSS_SHARE plus job/detail with this jobid and from=msg,
			// and the same link is appended to the end of the share text.
			String url =DefineUtil.BSS_SHARE+"job/detail?jobid="+jobid+"&from=msg";
			String title="探鹿兼职-"+jobdetail.getTitle();
			String	content="我在探鹿看到高薪靠谱兼职"+jobdetail.getTitle()+"，挺不错，一起报名工作吧"+url;
			ShareUtil.Share(url, this, title, content, 1);
			break;
		case R.id.btn_cancle_invite:
			showPopWindow(jobid);
			break;
		case R.id.button_republic:
			// mBuilder is final so the two button listeners below can dismiss this same dialog.
			// Only the positive button goes on to refetch the job for republishing.
			final MyAlertDialog mBuilder = new MyAlertDialog(this,0,"确定","取消");
			mBuilder.setTitle("");
			mBuilder.setMessage("确定要执行重新招聘该职位？");
			mBuilder.setPositiveButton("", new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					mBuilder.dismiss();
					getJobsData(jobid);
					
				}
			});
			mBuilder.setNegativeButton("", new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					mBuilder.dismiss();
					
				}
			});
			break;
		case R.id.button_look_jobs:
			// Opens the sign-up list for this job with its title and the view selector "2".
			Intent intent = new Intent(this, SignUpManageActivity.class);
			intent.putExtra("jobid", jobid);
			intent.putExtra("jobname", jobdetail.getTitle());
			intent.putExtra("currentView", "2");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Builds a full-screen, focusable popup offering to take the job offline or cancel it. It is
	 * anchored at the bottom of the hide view and dims the window to half opacity. The dismiss
	 * listener restores full opacity however the popup closes.
	 */
	private void showPopWindow(String mJobId) {
		View view = LayoutInflater.from(this).inflate(R.layout.cancel_popwindow_mode_workmanager, null);
		popupwindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		InitPopWindowView(view,mJobId);
		popupwindow.setAnimationStyle(R.style.chongzhiAnimationFade);
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		popupwindow.setOutsideTouchable(true);
		popupwindow.setOnDismissListener(new poponDismissListener());//关闭popupWindow的监听
		popupwindow.showAtLocation(hide, Gravity.BOTTOM, 0, 0);
		// A touch that reaches the popup's root view dismisses it and clears the field. Returning
		// false leaves the event unconsumed.
		view.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null&&popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});
		backgroundAlpha(0.5f);
	}
	
	/**
	 * Binds the popup rows; jobid is final so the row listeners can pass it to StopJobs. Each
	 * option row dismisses the popup before starting the request, which also triggers the opacity
	 * reset.
	 */
	public void InitPopWindowView(View view,final String jobid) {
		iv_close_canceljob = (LinearLayout) view.findViewById(R.id.iv_close_paymode);
		layout_chose_unline_mode = (LinearLayout) view.findViewById(R.id.layout_chose_zhifubao_mode);
		layout_chose_cancel_mode = (LinearLayout) view.findViewById(R.id.layout_chose_yinlian_mode);
		iv_cancel_right = (ImageView) view.findViewById(R.id.iv_yinlian_right);
		layout_parent=(RelativeLayout)view.findViewById(R.id.layout_parent);
		iv_close_canceljob.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupwindow.dismiss();
			}
		});
		
		layout_chose_unline_mode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The check-mark image is toggled for the chosen row just before the popup closes.
				iv_cancel_right.setVisibility(View.INVISIBLE);
				popupwindow.dismiss();
				StopJobs(jobid, 1);//1-已下线
			}
		});

		layout_chose_cancel_mode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				iv_cancel_right.setVisibility(View.VISIBLE);
				popupwindow.dismiss();
				StopJobs(jobid, 2);//2-已取消
			}
		});
	}
	/**
	 * Sends the stop request with otype selecting the outcome. On status "0" it toasts success and
	 * opens ApplyManagerActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears any activities above
	 * an existing instance of that screen. Any other status toasts the server's msg field.
	 */
	public void StopJobs(String jobid,int otype){
		if (progress==null) {
			progress=CustomProgress.show(this, "加载中······",true);
		}
		new XHttpuTools(){

			@Override
			public void initViews(ResponseInfo<String> arg0) {
				// Each callback closes the progress dialog only if it exists and is showing, so a
				// response with no dialog up does nothing here.
				if (progress!=null&&progress.isShowing()) {
					progress.cancel();
				}
				String status=JsonUtils.getJsonParam(arg0.result, "status");
				if("0".equals(status)){
					AppUtils.toastText(JobsDetailsActivity.this, "操作成功");
					//最终转向招聘管理页面
					startActivity(new Intent(JobsDetailsActivity.this, ApplyManagerActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}else{
					AppUtils.toastText(JobsDetailsActivity.this, JsonUtils.getJsonParam(arg0.result, "msg"));
				}
			}

			// A network failure only closes the progress dialog; no message is shown from this
			// callback.
			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
				if (progress!=null&&progress.isShowing()) {
					progress.cancel();
				}
				
			}
			
		}.dateGet(WorkManageUrl.getStopJobsUrl(jobid, otype, this), this,"正在停招...");
	}
	
	/**
	 * Requests the job detail. Only status "0" with a non-null parsed jobdetail reaches setData;
	 * any other status shows the server's msg. A network failure leaves the form at its layout
	 * defaults.
	 */
	public void getData(String jobid) {
		new XHttpuTools(){

			@Override
			public void initViews(ResponseInfo<String> arg0) {
				String status = JsonUtils.getJsonParam(arg0.result, "status");
				if("0".equals(status)){
					// The jobdetail member of the response is extracted as its own JSON string and
					// then mapped onto JobDetail.
					jobdetail = JsonUtils.parse(JsonUtils.getJsonParam(arg0.result, "jobdetail"), JobDetail.class);
					if(jobdetail!=null)
						setData();
					
				}else{
					showToast(JsonUtils.getJsonParam(arg0.result, "msg"));
				}
			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
				
				
			}
			
		}.dateGet(WorkManageUrl.getJobDetails(jobid, this), this,"正在加载...");
	}
	
	/**
	 * Refetches the same detail URL and hands the raw jobdetail JSON to PublishJobActivity.
	 * curStatus mirrors gategory, "1" or "2". Any other category starts no screen, yet this
	 * activity still finishes on status "0".
	 */
	public void getJobsData(String jobid) {
		new XHttpuTools(){

			@Override
			public void initViews(ResponseInfo<String> arg0) {
				String status = JsonUtils.getJsonParam(arg0.result, "status");
				if("0".equals(status)){
					String jsonStr=JsonUtils.getJsonParam(arg0.result, "jobdetail");
					if(gategory.equals("1")){
						startActivity(new Intent(JobsDetailsActivity.this, PublishJobActivity.class).
								putExtra("jsonStr", jsonStr).putExtra("curStatus", "1"));
					}else if (gategory.equals("2")) {
						startActivity(new Intent(JobsDetailsActivity.this, PublishJobActivity.class).
								putExtra("jsonStr", jsonStr).putExtra("curStatus", "2"));
					}
					finish();
				}else{
					Toast.makeText(JobsDetailsActivity.this, JsonUtils.getJsonParam(arg0.result, "msg"), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
				
				
			}
			
		}.dateGet(WorkManageUrl.getJobDetails(jobid, this), this,"正在加载...");
	}
	
	
	/**
	 * Changes the alpha of this activity's whole window: 0.5 while the popup is up, 1.0 after it
	 * closes.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * Registered on each popup in showPopWindow. PopupWindow calls it on every dismissal, whether
	 * from the close row, an option row or the root touch, so the dimming is always undone.
	 */
	class poponDismissListener implements OnDismissListener{

		@Override
		public void onDismiss() {
			// popupWindow隐藏时恢复屏幕正常透明度
			backgroundAlpha(1.0f);
		}
	}
}
