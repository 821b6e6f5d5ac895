/*
 * Turns time text from the server or the user into display strings. Every formatter goes through
 * millis, which reads either a millisecond count or yyyy-MM-dd text and yields null for anything
 * else. format renders the instant in the device's default time zone, and input it cannot read
 * becomes an empty string. The numeric helpers give 0 for unreadable input instead. The week
 * helpers and getAllDate build on the same parsing.
 */
package com.dalvilor.tanlubss.view;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 时间工具。服务器时间为毫秒时间戳文本；日期文本格式为 yyyy-MM-dd。
 */
public class Timestamp {
	/**
	 * One day in milliseconds: 86,400,000.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	/**
	 * The array is indexed by Calendar.DAY_OF_WEEK minus one, so Sunday comes first.
	 */
	private static final String[] WEEKS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/**
	 * 毫秒时间戳或 yyyy-MM-dd 文本转为毫秒，无法识别时返回 null
	 */
	private static Long millis(String time) {
		if (time == null) {
			return null;
		}
		try {
			// The number is tried first, so "20260110" is read as milliseconds, not as a date.
			return Long.valueOf(time.trim());
		} catch (NumberFormatException e) {
			try {
				// Date text parses to local midnight. A fresh formatter is made on each call.
				return new SimpleDateFormat("yyyy-MM-dd").parse(time.trim()).getTime();
			} catch (Exception e1) {
				return null;
			}
		}
	}

	private static String format(String time, String pattern) {
		Long ms = millis(time);
		// Null or unreadable input gives "" rather than throwing.
		return ms == null ? "" : new SimpleDateFormat(pattern).format(new Date(ms));
	}

	/** yyyy-MM-dd */
	public static String getDateToString(String time) {
		return format(time, "yyyy-MM-dd");
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String getDateTo(String time) {
		return format(time, "yyyy-MM-dd HH:mm:ss");
	}

	/** yyyy-MM-dd HH:mm */
	public static String getDateToLine(String time) {
		return format(time, "yyyy-MM-dd HH:mm");
	}

	/** yyyy年MM月dd日 */
	public static String getDateToDate(String time) {
		return format(time, "yyyy年MM月dd日");
	}

	/** yyyy.MM.dd */
	public static String getDate(String time) {
		return format(time, "yyyy.MM.dd");
	}

	/** MM月dd日 */
	public static String getDateToMD(String time) {
		return format(time, "MM月dd日");
	}

	/** MM月dd日 HH:mm */
	public static String getDateToMDHM(String time) {
		return format(time, "MM月dd日 HH:mm");
	}

	/** HH:mm */
	public static String getHoursMinit(String time) {
		return format(time, "HH:mm");
	}

	/** 服务器时间转为 yyyyMMddHHmmss，用于上传文件名 */
	public static String getServerDateTo(String time) {
		return format(time, "yyyyMMddHHmmss");
	}

	/** 当前时间 yyyyMMddHHmmssSSS（到毫秒），用于上传文件名：同一秒内先后选的几张图不重名 */
	public static String getCurrentDate() {
		// The milliseconds make names taken within the same second differ.
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
	}

	/** yyyy-MM-dd 转为秒级时间戳文本 */
	public static String getStringToDate(String date) {
		Long ms = millis(date);
		// Whole seconds come from truncating division, e.g. "1700000000000" gives "1700000000".
		return ms == null ? "" : String.valueOf(ms / 1000);
	}

	/** yyyy-MM-dd 转为毫秒 */
	public static long dateToTime(String date) {
		Long ms = millis(date);
		return ms == null ? 0 : ms;
	}

	/** 星期几，星期日为 1，星期六为 7（同 Calendar.DAY_OF_WEEK），无法识别时为 0 */
	public static int DateToWeekNum(String time) {
		Long ms = millis(time);
		if (ms == null) {
			return 0;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(ms);
		// The result is 1 to 7, counted in the default time zone.
		return cal.get(Calendar.DAY_OF_WEEK);
	}

	/** 星期几的中文名，如 星期一 */
	public static String DateToWeek(String time) {
		int week = DateToWeekNum(time);
		// Sunday (1) maps to WEEKS[0]. A result of 0 means the input could not be read, and gives
		// "".
		return week == 0 ? "" : WEEKS[week - 1];
	}

	/** 从开始到结束（含）每天一个毫秒时间戳文本 */
	public static List<String> getAllDate(String start, String end) {
		List<String> list = new ArrayList<String>();
		Long begin = millis(start), last = millis(end);
		if (begin != null && last != null) {
			// The end day is compared as text, so end may be either a date or a millisecond count.
			String lastDay = getDateToString(end);
			// yyyy-MM-dd text sorts like dates for four-digit years. For example, 2026-01-10 to
			// 2026-01-12 gives three stamps, each keeping the start's time of day, and a start
			// after the end gives an empty list.
			for (long t = begin; getDateToString(String.valueOf(t)).compareTo(lastDay) <= 0; t += DAY) {
				list.add(String.valueOf(t));
			}
		}
		return list;
	}
}
