/*
 * Lets the user pick three basic attributes, each from a list dialog, and hands the chosen ids
 * back to the calling screen. The first list comes from the server into mHangyes, the second is
 * built from a string-array resource and the third from fixed arrays; all three are held as Hangye
 * lists and shown through the same adapter type. Each pick stores the item id as a string in
 * hangye, xingzhi or guimo and shows its label in tv11, tv21 or tv31. Save returns the three ids
 * only when all three labels are filled.
 */
package com.dalvilor.tanlu.biz.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.bean.Hangye;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditBInfoActivity extends BaseActivity implements View.OnClickListener{

	private String title;
	private TextView tv11, tv21, tv31;
	private LinearLayout mView1, mView2, mView3;
	/**
	 * Selected ids as strings, null until a pick is made; they are what Save returns, while the tv
	 * labels decide whether Save is allowed.
	 */
	private String hangye, xingzhi, guimo;
	protected HttpClient mHttpClient = new HttpClient();
	/**
	 * Filled by the server callback of loadHangye and null until that reply arrives.
	 */
	private List<Hangye> mHangyes;
	private Hangye mCurrentHangye;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binfo_insert);
		// The request goes out before the views are set up; the reply arrives later through the
		// callback, so mHangyes can still be null when the first row is tapped.
		loadHangye();
		Bundle extras = this.getIntent().getExtras();
		title = extras.getString("title");
		tv11 = (TextView) findViewById(R.id.tv11);
		tv21 = (TextView) findViewById(R.id.tv21);
		tv31 = (TextView) findViewById(R.id.tv31);
		mView1 = (LinearLayout) findViewById(R.id.view1);
		mView1.setOnClickListener(this);
		mView2 = (LinearLayout) findViewById(R.id.view2);
		mView2.setOnClickListener(this);
		mView3 = (LinearLayout) findViewById(R.id.view3);
		mView3.setOnClickListener(this);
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
						// Validation reads the visible labels rather than the id fields; in the
						// handlers shown here each label is set only together with its id.
						if (!TextUtils.isEmpty(tv11.getText().toString()) && !TextUtils.isEmpty(tv21.getText().toString()) && !TextUtils.isEmpty(tv31.getText().toString())) {
							Intent i = new Intent(EditBInfoActivity.this,
									PublishJobNewActivity.class);
							showToast("设置成功");
							i.putExtra("hangye", hangye);
							i.putExtra("xingzhi", xingzhi);
							i.putExtra("guimo", guimo);
							// updateStr carries a fixed marker text; the picked values travel in
							// the three extras above.
							i.putExtra("updateStr","已经设定");
							setResult(RESULT_OK, i);
							finish();
						}else {
							showToast("请选择每一项基本信息！");
						}
					}
				});
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.view1:
			showHangyeDialog();
			break;
		case R.id.view2:
			showXZAndGMDialog(loadXingzhi(), 2);
			break;
		case R.id.view3:
			showXZAndGMDialog(loadGuimo(), 3);
			break;
		default:
			break;
		}
	}
	/**
	 * Each entry gets its position plus one as id, so the first resource entry stores 1 and the
	 * fifth stores 5.
	 */
	private List<Hangye> loadXingzhi() {
		String[] city = getResources().getStringArray(R.array.xingzhi);
		List<Hangye> lists=new ArrayList<Hangye>();
		for (int i = 0; i < city.length; i++) {
			Hangye h= new Hangye();
			h.setFName(city[i]);
			h.setFID(i + 1);
			lists.add(h);
		}
		return lists;
	}
	
	private List<Hangye> loadGuimo() {
		String[] names = new String[] { "20人以下", "21至50人", "51至200人",
				"201至500人", "500人以上" };
		// Ids run parallel to names and are not consecutive: picking the fourth entry stores "7"
		// and the fifth "8".
		int[] ids = new int[] { 1, 2, 3, 7, 8 };
		List<Hangye> lists = new ArrayList<Hangye>();
		for (int i = 0; i < names.length; i++) {
			Hangye h = new Hangye();
			h.setFName(names[i]);
			h.setFID(ids[i]);
			lists.add(h);
		}
		return lists;
	}
	/**
	 * The request body is the base parameters for transaction code 1007 plus a typeID field. A
	 * successful reply replaces mHangyes; the error callback leaves it unchanged.
	 */
	private void loadHangye() {
		JSONObject json=HttpClient.getBaseParams("1007");
		try {
			json.put("typeID", "07");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mHttpClient.getData(json, new MyAjaxCallBack.onReceiveDataListener<Hangye>() {

			@Override
			public void onReceiveData(List<Hangye> data, String msg,
					String transCode) {
				mHangyes=data;
			}

			@Override
			public void onReceiveError(String msg, String transCode) {
				
			}

			@Override
			public Class<Hangye> dataTypeClass() {
				return Hangye.class;
			}
			
		});
	}
	/**
	 * Shared dialog for the second and third rows: type 2 writes xingzhi and tv21, any other value
	 * writes guimo and tv31.
	 */
	private void showXZAndGMDialog(final List<Hangye> hy,final int type) {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
		mBuilder.setAdapter(new ChooseAddrActivity.AddrAdapter<Hangye>(getActivity(),hy), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mCurrentHangye = hy.get(which);
				if (type == 2) {
					
					xingzhi = mCurrentHangye.getFID()+"";
					tv21.setText(mCurrentHangye.getAddrName());
				}else {
					guimo = mCurrentHangye.getFID()+"";
					tv31.setText(mCurrentHangye.getAddrName());
				}
			}
		});
		mBuilder.setTitle("选择行业");
		mBuilder.setNegativeButton("取消", null);
		mBuilder.show();
	}
	private void showHangyeDialog() {
		// If the server list has not arrived, the tap only resends the request and shows no
		// dialog; the user must tap again after the reply.
		if (mHangyes==null) {
			loadHangye();
		}else {
			AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
			mBuilder.setAdapter(new ChooseAddrActivity.AddrAdapter<Hangye>(getActivity(),mHangyes), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					mCurrentHangye = mHangyes.get(which);
					hangye = mCurrentHangye.getFID()+"";
					tv11.setText(mCurrentHangye.getAddrName());
				}
			});
			mBuilder.setTitle("选择行业");
			mBuilder.setNegativeButton("取消", null);
			mBuilder.show();
		}
	}
}
