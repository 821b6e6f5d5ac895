/*
 * Shows the company's finance records as a paged pull-to-refresh list under a balance header with
 * recharge and withdraw buttons. onCreateView builds the title bar, adapter, list header and row
 * clicks. onResume and both pull gestures call loadData, which fetches one page of records with
 * request "2017", replaces or extends mList and redraws the adapter. loadDataBalance fetches the
 * balance with request "2001", caches it in the login manager and writes it into tvMoney. Tapping
 * withdraw runs getBankData, which opens either the add-card screen or the withdrawal screen; when
 * the first page comes back empty, the layout's own header h_view is also made visible.
 */
package com.dalvilor.tanlu.biz.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvilor.tanlu.biz.ConfigRechargeActivity;
import com.dalvilor.tanlu.biz.MoneyXQInfoActivity;
import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.TiXianActivity;
import com.dalvilor.tanlu.biz.activity.Add_Bank_Activity;
import com.dalvilor.tanlu.biz.activity.BaseActivity;
import com.dalvilor.tanlu.biz.activity.CaiwuDetailActivity;
import com.dalvilor.tanlu.biz.activity.UpdatePassActivity;
import com.dalvilor.tanlu.biz.bean.Bank_Count;
import com.dalvilor.tanlu.biz.bean.Caiwu;
import com.dalvilor.tanlu.biz.bean.HomeData;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;
import com.dalvilor.tanlubss.bean.Bankcard;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ly.quickdev.library.adapter.ListBaseAdapter;
import com.ly.quickdev.library.utils.JsonUtils;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaoMingKuFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>{
	/**
	 * Balance text of the list header; loadData refreshes it from the cached balance after each
	 * page arrives.
	 */
	private TextView money;
    private View view;
    private HomeData mHomeData;
    /**
     * Balance text bound most recently by setHeaderView or setListViewHeaderView; the balance
     * reply writes to whichever view this field holds when it arrives.
     */
    private TextView tvMoney;
    private PullToRefreshListView mLv;//列表控件
    private View mHeaderView;//顶部控件
    /**
     * Header built into the layout (h_view); it is only made visible when the first page is empty,
     * and cancelHeaderView hides it.
     */
    private View headerView;
    private View mLoadingView;//加载布局
    private View mEmptyView;//无数据布局
    /**
     * Records shown by the adapter; page 1 replaces this list and later pages are appended to it.
     */
    private List<Caiwu> mList;//所有数据列表
	private List<Bank_Count> list;
    private boolean isRefresh = false;
    /**
     * Next page to request; pull-down resets it to mDefaultPage and pull-up adds one, so after two
     * pull-ups from the start it is 3.
     */
    public int pageNo = 1;//每次从服务器请求数据页数据，系统默认显示第一页
    public int mDefaultPage =1;//设置默认页数
    /**
     * Built once in setListAdapter and kept across reloads; it reads mList directly, so a new list
     * only shows after notifyDataSetChanged.
     */
    private refreshData adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_caiwu_list_new, null);
        /**
         *
         * 加载布局部分
         */
        mLoadingView = view.findViewById(R.id.loading);
        mEmptyView = view.findViewById(R.id.empty);
        // The title bar is set up here, after inflation, because onContentChanged looks its views
        // up inside view.
        onContentChanged();
        // 财务列表
        mLv = (PullToRefreshListView) view.findViewById(R.id.list);
        mLv.setVerticalScrollBarEnabled(false); // 隐藏滚动条
        // setListAdapter also hides the loading view and ends any pending refresh, so the list is
        // visible before any data arrives.
        setListAdapter();
        // 下拉刷新
        mLv.setMode(PullToRefreshBase.Mode.BOTH);
        mLv.setOnRefreshListener(this);
        // 设置空视图
        mLv.setEmptyView(mEmptyView);
		// Must run after mLv is assigned, since it adds the header to mLv's inner ListView.
		setListViewHeaderView();
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header rows, so the record index is taken as two less;
                // the balance header added in setListViewHeaderView is one of those rows.
                Caiwu mCaiwu = adapter.getItem(position-2);
                // Type 2 records open the detail screen with the record ID; others open the money
                // detail screen, where FType 0 becomes type 1 and any other FType becomes type 2.
                if(mCaiwu.getFType()==2) {
                    startActivity(new Intent(getActivity(), CaiwuDetailActivity.class)
                            .putExtra("save_data", mCaiwu.getFID()));
                }else{
                    startActivity(new Intent(getActivity(), MoneyXQInfoActivity.class)
                            .putExtra("type", mCaiwu.getFType() == 0 ? 1 : 2)
                            .putExtra("id", String.valueOf(mCaiwu.getFID()))
                            .putExtra("save_data", mCaiwu.getFID())
                            .putExtra("Flag",mCaiwu.getFType())
                            .putExtra("staus",mCaiwu.getFStatus()));
                }
            }
        });
        return view;
    }
	/**
	 * Hides h_view only if setHeaderView has already found it; otherwise it does nothing.
	 */
	public void cancelHeaderView(){
		if(headerView!=null){
			headerView.setVisibility(View.GONE);
		}
	}
    /**
     * Does nothing when no user is logged in. Sends request "2001" with the company ID; on a reply
     * the parsed HomeData is cached in the login manager even if it is null, and a non-null
     * balance is written to tvMoney with two decimals. Errors are ignored, leaving the previous
     * text.
     */
    private void loadDataBalance() {
        if (BaseActivity.getCurrentUser(getActivity()) != null) {
            JSONObject json = HttpClient.getBaseParams("2001");
            try {
                // The company ID is added only while the fragment is attached to an activity.
                if (getActivity()!=null) {
                    json.put("CorpID", BaseActivity.getCurrentUser(getActivity()).getCorpID());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpClient mClient = new HttpClient();
            mClient.getData1(json, new MyAjaxCallBack.OnReceiveDataListener1() {
                @Override
                public void onReceiveData(String data, String msg, String transCode) {
                    HomeData mHomeData = JsonUtils.parse(data,HomeData.class);
                    //把数据保存起来
                    BaseActivity.getLoginManager(getActivity()).setHomeData(mHomeData);
                    if (mHomeData != null) {
                        tvMoney.setText("￥" + doubleStr(mHomeData.getBalance()));
                        Log.i("TAG", mHomeData.getBalance() + "余额");
                    }
                }

                @Override
                public void onReceiveError(String msg, String transCode) {
                }
            });
        }
    }
	/**
	 * Shows the layout's own header h_view with the balance label, the cached balance, and
	 * recharge and withdraw buttons; loadData calls it when page 1 comes back empty. The cached
	 * balance is shown at once, and the "2001" reply started first may later overwrite it.
	 */
	public void setHeaderView(){
		loadDataBalance();
		headerView =  view.findViewById(R.id.h_view);
		headerView.setVisibility(View.VISIBLE);
		TextView tvNo = (TextView) headerView.findViewById(R.id.moneyTyep);
		tvNo.setVisibility(View.VISIBLE);
		tvNo.setText("余额");
		tvMoney = (TextView) headerView.findViewById(R.id.money);
		// Cached balance from the last "2001" reply, if any; getBankData also passes it to the
		// withdrawal screen.
		mHomeData = BaseActivity.getLoginManager(getActivity()).getHomeData();
		if (mHomeData != null) {
			tvMoney.setText("￥" + doubleStr(mHomeData.getBalance()));
		}
		TextView chongzhi = (TextView) headerView.findViewById(R.id.chongzhi);
		chongzhi.setVisibility(View.VISIBLE);
		chongzhi.setText("充值");
		chongzhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ConfigRechargeActivity.class));
			}
		});
		TextView tixian = (TextView) headerView.findViewById(R.id.moneyCount);
		tixian.setVisibility(View.VISIBLE);
		tixian.setText("提现");
		tixian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getBankData();
			}
		});
	}
    /**
     * Inflates a separate header with the same label, balance and buttons and adds it to the list
     * as a row that cannot be selected, so taps on it do not reach the item listener. It first
     * hides h_view.
     */
    public void setListViewHeaderView() {
		//为listview设置HeaderView
		loadDataBalance();
		cancelHeaderView();
		mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.view_caifu_header, null);
		TextView tvNo = (TextView) mHeaderView.findViewById(R.id.moneyTyep);
		tvNo.setVisibility(View.VISIBLE);
		tvNo.setText("余额");
		tvMoney = (TextView) mHeaderView.findViewById(R.id.money);
		mHomeData = BaseActivity.getLoginManager(getActivity()).getHomeData();
		if (mHomeData != null) {
			tvMoney.setText("￥" + doubleStr(mHomeData.getBalance()));
		}
		TextView chongzhi = (TextView) mHeaderView.findViewById(R.id.chongzhi);
		chongzhi.setVisibility(View.VISIBLE);
		chongzhi.setText("充值");
		chongzhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ConfigRechargeActivity.class));
			}
		});
		TextView tixian = (TextView) mHeaderView.findViewById(R.id.moneyCount);
		tixian.setVisibility(View.VISIBLE);
		tixian.setText("提现");
		tixian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getBankData();
			}
		});
		mLv.getRefreshableView().addHeaderView(mHeaderView, null, false);
		// Kept in its own field so loadData can refresh this header's balance even after tvMoney
		// has been rebound to h_view.
		money = (TextView) mHeaderView.findViewById(R.id.money);
	}

    /**
     * Sets the title, makes the right title text open the pay-password screen, and hides the left
     * icon.
     */
    public void onContentChanged() {
        ((TextView) view.findViewById(R.id.title)).setText("财务明细");
        TextView titleRight = (TextView) view.findViewById(R.id.right_text);
        titleRight.setText("修改支付密码");
        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), UpdatePassActivity.class));
            }
        });
        view.findViewById(R.id.left_icon).setVisibility(View.GONE);//GONE表示不占用view的空间
    }

    /**
     * Formats to exactly two decimals, e.g. 12.5 becomes "12.50" and 3 becomes "3.00".
     */
    public String doubleStr(double f) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(f);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume with whatever pageNo currently holds.
        loadData();
    }

    private void loadData() {
        // Requests page pageNo of 20 records, with Type 99 and the company ID, by request "2017".
        JSONObject json = HttpClient.getBaseParams("2017");
        try {
            json.put("Type", 99);
            json.put("CorpID", BaseActivity.getCurrentUser(getActivity()).getCorpID());
            json.put("PageIndex", pageNo);
            json.put("PageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient mClient = new HttpClient();
        mClient.getData(json, new MyAjaxCallBack.onReceiveDataListener<Caiwu>() {
            @SuppressLint("InflateParams")
			@Override
            public void onReceiveData(List<Caiwu> data, String msg, String transCode) {
                if(data.size()==0 || data==null || data.isEmpty()){
                       if (pageNo == mDefaultPage) {
                        setHeaderView();
                    	}
                   }else{
                	cancelHeaderView();
                }
                // The balance is requested again on every page reply.
                loadDataBalance();
                setEmptyMessage("暂无充值记录");
                // Page mDefaultPage replaces mList; any later page is appended, and is dropped if
                // mList is still null.
                if (pageNo == mDefaultPage) {
                    mList = data;
                } else if (mList != null) {
                    mList.addAll(data);
                }
                adapter.notifyDataSetChanged();
                mLv.onRefreshComplete();
                 // Reads the cached balance, which may still predate the "2001" request sent just
                 // above.
                 mHomeData = BaseActivity.getLoginManager(getActivity()).getHomeData();
                if (mHomeData != null) {
                    money.setText("￥" + doubleStr(mHomeData.getBalance()));
                }
            }

            @Override
            public void onReceiveError(String msg, String transCode) {
            // Only stops the refresh spinner; the list keeps its current rows.
            mLv.onRefreshComplete();
            }
            @Override
            public Class<Caiwu> dataTypeClass() {
                return Caiwu.class;
            }
        });
    }

    /**
     * Requests the company's bank cards (request "2049") before a withdrawal.
     */
    private void getBankData() {
        JSONObject json = HttpClient.getBaseParams("2049");
        try {
            json.put("CorpID", BaseActivity.getCurrentUser(getActivity()).getCorpID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient mClient = new HttpClient();
        mClient.getData(json, new MyAjaxCallBack.onReceiveDataListener<Bank_Count>() {
            @Override
            public void onReceiveData(List<Bank_Count> data, String msg, String transCode) {
                // With no bound card the user is sent to add one. Otherwise the first card in the
                // reply is passed on as "bank".
                list = data;
                if (list.size() == 0) {
                    startActivity(new Intent(getActivity(), Add_Bank_Activity.class));
                } else {
                    Intent intent = new Intent(getActivity(), TiXianActivity.class);
                    // The balance extra is added only when a balance has been cached.
                    if (mHomeData != null) {
                        intent.putExtra("money", mHomeData.getBalance());
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bank", new Bankcard(list.get(0)));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
            @Override
            public void onReceiveError(String msg, String transCode) {
                // A failure shows a short network toast and opens no screen.
                Toast.makeText(getActivity(), "网络环境差，请稍后再试", Toast.LENGTH_SHORT).show();
            }
            @Override
            public Class<Bank_Count> dataTypeClass() {
                return Bank_Count.class;
            }
        });
    }

    /**
     * The message is only set when the empty view is a TextView; otherwise the call does nothing.
     */
    public void setEmptyMessage(CharSequence msg) {
        if (mEmptyView instanceof TextView)
            ((TextView) mEmptyView).setText(msg);
    }

    /**
     * Creates the adapter only once; later calls re-attach the same adapter. Either way it hides
     * the loading view and ends any refresh.
     */
    public void setListAdapter(){
        if (adapter == null) {
            adapter = new refreshData();
            mLv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            mLv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        showList();
        mLv.onRefreshComplete();
    }

    private void showList() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets to the first page and clears the current rows, so the reply replaces them rather
        // than being appended.
        pageNo = mDefaultPage;
        if (mList != null)
            mList.clear();
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests the next page; loadData appends its rows.
        pageNo = pageNo + 1;
        loadData();
    }

    /**
     * List adapter over mList; it counts zero while mList is null and uses the position as the
     * item ID.
     */
    class refreshData extends BaseAdapter {
        @Override
        public int getCount() {
            return (mList != null ? mList.size() : 0);
        }

        @Override
        public Caiwu getItem(int position) {
            return mList.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_caiwu_new, null);
            }
            // Here position is an index into mList, without the header rows counted in
            // onItemClick.
            Caiwu caiwu = mList.get(position);
            TextView name = (TextView) ListBaseAdapter.ViewHolder.get(convertView, R.id.name);
            TextView zhiwei = (TextView) ListBaseAdapter.ViewHolder.get(convertView, R.id.zhiwei);
            TextView date = (TextView) ListBaseAdapter.ViewHolder.get(convertView, R.id.date);
            TextView status = (TextView) ListBaseAdapter.ViewHolder.get(convertView, R.id.status);
            TextView money = (TextView) ListBaseAdapter.ViewHolder.get(convertView,R.id.money);
            // FMemo decides the top line: payments show the name plus the work plan name, while
            // withdrawals and recharges show the memo itself and hide the second line but keep its
            // space. Any other memo leaves the recycled view's earlier texts.
            if(caiwu.getFMemo().equals("支付")){
                name.setText(caiwu.getFName());
                // Names longer than 10 characters are cut to their first 10 plus "...", so a
                // 12-character name shows as 13 characters.
                if(caiwu.getFWorkPlanName().length()>10){
                    String title = caiwu.getFWorkPlanName().substring(0,10)+"...";
                    zhiwei.setText(title);
                }else{
                    zhiwei.setText(caiwu.getFWorkPlanName());
                }
                zhiwei.setVisibility(View.VISIBLE);
            }else if(caiwu.getFMemo().equals("提现")){
                name.setText(caiwu.getFMemo());
                zhiwei.setVisibility(View.INVISIBLE);
            }else if(caiwu.getFMemo().equals("充值")){
                name.setText(caiwu.getFMemo());
                zhiwei.setVisibility(View.INVISIBLE);
            }
            date.setText(caiwu.getFOpTime());
            // FType 0 counts as income: it gets "+" and green, every other type "-" and red, e.g.
            // FType 0 with 8 shows "+8.00元".
            money.setText(((caiwu.getFType() == 0) ? "+" : "-") + doubleStr(caiwu.getFMoney())+"元");
            // Two statuses are renamed for display; any other status is shown as the server sent
            // it.
            if(caiwu.getFStatus().equals("已支付")){
                status.setText("支付成功");
            }else if(caiwu.getFStatus().equals("已确认")){
                status.setText("充值成功");
            }else{
                status.setText(caiwu.getFStatus());
            }
            if(caiwu.getFType() == 0){
                money.setTextColor(getResources().getColor(R.color.main_green));
            }else{
                money.setTextColor(getResources().getColor(R.color.main_red));
            }
            return convertView;
        }
    }
}
