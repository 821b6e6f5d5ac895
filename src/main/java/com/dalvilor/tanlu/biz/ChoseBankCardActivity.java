/*
 * Lets the user pick one of their bank cards from a list loaded from the server, open the add-card
 * screen, or delete a card with a long press. initViews binds an adapter to the list and starts a
 * load, and onResume loads the list again. Tapping a row stores that card in DefineUtil.bankcard
 * and, unless the "back" extra was false, closes the screen. Deleting asks for confirmation, calls
 * the server, and on success removes the row from the adapter's data.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalvilor.tanlubss.adapter.ChouseBankCardAdapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.Bankcard;
import com.dalvilor.tanlubss.url.MoneyManageUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.MyAlertDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChoseBankCardActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout addBank;
	private ListView mBankList;
	private List<Bankcard> banks;
	private ChouseBankCardAdapter adapter;
	private View emptyView;
	/**
	 * When true, picking a card also finishes this activity; read once from the intent in
	 * initViews.
	 */
	private Boolean back;

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.container_add_banks:
			startActivity(new Intent(ChoseBankCardActivity.this,
					AddBankCardActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_chose_bank_card);
		setTitleBar("选择银行卡");
		ExitApplication.getInstance().addActivity(this);
		// A missing "back" extra counts as true.
		back = getIntent().getBooleanExtra("back", true);
		banks = new ArrayList<Bankcard>();
		mBankList = (ListView) findViewById(R.id.tixian_total_bank_count);
		addBank = (LinearLayout) findViewById(R.id.container_add_banks);
		addBank.setOnClickListener(this);
		adapter = new ChouseBankCardAdapter(banks, this);
		mBankList.setAdapter(adapter);
		// emptyView is inflated after this call and is attached to the list only at the end of the
		// success callback.
		getBanks();
		// 空数据时显示的视图
		emptyView = LayoutInflater.from(this).inflate(
				R.layout.empty_view_layout, null);
		mBankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Reads the banks field, which each successful load replaces and passes to the
				// adapter through setList.
				DefineUtil.bankcard = banks.get(position);
				if (back) {
					finish();
				}
			}
		});
		// 长按删除
		mBankList
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {
						final MyAlertDialog mBuilder = new MyAlertDialog(
								ChoseBankCardActivity.this, 0, "确定", "取消");
						mBuilder.setTitle("");
						mBuilder.setMessage("确认删除该银行卡吗？");

						mBuilder.setPositiveButton("",
								new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										mBuilder.dismiss();
										// This local shadows the banks field; it takes the card
										// from the adapter's data at the long-pressed position.
										Bankcard banks = adapter
												.getData().get(position);
										String userbankid = banks
												.getBankcardid();
										deleteBank(userbankid, position);
									}
								});
						mBuilder.setNegativeButton("",
								new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										mBuilder.dismiss();
									}
								});
						// Returning true consumes the long press, so the item click listener is
						// not also called.
						return true;
					}
				});
	}

	@Override
	protected void onResume() {
		// Reloads the list each time the activity resumes, so it is fetched again after returning
		// from the add-card screen.
		getBanks();
		super.onResume();
	}

	/**
	 * 获取银行信息
	 */
	public void getBanks() {
		// The current time in milliseconds is appended as a t parameter, so every request URL
		// differs.
		new XHttpuTools() {
			// A failed request is ignored and the list keeps its previous contents.
			public void failureInitViews(HttpException arg0, String arg1) {

			}

			public void initViews(ResponseInfo<String> arg0) {
				String status = JsonUtils.getJsonParam(arg0.result, "status");
				String msg = JsonUtils.getJsonParam(arg0.result, "msg");
				String banksResult = JsonUtils.getJsonParam(arg0.result,
						"banks");
				// Status "0" means success; any other status shows the server message and leaves
				// the list unchanged.
				if ("0".equals(status)) {
					banks = JsonUtils.parseList(banksResult, Bankcard.class);
					if (null != banks) {
						adapter.setList(banks);
					} else {
						// A null parse result becomes an empty list, so the adapter is never
						// handed null.
						banks = new ArrayList<Bankcard>();
						adapter.setList(banks);
					}
					adapter.notifyDataSetChanged();
				} else {
					AppUtils.toastText(ChoseBankCardActivity.this, msg);
				}
				mBankList.setEmptyView(emptyView);

			}
		}.dateGet(
				MoneyManageUrl.getBanks(this)
						+ "&t=" + new Date().getTime(),
				this, "正在加载...");
	}

	/**
	 * 删除银行卡
	 */
	public void deleteBank(String bankcardid, final int position) {
		new XHttpuTools() {
			public void failureInitViews(HttpException arg0, String arg1) {

			}

			public void initViews(ResponseInfo<String> arg0) {
				String status = JsonUtils.getJsonParam(arg0.result, "status");
				String msg = JsonUtils.getJsonParam(arg0.result, "msg");
				if ("0".equals(status)) {
					AppUtils.toastText(ChoseBankCardActivity.this, "删除成功！");
					// The position captured when the dialog opened indexes the adapter's data.
					adapter.getData().remove(position);
					adapter.notifyDataSetChanged();
				} else {
					AppUtils.toastText(ChoseBankCardActivity.this, msg);
				}
			}
		}.dateGet(MoneyManageUrl.deleteBank(bankcardid, this), this, "正在加载...");
	}
}
