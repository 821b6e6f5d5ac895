/*
 * Shows one unpaid worker's salary record, passed in the launching Intent under "user", with one
 * row per work day, and lets the bonus, deduction and remark be edited in a full-screen popup.
 * Confirming copies the popup's fields into tc, kk and beizhu1, and submitChange then sends them
 * with the payroll number. When the response status is "0", the record and its labels are updated
 * in place and the payable total is recomputed locally. The back arrow and the Back key both go
 * through backInfo, which returns to the screen named by the "from" extra.
 */
package com.dalvilor.tanlu.biz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.DateSalary;
import com.dalvilor.tanlubss.bean.WaitPayUsers;
import com.dalvilor.tanlubss.url.WorkManageUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CircularImage;
import com.dalvilor.tanlubss.view.CustomProgress;
import com.dalvilor.tanlubss.view.Timestamp;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类说明： 修改工资
 * 
 */
public class ChangeSalaryActivity extends BaseActivity {

	private ImageView left_icon;
	private CircularImage iv_icon;
	private TextView tv_username, tv_userphone, tv_jiben, tv_ticheng,
			tv_koukuan, tv_beizhu, tv_yingfa, tv_change;
	private List<DateSalary> salarylist = new ArrayList<DateSalary>();
	private LinearLayout l_date_salary;
	private CustomProgress progress;
	/**
	 * Stays null if the "user" extra is missing or is of another type; addView and widgetClick
	 * then skip all data work.
	 */
	private WaitPayUsers.UserdToList csUsers;
	/**
	 * Hold the bonus and deduction typed in the popup; the response callback in submitChange reads
	 * them after the request returns.
	 */
	private String tc, kk;
	private PopupWindow popTiCheng;// 弹出框提成
	private String beizhu1 = "";
	private String from;
	private View hide;
	@Override
	public void initViews() {
		setContentView(R.layout.layout_item_confirm_salary_change);
		setTitleBar("修改工资");
		ExitApplication.getInstance().addActivity(this);
		left_icon =(ImageView) findViewById(R.id.left_icon);
		left_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backInfo();
			}
		});
		// A ClassCastException from a wrong extra type is only printed, leaving csUsers null.
		try {
			csUsers = (WaitPayUsers.UserdToList) getIntent().getSerializableExtra("user");
			from = getIntent().getStringExtra("from");
		} catch (Exception e) {
			e.printStackTrace();
		}
		addView();
	}

	public void addView() {
		iv_icon = (CircularImage) this.findViewById(R.id.iv_icon);
		tv_username = (TextView) this.findViewById(R.id.tv_username);
		tv_userphone = (TextView) this.findViewById(R.id.tv_userphone);
		l_date_salary = (LinearLayout) this.findViewById(R.id.lv_date_salary);
		tv_jiben = (TextView) this.findViewById(R.id.tv_jiben);
		tv_ticheng = (TextView) this.findViewById(R.id.tv_ticheng);
		tv_koukuan = (TextView) this.findViewById(R.id.tv_koukuan);
		tv_beizhu = (TextView) this.findViewById(R.id.tv_beizhu);
		tv_yingfa = (TextView) this.findViewById(R.id.tv_yingfa);
		tv_change = (TextView) this.findViewById(R.id.tv_change);
		tv_change.setOnClickListener(this);
		hide = this.findViewById(R.id.hide);
		// Without a record, the views are bound but left empty, and tv_change does nothing.
		if(csUsers == null){
			return;
		}
		if (csUsers.getUserheaderimg() != null
				&& !csUsers.getUserheaderimg().equals("")) {
			XBitmap.displayImage(iv_icon, csUsers.getUserheaderimg(), this);
		}
		tv_username.setText(csUsers.getUsername());
		tv_userphone.setText(csUsers.getPhone());
		tv_jiben.setText(csUsers.getBasesalary());
		tv_ticheng.setText(csUsers.getBonus());
		tv_koukuan.setText(csUsers.getDeduction());
		tv_yingfa.setText("应发工资 " + csUsers.getTotalpay() + " 元");
		tv_beizhu.setText(csUsers.getNote());
		// The child-count check keeps a second call from adding the day rows twice.
		if (l_date_salary.getChildCount() == 0) {
			for (int i = 0; i < csUsers.getSalarydetails().size(); i++) {
				TextView tv = new TextView(this);
				// Each row is the date formatted by Timestamp.getDateToMD, a run of spaces as a
				// column gap, then the amount with a yuan suffix; the row height of 90 is in
				// pixels.
				tv.setText(Timestamp.getDateToMD(csUsers.getSalarydetails()
						.get(i).getWorkdate())
						+ "                  "
						+ csUsers.getSalarydetails().get(i).getSalary() + "元");
				android.widget.LinearLayout.LayoutParams lytp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, 90);
				tv.setLayoutParams(lytp);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setTextColor(Color.parseColor("#999999"));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				l_date_salary.addView(tv);
			}
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.tv_change:
			if (csUsers == null) {
				break;
			}
			View view = LayoutInflater.from(this).inflate(
					R.layout.pop_ticheng, null);
			TextView tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
			TextView tv_queren = (TextView) view.findViewById(R.id.tv_queren);
			final EditText et_jine = (EditText) view
					.findViewById(R.id.et_jine);
			final EditText et_jine2 = (EditText) view
					.findViewById(R.id.et_jine2);
			// The watcher is attached before setText, so the prefilled bonus is also cut to two
			// decimals.
			et_jine.addTextChangedListener(new MyTextWatcher());
			et_jine.setText(csUsers.getBonus());
			et_jine2.addTextChangedListener(new MyTextWatcher());
			et_jine2.setText(csUsers.getDeduction());
			final EditText et_beizhu = (EditText) view
					.findViewById(R.id.et_beizhu);
			et_beizhu.setText(csUsers.getNote());
			// The popup fills the screen and is focusable, so its edit fields can take keyboard
			// input.
			popTiCheng = new PopupWindow(view,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, true);
			popTiCheng.setOutsideTouchable(true);
			popTiCheng.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popTiCheng.setAnimationStyle(R.style.MenuAnimationFade);
			popTiCheng.setBackgroundDrawable(new BitmapDrawable());
			tv_quxiao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popTiCheng != null && popTiCheng.isShowing()) {
						popTiCheng.dismiss();
						popTiCheng = null;
					}
				}
			});
			tv_queren.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Bonus and deduction are trimmed but the remark is kept as typed; all three
					// are saved before submitChange reads them.
					tc = et_jine.getText().toString().trim();
					kk = et_jine2.getText().toString().trim();
					beizhu1 = et_beizhu.getText().toString();
					submitChange();
					if (popTiCheng != null && popTiCheng.isShowing()) {
						popTiCheng.dismiss();
						popTiCheng = null;
					}
				}
			});
			// A touch on the popup's root view that no child consumes closes the popup; returning
			// false lets the event carry on.
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (popTiCheng != null && popTiCheng.isShowing()) {
						popTiCheng.dismiss();
						popTiCheng = null;
					}
					return false;
				}

			});
			// hide serves only as the anchor view; the popup covers the whole window.
			popTiCheng.showAtLocation(hide,
					Gravity.BOTTOM, 0, 0);
			break;
		}
	}

	
	/**
	 * Shows a progress dialog, builds the JSON body, and sends it through the URL from
	 * WorkManageUrl.getSubmitChangeUrl. A JSONException is only printed, so the request still goes
	 * out with whatever fields were set.
	 */
	protected void submitChange() {
		progress = CustomProgress.show(this, "加载中", true);
		JSONObject json = new JSONObject();
		try {
			json.put("payrollno",csUsers.getSalarynoteno());
			json.put("bonus",tc);
			json.put("deduction",kk);
			json.put("remark",beizhu1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> response) {
				if(progress != null && progress.isShowing()){
					progress.cancel();
				}
				String status = JsonUtils.getJsonParam(response.result, "status");
				String msg = JsonUtils.getJsonParam(response.result, "msg");
				// Only status "0" writes the new values into csUsers and the labels; any other
				// status shows the server's msg and changes nothing.
				if(status.equals("0")){
					csUsers.setBonus(tc);
					csUsers.setDeduction(kk);
					tv_ticheng.setText(tc);
					tv_koukuan.setText(kk);
					csUsers.setNote(beizhu1);
					tv_beizhu.setText(beizhu1);
					// The total is recomputed only when both bonus and deduction are non-empty;
					// otherwise the label keeps the old total.
					if (kk != null && !kk.equals("") && tc != null && !tc.equals("")) {
						BigDecimal b1 = new BigDecimal(csUsers.getBasesalary());
						BigDecimal b2 = new BigDecimal(csUsers.getBonus());
						BigDecimal b3 = new BigDecimal(csUsers.getDeduction());
						b1 = b1.add(b2).subtract(b3);
						// The result passes through a double before printing, e.g. 3000 + 200.5 -
						// 50 gives 3150.5, while a whole result such as 3000 prints as 3000.0.
						csUsers.setTotalpay(BigDecimal.valueOf(b1.doubleValue()).toPlainString());
						tv_yingfa.setText("应发工资 " + csUsers.getTotalpay() + " 元");
					}
					AppUtils.toastText(ChangeSalaryActivity.this, "修改成功!");
				}else{
					AppUtils.toastText(ChangeSalaryActivity.this, msg);
				}
				
			}
			
			@Override
			public void failureInitViews(HttpException error, String message) {
				if(progress != null && progress.isShowing()){
					progress.cancel();
				}				
			}
		}.dateGet(WorkManageUrl.getSubmitChangeUrl(this, json), this);
	}

	/**
	 * Limits a money field to at most two decimal places and removes a leading decimal point.
	 */
	class MyTextWatcher implements TextWatcher {
		public MyTextWatcher() {
			super();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		// 限制最多两位小数，且不能以小数点开头
		@SuppressLint("NewApi")
		@Override
		public void afterTextChanged(android.text.Editable s) {
			// Example: typing "12.345" gives d = 2 and 3 decimals, so the character at index 5 is
			// removed, leaving "12.34". Each deletion changes the text and runs this watcher
			// again. With ".567", the last digit goes first, giving ".56", and the next pass drops
			// the leading point, giving "56".
			String temp = s.toString();
			int d = temp.indexOf(".");
			if (d >= 0) {
				if (temp.length() - d - 1 > 2) {
					s.delete(d + 3, d + 4);
				}else if (d == 0) {
					s.delete(d, d + 1);
				}
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backInfo();
		}
		// Back is reported as handled, so it goes only through backInfo; other keys get the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

	}
	/**
	 * Any other "from" value, null included, does nothing, so Back then leaves the user on this
	 * screen. CLEAR_TOP brings an existing instance of the target forward and closes the screens
	 * above it.
	 */
	public void backInfo() {
		if("waitpay".equals(from)){
			Intent intent = new Intent(ChangeSalaryActivity.this, PayOffActivity.class);
			intent.putExtra("currentView", "3");
			intent.putExtra("currentJobId", csUsers.getJobid());
			intent.putExtra("jobname", csUsers.getJobname());
			System.out.println("haha:   "+csUsers.getJobid());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}else if("waitpaysearch".equals(from)){
			Intent intent1 = new Intent(ChangeSalaryActivity.this, PaySalarySearchActivity.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent1);
			finish();
		}
		
	}
}
