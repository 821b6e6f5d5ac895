/*
 * Backs an expandable list where each group is one day's work record and its children are that
 * day's roll-call entries. Group rows show the date, the workload and warning markers, and offer
 * buttons to change the workload, delete the day, or remove it locally when the type is "Search".
 * Deleting, changing the workload and clearing a warning each send a request through XHttpuTools
 * and touch the shared list only when the response status is "0". Every change to the list ends in
 * notifyDataSetChanged, so rows are rebound and their listeners pick up the new positions. The
 * host learns about changes through DeleteCallBack, which gets "1" when the list becomes empty and
 * "2" otherwise, and through WorkloadCallBack.
 */
package com.dalvilor.tanlubss.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.CSData.CSUsers.ResumeDates;
import com.dalvilor.tanlubss.bean.CSData.CSUsers.ResumeDates.RollCalls;
import com.dalvilor.tanlubss.url.CTRUrlManage;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.WorkloadCallBack;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.MyAlertDialog;
import com.dalvilor.tanlubss.view.Timestamp;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pop-up state lives in fields. Each field is set to null when its window is dismissed, so the
 * close paths check it before dismissing again.
 */
public class CSExpListviewAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Used for inflating views and toasts, and by showDeletePop as an Activity to find the anchor
	 * view.
	 */
	private Context context;
	/**
	 * Held by reference, not copied. Removals and edits made here change the caller's list.
	 */
	private List<ResumeDates> list;
	private DeleteCallBack deleteCallBack;
	private WorkloadCallBack workloadCallBack;
	private PopupWindow pop;
	private PopupWindow deletePop;
	private EditText et_yuanyin;
	private TextView tv_pop_right;
	private TextView tv_pop_left;
	/**
	 * Anchor view for the exception pop-up, shown at the bottom of it.
	 */
	private View hide;
	/**
	 * Only "Search" makes the local remove button visible.
	 */
	private String type;
	

	/**
	 * The list may be null; the count methods then report zero groups.
	 */
	public CSExpListviewAdapter(Context context,String type,View hide, List<ResumeDates> resumedatedtos, WorkloadCallBack callBack, 
			DeleteCallBack deletecallback) {
		this.context = context;
		this.list = resumedatedtos;
		this.workloadCallBack = callBack;
		this.deleteCallBack = deletecallback;
		this.hide = hide;
		this.type = type;
	}

	@Override
	public int getGroupCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Guards against a null list, an out-of-range index and a null group. A group with a
		// non-null but empty roll-call list gives 0 children.
		return (list != null && list.size() > groupPosition && list.get(groupPosition) != null) ? list.get(groupPosition).getRollcall().size()
				: 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return (list != null && list.size() > groupPosition) ? list.get(groupPosition) : null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return (list != null && list.size() > groupPosition && list.get(groupPosition) != null) ? list.get(groupPosition).getRollcall()
				.get(childPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions. After a removal the same id can point to a different day, and
		// notifyDataSetChanged redraws everything anyway.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are display-only; taps on them are not reported as selections.
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Read without the null check the count methods use; getGroupCount returning 0 for a null
		// list keeps this from running in that case.
		final ResumeDates resumeDates = list.get(groupPosition);
		ParentViewHolder PHolder;
		// Standard holder pattern: inflate and look up the views once, then reuse the cached views
		// from the tag when a row is recycled.
		if (convertView == null) {
			PHolder = new ParentViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.explv_item_parent, null);

			PHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			PHolder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
			PHolder.tv_remove = (TextView) convertView.findViewById(R.id.tv_remove);
			PHolder.tv_workload_num = (TextView) convertView.findViewById(R.id.tv_workload_num);
			PHolder.tv_p_workload_unit = (TextView) convertView.findViewById(R.id.tv_p_workload_unit);
			PHolder.tv_warning1 = (TextView) convertView.findViewById(R.id.tv_warning1);
			PHolder.tv_warning2 = (TextView) convertView.findViewById(R.id.tv_warning2);
			PHolder.tv_jiantou = (TextView) convertView.findViewById(R.id.tv_jiantou);
			PHolder.ll_workload = (LinearLayout) convertView.findViewById(R.id.ll_workload);

			convertView.setTag(PHolder);
		} else {
			PHolder = (ParentViewHolder) convertView.getTag();
		}
		
		// The arrow drawable follows the expanded state on every bind, because a recycled row may
		// hold the other state.
		if(isExpanded){
			PHolder.tv_jiantou.setBackgroundResource(R.drawable.pay_up);
		}else {
			PHolder.tv_jiantou.setBackgroundResource(R.drawable.pay_down);
		}
		
		if (resumeDates != null) {

			PHolder.tv_date.setText(Timestamp.getDateToMD(resumeDates.getWorkdate()));
			// Parsing and re-printing turns a value such as "08" into "8". Text that is not an
			// integer makes parseInt throw here.
			PHolder.tv_workload_num.setText(Integer.parseInt(resumeDates.getWorkload()) + "");
			
			// With no unit, the workload area is made invisible rather than gone, so the row keeps
			// its space. Hiding it also removes its tap target.
			if (resumeDates.getWorkloadunit() == null || resumeDates.getWorkloadunit().equals("")) {
				PHolder.ll_workload.setVisibility(View.INVISIBLE);
			} else {
				PHolder.ll_workload.setVisibility(View.VISIBLE);
				PHolder.tv_p_workload_unit.setText(resumeDates.getWorkloadunit());
			}
			
			// Check-in exception text drives tv_warning2 and roll-call exception text drives
			// tv_warning1. A listener is attached only when the marker is visible; MyclickListener
			// tells the two apart by view id.
			if (resumeDates.getExceptionbycheckindesc() == null || resumeDates.getExceptionbycheckindesc().equals("")) {
				PHolder.tv_warning2.setVisibility(View.GONE);
			} else {
				PHolder.tv_warning2.setVisibility(View.VISIBLE);
				PHolder.tv_warning2.setOnClickListener(new MyclickListener(groupPosition));
			}

			if (resumeDates.getExceptionbyrollcalldesc() == null || resumeDates.getExceptionbyrollcalldesc().equals("")) {
				PHolder.tv_warning1.setVisibility(View.GONE);
			} else {
				PHolder.tv_warning1.setVisibility(View.VISIBLE);
				PHolder.tv_warning1.setOnClickListener(new MyclickListener(groupPosition));
			}
			
			// The outcome of "remove" is only local: the day leaves the list with no request, so
			// it is just left out of the current calculation shown.
			if(type.equals("Search")){
				PHolder.tv_remove.setVisibility(View.VISIBLE);
				PHolder.tv_remove.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						final MyAlertDialog builder=new MyAlertDialog(context,0,
								"确定", "取消");
						builder.setTitle("移除");
						builder.setMessage("确定移除此天的工作记录吗?移除后将不参与此次工资计算");
						builder.setNegativeButton("", new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								builder.dismiss();
							}
						});
						builder.setPositiveButton("", new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								builder.dismiss();
								// groupPosition was captured when this row was bound.
								// notifyDataSetChanged below rebinds every row so the captured
								// positions match the list again.
								list.remove(groupPosition);
								// The host is told whether any days remain: "1" when the list is
								// now empty, "2" otherwise.
								if(list.size()==0){
									deleteCallBack.getRefresh("1");
								}else {
									deleteCallBack.getRefresh("2");
								}
								notifyDataSetChanged();
							}
						});
					
					}
				});
			}else {
				PHolder.tv_remove.setVisibility(View.GONE);
			}

			// Listeners are re-set on every bind because recycled views still carry listeners from
			// the row they showed before.
			PHolder.tv_delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showDeletePop(groupPosition);
				}
			});

			// The callback writes the confirmed value into this group's record only after the
			// server accepts it (see postChangeWorkload), then redraws.
			PHolder.ll_workload.setOnClickListener(new MyOnClickListener(groupPosition, new ClickCallBack() {

				@Override
				public void getWorkload(int workload) {
					list.get(groupPosition).setWorkload(String.valueOf(workload));
					notifyDataSetChanged();
				}
			}));

		}
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder CHolder;
		if (convertView == null) {
			CHolder = new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.explv_item_child, null);
			CHolder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			CHolder.tv_daka = (TextView) convertView.findViewById(R.id.tv_daka);
			CHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			CHolder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			// Saved once at inflation, so a recycled row that was turned red can go back to the
			// layout's own distance color.
			CHolder.distanceColor = CHolder.tv_distance.getCurrentTextColor();
			CHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			convertView.setTag(CHolder);
		} else {
			CHolder = (ChildViewHolder) convertView.getTag();
		}

		if (list != null) {// 判断数组是否为空
			// Uses the same captured positions the list view passed in; there are no range checks
			// here, unlike getChild.
			RollCalls rollCall = list.get(groupPosition).getRollcall().get(childPosition);
			if (rollCall != null) {
				CHolder.tv_daka.setText(rollCall.getOptdesc());
				
				// Only entries whose description equals this literal show a photo. Without a URL,
				// the image is cleared with an empty path and a fixed drawable is set as its
				// background.
				if (rollCall.getOptdesc().equals("打卡")) {
					
					CHolder.iv_img.setVisibility(View.VISIBLE);
					if (rollCall.getImgurl() == null || rollCall.getImgurl().equals("")) {
						XBitmap.displayImage(CHolder.iv_img, "", context);
						CHolder.iv_img.setBackgroundResource(R.drawable.license);
					} else {
						XBitmap.displayImage(CHolder.iv_img, rollCall.getImgurl(), context);
					}
					
				} else {
					CHolder.iv_img.setVisibility(View.GONE);
				}
				CHolder.tv_time.setText(Timestamp.getHoursMinit(rollCall.getTime()));
				if (rollCall.getDistance() != null && !rollCall.getDistance().equals("")) {
					CHolder.tv_distance.setText("相距"+rollCall.getDistance());
					String distance = rollCall.getDistance();
					// The last character is dropped before parsing; for a distance of "120m",
					// "120" parses to 120, which is above 50, so the text turns red. A value of
					// "30m" gives 30 and restores the saved color.
					String substring = distance.substring(0, distance.length()-1);
					if (Integer.parseInt(substring)>50) {
						CHolder.tv_distance.setTextColor(Color.parseColor("#f96267"));
					} else {
						CHolder.tv_distance.setTextColor(CHolder.distanceColor);
					}
				} else {
					// Clearing the text keeps a recycled row from showing a previous entry's
					// distance.
					CHolder.tv_distance.setText("");
				}
				CHolder.tv_address.setText(rollCall.getAddress());
			}
		}
		return convertView;
	}


	/**
	 * Caches the group row's subviews in the row's tag.
	 */
	class ParentViewHolder {
		TextView tv_date;
		TextView tv_delete;
		TextView tv_remove;
		TextView tv_workload_num;
		TextView tv_p_workload_unit;
		TextView tv_warning1;
		TextView tv_warning2;
		TextView tv_jiantou;
		LinearLayout ll_workload;
	}

	/**
	 * Caches the child row's subviews plus the original distance color.
	 */
	class ChildViewHolder {
		ImageView iv_img;
		TextView tv_daka;
		TextView tv_time;
		TextView tv_distance;
		TextView tv_address;
		int distanceColor;
	}

	/**
	 * Called after a day leaves the list, with "1" if none remain and "2" otherwise.
	 */
	public interface DeleteCallBack {
		public void getRefresh(String state);
	}

	/**
	 * Opens the workload edit dialog for one group. The minus and plus buttons step the value by
	 * one, and confirming sends it to the server.
	 */
	private class MyOnClickListener implements OnClickListener {

		private int groupPosition;
		private ClickCallBack callback;
		public MyOnClickListener(int groupPosition, ClickCallBack clickCallBack) {
			this.groupPosition = groupPosition;
			this.callback = clickCallBack;
		}

		@Override
		public void onClick(View v) {

			// The dialog view is built fresh on each tap, so no state carries over between
			// openings.
			final AlertDialog dialog = new AlertDialog.Builder(context).create();
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_change_workload, null);
			TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
			TextView tv_jian = (TextView) view.findViewById(R.id.tv_jian);
			final EditText et_workload_num = (EditText) view.findViewById(R.id.et_workload_num);
			TextView tv_jia = (TextView) view.findViewById(R.id.tv_jia);
			TextView tv_workload_unit = (TextView) view.findViewById(R.id.tv_workload_unit);
			TextView tv_query = (TextView) view.findViewById(R.id.tv_query);

			// A null workload shows as "0"; any other value is shown as stored.
			if (list.get(groupPosition).getWorkload() == null || list.get(groupPosition).getWorkload().equals("0")) {
				et_workload_num.setText("0");
			} else {
				et_workload_num.setText(list.get(groupPosition).getWorkload());
			}

			// Places the cursor after the prefilled digits.
			et_workload_num.setSelection(et_workload_num.getText().length());
			tv_workload_unit.setText(list.get(groupPosition).getWorkloadunit());
			dialog.setView(view);

			dialog.show();
			// Must run after show(): an AlertDialog window blocks the soft keyboard by default.
			// Clearing these flags and asking for a visible input state lets the keyboard open for
			// the number field.
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

			tv_cancle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			tv_jian.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (et_workload_num.getText().toString() != null && !et_workload_num.getText().toString().equals("")) {
						int showWorkload = Integer.parseInt(et_workload_num.getText().toString());

						// The minus button stops at 0: from 1 it gives 0, and at 0 it only shows a
						// toast.
						if (showWorkload > 0) {
							et_workload_num.setText(String.valueOf(showWorkload - 1));
							et_workload_num.setSelection(et_workload_num.getText().length());
						} else {
							AppUtils.toastText(context, "工作量不能小于0");
						}
					} else {
						AppUtils.toastText(context, "工作量不能为空");
					}
				}
			});

			tv_jia.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (et_workload_num.getText().toString() != null && !et_workload_num.getText().toString().equals("")) {
						int showWorkload;
						try {
							// Unlike the minus path, bad text here is caught and reported instead
							// of thrown.
							showWorkload = Integer.parseInt(et_workload_num.getText().toString().trim());
						} catch (NumberFormatException e) {
							AppUtils.toastText(context, "请输入正确的工作量");
							return;
						}

						// The plus button stops at 24: from 23 it gives 24, and at 24 it only
						// shows a toast.
						if (showWorkload < 24) {
							et_workload_num.setText(String.valueOf(showWorkload + 1));
							et_workload_num.setSelection(et_workload_num.getText().length());
						} else {
							AppUtils.toastText(context, "工作量不能大于24");
						}
					} else {
						AppUtils.toastText(context, "工作量不能为空");
					}
				}
			});

			tv_query.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (et_workload_num.getText().toString() != null && !et_workload_num.getText().toString().equals("")) {
						int showWorkload = Integer.parseInt(et_workload_num.getText().toString().trim());
						// The dialog closes right away; the list entry changes only later, when
						// the response reports success.
						postChangeWorkload(callback, showWorkload, list.get(groupPosition).getResumedateid());
						dialog.dismiss();
					} else {
						AppUtils.toastText(context, "工作量不能为空");
					}
				}
			});
		}

	}

	/**
	 * Sends resumedateid and the new workload as JSON in the URL built by CTRUrlManage. On status
	 * "0", the row-level callback updates the list entry and redraws, then the adapter-wide
	 * callback passes the same value to the host.
	 */
	protected void postChangeWorkload(final ClickCallBack callback, final int showWorkload, String resumedateid) {

		// 0.封装请求参数体
		JSONObject json = new JSONObject();
		try {
			json.put("resumedateid", resumedateid);
			json.put("workload", showWorkload);
		} catch (Exception e) {
			e.printStackTrace();
		}

		new XHttpuTools() {
			public void initViews(ResponseInfo<String> responseInfo) {

				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				// status is compared as the receiver, so a response without a status field would
				// throw here.
				if (status.equals("0")) {
					callback.getWorkload(showWorkload);
					workloadCallBack.getChangeWorkload(showWorkload);
					AppUtils.toastText(context, "工作量修改成功!");
				} else {
					AppUtils.toastText(context, msg);
				}
			};

			@Override
			public void failureInitViews(HttpException error, String msg) {

			}
		}.dateGet(CTRUrlManage.getChangeWorkloadUrl(context, json), context);
	}

	/**
	 * Receives the workload value once the server has accepted it.
	 */
	public interface ClickCallBack {// 在点击完返回
		public void getWorkload(int workload);
	}

	@SuppressLint("ClickableViewAccessibility")
	public void ShowExceptionPop(final int position, String dianminginfo, final String resumedateid, final String itype) {
		View view = LayoutInflater.from(context).inflate(R.layout.pop_exception, null);
		TextView tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
		TextView tv_miaoshu = (TextView) view.findViewById(R.id.tv_miaoshu);
		tv_miaoshu.setText(dianminginfo);
		TextView tv_hulue = (TextView) view.findViewById(R.id.tv_hulue);

		// Stored in the shared pop field so postExceptionData can close it after the request
		// succeeds.
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		pop.setOutsideTouchable(true);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 设置动画
		pop.setAnimationStyle(R.style.MenuAnimationFade);
		// 设置背景
		pop.setBackgroundDrawable(new BitmapDrawable());

		tv_quxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
					pop = null;
				}
			}
		});

		tv_hulue.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				postExceptionData(resumedateid, itype, new IgnoreCallback() {

					@Override
					public void refresh() {
						// Clearing the matching description hides that warning marker on the next
						// bind.
						if (itype.equals("1")) {
							list.get(position).setExceptionbycheckindesc("");
						} else if (itype.equals("2")) {
							list.get(position).setExceptionbyrollcalldesc("");
						}
						notifyDataSetChanged();
					}
				});
			}
		});

		view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
					pop = null;
				}
				return false;
			}
		});
		pop.showAtLocation(hide, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * On success the refresh callback runs and the pop-up closes. The server's msg is shown as a
	 * toast either way.
	 */
	protected void postExceptionData(String resumedateid, String itype, final IgnoreCallback ignoreCallback) {

		// 0.封装请求参数体
		JSONObject json = new JSONObject();
		try {
			json.put("resumedateid", resumedateid);
			json.put("itype", itype);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		new XHttpuTools() {
			public void initViews(ResponseInfo<String> responseInfo) {

				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				if (status.equals("0")) {
					ignoreCallback.refresh();
					// the popup may already have been closed while the request was running
					if (pop != null) {
						pop.dismiss();
						pop = null;
					}
				}
				AppUtils.toastText(context, msg);
			};

			@Override
			public void failureInitViews(HttpException error, String msg) {

			}
		}.dateGet(CTRUrlManage.getExceptionUrl(context, json), context);
	}

	/**
	 * Sends the day id and the reason. On success the entry at the captured position is removed,
	 * and the host is told whether the list is now empty. The list is redrawn whatever the status.
	 */
	protected void Delete(String resumeid, String yuanyin, final int position) {

		// 0.封装请求参数体
		JSONObject json = new JSONObject();
		try {
			json.put("resumedateid", resumeid);
			json.put("remark", yuanyin);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		new XHttpuTools() {
			public void initViews(ResponseInfo<String> responseInfo) {

				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				if (status.equals("0")) {
					list.remove(position);
					if(list.size()==0){
						deleteCallBack.getRefresh("1");
					}else {
						deleteCallBack.getRefresh("2");
					}
					AppUtils.toastText(context, "删除成功!");
				}
				notifyDataSetChanged();

			};

			@Override
			public void failureInitViews(HttpException error, String msg) {

			}
		}.dateGet(CTRUrlManage.getDeleteUrl(context, json), context);
	}

	/**
	 * Runs after the server has accepted an ignore request.
	 */
	public interface IgnoreCallback {
		public void refresh();
	}

	/**
	 * One class serves both warning markers and tells them apart by the clicked view's id. Each id
	 * reads its own description and passes the itype that postExceptionData expects.
	 */
	class MyclickListener implements OnClickListener {
		private int position;

		public MyclickListener(int groupPosition) {
			this.position = groupPosition;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_warning1:
				String dianminginfo = list.get(position).getExceptionbyrollcalldesc();
				String resumedateid = list.get(position).getResumedateid();
				ShowExceptionPop(position, dianminginfo, resumedateid, "2");
				break;

			case R.id.tv_warning2:
				String dakainfo = list.get(position).getExceptionbycheckindesc();
				String resumedateid2 = list.get(position).getResumedateid();
				ShowExceptionPop(position, dakainfo, resumedateid2, "1");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The input and button fields are replaced on every call, so they always refer to the latest
	 * delete pop-up.
	 */
	public void showDeletePop(final int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.ctr_delete_popwindow, null);

		et_yuanyin = (EditText) view.findViewById(R.id.et_yuanyin);
		tv_pop_left = (TextView) view.findViewById(R.id.tv_pop_left);
		tv_pop_right = (TextView) view.findViewById(R.id.tv_pop_right);
		TextView tv_pop_title = (TextView) view.findViewById(R.id.tv_pop_title);
		tv_pop_title.setText("删除此天的理由");

		deletePop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		deletePop.setOutsideTouchable(true);

		// 设置动画
		deletePop.setAnimationStyle(R.style.MenuAnimationFade);
		deletePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 设置背景
		deletePop.setBackgroundDrawable(new BitmapDrawable());

		tv_pop_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (deletePop != null && deletePop.isShowing()) {
					deletePop.dismiss();
					deletePop = null;
				}
			}
		});

		tv_pop_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only emptiness is checked here; the length range in the hint text is not
				// enforced.
				String yuanyin = et_yuanyin.getText().toString();

				if (yuanyin == null || yuanyin.equals("")) {
					AppUtils.toastText(context, "请输入删除原因 (2-14个字)");
				} else {
					String resumeid = list.get(position).getResumedateid();
					// The pop-up closes right away, before the delete request answers.
					Delete(resumeid, yuanyin, position);
					if (deletePop != null && deletePop.isShowing()) {
						deletePop.dismiss();
						deletePop = null;
					}
				}

			}
		});
		view.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (deletePop != null && deletePop.isShowing()) {
					deletePop.dismiss();
					deletePop = null;
				}
				return false;
			}
		});
		// Needs context to be an Activity whose layout has a view with id hide. That view is the
		// anchor, and the cast fails for any other context.
		deletePop.showAtLocation((View) ((Activity)context).findViewById(R.id.hide), Gravity.BOTTOM, 0, 0);

	}
}
