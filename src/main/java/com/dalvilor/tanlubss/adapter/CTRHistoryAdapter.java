/*
 * Binds a list of CTRUsers attendance records to list rows and adds three row actions: deleting a
 * record with a reason, ignoring a flagged exception, and editing the workload in a dialog. Each
 * action puts its parameters into a JSONObject, builds a URL from it with CTRUrlManage and sends
 * it with XHttpuTools.dateGet. When the server replies with status "0", the shared list is changed
 * and notifyDataSetChanged makes getView redraw the rows. The popup fields pop and deletePop are
 * shared between the show methods, their dismiss listeners and the network callbacks, and each is
 * set to null once dismissed.
 */
package com.dalvilor.tanlubss.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.CTRUsers;
import com.dalvilor.tanlubss.url.CTRUrlManage;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.Timestamp;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考勤详情Adapter
 */
public class CTRHistoryAdapter extends BaseAdapter {

	/**
	 * Cancel and confirm buttons of the delete popup; showDeletePop looks them up again on every
	 * call, so they always belong to the latest popup.
	 */
	private TextView tv_pop_left,
			tv_pop_right;
	/**
	 * Exception popup currently shown. ShowExceptionPop sets it; the cancel button, an outside
	 * touch or a successful ignore request in postExceptionData dismisses it and sets it to null.
	 */
	private PopupWindow pop;
	/**
	 * Lets postExceptionData return control to the caller, which knows which row and which field
	 * to clear. It is invoked only after the server reports status "0".
	 */
	public interface IgnoreCallback{
		void refresh ();
	}

	/**
	 * Delete popup currently shown; the cancel button, the confirm button or a touch on its root
	 * view sets it back to null.
	 */
	private PopupWindow deletePop;
	
	private int expandPosition = -1;
	private Context context;
	private List<CTRUsers> list;
	/**
	 * Anchor view used when showing the exception popup at the bottom of the screen.
	 */
	private View hide;
	private EditText et_yuanyin;

	/**
	 * Chooses what tv_juli shows: "ctrhistoryserach" shows the job name, while any other value,
	 * including null, shows the recent distance.
	 */
	private String from;

	public CTRHistoryAdapter(Context context, List<CTRUsers> ctruserList, View hide, 
			String from) {
		this.context = context;
		this.list = ctruserList;
		this.hide = hide;
		this.from = from;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes for later rows when Delete removes an earlier
		// one.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row inflates the layout once and caches its child views in the tag; a recycled row
		// reads them back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_ctr_user, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			holder.tv_userphone = (TextView) convertView.findViewById(R.id.tv_userphone);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_warning1 = (TextView) convertView.findViewById(R.id.tv_warning1);
			holder.tv_warning2 = (TextView) convertView.findViewById(R.id.tv_warning2);
			holder.tv_juli = (TextView) convertView.findViewById(R.id.tv_juli);
			holder.ll_gongzuoliang = (LinearLayout) convertView.findViewById(R.id.ll_gongzuoliang);
			holder.tv_jianhao = (TextView) convertView.findViewById(R.id.tv_jianhao);
			holder.tv_workload_num = (TextView) convertView.findViewById(R.id.tv_workload_num);
			holder.tv_jiahao = (TextView) convertView.findViewById(R.id.tv_jiahao);
			holder.tv_workload_unit = (TextView) convertView.findViewById(R.id.tv_workload_unit);
			holder.tv_dakacishu = (TextView) convertView.findViewById(R.id.tv_dakacishu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CTRUsers ctrUsers = list.get(position);
		String userheadimgurl = ctrUsers.getUserheadimg();
		// A null or empty URL falls back to the bundled icon. Both branches set the image, so a
		// recycled row never keeps the previous user's picture.
		if(userheadimgurl==null||userheadimgurl.equals("")){
			holder.iv_icon.setImageResource(R.drawable.tanluicon);
		}else{
			XBitmap.displayImage(holder.iv_icon, userheadimgurl, context);
		}
		holder.tv_username.setText(ctrUsers.getUsername());
		holder.tv_userphone.setText(ctrUsers.getUserphone());
		
		if(from!=null&&from.equals("ctrhistoryserach")){
			holder.tv_juli.setText(ctrUsers.getJobname());
		}else{			
			holder.tv_juli.setText(ctrUsers.getRecentdistance());
		}
		
		// workdate is formatted by Timestamp.getDateToMD before display.
		holder.tv_date.setText(Timestamp.getDateToMD(ctrUsers.getWorkdate()));

		// The rollcall exception has priority: when both fields are non-empty, only warning1
		// shows. Every branch sets both visibilities because rows are recycled.
		if (ctrUsers.getRollcallexception() != null && !(ctrUsers.getRollcallexception().equals(""))) {
			holder.tv_warning1.setVisibility(View.VISIBLE);
			holder.tv_warning2.setVisibility(View.GONE);
		}else {
			holder.tv_warning1.setVisibility(View.GONE);
			if (ctrUsers.getClockinexception() != null && !(ctrUsers.getClockinexception().equals(""))) {
				holder.tv_warning2.setVisibility(View.VISIBLE);
			}else{
				holder.tv_warning2.setVisibility(View.GONE);
			}
		}
		
		/**
		 * 是否显示workload
		 */
		if(ctrUsers.getWorkloadisshow()!=null&&ctrUsers.getWorkloadisshow().equals("1")){
			// With workloadisshow "1", the row shows the stored workload (null or empty shows "0")
			// and its unit; otherwise it shows a fixed "1 天". In both cases the plus and minus
			// signs are greyed out and ll_gongzuoliang is disabled.
			holder.tv_jiahao.setTextColor(Color.parseColor("#D3D3D3"));
			holder.tv_jianhao.setTextColor(Color.parseColor("#D3D3D3"));
			if(ctrUsers.getWorkload()!=null&&!ctrUsers.getWorkload().equals("")){
				holder.tv_workload_num.setText(ctrUsers.getWorkload());
			}else{				
				holder.tv_workload_num.setText("0");
			}
			holder.tv_workload_unit.setText(ctrUsers.getWorkloadunit());
			holder.ll_gongzuoliang.setEnabled(false);
		}else{
			holder.tv_jiahao.setTextColor(Color.parseColor("#D3D3D3"));
			holder.tv_jianhao.setTextColor(Color.parseColor("#D3D3D3"));
			holder.tv_workload_num.setText("1");
			holder.tv_workload_unit.setText("天");
			holder.ll_gongzuoliang.setEnabled(false);
		}
		
		if(ctrUsers.getClockintotal()!=null&&!ctrUsers.getClockintotal().equals("")){
			// For example, a clockintotal of "3" shows 工作打卡3次; null or empty shows 0.
			holder.tv_dakacishu.setText("工作打卡" + ctrUsers.getClockintotal() + "次");
		}else{			
			holder.tv_dakacishu.setText("工作打卡0次");
		}
		
		
		return convertView;
	}

    /**
     * 修改工作量
     * @param showWorkload
     * @param resumedateid
     * @param position
     */
	protected void postChangeWorkload(final int showWorkload, String resumedateid, final int position) {
		// A failing put is only logged, so the request is still sent with whatever keys were
		// added.
		JSONObject json = new JSONObject();
		try {
			json.put("resumedateid", resumedateid);
			json.put("workload", showWorkload);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> arg0) {
				String status = JsonUtils.getJsonParam(arg0.result, "status");
				String msg = JsonUtils.getJsonParam(arg0.result, "msg");
				// On success the row's workload is updated locally, so the list shows the new
				// value without a reload; any other status shows the server's msg. A failed
				// request shows nothing.
				if(status.equals("0")){
					list.get(position).setWorkload(String.valueOf(showWorkload));
					notifyDataSetChanged();
					AppUtils.toastText(context, "工作量修改成功!");
				}else{
					AppUtils.toastText(context, msg);
				}
				
			}
			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
				
			}
		}.dateGet(CTRUrlManage.getChangeWorkloadUrl(context, json), context);
	}
/**
 * 展示删除选项pop
 * @param position
 */
	public void showDeletePop(final int position) {
		// A fresh popup is inflated on every call, and the shared fields are overwritten to point
		// at it.
		View view = LayoutInflater.from(context).inflate(R.layout.ctr_delete_popwindow, null);
		
		et_yuanyin = (EditText) view.findViewById(R.id.et_yuanyin);
		tv_pop_left = (TextView) view.findViewById(R.id.tv_pop_left);
		tv_pop_right = (TextView) view.findViewById(R.id.tv_pop_right);
		TextView view1 = (TextView) view.findViewById(R.id.tv_pop_title);
		
		// The popup fills the screen and takes focus; ADJUST_RESIZE lets the keyboard shrink it so
		// the reason field stays visible.
		deletePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		deletePop.setOutsideTouchable(true);
		deletePop.setAnimationStyle(R.style.MenuAnimationFade);
		deletePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		deletePop.setBackgroundDrawable(new BitmapDrawable());
		
		tv_pop_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(deletePop!=null&&deletePop.isShowing()){
					deletePop.dismiss();
					deletePop = null;
				}
			}
		});
		
		tv_pop_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			// Only an empty reason is rejected here; the popup stays open so the user can type
			// one.
			String yuanyin = et_yuanyin.getText().toString();
			if(yuanyin==null||yuanyin.equals("")){
				AppUtils.toastText(context, "请输入拒绝原因 (2-14个字)");
			}else{
				String resumeid = list.get(position).getResumedateid();
				// The request is sent and the popup closes at once; the row is removed later, and
				// only if the server reports success.
				Delete(resumeid,yuanyin,position);
				if(deletePop!=null&&deletePop.isShowing()){
					deletePop.dismiss();
					deletePop = null;
				}
			}
			}

		});
		
		// The root view covers the whole screen, so a touch that no child consumes dismisses the
		// popup; returning false lets the event continue.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(deletePop!=null&&deletePop.isShowing()){
					deletePop.dismiss();
					deletePop = null;
				}
				return false;
			}
		});
		
		// The context must be an Activity, because the anchor is looked up by R.id.hide in its
		// layout rather than taken from the hide field.
		deletePop.showAtLocation((View) ((Activity) context)
				.findViewById(R.id.hide), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 展示异常点击pop
	 */
	public void ShowExceptionPop(final int position,String dianminginfo, final String resumedateid, final String itype) {
		View view = LayoutInflater.from(context).inflate(R.layout.pop_exception, null);
		TextView tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
		TextView tv_miaoshu = (TextView) view.findViewById(R.id.tv_miaoshu);
		// dianminginfo is the description text shown in the popup.
		tv_miaoshu.setText(dianminginfo);
		TextView tv_hulue = (TextView) view.findViewById(R.id.tv_hulue);
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		pop.setOutsideTouchable(true);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		pop.setAnimationStyle(R.style.MenuAnimationFade);
		pop.setBackgroundDrawable(new BitmapDrawable());
		
		tv_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(pop!=null&&pop.isShowing()){
					pop.dismiss();
					pop = null;
				}
			}
		});
		
		/**
		 * 忽略异常
		 */
		tv_hulue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// itype "1" clears clockinexception and "2" clears rollcallexception; any other
				// value clears nothing but still redraws. For example, a row with both exceptions
				// set and itype "2" loses only the rollcall one, so getView then shows warning2.
				postExceptionData(resumedateid, itype,new IgnoreCallback() {
					@Override
					public void refresh() {
						if(itype.equals("1")){
							list.get(position).setClockinexception("");
						}else if(itype.equals("2")){
							list.get(position).setRollcallexception("");
						}
						notifyDataSetChanged();
					}
				});
			}
		});
		
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(pop!=null&&pop.isShowing()){
					pop.dismiss();
					pop = null;
				}
				return false;
			}
		});
		
		// Unlike the delete popup, this one is anchored to the hide view passed to the
		// constructor.
		pop.showAtLocation(hide, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 忽略异常的方法
	 * @param resumedateid
	 * @param itype
	 */
	protected void postExceptionData(String resumedateid, String itype,final IgnoreCallback ignoreCallback) {
		JSONObject json = new JSONObject();
		try {
			json.put("resumedateid", resumedateid);
			json.put("itype", itype);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> arg0) {
				String status = JsonUtils.getJsonParam(arg0.result, "status");
				String msg = JsonUtils.getJsonParam(arg0.result, "msg");
				// The row is cleared before the popup closes. The server's msg is shown for both
				// success and failure; a failed request shows nothing.
				if(status.equals("0")){
					ignoreCallback.refresh();
					// the popup may already have been closed by the user
					if(pop!=null){
						pop.dismiss();
						pop = null;
					}
				}
				AppUtils.toastText(context, msg);
			}
			
			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
				
			}
		}.dateGet(CTRUrlManage.getExceptionUrl(context, json), context);
	}

	/**
	 * 删除考勤历史
	 * @param resumeid
	 * @param yuanyin
	 * @param position
	 */
	protected void Delete(String resumeid, String yuanyin, final int position) {
		JSONObject json = new JSONObject();
		try {
			json.put("resumedateid", resumeid);
			// The reason typed in the delete popup is sent as remark.
			json.put("remark", yuanyin);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools() {
			
			@Override
			public void initViews(ResponseInfo<String> arg0) {
				String status = JsonUtils.getJsonParam(arg0.result, "status");
				String msg = JsonUtils.getJsonParam(arg0.result, "msg");
				
				// Writing the comparison as "0".equals(status) means a null status counts as
				// failure. On success, the row at the position captured when the popup opened is
				// removed.
				if("0".equals(status)){
					list.remove(position);
					notifyDataSetChanged();
				}
				
				AppUtils.toastText(context, msg);
			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
				
			}
		}.dateGet(CTRUrlManage.getDeleteUrl(context,json), context);
	}

	/**
	 * Caches each row's child views so getView does not call findViewById again.
	 */
	class ViewHolder {
		ImageView iv_icon;
		TextView tv_username;
		TextView tv_userphone;
		TextView tv_date;
		TextView tv_warning1;
		TextView tv_warning2;
		TextView tv_juli;
		LinearLayout ll_gongzuoliang;
		TextView tv_jianhao;
		TextView tv_workload_num;
		TextView tv_jiahao;
		TextView tv_workload_unit;
		TextView tv_dakacishu;
	}

	/**
	 * Opens the workload dialog for its position, but only when the clicked view is
	 * ll_gongzuoliang; other ids are ignored.
	 */
	class MyOnclickListener implements View.OnClickListener {
		private int position;

		public MyOnclickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_gongzuoliang:
				final AlertDialog dialog = new AlertDialog.Builder(context)
						.create();
				View view = LayoutInflater.from(context).inflate(
						R.layout.dialog_change_workload, null);
				TextView tv_cancle = (TextView) view
						.findViewById(R.id.tv_cancle);
				TextView tv_jian = (TextView) view.findViewById(R.id.tv_jian);
				final EditText et_workload_num = (EditText) view
						.findViewById(R.id.et_workload_num);
				TextView tv_jia = (TextView) view.findViewById(R.id.tv_jia);
				TextView tv_workload_unit = (TextView) view
						.findViewById(R.id.tv_workload_unit);
				TextView tv_query = (TextView) view.findViewById(R.id.tv_query);
				// A null or "0" workload starts the field at "0"; any other stored value,
				// including an empty string, is copied as is.
				if(list.get(position).getWorkload()!=null&&!list.get(position).getWorkload().equals("0")){
					et_workload_num.setText(list.get(position).getWorkload());
				}else{				
					et_workload_num.setText("0");
				}
				tv_workload_unit.setText(list.get(position).getWorkloadunit());

				dialog.setView(view);
				dialog.show();
				// allow the dialog's EditText to receive focus and the soft keyboard
				dialog.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				// Asks for the soft keyboard to appear as soon as the dialog shows.
				dialog.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

				tv_cancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				tv_jian.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Decrements while the value is above 0, so 3 becomes 2 and 0 only shows a
						// toast. Text that is not a whole number makes workloadOf toast and return
						// null, and the handler stops.
						Integer showWorkload = workloadOf(et_workload_num);
						if (showWorkload == null) {
							return;
						}
						if(showWorkload>0){
							et_workload_num.setText(String.valueOf(showWorkload-1));
						}else{
							AppUtils.toastText(context, "工作量不能小于0");
						}
					}
				});
				tv_jia.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Integer showWorkload = workloadOf(et_workload_num);
						if (showWorkload == null) {
							return;
						}
						// For the unit 小时 the value is capped at 24, so 23 becomes 24 and 24 only
						// shows a toast; other units have no cap.
						if(list.get(position).getWorkloadunit().equals("小时")){
							if(showWorkload<24){
								et_workload_num.setText(String.valueOf(showWorkload+1));
							}else{
								AppUtils.toastText(context, "工作量不能大于24");
							}
						}else{
							
							et_workload_num.setText(String.valueOf(showWorkload+1));
						}
					}
				});
				tv_query.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Integer showWorkload = workloadOf(et_workload_num);
						if (showWorkload == null) {
							return;
						}
						// The typed value is sent without range checks, and the dialog closes
						// before the server answers.
						postChangeWorkload(showWorkload, list.get(position).getResumedateid(), position);
						dialog.dismiss();
					}
				});
				
				break;
			default:
				break;
			}
		}
	}

	/** The workload typed in the field, or null with a toast when it is not a whole number. */
	private Integer workloadOf(EditText et_workload_num) {
		try {
			// Trimming lets " 5 " parse as 5. An empty field or "1.5" throws
			// NumberFormatException, which produces the toast and null, so the caller leaves the
			// field and the dialog as they are.
			return Integer.parseInt(et_workload_num.getText().toString().trim());
		} catch (NumberFormatException e) {
			AppUtils.toastText(context, "请输入正确的工作量");
			return null;
		}
	}
}
