/*
 * Base for the app's screens: each gets an HttpClient with a 10000 ms timeout, default title-bar
 * handling and Umeng session tracking. onContentChanged runs after each setContentView and wires
 * right_icon, right_text and left_icon, when present, to onRightIconClick and onLeftIconClick,
 * which subclasses override. The title and icon setters find views by fixed ids and do nothing
 * when the layout lacks them. Static helpers reach LoginManager.getInstance for the current user
 * and the login state.
 */
package com.dalvilor.tanlu.biz.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.bean.Constants;
import com.dalvilor.tanlu.biz.bean.User;
import com.dalvilor.tanlu.biz.manager.LoginManager;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.ly.quickdev.library.activity.DevBaseActivity;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends DevBaseActivity implements Constants{

	/**
	 * Created with the instance; its timeout is only set in onCreate, so subclasses must call
	 * super.onCreate before making requests.
	 */
	protected HttpClient mHttpClient=new HttpClient();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHttpClient.configTimeout(10000);
	}

	/**
	 * 设置文本内容
	 * @param id 布局文件中id（控件类型为TextView及子类）
	 * @param text 文本内容
	 */
	public void setTextViewText(int id,String text){
		TextView tv=(TextView) findViewById(id);
		if(tv!=null){
			tv.setText(text);
		}
	}
	/**
	 * 获取文本框文本内容
	 * @param id 布局文件中id（控件类型为TextView及子类）
	 * @return
	 */
	public String getTextViewText(int id){
		TextView tv=(TextView) findViewById(id);
		if(tv!=null){
			return tv.getText().toString();
		}else{
			// Returns an empty string rather than null when the id is not in the layout, so
			// callers can use the result directly.
			return "";
		}
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();

		//具有动作(图标显示)的控件和默认监听事件绑定
		//1.右上角图标
		ImageView mRightIcon=(ImageView) findViewById(R.id.right_icon);
		if(mRightIcon!=null){
			mRightIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onRightIconClick(v);
				}
			});
		}
		//2.右上角文本
		TextView mRight = (TextView) findViewById(R.id.right_text);
		if (mRight != null) {
			mRight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The right text shares the icon's handler, so one onRightIconClick override
					// covers both.
					onRightIconClick(v);

				}
			});
		}
		//3.左上角图标
		ImageView mLeftIcon=(ImageView) findViewById(R.id.left_icon);
		if(mLeftIcon!=null){
			mLeftIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onLeftIconClick(v);
				}
			});
		}
	}

	/**
	 * 右上角图标点击触发事件
	 * @param v
	 */
	public void onRightIconClick(View v){
	}
	/**
	 * 左上角图标点击触发事件
	 * @param v
	 */
	public void onLeftIconClick(View v){
		// By default, back in the title bar closes the screen.
		this.finish();
	}

	/**
	 * 设置右上角文字
	 * @param text
	 */
	public void setRightText(CharSequence text) {
		TextView right = (TextView) findViewById(R.id.right_text);
		if (right != null) {
			right.setText(text);
		}
	}

	/**
	 * 设置右上角按钮图标
	 * @param resId
	 */
	public void setRightIcon(int resId){
		ImageView mRightIcon=(ImageView) findViewById(R.id.right_icon);
		if(mRightIcon!=null){
			mRightIcon.setImageResource(resId);
		}
	}
	/**
	 * 设置左上角按钮图标
	 * @param resId
	 */
	public void setLeftIcon(int resId){
		ImageView mRightIcon=(ImageView) findViewById(R.id.left_icon);
		if(mRightIcon!=null){
			mRightIcon.setImageResource(resId);
		}
	}
	/**
	 * 设置标题文本
	 * @param title
	 */
	public void setTitleBar(CharSequence title){
		TextView mTitle=(TextView) findViewById(R.id.title);
		if(mTitle!=null){
			mTitle.setText(title);
		}
	}
	/**
	 * 设置标题文本
	 * @param resId
	 */
	public void setTitleBar(int resId){
		// Resolves the string resource and delegates, so the other overload's null check still
		// applies.
		setTitleBar(this.getString(resId));
	}


	/**
	 * 友盟
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so Umeng can time how long each screen is
		// visible.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}
	/**
	 * 获取用户登录对象
	 * @param context
	 * @return
	 */
	public static LoginManager getLoginManager(Context context){
		return LoginManager.getInstance(context);
	}

	/**
	 * 获取当前用户对象
	 * @param context
	 * @return
	 */
	public static User getCurrentUser(Context context){
		return getLoginManager(context).getCurrentUser();
	}

	/**
	 * 在输入框上显示错误提示
	 * @param et
	 * @param error
	 */
	public static void showEditTextError(EditText et, CharSequence error) {
		// Sets the message, then moves focus to the field so its error popup shows; et must not be
		// null.
		et.setError(error);
		et.requestFocus();
	}
	/**
	 * 判断是否登录
	 * @param context
	 * @return
	 */
	public static boolean isLogined(Context context){
		return getLoginManager(context).isLogined();
	}
}
