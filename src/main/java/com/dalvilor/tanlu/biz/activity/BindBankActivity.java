/*
 * Collects bank, card number, holder name and phone to bind a bank card for the current user's
 * company. Bank names come from service 1007 and fill a selection dialog, and picking one records
 * its ID. Requesting a code first fetches the server time, hashes it with a fixed prefix into md5,
 * then calls service 1001; its reply stores the expected regCode and starts a 60-second resend
 * countdown. The next-step button checks the typed code against that stored value before sending
 * service 2047, then opens Add_Bank_Activity.
 */
package com.dalvilor.tanlu.biz.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.bean.Bank;
import com.dalvilor.tanlu.biz.bean.Bank_Count;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MD5Util;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class BindBankActivity extends BaseActivity {
	private TextView bankName;
	private Button nextBtn;// btn
	private EditText bind_user_cardnum, bind_user_name, bind_user_telnum,
			bind_user_yanzheng;
	private LinearLayout xiala;
	private TextView yanzhengbtn;
	private String user_card_Num, user_name, user_telnum, bank_Name,
			user_yanzheng, corpID, bankID;
	private List<Bank> list;
	private String[] cities;
	private Bank_Count bank_Count;
	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * Seconds left before the code can be requested again; reset to 60 by startCountDown and
	 * lowered once per timer tick.
	 */
	private int mSeconds = 60;
	/**
	 * The regCode from the last successful code request. It stays null until then, so the
	 * next-step check fails until a code has arrived.
	 */
	private String code;
	private EditText telnum;
	/**
	 * Created on the UI thread when the code button passes validation. The network callbacks post
	 * to it: 0 means the send failed, 1 starts the countdown, 3 means the time was fetched so the
	 * code can be requested, and 4 means the time fetch failed.
	 */
	private Handler myHandler;
	private String md5;
	private Boolean flag;
	/**
	 * Bound to the main looper, so the countdown can update the button from the timer thread.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian_bankinfo);
		corpID = getCurrentUser(getActivity()).getCorpID();
		xiala = (LinearLayout) findViewById(R.id.bind_container);
		bankName = (TextView) findViewById(R.id.bind_user_bankname);
		nextBtn = (Button) findViewById(R.id.bind_nextstep);
		yanzhengbtn = (TextView) findViewById(R.id.bind_able_yanzhengbtn);
		bind_user_cardnum = (EditText) findViewById(R.id.bind_user_cardnum);
		bind_user_name = (EditText) findViewById(R.id.bind_user_name);
		bind_user_telnum = (EditText) findViewById(R.id.bind_user_telnum);
		bind_user_yanzheng = (EditText) findViewById(R.id.bind_user_yanzheng);
		bank_Count = new Bank_Count();

		// 绑定银行卡 ，给服务器传值
		findViewById(R.id.bind_nextstep).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Reloads all fields first, so user_yanzheng is never null, while code may
						// still be null and then fails the comparison.
						getData();
						if (user_yanzheng.equals(code)) {
							BindCard();
						} else {
							showToast("验证码错误");
						}
					}
				});
		setTitleBar("银行卡信息");
		myClick();
		getBank_Message();
	}

	// 通过接口取得银行数据
	public void getBank_Message() {
		JSONObject json = HttpClient.getBaseParams("1007");
		try {
			json.put("TypeID", "03");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient mClient = new HttpClient();
		mClient.getData(json, new MyAjaxCallBack.onReceiveDataListener<Bank>() {

			@Override
			public void onReceiveData(List<Bank> mList, String serviceID,
					String transCode) {
				// Keeps the full bank objects so the dialog can map a chosen name back to its ID.
				list = mList;
				// 得到银行信息后，让其显示在下拉列表中
				if (list.size() != 0) {
					setCity(list);
				}
			}

			@Override
			public void onReceiveError(String msg, String transCode) { // 失败
				showToast("网络环境差，请稍后再试");
			}

			@Override
			public Class<Bank> dataTypeClass() {
				return Bank.class;
			}

		});

	}

	private void getData() {
		user_card_Num = bind_user_cardnum.getText().toString().trim();
		user_name = bind_user_name.getText().toString().trim();
		user_telnum = bind_user_telnum.getText().toString().trim();
		user_yanzheng = bind_user_yanzheng.getText().toString().trim();

	}

	// 绑定银行卡 ，给服务器传值
	public void BindCard() {
		JSONObject json = HttpClient.getBaseParams("2047");
		try {
			// Reads CorpID from the current user again instead of using the corpID field; bankID
			// is whatever the dialog last matched.
			json.put("CorpID", getCurrentUser(getActivity()).getCorpID());
			json.put("BankID", bankID);
			json.put("BankCardNo", user_card_Num);
			json.put("TrueName", user_name);
			json.put("Phone", user_telnum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient mClient = new HttpClient();
		mClient.getData1(json, new MyAjaxCallBack.OnReceiveDataListener1() {

			@Override
			public void onReceiveData(String JSONObject, String serviceID,
					String transCode) {
				showToast("成功" + serviceID);
				startActivity(new Intent(BindBankActivity.this,
						Add_Bank_Activity.class));
				finish();
			}

			@Override
			public void onReceiveError(String msg, String transCode) {
				showToast("失败" + msg);
			}
		});

	}

	private void myClick() {
		// 显示银行名列表
		xiala.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showBankDialog();
			}
		});

		// 获取验证码
		yanzhengbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getData();
				// Checks run in order and only the first failing field is reported; the phone must
				// be exactly 11 characters.
				if (TextUtils.isEmpty(bank_Name)) {

					showToast("请选择银行！");
				} else if (TextUtils.isEmpty(user_card_Num)) {

					showToast("请输入正确的银行卡号！");
				} else if (TextUtils.isEmpty(user_name)) {

					showToast("请输入姓名！");
				} else if (TextUtils.isEmpty(user_telnum)
						|| user_telnum.length() != 11) {

					showToast("请输入正确的手机号");
				} else {
					final String phone = bind_user_telnum.getText().toString()
							.trim();
					myHandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							switch (msg.what) {
							case 0:
								showToast("验证码发送失败");
								break;
							case 1:
								startCountDown();
								break;
							case 3:
								getCode(phone);
								showToast("正在发送验证码");
								break;
							case 4:
								showToast("MD5  null");
								break;
							default:
								break;
							}
						}
					};
					if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
						FinalHttp http = new FinalHttp();
						http.get(
								"http://service.example/AppService/GetSystemTime.ashx",
								new AjaxCallBack<String>() {

									@Override
									public void onSuccess(String t) {
										// The md5 key depends on the server time string, so each
										// code request makes a fresh key before getCode sends it.
										md5 = MD5Util.MD5("YOUR_KEY_SALT" + t);
										Message message = myHandler
												.obtainMessage();
										message.what = 3;
										// Hands off to myHandler, so getCode and its progress
										// dialog start from the UI thread.
										message.sendToTarget();
									}

									@Override
									public void onFailure(Throwable t,
											int errorNo, String strMsg) {
										Message message = myHandler
												.obtainMessage();
										message.what = 4;
										message.sendToTarget();
									}
								});
					} else {
						ToastUtil.showToast(BindBankActivity.this,
								"请输入正确手机号码！");
					}

				}
			}

		});

	}

	// 用于把银行信息添加到显示需要的字符数组中去
	public void setCity(List<Bank> list) {
		// One entry per bank, in list order, so the dialog index which matches list.get(which).
		cities = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			Bank bank = list.get(i);
			cities[i] = bank.getFName();
		}
	}

	private void showBankDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(BindBankActivity.this);
		builder.setTitle("选择银行");
		builder.setItems(cities, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(BindBankActivity.this, "选择的银行为：" + cities[which], Toast.LENGTH_SHORT).show();
				bank_Name = cities[which];
				bankName.setText(bank_Name);
				// Finds bankID by matching the chosen name against each bank; if several match,
				// the last one wins.
				for (int i = 0; i < list.size(); i++) {
					Bank bank = list.get(i);
					if (bank_Name == bank.getFName()) {
						bankID = bank.getFID();
						bank_Count.setBankID(bank.getFID());
					}

				}
			}
		});
		builder.show();
	}

	// 向服务器发送验证码
	public void getCode(String phone) {
		JSONObject json = HttpClient.getBaseParams("1001");
		try {
			json.put("Phone", phone);
			// The key sent here is the md5 built from the server time; it is still null if the
			// time request has not succeeded.
			json.put("type", 4);
			json.put("key", md5);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		showProgressDialog("正在提交...");
		mHttpClient.getData1(json, new MyAjaxCallBack.OnReceiveDataListener1() {

			// 返回的结果
			@Override
			public void onReceiveData(String JSONObject, String serviceID,
								   String transCode) {
				// The countdown starts before the reply is parsed, so it runs even if regCode is
				// missing and code keeps its old value.
				Message msMessage = myHandler.obtainMessage();
				msMessage.what = 1;
				msMessage.sendToTarget();
				try {
					cancelProgressDialog();
					JSONObject json = new JSONObject(JSONObject);
					code = json.getString("regCode");
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onReceiveError(String msg, String transCode) {
				Message message = myHandler.obtainMessage();
				message.what = 0;
				message.sendToTarget();
				cancelProgressDialog();

			}

		});

	}

	// 开启倒计时
	private void startCountDown() {
		// The timer is cancelled before a new one starts, so two countdowns never tick at once.
		mSeconds = 60;
		stop();
		yanzhengbtn.setEnabled(false);
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer thread every 1000 ms, starting at once. The first tick shows
				// 59, and after 60 ticks the button reads resend, is enabled again and the timer
				// stops.
				mSeconds--;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mSeconds > 0) {
							yanzhengbtn.setText(mSeconds + "秒\n后重发");
						} else {
							yanzhengbtn.setText("重发");
							yanzhengbtn.setEnabled(true);
							stop();
						}
					}

				});
			}

		};
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	// 结束倒计时
	private void stop() {
		// Cancels both the timer and its task; the fields keep their objects, and cancelling them
		// again has no further effect.
		if (mTimer != null) {
			mTimer.cancel();
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
		}
	}

}
