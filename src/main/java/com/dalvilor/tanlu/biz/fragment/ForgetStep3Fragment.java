/*
 * Runs the final step of password recovery. On view creation it requests transaction "2029" with
 * the phone from ForgetActivity to get CorpID and Name. On submit it checks that the two password
 * fields are filled and match, then posts "2030" with CorpID, Pwd and Name. mCorpID acts as the
 * gate: until the lookup succeeds, submit shows the stored lookup error instead of sending.
 */
package com.dalvilor.tanlu.biz.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.activity.ForgetActivity;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetStep3Fragment extends BaseFragment {
	private EditText mViewGone;
	private Button mBtnSubmit;
	/**
	 * Filled from the "2029" response and sent back unchanged in "2030".
	 */
	private String mCorpID,mName;
	/**
	 * Set in onClick just before startSubmit reads it.
	 */
	String pass;
	/**
	 * Set only when the lookup fails, otherwise null.
	 */
	private String mErrorMsg;
	@Override
	public int getLayoutId() {
		return R.layout.fragment_reg_step3;
	}
	@Override
	public void onViewCreated(View view,@Nullable Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);
		
		mViewGone=(EditText)view.findViewById(R.id.name);
		mViewGone.setVisibility(View.GONE);
		
		mBtnSubmit=(Button) view.findViewById(R.id.submit);
		// Clicks go to this fragment's onClick override, dispatched by view id.
		mBtnSubmit.setOnClickListener(this);
		getComData();
		
	}
	private void getComData(){
		ForgetActivity activity=(ForgetActivity) getActivity();
		JSONObject json = HttpClient.getBaseParams("2029");
    	try {
			json.put("Phone", activity.getPhone());
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	showProgressDialog("正在提交...");
    	mHttpClient.getData1(json, new MyAjaxCallBack.OnReceiveDataListener1() {
			@Override
			public void onReceiveData(String data,String msg,String transCode) {
			    try {
					// Closed before parsing, so a response missing CorpID or Name still dismisses
					// the dialog, though mCorpID may then stay unset.
					cancelProgressDialog();
			    	JSONObject json = new JSONObject(data);
			    	mCorpID=json.getString("CorpID");
			    	mName=json.getString("Name");
			    	mBtnSubmit.setOnClickListener(ForgetStep3Fragment.this);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onReceiveError(String msg,String transCode) {
				mErrorMsg=msg;
				cancelProgressDialog();
			}
		});
	}
	
	@Override
    public void onClick(View v) {
    	super.onClick(v);
    	switch (v.getId()) {
    	case R.id.submit:
    		// An empty mCorpID means the lookup has not succeeded, either still pending or failed,
    		// so nothing is sent.
    		if(TextUtils.isEmpty(mCorpID)){
    			showToast(mErrorMsg);
    			return;
    		}
    		pass=getEditViewText(R.id.pass);
    		// The contactor field holds the password confirmation here.
    		String contactor=getEditViewText(R.id.contactor);
    		
    		if("".equals(pass)||"".equals(contactor)){
    			showToast("请认真输入每一项！");
    			return;
    		}
    		// For example, "abc123" and "abc124" are rejected after both pass the empty check.
    		if(!pass.equals(contactor)){
    			showToast("两次输入密码不一致！");
    			return;
    		}
    		startSubmit(v);
    		break;
    	}
    }
	
	
	
	//提交修改
	public void startSubmit(final View v){
		JSONObject json = HttpClient.getBaseParams("2030");
    	try {
    		// The dialog opens before the params are filled, so it covers the whole request.
    		showProgressDialog("正在提交数据...");
			json.put("CorpID", mCorpID);
			json.put("Pwd", pass);
			json.put("Name", mName);
			mHttpClient.postData1(json, new MyAjaxCallBack.OnReceiveDataListener1() {
				
				@Override
				public void onReceiveData(String data,String msg,String transCode) {
					// A success response only shows a toast; the screen stays open.
					showToast("修改成功！");
					cancelProgressDialog();
				}
				
				@Override
				public void onReceiveError(String msg,String transCode) {
					showToast(msg);
					cancelProgressDialog();
				}
			});
		} catch (JSONException e) {
			// If a put throws, postData1 is never reached and nothing is sent.
			e.printStackTrace();
		}
	}
}
