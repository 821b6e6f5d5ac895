/*
 * Shows one transaction's details. initViews reads the type, id, tradeaccount and tradeway extras
 * from the launching Intent and then calls getTradeInfo, which requests the record by id and type.
 * When the status is "0" the detailinfo is parsed into tradeInfo and setView fills the views. type
 * picks the sign of the amount, and tradestatus picks the status label.
 */
package com.dalvilor.tanlu.biz;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.TradeInfo;
import com.dalvilor.tanlubss.url.MoneyManageUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.Timestamp;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public class MoneyXQInfoActivity extends BaseActivity{
	
	private TextView tradeNum,tradeType,tradeWorkTime,userPhone,tv_status,tv_money;
	private ImageView tradeIcon;
	private int type;
	private String id,tradeaccount,tradeway;
	private TradeInfo tradeInfo;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_money_xiang_qing_info);
		setTitleBar("账单详情");
		ExitApplication.getInstance().addActivity(this);
		// Defaults to 0 when the extra is missing, so the amount is shown with a minus sign unless
		// the caller passes 1.
		type = getIntent().getIntExtra("type", 0);
		id = getIntent().getStringExtra("id");
		tradeaccount = getIntent().getStringExtra("tradeaccount");
		tradeway = getIntent().getStringExtra("tradeway");
		Log.i("TAG", "财务：" + id);
		
		tradeIcon = (ImageView) findViewById(R.id.tradeIcon);
		tradeType = (TextView) findViewById(R.id.tradeType);
		tradeNum = (TextView) findViewById(R.id.tradeNum);
		tv_status = (TextView) findViewById(R.id.tv_status);
		userPhone = (TextView) findViewById(R.id.tv_phone);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tradeWorkTime = (TextView) findViewById(R.id.tv_tradeWorkTime);
		
		getTradeInfo();
	}
	
	/**
	 * Does nothing while tradeInfo is null; the image and the time are set only when present, so
	 * otherwise those views keep their layout defaults.
	 */
	@SuppressLint("NewApi")
	public void setView() {
		
		if (tradeInfo != null) {
			
			if (tradeInfo.getImgurl() != null) {
				XBitmap.displayImage(tradeIcon, tradeInfo.getImgurl(), MoneyXQInfoActivity.this);
			}
			if (tradeInfo.getTradetime() != null) {
				tradeWorkTime.setText(Timestamp.getDateTo(tradeInfo.getTradetime()));
			}
			String trade = tradeInfo.getTradetypetext();
			tradeType.setText(trade);
			// For example, a fee of "50" shows "+50" when type is 1 and "-50" for any other type.
			if (type == 1) {
				tv_money.setText("+" + tradeInfo.getFee());
			}else {
				tv_money.setText("-" + tradeInfo.getFee());	
			}
			tradeNum.setText(tradeInfo.getTradeno());
			// The tradeaccount extra wins; tradeway is shown only when the caller passed no
			// tradeaccount.
			if ( tradeaccount != null) {
				userPhone.setText(tradeaccount);
			}else {
				userPhone.setText(tradeway);
			}
			// "-1" shows the type text plus 失败 in red, "0" shows pending, "2" shows awaiting
			// review and "-2" shows review rejected. Any other value, null included, is shown as
			// the type text plus 成功.
			if ("-1".equals(tradeInfo.getTradestatus())) {
				tv_status.setText(trade + "失败");
				tv_status.setTextColor(Color.parseColor("#ff0000"));
			}else if("0".equals(tradeInfo.getTradestatus())){
				tv_status.setText("待处理 ");
			}else if("2".equals(tradeInfo.getTradestatus())){
				tv_status.setText("待审核");
			}else if("-2".equals(tradeInfo.getTradestatus())){
				tv_status.setText("审核不通过");
			}
			else {
				tv_status.setText(trade + "成功" + "  ");
			}
		}

	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
	
	
	/**
	 * The failure callback is empty, so after a network error the views keep their layout
	 * defaults.
	 */
	public void getTradeInfo() {
	               new XHttpuTools() {
		            @Override
		           public void initViews(ResponseInfo<String> responseInfo) {
		            String status = JsonUtils.getJsonParam(responseInfo.result,"status");
		           String msg = JsonUtils.getJsonParam(responseInfo.result,"msg");
		          String detailinfo = JsonUtils.getJsonParam(responseInfo.result,"detailinfo");
	                 // On a non-zero status only the server msg is shown, and setView never runs.
	                 if ("0".equals(status)) {
		               tradeInfo = JsonUtils.parse(detailinfo,TradeInfo.class);
		               setView();
		             } else {
		           AppUtils.toastText(MoneyXQInfoActivity.this, msg);
		             }
		         }
		         @Override
		        public void failureInitViews(HttpException error, String message) {
			
		         }
		       }.dateGet(MoneyManageUrl.getTradeInfo(id, type, this), this, "正在加载...");
		
	}
}
