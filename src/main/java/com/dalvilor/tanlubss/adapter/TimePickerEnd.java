/*
 * Builds the same two-wheel hour and minute picker, but its base time is 18:00. Its listener type
 * is OnChangeListener2, and its formatter is getEndTime. Each wheel change stores the wheel index
 * in calendar and then calls change(). change() passes the hour and minute from the lists at the
 * current wheel positions to the listener, if one is set. getEndTime returns those values as a
 * zero-padded "HH:mm" text.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import kankan.wheel.widget.DateObject;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.StringWheelAdapter;
import kankan.wheel.widget.WheelView;

public class TimePickerEnd extends LinearLayout {
	private final int MARGIN_RIGHT = 15;
	private WheelView hours;
	private WheelView mins;
	private OnChangeListener2 onChangeListener;

	
	private ArrayList<DateObject> hourList;
	private ArrayList<DateObject> minuteList;
	private DateObject dateObject;
	private LayoutParams lparams_hours;
	private Calendar calendar;
	private OnWheelChangedListener onHoursChangedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {

			// calendar receives the raw wheel index; getHourOfDay reads hourList instead, so the
			// two can differ.
			calendar.set(Calendar.HOUR_OF_DAY, newValue);
			change();
		}

	};
	
	private OnWheelChangedListener onMinsChangedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
		
			calendar.set(Calendar.MINUTE, newValue);
			change();
		}
	};
	
	public TimePickerEnd(Context context) {
		super(context);
		init(context);
	}

	public TimePickerEnd(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		String time = "18:00:00";
		Date date;
		try {
			SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
			// If parsing fails, calendar remains null and the calendar.get call a few lines down
			// throws.
			date = format.parse(time);
			calendar = Calendar.getInstance();
			calendar.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		hourList = new ArrayList<DateObject>();
		minuteList = new ArrayList<DateObject>();
		
		// With the 18:00 base, entry i is built from 18+i, so index 0 is built from 18 and index 6
		// from 24.
		for (int i = 0; i < 24; i++) {
			dateObject = new DateObject(hour+i, -1, true);
			hourList.add(dateObject);
		}
		
		// The base minute is 0, so the minute entries are built from 0 up to 59 in index order.
		for (int i = 0; i < 60; i++) {
			dateObject = new DateObject(-1, minute+i, false);
			minuteList.add(dateObject);
		}

		final int widthPixels = this.getResources().getDisplayMetrics().widthPixels;
		
		// 初始化小时wheelview
		hours = new WheelView(context);
		// Under 1000 pixels of screen width both wheels are 100x240. Otherwise they are 200x240,
		// with the right margin set on the hour wheel alone.
		if (widthPixels < 1000) {
			lparams_hours = new LayoutParams(100,240);
		} else {
			lparams_hours = new LayoutParams(200,240);
			lparams_hours.setMargins(0, 0, MARGIN_RIGHT, 0);
		}
		hours.setLayoutParams(lparams_hours);
		hours.setAdapter(new StringWheelAdapter(hourList, 23));
		// Three entries are shown at once, and scrolling past either end wraps around.
		hours.setVisibleItems(3);
		hours.setCyclic(true);
		hours.addChangingListener(onHoursChangedListener);
		addView(hours);
		
		// 初始化分钟wheelview
		mins = new WheelView(context);
		if (widthPixels < 1000) {
			mins.setLayoutParams(new LayoutParams(100,240));
		} else {
			mins.setLayoutParams(new LayoutParams(200,240));
		}
		mins.setAdapter(new StringWheelAdapter(minuteList, 60));
		mins.setVisibleItems(3);
		mins.setCyclic(true);
		mins.addChangingListener(onMinsChangedListener);
		addView(mins);

	}
	public void setOnChangeListener2(OnChangeListener2 onChangeListener) {
		this.onChangeListener = onChangeListener;
	}
	
	// 滚轮改变时通知监听器
	private void change() {
		// Notification is skipped until setOnChangeListener2 has been called.
		if (onChangeListener != null) {
			onChangeListener.onChange(getHourOfDay(), getMinute());
		}
	}

	public int getHourOfDay() {
		// Looks up the entry at the wheel's current index in hourList and returns its hour.
		return hourList.get(hours.getCurrentItem()).getHour();
	}

	public int getMinute() {
		return minuteList.get(mins.getCurrentItem()).getMinute();
	}
	
	public String getEndTime() {
		// Pads the hour and the minute separately. For example, 18 and 0 give "18:00", and 7 and
		// 45 give "07:45".
		return getMinute()<10?
				(getHourOfDay()<10?"0"+getHourOfDay()+":0"+getMinute():(getHourOfDay()+":0"+getMinute()))
				:
					(getHourOfDay()<10?"0"+getHourOfDay()+":"+getMinute():(getHourOfDay()+":"+getMinute()));
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Defers entirely to LinearLayout's measuring.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public interface OnChangeListener2 {
		public void onChange(int hourOfDay, int minute);
	}
}
