/*
 * Pop-up date range picker: it sizes its window to 90% of the screen width and half its height,
 * builds a day-by-day list of dates between the job start and end timestamps passed in the intent,
 * and shows that list twice, once for the start date and once for the end date. Clicking an item
 * records startTime or endTime, and both default to the last date. Confirm rejects a start later
 * than the end and otherwise returns both dates with result code 3, while cancel just finishes.
 */
package com.dalvilor.tanlu.biz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvilor.tanlubss.adapter.FilterWorkTimeAdapter;
import com.dalvilor.tanlubss.adapter.FilterWorkTimeAdapter2;
import com.dalvilor.tanlubss.view.Timestamp;

import java.util.ArrayList;
import java.util.List;

public class DatePickerActivity extends Activity {
    private int width, heigh;
    private TextView quXiao, queDing;
    private LinearLayout ll_all;
    private RelativeLayout left, right;
    private int posStart = 0, posEnd = 0;
    private FilterWorkTimeAdapter adapter;
    private FilterWorkTimeAdapter2 adapter2;
    private String startTime, endTime;
    private ListView lv_starttime, lv_endtime;
    private List<String> listDate, listStart, listEnd;
    private int mYear, mMonth, mDay;
    private String getJobstarttime;
    private String getJobendtime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // 去状态栏
        setContentView(R.layout.activity_date_picker);
        WindowManager wm = this.getWindowManager();
        width = wm.getDefaultDisplay().getWidth(); // 取得屏幕宽度
        heigh = wm.getDefaultDisplay().getHeight();
        quXiao = (TextView) findViewById(R.id.quXiao);
        queDing = (TextView) findViewById(R.id.queDing);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        // The window's attribute object is edited in place; e.g. a 1080×1920 screen gives a
        // 972×960 window.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = (int) (width * 0.9);
        wl.height = (int) (heigh * 0.5);

        try {
            // Both extras must be read before getDate runs, since getDate builds its list from
            // these fields; if either extra is missing, every list is empty.
            getJobendtime = getIntent().getStringExtra("getJobendtime");
            getJobstarttime = getIntent().getStringExtra("getJobstarttime");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getDate is called three times so that each adapter gets its own list instance with the
        // same contents.
        listDate = getDate();
        listStart = getDate();
        listEnd = getDate();
        adapter = new FilterWorkTimeAdapter(DatePickerActivity.this, listStart);
        adapter2 = new FilterWorkTimeAdapter2(DatePickerActivity.this, listEnd);
        lv_starttime = (ListView) findViewById(R.id.lv_starttime);
        lv_starttime.setAdapter(adapter);
        // Scrolls both lists to the last date, the same entry used as the default values below.
        lv_starttime.setSelection(adapter.getCount() - 1);
        lv_endtime = (ListView) findViewById(R.id.lv_endtime);
        lv_endtime.setAdapter(adapter2);
        lv_endtime.setSelection(adapter2.getCount() - 1);
        lv_starttime.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Only a click changes startTime; the selection listener below just moves the
                // highlight, so a row reached by selection alone is not stored as the value.
                adapter.changeSelected(position);
                startTime = listStart.get(position);
            }
        });
        lv_starttime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                adapter.changeSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        lv_endtime.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                adapter2.changeSelected(position);
                endTime = listEnd.get(position);
            }
        });
        lv_endtime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                adapter2.changeSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // All three lists come from getDate with the same inputs, so indexing listDate by
        // listEnd's size stays in range; e.g. three dates give index 2 for both defaults.
        if (listDate.size() != 0) {
            startTime = listDate.get(listEnd.size() - 1);
            endTime = listDate.get(listEnd.size() - 1);
        }
        quXiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        queDing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty date lists leave both values null, which leads to the else branch and its
                // no-selectable-time message.
                if ((startTime != null && !startTime.equals(""))
                        && (endTime != null && !endTime.equals(""))) {
                    // Both date strings are turned into numbers through Timestamp.getStringToDate
                    // and compared as ints, so equal dates pass, while a later start keeps the
                    // screen open with a toast.
                    int starttime = Integer.parseInt(Timestamp
                            .getStringToDate(startTime));
                    int endtime = Integer.parseInt(Timestamp.getStringToDate(endTime));
                    if (starttime > endtime) {
                        Toast.makeText(DatePickerActivity.this, "开始时间不能大于结束时间",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("startdate", startTime);
                        intent.putExtra("enddate", endTime);
                        // The caller reads the chosen range from the startdate and enddate extras
                        // under result code 3.
                        setResult(3, intent);
                        finish();
                    }
                } else {
                    Toast.makeText(DatePickerActivity.this, "暂无可选时间",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Builds one formatted date per day, starting at the start timestamp in milliseconds and
     * stepping one day at a time. The day count comes from integer division, so partial days are
     * dropped, and the loop runs that count plus one times; e.g. an end 2.5 days after the start
     * gives a count of 2 and three dates: start, start plus one day and start plus two days.
     * Non-numeric timestamps make Long.parseLong throw NumberFormatException.
     */
    public List<String> getDate() {
        List<String> listDate = new ArrayList<String>();
        if (getJobstarttime != null && getJobendtime != null) {
            Timestamp.getDateToString(getJobstarttime);
            Timestamp.getDateToString(getJobendtime);

            long t = Long.parseLong(getJobstarttime);
            long t2 = Long.parseLong(getJobendtime);
            long diff = (t2 - t) / (24 * 60 * 60 * 1000);

            double ceil = Math.ceil(diff);
            int i = (int) ceil;

            // 从开始日期起逐日生成日期列表
            for (int j = 0; j <= i; j++) {
                listDate.add(Timestamp.getDateToString(t + ""));
                t += (24l * 60 * 60 * 1000);
            }
            return listDate;
        } else {
            return listDate;
        }

    }
}
