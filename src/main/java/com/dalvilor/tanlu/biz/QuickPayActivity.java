/*
 * Runs a screen where an employer picks one of their jobs, opens a timed QR-code enrollment for
 * it, and pages through the people who have enrolled, with long-press removal and a hand-off to
 * payroll. initViews wires the views and sends the job-list and server-time requests. The job-list
 * callback makes the first job current and calls getQPUserData, which reads the roll-call info and
 * one page of users and decides which layout block, countdown and bottom bar to show. The fields
 * curentJobId, page, code, url, jobinfo and cdt tie the requests together: getQPCode opens
 * enrollment and then reloads the list, and MyCountDownTimer reloads it again when the code runs
 * out. Most reload paths cancel the running timer and reset page to 1 before requesting.
 */
package com.dalvilor.tanlu.biz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.CTRPopJobsAdapter;
import com.dalvilor.tanlubss.adapter.QuickPayUserAdapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.CTRInfo;
import com.dalvilor.tanlubss.bean.CTRJob;
import com.dalvilor.tanlubss.bean.CTRUsers;
import com.dalvilor.tanlubss.url.ApplyDetailsUrl;
import com.dalvilor.tanlubss.url.CTRUrlManage;
import com.dalvilor.tanlubss.url.QPUrlManage;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CustomProgress;
import com.dalvilor.tanlubss.view.Timestamp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 快捷支付页 */
public class QuickPayActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private ImageView right_icon;
	private PullToRefreshListView lv_quick_pay;
	private QuickPayUserAdapter adapter;
	/**
	 * Each of these that gets a click listener registers this activity, and widgetClick branches
	 * on the view id.
	 */
	private TextView tv_create,tv_alljob,tv_quick_import,tv_create_payroll,
	                 tv_erweima,tv_search,tv_shuaxin,tv_jixudaoru,tv_refresh;
	private TextView tv_alltime,tv_shuzi,tv_qptixing,tv_countdowntime,tv_hasqp_count,tv_tip;
	private LinearLayout ll_nojob_nodata,ll_hasjob,ll_filter,ll_hasjob_nodata,ll_hasjob_hasdata,ll_bottom,ll_shuzi;
	/**
	 * headerView is the list header holding the code number, countdown, enrolled count and the
	 * search and refresh buttons; hide is only the anchor for showing the delete popup.
	 */
	private View headerView,hide;
	/**
	 * Countdown for the current code; getQPCode and getQPUserData replace it whenever validtime is
	 * positive, and it is cancelled before reloads and in onDestroy.
	 */
	private MyCountDownTimer cdt;
	/**
	 * Backing list shared with the adapter: cleared when page 1 arrives, appended for later pages,
	 * and indexed directly by the long-press and delete code.
	 */
	private List<CTRUsers> ctruserList = new ArrayList<CTRUsers>();
	/**
	 * code, url, validtime, endbtntip and curStatus hold the last roll-call values received;
	 * curentJobId is sent with every code and user request; usersum is the count shown in the
	 * header.
	 */
	private String usersum,serverTime,code,curStatus,url,endbtntip,validtime,curentJobName,curentJobId;
	/**
	 * Reassigned by each request that shows a dialog, so callbacks close whichever dialog is
	 * current.
	 */
	private CustomProgress progress;
	/**
	 * mPopupWindow is the job picker and deletePop the removal dialog; both are rebuilt on each
	 * opening and set to null when dismissed.
	 */
	private PopupWindow mPopupWindow,deletePop;
	private ListView lv_pop;
	private EditText et_yuanyin;
	/**
	 * Read when the QR detail page is opened; set from the responses of getQPCode and
	 * getQPUserData.
	 */
	private CTRInfo.JobInfo jobinfo;
	private RelativeLayout rl_shuaxin;
	
	/**
	 * Jobs from getJobData; they feed the picker, and the first one becomes the current job after
	 * each load.
	 */
	private List<CTRJob> ctrJosbs = new ArrayList<CTRJob>();
	/**
	 * page is shared by the job-list and user-list requests; size 20 is sent with both.
	 */
	private int page = 1,size = 20;
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_quick_pay);
		setTitleBar("快捷支付");// 设置标题
		ExitApplication.getInstance().addActivity(this);
		//右上角图标
		right_icon = (ImageView) this.findViewById(R.id.right_icon);
		right_icon.setVisibility(View.VISIBLE);
		right_icon.setBackgroundResource(R.drawable.xinjian_03);
		right_icon.setOnClickListener(this);
		//获取职位信息
		getJobData();
		//获取系统时间
		getServerTime();
		//标题下方提示语句  
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		//没有职位，没有数据时候的布局
		ll_nojob_nodata = (LinearLayout) findViewById(R.id.ll_nojob_nodata);
		tv_create = (TextView) findViewById(R.id.tv_create);
		tv_create.setOnClickListener(this);
		//有职位信息的布局
		ll_hasjob = (LinearLayout) findViewById(R.id.ll_hasjob);
		//所有职位的筛选条件
		ll_filter = (LinearLayout) findViewById(R.id.ll_filter);
		//职位名称
		tv_alljob = (TextView) findViewById(R.id.tv_alljob);
		tv_alljob.setOnClickListener(this);
		//兼职时间
		tv_alltime = (TextView) findViewById(R.id.tv_alltime);
		
		//没有快捷支付数据时，显示快捷录入点名表二维码
		ll_hasjob_nodata = (LinearLayout) findViewById(R.id.ll_hasjob_nodata);
		tv_quick_import = (TextView) findViewById(R.id.tv_quick_import);
		tv_quick_import.setOnClickListener(this);
		
		//有数据时候的布局
		ll_hasjob_hasdata = (LinearLayout) findViewById(R.id.ll_hasjob_hasdata);
		//刷新员工列表
		lv_quick_pay = (PullToRefreshListView) findViewById(R.id.lv_quick_pay);
		lv_quick_pay.setOnRefreshListener(this);
		// BOTH enables pull-down, which reloads from page 1, and pull-up, which asks for the next
		// page.
		lv_quick_pay.setMode(PullToRefreshBase.Mode.BOTH);
		
		//点击再次生成二维码的布局
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		tv_jixudaoru = (TextView) findViewById(R.id.tv_jixudaoru);
		tv_jixudaoru.setOnClickListener(this);
		//生成工资单
		tv_create_payroll = (TextView) findViewById(R.id.tv_create_payroll);
		tv_create_payroll.setOnClickListener(this);
		hide = findViewById(R.id.hide);
		
		//列表头部布局
		headerView = View.inflate(this, R.layout.quickpay_headerview, null);
		ll_shuzi = (LinearLayout) headerView.findViewById(R.id.ll_shuzi);
		tv_shuzi = (TextView) headerView.findViewById(R.id.tv_shuzi);
		tv_erweima = (TextView) headerView.findViewById(R.id.tv_erweima);
		tv_erweima.setOnClickListener(this);
		tv_qptixing = (TextView) headerView.findViewById(R.id.tv_qptixing);
		tv_countdowntime = (TextView) headerView.findViewById(R.id.tv_countdowntime);
		tv_hasqp_count = (TextView) headerView.findViewById(R.id.tv_hasqp_count);
		tv_search = (TextView) headerView.findViewById(R.id.tv_search);
		tv_search.setOnClickListener(this);
		tv_refresh = (TextView) headerView.findViewById(R.id.tv_refresh);
		tv_refresh.setOnClickListener(this);
		rl_shuaxin = (RelativeLayout) headerView.findViewById(R.id.rl_shuaxin);
		tv_shuaxin = (TextView) headerView.findViewById(R.id.tv_shuaxin);
		tv_shuaxin.setOnClickListener(this);
		// The header goes on the inner ListView, so adapter positions are offset by the header
		// rows.
		lv_quick_pay.getRefreshableView().addHeaderView(headerView);
		//ListView适配器
		adapter = new QuickPayUserAdapter(this,ctruserList);
		// The adapter wraps ctruserList itself, so the list is mutated in place and then
		// notifyDataSetChanged is called.
		lv_quick_pay.setAdapter(adapter);
		
		//ListView的单条目长按事件监听器
        lv_quick_pay.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			// Example: long-pressing the first person gives position 2 and index 0; a long press
			// on a header row gives a negative index and is ignored.
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 减去刷新头和列表头两个头部
				int index = position - 2;
				// 长按头部或底部加载布局时不处理
				if (index < 0 || index >= ctruserList.size()) {
					// Returning false leaves the long press unconsumed.
					return false;
				}
				//显示删除对话框
				showDeletePop(index);
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
		
	}

	
	
	@Override
	public void widgetClick(View v) {
		// Shared by the QR and search cases, which set its target class themselves.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.right_icon:
			// 点击跳转到快捷支付创建页
			Intent i = new Intent(this,QPCreateActivity.class);
			// Both create entry points get the same handling in onActivityResult, which reloads
			// the job list on RESULT_OK.
			startActivityForResult(i,1);
			break;
		case R.id.tv_create_payroll:
			//生成工资单
			if(ctruserList != null && ctruserList.size() > 0){
				// Payroll is only offered once at least one person is loaded, and it receives the
				// current job id.
				startActivity(new Intent(this,CalculateSalaryActivity.class).putExtra("jobid", curentJobId));
			}else{
				AppUtils.toastText(this, "暂无可生成工资单人员");
			}
			break;
		case R.id.tv_create:
			//点击跳转到快捷支付创建页
			Intent in = new Intent(this,QPCreateActivity.class);
			startActivityForResult(in,2);
			break;
		case R.id.tv_erweima:
			//点击二维码跳转到二维码详情页
			intent.setClass(this, QPErWeiMaActivity.class);
			// url and jobinfo are whatever the most recent code or user response left in the
			// fields.
			intent.putExtra("url", url);
			intent.putExtra("icon",jobinfo.getIcon());
			intent.putExtra("jobid",jobinfo.getJobid());
			intent.putExtra("jobname", jobinfo.getTitle());
			intent.putExtra("salary", jobinfo.getSalary());
			intent.putExtra("settletype", jobinfo.getSettletype());
			startActivity(intent);
			break;
		case R.id.tv_alljob:
			//所有快捷支付的筛选条件
			if(ctrJosbs != null && ctrJosbs.size() > 0){
				// showPopwindow builds a new window and assigns mPopupWindow, so it must run
				// before showAsDropDown, which places the picker below the tapped label.
				showPopwindow();
				mPopupWindow.showAsDropDown(v);
			}else{
				AppUtils.toastText(this, "暂无职位信息");
			}
			break;
		case R.id.tv_quick_import:
			//点击二维码按钮，生成
			ll_hasjob_nodata.setVisibility(View.GONE);
			ll_hasjob_hasdata.setVisibility(View.VISIBLE);
			getQPCode();
			break;
		case R.id.tv_jixudaoru:
			//点击继续
			if(cdt != null){
				// Cancelling first stops the old timer's onFinish from firing a second reload
				// while the new code is being fetched.
				cdt.cancel();
			}
			getQPCode();
			break;
		case R.id.tv_search:
			intent.setClass(this, QuickPaySearchActivity.class);
			intent.putExtra("curjobid", curentJobId);
			intent.putExtra("curjobname", curentJobName);
			// Request code 4 brings back the job id chosen on the search page.
			startActivityForResult(intent, 4);
			break;
		case R.id.tv_refresh:
			//点击刷新
			if(cdt != null){
				cdt.cancel();
			}
			// tv_refresh and tv_shuaxin run the same reload from the first page.
			page = 1;
			getQPUserData();
			break;
		case R.id.tv_shuaxin:
			if(cdt != null){
				cdt.cancel();
			}
			page = 1;
			getQPUserData();
			break;
		default:
			break;
		}
	}


    /** 获取快捷支付的二维码信息 */
	private void getQPCode(){
		// The request carries the current job id, two fixed flags, the stored coordinates and the
		// client time.
		JSONObject json = new JSONObject();
		try {
			json.put("jobid", curentJobId);
			json.put("otype", "1");
			json.put("onoff", "1");
			json.put("la", DefineUtil.LA);
			json.put("lo", DefineUtil.LO);
			json.put("curtime", System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Success is status "0"; only code, url, curStatus and jobinfo are stored in fields here,
		// because validtime and endbtntip are locals that shadow the fields.
		new XHttpuTools(){

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				String validtime = JsonUtils.getJsonParam(responseInfo.result, "validtime");
				JsonUtils.getJsonParam(responseInfo.result, "address");
				String endbtntip = JsonUtils.getJsonParam(responseInfo.result, "endbtntip");
				String jobinfos = JsonUtils.getJsonParam(responseInfo.result, "jobinfo");
				jobinfo = JsonUtils.parse(jobinfos, CTRInfo.JobInfo.class);
				code = JsonUtils.getJsonParam(responseInfo.result, "code");
				url = JsonUtils.getJsonParam(responseInfo.result, "url");
				curStatus = JsonUtils.getJsonParam(responseInfo.result, "rollcallstatus");
				if(status != null && status.equals("0")){
					//没有快捷支付数据
					if(curStatus.equals("0")){
						ll_hasjob_nodata.setVisibility(View.VISIBLE);
						ll_hasjob_hasdata.setVisibility(View.GONE);
					}else{
						ll_hasjob_nodata.setVisibility(View.GONE);
						ll_hasjob_hasdata.setVisibility(View.VISIBLE);
					}
					// The tip is only updated when non-empty, so an earlier tip stays on screen
					// otherwise.
					if(endbtntip != null && !endbtntip.equals("")){
						tv_qptixing.setVisibility(View.VISIBLE);
						tv_qptixing.setText(endbtntip);
					}
					
					//显示编号
					if(code != null && !code.equals("")){
						tv_shuzi.setText(code);
					}else{
						// Without a code the url is blanked as well, so the QR page receives an
						// empty string.
						url = "";
						tv_shuzi.setText("");
					}
					//获取快捷点名二维码过期时间
					if(validtime != null && !validtime.equals("")){
						// validtime goes straight into the timer as milliseconds; for "600000" the
						// countdown starts near 00:10:00. Zero or a negative value takes the ended
						// branch below.
						int countdowntime = Integer.parseInt(validtime);
						if(countdowntime > 0){
							ll_bottom.setVisibility(View.GONE);
							tv_jixudaoru.setVisibility(View.INVISIBLE);
							ll_shuzi.setVisibility(View.VISIBLE);
							tv_countdowntime.setVisibility(View.VISIBLE);
							if(cdt != null){
								cdt.cancel();
							}
							// The old timer is cancelled before the new one starts, so only one
							// timer writes tv_countdowntime.
							cdt = new MyCountDownTimer(Long.parseLong(validtime),1000);
							cdt.start();
						}else{
							ll_bottom.setVisibility(View.VISIBLE);
							tv_jixudaoru.setVisibility(View.VISIBLE);
							
							ll_shuzi.setVisibility(View.GONE);
							tv_countdowntime.setText("点名已结束");
						}
					}else{
						ll_bottom.setVisibility(View.VISIBLE);
						tv_jixudaoru.setVisibility(View.VISIBLE);
						
						ll_shuzi.setVisibility(View.GONE);
						tv_countdowntime.setVisibility(View.INVISIBLE);
					}
					//请求列表数据
					page = 1;
					getQPUserData();
					
				}else{
					AppUtils.toastText(QuickPayActivity.this, msg);
				}
				// These run for both success and error status, so the pull-to-refresh spinner
				// always stops.
				adapter.notifyDataSetChanged();
				lv_quick_pay.onRefreshComplete();
				//关闭加载对话框
				if(progress != null && progress.isShowing()){
					progress.cancel();
				}
			}
			@Override
			public void failureInitViews(HttpException error, String msg) {
			}
			
		}.dateGet(CTRUrlManage.getCTRCode(QuickPayActivity.this, json), QuickPayActivity.this);
	}
	
	/** 获取快捷支付职位信息 */
	private void getJobData() {
		// The dialog opened here is closed in either callback, or replaced by the one
		// getQPUserData opens.
		progress = CustomProgress.show(this, "加载中", true);
		JSONObject json = new JSONObject();
		try {
			// page here is the shared field; callers set it to 1 before calling.
			json.put("page", page);
			json.put("size", size);
			json.put("ishistory", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				// 关闭加载对话框
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}

				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				String tip = JsonUtils.getJsonParam(responseInfo.result, "tip");
				String jobliststr = JsonUtils.getJsonParam(responseInfo.result, "joblist");
				// Status "0" means success; the tip is shown even when the list turns out empty.
				if (status.equals("0")) {
					tv_tip.setText(tip);
					List<CTRJob> parseList = JsonUtils.parseList(jobliststr, CTRJob.class);
					if (parseList != null && parseList.size() > 0) {
						// The stored jobs are replaced only by a non-empty result; an empty result
						// keeps the old ones but shows the no-job layout.
						ctrJosbs.clear();
						ctrJosbs.addAll(parseList);
						// Each reload makes the first job current again, replacing any job picked
						// earlier.
						curentJobName = ctrJosbs.get(0).getTitle();
						curentJobId = ctrJosbs.get(0).getJobid();
						tv_alltime.setText(Timestamp.getDateToMD(ctrJosbs.get(0).getBegindate()) + "~"
								+ Timestamp.getDateToMD(ctrJosbs.get(0).getEnddate()));

						tv_alljob.setText(curentJobName);
						ll_nojob_nodata.setVisibility(View.GONE);
						ll_hasjob.setVisibility(View.VISIBLE);

						// page is not reset here; it is 1 on first launch, and onActivityResult
						// sets it before calling getJobData.
						getQPUserData();

					} else {
						ll_nojob_nodata.setVisibility(View.VISIBLE);
						ll_hasjob.setVisibility(View.GONE);
					}

				} else {
					AppUtils.toastText(QuickPayActivity.this, msg);
				}
			}

			// A failed request only closes the dialog; the layout stays as it was.
			@Override
			public void failureInitViews(HttpException error, String msg) {
				// 关闭加载对话框
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
			}

		}.dateGet(QPUrlManage.getJobListUrl(QuickPayActivity.this, json), QuickPayActivity.this);
	}

     /** 获取已经被录入的人员列表 */
	protected void getQPUserData() {
		// A new dialog is shown per call; the field then points at it, so the callback closes this
		// one.
		progress = CustomProgress.show(this, "加载中", true);
		JSONObject json = new JSONObject();
		try {
			json.put("jobid", curentJobId);
			json.put("ishistory", "0");
			json.put("curtime", System.currentTimeMillis());
			json.put("page", page);
			json.put("size", size);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				//状态码 成功的时候返回0
				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				//提示
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				//已录入人员的数量
				usersum = JsonUtils.getJsonParam(responseInfo.result, "usersum");
				if(status.equals("0")){
					String rollcallinfostr = JsonUtils.getJsonParam(responseInfo.result, "rollcallinfo");
					CTRInfo ctrInfo = JsonUtils.parse(rollcallinfostr, CTRInfo.class);

					String userliststr = JsonUtils.getJsonParam(responseInfo.result, "userlist");
					List<CTRUsers> ctrUsers = JsonUtils.parseList(userliststr, CTRUsers.class);
					// Without rollcallinfo in the response, the fields keep their earlier values
					// and the layout below is driven by them.
					if(ctrInfo != null){
						code = ctrInfo.getCode();
						url = ctrInfo.getUrl();
						validtime = ctrInfo.getValidtime();
						endbtntip = ctrInfo.getEndbtntip();
						curStatus = ctrInfo.getStatus();
						jobinfo = ctrInfo.getJobinfo();
					}
					//快捷支付列表状态码,默认0为没开启录入状态
					if(curStatus.equals("0")){
						ll_hasjob_nodata.setVisibility(View.VISIBLE);
						ll_hasjob_hasdata.setVisibility(View.GONE);
					}else{
						ll_hasjob_nodata.setVisibility(View.GONE);
						ll_hasjob_hasdata.setVisibility(View.VISIBLE);
					}
					//二维码过期时提示
					if(endbtntip != null && !endbtntip.equals("")){
						tv_qptixing.setVisibility(View.VISIBLE);
						tv_qptixing.setText(endbtntip);
					}
					
					//二维码上部的编号
					if(code != null && !code.equals("")){
						tv_shuzi.setText(code);
					}else{
						url = "";
						tv_shuzi.setText("");
					}
					
					//已经录入的人员数量
					if(usersum != null && !usersum.equals("")){
						tv_hasqp_count.setText("已录入" + usersum + "人");
					}else{
						tv_hasqp_count.setText("已录入0人");
					}
					
					//二维码有效时长 过期时间
					if(validtime != null && !validtime.equals("")){
						// Example: "0" gives the ended state with the bottom bar and continue
						// button shown; "30000" starts a countdown from about 00:00:30.
						int vtime = Integer.parseInt(validtime);
						if(vtime > 0){
							ll_shuzi.setVisibility(View.VISIBLE);
							ll_bottom.setVisibility(View.GONE);
							tv_jixudaoru.setVisibility(View.INVISIBLE);
							tv_countdowntime.setVisibility(View.VISIBLE);
							
							if(cdt != null){
								cdt.cancel();
							}
							cdt = new MyCountDownTimer(Long.parseLong(validtime),1000);
							cdt.start();
						}else{
							ll_bottom.setVisibility(View.VISIBLE);
							tv_countdowntime.setText("点名已结束");
							ll_shuzi.setVisibility(View.GONE);
							tv_jixudaoru.setVisibility(View.VISIBLE);
						}
					}else{
						ll_bottom.setVisibility(View.VISIBLE);
						tv_jixudaoru.setVisibility(View.VISIBLE);
						
						ll_shuzi.setVisibility(View.GONE);
						tv_countdowntime.setVisibility(View.GONE);
					}
					
					// Page 1 replaces the rows; later pages append, so a second page of 20 after a
					// first of 20 gives 40 rows.
					if(page == 1){
						ctruserList.clear();
					}
					
					if(ctrUsers != null && ctrUsers.size() > 0){
						ctruserList.addAll(ctrUsers);
					}
					
					// With at least one person, the bottom bar is made visible even when the code
					// branch above hid it, and the continue button keeps the visibility set above.
					// An empty list shows the refresh prompt instead.
					if(ctruserList.size() > 0){
						ll_bottom.setVisibility(View.VISIBLE);
						tv_create_payroll.setVisibility(View.VISIBLE);
						rl_shuaxin.setVisibility(View.GONE);
					}else{
						tv_create_payroll.setVisibility(View.GONE);
						rl_shuaxin.setVisibility(View.VISIBLE);
						
					}
				}else{
					AppUtils.toastText(QuickPayActivity.this, msg);
				}
				
				// Runs for error status too, so the spinner and dialog always close.
				adapter.notifyDataSetChanged();
				lv_quick_pay.onRefreshComplete();
				//关闭加载对话框
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
				// Undoes the pull-up increment: a failed page 3 sets page back to 2, so the next
				// pull-up asks for 3 again; page 1 stays 1.
				if(page > 1){
					page -= 1;
				}
				lv_quick_pay.onRefreshComplete();
				//关闭加载对话框
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
			}
		}.dateGet(CTRUrlManage.getCTRUserUrl(QuickPayActivity.this, json),QuickPayActivity.this);
	}
	
	/**
	 * The timer counts down the code's remaining time in the header, then switches the screen to
	 * the ended state and reloads the list.
	 */
	class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
		@Override
        public void onTick(long millisUntilFinished) {
        	// The GMT zone makes the remaining milliseconds print as a duration: 3725000 ms shows
        	// as 01:02:05.
        	SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");   
        	formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));   
        	String hms = formatter.format(millisUntilFinished);
        	tv_countdowntime.setText(hms);
        }
 
        @Override
        public void onFinish() {
        	// Shows the ended state and then reloads the list to get the server's view of the
        	// finished roll call.
        	tv_countdowntime.setText("点名已结束");
        	ll_bottom.setVisibility(View.VISIBLE);
        	tv_jixudaoru.setVisibility(View.VISIBLE);
        	ll_shuzi.setVisibility(View.GONE);
        	
            page = 1;
            getQPUserData();
        }

    }
	
	protected void showPopwindow() {

		// The arrow drawable changes while the picker is open; MyPopupDismissLsn puts arrow07 back
		// on dismissal.
		Drawable drawable = this.getResources().getDrawable(R.drawable.arrow08);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_alljob.setCompoundDrawables(null, null, drawable, null);

		View view = LayoutInflater.from(this).inflate(R.layout.spinner_popwindow, null);
		lv_pop = (ListView) view.findViewById(R.id.lv_pop);
		// The picker has no header rows, so a clicked position indexes ctrJosbs directly.
		lv_pop.setAdapter(new CTRPopJobsAdapter(this,ctrJosbs));
		lv_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(cdt != null){
					cdt.cancel();
				}
				// Dismissing fires MyPopupDismissLsn, which resets the arrow; nulling the field
				// means the next opening builds a new window.
				mPopupWindow.dismiss();
				mPopupWindow = null;

				curentJobId = ctrJosbs.get(position).getJobid();
				curentJobName = ctrJosbs.get(position).getTitle();
				tv_alltime.setText(Timestamp.getDateToMD(ctrJosbs.get(position).getBegindate()) + "~"
						+ Timestamp.getDateToMD(ctrJosbs.get(position).getEnddate()));
				tv_alljob.setText(curentJobName);
				// 在切换职位显示数据前，将page置为1
				page = 1;
				if(cdt != null){
					cdt.cancel();
				}
				getQPUserData();
			}
		});
		// 实例化PopupWindow
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);

		// PopupWindow needs a background drawable to dismiss on outside touches on older Android
		// versions; a transparent one keeps the screen looking unchanged.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		mPopupWindow.setBackgroundDrawable(dw);

		MyPopupDismissLsn dismissLsn = new MyPopupDismissLsn();
		mPopupWindow.setOnDismissListener(dismissLsn);
		// The window fills the screen, so a touch on its root view outside the list closes it;
		// returning false leaves the event unconsumed.
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}
				return false;
			}
		});

	}

	/** PopupWindow消失事件监听 */
	class MyPopupDismissLsn implements PopupWindow.OnDismissListener {
		/**
		 * Whichever way the picker closes, this puts the arrow07 drawable back on the job label.
		 */
		@Override
		@SuppressLint("NewApi")
		public void onDismiss() {
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
			Drawable drawable = getResources().getDrawable(R.drawable.arrow07);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_alljob.setCompoundDrawables(null, null, drawable, null);
		}
	}

     /** ListView中人员长按事件删除录入消息的确认对话框 */
	public void showDeletePop(final int position){
		// Built fresh for each long press; position is the index into ctruserList captured at that
		// moment.
		View view = LayoutInflater.from(this).inflate(R.layout.ctr_delete_popwindow, null);
		et_yuanyin = (EditText) view.findViewById(R.id.et_yuanyin);
		TextView tv_pop_left = (TextView) view.findViewById(R.id.tv_pop_left);
		TextView tv_pop_right = (TextView) view.findViewById(R.id.tv_pop_right);
		TextView tvPopTitle = (TextView) view.findViewById(R.id.tv_pop_title);

		deletePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		deletePop.setOutsideTouchable(true);
		deletePop.setAnimationStyle(R.style.MenuAnimationFade);
		// ADJUST_RESIZE lets the soft keyboard push the layout up instead of covering the reason
		// field.
		deletePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// A background drawable is needed for outside touches to reach the window on older Android
		// versions.
		deletePop.setBackgroundDrawable(new BitmapDrawable());

		tv_pop_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (deletePop != null && deletePop.isShowing()) {
					deletePop.dismiss();
					deletePop = null;
				}
			}
		});

		tv_pop_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String yuanyin = et_yuanyin.getText().toString();
				// The reason must be 2 to 14 characters: "ab" passes, while one character or
				// fifteen are rejected with a toast.
				if (yuanyin != null && !yuanyin.equals("") && yuanyin.length() > 1 && yuanyin.length() < 15) {
					// 删除录入的消息请求接口
					String resumeid = ctruserList.get(position).getResumedateid();
					// The request is sent and the dialog closes at once; the row is only removed
					// once the server confirms.
					Delete(resumeid,yuanyin,position);
					if (deletePop != null && deletePop.isShowing()) {
						deletePop.dismiss();
						deletePop = null;
					}
				} else {
					AppUtils.toastText(QuickPayActivity.this, "请输入拒绝原因 (2-14个字)");
				}

			}
		});

		// Touching the backdrop closes the dialog without sending anything.
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (deletePop != null && deletePop.isShowing()) {
					deletePop.dismiss();
					deletePop = null;
				}
				return false;
			}
		});

		// hide only supplies the window to attach to; the content appears at the bottom of the
		// screen.
		deletePop.showAtLocation(hide, Gravity.BOTTOM, 0, 0);
	}

	/** 删除录入的消息请求接口 */
	protected void Delete(String resumedateid,String yuanyin,final int position){
		// The id is wrapped in a one-element array under resumedateid, with the reason sent as
		// remark.
		JSONObject json = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			array.put(resumedateid);
			json.put("resumedateid", array);
			json.put("remark", yuanyin);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools(){
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				//状态码
				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				//提示
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				
				// 删除成功后才移除本地数据
				if ("0".equals(status)) {
					// position was captured when the dialog opened, so it refers to the row as the
					// list stood then.
					ctruserList.remove(position);
					// The displayed total is adjusted locally instead of refetched, so "5" becomes
					// "4". A missing usersum, shown as 0, stays 0.
					usersum = String.valueOf(Math.max(0, (usersum == null || usersum.equals("") ? 0 : Integer.parseInt(usersum)) - 1));
					tv_hasqp_count.setText("已录入" + usersum + "人");
					adapter.notifyDataSetChanged();
				}
				// The server's message is shown for both success and failure status.
				AppUtils.toastText(QuickPayActivity.this, msg);
				
			}
			// A failed request shows nothing and leaves the list unchanged.
			@Override
			public void failureInitViews(HttpException error, String msg) {
				
			}
			
		}.dateGet(CTRUrlManage.getDeleteUrl(QuickPayActivity.this, json), QuickPayActivity.this);
	}
	
	/**获取服务器时间*/
	public void getServerTime(){
		// Stores the server's time string in serverTime when status is "0"; other responses are
		// ignored.
		new XHttpuTools(){

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				if(status.equals("0")){
					 serverTime = JsonUtils.getJsonParam(responseInfo.result, "time");
				}
			}
			@Override
			public void failureInitViews(HttpException error, String msg) {
				
			}
			
		}.dateGet(ApplyDetailsUrl.getSystemDateUrl(QuickPayActivity.this), QuickPayActivity.this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1 and 2 reload the job list after a creation. Code 4 takes the job id picked on
		// the search page.
		switch (requestCode) {
		//从创建页返回后重新请求职位数据
		case 1:
		case 2:
			// A cancelled creation leaves everything as it was.
			if (resultCode == RESULT_OK) {
				if(cdt != null){
					cdt.cancel();
				}
				page = 1;
				getJobData();
			}
			break;
		case 4:
			if (resultCode == RESULT_OK) {
				if(cdt != null){
					cdt.cancel();
				}
				// Only curentJobId is taken from the search result before the list reloads from
				// the first page.
				curentJobId = data.getStringExtra("curjobid");
				page = 1;
				getQPUserData();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always starts again from the first page, and the list is cleared when that
		// page arrives.
		page = 1;
		if(cdt != null){
			cdt.cancel();
		}
		getQPUserData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page number moves forward before the request is made. Every fresh load of the list
		// resets it to 1.
		page += 1;
		// Cancelling first stops the old timer from firing its own reload during paging;
		// getQPUserData starts a new one if the code is still live.
		if(cdt != null){
			cdt.cancel();
		}
		getQPUserData();
	}

	@Override
	protected void onDestroy() {
		// Cancelling keeps the timer from updating views or sending a reload after the activity is
		// gone.
		if(cdt != null){
			cdt.cancel();
		}
		super.onDestroy();
	}
}
