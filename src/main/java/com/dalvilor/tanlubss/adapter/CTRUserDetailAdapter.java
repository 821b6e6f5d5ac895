/*
 * Binds RollCall records to rows that show a check-in photo, the record's description, time,
 * distance and address. The photo area is hidden for opt "1" and "2". For any other opt it shows
 * the image at imgurl, and tapping the image opens a LargeImageViewDialog; when the URL is empty
 * it shows a placeholder with no click. The distance colour depends on isexception and opt.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.CTRUserDetail.DateList.RollCall;
import com.dalvilor.tanlubss.util.LargeImageViewDialog;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.view.Timestamp;

import java.util.List;

public class CTRUserDetailAdapter extends BaseAdapter {

	private List<RollCall> list;
	private Context context;
	
	public CTRUserDetailAdapter(Context context,List<RollCall> list){
		this.context=context;
		this.list=list;
	}
	
	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.explv_item_child,null);
			holder.iv_img=(ImageView) convertView.findViewById(R.id.iv_img);
			holder.tv_daka=(TextView) convertView.findViewById(R.id.tv_daka);
			holder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_distance=(TextView) convertView.findViewById(R.id.tv_distance);
			holder.tv_address=(TextView) convertView.findViewById(R.id.tv_address);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// 设置签到图标是否显示
		if (list.get(position).getOpt().equals("1")) {
			holder.iv_img.setVisibility(View.GONE);
		} else if (list.get(position).getOpt().equals("2")) {
			holder.iv_img.setVisibility(View.GONE);
		} else {
			holder.iv_img.setVisibility(View.VISIBLE);
			if(list.get(position).getImgurl()==null || list.get(position).getImgurl().equals("")){
				XBitmap.displayImage(holder.iv_img, "", context);
				// The click listener is cleared so a recycled view does not open the previous
				// row's picture.
				holder.iv_img.setOnClickListener(null);
				holder.iv_img.setBackgroundResource(R.drawable.zanwutupian);
			}else{
				XBitmap.displayImage(holder.iv_img, list.get(position).getImgurl(), context);
				holder.iv_img.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The URL is read again by position at click time.
						LargeImageViewDialog dialog = new LargeImageViewDialog(context, list.get(position).getImgurl());
						dialog.show();
					}
				});
			}
		}
		holder.tv_daka.setText(list.get(position).getOptdesc());
		
		holder.tv_time.setText(Timestamp.getHoursMinit(list.get(position).getTime()));
		// A missing distance shows a fixed placeholder text instead of the 相距 prefix with nothing
		// after it.
		if(list.get(position).getDistance()!=null && !list.get(position).getDistance().equals("")){
			holder.tv_distance.setText("相距:"+list.get(position).getDistance());
		}else{
			holder.tv_distance.setText("暂无距离");
		}
		// Exception rows are red for opt "1" or "2" and orange for other opts, and normal rows are
		// grey. Each branch sets a colour, so a recycled view never keeps an old one.
		if(list.get(position).getIsexception().equals("1")){
			if(list.get(position).getOpt().equals("1") || list.get(position).getOpt().equals("2")){
		    holder.tv_distance.setTextColor(Color.parseColor("#f96267"));
			}else{
				holder.tv_distance.setTextColor(Color.parseColor("#efa70b"));
			}
		}else{
			holder.tv_distance.setTextColor(Color.parseColor("#666666"));
		}
		// Set unconditionally on each bind, so recycled rows never keep the previous address.
		holder.tv_address.setText(list.get(position).getAddress());
		return convertView;
	}
	
	/**
	 * ViewHolder复用
	 * 
	 */
	class ViewHolder {
		ImageView iv_img;
		TextView tv_daka;
		TextView tv_time;
		TextView tv_distance;
		TextView tv_address;
	}
}
