/*
 * Backs a list of the employer's own job postings: each row shows logo, title, salary with
 * settlement type, publish date and, for some statuses, a view count, and the numeric status
 * decides which action buttons appear. Button handlers open the sign-up management or publish
 * screens, share a detail link, or send GET requests through XHttpuTools to cancel, refresh or
 * stop a job, or to fetch its details. A successful cancel or stop removes the row from mList and
 * calls notifyDataSetChanged. Stopping first shows a full-screen popup with two choices, dims the
 * host window to 0.5 alpha, and restores it to 1 on dismiss. The popup, its child views and the
 * progress dialog are fields shared by every row.
 */
package com.dalvilor.tanlubss.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.PublishJobActivity;
import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.SignUpManageActivity;
import com.dalvilor.tanlubss.bean.JobManagerList;
import com.dalvilor.tanlubss.url.WorkManageUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.ShareUtil;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CustomProgress;
import com.dalvilor.tanlubss.view.MyAlertDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我发布的兼职
 */
public class ApplyManagerAdapter extends BaseAdapter {
    /**
     * Caches each row's child views and is stored as the row's tag, so a recycled convertView
     * skips the findViewById lookups.
     */
    class ViewHolder {
        ImageView iv_logo;
        TextView tv_jobname;
        TextView tv_jobs_status;
        TextView tv_jobs_day_money;
        TextView tv_jobs_date;
        TextView tv_jobs_pageview;
        Button button_Baomingguanli;
        Button button_Gengduo;
        Button button_Chongxinfabu;
        Button button_Quxiaozhaopin;
        Button button_Share;
        Button button_Stop;
        Button button_Refresh;
        /**
         * Container whose visibility button_Gengduo toggles.
         */
        LinearLayout Ll_Other;
    }

    /**
     * Kept as an Activity rather than a plain Context because the adapter calls getWindow,
     * findViewById and startActivity on it.
     */
    private Activity context;
    /**
     * The adapter reads and removes rows in this list directly; setList swaps it for another
     * reference.
     */
    private List<JobManagerList> mList;

    public ApplyManagerAdapter(Activity applyManager, List<JobManagerList> list) {
        this.context = applyManager;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of throwing.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public JobManagerList getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index is used as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final because the button_Gengduo listener below captures it to toggle that row's
        // Ll_Other.
        final ViewHolder holder;
        if (convertView == null) {
            // A view is inflated only when there is none to recycle; a recycled view keeps its
            // holder in the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.apply_work_item, null);
            holder = new ViewHolder();
            holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.tv_jobname = (TextView) convertView.findViewById(R.id.tv_jobname);
            holder.tv_jobs_status = (TextView) convertView.findViewById(R.id.tv_jobs_status);
            holder.tv_jobs_day_money = (TextView) convertView.findViewById(R.id.tv_jobs_day_money);
            holder.tv_jobs_date = (TextView) convertView.findViewById(R.id.tv_jobs_date);
            holder.tv_jobs_pageview = (TextView) convertView.findViewById(R.id.tv_jobs_pageview);
            holder.button_Baomingguanli = (Button) convertView.findViewById(R.id.button_Baomingguanli);
            holder.button_Gengduo = (Button) convertView.findViewById(R.id.button_Gengduo);
            holder.button_Chongxinfabu = (Button) convertView.findViewById(R.id.button_Chongxinfabu);
            holder.button_Quxiaozhaopin = (Button) convertView.findViewById(R.id.button_Quxiaozhaopin);
            holder.button_Share = (Button) convertView.findViewById(R.id.button_Share);
            holder.button_Stop = (Button) convertView.findViewById(R.id.button_Stop);
            holder.button_Refresh = (Button) convertView.findViewById(R.id.button_Refresh);
            holder.Ll_Other = (LinearLayout) convertView.findViewById(R.id.Ll_Other);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every value below is written again on each call, because a recycled view still shows the
        // previous row's data.
        final JobManagerList JobManager = mList.get(position);
        // A null icon is passed on as an empty string, so both cases go through displayImage.
        if (JobManager.getIcon() != null && !"".equals(JobManager.getIcon())) {
            XBitmap.displayImage(holder.iv_logo, JobManager.getIcon(), context);
        } else {
            XBitmap.displayImage(holder.iv_logo, "", context);
        }
        // Cleared first so a recycled row does not keep an old view count when the branch below
        // sets nothing.
        holder.tv_jobs_pageview.setText("");
        if (JobManager.getPageview() != null && !"".equals(JobManager.getPageview())) {
            int status = Integer.valueOf(JobManager.getStatus());
            // The view count is shown only when pageview is non-empty and the status is not 1, -1
            // or -4. For example, status 2 with pageview "35" shows "浏览量 35", while status 1 shows
            // nothing.
            if (status != 1 && status != -1 && status != -4) {
                holder.tv_jobs_pageview.setText("浏览量 " + JobManager.getPageview());
            }
        }
        holder.tv_jobname.setText(JobManager.getTitle());
        holder.tv_jobs_day_money.setText(String.valueOf(JobManager.getSalary()) + JobManager.getSettletype());
        int status = Integer.valueOf(JobManager.getStatus());
        // Negative statuses show the server's status text with a colored background: -4 gray, -1
        // red, -2 yellow, -3 blue. All four show button_Chongxinfabu, and only -3 also shows
        // button_Baomingguanli.
        if (status < 0) {
            holder.tv_jobs_status.setText(JobManager.getStatustext());
            holder.tv_jobs_status.setVisibility(View.VISIBLE);
            switch (status) {
                case -4:
                    holder.tv_jobs_status.setBackgroundResource(R.drawable.button_shape_solid_gray);
                    holder.button_Quxiaozhaopin.setVisibility(View.GONE);
                    holder.button_Chongxinfabu.setVisibility(View.VISIBLE);
                    holder.button_Gengduo.setVisibility(View.GONE);
                    holder.button_Baomingguanli.setVisibility(View.GONE);
                    break;
                case -1:
                    holder.tv_jobs_status.setBackgroundResource(R.drawable.button_shape_solid_red);
                    holder.button_Quxiaozhaopin.setVisibility(View.GONE);
                    holder.button_Chongxinfabu.setVisibility(View.VISIBLE);
                    holder.button_Gengduo.setVisibility(View.GONE);
                    holder.button_Baomingguanli.setVisibility(View.GONE);
                    break;
                case -2:
                    holder.tv_jobs_status.setBackgroundResource(R.drawable.button_shape_solid_yellow);
                    holder.button_Quxiaozhaopin.setVisibility(View.GONE);
                    holder.button_Chongxinfabu.setVisibility(View.VISIBLE);
                    holder.button_Gengduo.setVisibility(View.GONE);
                    holder.button_Baomingguanli.setVisibility(View.GONE);
                    break;
                case -3:
                    holder.tv_jobs_status.setBackgroundResource(R.drawable.button_shape_solid_blue);
                    holder.button_Quxiaozhaopin.setVisibility(View.GONE);
                    holder.button_Chongxinfabu.setVisibility(View.VISIBLE);
                    holder.button_Gengduo.setVisibility(View.GONE);
                    holder.button_Baomingguanli.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } else {
            // Non-negative statuses hide the status label. Status 1 shows only
            // button_Quxiaozhaopin; status 2 shows button_Gengduo and button_Baomingguanli.
            holder.tv_jobs_status.setVisibility(View.GONE);
            switch (status) {
                case 1:
                    holder.button_Quxiaozhaopin.setVisibility(View.VISIBLE);
                    holder.button_Chongxinfabu.setVisibility(View.GONE);
                    holder.button_Gengduo.setVisibility(View.GONE);
                    holder.button_Baomingguanli.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.button_Quxiaozhaopin.setVisibility(View.GONE);
                    holder.button_Chongxinfabu.setVisibility(View.GONE);
                    holder.button_Gengduo.setVisibility(View.VISIBLE);
                    holder.button_Baomingguanli.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // The publish date is an epoch-millisecond string, formatted by setDateFormat below.
        holder.tv_jobs_date.setText(setDateFormat(JobManager.getPublishdate()));
        // Listeners are set again on every call so a recycled row's buttons act on the job now at
        // this position rather than the earlier one.
        holder.button_Gengduo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (holder.Ll_Other.getVisibility() == View.GONE) {
                    holder.Ll_Other.setVisibility(View.VISIBLE);
                } else {
                    holder.Ll_Other.setVisibility(View.GONE);
                }
            }
        });
        holder.button_Quxiaozhaopin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A confirmation dialog with confirm and cancel buttons. Only the confirm button
                // calls CancelJobs, with this row's id and position.
                final MyAlertDialog mBuilder = new MyAlertDialog(context, 0, "确定",
                        "取消");
                mBuilder.setTitle("提示");
                mBuilder.setMessage("您确定取消招聘：" + JobManager.getTitle() + "?");
                mBuilder.setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBuilder.dismiss();
                        CancelJobs(JobManager.getId(), position);
                    }
                });
                mBuilder.setNegativeButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBuilder.dismiss();
                    }
                });
            }
        });

        holder.button_Baomingguanli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sign-up management screen with currentView "2" and this job's title
                // and id, read from mList at click time.
                context.startActivity(new Intent(context, SignUpManageActivity.class).putExtra("currentView", "2").putExtra("jobname", mList.get(position).getTitle()).putExtra("jobid", mList.get(position).getId()));
            }
        });
        holder.button_Refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RefreshJobs(JobManager.getId());
            }
        });
        holder.button_Chongxinfabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDetail(JobManager.getId(), position);
            }
        });
        holder.button_Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share link is DefineUtil.BSS_SHARE followed by
                // "job/detail?jobid=<id>&from=msg"; the same link is added to the end of the share
                // text.
                String shareurl = DefineUtil.BSS_SHARE + "job/detail?jobid=" + JobManager.getId() + "&from=msg";
                String title = "探鹿兼职-" + JobManager.getTitle();
                String content = "我在探鹿看到高薪靠谱兼职" + JobManager.getTitle() + "，挺不错，一起报名工作吧" + shareurl;
                ShareUtil.Share(shareurl, context, title, content, 1);
            }
        });
        holder.button_Stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping a job goes through the popup, where the user picks one of the two stop
                // types.
                showPopWindow(JobManager.getId(), position);
            }
        });
        return convertView;
    }

    /**
     * Popup state is held in fields, one set for the whole adapter, so each showPopWindow call
     * replaces what the previous one set.
     */
    private PopupWindow popupwindow;
    private LinearLayout iv_close_canceljob;
    private ImageView iv_cancel_right;
    private LinearLayout layout_chose_unline_mode;
    private LinearLayout layout_chose_cancel_mode;
    private RelativeLayout layout_parent;
    private LinearLayout layout_chose_recharge_mode;
    /**
     * One progress dialog is shared by all four request methods; each one's callbacks cancel it
     * only when it is non-null and showing.
     */
    private CustomProgress progress;

    private void showPopWindow(final String id, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.cancel_popwindow_mode_workmanager, null);
        // Full-screen and focusable, so the popup takes key and touch input while shown.
        this.popupwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        InitPopWindowView(view, id, position);
        popupwindow.setAnimationStyle(R.style.chongzhiAnimationFade);
        // A background drawable is set alongside setOutsideTouchable; Android's PopupWindow needs
        // a background for outside touches to dismiss it.
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        popupwindow.setOutsideTouchable(true);
        popupwindow.setOnDismissListener(new poponDismissListener());
        // Anchored to the activity's lv_jobs_item view and shown at the bottom of the window.
        popupwindow.showAtLocation((View) context.findViewById(R.id.lv_jobs_item), Gravity.BOTTOM, 0, 0);
        // A touch that reaches the popup's root view dismisses it and clears the field. Returning
        // false leaves the event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
                return false;
            }
        });
        // Dims the whole activity behind the popup; poponDismissListener sets it back to 1.
        backgroundAlpha(0.5f);
    }

    /**
     * Stores the popup's child views in fields and wires the close and two choice rows. The first
     * choice sends otype 1 to StopJobs and the second sends otype 2; each dismisses the popup
     * before the request.
     */
    public void InitPopWindowView(View view, final String id, final int position) {
        this.iv_close_canceljob = (LinearLayout) view.findViewById(R.id.iv_close_paymode);
        this.layout_chose_unline_mode = (LinearLayout) view.findViewById(R.id.layout_chose_zhifubao_mode);
        this.layout_chose_cancel_mode = (LinearLayout) view.findViewById(R.id.layout_chose_yinlian_mode);
        this.iv_cancel_right = (ImageView) view.findViewById(R.id.iv_yinlian_right);
        this.layout_parent = (RelativeLayout) view.findViewById(R.id.layout_parent);
        this.iv_close_canceljob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
            }
        });
        this.layout_chose_unline_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check mark is shown only for the second choice. The popup closes right
                // after, so the mark is visible only briefly.
                iv_cancel_right.setVisibility(View.INVISIBLE);
                popupwindow.dismiss();
                StopJobs(id, 1, position);
            }
        });
        this.layout_chose_cancel_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_cancel_right.setVisibility(View.VISIBLE);
                popupwindow.dismiss();
                StopJobs(id, 2, position);
            }
        });
    }

    /**
     * Sets the alpha of the host activity's whole window, from 0 (transparent) to 1 (opaque), by
     * writing its layout params back.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    /**
     * Attached to every popup, so a close, a choice or an outside touch all restore full opacity.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * 取消招聘
     */
    public void CancelJobs(String jobid, final int position) {
        // Shows a progress dialog only when the progress field is already non-null.
        if (progress != null) {
            progress = CustomProgress.show(context,"处理中...", true);
        }
        new XHttpuTools() {

            @Override
            public void initViews(ResponseInfo<String> responseInfo) {
                if (progress != null && progress.isShowing()) {
                    progress.cancel();
                }
                // The server reports success as a JSON "status" of "0". Only then is the row at
                // the captured position removed and the list redrawn; otherwise the server's "msg"
                // is shown.
                String status = JsonUtils.getJsonParam(responseInfo.result, "status");
                if ("0".equals(status)) {
                    mList.remove(position);
                    notifyDataSetChanged();
                    AppUtils.toastText(context, "操作成功");
                } else {
                    AppUtils.toastText(context, JsonUtils.getJsonParam(responseInfo.result, "msg"));
                }
            }

            @Override
            public void failureInitViews(HttpException arg0, String arg1) {
                if (progress != null && progress.isShowing()) {
                    progress.cancel();
                }
            }
        }.dateGet(WorkManageUrl.getCancelJobsUrl(jobid, context), context, "正在取消...");
    }

    /**
     * 刷新兼职
     */
    public void RefreshJobs(String jobid) {
        if (progress != null) {
            progress = CustomProgress.show(context,"加载中······", true);
        }
        new XHttpuTools() {

            @Override
            public void initViews(ResponseInfo<String> responseInfo) {
                if (progress != null && progress.isShowing()) {
                    progress.cancel();
                }
                String status = JsonUtils.getJsonParam(responseInfo.result, "status");
                // Both outcomes show the server's "msg"; a refresh never changes the local list.
                if ("0".equals(status)) {
                    AppUtils.toastText(context, JsonUtils.getJsonParam(responseInfo.result, "msg"));
                } else {
                    AppUtils.toastText(context, JsonUtils.getJsonParam(responseInfo.result, "msg"));
                }
            }

            @Override
            public void failureInitViews(HttpException arg0, String arg1) {
                if (progress != null && progress.isShowing()) {
                    progress.cancel();
                }
            }
        }.dateGet(WorkManageUrl.getRefreshJobs(jobid, context), context, "正在加载...");
    }

    /**
     * 停招兼职
     */
    public void StopJobs(String jobid, int otype, final int position) {
        if (progress != null) {
            progress = CustomProgress.show(context,"加载中······", true);
        }
        new XHttpuTools() {

            @Override
            public void initViews(ResponseInfo<String> responseInfo) {
                if (progress != null && progress.isShowing()) {
                    progress.cancel();
                }
                String status = JsonUtils.getJsonParam(responseInfo.result, "status");
                if ("0".equals(status)) {
                    // As with cancelling, a successful stop removes the row locally, so the list
                    // no longer shows it.
                    mList.remove(position);
                    notifyDataSetChanged();
                    AppUtils.toastText(context, "操作成功");
                } else {
                    AppUtils.toastText(context, JsonUtils.getJsonParam(responseInfo.result, "msg"));
                }
            }

            @Override
            public void failureInitViews(HttpException arg0, String arg1) {
                if (progress != null && progress.isShowing()) {
                    progress.cancel();
                }
            }
        }.dateGet(WorkManageUrl.getStopJobsUrl(jobid, otype, context), context, "正在停招...");
    }

    /**
     * 获取兼职详情
     */
    public void getDetail(String jobid, final int position) {
        if (progress != null) {
            progress = CustomProgress.show(context,"加载中······", true);
        }
        new XHttpuTools() {

            @Override
            public void initViews(ResponseInfo<String> responseInfo) {
                String status = JsonUtils.getJsonParam(responseInfo.result, "status");
                // On success the "jobdetail" value is passed on as a raw JSON string.
                if ("0".equals(status)) { //成功
                    if (progress != null && progress.isShowing()) {
                        progress.cancel();
                    }
                    String jsonStr = JsonUtils.getJsonParam(responseInfo.result, "jobdetail");
                    if (jsonStr != null) {
                        // The row's category picks curStatus for PublishJobActivity: "1" or "2" is
                        // forwarded, and any other value opens no screen.
                        String gategory = mList.get(position).getGategory();
                        if (gategory.equals("1")) {
                            context.startActivity(new Intent(context, PublishJobActivity.class).putExtra("jsonStr", jsonStr).putExtra("curStatus", "1"));
                        } else if (gategory.equals("2")) {
                            context.startActivity(new Intent(context, PublishJobActivity.class).putExtra("jsonStr", jsonStr).putExtra("curStatus", "2"));
                        }
                    }
                } else {
                    // On failure the server's "msg" is shown.
                    AppUtils.toastText(context, JsonUtils.getJsonParam(responseInfo.result, "msg"));
                }
            }

            @Override
            public void failureInitViews(HttpException arg0, String arg1) {
                if (progress != null && progress.isShowing()) {
                    progress.cancel();
                }
            }
        }.dateGet(WorkManageUrl.getJobDetails(jobid, context), context);
    }

    /**
     * 替换数据列表
     *
     * @param list
     */
    public void setList(List<JobManagerList> list) {
        // Only swaps the reference and does not notify; the caller must call notifyDataSetChanged
        // for the ListView to redraw.
        this.mList = list;
    }

    /**
     * 日期格式转换
     *
     * @param str
     * @return
     */
    public String setDateFormat(String str) {
        // A new formatter is made on each call, and the result uses the device's default time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The input must be epoch milliseconds as digits; a null or non-numeric string makes
        // Long.valueOf throw NumberFormatException. For example, "86400000" is one day after the
        // epoch, giving "1970-01-02" in UTC.
        Long dataStr = Long.valueOf(str);
        Date date = new Date(dataStr);
        return sdf.format(date);
    }
}
