/*
 * Shows a company's finance records as a list, fetched with request "2017" and the current user's
 * CorpID, under a title bar whose right text opens the pay-password screen. loadData fills mList,
 * builds the header with recharge and withdraw buttons once (guarded by isRefresh), then calls
 * loadDataBalance and shows the balance cached in the login manager's HomeData. That balance
 * request stores a fresh HomeData asynchronously, so the figure drawn is the one cached before its
 * reply. Withdraw taps run getBankData, which opens the add-card screen when no card comes back or
 * the withdrawal screen otherwise. Item taps open a detail screen chosen by record type.
 */
package com.dalvilor.tanlu.biz.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.ConfigRechargeActivity;
import com.dalvilor.tanlu.biz.MoneyXQInfoActivity;
import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.TiXianActivity;
import com.dalvilor.tanlu.biz.bean.Bank_Count;
import com.dalvilor.tanlu.biz.bean.Caiwu;
import com.dalvilor.tanlu.biz.bean.HomeData;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;
import com.dalvilor.tanlubss.bean.Bankcard;
import com.ly.quickdev.library.activity.DevBaseListActivity;
import com.ly.quickdev.library.adapter.ListBaseAdapter;
import com.ly.quickdev.library.utils.JsonUtils;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 财务主页
 */
public class CaiWuListActivity extends DevBaseListActivity<Caiwu> {
    /**
     * Copy of the login manager's cached HomeData, re-read on each load; when it is null the
     * balance text is left untouched.
     */
    private HomeData mHomeData;
    private View mHeaderView;
    /**
     * False until the first successful load has built and added mHeaderView; once true, later
     * loads reuse that header instead of adding a second one to the list.
     */
    private boolean isRefresh = false;

    /**
     * Bank accounts from the last "2049" reply; only the first element is ever handed on.
     */
    private List<Bank_Count> list;

    /**
     * The passed layout ID is ignored, so whatever layout the base class asks for,
     * activity_caiwu_list_new is inflated.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_caiwu_list_new);
    }

    /**
     * Runs after the content view is set, so the title bar views exist when they are looked up
     * here.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();

        ((TextView) findViewById(R.id.title)).setText("财务明细");
        TextView titleRight = (TextView) findViewById(R.id.right_text);
        titleRight.setText("修改支付密码");
        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CaiWuListActivity.this, UpdatePassActivity.class));
            }
        });
        findViewById(R.id.left_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Always two decimals with at least one integer digit and no grouping, e.g. 0.3 gives "0.30"
     * and 1234.5 gives "1234.50".
     */
    public String doubleStr(double f) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(f);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is passed in; ViewHolder.get then finds
        // the child views on either kind of row.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.list_item_caiwu_new,
                    null);
        }
        Caiwu caiwu = mList.get(position);
        TextView name = ListBaseAdapter.ViewHolder.get(convertView,R.id.name);
        TextView zhiwei = ListBaseAdapter.ViewHolder.get(convertView,R.id.zhiwei);
        TextView date = ListBaseAdapter.ViewHolder.get(convertView,R.id.date);
        TextView status = ListBaseAdapter.ViewHolder.get(convertView,R.id.status);
        TextView money = ListBaseAdapter.ViewHolder.get(convertView,R.id.money);

        // The row title depends on the FMemo text: payments show the person's name plus the work
        // plan; withdrawals and recharges show the memo itself. Any other memo sets neither view,
        // so they keep what the recycled row last showed.
        if (caiwu.getFMemo().equals("支付")) {
            name.setText(caiwu.getFName());
            zhiwei.setText(caiwu.getFWorkPlanName());
            zhiwei.setVisibility(View.VISIBLE);
        } else if (caiwu.getFMemo().equals("提现")) {
            name.setText(caiwu.getFMemo());
            // INVISIBLE rather than GONE keeps the second line's space, so these rows stay the
            // same height as payment rows.
            zhiwei.setVisibility(View.INVISIBLE);
        } else if (caiwu.getFMemo().equals("充值")) {
            name.setText(caiwu.getFMemo());
            zhiwei.setVisibility(View.INVISIBLE);
        }

        date.setText(caiwu.getFDate());
        // Only type 0 gets a plus sign; e.g. FType 1 with FMoney 200 shows "-200.00元".
        money.setText((caiwu.getFType() == 0 ? "+" : "-")
                + doubleStr(caiwu.getFMoney()) + "元");
        status.setText(caiwu.getFStatus());
        // The colour follows the same split as the sign: green for type 0, red for every other
        // type.
        if (caiwu.getFType() == 0)// 0＝充值，1＝提现，2＝支出
        {
            money.setTextColor(getResources().getColor(R.color.main_green));
        } else {
            money.setTextColor(getResources().getColor(R.color.main_red));
        }
        return convertView;
    }

    /**
     * Asks for the balance with request "2001"; the parsed HomeData is stored in the login
     * manager, where loadData and getBankData read it. Errors are ignored, so the previously
     * cached value stays.
     */
    private void loadDataBalance() {
        JSONObject json = HttpClient.getBaseParams("2001");
        try {
            json.put("CorpID", BaseActivity.getCurrentUser(getActivity()).getCorpID());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient mClient = new HttpClient();
        mClient.getData1(json, new MyAjaxCallBack.OnReceiveDataListener1() {
            @Override
            public void onReceiveData(String data, String msg,
                                      String transCode) {
                HomeData mHomeData = JsonUtils.parse(data, HomeData.class);
                BaseActivity.getLoginManager(getActivity()).setHomeData(mHomeData);
                Log.i("TAG", mHomeData.getBalance() + "余额");
            }

            @Override
            public void onReceiveError(String msg, String transCode) {
            }
        });
    }

    @Override
    public void loadData() {
        // Type 99 is sent with the CorpID; the success callback replaces the list and, on the
        // first call only, builds the header.
        JSONObject json = HttpClient.getBaseParams("2017");
        try {
            json.put("Type", 99);
            json.put("CorpID", BaseActivity.getCurrentUser(getActivity()).getCorpID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient mClient = new HttpClient();
        mClient.getData(json, new MyAjaxCallBack.onReceiveDataListener<Caiwu>() {
            @Override
            @SuppressLint("InflateParams")
			public void onReceiveData(List<Caiwu> data, String msg,
                                      String transCode) {
                // The reply replaces the whole list rather than appending to it.
                mList = data;
                setEmptyMessage("暂无充值记录");

                // First load only: with no records, the layout's h_view block is shown with its
                // own recharge and withdraw buttons and the cached balance; with records it is
                // hidden. The list header is built in both cases.
                if (!isRefresh) {
                    if (mList.isEmpty()) {
                        ((LinearLayout) findViewById(R.id.h_view)).setVisibility(
                                View.VISIBLE);
                        // moneyCount is hidden here but made visible again a few lines below as
                        // the withdraw button, so it ends up shown.
                        findViewById(R.id.moneyCount).setVisibility(View.GONE);
                        final TextView chongzhi = (TextView) findViewById(R.id.chongzhi);
                        chongzhi.setVisibility(View.VISIBLE);
                        chongzhi.setText("充值");
                        chongzhi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(
                                        CaiWuListActivity.this,
                                        ConfigRechargeActivity.class));
                            }
                        });
                        final TextView tixian = (TextView) findViewById(R.id.moneyCount);
                        tixian.setVisibility(View.VISIBLE);
                        tixian.setText("提现");
                        tixian.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getBankData();
                            }
                        });
                        mHomeData = BaseActivity.getLoginManager(getActivity())
                                .getHomeData();
                        TextView money = (TextView) findViewById(R.id.money);
                        if (mHomeData != null) {
                            money.setText("￥"
                                    + doubleStr(mHomeData.getBalance()));
                        }
                    } else {
                        ((LinearLayout) findViewById(R.id.h_view)).setVisibility(View.GONE);
                    }
                    // Inflated only on the first load, so every later load finds the header
                    // already present.
                    mHeaderView = getLayoutInflater().inflate(
                            R.layout.view_caifu_header, null);
                    mHeaderView.findViewById(R.id.moneyCount).setVisibility(
                            View.GONE);
                    final TextView chongzhi = (TextView) mHeaderView
                            .findViewById(R.id.chongzhi);
                    chongzhi.setVisibility(View.VISIBLE);
                    chongzhi.setText("充值");
                    chongzhi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(CaiWuListActivity.this,
                                    ConfigRechargeActivity.class));
                        }
                    });
                    final TextView tixian = (TextView) mHeaderView
                            .findViewById(R.id.moneyCount);
                    tixian.setVisibility(View.VISIBLE);
                    tixian.setText("提现");
                    tixian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getBankData();
                        }
                    });
                    // Passing false for selectable keeps the header out of item selection, so taps
                    // on it do not reach onItemClick.
                    mListView.getRefreshableView().addHeaderView(
                            mHeaderView, null, false);
                    isRefresh = true;
                }

                // The balance request is only started here; the cached HomeData read next still
                // holds the older figure, and the new one is drawn on the next load.
                loadDataBalance();

                mHomeData = BaseActivity.getLoginManager(getActivity()).getHomeData();
                // mHeaderView is always set by now, because isRefresh only becomes true after the
                // header is built.
                TextView money = (TextView) mHeaderView
                        .findViewById(R.id.money);
                if (mHomeData != null) {
                    money.setText("￥" + doubleStr(mHomeData.getBalance()));
                }
                setListAdapter();
            }

            @Override
            public void onReceiveError(String msg, String transCode) {
                // On failure only the pull-to-refresh indicator is stopped; the list and header
                // keep their previous contents.
                mListView.onRefreshComplete();
            }

            @Override
            public Class<Caiwu> dataTypeClass() {
                return Caiwu.class;
            }
        });
    }

    // 提现接口
    private void getBankData() {
        // Request "2049" returns the company's bank accounts, which decide where the withdraw
        // button leads.
        JSONObject json = HttpClient.getBaseParams("2049");
        try {
            json.put("CorpID", BaseActivity.getCurrentUser(getActivity()).getCorpID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient mClient = new HttpClient();
        mClient.getData(json, new MyAjaxCallBack.onReceiveDataListener<Bank_Count>() {

            @Override
            public void onReceiveData(List<Bank_Count> data, String msg,
                                      String transCode) {
                list = data;
                // With no card the add-card screen opens and this list stays open beneath it.
                if (list.size() == 0) {// 如果第一次绑卡 跳到绑卡界面
                    startActivity(new Intent(CaiWuListActivity.this, Add_Bank_Activity.class));
                } else {
                    // 不是第一次绑卡跳到提现界面
                    Intent intent = new Intent(CaiWuListActivity.this,TiXianActivity.class);
                    // The "money" extra is set only when a HomeData is cached; otherwise the
                    // withdrawal screen gets no balance.
                    HomeData homeData = BaseActivity.getLoginManager(getActivity()).getHomeData();
                    if (homeData != null) {
                        intent.putExtra("money", homeData.getBalance());
                    }
                    Bundle bundle = new Bundle();
                    // Only the first card is passed on, as the withdrawal screen's Bankcard.
                    bundle.putSerializable("bank", new Bankcard(list.get(0)));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // This list closes once the withdrawal screen starts, so going back skips it.
                    finish();
                }
            }

            @Override
            public void onReceiveError(String msg, String transCode) {
                // A bank lookup failure only shows a toast; no screen is opened.
                showToast("网络环境差，请稍后再试");
            }

            @Override
            public Class<Bank_Count> dataTypeClass() {
                return Bank_Count.class;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // FType 2 (expense) opens the payment detail with the FID as "save_data". Other types open
        // MoneyXQInfoActivity with "type" 1 for FType 0 and 2 otherwise, so FType 1 sends type 2,
        // Flag 1, the FID both as a number and as the String "id", and the status under "staus".
        Caiwu caiwu = getItem(position);
        if (caiwu.getFType() == 2) {// 支出
            startActivity(new Intent(CaiWuListActivity.this,
                    CaiwuDetailActivity.class).putExtra("save_data",
                    caiwu.getFID()));
        } else {// 充值和提现
            startActivity(new Intent(CaiWuListActivity.this,
                    MoneyXQInfoActivity.class).putExtra("save_data",
                    caiwu.getFID()).putExtra("type", caiwu.getFType() == 0 ? 1 : 2)
                    .putExtra("id", String.valueOf(caiwu.getFID()))
                    .putExtra("Flag", caiwu.getFType()).putExtra("staus",caiwu.getFStatus()));
        }
    }
}
