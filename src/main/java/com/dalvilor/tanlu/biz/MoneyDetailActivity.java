/*
 * Shows account transactions in pages of 20, with pull-down to reload and pull-up to fetch the
 * next page. Every page is collected in accountList, the same list the adapter was built with:
 * page 1 replaces its contents, later pages append, and the adapter is then notified. Tapping a
 * row opens one of three detail screens, chosen by the row's numeric type, and passes the row's
 * fields as extras.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.dalvilor.tanlubss.adapter.MoneyDetailAdapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.MoneyAccount;
import com.dalvilor.tanlubss.url.MoneyManageUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 财务明细
 */
public class MoneyDetailActivity extends BaseActivity implements
		OnRefreshListener2<ListView> {

	private PullToRefreshListView mLv;
	private MoneyDetailAdapter adapter;
	/**
	 * Page number starting at 1: reset by pull-down and raised by pull-up, whether or not the
	 * previous request succeeded.
	 */
	private int page = 1;
	/**
	 * Shared with the adapter by reference, so changes here appear after notifyDataSetChanged.
	 */
	private List<MoneyAccount> accountList = new ArrayList<MoneyAccount>();
	private View emptyView;

	@Override
	public void widgetClick(View v) {
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_money_detail);
		setTitleBar("财务账单");
		ExitApplication.getInstance().addActivity(this);
		mLv = (PullToRefreshListView) findViewById(R.id.detailListView);

		loadDate(page, 20);
		adapter = new MoneyDetailAdapter(accountList, this);
		mLv.setAdapter(adapter);

		emptyView = LayoutInflater.from(this).inflate(
				R.layout.empty_view_layout, null);

		mLv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Positions are offset by one because the pull-to-refresh list puts its header row
				// first.
				MoneyAccount mAccount = adapter.getData().get(position - 1);
				// The type string must parse as an integer or this throws. Types 5 and 6 open the
				// insure detail screen, 3 opens the new trade detail screen, and every other type
				// opens MoneyXQInfoActivity with the type as an int extra.
				int type = Integer.valueOf(mAccount.getType());
				if (type == 6 || type == 5) {
					startActivity(new Intent(MoneyDetailActivity.this,
							InsureTradeDetailActivity.class).putExtra(
							"tradeid", mAccount.getId()).putExtra("tradeno",
							mAccount.getTltradeno()).putExtra("imgurl",
							mAccount.getImgurl()).putExtra("fee",
							mAccount.getFee()).putExtra("tradetime",
							mAccount.getTradetime()).putExtra("businesstext",
							mAccount.getBusinesstext()).putExtra("statustext",
							mAccount.getStatustext()).putExtra("tradeway",
							mAccount.getTradeway()));
				} else if (Integer.valueOf(mAccount.getType()) == 3) {
					startActivity(new Intent(MoneyDetailActivity.this,
							NewTradeDetailActivity.class).putExtra("tradeno",
							mAccount.getTltradeno()).putExtra("imgurl",
							mAccount.getImgurl()).putExtra("fee",
							mAccount.getFee()).putExtra("tradetime",
							mAccount.getTradetime()).putExtra("businesstext",
							mAccount.getBusinesstext()).putExtra("statustext",
							mAccount.getStatustext()).putExtra(
							"couponamount", mAccount.getCouponamount())
							.putExtra("text", mAccount.getText())
							.putExtra("tradeway", mAccount.getTradeway())
							.putExtra("id", mAccount.getId()));

				} else {
					startActivity(new Intent(MoneyDetailActivity.this,
							MoneyXQInfoActivity.class)
							.putExtra("type", Integer.valueOf(mAccount.getType()))
							.putExtra("tradeaccount",
									mAccount.getTradeaccount())
							.putExtra("tradeway", mAccount.getTradeway())
							.putExtra("id",mAccount.getId())
							);
				}
			}
		});

		// Mode.BOTH enables pull-down and pull-up, which the two refresh callbacks below handle.
		mLv.setMode(Mode.BOTH);
		mLv.setOnRefreshListener(this);

	}

	/**
	 * page is final so the callback can tell a reload from a next page. Page 1 clears the list
	 * first so a reload does not duplicate rows; for example, page 2 appends rows 21 to 40.
	 */
	public void loadDate(final int page, int size) {
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				String status = JsonUtils.getJsonParam(responseInfo.result,
						"status");
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				String stringAccount = JsonUtils.getJsonParam(
						responseInfo.result, "accountlist");

				if ("0".equals(status)) {
					List<MoneyAccount> listAccounts = JsonUtils.parseList(
							stringAccount, MoneyAccount.class);
					if (page == 1)
						accountList.clear();
					accountList.addAll(listAccounts);

				} else {
					AppUtils.toastText(MoneyDetailActivity.this, msg);
				}

				// The refresh indicator stops after any response, and the empty placeholder is
				// attached only once a response has arrived.
				mLv.onRefreshComplete();
				adapter.notifyDataSetChanged();
				mLv.setEmptyView(emptyView);
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
				// A failure only stops the refresh indicator: the list stays as it was and page
				// keeps its new value.
				mLv.onRefreshComplete();
			}
		}.dateGet(MoneyManageUrl.getMoneyAccount(page, size, this),
				MoneyDetailActivity.this, "正在加载中...");

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		loadDate(page, 20);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Fetches the next page; its rows are appended because page is then above 1.
		page++;
		loadDate(page, 20);
	}
}
