/*
 * Search screen for roll-call history entries. A button press reads the trimmed query and requests
 * page 1 with ishistory set to 1. Each response replaces or extends ctruserList, which the adapter
 * displays. Pull-down reloads page 1 and pull-up fetches the next page for the same query. Tapping
 * a row opens CTRUserDetailActivity for a result and swaps the returned user into that row. A long
 * press opens a popup that asks for a reason, sends a delete request and drops the row when the
 * server reports status "0".
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.CTRHistoryAdapter;
import com.dalvilor.tanlubss.bean.CTRInfo;
import com.dalvilor.tanlubss.bean.CTRUsers;
import com.dalvilor.tanlubss.url.CTRUrlManage;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点名历史记录搜索界面
 */
public class CTRHistorySearchActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private ImageView left_icon;

	private TextView tv_jobname;

	private TextView iv_search;// 搜索按钮

	private EditText et_input;// 搜索输入框

	private View hide;

	/**
	 * The same list instance is handed to CTRHistoryAdapter, so it is changed in place and
	 * followed by notifyDataSetChanged rather than replaced.
	 */
	private List<CTRUsers> ctruserList = new ArrayList<CTRUsers>();

	private PullToRefreshListView lv_call_the_roll;// 下拉刷新与上拉加载listview

	private CTRHistoryAdapter adapter;

	private View emptyView;

	/**
	 * page starts at 1. It is reset to 1 by a new search or a pull-down and raised by one on each
	 * pull-up, so after two pull-ups the request asks for page 3 with size 10.
	 */
	private int page = 1;
	private int size = 10;

	/**
	 * The last query submitted from the button; both pull directions reuse it so paging stays on
	 * the same search.
	 */
	private String inputStr;

	private PopupWindow deletePop;// 删除

	private EditText et_yuanyin;

	/**
	 * Index in ctruserList of the row opened in the detail screen; onActivityResult writes the
	 * returned user back at this index.
	 */
	private int checkPosition;

	private CustomProgress progress;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_ctrh_search);
		left_icon = (ImageView) findViewById(R.id.left_icon);
		iv_search = (TextView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);
		et_input = (EditText) findViewById(R.id.et_input);// 输入框
		hide = findViewById(R.id.hide);

		// Inflated without a parent; the list shows it whenever the adapter has no rows.
		emptyView = LayoutInflater.from(this).inflate(R.layout.ctr_search_empty_view2, null);

		lv_call_the_roll = (PullToRefreshListView) findViewById(R.id.lv_call_the_roll);
		lv_call_the_roll.setOnRefreshListener(this);
		// BOTH enables pull-down (onPullDownToRefresh) and pull-up (onPullUpToRefresh) on the same
		// list.
		lv_call_the_roll.setMode(PullToRefreshBase.Mode.BOTH);
		lv_call_the_roll.setEmptyView(emptyView);
		adapter = new CTRHistoryAdapter(this, ctruserList, hide,"ctrhistoryserach");
		lv_call_the_roll.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		lv_call_the_roll.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions reported by the inner ListView count one leading row before the data,
				// so tapping position 3 opens ctruserList.get(2).
				CTRUsers ctrUsers = ctruserList.get(position - 1);
				checkPosition = position - 1;
				Intent i = new Intent(CTRHistorySearchActivity.this, CTRUserDetailActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("ctrUsers", ctrUsers);
				i.putExtra("from", "ctrSearchHistory");
				i.putExtras(b);
				// Request code 1 is the case handled in onActivityResult.
				startActivityForResult(i, 1);
			}
		});
		lv_call_the_roll.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The same one-row offset applies. Returning true consumes the long press, so
				// onItemClick does not also open the detail screen.
				showDeletePop(position-1);
				return true;
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:// 搜索点击时执行动作
			inputStr = et_input.getText().toString().trim();
			page = 1;
			// An empty query shows a toast and sends nothing. page has already been reset, so the
			// next search still starts from page 1.
			if (inputStr == null || inputStr.equals("")) {
				AppUtils.toastText(this, "请输入搜索条件");
			} else {
				// The progress dialog is created only for button searches. Both callbacks cancel
				// it only if it is still showing, so pull refreshes, which reuse the field, are
				// unaffected.
				progress = CustomProgress.show(this, "努力加载中", true);
				getSearchData(inputStr);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 搜索
	 */
	private void getSearchData(String inputStr) {
		// The request body is turned into a URL by CTRUrlManage.getCTRUserUrl and sent through
		// dateGet; jobid is empty and ishistory is 1 for this history search.
		JSONObject json = new JSONObject();
		try {
			json.put("jobid", "");
			json.put("query", inputStr);
			json.put("ishistory", 1);
			json.put("page", page);
			json.put("size", size);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				JsonUtils.getJsonParam(responseInfo.result, "usersum");
				// Only status "0" parses the user list; any other status leaves the rows as they
				// were and shows the server's msg.
				if (status.equals("0")) {
					String rollcallinfostr = JsonUtils.getJsonParam(responseInfo.result, "rollcallinfo");
					CTRInfo info = JsonUtils.parse(rollcallinfostr, CTRInfo.class);
					String userliststr = JsonUtils.getJsonParam(responseInfo.result, "userlist");
					List<CTRUsers> ctrUsers = JsonUtils.parseList(userliststr, CTRUsers.class);
					// Page 1 clears the old rows so a new search replaces them. Later pages
					// append, so with size 10 a second page brings the list from 10 to up to 20
					// rows.
					if (page == 1) {
						ctruserList.clear();
					}
					if (ctrUsers != null && ctrUsers.size() > 0) {
						ctruserList.addAll(ctrUsers);
					}
				} else {
					AppUtils.toastText(CTRHistorySearchActivity.this, msg);
				}
				// These run for both success and error status, so the pull indicator always stops
				// and the empty view is re-attached.
				adapter.notifyDataSetChanged();
				lv_call_the_roll.onRefreshComplete();
				lv_call_the_roll.setEmptyView(emptyView);
			}

			@Override
			public void failureInitViews(HttpException exception, String message) {
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				// On a network failure the rows are left unchanged; only the dialog and the pull
				// indicator are stopped.
				lv_call_the_roll.onRefreshComplete();
			}
		}.dateGet(CTRUrlManage.getCTRUserUrl(this, json), this);
	}

	/**
	 * 删除弹窗
	 */
	public void showDeletePop(final int position) {
		// A new popup and layout are built on each long press, and deletePop always points at the
		// latest one.
		View view = LayoutInflater.from(this).inflate(R.layout.ctr_delete_popwindow, null);
		et_yuanyin = (EditText) view.findViewById(R.id.et_yuanyin);
		TextView tv_pop_left = (TextView) view.findViewById(R.id.tv_pop_left);
		TextView tv_pop_right = (TextView) view.findViewById(R.id.tv_pop_right);
		TextView tv_pop_title = (TextView) view.findViewById(R.id.tv_pop_title);
		// Full screen and focusable, so the reason field can take the keyboard; ADJUST_RESIZE
		// keeps the field above it.
		deletePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		deletePop.setOutsideTouchable(true);
		deletePop.setAnimationStyle(R.style.MenuAnimationFade);
		deletePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// PopupWindow needs a background drawable to close on outside touches and the back key.
		deletePop.setBackgroundDrawable(new BitmapDrawable());
		tv_pop_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (deletePop != null && deletePop.isShowing()) {
					deletePop.dismiss();
					deletePop = null;
				}
			}
		});
		tv_pop_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an empty reason is rejected; the text is sent untrimmed.
				String yuanyin = et_yuanyin.getText().toString();
				if (yuanyin == null || yuanyin.equals("")) {
					AppUtils.toastText(CTRHistorySearchActivity.this, "请输入拒绝原因 (2-14个字)");
				} else {
					// position was fixed when the popup opened, so it names the row that was
					// long-pressed.
					String resumeid = ctruserList.get(position).getResumedateid();
					Delete(resumeid, yuanyin, position);
					if (deletePop != null && deletePop.isShowing()) {
						deletePop.dismiss();
						deletePop = null;
					}
				}
			}
		});
		// The root view fills the screen. Touches that reach it, and are not taken by the buttons
		// or the input, dismiss the popup.
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (deletePop != null && deletePop.isShowing()) {
					deletePop.dismiss();
					deletePop = null;
				}
				return false;
			}
		});
		deletePop.showAtLocation(hide, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 点名历史删除
	 */
	protected void Delete(String resumeid, String yuanyin, final int position) {
		// The server takes resumedateid as an array, so the single id is wrapped in a one-element
		// array next to the remark.
		JSONObject json = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			array.put(resumeid);
			json.put("resumedateid", array);
			json.put("remark", yuanyin);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				// The row is removed at the index captured when the popup opened, when the server
				// answers with status 0. The returned msg is shown as is.
				if ("0".equals(status)) {
					ctruserList.remove(position);
					adapter.notifyDataSetChanged();
				}
				AppUtils.toastText(CTRHistorySearchActivity.this, msg);
			}

			// Network failures are ignored: the row stays and no message is shown.
			@Override
			public void failureInitViews(HttpException exception, String message) {
			}
		}.dateGet(CTRUrlManage.getDeleteUrl(this, json), this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1 comes from the row click. The detail screen always returns RESULT_OK with its
		// CTRUsers through backInfo.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				CTRUsers ctrUsers = (CTRUsers) data.getSerializableExtra("ctrUsers");
				// Replaces the row with the detail screen's copy, which carries changes such as
				// cleared exceptions.
				ctruserList.set(checkPosition, ctrUsers);
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2#
	 * onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase)
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Restarts from page 1 with the last query, so the list is replaced rather than extended.
		page = 1;
		getSearchData(inputStr);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2#
	 * onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase)
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Asks for the next page of the same query; the response is appended because page is no
		// longer 1.
		page++;
		getSearchData(inputStr);
	}
}
