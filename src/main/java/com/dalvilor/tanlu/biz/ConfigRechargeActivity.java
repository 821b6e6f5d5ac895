/*
 * Provides the recharge screen, where the user enters an amount and picks one of two pay modes
 * from a bottom popup. The amount field's watcher enables the submit button only while the field
 * is non-empty, and it trims input to two decimals. Alipay mode hands the amount to
 * PayDemoActivity. UnionPay mode chains three calls: GetAccountSeq fetches a sequence number,
 * SubmitPay sends the recharge request, and the returned orderid launches the UnionPay control.
 * onActivityResult reads that control's result, reports it back to the server using the stored
 * serialno, and on success rebuilds the money-management screen.
 */
package com.dalvilor.tanlu.biz;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.url.ChongzhiUrl;
import com.dalvilor.tanlubss.url.MoneyManageUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

/**
 * 充值页面
 */
	public class ConfigRechargeActivity extends BaseActivity {

	private EditText tvMoney;
	private Button btnSubmit;
	/**
	 * Set to the current screen in initViews, so it holds whichever instance last ran initViews.
	 */
	public static ConfigRechargeActivity instance = null;

	// 充值方式部分
	private LinearLayout layout_chose_recharge_mode;
	private ImageView iv_bank_or_zhifubao_ico;
	private TextView tv_bank_or_zhifubao;

	// 弹出显示充值方式的布局部分
	private ImageView iv_close_paymode;
	/**
	 * These popup views are re-bound each time showPopWindow inflates a new layout, so they refer
	 * to the most recently shown popup.
	 */
	private LinearLayout layout_chose_zhifubao_mode;
	private LinearLayout layout_chose_yinlian_mode;

	private ImageView iv_zhifubao_right;
	private ImageView iv_yinlian_right;
	/**
	 * Replaced on every showPopWindow call; the content touch listener sets it back to null after
	 * dismissing.
	 */
	private PopupWindow popupwindow;
	private RelativeLayout layout_parent;
	private View tv_hide;

	// 1：代表支付宝支付，2：代表银联支付
	private int payMode = 1;

	/**
	 * Parsed on submit and read later by addParame, so the sequence request and the recharge URL
	 * use the same amount.
	 */
	private double moneyNum;
	private String orderid = null;
	// 银联支付控件的环境模式
	private final String mMode = "00";
	/**
	 * Filled by SubmitPay's response and read by GetBackInter and GetBackErrorInter when the
	 * payment result is reported back.
	 */
	private String serialno;

	private View view_top_grey;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_config_recharge);
		setTitleBar("充值");
		ExitApplication.getInstance().addActivity(this);
		instance = this;
		tvMoney = (EditText) findViewById(R.id.tv_money);
		// The watcher below keeps the submit button enabled only while text is present, so
		// widgetClick never parses an empty field.
		tvMoney.addTextChangedListener(new MyTextWatcher());

		btnSubmit = (Button) findViewById(R.id.btn_submit);

		layout_chose_recharge_mode = (LinearLayout) findViewById(R.id.layout_chose_recharge_mode);

		iv_bank_or_zhifubao_ico = (ImageView) findViewById(R.id.iv_bank_or_zhifubao_ico);
		tv_bank_or_zhifubao = (TextView) findViewById(R.id.tv_bank_or_zhifubao);
		view_top_grey = findViewById(R.id.view_top_grey);
		layout_chose_recharge_mode.setOnClickListener(this);
		tv_hide = findViewById(R.id.tv_hide);
		btnSubmit.setOnClickListener(this);
	}

	class MyTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@SuppressLint("NewApi")
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!s.toString().equals("")) {
				btnSubmit.setEnabled(true);
				// setBackground exists only from API 16, so older devices take the
				// setBackgroundDrawable branch; both branches set the same drawable.
				if (android.os.Build.VERSION.SDK_INT < 16) {
					// 16才以下的SDK版本,用setBackgroundDrawable
					btnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg));
				} else {
					// 16用setBackground,有版本兼容性问题
					btnSubmit.setBackground(getResources().getDrawable(R.drawable.button_bg));
				}

			} else {
				btnSubmit.setEnabled(false);
				if (android.os.Build.VERSION.SDK_INT < 16) {
					// 16才以下的SDK版本,用setBackgroundDrawable
					btnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_no));
				} else {
					// 16用setBackground,有版本兼容性问题
					btnSubmit.setBackground(getResources().getDrawable(R.drawable.bg_no));
				}
			}
		}

		@SuppressLint("NewApi")
		@Override
		public void afterTextChanged(Editable s) {
			String temp = s.toString();
			int d = temp.indexOf(".");
			if (d >= 0) {
				// 不能超过2位小数
				if (temp.length() - d - 1 > 2) {
					// When more than two digits follow the dot, the third one is deleted, e.g.
					// "12.345": the dot is at 2, 6-2-1 = 3 > 2, so delete(5,6) gives "12.34".
					s.delete(d + 3, d + 4);
				} else if (d == 0) {
					// 第一个不能是"."
					s.delete(d, d + 1);
				}
			}
		}
	};

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// 输入框中输入的金额
			moneyNum = Double.parseDouble(AppUtils.toStringTrim(tvMoney));
			if (moneyNum > 0) {
				if (payMode == 1) {
					Intent intent = new Intent(ConfigRechargeActivity.this,
							PayDemoActivity.class);
					intent.putExtra("money", moneyNum);
					// The type extra of 1 marks this Alipay payment as a recharge for
					// PayDemoActivity.
					intent.putExtra("type", 1);// 类型为充值时的支付；
					startActivity(intent);
				} else if (payMode == 2) {
					// 支付时，先生成当前时间的交易流水号
					GetAccountSeq();

				}
			} else {
				AppUtils.toastText(ConfigRechargeActivity.this, "金额不能为 0 元");
			}

			break;

		case R.id.layout_chose_recharge_mode:
			// Opens the bottom popup, anchored on tv_hide, with the tick on the mode that is
			// currently selected.
			showPopWindow(tv_hide, payMode);
			break;
		case R.id.iv_close_paymode:
			popupwindow.dismiss();
			break;
		case R.id.layout_chose_zhifubao_mode:
			// Updates the mode, the popup ticks and the summary row together, then closes the
			// popup so the next submit uses the new mode.
			payMode = 1;
			iv_zhifubao_right.setVisibility(View.VISIBLE);
			iv_yinlian_right.setVisibility(View.INVISIBLE);
			iv_bank_or_zhifubao_ico.setImageResource(R.drawable.alipay);
			tv_bank_or_zhifubao.setText("支付宝充值");

			popupwindow.dismiss();
			break;

		case R.id.layout_chose_yinlian_mode:
			payMode = 2;
			iv_yinlian_right.setVisibility(View.VISIBLE);
			iv_zhifubao_right.setVisibility(View.INVISIBLE);
			iv_bank_or_zhifubao_ico.setImageResource(R.drawable.unipay);
			tv_bank_or_zhifubao.setText("中国银联充值");

			popupwindow.dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * 交易前生成本次交易的序列号
	 */
	public void GetAccountSeq() {
		// On status "0" with a non-null seq, this chains into SubmitPay with the UnionPay recharge
		// URL. Any other status shows the server's msg, and transport failures are ignored.
		XHttpuTools httptools = new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> response) {
				String status = JsonUtils.getJsonParam(response.result, "status");
				if ("0".equals(status)) {
					String seq = JsonUtils.getJsonParam(response.result, "seq");
					if (seq == null) {
						Toast.makeText(ConfigRechargeActivity.this, "获取序列号失败", Toast.LENGTH_SHORT).show();
					} else {
						SubmitPay(addParame(seq));
					}
				} else {
					Toast.makeText(ConfigRechargeActivity.this, JsonUtils.getJsonParam(response.result, "msg"), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
			}
		};
		httptools.dateGet(MoneyManageUrl.getSeq(this), this);
	}

	/**
	 * 银联和支付宝支付请求 Submit Pay
	 */
	public void SubmitPay(String URL){
		XHttpuTools httptools = new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> response) {
				String status = JsonUtils.getJsonParam(response.result, "status");
				if ("0".equals(status)) {
					//payMode=1 为支付宝支付，否则为银联支付
					if(payMode==1){
						// With payMode 1, a successful response goes straight to
						// PaySucceedActivity with the raw JSON as the "result" extra.
						startActivity(new Intent(ConfigRechargeActivity.this,
										PaySucceedActivity.class)
										.putExtra("result", response.result));	
					}else{
						serialno=JsonUtils.getJsonParam(response.result, "serialno");
						orderid = JsonUtils.getJsonParam(response.result, "orderid"); 
						// The control is launched unless both fields are missing, so a response
						// carrying only serialno still starts it with a null orderid.
						if(serialno ==null && orderid==null){
							Toast.makeText(ConfigRechargeActivity.this, "获取充值序列号失败",Toast.LENGTH_SHORT).show(); 
						}else
						{
							// The UnionPay control reports back through onActivityResult with a
							// "pay_result" extra.
							UPPayAssistEx.startPayByJAR(ConfigRechargeActivity.this,PayActivity.class, null, null, orderid, mMode);	
						}	
					}
					
				} else {
					Toast.makeText(ConfigRechargeActivity.this,
							JsonUtils.getJsonParam(response.result, "msg"),Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
			}
		};
		// A URL containing either account path is sent with datePostForParams, and anything else
		// is sent as a GET; both show the "正在提交" progress text.
		if(URL.indexOf("account/tanlupay")!=-1 || URL.indexOf("account/yinlianpay")!=-1){
			httptools.datePostForParams(URL, this, "正在提交");
		}else{
			httptools.dateGet(URL, this,"正在提交");
		}
		
	}

	/**
	 * 银联充值
	 * @param seq 生成流水号
	 * @return
	 */
	public String addParame(String seq) {
		// Builds the recharge URL from the amount parsed at submit time and the server sequence
		// number.
		return ChongzhiUrl.getRechargeUrl_YL(moneyNum, seq, this);
	}

	/**
	 * 弹框下方显示选择充值方式
	 * */
	private void showPopWindow(View hide, int sign) {

		// 关闭键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard first so it does not cover the popup that slides in from the
		// bottom.
		imm.hideSoftInputFromWindow(layout_chose_recharge_mode.getWindowToken(),
				0);

		View view = LayoutInflater.from(this).inflate(
				R.layout.recharge_popwindow_mode, null);

		// 控制弹出框自定义宽高
		popupwindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, true);

		// 设置点击弹出框之外区域可以收起
		popupwindow.setOutsideTouchable(true);

		// 弹出框内部点击事件绑定
		InitPopWindowView(view);

		// Only the current mode's tick is made visible; the other keeps the state it has in the
		// freshly inflated layout.
		if (sign == 1) {
			iv_zhifubao_right.setVisibility(View.VISIBLE);
		} else if (sign == 2) {
			iv_yinlian_right.setVisibility(View.VISIBLE);
		}

		// 加载弹出框出现的动画效果
		popupwindow.setAnimationStyle(R.style.chongzhiAnimationFade);

		// The grey overlay is shown for as long as the popup is up, and the dismiss listener below
		// hides it again.
		view_top_grey.setVisibility(View.VISIBLE);
		// Gives the popup a background so outside touches can dismiss it, working with
		// setOutsideTouchable.
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		popupwindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						view_top_grey.setVisibility(View.GONE);
					}
				});

		// 点击屏幕消失
		view.setOnTouchListener(new View.OnTouchListener() {
			// Any touch on the popup content dismisses it and clears the field. Returning false
			// lets the touched child still get its click.
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});

		popupwindow
				.showAtLocation(hide, Gravity.BOTTOM, 0, 0);
	}

	private void InitPopWindowView(View view) {

		iv_close_paymode = (ImageView) view.findViewById(R.id.iv_close_paymode);
		layout_chose_zhifubao_mode = (LinearLayout) view
				.findViewById(R.id.layout_chose_zhifubao_mode);
		layout_chose_yinlian_mode = (LinearLayout) view
				.findViewById(R.id.layout_chose_yinlian_mode);

		iv_zhifubao_right = (ImageView) view.findViewById(R.id.iv_zhifubao_right);
		iv_yinlian_right = (ImageView) view.findViewById(R.id.iv_yinlian_right);
		layout_parent = (RelativeLayout) view.findViewById(R.id.layout_parent);

		// All three views route clicks to widgetClick, whose popup cases rely on these fields
		// having been bound here.
		iv_close_paymode.setOnClickListener(this);
		layout_chose_zhifubao_mode.setOnClickListener(this);
		layout_chose_yinlian_mode.setOnClickListener(this);
	}

	
	  /**
	   * Reports a successful UnionPay payment for serialno with flag 1, and shows the server msg
	   * only when the status is "0".
	   */
	  public void GetBackInter(){ XHttpuTools httptools = new
	  XHttpuTools() {
	  
	  @Override public void initViews(ResponseInfo<String> response) { String
	  status = JsonUtils.getJsonParam(response.result, "status");
	  //银联支付正常返回信息 支付成功
	  if("0".equals(status)){
	  AppUtils.toastText(ConfigRechargeActivity.this,
	  JsonUtils.getJsonParam(response.result,"msg")); } }
	  
	  @Override public void failureInitViews(HttpException error, String msg) { }
	  }; httptools.dateGet(MoneyManageUrl.getBack(serialno, 1, this), this); }
	 
	/**
	 * 获取银联支付失败的返回
	 */
	public void GetBackErrorInter() {
		// Reports a failed or cancelled UnionPay payment for serialno with flag 0, using the same
		// status and msg handling as GetBackInter.
		XHttpuTools httptools = new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> response) {
				String status = JsonUtils.getJsonParam(response.result, "status");
				if("0".equals(status)){
					AppUtils.toastText(ConfigRechargeActivity.this, JsonUtils.getJsonParam(response.result,"msg"));
				}
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
			}
		};
		httptools.dateGet(MoneyManageUrl.getBack(serialno, 0, this), this);
	}

	/**
	 * 支付成功之后支付页面销毁，回到资金明细
	 */
	public void colsePayPath() {
		// Finishes the existing money-management screen through its static instance, then starts a
		// fresh one and closes this screen, leaving the new money-management screen on top.
		MoneyManageActivity.instance.finish();
		startActivity(new Intent(ConfigRechargeActivity.this,
				MoneyManageActivity.class));
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			String msg = "";
			// 支付控件返回字符串:success、fail、cancel
			// 分别代表支付成功，支付失败，支付取消
			String str = data.getExtras().getString("pay_result");
			// success reports with flag 1 and closes the recharge screen, while fail and cancel
			// report with flag 0. Any other value leaves msg empty and makes no report, but the
			// dialog is still shown.
			if (str.equalsIgnoreCase("success")) {
				msg = "支付成功！";
				// 支付成功之后执行
				GetBackInter();
				colsePayPath();//销毁当前的充值页面，所有的结果页面显示全部统一在资金明细中
			} else if (str.equalsIgnoreCase("fail")) {
				msg = "支付失败！";
				GetBackErrorInter();
			} else if (str.equalsIgnoreCase("cancel")) {
				msg = "用户取消了支付";
				GetBackErrorInter();
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("支付结果通知");
			builder.setMessage(msg);
			builder.setInverseBackgroundForced(true);
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	}

}
