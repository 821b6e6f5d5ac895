/*
 * Runs a withdrawal flow. setView shows the card from the "bank" extra, or later the card chosen
 * on ChoseBankCardActivity via DefineUtil.bankcard, together with the "money" balance extra.
 * Submit calls isSetPassWord, which asks the server whether a payment password exists. If one
 * does, the amount is checked against the balance and a password dialog opens; if not, the user is
 * offered password setup. Confirming the dialog calls getSeq for a serial number, and only a
 * successful reply chains into bssCashOut, which posts serial, password, card id and amount. The
 * submit button stays disabled from getSeq until a reply or failure re-enables it.
 */
package com.dalvilor.tanlu.biz;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.Bankcard;
import com.dalvilor.tanlubss.url.MoneyManageUrl;
import com.dalvilor.tanlubss.url.WorkManageUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.MyAlertDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public class TiXianActivity extends BaseActivity {
	private ImageView bankIcon;
	private TextView bankName, bankNum, bankCityName, balance;
	private EditText amount, pass_word;
	private RelativeLayout tiXianBank;
	private Bankcard bankcard;
	/**
	 * moneyNum is the balance from the intent, defaulting to 0; tixianNum is the amount parsed in
	 * isSetPassWord and sent by bssCashOut.
	 */
	private double moneyNum, tixianNum;
	private Button submit;
	/**
	 * inputPW comes from the password dialog and onlySeq from getSeq; both must be set before
	 * bssCashOut builds its request.
	 */
	private String inputPW, outPw, onlySeq;
	private TextView sub_cancle, sub_ok;
	private View container_alert;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_ti_xian);
		setTitleBar("提现");
		// ====退出时用 add
		ExitApplication.getInstance().addActivity(this);
		bankcard = (Bankcard) getIntent().getSerializableExtra("bank");
		moneyNum = getIntent().getDoubleExtra("money", 0);
		setView();
	}

	@Override
	protected void onResume() {
		// 从ChoseBankCardActivity回到当前界面
		if (DefineUtil.bankcard != null) {
			// A non-null shared card replaces the intent card on every resume, including the
			// first, and setView redraws the labels.
			bankcard = DefineUtil.bankcard;
			setView();
		}
		super.onResume();
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		// 提交
		case R.id.submit:
			isSetPassWord();
			break;
		// 换卡
		case R.id.tiXianBank:
			startActivity(new Intent(TiXianActivity.this,
					ChoseBankCardActivity.class));
			break;

		default:
			break;
		}
	}

	public void setView() {
		bankIcon = (ImageView) findViewById(R.id.tiBankImg);
		bankName = (TextView) findViewById(R.id.tiBankName);
		bankNum = (TextView) findViewById(R.id.tiBankNum);
		balance = (TextView) findViewById(R.id.nowYuE);
		amount = (EditText) findViewById(R.id.Amount);
		tiXianBank = (RelativeLayout) findViewById(R.id.tiXianBank);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		amount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 最多两位小数，且不能以小数点开头
				String temp = s.toString();
				// Keeps at most two decimals and no leading dot. For "12.345" the dot is at 2 and
				// 6-2-1=3>2, so index 5 is deleted, giving "12.34". For ".5" the leading dot is
				// removed, giving "5". Each delete re-enters afterTextChanged, which checks the
				// new text again.
				int posDot = temp.indexOf(".");
				if (posDot >= 0) {
					if (temp.length() - posDot - 1 > 2) {
						s.delete(posDot + 3, posDot + 4);
					} else if (posDot == 0) {
						s.delete(posDot, posDot + 1);
					}
				}
			}
		});
		tiXianBank.setOnClickListener(this);
		// With no card, the bank labels are left as they are and only the balance line is set.
		if (bankcard != null) {
			XBitmap.displayImage(bankIcon, bankcard.getBanklogo(), this);// 银行头像
			// Shows the last four characters of the card number, for example "6222001234567890"
			// gives "7890". When present, the city is prepended. A number shorter than four
			// characters would throw StringIndexOutOfBoundsException.
			if (bankcard.getCityname() == null
					|| "".equals(bankcard.getCityname())) {
				bankNum.setText("尾号： "
						+ bankcard
								.getBankno()
								.substring(
										bankcard.getBankno().length() - 4));
			} else {
				bankNum.setText(bankcard.getCityname()
						+ "   "
						+ "尾号： "
						+ bankcard
								.getBankno()
								.substring(
										bankcard.getBankno().length() - 4));// 银行卡卡号
			}

			bankName.setText(bankcard.getBankname());
		}
		// Concatenating a double prints at least one decimal, for example 100 shows as "100.0".
		balance.setText("当前账号余额为 " + moneyNum + " 元");
	}

	// 1.获取流水号
	public void getSeq() {
		// Disabled for the whole serial-then-cash-out chain; each failure or non-zero status path
		// turns it back on.
		submit.setEnabled(false);
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> response) {
				String status = JsonUtils
						.getJsonParam(response.result, "status");// 错误标记、
				String msg = JsonUtils.getJsonParam(response.result, "msg");// 消息、
				String seq = JsonUtils.getJsonParam(response.result, "seq");
				if ("0".equals(status)) {
					// The serial is stored before bssCashOut reads it through onlySeq.
					onlySeq = seq;
					bssCashOut();
				} else {
					AppUtils.toastText(TiXianActivity.this, msg);
					submit.setEnabled(true);
				}

			}

			@Override
			public void failureInitViews(HttpException error, String message) {

				submit.setEnabled(true);
			}
		}.dateGet(MoneyManageUrl.getSeq(this), this);
	}

	// 2.提现
	public void bssCashOut() {
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> response) {
				String status = JsonUtils
						.getJsonParam(response.result, "status");// 错误标记、
				String msg = JsonUtils.getJsonParam(response.result, "msg");// 消息、
				// On success, closes AddBankCardActivity if it is still alive, then this screen,
				// and toasts the server message. Every reply re-enables submit.
				if ("0".equals(status)) {
					if (AddBankCardActivity.instance != null) {
						AddBankCardActivity.instance.finish();
					}
					finish();
					AppUtils.toastText(TiXianActivity.this, msg);
				} else {
					AppUtils.toastText(TiXianActivity.this, msg);
				}
				submit.setEnabled(true);
			}

			@Override
			public void failureInitViews(HttpException error, String message) {
				submit.setEnabled(true);
			}
		}.datePostForParams(MoneyManageUrl.cashOut(onlySeq, inputPW, bankcard
				.getBankcardid(), Double.valueOf(tixianNum), this), this,
				"正在提交...");
	}

	/** 弹出输入支付密码 */
	private void inputTitleDialog() {

		// Inflates a fresh view each time. The dialog cannot be cancelled, so only its two buttons
		// close it. Clearing the two focus flags after show lets the password field take the soft
		// keyboard, which setSoftInputMode then opens.
		container_alert = LayoutInflater.from(this).inflate(
				R.layout.alert_dilog_view, null);
		sub_ok = (TextView) container_alert.findViewById(R.id.sub_ok);
		sub_cancle = (TextView) container_alert.findViewById(R.id.sub_cancle);
		pass_word = (EditText) container_alert.findViewById(R.id.pass_word);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.setCancelable(false);
		dialog.show();
		dialog.getWindow().setContentView(container_alert);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// 确认
		sub_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The sub_cancle view is the confirming button. It closes the dialog, reads the
				// trimmed password and, if that is empty, toasts a prompt and stops; otherwise it
				// starts getSeq.
				dialog.dismiss();
				inputPW = pass_word.getText().toString().trim();
				if (TextUtils.isEmpty(inputPW)) {
					Toast.makeText(TiXianActivity.this, "请输入支付密码",
							Toast.LENGTH_SHORT).show();
				} else {
					getSeq();
				}
			}
		});
		sub_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The sub_ok view only closes the dialog without submitting.
				dialog.dismiss();
			}
		});
	}

	/** 判断支付密码是否设置 */
	public void isSetPassWord() {
		// Status "0" then checks isset. With "1" the amount is parsed and compared: balance 50 and
		// input "60" toast insufficient funds; "0" toasts that the amount cannot be zero; "007"
		// passes and is rewritten as "7.0" before the password dialog opens. With isset "0" a
		// prompt offers FindPayPasswordActivity with value 4. Other isset values do nothing, and
		// network failures are silent.
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> response) {
				String status = JsonUtils
						.getJsonParam(response.result, "status");// 错误标记、
				String msg = JsonUtils.getJsonParam(response.result, "msg");// 消息、
				String isset = JsonUtils.getJsonParam(response.result, "isset");
				if ("0".equals(status)) {
					if ("1".equals(isset)) {// 已设置支付密码
						if (!"".equals(AppUtils.toStringTrim(amount))) {
							tixianNum = Double.parseDouble(AppUtils
									.toStringTrim(amount));
							if (tixianNum > moneyNum) {
								AppUtils.toastText(TiXianActivity.this, "余额不足！");
								return;
							} else {
								if (tixianNum > 0) {
									amount.setText(String.valueOf(tixianNum));
									// 输入支付密码的输入框
									inputTitleDialog();
								} else {
									AppUtils.toastText(TiXianActivity.this,
											"金额不能为0！");
								}
							}
						} else {
							AppUtils.toastText(TiXianActivity.this, "请输入金额！");
						}
					} else if ("0".equals(isset)) {// 未设置支付密码
						final MyAlertDialog mBuilder = new MyAlertDialog(
								TiXianActivity.this, 0, "去设置", "取消");
						mBuilder.setTitle("");
						mBuilder.setMessage("你尚未设置支付密码?");
						mBuilder.setPositiveButton("",
								new android.view.View.OnClickListener() {
									public void onClick(View v) {
										mBuilder.dismiss();
										startActivity(new Intent(
												TiXianActivity.this,
												FindPayPasswordActivity.class)
												.putExtra("value", 4));
									}
								});

						mBuilder.setNegativeButton("",
								new android.view.View.OnClickListener() {
									public void onClick(View v) {
										mBuilder.dismiss();

									}
								});

					}
				} else {
					AppUtils.toastText(TiXianActivity.this, msg);
				}

			}

			@Override
			public void failureInitViews(HttpException error, String message) {

			}
		}.dateGet(WorkManageUrl.getsiSetPass(this), this);
	}

}
