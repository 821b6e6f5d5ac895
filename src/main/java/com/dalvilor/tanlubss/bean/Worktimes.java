/*
 * Holds a work period's start and end text, plus the end time as integer hour and minute.
 */
package com.dalvilor.tanlubss.bean;

public class Worktimes {
    public String start;
    public String end;
    public int endHour; //结束时间小时数
    public int endMinute;//结束时间分钟
}
