/*
 * Runs the first step of password recovery. It checks the phone number, asks the server for its
 * time, and hashes that time into md5. Half a second later it requests a code under transaction
 * "1001" with type 3. On success it stores the phone and the returned code on ForgetActivity and
 * moves to ForgetStep2Fragment. The md5 field is the only state shared between getServerTime's
 * callback and getCode, so getCode sends whatever value the callback has written when the delayed
 * message fires.
 */
package com.dalvilor.tanlu.biz.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.activity.ForgetActivity;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MD5Util;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetStep1Fragment extends BaseFragment {
	private Button mButton;
    private ProgressBar progressBar;
    private LinearLayout mXYView;
	 /**
	  * Holds the hash of the salt string joined to the server time text. It is written
	  * asynchronously by getServerTime and sent by getCode as "key", and it stays null until a
	  * time response has arrived.
	  */
	 private String md5;
	@Override
	public int getLayoutId() {
		return R.layout.fragment_reg_step1;
	}
	@Override
	public void onViewCreated(View view,@Nullable Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);
		
		 // The xieyi block of the shared step-1 layout is hidden on this screen.
		 mXYView = (LinearLayout)view.findViewById(R.id.xieyi);
		 mXYView.setVisibility(View.GONE);
		
		 mButton = (Button) view.findViewById(R.id.get_code);
	     mButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                // 发送验证手机号
	                final String phone = getTextViewText(R.id.phone);
	                // Only emptiness and length are checked: "1380013800" (10 characters) is
	                // rejected, while any 11 characters pass.
	                if(TextUtils.isEmpty(phone)||phone.length()!=11){
                		showToast("请输入正确的手机号码");
                		return;
                	}
                	showProgressDialog("正在提交...");
                	getServerTime();
                	// 稍等服务器时间返回后再请求验证码
                	new Handler(){
           			@Override
           			public void handleMessage(Message msg){ 
           				getCode(phone);
           			}
           		}.sendEmptyMessageDelayed(0, 500);
                }
            });
	}
	
	/**
	 * Returns md5 right after starting the request, before onSuccess has run, so the returned
	 * value is the previous hash or null; callers rely on the field instead.
	 */
	public String getServerTime(){
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.get("http://api.service.example/AppService/GetSystemTime.ashx", new AjaxCallBack<String>() {
           @Override
            public void onSuccess(String t) {
               super.onSuccess(t);
               md5 = MD5Util.MD5("YOUR_KEY_SALT" + t);
            }
		});
		return md5;
	};

	/**
	 * Builds base params for "1001", adds the phone, type 3 and the current md5, and on success
	 * hands the phone and returned regCode to the activity.
	 */
	public void getCode(final String phone){
		JSONObject json=HttpClient.getBaseParams("1001");
    	try {
			json.put("Phone", phone);
			json.put("type", 3);
			json.put("key",md5);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
    	mHttpClient.getData1(json, new MyAjaxCallBack.OnReceiveDataListener1() {
			
			@Override
			public void onReceiveData(String data,String msg,String transCode) {
			    try {
					// The dialog is dismissed before parsing, so it closes even when regCode is
					// missing and getString throws.
					cancelProgressDialog();
			        JSONObject json = new JSONObject(data);
			        String code = json.getString("regCode");
			        // The cast requires this fragment to be hosted by ForgetActivity.
			        ForgetActivity activity = ((ForgetActivity)getActivity());
			        activity.setPhone(phone);
			        activity.setValiCode(code);
			        activity.switchFragment(new ForgetStep2Fragment());
					cancelProgressDialog();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onReceiveError(String msg,String transCode) {
				// On error only the dialog closes, and the user stays on this step to try again.
				cancelProgressDialog();
			}
		});
	}
}
