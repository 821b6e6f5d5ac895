/*
 * Shows each date string in the platform single-choice row and keeps the chosen position itself
 * rather than using the ListView's choice mode. A tap records the position, redraws the rows so
 * only that one is ticked, and then tells the CallBack.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import java.util.ArrayList;

/**
 * Attendance dates to choose one from; a tap ticks the row and reports its position.
 */
public class ChangeTimeAdapter extends ListRowAdapter<String> {
	private Context context;
	private CallBack callBack;
	/**
	 * -1 means nothing is chosen yet, so no row starts ticked.
	 */
	private int selected = -1;

	public ChangeTimeAdapter(ArrayList<String> list, Context context, CallBack callBack) {
		super(list);
		this.context = context;
		this.callBack = callBack;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, null);
		}
		CheckedTextView tv = (CheckedTextView) convertView.findViewById(android.R.id.text1);
		tv.setText(list.get(position));
		tv.setChecked(position == selected);
		// The listener is replaced on every bind, so a recycled view reports the position it now
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selected = position;
				notifyDataSetChanged();
				// The callback runs after the redraw has been requested, with the tapped position.
				callBack.callBackPosition(position);
			}
		});
		return convertView;
	}

	public interface CallBack {
		void callBackPosition(int position);
	}
}
