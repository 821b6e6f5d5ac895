/*
 * Shows the people who applied to one job, whose jobid comes in the launching intent, and lets the
 * user filter them by status tab, work date, name and sort order, then act on several at once.
 * getData sends the current query fields (pageNo, pageSize, jobid, status, workdate, sort,
 * username) and fills or extends mList, which ApplyDetailsAdapter draws. getResumeCount loads
 * per-date counts into list, which feeds the date popup and the four count labels. Pulling down
 * reloads page 1 and pulling up asks for the next page. The two bottom buttons collect rows into
 * arrayList and open ApplyDetailsConfigActivity or SelectRemindDateActivity; leaving through them
 * or a row tap sets refreshCount so onResume reloads.
 */
package com.dalvilor.tanlu.biz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.ApplyDetailsAdapter;
import com.dalvilor.tanlubss.adapter.Myadapter2;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.Details;
import com.dalvilor.tanlubss.bean.EmployedPeople;
import com.dalvilor.tanlubss.bean.Items;
import com.dalvilor.tanlubss.url.ApplyDetailsUrl;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyDetailsActivity extends BaseActivity implements
		OnRefreshListener2<ListView> {

	// 声明查询的状态
	// 你报名的日期
	private LinearLayout layout_select_date;
	// 邀请中
	private LinearLayout layout_select_invite;
	// 待签约
	private LinearLayout layout_select_sign_up;
	// 已签约
	private LinearLayout layout_select_signed_up;
	// 全部
	private LinearLayout layout_select_all;
	// 选择框文字显示背景
	private View layout_shodow;
	// 排序布局
	private LinearLayout layout_sort;

	// 邀请中人数
	private TextView tv_selete_invite_count;
	// 待签约人数
	private TextView tv_selete_sign_count;
	// 已签约人数
	private TextView tv_selete_signed_up_count;
	// 全部人数
	private TextView tv_selete_all_count;
	// 日期
	private TextView tv_date_one;

	// 分页数
	public int pageNo = 1;
	// 每页条数
	private int pageSize = 20;
	/**
	 * Query status sent to the server: "1" inviting tab, "2" waiting-to-sign tab (the default),
	 * "3" signed tab, "0" all.
	 */
	private String status = "2";
	private View emptyView;
	private PullToRefreshListView mLv; // 上下拉加载刷新列表的listView
	private ArrayList<Items> mList = new ArrayList<Items>();
	private String salary;
	private String settletype;
	private Myadapter2 adapter;
	private List<Details> list;
	private ImageView jobs_details_up;
	private PopupWindow popupwindow;
	/**
	 * Tab code passed to getData and stamped on each loaded item: 1 inviting or any sort choice, 2
	 * waiting-to-sign, 3 signed, 4 all.
	 */
	public int sign = 2;
	/**
	 * 2 on the waiting-to-sign tab and 3 on the signed tab; the refuse button opens the config
	 * screen only while it is 2.
	 */
	private int otype = 2;
	public int preotype = 2;
	// 状态
	private String strSign;
	private TextView tv_publish_order;
	/**
	 * Index of the date row last picked in the popup; getResumeCount reads the same index again to
	 * refresh the labels after a reload.
	 */
	private int clickPosition;
	private LinearLayout layout_bottom;
	private String job;
	private String username;
	private CheckBox ch_chekc_all;
	private TextView tv_refuse;
	private TextView tv_invitation;
	/**
	 * Rows chosen by the last bulk-button press; checkedPeople reads it, so it must be filled
	 * first.
	 */
	public ArrayList<Items> arrayList;
	private EditText ed_jobs_filter_edit;
	private ImageView iv_search_right_jobs;
	private TextView tv_publish_time;
	private TextView tv_publish_day_count;
	private TextView tv_score_high;
	private TextView tv_sort;
	private LinearLayout layout_check_box_all;
	/**
	 * Sort code sent with every list request; 5 (newest applications first) is the default shown
	 * as the starting choice.
	 */
	private int sort = 5;
	private PopupWindow popupWindowSort;
	private TextView tv_remind_content;
	/**
	 * Empty means no date filter; otherwise a yyyy-MM-dd day set from the date popup.
	 */
	private String workdate = "";
	private TextView tv_job_count;
	private LinearLayout layout_bottom_gone;
	private TextView falg_1;
	private TextView falg_2;
	private TextView falg_3;
	private ImageView iv_right;
	private int sdkInt;
	private int REQUESTCODE = 1;
	/**
	 * Signed-people count from the last list response, passed on as "count" when opening the
	 * arrival-reminder screen.
	 */
	private String signed;
	/**
	 * Static handle to the most recently built instance, set in initViews.
	 */
	public static ApplyDetailsActivity applyDetailsActivity;
	private String jobid;
	private ApplyDetailsAdapter adapter2;
	/**
	 * Starts at 1; raised to 2 by a row tap or either bulk button, which makes onResume reload.
	 */
	private int refreshCount = 1;
	private LinearLayout layout_jobs_remind_container;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_apply_details);
		Intent intent = getIntent();
		// Registers the screen with the application's activity list.
		ExitApplication.getInstance().addActivity(this);
		jobid = intent.getStringExtra("jobid");
		// Optional starting tab; only "3" (signed) and "4" (all) select a different tab below.
		strSign = intent.getStringExtra("sign");
		sdkInt = Build.VERSION.SDK_INT;
		setTitleBar("报名详情");
		applyDetailsActivity = this;

		layout_select_date = (LinearLayout) findViewById(R.id.layout_select_date);
		layout_select_invite = (LinearLayout) findViewById(R.id.layout_select_invite);
		layout_select_sign_up = (LinearLayout) findViewById(R.id.layout_select_sign_up);
		layout_select_signed_up = (LinearLayout) findViewById(R.id.layout_select_signed_up);
		layout_select_all = (LinearLayout) findViewById(R.id.layout_select_all);

		layout_shodow = findViewById(R.id.layout_shodow);
		layout_sort = (LinearLayout) findViewById(R.id.layout_sort);

		tv_selete_invite_count = (TextView) findViewById(R.id.tv_selete_invite_count);
		tv_selete_sign_count = (TextView) findViewById(R.id.tv_selete_sign_count);
		tv_selete_signed_up_count = (TextView) findViewById(R.id.tv_selete_signed_up_count);
		tv_selete_all_count = (TextView) findViewById(R.id.tv_selete_all_count);
		tv_date_one = (TextView) findViewById(R.id.tv_date_one);
		mLv = (PullToRefreshListView) findViewById(R.id.lv_jobs_position);
		layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
		layout_check_box_all = (LinearLayout) findViewById(R.id.layout_check_box_all);
		tv_sort = (TextView) findViewById(R.id.tv_sort);
		tv_refuse = (TextView) findViewById(R.id.tv_refuse);
		tv_invitation = (TextView) findViewById(R.id.tv_invitation);
		ch_chekc_all = (CheckBox) findViewById(R.id.ch_chekc_all);
		jobs_details_up = (ImageView) findViewById(R.id.jobs_details_up);
		tv_job_count = (TextView) findViewById(R.id.tv_job_count);
		tv_score_high = (TextView) findViewById(R.id.tv_score_high);
		tv_publish_day_count = (TextView) findViewById(R.id.tv_publish_day_count);
		tv_publish_time = (TextView) findViewById(R.id.tv_publish_time);
		tv_publish_order = (TextView) findViewById(R.id.tv_publish_order);

		tv_job_count.setOnClickListener(this);
		tv_score_high.setOnClickListener(this);
		tv_publish_day_count.setOnClickListener(this);
		tv_publish_time.setOnClickListener(this);
		tv_publish_order.setOnClickListener(this);

		ed_jobs_filter_edit = (EditText) findViewById(R.id.ed_jobs_filter_edit);
		iv_search_right_jobs = (ImageView) findViewById(R.id.iv_search_right_jobs);
		tv_remind_content = (TextView) findViewById(R.id.tv_remind_content);
		layout_bottom_gone = (LinearLayout) findViewById(R.id.layout_bottom_gone);
		falg_1 = (TextView) findViewById(R.id.falg_1);
		falg_2 = (TextView) findViewById(R.id.falg_2);
		falg_3 = (TextView) findViewById(R.id.falg_3);
		iv_search_right_jobs.setOnClickListener(this);
		tv_refuse.setOnClickListener(this);
		tv_invitation.setOnClickListener(this);
		tv_sort.setText("默认排序");
		// 全选
		ch_chekc_all.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			// Sets the checked flag of every row loaded so far, then redraws. getData also
			// unchecks the box when page 1 arrives, which fires this listener after mList has been
			// cleared.
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				layout_sort.setVisibility(View.INVISIBLE);

				if (ApplyDetailsActivity.this.ch_chekc_all.isChecked()) {
					for (int i = 0; i < mList.size(); i++) {
						mList.get(i).setChecked(true);
					}
				} else {
					for (int i = 0; i < mList.size(); i++) {
						mList.get(i).setChecked(false);
					}
				}
				setViewData();
			}
		});
		iv_right = (ImageView) findViewById(R.id.right_icon);
		iv_right.setVisibility(View.VISIBLE);
		iv_right.setImageResource(R.drawable.erwei_code);
		iv_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ApplyDetailsActivity.this,
						UnderlineTwoCodeActivity.class);
				intent.putExtra("id", jobid);
				startActivity(intent);
			}
		});

		layout_select_date.setOnClickListener(this);
		layout_select_invite.setOnClickListener(this);
		layout_select_sign_up.setOnClickListener(this);
		layout_select_signed_up.setOnClickListener(this);
		layout_select_all.setOnClickListener(this);
		tv_sort.setOnClickListener(this);

		// BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh.
		mLv.setMode(Mode.BOTH);
		mLv.setOnRefreshListener(this);
		adapter2 = new ApplyDetailsAdapter(mList);
		mLv.setAdapter(adapter2);
		// Inflated once here but attached only after a successful load that contains items.
		emptyView = LayoutInflater.from(this).inflate(
				R.layout.empty_view_layout, null);
		// Without the extra, the default waiting-to-sign tab (sign 2, status "2") is loaded.
		if (strSign != null) {
			sign = Integer.valueOf(strSign);
			if (sign == 3) {
				otype = 3;
				status = "3";
				adapter2.setSign(2);
				tv_sort.setVisibility(View.INVISIBLE);
				tv_invitation.setText("提醒到岗");
				layout_bottom.setVisibility(View.VISIBLE);
				setColor(layout_select_signed_up);
				sign = 3;
				pageNo = 1;
				getData(sign, username);
			} else if (sign == 4) {
				status = "0";
				adapter2.setSign(1);
				setColor(layout_select_all);
				layout_bottom.setVisibility(View.GONE);
				sign = 4;
				pageNo = 1;
				getData(sign, username);
			}
		} else {
			getData(sign, username);
		}
		// Loads the date list and counts, with a progress message.
		getResumeCount("正在加载...");
		mLv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				refreshCount = 2;
				layout_sort.setVisibility(View.INVISIBLE);
				// The code subtracts one, so the first data row at list position 1 maps to mList
				// index 0.
				Items items = mList.get(position - 1);
				String resumeid = items.getResumeinfo().getResumeid();
				startActivity(new Intent(ApplyDetailsActivity.this,
						FansDetailActivity.class).putExtra("resumeid", resumeid));
			}
		});
		mLv.setOnTouchListener(new android.view.View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the list hides the sort panel; returning false lets scrolling and
				// row taps go on as usual.
				layout_sort.setVisibility(View.INVISIBLE);
				return false;
			}
		});
	}


	// 再次进入页面时候刷新
	@Override
	protected void onResume() {
		super.onResume();
		// Only when coming back from a screen opened by a row tap or a bulk button does this
		// reload page 1 and the counts.
		if (refreshCount > 1) {
			pageNo = 1;
			getData(sign, username);
			getResumeCount("正在加载....");
		}
	}

	/**
	 * The parameters shadow the fields of the same names. The callbacks stamp rows with the sign
	 * passed here, while the request itself reads status, workdate, sort and pageNo from the
	 * fields at call time.
	 */
	public void getData(final int sign, final String username) {
		XHttpuTools xHttpuTools = new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				// This local shadows the status field; a response status of "0" means success.
				String status = JsonUtils.getJsonParam(responseInfo.result,
						"status");
				if ("0".equals(status)) {
					String jsonParam1 = JsonUtils.getJsonParam(
							responseInfo.result, "items");
					// If the response has no "items" key, the list is left as it was and only
					// redrawn.
					if (jsonParam1 != null) {
						List<Items> parseList = JsonUtils.parseList(
								JsonUtils.getJsonParam(responseInfo.result,
										"items"), Items.class);
						signed = JsonUtils.getJsonParam(responseInfo.result,
								"signed");
						for (int i = 0; i < parseList.size(); i++) {
							parseList.get(i).setSign(sign);
						}
						// Page 1 replaces the list and any later page appends to it. With pageSize
						// 20, two pull-ups make pageNo 3 and add rows 41 to 60.
						if (pageNo == 1) {
							mList.clear();
							ch_chekc_all.setChecked(false);
						}
						// Only the signed tab refreshes the arrival-reminder banner; confirmdate
						// is a millisecond count shown as yyyy-MM-dd by getFormate2.
						if(sign==3){
							String confirmDate = JsonUtils.getJsonParam(
									responseInfo.result, "confirmdate");
							if (confirmDate != null) {
								tv_remind_content.setText(getFormate2(JsonUtils
										.getJsonParam(responseInfo.result,
												"confirmdate"))
										+ "到岗提醒:"
										+ "待确认："
										+ JsonUtils.getJsonParam(
												responseInfo.result,
												"waitconfirm")
										+ "人，已确认"
										+ JsonUtils.getJsonParam(
												responseInfo.result,
												"confirmed")
										+ "人，无法到岗"
										+ JsonUtils.getJsonParam(
												responseInfo.result,
												"noconfirm") + "人");
							} else {
								tv_remind_content.setText("暂无到岗提醒");

							}
						}
						mList.addAll(parseList);
						// Ends the pull animation whether the load came from a pull or from a tab
						// change.
						mLv.onRefreshComplete();
						setViewData();
						mLv.setEmptyView(emptyView);
					} else {
						mLv.onRefreshComplete();
						setViewData();

					}
				} else {
					// On a server-side error the rows already shown stay, and the server's msg is
					// shown as a toast.
					mLv.onRefreshComplete();
					showToast(JsonUtils.getJsonParam(responseInfo.result,
							"msg"));
				}
			}

			@Override
			public void failureInitViews(HttpException error, String s) {
				// A failure on page 1 empties the list. A failed later page keeps the loaded rows
				// and steps the page number back.
				if (pageNo == 1) {
					mList.clear();
				} else {
					// For example, if page 3 fails pageNo drops to 2, so the next pull-up asks for
					// page 3 again.
					pageNo--;
				}
				mLv.onRefreshComplete();
				setViewData();

			}
		};

		// A JSONException is only printed, so the request still goes out with whatever fields were
		// added before it.
		JSONObject json = new JSONObject();
		try {
			json.put("page", pageNo);
			json.put("size", pageSize);
			json.put("jobid", jobid);
			json.put("status", status);
			json.put("workdate", workdate);
			json.put("sort", sort);
			// org.json drops the key when the value is null, so a null username sends no name
			// filter.
			json.put("username", username);
			json.put("date", new Date());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("TAG", json.toString());
		// The JSON becomes the GET request through ApplyDetailsUrl; the callbacks above run when
		// it completes.
		xHttpuTools.dateGet(ApplyDetailsUrl.getJobDetailsUrl(json, this), this);
	}

	/** The ticked rows as ApplyDetailsConfigActivity reads its "list" extra. */
	private ArrayList<EmployedPeople> checkedPeople() {
		ArrayList<EmployedPeople> people = new ArrayList<EmployedPeople>();
		// Converts each row chosen into arrayList into the person record the config screen
		// expects.
		for (Items items : arrayList) {
			EmployedPeople p = new EmployedPeople();
			p.resumeid = items.getResumeinfo().getResumeid();
			p.applydate = items.getResumeinfo().getResumedate();
			p.applydaynum = items.getResumeinfo().getApplydaynum();
			p.username = items.getUserinfo().getUsername();
			p.usersex = items.getUserinfo().getSex();
			p.userheadimg = items.getUserinfo().getUserico();
			// Each person starts with an empty list of resume dates.
			p.resumedatelist = new ArrayList<EmployedPeople.ResumeDate>();
			people.add(p);
		}
		return people;
	}

	public void setViewData() {
		// Every change to mList in this class is followed by this call so the rows are redrawn.
		adapter2.notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	@Override
	public void widgetClick(View v) {

		switch (v.getId()) {
		// 点击日期
		case R.id.layout_select_date:
			// A second tap on the date selector closes the open popup instead of building a new
			// one.
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				initmPopupWindowView();
				// 在点击的控件下方显示
				popupwindow.showAsDropDown(v, 0, 5);
			}
			layout_sort.setVisibility(View.INVISIBLE);
			ed_jobs_filter_edit.setText("");
			username = null;
			break;
		// The inviting tab is the only one that shows the sort selector.
		case R.id.layout_select_invite:
			status = "1";
			adapter2.setSign(2);
			tv_sort.setVisibility(View.VISIBLE);
			tv_sort.setText("默认排序");
			setColor(falg_1);
			sign = 1;
			pageNo = 1;
			getData(sign, username);
			getResumeCount("正在加载...");
			layout_sort.setVisibility(View.INVISIBLE);
			username = null;
			break;
		// The waiting-to-sign tab shows the bottom bar with batch signing, hides the reminder
		// banner and sets otype 2 so the refuse button works.
		case R.id.layout_select_sign_up:
			otype = 2;
			layout_sort.setVisibility(View.INVISIBLE);
			status = "2";
			adapter2.setSign(1);
			setColor(falg_1);
			tv_invitation.setText("批量签约");
			layout_bottom.setVisibility(View.VISIBLE);
			tv_remind_content.setVisibility(View.GONE);
			layout_bottom_gone.setVisibility(View.VISIBLE);
			sign = 2;
			pageNo = 1;
			getData(sign, username);
			getResumeCount("正在加载...");
			ed_jobs_filter_edit.setText("");
			username = null;
			break;
		// The signed tab turns the second bottom button into the arrival reminder and shows the
		// reminder banner that getData fills.
		case R.id.layout_select_signed_up:
			layout_sort.setVisibility(View.INVISIBLE);
			otype = 3;
			status = "3";
			adapter2.setSign(2);
			tv_invitation.setText("提醒到岗");
			layout_bottom.setVisibility(View.VISIBLE);
			tv_remind_content.setVisibility(View.VISIBLE);
			layout_bottom_gone.setVisibility(View.GONE);
			setColor(falg_2);
			sign = 3;
			pageNo = 1;
			getData(sign, username);
			getResumeCount("正在加载...");
			ed_jobs_filter_edit.setText("");
			username = null;
			break;
		// The all tab hides the bottom bar and fetches with no name filter.
		case R.id.layout_select_all:
			layout_sort.setVisibility(View.INVISIBLE);
			status = "0";
			adapter2.setSign(1);
			setColor(falg_3);
			layout_bottom.setVisibility(View.GONE);
			sign = 4;
			pageNo = 1;
			getData(sign, null);
			getResumeCount("正在加载...");
			ed_jobs_filter_edit.setText("");
			username = null;
			break;
		case R.id.iv_search_right_jobs:
			// 列表过滤
			// 隐藏软件盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard before searching.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			username = ed_jobs_filter_edit.getText().toString().trim();
			// An empty name after trimming is rejected with a toast and no request.
			if (!"".equals(username) && username != null) {
				pageNo = 1;
				getData(sign, username);
			} else {
				showToast("请输入姓名");
			}

			break;
		case R.id.tv_sort:
			if (layout_sort.getVisibility() == View.VISIBLE) {
				layout_sort.setVisibility(View.INVISIBLE);
			} else {
				layout_sort.setVisibility(View.VISIBLE);
			}
			break;
		// Collects the checked rows. With none checked a toast appears; otherwise the config
		// screen opens with otype 2, but only on the waiting-to-sign tab.
		case R.id.tv_refuse:
			refreshCount = 2;
			layout_sort.setVisibility(View.INVISIBLE);
			new JSONArray();
			arrayList = new ArrayList<Items>();
			arrayList.clear();
			// 查询数组
			for (int i = 0; i < mList.size(); i++) {
				Items details = mList.get(i);
				if (mList.get(i).isChecked()) {
					arrayList.add(details);
				}
			}
			// 跳转数组
			if (arrayList.size() == 0) {
				showToast("请选择用户");
			} else {
				if (otype == 2) {
					Intent intent = new Intent(ApplyDetailsActivity.this,
							ApplyDetailsConfigActivity.class);
					intent.putExtra("otype", otype);
					intent.putExtra("list", checkedPeople());
					startActivity(intent);
				}

			}
			break;
		// On the waiting-to-sign tab only checked rows are taken; on the signed tab every loaded
		// row is taken, checked or not. For example, 3 of 20 checked rows give a config screen
		// with 3 people, while a signed tab with 20 loaded rows always gives 20.
		case R.id.tv_invitation:
			refreshCount = 2;
			layout_sort.setVisibility(View.INVISIBLE);
			arrayList = new ArrayList<Items>();
			arrayList.clear();
			// 查询数组
			int size = 0;
			JSONArray arr2 = new JSONArray();
			for (int i = 0; i < mList.size(); i++) {
				Items details = mList.get(i);
				// 待签约只取勾选的用户，已签约取全部用户
				if ("2".equals(status)) {
					if (mList.get(i).isChecked()) {
						arrayList.add(details);
						arr2.put(details.getResumeinfo().getResumeid());
						size += 1;
					}
				} else if ("3".equals(status)) {
					arrayList.add(details);
					arr2.put(details.getResumeinfo().getResumeid());
					size += 1;
				}
			}
			if ("2".equals(status)) {
				if (arr2.length() == 0) {
					showToast("请选择用户");
				} else {
					Intent intent = new Intent(this,
							ApplyDetailsConfigActivity.class);
					// otype 1 is passed here, while the refuse button passes 2.
					intent.putExtra("otype", 1);
					intent.putExtra("list", checkedPeople());
					startActivity(intent);
				}
			} else if ("3".equals(status)) {
				if (arr2.length() == 0) {
					showToast("暂无签约用户");
				} else {
					Intent intent = new Intent(this,
							SelectRemindDateActivity.class);
					// "count" is the server's signed figure from the last list load, not the
					// number of rows collected here.
					intent.putExtra("count", signed);
					intent.putExtra("jobid", jobid);
					// onActivityResult only calls super; the reload on return comes from onResume,
					// since refreshCount is now 2.
					startActivityForResult(intent, REQUESTCODE);
				}
			}
			break;
		// Sort codes: 1 by number of past jobs, 2 highest score, 3 days applied, 4 earliest
		// application, 5 newest application. Each sort choice reloads page 1 with sign 1.
		case R.id.tv_job_count:
			layout_sort.setVisibility(View.INVISIBLE);
			sort = 1;
			tv_sort.setText("兼职次数");
			sign = 1;
			pageNo = 1;
			getData(sign, username);
			getResumeCount("正在加载...");
			break;
		case R.id.tv_score_high:
			layout_sort.setVisibility(View.INVISIBLE);
			tv_sort.setText("评分最高");
			sort = 2;
			sign = 1;
			pageNo = 1;
			getData(sign, username);
			getResumeCount("正在加载...");
			break;
		case R.id.tv_publish_day_count:
			layout_sort.setVisibility(View.INVISIBLE);
			tv_sort.setText("报名天数");
			sort = 3;
			sign = 1;
			pageNo = 1;
			getData(sign, username);
			getResumeCount("正在加载...");
			break;
		case R.id.tv_publish_time:
			layout_sort.setVisibility(View.INVISIBLE);
			sort = 4;
			tv_sort.setText("最早报名");
			sign = 1;
			pageNo = 1;
			getData(sign, username);
			getResumeCount("正在加载...");
			break;
		case R.id.tv_publish_order:
			layout_sort.setVisibility(View.INVISIBLE);
			sort = 5;
			tv_sort.setText("报名倒叙");
			sign = 1;
			pageNo = 1;
			getData(sign, username);
			getResumeCount("正在加载...");
			break;
		}

	}

	/**
	 * Dismissing the date popup also closes the sort popup if it is showing, turns the arrow back
	 * down and hides the shadow.
	 */
	class MyPopupDismissLsn implements PopupWindow.OnDismissListener {

		@SuppressLint("NewApi")
		@Override
		public void onDismiss() {
			if (popupWindowSort != null && popupWindowSort.isShowing()) {
				popupWindowSort.dismiss();
				popupWindowSort = null;
			}
			jobs_details_up.setImageResource(R.drawable.jobdetails_down);
			layout_shodow.setVisibility(View.GONE);
		}

	}

	/**
	 * Builds a new date popup each time it opens. The focusable flag and the background drawable
	 * let touches outside it close it.
	 */
	public void initmPopupWindowView() {
		jobs_details_up.setImageResource(R.drawable.jobdetails_up);
		View customView = getLayoutInflater().inflate(R.layout.popview_item,
				null, false);
		popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popupwindow.setOutsideTouchable(true);
		// 这种效果是点击空建后也会关闭
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		layout_shodow.setVisibility(View.VISIBLE);
		MyPopupDismissLsn dismissLsn = new MyPopupDismissLsn();
		popupwindow.setOnDismissListener(dismissLsn);

		// 自定义view添加触摸事件
		customView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}

				return false;
			}
		});
		ListView listview = (ListView) customView
				.findViewById(R.id.listView_select);
		// Shows the rows last loaded by getResumeCount; their last entry is the all-dates summary.
		adapter = new Myadapter2(list);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new OnItemClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popupwindow.dismiss();
				clickPosition = position;
				// The last row is the summary, whose workdate is text rather than a millisecond
				// count, so it clears the date filter and reloads counts instead of formatting a
				// date.
				if (position == list.size() - 1) {
					workdate = "";
					tv_date_one.setText("全部日期");
					pageNo = 1;
					getData(sign, username);
					getResumeCount("正在加载...");
				} else {
					Details details = list.get(position);
					// A date row's workdate is a millisecond count, shown as MM月dd日 in the label
					// and sent as yyyy-MM-dd in the request.
					tv_date_one.setText(getFormate(details.getWorkdate()));
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Long lt = new Long(details.getWorkdate());
					workdate = sdf.format(lt);
					// The count labels come straight from the picked row, so no count request is
					// made on this path.
					tv_selete_invite_count.setText(details.getInvite());
					tv_selete_sign_count.setText(details.getSign());
					tv_selete_signed_up_count.setText(details.getSigned());
					tv_selete_all_count.setText(details.getAll());
					pageNo = 1;
					getData(sign, username);
				}
			}
		});
	}

	@SuppressLint("NewApi")
	public void setColor(View view) {
		// Hides all three tab markers, then shows the given view; with one of falg_1 to falg_3
		// exactly one marker stays visible.
		falg_1.setVisibility(View.INVISIBLE);
		falg_2.setVisibility(View.INVISIBLE);
		falg_3.setVisibility(View.INVISIBLE);
		view.setVisibility(View.VISIBLE);

	}

	/**
	 * Rebuilds list from the server's per-date details and appends a summary row holding the
	 * totals.
	 */
	public void getResumeCount(final String str) {
		XHttpuTools xHttpuTools = new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				String status = JsonUtils.getJsonParam(responseInfo.result,
						"status");
				if ("0".equals(status)) {
					list = JsonUtils.parseList(JsonUtils.getJsonParam(
							responseInfo.result, "details"), Details.class);
					// 末尾追加一项“全部日期”作为汇总
					Details details = new Details();
					details.setWorkdate("全部日期");
					details.setInvite(JsonUtils.getJsonParam(
							responseInfo.result, "invitesum"));
					details.setSign(JsonUtils.getJsonParam(responseInfo.result,
							"signsum"));
					details.setSigned(JsonUtils.getJsonParam(
							responseInfo.result, "signedsum"));
					details.setAll(JsonUtils.getJsonParam(responseInfo.result,
							"allsum"));
					list.add(details);
					// With no date filter the labels show the totals. Otherwise they show the row
					// at clickPosition, for example index 2 of six rows when the third date was
					// picked.
					if ("".equals(workdate)) {
						tv_selete_invite_count.setText(JsonUtils
								.getJsonParam(responseInfo.result, "invitesum"));
						tv_selete_sign_count.setText(JsonUtils.getJsonParam(
								responseInfo.result, "signsum"));
						tv_selete_signed_up_count.setText(JsonUtils
								.getJsonParam(responseInfo.result, "signedsum"));
						tv_selete_all_count.setText(JsonUtils.getJsonParam(
								responseInfo.result, "allsum"));
					} else {
						Details details2 = list.get(clickPosition);
						tv_selete_invite_count.setText(details2.getInvite());
						tv_selete_sign_count.setText(details2.getSign());
						tv_selete_signed_up_count.setText(details2.getSigned());
						tv_selete_all_count.setText(details2.getAll());
					}
				} else {
					showToast(JsonUtils.getJsonParam(responseInfo.result,
							"msg"));
				}
			}

			// On failure the date list and labels keep their previous values.
			@Override
			public void failureInitViews(HttpException error, String s) {

			}

		};
		// An empty str makes a request with no progress message, as the pull handlers do; any
		// other text is passed as the message.
		if ("".equals(str)) {
			xHttpuTools.dateGet(ApplyDetailsUrl.getJobsDate(jobid, this), this);
		} else {
			xHttpuTools.dateGet(ApplyDetailsUrl.getJobsDate(jobid, this), this,
					str);
		}
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down reloads page 1 and quietly refreshes the counts.
		pageNo = 1;
		getData(sign, username);
		getResumeCount("");

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up asks for the next page; a failed page is stepped back in getData's failure
		// callback.
		pageNo++;
		getData(sign, username);
		getResumeCount("");
	}

	public String getFormate(String temp) {
		// The string must be a decimal millisecond count; new Long throws NumberFormatException
		// otherwise.
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
		Long lt = new Long(temp);
		return sdf.format(lt);

	}

	public String getFormate2(String temp) {
		// Same parsing as getFormate, giving a yyyy-MM-dd day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Long lt = new Long(temp);
		return sdf.format(lt);

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Nothing is read from the returned result; see the reload in onResume.
		super.onActivityResult(requestCode, resultCode, data);

	}

}
