/*
 * Lets the user pick a business-licence picture, uploads it to an OSS bucket, and then allows
 * moving on to BusAuthenInfoActivity with the uploaded object key. The flow runs in this order:
 * tapping the image opens UploadImgActivity, and its result previews the file and calls
 * getServerTime. That reply sets the bucket, builds the object key and starts resumableUpload. The
 * upload callbacks set isOK and recolour the next button, and the next button proceeds only while
 * isOK is true.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.url.ApplyDetailsUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.SharedPreferencesUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CustomProgress;
import com.dalvilor.tanlubss.view.Timestamp;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.io.FileNotFoundException;

public class UploadBusPictureActivity extends BaseActivity {

	private ImageView iv_upload_bus;// 上传图片
	/**
	 * Set true by the upload success callback and false by the failure callback. The next button
	 * proceeds only while it is true.
	 */
	private boolean isOK;// 图片上传标志
	private TextView tv_upliad_bus_next;// 下一步
	private ImageView iv_ca_1;
	private Bitmap bm;

	/**
	 * The path returned by UploadImgActivity. The upload starts only when this is non-null.
	 */
	private String picPath = null;
	private CustomProgress progress;
	private OSSBucket bucket;
	private String serverTime;// 服务器时间
	/**
	 * The object key inside the bucket. It is built in getServerTime and forwarded to
	 * BusAuthenInfoActivity.
	 */
	private String licenceurl;

	/**
	 * Assigned in initViews so that code elsewhere can reach the running instance through the
	 * class.
	 */
	public static UploadBusPictureActivity instance = null;
	public static final int REQUEST_CODE = 1113;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_upload_bus_picture);
		setTitle("上传信息");
		instance = this;
		ExitApplication.getInstance().addActivity(this);
		iv_upload_bus = (ImageView) findViewById(R.id.iv_upload_bus);
		tv_upliad_bus_next = (TextView) findViewById(R.id.tv_upliad_bus_next);
		iv_ca_1 = (ImageView) findViewById(R.id.iv_ca_1);
		iv_upload_bus.setOnClickListener(this);
		tv_upliad_bus_next.setOnClickListener(this);

		iv_ca_1.setVisibility(View.VISIBLE);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		// 上传营业执照
		case R.id.iv_upload_bus:
			Intent intent = new Intent(UploadBusPictureActivity.this,
					UploadImgActivity.class);
			intent.putExtra("num", "2");
			startActivityForResult(intent, 2);
			break;
		// 下一步
		case R.id.tv_upliad_bus_next:
			// Until an upload has succeeded, tapping the next button does nothing.
			if (isOK) {

				iv_ca_1.setVisibility(View.INVISIBLE);
				Intent intent2 = new Intent(UploadBusPictureActivity.this,
						BusAuthenInfoActivity.class);
				intent2.putExtra("licenceurl", licenceurl);
				// The phone and from extras are passed on unchanged from the intent that launched
				// this screen.
				intent2.putExtra("phone", getIntent().getStringExtra("phone"));
				intent2.putExtra("from", getIntent().getStringExtra("from"));
				startActivity(intent2);
			}
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only request code 2 with RESULT_OK is handled. A cancelled pick keeps the previous
		// preview, path and isOK.
		if (requestCode == 2 && RESULT_OK == resultCode) {
			// 获取路径
			picPath = data.getStringExtra("image_path");
			bm = BitmapFactory.decodeFile(picPath);
			Drawable drawable = new BitmapDrawable(getResources(), bm);
			iv_upload_bus.setImageDrawable(drawable);
			// Every new pick requests the server time again, so each upload gets a fresh key.
			getServerTime();

		}
	}

	/**
	 * 释放内存
	 */
	@Override
	protected void onDestroy() {
		// 确保系统释放该Bitmap占用的内存。
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
		}
		System.gc();
		super.onDestroy();
	}


	/*
	 * 获取服务器时间
	 */
	public void getServerTime() {

		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> arg0) {
				if (JsonUtils.getJsonParam(arg0.result, "status").equals("0")) {

					// The server's time, converted by Timestamp.getServerDateTo, goes into the
					// file name. Repeated uploads by the same company therefore get different
					// keys.
					serverTime = Timestamp.getServerDateTo(JsonUtils.getJsonParam(arg0.result, "time"));

					// show must run before resumableUpload, because getOssFile there reads the
					// bucket field that show sets.
					show();

					// The key is built from the company id and the time. For example, corp id "7"
					// and time T give "image/corp/id_7/certificate/1_T.png".
					licenceurl = "image/corp/id_" + SharedPreferencesUtils.getString(UploadBusPictureActivity.this, "USER_CORPID", null)
							+ "/certificate/1_" + serverTime + ".png";
					
					resumableUpload(licenceurl);

				} else {
					AppUtils.toastText(UploadBusPictureActivity.this, "请求失败······");
				}

			}

			@Override
			public void failureInitViews(HttpException arg0, String arg1) {

			}
		}.dateGet(ApplyDetailsUrl.getSystemDateUrl(UploadBusPictureActivity.this), this);
	}

	/**
	 * 初始化信息
	 */
	public void show() {

		// Uses the static ossService held by MainActivity, so that service must already exist when
		// this runs.
		bucket = MainActivity.ossService.getOssBucket(DefineUtil.UPLOAD_IMG);

	}

	/**
	 * 上传图片
	 * 
	 * @param uploadName
	 *            上传到OSS的地址包括文件名
	 */
	public void resumableUpload(String uploadName) {

		OSSFile bigfFile = MainActivity.ossService.getOssFile(bucket, uploadName);
		progress = CustomProgress.show(this, "正在上传······", true);

		try {

			if (picPath != null && bigfFile != null) {
				// The file is uploaded with content type image/png whatever the picked file's
				// actual format is.
				bigfFile.setUploadFilePath(picPath, "image/png");
				bigfFile.uploadInBackground(new SaveCallback() {

					@Override
					public void onSuccess(String objectKey) {
						Log.d("TAG", "[onSuccess] - " + objectKey + " upload success!");
						isOK = true;
						// The callbacks change views only through runOnUiThread, which posts the
						// work to the main thread.
						UploadBusPictureActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {

								if (progress != null && progress.isShowing()) {
									progress.cancel();
								}

								AppUtils.toastText(UploadBusPictureActivity.this, "上传成功");

								tv_upliad_bus_next.setBackgroundColor(getResources().getColor(R.color.greed14ae67));
							}
						});

						// The local file is deleted after a successful upload only when its name
						// ends with zhiZhao.jpg. Any other picked file is left in place.
						if (picPath.endsWith("zhiZhao.jpg")) {

							File file = new File(picPath);

							if (file.exists() && file != null) {
								file.delete();
							}
						}

					}

					@Override
					public void onProgress(String objectKey, int byteCount, int totalSize) {
						Log.d("TAG", "[onProgress] - current upload " + objectKey + " bytes: " + byteCount + " in total: " + totalSize);
					}

					@Override
					public void onFailure(String objectKey, OSSException ossException) {

						Log.e("TAG", "[onFailure] - upload " + objectKey + " failed!\n" + ossException.toString());
						ossException.printStackTrace();
						ossException.getException().printStackTrace();

						// A failure also resets isOK. An earlier successful upload then no longer
						// unlocks the next step, and the button turns grey.
						isOK = false;

						UploadBusPictureActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (progress != null && progress.isShowing()) {
									progress.cancel();
								}

								AppUtils.toastText(UploadBusPictureActivity.this, "上传失败······");

								tv_upliad_bus_next.setBackgroundColor(getResources().getColor(R.color.grey));
							}
						});

					}

				});

			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

	}
}
