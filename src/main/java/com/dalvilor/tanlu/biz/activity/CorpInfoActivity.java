/*
 * Shows a merchant's profile and the review status of its certification images, and lets the user
 * pick and upload a license, real-name or logo image. onCreate sends two requests: one fills the
 * contact, phone, address, industry and name fields, and the other parses a status string that
 * decides whether the two certification views can be clicked. A click stores the chosen kind in
 * imgType and opens the image picker. onActivityResult later reads imgType to send the picked
 * bitmap either to the logo request (code 2028) or to the certification request (code 2022). Both
 * uploads pass the bitmap through compressImage, which turns it into Base64 JPEG text.
 */
package com.dalvilor.tanlu.biz.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.bean.CorpInfo;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;
import com.ly.quickdev.library.utils.ImageTools;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CorpInfoActivity extends BaseActivity {

    private TextView     mTv1;
    private TextView     mTv2;
    private TextView     mTv3;
    private ImageTools   mImageTools;
    private Bitmap       mUploadBitmap;
    /**
     * imgType is shared between onClick and onActivityResult: a click must set it before the
     * picker result arrives, because the result is routed by whatever value it holds then
     * (initially 0).
     */
    private int          imgType; //上传图片的类型，营业执照：1，实名认证：2，LOGO：3

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corp_info);
        setTitleBar("商家信息");
        // 初始化辅助类
        mImageTools = new ImageTools(this);
        mTv1 = (TextView) findViewById(R.id.yingye);
        mTv2 = (TextView) findViewById(R.id.shiming);
        mTv3 = (TextView) findViewById(R.id.updata_logo);
        // Only the logo view gets its listener here; the two certification views get theirs later
        // in loadConfirmInfo, depending on their status.
        mTv3.setOnClickListener(this);
        // The two requests run independently and write different views, so their callbacks may
        // finish in either order.
        loadData();
        loadConfirmInfo();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        JSONObject param = HttpClient.getBaseParams("2020");
        try {
            param.put("CorpID", getCurrentUser(getActivity()).getCorpID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mHttpClient.getData(param, new MyAjaxCallBack.onReceiveDataListener<CorpInfo>() {

            @Override
            public void onReceiveData(List<CorpInfo> data, String msg,
                    String transCode) {
                // The response list must hold at least one record; only the first one is shown.
                CorpInfo corpInfo=data.get(0);
                setTextViewText(R.id.contactor, corpInfo.getFContacter());
                setTextViewText(R.id.phone, corpInfo.getFPhone());
                setTextViewText(R.id.addr, corpInfo.getFAddress());
                setTextViewText(R.id.hangye, corpInfo.getFOrgHangyeName());
                setTextViewText(R.id.corp_name, corpInfo.getFOrgName());
            }

            @Override
            public void onReceiveError(String msg, String transCode) {
                
            }

            @Override
            public Class<CorpInfo> dataTypeClass() {
                return CorpInfo.class;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each branch records which image kind the next picker result belongs to before it opens
        // the dialog.
        switch (v.getId()) {
            case R.id.yingye:
                imgType=1;
                mImageTools.showGetImageDialog("选择照片的方式");
                break;
            case R.id.shiming:
                imgType=2;
                mImageTools.showGetImageDialog("选择照片的方式");
                break;
            case R.id.updata_logo:
                imgType=3;
                mImageTools.showGetImageDialog("选择照片的方式");
            default:
                break;
        }
    }

    //加载商家的认证信息
    private void loadConfirmInfo(){
        JSONObject param = HttpClient.getBaseParams("2021");
        try {
            param.put("CorpID", getCurrentUser(getActivity()).getCorpID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mHttpClient.getData1(param, new MyAjaxCallBack.OnReceiveDataListener1() {

            @Override
            public void onReceiveData(String data, String msg, String transCode) {
                try {
                    JSONObject object=new JSONObject(data);
                    String responseCode=object.getString("OrgCertifyList");
                    // The status string holds one integer per certification, separated by "|". The
                    // backslashes are needed because split takes a regex, in which a bare "|"
                    // matches the empty string. For example, "-1|2" gives -1 for the license view
                    // (clickable) and 2 for the real-name view (verified, not clickable).
                    String[] response=responseCode.split("\\|");
                    int yingyeConfirm=Integer.valueOf(response[0]);
                    // The values -1 and 0 leave the view clickable so an image can be uploaded
                    // again; any other value counts as verified and attaches no listener.
                    switch (yingyeConfirm) {
                        case -1:
                            mTv1.setText("未认证");
                            mTv1.setOnClickListener(CorpInfoActivity.this);
                            break;
                        case 0:
                            mTv1.setText("认证中");
                            mTv1.setOnClickListener(CorpInfoActivity.this);
                            setTextViewText(R.id.yingye, "认证中");
                            break;
                        default:
                            mTv1.setText("已认证");
                            break;
                    }
                    // Each field must parse as an integer; only the JSONException from reading the
                    // JSON is caught here.
                    int shimingConfirm=Integer.valueOf(response[1]);
                    switch (shimingConfirm) {
                        case -1:
                            mTv2.setText("未认证");
                            mTv2.setOnClickListener(CorpInfoActivity.this);
                            break;
                        case 0:
                            mTv2.setText("认证中");
                            mTv2.setOnClickListener(CorpInfoActivity.this);
                            break;
                        default:
                            mTv2.setText("已认证");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceiveError(String msg, String transCode) {
                
            }
            
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored. Request code 300 is read through the camera helper and 301
        // through the gallery helper.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 300:
                    // The camera bitmap arrives through a listener, so the upload is chosen inside
                    // the callback rather than after the switch.
                    mImageTools.getBitmapFromCamara(new ImageTools.OnBitmapCreateListener() {
                        @Override
                        public void onBitmapCreate(Bitmap bitmap, String localUrl) {
                            mUploadBitmap = bitmap;
                            if(imgType==3){
                                upLoadBiaozhi(mUploadBitmap);
                            }else{
                                uploadImages();
                            }
                        }
                    });
                    break;

                case 301:
                    mUploadBitmap = mImageTools.getBitmapFromGallery(data);
                    // The value 3 routes to the logo upload; any other value, including 1 and 2,
                    // goes to the certification upload, which sends imgType as ImageType.
                    if(imgType==3){
                        upLoadBiaozhi(mUploadBitmap);
                    }else{
                        uploadImages();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 上传LOGO
     */
    private void upLoadBiaozhi(Bitmap b){
        String CorpID=RegActivity.getLoginManager(getActivity()).getCurrentUser().getCorpID();
        // A null bitmap stops the upload with a toast before the progress dialog is shown, so no
        // dialog is left open.
        if (mUploadBitmap == null) {
            showToast("请认真上传所有资质!");
            return;
        }
        showProgressDialog("正在上传图片...");
        JSONObject param = HttpClient.getBaseParams("2028");
        try {
            param.put("CorpID", CorpID);
            param.put("ImageData", compressImage(mUploadBitmap));
            // The progress dialog is dismissed in both the success callback and the error
            // callback, and error messages from the server are shown as they come.
            mHttpClient.postData1(param, new MyAjaxCallBack.OnReceiveDataListener1() {

                @Override
                public void onReceiveData(String data, String msg, String transCode) {
                    showToast("上传成功，请您耐心等待审核");
                    cancelProgressDialog();
                }

                @Override
                public void onReceiveError(String msg, String transCode) {
                    showToast(msg);
                    cancelProgressDialog();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 压缩图片大小
     */
    public String compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first pass at quality 100 only measures the full-size JPEG; the loop below runs only
        // if it is too large.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 80;
        try {
            // The size is checked in whole kilobytes, so anything up to 205,823 bytes counts as
            // 200 KB and stops the loop. The quality goes 80, 65, 50, 35, 20, 5. After quality 5,
            // options becomes -10 and the loop ends even if the image is still larger.
            while (baos.toByteArray().length / 1024 > 200 && options > 0) { // 循环判断如果压缩后图片是否大于200kb,大于继续压缩
                baos.reset();// 重置baos即清空baos
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
                options -= 15;// 每次都减少15
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] appicon = baos.toByteArray();// 转换为byte数组
        String icon = null;
        // Empty output returns null instead of an empty Base64 string.
        if (appicon.length > 0) {
            icon = Base64.encodeToString(appicon, Base64.DEFAULT);
        }
        return icon;
    }

    /**
     * 上传图片
     */
    private void uploadImages() {
        String CorpID=RegActivity.getLoginManager(getActivity()).getCurrentUser().getCorpID();
        if (mUploadBitmap == null) {
            showToast("请认真上传所有资质!");
            return;
        }
        showProgressDialog("正在上传...");
        JSONObject param = HttpClient.getBaseParams("2022");
        try {
            // ImageType passes imgType through unchanged, so the server gets 1 or 2 on this path.
            param.put("ImageType", imgType);
            param.put("CorpID", CorpID);
            param.put("ImageData", compressImage(mUploadBitmap));
            mHttpClient.postData1(param, new MyAjaxCallBack.OnReceiveDataListener1() {
                @Override
                public void onReceiveData(String data, String msg, String transCode) {
                    showToast("上传成功!");
                    cancelProgressDialog();
                }

                @Override
                public void onReceiveError(String msg, String transCode) {
                    showToast(msg);
                    cancelProgressDialog();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
