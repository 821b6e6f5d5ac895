/*
 * Shows the wallet balance and any amount being withdrawn, and sends the user to the voucher, bank
 * card, statement, recharge and withdraw screens. loadPhoneCode fetches wallet and card data when
 * the views are built and again on every resume, and stores the balance in moneyNum and the card
 * in bankcard. widgetClick reads those two fields when withdraw is tapped. The popup menu built by
 * showWindow offers three of the same destinations as the rows on the page.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.Bankcard;
import com.dalvilor.tanlubss.url.MoneyManageUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public class MoneyManageActivity extends BaseActivity{
	
	/**
	 * Set in initViews to the most recently built instance and never cleared in this class.
	 */
	public static MoneyManageActivity instance = null;
	
	private TextView MyMoney,MoneyDongjie;
	private PopupWindow popupWindow;
	private Button btnTiXian,btnChongZhi;
	/**
	 * Balance parsed from the walletinfo "fund" field; it is handed to TiXianActivity under the
	 * key "money".
	 */
	private double moneyNum;
	/**
	 * Card from the latest response, or null when bankisadd is not "1"; it decides where the
	 * withdraw button leads.
	 */
	private Bankcard bankcard;
	private LinearLayout num1,num2,num3;
	// 代金券的 textView
	private TextView tv_quan;
	// 银行卡的 textview
	private TextView tv_bank_card;
	// 明细的textview
	private TextView tv_mingxi;
	private LinearLayout ll_popu;
	private View view;

	/**
	 * The rows and both buttons use this activity as their click listener, so their taps arrive in
	 * widgetClick; the wallet request goes out only after every view it writes to has been looked
	 * up.
	 */
	@Override
	public void initViews() {
		setContentView(R.layout.activity_money_manage);
		setTitleBar("财务管理");
		ExitApplication.getInstance().addActivity(this);
		instance =this;
		btnTiXian = (Button) findViewById(R.id.btnTiXian);
		btnChongZhi = (Button) findViewById(R.id.btnChongZhi);
		MyMoney = (TextView) findViewById(R.id.MyMoney);
		MoneyDongjie = (TextView) findViewById(R.id.MoneyDongjie);
		num1 = (LinearLayout) findViewById(R.id.num1);
		num2 = (LinearLayout) findViewById(R.id.num2);
		num3 = (LinearLayout) findViewById(R.id.num3);
		num1.setOnClickListener(MoneyManageActivity.this);
		num2.setOnClickListener(MoneyManageActivity.this);
		num3.setOnClickListener(MoneyManageActivity.this);

		btnChongZhi.setOnClickListener(this);
		btnTiXian.setOnClickListener(this);

		loadPhoneCode();
	}

	/**
	 * Reloading on every resume keeps the balance and card state current after returning from the
	 * recharge, withdraw or add-card screens.
	 */
	@Override
	protected void onResume() {
		loadPhoneCode();
		super.onResume();
	}
	
	/**
	 * 获取钱包余额和银行卡信息
	 */
	public void loadPhoneCode() {
		// failureInitViews is empty, so a failed request leaves the previously shown balance and
		// the stored card unchanged; dateGet sends the GET with a loading message.
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				String status = JsonUtils.getJsonParam(responseInfo.result,"status");
				String msg = JsonUtils.getJsonParam(responseInfo.result,"msg");
				String bankisadd = JsonUtils.getJsonParam(responseInfo.result,"bankisadd");
				String walletinfo = JsonUtils.getJsonParam(responseInfo.result,"walletinfo");
				String bankcardInfo = JsonUtils.getJsonParam(responseInfo.result,"bankcard");
				// Only status "0" updates the balance; any other status shows the server's msg,
				// and the card check below runs in both cases.
				if ("0".equals(status)) {
					// The text comes from Double's string form, so a fund of "100" is shown as "￥
					// 100.0 元".
					moneyNum = Double.parseDouble(JsonUtils.getJsonParam(walletinfo,"fund"));
					MyMoney.setText("￥ " + moneyNum + " 元");
					// Set only when freeze is above 0. Otherwise the label is cleared.
					if (JsonUtils.getJsonParam(walletinfo,"freeze") != null && Double.valueOf(JsonUtils.getJsonParam(walletinfo,"freeze")) > 0) {
						MoneyDongjie.setText("您当前有 "+ JsonUtils.getJsonParam(walletinfo,"freeze") +" 元正在提现中");
					} else {
						MoneyDongjie.setText("");
					}
				} else {
					AppUtils.toastText(MoneyManageActivity.this, msg);
				}
				// Any value other than "1", including a missing field, clears the stored card, so
				// a card removed elsewhere is forgotten on the next load.
				if("1".equals(bankisadd)){
					bankcard= JsonUtils.parse(bankcardInfo,Bankcard.class);
		           	}else {
		           		bankcard = null;
		           	}
			}

			@Override
			public void failureInitViews(HttpException error, String message) {
				
			}
		}.dateGet(MoneyManageUrl.getMoney(this), this, "正在加载...");
		
	}
	
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.right_icon:
			showWindow(v);
			break;
		case R.id.num1:
			  //代金券
			  startActivity(new Intent(MoneyManageActivity.this,MyVoucherActivity.class));
			break;
		case R.id.num2:
	           //银行卡
			startActivity(new Intent(MoneyManageActivity.this,ChoseBankCardActivity.class).putExtra("back", false));
			break;
		case R.id.num3:
			//提现明细
			startActivity(new Intent(MoneyManageActivity.this,MoneyDetailActivity.class));
			break;
		case R.id.btnChongZhi:
			//充值
			 startActivity(new Intent(MoneyManageActivity.this,ConfigRechargeActivity.class));
			break;
		case R.id.btnTiXian:
		   	//提现Tixian
			if(bankcard != null){
			Intent intent = new Intent(MoneyManageActivity.this,TiXianActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("bank", bankcard);
			bundle.putDouble("money", moneyNum);
			intent.putExtras(bundle);
			startActivity(intent);
			}else {
			startActivity(new Intent(MoneyManageActivity.this,AddBankCardActivity.class));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The popup and its views are built on the first call and reused afterwards, while the three
	 * listeners are set again on every call. It opens left-aligned with the anchor just under it:
	 * an anchor at y=100 that is 48 pixels tall puts the popup's top at y=148.
	 */
	public void showWindow(View v) {
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.layout_popuwindow_manage, null);
			tv_quan = (TextView) view.findViewById(R.id.tv_quan);
			tv_bank_card = (TextView) view.findViewById(R.id.tv_bank_card);
			tv_mingxi = (TextView) view.findViewById(R.id.tv_mingxi);
			ll_popu = (LinearLayout) view.findViewById(R.id.ll_popu);
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		// The non-null background lets the focus and outside-touch settings above close the popup
		// when the user taps outside it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + v.getHeight());
		// Each menu entry opens its screen first and then dismisses the popup.
		tv_mingxi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MoneyManageActivity.this, MoneyDetailActivity.class));
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
		ll_popu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MoneyManageActivity.this, MyVoucherActivity.class));
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
		tv_bank_card.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MoneyManageActivity.this, ChoseBankCardActivity.class).putExtra("back", false));
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
	}
	
}
