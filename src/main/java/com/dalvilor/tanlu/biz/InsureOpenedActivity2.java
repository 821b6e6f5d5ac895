/*
 * Shows the agreement page at DefineUtil.user.insagreementurl in a JavaScript-enabled WebView,
 * with links followed inside the view and a different title from InsureOpenedActivity. The confirm
 * button is hidden, so the screen only shows the page. The back key walks the web history before
 * closing.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalvilor.tanlubss.util.DefineUtil;

public class InsureOpenedActivity2 extends BaseActivity{
    private TextView tv_sure_open;
    private WebView webview;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_insure_opened);
        setTitleBar("保险服务协议");
        tv_sure_open= (TextView) findViewById(R.id.tv_sure_open);
        // While the button is hidden, the listener below that opens MyInsureOrderActivity cannot
        // be reached by the user.
        tv_sure_open.setVisibility(View.GONE);
        tv_sure_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InsureOpenedActivity2.this,MyInsureOrderActivity.class));
            }
        });
        webview = (WebView) findViewById(R.id.webview);
        // DefineUtil.user must be non-null here, or the field access throws a
        // NullPointerException.
        webview.loadUrl(DefineUtil.user.insagreementurl);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });
        webview.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // The default back handling runs only when the WebView has no history left.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

}
