/*
 * Shows salary lists for a job in two tabs, pending payment ("3") and already paid ("4"), and
 * fetches them page by page from the server through XHttpuTools into one pull-to-refresh list. The
 * fields currentView and haspay decide which tab clicks, paging and onResume act on. Each tab
 * keeps its own job id, and the paid tab also filters by a start and end date picked from a 90-day
 * grid that getDate builds. In the pending tab, people can be ticked one by one or all at once.
 * That selection is summed and stored in DefineUtil.paylist before isSetPassWord checks for a
 * payment password and opens the payment screen.
 */
package com.dalvilor.tanlu.biz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.PopJobsAdapter;
import com.dalvilor.tanlubss.adapter.TimePayGirdViewAdapter;
import com.dalvilor.tanlubss.adapter.WaitPayAdapter;
import com.dalvilor.tanlubss.adapter.WaitRatingAdapter;
import com.dalvilor.tanlubss.bean.DateFilter;
import com.dalvilor.tanlubss.bean.Jobs;
import com.dalvilor.tanlubss.bean.OnPostDatePositionToActivityListener;
import com.dalvilor.tanlubss.bean.RatingPeople;
import com.dalvilor.tanlubss.bean.WaitPayUsers;
import com.dalvilor.tanlubss.url.WorkManageUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.CallBackWaitPay;
import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CustomProgress;
import com.dalvilor.tanlubss.view.MyAlertDialog;
import com.dalvilor.tanlubss.view.Timestamp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the refresh listener for the shared list: pulling down reloads page 1 and
 * pulling up loads the next page of whichever tab haspay points to.
 */
public class PayOffActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Both static fields are set to this in initViews, so they refer to the most recently created
	 * instance.
	 */
	public static PayOffActivity activity;
	private LinearLayout ll_bottom;
	/**
	 * "3" is the pending tab and "4" the paid tab. The default is replaced by the intent extra in
	 * initViews and becomes null when that extra is missing, which is why every test checks for
	 * null first.
	 */
	private String currentView = "1";
	private ImageView right_icon;
	private TextView tv_topay;
	private TextView tv_tixing;
	private TextView tv_wait_payoff;
	private TextView tv_has_payoff;
	private TextView tv_scgzd;
	private PullToRefreshListView lv_salary_item;
	public static PayOffActivity instance = null;
	private WaitPayAdapter waitpayAdapter;
	/**
	 * Rows backing waitpayAdapter. Each row's checked flag holds the selection that check-all and
	 * the pay button read.
	 */
	private List<WaitPayUsers.UserdToList> payPeople = new ArrayList<WaitPayUsers.UserdToList>();
	/**
	 * Rows backing waitratingAdapter in the paid tab.
	 */
	private List<WaitPayUsers.UserdToList> payHasPaidPeople = new ArrayList<WaitPayUsers.UserdToList>();
	private List<RatingPeople> ratingPeople = new ArrayList<RatingPeople>();
	private CheckBox cb_waitpay_checkall;
	private TextView tv_choose_renshu;
	private TextView tv_choose_salary;
	private WaitRatingAdapter waitratingAdapter;
	public int count = 1;
	private ListView lv_pop;
	private PopupWindow mPopupWindow;
	private List<Jobs> list = new ArrayList<Jobs>();
	/**
	 * Page sent to the server. Page 1 replaces the list and higher pages append to it; each page
	 * asks for pageSize (20) rows.
	 */
	public int pageNo = 1;
	private int pageSize = 20;
	private WaitPayUsers waitPayusers;
	private TextView tv_alljob;
	/**
	 * Job filter for the pending tab. An empty string means no job is chosen, and export then
	 * refuses to run.
	 */
	public String currentJobId;
	private LinearLayout ll_filter;
	/**
	 * Job choices from the latest response. Both tabs share this list, and a tab switch clears it.
	 */
	private List<WaitPayUsers.JobdToList> allJobs = new ArrayList<WaitPayUsers.JobdToList>();
	private List<String> allDate;
	/**
	 * Holds at most the last two dates tapped in the grid. positions holds their grid indexes at
	 * the same list indexes.
	 */
	private List<String> paySelectedDate = new ArrayList<String>();
	private ArrayList<Integer> positions = new ArrayList<Integer>();
	private PopupWindow timePopupWindow;
	private TimePayGirdViewAdapter timePayAdapter;
	private List<String> selectedDate = new ArrayList<String>();
	private LinearLayout ll_alltime;
	private TextView tv_alltime;

	/**
	 * Grid cells: weekday placeholders followed by 90 dates. The dateChecked flags are what the
	 * confirm button reads.
	 */
	private List<DateFilter> filterdate;

	private TextView tv_daochu;

	/**
	 * Range bounds as millisecond strings, made by appending "000" to the seconds value from
	 * Timestamp.getStringToDate.
	 */
	private String payjobstarttime;
	private String payjobendtime;
	private String allTotal;
	private SharedPreferences mySharedPreferences;

	private SharedPreferences.Editor edit;

	private CustomProgress progress;
	private String from;
	public String jobname;
	private View waitPayEmptyView;
	private View hasPayEmptyView;
	private TextView tv_fhsy;
	private View hide;
	private String topaysize;
	private String totalpay;
	/**
	 * getDate sets these to the default 90-day window and the date picker replaces them. They are
	 * sent with the paid-list request and the paid export URL.
	 */
	private String startdate;
	private String enddate;
	/**
	 * "0" routes paging to the pending list. Any other value, including null, routes it to the
	 * paid list.
	 */
	private String haspay;
	private View view_line1;
	private View view_line2;
	private String currentHasPaidJobId;
	private String curjobname;

	/**
	 * While true, the next response of that tab picks the first job in allJobs as its filter and
	 * shows its name.
	 */
	private boolean isFirst1 = true;
	private boolean isFirst2 = true;

	private Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A what value of 1 clears the pending selection display: the check-all box, the
			// people count and the total.
			switch (msg.what) {
			case 1:// 重置选择状态
				cb_waitpay_checkall.setChecked(false);
				tv_choose_renshu.setText("已选0人");
				tv_choose_salary.setText("0");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void initViews() {
		setContentView(R.layout.activity_pay_off);
		setTitleBar("发放工资");
		// Both static handles point at this instance from here on.
		instance = this;
		activity = this;
		DefineUtil.paylist = null;
		// paydates preferences are opened and an editor is prepared for them.
		mySharedPreferences = getSharedPreferences("paydates", MODE_PRIVATE);
		edit = mySharedPreferences.edit();
		
		
		try {
			// Each extra may be absent and come back null. Later code treats a null currentView as
			// neither tab.
			currentView = getIntent().getStringExtra("currentView");
			currentJobId = getIntent().getStringExtra("currentJobId");
			from = getIntent().getStringExtra("from");
			jobname = getIntent().getStringExtra("jobname");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		right_icon = (ImageView) findViewById(R.id.right_icon);
		right_icon.setBackgroundResource(R.drawable.new_search);
		right_icon.setVisibility(View.VISIBLE);
		right_icon.setOnClickListener(this);
		
		tv_wait_payoff = (TextView) findViewById(R.id.tv_wait_payoff);
		tv_wait_payoff.setSelected(true);
		tv_wait_payoff.setOnClickListener(this);
		tv_has_payoff = (TextView) findViewById(R.id.tv_has_payoff);
		tv_has_payoff.setOnClickListener(this);
		view_line1 = findViewById(R.id.view_line1);
		view_line2 = findViewById(R.id.view_line2);
		ll_filter = (LinearLayout) findViewById(R.id.ll_filter);
		tv_alljob = (TextView) findViewById(R.id.tv_alljob);
		tv_alljob.setOnClickListener(this);
		ll_alltime = (LinearLayout) findViewById(R.id.ll_alltime);
		tv_alltime = (TextView) findViewById(R.id.tv_alltime);
		ll_alltime.setOnClickListener(this);
		tv_daochu = (TextView) findViewById(R.id.tv_daochu);
		tv_daochu.setOnClickListener(this);
		tv_tixing = (TextView) findViewById(R.id.tv_tixing);
		// Besides building the grid cells, getDate sets startdate and enddate, and the next line
		// depends on them.
		filterdate = getDate();

		// substring(5) drops the first five characters of each date string to shorten the range
		// label.
		tv_alltime.setText(startdate.substring(5)+"~"+enddate.substring(5));

		lv_salary_item = (PullToRefreshListView) findViewById(R.id.lv_salary_item);
		lv_salary_item.setMode(PullToRefreshBase.Mode.BOTH);
		lv_salary_item.setOnRefreshListener(this);
		waitPayEmptyView = LayoutInflater.from(this).inflate(
				R.layout.wp_empty_view_layout, null);
		tv_scgzd = (TextView) waitPayEmptyView.findViewById(R.id.tv_scgzd);
		tv_scgzd.setOnClickListener(this);
		hasPayEmptyView = LayoutInflater.from(this).inflate(
				R.layout.hp_empty_view_layout, null);
		tv_fhsy = (TextView) hasPayEmptyView.findViewById(R.id.tv_fhsy);
		tv_fhsy.setOnClickListener(this);
		// The pending empty view is used first. Each response callback then installs the empty
		// view of its own tab.
		lv_salary_item.setEmptyView(waitPayEmptyView);
		// The adapter reports per-row ticks through this callback, which updates the selected
		// count and amount labels directly.
		waitpayAdapter = new WaitPayAdapter(this, payPeople,
				new CallBackWaitPay() {

					@Override
					public void getPersonMoney(int personcount, String allsalary) {
						tv_choose_renshu.setText("已选" + personcount + "人");
						tv_choose_salary.setText(allsalary);
					}

				});
		lv_salary_item.setAdapter(waitpayAdapter);
		hide = findViewById(R.id.hide);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		cb_waitpay_checkall = (CheckBox) findViewById(R.id.cb_waitpay_checkall);
		tv_choose_renshu = (TextView) findViewById(R.id.tv_choose_renshu);
		tv_choose_salary = (TextView) findViewById(R.id.tv_choose_salary);
		tv_topay = (TextView) findViewById(R.id.tv_topay);
		tv_topay.setOnClickListener(this);
		// "3" hides the date filter and sets haspay to "0". "4" shows the filter and leaves haspay
		// null, which still routes paging to the paid list. Any other value changes nothing here.
		if (currentView != null && currentView.equals("3")) {
			view_line1.setVisibility(View.VISIBLE);
			view_line2.setVisibility(View.INVISIBLE);
			ll_alltime.setVisibility(View.GONE);
			haspay = "0";
		} else if (currentView != null && currentView.equals("4")) {
			view_line1.setVisibility(View.INVISIBLE);
			view_line2.setVisibility(View.VISIBLE);
			ll_alltime.setVisibility(View.VISIBLE);
		}

		lv_salary_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The shared salary detail is cleared so the detail screen loads it fresh from the
				// salary note number passed below.
				DefineUtil.userdToSalary = null;
				Intent intent = new Intent(PayOffActivity.this, SalaryDetailsActivity.class);
				if (currentView != null && currentView.equals("3")) {
					// position counts the refresh header row that the pull-to-refresh list puts
					// above the data, hence the -1 when indexing the backing list.
					WaitPayUsers.UserdToList userdToList = payPeople.get(position - 1);
					intent.putExtra("hasPay", "1");
					intent.putExtra("salarynote", userdToList.getSalarynoteno());
				} else if (currentView != null && currentView.equals("4")) {
					intent.putExtra("hasPay", "2");
					intent.putExtra("salarynote",payHasPaidPeople.get(position - 1).getSalarynoteno());
				}
				startActivity(intent);
			}
		});
		cb_waitpay_checkall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking the box selects every loaded row. The amounts are summed with
				// BigDecimal and the salary note numbers are published in DefineUtil.paylist. For
				// totals "120.50" and "80", b1 becomes 200.50 and the label shows "200.5" after
				// doubleValue.
				if (isChecked) {// 全选
					DefineUtil.paylist = null;
					JSONArray array = new JSONArray();
					BigDecimal b1 = new BigDecimal("0.00");
					for (int i = 0; i < payPeople.size(); i++) {
						array.put(payPeople.get(i).getSalarynoteno());
						payPeople.get(i).setChecked(true);
						// The count label takes the adapter's row count. It is rewritten on each
						// pass with the same value.
						tv_choose_renshu.setText("已选"+ waitpayAdapter.getCount() + "人");
						String userTotal = payPeople.get(i).getTotalpay();
						BigDecimal b2 = new BigDecimal(userTotal);
						b1 = b1.add(b2);
					}
					allTotal = String.valueOf(b1.doubleValue());
					DefineUtil.paylist = array;
					tv_choose_salary.setText(allTotal);
				} else {// 取消全选
					for (int i = 0; i < payPeople.size(); i++) {
						payPeople.get(i).setChecked(false);
						tv_choose_renshu.setText("已选0人");
					}
					DefineUtil.paylist = null;
					tv_choose_salary.setText("0");
				}
				waitpayAdapter.notifyDataSetChanged();
			}
		});

	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		// Search resets DefineUtil.SEARCH to an empty string before the search screen opens.
		case R.id.right_icon://搜索
			Intent i = new Intent(this, PaySalarySearchActivity.class);
			DefineUtil.SEARCH = "";
			startActivity(i);
			break;
		case R.id.tv_alljob://显示全部
			// The job picker opens only when a response has filled allJobs. Otherwise a toast says
			// that no job is available.
			if (allJobs != null && allJobs.size() > 0) {
				showPopwindow();
				mPopupWindow.showAsDropDown(v);
			} else {
				AppUtils.toastText(PayOffActivity.this, "暂无职位信息");
			}
			break;

		// Switching to the pending tab clears the job filter and job list and sets isFirst1. The
		// reload can then pick the first returned job as the new filter.
		case R.id.tv_wait_payoff://未发放工资
			tv_wait_payoff.setSelected(true);
			tv_has_payoff.setSelected(false);
			isFirst1 = true;
			currentView = "3";
			haspay = "0";
			tv_choose_salary.setText("0");
			view_line1.setVisibility(View.VISIBLE);
			view_line2.setVisibility(View.INVISIBLE);
			ll_alltime.setVisibility(View.GONE);
			lv_salary_item.setAdapter(waitpayAdapter);
			currentJobId = "";
			allJobs.clear();
			pageNo = 1;
			// The reload is issued before the selection labels are reset below. Its response
			// clears payPeople itself because pageNo is 1.
			getWaitPayData();
			cb_waitpay_checkall.setChecked(false);
			tv_choose_renshu.setText("已选0人");
			waitpayAdapter.notifyDataSetChanged();

			break;
		case R.id.tv_has_payoff://已经发放工资
			tv_has_payoff.setSelected(true);
			tv_wait_payoff.setSelected(false);
			// getDate rebuilds the grid and resets the range, which feeds the label. The dates are
			// then set to null before the request, so the first paid fetch sends no date bounds,
			// since JSONObject.put with a null value removes the key.
			filterdate.clear();
			filterdate = getDate();
			tv_alltime.setText(startdate.substring(5)+"~"+enddate.substring(5));
			isFirst2 = true;
			currentView = "4";
			currentHasPaidJobId = "";
			haspay = "1";
			view_line1.setVisibility(View.INVISIBLE);
			view_line2.setVisibility(View.VISIBLE);
			ll_alltime.setVisibility(View.VISIBLE);
			ll_bottom.setVisibility(View.GONE);
			allJobs.clear();
			startdate = null;
			enddate = null;
			pageNo = 1;
			// The request goes out before the new adapter is attached. The response callback then
			// calls notifyDataSetChanged on that adapter.
			getRatingData();
			waitratingAdapter = new WaitRatingAdapter(payHasPaidPeople, this);
			lv_salary_item.setAdapter(waitratingAdapter);
			waitratingAdapter.notifyDataSetChanged();
			break;
		case R.id.ll_alltime://全部时间
			showTimePopwindow();
			break;
		// Export opens a server URL with ACTION_VIEW. A job must be selected in the current tab
		// first. The paid export also passes the current date range.
		case R.id.tv_daochu://导出
			if (currentView != null && currentView.equals("3")) {
				if(currentJobId != null && !currentJobId.equals("")){
					Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(WorkManageUrl.getWaitExportUrl(currentJobId, "0",this)));
					startActivity(intent);
				}else{
					AppUtils.toastText(PayOffActivity.this, "请先选择职位");
				}
				
			} else if(currentView != null && currentView.equals("4")){
				if(currentHasPaidJobId != null && !currentHasPaidJobId.equals("")){
					Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(WorkManageUrl.getHasExportUrl(currentHasPaidJobId, "1", startdate, enddate,this)));
					startActivity(intent);
				}else{
					AppUtils.toastText(PayOffActivity.this, "请先选择职位");
				}
			}
			break;
		// The selection is recounted from the row flags rather than taken from the check-all path.
		// Single ticks made through the adapter callback are therefore included.
		case R.id.tv_topay://去支付
			JSONArray array = new JSONArray();
			BigDecimal b1 = new BigDecimal("0.00");
			for (int j = 0; j < payPeople.size(); j++) {
				if (payPeople.get(j).isChecked()) {
					array.put(payPeople.get(j).getSalarynoteno());
					String userTotal = payPeople.get(j).getTotalpay();
					BigDecimal b2 = new BigDecimal(userTotal);
					b1 = b1.add(b2);
				}
			}
			allTotal = String.valueOf(b1.doubleValue());
			DefineUtil.paylist = array;
			// paylist was just set to a new array, so only the length test decides. An empty
			// selection shows a toast instead of checking the password.
			if (DefineUtil.paylist != null
					&& DefineUtil.paylist.length() != 0) {
				isSetPassWord();// 是否设置支付密码
			} else {
				showToast("请选择支付人数");
			}

			break;
		case R.id.tv_fhsy://返回首页
			// CLEAR_TOP brings back an existing MainActivity instead of stacking a new one. The
			// "count" extra carries a marker string.
			startActivity(new Intent(PayOffActivity.this, MainActivity.class)
							.putExtra("count", "区别是否是第一个进入Activity")
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;
		case R.id.tv_scgzd:// 生成工资单
			startActivity(new Intent(this, CalculateSalaryActivity.class));
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen reloads page 1 of the current tab, so results from screens
		// opened from here show up.
		pageNo = 1;
		if (currentView != null && currentView.equals("3")) {
			System.out.println("id:   "+currentJobId);
			// A job id passed in the intent disables the first-job auto pick, so the first
			// response keeps the caller's job.
			if(currentJobId != null && !currentJobId.equals("")){
				isFirst1 = false;
			}
			if(jobname != null && !jobname.equals("")){
				tv_alljob.setText(jobname);
			}
			getWaitPayData();
		} else if (currentView != null && currentView.equals("4")) {
			getRatingData();
			waitratingAdapter = new WaitRatingAdapter(payHasPaidPeople, this);
			lv_salary_item.setAdapter(waitratingAdapter);
			waitratingAdapter.notifyDataSetChanged();
		}
	}

	/********************************** 接口对接部分 ********************************/
	/**
	 * 获取已发放工资列表
	 */
	private void getRatingData() {
		// The progress dialog is kept in a field so that both callbacks can cancel it.
		progress = CustomProgress.show(PayOffActivity.this, "努力加载中", true);
		JSONObject json = new JSONObject();
		try {
			json.put("page", pageNo);
			json.put("size", pageSize);
			// jobid may be an empty string. startdate and enddate may be null, in which case put
			// drops them from the request.
			json.put("jobid", currentHasPaidJobId);
			json.put("startdate", startdate);
			json.put("enddate", enddate);
			// The current time in milliseconds is sent as "date" with every paid-list request.
			json.put("date", System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				Log.i("TAG", responseInfo.result);
				// The status, message and data fields are read straight from the raw response, and
				// data is parsed into WaitPayUsers. Any status other than "0" shows the server
				// message instead.
				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				String data = JsonUtils.getJsonParam(responseInfo.result, "data");
				waitPayusers = JsonUtils.parse(data, WaitPayUsers.class);
				if (status.equals("0")) {
					if (waitPayusers != null) {
						List<WaitPayUsers.JobdToList> jobdtolist = waitPayusers
								.getJobdtolist();
						topaysize = waitPayusers.getTopaysize();
						totalpay = waitPayusers.getTotalpay();
						// A "0" count shows a fixed zero summary instead of the server total.
						if("0".equals(topaysize)){
							tv_tixing.setText("已发"+0+"单,共"+0+"元");
						}else{
							tv_tixing.setText("已发"+topaysize+"单,共"+totalpay+"元");
						}
						List<WaitPayUsers.UserdToList> userdtolist = waitPayusers
								.getUserdtolist();
						// A response without jobs hides the filter bar but leaves the earlier
						// allJobs entries in place.
						if (jobdtolist != null && jobdtolist.size() > 0) {
							allJobs.clear();
							allJobs.addAll(jobdtolist);
							ll_filter.setVisibility(View.VISIBLE);
							
						} else {
							ll_filter.setVisibility(View.GONE);
						}
						if (allJobs != null && allJobs.size() > 0) {
							// The first response after a switch to this tab adopts the first job
							// as the filter. This request itself went out with an empty job id.
							if(isFirst2){
								tv_alljob.setText(allJobs.get(0).getJobname());
								currentHasPaidJobId = allJobs.get(0).getJobid();
								isFirst2 = false;
							}
							
							
						} 
						// Page 1 replaces the list and later pages append to it. A reply with a
						// null user list adds nothing.
						if (pageNo == 1) {
							payHasPaidPeople.clear();
						}
						if (userdtolist != null) {
							payHasPaidPeople.addAll(userdtolist);
						}

						if (payHasPaidPeople.size() > 0) {
							tv_tixing.setVisibility(View.VISIBLE);
						} else {
							tv_tixing.setVisibility(View.GONE);
						}
					}
				} else {
					AppUtils.toastText(PayOffActivity.this, msg);
				}
				// The refresh spinner is stopped and the paid empty view installed on every
				// success path, including a non-zero status.
				waitratingAdapter.notifyDataSetChanged();
				lv_salary_item.onRefreshComplete();
				lv_salary_item.setEmptyView(hasPayEmptyView);
			}

			@Override
			public void failureInitViews(HttpException error, String errorMsg) {
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}

				// A failed page is taken back so that the next pull-up asks for the same page
				// again. For example, if page 3 fails, pageNo returns to 2 and the next pull-up
				// requests 3. Page 1 is never lowered.
				if (pageNo > 1) {
					pageNo--;
				}
				lv_salary_item.onRefreshComplete();
			}
		}.dateGet(WorkManageUrl.getSaleryHasPaidList(json, this), this);
	}

	/**
	 * 获取待发放工资列表
	 */
	private void getWaitPayData() {
		progress = CustomProgress.show(PayOffActivity.this, "努力加载中", true);
		JSONObject json = new JSONObject();
		try {
			json.put("page", pageNo);
			json.put("size", pageSize);
			// currentJobId may be empty on the first load. The response then supplies the job list
			// from which the first job is picked.
			json.put("jobid", currentJobId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				String data = JsonUtils.getJsonParam(responseInfo.result, "data");
				waitPayusers = JsonUtils.parse(data, WaitPayUsers.class);
				if (status.equals("0")) {
					if (waitPayusers != null) {
						List<WaitPayUsers.JobdToList> jobdtolist = waitPayusers
								.getJobdtolist();
						topaysize = waitPayusers.getTopaysize();
						totalpay = waitPayusers.getTotalpay();
						// The pending summary follows the same rule as the paid one: a "0" count
						// shows zeros.
						if("0".equals(topaysize)){
							tv_tixing.setText("待发"+0+"单,共"+0+"元");
						}else{
							tv_tixing.setText("待发"+topaysize+"单,共"+totalpay+"元");
						}
						List<WaitPayUsers.UserdToList> userdtolist = waitPayusers
								.getUserdtolist();
						if (jobdtolist != null && jobdtolist.size() > 0) {
							allJobs.clear();
							allJobs.addAll(jobdtolist);
							ll_filter.setVisibility(View.VISIBLE);
							
						} else {
							ll_filter.setVisibility(View.GONE);
						}
						// A non-empty from means the screen was opened for a given job. The label
						// keeps the passed name, and the first-job auto pick is skipped on every
						// response until the job picker clears from.
						if (from != null  && !from.equals("")) {
							tv_alljob.setText(jobname);
						}else{
							if (allJobs != null && allJobs.size() > 0) {
								if(isFirst1 ){
									tv_alljob.setText(allJobs.get(0).getJobname());
									currentJobId = allJobs.get(0).getJobid();
									jobname = allJobs.get(0).getJobname();
									isFirst1 = false;
								}
								
								
							}
						}
						
						// Page 1 replaces the pending rows, which also drops any ticks made on the
						// old rows.
						if (pageNo == 1) {
							payPeople.clear();
						}
						if (userdtolist != null) {
							payPeople.addAll(userdtolist);
						}
						
						// The pay bar and summary are shown only when at least one pending row is
						// loaded.
						if (payPeople.size() > 0) {
							ll_bottom.setVisibility(View.VISIBLE);
							tv_tixing.setVisibility(View.VISIBLE);
						} else {
							ll_bottom.setVisibility(View.GONE);
							tv_tixing.setVisibility(View.GONE);
						}
					}
				} else {
					AppUtils.toastText(PayOffActivity.this, msg);
				}
				waitpayAdapter.notifyDataSetChanged();
				lv_salary_item.onRefreshComplete();
				lv_salary_item.setEmptyView(waitPayEmptyView);
				
			}

			@Override
			public void failureInitViews(HttpException error, String errorMsg) {
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}

				// A failed page is taken back, so the next pull-up retries the same page.
				if (pageNo > 1) {
					pageNo--;
				}
				lv_salary_item.onRefreshComplete();
			}
		}.dateGet(WorkManageUrl.getPayList(json, this), this);
	}

	/*******************************************************************************/

	/**
	 * 弹出时间选择对话框
	 */
	protected void showTimePopwindow() {

		// A new full-screen popup is built each time the date picker opens. The confirm button is
		// relabelled and the title set here.
		View view = LayoutInflater.from(PayOffActivity.this).inflate(R.layout.work_manage_pay_time_popwindow, null);
		TextView tv_pop_left = (TextView) view.findViewById(R.id.tv_pop_left);
		TextView tv_pop_right = (TextView) view.findViewById(R.id.tv_pop_right);
		tv_pop_right.setText("确定");
		TextView tv_pop_title = (TextView) view.findViewById(R.id.tv_pop_title);
		tv_pop_title.setText("选择支付日期");
		timePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		timePopupWindow.setOutsideTouchable(true);
		// The grid is filled before the popup is shown, so ticks always start from a fresh getDate
		// list.
		InitGirdView(view);
		timePopupWindow.setAnimationStyle(R.style.MenuAnimationFade);  
		timePopupWindow.setBackgroundDrawable(new BitmapDrawable());

		tv_pop_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (timePopupWindow != null
						&& timePopupWindow.isShowing()) {
					if (filterdate != null
							&& filterdate.size() > 0) {
						// Ticked cells are collected in grid order. Because getDate lists dates
						// oldest first, the first entry is the earliest date and the last the
						// latest.
						selectedDate.clear();
						for (int i = 0; i < filterdate
								.size(); i++) {
							if (filterdate.get(i).dateChecked) {
								selectedDate
										.add(filterdate.get(i).date);
							}
						}

						// Confirming with nothing ticked falls back to the default window, the
						// same one getDate sets: today and the 89 days before it. The paid list is
						// then reloaded and the picker closed.
						if (selectedDate.size() == 0) {
							long currentTimeMillis = System.currentTimeMillis();
							long timeFormatText = currentTimeMillis -  (long) 90 * 24 * 60 * 60 * 1000;
							startdate = Timestamp.getDateToString(String.valueOf(timeFormatText + (long) 1 * 24 * 60 * 60 * 1000));
							enddate = Timestamp.getDateToString(String.valueOf(currentTimeMillis));
							tv_alltime.setText(startdate.substring(5)+"~"+enddate.substring(5));
							pageNo = 1;
							getRatingData();
							timePopupWindow.dismiss();
							timePopupWindow = null;
							return;
						}
						// getStringToDate values are treated as seconds, since the span is turned
						// into days by dividing by 3600 and then 24.
						int firstdate = Integer
								.parseInt(Timestamp
										.getStringToDate(selectedDate
												.get(0)));
						int lastdate = Integer
								.parseInt(Timestamp
										.getStringToDate(selectedDate
												.get(selectedDate
														.size() - 1)));
						startdate = selectedDate
								.get(0);
						enddate = selectedDate
								.get(selectedDate
										.size() - 1);
						// A range is accepted only when its day span is smaller than the number of
						// ticked days. For example, 3 ticks spanning 2 days pass, since 2 < 3, but
						// 3 ticks spanning 3 days mean a gap, and the picker stays open with a
						// toast.
						if (selectedDate.size() > 1) {
							if(((lastdate - firstdate) / 3600 / 24) >= selectedDate.size()){
								AppUtils.toastText(PayOffActivity.this, "请选择连续的天数");
								return;
							}else{
								payjobstarttime = Timestamp
										.getStringToDate(selectedDate
												.get(0)) + "000";
								payjobendtime = Timestamp
										.getStringToDate(selectedDate
												.get(selectedDate
														.size() - 1)) + "000";
							}

						} else if (selectedDate.size() == 1) {

							payjobstarttime = Timestamp
									.getStringToDate(selectedDate
											.get(0)) + "000";
							payjobendtime = Timestamp
									.getStringToDate(selectedDate
											.get(0)) + "000";
						}
						// Pending taps are dropped so the next opening starts a fresh pair. The
						// label then shows the confirmed range and page 1 is reloaded.
						paySelectedDate.clear();
						positions.clear();
						tv_alltime.setText(startdate.substring(5)+"~"+enddate.substring(5));
						pageNo = 1;
						getRatingData();
						timePopupWindow.dismiss();
						timePopupWindow = null;
					}
				}
			}
		});


		// Cancel discards pending taps without changing the confirmed range.
		tv_pop_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (timePopupWindow != null && timePopupWindow.isShowing()) {
					paySelectedDate.clear();
					positions.clear();
					timePopupWindow.dismiss();
					timePopupWindow = null;
				}
			}
		});

		// A touch anywhere on the popup's root view also closes it and discards pending taps.
		// Returning false lets the touch reach child views.
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (timePopupWindow != null && timePopupWindow.isShowing()) {
					paySelectedDate.clear();
					positions.clear();
					timePopupWindow.dismiss();
					timePopupWindow = null;
				}
				return false;
			}
		});

		// The popup is anchored to the hide view and shown at the bottom of the screen.
		timePopupWindow.showAtLocation(hide, Gravity.BOTTOM, 0, 0);
	}

	private void InitGirdView(View view) {

		GridView gridView1 = (GridView) view.findViewById(R.id.gridView1);
		// The grid is rebuilt from scratch with getDate(), so ticks from an earlier opening are
		// lost, while the current start and end dates are kept.
		String keepStart = startdate;
		String keepEnd = enddate;
		filterdate.clear();
		filterdate = getDate();
		startdate = keepStart;
		enddate = keepEnd;
		timePayAdapter = new TimePayGirdViewAdapter(
				PayOffActivity.this, filterdate,
				new OnPostDatePositionToActivityListener() {

					@Override
					public void getPublisDate(String dates, int position) {

						// Only the last two taps are kept. A third tap drops the oldest, so the
						// range always runs between the previous tap and this one.
						paySelectedDate.add(dates);
						positions.add(position);
						if (paySelectedDate.size() > 2) {
							paySelectedDate.remove(0);
							positions.remove(0);
						}
						// A single tap makes a one-day range with the same start and end.
						if (paySelectedDate.size() == 1) {
							payjobstarttime = Timestamp
									.getStringToDate(paySelectedDate
											.get(0)) + "000";
							payjobendtime = Timestamp
									.getStringToDate(paySelectedDate
											.get(0)) + "000";

						} else if (paySelectedDate.size() > 1) {

							String starttime = paySelectedDate
									.get(0);
							String endtime = paySelectedDate
									.get(paySelectedDate.size() - 1);
							payjobstarttime = Timestamp
									.getStringToDate(starttime)
									+ "000";
							payjobendtime = Timestamp
									.getStringToDate(endtime)
									+ "000";


							int parseInt = Integer
									.parseInt(Timestamp
											.getStringToDate(endtime));
							int parseInt2 = Integer
									.parseInt(Timestamp
											.getStringToDate(starttime));

							// The tapped cells are filled between and everything outside is
							// cleared. This relies on consecutive cells being consecutive days,
							// which getDate ensures because placeholders come only before the
							// first date.
							if (parseInt2 > parseInt) {
								// The new tap is the earlier date. For taps at cells 10 then 6,
								// four days apart, cells 7 to 9 are ticked, then cells 11 onward
								// and 0 to 5 are cleared, leaving cells 6 and 10 as they were.
								int days = 0;
								int chazhi = parseInt2 - parseInt;
								if (chazhi > 0) {
									days = chazhi / 3600 / 24;
								}
								if (days > 1) {
									for (int i = 0; i < days - 1; i++) {
										filterdate.get(position + i + 1).dateChecked = true;
									}
								}
								for (int i = 0; i < filterdate.size() - 1 - positions.get(0); i++) {
									filterdate
											.get(positions.get(0) + i + 1).dateChecked = false;
								}
								for (int j = 0; j < position; j++) {
									filterdate.get(j).dateChecked = false;
								}
							} else {
								// The new tap is the later date. For taps at cells 6 then 10,
								// cells 9 down to 7 are ticked, then cells before 6 and after 10
								// are cleared. Two taps on the same date give a span of zero, so
								// only the clearing runs.
								int days = 0;
								int chazhi = parseInt - parseInt2;
								if (chazhi > 0) {
									days = chazhi / 3600 / 24;
								}
								if (days > 1) {
									for (int i = 0; i < days - 1; i++) {
										filterdate.get(position - i - 1).dateChecked = true;
									}
								}
								for (int i = 0; i < positions.get(0); i++) {
									filterdate.get(i).dateChecked = false;
								}
								for (int j = position + 1; j < filterdate
										.size(); j++) {
									filterdate.get(j).dateChecked = false;
								}
							}
						}
						timePayAdapter.notifyDataSetChanged();

					}
				});
		if (timePayAdapter != null) {
			gridView1.setAdapter(timePayAdapter);
		}
	}

	/**
	 * For a span of d whole days, the loop yields d+1 millisecond values, one per day starting at
	 * startTime.
	 */
	public List<String> getAllDate(String jobStartTime, String jobEndTime) {
		List<String> listDate = new ArrayList<String>();
		Timestamp.getDateToString("jobStartTime");
		Timestamp.getDateToString("jobEndTime");
		long startTime = Long.parseLong("start");
		long endTime = Long.parseLong("end");
		double days = (endTime - startTime) / 86400000;
		int day = (int) Math.ceil(days);
		for (int i = 0; i <= day; i++) {
			listDate.add(String.valueOf(startTime));
			startTime += 86400000;
		}
		return listDate;
	}

	/**
	 * 显示职位选择框
	 */
	protected void showPopwindow() {

		// The arrow on the job label is switched to arrow08 while the picker is open. The dismiss
		// listener puts arrow07 back.
		Drawable drawable = PayOffActivity.this.getResources()
				.getDrawable(R.drawable.arrow08);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_alljob.setCompoundDrawables(null, null, drawable, null);

		View view = LayoutInflater.from(PayOffActivity.this).inflate(
				R.layout.spinner_popwindow, null);
		lv_pop = (ListView) view.findViewById(R.id.lv_pop);

		// The picker lists allJobs as it stands, so it shows the jobs from the latest response of
		// the current tab.
		lv_pop.setAdapter(new PopJobsAdapter(PayOffActivity.this, allJobs));

		lv_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
				// Dates are cleared before the tab branch. The paid branch then refills them
				// through getDate, so its request and label use the default 90-day window.
				startdate = null;
				enddate = null;
				tv_choose_salary.setText("0");
				tv_alljob.setText(allJobs.get(position).getJobname());
				pageNo = 1;
				// In the pending tab, the selection and rows are reset and from is cleared. From
				// then on, the label follows the picked job rather than a name passed in the
				// intent.
				if (currentView.equals("3")) {
					cb_waitpay_checkall.setChecked(false);
					tv_choose_renshu.setText("已选0人");
					payPeople.clear();
					from = "";
					currentJobId = allJobs.get(position).getJobid();
					jobname = allJobs.get(position).getJobname();
					getWaitPayData();
				} else if (currentView.equals("4")) {
					// ratingPeople is cleared here. The paid rows shown on screen live in
					// payHasPaidPeople, which the page-1 response replaces.
					ratingPeople.clear();

					filterdate.clear();
					filterdate = getDate();
					tv_alltime.setText(startdate.substring(5)+"~"+enddate.substring(5));
					currentHasPaidJobId = allJobs.get(position)
							.getJobid();
					getRatingData();
				}

			}
		});

		// The popup is focusable with a transparent background, so outside touches and the back
		// key can dismiss it.
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		mPopupWindow.setBackgroundDrawable(dw);

		MyPopupDismissLsn dismissLsn = new MyPopupDismissLsn();
		mPopupWindow.setOnDismissListener(dismissLsn);

		view.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility") @Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
					mPopupWindow=null;
				}
				return false;
			}
		});
	}

	/**
	 * Runs on every dismissal of the job picker, whether by item click, touch or back key, and
	 * puts the closed-state arrow back on the job label.
	 */
	class MyPopupDismissLsn implements PopupWindow.OnDismissListener {
		@SuppressLint("NewApi")
		@Override
		public void onDismiss() {
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
			Drawable drawable = PayOffActivity.this.getResources()
					.getDrawable(R.drawable.arrow07);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tv_alljob.setCompoundDrawables(null, null, drawable, null);
		}
	}

	/**
	 * 判断是否设置了支付密码
	 */
	public void isSetPassWord() {
		// Asks the server whether a payment password exists. Status "0" with isset "1" opens the
		// payment screen with the selection count, total, job id and job name. Status "0" with
		// isset "0" builds a dialog leading to password setup. Any other status shows the server
		// message.
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				String isset = JsonUtils.getJsonParam(responseInfo.result, "isset");
				if ("0".equals(status)) {
					if ("1".equals(isset)) {
						Intent intent = new Intent(PayOffActivity.this,
								ChosePayModeActivity.class);
						// The count comes from DefineUtil.paylist, which the pay button filled
						// just before this call.
						intent.putExtra("count", DefineUtil.paylist.length() + "");
						intent.putExtra("totalsalary", allTotal);
						intent.putExtra("jobid", currentJobId);
						intent.putExtra("jobname", tv_alljob.getText().toString().trim());
						startActivity(intent);
					} else if ("0".equals(isset)) {
						final MyAlertDialog mBuilder = new MyAlertDialog(
								PayOffActivity.this, 0, "去设置", "取消");
						mBuilder.setTitle("");
						mBuilder.setMessage("尚未设置支付密码！");
						mBuilder.setPositiveButton("",
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										mBuilder.dismiss();
										Intent intent = new Intent(
												PayOffActivity.this,
												FindPayPasswordActivity.class)
										.putExtra("value", 4);
										startActivity(intent);
									}
								});
						mBuilder.setNegativeButton("",
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										mBuilder.dismiss();
									}
								});
					}
				} else {
					AppUtils.toastText(PayOffActivity.this, msg);
				}
			}

			@Override
			public void failureInitViews(HttpException error, String errorMsg) {					
			}
		}.dateGet(WorkManageUrl.getsiSetPass(this), this);
	}

	/**
	 * 生成近90天的日期列表,并设置默认起止日期
	 * 
	 * @return
	 */
	public List<DateFilter> getDate() {

		List<DateFilter> list = new ArrayList<DateFilter>();
		// enddate is today. startdate is 89 days earlier, computed as 90 days back plus one day,
		// so the window holds 90 days, today included.
		long currentTimeMillis = System.currentTimeMillis();
		enddate = Timestamp.getDateToString(String.valueOf(currentTimeMillis));
		long timeFormatText = currentTimeMillis - (long) 90 * 24 * 60 * 60 * 1000;
		startdate = Timestamp.getDateToString(String.valueOf(timeFormatText + (long) 1 * 24 * 60 * 60 * 1000));
		// Placeholder cells marked "无" go before the first date so that it lands in its weekday
		// column. If DateToWeekNum returns n, n-1 placeholders come first.
		int dateToWeekNum = Timestamp.DateToWeekNum(String.valueOf(timeFormatText));
		int i;
		for (i = 0; i < dateToWeekNum - 1; i++) {
			DateFilter dateFilter = new DateFilter();
			dateFilter.date = "无";
			list.add(dateFilter);
		}
		// Indexes 1 to 90 add one day at a time to the point 90 days back. The last cell is
		// therefore today, and the grid ends at the placeholder count plus 90 cells.
		for (int j = 1; j < 91; j++) {
			DateFilter dateFilter = new DateFilter();
			dateFilter.date = Timestamp.getDateToString(String.valueOf(timeFormatText + (long) j * 24 * 60 * 60 * 1000));
			list.add(dateFilter);
		}
		return list;
	}
	
	
	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always reloads page 1 of the current tab. In the pending tab it also clears
		// the check-all display, since the reload replaces the ticked rows.
		pageNo = 1;
		if("0".equals(haspay)){
			getWaitPayData();
			cb_waitpay_checkall.setChecked(false);
			tv_choose_renshu.setText("已选0人");
		}else{
			getRatingData();	
		}
		
		
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageNo is raised before the request. If the request fails, the failure callback lowers
		// it again.
		pageNo++;
		if("0".equals(haspay)){
			getWaitPayData();
		}else{
			getRatingData();	
		}
		
	}

}
