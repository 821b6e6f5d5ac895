/*
 * Shows the employer home dashboard. On every resume it posts a request carrying the current
 * user's CorpID, parses the reply into HomeData, caches it in the login manager and redraws the
 * rating, balance, job-application badge, logo and verification status. refeshView calls
 * loadConfirmInfo, which sends a second request with the same parameters and reads only IsVerify
 * from the reply. Shortcut tiles either start activities directly or ask the host activity,
 * through OnSelectTab, to switch to a numbered tab, so the host must implement that interface.
 * MoreFragment reads the cached HomeData when it builds its own header.
 */
package com.dalvilor.tanlu.biz.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.activity.BaseActivity;
import com.dalvilor.tanlu.biz.activity.CommentListActivity;
import com.dalvilor.tanlu.biz.activity.CorpInfoActivity;
import com.dalvilor.tanlu.biz.activity.PublishJobNewActivity;
import com.dalvilor.tanlu.biz.app.AppContext;
import com.dalvilor.tanlu.biz.bean.HomeData;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;
import com.ly.quickdev.library.adapter.ListBaseAdapter;
import com.ly.quickdev.library.utils.JsonUtils;
import com.nineoldandroids.animation.ValueAnimator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {
    private HomeData mHomeData;
    private TextView mTextViewBalance;
    private TextView mTextViewRating;
    private TextView mTextViewCorpName;
    private TextView mTextViewVerify;
    private TextView tvZwgl;
    private Activity activity;
    private RatingBar mRatingBar;
    private ImageView mRZimg;
    private LinearLayout mHeaderView;
    private GridView mGridView;
    private RelativeLayout cwgl, fbzw, pjgl, zwgl;
    private List<String> mTitles = new ArrayList<>(Arrays.asList("发布职位", "财务管理", "职位管理", "评价管理"));
    /**
     * Host activity as cast in onAttach; the finance and job-management tiles call it with a tab
     * index.
     */
    private OnSelectTab mOnSelectTab;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement OnSelectTab,
        // so every activity hosting this fragment must implement it.
        mOnSelectTab = (OnSelectTab) activity;
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRatingBar = (RatingBar) view.findViewById(R.id.rating);
        mTextViewRating = (TextView) view.findViewById(R.id.rating_text);
        mTextViewBalance = (TextView) view.findViewById(R.id.balance);
        mTextViewVerify = (TextView) view.findViewById(R.id.renzheng);
        tvZwgl = (TextView)view.findViewById(R.id.tv_zwgl);
        mRZimg = (ImageView) view.findViewById(R.id.rzImg);
        mHeaderView = (LinearLayout) view.findViewById(R.id.hView);
        mHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CorpInfoActivity.class));
            }
        });
        cwgl = (RelativeLayout) view.findViewById(R.id.cwgl);
        fbzw = (RelativeLayout) view.findViewById(R.id.fbzw);
        pjgl = (RelativeLayout) view.findViewById(R.id.pjgl);
        zwgl = (RelativeLayout) view.findViewById(R.id.zwgl);

        // The finance and job-management tiles do not open activities; they pass index 2 or 1 to
        // the host, which decides the tab those numbers select.
        cwgl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnSelectTab.onSelect(2);
            }
        });
        zwgl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnSelectTab.onSelect(1);
            }
        });
        // The comment-management and publish-job tiles start their activities directly instead of
        // going through the host.
        pjgl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CommentListActivity.class));
            }
        });
        fbzw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), PublishJobNewActivity.class));
            }
        });

        mTextViewCorpName = (TextView) view.findViewById(R.id.corp_name);
        // The company name comes from the stored current user, not from HomeData, so it appears
        // before any network reply arrives.
        mTextViewCorpName.setText(BaseActivity.getCurrentUser(getActivity()).getCorpName());
        setTitleBar("探鹿");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume means coming back from a screen such as publish-job or
        // company-info redraws the dashboard with fresh numbers.
        loadData();
    }

    private void loadData() {
        JSONObject json = HttpClient.getBaseParams("2001");
        try {
            // If putting CorpID fails, the exception is only printed and the request is still sent
            // without it.
            json.put("CorpID", BaseActivity.getCurrentUser(getActivity()).getCorpID());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        mHttpClient.getData1(json, new MyAjaxCallBack.OnReceiveDataListener1() {
            @Override
            public void onReceiveData(String data, String msg, String transCode) {


                // The field is assigned before the activity check, so it holds the latest reply
                // even when the fragment is already detached.
                mHomeData = JsonUtils.parse(data, HomeData.class);
                Log.i("TAG", data + "HOME————————————————————————————————");
                // The reply can arrive after the fragment has left its activity; getActivity() is
                // then null, and neither the cache nor the views are touched.
                if (getActivity() != null) {
                    // Caching here lets MoreFragment fill its header without making its own
                    // request.
                    BaseActivity.getLoginManager(getActivity()).setHomeData(mHomeData);
                    refeshView();
                }

            }

            // Errors are ignored, so the views keep whatever they last showed.
            @Override
            public void onReceiveError(String msg, String transCode) {
            }
        });
    }

    /**
     * Sends a request built exactly like the one in loadData and uses only IsVerify from the reply
     * to set the verification label and card icon.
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
                    Log.i("TAG", data);
                    // IsVerify is read as a string and then parsed to an int. A missing key throws
                    // JSONException, which is printed and leaves the label unchanged.
                    String info = json.getString("IsVerify");
                    int verify = Integer.valueOf(info);
                    // Values 1 and 2 share the ic_card icon and differ only in label; any other
                    // number, such as 0 or 3, gets the third label and ic_card_v.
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
                            mTextViewVerify.setText("认证否决");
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
     * Writes HomeData into the views. The whole body sits in a catch-all, so a null activity or
     * root view during a late callback only prints a stack trace.
     */
    private void refeshView() {
        try {
            if (mHomeData != null) {
                mRatingBar.setRating(((float) mHomeData.getAverageMark()));
                mTextViewBalance.setText("余额：" + mHomeData.getBalance() + "元");
                // A positive apply count, such as 3, gives the job-management label the zwgl_qp
                // background; 0 or less restores zwgl.
                if (mHomeData.getApplyCount() > 0) {
                    tvZwgl.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.zwgl_qp));
                } else {
                    tvZwgl.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.zwgl));
                }
                // Every refresh issues the verification request, so each resume with a successful
                // reply leads to two network calls.
                loadConfirmInfo();
                // Only an exact empty string skips loading the logo into the avatar view.
                if (!"".equals(mHomeData.getImgLogo())) {
                    AppContext.displayImage(getView().findViewById(R.id.avatar), mHomeData.getImgLogo());
                }

                mTextViewRating.setText(mHomeData.getAverageMark() + "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * List adapter for a four-cell tile grid; each cell's icon and label are fixed by its
     * position.
     */
    class GridAdapter extends ListBaseAdapter<String> {


        public GridAdapter(Context context, List<String> list) {
            super(context, list);
        }


        /**
         * Counts a TextView up from 0 to max over 500 ms, writing each integer frame as plain
         * text.
         */
        void animateValues(int max, final TextView tv) {

            ValueAnimator mAnimator = ValueAnimator.ofInt(0, max);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    tv.setText("" + animation.getAnimatedValue());
                }
            });
            mAnimator.setDuration(500);
            mAnimator.start();
        }

        /**
         * Float variant for money: each frame is rounded half-up to two decimals and the currency
         * suffix is appended.
         */
        void animateValues(float max, final TextView tv) {

            ValueAnimator mAnimator = ValueAnimator.ofFloat(0, max);

            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The Float is widened to double before conversion, so 12.345f becomes
                    // 12.3450002670… and rounds to 12.35, shown as 12.35元.
                    BigDecimal b = new BigDecimal(((Float) animation.getAnimatedValue()));
                    double d = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    tv.setText(d + "元");
                }
            });
            mAnimator.setDuration(500);
            mAnimator.start();
        }

        @Override
        public View initView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when one is given; inflating with a null parent drops the layout
            // params of the item's root.
            if (convertView == null)
                convertView = getInflater().inflate(R.layout.grid_item_home,
                        null);
            ImageView log = ViewHolder.get(convertView,
                    R.id.log);
            TextView title = ViewHolder.get(
                    convertView, R.id.title);
            // The list text is set first and then overwritten for positions 0 to 3. A position
            // beyond 3 keeps the list text and whatever icon the recycled view last had.
            title.setText(getItem(position));
            switch (position) {
                case 0:
                    log.setImageDrawable(getResources().getDrawable(
                            R.drawable.fbzw));
                    title.setText("发布职位");
                    break;
                case 1:
                    log.setImageDrawable(getResources().getDrawable(
                            R.drawable.zwgl));
                    title.setText("职位管理");
                    break;
                case 2:
                    log.setImageDrawable(getResources().getDrawable(
                            R.drawable.cwgl));
                    title.setText("财务管理");
                    break;

                case 3:
                    log.setImageDrawable(getResources().getDrawable(
                            R.drawable.pjgl));
                    title.setText("评价管理");
                    break;
                default:
                    break;
            }
            return convertView;
        }

    }

    /**
     * Implemented by the host activity; onSelect receives 1 from the job-management tile and 2
     * from the finance tile.
     */
    public interface OnSelectTab {
        void onSelect(int i);
    }
}
