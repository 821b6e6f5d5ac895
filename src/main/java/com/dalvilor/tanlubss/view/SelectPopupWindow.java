/*
 * Popup that spans the screen width and offers three choices, all reporting to one caller-supplied
 * click listener, which must tell them apart by the clicked view. It closes from its cancel button
 * or from a tap above the panel inside its layout.
 */
package com.dalvilor.tanlubss.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;

public class SelectPopupWindow extends PopupWindow {

	private TextView tvOtherPerson, tvServicer, tvMerchant;
	private Button btn_cancel;
	private View mMenuView;

	public SelectPopupWindow(Activity context, OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog, null);

		tvOtherPerson = (TextView) mMenuView.findViewById(R.id.tv_other_person);
		tvServicer = (TextView) mMenuView.findViewById(R.id.tv_Servicer);
		tvMerchant = (TextView) mMenuView.findViewById(R.id.tv_Merchant);
		btn_cancel = (Button) mMenuView.findViewById(R.id.cancle);

		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 设置按钮监听
		tvOtherPerson.setOnClickListener(itemsOnClick);
		tvServicer.setOnClickListener(itemsOnClick);
		tvMerchant.setOnClickListener(itemsOnClick);
		// 设置SelectPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置SelectPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPopupWindow弹出窗体可点击
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// 触摸
		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Coordinates are relative to the root view, so a tap lifted above the top of
				// pop_layout closes the popup; e.g. with a top of 300, lifting at y=120 dismisses
				// while y=450 does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true for every event consumes all touches on the root, including the
				// ACTION_DOWN needed to receive the later ACTION_UP.
				return true;
			}
		});

	}
}
