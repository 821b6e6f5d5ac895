/*
 * Runs the on-site roll call screen. It loads the job list and picks a current job, then pages
 * through that job's called users, with the roll call code, tip, address, count and countdown
 * shown in a list header. Clicks and pull gestures lead mostly into getCTRData (jobs),
 * getCTRUserData (one page of users plus roll call info) and getCTRCode (start or stop a call).
 * Their replies share fields such as curentJobId, curStatus, code, url, page and the cdt
 * countdown. getCTRData runs first from initViews and sets curentJobId, which the later requests
 * send. Child screens started for a result report back through onActivityResult, and a long press
 * opens a reason popup that deletes one user row on the server.
 */
package com.dalvilor.tanlu.biz;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.CTRPopJobsAdapter;
import com.dalvilor.tanlubss.adapter.CallTheRollAdapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.CTRInfo;
import com.dalvilor.tanlubss.bean.CTRJob;
import com.dalvilor.tanlubss.bean.CTRUsers;
import com.dalvilor.tanlubss.url.ApplyDetailsUrl;
import com.dalvilor.tanlubss.url.CTRUrlManage;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CustomProgress;
import com.dalvilor.tanlubss.view.Timestamp;
import com.dalvilor.tanlubss.view.TwoDimensionCode;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 现场点名主页面
 */
public class CallTheRollActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Static handle to the live instance. onDestroy clears it only while it still points at the
	 * instance being destroyed, so an older instance going away does not wipe a newer one's
	 * reference.
	 */
	public static CallTheRollActivity callTheRollActivity = null;
	private PullToRefreshListView lv_call_the_roll;
	private CallTheRollAdapter adapter;
	/**
	 * Jobs from the last getCTRData reply that listed any. The job popup and getJobName read this
	 * list. It is replaced as a whole, and only when a reply holds at least one job.
	 */
	private List<CTRJob> ctrJosbs = new ArrayList<CTRJob>();
	private ImageView iv_fanhui;
	private TextView tv_xinjian, tv_jilu,
			tv_empty_create, tv_job, tv_hasjob_sb_dianming, tv_create_payroll,
			tv_buy_insure, tv_shangban, tv_xiaban, tv_shuzi, tv_erweima,
			tv_countdowntime, tv_stop, tv_help, tv_help2, tv_full_tixing,
			tv_address, tv_dmtixing, tv_hasctr_count, tv_search, tv_refresh;
	private RelativeLayout rl_shuaxin;
	private LinearLayout ll_dmtixing, ll_dianming, ll_shuzi,
			ll_right_refresh, ll_nodata, ll_hasdata, ll_hasjob_nodata, ll_hasjob_data,
			ll_create_payroll;
	/**
	 * curentJobId is sent with every user-list, code and salary request. curStatus follows the
	 * layout branches below: "0" not started, "1" or "2" running, "3" ended.
	 */
	private String curentJobId, curentJobName, curStatus;
	private PopupWindow mPopupWindow;
	private ListView lv_pop;
	/**
	 * size is the page size sent to the server. checkPosition remembers which ctruserList row
	 * opened the detail screen, so that request 3 in onActivityResult can replace that row.
	 */
	private int size = 20, checkPosition;// 每页条数和选中位置

	/**
	 * Values from the last reply. url is the QR code content. It is emptied whenever a reply has
	 * no code, so that the QR button then shows a toast instead of a dialog.
	 */
	private String otype, onoff, validtime, address, tip, code, url, usersum;
	/**
	 * Only one countdown is kept. Every path that reloads cancels it first, because a successful
	 * reply starts a new one; two live timers would both write tv_countdowntime and both reload on
	 * finish.
	 */
	private MyCountDownTimer cdt;				// 计时器
	private double latitude = 0.0;				// 纬度
	private double longitude = 0.0;				// 经度
	LocationManager locationManager;
	String provider; 							// 位置提供器
	LocationListener llistener; 				// 位置监听
	private View headerView;
	private CustomProgress progress;
	/**
	 * Static anchor for the delete popup's showAtLocation. It is also handed to the adapter.
	 */
	private static View hide; 					// 删除pop的隐藏点
	private PopupWindow deletePop;				// 删除pop
	private EditText et_yuanyin;
	/**
	 * serverTime comes from getServerTime and is passed to the salary screen. workdate holds the
	 * roll call begindate shown in the QR dialog.
	 */
	private String serverTime, workdate;

	/**
	 * Binds the views, adds the header holding the roll call controls above the user rows, wires
	 * tap and long press, and then starts the first load with getCTRData.
	 */
	@Override
	public void initViews() {
		setContentView(R.layout.activity_calltheroll);
		setTitleBar("现场点名");

		ExitApplication.getInstance().addActivity(this);
		callTheRollActivity = this;

		iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
		tv_xinjian = (TextView) findViewById(R.id.tv_xinjian);
		tv_jilu = (TextView) findViewById(R.id.tv_jilu);
		hide = findViewById(R.id.hide);							// pop窗口的隐藏点

		try {
			// Optional job id from the caller. When it is present, getCTRData keeps it as the
			// current job instead of taking the first job in the list.
			curentJobId = this.getIntent().getStringExtra("jobid");
		} catch (Exception e) {
			e.printStackTrace();
		}

		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		tv_empty_create = (TextView) findViewById(R.id.tv_empty_create);
		tv_help = (TextView) findViewById(R.id.tv_help);
		tv_help.setOnClickListener(this);

		ll_hasdata = (LinearLayout) findViewById(R.id.ll_hasdata);
		tv_job = (TextView) findViewById(R.id.tv_job);

		ll_hasjob_nodata = (LinearLayout) findViewById(R.id.ll_hasjob_nodata);
		tv_hasjob_sb_dianming = (TextView) findViewById(R.id.tv_hasjob_sb_dianming);
		tv_help2 = (TextView) findViewById(R.id.tv_help2);
		tv_help2.setOnClickListener(this);

		ll_hasjob_data = (LinearLayout) findViewById(R.id.ll_hasjob_data);
		ll_create_payroll = (LinearLayout) findViewById(R.id.ll_create_payroll);
		tv_create_payroll = (TextView) findViewById(R.id.tv_create_payroll);	// 去结算薪资
		tv_buy_insure = (TextView) findViewById(R.id.tv_buy_insure);			// 购买保险

		lv_call_the_roll = (PullToRefreshListView) findViewById(R.id.lv_call_the_roll);
		lv_call_the_roll.setOnRefreshListener(this);
		// BOTH enables pull-down, which resets to page 1, and pull-up, which asks for the next
		// page.
		lv_call_the_roll.setMode(PullToRefreshBase.Mode.BOTH);

		// 将头部加上去
		headerView = View.inflate(this, R.layout.ctr_headerview, null);
		tv_full_tixing = (TextView) headerView.findViewById(R.id.tv_full_tixing);	// 全天提醒投
		ll_dianming = (LinearLayout) headerView.findViewById(R.id.ll_dianming);
		tv_shangban = (TextView) headerView.findViewById(R.id.tv_shangban);
		tv_xiaban = (TextView) headerView.findViewById(R.id.tv_xiaban);
		ll_shuzi = (LinearLayout) headerView.findViewById(R.id.ll_shuzi);
		tv_shuzi = (TextView) headerView.findViewById(R.id.tv_shuzi);
		tv_erweima = (TextView) headerView.findViewById(R.id.tv_erweima);
		tv_stop = (TextView) headerView.findViewById(R.id.tv_stop);
		ll_dmtixing = (LinearLayout) headerView.findViewById(R.id.ll_dmtixing);
		tv_dmtixing = (TextView) headerView.findViewById(R.id.tv_dmtixing);
		tv_countdowntime = (TextView) headerView.findViewById(R.id.tv_countdowntime);
		tv_address = (TextView) headerView.findViewById(R.id.tv_address);
		tv_hasctr_count = (TextView) headerView.findViewById(R.id.tv_hasctr_count);
		ll_right_refresh = (LinearLayout) headerView.findViewById(R.id.ll_right_refresh);
		tv_search = (TextView) headerView.findViewById(R.id.tv_search);
		tv_refresh = (TextView)headerView. findViewById(R.id.tv_refresh);
		rl_shuaxin = (RelativeLayout) headerView.findViewById(R.id.rl_shuaxin);

		// The header is added as not selectable, so taps on it do not act like user rows.
		lv_call_the_roll.getRefreshableView().addHeaderView(headerView, null,
				false);

		// The adapter holds ctruserList itself. The list is changed only in place (clear, addAll,
		// set, remove) and followed by notifyDataSetChanged, so the field must not be reassigned.
		adapter = new CallTheRollAdapter(this, ctruserList, hide);
		lv_call_the_roll.setAdapter(adapter);

		// listview的单击事件监听
		lv_call_the_roll.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The code treats two list rows as coming before the first user
						// (headerView is one of them), so position 2 maps to ctruserList index 0.
						CTRUsers ctrUsers = ctruserList.get(position - 2);

						checkPosition = position - 2;

						Intent i = new Intent(CallTheRollActivity.this,
								CTRUserDetailActivity.class);
						Bundle b = new Bundle();
						b.putSerializable("ctrUsers", ctrUsers);
						i.putExtras(b);
						// Request 3: the detail screen can return an edited CTRUsers, which
						// onActivityResult writes back at checkPosition.
						startActivityForResult(i, 3);
					}
				});

		// listview的长按事件监听
		lv_call_the_roll.getRefreshableView().setOnItemLongClickListener(
				new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Same two-row offset as a tap. The index is later used to read the user's
						// resumedateid and to remove the row once the delete succeeds.
						showDeletePop(position - 2);
						return true;
					}
				});

		setOnClick();
		getCTRData();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (cdt != null) {
			cdt.cancel();
		}
		if (callTheRollActivity == this) {
			callTheRollActivity = null;
		}
		super.onDestroy();
	}

	/**
	 * Linear search of ctrJosbs by job id. A null id or an id not in the list returns the current
	 * curentJobName, so the title keeps its previous text. Example: id "7" missing from the list
	 * gives back the old name.
	 */
	private String getJobName(String jobId) {
		for (CTRJob job : ctrJosbs) {
			if (jobId != null && jobId.equals(job.getJobid())) {
				return job.getTitle();
			}
		}
		return curentJobName;
	}

	private void setOnClick() {
		iv_fanhui.setOnClickListener(this);
		tv_xinjian.setOnClickListener(this);
		tv_jilu.setOnClickListener(this);
		tv_empty_create.setOnClickListener(this);
		tv_job.setOnClickListener(this);
		tv_hasjob_sb_dianming.setOnClickListener(this);
		tv_create_payroll.setOnClickListener(this);
		tv_buy_insure.setOnClickListener(this);

		tv_shangban.setOnClickListener(this);
		tv_xiaban.setOnClickListener(this);
		tv_erweima.setOnClickListener(this);
		tv_stop.setOnClickListener(this);
		ll_right_refresh.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		tv_refresh.setOnClickListener(this);
		rl_shuaxin.setOnClickListener(this);

	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.tv_job:
			if (null != ctrJosbs && ctrJosbs.size() > 0) {
				// The popup is rebuilt on every open with a fresh adapter over ctrJosbs, so it
				// always shows the latest job list.
				showPopwindow();
				mPopupWindow.showAsDropDown(v);
			} else {
				AppUtils.toastText(this, "暂无职位信息");
			}
			break;
		case R.id.tv_create_payroll:
			// The salary screen opens only after the server time arrives, inside getServerTime's
			// success path.
			getServerTime();
			break;

		case R.id.iv_fanhui:
			finish();
			break;

		case R.id.tv_xinjian:
			Intent i = new Intent(this, CTRCreateActivity.class);
			// Requests 1 and 2 both reload everything through getCTRData when the create screen
			// returns RESULT_OK.
			startActivityForResult(i, 1);
			break;

		case R.id.tv_jilu:
			startActivity(new Intent(this, CTRHistoryActivity.class));
			break;

		case R.id.tv_hasjob_sb_dianming:
			// Switches from the not-started panel to the code panel before any reply comes, then
			// starts a call with otype "1" and onoff "1", as tv_shangban does.
			progress = CustomProgress.show(this, "加载中", true);
			ll_hasjob_nodata.setVisibility(View.GONE);
			ll_hasjob_data.setVisibility(View.VISIBLE);
			otype = "1";
			onoff = "1";
			if (cdt != null) {
				cdt.cancel();
			}
			getCTRCode(otype, onoff);
			break;

		case R.id.tv_help2:
			startActivity(new Intent(this, CTRHelpActivity.class));
			break;

		case R.id.tv_buy_insure:
			Intent intent2 = new Intent(this, BuyInsureActivity.class);
			intent2.putExtra("currentjobid", curentJobId);
			intent2.putExtra("currentjobname", curentJobName);
			startActivity(intent2);
			break;

		case R.id.tv_empty_create:
			Intent in = new Intent(this, CTRCreateActivity.class);
			startActivityForResult(in, 2);
			break;

		case R.id.tv_help:
			startActivity(new Intent(this, CTRHelpActivity.class));
			break;

		case R.id.tv_erweima:
			// The QR dialog needs a nonempty url. Any reply without a code clears url, so this
			// branch then shows the not-started toast.
			if (null != url && !url.equals("")) {
				final Dialog dialog = new AlertDialog.Builder(this).create();
				View view = getLayoutInflater().inflate(
						R.layout.dialog_ctr_erwema, null);
				ImageView imageView1 = (ImageView) view
						.findViewById(R.id.imageView1);
				TextView tv_jobname = (TextView) view
						.findViewById(R.id.tv_jobname);
				tv_jobname.setText(curentJobName);
				TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
				if (workdate != null && !workdate.equals("")) {
					tv_time.setText(Timestamp.getDateToDate(workdate));
				} else {
					tv_time.setText("暂无时间");
				}
				LinearLayout iv_close = (LinearLayout) view
						.findViewById(R.id.iv_close);
				// The QR image is built locally from url, with no network call.
				Bitmap bitmap = TwoDimensionCode.createImage(url);
				imageView1.setImageBitmap(bitmap);
				dialog.show();
				// Sizing runs after show(). Example: a 1080×1920 display gives a 702-pixel-wide,
				// 1344-pixel-high dialog.
				WindowManager m = getWindowManager();
				Window dialogWindow = dialog.getWindow();
				Display d = m.getDefaultDisplay();
				WindowManager.LayoutParams p = dialogWindow.getAttributes();
				p.height = (int) (d.getHeight() * 0.7); // 高度设置为屏幕的0.7
				p.width = (int) (d.getWidth() * 0.65); // 宽度设置为屏幕的0.65
				dialogWindow.setGravity(Gravity.CENTER); // 居中显示
				dialogWindow.setAttributes(p);
				// setContentView comes after show() because an AlertDialog installs its own layout
				// when first shown, which would otherwise replace this view.
				dialog.getWindow().setContentView(view);

				iv_close.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			} else {
				AppUtils.toastText(this, "尚未开始点名");
			}

			break;
		case R.id.tv_shangban:
			progress = CustomProgress.show(this, "加载中", true);
			otype = "1";
			onoff = "1";
			if (cdt != null) {
				cdt.cancel();
			}
			getCTRCode(otype, onoff);
			break;

		case R.id.tv_xiaban:
			progress = CustomProgress.show(this, "加载中", true);
			// tv_xiaban differs from tv_shangban only in sending otype "2"; both send onoff "1".
			otype = "2";
			onoff = "1";
			if (cdt != null) {
				cdt.cancel();
			}
			getCTRCode(otype, onoff);
			break;

		case R.id.tv_stop:
			progress = CustomProgress.show(this, "加载中", true);
			// curStatus holds the last rollcallstatus from the server, or null when no reply has
			// carried one. For a status other than 1 or 2, otype and onoff keep the values from
			// the previous request.
			if ("1".equals(curStatus)) {
				otype = "1";
				onoff = "0";
			} else if ("2".equals(curStatus)) {
				otype = "2";
				onoff = "0";
			}
			if (cdt != null) {
				cdt.cancel();
			}
			getCTRCode(otype, onoff);
			break;

		case R.id.tv_search:
			Intent intent = new Intent(this, CallTheRollSearchActivity.class);
			intent.putExtra("curjobid", curentJobId);
			intent.putExtra("curjobname", curentJobName);
			startActivityForResult(intent, 4);
			break;

		case R.id.tv_refresh:
			// Both refresh buttons behave like a pull-down: back to page 1, stop the countdown,
			// reload users.
			page = 1;
			if (cdt != null) {
				cdt.cancel();
			}
			getCTRUserData();
			break;

		case R.id.rl_shuaxin:
			page = 1;
			if (cdt != null) {
				cdt.cancel();
			}
			getCTRUserData();
			break;

		default:
			break;
		}
	}

	private List<CTRUsers> ctruserList = new ArrayList<CTRUsers>();
	private int page = 1;

	private void getCTRData() {
		// The progress dialog is closed in both callbacks. On success it is closed before parsing,
		// and getCTRUserData then opens its own.
		progress = CustomProgress.show(this, "加载中", true);

		JSONObject json = new JSONObject();
		try {
			json.put("ishistory", 0);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> arg0) {
				if (progress != null) {
					if (progress.isShowing()) {
						progress.cancel();
					}
				}

				String status = JsonUtils.getJsonParam(arg0.result, "status");
				String msg = JsonUtils.getJsonParam(arg0.result, "msg");
				String nodatatip = JsonUtils.getJsonParam(arg0.result, "nodatatip");
				String jobliststr = JsonUtils.getJsonParam(arg0.result, "joblist");

				// A status of "0" means the request succeeded, in this and the other replies. Any
				// other status shows the server's msg as a toast.
				if (status.equals("0")) {
					List<CTRJob> parseList = JsonUtils.parseList(jobliststr,
							CTRJob.class);

					if (parseList != null && parseList.size() > 0) {
						// The job list is replaced only when the reply is non-empty. An empty
						// reply keeps the old jobs but shows the no-data panel.
						ctrJosbs.clear();
						ctrJosbs.addAll(parseList);
						curentJobName = ctrJosbs.get(0).getTitle();
						// A job id passed in the intent is kept, and only when none was given does
						// the first job become current. The job name comes from the current job,
						// or from the first job if the current one is not listed.
						if (curentJobId == null) {
							curentJobId = ctrJosbs.get(0).getJobid();
						}
						curentJobName = getJobName(curentJobId);
						tv_job.setText(curentJobName);
						ll_nodata.setVisibility(View.GONE);
						ll_hasdata.setVisibility(View.VISIBLE);

						// User loading is chained here so that it runs only after curentJobId has
						// been settled.
						getCTRUserData();
					} else {
						ll_nodata.setVisibility(View.VISIBLE);
						ll_hasdata.setVisibility(View.GONE);
					}

				} else {
					AppUtils.toastText(CallTheRollActivity.this, msg);
				}

			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
				if (progress != null) {
					if (progress.isShowing()) {
						progress.cancel();
					}
				}
			}
		}.dateGet(CTRUrlManage.getNowCTRUrl(this, json), this);
	}

	protected void getCTRUserData() {
		// Loads one page of users for curentJobId and also refreshes the header state (tip, code,
		// url, address, count, countdown, status panels) from the rollcallinfo object in the same
		// reply.
		progress = CustomProgress.show(this, "加载中", true);

		JSONObject json = new JSONObject();
		try {
			json.put("jobid", curentJobId);
			json.put("curtime", System.currentTimeMillis());
			json.put("ishistory", 0);
			json.put("page", page);
			json.put("size", size);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> arg0) {
				String status = JsonUtils.getJsonParam(arg0.result, "status");
				String msg = JsonUtils.getJsonParam(arg0.result, "msg");
				// Kept in a field so Delete can lower it. It is stored before the status check, so
				// a failed reply overwrites it as well.
				usersum = JsonUtils.getJsonParam(arg0.result, "usersum");

				if (status.equals("0")) {
					String rollcallinfostr = JsonUtils.getJsonParam(
							arg0.result, "rollcallinfo");
					CTRInfo ctrInfo = JsonUtils.parse(rollcallinfostr,
							CTRInfo.class);

					String userliststr = JsonUtils.getJsonParam(arg0.result,
							"userlist");
					List<CTRUsers> ctrUsers = JsonUtils.parseList(userliststr,
							CTRUsers.class);

					// Local, so a reply without rollcallinfo hides the reminder row. tip, code,
					// url, validtime and address are fields, though, and keep their previous
					// values when ctrInfo is null.
					String endbtntip = null;
					if (ctrInfo != null) {
						tip = ctrInfo.getTip();
						code = ctrInfo.getCode();
						url = ctrInfo.getUrl();
						validtime = ctrInfo.getValidtime();
						address = ctrInfo.getAddress();
						endbtntip = ctrInfo.getEndbtntip();
						workdate = ctrInfo.getBegindate();
						curStatus = ctrInfo.getStatus();
					}
					// 大头提醒
					if (endbtntip != null && !endbtntip.equals("")) {
						ll_dmtixing.setVisibility(View.VISIBLE);
						tv_dmtixing.setText(endbtntip);
					} else {
						ll_dmtixing.setVisibility(View.GONE);
					}

					// 全天提醒语
					if (tip != null && !tip.equals("")) {
						tv_full_tixing.setVisibility(View.VISIBLE);
						tv_full_tixing.setText(tip);
					} else {
						tv_full_tixing.setVisibility(View.GONE);
					}

					// 数字显示
					if (code != null && !code.equals("")) {

						tv_shuzi.setText(code);
					} else {
						// Clearing url makes the QR button fall back to its toast.
						url = "";
						tv_shuzi.setText("");
					}

					// 位置信息
					if (address != null && !address.equals("")) {
						tv_address.setText("当前位置 : " + address);
					} else {
						tv_address.setText("当前位置 : 暂无位置信息");
					}

					// 已点名人数
					if (usersum != null && !usersum.equals("")) {
						tv_hasctr_count.setText("今日已点名" + usersum + "人");
					} else {
						tv_hasctr_count.setText("今日已点名0人");
					}

					// 判断validtime值是否大于零 大于零显示 小于零 点名已结束
					if (validtime != null && !validtime.equals("")) {
						// validtime is read as a millisecond count and must be a decimal integer
						// string, since parseInt throws otherwise. Example: "90000" starts a
						// 90-second timer. Zero or a negative value only changes the text and
						// leaves visibility as it was.
						if (Integer.parseInt(validtime) > 0) {
							tv_countdowntime.setVisibility(View.VISIBLE);
							cdt = new MyCountDownTimer(Long.parseLong(validtime), 1000);
							cdt.start();
						} else {
							tv_countdowntime.setText("点名已结束");
						}
					} else {
						tv_countdowntime.setVisibility(View.GONE);
					}

					// 防止多添加
					if (page == 1) {
						ctruserList.clear();
					}

					// 加载数据
					if (ctrUsers != null && ctrUsers.size() > 0) {
						ctruserList.addAll(ctrUsers);
					}

					// The panel choice depends on all rows loaded so far, not only this page.
					if (ctruserList.size() > 0) {
						// 已点名人数大于零
						tv_create_payroll.setVisibility(View.VISIBLE);
						ll_create_payroll.setVisibility(View.VISIBLE);
						tv_buy_insure.setVisibility(View.VISIBLE);
						rl_shuaxin.setVisibility(View.GONE);
						ll_right_refresh.setVisibility(View.VISIBLE);
					} else {
						// 未点名人数为零
						ll_create_payroll.setVisibility(View.GONE);
						rl_shuaxin.setVisibility(View.VISIBLE);
						ll_right_refresh.setVisibility(View.GONE);
					}

					// curStatus may be null here when no reply has carried a status. Status 0 shows
					// the not-started panel, 1 and 2 show the code panel, and 3 brings back the
					// ll_dianming buttons. Any other value, or null, leaves the panels as they were.
					if ("0".equals(curStatus)) {
						// 尚未开始点名
						ll_hasjob_nodata.setVisibility(View.VISIBLE);
						ll_hasjob_data.setVisibility(View.GONE);
					} else if ("1".equals(curStatus)) {
						// 已开始点名未结束点名
						ll_dmtixing.setVisibility(View.VISIBLE);
						tv_full_tixing.setVisibility(View.VISIBLE);
						ll_hasjob_nodata.setVisibility(View.GONE);
						ll_hasjob_data.setVisibility(View.VISIBLE);
						ll_dianming.setVisibility(View.GONE);
						ll_shuzi.setVisibility(View.VISIBLE);
					} else if ("2".equals(curStatus)) {
						// 已开始点名未结束点名
						ll_dmtixing.setVisibility(View.VISIBLE);
						tv_full_tixing.setVisibility(View.VISIBLE);
						ll_hasjob_nodata.setVisibility(View.GONE);
						ll_hasjob_data.setVisibility(View.VISIBLE);
						ll_dianming.setVisibility(View.GONE);
						ll_shuzi.setVisibility(View.VISIBLE);
					} else if ("3".equals(curStatus)) {
						// 点名已开始已结束
						ll_dmtixing.setVisibility(View.GONE);
						tv_full_tixing.setVisibility(View.GONE);
						ll_hasjob_nodata.setVisibility(View.GONE);
						ll_hasjob_data.setVisibility(View.VISIBLE);
						ll_dianming.setVisibility(View.VISIBLE);
						ll_shuzi.setVisibility(View.GONE);
					}

				} else {
					AppUtils.toastText(CallTheRollActivity.this, msg);
				}
				// Runs for both success and failure statuses, so the list redraws and the pull
				// indicator stops either way.
				adapter.notifyDataSetChanged();
				lv_call_the_roll.onRefreshComplete();
				if (progress != null) {
					if (progress.isShowing()) {
						progress.cancel();
					}
				}
			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
				// Rolls back the page a pull-up added. Example: page 3 fails and becomes 2, so the
				// next pull-up asks for 3 again. A failed pull-down leaves page at 1.
				if (lv_call_the_roll.isRefreshing()
						&& lv_call_the_roll.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END
						&& page > 1) {
					page--;
				}
				lv_call_the_roll.onRefreshComplete();
				if (progress != null) {
					if (progress.isShowing()) {
						progress.cancel();
					}
				}
			}
		}.dateGet(CTRUrlManage.getCTRUserUrl(this, json), this);
	}

	/**
	 * Starts or stops a roll call. Its otype and onoff parameters hide the fields of the same
	 * name; callers pass the field values. The position sent is DefineUtil.LA and LO, not this
	 * class's latitude and longitude fields.
	 */
	private void getCTRCode(String otype, String onoff) {

		JSONObject json = new JSONObject();
		try {
			json.put("jobid", curentJobId);
			json.put("otype", otype);
			json.put("onoff", onoff);
			json.put("la", DefineUtil.LA);
			json.put("lo", DefineUtil.LO);
			json.put("time", System.currentTimeMillis());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> arg0) {

				String status = JsonUtils.getJsonParam(arg0.result, "status");
				String msg = JsonUtils.getJsonParam(arg0.result, "msg");
				String validtime = JsonUtils.getJsonParam(arg0.result,
						"validtime");
				String address = JsonUtils.getJsonParam(arg0.result, "address");
				// Written before the status check, so even a failed reply replaces curStatus.
				// tv_stop reads it on the next press.
				curStatus = JsonUtils.getJsonParam(arg0.result,
						"rollcallstatus");
				String tip = JsonUtils.getJsonParam(arg0.result, "tip");
				String endbtntip = JsonUtils.getJsonParam(arg0.result,
						"endbtntip");
				// code and url go straight into the fields that the QR dialog reads.
				code = JsonUtils.getJsonParam(arg0.result, "code");
				url = JsonUtils.getJsonParam(arg0.result, "url");

				// The tip and address are applied before the status check, so a failed reply still
				// updates them.
				if (tip != null && !tip.equals("")) {
					tv_full_tixing.setText(tip);
					tv_full_tixing.setVisibility(View.VISIBLE);
				} else {
					tv_full_tixing.setVisibility(View.GONE);
				}

				if (address != null && !address.equals("")) {
					tv_address.setText("当前位置 : " + address);
				} else {
					tv_address.setText("当前位置 : 暂无位置信息");
				}

				if (status != null && status.equals("0")) {

					// 大头提醒
					if (endbtntip != null && !endbtntip.equals("")) {
						ll_dmtixing.setVisibility(View.VISIBLE);
						tv_dmtixing.setText(endbtntip);
					} else {
						ll_dmtixing.setVisibility(View.GONE);
					}

					if (code != null && !code.equals("")) {

						tv_shuzi.setText(code);
					} else {
						url = "";
						tv_shuzi.setText("");
					}

					if (validtime != null && !validtime.equals("")) {
						if (Integer.parseInt(validtime) > 0) {
							tv_countdowntime.setVisibility(View.VISIBLE);
							cdt = new MyCountDownTimer(
									Long.parseLong(validtime), 1000);
							cdt.start();
						} else {
							tv_countdowntime.setText("点名已结束");
						}
					} else {
						// An empty validtime here makes the countdown INVISIBLE, keeping its
						// space, whereas getCTRUserData uses GONE.
						tv_countdowntime.setVisibility(View.INVISIBLE);
					}

					// The same status-to-panel mapping as in getCTRUserData. This branch runs only
					// for a reply with status "0".
					if (curStatus.equals("0")) {
						// 尚未开始点名
						ll_hasjob_nodata.setVisibility(View.VISIBLE);
						ll_hasjob_data.setVisibility(View.GONE);
					} else if (curStatus.equals("1")) {
						// 已开始点名未结束点名
						ll_dmtixing.setVisibility(View.VISIBLE);
						tv_full_tixing.setVisibility(View.VISIBLE);
						ll_hasjob_nodata.setVisibility(View.GONE);
						ll_hasjob_data.setVisibility(View.VISIBLE);
						ll_dianming.setVisibility(View.GONE);
						ll_shuzi.setVisibility(View.VISIBLE);
					} else if (curStatus.equals("2")) {
						// 已开始点名未结束点名
						ll_dmtixing.setVisibility(View.VISIBLE);
						tv_full_tixing.setVisibility(View.VISIBLE);
						ll_hasjob_nodata.setVisibility(View.GONE);
						ll_hasjob_data.setVisibility(View.VISIBLE);
						ll_dianming.setVisibility(View.GONE);
						ll_shuzi.setVisibility(View.VISIBLE);
					} else if (curStatus.equals("3")) {
						// 点名已开始已结束
						ll_dmtixing.setVisibility(View.GONE);
						tv_full_tixing.setVisibility(View.GONE);
						ll_hasjob_nodata.setVisibility(View.GONE);
						ll_hasjob_data.setVisibility(View.VISIBLE);
						ll_dianming.setVisibility(View.VISIBLE);
						ll_shuzi.setVisibility(View.GONE);
					}

				} else {
					AppUtils.toastText(CallTheRollActivity.this, msg);
				}
				// Runs on both success and failure statuses. The user list is not changed by this
				// request, so this only redraws it and stops the pull indicator.
				adapter.notifyDataSetChanged();
				lv_call_the_roll.onRefreshComplete();
				if (progress != null) {
					if (progress.isShowing()) {
						progress.cancel();
					}
				}
			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
				if (progress != null) {
					if (progress.isShowing()) {
						progress.cancel();
					}
				}
			}
		}.dateGet(CTRUrlManage.getCTRCode(this, json), this);

	}

	/**
	 * Counts down the roll call's remaining time on the main thread and reloads the screen when it
	 * reaches zero.
	 */
	class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Reloading fetches a fresh validtime and status, which may start a new timer or show
			// the ended state.
			getCTRUserData();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
			// Formatting in GMT treats the remaining milliseconds as a plain duration. Example:
			// 3,725,000 ms shows 01:02:05. A duration of 24 hours or more wraps, because HH counts
			// hours within a day.
			formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
			String hms = formatter.format(millisUntilFinished);
			tv_countdowntime.setText(hms);
		}
	}

	/**
	 * Picks the best enabled provider for a fine, low-power fix without altitude or bearing, then
	 * registers a listener with a one-second minimum interval and no minimum distance.
	 */
	private void getLocation() {
		// 获取位置信息
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		// 是否需要获取海拔
		criteria.setAltitudeRequired(false);
		// 是否需要获取方位
		criteria.setBearingRequired(false);
		// 是否允许有费用支出，如流量、GPS开启
		criteria.setCostAllowed(true);
		// 设置对电量的要求
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		// 获取系统的位置服务
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// 获取当前条件下最优的定位程序
		provider = locationManager.getBestProvider(criteria, true);
		Log.d("provider", provider);
		llistener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				Log.i("onLocationChanged", "come in");
				if (null != location) {
					Log.w("Location",
							"Current altitude = " + location.getAltitude());
					Log.w("Location",
							"Current latitude = " + location.getLatitude());
				}

				// 移除定位服务的监听
				locationManager.removeUpdates(this);
				// 停用该测试位置提供器
				locationManager.setTestProviderEnabled(provider, false);
			}

			@Override
			public void onProviderDisabled(String provider) {
				Log.i("onProviderDisabled", "come in");
			}

			@Override
			public void onProviderEnabled(String provider) {
				Log.i("onProviderEnabled", "come in");
			}

			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {
				Log.i("onStatusChanged", "come in");
			}
		};
		locationManager.requestLocationUpdates(provider, 1000, 0, llistener);

	}

	/**
	 * 显示职位下拉框
	 */
	protected void showPopwindow() {
		// Swaps the job title's arrow to the open icon. The dismiss listener restores the closed
		// one.
		Drawable drawable = getResources().getDrawable(R.drawable.arrow08);
		// 设置指示箭头
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// setCompoundDrawables draws with the bounds set on the drawable, so the setBounds call
		// above is needed for the arrow to show.
		tv_job.setCompoundDrawables(null, null, drawable, null);

		View view = LayoutInflater.from(this).inflate(
				R.layout.spinner_popwindow, null);
		lv_pop = (ListView) view.findViewById(R.id.lv_pop);
		lv_pop.setAdapter(new CTRPopJobsAdapter(this, ctrJosbs));
		lv_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing a job stops the countdown, closes the popup, makes that job current and
				// reloads page 1 of its users.
				if (cdt != null) {
					cdt.cancel();
				}
				mPopupWindow.dismiss();
				mPopupWindow = null;
				curentJobId = ctrJosbs.get(position).getJobid();
				curentJobName = ctrJosbs.get(position).getTitle();
				tv_job.setText(curentJobName);

				// 刷新列表
				page = 1;
				getCTRUserData();
			}
		});

		// A full-screen popup with a transparent background. A touch on its root view that the job
		// list does not consume closes it.
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);

		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		mPopupWindow.setBackgroundDrawable(dw);

		MyPopupDismissLsn dismissLsn = new MyPopupDismissLsn();
		mPopupWindow.setOnDismissListener(dismissLsn);

		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}
				// Returning false leaves the touch unconsumed.
				return false;
			}
		});

	}

	class MyPopupDismissLsn implements PopupWindow.OnDismissListener {

		@SuppressLint("NewApi")
		@Override
		public void onDismiss() {
			// mPopupWindow may already be null here, because the item click and touch handlers
			// null it right after dismiss.
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
			Drawable drawable = getResources().getDrawable(R.drawable.arrow07);
			// 恢复指示箭头
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tv_job.setCompoundDrawables(null, null, drawable, null);

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes: 1 and 2 come from the create screen, 3 from the user detail screen and 4
		// from search.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// 新建点名
				if (cdt != null) {
					cdt.cancel();
				}
				getCTRData();
			}
			break;

		case 2:
			if (resultCode == RESULT_OK) {
				// 无数据时新建点名
				if (cdt != null) {
					cdt.cancel();
				}
				getCTRData();
			}
			break;

		case 3:
			if (resultCode == RESULT_OK) {
				// 详情页返回的用户信息

				CTRUsers ctrUsers = (CTRUsers) data
						.getSerializableExtra("ctrUsers");
				// Replaces the row recorded in checkPosition when the detail screen was opened,
				// keeping its place in the list.
				ctruserList.set(checkPosition, ctrUsers);
				adapter.notifyDataSetChanged();

			}
			break;

		case 4:
			if (resultCode == RESULT_OK) {
				// 搜索详情
				curentJobId = data.getStringExtra("curjobid");
				curentJobName = getJobName(curentJobId);
				tv_job.setText(curentJobName);
				page = 1;
				if (cdt != null) {
					cdt.cancel();
				}
				getCTRUserData();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Shows a bottom popup asking for a reason. Confirming with a valid reason sends Delete for
	 * the user at position and closes the popup before the reply arrives.
	 */
	public void showDeletePop(final int position) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.ctr_delete_popwindow, null);
		et_yuanyin = (EditText) view.findViewById(R.id.et_yuanyin);
		TextView tv_pop_left = (TextView) view.findViewById(R.id.tv_pop_left);
		TextView tv_pop_right = (TextView) view.findViewById(R.id.tv_pop_right);
		TextView view1 = (TextView) view.findViewById(R.id.tv_pop_title);

		deletePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		deletePop.setOutsideTouchable(true);
		deletePop.setAnimationStyle(R.style.MenuAnimationFade);
		deletePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		deletePop.setBackgroundDrawable(new BitmapDrawable());

		tv_pop_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (deletePop != null && deletePop.isShowing()) {
					deletePop.dismiss();
					deletePop = null;
				}
			}
		});

		tv_pop_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String yuanyin = et_yuanyin.getText().toString();

				// The reason must be 2 to 14 characters long: "a" is refused, "ab" accepted, and
				// 15 characters refused, matching the toast text.
				if (null != yuanyin && !yuanyin.equals("")
						&& yuanyin.length() > 1 && yuanyin.length() < 15) {
					// 获取用户id
					String resumeid = ctruserList.get(position).getResumedateid();
					Delete(resumeid, yuanyin, position);

					if (deletePop != null && deletePop.isShowing()) {
						deletePop.dismiss();
						deletePop = null;
					}

				} else {
					AppUtils.toastText(CallTheRollActivity.this, "请输入拒绝原因 (2-14个字)");
				}
			}
		});

		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (deletePop != null && deletePop.isShowing()) {
					deletePop.dismiss();
					deletePop = null;
				}
				return false;
			}
		});

		// Anchored to the hidden view at the bottom of the window.
		deletePop.showAtLocation(hide, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Asks the server to remove one user from the roll call, with the reason as the remark.
	 * resumedateid is sent as a one-element JSON array.
	 */
	protected void Delete(String resumeid, String yuanyin, final int position) {
		JSONObject json = new JSONObject();
		// JSONArray数组，用于存放resumeid
		JSONArray array = new JSONArray();
		try {
			array.put(resumeid);
			json.put("resumedateid", array);
			json.put("remark", yuanyin);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> arg0) {

				String status = JsonUtils.getJsonParam(arg0.result, "status");
				String msg = JsonUtils.getJsonParam(arg0.result, "msg");

				if ("0".equals(status)) {
					// Removes the row by the index captured when the popup opened.
					ctruserList.remove(position);
					// usersum holds the count from the last list load, and the header count drops
					// by one with the removed row. An empty count keeps showing 0.
					if (usersum != null && !usersum.equals("")) {
						// usersum must be a decimal integer string here; parseInt throws
						// otherwise. Example: "12" becomes "11".
						usersum = String.valueOf(Integer.parseInt(usersum) - 1);
					} else {
						usersum = "0";
					}
					tv_hasctr_count.setText("今日已点名" + usersum + "人");
					adapter.notifyDataSetChanged();
				}
				// The server message is shown as a toast whether or not the delete succeeded.
				AppUtils.toastText(CallTheRollActivity.this, msg);
			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {

			}
		}.dateGet(CTRUrlManage.getDeleteUrl(this, json), this);
	}

	/**
	 * Fetches the server clock and, on status "0", opens the salary screen for the current job
	 * with that time as both its start and end. A failed request opens nothing.
	 */
	public void getServerTime() {

		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> arg0) {
				String status = JsonUtils.getJsonParam(arg0.result, "status");
				if (status.equals("0")) {
					serverTime = JsonUtils.getJsonParam(arg0.result, "time");
					startActivity((new Intent(CallTheRollActivity.this,
							CalculateSalaryActivity.class))
							.putExtra("jobid", curentJobId)
							.putExtra("curStartTime", serverTime)
							.putExtra("curEndTime", serverTime));
				}
			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
			}
		}.dateGet(ApplyDetailsUrl.getSystemDateUrl(this), this);

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down reloads from page 1, so the success path replaces ctruserList instead of
		// appending.
		page = 1;
		if (cdt != null) {
			cdt.cancel();
		}
		getCTRUserData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is raised before the request. The failure path lowers it again for a pull-up,
		// so a failed page is asked for again next time.
		page++;
		if (cdt != null) {
			cdt.cancel();
		}
		getCTRUserData();
	}
}
