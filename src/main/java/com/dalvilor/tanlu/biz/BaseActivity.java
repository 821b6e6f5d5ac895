/*
 * Base for the app's screens. onCreate locks portrait, sets a default layout, then calls
 * initViews, where subclasses set their own layout and wire views. Each setContentView triggers
 * onContentChanged, which finds the title-bar icons in the new layout and binds the left icon to
 * onLeftIconClick. Clicks sent to this activity as an OnClickListener go to widgetClick, and
 * resume and pause are reported to the Umeng analytics agent.
 */
package com.dalvilor.tanlu.biz;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvilor.tanlubss.view.CustomProgress;
import com.umeng.analytics.MobclickAgent;

/**
 * 基类
 * 
 * @功能说明: 1.设置title,设置左边返回按钮点击事件 2.钩子方法
 *        ，initViews初始化，widgetClick具体view点击事件
 */

public abstract class BaseActivity extends Activity implements OnClickListener {
	private TextView mTitle;
	private ImageView mRightIcon;
	private TextView right_text;

	/** 钩子方法，子类实现该方法 初始化以及绑定控件，设置监听 **/
	public abstract void initViews();

	/** 钩子方法，子类实现该方法 控件点击事件 **/
	public abstract void widgetClick(final View view);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// This default layout is shown until a subclass calls setContentView in initViews.
		setContentView(R.layout.activity_base);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CustomProgress.cancle();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics agent can track the time each screen is
		// visible.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 内容变化后获取右图标，并绑定左图标的点击事件
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// 左图标
		ImageView mLeftIcon = (ImageView) findViewById(R.id.left_icon);
		// Looked up again after each setContentView so it belongs to the current layout. It is
		// null when that layout has no right_icon, and setRightIcon needs it to be set.
		mRightIcon = (ImageView) findViewById(R.id.right_icon);
		if (mLeftIcon != null) {
			mLeftIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 点击方法
					onLeftIconClick(v);
				}
			});
		}
	}

	/**
	 * 左图标点击事件 默认操作是退出
	 * 
	 * @param icon
	 */
	public void onLeftIconClick(View icon) {
		// Subclasses can override this to change what the back icon does.
		finish();
	}

	/**
	 * 点击事件交给子类的 widgetClick 处理
	 */
	@Override
	public void onClick(View view) {
		// Subclasses pass this as the listener to send a view's clicks to widgetClick.
		widgetClick(view);
	}

	/**
	 * 设置头部标题
	 * 
	 * @param title
	 */
	public void setTitleBar(CharSequence title) {
		// Looked up on each call, so it works after any setContentView; a layout without a title
		// view is left unchanged.
		mTitle = (TextView) findViewById(R.id.title);
		if (mTitle != null) {
			mTitle.setText(title);
		}
	}

	/**
	 * 弹出提示
	 * 
	 * @param msg
	 */
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示并获取右边ICON
	 */
	public ImageView setRightIcon() {
		mRightIcon.setVisibility(View.VISIBLE);
		return mRightIcon;
	}

	/**
	 * 根据id设置标题
	 * 
	 * @param resId
	 */
	public void setTitleBar(int resId) {
		String title = getString(resId);
		setTitleBar(title);
	}
	
	/**
	 * 设置头部标题及颜色
	 * 
	 * @param title
	 * @param color
	 */
	public void setTitleBarColor(CharSequence title,int color) {
		mTitle = (TextView) findViewById(R.id.title);
		if (mTitle != null) {
			mTitle.setText(title);
			mTitle.setTextColor(color);
		}
	}
	
	/**
	 * 设置右上角标题
	 * 
	 * @param rightText
	 * @param color
	 */
	public void setRightText(CharSequence rightText,int color) {
		right_text = (TextView)findViewById(R.id.right_text);
		if (right_text != null) {
			right_text.setText(rightText);
			right_text.setTextColor(color);
		}
	}
}
