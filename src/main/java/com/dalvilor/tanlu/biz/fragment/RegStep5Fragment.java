/*
 * Lets the user pick three photos (types 1, 2 and 3) from the camera or the gallery, shows each
 * one in its ImageView and uploads it as Base64 text inside a JSON request sent through
 * mHttpClient. A click on one of the three views records mPhotoType and opens the image-source
 * dialog. onActivityResult reads mPhotoType back to route the bitmap to the matching view and
 * upload method, so the field must still hold the clicked value when the result arrives. Each
 * successful upload sets its own flag, and isUploaded closes the host activity once all three
 * flags are true.
 */
package com.dalvilor.tanlu.biz.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.activity.RegActivity;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;
import com.ly.quickdev.library.utils.ImageTools;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册第五步
 */
public class RegStep5Fragment extends BaseFragment {

    /**
     * Built in onViewCreated with this fragment; it shows the source dialog, returns camera and
     * gallery bitmaps, and encodes the type-3 image.
     */
    private ImageTools       mImageTools;
    /**
     * Read once when the view is created and sent with every upload request.
     */
    private String           CorpID;

    /**
     * Each flag becomes true when the server reports success for its photo and false on error;
     * isUploaded needs all three to be true.
     */
    private boolean          isUpload1 = false;
    private boolean          isUpload2 = false;
    private boolean          isUpload3 = false;

    private ImageView        mIv1;
    private ImageView        mIv2;
    private ImageView        mIv3;

    private Button           mBtn;

    /**
     * Any value other than 1, 2 or 3 would make both result branches do nothing.
     */
    private int              mPhotoType = 1;      //1 - 执照, 2 - 实名, 3 - 标志;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reg_step5;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        v.findViewById(R.id.view1).setOnClickListener(this);
        v.findViewById(R.id.view2).setOnClickListener(this);
        v.findViewById(R.id.view3).setOnClickListener(this);

        mIv1 = (ImageView) v.findViewById(R.id.iv1);
        mIv2 = (ImageView) v.findViewById(R.id.iv2);
        mIv3 = (ImageView) v.findViewById(R.id.iv3);

        // Taken from the current user at view creation, so every later upload reuses this value.
        CorpID = RegActivity.getLoginManager(getActivity()).getCurrentUser().getCorpID();
        mBtn = (Button) v.findViewById(R.id.sub);
        mBtn.setOnClickListener(this);

        // Must exist before any click or activity result, since every photo path goes through it.
        mImageTools = new ImageTools(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each of the three views only stores its photo type and opens the same dialog; the actual
        // work happens when the picked image comes back.
        switch (v.getId()) {
            case R.id.view1:
                mPhotoType = 1;
                mImageTools.showGetImageDialog("选择照片的方式");
                break;
            case R.id.view2:
                mPhotoType = 2;
                mImageTools.showGetImageDialog("选择照片的方式");
                break;
            case R.id.view3:
                mPhotoType = 3;
                mImageTools.showGetImageDialog("选择照片的方式");
                break;

            case R.id.sub:
                // Closes the activity whatever the three upload flags hold.
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, so the previous image and its upload flag stay as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 300 hands the bitmap back through a listener, and mPhotoType is
                // read only when that listener fires.
                case 300:
                    mImageTools.getBitmapFromCamara(new ImageTools.OnBitmapCreateListener() {
                        @Override
                        public void onBitmapCreate(Bitmap bitmap, String path) {
                            switch (mPhotoType) {
                                case 1:
                                    mIv1.setImageBitmap(bitmap);
                                    uploadZhizhao(bitmap);
                                    break;
                                case 2:
                                    mIv2.setImageBitmap(bitmap);
                                    uploadImagesShiming(bitmap);
                                    break;
                                case 3:
                                    mIv3.setImageBitmap(bitmap);
                                    upLoadBiaozhi(bitmap);
                                    break;
                            }
                        }
                    });
                    break;
                case 301:
                    // For request code 301 the bitmap is decoded from the returned intent before
                    // being shown and uploaded.
                    Bitmap mBitmap;
                    switch (mPhotoType) {
                        case 1:
                            mBitmap = mImageTools.getBitmapFromGallery(data);
                            mIv1.setImageBitmap(mBitmap);
                            uploadZhizhao(mBitmap);
                            break;
                        case 2:
                            mBitmap = mImageTools.getBitmapFromGallery(data);
                            mIv2.setImageBitmap(mBitmap);
                            uploadImagesShiming(mBitmap);
                            break;
                        case 3:
                            mBitmap = mImageTools.getBitmapFromGallery(data);
                            mIv3.setImageBitmap(mBitmap);
                            upLoadBiaozhi(mBitmap);
                            break;
                    }

                    break;

            }
        }

    }

    /**
     * The type-3 photo goes out under transaction code "2028" and is encoded with
     * mImageTools.bitmapToString, not through compressImage's size loop.
     */
    private void upLoadBiaozhi(Bitmap bitmap) {
        showProgressDialog("正在上传图片...");
        JSONObject j = HttpClient.getBaseParams("2028");
        try {
            j.put("CorpID", CorpID);
            j.put("ImageData", mImageTools.bitmapToString(bitmap));

            mHttpClient.postData1(j, new MyAjaxCallBack.OnReceiveDataListener1() {
                                      @Override
                                      public void onReceiveData(String data, String msg, String transCode) {
                                          // The flag is set before isUploaded runs, so the check
                                          // already counts this upload.
                                          isUpload3 = true;
                                          isUploaded();
                                          showToast("上传成功，请您耐心等待审核");
                                          cancelProgressDialog();
                                      }

                                      @Override
                                      public void onReceiveError(String msg, String transCode) {
                                          isUpload3 = false;
                                          showToast(msg);
                                          cancelProgressDialog();
                                      }
                                  }
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes at quality 100 first, then re-encodes at 80, 65, 50, 35, 20 and 5 while the integer
     * kilobyte count is above 200. After quality 5 the next value is -10, which ends the loop, so
     * the result can still be larger than 200 KB. Because the size is divided by 1024 with integer
     * division, 205,823 bytes counts as 200 and stops the loop. The Base64 DEFAULT flag wraps the
     * output in lines.
     */
    public String compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 80;
        while (baos.toByteArray().length / 1024 > 200 && options > 0) {
            baos.reset();//重置baos即让下一次的写入覆盖之前的内容
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//按当前质量重新压缩
            options -= 15;//每次都减少15
        }
        String s = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        return s;
    }

    /**
     * Uploads the type-1 photo under transaction "2022" with ImageType 1; the same code with
     * ImageType 2 serves the type-2 photo.
     */
    private void uploadZhizhao(Bitmap bitmap) {
        showProgressDialog("正在上传图片...");
        JSONObject j = HttpClient.getBaseParams("2022");
        try {
            j.put("ImageType", 1);
            j.put("CorpID", CorpID);
            j.put("ImageData", compressImage(bitmap));
            mHttpClient.postData1(j, new MyAjaxCallBack.OnReceiveDataListener1() {
                                      @Override
                                      public void onReceiveData(String data, String msg, String transCode) {
                                          showToast("上传成功，请您耐心等待审核");
                                          // The toast here comes before the flag is set, but the
                                          // flag is still set before isUploaded, so the completion
                                          // check is unaffected.
                                          isUpload1 = true;
                                          isUploaded();
                                          cancelProgressDialog();
                                      }

                                      @Override
                                      public void onReceiveError(String msg, String transCode) {
                                          isUpload1 = false;
                                          showToast(msg);
                                          cancelProgressDialog();
                                      }
                                  }
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * getActivity can return null when a network reply arrives after the fragment has detached;
     * the null check avoids calling finish on null.
     */
    private void isUploaded() {
        Activity activity = getActivity();
        if (isUpload1 && isUpload2 && isUpload3 && activity != null) {
            activity.finish();
        }
    }

    /**
     * Same request as uploadZhizhao apart from ImageType 2 and the isUpload2 flag.
     */
    private void uploadImagesShiming(Bitmap bitmap) {
        showProgressDialog("正在上传图片...");
        JSONObject j = HttpClient.getBaseParams("2022");
        try {
            j.put("ImageType", 2);
            j.put("CorpID", CorpID);
            j.put("ImageData", compressImage(bitmap));
            mHttpClient.postData1(j, new MyAjaxCallBack.OnReceiveDataListener1() {
                                      @Override
                                      public void onReceiveData(String data, String msg, String transCode) {
                                          isUpload2 = true;
                                          isUploaded();
                                          showToast("上传成功，请您耐心等待审核");
                                          cancelProgressDialog();
                                      }

                                      @Override
                                      public void onReceiveError(String msg, String transCode) {
                                          // A failed retry clears the flag, so an earlier success
                                          // for this slot no longer counts toward closing the
                                          // activity.
                                          isUpload2 = false;
                                          showToast(msg);
                                          cancelProgressDialog();
                                      }
                                  }
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
