/*
 * Shows one worker's work dates for a job and turns the checked dates into a payroll request.
 * initViews reads the worker from the intent extras "user" and "user2" before addView fills the
 * header, totals and list. Ticking, deleting and returning from child screens all change csUsers'
 * date list and then refresh the adapter. The payroll button copies the checked dates into
 * csUsersok and sums their salary before opening ConfirmSalaryActivity. Leaving by the title-bar
 * icon or the back key returns csUsers to the caller.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.CTRListAdapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.CSData.CSUsers;
import com.dalvilor.tanlubss.bean.CSData.CSUsers.ResumeDates;
import com.dalvilor.tanlubss.bean.DateSalary;
import com.dalvilor.tanlubss.url.CTRUrlManage;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.CalcworkCallBack;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CircularImage;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalculateSalaryForScActivity extends BaseActivity {
	private ImageView left_icon;
	private CircularImage iv_icon;
	private TextView tv_username, tv_userphone, tv_workname, tv_totalworkload,
			tv_totakworkload_unit;

	private ListView lv_ctr_list;
	private LinearLayout ll_bottom;
	private CheckBox cb_cs_all;
	/**
	 * Static so that the static setAllDay can reach tv_check_sum; both fields point at the views
	 * of the most recently built screen.
	 */
	private static TextView tv_check_sum, tv_create_payroll;

	private CTRListAdapter adapter;

	/**
	 * Only setT uses these two fields; the other sums use local variables of the same names.
	 */
	private BigDecimal itemWorkload, totalWorkload;
	private CSUsers csUsers = new CSUsers();
	/**
	 * Filled with the checked dates on each payroll click; onActivityResult later uses its date
	 * ids to drop those dates from csUsers.
	 */
	private CSUsers csUsersok = new CSUsers();
	/**
	 * Holds only csUsersok after a payroll click and is sent whole as the "userlist" extra.
	 */
	private List<CSUsers> checkusers = new ArrayList<>();
	private List<DateSalary> salarylist = new ArrayList<DateSalary>();
	private PopupWindow deletePop;
	private TextView tv_pop_left, tv_pop_right;
	private EditText et_yuanyin;
	private View hide;
	//当前点击的条目的位置
	private int checkPosition;
	/**
	 * Set to "1" when a checked date has a unit but its workload is "0" or empty. That blocks the
	 * payroll, and the flag goes back to "2" once the warning toast has shown.
	 */
	private String isNull = "2";
	/**
	 * Request code for ConfirmSalaryActivity. Request code 1 is used for the date detail screen.
	 */
	private int CONCODE=2;
	private List<ResumeDates> ResumeDateslist=new ArrayList<>();
	@Override
	public void initViews() {
		setContentView(R.layout.layout_item_calculate_salary_sc_change);
		setTitleBar("生成工资单");
		ExitApplication.getInstance().addActivity(this);
		left_icon = (ImageView) findViewById(R.id.left_icon);
		left_icon.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				backInfo();
			}
		});
		// A failed cast is caught, and the field keeps the empty CSUsers it was created with.
		try {
			csUsers = (CSUsers) getIntent().getSerializableExtra("user");
			csUsersok = (CSUsers) getIntent().getSerializableExtra("user2");
		} catch (Exception e) {
			e.printStackTrace();
		}

		addView();
	}

	/**
	 * Writes the checked-date count shown at the bottom, so addView must have run first or
	 * tv_check_sum is still null.
	 */
	public static void setAllDay(String day) {
		tv_check_sum.setText(day);
	}

	/**
	 * 加载布局元素
	 */
	public void addView() {
		iv_icon = (CircularImage) findViewById(R.id.iv_icon);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_userphone = (TextView) findViewById(R.id.tv_userphone);
		tv_workname = (TextView) findViewById(R.id.tv_workname);
		tv_totalworkload = (TextView) findViewById(R.id.tv_totalworkload);
		tv_totakworkload_unit = (TextView) findViewById(R.id.tv_totakworkload_unit);
		lv_ctr_list = (ListView) findViewById(R.id.lv_ctr_list);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		cb_cs_all = (CheckBox) findViewById(R.id.cb_cs_all);
		tv_check_sum = (TextView) findViewById(R.id.tv_check_sum);
		tv_create_payroll = (TextView) findViewById(R.id.tv_create_payroll);
		
		tv_create_payroll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//生成工资单
				checkusers.clear();
				int i;
				System.out.println("csUsers1 :   "+csUsers.getResumedatedtos().size());
				// Clearing first means each click rebuilds the checked set from the current tick
				// states, so dates unticked since the last click drop out.
				csUsersok.getResumedatedtos().clear();
				for (i = 0; i < csUsers.getResumedatedtos().size(); i++) {
					if(csUsers.getResumedatedtos().get(i).isIscheck()){
						csUsersok.getResumedatedtos().add(csUsers.getResumedatedtos().get(i));
					}
				}
				System.out.println("csUsers2 :   "+csUsers.getResumedatedtos().size());
				checkusers.add(csUsersok);
				
				// With a unit, a date earns workload × jobsalary; without a unit, it earns its
				// fixed pay. For example, with jobsalary 150, a unit date with workload 2 gives
				// 300, and a no-unit date with pay 120 brings the total to 420.
				BigDecimal totalSalary = new BigDecimal("0.00");
				for(i = 0; i < checkusers.size(); i++){
					for(int j = 0; j < checkusers.get(i).getResumedatedtos().size(); j++){
						if(checkusers.get(i).getResumedatedtos().get(j).getWorkloadunit()!=null&&!checkusers.get(i).getResumedatedtos().get(j).getWorkloadunit().equals("")){
							String workload = checkusers.get(i).getResumedatedtos().get(j).getWorkload();
							String jobsalary = checkusers.get(i).getJobsalary();
							// A zero or empty workload is skipped rather than summed, and the flag
							// it sets makes the whole payroll be refused below.
							if(checkusers.get(i).getResumedatedtos().get(j).getWorkload().equals("0")||checkusers.get(i).getResumedatedtos().get(j).getWorkload().equals("")){
								isNull = "1";
								continue;
							}
							BigDecimal bw = new BigDecimal(workload);
							BigDecimal bj = new BigDecimal(jobsalary);
							totalSalary = totalSalary.add(bw.multiply(bj));
						}else{
							String pay = checkusers.get(i).getResumedatedtos().get(j).getPay();
							totalSalary = totalSalary.add(new BigDecimal(pay));
						}
					}
				}
				// An empty checked list means no date was ticked.
				if(checkusers.get(0).getResumedatedtos()!=null&&checkusers.get(0).getResumedatedtos().size()>0){
					if(!isNull.equals("1")){
						Intent i1 = new Intent(CalculateSalaryForScActivity.this,ConfirmSalaryActivity.class);
						i1.putExtra("userlist", (Serializable) checkusers);
						i1.putExtra("jobname", csUsers.getJobname());
						// Passing through doubleValue turns 420.00 into "420.0", so the text has
						// at least one decimal place.
						i1.putExtra("totalsalary", BigDecimal.valueOf(totalSalary.doubleValue()).toPlainString());
						i1.putExtra("jobid", csUsers.getJobid());
						i1.putExtra("jobname", csUsers.getJobname());
						CalculateSalaryForScActivity.this.startActivityForResult(i1,
								CONCODE);
					}else{
						AppUtils.toastText(CalculateSalaryForScActivity.this,"用户工作量不能为空");
						isNull = "2";
					}
					
				}else{
					AppUtils.toastText(CalculateSalaryForScActivity.this,"请选择要支付的日期");
				}
			}
		});
		ResumeDateslist = csUsers.getResumedatedtos();
		// The adapter gets the list that getResumedatedtos returns at this point.
		adapter = new CTRListAdapter(this, ResumeDateslist,hide,new CalcworkCallBack() {
			@Override
			public void getWorkload(String workload) {
				// Sums the workload of every date, checked or not, so every non-empty workload must
				// parse as a number.
				BigDecimal totalWorkload = new BigDecimal("0.00");
				for(int i = 0; i < ResumeDateslist.size(); i++){
					if("".equals(ResumeDateslist.get(i).getWorkload())){
						continue;
					}
					BigDecimal itemWorkload = new BigDecimal(ResumeDateslist.get(i).getWorkload());
					totalWorkload = totalWorkload.add(itemWorkload);
				}
				// Gives text such as "3天 9.0": the stored workday count, then the recomputed
				// workload.
				tv_totalworkload.setText(csUsers.getTotalworkday()+"天"+" "+String.valueOf(totalWorkload.doubleValue()));
				csUsers.setTotalworkload(String.valueOf(totalWorkload.doubleValue()));
			}
		});
		lv_ctr_list.setAdapter(adapter);
		lv_ctr_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int positon, long arg3) {
				ResumeDates resumeDates = ResumeDateslist.get(positon);
				// Request code 1 opens the date detail screen; onActivityResult skips its refresh
				// for that code.
				checkPosition = positon;
				Intent i = new Intent(CalculateSalaryForScActivity.this,
						CSUserDetailActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("resumeDates", resumeDates);
				i.putExtras(b);
				i.putExtra("from", "csforsc");
				startActivityForResult(i, 1);
			}
		});
		
		lv_ctr_list.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Returning true consumes the long press, so the short-click listener does not
				// fire as well.
				showDeletePop(position);
				return true;
			}
		});

		// 全选按钮选择
		cb_cs_all.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {// 选中，则将所有的条目状态设置为true并刷新
					for (int i = 0; i < csUsers.getResumedatedtos().size(); i++) {
						csUsers.getResumedatedtos().get(i).setIscheck(true);
						// When the list is empty, the loop body never runs and the count text
						// stays as it was.
						tv_check_sum.setText(csUsers.getResumedatedtos().size()+"");
					}
				} else {// 没选中，则将所有的条目状态设置为false
					for (int i = 0; i < csUsers.getResumedatedtos().size(); i++) {
						csUsers.getResumedatedtos().get(i).setIscheck(false);
						tv_check_sum.setText("0");
					}

				}
				adapter.notifyDataSetChanged();// 刷新
			}
		});
		// Anchor view used by showDeletePop for placing the popup at the bottom.
		hide=findViewById(R.id.hide);
		if (csUsers != null) {
			if (csUsers.getUserheaderimg() != null
					&& !csUsers.getUserheaderimg().equals("")) {
				XBitmap.displayImage(iv_icon, csUsers.getUserheaderimg(), this);
			}
			tv_username.setText(csUsers.getUsername());
			tv_userphone.setText(csUsers.getPhone());
			tv_workname.setText(csUsers.getJobname());

			List<ResumeDates> resumedatedtos = csUsers.getResumedatedtos();
			String unitprice = csUsers.getJobsalary();
			// Every date's salary derives from this unit price, so jobsalary must parse as a
			// number even when no date has a unit.
			BigDecimal danjia = new BigDecimal(unitprice);
			salarylist.clear();
			for (int i = 0; i < resumedatedtos.size(); i++) {
				DateSalary ds = new DateSalary();
				ds.setDate(resumedatedtos.get(i).getWorkdate());
				if(resumedatedtos.get(i).getWorkloadunit()!=null&&!resumedatedtos.get(i).getWorkloadunit().equals("")){
					// An empty workload counts as 0. For example, unit price 150 with workload 2
					// stores salary "300.0" on the date.
					BigDecimal interestRate = new BigDecimal(TextUtils.isEmpty(resumedatedtos.get(i).getWorkload()) ? "0" : resumedatedtos.get(i).getWorkload());
					BigDecimal interest = danjia.multiply(interestRate);
					ds.setMoney(String.valueOf(interest.doubleValue()));
					resumedatedtos.get(i).setSalary(
							String.valueOf(interest.doubleValue()));
					// Rewritten on every pass, so the last date decides whether the workload part
					// follows "天".
					csUsers.setGongzuoliang(csUsers.getTotalworkday()+"天"+" "
							+ csUsers.getTotalworkload());
				}else{
					ds.setMoney(resumedatedtos.get(i).getPay());
					resumedatedtos.get(i).setSalary(
							resumedatedtos.get(i).getPay());
					csUsers.setGongzuoliang(csUsers.getTotalworkday()+"天"+" ");
				}
				salarylist.add(ds);
			}
			// Only dates with a unit add to the sum. For example, workloads 2, 3, (no unit), 4
			// give 9.0.
			if (resumedatedtos != null && resumedatedtos.size() > 0) {
				BigDecimal totalWorkload = new BigDecimal("0.00");
				for (int i = 0; i < resumedatedtos.size(); i++) {
					if(resumedatedtos.get(i).getWorkloadunit()!=null&&!resumedatedtos.get(i).getWorkloadunit().equals("")){
						BigDecimal itemWorkload = new BigDecimal(TextUtils.isEmpty(resumedatedtos.get(i).getWorkload()) ? "0" : resumedatedtos.get(i).getWorkload());
						totalWorkload = totalWorkload.add(itemWorkload);
					}
					
				}
				// The first date's unit picks the display: days plus the summed workload, or just
				// the stored day count.
				if(resumedatedtos.get(0).getWorkloadunit()!=null&&!resumedatedtos.get(0).getWorkloadunit().equals("")){
					tv_totalworkload.setText(csUsers.getTotalworkday()+"天"+" " + String.valueOf(totalWorkload.doubleValue()));
					csUsers.setTotalworkload(String.valueOf(totalWorkload.doubleValue()));
				}else{
					tv_totalworkload.setText(csUsers.getTotalworkday());
				}
				
				// Falls back to 天 when the worker has no workload unit.
				if(csUsers.getWorkloanunit()!=null&&!csUsers.getWorkloanunit().equals("")){
					tv_totakworkload_unit.setText(csUsers.getWorkloanunit());	
				}else{
					tv_totakworkload_unit.setText("天");	
				}
			}
		}
	}

	/**
	 * Builds a full-screen focusable popup that asks for a reason before deleting the date at
	 * position. Cancel, or any touch on its root view, just dismisses it.
	 */
	public void showDeletePop(final int position) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.ctr_delete_popwindow, null);
		et_yuanyin = (EditText) view.findViewById(R.id.et_yuanyin);
		tv_pop_left = (TextView) view.findViewById(R.id.tv_pop_left);
		tv_pop_right = (TextView) view.findViewById(R.id.tv_pop_right);
		TextView tv_pop_title = (TextView) view.findViewById(R.id.tv_pop_title);
		tv_pop_title.setText("删除此天的理由");
		deletePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		deletePop.setOutsideTouchable(true);
		deletePop.setAnimationStyle(R.style.MenuAnimationFade);
		deletePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// PopupWindow needs a background drawable for outside touches to dismiss it.
		deletePop.setBackgroundDrawable(new BitmapDrawable());

		tv_pop_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != deletePop && deletePop.isShowing()) {
					deletePop.dismiss();
					deletePop = null;
				}
			}
		});
		
		tv_pop_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String yuanyin = et_yuanyin.getText().toString();
				// Only an empty reason is rejected here; the text length is not checked.
				if(yuanyin!=null&&!yuanyin.equals("")){
					csUsers.getResumedatedtos().size();
					// Delete accepts any number of ids, but this popup always sends exactly one.
					String[] resumeid = new String[1];
					resumeid[0] = csUsers.getResumedatedtos().get(position)
							.getResumedateid();
					Delete(resumeid, yuanyin, position);
					if (null != deletePop && deletePop.isShowing()) {
						deletePop.dismiss();
						deletePop = null;
					}
				}else{
					AppUtils.toastText(CalculateSalaryForScActivity.this, "请输入删除原因 (2-14个字)");
				}
			}
		});

		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (null != deletePop && deletePop.isShowing()) {
					deletePop.dismiss();
					deletePop = null;
				}
				// Returning false lets the touch still reach the views inside the popup.
				return false;
			}
		});
		deletePop.showAtLocation((View) findViewById(R.id.hide), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Sends {"resumedateid": [ids], "remark": reason} through the URL built by CTRUrlManage. On
	 * status "0", it removes the date locally, recomputes the totals and refreshes the list;
	 * otherwise it toasts the server msg.
	 */
	protected void Delete(String[] resumeid, final String yuanyin, final int position) {
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < resumeid.length; i++) {
			try {
				jsonArray.put(i, resumeid[i]);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		JSONObject json = new JSONObject();
		try {
			json.put("resumedateid", jsonArray);
			json.put("remark", yuanyin);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> arg0) {
				String status = JsonUtils.getJsonParam(arg0.result, "status");
				String msg = JsonUtils.getJsonParam(arg0.result, "msg");
				if (status.equals("0")) {
					// Removes by index, so position must still name the same date as when the
					// popup opened.
					csUsers.getResumedatedtos().remove(position);
					AppUtils.toastText(CalculateSalaryForScActivity.this, "删除成功!");
					if (csUsers.getResumedatedtos().size() > 0) {
						// setT reads the first date, so it is skipped once the list is empty.
						setT();
					}
					adapter.notifyDataSetChanged();
				} else {
					AppUtils.toastText(CalculateSalaryForScActivity.this, msg);
				}
			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {

			}
		}.dateGet(CTRUrlManage.getDeleteUrl(this, json), this);
	}

	/**
	 * Recounts after a deletion. Unlike addView, it sums the workload of every date and leaves no
	 * space after 天. For example, two dates with workloads 2 and empty show "2天2.0".
	 */
	public void setT() {
		if (csUsers.getResumedatedtos().get(0).getWorkloadunit() != null && !csUsers.getResumedatedtos().get(0).getWorkloadunit().equals("")) {
			totalWorkload = new BigDecimal("0.00");
			for (int i = 0; i < csUsers.getResumedatedtos().size(); i++) {
				itemWorkload = new BigDecimal(TextUtils.isEmpty(csUsers.getResumedatedtos().get(i).getWorkload()) ? "0" : csUsers.getResumedatedtos().get(i).getWorkload());
				totalWorkload = totalWorkload.add(itemWorkload);
			}
			tv_totalworkload.setText((csUsers.getResumedatedtos().size()) + "天" + String.valueOf(totalWorkload.doubleValue()));
		}else{
			tv_totalworkload.setText((csUsers.getResumedatedtos().size()) + "");
		}
		// The day count becomes the number of remaining dates, which the workload callback then
		// reads.
		csUsers.setTotalworkday((csUsers.getResumedatedtos().size()) + "");
	}

	@Override
	public void widgetClick(View arg0) {

	}

	/**
	 * A RESULT_OK from the confirm screen keeps the list. Any other result, except one from the
	 * detail screen (code 1), removes every date sent for payroll by matching resumedateid.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == CONCODE) {
			Log.e("TAG", "正常返回不操作");
		} else {
			Log.e("TAG", "非正常返回刷新数据");
			if(requestCode!=1){
				for (int i = 0; i < csUsersok.getResumedatedtos().size(); i++) {
					for (int j = 0; j < csUsers.getResumedatedtos().size(); j++) {
						if (csUsers.getResumedatedtos().get(j).getResumedateid().equals(csUsersok.getResumedatedtos().get(i).getResumedateid())) {
							csUsers.getResumedatedtos().remove(j);
						}
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backInfo();
		}
		// The back key is always consumed here, because backInfo already finishes the activity.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Returns the possibly edited csUsers as "user" with RESULT_OK, whichever way the user leaves.
	 */
	public void backInfo() {
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("user", csUsers);
        intent.putExtras(mBundle);
        setResult(RESULT_OK, intent);
        finish();
    }

}
