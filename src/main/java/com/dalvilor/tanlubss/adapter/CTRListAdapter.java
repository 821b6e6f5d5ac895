/*
 * Binds a list of ResumeDates rows to a list view and lets the user edit or delete each row
 * through the server. Each row shows a checkbox, the work date, at most one of two warnings, and a
 * workload with its unit. A checkbox click recounts every checked row and passes the count to
 * CalculateSalaryForScActivity.setAllDay. Clicking the workload opens a dialog with minus and plus
 * steps. Confirming posts the new value; a reply with status "0" updates the row and passes old
 * minus new workload to the CalcworkCallBack. showDeletePop collects a reason and calls Delete,
 * which removes the row when the server answers status "0".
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.CalculateSalaryForScActivity;
import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.CSData.CSUsers.ResumeDates;
import com.dalvilor.tanlubss.url.CTRUrlManage;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.CalcworkCallBack;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.Timestamp;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CTRListAdapter extends BaseAdapter {

	private Context context;
	private List<ResumeDates> list;
	private View hide;
	private PopupWindow pop;
	private EditText et_yuanyin;
	private TextView tv_pop_left;
	private TextView tv_pop_right;
	/**
	 * Shared by the dialog's minus, plus and confirm handlers; each handler reads the edit field
	 * into it before using it.
	 */
	private String strWorkload;
	/**
	 * Set by showDeletePop and set to null by whichever dismiss path runs first, so the null
	 * checks keep a later listener from dismissing twice.
	 */
	private PopupWindow deletePop;
	private BigDecimal stepValue;           //工作量的步数
	private BigDecimal maxWorkloadHours;    //工作量的最大值
	private BigDecimal minWorkload;          //工作量的最小值
	private CalcworkCallBack calcworkCallBacl;//计算总工作量的回调

	/**
	 * The list is held by reference, so toggling checks, saving workloads and deleting rows all
	 * change the caller's list too.
	 */
	public CTRListAdapter(Context context,List<ResumeDates> list,View hide,CalcworkCallBack calcworkCallBacl){
		this.context=context;
		this.list=list;
		this.hide=hide;
		this.calcworkCallBacl=calcworkCallBacl;
	}

	@Override
	public int getCount() {
		// A null list is shown as empty.
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_ctr_user_sc,null);
			holder.cb_check=(CheckBox) convertView.findViewById(R.id.cb_check);
			holder.tv_worktime=(TextView) convertView.findViewById(R.id.tv_worktime);
			holder.tv_warning1=(TextView) convertView.findViewById(R.id.tv_warning1);
			holder.tv_warning2=(TextView) convertView.findViewById(R.id.tv_warning2);
			holder.ll_gongzuoliang=(LinearLayout) convertView.findViewById(R.id.ll_gongzuoliang);
			holder.tv_jianhao=(TextView) convertView.findViewById(R.id.tv_jianhao);
			holder.tv_workload_num=(TextView) convertView.findViewById(R.id.tv_workload_num);
			holder.tv_jiahao=(TextView) convertView.findViewById(R.id.tv_jiahao);
			holder.tv_workload_unit=(TextView) convertView.findViewById(R.id.tv_workload_unit);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		ResumeDates resumeDates = list.get(position);
		//设置事件checkbox
		holder.cb_check.setChecked(resumeDates.isIscheck());
		// The listener is replaced on every bind because a recycled view still carries the
		// listener of the row it showed before; the new one captures the current position.
		holder.cb_check.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//每次更改当前item的选中状态
				list.get(position).setIscheck(!list.get(position).isIscheck());
				int count=0;
				// Counts over the whole list, not only the visible rows: with 3 of 5 rows checked,
				// "3" is sent.
				for (int j = 0; j < list.size(); j++) {
					if(list.get(j).isIscheck()){
						count++;
					}
				}
				CalculateSalaryForScActivity.setAllDay(String.valueOf(count));
			}
		});
		holder.tv_worktime.setText(Timestamp.getDate(resumeDates.getWorkdate()));
		// The roll-call warning takes precedence: when it shows, the check-in warning is hidden
		// even if its field is set, so at most one warning is visible.
		if(resumeDates.getRollcallexception()==null || resumeDates.getRollcallexception().equals("")){
			holder.tv_warning1.setVisibility(View.GONE);
			if(resumeDates.getCheckinexception()==null || resumeDates.getCheckinexception().equals("")){
				holder.tv_warning2.setVisibility(View.GONE);
			}else{
				holder.tv_warning2.setVisibility(View.VISIBLE);
			}
		}else{
			holder.tv_warning1.setVisibility(View.VISIBLE);
			holder.tv_warning2.setVisibility(View.GONE);
		}
		// Without a unit the row shows a fixed 1 天, greys the plus and minus signs and disables
		// the layout. Because the layout is disabled, touches do not fire a click listener left
		// over from a recycled row.
		if(resumeDates.getWorkloadunit()==null || resumeDates.getWorkloadunit().equals("")){
			holder.tv_jiahao.setTextColor(Color.parseColor("#D3D3D3"));
			holder.tv_jianhao.setTextColor(Color.parseColor("#D3D3D3"));
			//未给工作量信息直接设置为1工作日
			holder.tv_workload_num.setText("1");
			holder.tv_workload_unit.setText("天");
			holder.ll_gongzuoliang.setEnabled(false);
		}else{
			holder.tv_jiahao.setTextColor(Color.parseColor("#14ae67"));
			holder.tv_jianhao.setTextColor(Color.parseColor("#14ae67"));
			//工作量不为null 先判断工作量是否为空，避免报错
			if(resumeDates.getWorkload()==null || resumeDates.getWorkload().equals("")){
				holder.tv_workload_num.setText("0");
			}else{
				holder.tv_workload_num.setText(resumeDates.getWorkload());
			}
			holder.tv_workload_unit.setText(resumeDates.getWorkloadunit());
			//设置加减号点击事件
			holder.ll_gongzuoliang.setEnabled(true);
			// A new listener per bind ties the dialog to this row's position.
			holder.ll_gongzuoliang.setOnClickListener(new MyOnclickListener(position));
		}
		
		return convertView;
	}

	class ViewHolder{
		CheckBox cb_check;
		TextView tv_worktime;
		TextView tv_warning1;
		TextView tv_warning2;
		TextView tv_jiahao;
		TextView tv_jianhao;
		TextView tv_workload_num;
		TextView tv_workload_unit;
		LinearLayout ll_gongzuoliang;
	}
	/**
	 * Opens the workload dialog for one row. The position is fixed when getView binds the row, and
	 * every handler in the dialog reads and writes the list entry at that index.
	 */
	class MyOnclickListener implements OnClickListener{

		private int position;

		public MyOnclickListener(int position) {
			this.position=position;
		}

		@Override
		public void onClick(View v) {
			// Only the workload layout gets this listener, so only its id is handled.
			switch (v.getId()) {
			case R.id.ll_gongzuoliang:
				//设置日工作量
				final AlertDialog dialog = new AlertDialog.Builder(context)
						.create();
				View view = LayoutInflater.from(context).inflate(
						R.layout.dialog_change_workload, null);

				TextView tv_cancle = (TextView) view
						.findViewById(R.id.tv_cancle);
				TextView tv_jian = (TextView) view.findViewById(R.id.tv_jian);
				final EditText et_workload_num = (EditText) view.findViewById(R.id.et_workload_num);
				TextView tv_jia = (TextView) view.findViewById(R.id.tv_jia);
				TextView tv_workload_unit = (TextView) view.findViewById(R.id.tv_workload_unit);
				TextView tv_query = (TextView) view.findViewById(R.id.tv_query);
				//判断此天是否有工作量
				if(list.get(position).getWorkload()==null || list.get(position).getWorkload().equals("0")){
					et_workload_num.setText("0");
				}else{
					et_workload_num.setText(list.get(position).getWorkload());
				}
				tv_workload_unit.setText(list.get(position).getWorkloadunit());
				
				dialog.setView(view);
				dialog.show();
				//让对话框中的输入框可以弹出软键盘
				dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

				tv_cancle.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				//减少日工作量
				tv_jian.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						strWorkload = et_workload_num.getText().toString();
						
						// Step and bound are rebuilt on every press. Their scale of 1 makes
						// results print with one decimal: 3 minus 1.0 shows 2.0.
						stepValue=new BigDecimal("1.0");
						minWorkload=new BigDecimal("1.0");
						final BigDecimal inputWorkload=workloadOf(strWorkload);
						// Non-numeric text leaves the field unchanged; workloadOf has already
						// shown the toast.
						if (inputWorkload == null) {
							return;
						}
						//判断工作量的单位是否是小时，如果是小时最小值就是0，如果是工作日，最小值就是1
						if(list.get(position).getWorkloadunit().equals("小时")){
							// For hours any value of at least 1 can step down, so the lowest
							// reachable value is 0: 1 gives 0.0, while 0.5 gets the toast.
							if(inputWorkload.compareTo(minWorkload)==1 || inputWorkload.compareTo(minWorkload)==0){
								//工作量依次递减
								et_workload_num.setText(inputWorkload.subtract(stepValue)+"");
							}else{
								AppUtils.toastText(context, "工作量不能小于0");
							}
						}else{
							// For other units the value must exceed 1: 2 steps to 1.0 and 1 gets
							// the toast, while 1.5 steps to 0.5.
							if(inputWorkload.compareTo(minWorkload)==1){
								//工作量依次递减
								et_workload_num.setText(inputWorkload.subtract(stepValue)+"");
							}else{
								AppUtils.toastText(context, "工作量不能小于0");
							}
						}
						
					}
				});
				//增加日工作量
				tv_jia.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						strWorkload = et_workload_num.getText().toString();
						
						stepValue=new BigDecimal("1.0");
						maxWorkloadHours=new BigDecimal("23.0");
						final BigDecimal inputWorkload=workloadOf(strWorkload);
						if (inputWorkload == null) {
							return;
						}
						//判断工作量的单位是否是小时，如果是小时最大值就是24，如果是工作日，最大值就不设置
						if(list.get(position).getWorkloadunit().equals("小时")){
							// Hours step up only while the value is at most 23, which caps the
							// result at 24: 23 gives 24.0 and 24 gets the toast.
							if(inputWorkload.compareTo(maxWorkloadHours)==-1 || inputWorkload.compareTo(maxWorkloadHours)==0){
								//工作量依次递增
								et_workload_num.setText(inputWorkload.add(stepValue)+"");
							}else{
								AppUtils.toastText(context, "工作量不能大于24");
							}
						}else{
							// Other units have no upper bound.
							et_workload_num.setText(inputWorkload.add(stepValue)+"");
						}
					}
				});
				//点击确定按钮
				tv_query.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Only blank input is refused. The trimmed text is what gets sent.
						if(et_workload_num.getText().toString().trim().equals("")){
							AppUtils.toastText(context, "请输入正确的工作量");
						}else{
							// The dialog closes as soon as the request is sent. The row itself
							// changes only when postChangeWorkload gets status 0 back.
							strWorkload = et_workload_num.getText().toString().trim();
							//向服务器传递新的日工作量
							postChangeWorkload(strWorkload,list.get(position).getResumedateid(),position);
							dialog.dismiss();
						}
					}
				});

				break;
			default:
				break;
			}
		}
	}


	/**
	 * 发送数据让服务器，保存工作量
	 * @param workload
	 * @param resumedateid
	 * @param position 
	 */
	protected void postChangeWorkload(final String workload, String resumedateid,final int position) {
		// JSON fields sent to the change-workload URL. The workload goes as the trimmed text typed,
		// not otherwise normalised.
		JSONObject json = new JSONObject();
		try {
			json.put("resumedateid", resumedateid);
			json.put("workload", workload);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		// The request goes out through dateGet on the URL built from the JSON. Only initViews acts
		// on the reply; the failure override is empty.
		new XHttpuTools(){
			
			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
			}
			
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				// Status "0" marks success. Any other status shows the server's msg and leaves the
				// row as it was.
				if(status.equals("0")){
					//记录改变之前的工作量
					String oldWorkloadValue = list.get(position).getWorkload();
					list.get(position).setWorkload(String.valueOf(workload));
					//用改变之前的工作量与新的工作量相减
					BigDecimal oldValue = new BigDecimal(oldWorkloadValue==null || oldWorkloadValue.equals("") ? "0" : oldWorkloadValue);
					BigDecimal newWorkloadValue=new BigDecimal(workload);
					//计算职工总工作量
					calcworkCallBacl.getWorkload(oldValue.subtract(newWorkloadValue).toString());
					// Redraws the rows so the saved workload is shown.
					notifyDataSetChanged();
					AppUtils.toastText(context, "工作量修改成功!");
				}else{
					AppUtils.toastText(context, msg);
				}
			}
			
		}. dateGet(CTRUrlManage.getChangeWorkloadUrl(context, json), context);
		
	}



	/**
	 * showDeletePop删除弹框
	 * @param position 
	 */
	@SuppressWarnings("deprecation")
	public void showDeletePop(final int position) {
		// 设置点击逻辑
		View view = LayoutInflater.from(context).inflate(
				R.layout.ctr_delete_popwindow, null);

		// Each call builds a new popup and rebinds these fields, replacing whatever the previous
		// call left in them.
		et_yuanyin = (EditText) view.findViewById(R.id.et_yuanyin);

		tv_pop_left = (TextView) view.findViewById(R.id.tv_pop_left);
		tv_pop_right = (TextView) view.findViewById(R.id.tv_pop_right);
		TextView tv_pop_title=(TextView) view.findViewById(R.id.tv_pop_title);

		// Full-screen and focusable so the reason field can take typing. The background drawable
		// set below works with setOutsideTouchable so outside touches dismiss it.
		deletePop = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		deletePop.setOutsideTouchable(true);
		deletePop.setAnimationStyle(R.style.MenuAnimationFade);
		deletePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		deletePop.setBackgroundDrawable(new BitmapDrawable());
		
		// 取消删除
		tv_pop_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (deletePop != null && deletePop.isShowing()) {
					deletePop.dismiss();
					deletePop = null;
				}
			}
		});
		//点击确定删除
		tv_pop_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String yuanyin = et_yuanyin.getText().toString();
				// An empty reason gets a toast and keeps the popup open. Otherwise the delete
				// request is sent and the popup closes without waiting for the reply.
				if(yuanyin==null || yuanyin.equals("")){
					AppUtils.toastText(context, "请输入拒绝原因 (2-14个字)");
				}else{
					String resumeid = list.get(position).getResumedateid();
					Delete(resumeid,yuanyin,position);
					if (deletePop != null && deletePop.isShowing()) {
						deletePop.dismiss();
						deletePop = null;
					}
				}
			}
		});
		
		//点击pop框外部自动消失
		view.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches that reach the popup's root view dismiss it; returning false leaves the
				// event unconsumed.
				if (deletePop != null && deletePop.isShowing()) {
					deletePop.dismiss();
					deletePop = null;
				}
				return false;
			}
		});

		// The cast requires context to be an Activity, since the popup is anchored at the bottom
		// of that activity's view with id hide.
		deletePop.showAtLocation((View) ((Activity) context)
				.findViewById(R.id.hide), Gravity.BOTTOM, 0, 0);

	}

	/**
	 * 删除逻辑
	 * @param resumeid
	 * @param yuanyin
	 * @param position 
	 */
	protected void Delete(String resumeid, String yuanyin, final int position) {
		JSONObject json = new JSONObject();
		try {
			// The reason is sent as remark next to the row's id.
			json.put("resumedateid", resumeid);
			json.put("remark", yuanyin);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		new XHttpuTools(){
			
			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
			}
			
			@Override
			public void initViews(ResponseInfo<String> arg0) {
				// The row is removed only when status is 0, and the server's msg is shown as returned.
				String status = JsonUtils.getJsonParam(arg0.result, "status");
				String msg = JsonUtils.getJsonParam(arg0.result, "msg");
				if("0".equals(status)){
					// Removal uses the index captured when the popup was opened.
					list.remove(position);
					notifyDataSetChanged();
				}
				AppUtils.toastText(context, msg);
			}
		}. dateGet(CTRUrlManage.getDeleteUrl(context, json), context);
	}

	/** The workload in the text, or null with a toast when it is not a number. */
	private BigDecimal workloadOf(String text) {
		try {
			// Trims first, so " 2.5 " parses as 2.5. An empty or non-numeric string throws
			// NumberFormatException and gets the toast.
			return new BigDecimal(text.trim());
		} catch (NumberFormatException e) {
			AppUtils.toastText(context, "请输入正确的工作量");
			return null;
		}
	}
}
