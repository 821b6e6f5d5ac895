/*
 * Shows one payment record whose FID arrives as the int extra "save_data", defaulting to 0 when
 * absent. onCreate sets the layout and title, then sends request "2019" with that FID. The first
 * returned CaiwuDetail fills name, amount with 元, confirmed hours with 小时, work date and job name.
 * An empty reply or an error leaves the screen as laid out.
 */
package com.dalvilor.tanlu.biz.activity;

import android.os.Bundle;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.bean.CaiwuDetail;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 财务 详情
 *
 */
public class CaiwuDetailActivity extends BaseActivity {
	private int mCaiWuId;
	private CaiwuDetail mCaiwuDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_caiwu_detail);
		
		setTitleBar("支付详情");

		// Read before loadData runs, since the request sends it as FID.
		mCaiWuId = getIntent().getIntExtra("save_data", 0);

		loadData();
	}

	private void loadData() {
		JSONObject json = HttpClient.getBaseParams("2019");
		try {
			json.put("FID", mCaiWuId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mHttpClient.getData(json,
				new MyAjaxCallBack.onReceiveDataListener<CaiwuDetail>() {
					@Override
					public void onReceiveData(List<CaiwuDetail> data, String msg,
                            String transCode) {
						// Only the first element is shown, even if the reply holds several
						// records.
						if (!data.isEmpty()) {
							mCaiwuDetail = data.get(0);
							setTextViewText(R.id.name, mCaiwuDetail.getFStuName());
							setTextViewText(R.id.money, mCaiwuDetail.getFMoney()+"元");
							setTextViewText(R.id.work_time, mCaiwuDetail.getFWorkHourConfirm()+"小时");
							setTextViewText(R.id.pay_date, mCaiwuDetail.getFWorkDate());
							setTextViewText(R.id.job_name, mCaiwuDetail.getFWorkPLanName());
						}
					}

					@Override
					public void onReceiveError(String msg, String transCode) {
					}

					@Override
					public Class<CaiwuDetail> dataTypeClass() {
						return CaiwuDetail.class;
					}
				});
	}

}
