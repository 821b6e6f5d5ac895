/*
 * Lets the user choose an ID card photo, shows it, and returns the picker's result intent to the
 * caller when the right-hand save button is pressed. startInput opens the gallery through
 * ImageTools. onActivityResult handles request code 301 by decoding the gallery image and 300
 * through a camera bitmap callback. Saving requires that a bitmap has been loaded.
 */
package com.dalvilor.tanlu.biz.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dalvilor.tanlu.biz.R;
import com.ly.quickdev.library.utils.ImageTools;

public class IDCardActivity extends BaseActivity {

	private ImageView mImageView;
	private ImageTools mImageTools;
	private Bitmap mBitmap;
	private Intent mResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_idcard);
		setRightText("保存");
		setTitleBar("联系人身份证");
		mImageView = (ImageView) findViewById(R.id.id_card);
		mImageTools = new ImageTools(this);
		mImageTools.setHeight(320);
		mImageTools.setWidth(480);
	}

	@Override
	public void onRightIconClick(View v) {
		super.onRightIconClick(v);
		// Only mBitmap is checked; mResult is set by the gallery branch alone, so after a camera
		// capture the result is returned with no intent data.
		if (mBitmap == null) {
			showToast("您尚未选择照片");
		} else {
			setResult(RESULT_OK, mResult);
			finish();
		}
	}

	public void startInput(View v) {
		mImageTools.openGallery();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the previous image, bitmap and result intent untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 301:
				// picked from gallery
				mResult = data;
				mBitmap = mImageTools.getBitmapFromGallery(data);
				mImageView.setImageBitmap(mBitmap);
				break;
			case 300:
				// taken with camera
				mImageTools
						.getBitmapFromCamara(new ImageTools.OnBitmapCreateListener() {

							@Override
							public void onBitmapCreate(Bitmap bitmap,
									String path) {
								// The bitmap arrives through the listener, so pressing save before
								// it fires still shows the no-photo toast.
								mBitmap = bitmap;
								mImageView.setImageBitmap(mBitmap);
							}
						});
				break;

			default:
				break;
			}

		}
	}

}
