/*
 * Shows one trade's details. The header is filled from intent extras, and a list below it is
 * loaded page by page from a trade-detail request. initViews reads the extras, findView builds the
 * pull-to-refresh list and its header, and getData asks for page 1. Pulling down resets the shared
 * page field to 1 and replaces the rows; pulling up raises page and appends rows, and a failed
 * later page rolls it back. Tapping a row opens SalaryDetailsActivity for that row's salary note.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.TradeDetailAdapter;
import com.dalvilor.tanlubss.bean.TradeDetail;
import com.dalvilor.tanlubss.bean.TradeInfo;
import com.dalvilor.tanlubss.url.MoneyManageUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CircularImage;
import com.dalvilor.tanlubss.view.Timestamp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

public class NewTradeDetailActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private View headerview;
    private String tradeno;
    /**
     * page is the 1-based page last requested and is read by both response callbacks; size is the
     * row count asked for per request.
     */
    private int page = 1, size = 20;
    private PullToRefreshListView detailListView;
    private TradeDetailAdapter adapter;
    /**
     * The adapter holds this same list object, so it is only changed in place with clear and
     * addAll, followed by notifyDataSetChanged.
     */
    private List<TradeDetail> accountList = new ArrayList<TradeDetail>();
    private TradeInfo tradeInfo;
    private String imgurl, fee, tradetime, businesstext, statustext,
            couponamount, text, tradeway, tradrtime;
    private String id;

    private TextView tv_status, tv_money, tradeType, tv_phone, tv_tradeWorkTime,
            tv_jobname, tv_salary, tradeNum;
    private CircularImage tradeIcon;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_new_trade_detail);
        setTitleBar("账单详情");
        // getStringExtra gives null for a missing key, and any exception here is only printed, so
        // the screen still builds with null header fields.
        try {
            tradeno = getIntent().getStringExtra("tradeno");
            id = getIntent().getStringExtra("id");
            imgurl = getIntent().getStringExtra("imgurl");
            fee = getIntent().getStringExtra("fee");
            tradetime = getIntent().getStringExtra("tradetime");
            businesstext = getIntent().getStringExtra("businesstext");
            statustext = getIntent().getStringExtra("statustext");
            couponamount = getIntent().getStringExtra("couponamount");
            text = getIntent().getStringExtra("text");
            tradeway = getIntent().getStringExtra("tradeway");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // findView must run before getData, because the response callback writes to the header
        // views and the adapter that findView creates.
        findView();
        getData();
    }

    private void findView() {
        detailListView = (PullToRefreshListView) findViewById(R.id.detailListView);
        detailListView.setOnRefreshListener(this);
        // BOTH turns on both onPullDownToRefresh and onPullUpToRefresh below.
        detailListView.setMode(PullToRefreshBase.Mode.BOTH);
        headerview = View.inflate(this, R.layout.new_trade_heardvire, null);
        tv_status = (TextView) headerview.findViewById(R.id.tv_status);
        tv_status.setText(statustext);
        tv_money = (TextView) headerview.findViewById(R.id.tv_money);
        tv_money.setText(fee);
        tradeIcon = (CircularImage) headerview.findViewById(R.id.tradeIcon);
        // A null or empty image URL falls back to the bundled icon instead of starting a load.
        if (imgurl != null && !imgurl.equals("")) {
            XBitmap.displayImage(tradeIcon, imgurl, NewTradeDetailActivity.this);
        } else {
            tradeIcon.setImageResource(R.drawable.tanluicon);
        }
        tv_phone = (TextView) headerview.findViewById(R.id.tv_phone);
        tv_phone.setText(tradeway);
        tradeType = (TextView) headerview.findViewById(R.id.tradeType);
        tradeType.setText(text);
        tv_tradeWorkTime = (TextView) headerview.findViewById(R.id.tv_tradeWorkTime);
        tv_tradeWorkTime.setText(Timestamp.getDateToString(tradetime));
        tradeNum = (TextView) headerview.findViewById(R.id.tradeNum);
        tradeNum.setText(tradeno);
        tv_jobname = (TextView) headerview.findViewById(R.id.tv_jobname);
        tv_salary = (TextView) headerview.findViewById(R.id.tv_salary);
        // Passing false makes the header unselectable. The header also shifts row positions, which
        // the click handler makes up for.
        detailListView.getRefreshableView().addHeaderView(headerview, null, false);
        adapter = new TradeDetailAdapter(accountList, NewTradeDetailActivity.this);
        detailListView.setAdapter(adapter);
        detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // skip the pull-to-refresh header and the detail header
                int position1 = position - 2;
                // For example, the first data row is reported at position 2 and maps to index 0 of
                // accountList.
                TradeDetail tradeDetail = accountList.get(position1);
                Intent intent = new Intent(NewTradeDetailActivity.this, SalaryDetailsActivity.class);
                intent.putExtra("salarynote", tradeDetail.getSalarynoteno());
                // These two flags are fixed values sent for every row; only salarynote depends on
                // the row tapped.
                intent.putExtra("sign", "1");
                intent.putExtra("hasPay", "2");
                startActivity(intent);
            }
        });

    }

    private void getData() {
        getListData(page);
    }

    private void getListData(final int page) {
        new XHttpuTools() {
            @Override
            public void initViews(ResponseInfo<String> arg0) {
                Log.i("TAG", arg0.result);
                String status = JsonUtils.getJsonParam(arg0.result,
                        "status");
                String msg = JsonUtils.getJsonParam(arg0.result, "msg");
                // Each field re-reads the data object from the raw response, so the result is
                // parsed once per field.
                String account = JsonUtils.getJsonParam(
                        JsonUtils.getJsonParam(arg0.result, "data"),
                        "userlist");
                String jobname = JsonUtils.getJsonParam(
                        JsonUtils.getJsonParam(arg0.result, "data"),
                        "jobname");
                String totalsalary = JsonUtils.getJsonParam(
                        JsonUtils.getJsonParam(arg0.result, "data"),
                        "totalsalary");
                String totalcoupon = JsonUtils.getJsonParam(
                        JsonUtils.getJsonParam(arg0.result, "data"),
                        "totalcoupon");
                // Only status "0" is handled as success. Any other value shows msg as a toast and
                // leaves the rows unchanged.
                if ("0".equals(status)) {
                    // The summary line is written only when all three fields are present, so a
                    // partial response keeps the earlier text.
                    if (totalsalary != null && totalcoupon != null && jobname != null) {
                        tv_jobname.setText(jobname);
                        tv_salary.setText("总工资" + totalsalary + "元,使用代金券" + totalcoupon + "元");
                    }
                    List<TradeDetail> accounts = JsonUtils.parseList(account, TradeDetail.class);
                    if (accounts != null) {
                        // Page 1 clears the rows before adding, so a pull-down replaces them while
                        // later pages append. If the parse returns null, nothing is cleared, even
                        // on page 1.
                        if (page == 1) {
                            accountList.clear();
                        }
                        accountList.addAll(accounts);
                    }
                } else {
                    AppUtils.toastText(NewTradeDetailActivity.this, msg);
                }
                // These two calls run on both branches, so the refresh indicator stops whatever
                // the status is.
                adapter.notifyDataSetChanged();
                detailListView.onRefreshComplete();
            }

            @Override
            public void failureInitViews(HttpException arg0, String arg1) {
                // A failed later page hands its number back, so the next pull-up asks for it again.
                if (page > 1 && NewTradeDetailActivity.this.page == page) {
                    NewTradeDetailActivity.this.page = page - 1;
                }
                detailListView.onRefreshComplete();
            }
        }.dateGet(MoneyManageUrl.getTradeDetail(tradeno, page, size, this),
                this, "正在加载中...");
    }

    @Override
    public void widgetClick(View arg0) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The reset happens before the request, so the callback sees page 1 and clears the old
        // rows.
        page = 1;
        getListData(page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The increment happens before the request; if the request fails, failureInitViews undoes
        // it.
        page++;
        getListData(page);
    }

}
