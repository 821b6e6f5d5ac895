/*
 * Lists the user's vouchers in a pull-to-refresh list that loads 20 per page. initViews wires the
 * adapter to mList and requests page 1. getData parses each response into MyVoucher, clearing
 * mList on page 1 and appending its detail otherwise. Pulling down reloads page 1 and pulling up
 * asks for the next page.
 */
package com.dalvilor.tanlu.biz;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.MyVoucherAdapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.MyVoucher;
import com.dalvilor.tanlubss.bean.MyVoucherDetail;
import com.dalvilor.tanlubss.url.MoneyManageUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CustomProgress;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的代金券
 */
public class MyVoucherActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{

	private PullToRefreshListView listView;
	private TextView right_text;
	private MyVoucherAdapter adapter;
	/**
	 * Rows shared with the adapter; only getData changes them.
	 */
	private List<MyVoucherDetail> mList = new ArrayList<MyVoucherDetail>();
	private int page = 1;
	private int size = 20;
	private MyVoucher myVoucher;
	private View emptyView;
	private CustomProgress progress;
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_my_voucher);
		setTitleBar("我的代金券");
		// Registers this activity with ExitApplication.getInstance().
		ExitApplication.getInstance().addActivity(this);
		right_text = (TextView) findViewById(R.id.right_text);		
		listView = (PullToRefreshListView) findViewById(R.id.vo_listView);
		
		adapter = new MyVoucherAdapter(mList, this);
		listView.setAdapter(adapter);
		// The dialog appears only for the first load; later pull refreshes find it already
		// cancelled, so the isShowing checks skip it.
		progress = CustomProgress.show(this, "加载中······", true);
		getData(page,size);
		
		emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_layout, null);
		
		listView.setOnRefreshListener(this);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
	}
	
	@Override
	public void widgetClick(View v) {
	}
	/**
	 * 获取代金券列表
	 */
	public void getData(final int page,final int size){
		new XHttpuTools(){

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				
				// A null body skips parsing but still stops the indicator and refreshes the list.
				if (responseInfo.result  != null) {
					myVoucher = JsonUtils.parse(responseInfo.result, MyVoucher.class);
					
					// Any other status shows msg and keeps mList as it was.
					if (myVoucher.status.equals("0")) {
						
						if (page == 1) {
							mList.clear();
						}
						
						// A null detail on page 1 leaves the list empty, and the empty view then
						// shows.
						if (myVoucher.detail != null) {
							mList.addAll(myVoucher.detail);
					}
						
					}else
						AppUtils.toastText(MyVoucherActivity.this, myVoucher.msg);
				}
				
				listView.onRefreshComplete();
				adapter.notifyDataSetChanged();
				listView.setEmptyView(emptyView);
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				listView.onRefreshComplete();
				
			}
			
		}.dateGet(MoneyManageUrl.voucherUrl(page, size, this), this);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page =1;
		getData(page, size);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Increments before the call so the request asks for the next page.
		page++;
		getData(page, size);
	}
}
