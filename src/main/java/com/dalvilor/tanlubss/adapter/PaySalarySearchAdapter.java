/*
 * Shows workers from a wage search whose pay or rating is still open, and starts the next step for
 * each one. getView fills a recycled row from one WaitPayUsers.UserdToList and sets a sign of 1, 2
 * or 3 on that item from its hasevaluation value. The row's action listener reads that sign later,
 * at click time, so a row must have been bound before its click means anything. Sign 1 runs
 * isSetPassWord, which asks the server whether a pay password exists and then opens either the
 * pay-mode screen or a dialog that leads to FindPayPasswordActivity. Signs 2 and 3 open
 * EvaluateUserActivity, and setDateFormate turns each work date, held as an epoch-millisecond
 * string, into the row's date list.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.ChangeSalaryActivity;
import com.dalvilor.tanlu.biz.ChosePayModeActivity;
import com.dalvilor.tanlu.biz.EvaluateUserActivity;
import com.dalvilor.tanlu.biz.FindPayPasswordActivity;
import com.dalvilor.tanlu.biz.PayOffActivity;
import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.WaitPayUsers;
import com.dalvilor.tanlubss.url.WorkManageUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.MyAlertDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class PaySalarySearchAdapter extends BaseAdapter {

	/**
	 * The caller's list is held by reference, so the caller's later changes to it show up once the
	 * view is refreshed.
	 */
	private List<WaitPayUsers.UserdToList> list;
	private Context context;
	public PaySalarySearchAdapter(List<WaitPayUsers.UserdToList> sarchPeople,Context context) {
		this.list=sarchPeople;
		this.context = context;
	}
	@Override
	public int getCount() {
		// A null list gives zero rows; getItem and getView index the list directly.
		return list != null ? list.size() : 0;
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
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the root's layout_ attributes from the XML are
			// ignored.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wait_rating, null);
			holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.tv_callnum = (TextView) convertView.findViewById(R.id.tv_callnum);
			holder.tv_gongzi = (TextView) convertView.findViewById(R.id.tv_gongzi);
			holder.tv_shichang = (TextView) convertView.findViewById(R.id.tv_shichang);
			holder.tv_to_evaluate = (TextView) convertView.findViewById(R.id.tv_to_evaluate);
			holder.tv_change_salary = (TextView) convertView.findViewById(R.id.tv_change_salary);
			holder.tv_jobname = (TextView) convertView.findViewById(R.id.tv_jobname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final WaitPayUsers.UserdToList  userdToList = list.get(position);
		// A recycled row still gets a displayImage call when the URL is null or empty, just with
		// an empty string.
		if(userdToList.getUserheaderimg()!=null&&!"".equals(userdToList.getUserheaderimg())){
			XBitmap.displayImage(holder.iv_logo, userdToList.getUserheaderimg(), context);
		}else{
			XBitmap.displayImage(holder.iv_logo, "", context);
		}
		holder.tv_name.setText(userdToList.getUsername());
		if(userdToList.getPhone()!=null){
			holder.tv_phone.setText(userdToList.getPhone());
		}
		if(userdToList.getTotalpay()!=null){
			holder.tv_gongzi.setText(userdToList.getTotalpay()+"元");
		}
		// Each work date is formatted and followed by "、", so the last date also carries the
		// separator. For example, two dates that fall on 03-05 and 03-06 in the device's time zone
		// give "03-05、03-06、发放". An empty list gives just "发放".
		String totoalDay = "";
		List<WaitPayUsers.UserdToList.SalaryDetails> salarydetails = userdToList.getSalarydetails();
		for (int i = 0; i < salarydetails.size(); i++) {
			totoalDay = totoalDay+setDateFormate(salarydetails.get(i).getWorkdate())+"、";
		}
		holder.tv_callnum.setText(totoalDay+"发放");
		if(userdToList.getJobname()!=null){
			holder.tv_jobname.setText(userdToList.getJobname());
		}
		// 1:未评价未支付 2:未评价已支付 3:已评价
		holder.tv_to_evaluate.setVisibility(View.VISIBLE);
		holder.tv_to_evaluate.setText("");
		// A null hasevaluation is the only case that shows the change-salary button; both other
		// branches hide it.
		if(userdToList.getHasevaluation()==null){
			holder.tv_to_evaluate.setText("去支付");
			holder.tv_to_evaluate.setTextColor(Color.parseColor("#333333"));
			userdToList.setSign(1);
			holder.tv_change_salary.setVisibility(View.VISIBLE);
		}else{
			holder.tv_change_salary.setVisibility(View.GONE);
			if("1".equals(userdToList.getHasevaluation())){
				holder.tv_to_evaluate.setText("已评价");
				holder.tv_to_evaluate.setTextColor(Color.parseColor("#333333"));
				userdToList.setSign(3);
			}else if("0".equals(userdToList.getHasevaluation())){
				holder.tv_to_evaluate.setText("去评价");
				holder.tv_to_evaluate.setTextColor(Color.parseColor("#14ae67"));
				userdToList.setSign(2);
			}
		}
		// The listener is set again on every bind so it uses this row's position rather than one
		// left over from a recycled view. The item goes to ChangeSalaryActivity as a Serializable
		// extra, together with from=waitpaysearch.
		holder.tv_change_salary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(context, ChangeSalaryActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("user", (Serializable) list.get(position));
				i.putExtras(bundle);
				i.putExtra("from", "waitpaysearch");
				context.startActivity(i);
			}
		});
		
		holder.tv_to_evaluate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 1:未评价未支付 2:未评价已支付 3:已评价
				int sign = userdToList.getSign();
				if (sign == 1) {
					isSetPassWord(userdToList);
				} else if (sign == 2) {
					// Signs 2 and 3 launch the same screen with the same keys. The only difference
					// is isevaluated, which is "0" for sign 2 and "1" for sign 3.
					Intent intent = new Intent(context, EvaluateUserActivity.class);
					intent.putExtra("jobresumeid", userdToList.getResumeid());
					intent.putExtra("userphone", userdToList.getPhone());
					intent.putExtra("userheadimg", userdToList.getUserheaderimg());
					intent.putExtra("username", userdToList.getUsername());
					intent.putExtra("isevaluated", userdToList.getHasevaluation());
					intent.putExtra("jobname", userdToList.getJobname());
					intent.putExtra("payrollno", userdToList.getSalarynoteno());
					intent.putExtra("userid", userdToList.getUserid());
					context.startActivity(intent);
				}else if(sign==3){
					Intent intent = new Intent(context, EvaluateUserActivity.class);
					intent.putExtra("jobresumeid", userdToList.getResumeid());
					intent.putExtra("userphone", userdToList.getPhone());
					intent.putExtra("userheadimg", userdToList.getUserheaderimg());
					intent.putExtra("username", userdToList.getUsername());
					intent.putExtra("isevaluated", userdToList.getHasevaluation());
					intent.putExtra("jobname", userdToList.getJobname());
					intent.putExtra("payrollno", userdToList.getSalarynoteno());
					intent.putExtra("userid", userdToList.getUserid());
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	/**
	 * 设置时间格式
	 * @param dateText
	 * @return
	 */
	public String setDateFormate(String dateText){
		// A new formatter is built on each call and uses the default locale and time zone.
		// Long.valueOf throws NumberFormatException for text that is not a number. For example,
		// "0" gives "01-01" in a UTC time zone but "12-31" in a zone behind UTC.
		SimpleDateFormat df = new SimpleDateFormat("MM-dd");
		Long date = Long.valueOf(dateText);
		String dateOfString = df.format(new Date(date));
		return dateOfString;
	}
	/**
	 * 判断是否设置过支付密码
	 */
	public void isSetPassWord(final WaitPayUsers.UserdToList payPeople){
		// dateGet sends the request to getsiSetPass, and initViews receives the response text.
		// failureInitViews is empty, so a failed request changes nothing on screen.
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				String isset = JsonUtils.getJsonParam(responseInfo.result, "isset");
				// Status "0" leads to the isset check; any other status shows the server's msg as
				// a toast.
				if ("0".equals(status)) {
					if ("1".equals(isset)) {
						// The payroll number is handed over through the static DefineUtil.paylist,
						// not the intent. It is replaced by a one-element array, which matches
						// count "1".
						DefineUtil.paylist = null;
						Intent intent = new Intent(context, ChosePayModeActivity.class);
						JSONArray array = new JSONArray();
						array.put(payPeople.getSalarynoteno());
						DefineUtil.paylist = array;
						intent.putExtra("count", "1");
						intent.putExtra("totalsalary", payPeople.getTotalpay());
						// This reads the static PayOffActivity.activity, so that instance must be
						// set when the response arrives.
						intent.putExtra("jobid", PayOffActivity.activity.currentJobId);
						context.startActivity(intent);
					} else if ("0".equals(isset)) {
						final MyAlertDialog mBuilder = new MyAlertDialog(context, 0, "去设置", "取消");
						mBuilder.setTitle("");
						mBuilder.setMessage("您有未填写的内容！是否放弃填写?");
						mBuilder.setPositiveButton("", new android.view.View.OnClickListener() {

							@Override
							public void onClick(View v) {
								mBuilder.dismiss();
								// value 4 is passed to FindPayPasswordActivity unchanged.
								context.startActivity(new Intent(context, FindPayPasswordActivity.class)
										.putExtra("value", 4));
							}
						});
						mBuilder.setNegativeButton("", new android.view.View.OnClickListener() {

							@Override
							public void onClick(View v) {
								mBuilder.dismiss();
							}
						});
					}
				} else {
					AppUtils.toastText(context, msg);
				}
			}
			@Override
			public void failureInitViews(HttpException error, String msg) {
			}

		}.dateGet(WorkManageUrl.getsiSetPass(context), context);
	}
	
	/**
	 * Caches the row's view lookups so that findViewById runs only when a row is inflated.
	 */
	class ViewHolder {
		ImageView iv_logo;
		TextView tv_name;
		TextView tv_phone;
		TextView tv_jobname;
		TextView tv_callnum,tv_gongzi;
		TextView tv_bufa_gongzi,tv_tianshu,tv_shichang;
		TextView tv_to_evaluate;
		public TextView tv_change_salary;
	}
}
