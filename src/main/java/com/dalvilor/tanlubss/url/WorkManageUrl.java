/*
 * Builds request URLs for job postings, applicants, attendance, salary, evaluation and
 * report-export endpoints, one static method per request. Each method starts from an endpoint
 * constant in DefineUtil and appends v set to DefineUtil.VersonCode, source=android, and the
 * corpid and token read from SharedPreferencesUtils under USER_CORPID and USER_TOKEN. All but
 * getsiSetPass then add a data parameter holding a URL-encoded JSON payload, which is either
 * passed in by the caller or assembled from ids. No state is kept between calls, so the stored
 * corpid and token are read afresh each time. Exceptions thrown while the URL is built are
 * printed, and the method returns null instead of throwing.
 */
package com.dalvilor.tanlubss.url;

import android.content.Context;

import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.SharedPreferencesUtils;

import java.net.URLEncoder;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and only static methods, so each call stands alone and may be made from any place
 * that holds a Context.
 */
public class WorkManageUrl {

    /**
     * 招聘列表
     */
    public static String getJobList(JSONObject jsonObject,Context context) {
        // Stays null if anything in the try block throws, and that null is what the caller
        // receives on failure.
        String url = null;
        try {
            // Only the data value goes through URLEncoder; corpid and token are inserted as
            // stored, and a null stored value is written as the text null by string concatenation.
            // A null jsonObject throws NullPointerException on toString, and the catch turns that
            // into a null result.
            url = DefineUtil.JOB_LIST
                    + "?v=" + DefineUtil.VersonCode +
                    "&source=android&corpid="
                    + SharedPreferencesUtils.getString(
                    context, "USER_CORPID", null) + "&token="
                    + SharedPreferencesUtils.getString(
                    context, "USER_TOKEN", null) + "&data="
                    + URLEncoder.encode(jsonObject.toString(), "UTF-8");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return url;
    }
    /**
     * 确认取消  拼接
     */
    public static String getCancelJobsUrl(String jobid,Context context) {
        String url = null;
        JSONObject jsonObject = new JSONObject();
            try {
                // The payload holds only the job id, so for jobid 42 the encoded data value is
                // %7B%22jobid%22%3A%2242%22%7D.
                jsonObject.put("jobid", jobid);
                url = DefineUtil.JOB_CANCEL
                        + "?v=" + DefineUtil.VersonCode +
                        "&source=android&corpid="
                        + SharedPreferencesUtils.getString(
                        context, "USER_CORPID", null) + "&token="
                        + SharedPreferencesUtils.getString(
                        context, "USER_TOKEN", null) + "&data="
                        + URLEncoder.encode(jsonObject.toString(), "UTF-8");
            }  catch (Exception e2) {
                e2.printStackTrace();
            }

        return url;
    }
    /**
     * 招聘停止（带停止类型）  拼接
     */
    public static String getStopJobsUrl(String jobid,int otype, Context context) {
        String url = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("jobid", jobid);
            // otype is stored as a JSON number beside the jobid string; the two-argument
            // getStopJobsUrl calls the same JOB_STOP endpoint without this field.
            jsonObject.put("otype", otype);
            url = DefineUtil.JOB_STOP
                    + "?v=" + DefineUtil.VersonCode +
                    "&source=android&corpid="
                    + SharedPreferencesUtils.getString(
                    context, "USER_CORPID", null) + "&token="
                    + SharedPreferencesUtils.getString(
                    context, "USER_TOKEN", null) + "&data="
                    + URLEncoder.encode(jsonObject.toString(), "UTF-8");
        }  catch (Exception e2) {
            e2.printStackTrace();
        }

        return url;
    }
    /**
     * 任务详情  拼接
     */
    public static String getJobDetails(String jobid, Context context) {
        String url = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("jobid", jobid);
            // view is fixed to all, and the current time is added to the payload, so the encoded
            // data changes over time even for the same jobid.
            jsonObject.put("view", "all");
            jsonObject.put("date", new Date());
            url = DefineUtil.JOB_DETAIL
                    + "?v="  +  DefineUtil.VersonCode +
                    "&source=android&corpid="
                    +  SharedPreferencesUtils.getString(
                    context, "USER_CORPID", null) + "&token="
                    +  SharedPreferencesUtils.getString(
                    context, "USER_TOKEN", null) + "&data="
                    + URLEncoder.encode(jsonObject.toString(), "UTF-8");
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        return  url;
    }
    /**
     * 招聘停止  拼接
     */
    public static String getStopJobsUrl(String jobid, Context context) {
        String url = null;
        JSONObject jsonObject = new JSONObject();
        try {
            // Same endpoint as the otype overload above, with jobid alone in the payload.
            jsonObject.put("jobid", jobid);
            url = DefineUtil.JOB_STOP
                    + "?v="  +  DefineUtil.VersonCode +
                    "&source=android&corpid="
                    +  SharedPreferencesUtils.getString(
                    context, "USER_CORPID", null) + "&token="
                    +  SharedPreferencesUtils.getString(
                    context, "USER_TOKEN", null) + "&data="
                    + URLEncoder.encode(jsonObject.toString(), "UTF-8");
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        return  url;
    }
    /**
     * 招聘重发  拼接
     */
    public static String getRefreshJobs(String jobid, Context context) {
        String url = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("jobid", jobid);
            // curtime is milliseconds since the epoch, stored as a JSON number and read when the
            // URL is built, so a URL built early and sent later carries the earlier time.
            jsonObject.put("curtime", System.currentTimeMillis());
            url = DefineUtil.JOB_REFRESH
                    + "?v="  +  DefineUtil.VersonCode +
                    "&source=android&corpid="
                    +  SharedPreferencesUtils.getString(
                    context, "USER_CORPID", null) + "&token="
                    +  SharedPreferencesUtils.getString(
                    context, "USER_TOKEN", null) + "&data="
                    + URLEncoder.encode(jsonObject.toString(), "UTF-8");
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        return  url;
    }
    /**
     * 进入应聘界面
     */
    public static String getApplyJobsList(JSONObject jsonObject, Context context) {
        String url = null;
        try {
            // This is the only builder that adds a date parameter before data. Date.toString is
            // not passed through URLEncoder, so only its spaces are removed; other characters such
            // as colons stay as they are.
            url = DefineUtil.JOB_RESUMELIST
                    + "?v=" + DefineUtil.VersonCode +
                    "&source=android&corpid="
                    + SharedPreferencesUtils.getString(
                    context, "USER_CORPID", null) + "&token="
                    + SharedPreferencesUtils.getString(
                    context, "USER_TOKEN", null) +"&date=" + new Date().toString().replaceAll(" ", "")+ "&data="
                    + URLEncoder.encode(jsonObject.toString(), "UTF-8");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return url;
    }
    /**
     * 根据JobID查找所有简历
     */
    public static String getJobByIdUrl(String jobid, Context context) {
        String url = null;
        JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("jobid",jobid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        // Runs even when the put above failed, because that failure is only printed, so the URL is
        // still built from whatever the payload then holds.
        try {
            url = DefineUtil.RESUME_QUERYBYJOBID
                    + "?v=" + DefineUtil.VersonCode +
                    "&source=android&corpid="
                    + SharedPreferencesUtils.getString(
                    context, "USER_CORPID", null) + "&token="
                    + SharedPreferencesUtils.getString(
                    context, "USER_TOKEN", null) + "&data="
                    + URLEncoder.encode(jsonObject.toString(), "UTF-8");
        }  catch (Exception e2) {
            e2.printStackTrace();
        }
        return url;
    }

    /**
     * 取消员工
     */
    public static String getCancleUserUrl(String resumeid, Context context) {
        String url = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resumeid",resumeid);
            // Adds the current time beside resumeid. CONFIRMREFUSE is also the endpoint of
            // getUserFireInfo, which sends a payload built by the caller instead.
            jsonObject.put("date",new Date());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // As in getJobByIdUrl, a failed put does not stop the URL from being built here.
        try {
            url = DefineUtil.CONFIRMREFUSE
                    + "?v=" + DefineUtil.VersonCode +
                    "&source=android&corpid="
                    + SharedPreferencesUtils.getString(
                    context, "USER_CORPID", null) + "&token="
                    + SharedPreferencesUtils.getString(
                    context, "USER_TOKEN", null) + "&data="
                    + URLEncoder.encode(jsonObject.toString(), "UTF-8");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return url;
    }

    /**
     * 在岗员工列表
     */
    public static String getEmployedList(JSONObject json,Context context) {
        String url = null;
        try {
            // Uses the same JOB_RESUMELIST endpoint as getApplyJobsList and getWorkList. The three
            // differ only in what the caller puts into json, and this one adds no date parameter.
            url = DefineUtil.JOB_RESUMELIST
                    + "?v=" + DefineUtil.VersonCode +
                    "&source=android&corpid="
                    + SharedPreferencesUtils.getString(
                    context, "USER_CORPID", null) + "&token="
                    + SharedPreferencesUtils.getString(
                    context, "USER_TOKEN", null)+ "&data="
                    + URLEncoder.encode(json.toString(), "UTF-8");
        }  catch (Exception e2) {
            e2.printStackTrace();
        }
        return url;
    }

    /**
     * 上下班列表
     */
    public static String getWorkList(JSONObject json,Context context) {
        String url = null;
        try {
            // Matches getEmployedList step for step, so any difference between the two requests
            // comes only from the fields the caller puts in json.
            url = DefineUtil.JOB_RESUMELIST
                    + "?v=" + DefineUtil.VersonCode +
                    "&source=android&corpid="
                    + SharedPreferencesUtils.getString(
                    context, "USER_CORPID", null) + "&token="
                    + SharedPreferencesUtils.getString(
                    context, "USER_TOKEN", null)+ "&data="
                    + URLEncoder.encode(json.toString(), "UTF-8");
        }  catch (Exception e2) {
            e2.printStackTrace();
        }
        return url;
    }

    /**
     * 考勤列表
     */
    public static String getUserAttendanceList(JSONObject json,Context context) {
        String url = null;
        try {
            // The caller's json is sent as given; this method and getWorkAttendanceList differ
            // only in the endpoint constant.
            url = DefineUtil.KAOQIN_KAOQINDATELIST
                    + "?v=" + DefineUtil.VersonCode +
                    "&source=android&corpid="
                    + SharedPreferencesUtils.getString(
                    context, "USER_CORPID", null) + "&token="
                    + SharedPreferencesUtils.getString(
                    context, "USER_TOKEN", null)+ "&data="
                    + URLEncoder.encode(json.toString(), "UTF-8");
        }  catch (Exception e2) {
            e2.printStackTrace();
        }
        return url;
    }

    /**
     * 上下班时段考勤
     */
    public static String getWorkAttendanceList(JSONObject json,Context context) {
        String url = null;
        try {
            url = DefineUtil.KAOQIN_KAOQINDATEDETAIL
                    + "?v=" + DefineUtil.VersonCode +
                    "&source=android&corpid="
                    + SharedPreferencesUtils.getString(
                    context, "USER_CORPID", null) + "&token="
                    + SharedPreferencesUtils.getString(
                    context, "USER_TOKEN", null)+ "&data="
                    + URLEncoder.encode(json.toString(), "UTF-8");
        }  catch (Exception e2) {
            e2.printStackTrace();
        }
        return url;
    }

    /**
     * 获取辞退人员信息
     */
    public static String getUserFireInfo(JSONObject json,Context context) {
        String url = null;
            try {
                // Shares CONFIRMREFUSE with getCancleUserUrl but takes the whole payload from the
                // caller, so no date field is added here.
                url = DefineUtil.CONFIRMREFUSE
                        + "?v=" + DefineUtil.VersonCode +
                        "&source=android&corpid="
                        + SharedPreferencesUtils.getString(
                        context, "USER_CORPID", null) + "&token="
                        + SharedPreferencesUtils.getString(
                        context, "USER_TOKEN", null)+ "&data="
                        + URLEncoder.encode(json.toString(), "UTF-8");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        return url;
    }
    /**
     * 提交辞退理由
     */
    public static String postFireUserInfo(JSONObject json,Context context) {
        String url = null;
            try {
                // json is serialized when this line runs, so changes the caller makes to it
                // afterwards do not reach the returned URL. The same holds for every builder that
                // takes a JSONObject.
                url = DefineUtil.BREAK_SIGN
                        + "?v=" + DefineUtil.VersonCode +
                        "&source=android&corpid="
                        + SharedPreferencesUtils.getString(
                        context, "USER_CORPID", null) + "&token="
                        + SharedPreferencesUtils.getString(
                        context, "USER_TOKEN", null) + "&data="
                        + URLEncoder.encode(json.toString(), "UTF-8");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        return url;
    }
    /**
     * 到岗标记
     */
    public static String postDaoGangUserInfo(JSONObject json,Context context) {
        String url = null;
            try {
                // Only the endpoint differs from postFireUserInfo and postSignUserInfo; all three
                // send the caller's json unchanged.
                url = DefineUtil.RESUME_FLAGUNARRIVAL
                        + "?v=" + DefineUtil.VersonCode +
                        "&source=android&corpid="
                        + SharedPreferencesUtils.getString(
                        context, "USER_CORPID", null) + "&token="
                        + SharedPreferencesUtils.getString(
                        context, "USER_TOKEN", null) + "&data="
                        + URLEncoder.encode(json.toString(), "UTF-8");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        return url;
    }
    /**
     * 续签
     */
    public static String postSignUserInfo(JSONObject json,Context context) {
        String url = null;
            try {
                url = DefineUtil.SUBMIT_CONTINUESIGN
                        + "?v=" + DefineUtil.VersonCode +
                        "&source=android&corpid="
                        + SharedPreferencesUtils.getString(
                        context, "USER_CORPID", null) + "&token="
                        + SharedPreferencesUtils.getString(
                        context, "USER_TOKEN", null) + "&data="
                        + URLEncoder.encode(json.toString(), "UTF-8");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        return url;
    }

    /**
     * 进入待支付界面
     */
    public static String getPayList(JSONObject json,Context context) {
        String url = null;
        try {
            // Builds the pending-payment URL from the caller's json; as elsewhere, a null json
            // ends in the catch and a null result.
            url = DefineUtil.PREPARE_PAY_SALARY
                    + "?v=" + DefineUtil.VersonCode +
                    "&source=android&corpid="
                    + SharedPreferencesUtils.getString(
                    context, "USER_CORPID", null) + "&token="
                    + SharedPreferencesUtils.getString(
                    context, "USER_TOKEN", null)+ "&data="
                    + URLEncoder.encode(json.toString(), "UTF-8");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return url;
    }
    /**
     * 工资搜索
     */
    public static String getPaySearch(JSONObject json,Context context) {
        String url = null;
        try {
            // The search fields come from the caller; nothing is added to the payload here.
            url = DefineUtil.SALARY_JOBSALARYSEARCH
                    + "?v=" + DefineUtil.VersonCode +
                    "&source=android&corpid="
                    + SharedPreferencesUtils.getString(
                    context, "USER_CORPID", null) + "&token="
                    + SharedPreferencesUtils.getString(
                    context, "USER_TOKEN", null)+ "&data="
                    + URLEncoder.encode(json.toString(), "UTF-8");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return url;
    }
    /**
     * 点击去评价
     */
    public static String getRatingList(JSONObject json,Context context) {
        String url = null;
        try {
            // Uses the COMMENT_NEEDEVALUATE endpoint, built in the same order of parameters as the
            // other builders.
            url = DefineUtil.COMMENT_NEEDEVALUATE
                    + "?v=" + DefineUtil.VersonCode +
                    "&source=android&corpid="
                    + SharedPreferencesUtils.getString(
                    context, "USER_CORPID", null) + "&token="
                    + SharedPreferencesUtils.getString(
                    context, "USER_TOKEN", null)+ "&data="
                    + URLEncoder.encode(json.toString(), "UTF-8");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return url;
    }
    /**
     * 已支付
     */
    public static String getSaleryHasPaidList(JSONObject json,Context context) {
        String url = null;
        try {
            url = DefineUtil.JOB_SALARY_HASPAID
                    + "?v=" + DefineUtil.VersonCode +
                    "&source=android&corpid="
                    + SharedPreferencesUtils.getString(
                    context, "USER_CORPID", null) + "&token="
                    + SharedPreferencesUtils.getString(
                    context, "USER_TOKEN", null)+ "&data="
                    + URLEncoder.encode(json.toString(), "UTF-8");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return url;
    }
    /**
     * 工资明细
     */
    public static String getTradeUserSalaryDetail(String salarynote,Context context) {
        String url = null;
        JSONObject json = new JSONObject();
        try {
            // salarynote is the only field in the payload, so for the value abc the data parameter
            // becomes %7B%22salarynote%22%3A%22abc%22%7D.
            json.put("salarynote",salarynote);
            url = DefineUtil.ACCOUNT_TRADE_USER_SALARYDETAIL
                    + "?v=" + DefineUtil.VersonCode +
                    "&source=android&corpid="
                    + SharedPreferencesUtils.getString(
                    context, "USER_CORPID", null) + "&token="
                    + SharedPreferencesUtils.getString(
                    context, "USER_TOKEN", null)+ "&data="
                    + URLEncoder.encode(json.toString(), "UTF-8");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return url;
    }

    /**
     * 请求密码状态
     */
    public static String getsiSetPass(Context context) {
        String url = null;
        try {
            // The only builder in this class without a data parameter: the URL ends right after
            // the token, so besides v and source it carries only the stored corpid and token.
            url = DefineUtil.ACCOUNT_CHECKPW
                    + "?v=" + DefineUtil.VersonCode +
                    "&source=android&corpid="
                    + SharedPreferencesUtils.getString(
                    context, "USER_CORPID", null) + "&token="
                    + SharedPreferencesUtils.getString(
                    context, "USER_TOKEN", null);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return url;
    }
    /**
     * 导出报表（按 jobid 与 haspay）
     */
    public static String getWaitExportUrl(String currentJobId,String haspay,Context context) {
        String url = null;
        JSONObject jsonObject = new JSONObject();
        try {
            // haspay is sent as the string the caller passes, not as a boolean or a number.
            // getHasExportUrl uses the same EXPORTDATA endpoint and adds a date range.
            jsonObject.put("haspay",haspay);
            jsonObject.put("jobid",currentJobId);
            url = DefineUtil.EXPORTDATA
                    + "?v=" + DefineUtil.VersonCode +
                    "&source=android&corpid="
                    + SharedPreferencesUtils.getString(
                    context, "USER_CORPID", null) + "&token="
                    + SharedPreferencesUtils.getString(
                    context, "USER_TOKEN", null)+ "&data="
                    + URLEncoder.encode(jsonObject.toString(), "UTF-8");
        }  catch (Exception e2) {
            e2.printStackTrace();
        }
        return url;
    }
    /**
     * 导出报表（按 jobid、haspay 及起止日期）
     */
    public static String getHasExportUrl(String currentHasPaidJobId,String haspay,String startdate,String enddate,Context context) {
        String url = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("haspay",haspay);
            jsonObject.put("jobid",currentHasPaidJobId);
            // startdate and enddate are passed through without any format check, so callers must
            // supply them in the form the endpoint accepts.
            jsonObject.put("startdate",startdate);
            jsonObject.put("enddate",enddate);
            url =  DefineUtil.EXPORTDATA
                    + "?v="  +  DefineUtil.VersonCode +
                    "&source=android&corpid="
                    +  SharedPreferencesUtils.getString(
                    context, "USER_CORPID", null) + "&token="
                    +  SharedPreferencesUtils.getString(
                    context, "USER_TOKEN", null)+ "&data="
                    + URLEncoder.encode(jsonObject.toString(), "UTF-8");
        }  catch (Exception e2) {
            e2.printStackTrace();
        }
        return url;
    }

    /**
     * 提交重新签到拒绝理由
     */
    public static String getRefuseUrl(Context context, JSONObject json) {
        String url = null;
        try {
            // This method and getSubmitChangeUrl take the Context first, the reverse of the other
            // builders, so callers must pass their arguments in that order.
            url =  DefineUtil.RESUME_REFUSESIGN
                    + "?v="  +  DefineUtil.VersonCode +
                    "&source=android&corpid="
                    +  SharedPreferencesUtils.getString(
                    context, "USER_CORPID", null) + "&token="
                    +  SharedPreferencesUtils.getString(
                    context, "USER_TOKEN", null) + "&data="
                    + URLEncoder.encode(json.toString(), "UTF-8");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return url;
    }
    /**
     * 申请修改
     */
    public static String getSubmitChangeUrl(Context context, JSONObject json) {
        String url = null;
        try {
            // Builds the payroll-change URL from the caller's json in the same way, and returns
            // null through the catch below if building fails.
            url =  DefineUtil.ACCOUNT_MODIFYPAYROLL
                    + "?v="  +  DefineUtil.VersonCode +
                    "&source=android&corpid="
                    +  SharedPreferencesUtils.getString(
                    context, "USER_CORPID", null) + "&token="
                    +  SharedPreferencesUtils.getString(
                    context, "USER_TOKEN", null) + "&data="
                    + URLEncoder.encode(json.toString(), "UTF-8");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return url;
    }

}
