/*
 * Runs the second step of registration: it shows the number stored by step 1 and checks the
 * verification code that the user types. A 60-second countdown starts at once and keeps the resend
 * button disabled until it ends. Resend follows the same chain as step 1: getServerTime, then
 * message 3 on myHandler, then getCode, whose success updates the stored code and sends message 1
 * to restart the countdown. Submit compares the typed code with the code held by RegNewActivity
 * and moves on to RegStep3Fragment when they match.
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
import com.dalvilor.tanlu.biz.activity.RegNewActivity;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MD5Util;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class RegStep2Fragment extends BaseFragment {
    private Button mButtonResend;
    private Button mButtonSubmit;
    private ProgressBar progressBar;
    private TextView tv_target_phone;
    private String md5;

    /**
     * Bound to the looper of the thread that builds the fragment; the countdown posts its button
     * updates here because TimerTask.run runs on the Timer's own thread.
     */
    private  Handler mHandler = new Handler();
    private int mSeconds  = 60;    //重发间隔

    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Null until the first resend tap; getServerTime and getCode send messages through it, so both
     * run only after a resend tap has assigned it.
     */
    private Handler myHandler;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_reg_step2;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mButtonResend = (Button) view.findViewById(R.id.resend);
        mButtonSubmit = (Button) view.findViewById(R.id.submit);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        tv_target_phone = (TextView) view.findViewById(R.id.tv_regstep2_targetNum);
        tv_target_phone.setText(((RegNewActivity)getActivity()).getPhone() + "请查收！");
        // The button starts disabled with the countdown running, because step 1 has just sent a
        // code.
        mButtonResend.setText("发送中");
        mButtonResend.setEnabled(false);
        progressBar.setVisibility(View.GONE);
        startCountDown();
        mButtonResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                // Message 3 (time received) calls getCode, message 4 (time request failed) shows a
                // toast, message 1 (code resent) hides the progress bar and restarts the
                // countdown, and message 0 is sent by getCode on error.
                myHandler = new Handler(){
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 0:
                                showToast("0000");
                                break;
                            case 1:
                                /**
                                 * 验证码已发送，重新开始倒计时
                                 */
                                progressBar.setVisibility(View.GONE);
                                startCountDown();
                                break;
                            case 3:
                                // The activity can be gone by the time the message is handled, so
                                // getCode is skipped then.
                                if (getActivity() !=null )
                                    getCode(((RegNewActivity)getActivity()).getPhone());
                                break;
                            case 4:
                                showToast("MD5  null");
                                break;
                        }
                    }
                };

                getServerTime();
            }
        });

        mButtonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The local named phone holds the stored verification code, not the number. The
                // match is exact and case-sensitive, so a typed code with an extra space fails.
                String phone = ((RegNewActivity)getActivity()).getValiCode();
                String code = getTextViewText(R.id.code);
                if ("".equals(code)) {
                    showToast("请输入验证码!");
                } else {
                    if (phone.equals(code)) {
                        RegNewActivity activity = (RegNewActivity) getActivity();
                        activity.switchFragment(new RegStep3Fragment());
                    }else{
                        showToast("验证码错误!");
                    }
                }
            }
        });
    }

    /**
     * 获取服务器时间
     */

    public String getServerTime() {
        // As in step 1, the callbacks run after this method has returned, so the returned md5 is
        // the earlier value of the field.
        FinalHttp http = new FinalHttp();
        http.get("http://e.example/AppService/GetSystemTime.ashx", new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                // A new server time gives a new key, which getCode then sends in place of the one
                // from the previous request.
                md5 = MD5Util.MD5("YOUR_KEY_SALT" + t);
                Message message = myHandler.obtainMessage();
                message.what = 3;
                message.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                Message message = myHandler.obtainMessage();
                message.what = 4;
                message.sendToTarget();
            }
        });
        return md5;
    }


    /**
     * 获取验证码
     */
    public void getCode(final String phone) {
        JSONObject json = HttpClient.getBaseParams("1001");
        try {
            json.put("Phone", phone);
            json.put("type", 2);
            json.put("key", md5);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both callbacks close the dialog; only the success path hides the progress bar and
        // restarts the countdown.
        showProgressDialog("正在提交...");
        mHttpClient.getData1(json, new MyAjaxCallBack.OnReceiveDataListener1() {
            @Override
            public void onReceiveData(String data, String msg, String transCode) {
                try {
                    cancelProgressDialog();
                    progressBar.setVisibility(View.GONE);
                    JSONObject json = new JSONObject(data);
                    String code = json.getString("regCode");
                    RegNewActivity activity = (RegNewActivity) getActivity();
                    activity.setPhone(phone);
                    // The stored code is replaced, so submit accepts only the newest code from now
                    // on.
                    activity.setValiCode(code);
                    Message message = myHandler.obtainMessage();
                    message.what = 1;
                    message.sendToTarget();


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceiveError(String msg, String transCode) {

                cancelProgressDialog();
                Message msMessage = myHandler.obtainMessage();
                msMessage.what = 0;
                msMessage.sendToTarget();
                // The error text must match exactly to get the registered-number toast; any other
                // text gets the generic network toast.
                boolean flag = msg.equals("该手机号码已注册过商家用户!");

                if (flag) {
                    showToast("该手机号码已注册过商家用户！");
                } else {
                    showToast("您的网络状况差请重试！");
                }
            }
        });
    }


    /**
     * 开始倒计时
     */

    private void startCountDown() {
        // Resets the count before stop so that a resend during a running countdown starts again
        // from 60.
        mSeconds = 60;
        stop();
        mButtonResend.setEnabled(false);
        // A new Timer is built each time because a cancelled java.util.Timer cannot schedule tasks
        // again.
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mSeconds--;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mSeconds > 0) {
                            mButtonResend.setText( + (mSeconds) + "秒\n后重发");
                        }else {
                            mButtonResend.setText("重发");
                            mButtonResend.setEnabled(true);
                            stop();
                        }
                    }
                });
            }
        };
        // With no delay, the first tick runs at once and shows 59. The 60th tick, about 59 seconds
        // later, brings mSeconds to 0, enables the button and stops the timer.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the timer here keeps later ticks from posting updates to a destroyed button.
        stop();
    }

    /**
     * Both null checks are needed because startCountDown calls stop before any Timer exists on its
     * first run.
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
