/*
 * Builds the account page: a header with company name, rating, balance, logo and verification
 * status, plus rows that open other screens, offer a dial prompt or log out. It does not fetch
 * HomeData itself; onViewCreated reads the copy HomeFragment cached in the login manager, so the
 * figures are those of the last home load. Only the verification status is requested afresh,
 * through loadConfirmInfo. Every clickable row uses this fragment as its listener, and onClick
 * tells them apart by view id. The nested Kefu class is a plain holder of four string fields.
 */
package com.dalvilor.tanlu.biz.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.activity.AboutUsActivity;
import com.dalvilor.tanlu.biz.activity.BaseActivity;
import com.dalvilor.tanlu.biz.activity.CaiWuListActivity;
import com.dalvilor.tanlu.biz.activity.CommentListActivity;
import com.dalvilor.tanlu.biz.activity.CorpInfoActivity;
import com.dalvilor.tanlu.biz.activity.LoginActivity;
import com.dalvilor.tanlu.biz.activity.NotificationActivity;
import com.dalvilor.tanlu.biz.activity.QRActivity;
import com.dalvilor.tanlu.biz.activity.UpdateUserPassActivity;
import com.dalvilor.tanlu.biz.app.AppContext;
import com.dalvilor.tanlu.biz.bean.HomeData;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreFragment extends BaseFragment {
    private HomeData mHomeData;
    private TextView mTextViewBalance;
    private TextView mTextViewRating;
    private TextView mTextViewCorpName;
    private TextView mTextViewVerify;

    private RatingBar mRatingBar;
    private ImageView mRZimg;
    private LinearLayout mPhoneView;
    private LinearLayout mHeaderView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_more;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleBar("探鹿");
        // Each row registers the fragment itself and onClick dispatches by id, so a new row needs
        // both a registration here and a case in the switch.
        view.findViewById(R.id.about_us).setOnClickListener(this);
        view.findViewById(R.id.notifications).setOnClickListener(this);
        view.findViewById(R.id.logout).setOnClickListener(this);
        view.findViewById(R.id.caiwu).setOnClickListener(this);
        view.findViewById(R.id.pingjia).setOnClickListener(this);
        //点击客服图标，弹出对话框，拨打反馈电话
        view.findViewById(R.id.kefu_area).setOnClickListener(this);
        view.findViewById(R.id.updatePass).setOnClickListener(this);
        view.findViewById(R.id.tv_business_QR).setOnClickListener(this);

        mRZimg = (ImageView) view.findViewById(R.id.rzImg);
        mPhoneView = (LinearLayout) view.findViewById(R.id.kefu_area);
        // kefu_area is registered a second time; the same listener object simply replaces itself,
        // so each click still reaches onClick once.
        mPhoneView.setOnClickListener(this);
        mHeaderView = (LinearLayout) view.findViewById(R.id.hView);
        mHeaderView.setOnClickListener(this);
        mRatingBar = (RatingBar) view.findViewById(R.id.rating);
        mTextViewRating = (TextView) view.findViewById(R.id.rating_text);
        mTextViewBalance = (TextView) view.findViewById(R.id.balance);
        mTextViewVerify = (TextView) view.findViewById(R.id.renzheng);
        mTextViewCorpName = (TextView) view.findViewById(R.id.corp_name);
        mTextViewCorpName.setText(BaseActivity.getCurrentUser(getActivity()).getCorpName());
        // Null until the home screen has cached a reply; refeshView then leaves the header fields
        // as laid out.
        mHomeData = BaseActivity.getLoginManager(getActivity()).getHomeData();
        refeshView();
    }

    /**
     * Same request and IsVerify mapping as on the home screen; only the wording of the third label
     * differs.
     */
    private void loadConfirmInfo() {

        JSONObject json = HttpClient.getBaseParams("2001");
        try {
            json.put("CorpID", BaseActivity.getCurrentUser(getActivity()).getCorpID());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        mHttpClient.getData1(json, new MyAjaxCallBack.OnReceiveDataListener1() {
            @Override
            public void onReceiveData(String data, String msg, String transCode) {
                try {
                    JSONObject json = new JSONObject(data);
                    // A missing IsVerify throws JSONException, which is caught below and leaves
                    // the labels untouched.
                    String info = json.getString("IsVerify");
                    int verify = Integer.valueOf(info);
                    // Values 1 and 2 keep ic_card; any other value, such as 0, switches to
                    // ic_card_v.
                    switch (verify) {
                        case 1:
                            mTextViewVerify.setText("未认证");
                            mRZimg.setImageResource(R.drawable.ic_card);
                            break;
                        case 2:
                            mTextViewVerify.setText("已认证");
                            mRZimg.setImageResource(R.drawable.ic_card);
                            break;
                        default:
                            mTextViewVerify.setText("认证拒绝");
                            mRZimg.setImageResource(R.drawable.ic_card_v);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onReceiveError(String msg, String transCode) {

            }
        });
    }

    /**
     * Unlike the home version, there is no catch-all here. It runs once from onViewCreated, so a
     * later change in the cached balance shows only after the view is rebuilt.
     */
    private void refeshView() {
        if (mHomeData != null) {
            mRatingBar.setRating(((float) mHomeData.getAverageMark()));
            mTextViewBalance.setText("余额：" + mHomeData.getBalance() + "元");
            loadConfirmInfo();
            // Only an exact empty string skips the logo load.
            if (!"".equals(mHomeData.getImgLogo())) {
                AppContext.displayImage(getView().findViewById(R.id.avatar), mHomeData.getImgLogo());
            }
            mTextViewRating.setText(mHomeData.getAverageMark() + "");
        }
    }

    /**
     * Asks for confirmation before opening the dialer; the negative button has no listener and
     * only closes the dialog.
     */
    public void Kefu(View v) {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setTitle("提示");
        mBuilder.setMessage("是否拨打此电话" + "400-1234-567" + "?");
        mBuilder.setNegativeButton("取消", null);
        mBuilder.setPositiveButton("拨打",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // ACTION_DIAL only puts the number into the dialer and waits for the user, so no
                // call permission is needed.
                Intent i = new Intent("android.intent.action.DIAL");

                String phone = "4001234567";

                i.setData(Uri.parse("tel:" + phone));

                // A device with no dialer throws ActivityNotFoundException here; it is caught, and
                // a toast reports that dialing is not supported.
                try {
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("您的设备不支持拨号");
                }
            }

        });
        mBuilder.show();
    }

    @Override
    public void onClick(View v) {
        // Base-class handling runs first, then this switch routes by view id; an unknown id
        // reaches default and does nothing.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.pingjia:
                startActivity(new Intent(getActivity(), CommentListActivity.class));
                break;
            case R.id.hView:
                startActivity(new Intent(getActivity(), CorpInfoActivity.class));
                break;
            case R.id.caiwu:
                startActivity(new Intent(getActivity(), CaiWuListActivity.class));
                break;
            case R.id.tv_business_QR:
                // The QR payload is a JSON string passed as the QR extra; String.valueOf turns a
                // null CorpID into the text "null" rather than failing.
                Intent intent=new Intent(getActivity(), QRActivity.class);
                String corpId = BaseActivity.getCurrentUser(getActivity()).getCorpID();
                JSONObject QR = new JSONObject();
                try {
                    QR.put("qrcodetype", "2");
                    QR.put("corpid", String.valueOf(corpId));
                    QR.put("sign", "tanlu");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intent.putExtra("QR",QR.toString());
                startActivity(intent);
                break;
            case R.id.notifications:
                Intent bInfoIntent = new Intent(getActivity(), NotificationActivity.class);
                // An int extra id of 0 is passed to NotificationActivity.
                bInfoIntent.putExtra("id", 0);
                startActivity(bInfoIntent);
                break;


            case R.id.updatePass:
                startActivity(new Intent(getActivity(), UpdateUserPassActivity.class));

                break;
            case R.id.about_us:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.kefu_area:
                Kefu(v);

                break;
            case R.id.logout:

                // Login state is cleared before LoginActivity starts, and finishing the host keeps
                // Back from returning to a logged-in screen.
                BaseActivity.getLoginManager(getActivity()).clearLoginState();
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();

                break;
            default:
                break;
        }

    }

    /**
     * Plain data holder with getter/setter pairs for four string fields and no logic of its own.
     */
    public static class Kefu {
        private String FRealName;

        public String getFRealName() {
            return FRealName;
        }

        public void setFRealName(String fRealName) {
            FRealName = fRealName;
        }

        public String getFEmail() {
            return FEmail;
        }

        public void setFEmail(String fEmail) {
            FEmail = fEmail;
        }

        public String getFPhone() {
            return FPhone;
        }

        public void setFPhone(String fPhone) {
            FPhone = fPhone;
        }

        public String getFQQ() {
            return FQQ;
        }

        public void setFQQ(String fQQ) {
            FQQ = fQQ;
        }

        private String FEmail;
        private String FPhone;
        private String FQQ;
    }

}
