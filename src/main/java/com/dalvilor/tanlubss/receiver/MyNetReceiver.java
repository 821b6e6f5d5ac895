/*
 * Checks mobile and Wi-Fi connectivity through ConnectivityManager. getNetInfo returns false and
 * shows a toast when neither network is connected. IsWifiInfo also requires a connected Wi-Fi with
 * non-null extra info before it returns true. onReceive looks up both network infos and discards
 * them.
 */
package com.dalvilor.tanlubss.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.dalvilor.tanlubss.util.AppUtils;

/**
 * 网络改变的广播接收者
 */
public class MyNetReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	}
	/**
	 * 检测连接 和是否有网络可用
	 */
	public static boolean getNetInfo(Context context){
		// A null context skips the check and returns true.
		boolean isHave = true;
		if(context != null){
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mob = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Returns false only when both networks are missing or disconnected. For example,
			// mobile connected with Wi-Fi off gives true.
			if((mob == null || !mob.isConnected()) && (wifi == null || !wifi.isConnected())){
				AppUtils.toastText(context, "无网络连接可用");
				isHave = false;
			}
		}
		return isHave;
	}
	/**
	 * 检测是否开启了Wifi
	 */
	public static boolean IsWifiInfo(Context context) {
		// Unlike getNetInfo, there is no null check on context here.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mob = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean isHave = true;
		if((mob == null || !mob.isConnected()) && (wifi == null || !wifi.isConnected())){
			AppUtils.toastText(context, "无网络连接可用");
			isHave = false;
		}else{
			// Once some network is connected, the result depends on wifi being connected and
			// having non-null extra info.
			if(wifi == null || !wifi.isConnected() || wifi.getExtraInfo()==null){
				isHave = false;
			}else{
				// Logs the Wi-Fi details under the tag "TAG" just before returning true.
				Log.i("TAG", wifi.getTypeName()+" "+wifi.getExtraInfo()+" "+wifi.describeContents()+" "+wifi.getType());
			}
		}
		return isHave;
	}
}
