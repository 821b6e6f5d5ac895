/*
 * Lists the records of one trade, identified by the "tradeno" extra, and loads 20 per page through
 * loadDate into accountList. The adapter wraps that list. Pulling down reloads page 1 and pulling
 * up appends the next page. Tapping a row opens MoneyXQInfoActivity with type 3 and that record's
 * id.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalvilor.tanlubss.adapter.TradeDetailAdapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.TradeDetail;
import com.dalvilor.tanlubss.url.MoneyManageUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易详情
 * 
 */
public class TradeDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	
	private TradeDetailAdapter adapter;
	private PullToRefreshListView mLv;
	/**
	 * Next page to request; a failed request for a later page restores the previous value.
	 */
	private int page = 1;
	private List<TradeDetail> accountList = new ArrayList<TradeDetail>();
	private String tradeNo;

	@Override
	public void widgetClick(View v) {
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_trade_detail);
		setTitleBar("交易详情");
		ExitApplication.getInstance().addActivity(this);
		tradeNo = getIntent().getStringExtra("tradeno");
		mLv = (PullToRefreshListView) findViewById(R.id.detailListView);
		loadDate(page,20);
		adapter = new TradeDetailAdapter(accountList, this);
		mLv.setAdapter(adapter);
		
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The refreshable list counts its header as position 0, so position-1 indexes the
				// adapter data.
				TradeDetail account =  adapter.getData().get(position-1);
				startActivity(new Intent(TradeDetailActivity.this,MoneyXQInfoActivity.class)
				.putExtra("type", 3).putExtra("id", account.getId()));
				
			}
		});
		mLv.setMode(PullToRefreshBase.Mode.BOTH);
		mLv.setOnRefreshListener(this);

	}
	
	/**
	 * page is final for use in the callbacks and shadows the field. size is 20 at every call site
	 * here.
	 */
	public void loadDate(final int page,int size){
		new XHttpuTools() {
			
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				String account = JsonUtils.getJsonParam(responseInfo.result, "tradelist");
				// On success, page 1 clears the old rows and any parsed rows are appended.
				// parseList may return null, and then nothing is added.
				if("0".equals(status)){
					List<TradeDetail> accounts = JsonUtils.parseList(account, TradeDetail.class);
					if(page==1){
						accountList.clear();
					}
					if (accounts!=null) {
						accountList.addAll(accounts);
					}
					mLv.onRefreshComplete();
					adapter.notifyDataSetChanged();
				}else{
					// The refresh indicator is stopped on both branches so a failed status does
					// not leave the list spinning.
					mLv.onRefreshComplete();
					AppUtils.toastText(TradeDetailActivity.this, msg);
				}
				
			}
			
			@Override
			public void failureInitViews(HttpException error, String msg) {
				mLv.onRefreshComplete();
				// Rolls back the increment from onPullUpToRefresh, so the next pull-up asks for
				// the same page again.
				if (page > 1) {
					TradeDetailActivity.this.page = page - 1;
				}
			}
		}.dateGet(MoneyManageUrl.getTradeDetail(tradeNo, page, size, this),this,"正在加载中...");
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		loadDate(page,20);
			
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page +=1;
		loadDate(page,20);
			
	}

}
