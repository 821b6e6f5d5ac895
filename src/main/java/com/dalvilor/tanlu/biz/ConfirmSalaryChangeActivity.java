/*
 * Edits one payroll row received as the "user" extra and hands it back through backInfo with
 * RESULT_OK. addView fills the labels and recomputes each work date's salary, storing it on the
 * row's ResumeDates. A popup edits bonus, deduction and remark, then recalculates yingfa as jiben
 * + ticheng − koukuan. All changes are made directly on csUsers, which is what the caller gets
 * back.
 */
package com.dalvilor.tanlu.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.CSData.CSUsers;
import com.dalvilor.tanlubss.bean.CSData.CSUsers.ResumeDates;
import com.dalvilor.tanlubss.bean.DateSalary;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.view.CircularImage;
import com.dalvilor.tanlubss.view.Timestamp;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 确认工资编辑
 */
public class ConfirmSalaryChangeActivity extends BaseActivity {

	private ImageView left_icon;
	private CircularImage iv_icon;
	private TextView tv_username;
	private TextView tv_userphone;
	private TextView  tv_jiben;
	private TextView tv_ticheng;
	private TextView tv_koukuan;
	private TextView tv_yingfa;
	private TextView tv_beizhu;
	/**
	 * Display rows rebuilt by addView; cleared first so a second call does not double them.
	 */
	private List<DateSalary> salarylist = new ArrayList<DateSalary>();

	private LinearLayout l_date_salary;

	private View hide;
	/**
	 * The row being edited. It is changed in place and returned whole by backInfo, and it is null
	 * if the extra could not be read.
	 */
	private CSUsers csUsers;
	private TextView tv_change;
	private PopupWindow popTiCheng;
	/**
	 * Holds the last remark saved from the popup.
	 */
	private String beizhu1="";

	@Override
	public void initViews() {
		setContentView(R.layout.layout_item_confirm_salary_change);
		setTitleBar("修改工资");
		ExitApplication.getInstance().addActivity(this);
		left_icon = (ImageView) findViewById(R.id.left_icon);
		left_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backInfo();
			}
		});
		
		 try {
			 csUsers = (CSUsers)getIntent().getSerializableExtra("user");
		 } catch (Exception e) {
			e.printStackTrace();
		}
		 // When csUsers is null, addView only looks up the views and fills nothing.
		 addView();
	}
	
	/*
	 * 返回键：带回修改后的数据
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always returns the current row through backInfo and consumes the key; other keys
		// get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			backInfo();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	//设置返回信息
	public void backInfo(){
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("user",csUsers);
		intent.putExtras(mBundle);
		this.setResult(Activity.RESULT_OK, intent);
		this.finish();
	}

	public void addView() {
		iv_icon = (CircularImage) findViewById(R.id.iv_icon);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_userphone = (TextView) findViewById(R.id.tv_userphone);
		l_date_salary = (LinearLayout) findViewById(R.id.lv_date_salary);
		tv_jiben = (TextView) findViewById(R.id.tv_jiben);
		tv_ticheng = (TextView) findViewById(R.id.tv_ticheng);
		tv_koukuan = (TextView) findViewById(R.id.tv_koukuan);
		tv_beizhu = (TextView) findViewById(R.id.tv_beizhu);
		tv_yingfa =(TextView) findViewById(R.id.tv_yingfa);
		tv_change = (TextView) findViewById(R.id.tv_change);
		tv_change.setOnClickListener(this);
		hide = findViewById(R.id.hide);
		if (csUsers != null) {
			if (csUsers.getUserheaderimg() != null && !csUsers.getUserheaderimg().equals("")) {
				XBitmap.displayImage(iv_icon, csUsers.getUserheaderimg(), this);
			}
			tv_username.setText(csUsers.getUsername());
			tv_userphone.setText(csUsers.getPhone());
			tv_jiben.setText(csUsers.getJiben());
			tv_ticheng.setText(csUsers.getTicheng());
			tv_koukuan.setText(csUsers.getKoukuan());
			tv_yingfa.setText("应发工资 "+csUsers.getYingfa()+" 元");
			tv_beizhu.setText(csUsers.getBeizhu());

			List<ResumeDates> resumedatedtos = csUsers.getResumedatedtos();
			String unitprice = csUsers.getJobsalary();
			// The unit price must be a decimal string, since every piece-work date multiplies by
			// it.
			BigDecimal danjia = new BigDecimal(unitprice);
			salarylist.clear();
			for (int i = 0, jcount = resumedatedtos.size(); i < jcount; i++) {
				DateSalary ds = new DateSalary();
				ds.setDate(resumedatedtos.get(i).getWorkdate());
				// A non-empty workloadunit marks piece work: salary = unit price × workload.
				// Otherwise the date is hourly and its pay is used as is.
				if (resumedatedtos.get(i).getWorkloadunit() != null && !resumedatedtos.get(i).getWorkloadunit().equals("")) {
					// 工作量类型是计件
					BigDecimal interestRate = new BigDecimal(resumedatedtos.get(i).getWorkload());
					BigDecimal interest = danjia.multiply(interestRate);
					// Goes through double, e.g. price "12.5" × workload "4" = 50.00 becomes
					// "50.0".
					ds.setMoney(String.valueOf(interest.doubleValue()));
					// Writing salary back onto ResumeDates is what ConfirmSalaryActivity later
					// posts as each date's salary.
					resumedatedtos.get(i).setSalary(String.valueOf(interest.doubleValue()));
					// Overwritten on every date, so the last date's type decides whether the
					// workload total is appended.
					csUsers.setGongzuoliang(csUsers.getTotalworkday() + "天 " + csUsers.getTotalworkload());
				} else {
					// 工作类型是计时
					ds.setMoney(resumedatedtos.get(i).getPay());
					resumedatedtos.get(i).setSalary(resumedatedtos.get(i).getPay());
					csUsers.setGongzuoliang(csUsers.getTotalworkday() + "天 ");
				}
				salarylist.add(ds);
			}
			// Text rows are added only when the container is empty, so calling addView again does
			// not duplicate them.
			if (l_date_salary.getChildCount() == 0) {
				for (int i = 0; i < salarylist.size(); i++) {
					TextView tv = new TextView(this);
					tv.setText(Timestamp.getDateToMD(salarylist.get(i).getDate()) + "                  "
							+ salarylist.get(i).getMoney() + "元");
					LinearLayout.LayoutParams lytp = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, 90);
					tv.setLayoutParams(lytp);
					tv.setGravity(Gravity.CENTER_VERTICAL);
					tv.setTextColor(Color.parseColor("#999999"));
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					l_date_salary.addView(tv);
				}
			}
		}
	}

	/**
	 * 控制金额输入的格式和位数
	 */
	class MyTextWatcher implements TextWatcher {

		public MyTextWatcher() {
		}

		@SuppressLint("NewApi")
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@SuppressLint("NewApi")
		@Override
		public void afterTextChanged(Editable s) {

			// Allows at most two decimals and no leading dot. "1.234" has three digits after the
			// dot, so the character at dot+3 is deleted, giving "1.23". ".5" becomes "5". The
			// delete re-triggers this watcher, so longer tails are trimmed one character per pass.
			String temp = s.toString();
			int d = temp.indexOf(".");
			if (d >= 0) {
				if ((temp.length() - d - 1) > 2) {
					s.delete(d + 3, d + 4);
				} else if (d == 0) {
					s.delete(d, d + 1);
				}
			}
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.tv_change: // 编辑工资
			// Opens a full-screen popup prefilled with the row's current bonus, deduction and
			// remark. Nothing is saved until confirm is pressed.
			LayoutInflater mLayoutInflater = LayoutInflater.from(this);
			View view = mLayoutInflater.inflate(R.layout.pop_ticheng, null);
			final TextView tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
			TextView tv_queren = (TextView) view.findViewById(R.id.tv_queren);
			final EditText et_jine = (EditText) view.findViewById(R.id.et_jine);
			final EditText et_jine2 = (EditText) view.findViewById(R.id.et_jine2);
			et_jine.addTextChangedListener(new MyTextWatcher());
			et_jine.setText(csUsers.getTicheng());
			et_jine2.addTextChangedListener(new MyTextWatcher());
			et_jine2.setText(csUsers.getKoukuan());
			final EditText et_beizhu = (EditText) view.findViewById(R.id.et_beizhu);
			et_beizhu.setText(csUsers.getBeizhu());
			// Focusable is true so the popup's EditTexts can take keyboard input.
			popTiCheng = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			popTiCheng.setOutsideTouchable(true);
			popTiCheng.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popTiCheng.setAnimationStyle(R.style.MenuAnimationFade);
			// A background drawable is set so that the outside-touch setting takes effect.
			popTiCheng.setBackgroundDrawable(new BitmapDrawable());
			tv_quxiao.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != popTiCheng && popTiCheng.isShowing()) {
						popTiCheng.dismiss();
						popTiCheng = null;
					}
				}
			});
			tv_queren.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String tc = et_jine.getText().toString().trim();
					String kk = et_jine2.getText().toString().trim();
					// Both amounts are required, but the remark may be left empty.
					if (kk == null || kk.equals("") || tc == null || tc.equals("")) {
						AppUtils.toastText(ConfirmSalaryChangeActivity.this, "请输入金额");
						return;
					}
					DecimalFormat format = new DecimalFormat("0.00");
					format.format(new BigDecimal(tc));
					format.format(new BigDecimal(kk));
					csUsers.setTicheng(tc);
					csUsers.setKoukuan(kk);
					tv_ticheng.setText(tc);
					tv_koukuan.setText(kk);
					//应发工资更改   实发= 基本+提成-扣款
					BigDecimal base = new BigDecimal(csUsers.getJiben());
					BigDecimal bonus = new BigDecimal(csUsers.getTicheng());
					BigDecimal deduction = new BigDecimal(csUsers.getKoukuan());
					// Example: jiben 200, ticheng 30.50, koukuan 10 gives 220.50. The next line
					// goes through double, so it is stored as "220.5".
					base=base.add(bonus).subtract(deduction);
					csUsers.setYingfa(BigDecimal.valueOf(base.doubleValue()).toPlainString());
					tv_yingfa.setText("应发工资 "+csUsers.getYingfa()+" 元");  //修改 工资单里的应发工资
					
					// The remark is replaced by the field's text, which starts out holding the
					// old remark.
					beizhu1 = et_beizhu.getText().toString();
					csUsers.setBeizhu(beizhu1);
					tv_beizhu.setText(beizhu1);     //修改 工资单里的备注信息
					if (null != popTiCheng && popTiCheng.isShowing()) {
						popTiCheng.dismiss();
						popTiCheng = null;
					}
				}
			});
			// Touches that reach the popup's root view, and are not handled by a child, close it
			// without saving. Returning false leaves the event unconsumed.
			view.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (null != popTiCheng && popTiCheng.isShowing()) {
						popTiCheng.dismiss();
						popTiCheng = null;
					}
					return false;
				}
			});
			// Anchored through the hide view's window at the bottom; with MATCH_PARENT it covers
			// the screen.
			popTiCheng.showAtLocation(hide, Gravity.BOTTOM, 0, 0);
			break;
		default:
			break;
		}
	}
}
