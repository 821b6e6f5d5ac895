/*
 * Shows a resume detail page in a WebView, loading the URL taken from the ResumeToInvite passed as
 * the "save_data" extra. The layout's bottom handle bar is hidden, so the screen only shows the
 * page. A custom WebViewClient loads every link inside the same WebView.
 */
package com.dalvilor.tanlu.biz.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.bean.ResumeToInvite;

public class WorkTimeLineDetailsActivity extends BaseActivity {

	private WebView mWebView;
	private LinearLayout mHandleView;
	private Button mHandle3;
	private Button mHandle2;
	private Button mHandle1;

	private ResumeToInvite mResume;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume_detail);
		setTitleBar("工作时间轴");
		initBottomView();
		mWebView = (WebView) findViewById(R.id.webview);
		mResume = getIntent().getParcelableExtra("save_data");
		mWebView.loadUrl(mResume.getFResumeDetailUrl());
		mWebView.setWebViewClient(new myWebViewClient());
	}

	private void initBottomView() {
		mHandleView = (LinearLayout) findViewById(R.id.handle_view);
		// The layout is shared with the resume detail screen, and hiding this bar removes its
		// action buttons here.
		mHandleView.setVisibility(View.GONE);
	}

	class myWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL in this WebView and returning true keeps link navigation inside the
			// app rather than handing it to an external browser.
			mWebView.loadUrl(url);
			return true;
		}
	}
}
