/*
 * Salary editor: the user types an amount and picks a pay unit and a settlement period from two
 * list dialogs, and Save returns all three to the caller. The unit is kept as a 0-based index into
 * types and the period as a 1-based position in zq, with -1 meaning not yet picked; the ExVal2 and
 * ExVal3 prefill extras use the same encoding. Save will not finish until the amount is non-empty
 * and both choices are set.
 */
package com.dalvilor.tanlu.biz.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.bean.Hangye;

import java.util.ArrayList;
import java.util.List;

public class EditPayActivity extends BaseActivity{
	/**
	 * -1 marks no choice; once picked, mPayType holds 0 to 3 and mZQType 1 to 4.
	 */
	private int mPayType=-1,mZQType=-1;
	private String title;
	private String intro;
	private EditText mEditText;
	private int mKey;
	private RelativeLayout mView2, mView3;
	private TextView mTv22, mTv32;
	/**
	 * Array positions are the codes that are stored and returned, so reordering or inserting
	 * entries changes what callers receive and what prefill values mean.
	 */
	String[] types = { "元/小时", "元/天", "元/月", "元/次" };
	String[] zq = { "日结", "周结", "月结", "完工结算" };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_pay);
		mEditText = (EditText) findViewById(R.id.et);
		mTv22 = (TextView) findViewById(R.id.tv22);
		mTv32 = (TextView) findViewById(R.id.tv32);
		mView2 = (RelativeLayout) findViewById(R.id.view2);
		mView3 = (RelativeLayout) findViewById(R.id.view3);
		mView2.setOnClickListener(this);
		mView3.setOnClickListener(this);
		Bundle extras = this.getIntent().getExtras();
		title = extras.getString("title");
		intro = extras.getString("info");
		mKey = extras.getInt("key");
		// ExVal2 indexes types directly and ExVal3 indexes zq after subtracting one, so they must
		// be 0 to 3 and 1 to 4; a missing ExVal3 reads as 0 and indexes zq at -1, which throws.
		if (mKey == 331) {
			String exStr = extras.getString("ExVal1");
			mEditText.setText(exStr);
			int exPay=extras.getInt("ExVal2");
			mTv22.setText(types[exPay]);
			mPayType=exPay;
			int exZQ=extras.getInt("ExVal3");
			mTv32.setText(zq[exZQ-1]);
			mZQType=exZQ;
		} else {
			mEditText.setHint("编辑您的"+title);
		}
		mEditText.setHint("编辑您的"+title);
		setTitleBar("编辑"+title);
		findViewById(R.id.left_icon).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		setRightText("保存");
		findViewById(R.id.right_text).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!mEditText.getText().toString().equals("") && !mEditText.getText().toString().equals(null)) {
							if (mPayType != -1 && mZQType != -1) {
								showToast("设置成功");
								Intent i = new Intent(EditPayActivity.this,
										PublishJobNewActivity.class);
								i.putExtra("PAY", mEditText.getText().toString());
								i.putExtra("ZQ", mZQType);
								i.putExtra("TYPE", mPayType);
								// info joins the amount, the unit label and the period label with
								// a comma, e.g. amount 100 with labels 元/天 and 周结 gives
								// "100元/天,周结"; TYPE and ZQ carry the codes.
								String info = mEditText.getText().toString() + mTv22.getText().toString()+","+mTv32.getText().toString();
								i.putExtra("info", info);
								setResult(RESULT_OK, i);
								finish();
							}else {
								showToast("请选择结算周期和方式！");
							}
						}else {
							showToast("请输入薪金！");
						}
					}
				});
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.view2:
			// Lists are rebuilt on every tap and only names are set, because the stored code is
			// the tapped position, not an item id.
			List<Hangye> typeDatas=new ArrayList<Hangye>();
			for (int i = 0; i < types.length; i++) {
				Hangye h= new Hangye();
				h.setFName(types[i]);
				typeDatas.add(h);
			}
			showHangyeDialog("请选择薪金单位！",0,typeDatas);
			break;
		case R.id.view3:
			List<Hangye> zqDatas=new ArrayList<Hangye>();
			for (int i = 0; i < zq.length; i++) {
				Hangye h= new Hangye();
				h.setFName(zq[i]);
				zqDatas.add(h);
			}
			showHangyeDialog("请选择结算周期！",1,zqDatas);
			break;
		default:
			break;
		}
	}
	private void showHangyeDialog(String title, final int selectType,final List<Hangye> datas) {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
		mBuilder.setAdapter(new ChooseAddrActivity.AddrAdapter<Hangye>(getActivity(),datas), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Type 0 stores the position as is; otherwise it is shifted by one, so the first
				// unit gives mPayType 0 while the first period gives mZQType 1.
				if (selectType==0) {
					mTv22.setText(datas.get(which).getAddrName());
					mPayType=which;
				}else {
					mTv32.setText(datas.get(which).getAddrName());
					mZQType=which+1;
				}
			}
		});
		mBuilder.setTitle(title);
		mBuilder.setNegativeButton("取消", null);
		mBuilder.show();
	}
	
}
