/*
 * Lets the user take a photo or pick one from the gallery through ImageTools, and returns a local
 * file path. Camera results use the path ImageTools hands back. Gallery results are decoded to a
 * bitmap and written as a JPEG into the app cache, so the caller always gets a file path. Any
 * failure shows a toast and keeps the screen open.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.util.AppUtils;
import com.ly.quickdev.library.utils.ImageTools;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 选择图片：拍照或从相册选择，以 "image_path"（本地文件路径）返回。
 */
public class UploadImgActivity extends BaseActivity {
	private ImageTools imageTools;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_upload_img);
		setTitleBar("选择图片");
		ExitApplication.getInstance().addActivity(this);
		imageTools = new ImageTools(this);
		findViewById(R.id.btn_camera).setOnClickListener(this);
		findViewById(R.id.btn_gallery).setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_camera:
			imageTools.openCamera();
			break;
		case R.id.btn_gallery:
			imageTools.openGallery();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns here without a toast, leaving the screen open for another try.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == ImageTools.REQUEST_CAMERA) {
			imageTools.getBitmapFromCamara(new ImageTools.OnBitmapCreateListener() {
				@Override
				public void onBitmapCreate(Bitmap bitmap, String path) {
					back(bitmap != null ? path : null);
				}
			});
		} else if (requestCode == ImageTools.REQUEST_GALLERY) {
			Bitmap bitmap = imageTools.getBitmapFromGallery(data);
			String path = null;
			if (bitmap != null) {
				try {
					// Naming each file by the current millisecond keeps picks from overwriting
					// each other. Nothing here deletes these files.
					File file = new File(getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
					FileOutputStream out = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.close();
					path = file.getAbsolutePath();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			back(path);
		}
	}

	private void back(String path) {
		if (path == null) {
			AppUtils.toastText(this, "获取图片失败");
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("image_path", path));
		finish();
	}
}
