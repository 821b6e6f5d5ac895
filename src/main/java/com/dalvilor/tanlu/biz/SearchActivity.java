/*
 * Searches pay records for one job by keyword and shows them grouped in a pull-to-refresh
 * expandable list. Typing into the search box arms the search button, and its click calls getData.
 * A successful response replaces the contents of the static mList in place; the adapter shares
 * that list, so the adapter is then refreshed. The adapter reports the selected amount and the
 * group selection through two callbacks. Once the amount callback has armed it, the bottom bar
 * opens PayRollActivity with the list, the job id and the amount.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalvilor.tanlubss.adapter.SearchListViewAdapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.Group;
import com.dalvilor.tanlubss.bean.PreparePay;
import com.dalvilor.tanlubss.url.PaySalaryUrl;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity {
    /**
     * Pull-to-refresh wrapper; actualListview is the ExpandableListView inside it that holds the
     * adapter.
     */
    private PullToRefreshExpandableListView expandableListView;
    private SearchListViewAdapter adapter;
    private ExpandableListView actualListview;
    private PreparePay preparePay;
    private String search, startdate, enddate, jobid;
    private int page = 1;
    private int size = 10;
    private EditText et_search;
    private ImageView iv_search;
    private View emptyView;
    /**
     * Shared with the adapter and passed to PayRollActivity. After the adapter is built it must be
     * changed in place with clear and addAll, not reassigned, or the adapter keeps showing the old
     * list.
     */
    public static ArrayList<Group> mList;
    /**
     * Latest group selection state reported by the adapter; the bottom bar reads it at tap time.
     */
    private boolean isGroupChecked;
    private LinearLayout ll_bottom;

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_search);
        ExitApplication.getInstance().addActivity(SearchActivity.this);

        expandableListView = (PullToRefreshExpandableListView) findViewById(R.id.nearby_listview);
        et_search = (EditText) findViewById(R.id.et_search);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        actualListview = expandableListView.getRefreshableView();
        // 空内容
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_layout, null);
        mList = new ArrayList<Group>();
        jobid = getIntent().getStringExtra("jobid");
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // The button has no listener until the text changes at least once. Each change
                // installs a new listener, and because s is the live Editable, a click reads
                // whatever text is in the box at that moment.
                iv_search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        search = s.toString();
                        if (search != null) {
                            // The page and size are always 1 and 10 here. Results replace the
                            // contents of mList when a successful response arrives.
                            getData(jobid, search, startdate, enddate, page, size);
                        }
                    }
                });
            }
        });

        adapter = new SearchListViewAdapter(SearchActivity.this, mList, new SearchListViewAdapter.CallBackData() {

            @Override
            public void callBack(final double num, final int person) {
                // Each call replaces the bottom bar listener, so a tap uses the amount from the
                // most recent callback together with the group state at tap time.
                adapter.notifyDataSetChanged();
                ll_bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Navigation needs a nonzero amount and a checked group; otherwise the tap
                        // does nothing.
                        if (num != 0 && isGroupChecked) {
                            Intent intent1 = new Intent(SearchActivity.this, PayRollActivity.class);
                            // The list travels as a Serializable ArrayList, so its Group elements
                            // must be serializable.
                            intent1.putExtra("list", mList);
                            intent1.putExtra("jobid", jobid);
                            // The amount is sent as text, so a num of 1500 arrives as "1500.0".
                            intent1.putExtra("money", num + "");
                            startActivity(intent1);
                        }
                    }
                });
            }
        }, new SearchListViewAdapter.CallBackBoolean() {
            @Override
            public void callBack(boolean isGroupChecked) {
                SearchActivity.this.isGroupChecked = isGroupChecked;
            }
        });
        actualListview.setAdapter(adapter);

        actualListview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard on the first touch of the list; returning false lets the list
                // still handle scrolling and clicks.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return false;
            }
        });
    }

    /**
     * 获取数据
     */
    public void getData(String jobid, String search1, String startdate1, String enddate1, int page1, int size1) {
        new XHttpuTools() {
            @Override
            public void initViews(ResponseInfo<String> response) {
                preparePay = JsonUtils.parse(response.result, PreparePay.class);
                // Only status "0" updates the list; any other status keeps the previous results
                // and shows an input-error toast.
                if (preparePay.getStatus().equals("0")) {
                    mList.clear();
                    mList.addAll(preparePay.getPaylist());
                    // The refresh indicator is closed one second after the data arrives, not
                    // immediately.
                    actualListview.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            expandableListView.onRefreshComplete();
                        }
                    }, 1000);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(SearchActivity.this, "输入错误", Toast.LENGTH_SHORT).show();
                }
                // The empty view is attached after every response, whatever the status, so it
                // appears whenever the list ends up empty.
                expandableListView.setEmptyView(emptyView);
            }

            // Network failures leave the list unchanged and show no message.
            @Override
            public void failureInitViews(HttpException error, String errorMsg) {

            }
        }.dateGet(PaySalaryUrl.SearchUrl(jobid, search1, startdate1, enddate1, page1, size1, this), SearchActivity.this, "加载中······");
    }
}
