/*
 * Shows the about-us screen: onCreate reads the app's version name, then asks the server for the
 * about content and renders it as HTML with the version appended in a trailing span.
 */
package com.dalvilor.tanlu.biz.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsActivity extends BaseActivity{
    private TextView mTextView;
    private String version;
   @Override
protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_about_us);
       mTextView = (TextView) findViewById(R.id.tv);
       setTitleBar("关于我们");
       version=getVersionName();
       loadData();
}

/**
* 加载关于我们的内容，并附上当前版本号
*/
	private void loadData() {
		// Request code "1037" with the base parameters; the error callback is empty, so the text
		// view stays blank if the call fails.
		JSONObject json = HttpClient.getBaseParams("1037");
		mHttpClient.getData1(json, new MyAjaxCallBack.OnReceiveDataListener1() {

			@Override
			public void onReceiveError(String message, String transcode) {

			}

			@Override
			public void onReceiveData(String data, String message,
					String transcode) {
				JSONObject json;
				try {
					json = new JSONObject(data);	
					// The version is read in onCreate before loadData runs, so it is already set
					// when this callback fires; a missing "Content" key throws JSONException,
					// which is only printed.
					mTextView.setText(Html.fromHtml(json.getString("Content")+ "<span>" + "当前版本是：" + version + "</span>"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}


}
