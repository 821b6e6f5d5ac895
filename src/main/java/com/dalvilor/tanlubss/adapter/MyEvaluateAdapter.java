/*
 * Shows one row per evaluation entry with the user name, score, comment, date, job name, star
 * rating and a state label, reusing row views through a holder stored in each view's tag. The
 * label reads either as a prompt to evaluate or as already evaluated. Tapping it opens
 * EvaluateUserActivity with the entry's fields as extras.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.EvaluateUserActivity;
import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.Evaluate;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.view.CircularImage;
import com.dalvilor.tanlubss.view.Timestamp;

import java.util.List;

public class MyEvaluateAdapter extends BaseAdapter {
	private List<Evaluate.listComments> list;
	private Context context;
	private Evaluate.listComments comments;
	public MyEvaluateAdapter(List<Evaluate.listComments> list ,Context context){
		this.list=list;
		this.context=context;
	}
	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}
	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the entry, so callers that want the entry must read the
		// list.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_evaluate_layout, null);
			holder.ll_userinfo = (LinearLayout)convertView.findViewById(R.id.ll_userinfo);
			
			holder.image=(CircularImage)convertView.findViewById(R.id.eva_image);
			holder.name=(TextView)convertView.findViewById(R.id.username);
			holder.scord=(TextView)convertView.findViewById(R.id.scord);
			holder.content=(TextView)convertView.findViewById(R.id.content);
			holder.date=(TextView)convertView.findViewById(R.id.date);
			holder.job=(TextView)convertView.findViewById(R.id.job);
			holder.isEvaluated= (TextView)convertView.findViewById(R.id.isEvaluate);
			holder.rt_my_evaluate =(RatingBar)convertView.findViewById(R.id.rt_my_evaluate);
		convertView.setTag(holder);	
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// comments is a single field shared by all rows and ends up holding the last bound entry,
		// which is why the click handler below reads list.get(position) instead.
		comments=list.get(position);
		holder.name.setText(comments.username);
		holder.scord.setText(comments.score);
		holder.content.setText(comments.content);
		holder.date.setText(Timestamp.getDateToString(comments.time));
		holder.job.setText(comments.jobname);
		// score and starlevel arrive as strings, and starlevel must parse as a float.
		holder.rt_my_evaluate.setRating(Float.parseFloat(comments.starlevel));
		// Only the exact value "0" counts as not yet evaluated and gets the green prompt; any
		// other value shows the grey evaluated style. Both branches set the text, colour and
		// background, so a recycled row never mixes the two styles.
		if (comments.isevaluated.equals("0")) {
			holder.isEvaluated.setText("去评价");
			holder.isEvaluated.setTextColor(context.getResources().getColor(R.color.greed14ae67));
			holder.isEvaluated.setBackgroundResource(R.drawable.tv_corner_frame_green);
		}else {
			holder.isEvaluated.setText("已评价");
			holder.isEvaluated.setTextColor(context.getResources().getColor(R.color.grey999999));
			holder.isEvaluated.setBackgroundResource(R.drawable.tv_corner_frame_grey);
		}
		holder.isEvaluated.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Entries without a payrollno ignore the tap. The position is sent as text so the
				// opened screen can refer back to this row.
				if (list.get(position).payrollno!=null) {
					Intent intent = new Intent(context,EvaluateUserActivity.class);
					intent.putExtra("jobresumeid", list.get(position).jobresumeid);
					intent.putExtra("username", list.get(position).username);
					intent.putExtra("userphone", list.get(position).userphone);
					intent.putExtra("position",position+"");
					intent.putExtra("isevaluated", list.get(position).isevaluated);
					intent.putExtra("userheadimg", list.get(position).userheadimg);
					intent.putExtra("userid", list.get(position).userid);
					intent.putExtra("usersex", list.get(position).usersex);
					intent.putExtra("content", list.get(position).content);
					intent.putExtra("jobname", list.get(position).jobname);
					intent.putExtra("payrollno", list.get(position).payrollno);
					context.startActivity(intent);
				}
		
			}
		});
		// With no head image the view is cleared, so a reused row does not keep the previous
		// row's image.
		if (comments.userheadimg!=null) {
			XBitmap.displayImage(holder.image, comments.userheadimg, context);
		} else {
			XBitmap.displayImage(holder.image, "", context);
		}
		return convertView;
	}

	class ViewHolder{
		LinearLayout ll_userinfo;
		CircularImage image;
		TextView name;
		TextView scord;
		TextView content;
		TextView date;
		TextView job;
		TextView isEvaluated;
		RatingBar rt_my_evaluate;
	}
}
