/*
 * Binds a list of DateFilter entries to calendar grid cells, each a CheckBox showing the day of
 * month (or 今天 for today's date), with a month label on one chosen cell. The status given to the
 * constructor picks one of three modes. Mode 1 shows disabled cells, checked where a resumedateid
 * exists. Mode 2 with type "解雇" lets breakable dates be toggled and starts them checked. Mode 3
 * enables dates that have a resumedateid and sets their check from arrivalstatus. Click listeners
 * in modes 2 and 3 write the CheckBox state back into dateFilter.dateChecked, so the caller reads
 * the selection from the same list objects it passed in.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.DateFilter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EmployedGirdViewAdapter2 extends BaseAdapter {
	private Context context;
    private List<DateFilter> mList;
	/**
	 * Selects the display mode in getView. Any value other than 1, 2 or 3 leaves each cell with
	 * only the cleared text, check and month label, and sets no listener.
	 */
	private int status;
	/**
	 * Read only in mode 2, where "解雇" switches from all-checked display to per-date break
	 * selection.
	 */
	private String str;
    /**
     * Breakable dates whose dateChecked has already been set to its initial checked value.
     */
    private final Set<DateFilter> breakSeeded = new HashSet<DateFilter>();

	public EmployedGirdViewAdapter2(Context context, List<DateFilter> dateList, int status, String type) {
		this.context = context;
		this.mList = dateList;
		this.status = status;
		this.str = type;
	}

    @Override
	public int getCount() {
		// A null list yields zero cells. getItem and getView index mList directly, so they rely on
		// positions staying below this count.
		return mList != null ? mList.size() : 0;
	}


	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are stable only while the list order is
		// unchanged.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_adapter, null);
			holder = new ViewHolder();
			holder.tv_date = (CheckBox) convertView.findViewById(R.id.tv_date);
            holder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
			convertView.setTag(holder);
		} else {
			// A recycled cell reuses the views found at inflation instead of looking them up
			// again.
			holder = (ViewHolder) convertView.getTag();
		}

        final DateFilter dateFilter = mList.get(position);
        String dateValue = dateFilter.date;
        String applystatus = dateFilter.applystatus;
        String resumedateid = dateFilter.resumedateid;
        String signstatus = dateFilter.signstatus;
        String cancontinuesign = dateFilter.cancontinuesign;
        String canbreaksign = dateFilter.canbreaksign;
        String arrivalstatus = dateFilter.arrivalstatus;
        Calendar cal = Calendar.getInstance();
        Date time = cal.getTime();
        // Today is formatted in the same pattern as the stored dates, so a plain string comparison
        // finds today's cell.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // A recycled cell is cleared first, so a "无" cell keeps no text, check or month label.
        holder.tv_date.setText("");
        holder.tv_date.setChecked(false);
        holder.tv_month.setText("");

		if (status == 1) {
			// Mode 1 is display only: cells are always disabled and no click listener is attached.
			holder.tv_date.setEnabled(false);
            // The "无" placeholder only disables the cell; its text and check were cleared above.
            if ("无".equals(dateValue)) {
				holder.tv_date.setEnabled(false);
			} else {
                if (resumedateid != null && !resumedateid.equals("")) {
                    holder.tv_date.setChecked(true);
                    holder.tv_date.setTextColor(Color.parseColor("#14ae67"));
                } else {
                    holder.tv_date.setChecked(false);
                    holder.tv_date.setTextColor(Color.parseColor("#333333"));
                }
                if (position == DateFilter.firstDated(mList)) {
                    // The month label is written only on the first dated cell of the list. For a
                    // "yyyy-MM-dd" value of length 10 this takes characters 5 and 6, the MM part,
                    // and appends 月.
                    holder.tv_month.setText(dateValue.substring(dateValue.length() - 5, dateValue.length() - 3) + "月");
                }
                // Shows the text after the last '-', so a value ending in "-07" displays "07".
                holder.tv_date.setText(dateValue.substring(dateValue.lastIndexOf("-") + 1, dateValue.length()));
                if (dateValue.equals(df.format(time))) {
                    holder.tv_date.setText("今天");
                }
			}
		} else if (status == 2) {
            if ("无".equals(dateValue)) {
				holder.tv_date.setEnabled(false);
            } else {
                if (position == DateFilter.firstDated(mList)) {
                    holder.tv_month.setText(dateValue.substring(dateValue.length() - 5, dateValue.length() - 3) + "月");
                }
                holder.tv_date.setText(dateValue.substring(dateValue.lastIndexOf("-") + 1, dateValue.length()));
                if (dateValue.equals(df.format(time))) {
                    holder.tv_date.setText("今天");
                }
                if (str.equals("解雇")) {
                    // Only dates whose canbreaksign is "1" can be picked; others are disabled,
                    // unchecked and grey.
                    if (canbreaksign.equals("1")) {
                        holder.tv_date.setEnabled(true);
                        // add returns true only the first time an entry is seen. The default check
                        // is therefore applied once, and a later user uncheck survives scrolling
                        // and rebinding.
                        if (breakSeeded.add(dateFilter)) {
                            dateFilter.dateChecked = true;
                        }
                        holder.tv_date.setChecked(dateFilter.dateChecked);
                        holder.tv_date.setTextColor(Color.parseColor(dateFilter.dateChecked ? "#14ae67" : "#333333"));
                    } else {
                        holder.tv_date.setEnabled(false);
                        holder.tv_date.setChecked(false);
                        holder.tv_date.setTextColor(Color.parseColor("#aaaaaa"));
                    }
                } else {
                    // For any type other than "解雇", every dated cell is shown checked with white
                    // text and cannot be changed.
                    holder.tv_date.setChecked(true);
                    holder.tv_date.setTextColor(Color.parseColor("#ffffff"));
                    holder.tv_date.setEnabled(false);
                }
            }

            // The listener is replaced on each bind, so a recycled cell updates the DateFilter it
            // currently shows. By the time onClick runs the CheckBox has already toggled itself,
            // so isChecked gives the new state.
            holder.tv_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.tv_date.isChecked()) {
                        holder.tv_date.setTextColor(Color.parseColor("#14ae67"));
                        dateFilter.dateChecked = true;
                    } else {
                        dateFilter.dateChecked = false;
                        holder.tv_date.setTextColor(Color.parseColor("#333333"));
                    }
                }
            });
        } else if (status == 3) {
            if ("无".equals(dateValue)) {
                holder.tv_date.setEnabled(false);
            } else {
                if (position == DateFilter.firstDated(mList)) {
                    holder.tv_month.setText(dateValue.substring(dateValue.length() - 5, dateValue.length() - 3) + "月");
                }
                holder.tv_date.setText(dateValue.substring(dateValue.lastIndexOf("-") + 1, dateValue.length()));
                if (dateValue.equals(df.format(time))) {
                    holder.tv_date.setText("今天");
                }
                if (resumedateid != null && !resumedateid.equals("")) {
                    holder.tv_date.setEnabled(true);
                    // arrivalstatus "-1" renders checked with white text. "1" and any other value
                    // render unchecked with black text.
                    if (arrivalstatus.equals("-1")) {
                        holder.tv_date.setChecked(true);
                        holder.tv_date.setTextColor(Color.parseColor("#ffffff"));
                    } else if (arrivalstatus.equals("1")) {
                        holder.tv_date.setChecked(false);
                        holder.tv_date.setTextColor(Color.parseColor("#000000"));
                    } else {
                        holder.tv_date.setChecked(false);
                        holder.tv_date.setTextColor(Color.parseColor("#000000"));
                    }
                } else {
                    // Dates without a resumedateid cannot be toggled in mode 3 and are greyed out.
                    holder.tv_date.setEnabled(false);
                    holder.tv_date.setChecked(false);
                    holder.tv_date.setTextColor(Color.parseColor("#aaaaaa"));
                }
            }
            holder.tv_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.tv_date.isChecked()) {
                        // This listener exists only in mode 3, so status is 3 here. A newly
                        // checked cell therefore turns white, matching the "-1" rendering, and an
                        // unchecked one turns #333333.
                        if (status != 3) {
                            holder.tv_date.setTextColor(Color.parseColor("#14ae67"));
                        } else {
                            holder.tv_date.setTextColor(Color.parseColor("#FFFFFF"));
                        }
                        dateFilter.dateChecked = true;
                    } else {
                        dateFilter.dateChecked = false;
                        holder.tv_date.setTextColor(Color.parseColor("#333333"));
                    }
                }
            });
        }
		return convertView;
	}

	/**
	 * Holds the two views looked up once per inflated cell. It is stored as the cell's tag for
	 * reuse.
	 */
	class ViewHolder {
		CheckBox tv_date;
        TextView tv_month;
    }
}
