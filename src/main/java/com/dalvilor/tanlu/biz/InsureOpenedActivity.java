/*
 * Shows the agreement page at DefineUtil.user.insagreementurl in a WebView and sends a confirm
 * request when tv_sure_open is tapped. openInsure calls InsureUrlManage.openInsureUrl through
 * XHttpuTools; on success it shows the server's "msg" as a toast and returns to MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP. The failure callback is empty, so a failed request leaves the user on
 * this page. The back key walks the web history first.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalvilor.tanlubss.url.InsureUrlManage;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public class InsureOpenedActivity extends BaseActivity{
    private TextView tv_sure_open;
    private WebView webview;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_insure_opened);
        setTitleBar("服务协议");
        tv_sure_open= (TextView) findViewById(R.id.tv_sure_open);
        tv_sure_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInsure();
            }
        });
        webview = (WebView) findViewById(R.id.webview);
        webview.loadUrl(DefineUtil.user.insagreementurl);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webview.getSettings().setJavaScriptEnabled(true);
    }


    /**
     * Has no return value; its result shows up only as the toast and the move to MainActivity in
     * the success callback.
     */
    protected void openInsure() {
        new XHttpuTools() {
            @Override
            public void failureInitViews(HttpException arg0, String arg1) {

            }
            @Override
            public void initViews(ResponseInfo<String> arg0) {
                JsonUtils.getJsonParam(arg0.result,"status");
                // The message text comes from the response's "msg" key and is shown as-is.
                String msg=JsonUtils.getJsonParam(arg0.result,"msg");
				AppUtils.toastText(InsureOpenedActivity.this, msg);
                // With CLEAR_TOP, if MainActivity is already in the task, the activities above it,
                // this one included, are finished and MainActivity comes to the front.
                startActivity(new Intent(InsureOpenedActivity.this,MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }

        }.dateGet(InsureUrlManage.openInsureUrl(this), this);
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Back moves through the agreement page's link history before the activity closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

}
