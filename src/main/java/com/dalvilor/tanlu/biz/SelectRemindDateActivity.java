/*
 * Lets the user pick one of two days, the server's current day or the next one, and submits it as
 * a reminder date for a job. onCreate reads the job id and the selected-person count, binds the
 * views, and then asks the server for its time. That response fills date and date2 and their
 * labels. The two checkboxes act as one exclusive choice that sets chooseDate, and the submit
 * button sends it through submitMsg only once a choice exists.
 */
package com.dalvilor.tanlu.biz;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.url.ApplyDetailsUrl;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectRemindDateActivity extends Activity implements View.OnClickListener {
    private TextView tv_apply_date, tv_apply_date_2, tv_apply_week, tv_apply_week_2, tv_select_date_title;
    private CheckBox cb_select_date, cb_select_date_2;
    private Button btn_canale, btn_submit;
    /**
     * Server's current day and the day after it; both stay null until the time request succeeds.
     */
    private Date date;
    private Date date2;
    /**
     * Stays null until a checkbox is tapped, and submission is refused while it is null.
     */
    private Date chooseDate;
    private String jobid, count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_remind_date);
        ExitApplication.getInstance().addActivity(this);
        jobid = getIntent().getStringExtra("jobid");
        // Extras are read before InitView because the title shows the count, for example "已选择3人"
        // when count is "3".
        count = getIntent().getStringExtra("count");
        InitView();
        getDate();
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 获取系统当前时间
     */
    private void getDate() {
        new XHttpuTools() {

            @Override
            public void initViews(ResponseInfo<String> response) {
                String status = JsonUtils.getJsonParam(response.result, "status");
                if ("0".equals(status)) {
                    // "time" is parsed as epoch milliseconds; the labels use month-day format in
                    // the device's default time zone.
                    String time = JsonUtils.getJsonParam(response.result, "time");
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
                    long longDate = Long.parseLong(time);
                    date = new Date(longDate);
                    Calendar ca = new GregorianCalendar();
                    ca.setTime(date);
                    // Adding one day through the calendar rolls over month and year ends, so the
                    // last day of a month becomes the first day of the next.
                    ca.add(Calendar.DAY_OF_MONTH, 1);
                    date2 = ca.getTime();
                    tv_apply_date.setText(sdf.format(date));
                    tv_apply_date_2.setText(sdf.format(date2));
                    tv_apply_week.setText(getWeek(date));
                    tv_apply_week_2.setText(getWeek(date2));
                } else {
                    // Without a valid server time there is nothing to choose from, so the screen
                    // closes.
                    finish();
                }
            }

            @Override
            public void failureInitViews(HttpException error, String errorMsg) {

            }
        }.dateGet(ApplyDetailsUrl.getSystemDateUrl(this), SelectRemindDateActivity.this);
    }

    private void InitView() {
        btn_canale = (Button) findViewById(R.id.btn_cancle);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        cb_select_date = (CheckBox) findViewById(R.id.cb_select_date);
        cb_select_date_2 = (CheckBox) findViewById(R.id.cb_select_date_2);
        tv_apply_date = (TextView) findViewById(R.id.tv_apply_date);
        tv_apply_date_2 = (TextView) findViewById(R.id.tv_apply_date_2);
        tv_apply_week = (TextView) findViewById(R.id.tv_apply_week);
        tv_apply_week_2 = (TextView) findViewById(R.id.tv_apply_week_2);
        tv_select_date_title = (TextView) findViewById(R.id.tv_select_date_title);
        tv_select_date_title.setText("已选择" + count + "人");

        btn_canale.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        cb_select_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Unchecking one box checks the other, so after any tap exactly one of the two
                // boxes is checked and chooseDate follows it. A tap before the server time arrives
                // sets chooseDate to null, and submit still refuses.
                if (cb_select_date.isChecked()) {
                    cb_select_date_2.setChecked(false);
                    chooseDate = date;
                } else {
                    cb_select_date_2.setChecked(true);
                    chooseDate = date2;
                }
            }
        });
        cb_select_date_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (cb_select_date_2.isChecked()) {
                    chooseDate = date2;
                    cb_select_date.setChecked(false);
                } else {
                    cb_select_date.setChecked(true);
                    chooseDate = date;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                if (chooseDate == null) {
                    Toast.makeText(this, "请选择日期", Toast.LENGTH_SHORT).show();
                } else {
                    submitMsg();
                }
                break;
            case R.id.btn_cancle:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 提交所选的提醒日期
     */
    private void submitMsg() {
        JSONObject json = new JSONObject();
        // The chosen day is sent as year, month and day joined by hyphens, in the device's time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            json.put("jobid", jobid);
            // A JSONException here is only printed, and the request is still sent with whatever
            // fields were added.
            json.put("workdate", sdf.format(chooseDate));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new XHttpuTools() {

            @Override
            public void initViews(ResponseInfo<String> response) {
                String status = JsonUtils.getJsonParam(response.result, "status");
                // On status "0" a success toast is shown and the screen closes; otherwise the
                // screen stays open and shows the server's msg, so the user can submit again.
                if ("0".equals(status)) {
                    Toast.makeText(SelectRemindDateActivity.this, "提醒成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(SelectRemindDateActivity.this, JsonUtils.getJsonParam(response.result, "msg"), Toast.LENGTH_SHORT).show();
                }
            }

            // Network failures show nothing and leave the screen open.
            @Override
            public void failureInitViews(HttpException error, String errorMsg) {

            }
        }.dateGet(ApplyDetailsUrl.getRemindJobUrl(json, this), SelectRemindDateActivity.this, "正在提交");
    }

    /**
     * 根据日期获取星期
     */
    public static String getWeek(Date date) {
        String[] weeks = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四",
                "星期五", "星期六",};
        // 初始化时间
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives the array
        // index: a Wednesday gives 4, then index 3, which is "星期三".
        int week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (week_index < 0) {
            week_index = 0;
        }
        return weeks[week_index];
    }
}
