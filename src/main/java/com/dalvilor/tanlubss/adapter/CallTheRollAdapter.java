/*
 * An Android list adapter for a roll-call screen: each row shows one user's avatar, name, phone,
 * distance, exception warning, workload and clock-in count. Tapping an enabled workload area opens
 * a dialog with minus, plus and confirm buttons, and confirm sends the new value through
 * postChangeWorkload. showDeletePop and ShowExceptionPop are public and open full-screen popups
 * that send a delete or an ignore-exception request. On a status "0" reply, each request edits the
 * shared list and calls notifyDataSetChanged, so getView redraws from the changed data. The pop
 * and deletePop fields track the popup that is open.
 */
package com.dalvilor.tanlubss.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The caller's list object is stored by reference, so removals and edits made here are seen by
 * whoever passed it in.
 */
public class CallTheRollAdapter extends BaseAdapter {
	private Context context;
	private List<CTRUsers> list;
	/**
	 * hide is the anchor view for ShowExceptionPop; showDeletePop looks up its anchor from the
	 * Activity instead.
	 */
	public CallTheRollAdapter(Context context,List<CTRUsers> ctruserList,View hide){
		this.context=context;
		this.list=ctruserList;
		this.hide=hide;
	}
    @Override
    public int getCount() {
        // A null list yields zero rows rather than an exception.
        return  list!=null?list.size():0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so after Delete removes a row, every later row's id shifts down
        // by one.
        return position;
    }
    private int expandPosition=-1;
	private BigDecimal maxWorkload;
	private BigDecimal workloadStep;
	private BigDecimal minWorkload;
	private String strWorkload;
	private EditText et_yuanyin;
	/**
	 * pop and deletePop hold the popup currently open so that any of its dismiss paths can close
	 * it; each path nulls the field afterwards so a second path finds nothing to dismiss.
	 */
	private PopupWindow pop;
	private PopupWindow deletePop;
	private View hide;
	private TextView tv_pop_left;
	private TextView tv_pop_right;
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
        // Views are inflated and looked up once per recycled row and then reused through the tag,
        // so every branch below must set each view's state explicitly.
        if (convertView == null ){
        	holder=new ViewHolder();
        	convertView = LayoutInflater.from(context).inflate(R.layout.item_ctr_user,null);
        	holder.iv_icon=(ImageView) convertView.findViewById(R.id.iv_icon);
        	holder.tv_username=(TextView) convertView.findViewById(R.id.tv_username);
        	holder.tv_userphone=(TextView) convertView.findViewById(R.id.tv_userphone);
        	holder.tv_warning1=(TextView) convertView.findViewById(R.id.tv_warning1);
        	holder.tv_warning2=(TextView) convertView.findViewById(R.id.tv_warning2);
        	holder.tv_juli=(TextView) convertView.findViewById(R.id.tv_juli);
        	holder.ll_gongzuoliang=(LinearLayout) convertView.findViewById(R.id.ll_gongzuoliang);
        	holder.tv_jianhao=(TextView) convertView.findViewById(R.id.tv_jianhao);
        	holder.tv_workload_num=(TextView) convertView.findViewById(R.id.tv_workload_num);
        	holder.tv_jiahao=(TextView) convertView.findViewById(R.id.tv_jiahao);
        	holder.tv_workload_unit=(TextView) convertView.findViewById(R.id.tv_workload_unit);
        	holder.tv_dakacishu=(TextView) convertView.findViewById(R.id.tv_dakacishu);
        	convertView.setTag(holder);
        }else{
        	holder=(ViewHolder) convertView.getTag();
        }
        final CTRUsers ctrUsers = list.get(position);
        //图标
        String userheadimgurl = ctrUsers.getUserheadimg();
        // The default icon is set when the URL is null or empty, so a recycled row does not keep
        // the previous user's picture.
        if (userheadimgurl!=null&&!userheadimgurl.equals("")) {
        	XBitmap.displayImage(holder.iv_icon, userheadimgurl, context);
		}else {
			holder.iv_icon.setImageResource(R.drawable.tanluicon);
		}
        //用户姓名
        holder.tv_username.setText(ctrUsers.getUsername());
        //用户手机
        holder.tv_userphone.setText(ctrUsers.getUserphone());
        //距离
        if(ctrUsers.getRecentdistance()!=null&&!ctrUsers.getRecentdistance().equals("")){
			holder.tv_juli.setText("距离: "+ctrUsers.getRecentdistance());
		}else{
			holder.tv_juli.setText("暂无距离");
		}
        //异常描述判断
        if (ctrUsers.getRollcallexception()!=null&&!ctrUsers.getRollcallexception().equals("")) {
			holder.tv_warning1.setVisibility(View.VISIBLE);
			holder.tv_warning2.setVisibility(View.GONE);
		
		}else{
			holder.tv_warning1.setVisibility(View.GONE);
			if (ctrUsers.getClockinexception()!=null&&!ctrUsers.getClockinexception().equals("")) {
				holder.tv_warning2.setVisibility(View.VISIBLE);
			} else {
				holder.tv_warning2.setVisibility(View.GONE);
			}
			
		}
        //判断是否显示工作量并单位判断显示工作量
        if(ctrUsers.getWorkloadisshow()!=null&&ctrUsers.getWorkloadisshow().equals("1")){
        	holder.tv_jiahao.setTextColor(Color.parseColor("#14ae67"));
        	holder.tv_jianhao.setTextColor(Color.parseColor("#14ae67"));
        	if (ctrUsers.getWorkload()!=null&&!ctrUsers.getWorkload().equals("")) {
        		holder.tv_workload_num.setText(ctrUsers.getWorkload());
			} else {
				holder.tv_workload_num.setText("0");
			}
        	holder.tv_workload_unit.setText(ctrUsers.getWorkloadunit());
        	holder.ll_gongzuoliang.setEnabled(true);
        	// A new listener is bound on every call so that a recycled row's listener carries the
        	// position it now shows.
        	holder.ll_gongzuoliang.setOnClickListener(new MyOnclickListener(position));
        }else{
        	holder.tv_jiahao.setTextColor(Color.parseColor("#D3D3D3"));
        	holder.tv_jianhao.setTextColor(Color.parseColor("#D3D3D3"));
        	// With workload hidden the row always shows "1" in 天 and the area is disabled,
        	// whatever the stored workload is.
        	holder.tv_workload_num.setText("1");
        	holder.tv_workload_unit.setText("天");
        	holder.ll_gongzuoliang.setEnabled(false);
        	
        }
        //打卡次数判断
        if (ctrUsers.getClockintotal()!=null&&!ctrUsers.getClockintotal().equals("")) {
			holder.tv_dakacishu.setText("打卡"+ctrUsers.getClockintotal()+"次");
		}else {
			holder.tv_dakacishu.setText("打卡0次");
		}
        return convertView;
    }
	/**
	 * Handles a click on one row's workload area; position is fixed when getView binds it and is
	 * used to read and later update that row's user.
	 */
	class MyOnclickListener implements OnClickListener {
	
	private int position;
		
		public MyOnclickListener(int position) {
			this.position=position;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_gongzuoliang:
				final AlertDialog dialog=new AlertDialog.Builder(context).create();
				View view =LayoutInflater.from(context).inflate(R.layout.dialog_change_workload, null);
				TextView tv_cancle=(TextView) view.findViewById(R.id.tv_cancle);
				TextView tv_jian=(TextView) view.findViewById(R.id.tv_jian);
				final EditText et_workload_num=(EditText) view.findViewById(R.id.et_workload_num);
				et_workload_num.addTextChangedListener(new MyTextWatcher());
				TextView tv_jia=(TextView) view.findViewById(R.id.tv_jia);
				TextView tv_workload_unit=(TextView) view.findViewById(R.id.tv_workload_unit);
				TextView tv_query=(TextView) view.findViewById(R.id.tv_query);
				// The dialog starts from the stored workload, and a null value starts it at "0".
				if (list.get(position).getWorkload()!=null&&!list.get(position).getWorkload().equals("0")) {
					et_workload_num.setText(list.get(position).getWorkload());
				}else{
					et_workload_num.setText("0");
				}
				tv_workload_unit.setText(list.get(position).getWorkloadunit());
				dialog.setView(view);
				dialog.show();
				// 允许对话框中的输入框弹出软键盘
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
						// strWorkload, workloadStep and the bounds are shared adapter fields,
						// overwritten on every press, not per-dialog state.
						strWorkload = et_workload_num.getText().toString();
						if (strWorkload.trim().equals("")) {
							AppUtils.toastText(context, "请输入正确的工作量");
							return;
						}
						workloadStep = new BigDecimal("1.0");
						minWorkload =new BigDecimal("1.0");
						BigDecimal workloadValue = new BigDecimal(strWorkload);
						// For 小时 a value of at least 1 is decremented, so hours can reach 0: 1
						// gives 0, while 0.5 is refused with a toast.
						if (list.get(position).getWorkloadunit().equals("小时")) {
							if (workloadValue.compareTo(minWorkload)==1||workloadValue.compareTo(minWorkload)==0) {
								et_workload_num.setText(workloadValue.subtract(workloadStep).toString());	
							}else {
								AppUtils.toastText(context, "工作量不能小于0");
							}
						}else {
							// For other units the value must be strictly above 1, so 1.5 becomes
							// 0.5 but 1 is refused and stays 1.
							if (workloadValue.compareTo(minWorkload)==1) {
								et_workload_num.setText(workloadValue.subtract(workloadStep).toString());								
							}else {
								AppUtils.toastText(context, "工作量不能小于0");
							}
						}
					}
				});
				tv_jia.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						strWorkload = et_workload_num.getText().toString();
						BigDecimal workloadValue;
						try {
							// Unparseable text such as "." is reported with a toast instead of
							// throwing.
							workloadValue = new BigDecimal(strWorkload.trim());
						} catch (NumberFormatException e) {
							AppUtils.toastText(context, "请输入正确的工作量");
							return;
						}
						workloadStep = new BigDecimal("1.0");
						maxWorkload = new BigDecimal("23.0");
						if (list.get(position).getWorkloadunit().equals("小时")) {
							// For 小时 only values up to 23 are incremented, capping the result at
							// 24: 23 gives 24, and 23.5 is refused with a toast.
							if (workloadValue.compareTo(maxWorkload)==-1||workloadValue.compareTo(maxWorkload)==0) {
								et_workload_num.setText(workloadValue.add(workloadStep).toString());	
							}else {
								AppUtils.toastText(context, "工作量不能大于24");
							}
						
						}else {
							// Units other than 小时 have no upper bound on the plus button.
							et_workload_num.setText(workloadValue.add(workloadStep).toString());
						}
					}
				});
				tv_query.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(et_workload_num.getText().toString().trim().equals("")){
							AppUtils.toastText(context, "请输入正确的工作量");
						}else{
							// The trimmed text is sent as-is, and the dialog closes at once; the
							// row only changes if the server later replies with status "0".
							strWorkload = et_workload_num.getText().toString().trim();
							postChangeWorkload(strWorkload,list.get(position).getResumedateid(),position);
							dialog.dismiss();
						}
					}
				});
				break;
			}
		}
	}
	/**
	 * Limits the dialog's input to one digit after the decimal point and removes a leading point.
	 */
	class MyTextWatcher implements TextWatcher{
		@SuppressLint("NewApi") @Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@SuppressLint("NewApi") @Override
		public void afterTextChanged(Editable s) {
			String temp=s.toString();
			int  d=temp.indexOf(".");
			if (d>=0) {
				// With "1.25", d is 1 and two digits follow, so the character at index 3 is
				// deleted, giving "1.2".
				if(temp.length()-d-1>1){
					s.delete(d+2, d+3);
				}else if(d==0){
					s.delete(d, d+1);
				}
			}
		}
	}
	class ViewHolder{
		ImageView iv_icon;
    	TextView tv_username;
    	TextView tv_userphone;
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
	 * 用户修改工作量
	 * @param showWorkload
	 */
	protected void postChangeWorkload(final String showWorkload,String resumedateid,final int position) {
		// The JSON is handed to CTRUrlManage to build the request URL, and dateGet sends it; the
		// reply arrives in initViews.
		JSONObject json=new JSONObject();
		try {
			json.put("resumedateid", resumedateid);
			json.put("workload", showWorkload);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> arg0) {
				String status = JsonUtils.getJsonParam(arg0.result,"status");
				String msg = JsonUtils.getJsonParam(arg0.result, "msg");
				// On status "0" the user's workload is replaced and the list redrawn; any other
				// status shows the server's msg.
				if (status.equals("0")) {
					list.get(position).setWorkload(String.valueOf(showWorkload));
					notifyDataSetChanged();
					AppUtils.toastText(context, "工作量修改成功!");
				}else{
					AppUtils.toastText(context, msg);
				}
			}
			
			// A failed request leaves the list and the screen unchanged and shows no message.
			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
			}
			
		}.dateGet(CTRUrlManage.getChangeWorkloadUrl(context, json), context);
	}
	
	/**
	 * 删除用户弹框
	 */
	public void showDeletePop(final int position){
		
		View view = LayoutInflater.from(context).inflate(R.layout.ctr_delete_popwindow, null);
		et_yuanyin = (EditText) view.findViewById(R.id.et_yuanyin);
		tv_pop_left = (TextView) view.findViewById(R.id.tv_pop_left);
		tv_pop_right = (TextView) view.findViewById(R.id.tv_pop_right);
		TextView view1 = (TextView) view.findViewById(R.id.tv_pop_title);
		// The popup is focusable so that its reason field can take keyboard input.
		deletePop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		deletePop.setOutsideTouchable(true);
		deletePop.setAnimationStyle(R.style.MenuAnimationFade);
		deletePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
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
				String yuanyin = et_yuanyin.getText().toString();
				// Only an empty reason is refused here, with a toast; any other text is sent.
				if (yuanyin==null||yuanyin.equals("")) {
					AppUtils.toastText(context, "请输入拒绝原因 (2-14个字)");
				}else{
					String resumeid = list.get(position).getResumedateid();
					// The popup is closed right after the request is sent, without waiting for the
					// reply; Delete removes the row itself on success.
					Delete(resumeid, yuanyin,position);
					if (deletePop != null && deletePop.isShowing()) {
						deletePop.dismiss();
						deletePop = null;
					}
				}
			}
		});
		// Touches that no child consumes reach the root view and dismiss the popup; returning
		// false leaves the event unconsumed.
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (deletePop != null && deletePop.isShowing()) {
					deletePop.dismiss();
					deletePop = null;
				}
				return false;
			}
		});
		// The context must be an Activity whose layout contains R.id.hide, since it is cast and
		// searched for the anchor.
		deletePop.showAtLocation((View) ((Activity) context).findViewById(R.id.hide), Gravity.BOTTOM, 0, 0);
	}
	/*
	 * 显示异常弹框
	 */
	public void ShowExceptionPop(int position,String dianminginfo,final String resumedateid,final String itype){
		View view = LayoutInflater.from(context).inflate(R.layout.pop_exception, null);
		TextView tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
		TextView tv_miaoshu = (TextView) view.findViewById(R.id.tv_miaoshu);
		tv_miaoshu.setText(dianminginfo);
		TextView tv_hulue = (TextView) view.findViewById(R.id.tv_hulue);
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		pop.setOutsideTouchable(true);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		pop.setAnimationStyle(R.style.MenuAnimationFade);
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
				// On success the callback clears the matching exception field and redraws. For
				// example, ignoring itype "2" clears the roll-call exception, so warning2 may
				// appear if a clock-in exception remains.
				postExceptionData(resumedateid, itype, new IgnoreCallback(){
					@Override
					public void refresh() {
						if (itype.equals("1")) {
							list.get(position).setClockinexception("");
						}else if (itype.equals("2")) {
							list.get(position).setRollcallexception("");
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
	 *上送异常忽略请求
	 */
	protected void postExceptionData(String resumedateid, String itype,final IgnoreCallback ignoreCallback) {
		JSONObject json=new JSONObject();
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
				if (status.equals("0")) {
					ignoreCallback.refresh();
					if (pop != null) {
						pop.dismiss();
						pop=null;
					}
				}
				// The server's msg is shown whether or not the status was "0".
				AppUtils.toastText(context, msg);
			}
			
			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
			}
		}.dateGet(CTRUrlManage.getExceptionUrl(context, json), context);
	}
	/**
	 * Lets ShowExceptionPop decide which field to clear while postExceptionData only handles the
	 * request and its reply.
	 */
	public interface IgnoreCallback{
		void refresh();
	}
	/**
	 * 集合删除刷新
	 */
	protected void Delete(String resumeid,String yuanyin,final int position) {
		JSONObject json =new JSONObject();
		try {
			json.put("resumedateid", resumeid);
			json.put("remark",yuanyin);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> arg0) {
				String status = JsonUtils.getJsonParam(arg0.result, "status");
				String msg = JsonUtils.getJsonParam(arg0.result, "msg");
				// The row at position is removed and redrawn only on status "0", with the
				// server's msg shown.
				if (status.equals("0")) {
					list.remove(position);
					notifyDataSetChanged();
				}
				AppUtils.toastText(context, msg);
			}
			
			@Override
			public void failureInitViews(HttpException arg0, String arg1) {
			}
		}.dateGet(CTRUrlManage.getDeleteUrl(context, json), context);
	}
}
