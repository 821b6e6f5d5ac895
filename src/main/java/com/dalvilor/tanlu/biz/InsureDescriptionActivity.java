/*
 * Shows the page at DefineUtil.user.inssecurityurl in a JavaScript-enabled WebView that keeps link
 * navigation inside itself. The back key first steps back through the web history and leaves the
 * screen only when there is none. The tv_opened button opens InsureOpenedActivity.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalvilor.tanlubss.util.DefineUtil;

public class InsureDescriptionActivity extends BaseActivity{
    private TextView tv_opened;
    private WebView webview;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_insure_description);
        setTitleBar("兼职保险");
        tv_opened= (TextView) findViewById(R.id.tv_opened);
        tv_opened.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InsureDescriptionActivity.this,InsureOpenedActivity.class));
            }
        });
        webview = (WebView) findViewById(R.id.webview);
        // DefineUtil.user must be set before this screen opens; if it is null, this line throws a
        // NullPointerException.
        webview.loadUrl(DefineUtil.user.inssecurityurl);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in the same view and returning true keeps navigation inside
                // this WebView instead of handing it to another app.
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
        // Back steps through the page history first; only when canGoBack is false does the default
        // back handling close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }
}
