/*
 * Lets the user pick a date and a 24-hour time and returns them as one updateStr extra in the form
 * yyyy-MM-dd HH:mm:00. The picker listeners write each change into the year, month, day, hour and
 * minute fields, and the save button builds the string from those fields.
 */
package com.dalvilor.tanlu.biz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.dalvilor.tanlu.biz.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 选择工作日期
 * 
 */
public class EditWorkDateActivity extends BaseActivity implements
		View.OnClickListener {

	private String mData = null;
	private String mTime = null;
	/**
	 * These literals are replaced with today's date in onCreate before any use.
	 */
	private int years = 01; // 默认年
	private int month = 02; // 默认月
	private int day = 05; // 默认日

	/**
	 * Hour and minute start at 08:00 and are not taken from the clock.
	 */
	private int house = 8;
	private int min = 00;
	private DatePicker datePicker; // 获取日历控件
	private TimePicker timePicker; // 获取时间控件

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_workdate);
		setTitleBar("选择工作日期");
		findViewById(R.id.left_icon).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		Calendar cal = Calendar.getInstance();
		years = cal.get(Calendar.YEAR);
		// month is 0-based, as Calendar and DatePicker both use it.
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DATE);

		setRightText("保存");
		findViewById(R.id.right_text).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent i = new Intent(EditWorkDateActivity.this,
								NotificationAddActivity.class);
						showToast("设置成功");
						final Calendar calendar = Calendar.getInstance();
						// Keeps the current time of day, but only the date part is formatted.
						calendar.set(years, month, day);
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd");
						mData = format.format(calendar.getTime());
						String h;
						// Pads to two digits, e.g. 8 becomes 08 and 14 stays 14.
						if (house < 10 || house == 0) {
							h = "0" + house;
						} else {
							h = "" + house;
						}

						String m;
						if (min < 10 || min == 0) {
							m = "0" + min;
						} else {
							m = "" + min;
						}
						// Rebuilt here with padding, so the unpadded mTime from the time listener
						// is never what is returned.
						mTime = h + ":" + m + ":00";
						i.putExtra("updateStr", mData + " " + mTime);
						setResult(RESULT_OK, i);
						finish();
					}
				});

		// 初始化控件
		datePicker = (DatePicker) findViewById(R.id.dpPicker);
		timePicker = (TimePicker) findViewById(R.id.tpPicker);

		// 初始化DatePicker组件
		datePicker.init(years, month, day, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				// 记录当前选中的日期
                EditWorkDateActivity.this.years = year;
                // monthOfYear is 0-based, matching Calendar.set in the save handler.
                EditWorkDateActivity.this.month = monthOfYear;
                EditWorkDateActivity.this.day = dayOfMonth;
			}
		});
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(house);
		timePicker.setCurrentMinute(min);
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {
                EditWorkDateActivity.this.house = hourOfDay;
                EditWorkDateActivity.this.min = minute;
                EditWorkDateActivity.this.mTime = hourOfDay + ":" + minute
						+ ":00";
			}
		});
	}

}
