/*
 * Inflates my_evaluate_layout only for new rows, keeps its views in a ViewHolder, and on each bind
 * copies one FansEvaluateCom's business name, score, text, date and job into them. The list
 * parameter accepts subtypes, so EvaluateCorpAdapter can pass its Comments list unchanged.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.FansEvaluateCom;
import com.dalvilor.tanlubss.view.Timestamp;

import java.util.List;

/**
 * How businesses rated the worker: business, job, score, text and date.
 */
public class FansEvaluateAdapter extends ListRowAdapter<FansEvaluateCom> {
	/**
	 * May be null; rows are then inflated from the parent's context.
	 */
	private Context context;

	public FansEvaluateAdapter(List<? extends FansEvaluateCom> list, Context context) {
		super(list);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context != null ? context : parent.getContext()).inflate(R.layout.my_evaluate_layout, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.username);
			holder.scord = (TextView) convertView.findViewById(R.id.scord);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.job = (TextView) convertView.findViewById(R.id.job);
			holder.rt_my_evaluate = (RatingBar) convertView.findViewById(R.id.rt_my_evaluate);
			// eva_image and isEvaluate are hidden once, when the row is inflated. No bind shows
			// them again, so they stay hidden on reuse.
			convertView.findViewById(R.id.eva_image).setVisibility(View.GONE);
			convertView.findViewById(R.id.isEvaluate).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FansEvaluateCom comment = list.get(position);
		holder.name.setText(comment.corpname);
		// The same score string is shown as text and parsed for the stars.
		holder.scord.setText(comment.score);
		holder.content.setText(comment.content);
		holder.date.setText(Timestamp.getDateToString(comment.time));
		holder.job.setText(comment.jobname);
		try {
			// A score of "4" gives four stars; null or non-numeric text throws, is caught, and
			// leaves zero stars.
			holder.rt_my_evaluate.setRating(Float.parseFloat(comment.score));
		} catch (Exception e) {
			holder.rt_my_evaluate.setRating(0);
		}
		return convertView;
	}

	class ViewHolder {
		TextView name, scord, content, date, job;
		RatingBar rt_my_evaluate;
	}
}
