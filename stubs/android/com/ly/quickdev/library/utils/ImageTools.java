// Stand-in for the private quick-dev library: pick a picture by camera (request 300) or gallery (301), scale, Base64.
package com.ly.quickdev.library.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public class ImageTools {
	public static final int REQUEST_CAMERA = 300;
	public static final int REQUEST_GALLERY = 301;
	private final Activity mActivity;
	private final Fragment mFragment;
	private final File mCameraFile;
	private int mWidth = 800;
	private int mHeight = 800;

	public interface OnBitmapCreateListener {
		void onBitmapCreate(Bitmap bitmap, String path);
	}

	public ImageTools(Activity activity) {
		this(activity, null);
	}

	public ImageTools(Fragment fragment) {
		this(fragment.getActivity(), fragment);
	}

	private ImageTools(Activity activity, Fragment fragment) {
		mActivity = activity;
		mFragment = fragment;
		mCameraFile = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir()
				: activity.getCacheDir(), "camera.jpg");
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	public void setHeight(int height) {
		mHeight = height;
	}

	public void showGetImageDialog(String title) {
		new AlertDialog.Builder(mActivity).setTitle(title)
				.setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							openCamera();
						} else {
							openGallery();
						}
					}
				}).show();
	}

	public void openCamera() {
		start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile)),
				REQUEST_CAMERA);
	}

	public void openGallery() {
		start(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"),
				REQUEST_GALLERY);
	}

	private void start(Intent intent, int requestCode) {
		if (mFragment != null) {
			mFragment.startActivityForResult(intent, requestCode);
		} else {
			mActivity.startActivityForResult(intent, requestCode);
		}
	}

	public void getBitmapFromCamara(final OnBitmapCreateListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(Uri.fromFile(mCameraFile));
				main.post(new Runnable() {
					@Override
					public void run() {
						listener.onBitmapCreate(bitmap, mCameraFile.getAbsolutePath());
					}
				});
			}
		}).start();
	}

	public Bitmap getBitmapFromGallery(Intent data) {
		return data == null || data.getData() == null ? null : decode(data.getData());
	}

	public String bitmapToString(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	/** Decodes the picture, sampled down so that it is not much larger than width x height. */
	private Bitmap decode(Uri uri) {
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			InputStream in = mActivity.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, o);
			in.close();
			o.inSampleSize = 1;
			while (o.outWidth / (o.inSampleSize * 2) >= mWidth && o.outHeight / (o.inSampleSize * 2) >= mHeight) {
				o.inSampleSize *= 2;
			}
			o.inJustDecodeBounds = false;
			in = mActivity.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, o);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}
}
