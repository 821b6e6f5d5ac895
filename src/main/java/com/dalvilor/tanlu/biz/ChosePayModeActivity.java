/*
 * Lets the user choose how to pay a job's total salary: account balance, Alipay through
 * PayDemoActivity, UnionPay, or cash. It then drives the payment requests. On start it reads the
 * job and amount from the launching intent and posts the amount to get the balance, the coupon
 * deduction and the amount actually due. These values fill the screen and are also sent later with
 * the payment. Each option row only sets payMode and swaps the check icons, and the submit button
 * then branches on payMode. Balance, UnionPay and cash share one chain: GetAccountSeq fetches a
 * sequence number, addParame turns it into a pay URL, and SubmitPay posts that URL and either
 * opens PaySucceedActivity or hands the order id to the UnionPay plugin, whose result returns in
 * onActivityResult.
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

import com.dalvilor.tanlubss.R;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.Daijinquan;
import com.dalvilor.tanlubss.url.ChongzhiUrl;
import com.dalvilor.tanlubss.url.MoneyManageUrl;
import com.dalvilor.tanlubss.url.WorkManageUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CustomProgress;
import com.dalvilor.tanlubss.view.MyAlertDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class ChosePayModeActivity extends BaseActivity {

	private Button btn_back;
	
	/**
	 * 现金支付
	 */
	private LinearLayout layout_xianjin_container;
	private TextView tv_pay_xianjin;
	
	/**
	 * Assigned in initViews, so it points at the most recently initialised instance of this
	 * screen.
	 */
	public static ChosePayModeActivity instance=null;
	
	private String jobid;
	private String jobname;
	private String content;
	private String corpamount;
	/**
	 * Total salary parsed from the intent's totalsalary extra; stays 0.00 if that extra is missing
	 * or not a number.
	 */
	private double money=0.00;
	/**
	 * Written only by SubmitPay in UnionPay mode and passed to the UnionPay plugin.
	 */
	private String orderid=null;
	/**
	 * Trimmed text from the password dialog; stays null until that dialog is confirmed with a
	 * non-empty entry, and is sent by addParame for modes 1 to 3.
	 */
	private String password;
	private String inputPW;
	/**
	 * serialno comes from the SubmitPay reply and is later passed to PaySucceedActivity and to the
	 * getBack requests.
	 */
	private String serialno,personCount;
	private int type=0;
	private EditText pass_word;
	private TextView sub_ok;
	private TextView sub_cancle;
	private View container_alert;
	private Button submit;
	private CustomProgress progress;
	private TextView Num_YE,MoneyNum_YZF,MoneyNum_DJQ,MoneyNum_SJZF;
	private LinearLayout content_YE;
	/**
	 * 用户账户资产内容
	 */
	private double yue=0.00,yingzf=0.00,daijq=0.00,shijzf=0.00;
	/**
	 * Last successfully parsed coupon response; its four amounts are copied into yue, yingzf,
	 * daijq and shijzf.
	 */
	private Daijinquan daijinquan;
	//总共有多少人，总额
	private TextView tv_person,tv_total_pay;
	/**
	 * 线下，线上的底部显示
	 */
	private TextView tv_pay_ticker_bottom;
	
	/**
	 * 余额更多的点击按钮具体的布局需要展开
	 */
	private LinearLayout layout_yinlian_contianer;
	private LinearLayout layout_alipay_container;
	private LinearLayout layout_balance_container;
	private ImageView layout_alipay_container_right;
	
	private LinearLayout layout_zhifubao_container;
	private TextView tv_pay_zhifubao;
	
	/**
	 * 方式的图片
	 * 银联，余额，
	 */
	private TextView tv_pay_yinlian,tv_pay_balance;
	
	/**
	 * 1代表余额支付，2代表支付宝，3代表银联支付，4代表现金支付
	 */
	private int payMode;
	
	/**
	 * 是否为初始状态
	 */
	private boolean isMore=false;
	private boolean isBalance=false;
	private boolean iszhifubao=false;
	private boolean isYinlian=false;
    /*****************************************************************
     * mMode参数解释： "00" - 启动银联正式环境 "01" - 连接银联测试环境
     *****************************************************************
     */
    private final String mMode = "00";
	/**
	 * Binds the views and registers this activity as click handler for the option rows, back and
	 * submit. It then reads the intent, which also starts the coupon request, and preselects
	 * balance payment.
	 */
	@Override
	public void initViews() {
		setContentView(R.layout.activity_chose_pay_mode);
		setTitleBar("选择支付方式");
		ExitApplication.getInstance().addActivity(this);
		instance=this;
		submit = (Button) findViewById(R.id.submit);
		content_YE=(LinearLayout) findViewById(R.id.content_YE);
		Num_YE=(TextView) findViewById(R.id.Num_YE);
		MoneyNum_YZF=(TextView) findViewById(R.id.MoneyNum_YZF);
		MoneyNum_DJQ=(TextView) findViewById(R.id.MoneyNum_DJQ);
		MoneyNum_SJZF=(TextView) findViewById(R.id.MoneyNum_SJZF);
		tv_person=(TextView) findViewById(R.id.tv_person);
		tv_total_pay=(TextView) findViewById(R.id.tv_total_pay);
		tv_pay_ticker_bottom=(TextView) findViewById(R.id.tv_pay_ticker_bottom);
		layout_yinlian_contianer=(LinearLayout) findViewById(R.id.layout_yinlian_contianer);
		layout_alipay_container=(LinearLayout) findViewById(R.id.layout_alipay_container);
		layout_balance_container=(LinearLayout) findViewById(R.id.layout_balance_container);
		layout_alipay_container_right=(ImageView) findViewById(R.id.layout_alipay_container_right);
		layout_zhifubao_container=(LinearLayout) findViewById(R.id.layout_zhifubao_container);
		tv_pay_zhifubao=(TextView) findViewById(R.id.tv_pay_zhifubao);
		tv_pay_yinlian=(TextView) findViewById(R.id.tv_pay_yinlian);
		tv_pay_balance=(TextView) findViewById(R.id.tv_pay_balance);
		
		//现金支付
		layout_xianjin_container=(LinearLayout)findViewById(R.id.layout_xianjin_container);
		layout_xianjin_container.setOnClickListener(this);
		tv_pay_xianjin=(TextView) findViewById(R.id.tv_pay_xianjin);
		
		btn_back=(Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		//余额的按钮点击
		layout_alipay_container.setOnClickListener(this);
		layout_yinlian_contianer.setOnClickListener(this);
		layout_balance_container.setOnClickListener(this);
		layout_zhifubao_container.setOnClickListener(this);
		// Runs after every view is bound, because it writes tv_person and MoneyNum_YZF and its
		// coupon reply writes several more views.
		getIntentContent();
		
		//1代表余额支付，2代表支付宝，3代表银联支付
		payMode=1;
		// View.setBackground exists only from API 16, so older devices use setBackgroundDrawable
		// for the same effect.
		if (Build.VERSION.SDK_INT >= 16) {
			tv_pay_balance.setBackground(getResources().getDrawable(R.drawable.check_pay_mode_ico_true));
		}else{
			tv_pay_balance.setBackgroundDrawable(getResources().getDrawable(R.drawable.check_pay_mode_ico_true));
		}
		isBalance=false;
		
		
		submit.setOnClickListener(this);
		
	}

	/** 
	 * 获取上个页面传递过来的值（职位，工资总额，总人数）
	 */
	public void getIntentContent(){
		// All extras are read as strings. If totalsalary is missing or not numeric, Double.valueOf
		// throws, the exception is only printed, money stays 0.00, and neither the person count
		// nor the coupon request runs.
		try {
			jobid = getIntent().getStringExtra("jobid");
			jobname=getIntent().getStringExtra("jobname");
			String count = getIntent().getStringExtra("count");
			money = Double.valueOf(getIntent().getStringExtra("totalsalary"));
			// 发送的总人数
			tv_person.setText("发放总人数（"+count+"）人");
			MoneyNum_YZF.setText(money+"");
			// The parsed total is posted, and the server's reply overwrites MoneyNum_YZF with its
			// own total.
			GetNumforDJQ(money);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles every registered click. Option rows only record payMode and refresh icons and
	 * totals; no request starts until submit is pressed.
	 */
	@Override
	//支付方式显示
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			switch (payMode) {
			//余额
			case 1:
				// Balance payment first asks whether a pay password is set; the flow continues
				// through isSetPassWord, inputTitleDialog and GetAccountSeq.
				isSetPassWord();
				break;
			//支付宝
			case 2:
				// Alipay makes no request here; the amounts, the job id and a type of 0 go to the
				// separate payment screen.
				Intent intent = new Intent(ChosePayModeActivity.this,PayDemoActivity.class);
				intent.putExtra("money", money);
				intent.putExtra("daijq", daijq);
				intent.putExtra("shijzf", shijzf);
				intent.putExtra("type", 0);
				intent.putExtra("jobid", jobid);
				startActivity(intent);
				break;
			//银联
			case 3:
				// UnionPay goes straight to the sequence request without the password dialog, so
				// password is whatever the dialog last stored, or null.
				GetAccountSeq();	
				break;
				//现金
			case 4:
				GetAccountSeq();
				break;
			default:
				AppUtils.toastText(this,"请选择支付方式！");
				break;
			}//end  switch payMode
			break;
			//布局按钮点击效果
		case R.id.layout_balance_container:
			/**
			 * 余额支付:显示的不同的效果
			 *  1.图标变化        2.显示余额金额变化
			 */
			tv_pay_ticker_bottom.setText("- 代金劵 "+String.valueOf(daijq)+"元");
			// The online modes show the coupon deduction and the server's amount due, shijzf. Both
			// stay 0.00 until GetNumforDJQ has succeeded.
			MoneyNum_DJQ.setVisibility(View.VISIBLE);
			MoneyNum_SJZF.setText(String.valueOf(shijzf)+"元");
			tv_pay_balance.setBackground(getResources().getDrawable(R.drawable.check_pay_mode_ico_true));
			tv_pay_yinlian.setBackground(getResources().getDrawable(R.drawable.check_pay_mode_ico_false));
			tv_pay_zhifubao.setBackground(getResources().getDrawable(R.drawable.check_pay_mode_ico_false));
			tv_pay_xianjin.setBackground(getResources().getDrawable(R.drawable.check_pay_mode_ico_false));
			payMode = 1;
			break;
			
		//支付宝
		case R.id.layout_zhifubao_container:
			tv_pay_ticker_bottom.setText("- 代金劵 "+String.valueOf(daijq)+"元");
			MoneyNum_DJQ.setVisibility(View.VISIBLE);
			MoneyNum_SJZF.setText(String.valueOf(shijzf)+"元");
			tv_pay_zhifubao.setBackground(getResources().getDrawable(R.drawable.check_pay_mode_ico_true));
			tv_pay_balance.setBackground(getResources().getDrawable(R.drawable.check_pay_mode_ico_false));
			tv_pay_yinlian.setBackground(getResources().getDrawable(R.drawable.check_pay_mode_ico_false));
			tv_pay_xianjin.setBackground(getResources().getDrawable(R.drawable.check_pay_mode_ico_false));
			payMode = 2;
			break;
			
		//支付宝更多
		case R.id.layout_alipay_container:
			// isMore remembers whether the UnionPay row is expanded; each tap flips the row's
			// visibility and the arrow icon.
			if (isMore) {
				layout_yinlian_contianer.setVisibility(View.GONE);
				isMore=false;
				layout_alipay_container_right.setImageDrawable(getResources().getDrawable(R.drawable.arrow07));
			}else{
				layout_yinlian_contianer.setVisibility(View.VISIBLE);
				isMore=true;
				layout_alipay_container_right.setImageDrawable(getResources().getDrawable(R.drawable.arrow08));
			}
			break;
			
		//银联
		case R.id.layout_yinlian_contianer:
			tv_pay_ticker_bottom.setText("- 代金劵 "+String.valueOf(daijq)+"元");
			MoneyNum_DJQ.setVisibility(View.VISIBLE);
			MoneyNum_SJZF.setText(String.valueOf(shijzf)+"元");
			tv_pay_yinlian.setBackground(getResources().getDrawable(R.drawable.check_pay_mode_ico_true));
			tv_pay_zhifubao.setBackground(getResources().getDrawable(R.drawable.check_pay_mode_ico_false));
			tv_pay_balance.setBackground(getResources().getDrawable(R.drawable.check_pay_mode_ico_false));
			tv_pay_xianjin.setBackground(getResources().getDrawable(R.drawable.check_pay_mode_ico_false));
			payMode = 3;
			break;
			
		//现金
		case R.id.layout_xianjin_container:
			// Cash hides the coupon and shows the full money, which matches addParame sending a
			// 0.0 coupon for mode 4. For example, with money 1000, daijq 50 and shijzf 950, this
			// shows "1000.0元".
			tv_pay_ticker_bottom.setText("");
			MoneyNum_DJQ.setVisibility(View.INVISIBLE);
			MoneyNum_SJZF.setText(String.valueOf(money)+"元");
			tv_pay_xianjin.setBackground(getResources().getDrawable(R.drawable.check_pay_mode_ico_true));
			tv_pay_yinlian.setBackground(getResources().getDrawable(R.drawable.check_pay_mode_ico_false));
			tv_pay_zhifubao.setBackground(getResources().getDrawable(R.drawable.check_pay_mode_ico_false));
			tv_pay_balance.setBackground(getResources().getDrawable(R.drawable.check_pay_mode_ico_false));
			payMode = 4;
			break;
			
		case R.id.btn_back:
			this.finish();
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * 关闭充值相关页面并重新打开资金管理页面
	 */
	public void colsePayPath(){
		// Reaches the other screens through their static instance fields, so
		// MoneyManageActivity.instance and ConfigRechargeActivity.instance must both be set before
		// this is called. A fresh MoneyManageActivity is started in place of the finished one.
		MoneyManageActivity.instance.finish();
		startActivity(new Intent(ChosePayModeActivity.this,MoneyManageActivity.class));
		this.finish();
		ConfigRechargeActivity.instance.finish();
	}
	
	/**
	 * Posts the total salary behind a progress spinner. On status "0" it copies the four amounts
	 * into fields and views; any other status toasts the server msg. The spinner is cancelled and
	 * nulled on both success and failure.
	 */
	public void GetNumforDJQ(Double totalsalary){
		progress = CustomProgress.show(this, "努力加载中", true);
		new XHttpuTools(){

			@Override
			public void initViews(ResponseInfo<String> arg0) {
				Log.i("TAG", arg0.result);
				String status=JsonUtils.getJsonParam(arg0.result, "status");
				if("0".equals(status)){
					daijinquan = JsonUtils.parse(arg0.result, Daijinquan.class);
					// The fields and views are updated only when all four amounts are present.
					// Otherwise the earlier values, 0.00 at first, stay in use for display, the
					// balance check and addParame.
					if(daijinquan.getTanluamount() != null && daijinquan.getCouponsalary() != null &&
							daijinquan.getPaysalary() != null && daijinquan.getTotalsalary() != null){
						yue=daijinquan.getTanluamount(); 
						yingzf = daijinquan.getTotalsalary();
						daijq = daijinquan.getCouponsalary();
						shijzf = daijinquan.getPaysalary();
						Num_YE.setText("  当前余额"+String.valueOf(yue)+" 元  ");
						MoneyNum_YZF.setText(String.valueOf(yingzf));
						tv_total_pay.setText("工资总额："+String.valueOf(yingzf)+"元");
						MoneyNum_DJQ.setText("  - "+String.valueOf(daijq)+" 元   ");
						tv_pay_ticker_bottom.setText("- 代金劵 "+String.valueOf(daijq)+"元");
						MoneyNum_SJZF.setText(String.valueOf(shijzf)+"元");
					}
				}else{
					
					AppUtils.toastText(ChosePayModeActivity.this, JsonUtils.getJsonParam(arg0.result, "msg"));
				}
				if (progress!=null) {
					progress.cancel();
					progress=null;
				}
			
			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
				if (progress!=null) {
					progress.cancel();
					progress=null;
				}
				showToast("网络异常");
			}}.datePostForParams(ChongzhiUrl.getpayUrl_DJQ(totalsalary,this), this);
	}

	/**
	 * Sends the stored serialno with flag 1 to the getBack URL, so serialno must already have been
	 * set by SubmitPay.
	 */
	public void GetBackInter(){
		new XHttpuTools(){

			@Override
			public void initViews(ResponseInfo<String> arg0) {
				String status=JsonUtils.getJsonParam(arg0.result, "status");
				if("0".equals(status)){
					
				}else{
				}
			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
				
			}}.dateGet(MoneyManageUrl.getBack(serialno,1,this), this);
	}
	
	/**
	 * Same request with flag 0; onActivityResult sends it when the UnionPay plugin reports failure
	 * or cancellation.
	 */
	public void GetBackErrorInter(){
		new XHttpuTools(){

			@Override
			public void initViews(ResponseInfo<String> arg0) {
				String status=JsonUtils.getJsonParam(arg0.result, "status");
				if("0".equals(status)){
					
				}else{
				}
			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
				
			}}.dateGet(MoneyManageUrl.getBack(serialno,0,this), this);
	}
	
	/**
	 *   提交充值.
	 */
	public void SubmitPay(String URL){
		// Posts the pay URL with a "正在提交" progress message. On status "0", UnionPay mode reads
		// serialno and orderid and launches the plugin with the order id and mMode. Balance and
		// cash modes instead open PaySucceedActivity with the full reply, serialno and job data.
		// Any other status toasts the server msg.
		XHttpuTools httptools = new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> arg0)
			{
				Log.i("TAG", "结果："+arg0.result);
				//解析串
				String status = JsonUtils.getJsonParam(arg0.result, "status");
				
				//判断充值成功
				if ("0".equals(status)) {
					
					if (payMode==3) {
						//从网络获取orderid和serialno
						serialno=JsonUtils.getJsonParam(arg0.result, "serialno");
						orderid=JsonUtils.getJsonParam(arg0.result, "orderid");

						
						//进行判断是否获取到序列号和orderid
						if (serialno == null && orderid == null) {
							Toast.makeText(ChosePayModeActivity.this, "获取充值序列号失败",Toast.LENGTH_SHORT).show();
						}else{
							UPPayAssistEx.startPayByJAR(ChosePayModeActivity.this, PayActivity.class, null, null, orderid, mMode);
						}
						
					}else if(payMode==4||payMode==1){
						serialno=JsonUtils.getJsonParam(arg0.result, "serialno");
						//启动支付成功页面，并将拿到的序列号传到页面中
						startActivity(new Intent(ChosePayModeActivity.this, PaySucceedActivity.class)
						.putExtra("result", arg0.result).putExtra("serialno", serialno).putExtra("jobid", jobid).putExtra("jobname", jobname));
						
						// Finishing here removes the choice screen from the back stack once the
						// success page is open.
						finish();
					}
					
				}else {
					Toast.makeText(ChosePayModeActivity.this, JsonUtils.getJsonParam(arg0.result, "msg"),
							Toast.LENGTH_SHORT).show();
				}
				
				
			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
				
			}
		};
		
		httptools.datePostForParams(URL, this,"正在提交");
		
	}
	
	/**
	 * Shows a non-cancelable dialog with a password field and forces the soft keyboard up. Its
	 * sub_cancle button validates and stores the password and then starts GetAccountSeq; its
	 * sub_ok button only closes the dialog.
	 */
	private void inputTitleDialog() {
		container_alert = LayoutInflater.from(this).inflate(
				R.layout.alert_dilog_view, null);
		sub_ok = (TextView) container_alert
				.findViewById(R.id.sub_ok);
		sub_cancle = (TextView) container_alert
				.findViewById(R.id.sub_cancle);
		pass_word = (EditText) container_alert
				.findViewById(R.id.pass_word);

		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.setCancelable(false);// 可否控制关闭dialog,false为不能关闭
		dialog.show();
		// Set after show() because AlertDialog installs its own content the first time it is
		// shown, which would replace a view set earlier.
		dialog.getWindow().setContentView(container_alert);
		// 允许对话框中的输入框获取焦点并弹出软键盘
		dialog.getWindow()
				.clearFlags(
						WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		// Opens the keyboard as soon as the dialog appears, so the user can type the password at
		// once.
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		sub_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty or whitespace-only entry only shows a toast, and the dialog stays open
				// because it cannot be cancelled.
				inputPW=pass_word.getText().toString().trim();
				if (TextUtils.isEmpty(inputPW)) {
					Toast.makeText(ChosePayModeActivity.this, "请输入支付密码", Toast.LENGTH_SHORT).show();
				}else{
					password=AppUtils.toStringTrim(pass_word);
					GetAccountSeq();// 充值流程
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

	}// end 封装提示框
	
	/**
	 * Requests a fresh sequence number. On status "0" with a seq present, it builds the URL and
	 * calls SubmitPay; otherwise it toasts. payMode and password are read when the reply arrives,
	 * not when the request is sent, so a mode tapped in between takes effect.
	 */
	public void GetAccountSeq(){
		new XHttpuTools(){

			@Override
			public void initViews(ResponseInfo<String> arg0) {
				Log.i("TAG", "序列号："+arg0.result);
				//解析串
				String status = JsonUtils.getJsonParam(arg0.result, "status");
				
				//判断获取成功
				if ("0".equals(status)) {
					//从网络获取申请的序列号
					String seq = JsonUtils.getJsonParam(
							arg0.result, "seq");
					if (seq == null) {
						Toast.makeText(ChosePayModeActivity.this, "获取序列号失败", Toast.LENGTH_SHORT).show();
					}else{
						SubmitPay(addParame(seq));
					}
				}else {
					Toast.makeText(ChosePayModeActivity.this, JsonUtils.getJsonParam(arg0.result, "msg"),Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
				
			}}.dateGet(MoneyManageUrl.getSeq(this),this);
	}
	
	/**
	 * 添加参数到申请的url返回字符串
	 */
	public String addParame(String seq){
		// Builds the pay URL with the mode as the string "1" to "4". Modes 1 to 3 send the
		// password, money, daijq and shijzf. Cash sends an empty password, a 0.0 coupon and money
		// as the amount paid, so money 1000 gives "1000.0". Any other payMode returns null.
		String url=null;
		if (payMode==1) {
			url=(ChongzhiUrl.getpayUrlPay(seq, password, money,daijq, "1", String.valueOf(shijzf), this));
		}else if (payMode==2) {
			url=(ChongzhiUrl.getpayUrlPay(seq, password, money,daijq, "2", String.valueOf(shijzf), this));
		}else if (payMode==3) {
			url=(ChongzhiUrl.getpayUrlPay(seq, password, money,daijq, "3", String.valueOf(shijzf), this));
		}else if (payMode==4) {
			url=(ChongzhiUrl.getpayUrlPay(seq, "", money, 0.0, "4", String.valueOf(money), this));
		}
		return url;
	}
	
	/**
	 * Receives the UnionPay plugin's pay_result. A null intent returns at once. Success opens
	 * PaySucceedActivity with serialno and finishes this screen, while fail and cancel are
	 * reported through GetBackErrorInter. A result dialog is built in every case, and its message
	 * stays empty for any other result string.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return;
		}
		String msg = "";
		String	str = data.getExtras().getString("pay_result");
		if (str.equalsIgnoreCase("success")) {
			msg = "支付成功！";
			startActivity(new Intent(ChosePayModeActivity.this,PaySucceedActivity.class).putExtra("serialno", serialno));
			finish();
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
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * 判断是否设置过支付密码
	 */
	public void isSetPassWord(){
		// Asks the server whether a pay password exists, using a reply of the form shown below. If
		// isset is "1", the password dialog opens only when yue covers shijzf; for example, yue
		// 500 against shijzf 950 shows "余额不足！". If isset is "0", a MyAlertDialog offers to open
		// FindPayPasswordActivity with value 4. A non-zero status toasts msg.
		new XHttpuTools(){

			@Override
			public void initViews(ResponseInfo<String> arg0) {
				//{"status":"0","msg":"无","isset":"0/1"}
				String status=JsonUtils.getJsonParam(arg0.result, "status");
				String msg=JsonUtils.getJsonParam(arg0.result, "msg");
				String isset=JsonUtils.getJsonParam(arg0.result, "isset");
				if ("0".equals(status)) {
					if ("1".equals(isset)) {
						//判断余额是否足够
						if (yue>=shijzf) {
							inputTitleDialog();
						}else{
							AppUtils.toastText(ChosePayModeActivity.this, "余额不足！");
						}
						
					}else if("0".equals(isset)){
						final MyAlertDialog mBuilder = new MyAlertDialog(ChosePayModeActivity.this, 0, "去设置", "取消");

						mBuilder.setTitle("");// 标题
						mBuilder.setMessage("你尚未设置支付密码?");
						mBuilder.setPositiveButton("", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mBuilder.dismiss();
								startActivity(new Intent(ChosePayModeActivity.this,FindPayPasswordActivity.class).putExtra("value", 4));
							}
						});
						mBuilder.setNegativeButton("", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mBuilder.dismiss();
							}
						});
					}
				}else{
					AppUtils.toastText(ChosePayModeActivity.this, msg);
				}
			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
				
			}}.dateGet(WorkManageUrl.getsiSetPass(this), this);
	}
}
