/*
 * Shows the salary details for one paid worker: the header comes from intent extras, and the total
 * and sign-in dates come from AlreadyPayFragment.mList. The "position" extra indexes that static
 * list, so the fragment must have filled it before this screen starts, or the lookup fails. The
 * entry's resumedatelist is handed to a SalaryDetailAdapter, and an inflated layout is registered
 * as the list's empty view.
 */
package com.dalvilor.tanlu.biz;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.SalaryDetailAdapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.Paylist;
import com.dalvilor.tanlubss.bean.Resumedatelist;
import com.dalvilor.tanlubss.fragment.AlreadyPayFragment;
import com.dalvilor.tanlubss.util.XBitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 工资详情
 */
public class SalaryDetailActivity extends BaseActivity {
	private ImageView iv_salary_detail_icon;// 头像
	private TextView tv_salary_detail_jobname;// 工种
	private TextView tv_salary_detail_salary;// 单价
	private TextView tv_salary_detail_total;// 总金额
	private TextView tv_salary_detail_name;// 姓名
	private TextView tv_salary_detail_phone;// 电话
	private String jobimageurl;// 头像url
	private String jobname;// 工种
	private String salaryfee;// 单价
	/**
	 * Index into AlreadyPayFragment.mList; it defaults to 0 when the intent carries no "position"
	 * extra.
	 */
	private int position;// 点击item的position
	private String name;// 姓名
	private String phone;// 手机号码
	private ListView lv_salary_detail;// 签到信息列表
	private SalaryDetailAdapter adapter;
	private View emptyView;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_salary_detail);
		setTitleBar("工资详情");
		ExitApplication.getInstance().addActivity(this);
		lv_salary_detail = (ListView) findViewById(R.id.lv_salary_detail);
		tv_salary_detail_jobname = (TextView) findViewById(R.id.tv_salary_detail_jobname);
		tv_salary_detail_salary = (TextView) findViewById(R.id.tv_salary_detail_salary);
		tv_salary_detail_total = (TextView) findViewById(R.id.tv_salary_detail_total);
		tv_salary_detail_name = (TextView) findViewById(R.id.tv_salary_detail_name);
		tv_salary_detail_phone = (TextView) findViewById(R.id.tv_salary_detail_phone);
		iv_salary_detail_icon = (ImageView) findViewById(R.id.iv_salary_detail_icon);

		jobimageurl = getIntent().getStringExtra("jobimageurl");
		jobname = getIntent().getStringExtra("jobname");
		salaryfee = getIntent().getStringExtra("salaryfee");
		position = getIntent().getIntExtra("position", 0);
		name = getIntent().getStringExtra("name");
		phone = getIntent().getStringExtra("phone");
		paylists = new ArrayList<Paylist>();
		// The header image is loaded only when a URL was passed; otherwise the ImageView keeps its
		// layout default.
		if (jobimageurl != null)
			XBitmap.displayImage(iv_salary_detail_icon, jobimageurl, this);
		tv_salary_detail_jobname.setText(jobname);
		// The unit price is shown exactly as the string extra arrived, with no formatting.
		tv_salary_detail_salary.setText(salaryfee);
		// Appending "" turns the fee into text, so setText receives a string rather than a number.
		tv_salary_detail_total.setText(AlreadyPayFragment.mList.get(position).fee
				+ "");
		tv_salary_detail_name.setText(name);
		tv_salary_detail_phone.setText(phone);

		// This list belongs to the same entry as the total above, so both always describe the same
		// worker.
		List<Resumedatelist> resList = AlreadyPayFragment.mList.get(position).resumedatelist;
		// The adapter gets the list straight from the fragment's entry rather than a copy.
		adapter = new SalaryDetailAdapter(resList, this);
		lv_salary_detail.setAdapter(adapter);
		// 设置listview空数据显示的内容

		emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_layout, null);
		// The inflated layout is shown in place of the list whenever the adapter has no rows.
		lv_salary_detail.setEmptyView(emptyView);

	}

	private List<Paylist> paylists;

	/**
	 * No widget on this screen has a click handler here, so clicks routed to this method do
	 * nothing.
	 */
	@Override
	public void widgetClick(View v) {

	}
}
