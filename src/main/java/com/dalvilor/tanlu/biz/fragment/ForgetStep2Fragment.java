/*
 * Runs the code check of password recovery: it shows the target phone and compares the typed code
 * with the one ForgetActivity stored in step 1. A match moves to ForgetStep3Fragment. Resend
 * repeats step 1's sequence (server time into md5, a 500 ms wait, then a "1001" request), and on
 * success stores the new code and restarts the countdown. The countdown decrements mSeconds on a
 * Timer thread and posts view updates through mHandler. stop() cancels both timer and task, and it
 * runs before each restart, when the count reaches zero, and in onDestroyView.
 */
package com.dalvilor.tanlu.biz.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.activity.ForgetActivity;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MD5Util;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetStep2Fragment extends BaseFragment {
	/**
	 * Created during field initialisation on the main thread, so the Runnables posted from the
	 * timer thread touch views on the UI thread.
	 */
	private Handler mHandler = new Handler();
	private Button mButtonResend,mButtonSubmit;
	private TextView tv_target_phone;
	private String md5;
	private ProgressBar progressBar;
	/**
	 * Counts the seconds left before resend is allowed, and is reset to 60 by every startCountDown
	 * call.
	 */
	private int mSeconds = 60;
	private TimerTask mTimerTask;
	private Timer mTimer;
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_reg_step2;
	}
	
	@Override
	public void onViewCreated(View view,@Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mButtonResend= (Button) view.findViewById(R.id.resend);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		progressBar.setVisibility(View.GONE);
		mButtonSubmit = (Button) view.findViewById(R.id.submit);
		// Resend stays disabled until the countdown reaches zero.
		mButtonResend.setEnabled(false);
		tv_target_phone = (TextView) view.findViewById(R.id.tv_regstep2_targetNum);
		// Appends "please check" to the phone number stored by step 1.
		tv_target_phone.setText(((ForgetActivity)getActivity()).getPhone()+"请查收！");
		startCountDown();
		mButtonResend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View source) {
				 
             // 重发短信
             
				getServerTime();
    			new Handler(){
    				@Override
    				public void handleMessage(Message msg){ 
    					getCode(((ForgetActivity)getActivity()).getPhone());
    				}
    			}.sendEmptyMessageDelayed(0, 500);
			
            	}
		});
			
		mButtonSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = ((ForgetActivity)getActivity()).getValiCode();
				String code1 = getTextViewText(R.id.code);
				// Uses exact string equality against the code stored on ForgetActivity, which must
				// be non-null here.
				if(code.equals(code1)){
					ForgetActivity activity = (ForgetActivity)getActivity();
					activity.switchFragment(new ForgetStep3Fragment());
				}else{
					showToast("验证码不正确!");
				}
			}
		});
	}
	
	

	/**
	 * Works the same as in step 1: the returned value is the md5 held before this request's
	 * response arrives.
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
  * Sends the same request as step 1, but on success it updates the activity and restarts the
  * countdown instead of navigating.
  */
 public void getCode(final String phone){
	 JSONObject json=HttpClient.getBaseParams("1001");
    	try {
			json.put("Phone", phone);
			json.put("type", 3);
			json.put("key", md5);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
    	mHttpClient.getData1(json, new MyAjaxCallBack.OnReceiveDataListener1() {
			
			@Override
			public void onReceiveData(String data,String msg,String transCode) {
			    try {
					
			        JSONObject json = new JSONObject(data);
			        String code = json.getString("regCode");
			        ForgetActivity activity = ((ForgetActivity)getActivity());
			        activity.setPhone(phone);
			        activity.setValiCode(code);
			        // Restarting resets the count to 60 and disables resend again.
			        startCountDown();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Errors are ignored, so the resend button stays enabled for another try.
			@Override
			public void onReceiveError(String msg,String transCode) {
				
			}
		});
	 
 }

    private void startCountDown() {
        mSeconds = 60;
        // Cancels any running timer first, so two tasks never decrement mSeconds at once.
        stop();
        mButtonResend.setEnabled(false);
        
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The first run has zero delay, so the button shows 59 at once. After 60 runs
                // mSeconds is 0, the button reads "resend", it is enabled, and the timer stops.
                mSeconds--;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mSeconds > 0) {
                            mButtonResend.setText(mSeconds + "秒\n后重发");
                        } else {
                            mButtonResend.setText("重发");
                            mButtonResend.setEnabled(true);
                            stop();
                        }
                    }
                });
            }
        };
        // Schedules the task every 1000 ms starting immediately.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer so it no longer posts updates to views that are gone.
        stop();
    }

    /**
     * The null checks cover a call made before any timer exists; both timer and task are cancelled
     * so no pending run remains.
     */
    private void stop() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
    }
}
