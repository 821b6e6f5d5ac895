/*
 * Shows the history of roll-call attendance records for one job at a time, in a pull-to-refresh
 * list. Each onResume fetches the job list with the history flag and selects the first job. It
 * then derives that job's date range and loads page 1 of attended users into ctruserList, which
 * backs the list adapter. The job popup and the date-grid popup both rewrite the shared fields
 * curentJobId, curBegindate, curEnddate, startdate and enddate, then reset page to 1 before
 * reloading. Long-pressing a row opens a popup that sends a delete request with a reason. Tapping
 * a row opens a detail screen whose returned user replaces that row.
 */
package com.dalvilor.tanlu.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.CTRHistoryAdapter;
import com.dalvilor.tanlubss.adapter.CTRPopJobsAdapter;
import com.dalvilor.tanlubss.adapter.TimePayGirdViewAdapter;
import com.dalvilor.tanlubss.bean.CTRInfo;
import com.dalvilor.tanlubss.bean.CTRJob;
import com.dalvilor.tanlubss.bean.CTRUsers;
import com.dalvilor.tanlubss.bean.DateFilter;
import com.dalvilor.tanlubss.bean.EmployedPeople;
import com.dalvilor.tanlubss.bean.OnPostDatePositionToActivityListener;
import com.dalvilor.tanlubss.url.CTRUrlManage;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CustomProgress;
import com.dalvilor.tanlubss.view.Timestamp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives clicks through widgetClick, which the activity registers as each view's click listener
 * with setOnClickListener(this). Receives pull gestures through OnRefreshListener2.
 */
public class CTRHistoryActivity extends BaseActivity implements OnRefreshListener2<ListView>{

    private TextView tv_job;
    private TextView tv_renshu;
    private TextView tv_alltime;
    private TextView tv_xcdm;

    private LinearLayout ll_filter;
    private View hide;

    private PullToRefreshListView lv_ctr_history;
    private View emptyView;
    private ImageView right_icon;

    //    點名
    private List<EmployedPeople> list=new ArrayList<EmployedPeople>();
    private CTRHistoryAdapter adapter;

    /**
     * Jobs in server order. Index 0 is the default job after each load, and the job popup's item
     * positions index this list directly.
     */
    private List<CTRJob> ctrJosbs=new ArrayList<CTRJob>();
    /**
     * The adapter holds this same list instance, so every change is made in place and followed by
     * notifyDataSetChanged.
     */
    private List<CTRUsers> ctruserList=new ArrayList<CTRUsers>();
    /**
     * 1-based page number sent to the server. It is reset to 1 whenever the job or date filter
     * changes, and rolled back when a page request fails.
     */
    private int page=1;
    private int size=10;
    private String curentJobId;
    private String curentJobName;
    /**
     * Formatted forms of curBegindate and curEnddate produced by Timestamp.getDateToString; these
     * are what the user request sends as startdate and enddate.
     */
    private String startdate;
    private String enddate;
    private String usersum;
    /**
     * Millisecond timestamps as strings; both getAllDate and Timestamp.getDateToMD read them.
     */
    private String curBegindate;
    private String curEnddate;
    private CustomProgress progress;
    private EditText et_yuanyin;
    /**
     * Rebuilt on each date confirm from the grid cells whose dateChecked flag is set, in grid
     * order, so the first entry is the earliest date.
     */
    private List<String> selectedDate = new ArrayList<String>();
    /**
     * One millisecond timestamp string per day of the current job. It stays null until jobs load,
     * and the date popup only opens while it is non-empty.
     */
    private List<String> allDate;

    /**
     * Holds at most the two most recent date taps, in tap order. positions holds their grid cell
     * indexes in step with it.
     */
    private List<String> paySelectedDate = new ArrayList<String>();
    private ArrayList<Integer> positions = new ArrayList<Integer>();
    private TimePayGirdViewAdapter timePayAdapter;
    private List<DateFilter> filterdate;
    /**
     * Row index of the user opened for detail, used when the edited user comes back in
     * onActivityResult.
     */
    private int checkPosition;
    private PopupWindow timePopupWindow;

    @Override
    public void initViews() {
        // Called through BaseActivity. Views are bound before listeners are attached, because
        // setOnClick dereferences fields that findView assigns.
        setContentView(R.layout.activity_ctr_history);
        setTitleBar("点名记录");
        findView();
        setOnClick();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the job list, the selected job and the paging
        // all reset to their defaults.
        getCTRData();
    }
    private void findView() {
        right_icon = (ImageView) findViewById(R.id.right_icon);
        right_icon.setBackgroundResource(R.drawable.new_search);
        right_icon.setVisibility(View.VISIBLE);
        ll_filter = (LinearLayout) findViewById(R.id.ll_filter);
        tv_job = (TextView) findViewById(R.id.tv_job);
        tv_renshu = (TextView) findViewById(R.id.tv_renshu);
        tv_alltime = (TextView) findViewById(R.id.tv_alltime);
        hide = findViewById(R.id.hide);
        // Inflated with no parent. It only becomes the list's empty view after the first user
        // response, so nothing shows as empty before data arrives.
        emptyView = LayoutInflater.from(this).inflate(R.layout.ctr_search_empty_view, null);
        tv_xcdm = (TextView) emptyView.findViewById(R.id.tv_xcdm);
        tv_xcdm.setOnClickListener(this);

        lv_ctr_history = (PullToRefreshListView) findViewById(R.id.lv_ctr_history);
        lv_ctr_history.setOnRefreshListener(this);
        // BOTH enables both gestures: pulling down reloads page 1, and pulling up appends the next
        // page.
        lv_ctr_history.setMode(Mode.BOTH);
        adapter = new CTRHistoryAdapter(this,ctruserList,hide,"ctrhistory");
        lv_ctr_history.setAdapter(adapter);

        lv_ctr_history.getRefreshableView().setOnItemClickListener(new OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions in the refreshable list are offset by one from ctruserList, so the row
                // index is position-1.
                CTRUsers ctrUsers = ctruserList.get(position-1);
                checkPosition = position-1;
                Intent intent = new Intent(CTRHistoryActivity.this,CTRUserDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ctrUsers", ctrUsers);
                intent.putExtra("from", "ctrHistory");
                intent.putExtras(bundle);
                // Request code 1 is the only case onActivityResult handles.
                startActivityForResult(intent, 1);
            }});
        lv_ctr_history.getRefreshableView().setOnItemLongClickListener(new OnItemLongClickListener(){
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Passes the same position-1 row index that the click handler uses; showDeletePop
                // later reads ctruserList with it.
                showDeletePop(position-1);
                return true;
            }

        });
    }
    private void setOnClick() {
        right_icon.setOnClickListener(this);
        tv_job.setOnClickListener(this);
        tv_alltime.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.right_icon://search
                startActivity(new Intent(this,CTRHistorySearchActivity.class));
                break;
            case R.id.tv_job:
                // The job popup opens only after getCTRData has loaded at least one job; otherwise
                // a toast is shown.
                if(ctrJosbs!=null&&ctrJosbs.size()>0){
                    showPopwindow();
                    mPopupWindow.showAsDropDown(v);
                }
                else {
                    AppUtils.toastText(CTRHistoryActivity.this, "暂无职位信息");
                }
                break;
            case R.id.tv_alltime:
                // The date grid needs allDate, because InitGirdView reads allDate.get(0) for
                // weekday padding.
                if(allDate!=null&&allDate.size()>0){
                    showPayTimePopwindow();
                }
                break;
            case R.id.tv_xcdm:
                // CLEAR_TOP brings an existing roll-call screen forward and drops the activities
                // above it, instead of stacking another copy.
                startActivity(new Intent(this,CallTheRollActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;

            default:
                break;
        }
    }
    /**
     * Requests jobs with ishistory=1. On success it selects the first job, sets the filter fields
     * from it and chains into getCTRUserData. A network failure does nothing.
     */
    private void getCTRData() {
        JSONObject json=new JSONObject();
        try {
            json.put("ishistory", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new XHttpuTools(){

            @Override
            public void initViews(ResponseInfo<String> responseInfo) {
                String status = JsonUtils.getJsonParam(responseInfo.result, "status");
                String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
                String jobliststr = JsonUtils.getJsonParam(responseInfo.result, "joblist");
                // A status of "0" means success; any other status only shows the server's msg.
                if(status.equals("0")){
                    List<CTRJob> parseList = JsonUtils.parseList(jobliststr, CTRJob.class);
                    if(parseList!=null&&parseList.size()>0){
                        ctrJosbs.clear();
                        ctrJosbs.addAll(parseList);
                        ll_filter.setVisibility(View.VISIBLE);
                        // The first job becomes the selection, and its begin and end timestamps
                        // set both the displayed range and the query range.
                        curentJobName = ctrJosbs.get(0).getTitle();
                        curentJobId = ctrJosbs.get(0).getJobid();
                        tv_job.setText(curentJobName);
                        curBegindate = ctrJosbs.get(0).getBegindate();
                        curEnddate = ctrJosbs.get(0).getEnddate();
                        startdate = Timestamp.getDateToString(curBegindate);
                        enddate = Timestamp.getDateToString(curEnddate);
                        tv_alltime.setText(Timestamp.getDateToMD(curBegindate) + "-" + Timestamp.getDateToMD(curEnddate));
                        // Rebuilds the per-day list so the date popup matches the newly selected
                        // job.
                        allDate = getAllDate(curBegindate,curEnddate);
                        page = 1;
                        getCTRUserData();

                    }
                    else{
                        // With no jobs the filter bar is hidden, and the user list is not
                        // requested.
                        ll_filter.setVisibility(View.GONE);
                    }

                }
                else {
                    AppUtils.toastText(CTRHistoryActivity.this, msg);
                }
            }

            @Override
            public void failureInitViews(HttpException error, String msg) {

            }}.dateGet(CTRUrlManage.getNowCTRUrl(this, json), CTRHistoryActivity.this);
    }
    /**
     * Loads one page of users for curentJobId between startdate and enddate. On success page 1
     * replaces the list and any later page appends to it. On failure the page number is rolled
     * back so the next pull-up asks for the same page again.
     */
    protected void getCTRUserData() {
        // Shows a progress dialog; both the success path and the failure path close it.
        progress = CustomProgress.show(this, "加载中", true);
        JSONObject json = new JSONObject();
        try {
            json.put("jobid", curentJobId);
            json.put("startdate", startdate);
            json.put("enddate", enddate);
            json.put("page", page);
            json.put("size", size);
            json.put("ishistory", 1);//历史记录
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new XHttpuTools(){

            @Override
            public void initViews(ResponseInfo<String> responseInfo) {
                if(progress!=null&&progress.isShowing()){
                    progress.cancel();
                }
                String status = JsonUtils.getJsonParam(responseInfo.result, "status");
                String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
                // Kept in a field because Delete decrements it after a successful removal.
                usersum = JsonUtils.getJsonParam(responseInfo.result, "usersum");
                if(status.equals("0")){
                    String rollcallinfostr = JsonUtils.getJsonParam(responseInfo.result, "rollcallinfo");
                    CTRInfo info = JsonUtils.parse(rollcallinfostr, CTRInfo.class);

                    String userliststr = JsonUtils.getJsonParam(responseInfo.result, "userlist");
                    List<CTRUsers> ctrUsers = JsonUtils.parseList(userliststr,CTRUsers.class);
                    tv_renshu.setText("到岗"+usersum+"人");
                    // Only page 1 clears existing rows, so pull-up pages accumulate below earlier
                    // ones.
                    if(page==1){
                        ctruserList.clear();
                    }
                    ctruserList.addAll(ctrUsers);
                }
                else {
                    AppUtils.toastText(CTRHistoryActivity.this, msg);
                }
                adapter.notifyDataSetChanged();
                lv_ctr_history.onRefreshComplete();
                // Attached after every success or error response, so an empty result shows the
                // empty view with its roll-call shortcut.
                lv_ctr_history.setEmptyView(emptyView);

            }

            @Override
            public void failureInitViews(HttpException error, String msg) {
                if(progress!=null&&progress.isShowing()){
                    progress.cancel();
                }
                // Example: a pull-up sets page to 3 and the request fails, so page returns to 2
                // and the next pull-up requests page 3 again.
                if(page>1){
                    page -= 1;
                }
                lv_ctr_history.onRefreshComplete();
            }}.dateGet(CTRUrlManage.getCTRUserUrl(this, json), CTRHistoryActivity.this);
    }
    //	时间list
    public List<String> getAllDate(String jobStartTime,String jobEndTime){
        // Builds one timestamp string per day, starting at the job's start time and stepping 24
        // hours each time.
        List<String> listDate = new ArrayList<String>();
        Timestamp.getDateToString(jobStartTime);
        Timestamp.getDateToString(jobEndTime);

        long longstart = Long.parseLong(jobStartTime);
        long longend = Long.parseLong(jobEndTime);

        // The subtraction and division use long arithmetic, so whole days are truncated before
        // ceil runs. Example: 2 days and 5 hours gives 2.
        double cha = (longend-longstart)/(1000*60*60*24);

        int day = (int)Math.ceil(cha);

        // The loop is inclusive, so a difference of 2 days yields 3 entries: the start day and the
        // next two days.
        for(int i=0;i<=day;i++){
            listDate.add(longstart+"");
            longstart+=(1000*60*60*24);
        }

        return listDate;
    }
    private PopupWindow mPopupWindow;

    /**
     * Builds a full-screen date-picker popup over the current job's days. The confirm button turns
     * the checked cells into a range, and the range must be contiguous before it is applied and
     * the user list reloaded.
     */
    protected void showPayTimePopwindow() {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.ctr_history_time_popwindow, null);
        TextView tv_pop_left = (TextView) view.findViewById(R.id.tv_pop_left);
        TextView tv_pop_right = (TextView) view
                .findViewById(R.id.tv_pop_right);
        tv_pop_right.setText("确定");
        TextView tv_pop_title = (TextView) view
                .findViewById(R.id.tv_pop_title);
        tv_pop_title.setText("选择日期");

        // Passing true makes the popup focusable, so it takes touches and the back key while
        // shown.
        timePopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        timePopupWindow.setOutsideTouchable(true);

        InitGirdView(view);

        timePopupWindow.setAnimationStyle(R.style.MenuAnimationFade);
        // PopupWindow needs a background drawable for touches outside it and the back key to
        // dismiss it.
        timePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        tv_pop_right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (timePopupWindow != null && timePopupWindow.isShowing()) {
                    selectedDate.clear();
                    // Padding cells are included in the scan, so dateChecked alone decides which
                    // days count as selected.
                    for (int i = 0; i < filterdate.size(); i++) {//所有可点击天数
                        if (filterdate.get(i).dateChecked) {//选择的天数有对勾
                            selectedDate.add(filterdate.get(i).date);//有对勾的天数放到集合中
                        }
                    }
                    if (selectedDate.size() > 0) {
                        int firstdate = Integer
                                .parseInt(Timestamp
                                        .getStringToDate(selectedDate.get(0)));

                        int lastdate = Integer
                                .parseInt(Timestamp
                                        .getStringToDate(selectedDate.get(selectedDate
                                                .size() - 1)));
                        if (selectedDate.size() > 1) {
                            // getStringToDate returns seconds, since "000" is appended to make
                            // milliseconds. Example: checked days 1, 2 and 3 give a span of 2
                            // days, and 2 >= 3 is false, so the range is accepted. Checked days 1
                            // and 3 give 2 >= 2, so the range is rejected as not consecutive.
                            if ((lastdate - firstdate) / 3600 / 24 >= selectedDate
                                    .size()) {
                                AppUtils.toastText(CTRHistoryActivity.this,
                                        "请选择连续的天数");
                                return;
                            }
                            // Converts seconds to the millisecond form that getDateToMD,
                            // getDateToString and getAllDate use.
                            curBegindate = Timestamp.getStringToDate(selectedDate
                                    .get(0)) + "000";
                            curEnddate = Timestamp.getStringToDate(selectedDate
                                    .get(selectedDate.size() - 1)) + "000";
                        } else if (selectedDate.size() == 1) {
                            // A single checked day becomes a one-day range, with the same start
                            // and end.
                            curBegindate = Timestamp.getStringToDate(selectedDate
                                    .get(0)) + "000";
                            curEnddate = Timestamp.getStringToDate(selectedDate
                                    .get(0)) + "000";
                        }
                        tv_alltime.setText(Timestamp.getDateToMD(curBegindate)
                                + "-" + Timestamp.getDateToMD(curEnddate));

                        startdate = Timestamp
                                .getDateToString(curBegindate);
                        enddate = Timestamp.getDateToString(curEnddate);
                        // The new range returns paging to the first page before the reload.
                        page = 1;
                        //清空数据，方便下次点击再选择新的时间段
                        paySelectedDate.clear();
                        // Clearing the tap history lets the next popup start a fresh pair of taps.
                        positions.clear();
                        getCTRUserData();

                        timePopupWindow.dismiss();
                        // Nulling the field makes the next open build a new popup; the isShowing
                        // guards in these listeners rely on that.
                        timePopupWindow = null;
                    } else {
                        AppUtils.toastText(CTRHistoryActivity.this, "请选择查看日期");
                    }
                }
            }

        });

        tv_pop_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel drops any partial tap selection, but leaves curBegindate and curEnddate
                // as the tap callback set them.
                if (timePopupWindow != null && timePopupWindow.isShowing()) {
                    paySelectedDate.clear();
                    positions.clear();
                    timePopupWindow.dismiss();
                    timePopupWindow = null;
                }
            }

        });

        view.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the root view dismisses the popup the same way cancel does.
                if (timePopupWindow != null && timePopupWindow.isShowing()) {
                    paySelectedDate.clear();
                    positions.clear();
                    timePopupWindow.dismiss();
                    timePopupWindow = null;

                }
                // Returning false lets the touch continue to the views beneath.
                return false;
            }

        });
        // Anchored to the hidden placeholder view at the bottom of the screen.
        timePopupWindow.showAtLocation(hide, Gravity.BOTTOM, 0, 0);
    }
    /**
     * Fills the date grid with one DateFilter per job day, formatted as yyyy-MM-dd. Placeholder
     * cells are put in front so each day lands in its weekday column. The tap callback then keeps
     * the cells between the last two taps checked.
     */
    private void InitGirdView(View view) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        GridView gridView1 = (GridView) view.findViewById(R.id.gridView1);
        filterdate = new ArrayList<DateFilter>();

        if(allDate!=null){
            for (int i = 0; i < allDate.size(); i++) {

                Date date = new Date();
                DateFilter df = new DateFilter();
                String dateString = allDate.get(i);
                long dateLong = Long.parseLong(dateString);
                date.setTime(dateLong);
                String shortdate = dateFormat.format(date);
                df.date = shortdate;
                filterdate.add(df);
            }
        }

        // Requires a non-empty allDate; widgetClick only opens the popup when that holds.
        int dayForWeek = Timestamp.DateToWeekNum(allDate.get(0));

        // pad the grid so the first date falls on its weekday column
        for (int i = 0; i < dayForWeek-1; i++) {
            DateFilter dateFilter = new DateFilter();
            dateFilter.date = "无";
            dateFilter.cancontinuesign = "0";
            dateFilter.signstatus = "0";
            // Inserting at index 0 shifts every real day right by one cell per placeholder, so
            // grid positions stay contiguous per day from the first real date.
            filterdate.add(0, dateFilter);
        }

        timePayAdapter = new TimePayGirdViewAdapter(CTRHistoryActivity.this,
                filterdate, new OnPostDatePositionToActivityListener() {

            @Override
            public void getPublisDate(String dates,int position) {
                // Each tap reports the cell's date string and its grid position.
                paySelectedDate.add(dates);
                positions.add(position);//点击的位置放到集合中
                // Keeps only the last two taps. A third tap drops the oldest, so the range runs
                // from the previous tap to the new one.
                if(paySelectedDate.size()>2){
                    paySelectedDate.remove(0);
                    positions.remove(0);//只传两个数
                }
                if(paySelectedDate.size()==1){
                    // A single tap sets a one-day range right away, even before confirm.
                    curBegindate = Timestamp.getStringToDate(paySelectedDate.get(0))+"000";
                    curEnddate = Timestamp.getStringToDate(paySelectedDate.get(0))+"000";
                }
                else if(paySelectedDate.size()>1){
                    String starttime = paySelectedDate.get(0);
                    String endtime = paySelectedDate.get(paySelectedDate.size()-1);
                    curBegindate = Timestamp.getStringToDate(starttime)+"000";
                    curEnddate = Timestamp.getStringToDate(endtime)+"000";
                    // Compares the two taps in seconds to tell whether the new tap is earlier or
                    // later than the previous one.
                    int tt = Integer.parseInt(Timestamp.getStringToDate(endtime));
                    int sttt = Integer.parseInt(Timestamp.getStringToDate(starttime));
                    int sum = 0;
                    // Example, new tap earlier: the previous cell is 10 and the new cell is 7,
                    // three days apart. Cells 8 and 9 are checked, cells 11 to the end are
                    // cleared, and cells 0 to 6 are cleared.
                    if(sttt>tt){//点击的日期比上个小
                        int chazhi = sttt - tt;
                        if(chazhi>0){
                            sum = chazhi /3600 / 24;
                        }
                        if(sum > 1){
                            for (int i = 0; i < sum - 1; i++) {
                                filterdate.get(position+i+1).dateChecked = true;
                            }
                        }

                        // positions.get(0) is the previous tap, so this clears every cell after
                        // the later end of the range.
                        for (int i = 0; i < filterdate.size()-1-positions.get(0); i++) {
                            filterdate.get(positions.get(0)+i+1).dateChecked = false;
                        }
                        for (int i = 0; i < position; i++) {
                            filterdate.get(i).dateChecked = false;
                        }
                    }
                    else {//点击的日期比上个大
                        // Example, new tap later: the previous cell is 7 and the new cell is 10.
                        // Cells 9 and 8 are checked counting backwards, cells 0 to 6 are cleared,
                        // and cells 11 to the end are cleared.
                        int chazhi = tt - sttt;
                        if(chazhi>0){
                            sum = chazhi /3600 / 24;
                        }
                        if(sum > 1){
                            for (int i = 0; i < sum - 1; i++) {
                                filterdate.get(position-i-1).dateChecked = true;
                            }
                        }
                        // Clears everything before the previous tap, which is the start of the
                        // range in this branch.
                        for (int i = 0; i < positions.get(0); i++) {
                            filterdate.get(i).dateChecked = false;
                        }
                        for(int j=position+1;j<filterdate.size();j++){
                            filterdate.get(j).dateChecked = false;
                        }
                    }
                }
                // Redraws the grid so the adjusted check marks show.
                timePayAdapter.notifyDataSetChanged();

            }
        });
        // Attaches the grid adapter just built.
        if (timePayAdapter != null) {
            gridView1.setAdapter(timePayAdapter);
        }
    }
    /**
     * Shows the job list as a dropdown and swaps the arrow icon while it is open; the dismiss
     * listener swaps it back. The caller must call showAsDropDown on mPopupWindow after this
     * returns.
     */
    protected void showPopwindow() {
        Drawable drawable = getResources().getDrawable(R.drawable.arrow08);
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        // setCompoundDrawables uses the bounds set just above, so they must be set first.
        tv_job.setCompoundDrawables(null, null, drawable, null);
        View view = LayoutInflater.from(this).inflate(
                R.layout.spinner_popwindow, null);
        lv_pop = (ListView)view.findViewById(R.id.lv_pop);

        lv_pop.setAdapter(new CTRPopJobsAdapter(this, ctrJosbs));

        lv_pop.setOnItemClickListener(new OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The popup is closed before the new job is loaded. Nulling the field keeps later
                // guards from reusing the stale window.
                mPopupWindow.dismiss();
                mPopupWindow = null;
                curentJobId = ctrJosbs.get(position).getJobid();
                curBegindate = ctrJosbs.get(position).getBegindate();
                curEnddate = ctrJosbs.get(position).getEnddate();
                curentJobName = ctrJosbs.get(position).getTitle();
                startdate = Timestamp
                        .getDateToString(curBegindate);
                enddate = Timestamp.getDateToString(curEnddate);
                // The date range follows the new job, so the date grid shows only that job's days.
                allDate = getAllDate(curBegindate,curEnddate);
                tv_job.setText(curentJobName);
                tv_alltime
                        .setText(Timestamp.getDateToMD(curBegindate)
                                + "-"
                                + Timestamp.getDateToMD(curEnddate));
                // A new job always starts from the first page.
                page = 1;
                getCTRUserData();
            }

        });

        mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // A transparent background lets outside touches dismiss the popup.
        ColorDrawable dw = new ColorDrawable(0x0000);
        mPopupWindow.setBackgroundDrawable(dw);
        MyPopupDismissLsn dismissLsn = new MyPopupDismissLsn();
        // Runs on every dismissal path, including outside touches and item picks.
        mPopupWindow.setOnDismissListener(dismissLsn);
        view.setOnTouchListener(new OnTouchListener() {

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
    /**
     * Restores the closed-state arrow on the job label whenever the job popup goes away.
     */
    class MyPopupDismissLsn implements android.widget.PopupWindow.OnDismissListener {

        @SuppressLint("NewApi")
        @Override
        public void onDismiss() {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
                mPopupWindow = null;
            }
            Drawable drawable = getResources().getDrawable(R.drawable.arrow07);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            tv_job.setCompoundDrawables(null, null, drawable, null);
        }

    }
    private ListView lv_pop;
    private PopupWindow deletePop;


    /**
     * Opens a full-screen popup that asks for a reason. Confirm is blocked while the reason is
     * empty; otherwise Delete is sent for the row at position and the popup closes.
     */
    public void showDeletePop(final int position){
        View view = LayoutInflater.from(CTRHistoryActivity.this).inflate(R.layout.ctr_delete_popwindow, null);
        et_yuanyin = (EditText) view.findViewById(R.id.et_yuanyin);

        TextView tv_pop_left = (TextView) view.findViewById(R.id.tv_pop_left);
        TextView tv_pop_right = (TextView) view.findViewById(R.id.tv_pop_right);
        TextView tv_pop_title = (TextView) view.findViewById(R.id.tv_pop_title);
        deletePop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        deletePop.setOutsideTouchable(true);
        deletePop.setAnimationStyle(R.style.MenuAnimationFade);
        // ADJUST_RESIZE keeps the reason field visible above the soft keyboard.
        deletePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        deletePop.setBackgroundDrawable(new BitmapDrawable());

        tv_pop_left.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                if (deletePop != null && deletePop.isShowing()) {
                    deletePop.dismiss();
                    deletePop = null;
                }
            }

        });

        tv_pop_right.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                String yuanyin = et_yuanyin.getText().toString();
                // Only an empty reason is rejected here; the toast names a length range that the
                // code does not check.
                if(yuanyin==null||yuanyin.equals("")){
                    AppUtils.toastText(CTRHistoryActivity.this, "请输入拒绝原因 (2-14个字)");
                }
                else {
                    // The popup closes right after sending, before the server replies; the row is
                    // only removed when the response is a success.
                    String resumeid = ctruserList.get(position).getResumedateid();
                    Delete(resumeid,yuanyin,position);
                    if (deletePop != null && deletePop.isShowing()) {
                        deletePop.dismiss();
                        deletePop = null;
                    }
                }
            }

        });

        view.setOnTouchListener(new OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (deletePop != null && deletePop.isShowing()) {
                    deletePop.dismiss();
                    deletePop = null;

                }
                return false;
            }
        });
        deletePop.showAtLocation(hide, Gravity.BOTTOM,0,0);

    }
    /**
     * Sends one resume-date id, wrapped in a JSON array, together with the reason. On success it
     * removes the row at position, decrements the attendance count and redraws.
     */
    protected void Delete(String resumeid, String yuanyin, final int position) {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            // The server field takes an array, so one id is sent as a one-element list.
            array.put(resumeid);
            json.put("resumedateid", array);
            json.put("remark", yuanyin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new XHttpuTools(){

            @Override
            public void initViews(ResponseInfo<String> responseInfo) {
                String status = JsonUtils.getJsonParam(responseInfo.result, "status");
                String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
                if("0".equals(status)){
                    ctruserList.remove(position);
                    // Example: a usersum of "12" becomes "11" and the header updates. The value
                    // comes from the last user response.
                    usersum = String.valueOf(Integer.parseInt(usersum)-1);
                    tv_renshu.setText("到岗"+usersum+"人");
                    adapter.notifyDataSetChanged();
                }
                AppUtils.toastText(CTRHistoryActivity.this, msg);

            }
            @Override
            public void failureInitViews(HttpException e, String s) {

            }
        }.dateGet(CTRUrlManage.getDeleteUrl(this, json), CTRHistoryActivity.this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    CTRUsers ctrUsers = (CTRUsers) data.getSerializableExtra("ctrUsers");
                    // Replaces the opened row with the edited user from the detail screen, using
                    // the index saved at click time.
                    ctruserList.set(checkPosition, ctrUsers);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts from the first page, which replaces the current rows.
        page=1;
        getCTRUserData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up requests the next page; on failure getCTRUserData decrements page again.
        page += 1;
        getCTRUserData();
    }

}
