/*
 * Shows a paged list of used-item details for the id passed in the intent under "id", twenty rows
 * per page. initViews loads page 1 behind a progress dialog. Pulling down reloads page 1 and
 * pulling up requests the next page, both through getData, whose callback replaces or extends the
 * shared mList and refreshes the adapter.
 */
package com.dalvilor.tanlu.biz;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.dalvilor.tanlubss.adapter.AlreadyUseAdapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.AlreadyUseQuan;
import com.dalvilor.tanlubss.bean.AlreadyUseQuanDetail;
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
 * 已用明细
 * 
 */
public class AlreadyUseActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView lv_alr_use;
	private AlreadyUseAdapter adapter;
	private List<AlreadyUseQuanDetail> mList = new ArrayList<AlreadyUseQuanDetail>();
	private AlreadyUseQuan alreadyUseQuan;
	private CustomProgress progress;
	private View emptyView;
	private String id;

	/**
	 * Current page, counted from 1; it is advanced before a pull-up request and rolled back if
	 * that request fails.
	 */
	private int page = 1;
	private int size = 20;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_already_use);
		setTitleBar("已用明细");
		ExitApplication.getInstance().addActivity(this);
		lv_alr_use = (PullToRefreshListView) findViewById(R.id.lv_alr_use);

		id = getIntent().getStringExtra("id");
		adapter = new AlreadyUseAdapter(mList, this);
		lv_alr_use.setAdapter(adapter);

		progress = CustomProgress.show(AlreadyUseActivity.this, "加载中······",
				true);

		getData(id, page, size);
		// The empty view is only attached after a response, so its notice does not show while the
		// first page is loading.
		emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_layout,
				null);
		// BOTH enables pull-down to reload and pull-up to load the next page.
		lv_alr_use.setMode(PullToRefreshBase.Mode.BOTH);
		lv_alr_use.setOnRefreshListener(this);
	}

	@Override
	public void widgetClick(View v) {
	}

	/**
	 * The page parameter is final and captured by the callback, so each response knows which page
	 * it answered, independent of the field.
	 */
	public void getData(String id, final int page, int size) {
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> arg0) {

				alreadyUseQuan = JsonUtils.parse(arg0.result,
						AlreadyUseQuan.class);
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}

				if (alreadyUseQuan.status.equals("0")) {

					// Page 1 replaces the list contents; later pages append to it.
					if (page == 1) {
						mList.clear();
					}
					if (alreadyUseQuan.detail != null) {
						mList.addAll(alreadyUseQuan.detail);
					}
				} else {
					AppUtils.toastText(AlreadyUseActivity.this,
							alreadyUseQuan.msg);
				}

				lv_alr_use.onRefreshComplete();

				adapter.notifyDataSetChanged();

				lv_alr_use.setEmptyView(emptyView);
			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				// The increment is undone only if this request is still the latest. If a pull-up
				// for page 3 fails, the field goes back to 2 and the next pull-up asks for 3
				// again; if a pull-down has since reset it to 1, it is left alone.
				if (page > 1 && AlreadyUseActivity.this.page == page) {
					AlreadyUseActivity.this.page = page - 1;
				}
				lv_alr_use.onRefreshComplete();
			}
		}.dateGet(MoneyManageUrl.AlreadyUseQuanUrl(id, page, size, this), this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		this.page = 1;

		getData(id, page, size);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		this.page++;
		getData(id, page, size);
	}
}
