/*
 * Shows a paged list of the current company's job postings, filtered by a status code passed in
 * the fragment arguments, and lets the user stop, share or re-post each posting. onCreate reads
 * the "Flag" argument into mZhiWeiType. loadData sends request "2013" with that status, the page
 * number and the company id, and its callback fills mList before rebinding the adapter. getView
 * picks each row's action buttons from both the list type and the posting's FStatus: stopping goes
 * through showConfirmDialog and then changeZhiWeiStatus (request "2014"), re-posting goes through
 * againPublishJob, and tapping a row opens its applicant list.
 */
package com.dalvilor.tanlu.biz.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.activity.BaoMingListForZhiweiActivity;
import com.dalvilor.tanlu.biz.activity.BaseActivity;
import com.dalvilor.tanlu.biz.activity.PublishJobNewActivity;
import com.dalvilor.tanlu.biz.app.AppContext;
import com.dalvilor.tanlu.biz.bean.Constants;
import com.dalvilor.tanlu.biz.bean.HomeData;
import com.dalvilor.tanlu.biz.bean.ZhiWei;
import com.dalvilor.tanlu.biz.iface.UrlUtil;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;
import com.ly.quickdev.library.adapter.ListBaseAdapter;
import com.ly.quickdev.library.fragment.DevBaseListFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhiWeiListFragment extends DevBaseListFragment<ZhiWei> implements
		Constants {


	// 职位状态 99 全部 2招聘中；1 -1 -2 -3 结束
	public final static String TYPE_ALL = "99";
	public final static String TYPE_ING = "2";
	/**
	 * Sent as-is as the Status of the list request and compared by exact string equality in
	 * getView, so the "Flag" argument must match one of these strings character for character.
	 */
	public final static String TYPE_OTHER = "1,-1,-2,-3";

	/**
	 * Created in onCreate and used both for loading pages and for status changes.
	 */
	private HttpClient mHttpClient;
	/**
	 * Picks both the server-side filter in loadData and the button and label layout in getView.
	 */
	private String mZhiWeiType;
	/**
	 * Static, so every instance of this fragment shares one value, and that value is sent as
	 * WorkPlanID with each list request.
	 */
	public static int WORK_PLAN_ID;

	/**
	 * Overwritten by every getView call, so it holds the position of the row bound most recently;
	 * the share handlers read it at click time to choose the item set as the view's tag.
	 */
	private int mPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHttpClient = new HttpClient();
		// The fragment must be created with an arguments Bundle, otherwise getArguments() returns
		// null and this line throws.
		mZhiWeiType = getArguments().getString("Flag");
		// Starts empty so getView and the load callback never see a null list before the first
		// page arrives.
		mList = new ArrayList<ZhiWei>();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setEmptyMessage("暂无数据");
	}
	
	//重招
	 public void againPublishJob(ZhiWei resume)
	 {
		 // Copies the posting's fields into extras, under keys that mostly match the getter names,
		 // with tag "again" so PublishJobNewActivity can pre-fill a new posting from this one.
		 Intent intent=new Intent(getActivity(),PublishJobNewActivity.class);
		 intent.putExtra("tag","again");
		 
		 String FJobName=resume.getFJobName();
		 intent.putExtra("FJobName", FJobName);
		 
		 String FJobTypeName=resume.getFJobTypeName();
		 intent.putExtra("FJobTypeName", FJobTypeName);
		 
		 String FJobTypeID=resume.getFJobTypeID();
		 intent.putExtra("FJobTypeID", FJobTypeID);
		 
		 // Numeric fields are turned into strings, for example a need count of 5 becomes "5", so
		 // the receiver has to read them as strings.
		 String FNeedCount=String.valueOf(resume.getFNeedCount());
		 intent.putExtra("FNeedCount", FNeedCount);
		 
		 String FSalary=resume.getFSalary();
		 intent.putExtra("FSalary", FSalary);
		 
		 String FSettleCirleName=resume.getFSettleCirleName();
		 intent.putExtra("FSettleCirleName", FSettleCirleName);
		 
		 String FSettleCircleID=resume.getFSettleCircleID();
		 intent.putExtra("FSettleCircleID", FSettleCircleID);
		 
		 String FSettleTypeName=resume.getFSettleTypeName();
		 intent.putExtra("FSettleTypeName", FSettleTypeName);
		 
		 String FSettleType=String.valueOf(resume.getFSettleType());
		 intent.putExtra("FSettleType", FSettleType);
		 
		 String FTimeStartHour=resume.getFTimeStartHour();
		 intent.putExtra("FTimeStartHour", FTimeStartHour);
		 
		 String FTimeStartMinute=resume.getFTimeStartMinute();
		 intent.putExtra("FTimeStartMinute", FTimeStartMinute);
		 
		 
		 String FTimeEndHour=resume.getFTimeEndHour();
		 intent.putExtra("FTimeEndHour", FTimeEndHour);
		 
		 String FTimeEndMinute=resume.getFTimeEndMinute();
		 intent.putExtra("FTimeEndMinute", FTimeEndMinute);
		 
		 
		 String FBeginDate=resume.getFBeginDate();
		 intent.putExtra("FBeginDate", FBeginDate);
		 
		 String FEndDate=resume.getFEndDate();
		 intent.putExtra("FEndDate", FEndDate);
		 
		 String FAgeMin=resume.getFAgeMin();
		 intent.putExtra("FAgeMin",FAgeMin);
		 
		 String FAgeMax=resume.getFAgeMax();
		 intent.putExtra("FAgeMax",FAgeMax);
		 
		 String FSex=resume.getFSex();
		 intent.putExtra("FSex", FSex);
		 
		 String FGrade=resume.getFGrade();
		 intent.putExtra("FGrade",FGrade);
		 
		 String FGradeName=resume.getFGradeName();
		 intent.putExtra("FGradeName", FGradeName);
		 
		 String FCityName=resume.getFCityName();
		 intent.putExtra("FCityName", FCityName);
		 
		 String FCityID=resume.getFCityID();
		 intent.putExtra("FCityID", FCityID);
		 
		 String FProvinceID=resume.getFProvinceID();
		 intent.putExtra("FProvinceID",FProvinceID);
		 
		 String FProvinceName=resume.getFProvinceName();
		 intent.putExtra("FProvinceName", FProvinceName);
		 
		 String FOrgAddress=resume.getFOrgAddress();
		 intent.putExtra("FOrgAddress", FOrgAddress);
		 
		 
		 String FCircleID=resume.getFCircleID();
		 intent.putExtra("FCircleID", FCircleID);
		 
		 String FCircleName=resume.getFCircleName();
		 intent.putExtra("FCircleName", FCircleName);
		 
		 
		 String FRequire=resume.getFRequire();
		 intent.putExtra("FRequire", FRequire);
		 
		 String FContacter=resume.getFContacter();
		 intent.putExtra("FContacter", FContacter);
		 
		 
		 String FPhone=resume.getFPhone();
		 intent.putExtra("FPhone", FPhone);
		 
		 String FWorkPlanAddress=resume.getFWorkPlanAddress();
		 intent.putExtra("FWorkPlanAddress", FWorkPlanAddress);
		 
		 String FEndTime=resume.getFEndTime();
		 intent.putExtra("FEndTime", FEndTime);
		 
		 String FStartTime=resume.getFStartTime();
		 intent.putExtra("FStartTime", FStartTime);
		 
		 String FStuGradeRequire=resume.getFStuGradeRequire();
		 intent.putExtra("FStuGradeRequire", FStuGradeRequire);
		 
		 String FAge=resume.getFAge();
		 intent.putExtra("FAge", FAge);
		 
		 String ChkAgelimit=resume.getFAgeLimit();
		 // The key is "ChkAgelimit" although the value comes from getFAgeLimit; the receiving
		 // activity must read this exact key.
		 intent.putExtra("ChkAgelimit", ChkAgelimit);
		 
		 String CoordinateY=resume.getFCoordinateY();
		 String CoordinateX=resume.getFCoordinateX();
		 // Coordinates go under keys without the F prefix, unlike most other extras here.
		 intent.putExtra("CoordinateY", CoordinateY);
		 intent.putExtra("CoordinateX", CoordinateX);
		 
		 String CountyID=resume.getCountyID();
		 String FWorkHourStandard=resume.getFWorkHourStandard();
		 intent.putExtra("FWorkHourStandard", FWorkHourStandard);
		 intent.putExtra("CountyID", CountyID);
		 
		 startActivity(intent);
		 
		 
	 }
	
	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		mPosition = position;
		// Inflation happens only when there is no recycled row, so the branches below set the
		// visibility of the buttons they use instead of relying on the layout defaults.
		if (convertView == null)
			convertView = getActivity().getLayoutInflater().inflate(
					R.layout.list_item_zhiwei_normal, null);
		TextView salary = ListBaseAdapter.ViewHolder.get(convertView, R.id.salary);
		TextView jobName = ListBaseAdapter.ViewHolder.get(convertView, R.id.jobname);
		TextView count = ListBaseAdapter.ViewHolder.get(convertView, R.id.count);
		TextView handleRight = ListBaseAdapter.ViewHolder.get(convertView, R.id.handle);
		TextView handleMiddle = ListBaseAdapter.ViewHolder.get(convertView, R.id.handle2);
		TextView handleleft = ListBaseAdapter.ViewHolder.get(convertView, R.id.handle3);
		TextView addr = ListBaseAdapter.ViewHolder.get(convertView, R.id.addr);
		final ZhiWei resume = mList.get(position);

		// In the "all" list the buttons follow each posting's FStatus: 2 gets stop, share and a
		// hidden pay button; -1 and -2 get re-post; 1 gets stop on the right; -3 hides all three.
		if (TYPE_ALL.equals(mZhiWeiType)) {
			if (resume.getFStatus() == 2) {
				handleleft.setText("停招");
				handleleft.setVisibility(View.VISIBLE);
				handleleft.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Confirming sends status -2, the same value the label code below shows as
						// "停招".
						showConfirmDialog("确认停招此岗位？", resume, -2);
					}
				});

				handleMiddle.setText("分享");
				handleMiddle.setVisibility(View.VISIBLE);
				handleMiddle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						v.setTag(mList.get(mPosition));
						share(v, resume.getFID());
					}

				});

				handleRight.setText("支付");
				// The pay button gets text and an empty listener but stays hidden.
				handleRight.setVisibility(View.GONE);
				handleRight.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					}
				});
			} else if (resume.getFStatus() == -1) {
				handleleft.setVisibility(View.GONE);
				handleMiddle.setVisibility(View.GONE);

				handleRight.setText("重招");
				handleRight.setVisibility(View.VISIBLE);
				handleRight.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						againPublishJob(resume);
					}
				});

			} else if (resume.getFStatus() == -2) {
				handleleft.setVisibility(View.GONE);
				handleMiddle.setVisibility(View.GONE);

				handleRight.setText("重招");
				handleRight.setVisibility(View.VISIBLE);
				handleRight.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						againPublishJob(resume);
					}
				});
			} else if (resume.getFStatus() == 1) {
				handleleft.setVisibility(View.GONE);
				handleMiddle.setVisibility(View.GONE);

				handleRight.setText("停招");
				handleRight.setVisibility(View.VISIBLE);
				handleRight.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showConfirmDialog("确认停招此岗位？", resume, -2);
					}
				});
			} else if (resume.getFStatus() == -3) {
				handleleft.setVisibility(View.GONE);
				handleMiddle.setVisibility(View.GONE);
				handleRight.setVisibility(View.GONE);
			}
		} else if (TYPE_ING.equals(mZhiWeiType)) {
			// In the in-progress list every row gets share on the right and stop in the middle,
			// with the left button hidden, whatever its FStatus.
			handleRight.setText("分享");
			handleRight.setVisibility(View.VISIBLE);
			handleRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setTag(mList.get(mPosition));
					share(v, resume.getFID());
				}

			});
			handleMiddle.setText("停招");
			handleMiddle.setVisibility(View.VISIBLE);
			handleleft.setVisibility(View.GONE);
			handleMiddle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showConfirmDialog("确认停招此岗位？", resume, -2);
				}
			});
		}
		// 其他
		else {
			// For any other flag value, including TYPE_OTHER, status 1 gets a stop button; every
			// other status, for example -2 or -3, gets a re-post button in the middle.
			if (resume.getFStatus() == 1) {
				handleleft.setVisibility(View.GONE);
				handleMiddle.setVisibility(View.GONE);

				handleRight.setText("停招");
				handleRight.setVisibility(View.VISIBLE);
				handleRight.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showConfirmDialog("确认停招此岗位？", resume, -2);
					}
				});
			} else if (resume.getFStatus() == -1) {
				handleleft.setVisibility(View.GONE);
				handleMiddle.setVisibility(View.VISIBLE);

				handleMiddle.setText("重招");
				handleMiddle.setVisibility(View.VISIBLE);
				handleRight.setVisibility(View.GONE);
				handleMiddle.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						againPublishJob(resume);
					}
				});

			} else {
				handleleft.setVisibility(View.GONE);
				handleMiddle.setVisibility(View.VISIBLE);

				handleMiddle.setText("重招");
				handleMiddle.setVisibility(View.VISIBLE);
				handleRight.setVisibility(View.GONE);
				handleMiddle.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						againPublishJob(resume);
					}
				});
			}
		}

		addr.setText(resume.getFWorkPlanAddress());
		jobName.setText(resume.getFJobName());
		// The company logo from the login home data is shown on every row and is skipped when no
		// home data is stored.
		HomeData homeData = BaseActivity.getLoginManager(getActivity()).getHomeData();
		if (homeData != null) {
			String imgUrl = homeData.getImgLogo();
			AppContext.displayImage(ListBaseAdapter.ViewHolder.get(convertView, R.id.avatar),
					imgUrl);
		}
		// The "other" list maps 1, -2, -1 and -3 to labels and leaves the text unchanged for any
		// other status; the "all" list falls back to the applicant count, for example an
		// FApplyCount of 3 shows "已报3人"; the in-progress list always shows the count.
		if (TYPE_OTHER.equals(mZhiWeiType)) {
			if (resume.getFStatus() == 1) {
				count.setText("已提交");
			} else if (resume.getFStatus() == -2) {
				count.setText("停招");
			} else if (resume.getFStatus() == -1) {
				count.setText("审核驳回");
			} else if (resume.getFStatus() == -3) {
				count.setText("已结束");
			}
		} else if (TYPE_ALL.equals(mZhiWeiType)) {
			if (resume.getFStatus() == -2) {
				count.setText("停招");
			} else if (resume.getFStatus() == -1) {
				count.setText("审核驳回");
			} else if (resume.getFStatus() == -3) {
				count.setText("已结束");
			} else if (resume.getFStatus() == 1) {
				count.setText("已提交");
			} else {
				count.setText("已报" + resume.getFApplyCount() + "人");
			}
		} else {
			count.setText("已报" + resume.getFApplyCount() + "人");
		}

		// Appends the settlement unit name to the salary, and "次" when that name is null, so a
		// salary of "100" with no name shows "100次".
		salary.setText(resume.getFSalary()
				+ (resume.getFSettleTypeName() == null ? "次" : resume
						.getFSettleTypeName()));

		return convertView;
	}

	/**
	 * Shows the message under a fixed title with a single button that only dismisses the dialog.
	 */
	private void showReasonDialog(String msg) {

		AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
		mBuilder.setTitle("驳回原因:");
		mBuilder.setMessage(msg);
		mBuilder.setPositiveButton("确定", null);
		mBuilder.show();
	}

	private void showConfirmDialog(String title, final ZhiWei zhiWei,
			final int status) {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
		mBuilder.setTitle(title);
		mBuilder.setMessage("确定做此操作吗？");
		// Only the positive button triggers the status change; the negative button just closes the
		// dialog.
		mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				changeZhiWeiStatus(zhiWei, status);
			}
		});
		mBuilder.setNegativeButton("取消", null);
		mBuilder.show();
	}

	private void changeZhiWeiStatus(final ZhiWei zhiWei, int status) {
		// Request "2014" carries the new Status and the posting's FID as WorkPlanID; a
		// JSONException is only logged and the request is still sent.
		JSONObject json = HttpClient.getBaseParams("2014");
		try {
			json.put("Status", status);
			json.put("WorkPlanID", zhiWei.getFID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The progress dialog is cancelled in both the success and the error callback.
		showProgressDialog("正在更改...");
		mHttpClient.getData1(json, new MyAjaxCallBack.OnReceiveDataListener1() {

			@Override
			public void onReceiveData(String data, String msg, String transCode) {
				showToast("更改状态成功");
				cancelProgressDialog();
				// mList is not changed here, so rows show the new status only after loadData runs
				// again.
				mListView.onRefreshComplete();
			}

			@Override
			public void onReceiveError(String msg, String transCode) {
				showToast(msg);
				cancelProgressDialog();
			}
		});
	}

	@Override
	public void loadData() {
		// Request "2013" asks for pages of 10 postings, with Status set to the flag string, for
		// example "1,-1,-2,-3" for the ended list, and CorpID taken from the current user.
		JSONObject json = HttpClient.getBaseParams("2013");
		try {
			json.put("WorkPlanID", WORK_PLAN_ID);
			json.put("Status", mZhiWeiType);
			json.put("PageIndex", pageNo);
			json.put("PageSize", 10);
			json.put("CorpID", BaseActivity.getCurrentUser(getActivity()).getCorpID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mHttpClient.getData(json,
				new MyAjaxCallBack.onReceiveDataListener<ZhiWei>() {

					@Override
					public Class<ZhiWei> dataTypeClass() {
						return ZhiWei.class;
					}

					@Override
					public void onReceiveData(List<ZhiWei> data, String msg,
							String transCode) {
						if (mList == null)
							mList = new ArrayList<ZhiWei>();
						// The default page replaces the list and later pages append, so loading
						// the first page and then the next yields up to 20 rows.
						if (pageNo == mDefaultPage)
							mList.clear();
						if (mList != null)
							mList.addAll(data);
						// The adapter is set again after every page so the list view shows the
						// grown list.
						setListAdapter();
						// getResources needs the fragment to be attached, and the callback can
						// arrive after it has been detached, so the divider colour is only set
						// while isAdded() is true.
						if (isAdded()) {
							mListView
									.getRefreshableView()
									.setDivider(
											new ColorDrawable(getResources()
													.getColor(
															R.color.main_driver)));
						}
						mListView.getRefreshableView().setDividerHeight(30);
						mListView.getRefreshableView().setDrawSelectorOnTop(
								true);
						mListView.onRefreshComplete();
					}

					@Override
					public void onReceiveError(String msg, String transCode) {
						// On error only the refresh indicator stops; the list keeps its old rows
						// and no message is shown.
						mListView.onRefreshComplete();
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(getActivity(), BaoMingListForZhiweiActivity.class);
		// The logo URL is passed under the key "heaer", which the receiving activity must read
		// with the same spelling.
		if (BaseActivity.getLoginManager(getActivity()).getHomeData() != null) {
			i.putExtra(
					"heaer",
					BaseActivity.getLoginManager(getActivity()).getHomeData()
							.getImgLogo());
		}
		// The clicked position is offset by one leading row, so tapping the first posting gives
		// position 1 and reads mList index 0.
		i.putExtra("name", mList.get(position - 1).getFJobName());
		ZhiWei zhiWei = mList.get(position - 1);
		// The whole posting is passed as an extra, which requires ZhiWei to be Serializable or
		// Parcelable for putExtra to accept it.
		i.putExtra("save_data", zhiWei);
		i.putExtra("count", zhiWei.getFApplyCount());
		startActivity(i);
	}

	private void share(View v, int FID) {
		// Builds the public job page URL from the posting id with source=app, so FID 42 yields
		// id=42 in the query, and hands it to UrlUtil for sharing.
		String url = "http://m.jobboard.example/job.html?id=" + FID + "&source=app";

		UrlUtil.Share(v, url, getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
