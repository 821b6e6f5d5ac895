/*
 * Shows a paged, searchable list of payroll records for one job, fetched from the server and shown
 * through PayrollDetailAdapter over the shared mList. initViews reads the job from the intent,
 * starts the first load and wires up pull-to-refresh, the search box, the job chooser and the
 * export button. Every load goes through getData, which builds its URL from the current jobid,
 * phoneorname, page and size, so callers set those fields first. Page 1 replaces the list and
 * later pages append to it; choosing another job comes back through onActivityResult and reloads
 * from page 1.
 */
package com.dalvilor.tanlu.biz;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.PayrollDetailAdapter;
import com.dalvilor.tanlubss.bean.PayrollDetail;
import com.dalvilor.tanlubss.url.PayrollDetailUrl;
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

public class PayrollDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	/**
	 * Backing list shared with the adapter; getData clears it on page 1, appends other pages, then
	 * notifies the adapter.
	 */
	private List<PayrollDetail> mList=new ArrayList<PayrollDetail>();
	private PullToRefreshListView lv_payroll_detail;
	private PayrollDetailAdapter adapter;
	private String jobid,jobname;
	private CustomProgress progress;
	private View emptyView;
	/**
	 * page is the 1-based page requested next and size the rows per page; both go into the request
	 * URL.
	 */
	private int page=1,size=20;
	private EditText et_search;
	private RelativeLayout rl_middle;
	private TextView tv_choose_job,tv_zhiweileibie;
	private TextView right_text;
	private ImageView iv_del;
	/**
	 * Search text sent with each request; it stays null until the user first edits the search box.
	 */
	private String phoneorname;
	@Override
	public void initViews() {
		setContentView(R.layout.activity_payroll_detail);
		setTitleBar("工资单明细");
		right_text=(TextView) findViewById(R.id.right_text);
		right_text.setVisibility(View.VISIBLE);
		right_text.setText("导出明细");
		iv_del=(ImageView) findViewById(R.id.iv_del);
		adapter=new PayrollDetailAdapter(mList, this);
		lv_payroll_detail=(PullToRefreshListView) findViewById(R.id.lv_payroll_detail);
		lv_payroll_detail.setAdapter(adapter);
		try {
			jobid=getIntent().getStringExtra("jobid");
			jobname=getIntent().getStringExtra("jobname");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Either getData callback cancels this dialog, so it closes when the first load ends,
		// whether it succeeds or fails.
		progress=CustomProgress.show(this, "加载中", true);
		getData();
		emptyView=LayoutInflater.from(this).inflate(R.layout.empty_view_layout, null);
		
		et_search=(EditText) findViewById(R.id.et_search);
		rl_middle=(RelativeLayout) findViewById(R.id.rl_middle);
		tv_choose_job=(TextView) findViewById(R.id.tv_choose_job);
		tv_zhiweileibie=(TextView) findViewById(R.id.tv_zhiweileibie);
		
		if (jobname!=null&&!jobname.equals("")) {			
			tv_zhiweileibie.setText(jobname);
		}
		
		lv_payroll_detail.setMode(PullToRefreshBase.Mode.BOTH);
		lv_payroll_detail.setOnRefreshListener(this);
		tv_choose_job.setOnClickListener(this);
		right_text.setOnClickListener(this);
		rl_middle.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Returning false leaves the touch unconsumed, so the view's own touch handling
				// still runs after the keyboard is hidden.
				hindInput();
				return false;
			}
		});
		et_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Every edit restarts at page 1 with the new filter, so typing two characters
				// sends two requests.
				phoneorname=s.toString();
				page=1;
				getData();
				if (phoneorname.length()!=0) {
					iv_del.setVisibility(View.VISIBLE);
				}else {
					iv_del.setVisibility(View.GONE);
				}
			}
		});
		iv_del.setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.right_text://导出明细
			Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(PayrollDetailUrl.exportDataUrl(jobid, this)));
			startActivity(intent);
			break;
		case R.id.iv_del:
			// Clearing the text fires afterTextChanged, which sets phoneorname to empty and page
			// to 1 and also requests data.
			et_search.setText("");
			getData();
			break;
		case R.id.tv_choose_job://选择职位的类别
			// Request code 1 is the one onActivityResult checks before it reads the chosen jobid
			// and jobname.
			startActivityForResult(new Intent(this,ChoiceJobActivity.class), 1);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode==1&&resultCode==Activity.RESULT_OK) {
			jobid=data.getStringExtra("jobid");
			jobname=data.getStringExtra("jobname");
			tv_zhiweileibie.setText(jobname);
			// A new job restarts at page 1, so its rows replace the old list instead of being
			// appended.
			progress=CustomProgress.show(this, "加载中······", true);
			page=1;
			getData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	//获取数据
	public void getData(){
		new XHttpuTools(){
			@Override
			public void initViews(ResponseInfo<String> ponseInfo) {
				if (progress!=null&&progress.isShowing()) {
					progress.cancel();
				}
				String status=JsonUtils.getJsonParam(ponseInfo.result, "status");
				if (status!=null&&status.equals("0")) {
					String list=JsonUtils.getJsonParam(ponseInfo.result, "salaryrecord");	
					List<PayrollDetail>  data=JsonUtils.parseList(list, PayrollDetail.class);
					// Only the first page clears the list; if a page-1 response has no parsable
					// rows, the list ends up empty.
					if (page==1) {
						mList.clear();
					}	
					if (data!=null) {
						mList.addAll(data);
					}
				}else {
					// A status other than "0" leaves mList unchanged and shows the server's msg
					// text.
					AppUtils.toastText(PayrollDetailActivity.this, JsonUtils.getJsonParam(ponseInfo.result, "msg"));
				}
				adapter.notifyDataSetChanged();
				lv_payroll_detail.onRefreshComplete();
				// The empty view is attached only after a successful response, so it cannot show
				// before the first load finishes.
				lv_payroll_detail.setEmptyView(emptyView);
			}
			@Override
			public void failureInitViews(HttpException msg, String error) {
				if (progress!=null&&progress.isShowing()) {
					progress.cancel();
				}
				lv_payroll_detail.onRefreshComplete();
				// Undoes the increment from onPullUpToRefresh: a failed pull-up from page 2 to 3
				// sets page back to 2, so the next pull-up requests page 3 again.
				if (page>1) {
					page--;
				}
			}
		}.dateGet(PayrollDetailUrl.getPayrollUrl(jobid,phoneorname, page, size,this), this);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down reloads from the first page, which replaces the list contents.
		page=1;
		getData();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		getData();
	}
	
	//隐藏软键盘
	public void hindInput(){
		InputMethodManager inputmanger=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputmanger.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
	}
}
