/*
 * Builds and sends requests to a single route-handler endpoint, where the transCode field inside
 * the JSON body picks the operation. Each request starts from getBaseParams and gets its own
 * fields added, then AjaxParam wraps it into one msg parameter. Replies go to MyAjaxCallBack,
 * except for login, whose inline callback checks RetCode itself. Constructing a client also
 * rewrites the static server roots that other classes read.
 */
package com.dalvilor.tanlu.biz.netutils;

import com.dalvilor.tanlu.biz.app.AppContext;
import com.dalvilor.tanlu.biz.bean.Constants;
import com.ly.quickdev.library.app.BaseAppContext;

import java.text.SimpleDateFormat;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求处理类
 * 
 */
public class HttpClient extends FinalHttp implements Constants {
	public static String M_SERVER_HEADER;

	/**
	 * Every construction overwrites these shared statics, so the roots exist only once some
	 * HttpClient has been created.
	 */
	public HttpClient() {
		super();
		BaseAppContext.IMG_TOP = "http://e.backend.example/";
		AppContext.SERVER_TOP = "http://e.backend.example/";
		AppContext.WAP_TOP = "http://m.backend.example/";
		M_SERVER_HEADER = "http://e.backend.example";
	}
	public static final int IMAGE_REQUEST_CODE = 0;
	public static final int CAMERA_REQUEST_CODE = 1;
	public static final int RESULT_REQUEST_CODE = 2;
	public String imageName = "";

	/**
	 * 自定义get请求封装
	 * 
	 * @param params
	 * @param receiveDataListener
	 */
	public <T> void getData(JSONObject params,
			final MyAjaxCallBack.onReceiveDataListener<T> receiveDataListener) {

		// MyAjaxCallBack parses the reply into a list of the listener's data type; getData1 and
		// postData1 instead hand back the raw string.
		final String SERVER_NAME = M_SERVER_HEADER
				+ "/AppService/AppRouteHandler.ashx";
		get(SERVER_NAME, new AjaxParam(params),
				new MyAjaxCallBack(receiveDataListener));
	}

	public void getData1(JSONObject params,
			final MyAjaxCallBack.OnReceiveDataListener1 receiveDataListener) {

		final String SERVER_NAME = M_SERVER_HEADER
				+ "/AppService/AppRouteHandler.ashx";
		get(SERVER_NAME, new AjaxParam(params),
				new MyAjaxCallBack(receiveDataListener));
	}
	
	public void postData1(JSONObject params,
			final MyAjaxCallBack.OnReceiveDataListener1 receiveDataListener) {

		final String SERVER_NAME = M_SERVER_HEADER
				+ "/AppService/AppRouteHandler.ashx";
		post(SERVER_NAME, new AjaxParam(params),
				new MyAjaxCallBack(receiveDataListener));
	}

	/**
	 * 登录接口
	 * 
	 * @param name
	 * @param pass
	 */
	public void Login(String name, String pass, final OnLoginListener listener) {

		// Login uses transCode 2002; a JSONException from put is only printed, so the request
		// still goes out.
		JSONObject params = getBaseParams("2002");
		try {
			params.put("Name", name);
			params.put("Pwd", pass);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		final String SERVER_NAME = M_SERVER_HEADER
				+ "/AppService/AppRouteHandler.ashx";
		post(SERVER_NAME, new AjaxParam(params), new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				System.out.println("HttpClient.Login(...).new AjaxCallBack() {...}.onSuccess()"+t);
				try {
					JSONObject js = new JSONObject(t);
					String retCode = js.getString("RetCode");
					// On 0000 the userID is read. A missing userID or ErrorMsg throws and is
					// reported as a parse failure, so each attempt ends in exactly one listener
					// call.
					if ("0000".equals(retCode)) {
						int userId = js.getInt("userID");
						listener.onLoginSuccess(userId);
					} else {
						listener.onLoginFailer(js.getString("ErrorMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					listener.onLoginFailer("数据解析失败");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				System.out.println("HttpClient.Login()"+strMsg);
				listener.onLoginFailer("连接服务器失败");
			}

			@Override
			public void onStart() {
				super.onStart();
			}
		});

	}

	/**
	 * @param transCode
	 *            接口编码
	 * @return 包装基本参数的JSONObject对象
	 */
	public static final JSONObject getBaseParams(String transCode) {
		// Returns a new object on each call, holding transCode, version and signature; callers add
		// their own fields to it.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmm");// 设置日期格式
		JSONObject params = new JSONObject();
		try {
			params.put("transCode", transCode);
			params.put("version", "1.0");
			params.put("signature", "signature");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	public static final void getServerHeader(server questServer) {
		// Sets the global IS_SERVER flag, then runs the callback synchronously on the calling
		// thread.
		AppContext.IS_SERVER = true;
		questServer.start();
	}

	public static interface server {
		void start();
	}

	public interface OnLoginListener {
		public void onLoginSuccess(int userId);

		public void onLoginFailer(String errorMsg);
	}

	public interface OnResultListener {
		public void onResult(String result);

		public void onError(String errorMsg);
	}
}
