/*
 * Shows the resumes that match the hosting SearchActivity's search text and lets the employer act
 * on each one. loadData posts a request built from the activity's mSearchStr, fills mList from the
 * parsed ResumeToInvite list and rebinds the adapter. getView then picks each row's buttons from
 * the resume's status, and those buttons lead to dialogs, other screens or changeResumeState.
 * Every successful status change or sent SMS reloads the list. The invite dialog, onActivityResult
 * and sendNotification share mTvForNotifi and the template fields, so a template must come back
 * from NotificationActivity before sendNotification reads them.
 */
package com.dalvilor.tanlu.biz.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.activity.BaseActivity;
import com.dalvilor.tanlu.biz.activity.CommentActivity;
import com.dalvilor.tanlu.biz.activity.ConfirmWorkTimeActivity;
import com.dalvilor.tanlu.biz.activity.NotificationActivity;
import com.dalvilor.tanlu.biz.activity.ResumeDetailActivity;
import com.dalvilor.tanlu.biz.activity.SearchActivity;
import com.dalvilor.tanlu.biz.activity.WorkTimeLineDetailsActivity;
import com.dalvilor.tanlu.biz.app.AppContext;
import com.dalvilor.tanlu.biz.bean.Constants;
import com.dalvilor.tanlu.biz.bean.ResumeToInvite;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ly.quickdev.library.adapter.ListBaseAdapter;
import com.ly.quickdev.library.fragment.DevBaseListFragment;
import com.ly.quickdev.library.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class SearchListFragment extends DevBaseListFragment<ResumeToInvite>
		implements Constants {
	/**
	 * One client instance is reused for every request this fragment makes, whether search, status
	 * change or SMS.
	 */
	private HttpClient mHttpClient = new HttpClient();
	/**
	 * Label in the most recently built invite dialog; onActivityResult writes the returned
	 * template title into it, so it always refers to whichever dialog showInviteDialog created
	 * last.
	 */
	private TextView mTvForNotifi;

	/**
	 * Request code that routes the NotificationActivity result back to the SENDNOTIFICATION case
	 * in onActivityResult.
	 */
	private static final int SENDNOTIFICATION = 2002;
	/**
	 * ID through Memo hold the template fields filled by onActivityResult and copied unchanged
	 * into the sendNotification request; they stay null until a template has been returned.
	 */
	private String ID;
	private String Title;
	private String Time;
	private String Address;
	private String Contacter;
	private String CorpPhone;
	private String Memo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list is created here, before any loadData callback can call clear or addAll on it.
		mList = new ArrayList<ResumeToInvite>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list, null);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so a reused view still carries the visibility and listeners set for
		// its previous resume; each status branch below sets the buttons it uses again.
		if (convertView == null) {
			convertView = getActivity().getLayoutInflater().inflate(
					R.layout.list_item_baoming_normal, null);
		}
		TextView stuName = (TextView) ListBaseAdapter.ViewHolder.get(convertView, R.id.stu_name);
		TextView jobName = (TextView) ListBaseAdapter.ViewHolder.get(convertView, R.id.jobname);
		TextView phone = (TextView) ListBaseAdapter.ViewHolder.get(convertView, R.id.phone);
		TextView count = (TextView) ListBaseAdapter.ViewHolder.get(convertView, R.id.count);
		TextView handle = (TextView) ListBaseAdapter.ViewHolder.get(convertView, R.id.handle);
		TextView handle2 = (TextView) ListBaseAdapter.ViewHolder.get(convertView, R.id.handle2);
		TextView handle3 = (TextView) ListBaseAdapter.ViewHolder.get(convertView, R.id.handle3);
		TextView detali = (TextView) ListBaseAdapter.ViewHolder.get(convertView, R.id.des);
		LinearLayout layoutButton = (LinearLayout) ListBaseAdapter.ViewHolder.get(convertView,
				R.id.layout_button);
		CircleImageView headerImg = (CircleImageView) ListBaseAdapter.ViewHolder
				.get(convertView, R.id.avatar);
		final ResumeToInvite resume = mList.get(position);
		// Status 1 offers showInviteDialog and showRefushDialog, status 3 offers startPay,
		// changeResumeState(-3) and, unless ISEvalueUser is 1, startComment; any other status
		// shows a single button that opens WorkTimeLineDetailsActivity.
		switch (resume.getFResumeStatus()) {
		case 1:
			layoutButton.setVisibility(View.VISIBLE);
			handle3.setVisibility(View.GONE);
			handle.setTag("handle" + position);
			handle.setText("邀约");
			handle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showInviteDialog(resume);
				}
			});
			handle2.setTag("handle2" + position);
			handle2.setVisibility(View.VISIBLE);
			handle2.setText("拒绝");
			handle2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// FID is turned into a string because changeResumeState takes a
					// comma-separated ID list; a single ID is simply a one-item list.
					showRefushDialog(resume.getFID() + "");
				}
			});
			break;
		case 3:
			layoutButton.setVisibility(View.VISIBLE);
			handle.setText("支付");
			handle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				     startPay(resume);
				}
			});
			handle3.setTag("handle3" + position);
			handle3.setVisibility(View.VISIBLE);
			handle3.setText("解约");
			handle3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Status -3 is sent at once, with no confirmation dialog, unlike status -2 in
					// showRefushDialog.
					changeResumeState(-3,resume.getFID()+"");
				}
			});
			if (resume.getISEvalueUser() == 1) {
				handle2.setVisibility(View.GONE);
			} else {
				handle2.setTag("handle2" + position);
				handle2.setVisibility(View.VISIBLE);
				handle2.setText("评价");
				handle2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startComment(resume);
					}
				});
			}
			break;
		default:
			layoutButton.setVisibility(View.VISIBLE);
			handle.setVisibility(View.VISIBLE);
			handle2.setVisibility(View.GONE);
			handle3.setVisibility(View.GONE);
			handle.setText("进度");
			handle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(),
							WorkTimeLineDetailsActivity.class).putExtra(
							"save_data", resume));
				}
			});
			break;
		}
		// Builds the detail line as school, dept, "|", grade, "|", sex, e.g. school "A", dept "B",
		// grade "3", sex "M" gives "AB|3|M"; there is no separator between school and dept.
		detali.setText( new StringBuilder(String.valueOf(resume.getFStuSchoole())).append(resume.getFStuDept()).append("|")
				.append(resume.getFStuGrade()).append("|")
				.append(resume.getFStuSex()).toString());
		stuName.setText(resume.getFStuName());
		jobName.setText(resume.getFWorkPlanName());
		AppContext.displayImage(headerImg, resume.getFStuHeadImg());
		// The avatar opens the same ResumeDetailActivity that onItemClick opens for the row.
		headerImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ResumeDetailActivity.class)
				.putExtra("save_data", resume));
			}
		});
		phone.setText(resume.getFPhone());
		count.setText(resume.getFResumeStatusName());
		return convertView;
	}

	/**
	 * Asks for confirmation and then sends status -2 for one ID; the confirm button shows its
	 * toast right after starting the request, before the server replies.
	 */
	private void showRefushDialog(final String fid) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("确认拒绝？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						changeResumeState(-2, fid);
						dialog.dismiss();
						showToast("操作成功!");
					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public PullToRefreshBase.Mode getRefreshMode() {
		// Pull-to-refresh is disabled, so the list changes only through calls to loadData.
		return PullToRefreshBase.Mode.DISABLED;
	}

	private void startComment(ResumeToInvite resume) {
		startActivity(new Intent(getActivity(), CommentActivity.class)
				.putExtra("save_data", resume));
	}
	
	private void startPay(ResumeToInvite resume){
		startActivity(new Intent(getActivity(), ConfirmWorkTimeActivity.class).putExtra("save_data", resume));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row's ResumeToInvite is passed under "save_data", the same key every screen started
		// from this fragment reads.
		startActivity(new Intent(getActivity(), ResumeDetailActivity.class)
				.putExtra("save_data", getItem(position)));
	}

	private void showInviteDialog(final ResumeToInvite resume) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_baoming_alert, null);
		mTvForNotifi = (TextView) view.findViewById(R.id.tv_notifi);
		final CheckBox ck = (CheckBox) view.findViewById(R.id.ck_notifi);
		// The dialog is shown before its listeners are attached; all of its views come from the
		// inflated layout, so btn1 only dismisses it and btn2 confirms.
		final AlertDialog dialog = builder.setView(view).create();
		dialog.show();
		mTvForNotifi.setText("短信模板：  未选择");
		mTvForNotifi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent bInfoIntent = new Intent(getActivity(),
						NotificationActivity.class);
				bInfoIntent.putExtra("id", 7);
				// Starting through the fragment rather than the activity returns the result to
				// this fragment's onActivityResult with SENDNOTIFICATION.
				startActivityForResult(bInfoIntent, SENDNOTIFICATION);
			}
		});

		view.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		view.findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With the box ticked, confirm is refused while the label still equals the
				// placeholder set when the dialog opened, that is, until onActivityResult has put
				// a returned title there; with the box clear, no template is needed.
				if (ck.isChecked()) {
					if (mTvForNotifi.getText().toString()
							.equals("短信模板：  未选择")) {
						showToast("请选择短信模板!");
						return;
					}
					// The SMS request and the status request are started back to back without
					// waiting for each other; each one reloads the list when it succeeds.
					sendNotification(resume);
				}
				changeResumeState(2,resume.getFID() + "");
				dialog.dismiss();
			}
		});
	}

	/**
	 * 
	 * @param status
	 * @param ids
	 *            简历ID列表(用逗号分隔)
	 */
	private void changeResumeState(int status, String ids) {
		// An empty or null ID list sends nothing and shows no progress dialog.
		if (!TextUtils.isEmpty(ids)) {
			JSONObject json = HttpClient.getBaseParams("2005");
			try {
				json.put("ResumeIDList", ids);
				json.put("Status", status);
				// MsgTempletID is always 0 in this request; template content is sent separately by
				// sendNotification.
				json.put("MsgTempletID", 0);
			} catch (JSONException e) {
				// A failed put is only logged, and the request still goes out with whatever fields
				// were already set.
				e.printStackTrace();
			}
			showProgressDialog("正在操作...");
			mHttpClient.getData1(json,new MyAjaxCallBack.OnReceiveDataListener1() {
				
				@Override
				public void onReceiveError(String msg, String transCode) {
					cancelProgressDialog();
					showToast(msg);
				}
				
				@Override
				public void onReceiveData(String data, String msg, String transCode) {
					showToast("操作成功");
					cancelProgressDialog();
					// The reload redraws the row so its buttons match the new status.
					loadData();
				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK; a canceled result leaves the template fields and the label
		// unchanged.
		if (resultCode == -1) {
			switch (requestCode) {
			case SENDNOTIFICATION:
				ID = data.getExtras().getString("ID");
				Title = data.getExtras().getString("Title");
				Time = data.getExtras().getString("Time");
				Address = data.getExtras().getString("Address");
				Contacter = data.getExtras().getString("Contacter");
				CorpPhone = data.getExtras().getString("CorpPhone");
				Memo = data.getExtras().getString("Memo");
				// Showing the title replaces the placeholder, which is what lets the invite
				// dialog's confirm pass its template check.
				mTvForNotifi.setText(Title);
				break;

			default:
				break;
			}
		}
	}

	/*
	 * Sends the chosen SMS template to the applicant.
	 */
	private void sendNotification(final ResumeToInvite resume) {
		JSONObject json = HttpClient.getBaseParams("2034");
		try {
			// Corp data comes from the logged-in user, while the template fields are whatever
			// onActivityResult stored last, possibly from an earlier dialog.
			json.put("CorpID", BaseActivity.getCurrentUser(getActivity()).getCorpID());
			json.put("CorpName", BaseActivity.getCurrentUser(getActivity()).getCorpName());
			json.put("WorkPlanID", resume.getFWorkPlanID());
			json.put("WorkPlanName", resume.getFWorkPlanName());
			json.put("AppUserID", resume.getFAppUserID());
			json.put("StuName", resume.getFStuName());
			json.put("StuPhone", resume.getFPhone());
			json.put("ID", ID);
			json.put("Title", Title);
			json.put("Time", Time);
			json.put("Address", Address);
			json.put("Contacter", Contacter);
			json.put("CorpPhone", CorpPhone);
			json.put("Memo", Memo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showProgressDialog("正在操作...");
		mHttpClient.getData1(json,new MyAjaxCallBack.OnReceiveDataListener1() {
			
			@Override
			public void onReceiveError(String msg, String transCode) {
				cancelProgressDialog();
				showToast(msg);
			}
			
			@Override
			public void onReceiveData(String data, String msg, String transCode) {
				showToast("操作成功");
				cancelProgressDialog();
				loadData();
			}
		});
	}
	
	@Override
	public void loadData(){
		showProgressDialog("正在搜索...");
		// The fragment must be hosted by SearchActivity, otherwise this cast throws
		// ClassCastException.
		SearchActivity sa = (SearchActivity) getActivity();
		JSONObject json = HttpClient.getBaseParams("2031");
		try {
			json.put("CorpID", BaseActivity.getCurrentUser(getActivity()).getCorpID());
			// WorkPlanID 0, ResumeStatus 99 and OrderFlag 0 are fixed, so only the phone text in
			// mSearchStr changes between searches.
			json.put("WorkPlanID", 0);
			json.put("ResumeStatus", 99);
			json.put("OrderFlag", 0);
			json.put("Phone", sa.mSearchStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mHttpClient.getData1(json,new MyAjaxCallBack.OnReceiveDataListener1() {
			
			@Override
			public void onReceiveError(String msg, String transCode) {
			}
			
			@Override
			public void onReceiveData(String data, String msg, String transCode) {
				System.out.println("data00000"+data);
			}
		});
		// getData parses the reply into a list of the class returned by dataTypeClass.
		mHttpClient.getData(json, new MyAjaxCallBack.onReceiveDataListener<ResumeToInvite>() {
			@Override
			public void onReceiveError(String msg, String transCode) {
				// On error the current list is kept as it is; only the progress dialog and the
				// refresh state are cleared.
				cancelProgressDialog();
				mListView.onRefreshComplete();
			}

			@Override
			public void onReceiveData(List<ResumeToInvite> data, String msg,
					String transCode) {
				// On the default page the old results are replaced, while later pages are appended
				// to them; e.g. a pageNo above mDefaultPage keeps the earlier rows.
				if (pageNo == mDefaultPage) {
					mList.clear();
				}
				mList.addAll(data);
				setListAdapter();
				mListView.onRefreshComplete();
				cancelProgressDialog();
				// The empty-list message is set again after every successful load.
				setEmptyMessage("暂无搜索结果!");
			}

			@Override
			public Class<ResumeToInvite> dataTypeClass() {
				return ResumeToInvite.class;
			}
		});
	}
}
