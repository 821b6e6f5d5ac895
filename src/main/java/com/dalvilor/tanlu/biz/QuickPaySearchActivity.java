/*
 * Searches the users of one job by a typed query and shows them in a list that loads more results
 * on pull-up. A search click resets page to 1 and calls getSearchData. Its response replaces the
 * list on page 1 and appends to it on later pages. onPullUpToRefresh advances page and reuses the
 * query kept in inputStr. Tapping a row opens a detail screen, and the user it returns replaces
 * the row at checkPosition. A long press opens a popup that sends a delete with a typed reason and
 * drops the row, and both the back key and the left icon return the job id to the caller.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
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

import com.dalvilor.tanlubss.adapter.QuickPaySearchUserAdapter;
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

public class QuickPaySearchActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{

	private ImageView left_icon;
	private TextView iv_search;
	private PullToRefreshListView lv_quickpay_search;
	private QuickPaySearchUserAdapter adapter;
	private PopupWindow deletePop;
	private EditText et_yuanyin;
	private View emptyView,hide;
	/**
	 * Read from the starting Intent. The id is sent with every search and handed back in backInfo.
	 */
	private String curentJobId,curentJobName;
	private CustomProgress progress;
	/**
	 * Current page of the search, starting at 1. It is sent with size as page and size in the
	 * query JSON.
	 */
	private int page = 1;
	private int size = 10;
	private EditText et_input;
	/**
	 * Query from the last search click. Pull-up paging reuses it so later pages match the rows
	 * already shown.
	 */
	private String inputStr;
	/**
	 * Backing list shared with the adapter. It is cleared and filled in place, so the adapter
	 * shows the changes after notifyDataSetChanged.
	 */
	private List<CTRUsers> ctruserList = new ArrayList<CTRUsers>();
	/**
	 * Index of the row opened for detail. onActivityResult uses it to replace that row.
	 */
	private int checkPosition;
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_quickpay_search);
		try {
		curentJobId = getIntent().getStringExtra("curjobid");
		curentJobName = getIntent().getStringExtra("curjobname");
		} catch (Exception e) {
			e.printStackTrace();
		}
		hide = findViewById(R.id.hide);
		// Inflated with no parent. The list shows it when the adapter has no rows.
		emptyView = LayoutInflater.from(this).inflate(R.layout.ctr_search_empty_view2, null);
		left_icon = (ImageView) findViewById(R.id.left_icon);
		left_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backInfo();
				finish();
			}
		});
		iv_search = (TextView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);
		et_input = (EditText) findViewById(R.id.et_input);
		lv_quickpay_search = (PullToRefreshListView) findViewById(R.id.lv_quickpay_search);
		
		lv_quickpay_search.setOnRefreshListener(this);
		// Only pull-up is enabled, and it loads the next page; onPullDownToRefresh does nothing.
		lv_quickpay_search.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		lv_quickpay_search.setEmptyView(emptyView);
		// hide is also the anchor view for the delete popup in showDeletePop.
		adapter = new QuickPaySearchUserAdapter(this, ctruserList , hide);
		lv_quickpay_search.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		//单击进入详情页面
		lv_quickpay_search.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,
					long id) {
				// The list position counts the header row that the pull-to-refresh list adds, so
				// position 1 is ctruserList index 0.
				CTRUsers ctrUsers = ctruserList.get(position-1);
				checkPosition = position-1;
				Intent i = new Intent(QuickPaySearchActivity.this,CTRUserDetailActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("ctrUsers", ctrUsers);
				i.putExtras(b);
				i.putExtra("from", "calltherollsearch");
				// Request code 1 is matched in onActivityResult.
				startActivityForResult(i,1);
			}
		});
		//长按弹出popwindow删除
		lv_quickpay_search.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same header offset as the click handler. Returning true consumes the long press
				// so the item click does not also fire.
				showDeletePop(position-1);
				return true;
			}
		});
	}
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:
			inputStr = et_input.getText().toString().trim();
			// A new search always restarts at page 1, so its response clears the old results.
			page = 1;
			// Empty or whitespace-only input shows a toast and sends no request.
			if(inputStr != null && !inputStr.equals("")){
				progress = CustomProgress.show(this, "努力加载中", true);
				getSearchData(inputStr);
			}else{
				AppUtils.toastText(this, "请输入搜索条件");
			}
			break;

		default:
			break;
		}
	}
	/**
	 * 搜索网络获取数据
	 * @param inputStr
	 */
	private void getSearchData(String inputStr) {
		// The query JSON is passed to getCTRUserUrl to build the request URL.
		JSONObject json = new JSONObject();
		try {
			json.put("jobid", curentJobId);
			json.put("query",inputStr);
			json.put("page", page);
			json.put("size", size);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> t) {
				// The isShowing check covers pull-up loads, where the dialog from an earlier
				// search is already closed.
				if(progress != null && progress.isShowing())
				progress.cancel();
				String status = JsonUtils.getJsonParam(t.result, "status");
				String msg = JsonUtils.getJsonParam(t.result, "msg");
				String usersum = JsonUtils.getJsonParam(t.result, "usersum");
				// Status "0" marks success. Any other status shows msg and leaves the rows
				// unchanged.
				if(status.equals("0")){
				String rollcallinfostr = JsonUtils.getJsonParam(t.result, "rollcallinfo");
				CTRInfo info = JsonUtils.parse(rollcallinfostr, CTRInfo.class);
				String userliststr = JsonUtils.getJsonParam(t.result, "userlist");
				List<CTRUsers> ctrUsers = JsonUtils.parseList(userliststr, CTRUsers.class);
					// Page 1 replaces the old rows and later pages append. An empty page adds
					// nothing.
					if(page == 1){
						ctruserList.clear();
					}
					if(ctrUsers != null && ctrUsers.size() > 0){
						ctruserList.addAll(ctrUsers);
					}
				}else{
					AppUtils.toastText(QuickPaySearchActivity.this, msg);
				}
				adapter.notifyDataSetChanged();
				lv_quickpay_search.onRefreshComplete();
				lv_quickpay_search.setEmptyView(emptyView);
			}
			@Override
			public void failureInitViews(HttpException error, String msg) {
				if(progress != null && progress.isShowing())
				progress.cancel();
				// Undoes the increment from onPullUpToRefresh so the next pull-up asks for the
				// same page again. If page 2 fails, page goes back to 1 and the retry requests 2.
				if(page > 1){
					page--;
				}
				lv_quickpay_search.onRefreshComplete();
			}
		}.dateGet(CTRUrlManage.getCTRUserUrl(this,json), QuickPaySearchActivity.this);
	}

	/**
	 * Shows a full-screen popup that asks for a reason before deleting the user at position, an
	 * index into ctruserList.
	 */
	public void showDeletePop(final int position){
		View view = LayoutInflater.from(this).inflate(R.layout.ctr_delete_popwindow, null);
		et_yuanyin = (EditText) view.findViewById(R.id.et_yuanyin);
		TextView tv_pop_left = (TextView) view.findViewById(R.id.tv_pop_left);
		TextView tv_pop_right = (TextView) view.findViewById(R.id.tv_pop_right);
		TextView tv_pop_title = (TextView) view.findViewById(R.id.tv_pop_title);
		
		
		// Focusable so the reason field can take keyboard input. Outside-touchable with a
		// background drawable lets touches outside the popup dismiss it.
		deletePop = new PopupWindow(view , ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT,true);
		deletePop.setOutsideTouchable(true);
		deletePop.setAnimationStyle(R.style.MenuAnimationFade);
		deletePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		deletePop.setBackgroundDrawable(new BitmapDrawable());
		
		
		tv_pop_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (deletePop != null && deletePop.isShowing()) {
					deletePop.dismiss();
					// Setting deletePop to null after dismiss keeps the other handlers' guards
					// from acting on a closed window.
					deletePop = null;
				}
			}
		});
		
		tv_pop_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String yuanyin = et_yuanyin.getText().toString();
				// An empty reason keeps the popup open and shows a toast instead of sending.
				if(yuanyin != null && !yuanyin.equals("")){
					String resumeid = ctruserList.get(position).getResumedateid();
					Delete(resumeid,yuanyin,position);
					if (deletePop != null && deletePop.isShowing()) {
						deletePop.dismiss();
						deletePop = null;
					}
				}else{
					AppUtils.toastText(QuickPaySearchActivity.this, "请输入拒绝原因 (2-14个字)");
				}
			}
		});
		
		// Touches that reach the popup's root view close it. Returning false leaves the event
		// unconsumed.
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

		// Anchored to hide at the bottom. With MATCH_PARENT in both directions, the popup covers
		// the window.
		deletePop.showAtLocation(hide, Gravity.BOTTOM, 0, 0);
	}
	/**
	 * Sends a delete for one resume id, wrapped in a JSON array, with the typed reason as remark.
	 */
	protected void Delete(final String resumeid, String yuanyin, final int position) {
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
			public void initViews(ResponseInfo<String> t) {
				String status = JsonUtils.getJsonParam(t.result, "status");
				String msg = JsonUtils.getJsonParam(t.result, "msg");
				// When a response arrives, the row at position is removed from the local list and
				// the server's msg is shown.
				ctruserList.remove(position);
				adapter.notifyDataSetChanged();
				AppUtils.toastText(QuickPaySearchActivity.this, msg);
			}
			
			@Override
			public void failureInitViews(HttpException error, String msg) {
				
			}
		}.dateGet(CTRUrlManage.getDeleteUrl(this,json), QuickPaySearchActivity.this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if(resultCode == RESULT_OK){
				CTRUsers ctrUsers = (CTRUsers) data.getSerializableExtra("ctrUsers");
				// Replaces the opened row with the user returned by the detail screen, at the
				// index saved in onItemClick.
				ctruserList.set(checkPosition, ctrUsers);
				adapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			backInfo();
		}
		// Back goes through backInfo, which sets the result and finishes; other keys get the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Returns the job id to the caller with RESULT_OK and closes this screen.
	 */
	private void backInfo() {
		Intent i = new Intent(this,CallTheRollActivity.class);
		i.putExtra("curjobid", curentJobId);
		setResult(RESULT_OK,i);
		finish();
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Moves to the next page and repeats the last query. If the request fails, page is rolled
		// back.
		page++;
		getSearchData(inputStr);
	}
}
