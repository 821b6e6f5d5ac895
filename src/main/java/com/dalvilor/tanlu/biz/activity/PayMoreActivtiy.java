/*
 * Batch-payment screen for a list of selected people passed in as "STUDENT_LIST". loadData fetches
 * the job's salary and gives the list, that salary and the count and total views to MyPayAdapter,
 * which holds each person's amount and the total. A dialog can set every amount at once. The next
 * button checks the amounts, joins IDs and amounts into comma-separated strings, opens
 * InputPassActivity with them and closes this screen. ZhiWeiMoney and loadData both read
 * mListPay.get(0), so the incoming list must not be empty.
 */
package com.dalvilor.tanlu.biz.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.adapter.MyPayAdapter;
import com.dalvilor.tanlu.biz.bean.ResumeToInvite;
import com.dalvilor.tanlu.biz.bean.ZhiWei;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayMoreActivtiy extends BaseActivity {

	// 学生列表
	private List<ResumeToInvite> mListPay = new ArrayList<ResumeToInvite>();
	private TextView mTvCount, mTvTotalMoney;

	private List<ZhiWei> mList = new ArrayList<ZhiWei>();

	private Button mBtn;
	private ListView mListView;
	private Button next_Pay;
	private TextView totalMoney;

	private ResumeToInvite resume;

	private MyPayAdapter adapter;

	private String mIds;

	private double valueOf;

	private Button tv_Select;

	private TextView alert_title;
	private TextView pass_word;
	private TextView sub_cancle;
	private TextView sub_ok;

	private String mNames;

	private View container_alert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_pay);
		setTitleBar("批量支付");
		// Called directly so the back icon gets its listener once the layout is set.
		onContentChanged();
		// Must run before the adapter is attached, because it assigns mListView.
		InitView();

		Bundle extras = getIntent().getExtras();
		// Replaces the empty starting list; the intent must carry extras.
		mListPay = extras.getParcelableArrayList("STUDENT_LIST");
		mTvCount = (TextView) findViewById(R.id.pay_count);
		mTvTotalMoney = (TextView) findViewById(R.id.pay_total_money);

		tv_Select = (Button) findViewById(R.id.re_data);
		next_Pay = (Button) findViewById(R.id.next_pay);
		mTvCount.setText(new StringBuilder().append(mListPay.size())
				.append(" 人 ").toString());

		mIds = extras.getString("IDS");
		mNames = extras.getString("NAMES");

		// The adapter stays empty until the loadData callback calls setData.
		adapter = new MyPayAdapter(this);
		mListView.setAdapter(adapter);

		tv_Select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LayoutInflater inflater = LayoutInflater
						.from(PayMoreActivtiy.this);
				container_alert = inflater.inflate(R.layout.alert_dilog_view,
						null);
				alert_title = (TextView) container_alert
						.findViewById(R.id.alert_title);
				sub_ok = (TextView) container_alert.findViewById(R.id.sub_ok);
				sub_cancle = (TextView) container_alert
						.findViewById(R.id.sub_cancle);
				pass_word = (EditText) container_alert
						.findViewById(R.id.pass_word);
				// 设置输入类型为普通文本
				pass_word.setInputType(InputType.TYPE_CLASS_TEXT);

				alert_title.setText("批量修改金额");
				pass_word.setHint("输入修改金额");
				// The layout is set on the window after show(), and clearing these flags lets the
				// keyboard reach the EditText inside the dialog.
				final Dialog dialog = new AlertDialog.Builder(
						PayMoreActivtiy.this).create();
				dialog.setCancelable(false);
				dialog.show();
				dialog.getWindow().setContentView(container_alert);
				dialog.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				dialog.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

				// This view applies the amount: "12.5" parses and every row gets 12.5; an empty or
				// non-numeric entry throws in Double.valueOf, shows "输入金额有误" and returns with the
				// dialog still open.
				sub_cancle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String inputName = pass_word.getText().toString()
								.trim();
						try {
							Double.valueOf(inputName);
						} catch (Exception e) {
							showToast("输入金额有误");
							return;
						}

						if (TextUtils.isEmpty(inputName)) {
							showToast("请输入金额");
						} else {
							adapter.setAllMoney(Double.valueOf(inputName));
						}
						dialog.dismiss();

					}
				});
				// Closes the dialog without changing any amount.
				sub_ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});

			}
		});
		next_Pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				List<ResumeToInvite> data = adapter.getData();
				if (data == null || data.size() == 0) {
					Toast.makeText(PayMoreActivtiy.this, "您选择的人数为空",
							Toast.LENGTH_SHORT).show();
				} else {
					String ids = generateIDs(data);
					List<Double> moneyList = adapter.getMoneyList();
					// Any single amount of exactly 0 stops the payment before anything is built.
					for (int i = 0; i < moneyList.size(); i++) {
						if (moneyList.get(i) == 0) {
							Toast.makeText(PayMoreActivtiy.this, "输入金额有误",
									Toast.LENGTH_SHORT).show();
							return;
						}
					}
					String generateMoneys = generateMoneys(moneyList);
					String generateResumeID = generateResumeID(data);
					// Total taken from the adapter; a zero total is also refused.
					double money = adapter.getMoney();
					if (money == 0) {
						Toast.makeText(PayMoreActivtiy.this, "总金额为0",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// Carries the first entry's FID and work plan, every user ID, the head count
					// and the total; per-person amounts and resume IDs go as separate extras in
					// the same order as data.
					ResumeToInvite resumeToInvite = new ResumeToInvite();
					resumeToInvite
							.setFIds(String.valueOf(data.get(0).getFID()));
					resumeToInvite.setFAppUserID(ids);
					resumeToInvite.setFStus(data.size());
					resumeToInvite.setFWorkPlanID(data.get(0)
							.getFWorkPlanID());
					resumeToInvite.setTotlePay(money);
					startActivity(new Intent(PayMoreActivtiy.this,
							InputPassActivity.class).putExtra(
							"save_data", resumeToInvite).putExtra("money",
							generateMoneys).putExtra("resume", generateResumeID));
					finish();
				}

			}

		});
		ZhiWeiMoney();
		loadData();
	}

	/** 把选中的人的应付款金额转换成String形式 */
	private String generateMoneys(List<Double> money) {
		// Double.toString is used, so [50.0, 80.5] gives "50.0,80.5", [50] gives "50.0" and an
		// empty list gives "".
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < money.size(); i++) {
			ids.append(money.get(i));
			ids.append(",");
		}
		String id = ids.toString();
		if (id.endsWith(",")) {
			id = id.substring(0, id.length() - 1);
		}
		return id;
	}

	/** 把选中的人的简历ID转换成String形式 */
	private String generateResumeID(List<ResumeToInvite> data) {
		// Uses the same order as generateIDs and generateMoneys, so the n-th resume ID lines up
		// with the n-th user ID and amount.
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < data.size(); i++) {
			ids.append(data.get(i).getFID());
			ids.append(",");
		}
		String id = ids.toString();
		if (id.endsWith(",")) {
			id = id.substring(0, id.length() - 1);
		}
		return id;
	}

	/** 把选中的人ID转换成String形式 */
	private String generateIDs(List<ResumeToInvite> data) {
		// The trailing comma is removed, so user IDs 3 and 7 give "3,7".
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < data.size(); i++) {
			ids.append(data.get(i).getFAppUserID());
			ids.append(",");
		}
		String id = ids.toString();
		if (id.endsWith(",")) {
			id = id.substring(0, id.length() - 1);
		}
		return id;
	}

	/**
	 * Builds a summary from the first entry and the list size; an empty list throws here.
	 */
	public void ZhiWeiMoney() {
		resume = new ResumeToInvite();
		resume.setFStuName("批量支付");
		resume.setFIds(String.valueOf(mListPay.get(0).getFID()));
		resume.setFStus(mListPay.size());
		resume.setFWorkPlanID(mListPay.get(0).getFWorkPlanID());

	}

	private void InitView() {
		mListView = (ListView) findViewById(R.id.pay_stu_list);
		// Same view as mTvTotalMoney, looked up again in onCreate.
		totalMoney = (TextView) findViewById(R.id.pay_total_money);
	}

	@Override
	public void onContentChanged() {
		findViewById(R.id.left_icon).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	private void loadData() {
		// Asks for page 1 of up to 10 positions for the first entry's work plan, with Status 99
		// and the current user's CorpID.
		JSONObject json = HttpClient.getBaseParams("2013");
		try {
			json.put("WorkPlanID", mListPay.get(0).getFWorkPlanID());
			json.put("Status", 99);
			json.put("PageIndex", 1);
			json.put("PageSize", 10);
			json.put("CorpID", getCurrentUser(getActivity()).getCorpID());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mHttpClient.getData(json, new MyAjaxCallBack.onReceiveDataListener<ZhiWei>() {

			@Override
			public void onReceiveData(List<ZhiWei> data, String msg,
					String transCode) {
				cancelProgressDialog();
				// The first position's salary becomes each person's default amount; an empty
				// result or a non-numeric salary throws here.
				ZhiWei zhiWei = data.get(0);
				valueOf = Double.valueOf(zhiWei.getFSalary());
				mTvTotalMoney.setText(" " + "元");
				adapter.setData(mListPay, valueOf, mTvTotalMoney,mTvCount);
			}

			@Override
			public void onReceiveError(String msg, String transCode) {
				// On error the adapter stays empty, so pressing next shows "您选择的人数为空".
				showToast("职位不存在或已删除");

			}

			@Override
			public Class<ZhiWei> dataTypeClass() {
				return ZhiWei.class;
			}
		});
	}
}
