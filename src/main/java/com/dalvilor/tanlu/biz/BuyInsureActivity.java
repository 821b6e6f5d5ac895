/*
 * Shows the workers of one job in a paged list so the user can pick who gets insurance, totals
 * their fees, and passes the picked rows on to the payment screen. The job id and name come from
 * the launching intent, and the first page is requested at once. Each successful page load
 * refetches the fee table into the static policyfees list. Both the select-all box and the adapter
 * callback write the head count and the total into the bottom bar. The buy button gathers the
 * checked rows into checkList and starts ChoosePayInsureActivity. Pulling down reloads page 1 and
 * pulling up loads the next page.
 */
package com.dalvilor.tanlu.biz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvilor.tanlubss.adapter.BuyInsureAdapter;
import com.dalvilor.tanlubss.bean.CTRUsers;
import com.dalvilor.tanlubss.bean.PolicyFee;
import com.dalvilor.tanlubss.url.CTRUrlManage;
import com.dalvilor.tanlubss.url.InsureUrlManage;
import com.dalvilor.tanlubss.url.MoneyManageUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.SelectedCallBack2;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CustomProgress;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用途：购买保险人员列表页面
 */
public class BuyInsureActivity extends BaseActivity implements  PullToRefreshBase.OnRefreshListener2<ListView>{
	private PullToRefreshListView lv_buy_insure;
	private BuyInsureAdapter adapter;
	private LinearLayout ll_bottom;
	private LinearLayout ll_check;
	private TextView tv_check_sum;
	private CTRUsers ctrUsers;
	/**
	 * Rows from every loaded page, held in one list that the adapter also uses, so changes here
	 * show after notifyDataSetChanged.
	 */
	private List<CTRUsers> ctruserList = new ArrayList<CTRUsers>();    
	private TextView tv_buy;
	/**
	 * Public and static, so other classes can reach the total label; widgetClick reads its text
	 * back as the amount to pay.
	 */
	public static TextView tv_money;
	private CheckBox cb_all;
	private TextView tv_tixing;
	private View hide;
	/**
	 * Fee table indexed by day count minus one, so entry 0 is the fee for a one-day policy; each
	 * successful fetch replaces the whole list.
	 */
	public static List<PolicyFee> policyfees = new ArrayList<PolicyFee>();
	private BigDecimal totalPolicyFee;
	private BigDecimal currentPolicyFee;
	private String seq;
	private List<CTRUsers> checkList = new ArrayList<CTRUsers>();
	private PopupWindow mPopupWindow;
	private String curentJobId;
	private String curentJobName;
	private CustomProgress progress;
	private View emptyView;
	private TextView right_text;
	/**
	 * Page numbers start at 1, and each request asks for size rows.
	 */
	private int page = 1;
	private int size = 20;
	@Override
	public void initViews() {
		setContentView(R.layout.activity_buy_insure);
		setTitleBar("购买保险");
		right_text = (TextView) findViewById(R.id.right_text);
		
		right_text.setText("更多");
		right_text.setOnClickListener(this);
		
		// The job id is sent as jobid in the list query, and both values are passed on to the
		// payment screen.
		curentJobId = getIntent().getStringExtra("currentjobid");
		curentJobName = getIntent().getStringExtra("currentjobname");
		
		tv_tixing = (TextView) findViewById(R.id.tv_tixing);

		lv_buy_insure = (PullToRefreshListView) findViewById(R.id.lv_buy_insure);	
		lv_buy_insure.setOnRefreshListener(this);
		lv_buy_insure.setMode(PullToRefreshBase.Mode.BOTH);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		ll_check = (LinearLayout) findViewById(R.id.ll_check);
		cb_all = (CheckBox) findViewById(R.id.cb_all);
		tv_check_sum = (TextView) findViewById(R.id.tv_check_sum);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_buy = (TextView) findViewById(R.id.tv_buy);
		tv_buy.setOnClickListener(this);
		hide = findViewById(R.id.hide);

		getBuyInsureUserData();
		//添加空页面
		emptyView = LayoutInflater.from(BuyInsureActivity.this).inflate(R.layout.empty_view_insure, null);

		// The adapter reports a head count and a money string through this callback, and both are
		// copied straight into the bottom bar.
		adapter = new BuyInsureAdapter(BuyInsureActivity.this, ctruserList, new SelectedCallBack2() {
			@Override
			public void getSelected(int renshu,String totalmoney) {
				tv_check_sum.setText(String.valueOf(renshu));
				tv_money.setText(totalmoney);
			}
		});
		lv_buy_insure.setAdapter(adapter);
		cb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked)
				{
					// 全选操作
					if (policyfees.isEmpty()) {
						cb_all.setChecked(false);
						return;
					}
					totalPolicyFee = new BigDecimal("0.00");
					for (int i = 0; i < ctruserList.size(); i++) 
					{
						currentPolicyFee = new BigDecimal(policyfees.get(Integer.parseInt(ctruserList.get(i).getBaoxiantianshu())-1).getPolicyfee());
						ctruserList.get(i).setIscheck(true);
						totalPolicyFee = totalPolicyFee.add(currentPolicyFee);
					}
					tv_check_sum.setText(String.valueOf(ctruserList.size()));
					tv_money.setText(totalPolicyFee.doubleValue()+"");
				}
				else
				{
					for (int i = 0; i < ctruserList.size(); i++) 
					{
						ctruserList.get(i).setIscheck(false);
					}
					// Unchecking zeroes both labels directly instead of recomputing them from the
					// rows.
					tv_check_sum.setText("0");
					tv_money.setText("0");
				}	
				adapter.notifyDataSetChanged();
			}
		});
	}
	 /*
	  * 点击监听
	  */
	@Override
	public void widgetClick(View v) {
		
		switch (v.getId()) {
		case R.id.right_text://更多
			// showPopwindow builds a new popup on every click, and it is then anchored below the
			// "更多" button.
			showPopwindow();
			mPopupWindow.showAsDropDown(v);
			break;
		case R.id.tv_buy://购买保险
			// The amount and the head count are taken as displayed in the labels, not recomputed
			// from the checked rows.
			String totalMoney = tv_money.getText().toString().trim();
			String totalpeople = tv_check_sum.getText().toString().trim();
			checkList.clear();
			int totaltian = 0;
			for (int i = 0; i < ctruserList.size(); i++) {
				if (ctruserList.get(i).isIscheck()) {
					checkList.add(ctruserList.get(i));
					// Day counts of the checked rows are summed, so two rows with 1 and 3 days
					// give totaltian 4.
					totaltian += Integer.parseInt(ctruserList.get(i).getBaoxiantianshu());
				}
			}
			// An empty selection ends here with a toast, and no screen is started.
			if (checkList == null || checkList.size() <=0) {
				AppUtils.toastText(BuyInsureActivity.this, "购买保险人数不能为0");
				return;
			}
			Intent i = new Intent(this,ChoosePayInsureActivity.class);
			i.putExtra("totalsalary", totalMoney);
			i.putExtra("totalpeople", totalpeople);
			i.putExtra("totaltian", totaltian+"");
			i.putExtra("currentjobid", curentJobId);
			i.putExtra("currentjobname", curentJobName);
			// checkList is an ArrayList, which implements Serializable; the cast lets the whole
			// selection travel in the intent.
			i.putExtra("userlist",(Serializable) checkList);
			startActivity(i);
			break;
		default:
			break;
		}
	}
	
	
	
	
	/*
	 * 获取保险策略
	 */
	private void getPolicyfees() {
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> arg0) {
				String status = JsonUtils.getJsonParam(arg0.result, "status");
				String msg = JsonUtils.getJsonParam(arg0.result, "msg");
				String policyfeelist = JsonUtils.getJsonParam(arg0.result, "policyfeelist");
				if (status.equals("0")) {
					// The static table is swapped for the parsed list, and the select-all fee
					// lookup reads from it from then on.
					policyfees = JsonUtils.parseList(policyfeelist, PolicyFee.class);
				}else 
				{
					AppUtils.toastText(BuyInsureActivity.this, msg);
				}
			}
			
			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
				
			}
		}.dateGet(InsureUrlManage.getPolicyfeesUrl(this), this);
	}

	
	
	/**
	 * 获取购买保险人员列表
	 */
	private void getBuyInsureUserData() {
		// The progress dialog is shown for every page request, including pull refreshes, and is
		// cancelled in both callbacks.
		progress = CustomProgress.show(BuyInsureActivity.this, "加载中", true);
		JSONObject json = new JSONObject();
		try {
			json.put("jobid", curentJobId);//jobid
			json.put("curtime", System.currentTimeMillis());
			// ishistory is fixed at 0, and isverify comes from DefineUtil.user.
			json.put("ishistory", 0);
			json.put("isverify", DefineUtil.user.verifystatus);
			json.put("page", page);
			json.put("size", size);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> arg0) {
				if (progress!=null&&progress.isShowing()) {
					progress.cancel();
				}
				String status = JsonUtils.getJsonParam(arg0.result, "status");
				String msg = JsonUtils.getJsonParam(arg0.result, "msg");

				if (status.equals("0")) {

					String userliststr = JsonUtils.getJsonParam(arg0.result, "userlist");
					List<CTRUsers> ctrUsers = JsonUtils.parseList(userliststr, CTRUsers.class);
					// Page 1 replaces the list and later pages append to it.
					if (page == 1) {
						ctruserList.clear();
					}
					ctruserList.addAll(ctrUsers);

					// The bottom bar is hidden when no rows are loaded in total, counting all
					// pages.
					if (ctruserList.size()<1) {
						ll_bottom.setVisibility(View.GONE);
					}else 
					{
						ll_bottom.setVisibility(View.VISIBLE);
						// Only the newly loaded rows are reset here; rows from earlier pages keep
						// their state. Each new row's amount becomes "2" and its day count becomes 1.
						for (int i = 0; i < ctrUsers.size(); i++) {
							ctrUsers.get(i).setInsuremoney("2");
							ctrUsers.get(i).setBaoxiantianshu("1");
						}
					}
					// The fee table is fetched again after every successful page load, not only
					// once.
					getPolicyfees();
				}
				else 
				{
					AppUtils.toastText(BuyInsureActivity.this, msg);
				}
				adapter.notifyDataSetChanged();

				//添加空页面
				lv_buy_insure.setEmptyView(emptyView);
				lv_buy_insure.onRefreshComplete();
			}
			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
				if (progress!=null&&progress.isShowing()) {
					progress.cancel();
				}
				// A failed page load steps page back, so the next pull-up asks for the same page
				// again; page 1 is never decremented.
				if (page > 1) {
					page--;
				}
				lv_buy_insure.onRefreshComplete();
			}
		}.dateGet(CTRUrlManage.getCTRUserUrl(this, json), BuyInsureActivity.this);
	}




	/*
	 * 获取序列号
	 */
	public void GetAccountSeq() {
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> arg0) {
				Log.i("TAG", "序列号："+arg0.result);
				String status = JsonUtils.getJsonParam(arg0.result, "status");
				if ("0".equals(status)) {
					// The sequence value is kept in a field because toBuyInsure reads it from
					// there.
					seq = JsonUtils.getJsonParam(arg0.result, "seq");
					if (seq==null) {
						Toast.makeText(BuyInsureActivity.this, "获取序列号失败", Toast.LENGTH_SHORT).show();
					}else 
					{
						// The payload is built from checkList as it was filled by the last buy
						// click.
						toBuyInsure(getUserJsonArray(checkList));
					}
					
				} else {
					Toast.makeText(BuyInsureActivity.this, JsonUtils.getJsonParam(arg0.result, "msg"), Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void failureInitViews(HttpException arg0, String arg1) {

			}
		}.dateGet(MoneyManageUrl.getSeq(this), this);
	}
	
	
	/**
	 * 去购买保险
	 */
	protected void toBuyInsure(JSONArray userJsonArray) {
		JSONObject json = new JSONObject();
		try {
			// The request body pairs the sequence value with the array of selected users.
			json.put("seq", seq);
			json.put("payrolllist", userJsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 生成jsonArray
	 * 
	 * @param userlist
	 * @return
	 */
	private JSONArray getUserJsonArray(List<CTRUsers> userlist) {
		JSONArray jsonArray = new JSONArray();
		int size = userlist.size();
		for (int i = 0; i < size; i++) {
			JSONObject jsonObject = new JSONObject();
			try {
				// Each entry carries only the user's id, under the key resumeid.
				jsonObject.put("resumeid", userlist.get(i).getUserid());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonArray.put(jsonObject);
		}
		return jsonArray;
	}


	/*
	 * 弹出popwindow
	 */
	protected void showPopwindow() {
		//设置宽高
		Drawable drawable = getResources().getDrawable(R.drawable.arrow08);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

		View view =  LayoutInflater.from(this).inflate(R.layout.insure_more_popwindow, null);
		TextView tv_baoxianjieshao = (TextView) view.findViewById(R.id.tv_baoxianjieshao);
		TextView tv_fuwuxieyi = (TextView) view.findViewById(R.id.tv_fuwuxieyi);
		// The popup sizes to its content, and the true flag makes it focusable.
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(00000000);
		// A background is set together with setOutsideTouchable so that touches outside the popup
		// close it.
		mPopupWindow.setBackgroundDrawable(dw);
		MyPopupDismissLsn dismissLsn = new MyPopupDismissLsn();
		mPopupWindow.setOnDismissListener(dismissLsn);

		// A touch on the popup's own view closes it and clears the field; returning false leaves
		// the event unconsumed.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v,MotionEvent event) {
				if (mPopupWindow!=null&&mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}
				return false;
			}
		});
		tv_baoxianjieshao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(BuyInsureActivity.this,InsureDescriptionActivity2.class));
			}
		});
		
		tv_fuwuxieyi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BuyInsureActivity.this,InsureOpenedActivity2.class));
			}
		});
		
	}
	/**
	 * Clears mPopupWindow on dismissal, but only when the popup still reports that it is showing.
	 */
	class MyPopupDismissLsn implements PopupWindow.OnDismissListener  
	{
		@SuppressLint("NewApi")
		@Override
		public void onDismiss() 
		{
			if (mPopupWindow!=null&&mPopupWindow.isShowing()) 
			{
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling down resets to page 1, so the response replaces the list.
		page = 1;
		getBuyInsureUserData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling up requests the next page; the failure callback rolls page back.
		page++;
		getBuyInsureUserData();
	}

}
