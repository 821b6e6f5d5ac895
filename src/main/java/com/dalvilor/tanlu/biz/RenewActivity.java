/*
 * Loads the dates on which a resume's sign-up can be renewed, lets the user tick some of them, and
 * submits the choice. onCreate reads the resume id from the intent, attaches a RenewAdapter to the
 * shared mList and starts getCotinueSign. That request appends the parsed dates to mList and
 * refreshes the adapter through setRefresh. The submit button turns each selected entry's
 * millisecond timestamp into a yyyy-MM-dd string and passes the resulting JSONArray to
 * SubmitCotinueSign, which closes the screen once the server replies.
 */
package com.dalvilor.tanlu.biz;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvilor.tanlubss.adapter.RenewAdapter;
import com.dalvilor.tanlubss.bean.ContinueSign;
import com.dalvilor.tanlubss.url.ApplyDetailsUrl;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class RenewActivity extends Activity implements View.OnClickListener {

	/**
	 * Taken from the intent extra "resumeid"; the same value is used both to fetch the dates and
	 * to submit the renewal.
	 */
	private String resumeid;
	private TextView tv_renew_title;
	private Button btn_submit, btn_cancle;
	private ListView lv;
	private RenewAdapter adapter;
	
	/**
	 * The adapter is built around this same instance, so adding to it and then calling
	 * notifyDataSetChanged updates the list; replacing the field with a new list would leave the
	 * adapter showing the old one.
	 */
	private List<ContinueSign> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_renew);
		resumeid = getIntent().getStringExtra("resumeid");
		
		tv_renew_title = (TextView)findViewById(R.id.tv_renew_title);
		
		btn_submit = (Button)findViewById(R.id.btn_submit);
		btn_cancle = (Button)findViewById(R.id.btn_cancle);
		
		btn_submit.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);		
		
		lv = (ListView)findViewById(R.id.lv);
		mList = new ArrayList<ContinueSign>();
		adapter = new RenewAdapter(mList);
		lv.setAdapter(adapter);
		// Started only after the adapter is attached, so the loaded dates have a visible list to
		// land in.
		getCotinueSign();
	}
	
	
	/**
	 * 获取可续签的日期 
	 */
	public void getCotinueSign(){
		XHttpuTools xhu = new XHttpuTools() {				
			@Override
			public void initViews(ResponseInfo<String> rs) {
				// Only a status of "0" counts as success; any other value, including a missing
				// one, shows the server's "msg" text in a toast instead.
				String status = JsonUtils.getJsonParam(rs.result, "status");
				if ("0".equals(status)) {//success
					String str = JsonUtils.getJsonParam(rs.result, "dates");
					List<ContinueSign> l = JsonUtils.parseList(str, ContinueSign.class);
					// parseList can return null, which is skipped so that mList stays valid and
					// the adapter is still refreshed.
					if (l != null) {
						mList.addAll(l);
					}
					setRefresh();
				} else {//failed
					String msg = JsonUtils.getJsonParam(rs.result, "msg");
					Toast.makeText(RenewActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
				
			}
			
			@Override
			public void failureInitViews(HttpException e, String msg) {
				Toast.makeText(RenewActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
			}
		};
		// The request URL is built from the resume id, and "正在加载..." is the loading text passed
		// along with it.
		xhu.dateGet(ApplyDetailsUrl.getContinueSign(resumeid, this), this, "正在加载...");
	}
	
	public void setRefresh(){
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_submit:
			JSONArray array = new JSONArray();
			// Turns an epoch-millisecond value into a day string; for example, a datetime of
			// "86400000" becomes "1970-01-02" in a UTC time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			for (int i = 0; i < mList.size(); i++) {
				ContinueSign cs = mList.get(i);
				if (cs.isSelected()) {
					// getDatetime must hold epoch milliseconds as text; a non-numeric value makes
					// parseLong throw NumberFormatException.
					long singtime = Long.parseLong(cs.getDatetime());
					Date date = new Date(singtime);
                    array.put(sdf.format(date));
				}
			}
			// If nothing is ticked, a toast asks the user to pick a renewal date and no request is
			// sent.
			if (array.length() == 0) {
				Toast.makeText(this, "请选择续签日期", Toast.LENGTH_SHORT).show();
			} else {
				SubmitCotinueSign(resumeid, array);
			}
			break;
		case R.id.btn_cancle:
			finish();
			break;
		}	
	}
	
	/**
	 * 提交续签的内容
	 */
	public void SubmitCotinueSign(String resumeid, JSONArray dates){
		XHttpuTools xhu = new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> rs) {
				String status = JsonUtils.getJsonParam(rs.result, "status");
				// Whatever the server answers, the activity finishes: on success after the "续签成功"
				// toast, otherwise after showing the server's msg.
				if ("0".equals(status)) {//success
					Toast.makeText(RenewActivity.this, "续签成功", Toast.LENGTH_SHORT)
							.show();
					finish();
				} else {// failed
					String msg = JsonUtils.getJsonParam(rs.result, "msg");
					Toast.makeText(RenewActivity.this, msg, Toast.LENGTH_SHORT)
							.show();
				}
				finish();
			}

			@Override
			public void failureInitViews(HttpException e, String msg) {
				// A network failure also closes the screen, so the user has to reopen it to retry.
				Toast.makeText(RenewActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
				finish();
			}
		};
		xhu.dateGet(ApplyDetailsUrl.getSubmitContinueSign(resumeid, dates, this), this,
				"提交...");
	}
	
}
