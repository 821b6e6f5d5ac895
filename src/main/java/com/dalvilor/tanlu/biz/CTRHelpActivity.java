/*
 * Shows the roll-call help page from DefineUtil.user.rollcallhelp in a WebView, with JavaScript
 * turned on and links kept in the same view. The back key steps back through the page history
 * first and leaves the screen only when there is none. The close text finishes the activity at
 * once.
 */
package com.dalvilor.tanlu.biz;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalvilor.tanlubss.util.DefineUtil;

/**
 * 
 * 点名帮助
 * 
 *
 */
public class CTRHelpActivity extends BaseActivity{
	private WebView webview;
	private TextView tv_colse;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_ctr_help);
		setTitleBar("帮助");
		tv_colse = (TextView) findViewById(R.id.tv_colse);
		webview = (WebView) findViewById(R.id.webview);
		webview.loadUrl(DefineUtil.user.rollcallhelp);
		// 覆盖WebView默认用浏览器或其他应用打开
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webview.getSettings().setJavaScriptEnabled(true);
		
		tv_colse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CTRHelpActivity.this.finish();
			}
		});

	}

	/**
	 * Left empty because the close text has its own listener.
	 */
	@Override
	public void widgetClick(View v) {
		
	}
	
	// 返回上一个页面
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Returning true consumes the back press, so the activity stays open while page
			// history remains.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
				webview.goBack();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}

	
}
