/*
 * Shows the shop's QR code and offers to share the shop's page. getWBURL fetches a list of URLs
 * and, when the third entry's description contains the expected label, draws a QR image from that
 * URL with the stored USER_CORPID appended. Any other successful response shows a toast and closes
 * the screen. The share icon builds a link from the same corp id and hands it to ShareUtil.
 */
package com.dalvilor.tanlu.biz;

import android.view.View;
import android.widget.ImageView;

import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.Url;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.ShareUtil;
import com.dalvilor.tanlubss.util.SharedPreferencesUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.TwoDimensionCode;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.List;

/**
 * 店铺二维码
 * 
 */
public class TwoDimensionCodeActivity extends BaseActivity {
	private ImageView img_code,right_icon;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_two_dimension_code);
		setTitleBar("店铺二维码");
		ExitApplication.getInstance().addActivity(this);
		img_code = (ImageView) findViewById(R.id.img_code);
		right_icon = (ImageView) findViewById(R.id.right_icon);
		right_icon.setVisibility(View.VISIBLE);
		right_icon.setImageResource(R.drawable.share_ico);
		right_icon.setOnClickListener(this);
		getWBURL();
	}

	@Override
	public void widgetClick(View v) {
		switch(v.getId()){
		case R.id.right_icon:
			// The share link and the QR code both take the corp id from shared preferences, so
			// both point to the same shop.
			String url = DefineUtil.BSS_SHARE+"corp/detail?corpid="+SharedPreferencesUtils.getString(this,"USER_CORPID",null)+"&from=msg";
			String title = "探鹿商家分享";
			String content = "关注"+DefineUtil.businessName+"更多兼职等着你，探鹿让兼职更简单";
			ShareUtil.Share(url, this, title, content,1);
			break;
		}
	}
	
	public void getWBURL(){
		new XHttpuTools() {
			
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				final String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				final String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				final String detail = JsonUtils.getJsonParam(responseInfo.result, "urls");
				if("0".equals(status)){
					List<Url> urls = JsonUtils.parseList(detail, Url.class);
					// size()>2 guards index 2. The code is drawn only when that entry's
					// description contains the label, and otherwise the screen reports failure and
					// closes.
					if (urls!=null&&urls.size()>2&&urls.get(2).getDesc().indexOf("商家二维码") != -1) {
						TwoDimensionCode.createQRImage(urls.get(2).getUrl()+SharedPreferencesUtils.getString(TwoDimensionCodeActivity.this, "USER_CORPID", null), img_code);
					}else{
						AppUtils.toastText(TwoDimensionCodeActivity.this, "请求参数失败");
						finish();
					}
					
				}else{
					AppUtils.toastText(TwoDimensionCodeActivity.this, msg);
					// A non-zero status also closes the screen after showing the server's message.
					finish();
				}
				
			}
			
			// A network failure does nothing here, so the screen stays open without a code.
			@Override
			public void failureInitViews(HttpException error, String msg) {
			}
		}.dateGet(DefineUtil.CORP_GETWEBPAGEURL+"?v=1.0",this,"正在加载...");
	}
}
