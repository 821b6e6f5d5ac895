/*
 * Shows one insurance bill: the status, amount, icon, payment way, business type, time and trade
 * number come from intent extras and fill a header row, and one request by trade id fills the list
 * of insured users below it plus the job name in the header. findView must run before getData,
 * because the response handler writes into the adapter, list and header views that findView
 * creates. Tapping a user row opens the order detail for that row's policy user.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.InsureTradeDetailAdapter;
import com.dalvilor.tanlubss.bean.InsureTradeDetail;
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

public class InsureTradeDetailActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView detailListView;
	private View headerview;
	/**
	 * Handed to the adapter in findView, so responses must change this same list in place;
	 * assigning a new list would leave the adapter showing the old one.
	 */
	private List<InsureTradeDetail> accountList = new ArrayList<InsureTradeDetail>();
	private InsureTradeDetailAdapter adapter;
	private String tradetime;
	private String tradeid;
	private String tradeno;

	private CircularImage tradeIcon;
	private int page = 1;
	private int size = 20;
	private TextView tv_status;
	private TextView tv_money;
	private TextView tv_phone;
	private TextView tv_tradeWorkTime;
	private String id;
	private TextView tradeType;
	private TextView tradeNum;
	private String text;
	private String imgurl;
	private String businesstext;
	private TradeInfo tradeInfo;
	private String statustext;
	private String fee;
	private String tradrtime;
	private String couponamount;
	private String tradeway;
	private TextView tv_jobname;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_insure_trade_detail);
		setTitleBar("账单详情");
		// Any extra that is absent comes back as null, and the matching header text then stays
		// blank.
		try {
			tradeid = this.getIntent().getStringExtra("tradeid");
			tradeno = this.getIntent().getStringExtra("tradeno");
			imgurl = this.getIntent().getStringExtra("imgurl");
			fee = this.getIntent().getStringExtra("fee");
			tradetime = this.getIntent().getStringExtra("tradetime");
			businesstext = this.getIntent().getStringExtra("businesstext");
			statustext = this.getIntent().getStringExtra("statustext");
			tradeway = this.getIntent().getStringExtra("tradeway");
		} catch (Exception e) {
			e.printStackTrace();
		}
		findView();
		getData();
	}

	private void findView() {
		detailListView = (PullToRefreshListView) findViewById(R.id.detailListView);
		detailListView.setOnRefreshListener(this);
		detailListView.setMode(PullToRefreshBase.Mode.BOTH);
		headerview = View.inflate(this, R.layout.insure_trade_heardvire, null);
		tv_status = ((TextView) headerview.findViewById(R.id.tv_status));
		tv_status.setText(statustext);
		// 收入 支出
		tv_money = ((TextView) headerview.findViewById(R.id.tv_money));
		tv_money.setText(fee);
		tradeIcon = ((CircularImage) headerview.findViewById(R.id.tradeIcon));
		// A null or empty image URL falls back to the app's own icon instead of a network load.
		if (imgurl != null && !imgurl.equals("")) {
			XBitmap.displayImage(tradeIcon, imgurl, InsureTradeDetailActivity.this);
		} else {
			tradeIcon.setImageResource(R.drawable.tanluicon);
		}
		tv_phone = ((TextView) headerview.findViewById(R.id.tv_phone));
		tv_phone.setText(tradeway);
		tradeType = ((TextView) headerview.findViewById(R.id.tradeType));
		tradeType.setText(businesstext);
		tv_tradeWorkTime = ((TextView) headerview
				.findViewById(R.id.tv_tradeWorkTime));
		tv_tradeWorkTime
				.setText(Timestamp.getDateToString(tradetime));
		tradeNum = ((TextView) headerview.findViewById(R.id.tradeNum));
		tradeNum.setText(tradeno);
		tv_jobname = (TextView) headerview.findViewById(R.id.tv_jobname);
		
		// The header is added as not selectable, so it does not act as a clickable item.
		detailListView.getRefreshableView().addHeaderView(headerview, null,
				false);

		adapter = new InsureTradeDetailAdapter(accountList, this);
		detailListView.setAdapter(adapter);
		detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                  Intent intent =new Intent(InsureTradeDetailActivity.this,InsureOrderDetailActivity.class);
                  // List positions count the rows above the data, so subtracting 2 turns the
                  // tapped position into an index in accountList; the first user row, at position
                  // 2, maps to index 0.
                  intent.putExtra("policyuserid", accountList.get(position-2).getPolicyuserid());
                  startActivity(intent);
			}
		});
	}

	private void getData() {
		getListData(page);
	}

	@Override
	public void widgetClick(View v) {

	}

	/**
	 * The page parameter hides the field of the same name; it is also sent as the page number in
	 * the request URL, with size as the page length.
	 */
	private void getListData(int page) {
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				Log.i("TAG", responseInfo.result);
				String status = JsonUtils
						.getJsonParam(responseInfo.result, "status");
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				// The user list and the job name both sit inside the instradedetail object of the
				// response, so the outer object is pulled out first.
				String account = JsonUtils.getJsonParam(JsonUtils.getJsonParam(responseInfo.result,"instradedetail"), "userlist");
				String jobname = JsonUtils.getJsonParam(JsonUtils.getJsonParam(responseInfo.result,"instradedetail"), "jobname");
				// A status of "0" marks success; any other status shows the server's msg as a
				// toast and leaves the list unchanged.
				if ("0".equals(status)) {
					tv_jobname.setText(jobname);
					List<InsureTradeDetail> tradeDetail = JsonUtils.parseList(
							account, InsureTradeDetail.class);
					if (tradeDetail != null) {
						// Page 1 replaces what is shown, while any later page would be added to
						// the end of the list.
						if (page == 1) {
							accountList.clear();
						}
						accountList.addAll(tradeDetail);
					}
				} else {
					AppUtils.toastText(InsureTradeDetailActivity.this, msg);
				}
				// Both the success and the error branch reach these calls, so the list redraws and
				// the refresh indicator stops either way.
				adapter.notifyDataSetChanged();
				detailListView.onRefreshComplete();
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {

			}
		}.dateGet(MoneyManageUrl.getInsureTradeDetail(tradeid, page, size,
				this), this, "正在加载中...");
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		

	}

}
