/*
 * Runs the first step of registration: the user enters a phone number and asks for a verification
 * code. A tap on the get-code button checks connectivity and the number, shows a progress dialog
 * and calls getServerTime. When the server time arrives, its success callback builds an MD5 key
 * and sends message 3 to myHandler, which calls getCode. getCode sends the request with the number
 * and key, stores the returned code and the number on RegNewActivity, and switches to
 * RegStep2Fragment. The md5 and myHandler fields link these asynchronous steps.
 */
package com.dalvilor.tanlu.biz.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.activity.RegNewActivity;
import com.dalvilor.tanlu.biz.WebViewActivity;
import com.dalvilor.tanlu.biz.netutils.CommonUtils;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MD5Util;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class RegStep1Fragment extends BaseFragment {
    private TextView mXY;
    private Button mButton;
    private static final String timeStr = "";
    /**
     * Written only in getServerTime's success callback and read by getCode; getCode runs only from
     * message 3, which is sent after the assignment, so it always sees the key from the current
     * server time.
     */
    private String md5 ;
    /**
     * Replaced on each get-code tap that passes the network check; getServerTime's callbacks call
     * obtainMessage on it, so it must be assigned before getServerTime is called.
     */
    protected Handler myHandler;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reg_step1;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mXY = (TextView) view.findViewById(R.id.xy);
        mXY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("value", 2));
            }
        });


        mButton = (Button) view.findViewById(R.id.get_code);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that CommonUtils.isFastDoubleClick reports as quick repeats do nothing, so
                // one press starts only one request chain.
                if (!CommonUtils.isFastDoubleClick()) {
                    boolean isNet = false;
                    ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                    // A null manager, or no entry in the CONNECTED state, leaves isNet false and
                    // shows the network toast; the loop does not stop early, and any one connected
                    // network is enough.
                    if (manager != null) {
                        // 获取网络信息
                        NetworkInfo[] infos = manager.getAllNetworkInfo();
                        // 遍历查看是否有可用网络
                        for (int i = 0; i < infos.length; i++) {
                            // 判断网络是否已连接
                            NetworkInfo.State state = infos[i].getState();
                            if (NetworkInfo.State.CONNECTED == state) {
                                isNet = true;
                            }
                        }
                    }
                    if (isNet != true) {
                        showToast("请检查您的网络!");
                    } else {
                        final String phone = getTextViewText(R.id.phone);
                        // The no-argument Handler binds to the looper of the clicking thread, so
                        // messages from the HTTP callbacks are handled on that thread. Message 3
                        // comes from a successful time request and message 4 from a failed one.
                        // The handler captures phone as it was at the time of the tap.
                        myHandler = new Handler() {
                            public void handleMessage(Message msg) {
                                switch (msg.what) {
                                    case 0:
                                        showToast("0000");
                                        break;
                                    case 1:
                                        showToast("倒计时开启！ ");
                                        break;
                                    case 3:
                                        getCode(phone);
                                        break;
                                    case 4:
                                        cancelProgressDialog();
                                        showToast("网络状况差请重试！");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        };

                        // Only the length is checked: "1381234567" (10 characters) reaches the
                        // last branch, while any 11-character text, digits or not, is accepted.
                        if (TextUtils.isEmpty(phone)) {
                            showToast("手机号不能为空！");
                        } else if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                            // The dialog stays open until getCode's callbacks or message 4 close
                            // it.
                            showProgressDialog("正在提交...");
                            /**
                             * 获取服务器时间
                             */
                            getServerTime();
                        } else {
                            ToastUtil.showToast(getActivity(), "请输入正确手机号码！");
                        }
                    }
                }
            }
        });
    }

    /**
     * The request is asynchronous, so the returned md5 is the value the field held when the
     * request was queued, not the key built from this response; the click handler ignores the
     * return value.
     */
    public String getServerTime(){
        FinalHttp http = new FinalHttp();
        http.get("http://e.example/AppService/GetSystemTime.ashx", new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The key is the MD5 of a fixed prefix joined to the raw response body, so getCode
                // sends a different key for each server time.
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
     *获取验证码
     */
    public void getCode(final String phone){
        // Starts from the shared base parameters for transaction "1001". A JSONException while
        // adding fields is only printed, and the request is still sent with whatever fields were
        // added.
        JSONObject json = HttpClient.getBaseParams("1001");
        Log.i("TAG",json.toString());
        try {
            json.put("Phone", phone);
            json.put("type", 2);
            json.put("key", md5);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        mHttpClient.getData1(json, new MyAjaxCallBack.OnReceiveDataListener1() {
            private Boolean flag;
            @Override
            public void onReceiveData(String data, String msg, String transCode) {
                try {
                    cancelProgressDialog();
                    // If "regCode" is missing, the JSONException is caught after the dialog has
                    // closed, so the screen stays on this step. The cast needs the fragment to be
                    // hosted by RegNewActivity, which keeps the number and code for the next step.
                    JSONObject json = new JSONObject(data);
                    String code = json.getString("regCode");
                    RegNewActivity activity = (RegNewActivity) getActivity();
                    activity.setPhone(phone);
                    activity.setValiCode(code);
                    activity.switchFragment(new RegStep2Fragment());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceiveError(String msg, String transCode) {
                // The error text must match the registered-number message exactly to get that
                // toast; any other text, including a network failure, shows the generic retry
                // toast. The dialog closes in both cases.
                flag = msg.toString().equals("该手机号码已注册过商家用户!");
                Log.i("TAG",flag.toString());
                if (flag){
                    showToast("该手机号码已注册过商家用户!");
                }else{
                    showToast("网络状况差请重试！");
                }
                cancelProgressDialog();
            }
        });
    }
}
