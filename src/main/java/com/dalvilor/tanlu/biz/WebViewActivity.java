/*
 * Shows a web page chosen by the "value" extra. Values 1 and 2 set a fixed title and fetch a
 * server list of page URLs through getWBURL, loading the entry at index value-1. Value 3 loads the
 * click URL from a Remind extra directly, with JavaScript on, a loading dialog, in-view link
 * handling and a share button built from the same Remind. Any other value leaves the WebView
 * empty.
 */
package com.dalvilor.tanlu.biz;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.Remind;
import com.dalvilor.tanlubss.bean.Url;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.ShareUtil;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CustomProgress;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.List;

/**
 * H5 页面
 */
public class WebViewActivity extends BaseActivity {

	private WebView webview;
	/**
	 * Defaults to 1 when the extra is absent, which selects the first entry of the server's URL
	 * list.
	 */
	private int value;
	/**
	 * Created only in the value 3 branch; the null checks in the WebViewClient depend on that.
	 */
	private CustomProgress progress;
	private ImageView right_icon;

	@Override
	public void widgetClick(View v) {


	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initViews() {
		setContentView(R.layout.activity_protocol);
		ExitApplication.getInstance().addActivity(WebViewActivity.this);
		value = getIntent().getIntExtra("value", 1);
		// Read for every value but used only in branch 3, where its titles and URLs are
		// dereferenced.
		final Remind remind = (Remind) getIntent().getSerializableExtra(
				"remind");
		webview = (WebView) findViewById(R.id.webview);
		if (value == 1) {

			setTitleBar("关于探鹿");
			getWBURL();

		} else if (value == 2) {
			setTitleBar("探鹿服务协议");
			getWBURL();

		} else if(value == 3){
			right_icon = (ImageView) findViewById(R.id.right_icon);
			right_icon.setVisibility(View.VISIBLE);
			right_icon.setImageResource(R.drawable.share_ico);
			setTitleBar(remind.onclicktitle);
			// The loading dialog is dismissed when the page finishes loading or when it first
			// navigates.
			progress = CustomProgress.show(WebViewActivity.this, "正在努力加载...",true);
			webview.getSettings().setJavaScriptEnabled(true);

			webview.loadUrl(remind.onclickurl);
			WebSettings webSettings = webview.getSettings();

			// Blocks file system access from pages loaded with JavaScript enabled.
			webSettings.setAllowFileAccess(false);

			webview.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					if (progress != null && progress.isShowing()) {
						progress.cancel();
					}
				}

				// Loading every link in this same WebView and returning true keeps navigation
				// inside the activity; the dialog is also cancelled here in case the first page
				// redirects before onPageFinished.
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {

					if (progress != null && progress.isShowing()) {
						progress.cancel();
					}
					view.loadUrl(url);
					return true;
				}

			});

			right_icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String url = remind.shareurl;
					String title = remind.sharetitle;
					String content = remind.sharecontent;
					ShareUtil.Share(url, WebViewActivity.this, title,
							content, 1);
				}
			});
		}

	}


	/**
	 * Reads status, msg and the "urls" array from the response; value 1 loads the first entry and
	 * value 2 the second.
	 */
	public void getWBURL(){

		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				String status = JsonUtils.getJsonParam(responseInfo.result,
						"status");
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				String detail = JsonUtils.getJsonParam(responseInfo.result,
						"urls");
				if ("0".equals(status)) {
					List<Url> urls = JsonUtils.parseList(detail, Url.class);
					// Appends "?source=android" to the chosen entry's URL; a list with fewer than
					// value entries throws IndexOutOfBoundsException.
					webview.loadUrl(urls.get(value-1).getUrl() + "?source=android");
				} else {
					// A non-"0" status shows the server message and closes the page; a network
					// failure does nothing, leaving a blank page.
					AppUtils.toastText(WebViewActivity.this, msg);
					finish();
				}
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {

			}
		}.dateGet(DefineUtil.CORP_GETWEBPAGEURL + "?v=1.0", this, "正在加载...");
	}
}
