/*
 * Collects the six fields of a new notification (title, time, address, contact, phone and memo)
 * and submits them under transaction code 2033. Each row click starts an editor for a result with
 * its own request code. onActivityResult copies the returned "updateStr" into the matching field
 * and its label, so the fields hold the form state between editor trips. The 保存 button runs save,
 * which refuses to send until all six fields are non-empty and, on success, finishes with
 * RESULT_OK so NotificationActivity reloads. showWorkDate offers an in-place calendar dialog that
 * sets the time field directly.
 */
package com.dalvilor.tanlu.biz.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;
import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信添加界面
 */
public class NotificationAddActivity extends BaseActivity {

    /**
     * Each is null until its editor returns; a non-empty value makes the next edit of that field
     * open prefilled.
     */
    private String mAddress, mContacter, mMemo, mPhone, mTime, mTitle;
    /**
     * Distinct request codes let onActivityResult route each returned string to exactly one field.
     */
    private final int ADDRESS = 901, LXR = 902, PHONE = 903, BEIZHU = 904,
            TITLE = 905, TIMES = 906;
    private LinearLayout mView1, mView2, mView3, mView4, mView5, mViewTitle;

    private TextView mTvSave;
    /**
     * Holds yyyy-MM-dd strings in the order they were selected and is shared by the calendar
     * listener and the dialog buttons; it persists between dialog openings unless 取消 clears it.
     */
    private List<String> mDates=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);
        setTitleBar("短信内容");
        mView1 = (LinearLayout) findViewById(R.id.view1);
        mView1.setOnClickListener(this);
        mView2 = (LinearLayout) findViewById(R.id.view2);
        mView2.setOnClickListener(this);
        mView3 = (LinearLayout) findViewById(R.id.view3);
        mView3.setOnClickListener(this);
        mView4 = (LinearLayout) findViewById(R.id.view4);
        mView4.setOnClickListener(this);
        mView5 = (LinearLayout) findViewById(R.id.view5);
        mView5.setOnClickListener(this);
        mViewTitle = (LinearLayout) findViewById(R.id.viewTile);
        mViewTitle.setOnClickListener(this);
        mTvSave = (TextView) findViewById(R.id.right_text);
        mTvSave.setText("保存");
        mTvSave.setOnClickListener(this);
        loadData();
    }

    /**
     * Has no body, so every field starts unset and each editor first opens in plain edit mode.
     */
    private void loadData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // One EditInfoActivity intent is prepared for all the text fields, and each branch chooses
        // key 111 or 331 depending on whether a value exists. Once the address editor has returned
        // a value, for example, tapping the address row again sends key 331 with that value as
        // ExVal.
        Intent intent = new Intent(NotificationAddActivity.this,
                EditInfoActivity.class);
        // 111: edit mode, 331: edit with existing value in "ExVal"
        intent.putExtra("key", 111);
        switch (v.getId()) {
            // The time row uses a separate date editor instead of the shared intent, but its
            // result is still read from "updateStr" under TIMES.
            case R.id.view1:
                // 工作时间
                startActivityForResult(new Intent(NotificationAddActivity.this,
                        EditWorkDateActivity.class), TIMES);
                break;
            case R.id.view2:
                // 地址
                if (!TextUtils.isEmpty(mAddress)) {
                    intent.putExtra("key", 331);
                    intent.putExtra("ExVal", mAddress);
                } else {
                    intent.putExtra("key", 111);
                }
                intent.putExtra("title", "地址");
                intent.putExtra("info", "请输入地址！");
                startActivityForResult(intent, ADDRESS);
                break;
            case R.id.view3:
                // 联系人
                if (!TextUtils.isEmpty(mContacter)) {
                    intent.putExtra("key", 331);
                    intent.putExtra("ExVal", mContacter);
                } else {
                    intent.putExtra("key", 111);
                }
                intent.putExtra("title", "联系人");
                intent.putExtra("info", "请输入联系人！");
                startActivityForResult(intent, LXR);
                break;
            case R.id.view4:
                // 联系电话
                if (!TextUtils.isEmpty(mPhone)) {
                    intent.putExtra("key", 331);
                    intent.putExtra("ExVal", mPhone);
                } else {
                    intent.putExtra("key", 111);
                }
                intent.putExtra("title", "联系电话");
                intent.putExtra("info", "请输入联系电话！");
                startActivityForResult(intent, PHONE);
                break;
            case R.id.viewTile:
                // 标题
                if (!TextUtils.isEmpty(mTitle)) {
                    intent.putExtra("key", 331);
                    intent.putExtra("ExVal", mTitle);
                } else {
                    intent.putExtra("key", 111);
                }
                intent.putExtra("title", "标题");
                intent.putExtra("info", "请输入标题内容！");
                startActivityForResult(intent, TITLE);
                break;
            case R.id.view5:
                // 备注
                if (!TextUtils.isEmpty(mMemo)) {
                    intent.putExtra("key", 331);
                    intent.putExtra("ExVal", mMemo);
                } else {
                    intent.putExtra("key", 111);
                }
                intent.putExtra("title", "备注");
                intent.putExtra("info", "请输入备注内容！");
                startActivityForResult(intent, BEIZHU);
                break;
            case R.id.right_text:
                // Save shares this click handler and is keyed on the title bar's right text view.
                save();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Any RESULT_OK return must carry extras, since the bundle is read without a null
            // check; a missing "updateStr" stores null, which save later treats as empty.
            Bundle bundle = data.getExtras();
            String updateStr = bundle.getString("updateStr");
            switch (requestCode) {
                case ADDRESS:
                    mAddress = updateStr;
                    setTextViewText((R.id.address), updateStr);
                    break;
                case LXR:
                    mContacter = updateStr;
                    setTextViewText((R.id.lianxier), updateStr);
                    break;
                case PHONE:
                    mPhone = updateStr;
                    setTextViewText((R.id.phone), updateStr);
                    break;
                case BEIZHU:
                    mMemo = updateStr;
                    setTextViewText((R.id.beizhu), updateStr);
                    break;
                case TITLE:
                    mTitle = updateStr;
                    setTextViewText((R.id.myTitle), updateStr);
                    break;
                case TIMES:
                    mTime=updateStr;
                    setTextViewText((R.id.time), updateStr);

                default:
                    break;
            }

        }
    }

    @SuppressLint({"SimpleDateFormat", "InflateParams"})
    public void showWorkDate() {
        // Each selected day becomes a yyyy-MM-dd string, so selecting and then unselecting the
        // same day add and remove equal entries.
        final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_choose_calendar,
                null);
        mBuilder.setView(view);

        // The picker range runs from the current moment to one year later, and today is
        // preselected.
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        Calendar lastYear = Calendar.getInstance();

        CalendarPickerView mCalendarPickerView = (CalendarPickerView) view
                .findViewById(R.id.calendar);
        mCalendarPickerView.init(lastYear.getTime(), nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.MULTIPLE).withSelectedDate(new Date());

        mCalendarPickerView
                .setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
                    @Override
                    public void onDateUnselected(Date date) {

                        // Removes only the first matching string, keeping the list in step with
                        // the picker's selection.
                        mDates.remove(mDateFormat.format(date));
                    }

                    @Override
                    public void onDateSelected(Date date) {

                        mDates.add(mDateFormat.format(date));
                    }
                });

        mBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling drops every collected date and resets the label, though mTime keeps
                // any earlier value.
                mDates.clear();
                setTextViewText(R.id.time, "请选择日期");
            }
        });
        mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // When several days are selected, only the most recently added one becomes mTime;
                // selecting three days in turn and pressing 确定 stores the third.
                if (mDates.size() == 0) {
                    showToast("请选择日期！");
                } else {

                    mTime=mDates.get(mDates.size() - 1);
                    setTextViewText(R.id.time, mTime);

                }

            }

        });
        mBuilder.show();
    }
    //保存操作
    private void save() {
        // All six fields must be non-empty; any missing field blocks the request with a single
        // generic prompt.
        if(TextUtils.isEmpty(mAddress)||TextUtils.isEmpty(mContacter)||TextUtils.isEmpty(mMemo)||TextUtils.isEmpty(mPhone)||TextUtils.isEmpty(mTime)||TextUtils.isEmpty(mTitle)){
            showToast("请输入每一项！");
        }else{
            JSONObject json = HttpClient.getBaseParams("2033");
            try {
                // CorpID comes from the logged-in user; a JSONException is only logged, and
                // submission continues.
                json.put("CorpID", BaseActivity.getCurrentUser(getActivity()).getCorpID());
                json.put("Title", mTitle);
                json.put("Time", mTime);
                json.put("Address", mAddress);
                json.put("Contacter", mContacter);
                json.put("Phone", mPhone);
                json.put("Memo", mMemo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The progress dialog is dismissed in both the success and the error callback.
            showProgressDialog("正在提交...");

            mHttpClient.getData1(json, new MyAjaxCallBack.OnReceiveDataListener1() {
                @Override
                public void onReceiveData(String data, String msg, String transCode) {
                    showToast("创建成功!");
                    cancelProgressDialog();
                    Intent intent = new Intent(
                            NotificationAddActivity.this,
                            NotificationActivity.class);
                    // RESULT_OK is what makes NotificationActivity reload; the intent's target
                    // class is not started.
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onReceiveError(String msg, String transCode) {
                    cancelProgressDialog();
                    // The screen stays open with every entered value intact, so the user can press
                    // save again.
                    showToast("创建失败!");
                }
            });

        }
    }

}
