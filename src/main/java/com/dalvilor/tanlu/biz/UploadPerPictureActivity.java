/*
 * Collects three identity photos (front, reverse and hand-held) through UploadImgActivity, uploads
 * each one to an OSS bucket, and lets the user continue only after all three uploads have
 * succeeded. A tap on an image view starts the picker with request code 3, 4 or 5.
 * onActivityResult then shows the returned file and calls the matching getNServerTime, which sends
 * a date request, fetches the bucket through show(), builds an object key and runs
 * resumableUpload. The upload callback sets the matching is1OK/is2OK/is3OK flag by comparing its
 * key with the three stored key fields, and widgetClick forwards those keys to
 * PersonAuthInfoActivity once all flags are true. picPath and bm are shared by all three slots and
 * hold only the latest selection.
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

public class UploadPerPictureActivity extends BaseActivity {
    /**
     * Static handle to the live screen, assigned in initViews.
     */
    public static UploadPerPictureActivity instance = null;
    private Bitmap bm;
    private TextView tv_upliad_per_next;
    /**
     * Per-slot upload results: set true in onSuccess and false in onFailure; all three must be
     * true before the next button does anything.
     */
    private boolean is1OK, is2OK, is3OK;
    /**
     * Each value serves both as the startActivityForResult request code and as the "num" extra,
     * sent as the string "3", "4" or "5", so onActivityResult can tell which slot returned.
     */
    private final int FRONT = 3, REVERSE = 4, HAND = 5;
    /**
     * idcard1url, idcard2url and handimgurl hold OSS object keys, not full URLs; picPath is the
     * local file of the most recent pick and is read again when an upload finishes.
     */
    private String serverTime, idcard1url, idcard2url, handimgurl, picPath = null;
    private ImageView iv_upload_per_front, iv_upload_per_reverse, iv_upload_per_hand;

    private CustomProgress progress;

    /**
     * Set by show() just before each upload; resumableUpload needs it assigned first.
     */
    private OSSBucket bucket;
    @Override
    public void initViews() {
        setContentView(R.layout.activity_upload_per_picture);
        setTitle("上传信息");
        instance = this;
        ExitApplication.getInstance().addActivity(this);
        tv_upliad_per_next = (TextView) findViewById(R.id.tv_upliad_per_next);
        iv_upload_per_front = (ImageView) findViewById(R.id.iv_upload_per_front);
        iv_upload_per_reverse = (ImageView) findViewById(R.id.iv_upload_per_reverse);
        iv_upload_per_hand = (ImageView) findViewById(R.id.iv_upload_per_hand);
        iv_upload_per_front.setOnClickListener(this);
        iv_upload_per_hand.setOnClickListener(this);
        iv_upload_per_reverse.setOnClickListener(this);
        tv_upliad_per_next.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        Intent intent = new Intent();
        // The three image cases differ only in the slot code; all of them reuse the Intent created
        // above.
        switch (v.getId()) {
            case R.id.iv_upload_per_front:
                intent.setClass(UploadPerPictureActivity.this, UploadImgActivity.class);
                intent.putExtra("num", FRONT + "");
                startActivityForResult(intent, FRONT);
                break;

            case R.id.iv_upload_per_reverse:
                intent.setClass(UploadPerPictureActivity.this, UploadImgActivity.class);
                intent.putExtra("num", REVERSE + "");
                startActivityForResult(intent, REVERSE);
                break;
            case R.id.iv_upload_per_hand:
                intent.setClass(UploadPerPictureActivity.this, UploadImgActivity.class);
                intent.putExtra("num", HAND + "");
                startActivityForResult(intent, HAND);
                break;
            case R.id.tv_upliad_per_next:
                // Ignores the tap until every upload has succeeded; phone and from are passed
                // through unchanged from the intent that opened this screen.
                if (is1OK && is2OK && is3OK) {
                    intent.setClass(UploadPerPictureActivity.this, PersonAuthInfoActivity.class);
                    intent.putExtra("idcard1url", idcard1url);
                    intent.putExtra("idcard2url", idcard2url);
                    intent.putExtra("handimgurl", handimgurl);
                    intent.putExtra("phone", getIntent().getStringExtra("phone"));
                    intent.putExtra("from", getIntent().getStringExtra("from"));
                    startActivity(intent);
                }
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so a cancelled pick is ignored and the slot keeps its previous
        // image and flag.
        if (requestCode == FRONT && -1 == resultCode) {
            picPath = data.getStringExtra("image_path");
            // Each pick replaces bm, so onDestroy only sees the bitmap from the latest pick.
            bm = BitmapFactory.decodeFile(picPath);
            Drawable drawable = new BitmapDrawable(getResources(), bm);
            iv_upload_per_front.setImageDrawable(drawable);
            // The upload starts right after the preview is shown; picPath must stay unchanged
            // until the upload callback runs, because onSuccess reads it.
            get1ServerTime();
        }else if(requestCode == REVERSE && -1 == resultCode) {
            picPath = data.getStringExtra("image_path");
            bm = BitmapFactory.decodeFile(picPath);
            Drawable drawable = new BitmapDrawable(getResources(),bm);
            iv_upload_per_reverse.setImageDrawable(drawable);
            get2ServerTime();
        } else if (requestCode == HAND && -1 == resultCode) {
            picPath = data.getStringExtra("image_path");
            bm = BitmapFactory.decodeFile(picPath);
            Drawable drawable = new BitmapDrawable(getResources(), bm);
            iv_upload_per_hand.setImageDrawable(drawable);
            get3ServerTime();
        }
    }

    @Override
    protected void onDestroy() {
        if(bm != null && !bm.isRecycled()){
            //如果存在Bitmap对象并且没有被回收
            bm.recycle(); //回收图片所占的内存
        }
        System.gc(); //通知系统回收
        super.onDestroy();
    }

    /**
     * Sends a GET to the system date URL and treats status "0" as the signal to upload the front
     * image. The key's timestamp comes from Timestamp.getCurrentDate(), not from the response
     * body, giving keys of the form image/corp/id_<USER_CORPID>/certificate/2_<timestamp>.png. A
     * failed request does nothing.
     */
    public void get1ServerTime() {
        new XHttpuTools() {
            @Override
            public void initViews(ResponseInfo<String> arg0) {
                if (JsonUtils.getJsonParam(arg0.result, "status").equals("0")) {
                    serverTime = Timestamp.getCurrentDate();
                    show();
                    // If USER_CORPID is absent, the null default is concatenated as the text
                    // "null".
                    idcard1url = "image/corp/id_" + SharedPreferencesUtils.getString(UploadPerPictureActivity.this, "USER_CORPID", null) + "/certificate/2_" + serverTime + ".png";
                    resumableUpload(idcard1url);
                } else {
                    AppUtils.toastText(UploadPerPictureActivity.this, "请求失败······");
                }
            }

            @Override
            public void failureInitViews(HttpException arg0, String arg1) {

            }
        }.dateGet(ApplyDetailsUrl.getSystemDateUrl(this), this);
    }


    /**
     * Same flow as get1ServerTime for the reverse side; the key is stored in idcard2url, which
     * onSuccess compares against to set is2OK.
     */
    public void get2ServerTime() {
        new XHttpuTools() {
            @Override
            public void initViews(ResponseInfo<String> arg0) {
                if (JsonUtils.getJsonParam(arg0.result, "status").equals("0")) {
                    serverTime = Timestamp.getCurrentDate();
                    show();
                    idcard2url = "image/corp/id_" + SharedPreferencesUtils.getString(UploadPerPictureActivity.this, "USER_CORPID", null) + "/certificate/2_" + serverTime + ".png";
                    resumableUpload(idcard2url);
                } else {
                    AppUtils.toastText(UploadPerPictureActivity.this, "请求失败······");
                }
            }

            @Override
            public void failureInitViews(HttpException arg0, String arg1) {

            }
        }.dateGet(ApplyDetailsUrl.getSystemDateUrl(this), this);
    }


    /**
     * Same flow for the hand-held photo; the key is stored in handimgurl.
     */
    public void get3ServerTime() {
        new XHttpuTools() {
            @Override
            public void initViews(ResponseInfo<String> arg0) {
                if (JsonUtils.getJsonParam(arg0.result, "status").equals("0")) {
                    serverTime = Timestamp.getCurrentDate();
                    show();
                    handimgurl = "image/corp/id_" + SharedPreferencesUtils.getString(UploadPerPictureActivity.this, "USER_CORPID", null) + "/certificate/2_" + serverTime + ".png";
                    resumableUpload(handimgurl);
                } else {
                    AppUtils.toastText(UploadPerPictureActivity.this, "请求失败······");
                }
            }

            @Override
            public void failureInitViews(HttpException arg0, String arg1) {

            }
        }.dateGet(ApplyDetailsUrl.getSystemDateUrl(this), this);
    }


    /**
     * Looks up the bucket named by DefineUtil.UPLOAD_IMG on MainActivity's shared ossService; each
     * get*ServerTime callback calls this right before resumableUpload.
     */
    public void show() {
        bucket = MainActivity.ossService.getOssBucket(DefineUtil.UPLOAD_IMG);
    }

    /**
     * Uploads picPath in the background under the given key with content type image/png, showing a
     * progress dialog until a callback cancels it. uploadName is compared with the three key
     * fields to choose which flag to change, so the matching field must be assigned before this
     * call.
     */
    public void resumableUpload(final String uploadName) {
        OSSFile bigfFile = MainActivity.ossService.getOssFile(bucket, uploadName);
        progress = CustomProgress.show(this, "正在上传······", true);
        try {
            if (picPath != null) {
                // A missing file throws FileNotFoundException here, which skips the upload and
                // goes to the catch at the end.
                bigfFile.setUploadFilePath(picPath, "image/png");
                if (bigfFile != null) {
                    bigfFile.uploadInBackground(new SaveCallback() {
                        @Override
                        public void onSuccess(String objectKey) {
                            Log.d("TAG", "[onSuccess] - " + objectKey + " upload success!");
                            // The flag is chosen by whichever key field equals this upload's key;
                            // UI changes below are posted with runOnUiThread.
                            if (uploadName.equals(idcard1url)) {
                                is1OK = true;
                            }else if(uploadName.equals(idcard2url)) {
                                is2OK = true;
                            }else if(uploadName.equals(handimgurl)) {
                                is3OK = true;
                            }
                            // Only local files whose names end in front.jpg, reverse.jpg or
                            // hand.jpg are deleted after upload; any other picked file is left in
                            // place.
                            if(picPath.endsWith("front.jpg") || picPath.endsWith("reverse.jpg") || picPath.endsWith("hand.jpg")) {
                                File file = new File(picPath);
                                if (file.exists() && file != null){
                                    file.delete();
                                }
                            }
                            UploadPerPictureActivity.this.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (progress != null && progress.isShowing()) {
                                        progress.cancel();
                                    }
                                    AppUtils.toastText(UploadPerPictureActivity.this, "上传成功");

                                }
                            });
                            //全部上传成功，改变实名按钮颜色
                            if (is1OK && is2OK && is3OK) {
                                // Checked after every success but recolors only once the third
                                // flag is set; for example, with front and hand done and reverse
                                // pending, the button stays as it is.
                                UploadPerPictureActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_upliad_per_next.setBackgroundColor(getResources().getColor(R.color.greed14ae67));
                                    }
                                });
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
                            // Clearing the flag blocks the next button again, even if this slot
                            // had succeeded before.
                            if (uploadName.equals(idcard1url)) {
                                is1OK = false;
                            }else if(uploadName.equals(idcard2url)) {
                                is2OK = false;
                            }else if(uploadName.equals(handimgurl)) {
                                is3OK = false;
                            }
                            UploadPerPictureActivity.this.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (progress != null && progress.isShowing()) {
                                        progress.cancel();
                                    }
                                    AppUtils.toastText(UploadPerPictureActivity.this, "上传失败");
                                    // The button turns grey on any single failure, even when the
                                    // other slots remain uploaded.
                                    tv_upliad_per_next.setBackgroundColor(getResources().getColor(R.color.grey));
                                }
                            });
                        }
                    });
                }
            }
        } catch (FileNotFoundException exception) {
            // The exception is only printed; no upload callback runs for this file.
            exception.printStackTrace();
        }

    }
}
