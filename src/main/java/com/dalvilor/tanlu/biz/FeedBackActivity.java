/*
 * Collects free-text feedback and sends it to the server in one GET request. A click on the submit
 * button trims the typed text. Empty text only raises a prompt toast; otherwise sendToService
 * builds the request URL from the text and reads status and msg from the JSON reply.
 */
package com.dalvilor.tanlu.biz;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.url.SettingUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * 意见反馈
 *
 */
public class FeedBackActivity extends BaseActivity{

	private EditText tvIdea;
	private Button btnSubmit;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_feed_back);
		setTitleBar("意见与反馈");
		ExitApplication.getInstance().addActivity(this);
		tvIdea = (EditText)findViewById(R.id.tv_idea);
		btnSubmit = (Button)findViewById(R.id.submit);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		// Trimming makes input of only spaces count as empty, so it never reaches the server.
		String data = tvIdea.getText().toString().trim();
		if(!TextUtils.isEmpty(data)) {
			sendToService(data);
		}else {
			Toast.makeText(this, "请输入意见内容！", Toast.LENGTH_SHORT).show();
		}
	}

	public void sendToService(String data) {
		new XHttpuTools(){

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				// Status "0" thanks the user and closes the screen; any other status shows the
				// server's msg and leaves the screen open for another try.
				if("0".equals(status)) {
					AppUtils.toastText(FeedBackActivity.this, "感谢您的宝贵意见。");
					FeedBackActivity.this.finish();
				}else {
					AppUtils.toastText(FeedBackActivity.this, msg);

				}
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
			}
		}.dateGet(SettingUrl.FeedBackUrl(data, this), this, "正在提交...");
	}

}
