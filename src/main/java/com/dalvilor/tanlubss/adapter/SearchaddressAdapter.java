/*
 * Uses the platform two-line row, with the address on top and the city and district joined
 * underneath. A row is inflated only when no recycled view is supplied.
 */
package com.dalvilor.tanlubss.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvilor.tanlubss.bean.PublishAddress;

import java.util.List;

/**
 * Address search results: the address, and its city and district below.
 */
public class SearchaddressAdapter extends ListRowAdapter<PublishAddress> {

	public SearchaddressAdapter(List<PublishAddress> list) {
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, null);
		}
		// A null city or district becomes empty, so a city of "A" with no district gives just "A".
		// The two parts are joined with no separator.
		PublishAddress address = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(address.address);
		((TextView) convertView.findViewById(android.R.id.text2)).setText((address.cityname != null ? address.cityname : "") + (address.districtname != null ? address.districtname : ""));
		return convertView;
	}
}
