/*
 * Shows and edits the merchant's own profile: on creation it fetches the profile, fills the
 * labels, rating and verification badge, and then sends each row tap to an editor screen, a picker
 * dialog or another screen, depending on the verification type and status. Text edits come back
 * through onActivityResult, where the request code picks which label to update. Replacing the logo
 * is a chain that must run in order: a local image path comes back, getServerTime fetches a time
 * for the object name, show resolves the bucket, resumableUpload sends the file in the background,
 * and upload reports the object key to the server. The fields corpinfo, picPath, bucket and
 * progress carry state between these steps.
 */
package com.dalvilor.tanlu.biz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.BusinessmenInformation;
import com.dalvilor.tanlubss.bean.BusinessmenInformationCorpinfo;
import com.dalvilor.tanlubss.bean.JobType;
import com.dalvilor.tanlubss.url.ApplyDetailsUrl;
import com.dalvilor.tanlubss.url.BusinessInformationUrl;
import com.dalvilor.tanlubss.url.PublicJobUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.SharedPreferencesUtils;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CustomProgress;
import com.dalvilor.tanlubss.view.Timestamp;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.FileNotFoundException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家信息页
 */
public class BusinessmenInformationActivity extends BaseActivity {
    /**
     * Set to the live screen in initViews so other code can reach it through the class; no code in
     * this class resets it to null.
     */
    public static BusinessmenInformationActivity instance = null;
    private ImageView right_icon, iv_bus_info_logo, iv_bus_info_abbreviation, iv_bus_info_full_name, iv_bus_info_type, iv_bus_info_lineman;
    private LinearLayout ll_bus_info_type, ll_bus_info_phone, ll_bus_info_full_name, ll_bus_info_two_code, ll_bus_shang_type,
            ll_bus_info_abbreviation, ll_bus_info_intro, ll_bus_info_address, ll_bus_info_fans, ll_bus_info_linkman;
    private TextView tv_bus_info_type, tv_bus_info_phone, tv_bus_info_full_name, tv_bus_info_abbreviation, tv_bus_info_intro,tv_bus_shang_type,
            tv_bus_info_address, tv_bus_info_linkman, tv_bus_info_name, tv_bus_info_fans,tv_bus_info_approve,tv_bus_info_score,sub_cancle,sub_ok;
    private CustomProgress progress;
    /**
     * serverTime is set by getServerTime just before the upload starts, result holds the last text
     * returned by an editor screen, and icon holds the logo URL the server returns after an
     * upload.
     */
    private String serverTime, result, icon;
    private EditText pass_word;
    private BusinessmenInformation businessmenInformation;
    private BusinessmenInformationCorpinfo corpinfo;
    /**
     * Label array rebuilt by each picker (industry, scale, type) from the list it just fetched;
     * the last picker opened decides its contents.
     */
    private String[] strings;
    /**
     * Values chosen in the picker dialogs; each id is the value field of the chosen list entry,
     * and it is what gets sent to the server.
     */
    private String tv_bus_info_type_id,industry,tv_bus_info_scale_id,bus_type,tv_bus_type_id;
    private RatingBar rt_bus_info;
    /**
     * Local path of the newly chosen logo, set only when request 11 returns RESULT_OK;
     * resumableUpload reads it, so it stays null until a logo has been picked.
     */
    private String picPath = null;
    /**
     * Resolved by show(); resumableUpload uses it, so show() must run first.
     */
    private OSSBucket bucket;

    /**
     * The order matters: the layout must be set before any findViewById, init must fill the view
     * fields before click registers listeners on them, and getData runs last so that fillData
     * finds every view in place.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_businessmen_information);
        setTitleBar("商家信息");
        ExitApplication.getInstance().addActivity(this);
        instance = this;
        right_icon = (ImageView) findViewById(R.id.right_icon);
        // The settings icon in the title bar is hidden by default in the layout and is shown only
        // on this screen, with the activity as its listener.
        right_icon.setVisibility(View.VISIBLE);
        right_icon.setBackgroundResource(R.drawable.iv_setting);
        right_icon.setOnClickListener(this);
        init();
        click();
        getData();
    }

    /**
     * Called only from getData's success path after corpinfo has been checked for null; it copies
     * the parsed profile into the header, the badge and the rows, and then hides or shows the edit
     * arrows by verification state.
     */
    public void fillData() {
        corpinfo = businessmenInformation.corpinfo;
        if (corpinfo != null) {
            if (corpinfo.corplogo != null) {
                XBitmap.displayImage(iv_bus_info_logo, corpinfo.corplogo, this);
            }
            tv_bus_info_name.setText(corpinfo.corpshortname);
            // The star level and score are taken directly from the server values, with no range
            // check here.
            rt_bus_info.setRating(corpinfo.starlevel);
            tv_bus_info_score.setText(corpinfo.score);
            // Status codes map to badges as follows: "1" invites the user to verify, "2" means
            // passed, "3" means failed and "4" means in progress; for any other value the badge
            // keeps its look from the layout. For example, "2" gives the approve_already
            // background with the text 认证通过.
            if (corpinfo.verifystatus != null) {
                if (corpinfo.verifystatus.equals("1")) {
                    tv_bus_info_approve.setBackgroundResource(R.drawable.approve_go);
                    tv_bus_info_approve.setText("去认证");
                } else if (corpinfo.verifystatus.equals("2")) {
                    tv_bus_info_approve.setBackgroundResource(R.drawable.approve_already);
                    tv_bus_info_approve.setText("认证通过");
                } else if (corpinfo.verifystatus.equals("3")) {
                    tv_bus_info_approve.setBackgroundResource(R.drawable.approve_no);
                    tv_bus_info_approve.setText("认证失败");
                } else if (corpinfo.verifystatus.equals("4")) {
                    tv_bus_info_approve.setBackgroundResource(R.drawable.approve_now);
                    tv_bus_info_approve.setText("认证中");
                }
            }
            // fillText needs corpinfo to be non-null, which the check above guarantees.
            fillText();
            // For verify type "1", when the status is "2" (passed) or "4" (in progress), the
            // arrows on short name, full name and industry are hidden. This matches widgetClick,
            // which opens no editor for those rows in these states.
            if (corpinfo.verifytype != null && corpinfo.verifytype.equals("1")) {
                if (corpinfo.verifystatus.equals("2") || corpinfo.verifystatus.equals("4")) {
                    iv_bus_info_abbreviation.setVisibility(View.INVISIBLE);
                    iv_bus_info_full_name.setVisibility(View.INVISIBLE);
                    iv_bus_info_type.setVisibility(View.INVISIBLE);
                } else {
                    iv_bus_info_abbreviation.setVisibility(View.VISIBLE);
                    iv_bus_info_full_name.setVisibility(View.VISIBLE);
                    iv_bus_info_type.setVisibility(View.VISIBLE);
                }
            } else if (corpinfo.verifytype != null && corpinfo.verifytype.equals("2")) {
                if (corpinfo.verifystatus.equals("2") || corpinfo.verifystatus.equals("4")) {
                    iv_bus_info_type.setVisibility(View.INVISIBLE);
                    iv_bus_info_lineman.setVisibility(View.INVISIBLE);
                } else {
                    iv_bus_info_type.setVisibility(View.VISIBLE);
                    iv_bus_info_lineman.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Fills the plain text rows from corpinfo; the fan count gets the suffix 人, so 12 fans shows
     * as 12人. The short name appears both here and in the header.
     */
    public void fillText() {
        tv_bus_info_fans.setText(corpinfo.fans + "人");
        tv_bus_info_linkman.setText(corpinfo.contacter);
        tv_bus_info_address.setText(corpinfo.address);
        tv_bus_info_intro.setText(corpinfo.description);
        tv_bus_info_abbreviation.setText(corpinfo.corpshortname);
        tv_bus_info_full_name.setText(corpinfo.corpname);
        tv_bus_info_type.setText(corpinfo.hangye);
        tv_bus_info_phone.setText(corpinfo.phone);
        tv_bus_shang_type.setText(corpinfo.guimo);
    }

    /**
     * Registers this activity as the click listener for every editable row, the badge and the
     * logo; the title-bar icon is registered earlier, in initViews.
     */
    public void click() {
        ll_bus_info_fans.setOnClickListener(this);
        ll_bus_info_two_code.setOnClickListener(this);
        ll_bus_info_linkman.setOnClickListener(this);
        ll_bus_info_address.setOnClickListener(this);
        ll_bus_info_intro.setOnClickListener(this);
        ll_bus_info_abbreviation.setOnClickListener(this);
        ll_bus_info_full_name.setOnClickListener(this);
        tv_bus_info_approve.setOnClickListener(this);
        ll_bus_info_type.setOnClickListener(this);
        iv_bus_info_logo.setOnClickListener(this);
        ll_bus_shang_type.setOnClickListener(this);
        ll_bus_info_phone.setOnClickListener(this);
    }

    /**
     * Uses one fresh Intent per tap. The request codes 1 to 5 match the "mark" extras and the
     * switch in onActivityResult, and 11 marks the logo picker.
     */
    @Override
    public void widgetClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.right_icon://设置
                startActivity(new Intent(BusinessmenInformationActivity.this, SettingsActivity.class));
                break;
            case R.id.iv_bus_info_logo:
                intent.setClass(BusinessmenInformationActivity.this, UploadImgActivity.class);
                // The "num" extra of "1" is passed to the image screen; its chosen path comes back
                // as the "image_path" extra under request 11.
                intent.putExtra("num", "1");
                startActivityForResult(intent, 11);
                break;
            // Nothing happens until getData has filled corpinfo. Status "1" opens the screen for
            // choosing how to verify, passing only the phone; any other status opens the status
            // screen with every verification field copied into extras.
            case R.id.tv_bus_info_approve:
                if (corpinfo != null) {
                    if (corpinfo.verifystatus != null) {
                        if (corpinfo.verifystatus.equals("1")) {
                            intent.setClass(BusinessmenInformationActivity.this, ChooseCertificationStatusActivity.class);
                            intent.putExtra("phone", corpinfo.phone);
                            startActivity(intent);
                        } else {
                            intent.setClass(BusinessmenInformationActivity.this, ApproveStatusActivity.class);
                            intent.putExtra("verifystatus", corpinfo.verifystatus);
                            intent.putExtra("verifytypedesc", corpinfo.verifytypedesc);
                            intent.putExtra("corpshortname", corpinfo.corpshortname);
                            intent.putExtra("corpname", corpinfo.corpname);
                            intent.putExtra("corptype", corpinfo.corptype);
                            intent.putExtra("guimo", corpinfo.guimo);
                            intent.putExtra("hangye", corpinfo.hangye);
                            intent.putExtra("rejectdesc", corpinfo.rejectdesc);
                            intent.putExtra("idcardno", corpinfo.idcardno);
                            intent.putExtra("verifytype", corpinfo.verifytype);
                            intent.putExtra("contracter", corpinfo.contacter);
                            intent.putExtra("phone", corpinfo.phone);
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.ll_bus_info_fans://我的粉丝
                intent.setClass(BusinessmenInformationActivity.this, MyFansActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_bus_info_two_code://商家二维码
                intent.setClass(BusinessmenInformationActivity.this, TwoDimensionCodeActivity.class);
                startActivity(intent);
                break;
            // The short name is editable unless the verify type is "1" and the status is "2" or
            // "4". For example, type "1" with status "3" opens the editor, and a null type always
            // does.
            case R.id.ll_bus_info_abbreviation://商家简称
                if (corpinfo != null) {
                    if (corpinfo.verifytype == null || !corpinfo.verifytype.equals("1")) {
                        intent.setClass(BusinessmenInformationActivity.this, ModifyInfoActivity.class);
                        intent.putExtra("title", "商家简称");
                        intent.putExtra("mark", "4");
                        intent.putExtra("content", tv_bus_info_abbreviation.getText().toString());
                        intent.putExtra("hint", "请输入商家简称");
                        startActivityForResult(intent, 4);
                    } else {
                        // An empty branch: a verified or in-progress type "1" merchant gets no
                        // editor for the short name.
                        if (corpinfo.verifystatus.equals("2") || corpinfo.verifystatus.equals("4")) {
                        } else {
                            intent.setClass(BusinessmenInformationActivity.this, ModifyInfoActivity.class);
                            intent.putExtra("title", "商家简称");
                            intent.putExtra("mark", "4");
                            intent.putExtra("content", tv_bus_info_abbreviation.getText().toString());
                            intent.putExtra("hint", "请输入商家简称");
                            startActivityForResult(intent, 4);
                        }
                    }
                }

                break;
            // The full name is locked for any non-null verify type whose status is "2" or "4";
            // with a null verify type it is always editable.
            case R.id.ll_bus_info_full_name://商家全称
                if (corpinfo != null) {
                    if (corpinfo.verifytype != null) {
                        if (corpinfo.verifystatus.equals("2") || corpinfo.verifystatus.equals("4")) {

                        } else {
                            intent.setClass(BusinessmenInformationActivity.this, ModifyInfoActivity.class);
                            intent.putExtra("title", "商家全称");
                            intent.putExtra("mark", "5");
                            intent.putExtra("content", tv_bus_info_full_name.getText().toString());
                            intent.putExtra("hint", "请输入商家全称");
                            startActivityForResult(intent, 5);
                        }
                    } else {
                        intent.setClass(BusinessmenInformationActivity.this, ModifyInfoActivity.class);
                        intent.putExtra("title", "商家全称");
                        intent.putExtra("mark", "5");
                        intent.putExtra("content", tv_bus_info_full_name.getText().toString());
                        intent.putExtra("hint", "请输入商家全称");
                        startActivityForResult(intent, 5);
                    }
                }
                break;
            // The industry picker opens only when the status is "1" or "3"; a null status or any
            // other code does nothing.
            case R.id.ll_bus_info_type://选择行业
                if (corpinfo != null) {
                    if (corpinfo.verifystatus != null) {
                        if (corpinfo.verifystatus.equals("1") || corpinfo.verifystatus.equals("3")) {
                            getEdIndustryType();
                        }
                    }
                }
                break;
            // The contact name is locked only when the type is "2" and the status is "2" or "4".
            // For example, type "1" with status "2" still opens the editor.
            case R.id.ll_bus_info_linkman://联系人姓名
                if (corpinfo != null) {
                    if (corpinfo.verifytype != null) {
                        if (!corpinfo.verifytype.equals("2") || (!corpinfo.verifystatus.equals("2") && !corpinfo.verifystatus.equals("4"))) {
                            intent.setClass(BusinessmenInformationActivity.this, ModifyInfoActivity.class);
                            intent.putExtra("title", "联系人姓名");
                            intent.putExtra("mark", "1");
                            intent.putExtra("content", tv_bus_info_linkman.getText().toString());
                            intent.putExtra("hint", "请输入真实姓名");
                            startActivityForResult(intent, 1);
                        }
                    } else {
                        intent.setClass(BusinessmenInformationActivity.this, ModifyInfoActivity.class);
                        intent.putExtra("title", "联系人姓名");
                        intent.putExtra("mark", "1");
                        intent.putExtra("content", tv_bus_info_linkman.getText().toString());
                        intent.putExtra("hint", "请输入真实姓名");
                        startActivityForResult(intent, 1);
                    }
                }
                break;
            case R.id.ll_bus_info_phone://手机号
                // Inflates the password dialog layout; its two button views are fetched by id and
                // stored in the sub_cancle and sub_ok fields.
                View view = getLayoutInflater().inflate(R.layout.alert_dilog_view, null);
                sub_cancle = (TextView) view.findViewById(R.id.sub_ok);
                TextView alert_title = (TextView) view.findViewById(R.id.alert_title);
                alert_title.setText("请输入支付密码");
                sub_ok = (TextView) view.findViewById(R.id.sub_cancle);
                pass_word = (EditText) view.findViewById(R.id.pass_word);
                // 实例化dilog
                final Dialog dialogss = new AlertDialog.Builder(BusinessmenInformationActivity.this).create();
                // The dialog is not cancelable, so only its two buttons can close it.
                dialogss.setCancelable(false);
                dialogss.show();
                // The custom view is set after show(), so it replaces the content that the alert
                // window was given when shown.
                dialogss.getWindow().setContentView(view);
                // An AlertDialog window normally blocks the input method for its views; clearing
                // these flags lets the EditText take focus, and the soft input mode opens the
                // keyboard at once.
                dialogss.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dialogss.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                // 点击确定
                sub_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only blank input is rejected here. For example, "   " trims to "" and
                        // shows the toast while the dialog stays open; any other text closes the
                        // dialog and opens the phone rebinding screen.
                        if (pass_word.getText().toString().trim() != null && !pass_word.getText().toString().trim().equals("")) {
                            dialogss.dismiss();
                            startActivity(new Intent(BusinessmenInformationActivity.this, ChangeBindPhoneActivity.class));
                        } else {
                            AppUtils.toastText(BusinessmenInformationActivity.this, "请输入正确的支付密码");
                        }
                    }
                });
                // 点击取消
                sub_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogss.dismiss();
                    }
                });
                break;
            // The scale picker is not limited by verification state.
            case R.id.ll_bus_shang_type://选择商家规模
                getBusScale();
                break;
            // The address and intro rows are always editable; each opens the shared editor with
            // its own mark and request code.
            case R.id.ll_bus_info_address://公司地址

                intent.setClass(BusinessmenInformationActivity.this, ModifyInfoActivity.class);
                intent.putExtra("title", "办公地点");
                intent.putExtra("mark", "2");
                intent.putExtra("content", tv_bus_info_address.getText().toString());
                intent.putExtra("hint", "请输入办公地点");
                startActivityForResult(intent, 2);
                break;
            case R.id.ll_bus_info_intro://商家简介
                intent.setClass(BusinessmenInformationActivity.this, ModifyInfoActivity.class);
                intent.putExtra("title", "商家简介");
                intent.putExtra("mark", "3");
                intent.putExtra("content", tv_bus_info_intro.getText().toString());
                intent.putExtra("hint", "140字以内");
                startActivityForResult(intent, 3);
                break;


        }
    }


    /**
     * Two separate checks run here. The logo branch needs request 11 with RESULT_OK, and the text
     * branch needs a non-null intent, a non-null "result" extra and result code 9. For example,
     * request 3 returning "abc" with code 9 sets the intro label to "abc". This method only
     * updates labels and sends nothing to the server.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 11 && Activity.RESULT_OK == resultCode) {
            picPath = data.getStringExtra("image_path");
            // The decoded file is shown at once as a preview; if the upload later fails, the old
            // logo is loaded again from corpinfo.corplogo.
            Bitmap bm = BitmapFactory.decodeFile(picPath);

            Drawable drawable = new BitmapDrawable(getResources(), bm);
            iv_bus_info_logo.setImageDrawable(drawable);

            // Starts the upload chain; the object name needs the server time, so the upload cannot
            // begin before this reply.
            getServerTime();

        }

        if (data != null) {
            result = data.getStringExtra("result");
            if (result != null) {
                if (resultCode == 9) {
                    switch (requestCode) {
                        case 1:
                            tv_bus_info_linkman.setText(result);
                            break;
                        case 2:
                            tv_bus_info_address.setText(result);
                            break;
                        case 3:
                            tv_bus_info_intro.setText(result);
                            break;
                        case 4:
                            tv_bus_info_abbreviation.setText(result);
                            break;
                        case 5:
                            tv_bus_info_full_name.setText(result);
                            break;

                        default:
                            break;
                    }
                }
            }

        }
    }

    /**
     * Asks the server for its time. On status "0" it converts the time with
     * Timestamp.getServerDateTo and builds the object name image/corp/id_<corp
     * id>/baseinfo/logo_<time>.png, so each upload gets a new key. Any other status shows the
     * server message, and no upload starts.
     */
    public void getServerTime() {

        XHttpuTools xHttpuTools = new XHttpuTools() {

            @Override
            public void initViews(ResponseInfo<String> response) {

                String status = JsonUtils.getJsonParam(response.result, "status");
                if (status.equals("0")) {
                    serverTime = Timestamp.getServerDateTo(JsonUtils.getJsonParam(response.result, "time"));
                    // show() must come before resumableUpload because it sets the bucket that the
                    // upload reads.
                    show();
                    resumableUpload("image/corp/id_" + SharedPreferencesUtils.getString(BusinessmenInformationActivity.this, "USER_CORPID", null) +
                            "/baseinfo/logo_" + serverTime + ".png");
                } else {
                    AppUtils.toastText(BusinessmenInformationActivity.this, JsonUtils.getJsonParam(response.result, "msg"));
                }

            }

            @Override
            public void failureInitViews(HttpException error, String msg) {
            }
        };
        xHttpuTools.dateGet(ApplyDetailsUrl.getSystemDateUrl(this), BusinessmenInformationActivity.this);
    }

    /**
     * Looks up the upload bucket named by DefineUtil.UPLOAD_IMG on the static ossService of
     * MainActivity, so that service must already exist when a logo is uploaded.
     */
    public void show() {
        bucket = MainActivity.ossService.getOssBucket(DefineUtil.UPLOAD_IMG);
    }

    /**
     * Shows the progress dialog, then uploads picPath as image/png under the given name. The
     * dialog is closed by onFailure, or later by upload() when the server answers.
     */
    public void resumableUpload(String uploadName) {

        final OSSFile bigfFile = MainActivity.ossService.getOssFile(bucket, uploadName);

        progress = CustomProgress.show(this, "正在上传······", true);
        try {
            bigfFile.setUploadFilePath(picPath, "image/png");
            // 开始异步上传
            bigfFile.uploadInBackground(new SaveCallback() {
                @Override
                public void onSuccess(String objectKey) {
                    Log.d("TAG", "[onSuccess] - " + objectKey + " upload success!");
                    upload(objectKey);
                }

                @Override
                public void onProgress(String objectKey, int byteCount,
                                       int totalSize) {
                    // Progress is only logged; the dialog shows no percentage.
                    Log.d("TAG", "[onProgress] - current upload " + objectKey + " bytes: " + byteCount + " in total: " + totalSize);
                }

                @Override
                public void onFailure(String objectKey, OSSException ossException) {
                    // 请求异常。
                    Log.e("TAG", "[onFailure] - upload " + objectKey
                            + " failed!\n" + ossException.toString());
                    ossException.printStackTrace();
                    ossException.getException().printStackTrace();

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (progress != null && progress.isShowing()) {
                                progress.cancel();
                            }
                            // Reverts the preview to the logo the server still has, then reports
                            // the failure.
                            XBitmap.displayImage(iv_bus_info_logo, corpinfo.corplogo, BusinessmenInformationActivity.this);
                            AppUtils.toastText(BusinessmenInformationActivity.this, "上传失败······");
                        }
                    });
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the profile with a loading message. On status "0" with a non-null corpinfo it fills
     * the screen; on any other status it shows the server message. On a network failure the screen
     * keeps its layout defaults.
     */
    public void getData() {

        XHttpuTools xHttpuTools = new XHttpuTools() {

            @Override
            public void initViews(ResponseInfo<String> response) {

                // The whole response is parsed into businessmenInformation, which fillData reads
                // from afterwards.
                businessmenInformation = JsonUtils.parse(response.result, BusinessmenInformation.class);
                if (businessmenInformation.status.equals("0")) {
                    if (businessmenInformation.corpinfo != null) {
                        fillData();
                    }
                } else {
                    AppUtils.toastText(BusinessmenInformationActivity.this, businessmenInformation.msg);
                }
            }

            @Override
            public void failureInitViews(HttpException error, String msg) {
            }
        };
        xHttpuTools.dateGet(BusinessInformationUrl.getBusinessInformationUrl(this), BusinessmenInformationActivity.this, "加载中······");
    }

    /**
     * Tells the server the key of the uploaded object. On status "0" with a non-empty corplogourl
     * it closes the progress dialog and reports success. On any other status it shows the message,
     * restores the old logo, closes the dialog and reports failure.
     */
    public void upload(String objectKey) {

        XHttpuTools xHttpuTools = new XHttpuTools() {

            @Override
            public void initViews(ResponseInfo<String> response) {

                String status = JsonUtils.getJsonParam(response.result, "status");
                String msg = JsonUtils.getJsonParam(response.result, "msg");
                icon = JsonUtils.getJsonParam(response.result, "corplogourl");

                if (status.equals("0")) {
                    if (icon != null && !"".equals(icon)) {
                        if (progress != null && progress.isShowing()) {
                            progress.cancel();
                        }
                        AppUtils.toastText(BusinessmenInformationActivity.this, "上传成功······");
                    }
                } else {
                    AppUtils.toastText(BusinessmenInformationActivity.this, msg);
                    XBitmap.displayImage(iv_bus_info_logo, corpinfo.corplogo, BusinessmenInformationActivity.this);
                    if (progress != null && progress.isShowing()) {
                        progress.cancel();
                    }
                    AppUtils.toastText(BusinessmenInformationActivity.this, "上传失败······");
                }
            }

            @Override
            public void failureInitViews(HttpException error, String msg) {
                // On a network failure only the old logo is restored.
                XBitmap.displayImage(iv_bus_info_logo, corpinfo.corplogo, BusinessmenInformationActivity.this);
            }
        };
        xHttpuTools.dateGet(BusinessInformationUrl.getUploadIcon(objectKey, this), BusinessmenInformationActivity.this);
    }

    //初始化
    public void init() {
        ll_bus_info_type = (LinearLayout) findViewById(R.id.ll_bus_info_type);
        tv_bus_info_type = (TextView) findViewById(R.id.tv_bus_info_type);
        ll_bus_info_phone = (LinearLayout) findViewById(R.id.ll_bus_info_phone);
        tv_bus_info_phone = (TextView) findViewById(R.id.tv_bus_info_phone);
        ll_bus_info_full_name = (LinearLayout) findViewById(R.id.ll_bus_info_full_name);
        tv_bus_info_full_name = (TextView) findViewById(R.id.tv_bus_info_full_name);
        ll_bus_info_abbreviation = (LinearLayout) findViewById(R.id.ll_bus_info_abbreviation);
        tv_bus_info_abbreviation = (TextView) findViewById(R.id.tv_bus_info_abbreviation);
        ll_bus_info_intro = (LinearLayout) findViewById(R.id.ll_bus_info_intro);
        tv_bus_info_intro = (TextView) findViewById(R.id.tv_bus_info_intro);
        ll_bus_info_address = (LinearLayout) findViewById(R.id.ll_bus_info_address);
        tv_bus_info_address = (TextView) findViewById(R.id.tv_bus_info_address);
        ll_bus_info_linkman = (LinearLayout) findViewById(R.id.ll_bus_info_linkman);
        tv_bus_info_linkman = (TextView) findViewById(R.id.tv_bus_info_linkman);
        ll_bus_info_two_code = (LinearLayout) findViewById(R.id.ll_bus_info_two_code);
        iv_bus_info_logo = (ImageView) findViewById(R.id.iv_bus_info_logo);
        tv_bus_info_name = (TextView) findViewById(R.id.tv_bus_info_name);
        tv_bus_info_approve = (TextView) findViewById(R.id.tv_bus_info_approve);
        rt_bus_info = (RatingBar) findViewById(R.id.rt_bus_info);
        tv_bus_info_score = (TextView) findViewById(R.id.tv_bus_info_score);
        ll_bus_info_fans = (LinearLayout) findViewById(R.id.ll_bus_info_fans);
        tv_bus_info_fans = (TextView) findViewById(R.id.tv_bus_info_fans);
        iv_bus_info_abbreviation = (ImageView) findViewById(R.id.iv_bus_info_abbreviation);
        iv_bus_info_full_name = (ImageView) findViewById(R.id.iv_bus_info_full_name);
        iv_bus_info_type = (ImageView) findViewById(R.id.iv_bus_info_type);
        ll_bus_shang_type = (LinearLayout) findViewById(R.id.ll_bus_shang_type);
        tv_bus_shang_type = (TextView) findViewById(R.id.tv_bus_shang_type);
        iv_bus_info_lineman = (ImageView) findViewById(R.id.iv_bus_info_lineman);
    }

    /**
     * 获取行业类别
     */
    public void getEdIndustryType() {
        XHttpuTools xHttpuTools = new XHttpuTools() {

            @Override
            public void initViews(ResponseInfo<String> response) {
                try {
                    // If the response has no "list", a JSONException is thrown, only logged, and
                    // no dialog appears.
                    String data = new JSONObject(response.result).get("list").toString();
                    final List<JobType> parseList = JsonUtils.parseList(data, JobType.class);
                    strings = new String[parseList.size()];
                    for (int i = 0; i < parseList.size(); i++) {
                        strings[i] = parseList.get(i).name;
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(BusinessmenInformationActivity.this);
                    builder.setTitle("选择商家类型");
                    builder.setItems(strings, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The label changes before the update request is sent, so it shows the
                            // new industry even when the server rejects the change.
                            tv_bus_info_type_id = parseList.get(which).value;
                            industry = parseList.get(which).name;
                            tv_bus_info_type.setText(industry);
                            // 请求网络跟新行业
                            updateIndustry(tv_bus_info_type_id);
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failureInitViews(HttpException error, String msg) {

            }
        };
        xHttpuTools.dateGet(PublicJobUrl.getJobTypeUrl("4", this), BusinessmenInformationActivity.this, "正在加载..");
    }

    /**
     * 修改商家行业
     */
    public void updateIndustry(String industry) {

        XHttpuTools xHttpuTools = new XHttpuTools() {

            @Override
            public void initViews(ResponseInfo<String> response) {

                String status = JsonUtils.getJsonParam(response.result, "status");
                String msg = JsonUtils.getJsonParam(response.result, "msg");

                if (status.equals("0")) {
                    AppUtils.toastText(BusinessmenInformationActivity.this, "更新成功");
                } else {
                    AppUtils.toastText(BusinessmenInformationActivity.this, msg);
                }
            }

            @Override
            public void failureInitViews(HttpException error, String msg) {
            }
        };
        xHttpuTools.dateGet(BusinessInformationUrl.updateBusIndustryUrl(industry, this), BusinessmenInformationActivity.this, "加载中······");
    }

    //获取企业规模类别
    public void getBusScale() {
        XHttpuTools xHttpuTools = new XHttpuTools() {

            @Override
            public void initViews(ResponseInfo<String> response) {
                try {
                    String data = new JSONObject(response.result).get("list").toString();
                    final List<JobType> parseList = JsonUtils.parseList(data, JobType.class);
                    strings = new String[parseList.size()];
                    for (int i = 0; i < parseList.size(); i++) {
                        strings[i] = parseList.get(i).name;
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(BusinessmenInformationActivity.this);
                    builder.setTitle("选择商家规模");
                    builder.setItems(strings, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            tv_bus_info_scale_id = parseList.get(which).value;
                            tv_bus_shang_type.setText(parseList.get(which).name);
                            //请求修改规模网络
                            updateBusScale(tv_bus_info_scale_id);
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failureInitViews(HttpException error, String msg) {

            }
        };
        xHttpuTools.dateGet(PublicJobUrl.getJobTypeUrl("3", this), BusinessmenInformationActivity.this, "正在加载..");
    }

    //修改商家规模
    public void updateBusScale(String scale) {
        XHttpuTools xHttpuTools = new XHttpuTools() {

            @Override
            public void initViews(ResponseInfo<String> response) {
                String status = JsonUtils.getJsonParam(response.result, "status");
                String msg = JsonUtils.getJsonParam(response.result, "msg");
                if (status.equals("0")) {
                    AppUtils.toastText(BusinessmenInformationActivity.this, "更新成功");
                } else {
                    AppUtils.toastText(BusinessmenInformationActivity.this, msg);
                }
            }

            @Override
            public void failureInitViews(HttpException error, String msg) {

            }
        };
        xHttpuTools.dateGet(BusinessInformationUrl.updateBusScaleUrl(scale, this), BusinessmenInformationActivity.this, "加载中······");
    }

    //获取企业类别
    public void getbusType() {
        XHttpuTools xHttpuTools = new XHttpuTools() {

            @Override
            public void initViews(ResponseInfo<String> response) {
                try {
                    String data = new JSONObject(response.result).get("list").toString();
                    final List<JobType> parseList = JsonUtils.parseList(data, JobType.class);
                    strings = new String[parseList.size()];
                    for (int i = 0; i < parseList.size(); i++) {
                        strings[i] = parseList.get(i).name;
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(BusinessmenInformationActivity.this);
                    builder.setTitle("选择商家类型");
                    builder.setItems(strings, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            tv_bus_type_id = parseList.get(which).value;
                            bus_type = tv_bus_info_abbreviation.getText().toString();
                            //请求修改类别网络
                            updateType(tv_bus_type_id);
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failureInitViews(HttpException error, String msg) {

            }
        };
        xHttpuTools.dateGet(PublicJobUrl.getJobTypeUrl("2", this), BusinessmenInformationActivity.this, "正在加载..");
    }

    //修改企业类别
    public void updateType(String type) {
        XHttpuTools xHttpuTools = new XHttpuTools() {

            @Override
            public void initViews(ResponseInfo<String> response) {
                String status = JsonUtils.getJsonParam(response.result, "status");
                String msg = JsonUtils.getJsonParam(response.result, "msg");
                if (status.equals("0")) {
                    AppUtils.toastText(BusinessmenInformationActivity.this, "更新成功");
                } else {
                    AppUtils.toastText(BusinessmenInformationActivity.this, msg);
                }
            }

            @Override
            public void failureInitViews(HttpException error, String msg) {

            }
        };
        xHttpuTools.dateGet(BusinessInformationUrl.updateBusCorpTypeUrl(type, this), BusinessmenInformationActivity.this, "加载中······");
    }
}
