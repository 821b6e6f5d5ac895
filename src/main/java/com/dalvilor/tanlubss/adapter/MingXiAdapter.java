/*
 * Binds MingXi entries to rows of detail_lv_layout, setting the name, time, money and success text
 * from each entry's getters. A row view is inflated once, its views are cached in a ViewHolder
 * tag, and it is refilled on each reuse.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.MingXi;

import java.util.List;

@SuppressWarnings("rawtypes")
public class MingXiAdapter extends BaseAdapter {

	private List<MingXi> list;
	private Context context;

	public MingXiAdapter(List<MingXi> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	public int getCount() {
		// No null check, so the list passed to the constructor must not be null.
		return list.size();
	}

	public Object getItem(int position) {
		// Returns the position, not the MingXi entry.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.detail_lv_layout, null);

			holder.image = (ImageView) view.findViewById(R.id.lvLayoutImg);
			holder.name = (TextView) view.findViewById(R.id.bankName);
			holder.time = (TextView) view.findViewById(R.id.bankTime);
			holder.money = (TextView) view.findViewById(R.id.bankMoney);
			holder.success = (TextView) view.findViewById(R.id.bankSuccess);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// All four text fields are overwritten here, so none of them keeps text from a recycled
		// row's earlier entry.
		MingXi item = list.get(position);

		holder.name.setText(item.getName());
		holder.time.setText(item.getTime());
		holder.money.setText(item.getMoney());
		holder.success.setText(item.getSuccess());

		return view;
	}

	class ViewHolder {
		private ImageView image;
		private TextView name;
		private TextView time;
		private TextView money;
		private TextView success;
	}

}
