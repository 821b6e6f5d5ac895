/*
 * Backs a list of posted jobs. getView binds each Jobs record into a recycled work_item row: it
 * formats the publish timestamp, loads the icon, and picks which sections show and the status
 * colour from the job's status code. Each row has three tappable areas, and each starts its own
 * screen with the job's id. The adapter also sends two GET requests through XHttpuTools. StopJobs
 * stops a job and then reloads page 1 of the hosting screen through its static instance. getData
 * fetches a job's detail JSON and opens the publish screen with it. Both requests read the context
 * captured in getView, so at least one row must be bound first.
 */
package com.dalvilor.tanlubss.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvilor.tanlu.biz.ApplyDetailsActivity;
import com.dalvilor.tanlu.biz.EmployeeAttManageActivity;
import com.dalvilor.tanlu.biz.PayListActivity;
import com.dalvilor.tanlu.biz.PublishJobActivity;
import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.WorksManageActivity;
import com.dalvilor.tanlubss.bean.Jobs;
import com.dalvilor.tanlubss.url.WorkManageUrl;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.text.SimpleDateFormat;
import java.util.List;

public class WorksManageAdapter extends BaseAdapter {
	private List<Jobs> mList;
	/**
	 * Set from the parent group on each getView call, not in the constructor; the click handlers,
	 * StopJobs and getData all read it, so it stays null until the first row is bound.
	 */
	private Context context;
	private Activity activity;

	public WorksManageAdapter(List<Jobs> mList, Activity activity) {
		super();
		this.mList = mList;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of throwing.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Jobs getItem(int position) {
		// Unlike getCount there is no null check here; position must be a valid index into mList.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		// Refreshed on every bind so later clicks and requests use the ListView's current context.
		context = group.getContext();
		final ViewHolder holder;
		// Rows are inflated only when there is no recycled view; the found child views are cached
		// in a ViewHolder stored as the row's tag, so later binds skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(group.getContext()).inflate(
					R.layout.work_item, null);
			holder = new ViewHolder();
			holder.tv_jobname = (TextView) convertView
					.findViewById(R.id.tv_jobname);
			holder.tv_jobs_day_money = (TextView) convertView
					.findViewById(R.id.tv_jobs_day_money);
			holder.tv_jobs_liulan = (TextView) convertView
					.findViewById(R.id.tv_jobs_liulan);
			holder.tv_jobs_day = (TextView) convertView
					.findViewById(R.id.tv_jobs_day);
			holder.tv_needcount = (TextView) convertView
					.findViewById(R.id.tv_needcount);
			holder.tv_daiqianyue = (TextView) convertView
					.findViewById(R.id.tv_daiqianyue);
			holder.tv_yiqianyue = (TextView) convertView
					.findViewById(R.id.tv_yiqianyue);
			holder.tv_jobs_managers_count = (TextView) convertView
					.findViewById(R.id.tv_jobs_managers_count);
			holder.tv_jobs_pay_count = (TextView) convertView
					.findViewById(R.id.tv_jobs_pay_count);
			holder.tv_jobs_date = (TextView) convertView
					.findViewById(R.id.tv_jobs_date);
			holder.layout_jobs_manager = (LinearLayout) convertView
					.findViewById(R.id.layout_jobs_manager);
			holder.layout_jobs_recode = (LinearLayout) convertView
					.findViewById(R.id.layout_jobs_recode);
			holder.layout_pay_salary = (LinearLayout) convertView
					.findViewById(R.id.layout_pay_salary);
			holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.layout_online_container = (LinearLayout) convertView
					.findViewById(R.id.layout_online_container);
			holder.tv_jobs_status = (TextView) convertView
					.findViewById(R.id.tv_jobs_status);

			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reset on every bind because a recycled row keeps the previous job's visibility; only
		// status "2" and the fallback branch below show it again.
		holder.layout_online_container.setVisibility(View.GONE);
		final Jobs jobs = mList.get(position);
		holder.tv_jobname.setText(jobs.getTitle());
		holder.tv_jobs_day_money.setText(jobs.getSalary());
		holder.tv_jobs_day.setText(jobs.getSettletype());
		holder.tv_needcount.setText("招聘人数（" + jobs.getNeedcount() + "）");
		holder.tv_daiqianyue.setText("待签约（" + jobs.getWaitsign() + "）");
		holder.tv_yiqianyue.setText("已签约（" + jobs.getSigned() + "）");
		// publishdate must be a numeric millisecond string; see setDateFormat for the conversion
		// and what happens on bad input.
		holder.tv_jobs_date.setText(setDateFormat(jobs.getPublishdate()));
		// XBitmap is called in both branches, so the ImageView is rebound on every bind; a missing
		// or empty icon is passed on as an empty URL.
		if (jobs.getIcon()!=null&&!"".equals(jobs.getIcon())) {
		XBitmap.displayImage(holder.iv_logo, jobs.getIcon(), context);
		} else {
			XBitmap.displayImage(
					holder.iv_logo,
					"",
					context);
		}
		// The listeners are recreated on each bind and capture the final jobs, so a tap acts on
		// the job now shown and not on the job the recycled row first displayed.
		holder.layout_jobs_manager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ApplyDetailsActivity.class);
				intent.putExtra("jobid", jobs.getId());
				context.startActivity(intent);
			}
		});
		// The attendance screen gets the raw publishdate timestamp string, not the yyyy-MM-dd text
		// shown in the row.
		holder.layout_jobs_recode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, EmployeeAttManageActivity.class);
				i.putExtra("jobid", jobs.getId());
				i.putExtra("jobname", jobs.getTitle());
				i.putExtra("workdate", jobs.getPublishdate());
				context.startActivity(i);
			}
		});
		holder.layout_pay_salary.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 工资记录
				Intent intent = new Intent(context, PayListActivity.class);
				intent.putExtra("jobid", jobs.getId());
				intent.putExtra("jobname", jobs.getTitle());
				context.startActivity(intent);
			}
		});
		// "".equals(null) is false, so a null value reaches the null test and falls to the else
		// branch; for example waitsign "3" gives "报名管理 3", while null or "" gives "报名管理 0".
		if (!"".equals(jobs.getWaitsign()) && jobs.getWaitsign() != null) {
			holder.tv_jobs_managers_count.setText("报名管理 " + jobs.getWaitsign());
		} else {
			holder.tv_jobs_managers_count.setText("报名管理 " + "0");
		}
		if (!"".equals(jobs.getSalarynum()) && jobs.getSalarynum() != null) {
			holder.tv_jobs_pay_count.setText("发工资 " + jobs.getSalarynum());
		} else {
			holder.tv_jobs_pay_count.setText("发工资 " + "0");
		}
		
		// Hidden and cleared first so a recycled row never keeps an earlier job's label. INVISIBLE
		// still keeps its space in the layout. Only sign "0" shows statustext.
		holder.tv_jobs_status.setVisibility(View.INVISIBLE);
		holder.tv_jobs_status.setText("");
		if ("0".equals(jobs.getSign())) {
			holder.tv_jobs_status.setVisibility(View.VISIBLE);
			holder.tv_jobs_status.setText(jobs.getStatustext());
		} 
		// Only status "2" and unknown codes show the view count, divider and online container. For
		// example status "3" falls to the last branch and is drawn grey (#999999), with its
		// pageview shown.
		if ("0".equals(jobs.getStatus())) {// 等待审核
			// 隐藏分割线和浏览数
			holder.line.setVisibility(View.GONE);
			holder.tv_jobs_liulan.setVisibility(View.INVISIBLE);
		} else if ("1".equals(jobs.getStatus())) {// 待开工
			// 隐藏分割线和浏览数
			holder.line.setVisibility(View.GONE);
			holder.tv_jobs_liulan.setVisibility(View.INVISIBLE);
			holder.tv_jobs_status.setTextColor(Color.parseColor("#efa70b"));
		} else if ("2".equals(jobs.getStatus())) {// 招聘中
			// 显示招聘人数，待签约，已签约
			holder.layout_online_container.setVisibility(View.VISIBLE);
			holder.line.setVisibility(View.VISIBLE);
			holder.tv_jobs_liulan.setVisibility(View.VISIBLE);
			holder.tv_jobs_liulan.setText(jobs.getPageview());
			holder.tv_jobs_status.setTextColor(Color.parseColor("#14ae67"));
		} else if ("-1".equals(jobs.getStatus())) {// 审核失败
			holder.tv_jobs_liulan.setVisibility(View.INVISIBLE);
			holder.line.setVisibility(View.GONE);
			holder.tv_jobs_status.setTextColor(Color.parseColor("#f20000"));
		} else {
			// 显示招聘人数，待签约，已签约
			holder.tv_jobs_liulan.setVisibility(View.VISIBLE);
			holder.tv_jobs_liulan.setText(jobs.getPageview());
			holder.layout_online_container.setVisibility(View.VISIBLE);
			holder.line.setVisibility(View.VISIBLE);
			holder.tv_jobs_status.setTextColor(Color.parseColor("#999999"));
		}
		return convertView;
	}

	// 将时间戳转换为时间
	public String setDateFormat(String date) {
		// Formats in the device's default time zone, so the same timestamp can show a different
		// day in different zones; for example "0" gives 1970-01-01 in UTC.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Long.valueOf throws NumberFormatException on null or non-numeric text, and that
		// exception propagates out of getView.
		Long dataStr = Long.valueOf(date);
		java.util.Date date1 = new java.util.Date(dataStr);
		return sdf.format(date1);
	}

	/**
	 * Holds each row's child views so they are looked up once per inflated row; it is attached to
	 * the row with setTag.
	 */
	class ViewHolder {
		TextView tv_jobname;
		TextView tv_jobs_day_money;
		TextView tv_jobs_liulan;
		TextView tv_jobs_day;
		TextView tv_needcount;// 招聘人数
		TextView tv_daiqianyue;// 待签约
		TextView tv_yiqianyue;// 已签约
		TextView tv_jobs_managers_count;// 报名管理
		TextView tv_jobs_pay_count;// 发工资
		TextView tv_jobs_date;
		ImageView iv_logo;
		LinearLayout layout_jobs_manager;
		LinearLayout layout_jobs_recode;
		LinearLayout layout_pay_salary;// 发工资
		LinearLayout layout_online_container;
		TextView tv_jobs_status;
		View line;
	}

	// 停止工作
	public void StopJobs(String jobid) {
		// On status "0" it resets the hosting screen to page 1 and reloads through the static
		// WorksManageActivity.worksManageActivity; this callback does nothing on a non-zero status
		// or on failure.
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				String status = JsonUtils.getJsonParam(responseInfo.result,
						"status");
				if ("0".equals(status)) {
					// 刷新页面
					WorksManageActivity.worksManageActivity.pageNo = 1;
					WorksManageActivity.worksManageActivity.getData();
				}
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
			}
		}.dateGet(WorkManageUrl.getStopJobsUrl(jobid, context), context,
				"正在加载...");
	}

	/**
	 * Requests one job's details to reopen it in the publish form.
	 */
	public void getData(String jobid) {
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				String status = JsonUtils.getJsonParam(responseInfo.result,
						"status");
				if ("0".equals(status)) {
					String jsonStr = JsonUtils.getJsonParam(
							responseInfo.result, "jobdetail");
					// A success response without jobdetail does nothing; with it, the raw JSON
					// string is passed under "jsonStr" for PublishJobActivity to parse.
					if (jsonStr != null) {
						context.startActivity(new Intent(context,
								PublishJobActivity.class).putExtra("jsonStr",
								jsonStr));
					}
				} else {
					// On any non-zero status the server's msg field is shown as a short toast.
					Toast.makeText(
							context,
							JsonUtils.getJsonParam(responseInfo.result, "msg"),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
			}
		}.dateGet(WorkManageUrl.getJobDetails(jobid, context), context,
				"正在加载...");
	}
}
