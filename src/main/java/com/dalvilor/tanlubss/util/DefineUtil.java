/*
 * Holds the app's shared configuration and session state as static members: a base server address,
 * version and sharing strings, server endpoint URLs, local-cache key names, and mutable fields
 * such as the logged-in user, the chosen city and coordinates, and voucher and insurance JSON.
 * Each endpoint constant is built once, when the class is first initialized, by appending a
 * relative path to URI_HOST, so callers read a ready full URL instead of joining strings. The
 * mutable fields are read and written directly by other classes, so they act as process-wide
 * globals with no synchronization or persistence here.
 */
package com.dalvilor.tanlubss.util;

import com.dalvilor.tanlubss.application.TanluBApplication;
import com.dalvilor.tanlubss.bean.Bankcard;
import com.dalvilor.tanlubss.bean.User;
import com.dalvilor.tanlubss.bean.WaitPayUsers;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has only static members, so nothing depends on an instance.
 */
public class DefineUtil {
    public static String   URI_HOST        = "http://api.example/v231/";
    public static final String TANLUSP_DATA            = "tanlubsp";

    public static String VersonCode = "2.3.6";
    public static String   UPLOAD_IMG      = "tanlu";
    /**
     * A complete address of its own, not built from URI_HOST, so changing the API host does not
     * move it.
     */
    public static String   BSS_SHARE        = "http://m.example/";//页面分享
    /**
     * No initializer, so this and paylist stay null until another class assigns them, and readers
     * must expect null.
     */
    public static JSONArray json_INSURES;
    public static JSONArray paylist;

    /**
     * Mutable and ends in an underscore, so any value appended to it is separated by that
     * underscore.
     */
    public static String JPUSH_MESSAGE    = "prod_corp_alias_";

    public static String businessName;
    /**
     * cityid, LA and LO are kept as Strings, so any numeric use has to parse them, and all three
     * are null until set.
     */
    public static String cityid; //服务器对应的 --id
    public static String LA; //纬度
    public static String LO; // 经度
    /**
     * The explicit null matches the default; a card is present only after another class stores one
     * here.
     */
    public static Bankcard bankcard = null; //银行卡

    public static String cityname;
    public static String corporgname;
    public static String isinsopen;
    /**
     * Same explicit null as bankcard, so a null check is how callers can tell whether login data
     * has been stored.
     */
    public static User user = null; //登录信息
    /**
     * Two voucher objects live side by side, so writing one never changes the other.
     */
    public static JSONObject json_DJQ;//代金券
    public static JSONObject json_DJQFORCS;//代金券
    public static String yue;
    public static String jobid;
    public static String jobname;
    /**
     * A single WaitPayUsers.UserdToList value shared through this slot; whoever wrote it last is
     * what the next reader sees.
     */
    public static WaitPayUsers.UserdToList userdToSalary;
    /**
     * Keeps a static reference to the application object, so it lives as long as the class stays
     * loaded.
     */
    public static TanluBApplication tanluapplication;
    /***********
     * 招工管理
     *****************/
    //    插入保险 /insurance/open
    public static final String INSURANCE_POLICYLIST =  URI_HOST + "insurance/policylist";
    /**
     * The INSURANCE_ group all share the insurance/ prefix; INSURANCE_CANCELINSPAY further down
     * belongs to it as well.
     */
    public static final String INSURANCE_OPEN =  URI_HOST + "insurance/open";
    public static final String INSURANCE_POLICYDETAIL =  URI_HOST + "insurance/policydetail";
    public static final String INSURANCE_POLICYFEES =  URI_HOST + "insurance/policyfees";
    public static final String INSURANCE_PAY = URI_HOST+"insurance/pay";

    public static final String DICT_QUERYSETTLETYPE =  URI_HOST + "dict/querysettletype";
    public static final String ACCOUNT_TRADEINSDETAIL =  URI_HOST + "account/tradeinsdetail";

    public static final String ACCOUNT_MODIFYPAYROLL =  URI_HOST + "account/modifypayroll";
    public static final String RESUME_FLAGUNARRIVAL =  URI_HOST + "resume/flagunarrival";

    /**
     * Resolves to the same URL as UNDERLINE_JOB_MANAGE, and JOB_PUBLISHBELOW matches
     * ISSUE_UNDERLINE_JOB, so either name in each pair sends the same request.
     */
    public static final String JOB_LISTBELOW =  URI_HOST + "job/listbelow";
    public static final String JOB_PUBLISHBELOW =  URI_HOST + "job/publishbelow";




    public static final String JPUSH_CLEARJPUSHALIAS =  URI_HOST + "jpush/clearjpushalias";

    /**
     * Unlike most constants here, its name carries no path prefix; the request goes to
     * salary/exportsalarydata.
     */
    public static final String EXPORTDATA =  URI_HOST + "salary/exportsalarydata";

    public static final String JOB_LIST =  URI_HOST + "job/list"; //招聘首页列表
    public static final String JOB_CANCEL =  URI_HOST + "job/cancel"; //下线职位
    public static final String USER_HOME =  URI_HOST + "corp/home"; //公司主页
    public static final String JOB_REFRESH =  URI_HOST + "job/refresh";  // 更新招聘更新
    public static final String JOB_STOP = URI_HOST + "job/stop";  // 停招
    public static final String JOB_DETAIL = URI_HOST + "job/detail";  //获取任务详情
    public static final String RESUME_WAITEMPLOY = URI_HOST + "resume/waitemploy";  //招聘待雇佣列表申请与邀请的人
    /**
     * Identical URL to JOB_REFUSESIGN, since both append resume/refusesign.
     */
    public static final String RESUME_REFUSESIGN = URI_HOST + "resume/refusesign";  //拒绝报名
    public static final String RESUME_WAITWORK = URI_HOST + "resume/waitwork";  //看谁对我的职位报名
    public static final String KAOQIN_KAOQINDATELIST = URI_HOST + "kaoqin/kaoqindatelist";  // 考勤
    public static final String KAOQIN_KAOQINDATEDETAIL = URI_HOST + "kaoqin/kaoqindatedetail";  // 考勤详情
    public static final String SALARY_SALARYPAY = URI_HOST + "salary/salarypay";  //扫码发工资
    public static final String SALARY_SALARYROLLCALLUNPAYLIST = URI_HOST + "salary/salaryrollcallunpaylist";  //未发工资的人
    public static final String COMMENT_NEEDEVALUATE = URI_HOST + "comment/needevaluate";  //评价点击显示有几条通知的接口
    public static final String JOB_RESUMELIST = URI_HOST +  "resume/list"; //列表
    public static final String ROLLCALL_CREATE = URI_HOST +  "rollcall/create"; //点名创建
    public static final String ROLLCALL_JOBLIST = URI_HOST +  "rollcall/joblist"; //请求点名列表
    public static final String ROLLCALL_REMOVEUSER = URI_HOST +  "rollcall/removeuser"; //移除名单
    public static final String ROLLCALL_DETAIL = URI_HOST +  "rollcall/detail"; //点名详情
    public static final String ROLLCALL_IGNOREEXCEPTION = URI_HOST +  "rollcall/ignoreexception"; //忽略异常
    public static final String ROLLCALL_USERLIST = URI_HOST +  "rollcall/userlist"; //点名的人员接口
    public static final String ROLLCALL_OPERATE = URI_HOST +  "rollcall/operate"; //员工点名的操作
    public static final String ROLLCALL_MODIFYWORKLOAD = URI_HOST +  "rollcall/modifyworkload"; //点名的工作时修改
    public static final String GET_ADDRESSBYWORD = URI_HOST +  "dict/getAddressByWord"; //地址
    /**
     * PREPARE_PAY_SALARY, SALARY_JOBSALARYSEARCH and JOB_SALARY_HASPAID all sit under salary/; the
     * last has the same URL as ALREADY_PAY_SALARY.
     */
    public static final String PREPARE_PAY_SALARY = URI_HOST +  "salary/jobSalaryPay"; //准备发工资
    public static final String SALARY_JOBSALARYSEARCH = URI_HOST +  "salary/jobSalarySearch"; //待发工资列表
    public static final String JOB_SALARY_HASPAID = URI_HOST +  "salary/jobSalaryHasPaid"; //已发工资列表
    public static final String ACCOUNT_TRADE_USER_SALARYDETAIL = URI_HOST +  "account/tradeUserSalaryDetail"; // 工资发给某人列表接口
    public static final String ACCOUNT_PAY = URI_HOST +  "account/pay"; //支付宝发起
    /**
     * The path is comment/jobanduser, so the request goes there whatever the name suggests.
     */
    public static final String COMMENT_CORPANDUSER = URI_HOST +  "comment/jobanduser"; //查询展业
    public static final String SALARY_GENERATEPAYROLL = URI_HOST +  "salary/generatepayroll"; //点击现金发工资
    public static final String ACCOUNT_CHECKPW = URI_HOST +  "account/checkpw"; //校验设置的支付密码


    public static final String JPUSH_TAGS = URI_HOST +  "jpush/tags"; // 极光的



    /**
     * The path is system/bversion, not system/version, so a call with this constant asks for that
     * exact resource.
     */
    public static final String SYSTEM_VERSION = URI_HOST + "system/bversion";  //版本
    public static final String USER_CHECKCODE = URI_HOST + "corp/checkcode";  //验证码
    public static final String SYSTEM_PHONECODE = URI_HOST + "corp/phonecode";  //手机验证码
    public static final String USER_LOGIN = URI_HOST + "corp/login";  //登录
    public static final String USER_REG = URI_HOST + "corp/reg";  //注册
    /**
     * The USER_ password constants target corp/ paths, while ACCOUNT_RESETPW and ACCOUNT_CHANGEPW
     * target account/ paths with the same last segments, so the two sets are not interchangeable.
     */
    public static final String USER_RESETPW = URI_HOST + "corp/findpw";  //重置密码
    public static final String USER_CHANGEPW = URI_HOST + "corp/changepw";  //修改密码CORP
    public static final String ACCOUNT_RESETPW = URI_HOST + "account/findpw";  //忘记密码
    public static final String ACCOUNT_CHANGEPW = URI_HOST + "account/changepw";  //修改密码
    public static final String SYSTEM_FEEDBACK = URI_HOST + "system/feedback";  //意见反馈
    public static final String ACCOUNT_SETPW = URI_HOST + "account/setpw";  //设置支付密码


    /**
     * USER_MSGLIST and USER_MSGREAD use msg/, while the COMMUNICATION_ constants use
     * communication/, so each read call must match the list it came from.
     */
    public static final String USER_MSGLIST = URI_HOST + "msg/list";  //未读消息

    public static final String COMMUNICATION_QLIST = URI_HOST + "communication/qlist";  //消息列表
    public static final String COMMUNICATION_GET = URI_HOST + "communication/getbyid";  //消息回复
    public static final String COMMUNICATION_ANSWER = URI_HOST + "communication/answer";  //点击回复
    public static final String USER_MSGREAD = URI_HOST + "msg/read";  //未读消息置为已读

    public static final String COMMUNICATION_READ = URI_HOST + "communication/read";  //返回值置为已读

    public static final String BSS_BASEINFO = URI_HOST + "corp/baseinfo";  //介绍

    public static final String COMMENT_QUERYBYCORP = URI_HOST + "comment/querybycorp";  //评价
    public static final String COMMENT_SUBMIT = URI_HOST + "comment/submit";  //评价提价

    public static final String USER_FANS = URI_HOST + "corp/fans";  //粉丝

    public static final String CORP_GETWEBPAGEURL = URI_HOST + "corp/getwebpageurl";  // 分享

    public static final String JOB_PUBLISH = URI_HOST + "job/publish";  //  发布招聘
    public static final String JOB_EDIT = URI_HOST + "job/edit";  //  修改招聘
    public static final String COMMENT_QUERYBYJOB = URI_HOST + "comment/querybyjob";  //  评价和详情

    public static final String COMMENT_QUERYBYUSER = URI_HOST + "comment/querybyuser";  //  查看员工评价
    /**
     * Appends resume/refuse; JOB_REFUSESIGN below is a different path, resume/refusesign.
     */
    public static final String JOB_RESUMEREFUSE = URI_HOST + "resume/refuse";  //  录用  拒绝录用
    public static final String JOB_REFUSESIGN = URI_HOST + "resume/refusesign";  //   拒绝报名
    public static final String CONFIRMREFUSE = URI_HOST + "resume/confirmrefuse";  //   同意拒绝帅位
    public static final String USER_RESUME = URI_HOST + "user/resume";
    public static final String RESUME_CHECKIN = URI_HOST + "resume/checkin";  //   我要签到
    public static final String RESUME_INVITE = URI_HOST + "resume/invite";  //   邀请
    public static final String RESUME_SIGN = URI_HOST + "resume/sign";  //   报名
    public static final String RESUME_USERDETAIL = URI_HOST + "resume/userdetail";  //   查看个人信息

    public static final String RESUME_COUNT = URI_HOST + "resume/count";  //   待录用

    /**
     * CONTINUESIGN and SUBMIT_CONTINUESIGN use camel-case path segments, which have to stay
     * exactly as written to match the server path.
     */
    public static final String CONTINUESIGN = URI_HOST +  "resume/getContinueSign"; //报名续签

    public static final String SUBMIT_CONTINUESIGN = URI_HOST +  "resume/submitContinueSign"; //提交报名续签
    public static final String RESUME_DETAIL = URI_HOST + "resume/detail";

    public static final String SYSTEM_GETQUICKPAYIMG = URI_HOST + "system/getquickpayimg";  //   领取代金券

    public static final String RESUME_USERHISTORY = URI_HOST + "resume/userhistory";  //    评价我的
    public static final String RESUME_REMINDJOB = URI_HOST + "resume/remindjob";  //   提醒入职

    /**
     * SALARY_JOBSALARYLIST yields the same URL as SALARY_JOBSALARY further down.
     */
    public static final String BREAK_SIGN = URI_HOST +  "resume/breaksign"; //毁约
    public static final String SALARY_JOBSALARYLIST = URI_HOST +  "salary/jobSalaryList"; //发工资

    public static final String ACCOUNT_WALLETINFO = URI_HOST +  "account/walletinfo"; //钱包的信息
    public static final String ACCOUNT_RECORDS = URI_HOST +  "account/records"; //交易记录
    public static final String ACCOUNT_RECHARGERECORD = URI_HOST +  "account/rechargerecord"; //充值记录
    public static final String ACCOUNT_PAYRECORD = URI_HOST +  "account/payrecord"; //支付宝支付记录 系统的
    public static final String ACCOUNT_CASHOUTRECORD = URI_HOST +  "account/cashoutrecord"; //提现记录
    public static final String ACCOUNT_TRADERECORDS = URI_HOST +  "account/traderecords"; //预缴记录
    public static final String ACCOUNT_TRADEUSERSALARY = URI_HOST +  "account/tradeUserSalary"; //工资
    public static final String ACCOUNT_TRADEDETAIL = URI_HOST +  "account/tradeDetail"; //工资
    public static final String ACCOUNT_GETBANKS = URI_HOST +  "account/getbanks"; //银行卡
    public static final String ACCOUNT_ADDBANK = URI_HOST +  "account/addbank"; //增加银行卡
    /**
     * ACCOUNT_GETSEQ through ACCOUNT_ALIBACKPAY_YE form parallel recharge, pay and callback-check
     * sets: the plain names use ali paths, the _YL names use yinlian paths and the _YE names use
     * tanlu paths, so the suffix picks the server flow.
     */
    public static final String ACCOUNT_GETSEQ = URI_HOST +  "account/getseq"; //支付宝充值返回的流水号
    public static final String ACCOUNT_RECHARGE = URI_HOST +  "account/corpalirecharge"; // 充值
    public static final String ACCOUNT_ALIBACKPAY = URI_HOST +  "account/alibackpay"; //验证支付宝回调回来的金额
    public static final String ACCOUNT_ALIPAY = URI_HOST +  "account/alipay"; //付款
    public static final String ACCOUNT_RECHARGE_YL = URI_HOST +  "account/yinlianrecharge"; // 充值
    public static final String ACCOUNT_ALIBACKPAY_YL = URI_HOST +  "account/yinlianbackpay"; //验证银联回调回来的金额
    public static final String ACCOUNT_ALIPAY_YL = URI_HOST +  "account/yinlianpay"; //付款
    public static final String ACCOUNT_ALIPAY_YE = URI_HOST +  "account/tanlupay"; //付款
    public static final String ACCOUNT_COUPONPAYINFO = URI_HOST +  "account/couponpayinfo"; //付款
    public static final String ACCOUNT_ALIBACKPAY_YE = URI_HOST +  "account/tanlubackpay"; // 验证

    public static final String ACCOUNT_SUCCESS = URI_HOST +  "account/success"; //充值成功
    /**
     * Despite the name, this appends account/couponcancel.
     */
    public static final String ACCOUNT_ERROR = URI_HOST +  "account/couponcancel"; //充值失败

    /**
     * Carries the insurance/ prefix although it sits among the account/ constants.
     */
    public static final String INSURANCE_CANCELINSPAY = URI_HOST +  "insurance/cancelinspay";//撤销交易
    public static final String ACCOUNT_INFO = URI_HOST +  "account/getalipayinfo"; //个人信息
    public static final String ACCOUNT_CASHOUT = URI_HOST +  "account/cashout"; //提现
    public static final String ACCOUNT_DELBANK = URI_HOST +  "account/delbank"; //删除银行卡

    /**
     * BSS_DICTPROVS to BSS_DICTAREAS walk the region hierarchy from province to street, each in
     * its own dict/ path.
     */
    public static final String BSS_DICTPROVS = URI_HOST +  "dict/provs";  //省份
    public static final String BSS_DICTCITYS = URI_HOST +  "dict/citys"; //城市
    public static final String BSS_DICTALLCITYS = URI_HOST +  "dict/allcitys";  //所有的城市
    public static final String BSS_DICTDISTRICTS = URI_HOST +  "dict/districts"; //区域
    public static final String BSS_DICTAREAS = URI_HOST +  "dict/areas"; //街道
    /**
     * Same URL as DICT_DICTENTRY, so both names reach the dict/dictentry resource that takes the
     * type parameter described there.
     */
    public static final String BSS_DICTDICTENTRY = URI_HOST +  "dict/dictentry"; //职业
    public static final String VOUCHER = URI_HOST +  "account/couponrecords"; //代金卷
    public static final String ALREADY_QUAN = URI_HOST +  "account/coupondetail"; //查看代金券

    public static final String SALARY_JOBSALARY = URI_HOST +  "salary/jobSalaryList"; //代发工资

    public static final String ALREADY_PAY_SALARY = URI_HOST +  "salary/jobSalaryHasPaid"; //已发工资

    public static final String SEARCH_USER = URI_HOST +  "salary/jobSalaryPaySearch"; //搜索某个用户已发的工资
    public static final String UNDERLINE_JOB_MANAGE = URI_HOST +  "job/listbelow"; //线下招聘管理
    public static final String ISSUE_UNDERLINE_JOB = URI_HOST +  "job/publishbelow"; //线下发布工作
    /**
     * Same URL as COMMENT_QUERYBYUSER, since both append comment/querybyuser.
     */
    public static final String EVALUATE_FANS = URI_HOST +  "comment/querybyuser"; //点评粉丝
    public static final String SYSTEM_GETTIME = URI_HOST +  "system/gettime"; //获取系统时间的接口
    public static final String RESUME_QUERYBYJOBID = URI_HOST +  "resume/querybyjobid"; //报过名的

    public static final String GET_BUSINESS_INFOR = URI_HOST +  "corp/corpinfo"; //获取公司信息
    public static final String APPROVE_INFO = URI_HOST +  "corp/verify"; //认证资料
    public static final String UPDATE_INFO = URI_HOST +  "corp/update"; //更新资料


    public static final String SALARYRECORD = URI_HOST +  "salary/salaryrecord";
    public static final String CORPJOBLIST = URI_HOST +  "job/corpjoblist"; //一次性网络获取招聘
    public static final String READALL = URI_HOST +  "comment/readall";
    public static final String KAOQIN_JOBUSERS = URI_HOST +  "kaoqin/jobusers";
    /**
     * Four sibling kaoqin/ paths for arrival state; confirm and cancel are separate requests, so
     * each needs its own constant.
     */
    public static final String KAOQIN_CONFIRMARRIVAL = URI_HOST +  "kaoqin/confirmarrival"; //核实到岗
    public static final String KAOQIN_CONFIRMNOARRIVAL = URI_HOST +  "kaoqin/confirmnoarrival"; //核实未到岗
    public static final String KAOQIN_CANCELARRIVAL = URI_HOST +  "kaoqin/cancelarrival"; //标记为未到岗
    public static final String KAOQIN_CANCELNOARRIVAL = URI_HOST +  "kaoqin/cancelnoarrival"; //标记为到岗
    public static final String KAOQIN_JOBHISTORY = URI_HOST +  "kaoqin/jobhistory"; //考勤记录
    public static final String KAOQIN_JOBLIST = URI_HOST +  "kaoqin/joblist"; //有考勤的职位记录
    /**
     * Like EXPORTDATA, it points at an export path, here under kaoqin/ instead of salary/.
     */
    public static final String KAOQIN_EXPORTKAOQINDATA = URI_HOST +  "kaoqin/exportkaoqindata"; //导出

    /**
     * Same URL as USER_FANS, since both append corp/fans.
     */
    public static final String CORP_FANS = URI_HOST + "corp/fans";  //粉丝

    public static final String DICT_DICTENTRY = URI_HOST + "dict/dictentry";  // 字典  参数 type {'CORPTRADE:'行业','ALLDICT':'所有','CORPSCALE'：'规模'}

    public static final String EVENT_URL = URI_HOST +"system/getActivityRemind";


    /**********************
     * 环信IM
     ********************************************/
    public static final String IM_GETTOKEN = URI_HOST +"im/getToken";
    /**
     * IM_GETTOKEN and IM_GETUSERINFO share the im/ prefix and camel-case segments that must be
     * kept as written.
     */
    public static final String IM_GETUSERINFO = URI_HOST +"im/getUserInfo";
    /* 本地缓存 */
    public static final String USER_TOKEN = "USER_TOKEN";
    /**
     * Each cache key's value is its own name, so renaming the string literal changes the key, and
     * data saved under the old key is no longer found.
     */
    public static final String USER_CORPID = "USER_CORPID";
    public static final String LONIG_NMAE = "LONIG_NMAE";
    public static final String LONIG_PAWSS = "LONIG_PAWSS";
    /**
     * Mutable and shared across the app, so whatever wrote it last is what every reader sees.
     */
    public static String SEARCH = "";
}
