/*
 * Builds the bank-card picker. The adapter starts empty and the list is hidden; getData then
 * fetches the cards for the current user's CorpID and fills the adapter when any come back. The
 * shared list field holds that result, and item clicks read from it by position.
 */
package com.dalvilor.tanlu.biz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.TiXianActivity;
import com.dalvilor.tanlu.biz.adapter.Add_Bank_Card_Adapter;
import com.dalvilor.tanlu.biz.bean.Bank_Count;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;
import com.dalvilor.tanlubss.bean.Bankcard;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the company's bank cards. Picking one opens TiXianActivity with that card, and the
 * empty-card area opens BindBankActivity. Both paths finish this screen.
 */
public class Add_Bank_Activity extends BaseActivity{
	
	/**
	 * Last server result; it stays null until getData's callback runs, and item clicks index into
	 * it by position.
	 */
	private List<Bank_Count> list;
	private ListView mLv;
	private View container;
	private Add_Bank_Card_Adapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bank_card_old);
		InitView();
		setAdapter();
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(Add_Bank_Activity.this,TiXianActivity.class);
				// The balance is passed only when home data has been loaded; otherwise
				// TiXianActivity gets no "money" extra.
				if (getLoginManager(getActivity()).getHomeData() != null) {
					intent.putExtra("money", getLoginManager(getActivity()).getHomeData().getBalance());
				}
				Bundle bundle=new Bundle();
				// Wraps the tapped Bank_Count in a Bankcard so it can be sent as a Serializable
				// extra under "bank".
				bundle.putSerializable("bank", new Bankcard(list.get(position)));
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
		//跳转到绑定银行卡界面
		container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Add_Bank_Activity.this,BindBankActivity.class));
				finish();
			}
		});
		getData();
	}
	private void setAdapter() {
		adapter = new Add_Bank_Card_Adapter();
		mLv.setAdapter(adapter);
		// The adapter was just created and holds no data, so this hides the list until getData
		// brings back cards.
		if(adapter.getCount()==0){
			mLv.setVisibility(View.GONE);
		}
	}

	private void InitView() {
		setTitleBar("选择银行卡");
		mLv=(ListView) findViewById(R.id.tixian_total_bank_count);
		container=findViewById(R.id.add_bank_no_card);
	}
	public void getData(){
		JSONObject json = HttpClient.getBaseParams("2049");
		try {
			// If this put fails, the exception is only printed and the request still goes out
			// without CorpID.
			json.put("CorpID",getCurrentUser(getActivity()).getCorpID());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// A separate client from the inherited mHttpClient, so it does not get the
		// configTimeout(10000) call made in BaseActivity.onCreate.
		HttpClient mClient = new HttpClient();
		mClient.getData(json, new MyAjaxCallBack.onReceiveDataListener<Bank_Count>() {

			@Override
			public void onReceiveError(String message, String transcode) {
				showToast("网络环境差，请稍后再试");
			}

			@Override
			public void onReceiveData(List<Bank_Count> data, String message,
					String transcode) {
				list = data;
				// An empty result leaves the list hidden and the adapter unchanged.
				if(list.size()!=0){
					mLv.setVisibility(View.VISIBLE);
					adapter.setData(list);
				}
			}

			@Override
			public Class<Bank_Count> dataTypeClass() {
				return Bank_Count.class;
			}
		});
	}
	
	
}
