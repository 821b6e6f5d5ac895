/*
 * Shows a QR code for the url extra together with the job's icon, name and salary text, and lets
 * the user share the same url. Every value is read once from the Intent extras in initViews. When
 * no icon is given, a bundled drawable is shown instead.
 */
package com.dalvilor.tanlu.biz;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.util.ShareUtil;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.view.TwoDimensionCode;

public class QPErWeiMaActivity extends BaseActivity {

	private ImageView img_code;
	private String url;
	private ImageView right_icon;
	private String icon;
	private String jobname;
	private TextView tv_share;
	private TextView tv_jobname;
	private TextView tv_danjia;
	private String jobid;
	private String salary;
	private String settletype;
	private ImageView iv_icon;
	@Override
	public void initViews() {
		
		setContentView(R.layout.activity_quickpaye_rweima);
		setTitleBar("二维码");
		ExitApplication.getInstance().addActivity(this);
		img_code = (ImageView) findViewById(R.id.img_code);
		url = getIntent().getStringExtra("url");
		icon = getIntent().getStringExtra("icon");
		jobname = getIntent().getStringExtra("jobname");
		jobid = getIntent().getStringExtra("jobid");
		salary = getIntent().getStringExtra("salary");
		settletype = getIntent().getStringExtra("settletype");
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		
		// A missing or empty icon uses the local drawable. Otherwise XBitmap loads the icon into
		// iv_icon.
		if (icon==null||icon.equals("")) {
			iv_icon.setBackgroundResource(R.drawable.tanluicon);
		}else{
			XBitmap.displayImage(iv_icon, icon, this);
		}
		//二维码职位名称
		tv_jobname = (TextView) findViewById(R.id.tv_jobname);
		if (jobname!=null&&!jobname.equals("")) {
			tv_jobname.setText(jobname);
		}
		//二维码单价
		tv_danjia = (TextView) findViewById(R.id.tv_danjia);
		// The text is set only when both extras are present, and they are joined with no
		// separator. For example, "100" and "/day" become "100/day".
		if (salary!=null&&settletype!=null) {
			tv_danjia.setText(salary+settletype);
		}
		// The QR image encodes the url extra exactly as it was received.
		Bitmap bitmap = TwoDimensionCode.createImage(url);
		img_code.setImageBitmap(bitmap);
		tv_share = (TextView) findViewById(R.id.tv_share);
		tv_share.setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.tv_share:
			String title = "探鹿兼职";
			String content = "探鹿优质职位，点击快速完成信息导入，商家一键支付工资。 ";
			// Shares the same url that the QR code holds, with a fixed title and text.
			ShareUtil.Share(url, this,title,content,1);
			break;
		default:
			break;
		}
	}

}
