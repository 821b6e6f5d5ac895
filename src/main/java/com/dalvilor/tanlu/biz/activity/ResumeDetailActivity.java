/*
 * Shows one applicant's resume in a WebView and offers actions that depend on the resume's status.
 * The ResumeToInvite arrives as the "save_data" Parcelable extra and must be present, since both
 * the page URL and the button setup read it. The bottom buttons and the public click methods
 * either open the pay or comment screens with the same resume or call changeResumeState.
 * changeResumeState sends a "2005" request with a new status code for this resume's id.
 */
package com.dalvilor.tanlu.biz.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.bean.ResumeToInvite;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ResumeDetailActivity extends BaseActivity {

    private ResumeToInvite mResume;
    private Button mHandle1;
    private Button mHandle2;
    private Button mHandle3;

    private LinearLayout mHandleView;
    private WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_detail);
        setTitleBar("报名详情");
        // Read before initBottomView and the page load, both of which dereference it.
        mResume = getIntent().getParcelableExtra("save_data");
        initBottomView();
        mWebView = (WebView) findViewById(R.id.webview);
        // JavaScript is turned on so the remote resume page can run its scripts.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 加载需要显示的网页
        String url = "http://m.jobboard.example/user/resume?userid=" + mResume.getFAppUserID();
        mWebView.loadUrl(url);
        // 设置Web视图
        mWebView.setWebViewClient(new myWebViewClient());

    }

    private void initBottomView() {
        mHandleView = (LinearLayout) findViewById(R.id.handle_view);
        mHandle1 = (Button) findViewById(R.id.invite);
        mHandle2 = (Button) findViewById(R.id.refuse);
        mHandle3 = (Button) findViewById(R.id.comment);

        // Status picks the button layout. Statuses -2 and 0 hide the bar. Status 1 offers invite
        // (status 2) and refuse (status -2). Status 3 offers pay, comment and cancel (status -3).
        // Unlisted statuses keep the layout as inflated.
        switch (mResume.getFResumeStatus()) {
            default:
                break;
            case -2:
            case 0:
                mHandleView.setVisibility(View.GONE);
                break;
            case 1:
                mHandleView.setVisibility(View.VISIBLE);
                mHandle3.setVisibility(View.GONE);
                mHandle1.setText("邀约");
                mHandle1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        changeResumeState(2, mResume.getFID() + "");
                    }
                });
                mHandle2.setVisibility(View.VISIBLE);
                mHandle2.setText("拒绝");
                mHandle2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        changeResumeState(-2, mResume.getFID() + "");
                    }
                });
                break;
            case 2:
                // Status 2 wires the same invite and refuse listeners as status 1, but this hides
                // the whole bar, so they are not shown.
                this.mHandleView.setVisibility(View.GONE);
                mHandle3.setVisibility(View.GONE);
                mHandle1.setVisibility(View.VISIBLE);
                mHandle1.setText("邀约");
                mHandle1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        changeResumeState(2, mResume.getFID() + "");
                    }
                });
                mHandle2.setVisibility(View.VISIBLE);
                mHandle2.setText("拒绝");
                mHandle2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        changeResumeState(-2, mResume.getFID() + "");
                    }
                });

                break;
            case 3:
                mHandleView.setVisibility(View.VISIBLE);
                mHandle1.setVisibility(View.VISIBLE);
                mHandle1.setText("支付");
                mHandle1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startPay(mResume);
                    }
                });
                mHandle2.setVisibility(View.VISIBLE);
                mHandle2.setText("评价");
                mHandle2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startComment(mResume);
                    }
                });
                mHandle3.setVisibility(View.VISIBLE);
                mHandle3.setText("解约");
                mHandle3.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Sends -3 for this resume, the same code the public refuse method uses.
                        changeResumeState(-3, mResume.getFID() + "");
                    }
                });

                break;
        }

    }

    private void startPay(ResumeToInvite resume) {
        // Hands the whole resume to the next screen under the same "save_data" key this activity
        // reads.
        startActivity(new Intent(getActivity(), ConfirmWorkTimeActivity.class).putExtra("save_data", resume));
    }

    private void startComment(ResumeToInvite resume) {
        startActivity(new Intent(getActivity(), CommentActivity.class).putExtra("save_data", resume));
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; no call is placed. The catch
     * covers devices where no activity can handle the intent.
     */
    public void dial(View v) {
        try {
            Intent i = new Intent("android.intent.action.DIAL");
            i.setData(Uri.parse("tel:4000000000"));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void comment(View v) {
        startActivity(new Intent(getActivity(), CommentActivity.class).putExtra("save_data", mResume));
    }

    /**
     * The id arrives as a string because the request field takes a list of ids; each caller here
     * passes one id via getFID() + "". That concatenation never yields an empty string, so the
     * guard only stops other inputs. MsgTempletID is always sent as 0.
     */
    private void changeResumeState(int status, String ids) {
        if (!TextUtils.isEmpty(ids)) {

            JSONObject json = HttpClient.getBaseParams("2005");
            try {

                json.put("ResumeIDList", ids);

                json.put("Status", status);
                json.put("MsgTempletID", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Shown only after the JSON is built; each callback closes it, on success before and
            // on error after its toast.
            showProgressDialog("正在操作...");
            mHttpClient.getData1(json, new MyAjaxCallBack.OnReceiveDataListener1() {

                @Override
                public void onReceiveData(String data, String msg, String transCode) {
                    showToast("操作成功");

                    cancelProgressDialog();
                }

                @Override
                public void onReceiveError(String msg, String transCode) {
                    cancelProgressDialog();
                    showToast("操作失败！");
                }
            });
        }
    }

    /**
     * The View parameter gives these methods the click-handler form used by layout onClick
     * attributes.
     */
    public void invite(View v) {
        changeResumeState(2, mResume.getFID() + "");
    }

    public void refuse(View v) {
        changeResumeState(-3, mResume.getFID() + "");
    }

    /**
     * Routes every link back into the same WebView and returns true, so navigation stays inside
     * this screen instead of opening an external browser.
     */
    class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            mWebView.loadUrl(url);
            return true;
        }
    }
}
