/*
 * Turns a tapped push notification into a screen of the app. When the push library reports that a
 * notification was opened, onReceive reads a JSON payload from the intent extras, picks a target
 * Activity from its "msgbusstype" value, and puts the optional "msgbussid" value into that
 * Activity's extras. Before each launch it calls isForeground on the first running task. If the
 * app is not on top, MainActivity is started at once and the target Activity is posted one second
 * later through a Handler. If it is on top, the target starts straight away. The fields carry the
 * context, id and intent from onReceive into those delayed callbacks.
 */
package com.dalvilor.tanlubss.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.dalvilor.tanlu.biz.ApplyDetailsActivity;
import com.dalvilor.tanlu.biz.ApproveStatusActivity;
import com.dalvilor.tanlu.biz.FansDetailActivity;
import com.dalvilor.tanlu.biz.JobsDetailsActivity;
import com.dalvilor.tanlu.biz.MainActivity;
import com.dalvilor.tanlu.biz.MoneyManageActivity;
import com.dalvilor.tanlu.biz.MoneyXQInfoActivity;
import com.dalvilor.tanlu.biz.MyVoucherActivity;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

    /**
     * Set first thing in onReceive; isForeground and every delayed handleMessage read it, so
     * isForeground must not be called before onReceive has stored a context.
     */
    private Context context;
    /**
     * Identifier from the payload that is copied into the target intent's extras. The delayed
     * handlers read this field one second after onReceive returns rather than capturing a local,
     * so they see whatever it holds at that moment.
     */
    private String msgbussid;
    /**
     * Last answer computed by isForeground. It starts as false, so a receiver instance that sees
     * an empty task list reports the app as not in the foreground.
     */
    private boolean isAppRunning;
    /**
     * Intent being built for the target screen, shared by the direct path and the delayed
     * handlers; each branch replaces it before use.
     */
    private Intent i;

    /**
     * Every incoming broadcast comes here, but only the notification-opened action leads to a
     * launch. A different action, a missing JSON extra, a missing "msgbusstype" or an unrecognised
     * type all return without starting anything.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Bundle bundle = intent.getExtras();
        bundle.getString(JPushInterface.EXTRA_TITLE);
        bundle.getString(JPushInterface.EXTRA_MESSAGE);

        // Other push actions, such as a message or notification arriving, skip the whole block and
        // do nothing here.
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // Custom key/value data attached to the push arrives as one JSON string under this
            // key; with no such data there is nothing to route on, so the method returns.
            String s = bundle.getString("cn.jpush.android.EXTRA");
            if (s == null) {
                return;
            }
            Log.i("TAG", s);
            try {
                // Malformed JSON throws here and goes to the catch at the end, which only prints
                // the stack trace; no screen is opened.
                JSONObject jsonObject = new JSONObject(s);
                // getString throws JSONException when the key is absent, so a payload without
                // "msgbusstype" also ends in the catch with no launch.
                String msgbusstype = jsonObject.getString("msgbusstype");
                // The id is optional. If it is absent the field keeps its earlier value, which is
                // null on a new receiver instance, and the extras below then carry null.
                if (jsonObject.has("msgbussid")) {
                    msgbussid = jsonObject.getString("msgbussid");
                    Log.i("TAG", "jobid：" + msgbussid);
                }
                Log.i("TAG", "键：" + msgbusstype);
                // Each branch compares the type with equals, and the first match wins. Several
                // types share a target: JOBPROCESS_APPLY and JOBPROCESS_SIGNED both open
                // FansDetailActivity with the id as "resumeid".
                if (msgbusstype.equals("JOBPROCESS_APPLY")) {
                    // The check looks at the first task only. Example: if the top and base
                    // activities of that task both belong to the given package, the true result
                    // sends control to the else branch and the screen opens at once.
                    if (!isForeground("com.dalvilor.tanlu.biz")) {
                        // A BroadcastReceiver context is not an Activity, so
                        // FLAG_ACTIVITY_NEW_TASK is required for startActivity to work. CLEAR_TOP
                        // clears activities above an existing MainActivity in its task, so the app
                        // restarts from its main screen.
                        context.startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)); // 打开自定义的Activity
                        // The no-argument Handler binds to the Looper of the thread running
                        // onReceive. Its handleMessage builds the same intent as the else branch,
                        // so MainActivity starts before the target screen.
                        Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                i = new Intent(context, FansDetailActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.putExtra("resumeid", msgbussid);
                                context.startActivity(i);
                            }
                        };
                        // Message what=0 is ignored by handleMessage; only the 1000 ms delay
                        // matters. Example: a tap at time t starts MainActivity at t and
                        // FansDetailActivity at about t+1000 ms.
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        // Foreground path: the target is started directly with the same flags,
                        // with no detour through MainActivity.
                        i = new Intent(context, FansDetailActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("resumeid", msgbussid);
                        context.startActivity(i);
                    }
                } else if (msgbusstype.equals("JOBPROCESS_REFUSE_USER")) {
                    if (!isForeground("com.dalvilor.tanlu.biz")) {
                        context.startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)); // 打开自定义的Activity
                        Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                i = new Intent(context, ApplyDetailsActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.putExtra("jobid", msgbussid);
                                i.putExtra("sign", "4");
                                context.startActivity(i);
                            }
                        };
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        i = new Intent(context, ApplyDetailsActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("jobid", msgbussid);
                        i.putExtra("sign", "4");
                        context.startActivity(i);
                    }
                } else if (msgbusstype.equals("JOBPROCESS_UNSIGNED")) {
                    if (!isForeground("com.dalvilor.tanlu.biz")) {
                        context.startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)); // 打开自定义的Activity
                        Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                i = new Intent(context, ApplyDetailsActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.putExtra("jobid", msgbussid);
                                i.putExtra("sign", "4");
                                context.startActivity(i);
                            }
                        };
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        i = new Intent(context, ApplyDetailsActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("jobid", msgbussid);
                        i.putExtra("sign", "4");
                        context.startActivity(i);
                    }
                } else if (msgbusstype.equals("JOBPROCESS_REFUSE_SYSTEM")) {
                    if (!isForeground("com.dalvilor.tanlu.biz")) {
                        context.startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)); // 打开自定义的Activity
                        Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                // The delayed intent must match the direct one in the else branch
                                // below; if you change the extras or the target, change both
                                // places.
                                i = new Intent(context, ApplyDetailsActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.putExtra("jobid", msgbussid);
                                i.putExtra("sign", "3");
                                context.startActivity(i);
                            }
                        };
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        i = new Intent(context, ApplyDetailsActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("jobid", msgbussid);
                        i.putExtra("sign", "3");
                        context.startActivity(i);
                    }
                } else if (msgbusstype.equals("JOB_AUTH_REJECTED")) {
                    if (!isForeground("com.dalvilor.tanlu.biz")) {
                        context.startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)); // 打开自定义的Activity
                        Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                i = new Intent(context, JobsDetailsActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // The key is case-sensitive; renaming it here without changing the
                                // reader in JobsDetailsActivity would leave the job id missing
                                // there.
                                i.putExtra("jobId", msgbussid);
                                context.startActivity(i);
                            }
                        };
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        i = new Intent(context, JobsDetailsActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("jobId", msgbussid);
                        context.startActivity(i);
                    }
                } else if (msgbusstype.equals("CORPMONEY_CASHOUT_SUCCESS")) {
                    if (!isForeground("com.dalvilor.tanlu.biz")) {
                        context.startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)); // 打开自定义的Activity
                        Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                i = new Intent(context, MoneyXQInfoActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.putExtra("id", msgbussid);
                                // Because this is an int extra, the receiving screen has to read
                                // it as an int; a String read of "type" would not find it.
                                i.putExtra("type", 2);
                                context.startActivity(i);
                            }
                        };
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        i = new Intent(context, MoneyXQInfoActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("id", msgbussid);
                        i.putExtra("type", 2);
                        context.startActivity(i);
                    }
                } else if (msgbusstype.equals("CORPMONEY_CASHOUT_FAILURE")) {
                    if (!isForeground("com.dalvilor.tanlu.biz")) {
                        context.startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)); // 打开自定义的Activity
                        Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                i = new Intent(context, MoneyXQInfoActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.putExtra("id", msgbussid);
                                i.putExtra("type", 2);
                                context.startActivity(i);
                            }
                        };
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        i = new Intent(context, MoneyXQInfoActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("id", msgbussid);
                        i.putExtra("type", 2);
                        context.startActivity(i);
                    }
                } else if (msgbusstype.equals("CORP_AUTH_PASS")) {
                    if (!isForeground("com.dalvilor.tanlu.biz")) {
                        context.startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)); // 打开自定义的Activity
                        Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                i = new Intent(context, ApproveStatusActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.putExtra("sign", "1");
                                context.startActivity(i);
                            }
                        };
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        i = new Intent(context, ApproveStatusActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("sign", "1");
                        context.startActivity(i);
                    }
                } else if (msgbusstype.equals("CORP_AUTH_REJECTED")) {
                    if (!isForeground("com.dalvilor.tanlu.biz")) {
                        context.startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)); // 打开自定义的Activity
                        Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                i = new Intent(context, ApproveStatusActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.putExtra("sign", "1");
                                context.startActivity(i);
                            }
                        };
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        i = new Intent(context, ApproveStatusActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("sign", "1");
                        context.startActivity(i);
                    }
                } else if (msgbusstype.equals("JOB_AUTH_PASS")) {
                    if (!isForeground("com.dalvilor.tanlu.biz")) {
                        context.startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)); // 打开自定义的Activity
                        Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                i = new Intent(context, JobsDetailsActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.putExtra("jobId", msgbussid);
                                context.startActivity(i);
                            }
                        };
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        i = new Intent(context, JobsDetailsActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("jobId", msgbussid);
                        context.startActivity(i);
                    }
                } else if (msgbusstype.equals("JOBPROCESS_SIGNED")) {
                    if (!isForeground("com.dalvilor.tanlu.biz")) {
                        context.startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)); // 打开自定义的Activity
                        Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                i = new Intent(context, FansDetailActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.putExtra("resumeid", msgbussid);
                                context.startActivity(i);
                            }
                        };
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        i = new Intent(context, FansDetailActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("resumeid", msgbussid);
                        context.startActivity(i);
                    }
                } else if (msgbusstype.equals("CORPMONEY_CASHOUT_AUTH_PASS")) {
                    if (!isForeground("com.dalvilor.tanlu.biz")) {
                        context.startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)); // 打开自定义的Activity
                        Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                i = new Intent(context, MoneyXQInfoActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.putExtra("id", msgbussid);
                                i.putExtra("type", 2);
                                context.startActivity(i);
                            }
                        };
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        i = new Intent(context, MoneyXQInfoActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("id", msgbussid);
                        i.putExtra("type", 2);
                        context.startActivity(i);
                    }
                } else if (msgbusstype.equals("CORPMONEY_CASHOUT_AUTH_REJECTED")) {
                    if (!isForeground("com.dalvilor.tanlu.biz")) {
                        context.startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)); // 打开自定义的Activity
                        Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                i = new Intent(context, MoneyXQInfoActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.putExtra("id", msgbussid);
                                i.putExtra("type", 2);
                                context.startActivity(i);
                            }
                        };
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        i = new Intent(context, MoneyXQInfoActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("id", msgbussid);
                        i.putExtra("type", 2);
                        context.startActivity(i);
                    }
                } else if (msgbusstype.equals("CORPMONEY_RECHARGE_SUCCESS")) {
                    if (!isForeground("com.dalvilor.tanlu.biz")) {
                        context.startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)); // 打开自定义的Activity
                        Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                i = new Intent(context, MoneyXQInfoActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.putExtra("id", msgbussid);
                                i.putExtra("type", 1);
                                context.startActivity(i);
                            }
                        };
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        i = new Intent(context, MoneyXQInfoActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("id", msgbussid);
                        i.putExtra("type", 1);
                        context.startActivity(i);
                    }
                } else if (msgbusstype.equals("CORPMONEY_TANLU_RECHARGE_SUCCESS")) {
                    if (!isForeground("com.dalvilor.tanlu.biz")) {
                        context.startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)); // 打开自定义的Activity
                        Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                i = new Intent(context, MoneyXQInfoActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.putExtra("id", msgbussid);
                                i.putExtra("type", 1);
                                context.startActivity(i);
                            }
                        };
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        i = new Intent(context, MoneyXQInfoActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("id", msgbussid);
                        i.putExtra("type", 1);
                        context.startActivity(i);
                    }
                } else if (msgbusstype.equals("CORPMONEY_CORP_COUPON_ADD")) {
                    if (!isForeground("com.dalvilor.tanlu.biz")) {
                        context.startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)); // 打开自定义的Activity
                        Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                i = new Intent(context, MyVoucherActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(i);
                            }
                        };
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        i = new Intent(context, MyVoucherActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                    }
                } else if (msgbusstype.equals("CORPMONEY_PURCHASE_INS_FAIL")) {
                    if (!isForeground("com.dalvilor.tanlu.biz")) {
                        context.startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)); // 打开自定义的Activity
                        Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                i = new Intent(context, MoneyManageActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(i);
                            }
                        };
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        i = new Intent(context, MoneyManageActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                    }
                }
            } catch (JSONException e) {
                // Both malformed JSON and a missing "msgbusstype" end here; the notification tap
                // then has no visible effect beyond the printed trace.
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports whether the given package owns the first task returned by ActivityManager. It reads
     * the context field, so it depends on onReceive having run first. It stores its answer in
     * isAppRunning as well as returning it.
     */
    public boolean isForeground(String PackageName) {
        //获取ActivityManager
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //获得当前运行的task(任务)
        List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(100);
        // getRunningTasks returns tasks with the most recently active first, and at most the 100
        // requested; only the first entry is examined below.
        Iterator<ActivityManager.RunningTaskInfo> iterator = taskInfoList.iterator();
        // 只检查最上面的task；没有task时沿用上次的结果
        if (iterator.hasNext()) {
            // Only this first task is considered; later tasks in the list never affect the result,
            // even if one belongs to the package.
            ActivityManager.RunningTaskInfo taskInfo = iterator.next();
            // Both the top activity and the root activity of the task must come from the named
            // package. A task started by another app with one of this package's screens on top
            // therefore counts as not in the foreground.
            if (taskInfo.topActivity.getPackageName().equals(PackageName) && taskInfo.baseActivity.getPackageName().equals(PackageName)) {
                isAppRunning = true;
            } else {
                isAppRunning = false;
            }
        }
        // Returns the updated value, or the value from an earlier call when the task list was
        // empty.
        return isAppRunning;
    }
}
