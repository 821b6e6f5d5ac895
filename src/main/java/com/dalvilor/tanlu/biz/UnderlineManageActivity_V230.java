/*
 * Shows a server-supplied explanatory image and text, and opens CallTheRollActivity when
 * btn_dianming is tapped. initViews binds the views and then calls getData. getData sends a GET
 * request through XHttpuTools. Its callback reads status, msg, desc and imageurl from the JSON
 * reply. It then either fills the image and text views or toasts the server's message.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.url.IssueUnderlineJobUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public class UnderlineManageActivity_V230 extends BaseActivity {

	private Button btn_dianming;
	private ImageView iv_tupian;
	private TextView tv_text;

	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_underline_manage_v230);
		setTitleBar("快捷支付");
		ExitApplication.getInstance().addActivity(this);
		btn_dianming = (Button) findViewById(R.id.btn_dianming);
		btn_dianming.setOnClickListener(this);
		iv_tupian = (ImageView) findViewById(R.id.iv_tupian);
		tv_text = (TextView) findViewById(R.id.tv_text);
		// getData has to run after the findViewById calls above, because its callback writes into
		// iv_tupian and tv_text.
		getData();
		
	}

	
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		// 点名
		case R.id.btn_dianming:

			Intent intent = new Intent(this, CallTheRollActivity.class);
			startActivity(intent);

			break;

		default:
			break;
		}

	}

	/**
	 * 获取说明图片和文字
	 */
	public void getData() {

		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> arg0) {

				String status = JsonUtils.getJsonParam(arg0.result, "status");
				String msg = JsonUtils.getJsonParam(arg0.result, "msg");
				String desc = JsonUtils.getJsonParam(arg0.result, "desc");
				String imageurl = JsonUtils.getJsonParam(arg0.result, "imageurl");

				// Only status "0" counts as success. Any other status toasts msg and leaves both
				// views as the layout defined them.
				if (status.equals("0")) {
					// A missing or empty imageurl falls back to the bundled drawable mm. It is set
					// as the view's background, not as its image content.
					if (imageurl != null && !imageurl.equals("")) {
						XBitmap.displayImage(iv_tupian, imageurl, UnderlineManageActivity_V230.this);
					} else {
						iv_tupian.setBackgroundResource(R.drawable.mm);
					}
					tv_text.setText(desc);
				} else {
					AppUtils.toastText(UnderlineManageActivity_V230.this, msg);
				}

			}

			// A failed request does nothing, so the views keep their layout defaults and no
			// message is shown.
			@Override
			public void failureInitViews(HttpException arg0, String arg1) {

			}
		}.dateGet(IssueUnderlineJobUrl.getImageText(this), this);
	}
}
