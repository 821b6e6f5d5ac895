/*
 * Drives the recruitment sign-up screen, which has two tabs keyed by currentView: "2" lists
 * applicants waiting to be hired and "3" lists people already hired. Each tab loads its rows page
 * by page through getEmployedData or getWorkData, which rebuild the shared list, job filter and
 * count label from the server reply. The pull-to-refresh list resets to page 1 when pulled down
 * and asks for the next page when pulled up. A job popup and, on tab "3", a date grid popup narrow
 * the query and reload from page 1. On tab "2", rows can be checked and sent to the hiring screen.
 */
package com.dalvilor.tanlu.biz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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

import com.dalvilor.tanlubss.adapter.SUPopJobsAdapter;
import com.dalvilor.tanlubss.adapter.TimeGirdViewAdapter;
import com.dalvilor.tanlubss.adapter.WaitEmployedAdapter;
import com.dalvilor.tanlubss.adapter.WaitWorkAdapter;
import com.dalvilor.tanlubss.bean.DateFilter;
import com.dalvilor.tanlubss.bean.EmployedPeople;
import com.dalvilor.tanlubss.bean.JobsList;
import com.dalvilor.tanlubss.bean.OnPostDateToActivityListener;
import com.dalvilor.tanlubss.bean.WorkPeople;
import com.dalvilor.tanlubss.url.WorkManageUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.CallBackDataEmp;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CustomProgress;
import com.dalvilor.tanlubss.view.Timestamp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*******************************************************************************
 * @function 招聘管理_报名管理
 ******************************************************************************/

public class SignUpManageActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Tab selector, "2" for waiting-to-hire and "3" for hired; it is also sent unchanged as the
     * "status" field of both list requests, so the two values must match what the server expects.
     */
    private String currentView = "2";// 当前的view
    private PullToRefreshListView lv_jobs_item;
    private TextView tv_wait_employed;// 待录用
    private TextView tv_has_employed;// 已录用
    private View view_line1, view_line2;// 下划线
    /**
     * Backing list of tab "2"; waitemployedAdapter holds this same list, so clearing or appending
     * here and then calling notifyDataSetChanged updates the rows.
     */
    private List<EmployedPeople> employedPeople = new ArrayList<EmployedPeople>();
    /**
     * Backing list of tab "3", shared in the same way with waitworkAdapter.
     */
    private List<WorkPeople> workPeople = new ArrayList<WorkPeople>();
    private WaitEmployedAdapter waitemployedAdapter;// 待录用适配器
    private WaitWorkAdapter waitworkAdapter;
    private CustomProgress progress;
    private LinearLayout ll_filter, ll_bottom;
    private TextView tv_alljob, tv_alltime, tv_renshu;
    /**
     * Day start times in epoch milliseconds, as decimal strings, built by getAllDate from the
     * hired list's begindate and enddate; the date popup is offered only while this is non-empty.
     */
    private List<String> allDate = new ArrayList<String>();
    private PopupWindow mPopupWindow, timePopupWindow;
    private ListView lv_pop;

    /**
     * Cells of the date grid, rebuilt on every opening of the date popup, with leading "无"
     * placeholders before the real dates.
     */
    private List<DateFilter> filterdate;
    /**
     * Selected work day as shown by the date grid; an empty string means all dates and leaves
     * workdate out of the request.
     */
    private String workdate = "";
    /**
     * Page requested next; set to 1 whenever a filter or tab changes, since page 1 is what clears
     * the lists before results are appended.
     */
    public int pageNo = 1;
    private int pageSize = 20;
    /**
     * Job name shown in the job filter; seeded from the launching intent so the first tab-"2" load
     * can label the filter.
     */
    private String jobname;
    /**
     * Job filter for tab "3"; empty means no jobid is sent. The first tab-"3" page fills it with
     * the first returned job.
     */
    private String workJobid = "";
    /**
     * Job filter for tab "2", seeded from the intent's "jobid"; null or empty means no jobid is
     * sent.
     */
    private String empJobid = "";
    /**
     * Jobs offered in the filter popup, refilled from the "joblist" of each reply, which is
     * cleared on page 1 and appended on later pages.
     */
    private List<JobsList> allJobs = new ArrayList<JobsList>();
    private SharedPreferences mySharedPreferences;
    private SharedPreferences.Editor edit;
    private TextView tv_choose_renshu; // 选择多少人
    private TextView tv_luyong; // 录用
    private CheckBox cb_luyong_checkall; // 全选
    /**
     * True until the first page of a tab has set the job filter label; the tab buttons set it back
     * so each switch relabels once.
     */
    private boolean first = true;
    /**
     * Points at the most recently created instance, assigned in initViews.
     */
    public static SignUpManageActivity instance;
    private ImageView right_icon;// 放大镜的图片
    private View emptyView; // 空视图
    /**
     * Anchor view for showing the date popup at the bottom of the window.
     */
    private View hide;

    /**
     * Builds the screen: reads the starting tab and job filter from the intent, wires views and
     * listeners, starts the first tab-"2" load and sets the tab-specific visibility. The load is
     * asynchronous, so the adapter created after it is already attached when the reply arrives and
     * calls notifyDataSetChanged.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_signup_manage);
        setTitleBar("报名管理");
        instance = this;
        // Preferences file that receives "currentworkdate" whenever the hired tab's date filter
        // changes or is reset.
        mySharedPreferences = getSharedPreferences("paydates", MODE_PRIVATE);
        edit = mySharedPreferences.edit();
        try {
            // If the intent lacks these extras the fields become null; empJobid and jobname are
            // null-checked before use in getEmployedData.
            currentView = getIntent().getStringExtra("currentView");
            // 从列表中传过来的 待录用放大镜
            empJobid = getIntent().getStringExtra("jobid");
            jobname = getIntent().getStringExtra("jobname");
        } catch (Exception e) {
            e.printStackTrace();
        }

        right_icon = (ImageView) findViewById(R.id.right_icon);
        right_icon.setBackgroundResource(R.drawable.new_search);
        right_icon.setVisibility(View.VISIBLE);
        right_icon.setOnClickListener(this);
        tv_wait_employed = (TextView) findViewById(R.id.tv_wait_employed);
        tv_wait_employed.setOnClickListener(this);
        tv_has_employed = (TextView) findViewById(R.id.tv_has_employed);
        tv_has_employed.setOnClickListener(this);
        view_line1 = findViewById(R.id.view_line1);
        view_line2 = findViewById(R.id.view_line2);

        ll_filter = (LinearLayout) findViewById(R.id.ll_filter);
        tv_alljob = (TextView) findViewById(R.id.tv_alljob);
        tv_alljob.setOnClickListener(this);
        tv_renshu = (TextView) findViewById(R.id.tv_renshu);
        tv_alltime = (TextView) findViewById(R.id.tv_alltime);
        tv_alltime.setOnClickListener(this);

        lv_jobs_item = (PullToRefreshListView) findViewById(R.id.lv_jobs_item);
        lv_jobs_item.setMode(PullToRefreshBase.Mode.BOTH);
        lv_jobs_item.setOnRefreshListener(this);

        // 初始化空视图
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_layout, null);

        this.hide = this.findViewById(R.id.hide);
        // Starts the request before the adapter exists; the reply callback runs later on the UI
        // thread, after the adapter below has been set.
        getEmployedData();
        // The adapter reports the number of checked rows through getPersonCount, which writes it
        // into the "总计" label that the hire button later reads.
        waitemployedAdapter = new WaitEmployedAdapter(this, employedPeople, new CallBackDataEmp() {

            @Override
            public void getPersonCount(int count) {
                tv_choose_renshu.setText("总计:  " + count + "人");

            }
        });
        lv_jobs_item.setAdapter(waitemployedAdapter);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        // Tab "2" shows the hire bar only when rows exist and hides the date filter; tab "3" shows
        // the date filter. The underline marks the active tab.
        if (currentView.equals("2")) {
            if (employedPeople.size() > 0) {
                ll_bottom.setVisibility(View.VISIBLE);
            } else {
                ll_bottom.setVisibility(View.GONE);
            }
            tv_alltime.setVisibility(View.INVISIBLE);
            view_line1.setVisibility(View.VISIBLE);
            view_line2.setVisibility(View.INVISIBLE);
        } else if (currentView.equals("3")) {
            tv_alltime.setVisibility(View.VISIBLE);
            view_line1.setVisibility(View.INVISIBLE);
            view_line2.setVisibility(View.VISIBLE);
        }

        cb_luyong_checkall = (CheckBox) findViewById(R.id.cb_luyong_checkall);
        tv_choose_renshu = (TextView) findViewById(R.id.tv_choose_renshu);
        tv_luyong = (TextView) findViewById(R.id.tv_luyong);
        // Opens the applicant's detail by resume id. The pull-to-refresh list counts its header
        // row in position, so position - 1 indexes the data list; for example the first data row
        // arrives as position 1 and reads index 0.
        lv_jobs_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SignUpManageActivity.this, FansDetailActivity.class);
                if (currentView.equals("2")) { // 待录用页面
                    intent.putExtra("resumeid", employedPeople.get(position - 1).resumeid);
                } else if (currentView.equals("3")) { // 已录用 页面
                    intent.putExtra("resumeid", workPeople.get(position - 1).resumeid);
                }
                startActivity(intent);
            }
        });

        // Replaces the listener set earlier to this; the popup is rebuilt each time so it reflects
        // the current allJobs, then dropped below the tapped label.
        tv_alljob.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 有职位时显示职位筛选弹窗
                if (allJobs != null && allJobs.size() > 0) {
                    showPopwindow();
                    mPopupWindow.showAsDropDown(v);
                } else {
                    AppUtils.toastText(SignUpManageActivity.this, "暂无更多职位信息");
                }
            }
        });

        // The date popup indexes allDate.get(0) while building its grid, so it is only opened when
        // at least one date exists.
        tv_alltime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 日期不为空
                if (allDate != null && allDate.size() > 0) {
                    showTimePopwindow();
                } else {
                    AppUtils.toastText(SignUpManageActivity.this, "暂无日期信息");
                }

            }
        });
        // 设置全选
        cb_luyong_checkall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    for (int i = 0; i < employedPeople.size(); i++) {
                        employedPeople.get(i).setChecked(true);
                        tv_choose_renshu.setText("总计:  " + waitemployedAdapter.getCount() + "人");
                    }
                } else {
                    for (int i = 0; i < employedPeople.size(); i++) {
                        employedPeople.get(i).setChecked(false);
                        tv_choose_renshu.setText("总计:  " + 0 + "人");
                    }
                }
                waitemployedAdapter.notifyDataSetChanged();
            }
        });

        // Uses the total label as the selection flag: any text other than "总计:  0人" means some row
        // is checked. The checked rows are gathered and passed as a Serializable list with otype 1
        // to the hiring screen.
        tv_luyong.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 进入录用页面
                if (!tv_choose_renshu.getText().toString().equals("总计:  0人")) {
                    List<EmployedPeople> list = new ArrayList<EmployedPeople>();
                    for (int i = 0; i < employedPeople.size(); i++) {
                        if (employedPeople.get(i).isChecked()) {
                            list.add(employedPeople.get(i));
                        }
                    }
                    Intent i = new Intent(SignUpManageActivity.this, ApplyDetailsConfigActivity.class);
                    i.putExtra("otype", 1);
                    i.putExtra("list", (Serializable) list);
                    startActivity(i);
                } else {
                    AppUtils.toastText(SignUpManageActivity.this, "请选择要录用的对象");
                }

            }
        });
    }

    /**
     * Handles the search icon and the two tab headers; each tab switch resets paging, filters and
     * the other tab's data, then reloads and installs a fresh adapter for its list.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.right_icon:
                // 放大镜搜索
                Intent i = new Intent(this, WorksManageSearchActivity.class);
                // Only the hired tab hands its selected work date to the search screen.
                if (currentView.equals("3")) {
                    i.putExtra("workdate", workdate);
                }
                startActivity(i);
                break;
            case R.id.tv_wait_employed:
                // Clears the selection state so the hire button does not act on rows from before
                // the switch.
                tv_choose_renshu.setText("总计:  0人");
                cb_luyong_checkall.setChecked(false);
                currentView = "2";
                allJobs.clear();
                allDate.clear();
                workPeople.clear();
                pageNo = 1;
                jobname = "";
                empJobid = "";
                first = true;
                tv_alltime.setVisibility(View.INVISIBLE);
                view_line1.setVisibility(View.VISIBLE);
                view_line2.setVisibility(View.INVISIBLE);
                getEmployedData();
                waitemployedAdapter = new WaitEmployedAdapter(this, employedPeople, new CallBackDataEmp() {

                    @Override
                    public void getPersonCount(int count) {
                        tv_choose_renshu.setText("总计:  " + count + "人");
                    }
                });
                lv_jobs_item.setAdapter(waitemployedAdapter);
                break;
            case R.id.tv_has_employed:
                // 已录用需要获取日期和人数
                currentView = "3";
                first = true;
                pageNo = 1;
                allJobs.clear();
                allDate.clear();
                employedPeople.clear();
                workJobid = "";
                ll_bottom.setVisibility(View.GONE);
                tv_alltime.setVisibility(View.VISIBLE);
                view_line1.setVisibility(View.INVISIBLE);
                view_line2.setVisibility(View.VISIBLE);
                getWorkData();
                // The hired adapter calls back when a sign-up is cancelled; the count is ignored
                // and page 1 is reloaded instead.
                waitworkAdapter = new WaitWorkAdapter(workPeople, this, new CallBackDataEmp() {

                    @Override
                    public void getPersonCount(int count) {
                        // 当点击取消报名时从新调用接口
                        pageNo = 1;
                        getWorkData();
                    }
                });
                lv_jobs_item.setAdapter(waitworkAdapter);
                waitworkAdapter.notifyDataSetChanged();
                break;
        }
    }

    // 显示下拉筛选条
    protected void showPopwindow() {
        Drawable drawable = getResources().getDrawable(R.drawable.arrow08);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_alljob.setCompoundDrawables(null, null, drawable, null);
        View view = LayoutInflater.from(this).inflate(R.layout.spinner_popwindow, null);
        lv_pop = (ListView) view.findViewById(R.id.lv_pop);

        SUPopJobsAdapter adapter = new SUPopJobsAdapter(this, allJobs);
        lv_pop.setAdapter(adapter);
        // 监听工作
        lv_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopupWindow.dismiss();
                // Nulling the field after dismiss lets the touch and dismiss handlers see that no
                // popup is open.
                mPopupWindow = null;
                String jobid = allJobs.get(position).jobid;
                String begindate = allJobs.get(position).begindate;
                String enddate = allJobs.get(position).enddate;
                jobname = allJobs.get(position).jobname;
                tv_alljob.setText(allJobs.get(position).jobname);
                pageNo = 1;
                if (currentView.equals("2")) {
                    tv_choose_renshu.setText("总计:  0人");
                    cb_luyong_checkall.setChecked(false);
                    empJobid = jobid;
                    employedPeople.clear();
                    getEmployedData();
                } else if (currentView.equals("3")) {
                    allDate.clear();
                    workJobid = jobid;
                    workPeople.clear();
                    workdate = "";
                    edit.putString("currentworkdate", workdate);
                    edit.commit();
                    tv_alltime.setText("全部日期");
                    getWorkData();
                }
            }

        });

        // Full-screen and focusable so taps on the dimmed area reach the root view's touch
        // listener below.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOutsideTouchable(true);// 外部点击
        mPopupWindow.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0x00000000);// 设置弹窗的背景为透明
        mPopupWindow.setBackgroundDrawable(dw);
        MyPopupDismissLsn dismissLsn = new MyPopupDismissLsn();
        mPopupWindow.setOnDismissListener(dismissLsn);
        // 设置弹窗外点击消失
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 判断点击弹窗
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
                return false;
            }
        });
    }

    /**
     * Builds a new full-screen date popup each time, fills its grid through InitGirdView and shows
     * it at the bottom of the window anchored to hide.
     */
    protected void showTimePopwindow() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.work_manage_time_popwindow, null);
        // 设置窗口宽带和高度
        timePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        timePopupWindow.setOutsideTouchable(true);
        InitGirdView(view);
        timePopupWindow.setAnimationStyle(R.style.MenuAnimationFade);
        timePopupWindow.setBackgroundDrawable(new BitmapDrawable());

        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 判断点击弹窗
                if (timePopupWindow != null && timePopupWindow.isShowing()) {
                    timePopupWindow.dismiss();
                    timePopupWindow = null;
                }
                return false;
            }
        });
        timePopupWindow.showAtLocation(hide, Gravity.BOTTOM, 0, 0);

    }

    // 日期gird初始化
    private void InitGirdView(View view) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        GridView gridView1 = (GridView) view.findViewById(R.id.gridView1);
        DateFilter df;
        Date d;
        filterdate = new ArrayList<DateFilter>();
        if (allDate != null) {
            for (int j = 0; j < allDate.size(); j++) {
                d = new Date();
                df = new DateFilter();
                String string = allDate.get(j);
                // Long.parseLong throws on a non-numeric string; the entries come from getAllDate,
                // which only writes numbers.
                d.setTime(Long.parseLong(string));
                df.date = dateFormat.format(d).toString();
                filterdate.add(df);
            }
        }
        int dayForWeek = Timestamp.DateToWeekNum(allDate.get(0));
        for (int i = 0; i < dayForWeek - 1; i++) {
            DateFilter dateFilter = new DateFilter();
            dateFilter.date = "无";
            dateFilter.cancontinuesign = "0";
            dateFilter.signstatus = "0";
            filterdate.add(0, dateFilter);
        }
        // Only the hired tab gets an adapter; picking a date closes the popup, shows and stores
        // the date, and reloads page 1 with it as the filter.
        if (currentView.equals("3")) {
            TimeGirdViewAdapter adapter = new TimeGirdViewAdapter(this, filterdate, new OnPostDateToActivityListener() {

                @Override
                public void getPublisDate(String date) {
                    timePopupWindow.dismiss();
                    tv_alltime.setText(date);
                    workdate = date;
                    pageNo = 1;
                    edit.putString("currentworkdate", workdate);
                    edit.commit();
                    getWorkData();
                }
            });
            if (adapter != null) {
                gridView1.setAdapter(adapter);
            }
        }

    }

    // 下拉筛选关闭监听事件
    class MyPopupDismissLsn implements android.widget.PopupWindow.OnDismissListener {

        @SuppressLint("NewApi")
        @Override
        public void onDismiss() {
            // Guards against a second dismiss; the item and touch handlers already null the field
            // after dismissing.
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
                mPopupWindow = null;
            }
            Drawable drawable = getResources().getDrawable(R.drawable.arrow07);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                    .getMinimumHeight());
            tv_alljob.setCompoundDrawables(null, null, drawable, null);
        }
    }

    // 待录用
    public void getEmployedData() {
        // The progress dialog is closed by both the success and failure callbacks.
        progress = CustomProgress.show(SignUpManageActivity.this, "努力加载中", true);
        JSONObject json = new JSONObject();
        try {
            json.put("page", pageNo);
            json.put("size", pageSize);
            if (empJobid != null && !empJobid.equals("")) {
                json.put("jobid", empJobid);
            }
            json.put("status", currentView);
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
                String userlist = JsonUtils.getJsonParam(responseInfo.result, "userlist");
                String jobs = JsonUtils.getJsonParam(responseInfo.result, "joblist");
                String tosignnum = JsonUtils.getJsonParam(responseInfo.result, "tosigncount");
                // A status of "0" is taken as success; otherwise only the message is shown and the
                // current rows stay.
                if (status.equals("0")) {
                    if (tosignnum != null) {
                        if (tosignnum.equals("")) {
                            tv_renshu.setText("待录用0人");
                        }
                        tv_renshu.setText("待录用" + tosignnum + "人");
                    }
                    if (userlist == null) {
                        waitemployedAdapter.notifyDataSetChanged();
                        lv_jobs_item.onRefreshComplete();
                        lv_jobs_item.setEmptyView(emptyView);
                    }
                    List<EmployedPeople> peoples = JsonUtils.parseList(userlist, EmployedPeople.class);
                    List<JobsList> jobsList = JsonUtils.parseList(jobs, JobsList.class);
                    // Only the first page replaces data; later pages append, so a pull-up adds
                    // page n's rows after those already held.
                    if (pageNo == 1) {
                        employedPeople.clear();
                        allJobs.clear();
                        if (jobsList != null && jobsList.size() > 0) {
                            ll_filter.setVisibility(View.VISIBLE);
                            // The job label is set once per tab load: the intent's job name when
                            // one was given, otherwise "全部职位".
                            if (first) {
                                if (jobname != null && !jobname.equals("")) {
                                    tv_alljob.setText(jobname);
                                } else {
                                    tv_alljob.setText("全部职位");
                                }
                                first = false;
                            }
                        } else {
                            ll_filter.setVisibility(View.GONE);
                        }
                    }
                    if (peoples != null) {
                        employedPeople.addAll(peoples);
                    }
                    if (employedPeople.size() > 0) {
                        ll_bottom.setVisibility(View.VISIBLE);
                    } else {
                        ll_bottom.setVisibility(View.GONE);
                    }
                    if (jobsList != null) {
                        allJobs.addAll(jobsList);
                    }
                } else {
                    AppUtils.toastText(SignUpManageActivity.this, msg);
                }
                // Runs on both outcomes so the list redraws, the pull indicator stops and an empty
                // list shows the empty view.
                waitemployedAdapter.notifyDataSetChanged();
                lv_jobs_item.onRefreshComplete();
                lv_jobs_item.setEmptyView(emptyView);
            }

            @Override
            public void failureInitViews(HttpException error, String msg) {
                if (progress != null && progress.isShowing()) {
                    progress.cancel();
                }
                lv_jobs_item.onRefreshComplete();
                if (pageNo > 1) {
                    pageNo--;
                }
            }
        }.dateGet(WorkManageUrl.getEmployedList(json, this), this);
    }

    /**
     * Loads one page of hired people, like getEmployedData, but also sends workdate when set and
     * the current time as curtime. It rebuilds allDate from the reply's begindate and enddate,
     * shows the hired count, and on the first page of a tab load adopts the first returned job as
     * the active filter.
     */
    public void getWorkData() {
        progress = CustomProgress.show(SignUpManageActivity.this, "努力加载中", true);
        JSONObject json = new JSONObject();
        try {
            json.put("page", pageNo);
            json.put("size", pageSize);
            // workJobid and workdate are never null here, since they start empty and are only set
            // to strings, so equals is called directly.
            if (!workJobid.equals("")) {
                json.put("jobid", workJobid);
            }
            if (!workdate.equals("")) {
                json.put("workdate", workdate);
            }
            json.put("status", currentView);
            json.put("curtime", System.currentTimeMillis());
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
                String status = JsonUtils.getJsonParam(responseInfo.result, "status");
                String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
                if (status.equals("0")) {
                    String userlist = JsonUtils.getJsonParam(responseInfo.result, "userlist");
                    String joblist = JsonUtils.getJsonParam(responseInfo.result, "joblist");
                    String kaoqin = JsonUtils.getJsonParam(responseInfo.result, "signedcount");
                    String jobenddate = JsonUtils.getJsonParam(responseInfo.result, "enddate");// 获取日期
                    String jobbegindate = JsonUtils.getJsonParam(responseInfo.result, "begindate");
                    // Rebuilding allDate on every successful reply keeps the date grid matched to
                    // the currently selected job's date range.
                    if (jobbegindate != null && jobenddate != null) {
                        allDate = getAllDate(jobbegindate, jobenddate);
                    }
                    if (kaoqin != null) {
                        if (kaoqin.equals("")) {
                            tv_renshu.setText("已录用0人");
                        }
                        tv_renshu.setText("已录用" + kaoqin + "人");
                    }

                    if (userlist == null) {
                        if (waitworkAdapter != null) {
                            waitworkAdapter.notifyDataSetChanged();
                        }
                        lv_jobs_item.onRefreshComplete();
                        lv_jobs_item.setEmptyView(emptyView);
                    }
                    List<WorkPeople> peoples = JsonUtils.parseList(userlist, WorkPeople.class);
                    List<JobsList> jobsList = JsonUtils.parseList(joblist, JobsList.class);
                    if (pageNo == 1) {
                        workPeople.clear();
                        allJobs.clear();
                        if (jobsList != null && jobsList.size() > 0) {
                            // The first page after a tab switch picks the first job, so later
                            // pages and reloads send its jobid, although this first request went
                            // without one.
                            if (first) {
                                tv_alljob.setText(jobsList.get(0).jobname);
                                workJobid = jobsList.get(0).jobid;
                                first = false;

                            }
                            ll_filter.setVisibility(View.VISIBLE);
                        } else {
                            ll_filter.setVisibility(View.GONE);
                        }
                    }
                    if (peoples != null) {
                        workPeople.addAll(peoples);
                    }
                    if (jobsList != null) {
                        allJobs.addAll(jobsList);
                    }
                } else {
                    AppUtils.toastText(SignUpManageActivity.this, msg);
                }
                // waitworkAdapter is still null until the hired tab is opened, hence the check.
                if (waitworkAdapter != null) {
                    waitworkAdapter.notifyDataSetChanged();
                }
                lv_jobs_item.onRefreshComplete();
                lv_jobs_item.setEmptyView(emptyView);
            }

            @Override
            public void failureInitViews(HttpException error, String msg) {
                if (progress != null && progress.isShowing()) {
                    progress.cancel();
                }
                lv_jobs_item.onRefreshComplete();
                // Steps back the page counter on failure, as in getEmployedData, so the failed
                // page can be retried.
                if (pageNo > 1) {
                    pageNo--;
                }
            }
        }.dateGet(WorkManageUrl.getWorkList(json, this), this);
    }

    // 获取连续日期
    public List<String> getAllDate(String jobStartTime, String jobEndTime) {
        List<String> listDate = new ArrayList<String>();
        if (jobStartTime == null || jobEndTime == null) {
            return null;
        }
        long startTime = Long.parseLong(jobStartTime);
        long endTime = Long.parseLong(jobEndTime);
        long day = (endTime - startTime) / (1000 * 60 * 60 * 24);
        // day is already a whole number after the long division, so the ceil does not change it.
        int countDays = (int) Math.ceil(day);
        for (int i = 0; i <= countDays; i++) {
            listDate.add(startTime + "");
            // The int product 86400000 fits in an int, and the sum is done in long because
            // startTime is long.
            startTime = startTime + 1 * 24 * 60 * 60 * 1000;
        }
        return listDate;
    }

    /*
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNo = 1;
        allJobs.clear();
        cb_luyong_checkall.setChecked(false);
        if (currentView.equals("2")) {
            getEmployedData();
        } else if (currentView.equals("3")) {
            getWorkData();
        }
    }

    /*
     * 上拉为你加载更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNo++;
        if (currentView.equals("2")) {
            getEmployedData();
        } else if (currentView.equals("3")) {
            getWorkData();
        }
    }
}
