/*
 * Shows a job's pending salary payments and lets the user select all of them before moving on to
 * payroll confirmation. getData fetches one page of PreparePay data into mList and stamps every
 * row with the job name and the response fee. The select-all checkbox and setAllNum both write the
 * static count and totalMoney, and the bottom bar shows those two values. Tapping the count bar
 * posts message 1 to the handler, which opens ConfirmThePayrollActivity with the list, fee, total
 * and job id. That step reads preparePay, so a successful load must come first.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.ToPayAdapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.Group;
import com.dalvilor.tanlubss.bean.PreparePay;
import com.dalvilor.tanlubss.url.PaySalaryUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CustomProgress;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;

/**
 * 支付薪资(去支付)
 * 
 */
public class ToPayActivity extends BaseActivity {
	private PullToRefreshListView listview;
	private ArrayList<Group> mList = new ArrayList<Group>();
	private ToPayAdapter adapter;
	private LinearLayout ll_to_pay;
	private CheckBox to_pay_check;
	private TextView tv_to_pay_total,tv_to_pay_num,right_text;
	private LinearLayout ll_to_pay_num;
	/**
	 * Static, so the number of selected rows outlives this instance and can be read through the
	 * class; the select-all listener and setAllNum both reset it.
	 */
	public static int count = 0;
	/**
	 * Sum of the selected rows' amounts, kept alongside count and sent as a string extra when
	 * confirming payroll.
	 */
	public static double totalMoney = 0.00;
	/**
	 * Next page to request; pull-up raises it, and a failed request for a later page lowers it
	 * again.
	 */
	private int page = 1;
	private int size = 20;
	private View emptyView;
	private String url = "http://test.example/salary/jobSalaryPay?data={%27jobid%27:%273059%27,%27page%27:1,%27size%27:10}";
	private String start,end;
	private CustomProgress progress;
	private String jobid,job,salary;
	/**
	 * Last parsed response, static; the handler reads its fee, so it must hold a successful load
	 * before message 1 is sent.
	 */
	public static PreparePay preparePay;
	/**
	 * Focus flag. Touch-down on the list clears it and touch-up sets it again; both refresh the
	 * adapter.
	 */
	private boolean isFocus = true;
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Message 1 comes only from widgetClick, and only when the shown count is not "0".
			if(msg.what == 1){
				isFocus = true;
				adapter.notifyDataSetChanged();
				Intent intent = new Intent(ToPayActivity.this, ConfirmThePayrollActivity.class);
				// mList is an ArrayList of Group, passed whole as a serializable extra, with each
				// row's checked state as it is now.
				intent.putExtra("list", mList);
				intent.putExtra("fee", preparePay.getFee()+"");
				intent.putExtra("totalMoney", totalMoney+"");
				intent.putExtra("jobid", jobid);
				startActivity(intent);
			}
		};
	};
	@Override
	public void initViews() {
		setContentView(R.layout.activity_to_pay);
		setTitleBar("去支付");
		ExitApplication.getInstance().addActivity(this);
		ll_to_pay = (LinearLayout) findViewById(R.id.ll_to_pay);
		to_pay_check = (CheckBox) findViewById(R.id.to_pay_check);
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		tv_to_pay_total = (TextView) findViewById(R.id.tv_to_pay_total);
		tv_to_pay_num = (TextView) findViewById(R.id.tv_to_pay_num);
		ll_to_pay_num = (LinearLayout) findViewById(R.id.ll_to_pay_num);
		right_text = (TextView) findViewById(R.id.right_text);
		jobid = getIntent().getStringExtra("id");
		job = getIntent().getStringExtra("job");
		salary = getIntent().getStringExtra("salary");
		// The adapter shares mList by reference, so the later clear and addAll calls in getData
		// show up after notifyDataSetChanged.
		adapter  = new ToPayAdapter(mList, this,isFocus);
		listview.setAdapter(adapter);
		progress = CustomProgress.show(this,
				"加载中······", true);
		getData(jobid, start, end, page, size);
		emptyView = LayoutInflater.from(this).inflate(
				R.layout.empty_view_layout, null);
		listview.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touch-down moves focus onto the count bar and refreshes the rows with isFocus
				// false.
				if(event.getAction()==MotionEvent.ACTION_DOWN){  
					ll_to_pay_num.setFocusable(true);
					ll_to_pay_num.requestFocus();
					isFocus = false;
					adapter.notifyDataSetChanged();
		        };
		        // Touch-up hides the soft keyboard for this window and restores isFocus to true.
		        if(MotionEvent.ACTION_UP == event.getAction() ) {  
		            
		            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
		            if (imm.isActive()) {  
		                imm.hideSoftInputFromWindow(listview.getApplicationWindowToken(), 0);  
		            }  
		            isFocus = true;
		            adapter.notifyDataSetChanged();
		        }  
				// Returning false leaves the event unconsumed, so the list still scrolls and
				// refreshes normally.
				return false;
			}
		});
		ll_to_pay.setOnClickListener(this);
		to_pay_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Select-all recomputes from zero rather than adding to the old sum. Example:
				// three rows whose textmis is "50.0" give totalMoney 150.0 and count 3.
				if (isChecked) {
					totalMoney=0.00;
					count=0;
					for (int i = 0; i < mList.size(); i++) {
						mList.get(i).setChecked(true);
						// textmis holds the fee written by getData, so every row adds the same
						// amount. A value that is not numeric throws NumberFormatException.
						double money = Double.parseDouble(mList.get(i).getTextmis());
						totalMoney = totalMoney + money;
					}
					adapter.notifyDataSetChanged();
					// count is set after the loop, so it always equals the list size, including
					// rows loaded after earlier selections.
					count = mList.size();
					tv_to_pay_total.setText(totalMoney+"");
					tv_to_pay_num.setText(count+"");
				} else {
					totalMoney=0.00;
					count=0;
					for (int i = 0; i < mList.size(); i++) {
						mList.get(i).setChecked(false);
						Double.parseDouble(mList.get(i).getTextmis());
					}
					adapter.notifyDataSetChanged();
					tv_to_pay_total.setText("0");
					tv_to_pay_num.setText("0");
				}
			}
		});
		ll_to_pay_num.setOnClickListener(this);
		// Only pull-up is enabled, so the user drives paging. The pull-down branch resets to page
		// 1 and runs only if the mode is widened.
		listview.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				page = 1;
				getData(jobid, start, end, page, size);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				page++;
				getData(jobid, start, end, page, size);
			}
		});
	}
	
	/**
	 * 设置总金额
	 * 
	 * @param number
	 * @param totalMoney
	 */
	public void setAllNum(int number, double totalMoney) {
		// Writes the statics first so the bar and a later confirm use the same numbers.
		ToPayActivity.totalMoney=totalMoney;
		ToPayActivity.count=number;
		tv_to_pay_total.setText(totalMoney + "");
		tv_to_pay_num.setText(count + "");
	}
	
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.ll_to_pay:
			// Toggling the checkbox triggers its change listener, so tapping the row selects or
			// clears every item.
			if(to_pay_check.isChecked()){
				to_pay_check.setChecked(false);
			}else{
				to_pay_check.setChecked(true);
			}
			break;
		case R.id.ll_to_pay_num:
			isFocus = false;
			adapter.notifyDataSetChanged();
			// Blocks confirmation while nothing is selected, judged by the text the bar shows.
			if(!tv_to_pay_num.getText().equals("0")){
				handler.sendEmptyMessage(1);
			}
			break;
		}
	}
	
	/**
	 * 获取薪资
	 * 
	 */
	public void getData(String jobid,String startdate,String enddate,final int page,int size){
		new XHttpuTools(){

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				preparePay = JsonUtils
						.parse(responseInfo.result, PreparePay.class);
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				// Status "0" means success. A different status shows the server's message and
				// leaves mList unchanged.
				if (preparePay.getStatus().equals("0")) {
					if(preparePay.paylist != null){
						// Page 1 replaces the list and later pages append to it.
						if (page == 1) {
							mList.clear();
						}
						mList.addAll(preparePay.getPaylist());

						// Runs over the whole list, not just the new page, so earlier rows also
						// take the latest fee and the job name from the intent.
						for(int i = 0;i<mList.size();i++){
							mList.get(i).setJob(job);
							mList.get(i).setTextmis(preparePay.getFee()+"");
						}
					}
					
				} else {
					AppUtils.toastText(ToPayActivity.this,
							preparePay.getMsg());
				}
				// Applied after every successful response, so an empty result shows the empty
				// layout.
				listview.setEmptyView(emptyView);
				listview.onRefreshComplete();
				adapter.notifyDataSetChanged();
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				// Undoes the failed increment. Example: page 3 fails, page drops back to 2, and
				// the next pull-up asks for 3 again.
				if (page > 1) {
					ToPayActivity.this.page = page - 1;
				}
				listview.onRefreshComplete();
			}
		}.dateGet(PaySalaryUrl.PreparePaySalaryUrl(jobid, startdate, enddate, page, size, this), this);
	}
	
	
}
