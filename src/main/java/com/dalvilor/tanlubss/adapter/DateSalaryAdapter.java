/*
 * Formats each DateSalary as the month and day from Timestamp.getDateToMD, four spaces, then the
 * money followed by 元. TextRowAdapter draws the row.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;

import com.dalvilor.tanlubss.bean.DateSalary;
import com.dalvilor.tanlubss.view.Timestamp;

import java.util.List;

/**
 * One row per work date with that day's pay, as ConfirmPayrollAdapter writes them.
 */
public class DateSalaryAdapter extends TextRowAdapter<DateSalary> {

	public DateSalaryAdapter(Context context, List<DateSalary> list) {
		super(context, list);
	}

	@Override
	protected CharSequence text(DateSalary salary) {
		// A money value of 120 ends the row with "120元".
		return Timestamp.getDateToMD(salary.getDate()) + "    " + salary.getMoney() + "元";
	}
}
