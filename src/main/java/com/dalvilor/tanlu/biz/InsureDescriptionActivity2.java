/*
 * Same WebView page as InsureDescriptionActivity, loaded from DefineUtil.user.inssecurityurl with
 * JavaScript on and links kept inside the view, but with a different title. The tv_opened button
 * is hidden, so this screen only shows the page. The back key walks the web history before closing
 * the screen.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalvilor.tanlubss.util.DefineUtil;

public class InsureDescriptionActivity2 extends BaseActivity{
    private TextView tv_opened;
    private WebView webview;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_insure_description);
        setTitleBar("保险介绍");
        tv_opened= (TextView) findViewById(R.id.tv_opened);
        // Hidden with GONE, so it takes no space and the click listener below cannot be reached.
        tv_opened.setVisibility(View.GONE);
        tv_opened.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InsureDescriptionActivity2.this,InsureOpenedActivity.class));
            }
        });
        webview = (WebView) findViewById(R.id.webview);
        // Requires DefineUtil.user to be non-null when the screen opens.
        webview.loadUrl(DefineUtil.user.inssecurityurl);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps every followed link in this
                // WebView.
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
        // The activity closes only once the WebView has no earlier page to return to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

}
