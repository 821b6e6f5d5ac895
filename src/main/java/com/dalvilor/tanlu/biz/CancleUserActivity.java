/*
 * Shows one worker's profile header and their work dates for a resume, lets the user tick dates,
 * and submits the ticked ones to cancel them. initViews reads resumeid and adds the inflated
 * header to the list, then getDate fetches userinfo and resumeinfo. The dates go into mList, which
 * the adapter shares, and setInitViewHeadDate fills the header. The select-all box ticks only
 * dates whose canselect is "1" and rebuilds the adapter with the count. Confirm collects the
 * checked resumedateids, and Submit sends them and closes the page on success.
 */
package com.dalvilor.tanlu.biz;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.CancleUserAdapter;
import com.dalvilor.tanlubss.bean.CancleWorkDates;
import com.dalvilor.tanlubss.bean.ResumeInfoCancle;
import com.dalvilor.tanlubss.bean.UserInfoJobs;
import com.dalvilor.tanlubss.url.ApplyDetailsUrl;
import com.dalvilor.tanlubss.url.WorkManageUrl;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CircularImage;
import com.dalvilor.tanlubss.view.CustomProgress;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 确认解约页面
 */
public class CancleUserActivity extends BaseActivity
{
	private TextView tv_choose_count, tv_confirm;// 已选择的天数，确认按钮
	private ListView lv_jobs_recorde;
	private CheckBox ch_chekc_all;// 全选
	private CancleUserAdapter adapter;
	/**
	 * Shared with every adapter built here. getDate fills it once, and the select-all box changes
	 * the check state of its entries.
	 */
	private List<CancleWorkDates> mList = new ArrayList<CancleWorkDates>();
	private CustomProgress progress;
	/**
	 * The number of dates ticked by select-all; it is passed to the adapter constructor.
	 */
	private int count = 0;
	/**
	 * Set only when getDate succeeds. Until then the confirm button does nothing.
	 */
	private ResumeInfoCancle resumeInfo;
	// 头部view
	private CircularImage iv_logo;
	private TextView tv_userName, tv_shimingrenzheng, tv_user_age,
			tv_user_heigh, tv_rattin_count;
	private ImageView tv_sex;
	private RatingBar rating_stu_leavel;
	private ProgressBar pb_jianzhicishu;
	private TextView tv_jianzhicishu;

	@Override
	public void initViews()
	{
		setContentView(R.layout.activity_cancle_user);
		setTitleBar("确认解约");
		String resumeid = getIntent().getStringExtra("resumeid");
		lv_jobs_recorde = (ListView) findViewById(R.id.lv_jobs_recorde);
		ch_chekc_all = (CheckBox) findViewById(R.id.ch_chekc_all);
		tv_choose_count = (TextView) findViewById(R.id.tv_choose_count);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);

		View inflate = LayoutInflater.from(this).inflate(
				R.layout.cancle_user_top, null);
		initHeadView(inflate);
		// 向ListView中添加头部view
		lv_jobs_recorde.addHeaderView(inflate);
		// The adapter is created before any data arrives; getDate's callback fills mList and
		// notifies it.
		adapter = new CancleUserAdapter(mList, tv_choose_count, count);
		lv_jobs_recorde.setAdapter(adapter);

		// 获取数据集成list
		getDate(resumeid);
		// 默认显示已经选择0天
		tv_choose_count.setText("已选择（0）天");
		tv_confirm.setOnClickListener(this);

		ch_chekc_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				// 选中状态
				if (ch_chekc_all.isChecked())
				{
					// The count restarts at 0 on each tick, so repeated toggles don't add up. For
					// example, 5 dates of which 3 have canselect "1" give a count of 3.
					count = 0;
					for (int i = 0; i < mList.size(); i++)
					{
						CancleWorkDates cancleWorkDates = mList.get(i);
						if("1".equals(cancleWorkDates.getCanselect())){
							cancleWorkDates.setIsChecked(true);
							count++;
						}
					}
					// A new adapter is built instead of notifying the old one, because the adapter
					// takes the count through its constructor.
					adapter = new CancleUserAdapter(mList, tv_choose_count,
							count);
					lv_jobs_recorde.setAdapter(adapter);
				} else
				{// 未选中状态
					for (int i = 0; i < mList.size(); i++)
					{
						CancleWorkDates cancleWorkDates = mList.get(i);
						// Unticking clears every date, including those that are not selectable,
						// and the new adapter gets a count of 0.
						cancleWorkDates.setIsChecked(false);
					}
					adapter = new CancleUserAdapter(mList, tv_choose_count, 0);
					lv_jobs_recorde.setAdapter(adapter);
				}
			}
		});
	}

	private void initHeadView(View inflate)
	{
		iv_logo = (CircularImage) inflate.findViewById(R.id.iv_logo);
		tv_userName = (TextView) inflate.findViewById(R.id.tv_userName);
		tv_sex = (ImageView) inflate.findViewById(R.id.tv_sex);
		tv_shimingrenzheng = (TextView) inflate
				.findViewById(R.id.tv_shimingrenzheng);
		tv_user_age = (TextView) inflate.findViewById(R.id.tv_user_age);
		tv_user_heigh = (TextView) inflate.findViewById(R.id.tv_user_heigh);
		rating_stu_leavel = (RatingBar) inflate
				.findViewById(R.id.rating_stu_leavel);
		tv_rattin_count = (TextView) inflate.findViewById(R.id.tv_rattin_count);
		pb_jianzhicishu = (ProgressBar) inflate
				.findViewById(R.id.pb_jianzhicishu);
		tv_jianzhicishu = (TextView) inflate.findViewById(R.id.tv_jianzhicishu);
	}

	@Override
	public void widgetClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_confirm:
				// Taps made before the details have loaded are ignored.
				if (resumeInfo != null)
				{
					String resumeid = resumeInfo.getResumeid();
					JSONArray array = new JSONArray();
					for (int i = 0; i < mList.size(); i++)
					{
						CancleWorkDates cancleWorkDates = mList.get(i);
						// Only ticked dates are sent, in mList order.
						if (cancleWorkDates.getIsChecked())
						{
							array.put(cancleWorkDates.getResumedateid());
						}
					}
					// No request is sent when nothing is ticked.
					if (array.length() == 0)
					{
						showToast("请选择解约日期");
					}else{
						Submit(resumeid,array);
					}

				}
				break;
		}
	}

	/**
	 * 提交数据
	 * @param resumeid
	 * @param array
	 */
	private void Submit(String resumeid, JSONArray array)
	{
		JSONObject json = new JSONObject();
		try
		{
			// The body holds the resumeid and the array of chosen resumedateids. A JSONException
			// is only printed, and the request is still sent.
			json.put("resumeid", resumeid);
			json.put("resumedateid", array);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		new XHttpuTools()
		{
			
			@Override
			public void initViews(ResponseInfo<String> response)
			{
				String status = JsonUtils.getJsonParam(response.result,"status");
				// On status "0" the page shows a toast and closes; on any other status it shows
				// the server's msg and stays open.
				if("0".equals(status)){
					showToast("操作成功！");
					finish();
				}else{
					showToast(JsonUtils.getJsonParam(response.result, "msg"));
				}
			}
			
			@Override
			public void failureInitViews(HttpException error, String msg)
			{
				
			}
		}.dateGet(ApplyDetailsUrl.getBreakSignUrl(json,this), this,"正在提交...");
	}

	private void setInitViewHeadDate(UserInfoJobs userinfo)
	{
		// A null or empty icon is passed on as "", so displayImage never receives null.
		if (userinfo.getUserico() != null && !"".equals(userinfo.getUserico()))
		{
			XBitmap.displayImage(iv_logo, userinfo.getUserico(), this);
		} else
		{
			XBitmap.displayImage(iv_logo, "", this);
		}

		tv_userName.setText(userinfo.getUsername());
		// Any value other than "男" shows the other icon.
		if ("男".equals(userinfo.getSex()))
		{
			tv_sex.setBackgroundResource(R.drawable.nan);
		} else
		{
			tv_sex.setBackgroundResource(R.drawable.nv);
		}
		// Age and height labels are set only for non-empty values; otherwise the layout's text
		// stays.
		if (!"".equals(userinfo.getAge()))
		{
			tv_user_age.setText("年龄：" + userinfo.getAge());
		}
		if (!"".equals(userinfo.getHeight()))
		{
			tv_user_heigh.setText("身高：" + userinfo.getHeight());
		}
		// Float.parseFloat throws on a null or non-numeric starlevel.
		rating_stu_leavel.setRating(Float.parseFloat(userinfo.getStarlevel()));
		tv_rattin_count.setText("兼职次数" + userinfo.getJobnum()
				+ "/未到岗次数" + userinfo.getAbsentnum());
		// 是否实名认证
		if ("0".equals(userinfo.getHasverify()))
		{
			Drawable drawable = getResources().getDrawable(
					R.drawable.wsmrenzheng);
			// setCompoundDrawables uses the drawable's bounds, so they are set here to the minimum
			// size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tv_shimingrenzheng.setCompoundDrawables(drawable, null, null, null);
			tv_shimingrenzheng.setText("未实名认证");
			tv_shimingrenzheng.setTextColor(Color.parseColor("#999999"));
		} else
		{
			Drawable drawable = getResources().getDrawable(R.drawable.smrenzheng);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tv_shimingrenzheng.setCompoundDrawables(drawable, null, null, null);
			tv_shimingrenzheng.setText("实名认证");
			tv_shimingrenzheng.setTextColor(Color.parseColor("#fb9200"));
		}
		// The bar is capped at 50 while the text shows the real value. For example, 72 jobs sets
		// progress to 50 and the text to "72次".
		if (Integer.parseInt(userinfo.getMaxjobnum()) > 50)
		{
			pb_jianzhicishu.setProgress(50);
		} else
		{
			pb_jianzhicishu.setProgress(Integer.parseInt(userinfo
					.getMaxjobnum()));
		}
		tv_jianzhicishu.setText(userinfo.getMaxjobnum() + "次");

	}

	/**
	 * 获取详情数据
	 */
	public void getDate(String resumeid)
	{
		new XHttpuTools()
		{

			@Override
			public void initViews(ResponseInfo<String> response)
			{
				String status = JsonUtils.getJsonParam(response.result, "status");
				if (progress != null && progress.isShowing())
				{
					progress.cancel();
				}
				// On status "0" both the header and the date list are filled. resumeInfo is
				// assigned here, which enables confirm.
				if ("0".equals(status))
				{
					// 获取页面顶部信息
					String param = JsonUtils.getJsonParam(response.result,
							"userinfo");
					UserInfoJobs parse = JsonUtils.parse(param,
							UserInfoJobs.class);
					String param2 = JsonUtils.getJsonParam(response.result,
							"resumeinfo");
					resumeInfo = JsonUtils.parse(param2, ResumeInfoCancle.class);
					List<CancleWorkDates> cancleDates = resumeInfo
							.getCancleDates();
					// The dates are appended. getDate is called only from initViews, so the list
					// is filled once.
					mList.addAll(cancleDates);
					setInitViewHeadDate(parse);
					setViewData();
				} else
				{
					showToast(JsonUtils.getJsonParam(response.result, "msg"));
				}
			}

			@Override
			public void failureInitViews(HttpException error, String msg)
			{
			}
		}.dateGet(WorkManageUrl.getCancleUserUrl(resumeid,this),this);
	}

	/**
	 * 刷新列表
	 */
	public void setViewData()
	{

		// This notifies whichever adapter is current, since select-all may have replaced it.
		adapter.notifyDataSetChanged();

	}
}
