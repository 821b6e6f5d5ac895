/*
 * Request parameters for the afinal HTTP client; the JSONObject constructor flattens the whole
 * object into a single parameter named msg, which is the form every request in HttpClient uses.
 */
package com.dalvilor.tanlu.biz.netutils;

import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * ajax参数封装类,负责请求参数数据转换成json字符串，以json字符串作数值，msg作key提交至服务器
 * 
 */
public class AjaxParam extends AjaxParams {

	public AjaxParam() {
	}

	public AjaxParam(Map<String, String> source) {
		super(source);
	}

	public AjaxParam(Object... keysAndValues) {
		super(keysAndValues);
	}

	public AjaxParam(String key, String value) {
		super(key, value);
	}

	public AjaxParam(JSONObject params) {
		System.out.println("AjaxParam.AjaxParam()");
		this.put("msg", params.toString());
	}
}
