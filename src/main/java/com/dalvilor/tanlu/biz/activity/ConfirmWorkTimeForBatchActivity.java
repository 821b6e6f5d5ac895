/*
 * Batch version of the pay-confirmation screen. It sends the same "2013" request and takes the
 * first returned record. Whatever the settle type, it shows a daily salary, one day and the head
 * count from the incoming ResumeBase. The total is the record's salary times that head count,
 * shown both formatted and in an editable field. Edits to the field replace the total stored in
 * the ResumeBase, and confirm forwards it to InputPassActivity without checking for zero.
 */
package com.dalvilor.tanlu.biz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.bean.ResumeBase;
import com.dalvilor.tanlu.biz.bean.ZhiWei;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认支付金额
 */
public class ConfirmWorkTimeForBatchActivity extends BaseActivity {
	
	private TextView tv01,tv02,tv03,tv04; 
	private TextView tv1,tv2,tv3,tv4; 
	private TextView tv11,tv21,tv31,tv41; 
	private TextView tv011,tv021,tv031,tv041; 
	private LinearLayout view1,view2,view999;
	private double mTotlePay;
	private EditText mTotleMoney;
	private List<ZhiWei> mList = new ArrayList<ZhiWei>(); 
	private LinearLayout mLoading;
	private TextView mEmpty;
	private ZhiWei mZhiwei;
	private ResumeBase mResumeToInvite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_money_new);
		mResumeToInvite = (ResumeBase)getIntent().getParcelableExtra("save_data");
		mLoading = (LinearLayout) findViewById(R.id.loading);
		mEmpty = (TextView) findViewById(R.id.empty);
		mResumeToInvite = (ResumeBase)getIntent().getParcelableExtra("save_data");
		setTitleBar("确定支付金额");
		loadData();
	}
	
	private void loadData(){
		JSONObject json = HttpClient.getBaseParams("2013");
		try {
			json.put("WorkPlanID",mResumeToInvite.getFWorkPlanID());
			json.put("Status",99);
			json.put("PageIndex",1);
			json.put("PageSize",10);
			json.put("CorpID",getCurrentUser(getActivity()).getCorpID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mHttpClient.getData(json, new MyAjaxCallBack.onReceiveDataListener<ZhiWei>() {
			@Override
			public void onReceiveData(List<ZhiWei> data, String msg, String transCode) {
				// initView reads mList.get(0), so this path relies on the reply holding at least
				// one record.
				cancelProgressDialog();
				mList.addAll(data);
				initView();
			}
			
			
			@Override
			public void onReceiveError(String msg, String transCode) {
				// The loading view is hidden only in initView, so it stays visible after an error.
				mEmpty.setVisibility(View.VISIBLE);
				mEmpty.setText("职位不存在或已删除");
				showToast("职位不存在或已删除");
			}
			
			@Override
			public Class<ZhiWei> dataTypeClass() {
				return ZhiWei.class;
			}
			
		});
	}
	
	private void initView(){
		
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4 = (TextView) findViewById(R.id.tv4);
		tv01 = (TextView) findViewById(R.id.tv01);
		tv02 = (TextView) findViewById(R.id.tv02);
		tv03 = (TextView) findViewById(R.id.tv03);
		tv04 = (TextView) findViewById(R.id.tv04);
		tv11 = (TextView) findViewById(R.id.tv11);
		tv21 = (TextView) findViewById(R.id.tv21);
		tv31 = (TextView) findViewById(R.id.tv31);
		tv41 = (TextView) findViewById(R.id.tv41);
		tv011 = (TextView) findViewById(R.id.tv011);
		tv021 = (TextView) findViewById(R.id.tv021);
		tv031 = (TextView) findViewById(R.id.tv031);
		tv041 = (TextView) findViewById(R.id.tv041);
		view1 = (LinearLayout) findViewById(R.id.view1);
		view2 = (LinearLayout) findViewById(R.id.view2);
		view999 = (LinearLayout) findViewById(R.id.view999);

		tv1 = (TextView) findViewById(R.id.tv1);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv1 = (TextView) findViewById(R.id.tv1);
		
		mZhiwei = new ZhiWei();
		mZhiwei = mList.get(0);
		
		TextView mTvGone = (TextView) findViewById(R.id.moneyCount);
		mTvGone.setVisibility(View.GONE); 
		setTextViewText(R.id.moneyTyep, "合计工资");
		// The settle type is stored so InputPassActivity receives it with "save_data".
		mResumeToInvite.setPayType(mZhiwei.getFSettleType());
		view1.setVisibility(View.GONE);
		view999.setVisibility(View.GONE);
		tv1.setText("工资标准(元/天)");
		// The displayed standard comes from the ResumeBase, while the total below uses the
		// record's salary.
		tv11.setText(mResumeToInvite.getFSalary());
		tv2.setText("工作时长(天)");
		tv21.setText("1");
		tv3.setText("人数(人)");
		tv31.setText("x"+mResumeToInvite.getFStus());
		// For example a record salary of "100" and 3 workers give 300.0, shown as "=300.00".
		mTotlePay = Double.valueOf(mZhiwei.getFSalary()) * (mResumeToInvite.getFStus());
		tv4.setText("合计工资(元)");
		tv41.setText("="+doubleStr(mTotlePay));
		// Stored before the field is filled, so confirm has a total even if the user never edits
		// it.
		mResumeToInvite.setTotlePay(mTotlePay);
		mTotleMoney  = (EditText) findViewById(R.id.money);
		mTotleMoney.setText(mTotlePay+"");
		mTotleMoney.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// 单独输入的"."不是有效数字，跳过
					if (".".equals(mTotleMoney.getText().toString())) {
						return;
					}
					// Unlike the single-worker screen, text such as ".5" is parsed here and stores
					// 0.5; empty text stores 0.0.
					if("".equals(mTotleMoney.getText().toString())){
						mResumeToInvite.setTotlePay(0.0);
					}else{
						mResumeToInvite.setTotlePay(Double.valueOf(mTotleMoney.getText().toString()));
					}
				}
			});
		mLoading.setVisibility(View.GONE);
	}
	
	//保留两位小数
    public String doubleStr(double f) {
        // Same two-decimal formatting as the single-worker screen: 300 becomes "300.00".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(f);
    }

	public void confirm(View v) {
		// The ResumeBase is forwarded whatever its total, including 0.0.
		startActivity(new Intent(this, InputPassActivity.class ).putExtra("save_data", mResumeToInvite));
		finish();
	}
	
}
