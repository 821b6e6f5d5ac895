/*
 * Shows a paged, date-filtered list of payable groups for one job, lets the user select groups,
 * bulk-set amounts and move on to payment. onCreateView resolves the job id and optional work date
 * from the launching intent, then calls getData. Each response fills the shared static mList and
 * resets or restores the footer's selected count and total. A first-page response without a work
 * date opens DatePickerActivity instead, and its result (request 2, result 3) reloads with the
 * chosen range. The count and total live in person1 and totalMon, written by the adapter callback,
 * the select-all checkbox and page-1 loads, and gate the pay button.
 */
package com.dalvilor.tanlubss.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvilor.tanlu.biz.DatePickerActivity;
import com.dalvilor.tanlu.biz.PayRollActivity;
import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.SearchActivity;
import com.dalvilor.tanlubss.adapter.MyAdapter;
import com.dalvilor.tanlubss.bean.Group;
import com.dalvilor.tanlubss.bean.PreparePay;
import com.dalvilor.tanlubss.url.PaySalaryUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CustomProgress;
import com.dalvilor.tanlubss.view.Timestamp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PreparePayFragment extends Fragment implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ExpandableListView> {
	/**
	 * Assigned in onAttach only when the host activity implements the interface; onCreateView
	 * calls back without a null check, and getData calls backJob the same way, so the host must
	 * implement both.
	 */
	private CallBack back;
	private CallBackJob backJob;
	private TextView et_layout_pre_fragment, iv_layout_pre_fragment_scr,
			tv_layoout_pre_fra_num, tv_layout_pre_fra_total, tv_lay_pre_fra_modi;
	private List<Date> dates;
	private DatePicker date;
	private LinearLayout ll_right, ll_check;
	private CheckBox cb_pre_fra;
	private String startDate, endDate, dPEndTime, dPStartTime;
	private PopupWindow popupWindow;
	private PullToRefreshExpandableListView expandableListView;
	private String content, startdate, enddate, workdate;
	private MyAdapter adapter;
	private PreparePay preparePay;
	private CustomProgress progress;
	private Button quXiao, queDing;
	private View container_alert, emptyView;
	private EditText et1;
	/**
	 * isOK becomes true once a successful response carries a paylist, and the date-picker button
	 * does nothing until then.
	 */
	private boolean isOK, isOK1, isOK2;
	private String jobid;
	/**
	 * Static, so every instance of this fragment shares one list; handleMessage also sends it to
	 * PayRollActivity as an extra.
	 */
	public static ArrayList<Group> mList;
	/**
	 * The page number grows by one each time the list is scrolled to its end, and is reset to 1 by
	 * pull-down refresh and by a newly picked date range.
	 */
	private int page = 1;
	private int size = 10;
	private ExpandableListView actualListview;
	private boolean isFocus = true;
	public int count = 1;
	/**
	 * Selected-group count and summed amount behind the footer; the pay button proceeds only when
	 * both are non-zero.
	 */
	private int person1;
	private double totalMon;

	public interface CallBack {
		public void backDate(String startDate, String endDate);
	}
	public interface CallBackJob {
		public void jobType(double fee, String paymethod);
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (getActivity() != null) {
			if (getActivity() instanceof CallBack) {
				back =  (CallBack) getActivity();
			}
			if (getActivity() instanceof CallBackJob) {
				backJob =  (CallBackJob) getActivity();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.layout_prepare_pay_fragment, null);
		init(view);
		mList = new ArrayList<Group>();
		setUpViews(view);
		jobid = getActivity().getIntent().getStringExtra("jobid");
		try {
			workdate = getActivity().getIntent().getStringExtra("workdate");
		} catch (Exception e) {
			e.printStackTrace();
		}

		long dateLong = System.currentTimeMillis();
		String date = Timestamp.getDateToString(dateLong + "");
		// Falls back to the job id that onPause last stored in DefineUtil, so the job carries over
		// when the intent has none.
		if (jobid == null || "".equals(jobid)) {
			jobid = DefineUtil.jobid;
		}
		progress = CustomProgress.show(getActivity(), "加载中······", true);

		// 这里以当前时间作为初始时间
		if (workdate != null && !workdate.equals("")) {
			// A passed work date becomes both ends of a one-day range, stored in startDate/endDate
			// so paging and refresh reuse it.
			date = Timestamp.getDateToString(workdate);
			startDate = date;
			endDate = date;
			getData(jobid, date, date, page, size);
		} else {
			// 没有传入workdate时使用当前日期
			getData(jobid, date, date, page, size);
		}
		tv_lay_pre_fra_modi.setOnClickListener(this);
		et_layout_pre_fragment.setOnClickListener(this);
		iv_layout_pre_fragment_scr.setOnClickListener(this);
		ll_right.setOnClickListener(this);
		// The adapter reports every selection change here, keeping the footer labels and the
		// fields used by the pay button in step.
		adapter = new MyAdapter(getActivity(), mList, new MyAdapter.CallBackData() {

			@Override
			public void callBack(double totalMon, int person) {
				tv_layoout_pre_fra_num.setText("去支付(" + String.valueOf(person)
						+ ")");
				tv_layout_pre_fra_total.setText(String.valueOf(totalMon));
				person1 = person;
				PreparePayFragment.this.totalMon = totalMon;
			}
		}, isFocus);

		actualListview.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		expandableListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		expandableListView.setOnRefreshListener(this);
		emptyView = LayoutInflater.from(getActivity()).inflate(
				R.layout.empty_view_layout, null);
		tv_layout_pre_fra_total.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Fires on every total update, including the "0.0" written on page-1 loads; "0.0"
				// parses to zero and greys the pay button, any non-zero total turns it green.
				Double today = Double.valueOf(s.toString());
				if (today != 0) {
					isOK1 = true;
					ll_right.setBackgroundResource(R.color.greed14ae67);
				} else {
					isOK1 = false;
					ll_right.setBackgroundResource(R.color.grey_unChecked);
				}
			}
		});
		ll_check.setOnClickListener(this);
		cb_pre_fra.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				int num = 0;
				// BigDecimal sums the string amounts exactly, so "0.10" plus "0.20" gives 0.30
				// rather than a binary rounding error; unchecking leaves total at zero.
				BigDecimal total = new BigDecimal("0.00");
				if (isChecked) {
					for (int i = 0; i < mList.size(); i++) {
						BigDecimal amount = new BigDecimal(mList.get(i)
								.getTextmis());
						total = total.add(amount);
						mList.get(i).setChecked(true);
						num++;
					}
				} else {
					for (int i = 0; i < mList.size(); i++) {
						mList.get(i).setChecked(false);
					}
					num = 0;
				}

				person1 = num;
				totalMon = total.doubleValue();
				tv_layoout_pre_fra_num.setText("去支付(" + String.valueOf(person1)
						+ ")");
				// Setting the total text also triggers the watcher above, which recolours the pay
				// button.
				tv_layout_pre_fra_total.setText(String.valueOf(totalMon));
				adapter.notifyDataSetChanged();

			}
		});
		back.backDate(startdate, enddate);
		return view;

	}

	@Override
	public void onPause() {
		// Stores the current job id for the fallback in onCreateView.
		DefineUtil.jobid = jobid;
		super.onPause();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		isFocus = true;
		adapter.notifyDataSetChanged();
		// Request 1 with result 2 copies the returned "money" value into every date entry of every
		// group.
		if (requestCode == 1 && resultCode == 2) {
			if (data.getExtras() != null) {
				for (int i = 0; i < mList.size(); i++) {
					for (int j = 0; j < mList.get(i).getResumedatelist().size(); j++) {
						String money = data.getStringExtra("money");
						mList.get(i).getResumedatelist().get(j)
								.setNums(Double.valueOf(money));
					}
				}
			}
			adapter.notifyDataSetChanged();
		} else if (requestCode == 2 && resultCode == 3) {
			startDate = data.getStringExtra("startdate");
			endDate = data.getStringExtra("enddate");
			// A non-empty work date stops the next page-1 response from reopening
			// DatePickerActivity, which would otherwise loop after each pick.
			workdate = "1";
			progress = CustomProgress.show(getActivity(), "加载中", true);
			mList.clear();
			page = 1;
			getData(jobid, startDate, endDate, page, size);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds a non-cancelable dialog for entering one amount that is applied to every date entry
	 * of every group.
	 */
	public void getDialog() {
		container_alert = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_bulk_changes, null);
		et1 = (EditText) container_alert.findViewById(R.id.password);
		quXiao = (Button) container_alert.findViewById(R.id.quXiao);
		queDing = (Button) container_alert.findViewById(R.id.queDing);
		final Dialog dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.setCancelable(false);
		dialog.show();
		dialog.getWindow().setContentView(container_alert);
		// Clearing these flags lets the EditText inside the AlertDialog receive keyboard input,
		// and the soft-input mode shows the keyboard at once.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// 监听金额输入框，限制输入两位小数，且不能以.开头
		et1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String temp = s.toString();
				int d = temp.indexOf(".");
				if (d >= 0) {
					// Trims past two decimals: for "12.345" the dot is at 2 and 6-2-1=3 digits
					// follow, so the char at index 5 is deleted, giving "12.34"; a lone leading
					// dot, as in ".5", is removed to give "5".
					if (temp.length() - d - 1 > 2) {
						s.delete(d + 3, d + 4);
					} else {
						if (d == 0) {
							s.delete(d, d + 1);
						}
					}
				}
			}
		});
		quXiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		queDing.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				content = AppUtils.toStringTrim(et1);
				// An empty entry leaves all amounts unchanged; the dialog is already dismissed
				// either way.
				if (content.length() > 0) {
					for (int i = 0; i < mList.size(); i++) {
						for (int j = 0; j < mList.get(i).getResumedatelist()
								.size(); j++) {
							mList.get(i).getResumedatelist().get(j)
									.setNums(Double.valueOf(content));
						}
					}
				}
				isFocus = true;
				adapter.notifyDataSetChanged();
			}
		});
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_check:
			// Toggling the checkbox fires its change listener, which does the select-all or
			// clear-all work.
			if (cb_pre_fra.isChecked()) {
				cb_pre_fra.setChecked(false);
			} else {
				cb_pre_fra.setChecked(true);
			}
			break;
		case R.id.ll_right:
			isFocus = false;
			adapter.notifyDataSetChanged();
			// The message is posted only when something is selected and the sum is non-zero.
			if (person1 != 0 && totalMon != 0) {
				handler.sendEmptyMessage(1);
			}

			break;
		case R.id.et_layout_pre_fragment: // 搜索框
			intent.setClass(getActivity(), SearchActivity.class);
			intent.putExtra("startdate", startdate);
			intent.putExtra("enddate", enddate);
			intent.putExtra("jobid", jobid);
			startActivity(intent);
			break;
		case R.id.iv_layout_pre_fragment_scr:
			// Opens the picker with the job start and end times captured from the first-page
			// response; nothing happens before a response has set isOK.
			if (isOK) {
				intent.setClass(getActivity(), DatePickerActivity.class);
				intent.putExtra("getJobstarttime", dPStartTime);
				intent.putExtra("getJobendtime", dPEndTime);
				startActivityForResult(intent, 2);
			}

			break;
		case R.id.tv_lay_pre_fra_modi:
			// Bulk edit is ignored while the list is empty.
			if (mList.size() == 0) {
				break;
			}
			isFocus = false;
			adapter.notifyDataSetChanged();
			getDialog();

			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Starts PayRollActivity with the displayed total text, the whole list, the job id and
			// the pay method from the most recent response.
			case 1:
				isFocus = true;
				adapter.notifyDataSetChanged();
				Intent intent = new Intent();
				if (getActivity() != null) {
					intent.setClass(getActivity(), PayRollActivity.class);
					intent.putExtra("money", tv_layout_pre_fra_total.getText().toString());
					intent.putExtra("list", mList);
					intent.putExtra("jobid", jobid);
					intent.putExtra("paymethod",preparePay.getPaymethod());
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Parses a "yyyy.MM.dd" string; a string that does not parse is logged and null is returned.
	 */
	public Date StringToDate(String strDate) {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy.MM.dd");
		Date date = null;
		try {
			date = fmt.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Parses a "yyyy.MM.dd" string and returns the following day; Calendar rolls a month's last
	 * day into the next month.
	 */
	public Date DateAdd(String StrDate) {
		Date date = null;
		Calendar cal = null;
		try {
			String smon = StrDate;
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy.MM.dd");
			date = simpleDateFormat.parse(smon);
			cal = Calendar.getInstance();
			cal.setTime(date);
			cal.add(Calendar.DAY_OF_MONTH, 1);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return cal.getTime();
	}

	/**
	 * 初始化
	 * 
	 * @param view
	 */
	public void init(View view) {
		et_layout_pre_fragment = (TextView) view
				.findViewById(R.id.et_layout_pre_fragment);
		iv_layout_pre_fragment_scr = (TextView) view
				.findViewById(R.id.iv_layout_pre_fragment_scr);

		expandableListView = (PullToRefreshExpandableListView) view
				.findViewById(R.id.nearby_listview);
		expandableListView.setOnScrollListener(new ScrollListener());

		tv_layoout_pre_fra_num = (TextView) view
				.findViewById(R.id.tv_layoout_pre_fra_num);
		tv_layout_pre_fra_total = (TextView) view
				.findViewById(R.id.tv_layout_pre_fra_total);
		tv_lay_pre_fra_modi = (TextView) view
				.findViewById(R.id.tv_lay_pre_fra_modi);

		ll_right = (LinearLayout) view.findViewById(R.id.ll_right);
		cb_pre_fra = (CheckBox) view.findViewById(R.id.cb_pre_fra);
		ll_check = (LinearLayout) view.findViewById(R.id.ll_check);
		// The inner ExpandableListView must be set here before setUpViews, which attaches its
		// touch listener to it.
		actualListview = expandableListView.getRefreshableView();
	}

	/**
	 * Updates only the footer labels; person1 and totalMon keep their values.
	 */
	public void setTv(double totalMoney, int personNum) {
		tv_layoout_pre_fra_num.setText("去支付(" + String.valueOf(personNum) + ")");
		tv_layout_pre_fra_total.setText(String.valueOf(totalMoney));
	}

	private void setUpViews(View view) {
		expandableListView = (PullToRefreshExpandableListView) view
				.findViewById(R.id.nearby_listview);
		// Hides the keyboard when a touch starts on the list; returning false lets the list still
		// handle the touch.
		actualListview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				return false;
			}
		});

	}

	private final class ScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// State 1 is SCROLL_STATE_TOUCH_SCROLL; clearing focus there takes it off any focused
			// field in the list while the user drags.
			if (1 == scrollState) {
				view.clearFocus();
			}
			// Reaching the last position while idle requests the next page with the current range,
			// appended by getData.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& view.getLastVisiblePosition() == view.getCount() - 1) {
				progress = CustomProgress.show(getActivity(), "加载中", true);
				page++;
				getData(jobid, startDate, endDate, page, size);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	}

	/**
	 * The parameters shadow the fields of the same name, so the callback checks the page this
	 * request asked for.
	 */
	public void getData(final String jobid, final String startdate,
			final String enddate, final int page, int size) {
		if (getActivity() != null) {
			new XHttpuTools() {
				@Override
				public void initViews(ResponseInfo<String> responseInfo) {
					Log.i("TAG", responseInfo.result);
					preparePay = JsonUtils.parse(responseInfo.result,
							PreparePay.class);
					if (progress != null && progress.isShowing()) {
						progress.cancel();
					}
					// Status "0" is success; any other status shows the server's message and
					// disables the date picker.
					if (preparePay.getStatus().equals("0")) {
						// A first page loaded without a work date sends the user to pick a range,
						// keeping the job's start and end times for later picker launches.
						if (page == 1 && (workdate == null
								|| workdate.equals(""))) {
							Intent intent = new Intent();
							if (getActivity() != null) {
								intent.setClass(getActivity(),
										DatePickerActivity.class);
								dPStartTime = preparePay.getJobstarttime();
								dPEndTime = preparePay.getJobendtime();
								intent.putExtra("getJobstarttime", dPStartTime);
								intent.putExtra("getJobendtime", dPEndTime);
								startActivityForResult(intent, 2);
								count++;
							}
						}
						if (preparePay.paylist != null) {
							isOK = true;

							// Page 1 replaces the list, later pages append; an empty paylist
							// leaves the list as it was.
							if (preparePay.paylist.size() > 0) {
								if (page == 1) {
									mList.clear();
								}
								mList.addAll(preparePay.paylist);
							}
							backJob.jobType(preparePay.getFee(), preparePay.getPaymethod());
							// A first page clears the selection and expands the first group if it
							// has date entries; later pages redisplay the current selection.
							if (page == 1) {
								person1 = 0;
								totalMon = 0;
								tv_layoout_pre_fra_num.setText("去支付(0)");
								tv_layout_pre_fra_total.setText("0.0");
								if (preparePay.paylist.size() != 0
										&& preparePay.paylist.get(0) != null) {
									if (preparePay.paylist.get(0)
											.getResumedatelist().size() != 0) {
										actualListview.expandGroup(0);
									}
								}
							} else {
								tv_layoout_pre_fra_num.setText("去支付("
										+ person1 + ")");
								tv_layout_pre_fra_total.setText(String
										.valueOf(totalMon));
							}
						} else {
							isOK = false;
						}
						if (preparePay.getTotalnum() == 0
								&& getActivity() != null) {
							Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
						}
					} else {
						isOK = false;
						if (getActivity() != null) {
							AppUtils.toastText(getActivity(),
									preparePay.getMsg());
						}
					}
					// Runs on both success and error status so the refresh spinner stops and the
					// list redraws.
					expandableListView.setEmptyView(emptyView);
					expandableListView.onRefreshComplete();
					adapter.notifyDataSetChanged();
				}

				@Override
				public void failureInitViews(HttpException error, String msg) {
					// On network failure the list and selection stay as they were; only the
					// spinner and refresh indicator are cleared.
					if (progress != null && progress.isShowing()) {
						progress.cancel();
					}
					expandableListView.onRefreshComplete();
				}

			}.dateGet(PaySalaryUrl.PreparePaySalaryUrl(jobid, startdate,
					enddate, page, size, getActivity()), getActivity());
		}

	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ExpandableListView> refreshView) {
		// Pull-down reloads page 1 of the current range without showing the progress dialog.
		page = 1;
		getData(jobid, startDate, endDate, page, size);
	}

	/** 上拉触发事件 */
	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ExpandableListView> refreshView) {
	}

}
