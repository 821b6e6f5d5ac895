/*
 * Lists comments for the logged-in company, either those it wrote or those it received, chosen by
 * the "Flag" argument read in onCreate. loadData sends request "2023" or "2024" for the two kinds,
 * stores the returned list in the base class's mList and re-attaches the adapter, whose rows
 * getView fills. Pull-to-refresh is turned off.
 */
package com.dalvilor.tanlu.biz.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.activity.BaseActivity;
import com.dalvilor.tanlu.biz.bean.Comment;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ly.quickdev.library.adapter.ListBaseAdapter;
import com.ly.quickdev.library.fragment.DevBaseListFragment;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentListFragment extends DevBaseListFragment<Comment> {
	/**
	 * Values of the "Flag" argument; any value other than 0 is treated as TYPE_COMMENT_BY_OTHERS.
	 */
	public static final int TYPE_COMMENT_BY_ME = 0;
	public static final int TYPE_COMMENT_BY_OTHERS = 1;
	private int mCommentType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be set before the fragment is created.
		mCommentType = getArguments().getInt("Flag");
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getActivity().getLayoutInflater().inflate(R.layout.list_item_comment, null);
		}
		Comment comment = mList.get(position);
		TextView name = (TextView) ListBaseAdapter.ViewHolder.get(convertView, R.id.user_name);
		TextView content = (TextView) ListBaseAdapter.ViewHolder.get(convertView, R.id.content);
		TextView date = (TextView) ListBaseAdapter.ViewHolder.get(convertView, R.id.date);
		TextView workName = (TextView) ListBaseAdapter.ViewHolder.get(convertView, R.id.work_addr);
		RatingBar rbar = (RatingBar) ListBaseAdapter.ViewHolder.get(convertView, R.id.rating);
		// Comments written by the company show the work plan name; received comments show the corp
		// name.
		if (mCommentType == TYPE_COMMENT_BY_ME) {
			workName.setText(comment.getFWorkPlanName());
		} else {
			workName.setText(comment.getFCorpName());
		}
		date.setText(comment.getFWorkDate());
		name.setText(comment.getFStuName());
		content.setText(comment.getFMemo());
		// The rating bar is display-only; FMark is converted to a float for it.
		rbar.setRating(Float.valueOf(comment.getFMark()));
		rbar.setIsIndicator(true);
		return convertView;
	}

	@Override
	public PullToRefreshBase.Mode getRefreshMode() {
		// With refresh disabled, the list is loaded only when the base class calls loadData.
		return PullToRefreshBase.Mode.DISABLED;
	}

	@Override
	public void loadData() {
		JSONObject json ;
		if (mCommentType == TYPE_COMMENT_BY_ME) {
			json = HttpClient.getBaseParams("2023");
		} else {
			json = HttpClient.getBaseParams("2024");
		}
		try {
			json.put("CorpID", BaseActivity.getCurrentUser(getActivity()).getCorpID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient mHttpClient = new HttpClient();
		mHttpClient.getData(json, new MyAjaxCallBack.onReceiveDataListener<Comment>() {
			@Override
			public Class<Comment> dataTypeClass() {
				return Comment.class;
			}

			@Override
			public void onReceiveData(List<Comment> data, String msg, String transCode) {
				// The new list replaces the old one whole; setListAdapter then shows it, with the
				// empty message already set in case it has no rows.
				mList = data;
				setEmptyMessage("暂无数据");
				setListAdapter();
			}

			// Errors are ignored, so the list keeps whatever it showed before.
			@Override
			public void onReceiveError(String msg, String transCode) {
				
			}
			
		});
	}

	/**
	 * Tapping a row does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
}
