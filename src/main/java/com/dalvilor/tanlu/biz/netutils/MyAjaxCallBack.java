/*
 * Turns the server's JSON envelope into listener calls. The constructor fixes the mode: the typed
 * listener gets DataList parsed into a list of its class, and the string listener gets the raw
 * reply text. Success needs RetCode equal to 0000. Any other code, a missing field, an unparsable
 * or empty body, or a transport failure ends in onReceiveError.
 */
package com.dalvilor.tanlu.biz.netutils;

import android.text.TextUtils;

import com.ly.quickdev.library.utils.JsonUtils;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包装的网络请求回调类,包括正常数据返回解析等操作
 * 
 * @param <T>
 */
public class MyAjaxCallBack<T> extends AjaxCallBack<String> {
	public final static String SUCCEES = "0000";

	/**
	 * 网络请求数据监听器，返回的数据解析为T类型的列表
	 * 
	 * @param receiveDataListener
	 */
	public MyAjaxCallBack(onReceiveDataListener<T> receiveDataListener) {
		super();
		this.mReceiveDataListener = receiveDataListener;
	}

	/**
	 * 网络请求数据监听器，返回的数据为String类型，
	 * 
	 * @param receiveDataListener
	 */
	public MyAjaxCallBack(OnReceiveDataListener1 receiveDataListener) {
		super();
		this.mListener1 = receiveDataListener;
	}

	private onReceiveDataListener<T> mReceiveDataListener;
	private OnReceiveDataListener1 mListener1;

	/**
	 * 网络请求数据返回监听接口
	 */
	public interface onReceiveDataListener<T> {
		/**
		 * 需要返回的数据的类型,方法的实现为<br>
		 * <p>
		 * <b>return T.class;</b>
		 * </p>
		 * 
		 * @return 返回实体bean的class
		 */
		Class<T> dataTypeClass();

		/**
		 * 接口返回数据
		 * 
		 * @param data
		 */
		void onReceiveData(List<T> data, String errorMsg, String transCode);

		/**
		 * 接口返回错误信息
		 * 
		 * @param errorMessage
		 */
		void onReceiveError(String errorMessage, String transCode);
	}

	public interface OnReceiveDataListener1 {
		void onReceiveData(String data, String errorMsg, String transCode);

		/**
		 * 接口返回错误信息
		 * 
		 * @param errorMessage
		 */
		void onReceiveError(String errorMessage, String transCode);
	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		System.out.println("MyAjaxCallBack.onSuccess()" + t);
		// A null or empty body skips parsing and is reported as 获取数据为空 with an empty transCode.
		if (!TextUtils.isEmpty(t)) {
			try {
				final JSONObject json = new JSONObject(t);
				final String code = json.getString("RetCode");
				if (!TextUtils.isEmpty(code) && code.equals(SUCCEES)) {
					if (mReceiveDataListener != null) {
						// DataList, ErrorMsg and TransCode must all be present even on success; a
						// missing one throws JSONException and lands in the parse-failure branch
						// below.
						List<T> arra = JsonUtils.parseList(
								json.getJSONArray("DataList").toString(),
								mReceiveDataListener.dataTypeClass());
						// If JsonUtils returns null, the reply becomes an error carrying the
						// server's ErrorMsg and TransCode.
						if (arra != null) {
							mReceiveDataListener.onReceiveData(arra,
									json.getString("ErrorMsg"),
									json.getString("TransCode"));
						} else {
							mReceiveDataListener.onReceiveError(
									json.getString("ErrorMsg"),
									json.getString("TransCode"));
						}
					} else {
						// String mode passes the whole reply, not just DataList, so the receiver
						// parses it again.
						mListener1.onReceiveData(t, json.getString("ErrorMsg"),
								json.getString("TransCode"));
					}

				} else {
					if (mReceiveDataListener != null) {
						mReceiveDataListener.onReceiveError(
								json.getString("ErrorMsg"),
								json.getString("TransCode"));
					} else {
						mListener1.onReceiveError(json.getString("ErrorMsg"),
								json.getString("TransCode"));
					}
				}
			} catch (JSONException e) {
				// Parse failures carry an empty transCode because the code may not have been read.
				e.printStackTrace();
				if (mReceiveDataListener != null) {
					mReceiveDataListener.onReceiveError("数据解析失败", "");
				} else if (mListener1 != null) {
					mListener1.onReceiveError("数据解析失败", "");
				}
			}
		} else {
			if (mReceiveDataListener != null) {
				mReceiveDataListener.onReceiveError("获取数据为空", "");
			} else if (mListener1 != null) {
				mListener1.onReceiveError("获取数据为空", "");
			}
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		System.out.println("MyAjaxCallBack.onFailure()" + strMsg);
		// Network failures forward the library's message with an empty transCode.
		if (mReceiveDataListener != null) {
			mReceiveDataListener.onReceiveError(strMsg, "");
		} else {
			mListener1.onReceiveError(strMsg, "");
		}
	}

	@Override
	public void onLoading(long count, long current) {
		super.onLoading(count, current);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
