/*
 * Lets the signed-in user add a bank card. The bank comes from a server-supplied list, the branch
 * city from ChooseAreaActivity, and the card number, holder name and SMS code are typed in. Every
 * change to a watched input runs MyTextWatcher, which re-reads all fields through getData and sets
 * isOK and the submit button's look. A tap on submit then calls addBank with the values from that
 * last read. MyBankWatcher regroups the card number into blocks of four as it is typed, and
 * requesting a code starts a 60-second Timer countdown whose ticks are posted to the main thread
 * through mHandler.
 */
package com.dalvilor.tanlu.biz;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.ChooseCity;
import com.dalvilor.tanlubss.bean.JobType;
import com.dalvilor.tanlubss.bean.SuccessfulReturn;
import com.dalvilor.tanlubss.url.MoneyManageUrl;
import com.dalvilor.tanlubss.url.PublicJobUrl;
import com.dalvilor.tanlubss.url.UserLoginUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加银行卡的页面
 */
public class AddBankCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to the running screen in initViews so it can be reached from outside; it keeps the last
     * instance created.
     */
    public static AddBankCardActivity instance = null;

    private TextView tvBankName;
    private TextView tvBankCity;
    private TextView tvCode;
    private EditText edBankNum;
    private EditText edUserName;
    private EditText edCode;
    private Button btnSubmit;

    private String bankNum;
    private String bankCity;
    private String userName;
    private String code;
    /**
     * Submit gate, recomputed by MyTextWatcher on every change of a watched field and read in
     * widgetClick before addBank runs.
     */
    private boolean isOK;

    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Created with the activity on the main thread, so runnables posted from the Timer thread
     * update the views there.
     */
    private Handler mHandler = new Handler();

    /**
     * Seconds left before a new code can be requested; startCountDown resets it to 60.
     */
    private int mSeconds = 60;
    /**
     * Request code that marks the city picker's result in onActivityResult.
     */
    private int CHOOSECITYCODE = 1;


    /**
     * Value of the chosen bank type; it stays null until a bank is picked, and while it is null
     * submit stays off.
     */
    private String edtypeid;
    /**
     * City id returned by the picker, sent with addBank.
     */
    private String cityId;
    /**
     * Bank names shown in the picker dialog, rebuilt on each getBankType response.
     */
    private String[] strings;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            //银行名称
            case R.id.bind_user_bankname:
                getBankType();
                break;
            //分行所在地区
            case R.id.bind_user_bankcity:
                // The area picker gets "all" set to true; the chosen city comes back in
                // onActivityResult under CHOOSECITYCODE.
                Intent intent = new Intent(AddBankCardActivity.this, ChooseAreaActivity.class);
                intent.putExtra("all", true);
                startActivityForResult(intent, CHOOSECITYCODE);
                break;
            //获取验证码
            case R.id.tv_code:
                // The code request is skipped silently when no user or phone is known, because the
                // request URL is built from that phone.
                if (DefineUtil.user != null && DefineUtil.user.phone != null) {
                    loadPhoneCode();
                }
                break;
            //确定添加银行卡
            case R.id.btn_submit:
                // isOK is kept by MyTextWatcher and is true only while a bank is picked and card
                // number, city, name and code are all non-empty.
                if (isOK) {
                    addBank();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_add_bank_card);
        setTitleBar("添加银行卡");
        ExitApplication.getInstance().addActivity(this);
        instance = AddBankCardActivity.this;

        tvCode = (TextView) findViewById(R.id.tv_code);
        tvBankName = (TextView) findViewById(R.id.bind_user_bankname);
        tvBankCity = (TextView) findViewById(R.id.bind_user_bankcity);

        edBankNum = (EditText) findViewById(R.id.ed_bank_num);
        // Reformats the card number while typing; the spaces it adds are stripped again in getData
        // before sending.
        edBankNum.addTextChangedListener(new MyBankWatcher());
        edUserName = (EditText) findViewById(R.id.ed_userName);
        edCode = (EditText) findViewById(R.id.ed_code);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        edBankNum.addTextChangedListener(new MyTextWatcher());
        edUserName.addTextChangedListener(new MyTextWatcher());
        edCode.addTextChangedListener(new MyTextWatcher());
        // Watching the city label makes a city set in onActivityResult re-evaluate submit too.
        tvBankCity.addTextChangedListener(new MyTextWatcher());
        // Watching the bank label lets a picked bank count towards allowing submit.
        tvBankName.addTextChangedListener(new MyTextWatcher());

        tvBankName.setOnClickListener(this);
        tvBankCity.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    /**
     * 获取验证码
     */
    public void loadPhoneCode() {
        new XHttpuTools() {

            @Override
            public void initViews(ResponseInfo<String> response) {
                // A null parse result leaves the screen unchanged; only status "0" starts the
                // countdown, and any other status shows the server message.
                SuccessfulReturn successfulreturn = JsonUtils.parse(response.result, SuccessfulReturn.class);
                if (successfulreturn != null) {
                    if ("0".equals(successfulreturn.status)) {
                        startCountDown();
                    } else {
                        AppUtils.toastText(AddBankCardActivity.this, successfulreturn.msg);
                    }
                }
            }

            @Override
            public void failureInitViews(HttpException error, String message) {
            }
        }.dateGet(UserLoginUrl.phonecode(DefineUtil.user.phone, 5), AddBankCardActivity.this, "正在发送验证码");
    }

    /**
     * 获取银行列表
     */
    public void getBankType() {
        new XHttpuTools() {

            @Override
            public void initViews(ResponseInfo<String> arg0) {
                String str;
                try {
                    // The banks arrive under "list" and are parsed into JobType items whose names
                    // fill the dialog; a JSONException only prints the trace and no dialog
                    // appears.
                    str = new JSONObject(arg0.result).get("list").toString();
                    final List<JobType> parseList = JsonUtils.parseList(str, JobType.class);
                    strings = new String[parseList.size()];
                    for (int i = 0; i < parseList.size(); i++) {
                        strings[i] = parseList.get(i).name;
                    }
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(AddBankCardActivity.this);
                    builder2.setTitle("选择银行类型");
                    builder2.setItems(strings, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Picking a bank stores its value for the request and sets the label,
                            // whose watcher may then enable submit.
                            edtypeid = parseList.get(which).value;
                            tvBankName.setText(parseList.get(which).name);
                        }
                    });
                    builder2.setNegativeButton("取消", null);
                    builder2.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failureInitViews(HttpException arg0, String arg1) {

            }
        }.dateGet(PublicJobUrl.getJobTypeUrl("7", this), this, "正在加载..");
    }

    /**
     * 添加银行卡
     */
    public void addBank() {
        new XHttpuTools() {

            @Override
            public void initViews(ResponseInfo<String> arg0) {
                SuccessfulReturn successfulreturn = JsonUtils.parse(arg0.result, SuccessfulReturn.class);

                if (successfulreturn != null) {
                    // The server message is shown for every parsed reply; on status "0" a success
                    // toast follows and the screen closes.
                    AppUtils.toastText(AddBankCardActivity.this, successfulreturn.msg);
                    if ("0".equals(successfulreturn.status)) {
                        AppUtils.toastText(AddBankCardActivity.this, "添加银行卡成功");
                        AddBankCardActivity.this.finish();
                    }
                }
            }

            @Override
            public void failureInitViews(HttpException arg0, String arg1) {

            }
        }.dateGet(MoneyManageUrl.addBank(cityId, edtypeid, bankNum, userName, code, this), AddBankCardActivity.this, "正在提交...");

    }

    /**
     * Snapshots the inputs for MyTextWatcher and addBank: every space is removed from the card
     * number, so "1234 5678" is read as "12345678", while the other fields are only trimmed.
     */
    private void getData() {
        bankNum = edBankNum.getText().toString().trim().replace(" ", "");
        bankCity = tvBankCity.getText().toString().trim();
        userName = edUserName.getText().toString().trim();
        code = edCode.getText().toString().trim();
    }

    private void startCountDown() {
        mSeconds = 60;

        // Any countdown already running is cancelled first, so repeated successful requests never
        // run two timers at once.
        stop();

        // The code link stays disabled until the count reaches zero.
        tvCode.setEnabled(false);

        mTimer = new Timer();

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, which is why the view changes are handed to
                // mHandler.
                mSeconds--;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mSeconds > 0) {
                            tvCode.setText(String.valueOf(mSeconds)
                                    + "秒后重发");
                        } else {
                            tvCode.setText("重新发送");
                            tvCode.setEnabled(true);
                            stop();
                        }
                    }
                });
            }
        };
        // With no initial delay the first tick fires at once and shows "59秒后重发". The tick that
        // brings the count to 0 restores "重新发送", re-enables the link and cancels the timer.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * Cancels both the timer and its task; either may still be null before the first countdown.
     */
    private void stop() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
    }

    /**
     * Shared by all five watched views; each change re-reads every field rather than only the one
     * edited.
     */
    class MyTextWatcher implements TextWatcher {

        public MyTextWatcher() {
            super();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        @SuppressLint("NewApi")
        public void afterTextChanged(Editable s) {
            getData();
            if (edtypeid == null || "".equals(bankNum) || "".equals(bankCity) || "".equals(userName) || "".equals(code)) {
                isOK = false;
                // When any input is missing, only the background switches to bg_no; it is the isOK
                // flag that actually blocks addBank.
                btnSubmit.setBackground(getResources().getDrawable(R.drawable.bg_no));
            } else {
                isOK = true;
                btnSubmit.setEnabled(true);
                btnSubmit.setBackground(getResources().getDrawable(R.drawable.button_bg));
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code and a non-null data intent are checked. The city arrives as a
        // serialized ChooseCity under "city", its id is kept for addBank, and setting its name
        // fires the city watcher.
        if (requestCode == CHOOSECITYCODE && data != null) {
            ChooseCity city = (ChooseCity) data.getExtras().getSerializable("city");
            cityId = String.valueOf(city.getCityid());
            tvBankCity.setText(city.getCityname());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 银行卡号每四位插入一个空格
     */
    class MyBankWatcher implements TextWatcher {

        /**
         * Text length before the edit, compared in onTextChanged to tell whether characters were
         * really added or removed.
         */
        int beforeTextLength = 0;
        int onTextLength = 0;
        boolean isChanged = false;

        int location = 0;
        private char[] tempChar;
        private StringBuffer buffer = new StringBuffer();
        /**
         * Number of spaces before the edit, used later to shift the cursor after regrouping.
         */
        int konggeNumberB = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The buffer is emptied here so that onTextChanged fills it with exactly the new text.
            beforeTextLength = s.length();
            if (buffer.length() > 0) {
                buffer.delete(0, buffer.length());
            }
            konggeNumberB = 0;
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ' ') {
                    konggeNumberB++;
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onTextLength = s.length();
            buffer.append(s.toString());
            // Regrouping is requested only when the length changed, the text is longer than 3 and
            // no regroup is already under way. During the nested change caused by this watcher's
            // own setText, isChanged is already true, so this branch resets it and the nested
            // afterTextChanged does nothing.
            if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
                isChanged = false;
            } else {
                isChanged = true;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isChanged) {
                // Cursor position after the user's edit, before spaces are redistributed.
                location = edBankNum.getSelectionEnd();
                int index = 0;
                // First every space is removed, so the grouping below always starts from bare
                // digits.
                while (index < buffer.length()) {
                    if (buffer.charAt(index) == ' ') {
                        buffer.deleteCharAt(index);
                    } else {
                        index++;
                    }
                }

                index = 0;
                int konggeNumberC = 0;
                while (index < buffer.length()) {
                    // Checking the growing buffer at indices 4, 9, 14 and 19 yields groups of
                    // four, and a space is added only before an existing character. For example,
                    // "12345" becomes "1234 5", while "1234" gets no trailing space.
                    if ((index == 4 || index == 9 || index == 14 || index == 19)) {
                        buffer.insert(index, ' ');
                        konggeNumberC++;
                    }
                    index++;
                }

                // If regrouping added spaces, the cursor moves right by the difference. Typing a
                // fifth digit into "1234" gives "1234 5" with one new space, so the cursor moves
                // from 5 to 6.
                if (konggeNumberC > konggeNumberB) {
                    location += (konggeNumberC - konggeNumberB);
                }

                tempChar = new char[buffer.length()];
                buffer.getChars(0, buffer.length(), tempChar, 0);
                String str = buffer.toString();
                // Clamp keeps the cursor inside the new text, for example after deletions shorten
                // it.
                if (location > str.length()) {
                    location = str.length();
                } else if (location < 0) {
                    location = 0;
                }

                // Setting the text re-enters all watchers on this field; see the isChanged
                // handling in onTextChanged for why this does not loop.
                edBankNum.setText(str);
                Editable etable = edBankNum.getText();
                Selection.setSelection(etable, location);
                isChanged = false;
            }
        }

    }
}
