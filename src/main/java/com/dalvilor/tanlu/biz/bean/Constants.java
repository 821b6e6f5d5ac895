/*
 * A central table of constants: a phone string, a server address, request transaction codes,
 * request parameter keys, status and flag values, and edit markers. Interface fields are
 * implicitly public static final, so each value given by a literal is a compile-time constant
 * copied into the classes that use it. Changing one therefore means recompiling those classes.
 * Nothing here has behavior.
 */
package com.dalvilor.tanlu.biz.bean;

public interface Constants {

	String PHONE = "4000000000";

	String NETWORK_SERVER = "http://config.app.example/getserver.aspx";

	/**
	 * 当前应用网络接口版本
	 */
	String NETWORK_INTERFACE_VERSION_CODE = "1.0";

	int KEY_VALUE_EMPTY = 111;

	int KEY_VALUE_HAS = 331;
	
	/**
	 * Keys are case-sensitive strings, lowercase here but capitalized in the KEY_ group further
	 * down.
	 */
	String KEY_SAVE_DATA = "save_data";
	String KEY_CITY = "city";
	String KEY_PROVINCE = "province";
	String KEY_PASS = "pass";
	/**交易码**/
	final static String TRANSCODE_GET_PHONE_CODE = "1001";	//获取手机验证码
	final static String TRANSCODE_REG = "1002";				//单位注册码
	final static String TRANSCODE_LOGIN = "1003";				//登录
	final static String TRANSCODE_CONFIR_WORK_HOUR = "1027";	//确认工作时长
	final static String TRANSCODE_GET_USER_INFO = "1033";		//找回密码获取用户信息
	final static String TRANSCODE_GET_RESET_PASS_PHONE_CODE = "1035";	//重置密码获取手机验证码
	final static String TRANSCODE_RESET_PASS = "1036";			//重置密码
	final static String TRANSCODE_GET_ALL_TYPE = "1007";		//获取所有类型
	final static String TRANSCODE_GET_JOBTYPE_LIST = "1016";	//获取所有职位类型
	final static String TRANSCODE_DATA_LIST = "1007";			//首页信息表
	final static String TRANSCODE_QUESTIONS = "1037";			//常见问题
	final static String TRANSCODE_GET_CITY_LIST = "1046";		//城市列表
	final static String TRANSCODE_UPLOAD_PHOTO = "1040";		//上传头像
	final static String TRANSCODE_GET_MESSAGE_LIST = "1043";	//获取站内信列表
	final static String TRANSCODE_GET_ACCOUNT_INFO = "1041";	//获取账户信息
	final static String TRANSCODE_GET_JOB_LIST = "1010";		//获取所有职位列表
	final static String TRANSCODE_GET_JOB_DETAIL = "1011";		//获取所有职位详情
	final static String TRANSCODE_APPLY_JOB = "1012";			//申请职位
	final static String TRANSCODE_GET_CITY = "1014";			//获取所有市
	final static String TRANSCODE_GET_RESUME = "1020";			//简历详情
	final static String TRANSCODE_FEED_BACK = "1038";			//意见反馈
	final static String TRANSCODE_GET_ABOUT_US = "1037";		//关于
	final static String TRANSCODE_GET_MERCHANT_LIST = "1015";	//根据行业类别获取所有公司
	final static String TRANSCODE_GET_DEPARTMENT_LIST = "1022";	//根据学校获取院系
	final static String TRANSCODE_GET_PROVINCE = "1013";		//获取所有省份
	final static String TRANSCODE_GET_SCHOOL_LIST = "1021";		//获取所有学校
	final static String TRANSCODE_SAVE_RESUME = "1008";			//保存简历
	final static String TRANSCODE_GET_USER_JOB_LIST = "1024";	//获取职员访问列表
	final static String TRANSCODE_CHANGE_WORK_STATE = "1025";	//修改职员工作状态
	final static String TRANSCODE_GET_WORKING_HOUR_LIST = "1026";	//获取工时明细
	final static String TRANSCODE_CHANGE_DUTY_STATE = "1028";	//修改出勤状态
	final static String TRANSCODE_NEED_TO_KNOW = "1042";		//使用帮助
	final static String TRANSCODE_GET_CORP_DETAIL = "1009";		//获取职位发布详情
	
	/**
	 * This group uses codes in the 2000 range, apart from the 1000 range above.
	 */
	final static String TRANSCODE_BIZ_HOME_DATA = "2001";		//首页数据
	final static String TRANSCODE_BIZ_LOGIN = "2002";			//登录
	final static String TRANSCODE_BIZ_RESUME_LIST = "2003";		//简历列表
	final static String TRANSCODE_BIZ_UPDATA_PASS = "2030";		//修改密码
	final static String TRANSCODE_BIZ_CHANGE_RESUME_STATE = "2005";	//修改简历公开状态
	final static String TRANSCODE_BIZ_RESUME_PAY_LIST = "2006";	//获取简历支付列表
	final static String TRANSCODE_BIZ_WORK_LIST = "2009";			//工作订单列表
	final static String TRANSCODE_BIZ_WORK_LIST_ALL = "2031";		//工作订单列表 全部
	final static String TRANSCODE_BIZ_FOGET_PASS = "2029";		//忘记密码
	final static String TRANSCODE_BIZ_REGISTE = "2007";			//注册
	final static String TRANSCODE_BIZ_ZHIWEI_LIST = "2013";		//根据类别ID查询职位列表
	final static String TRANSCODE_BIZ_NOTIFICATION_LIST = "2032";	//招工通知列表
	final static String TRANSCODE_BIZ_NOTIFICATION_ADD = "2036";	//招工通知添加
	final static String TRANSCODE_BIZ_NOTIFICATION_SEND = "2034";	//发送通知
	final static String TRANSCODE_BIZ_ZHIWEI_TYPE_LIST = "2041";	//获取职位类别列表
	final static String TRANSCODE_BIZ_NOTIFICATION_ADD2 = "2033";
	final static String TRANSCODE_BIZ_PAY = "2036";	//支付
	final static String TRANSCODE_BIZ_NOTIFICATION_UPDATE = "2042";	//招工通知修改
	String SIGNATURE = "signature";

	/**默认分页长度**/
	int DEFAULT_PAGE_SIZE = 10;
	
	String KEY_PHONE = "Phone";
	String KEY_STATUS = "Status";
	/**
	 * Paging parameter names, paired by name with DEFAULT_PAGE_SIZE, which is 10.
	 */
	String KEY_PAGE_INDEX = "PageIndex";
	String KEY_PAGE_SIZE = "PageSize";
	String KEY_USER_ID = "AppUserID";
	String KEY_FLAG = "Flag";
	String KEY_WORK_ID = "WorkPlanID";	//工作计划ID
	
	/**
	 * Values overlap: 1 is used by STATUS_TOBE_INVITE, STATUS_APPLAY and STATUS_WORK_CONFIRM, and
	 * 3 by STATUS_WORKING and STATUS_HISTORY, so an int status cannot identify its constant by
	 * value alone.
	 */
	int STATUS_TOBE_INVITE = 1;		//待邀请
	int STATUS_TOBE_SIGN = 2;		//待签到
	int STATUS_WORKING = 3;			//核对中
	int STATUS_HISTORY = 3;			//历史
	int STATUS_COLLECT = 0;			//收藏
	int STATUS_APPLAY = 1;			//报名
	int STATUS_REFUSE = -3;			//被拒绝
	int STATUS_WORK_CONFIRM = 1;	//工时确认
	
	int FLAG_ON_DUTY = 0;	//上班
	/**
	 * The two duty flags take only 0 and 1, distinct from each other.
	 */
	int FLAG_OFF_DUTY = 1;	//下班
	
	/**标识需要修改的数据**/
	int BLOGO = 83;
	/**
	 * Edit markers use distinct values from 81 to 88, so each can serve as its own switch case;
	 * BLOGO is 83, above BNAME at 82.
	 */
	int BNAME= 82;
	int BMEMBERTYPE= 81;
	int BBASEINFO= 84;
	int BCONTACTS= 85;
	int BADDRESS= 86;
	int BINTRO= 87;
	int BTUIJIAN = 88;
}
