/*
 * Shows the user's insurance policies as a paged pull-to-refresh list that can be filtered by job
 * and by work date. Every load goes through getMyInsureOrder, which sends the current jobid,
 * workdate, page and size. On success it replaces or extends userlist and refreshes joblist and
 * allDate from the response. The job popup and the date grid popup each change one filter, reset
 * page to 1 and reload. Pulling down reloads page 1 and pulling up requests the next page. The
 * date grid opens only after a successful load or a job pick has filled allDate.
 */
package com.dalvilor.tanlu.biz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.InsureJobsAdapter;
import com.dalvilor.tanlubss.adapter.InsureOrderAdapter;
import com.dalvilor.tanlubss.adapter.TimeGirdViewAdapter;
import com.dalvilor.tanlubss.bean.DateFilter;
import com.dalvilor.tanlubss.bean.InsureJob;
import com.dalvilor.tanlubss.bean.OnPostDateToActivityListener;
import com.dalvilor.tanlubss.bean.PolicyDetail;
import com.dalvilor.tanlubss.url.InsureUrlManage;
import com.dalvilor.tanlubss.util.AppUtils;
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
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的保单
 */
public class MyInsureOrderActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{

	private TextView tv_alljob;
	private TextView tv_alltime;
	private ImageView right_icon;
	private ListView lv_pop;
	/**
	 * Dates in the selected job's range, as millisecond timestamp strings from
	 * Timestamp.getAllDate; InitGirdView parses each one with Long.parseLong.
	 */
	private List<String> allDate = new ArrayList<String>();
	private List<String> selectedDate = new ArrayList<String>();
	private PopupWindow mPopupWindow;
	private PopupWindow timePopupWindow;
	private View hide;
	private List<DateFilter> filterdate;
	private PullToRefreshListView lv_insure_userlist;
	/**
	 * 1-based page sent with each request; on page 1 a successful response replaces userlist
	 * instead of appending to it.
	 */
	private int page=1;
	private int size = 20;
	/**
	 * Job filter sent as jobid; it starts from the launching intent's "jobid" extra and changes
	 * when a job is picked in the popup.
	 */
	private String curJobid;
	private CustomProgress progress;
	/**
	 * Date filter sent as workdate in yyyy-MM-dd form; while null, json.put leaves the key out,
	 * and null or empty shows the all-dates label.
	 */
	private String curWorkdate;
	private InsureOrderAdapter adapter;
	private List<InsureJob> joblist = new ArrayList<InsureJob>();
	/**
	 * Rows backing the adapter; only a successful page-1 response clears them, so a failed request
	 * keeps the old rows.
	 */
	private List<PolicyDetail> userlist = new ArrayList<PolicyDetail>();
	private View emptyView;
	private String curJobName;
	private TextView tv_tixing;
	private String curEndTime;
	private String payjobendtime;
	private String curStartTime;
	private String payjobstarttime;
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_my_insure_order);
		setTitleBar("我的保单");
		right_icon=(ImageView) findViewById(R.id.right_icon);
		right_icon.setVisibility(View.VISIBLE);
		right_icon.setBackgroundResource(R.drawable.new_search);
		right_icon.setOnClickListener(this);
		hide = findViewById(R.id.hide);
		try {
			// Absent extras leave both null, so the first load carries no jobid and the job label
			// falls back to the first returned job's name.
			curJobid = this.getIntent().getStringExtra("jobid");
			curJobName = this.getIntent().getStringExtra("jobname");
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_alljob = (TextView) findViewById(R.id.tv_alljob);
		tv_alljob.setOnClickListener(this);
		tv_alltime = (TextView) findViewById(R.id.tv_alltime);
		tv_alltime.setOnClickListener(this);
		tv_tixing = (TextView) findViewById(R.id.tv_tixing);
		lv_insure_userlist = (PullToRefreshListView) findViewById(R.id.lv_insure_userlist);
		// BOTH enables pull-down (reload page 1) and pull-up (next page), which are routed to
		// onPullDownToRefresh and onPullUpToRefresh.
		lv_insure_userlist.setMode(PullToRefreshBase.Mode.BOTH);
		lv_insure_userlist.setOnRefreshListener(this);
		
		getMyInsureOrder();
		
		emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_layout, null);
		
		adapter = new InsureOrderAdapter(this,userlist);
		lv_insure_userlist.setAdapter(adapter);
		lv_insure_userlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i=new Intent(MyInsureOrderActivity.this, InsureOrderDetailActivity.class);
				// The pull-to-refresh list counts its header row in position, so position-1 is the
				// matching index in userlist.
				i.putExtra("policyuserid", userlist.get(position-1).getPolicyuserid());
				startActivity(i);
			}
		});
	}
	
	/***获取我的保单列表**/
	private void getMyInsureOrder(){
		progress = CustomProgress.show(this, "加载中", true);
		JSONObject json = new JSONObject();
		try {
			json.put("jobid", curJobid);
			json.put("workdate", curWorkdate);
			json.put("page", page);
			json.put("size", size);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools(){

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				String insjoblist = JsonUtils.getJsonParam(responseInfo.result, "insjoblist");
				String insusercount = JsonUtils.getJsonParam(responseInfo.result, "insusercount"); // 投保人数
				String policylist = JsonUtils.getJsonParam(responseInfo.result, "policylist"); // 保单列表
				
				// Any status other than "0" shows the server's msg and leaves userlist, joblist
				// and allDate as they were; the adapter is still refreshed below.
				if (status.equals("0")) {
					List<InsureJob> parsejob = JsonUtils.parseList(insjoblist, InsureJob.class);
					List<PolicyDetail> parselist = JsonUtils.parseList(policylist, PolicyDetail.class);
					
					// Page 1 comes from the first load, a pull-down or a new filter, and replaces
					// the rows; later pages append to them.
					if (page == 1) {
						userlist.clear();
					}
					tv_tixing.setText("已为"+insusercount+"人投保,严禁骗保行为");
					userlist.addAll(parselist);
					
					// An empty or missing job list keeps the previous joblist and allDate.
					if (parsejob!=null && parsejob.size()>0) {
						
						joblist.clear();
						joblist.addAll(parsejob);
						
						// A job name from the intent or the popup wins over the first job in the
						// response.
						if (curJobName != null && !curJobName.equals("") ) {
							tv_alljob.setText(curJobName);
						}else{
							tv_alljob.setText(joblist.get(0).getJobname());
						}
						if (curWorkdate == null || curWorkdate.equals("")) {
							tv_alltime.setText("全部日期");
						}
						
						// The date range comes from the job matching curJobid, or from the first job
						// in the response when none matches.
						InsureJob dateJob = joblist.get(0);
						// The loop does not break, so if several jobs share curJobid the last one
						// supplies the range.
						for (InsureJob job : joblist) {
							if (curJobid != null && curJobid.equals(job.getJobid())) {
								dateJob = job;
							}
						}
						allDate = Timestamp.getAllDate(dateJob.getStartdate(), dateJob.getEnddate());
					}
					
				}else {
					AppUtils.toastText(MyInsureOrderActivity.this, msg);
				}
				// Runs after both branches, so the list and its empty view reflect userlist and
				// the pull indicator stops.
				adapter.notifyDataSetChanged();
				lv_insure_userlist.setEmptyView(emptyView);
				lv_insure_userlist.onRefreshComplete();
				
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				// Failure leaves all lists and labels unchanged and only stops the progress dialog
				// and the pull indicator.
				lv_insure_userlist.onRefreshComplete();
				
			}
		}.dateGet(InsureUrlManage.getMyInsureOrderUrl(this,json), this);
		
	}
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		
		case R.id.right_icon:	/**右上角搜索**/
			startActivity(new Intent(MyInsureOrderActivity.this, InsureOrderSearchActivity.class));			
			break;
		case R.id.tv_alltime:		/**时间筛选**/
			// InitGirdView reads allDate.get(0), so the grid opens only once a job's date range is
			// known.
			if (allDate==null || allDate.size()<=0) {
				AppUtils.toastText(this, "暂无日期信息");
			}else{
				showTimePopwindow();
			}
			break;
		case R.id.tv_alljob:			/**职位筛选**/
			if (joblist==null || joblist.size()<=0) {
				AppUtils.toastText(this, "暂无职位信息");
			}else {
				// showPopwindow builds a new popup on each tap; it is shown here below the tapped
				// label.
				showPopwindow();
				mPopupWindow.showAsDropDown(v);
			}
			break;
		default:
			break;
		}
	}
	
	/*** 修改PopupWindown的下拉箭头 ***/
	class MyPopupDismissLsn implements PopupWindow.OnDismissListener{
		@SuppressLint("NewApi")
		@Override
		public void onDismiss() {
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// minimum size first; this restores the arrow that showPopwindow swapped out.
			Drawable drawable= getResources().getDrawable(R.drawable.arrow07);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			//当使用了控件背景时不能使用 setCompoundDrawables 方法，如果想要使用这个方法可以先setBackgroundResource()为null，然后再使用此方法。
			tv_alljob.setCompoundDrawables(null, null, drawable, null);
		}
    }
	
	protected void showPopwindow() {
		// Swaps the job label's arrow while the popup is open; MyPopupDismissLsn puts the other
		// arrow back on dismiss.
		Drawable drawable= getResources().getDrawable(R.drawable.arrow08);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		//当使用了控件背景时不能使用 setCompoundDrawables 方法，如果想要使用这个方法可以先setBackgroundResource()为null，然后再使用此方法。
		tv_alljob.setCompoundDrawables(null, null, drawable, null);
		
		View view = LayoutInflater.from(this).inflate(R.layout.spinner_popwindow, null);  
        lv_pop = (ListView) view.findViewById(R.id.lv_pop);  
        lv_pop.setAdapter(new InsureJobsAdapter(MyInsureOrderActivity.this, joblist));  
        lv_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Dismissing fires MyPopupDismissLsn, which restores the arrow; the window is then
				// dropped so the next tap builds a fresh one.
				mPopupWindow.dismiss();
				mPopupWindow = null;
				// Choosing a job clears the date filter, resets page and reloads, so allDate is
				// recomputed from this job's start and end dates before any date is picked.
				allDate = Timestamp.getAllDate(joblist.get(position).getStartdate(), joblist.get(position).getEnddate());
				curJobid = joblist.get(position).getJobid();
				tv_alljob.setText(joblist.get(position).getJobname());
				tv_alltime.setText("全部日期");
				curJobName = joblist.get(position).getJobname();
				page = 1;
				curWorkdate = "";
				getMyInsureOrder();
			}
		});
        
        // 可获取焦点并且点击外部消失
        mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,  LayoutParams.MATCH_PARENT,true );  
		// 点击窗口外围消失的关键属性 
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true); // 设置我们点击窗口外的地方让窗口消失  
  
        // A transparent background is set because PopupWindow needs a background drawable to
        // dismiss on outside touches and the back key.
        ColorDrawable dw = new ColorDrawable(0x00);  
        
        // 设置点击窗口其它的地方让窗口消失(Popwindown)
        mPopupWindow.setBackgroundDrawable(dw);  
        MyPopupDismissLsn dismissLsn = new MyPopupDismissLsn();
        mPopupWindow.setOnDismissListener(dismissLsn);
       
        // Touches that reach the popup's root view and are not taken by the list close the popup;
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
	
	protected void showTimePopwindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.work_manage_time_popwindow, null);
		// Full-screen focusable window; InitGirdView fills its grid before it is shown.
		timePopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);  
        timePopupWindow.setOutsideTouchable(true); 
		InitGirdView(view);
		timePopupWindow.setAnimationStyle(R.style.MenuAnimationFade);
		timePopupWindow.setBackgroundDrawable(new BitmapDrawable());

		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (timePopupWindow != null && timePopupWindow.isShowing()) {
					timePopupWindow.dismiss();
					timePopupWindow = null;
					}
				return false;
			}
		});
		// Uses the hide view's window as the anchor and places the popup at the bottom of the
		// screen.
		timePopupWindow.showAtLocation(hide, Gravity.BOTTOM, 0, 0);
	}
	private void InitGirdView(View view) {
		// Each timestamp in allDate becomes a DateFilter cell whose date is in the yyyy-MM-dd form
		// that the grid callback later sends as workdate.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		GridView gridView1 = (GridView) view.findViewById(R.id.gridView1);
		filterdate = new ArrayList<DateFilter>();
		if (allDate != null) {
			for (int j = 0; j < allDate.size(); j++) {
				Date d = new Date();
				DateFilter df = new DateFilter();
				String s = allDate.get(j);
				// Each entry must be a numeric millisecond string; a non-numeric entry throws
				// NumberFormatException here.
				d.setTime(Long.parseLong(s));
				df.date = dateFormat.format(d);
				filterdate.add(df);
			}
		}

		// 在首个日期前补足空白格，使日期对齐到对应的星期
		int dayForWeek;
		// Needs a non-empty allDate, which widgetClick checks. A week number of 3 makes the loop
		// insert two blank cells at index 0, so the first real date lands in the third column.
		dayForWeek = Timestamp.DateToWeekNum(allDate.get(0));
		for (int i = 0; i < dayForWeek - 1; i++) {
			DateFilter dateFilter = new DateFilter();
			dateFilter.date = "无";
			dateFilter.cancontinuesign = "0";
			dateFilter.signstatus = "0";
			filterdate.add(0, dateFilter);
		}

		TimeGirdViewAdapter adapter = new TimeGirdViewAdapter(MyInsureOrderActivity.this,filterdate,new OnPostDateToActivityListener() {

							@Override
							public void getPublisDate(String date) { // date:yyyy-MM-dd格式
								
								// Picking a date keeps the current job, sets workdate to the
								// chosen yyyy-MM-dd string and reloads from page 1.
								timePopupWindow.dismiss();
								tv_alltime.setText(date);
								curWorkdate = date;
								page = 1;
								getMyInsureOrder();
							}
						});

		if (adapter != null)
			gridView1.setAdapter(adapter);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A successful reload replaces userlist because page is 1.
		page =1;
		getMyInsureOrder();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The next page is appended to userlist on success.
		page++;
		getMyInsureOrder();
	}
	
}
