/*
 * Runs the login screen. On creation it starts a Umeng update check, refreshes the region data
 * cached in the "CITY" preferences when the server's version string changes, prepares the
 * superclass's mHttpClient through initService, and wires up the login button. login() checks that
 * some network is connected and posts transaction "2002" with the credentials and push ids. On
 * success it stores the parsed User through the login manager, opens MainActivity and finishes.
 * onResume refills both fields from the stored user. getServerVersion and showDialog compare the
 * installed version with the server's and download an APK when the user agrees.
 */
package com.dalvilor.tanlu.biz.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.app.AppContext;
import com.dalvilor.tanlu.biz.bean.User;
import com.dalvilor.tanlu.biz.netutils.CommonUtils;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;
import com.dalvilor.tanlu.biz.netutils.Utils;
import com.dalvilor.tanlu.biz.view.MyAlertDialog;
import com.dalvilor.tanlubss.util.UpdataVersionUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ly.quickdev.library.utils.JsonUtils;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    private EditText mEditTextPass;
    private EditText mEditTextName;
    private Button btn_login;
    private ProgressDialog pd;
    /**
     * serverVersion, urlString and tips are filled from the "1034" response in getServerVersion;
     * showDialog and its download callback read tips and urlString afterwards.
     */
    private String serverVersion;
    private String urlString;
    private String currentVersion;
    private String tips;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Allows the update check on any connection, not only Wi-Fi; it is set before update(this)
        // so that call already uses it.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);
        setContentView(R.layout.activity_login);
        // Asynchronous; its callbacks write only to the "CITY" preferences and never touch views,
        // so it can run before setContentView's views are looked up.
        judgeCityVersion();
        currentVersion = CommonUtils.getVersions(this);
        initService();
        // String.valueOf turns a null result from getDeviceInfo into the text "null", so Log.i
        // never receives a null message.
        Log.i("TAG", String.valueOf(getDeviceInfo(this)));
        mEditTextPass = (EditText) findViewById(R.id.pass);
        mEditTextName = (EditText) findViewById(R.id.usercode);
        btn_login = (Button) findViewById(R.id.btn);


        // Enables the button whenever either field is empty at creation; the real emptiness checks
        // happen in the click handler below.
        if (TextUtils.isEmpty(mEditTextName.getText().toString().trim())
                || TextUtils.isEmpty(mEditTextPass.getText().toString()
                .trim())) {
            btn_login.setEnabled(true);
        }

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is checked first, so with both fields empty only the user-name toast
                // appears; trim makes whitespace-only input count as empty.
                if (TextUtils.isEmpty(mEditTextName.getText().toString().trim())) {
                    Toast.makeText(LoginActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(mEditTextPass.getText().toString().trim())) {
                    Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                login();
            }
        });

        //jpush(极光推送)
        JPushInterface.setDebugMode(true);
        // Debug mode is switched on before init so the push library logs from the start; onResume
        // and onPause report the lifecycle to it afterwards.
        JPushInterface.init(this);
    }


    /**
     * Re-downloads the region JSON when nothing is cached, or when the cached copy exists and the
     * server version differs from the stored one ("0" by default). The first branch does not store
     * the version, so the stored value can lag behind. Example: first launch, empty cache, one
     * download. Second launch, stored "0" against server "5": it stores "5" and downloads again.
     * Third launch: "5" matches, so nothing is fetched.
     */
    private void judgeCityVersion() {
        FinalHttp fh = new FinalHttp();
        fh.get("http://e.company.example/AppService/GetSSQVersion.ashx", new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                String version = t.toString();
                SharedPreferences mSettings = getApplication().getSharedPreferences("CITY", Context.MODE_PRIVATE);
                String versionShared = mSettings.getString("version", "0");
                if (!mSettings.getString("cityJSON", "").equals("")) {
                    if (!version.equals(versionShared)) {
                        SharedPreferences.Editor edit = mSettings.edit();
                        edit.putString("version", version);
                        // The new version is committed before getCityJSON runs. If that download
                        // then fails, the old cityJSON stays cached but counts as current until
                        // the server version changes again.
                        edit.commit();
                        getCityJSON();
                    }
                } else {
                    getCityJSON();
                }

            }
        });

    }

    /**
     * Only onSuccess is overridden, so a failed request leaves any previous "cityJSON" untouched;
     * a success overwrites it whole.
     */
    public void getCityJSON() {
        FinalHttp fh = new FinalHttp();
        fh.get("http://e.company.example/AppService/GetSSQ.ashx?type=json", new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                String cityJSON = t.toString();
                SharedPreferences mSettings = getApplication().getSharedPreferences("CITY", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = mSettings.edit();
                edit.putString("cityJSON", cityJSON);
                edit.commit();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drops any home data the login manager still holds each time this screen resumes.
        if (getLoginManager(LoginActivity.this).getHomeData() != null)
            getLoginManager(LoginActivity.this).setHomeData(null);
        // Prefills both fields from the user saved by an earlier successful login, if there is
        // one.
        User mUser = getCurrentUser(LoginActivity.this);
        if (mUser != null) {
            mEditTextName.setText(mUser.getUserCode());
            mEditTextPass.setText(mUser.getUserPassWord());
        }
        // The key listener is replaced on every resume. Pressing delete in the name field clears
        // the password. Returning false lets the EditText still handle the key, so a character is
        // deleted too. Down and up events both arrive, but clearing twice changes nothing.
        mEditTextName.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_DEL == keyCode) {
                    Log.d("keyCode", "6666666666666666666666666666666");
                    mEditTextPass.getText().clear();
                    mEditTextName.requestFocus();
                }
                return false;
            }
        });
        JPushInterface.onResume(getApplicationContext());
    }

    private void initService() {
        // When IS_SERVER is false, the client is created only in the start() callback of
        // getServerHeader; until then mHttpClient keeps its previous value.
        if (AppContext.IS_SERVER) {
            mHttpClient = new HttpClient();
        } else {
            HttpClient.getServerHeader(new HttpClient.server() {
                @Override
                public void start() {
                    mHttpClient = new HttpClient();
                }
            });
        }
    }

    public void reg(View v) {
        // Request code 300 tags the result coming back from the registration screen.
        startActivityForResult(new Intent(this, RegNewActivity.class), 300);
    }

    public void forget(View v) {
        startActivity(new Intent(this, ForgetActivity.class));
    }

    // 登录验证
    private void login() {
        // Repeats the server setup on every login attempt while IS_SERVER is false.
        if (!AppContext.IS_SERVER) {
            initService();
        }
        {
            showProgressDialog("正在登录...");
            // Any single network in the CONNECTED state counts as online; a null
            // ConnectivityManager leaves isNet false, which ends in the network toast.
            boolean isNet = false;
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo[] networkInfos = connectivityManager
                        .getAllNetworkInfo();
                for (int i = 0; i < networkInfos.length; i++) {
                    NetworkInfo.State state = networkInfos[i].getState();
                    if (NetworkInfo.State.CONNECTED == state) {
                        isNet = true;
                    }
                }
            }

            if (!isNet) {
                cancelProgressDialog();
                showToast("请检查您的网络!");
                return;
            } else {
                // The raw, untrimmed text is sent and later saved, although the click handler
                // trimmed it when checking for emptiness.
                final String code = mEditTextName.getText().toString();
                final String pass = mEditTextPass.getText().toString();

                // A JSONException from any put is only printed; the request is still sent with
                // whatever fields were added before it.
                JSONObject json = HttpClient.getBaseParams("2002");
                try {
                    json.put("Name", code);
                    json.put("Pwd", pass);
                    json.put("BaiduUID", Utils.getUserId(getActivity()));
                    json.put("BaiduChannelID", Utils.getChannelId(getActivity()));
                    json.put("From", "android");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mHttpClient.postData1(json,
                        new MyAjaxCallBack.OnReceiveDataListener1() {
                            @Override
                            public void onReceiveData(String data, String msg,
                                                      String transCode) {
                                // The typed code and password are written into the parsed User
                                // before saving, so the next onResume refills the fields with
                                // them. finish() removes this screen, so back does not return to
                                // it from MainActivity.
                                User mUser = JsonUtils.parse(data, User.class);
                                mUser.setUserCode(code);
                                mUser.setPass(pass);
                                getLoginManager(getActivity()).saveUser(mUser);
                                startActivity(new Intent(getActivity(), MainActivity.class));
                                cancelProgressDialog();
                                finish();
                            }

                            @Override
                            public void onReceiveError(String msg,
                                                       String transCode) {
                                cancelProgressDialog();
                                // Matches the server message exactly, including the full stop; any
                                // other error message shows the generic unstable-network toast.
                                if ("用户名或密码错误。".equals(msg)) {
                                    showToast("用户名或密码错误");
                                } else {
                                    showToast("网络不稳定");
                                }
                            }
                        });
            }
        }
    }

    /**
     * Only delegates to getServerVersion.
     */
    public void checkUpdate() {
        getServerVersion();
    }

    void getServerVersion() {
        // Transaction "1034" with OSType "Android" asks for the server's ServerVersion, Url and
        // Tips.
        JSONObject json = HttpClient.getBaseParams("1034");
        try {
            json.put("OSType", "Android");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        mHttpClient.getData1(json, new MyAjaxCallBack.OnReceiveDataListener1() {

            @Override
            public void onReceiveError(String msg, String transCode) {
                cancelProgressDialog();
                showToast("网络连接异常");
            }

            @Override
            public void onReceiveData(String data, String code, String transCode) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(data);

                    // A missing key throws JSONException, which skips the comparison and the
                    // dialog; cancelProgressDialog below still runs because it sits outside the
                    // try.
                    serverVersion = jsonObject.getString("ServerVersion");
                    urlString = jsonObject.getString("Url");
                    tips = jsonObject.getString("Tips");
                    Log.i("TAG", serverVersion);

                    // A negative result from compareVersion, installed against server, leads to
                    // the update dialog.
                    if (UpdataVersionUtil.compareVersion(currentVersion, serverVersion) < 0) {
                        showDialog();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cancelProgressDialog();
            }
        });
    }

    public void showDialog() {
        // A fresh ProgressDialog on each call; the download callbacks below capture this instance.
        pd = new ProgressDialog(this);
        final MyAlertDialog ad = new MyAlertDialog(this, 0, "立即更新", "退出", false);
        ad.setTitle("温馨提示");
        ad.setMessage(tips);
        ad.setPositiveButton("立即更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                // Made non-cancelable so the user cannot dismiss it while the download runs.
                pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pd.setTitle("提示");
                pd.setMessage("正在下载中");
                pd.setCancelable(false);
                if (!pd.isShowing()) {
                    pd.show();
                }

                HttpUtils hu = new HttpUtils();
                Log.i("TAG", urlString);
                // When the download succeeds, an ACTION_VIEW intent with the APK MIME type hands
                // the file to the package installer.
                hu.download(urlString, "/sdcard/tanlu.apk",
                        new RequestCallBack<File>() {
                            @Override
                            public void onSuccess(ResponseInfo<File> response) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(
                                        Uri.parse("file://mnt/sdcard/tanlu.apk"),
                                        "application/vnd.android.package-archive");
                                startActivity(intent);
                            }

                            @Override
                            public void onLoading(long total, long current,
                                                  boolean isUploading) {
                                super.onLoading(total, current, isUploading);
                                // Progress counts units of 1000 bytes to fit in an int. Example:
                                // total 5,200,000 and current 2,600,000 give max 5200 and progress
                                // 2600, a half-full bar. The dialog closes once current equals
                                // total.
                                pd.setProgress((int) (current / 1000));
                                pd.setMax((int) (total / 1000));
                                if (current == total) {
                                    pd.dismiss();
                                }

                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onFailure(HttpException error,
                                                  String message) {
                                // Dismisses only when the dialog is still shown, then reports the
                                // failure.
                                if (pd.isShowing()) {
                                    pd.dismiss();
                                }
                                showToast("下载失败，请检查网络");
                            }
                        });
            }
        });
        // Declining the update closes the login screen.
        ad.setNegativeButton("", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Builds JSON holding "mac" and "device_id". device_id falls back from the telephony id to the
     * MAC, then to Settings.Secure.ANDROID_ID, each step taken only when the previous value is
     * empty. Any exception, such as a missing permission or a null service, is caught and null is
     * returned.
     */
    public static String getDeviceInfo(Context context) {
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            String mac = null;
            android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }
            if (TextUtils.isEmpty(device_id)) {
                device_id = android.provider.Settings.Secure.getString(
                        context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
