/*
 * Sends GET and POST requests through xUtils HttpUtils and hands the result to a subclass through
 * two abstract hooks: initViews on success and failureInitViews on failure. Every public method
 * first asks MyNetReceiver.getNetInfo whether a network is available; if it returns false, no
 * request is sent and neither hook runs. Variants that take load_text show a CustomProgress
 * dialog, keep it in a shared field and dismiss it in the callbacks. A successful response is
 * scanned for "status" and "msg", and status "501" shows msg and opens LoginActivity instead of
 * calling initViews.
 */
package com.dalvilor.tanlubss.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.dalvilor.tanlu.biz.LoginActivity;
import com.dalvilor.tanlubss.receiver.MyNetReceiver;
import com.dalvilor.tanlubss.view.CustomProgress;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.json.JSONObject;

/**
 * The request methods return at once, and the outcome arrives later through initViews or
 * failureInitViews, so a subclass reacts only inside those two methods.
 */
public abstract class XHttpuTools {

	/**
	 * Holds only the dialog from the most recent call that showed one, because every load_text
	 * variant overwrites it; the callbacks null-check it and test isShowing before cancelling.
	 */
	private CustomProgress progress; // 圆形进度条

	/**
	 * GET请求-有弹出框
	 * @param url 连接
	 * @param context 上下文
	 * @param load_text 加载框 显示的值
	 */
	public void dateGet(String url, final Context context, String load_text) {
		// When no network is reported, the method returns silently, with no dialog, toast or hook
		// call.
		if(MyNetReceiver.getNetInfo(context)){
			progress = CustomProgress.show(context, load_text, true);
			HttpUtils http = new HttpUtils();
			Log.e("URL", url);
			// Sets the cache expiry for this HttpUtils instance to 10000 ms; the parameter
			// variants use 20000 ms.
			http.configCurrentHttpCacheExpiry(10000); //添加缓存
			http.send(HttpMethod.GET, url, new RequestCallBack<String>() {
				
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// In the dialog variants, the log, the toast and failureInitViews run only
					// while the dialog is still showing; if it has already been dismissed, the
					// failure reaches no hook.
					if(progress != null)
					{
						if(progress.isShowing())
						{
							progress.cancel();
							Log.e("HttpException", arg0 + arg1);
							Toast.makeText(context, "服务器请求失败。", Toast.LENGTH_SHORT).show();
							failureInitViews(arg0, arg1);
						}
					}
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					// The dialog is dismissed only if it is still showing, but the status check
					// below runs either way, so the hooks are reached even when the dialog is
					// gone.
					if(progress != null)
					{
						if(progress.isShowing())
						{
							// Any exception from cancel is swallowed so that processing of the
							// response still continues.
							try {
								progress.cancel();
							} catch (Exception e) {
							}
						}
					}
					Log.i("HttpDate", arg0.result.toString());
					// Both values are pulled from the raw response text by key; for example
					// {"status":"501","msg":"…"} takes the login branch, while {"status":"200"} or
					// a body without status goes to initViews, because "501".equals tolerates a
					// null status.
					String status = JsonUtils.getJsonParam(arg0.result.toString(), "status");
					String msg = JsonUtils.getJsonParam(arg0.result.toString(), "msg");
					if("501".equals(status)) //501 没有登陆
					{
						AppUtils.toastText(context, msg);
                        // LoginActivity is started from the caller's context without extra intent
                        // flags, and initViews is not called for this response.
                        context.startActivity(new Intent(context, LoginActivity.class));
					}
					else
					{
						initViews(arg0);
					}
				}
			});
		}
	}

	/**
	 * POST请求-有弹出框
	 * @param url 连接
	 * @param context 上下文
	 * @param load_text 加载框 显示的值
	 */
	public void datePost(String url, final Context context, String load_text) {
		// Same flow as the dialog GET variant, but as a POST with no body parameters.
		if(MyNetReceiver.getNetInfo(context)){
			progress = CustomProgress.show(context, load_text, true);
			HttpUtils http = new HttpUtils();
			Log.e("URL_POST", url);
			http.configCurrentHttpCacheExpiry(10000); //添加缓存
			http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
				
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					if(progress != null)
					{
						if(progress.isShowing())
						{
							progress.cancel();
							Log.e("HttpException", arg0 + arg1);
							Toast.makeText(context, "服务器请求失败。", Toast.LENGTH_SHORT).show();
							failureInitViews(arg0, arg1);
						}
					}
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					if(progress != null)
					{
						if(progress.isShowing())
						{
							// Unlike the GET dialog variant, cancel here is not wrapped in a try,
							// so an exception from it would stop the status check.
							progress.cancel();
						}
					}
					Log.i("HttpDate", arg0.result.toString());
					String status = JsonUtils.getJsonParam(arg0.result.toString(), "status");
					String msg = JsonUtils.getJsonParam(arg0.result.toString(), "msg");
					if("501".equals(status)) //501 没有登陆
					{
						AppUtils.toastText(context, msg);
                        context.startActivity(new Intent(context, LoginActivity.class));
					}
					else
					{
						initViews(arg0);
					}
				}
			});
		}
	}
	
	/**
	 * GET请求-无弹出框
	 * @param url 连接
	 * @param context 上下文
	 */
	public void dateGet(String url, final Context context) {
		// Variant without a dialog: the failure path always logs, toasts and calls
		// failureInitViews, since there is no isShowing check.
		if(MyNetReceiver.getNetInfo(context)){
			HttpUtils http = new HttpUtils();
			Log.e("URL", url);
			http.configCurrentHttpCacheExpiry(10000); //添加缓存
			http.send(HttpMethod.GET, url, new RequestCallBack<String>() {
				
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Log.e("HttpException", arg0 + arg1);
					Toast.makeText(context, "服务器请求失败。", Toast.LENGTH_SHORT).show();
					failureInitViews(arg0, arg1);
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					Log.i("HttpDate", arg0.result.toString());
					String status = JsonUtils.getJsonParam(arg0.result.toString(), "status");
					String msg = JsonUtils.getJsonParam(arg0.result.toString(), "msg");
					// USER_CORPID is read from SharedPreferences with a null default, so it is
					// null unless a value has been stored.
					String userCorpid = SharedPreferencesUtils.getString(context, "USER_CORPID", null);
					if("501".equals(status)) //501 没有登陆
					{
						// The server message is shown only when a USER_CORPID is stored; without
						// one, the user is sent to LoginActivity with no toast.
						if(userCorpid != null)
						{
							AppUtils.toastText(context, msg);
						}
                        context.startActivity(new Intent(context, LoginActivity.class));
					}
					else
					{
						initViews(arg0);
					}
				}
			});
		}
	}

	/**
	 * POST请求-无弹出框
	 * @param url 连接
	 * @param context 上下文
	 */
	public void datePost(String url, final Context context) {
		// POST counterpart of the dialog-free GET variant, with the same USER_CORPID rule for
		// status 501.
		if(MyNetReceiver.getNetInfo(context)){
			HttpUtils http = new HttpUtils();
			Log.e("URL_POST", url);
			http.configCurrentHttpCacheExpiry(10000); //添加缓存
			http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
				
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Log.e("HttpException", arg0 + arg1);
					Toast.makeText(context, "服务器请求失败。", Toast.LENGTH_SHORT).show();
					failureInitViews(arg0, arg1);
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					Log.i("HttpDate", arg0.result.toString());
					String status = JsonUtils.getJsonParam(arg0.result.toString(), "status");
					String msg = JsonUtils.getJsonParam(arg0.result.toString(), "msg");
					String userCorpid = SharedPreferencesUtils.getString(context, "USER_CORPID", null);
					if("501".equals(status)) //501 没有登陆
					{
						if(userCorpid != null)
						{
							AppUtils.toastText(context, msg);
						}
                        context.startActivity(new Intent(context, LoginActivity.class));
					}
					else
					{
						initViews(arg0);
					}
				}
			});
		}
	}

	/**
	 * POST请求-需要传参
	 * @param url 连接
	 * @param context 上下文
	 * @param load_text 加载框 显示的值
	 */
	public void datePostForParams(String url, final Context context, String load_text) {
		// Sends a single body parameter, "data", whose value is the text of the shared
		// DefineUtil.json_DJQ at the moment of the call, so that object must be filled in before
		// this method is invoked.
		if(MyNetReceiver.getNetInfo(context)){
			progress = CustomProgress.show(context, load_text, true);
			HttpUtils http = new HttpUtils();
			Log.e("URL_POST_Params", url);
			RequestParams params = new RequestParams();
			params.addBodyParameter("data", DefineUtil.json_DJQ.toString());
			// The cache expiry is 20000 ms here, twice the 10000 ms used by the variants without
			// parameters.
			http.configCurrentHttpCacheExpiry(20000); //添加缓存
			http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
				
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					if(progress != null)
					{
						if(progress.isShowing())
						{
							// Failure handling here wraps cancel in a try, as onSuccess does in
							// the GET dialog variant, and then runs the same log, toast and hook
							// only while the dialog was showing.
							try {
								progress.cancel();
							} catch (Exception e) {
							}
							Log.e("HttpException", arg0 + arg1);
							Toast.makeText(context, "服务器请求失败。", Toast.LENGTH_SHORT).show();
							failureInitViews(arg0, arg1);
						}
					}
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					if(progress != null)
					{
						if(progress.isShowing())
						{
							progress.cancel();
						}
					}
					Log.i("HttpDate", arg0.result.toString());
					String status = JsonUtils.getJsonParam(arg0.result.toString(), "status");
					String msg = JsonUtils.getJsonParam(arg0.result.toString(), "msg");
					if("501".equals(status)) //501 没有登陆
					{
						AppUtils.toastText(context, msg);
                        context.startActivity(new Intent(context, LoginActivity.class));
					}
					else
					{
						initViews(arg0);
					}
				}
			});
		}
	}
	
	/**
	 * POST请求-需要传参
	 * @param url 连接
	 * @param context 上下文
	 * @param load_text 加载框 显示的值
	 */
	public void datePostForParams2(String url, final Context context, String load_text) {
		// Body, cache setting and callbacks match the three-argument datePostForParams line for
		// line.
		if(MyNetReceiver.getNetInfo(context)){
			progress = CustomProgress.show(context, load_text, true);
			HttpUtils http = new HttpUtils();
			Log.e("URL_POST_Params", url);
			RequestParams params = new RequestParams();
			params.addBodyParameter("data", DefineUtil.json_DJQ.toString());
			http.configCurrentHttpCacheExpiry(20000); //添加缓存
			http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
				
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					if(progress != null)
					{
						if(progress.isShowing())
						{
							try {
								progress.cancel();
							} catch (Exception e) {
							}
							Log.e("HttpException", arg0 + arg1);
							Toast.makeText(context, "服务器请求失败。", Toast.LENGTH_SHORT).show();
							failureInitViews(arg0, arg1);
						}
					}
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					if(progress != null)
					{
						if(progress.isShowing())
						{
							progress.cancel();
						}
					}
					Log.i("HttpDate", arg0.result.toString());
					String status = JsonUtils.getJsonParam(arg0.result.toString(), "status");
					String msg = JsonUtils.getJsonParam(arg0.result.toString(), "msg");
					if("501".equals(status)) //501 没有登陆
					{
						AppUtils.toastText(context, msg);
                        context.startActivity(new Intent(context, LoginActivity.class));
					}
					else
					{
						initViews(arg0);
					}
				}
			});
		}
	}

	/**
	 * POST请求-无弹出框-需要传参
	 * @param url 连接
	 * @param context 上下文
	 */
	public void datePostForParams(String url, final Context context) {
		// Dialog-free form of datePostForParams, sending the same "data" body from
		// DefineUtil.json_DJQ with a 10000 ms cache expiry.
		if(MyNetReceiver.getNetInfo(context)){
			HttpUtils http = new HttpUtils();
			Log.e("URL_POST_Params", url);
			RequestParams params = new RequestParams();
			// Writes the outgoing payload to standard output as well as putting it in the request
			// body.
			System.out.println("哈哈哈:  "+ DefineUtil.json_DJQ.toString());
			params.addBodyParameter("data", DefineUtil.json_DJQ.toString());
			http.configCurrentHttpCacheExpiry(10000); //添加缓存
			http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
				
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Log.e("HttpException", arg0 + arg1);
					Toast.makeText(context, "服务器请求失败。", Toast.LENGTH_SHORT).show();
					failureInitViews(arg0, arg1);
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					Log.i("HttpDate", arg0.result.toString());
					String status = JsonUtils.getJsonParam(arg0.result.toString(), "status");
					String msg = JsonUtils.getJsonParam(arg0.result.toString(), "msg");
					// As in the other dialog-free variants, the 501 toast depends on a stored
					// USER_CORPID, but the login screen opens regardless.
					String userCorpid = SharedPreferencesUtils.getString(context, "USER_CORPID", null);
					if("501".equals(status)) //501 没有登陆
					{
						if(userCorpid != null)
						{
							AppUtils.toastText(context, msg);
						}
                        context.startActivity(new Intent(context, LoginActivity.class));
					}
					else
					{
						initViews(arg0);
					}
				}
			});
		}
	}
	
	/**
	 * POST请求-需要传参
	 * @param url 连接
	 * @param json 参数
	 * @param context 上下文
	 * @param load_text 加载框 显示的值
	 */
	public void datePostForParamsForCS(String url,JSONObject json, final Context context, String load_text) {
		// Instead of the shared DefineUtil.json_DJQ, the caller passes the JSON object to send as
		// "data"; json must be non-null, because toString is called on it after the dialog is
		// already showing.
		if(MyNetReceiver.getNetInfo(context)){
			progress = CustomProgress.show(context, load_text, true);
			HttpUtils http = new HttpUtils();
			Log.e("URL_POST_Params", url);
			RequestParams params = new RequestParams();
			params.addBodyParameter("data", json.toString());
			System.out.println(json.toString());
			// Uses the same 20000 ms cache expiry as the other parameter variants that show a
			// dialog.
			http.configCurrentHttpCacheExpiry(20000); //添加缓存
			http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
				
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					if(progress != null)
					{
						if(progress.isShowing())
						{
							try {
								progress.cancel();
							} catch (Exception e) {
							}
							Log.e("HttpException", arg0 + arg1);
							Toast.makeText(context, "服务器请求失败。", Toast.LENGTH_SHORT).show();
							failureInitViews(arg0, arg1);
						}
					}
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					if(progress != null)
					{
						if(progress.isShowing())
						{
							progress.cancel();
						}
					}
					Log.i("HttpDate", arg0.result.toString());
					String status = JsonUtils.getJsonParam(arg0.result.toString(), "status");
					String msg = JsonUtils.getJsonParam(arg0.result.toString(), "msg");
					// Status 501 shows msg unconditionally here, as in every dialog variant,
					// without consulting USER_CORPID.
					if("501".equals(status)) //501 没有登陆
					{
						AppUtils.toastText(context, msg);
                        context.startActivity(new Intent(context, LoginActivity.class));
					}
					else
					{
						initViews(arg0);
					}
				}
			});
		}
	}

	/**
	 * Receives the complete ResponseInfo for any status other than "501"; the subclass parses
	 * arg0.result itself, since only status and msg are read here.
	 */
	public abstract void initViews(ResponseInfo<String> arg0);

	/**
	 * Receives the HttpException and its message; in the dialog variants it is called only when
	 * the dialog was still showing at failure time.
	 */
	public abstract void failureInitViews(HttpException arg0, String str);
}
