/*
 * Screen where the user picks how to pay for insurance on a list of selected people: wallet
 * balance, Alipay or UnionPay. The intent extras set the total, head count, job and user list. The
 * submit button branches on payMode. Balance first checks that a payment password exists, then
 * asks for it in a dialog; the other two modes go straight on. Every path then fetches a sequence
 * number in GetAccountSeq and posts the order in toBuyInsure. That call opens the success screen,
 * an Alipay screen or the UnionPay plugin, whose outcome comes back through onActivityResult.
 * Shared fields such as payMode, paytype, seq, serialno and money carry state between these
 * asynchronous steps.
 */
package com.dalvilor.tanlu.biz;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.CTRUsers;
import com.dalvilor.tanlubss.bean.Daijinquan;
import com.dalvilor.tanlubss.url.ChongzhiUrl;
import com.dalvilor.tanlubss.url.ConfirmSalaryUrl;
import com.dalvilor.tanlubss.url.MoneyManageUrl;
import com.dalvilor.tanlubss.url.WorkManageUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CustomProgress;
import com.dalvilor.tanlubss.view.MyAlertDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择支付 && 确认投保
 */
public class ChoosePayInsureActivity extends BaseActivity {

	/**
	 * Static handle to the running screen, assigned in initViews so other screens can reach it.
	 */
	public static ChoosePayInsureActivity instance = null; // activity实例
	private LinearLayout content_YE; // 温馨提示布局
	private LinearLayout layout_yinlian_contianer; // 中国银联布局
	private LinearLayout layout_alipay_container; // 更多支付布局
	private LinearLayout layout_balance_container; // 余额布局
	private LinearLayout layout_zhifubao_container;// 支付宝布局
	private Button submit;

	private TextView tv_total_pay; // 费用总计
	private TextView tv_renshu; // 保险人数
	private TextView tv_pay_zhifubao; // 支付宝
	private TextView tv_pay_yinlian; // 中国银联
	private TextView tv_pay_balance; // 余额

	/**
	 * SubmitPay and addParame also accept 4, which sends an empty password and no voucher; the
	 * selection rows only ever set 1, 2 or 3.
	 */
	private int payMode; // 1 余额 2 支付宝 3 中国银联
	private boolean isBalance;// 是否 余额
	private ImageView layout_alipay_container_right;

	private String corpamount;
	private String content;
	/* 流水编 */
	private String orderid = null;
	/* 余额 */
	private double yue = 0;
	private TextView Num_YE;
	/* 应支 */
	private double yingzf = 0;
	/* 代 */
	private double daijq = 0;
	/* 实际 */
	private double shijzf = 0;
	private TextView MoneyNum_YZF;// 应支付钱数
	/**
	 * jobid : 职位id
	 */
	private String jobid;
	/**
	 * serialno : 订单号
	 */
	private String serialno;
	/**
	 * Set from DefineUtil.user.insprice each time getUserJsonArray builds the insured list.
	 */
	private BigDecimal insurePrice;
	/**
	 * type : 0,按天 1，按次 2，兼职粉丝会
	 */
	private int type = 0;
	/**
	 * Passed unchanged as the last argument of every UPPayAssistEx.startPayByJAR call.
	 */
	private final String mMode = "00";// 银联接口调用参数
	private String paytype; // 支付类型(数字) 1 系统余额支付 2 支付宝支付 3 银联支付
	private TextView sub_ok, sub_cancle;
	private EditText pass_word; // 输入的密码
	/**
	 * Trimmed copy of the dialog input that addParame uses. toBuyInsure sends inputPW instead,
	 * read from the same field.
	 */
	private String password; // 传给接口的密码
	private Daijinquan daijinquan; // 选中的代金券数据结构
	private String seq; // 序列号
	private View container_alert;

	private String curentJobId; // 当前职位id
	private String curentJobName; // 当前职位名称
	private String totaltian; // 总天数
	private String renshu; // 总人数
	private String inputPW; // 获取输入的密码
	private CustomProgress progress;
	/**
	 * Parsed from the "totalsalary" extra. It is sent as payamount and passed on to every
	 * follow-up screen.
	 */
	private double money = 0; // 总价
	/**
	 * Whether the UnionPay row is expanded under the "more payment" toggle.
	 */
	private boolean isMore = false;
	private boolean iszhifubao = false;
	private boolean isYinlian = false;
	private String personCount;
	private String jobname;
	/**
	 * Starts empty so getUserJsonArray still has a list if getIntentContent fails before assigning
	 * it.
	 */
	private List<CTRUsers> checkList = new ArrayList<CTRUsers>();

	@Override
	public void initViews() {
		setContentView(R.layout.activity_chose_pay_insure);
		setTitleBar("选择支付方式");
		// Registered with ExitApplication so it can be closed together with the app's other
		// activities.
		ExitApplication.getInstance().addActivity(this);
		instance = this;

		submit = (Button) findViewById(R.id.submit);
		content_YE = (LinearLayout) findViewById(R.id.content_YE);// 温馨提示布局
		Num_YE = (TextView) findViewById(R.id.Num_YE);
		MoneyNum_YZF = (TextView) findViewById(R.id.MoneyNum_YZF);
		tv_total_pay = (TextView) findViewById(R.id.tv_total_pay);// 总费用
		tv_renshu = (TextView) findViewById(R.id.tv_renshu); // 保险人数
		layout_yinlian_contianer = (LinearLayout) findViewById(R.id.layout_yinlian_contianer); // 中国银联
		layout_alipay_container = (LinearLayout) findViewById(R.id.layout_alipay_container); // 更多支付
		layout_balance_container = (LinearLayout) findViewById(R.id.layout_balance_container); // 钱包余额
		layout_alipay_container_right = (ImageView) findViewById(R.id.layout_alipay_container_right); // 更多支付箭头
		layout_zhifubao_container = (LinearLayout) findViewById(R.id.layout_zhifubao_container);
		tv_pay_zhifubao = (TextView) findViewById(R.id.tv_pay_zhifubao);
		tv_pay_yinlian = (TextView) findViewById(R.id.tv_pay_yinlian);
		tv_pay_balance = (TextView) findViewById(R.id.tv_pay_balance);

		layout_alipay_container.setOnClickListener(this);
		layout_yinlian_contianer.setOnClickListener(this);
		layout_balance_container.setOnClickListener(this);
		layout_zhifubao_container.setOnClickListener(this);
		// Must run after the views are bound, because it writes the totals straight into them.
		getIntentContent();
		// Balance is preselected, and its row icon is marked to match.
		payMode = 1;
		// View.setBackground only exists from API 16. Older devices fall back to the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16) {
			tv_pay_balance.setBackground(getResources().getDrawable(R.drawable.check_pay_mode_ico_true));
		} else {
			tv_pay_balance.setBackgroundDrawable(getResources().getDrawable(R.drawable.check_pay_mode_ico_true));
		}
		isBalance = false;

		submit.setOnClickListener(this);

	}

	/** 获取传递过来的参数 */
	public void getIntentContent() {
		try {
			// Double.valueOf throws if the extra is missing or not numeric. The catch then skips
			// every later line, leaving yue and shijzf at 0 and the views unfilled.
			money = Double.valueOf(getIntent().getStringExtra("totalsalary"));
			renshu = getIntent().getStringExtra("totalpeople");
			// A missing "userlist" extra makes this null, and getUserJsonArray would then fail on
			// size().
			checkList = (List<CTRUsers>) getIntent().getSerializableExtra("userlist");
			curentJobId = getIntent().getStringExtra("currentjobid"); // 职位id
			curentJobName = getIntent().getStringExtra("currentjobname"); // 职位名称
			totaltian = getIntent().getStringExtra("totaltian"); // 总天数
			// 展示信息
			tv_renshu.setText(renshu);
			// Shows the double's string form, so a total of 150 appears as "150.0".
			MoneyNum_YZF.setText(money + "");
			Num_YE.setText("  当前余额" + DefineUtil.yue + " 元  ");
			yue = Double.valueOf(DefineUtil.yue);
			// The amount actually charged starts equal to the total. isSetPassWord compares it
			// with yue before allowing a balance payment.
			shijzf = money;

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	@Override
	public void widgetClick(View v) {
		// Row clicks only record the choice and swap the check icons. Payment itself starts only
		// from the submit button.
		switch (v.getId()) {
		case R.id.submit:
			switch (payMode) {
			case 1: // 余额支付
				payMode = 1;
				// Balance does not set paytype here; the password dialog sets it to "1" once a
				// password is entered.
				isSetPassWord();
				break;
			case 2: // 支付宝支付
				paytype = "2";
				payMode = 2;
				// Alipay and UnionPay need no password and request the sequence number right away.
				GetAccountSeq();
				break;
			case 3: // 中国银联支付
				paytype = "3";
				payMode = 3;
				GetAccountSeq();
				break;

			default:

				AppUtils.toastText(this, "请选择支付方式！");

				break;
			}

			break;
		case R.id.layout_balance_container: // 余额支付
			tv_pay_balance.setBackgroundDrawable(getResources().getDrawable(R.drawable.check_pay_mode_ico_true));
			tv_pay_yinlian.setBackgroundDrawable(getResources().getDrawable(R.drawable.check_pay_mode_ico_false));
			tv_pay_zhifubao.setBackgroundDrawable(getResources().getDrawable(R.drawable.check_pay_mode_ico_false));
			payMode = 1;
			break;
		case R.id.layout_zhifubao_container://支付 宝
			tv_pay_zhifubao.setBackgroundDrawable(getResources().getDrawable(R.drawable.check_pay_mode_ico_true));
			tv_pay_balance.setBackgroundDrawable(getResources().getDrawable(R.drawable.check_pay_mode_ico_false));
			tv_pay_yinlian.setBackgroundDrawable(getResources().getDrawable(R.drawable.check_pay_mode_ico_false));
			payMode = 2;
			break;
		case R.id.layout_alipay_container://更多支付
			// Toggles the UnionPay row's visibility and the arrow icon. isMore remembers the
			// current state between clicks.
			if (isMore) {
				layout_yinlian_contianer.setVisibility(View.GONE);
				isMore = false;
				layout_alipay_container_right.setImageDrawable(getResources().getDrawable(R.drawable.arrow07));
			} else {
				layout_yinlian_contianer.setVisibility(View.VISIBLE);
				isMore = true;
				layout_alipay_container_right.setImageDrawable(getResources().getDrawable(R.drawable.arrow08));
			}

			break;
		case R.id.layout_yinlian_contianer://银联支付
			tv_pay_yinlian.setBackgroundDrawable(getResources().getDrawable(R.drawable.check_pay_mode_ico_true));
			tv_pay_zhifubao.setBackgroundDrawable(getResources().getDrawable(R.drawable.check_pay_mode_ico_false));
			tv_pay_balance.setBackgroundDrawable(getResources().getDrawable(R.drawable.check_pay_mode_ico_false));
			payMode = 3;
			break;

		default:
			break;
		}
	}
	
	
	/** 关闭支付相关界面并回到资金管理 */
	public void colsePayPath() {
		// Finishes the existing money management screen, opens a new one, then finishes this
		// screen and the recharge screen. Both static instances must be non-null at this point.
		MoneyManageActivity.instance.finish();
		startActivity(new Intent(ChoosePayInsureActivity.this, MoneyManageActivity.class));
		finish();
		ConfigRechargeActivity.instance.finish();
	}

	/** 成功接口回调 */
	public void GetBackInter() {
		// Reports the order identified by serialno to the server with flag 1, the same endpoint
		// GetBackErrorInter calls with 0.
		XHttpuTools httptools = new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> arg0) {
				String status = JsonUtils.getJsonParam(arg0.result, "status");

				if ("0".equals(status)) {
				}

			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {

			}
		};
		// serialno must already hold the number returned by toBuyInsure, or the request carries no
		// order.
		String url = MoneyManageUrl.getBack(serialno, 1, this);
		httptools.dateGet(url, this);
	}

	/** 取消接口回调 */
	private void GetBackCancel() {
		XHttpuTools httptools = new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> arg0) {
				String status = JsonUtils.getJsonParam(arg0.result, "status");

				if ("0".equals(status)) {
				}

			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {

			}
		};
		// Called from onActivityResult when UnionPay reports failure or cancellation.
		String url = MoneyManageUrl.getBackCancel(serialno, 0, this);
		httptools.dateGet(url, this);
	}

	/** 失败接口回调 */
	public void GetBackErrorInter() {
		XHttpuTools httptools = new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> arg0) {
				String status = JsonUtils.getJsonParam(arg0.result, "status");

				if ("0".equals(status)) {
				}

			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {

			}
		};
		String url = MoneyManageUrl.getBack(serialno, 0, this);
		httptools.dateGet(url, this);
	}

	/** 付款接口 */
	public void SubmitPay(String URL) {
		// Posts a payment built by addParame. The reaction depends on payMode: mode 3 opens the
		// UnionPay plugin with the returned orderid, while modes 1 and 4 go to the success screen.
		XHttpuTools httptools = new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> arg0) {
				Log.i("TAG", "结果：" + arg0.result);
				String status = JsonUtils.getJsonParam(arg0.result, "status");

				if ("0".equals(status)) {
					if (payMode == 3) {
						// 调用银联接口
						orderid = JsonUtils.getJsonParam(arg0.result, "orderid");
						// Shows the error only when both serialno and orderid are null. If
						// serialno is set, the plugin is started even when orderid is null.
						if ((serialno == null) && (orderid == null)) {
							Toast.makeText(ChoosePayInsureActivity.this, "获取充值序列号失败", Toast.LENGTH_SHORT).show();
						}
						else {
							UPPayAssistEx.startPayByJAR(ChoosePayInsureActivity.this, PayActivity.class, null, null, orderid, mMode);
							return;
						}
					} else if (payMode == 4 || payMode == 1) {// 余额支付
						// On success, the result, order number, job and totals are handed on and
						// this screen is closed.
						startActivity(new Intent(ChoosePayInsureActivity.this, BuyInsureSuccessActivity.class)
											  .putExtra("result", arg0.result)
											  .putExtra("serialno", serialno) // 流水号
											  .putExtra("jobid", curentJobId) // 职位id
											  .putExtra("money", money) // 费用
											  .putExtra("renshu", renshu) // 人数
											  .putExtra("jobname", curentJobName));// 职位名称
						finish();
					}
				} else {
					Toast.makeText(ChoosePayInsureActivity.this, JsonUtils.getJsonParam(arg0.result, "msg"), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {

			}
		};
		httptools.datePostForParams2(URL, this, "正在提交");
	}

	/** 出现输入密码框 */
	private void inputTitleDialog() {
		// Builds a fresh view on each call, so sub_ok, sub_cancle and pass_word always refer to
		// the latest dialog.
		container_alert = LayoutInflater.from(this).inflate(R.layout.alert_dilog_view, null);
		sub_ok = (TextView) container_alert.findViewById(R.id.sub_ok);
		sub_cancle = (TextView) container_alert.findViewById(R.id.sub_cancle);
		pass_word = (EditText) container_alert.findViewById(R.id.pass_word);

		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.setCancelable(false);
		// The custom view is installed only after show(), because the window's content is set up
		// when the dialog is shown.
		dialog.show();

		dialog.getWindow().setContentView(container_alert);
		// Clearing these window flags lets the EditText in the custom view take focus and raise
		// the soft keyboard, which STATE_VISIBLE then opens.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// The sub_cancle view is the one that submits the password. sub_ok only closes the dialog.
		sub_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty or blank entry keeps the dialog open with a prompt. Otherwise the entry
				// is stored both in inputPW and password before continuing.
				inputPW = pass_word.getText().toString().trim();
				if (TextUtils.isEmpty(inputPW)) {
					Toast.makeText(ChoosePayInsureActivity.this, "请输入支付密码", Toast.LENGTH_SHORT).show();
				} else {
					password = AppUtils.toStringTrim(pass_word);
					paytype = "1"; // 支付类型为 系统余额支付
					// paytype must be set before this call, because toBuyInsure reads it to decide
					// whether to include paypw.
					GetAccountSeq();
					dialog.dismiss();
				}

			}
		});
		sub_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
	}

	/*** 获取支付流序列号 */
	public void GetAccountSeq() {
		// Step shared by all three payment modes: a server-issued sequence number is required
		// before the order itself can be posted.
		XHttpuTools httptools = new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> arg0) {
				Log.i("TAG", "序列号：" + arg0.result);
				String status = JsonUtils.getJsonParam(arg0.result, "status");

				if ("0".equals(status)) {
					seq = JsonUtils.getJsonParam(arg0.result, "seq");
					// A successful status without a "seq" field stops the flow with a toast and
					// places no order.
					if (seq == null) {
						Toast.makeText(ChoosePayInsureActivity.this, "获取序列号失败", Toast.LENGTH_SHORT).show();
					} else {
						// 确认投保提交信息
						toBuyInsure(getUserJsonArray(checkList));
					}
				} else {
					Toast.makeText(ChoosePayInsureActivity.this, JsonUtils.getJsonParam(arg0.result, "msg"), Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {

			}
		};
		String url = MoneyManageUrl.getSeq(this);
		httptools.dateGet(url, this);
	}

	/** 服务端所需的参数 */
	public String addParame(String seq) {
		String url = null;
		// Modes 1 to 3 differ only in the type string. For example, with money 120, daijq 0 and
		// shijzf 120, mode 2 passes "2" and "120.0".
		if (payMode == 1) {
			// 余额支付
			url = ChongzhiUrl.getpayUrlPay(seq, password, money, daijq, "1", shijzf + "", this);
		} else if (payMode == 2) {
			url = ChongzhiUrl.getpayUrlPay(seq, password, money, daijq, "2", shijzf + "", this);
		} else if (payMode == 3) {
			url = ChongzhiUrl.getpayUrlPay(seq, password, money, daijq, "3", shijzf + "", this);
		} else if (payMode == 4) {
			// Mode 4 ignores the password and voucher and sends the full total as the amount paid.
			url = ChongzhiUrl.getpayUrlPay(seq, "", money, 0.0, "4", money + "", this);
		}
		// Any payMode outside 1 to 4 returns null.
		return url;
	}

	/**
	 * 获取银联回调结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the UnionPay plugin's result. requestCode is not checked, so any result that
		// carries data is treated as a payment outcome.
		if (data == null) {
			return;
		}
		String msg = "";
		// Expects a "pay_result" extra; its value selects the branch below.
		String str = data.getExtras().getString("pay_result");
		// On success the success screen opens and this screen finishes, but the result dialog
		// below is still created.
		if (str.equalsIgnoreCase("success")) {
			msg = "支付成功！";
			startActivity(new Intent(this, BuyInsureSuccessActivity.class)
										.putExtra("serialno", serialno) //流水
										.putExtra("money", money) //费用
										.putExtra("renshu", renshu) //人数
										.putExtra("jobname", curentJobName) 
										.putExtra("jobid", curentJobId));
			this.finish();
		} else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
			// Both failure and cancellation notify the server through the cancel endpoint for
			// serialno.
			GetBackCancel();
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "用户取消了支付";
			GetBackCancel();
		}
		// Shown in every case. A pay_result other than the three known values gives an empty
		// message.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	/** 
     * 查询是否已设置支付密码。 
     *  isset：是否已设置  1已设置 0未设置  status=0代表成功
     */
    public void isSetPassWord() {
        // Runs before the balance payment. It needs status "0" and isset "1", plus enough balance,
        // before the password dialog opens.
        XHttpuTools httptools = new XHttpuTools() {
            @Override
            public void initViews(ResponseInfo<String> arg0) {
            	String status = JsonUtils.getJsonParam(arg0.result,"status");
            	String msg = JsonUtils.getJsonParam(arg0.result,"msg");
            	String isset = JsonUtils.getJsonParam(arg0.result,"isset");
                if ("0".equals(status)) {
                	if("1".equals(isset)){  //已设置
                		// The balance must cover the actual amount. For example, yue 100 and
                		// shijzf 120 shows the insufficient balance toast and stops.
                		if(yue >= shijzf){
                			inputTitleDialog();
                		}else{
                			AppUtils.toastText(ChoosePayInsureActivity.this, "余额不足！");
                		}
                	}else if("0".equals(isset)){
                		// With no password set, this dialog offers to go to
                		// FindPayPasswordActivity with value 4. An isset value other than "0" or
                		// "1" does nothing.
                		final MyAlertDialog mBuilder = new MyAlertDialog(
								ChoosePayInsureActivity.this,
								0,
								"去设置", "取消");
						mBuilder.setTitle("");
						mBuilder.setMessage("你尚未设置支付密码?");
						mBuilder.setPositiveButton("",
								new View.OnClickListener() {

									@Override
									public void onClick(
											View arg0) {
										mBuilder.dismiss();
										startActivity(new Intent(
												ChoosePayInsureActivity.this,
												FindPayPasswordActivity.class).putExtra("value", 4));
									}
								});
						mBuilder.setNegativeButton("",
								new View.OnClickListener() {
			
									@Override
									public void onClick(
											View arg0) {
										mBuilder.dismiss();
									}
								});
                	}
                } else {
					AppUtils.toastText(ChoosePayInsureActivity.this, msg);
				}

            }

            @Override
            public void failureInitViews(HttpException arg0, String arg1) {

            }
        };
        String url = WorkManageUrl.getsiSetPass(this);
        httptools.dateGet(url, this);
    }

    /** 提交订单 */
    protected void toBuyInsure(JSONArray userJsonArray) {
        // Order body: seq from GetAccountSeq, the payment type, the total and one entry per
        // insured user.
        JSONObject json = new JSONObject();
        try {
            json.put("seq", seq); // 序列号
            // paytype must be non-null here. Only balance payments add the password, taken from
            // inputPW.
            if (paytype.equals("1")) {
                json.put("paypw", inputPW); // 支付密码
            }
            json.put("paytype", paytype); //支付类型   1 余额 2 支付宝 3 银联
            // The full total is sent, not shijzf.
            json.put("payamount", money);    // 金额 
            json.put("payuserlist", userJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        XHttpuTools httptools = new XHttpuTools() {
        	private String alinotifyurl;
        	private String orderid;
            @Override
            public void initViews(ResponseInfo<String> arg0) {
                String status = JsonUtils.getJsonParam(arg0.result,"status");
                String msg = JsonUtils.getJsonParam(arg0.result,"msg");
                // serialno is overwritten from every response, including failures. The result
                // screens and the report calls rely on this value.
                serialno = JsonUtils.getJsonParam(arg0.result,"serialno");
                if(status.equals("0")) {//成功
                	if(paytype.equals("1")){ // 余额
                		// Unlike SubmitPay, the balance branch here opens the success screen
                		// without finishing this activity.
                		startActivity(new Intent(ChoosePayInsureActivity.this, BuyInsureSuccessActivity.class)
						.putExtra("result", arg0.result)
						.putExtra("serialno", serialno) // 流水号
						.putExtra("jobid", curentJobId) // 职位id
						.putExtra("money", money) // 费用
						.putExtra("renshu", renshu) // 人数
						.putExtra("jobname", curentJobName));// 职位名称
                	}else if(paytype.equals("2")){ // 支付宝 调接口
                		// Alipay gets the server's notify URL. money is passed as both the total
                		// and the actual amount, and the voucher is sent as "0".
                		alinotifyurl = JsonUtils.getJsonParam(arg0.result,"alinotifyurl");
                		Intent intent = new Intent(ChoosePayInsureActivity.this,
								InsurePayDemoActivity.class);
						intent.putExtra("money", money); // 当前职位需要支付的总费用
						intent.putExtra("daijq", "0"); // 也传代金券
						intent.putExtra("alinotifyurl", alinotifyurl);
						intent.putExtra("from", "insure"); // 充值保险
						intent.putExtra("type", 0);
						intent.putExtra("renshu", renshu);
						intent.putExtra("shijzf", money); // 实际支付
						intent.putExtra("jobname", curentJobName);
						intent.putExtra("serialno", serialno); // 返回流水号
						intent.putExtra("jobid", curentJobId);
						startActivity(intent);
                	}else if(paytype.equals("3")){ // 银联 调接口
                		// This orderid is local to the callback and does not update the activity
                		// field used by SubmitPay. The plugin's outcome comes back through
                		// onActivityResult.
                		orderid = JsonUtils.getJsonParam(arg0.result, "orderid");
	        			UPPayAssistEx.startPayByJAR(ChoosePayInsureActivity.this, PayActivity.class,
	        					null, null, orderid, mMode);
                	}
                } else {
					AppUtils.toastText(ChoosePayInsureActivity.this, msg);
				}
                
                
            }

            @Override
            public void failureInitViews(HttpException arg0, String arg1) {

            }
        };
        // Posted with the JSON object as the body, with a "正在提交" progress message.
        String url = ConfirmSalaryUrl.getInsurePayUrl(this);
        httptools.datePostForParamsForCS(url, json, this, "正在提交");

    }
    
    /** 获取保险的json 数据 */
    private JSONArray getUserJsonArray(List<CTRUsers> userlist) {
        JSONArray jsonArray = new JSONArray();
        // The list must be non-null.
        int size = userlist.size();
        // Converts DefineUtil.user.insprice each time this runs.
        insurePrice = new BigDecimal(DefineUtil.user.insprice);
        for (int i = 0; i < size; i++) {
            JSONObject jsonObject = new JSONObject();
            try {
            	jsonObject.put("resumeid", userlist.get(i).getResumeid());
            	jsonObject.put("resumedateid", userlist.get(i)
            			.getResumedateid());
            	jsonObject.put("days", userlist.get(i).getBaoxiantianshu());
            	jsonObject.put("policyfee", userlist.get(i).getInsuremoney());

                // Each user becomes one object with resume ids, days and fee, stored at the same
                // index as in the list.
                jsonArray.put(i, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The array is also kept in DefineUtil.json_INSURES, overwriting the previous value each
        // time an order is built.
        DefineUtil.json_INSURES = jsonArray;

        return jsonArray;
    }

}
